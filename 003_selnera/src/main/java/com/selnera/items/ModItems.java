/*
 * Registers the mod's items in the "hbm" namespace through one DeferredRegister. A private
 * register helper both queues a lazily built item and records its holder in a per-tab list, which
 * itemsForTab later hands to the creative tabs. Named fields keep the items other code refers to
 * directly. The static block walks the gun, ammo, weapon-mod, grenade-part and rocket catalogues
 * and the fixed id arrays, and builds armor and tool sets through armor() and toolSet(). Items are
 * only constructed when the register fires after register(IEventBus) attaches it to the mod bus.
 */
package com.selnera.items;

import com.selnera.entity.grenade.EntityGrenadeHbm;
import com.selnera.items.armor.HbmArmorDescriptors;
import com.selnera.items.armor.HbmArmorFlags;
import com.selnera.items.armor.HbmArmorItem;
import com.selnera.items.armor.HbmArmorMaterials;
import com.selnera.items.armor.HbmFueledArmorItem;
import com.selnera.items.armor.HbmPowerArmorItem;
import com.selnera.items.battery.HbmBatteryItem;
import com.selnera.items.fluid.HbmCanisterItem;
import com.selnera.items.fluid.HbmFluidTankV2Item;
import com.selnera.items.fluid.HbmGasCanisterItem;
import com.selnera.items.tool.HbmAbilitySwordItem;
import com.selnera.items.tool.HbmAbilityToolItem;
import com.selnera.items.tool.HbmChainsawItem;
import com.selnera.items.tool.HbmHoeItem;
import com.selnera.items.tool.HbmPowerToolItem;
import com.selnera.items.tool.HbmSwordItem;
import com.selnera.items.tool.HbmTier;
import com.selnera.items.tool.HbmToolType;
import com.selnera.items.weapon.HbmAmmoCatalog;
import com.selnera.items.weapon.HbmAmmoItem;
import com.selnera.items.weapon.HbmAmmoSpec;
import com.selnera.items.weapon.HbmChargeBeamGunItem;
import com.selnera.items.weapon.HbmGrenadeItem;
import com.selnera.items.weapon.HbmGrenadePartItem;
import com.selnera.items.weapon.HbmGunItem;
import com.selnera.items.weapon.HbmGunSpec;
import com.selnera.items.weapon.HbmGunSpecs;
import com.selnera.items.weapon.HbmHimarsRocketItem;
import com.selnera.items.weapon.HbmStandardAmmoItem;
import com.selnera.items.weapon.HbmWeaponMod;
import com.selnera.items.weapon.HbmWeaponModItem;
import com.selnera.util.watz.EnumWatzType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Every item of the mod: the named items its machines use, the gun, ammo, weapon-mod, grenade and
 * rocket catalogues, the armor sets and tool tiers, and the plain materials the recipe tables and
 * machines name by id. Each item is listed under one creative tab.
 */
public final class ModItems {

    /** Item tabs, one per creative tab key. */
    public enum Tab { PARTS, CONTROL, TEMPLATE, RESOURCE, BLOCKS, MACHINE, NUKE, MISSILE, WEAPON, CONSUMABLE }

    /**
     * This must be initialised before the first field that calls register. Static initialisers run
     * in text order, and register dereferences ITEMS, so moving this below a field would throw
     * during class loading.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /** Declared above every register call, which adds to these maps. */
    private static final Map<Tab, List<DeferredItem<Item>>> BY_TAB = new EnumMap<>(Tab.class);
    /** Weapon-mod items keyed by {@link HbmWeaponMod#itemId()}. */
    public static final Map<String, DeferredItem<Item>> WEAPON_MOD_ITEMS = new LinkedHashMap<>();
    /** One item per {@link HbmAmmoCatalog#ALL} spec, keyed by {@link HbmAmmoCatalog#itemId}. */
    public static final Map<String, DeferredItem<Item>> AMMO_VARIANTS = new LinkedHashMap<>();

    // ---- batteries and fluid containers ----
    public static final DeferredItem<Item> battery_generic = register("battery_generic", Tab.CONTROL,
            p -> new HbmBatteryItem(p.stacksTo(1), 50_000L, 1_000L, 1_000L));
    /**
     * The batteries differ only in their three numeric arguments, and each stacks to 1.
     */
    public static final DeferredItem<Item> battery_advanced = register("battery_advanced", Tab.CONTROL,
            p -> new HbmBatteryItem(p.stacksTo(1), 200_000L, 2_000L, 2_000L));
    public static final DeferredItem<Item> battery_lithium = register("battery_lithium", Tab.CONTROL,
            p -> new HbmBatteryItem(p.stacksTo(1), 1_000_000L, 5_000L, 5_000L));
    /**
     * Both of these are plain Items limited to a stack of 1, with no battery behaviour of their
     * own.
     */
    public static final DeferredItem<Item> battery_creative = register("battery_creative", Tab.CONTROL,
            p -> new Item(p.stacksTo(1)));
    public static final DeferredItem<Item> fusion_core_infinite = register("fusion_core_infinite", Tab.CONTROL,
            p -> new Item(p.stacksTo(1)));
    /**
     * The constructor reference is the factory: it receives the fresh Item.Properties that
     * register creates.
     */
    public static final DeferredItem<Item> canister_fuel = register("canister_fuel", Tab.CONTROL, HbmCanisterItem::new);
    public static final DeferredItem<Item> gas_full = register("gas_full", Tab.CONTROL, HbmGasCanisterItem::new);
    /**
     * The three containers share HbmFluidTankV2Item. The lead tank differs from fluid_tank_v2 only
     * in the boolean, and the barrel only in the 16_000 argument.
     */
    public static final DeferredItem<Item> fluid_tank_v2 = register("fluid_tank_v2", Tab.CONTROL,
            p -> new HbmFluidTankV2Item(p, 1_000, false));
    public static final DeferredItem<Item> fluid_tank_lead_v2 = register("fluid_tank_lead_v2", Tab.CONTROL,
            p -> new HbmFluidTankV2Item(p, 1_000, true));
    public static final DeferredItem<Item> fluid_barrel_v2 = register("fluid_barrel_v2", Tab.CONTROL,
            p -> new HbmFluidTankV2Item(p, 16_000, false));

    // ---- reactor fuel and waste ----
    public static final DeferredItem<Item> rod_zirnox = plain("rod_zirnox", Tab.CONTROL);
    public static final DeferredItem<Item> rod_zirnox_tritium = plain("rod_zirnox_tritium", Tab.CONTROL);
    public static final DeferredItem<Item> rod_zirnox_depleted = plain("rod_zirnox_depleted", Tab.CONTROL);
    /** Watz pellets: the damage value picks the {@link EnumWatzType}. */
    public static final DeferredItem<Item> watz_pellet = register("watz_pellet", Tab.CONTROL,
            p -> new Item(p.durability(EnumWatzType.VALUES.length)));
    /**
     * This uses the same durability range as watz_pellet, so a damage value can carry the same
     * EnumWatzType index from fresh to depleted.
     */
    public static final DeferredItem<Item> watz_pellet_depleted = register("watz_pellet_depleted", Tab.CONTROL,
            p -> new Item(p.durability(EnumWatzType.VALUES.length)));
    public static final DeferredItem<Item> pellet_rtg_depleted = plain("pellet_rtg_depleted", Tab.CONTROL);
    public static final DeferredItem<Item> nuclear_waste_short = plain("nuclear_waste_short", Tab.CONTROL);
    public static final DeferredItem<Item> nuclear_waste_short_tiny = plain("nuclear_waste_short_tiny", Tab.CONTROL);
    public static final DeferredItem<Item> nuclear_waste_short_depleted = plain("nuclear_waste_short_depleted", Tab.CONTROL);
    public static final DeferredItem<Item> nuclear_waste_short_depleted_tiny = plain("nuclear_waste_short_depleted_tiny", Tab.CONTROL);
    public static final DeferredItem<Item> nuclear_waste_long = plain("nuclear_waste_long", Tab.CONTROL);
    public static final DeferredItem<Item> nuclear_waste_long_tiny = plain("nuclear_waste_long_tiny", Tab.CONTROL);
    public static final DeferredItem<Item> nuclear_waste_long_depleted = plain("nuclear_waste_long_depleted", Tab.CONTROL);
    public static final DeferredItem<Item> nuclear_waste_long_depleted_tiny = plain("nuclear_waste_long_depleted_tiny", Tab.CONTROL);
    public static final DeferredItem<Item> scrap_nuclear = plain("scrap_nuclear", Tab.CONTROL);
    public static final DeferredItem<Item> gem_rad = plain("gem_rad", Tab.PARTS);
    public static final DeferredItem<Item> bolt = plain("bolt", Tab.PARTS);
    /**
     * Like the other fields, this holder is kept for code that names the item directly.
     */
    public static final DeferredItem<Item> reacher = register("reacher", Tab.CONSUMABLE, p -> new Item(p.stacksTo(1)));

    // ---- swords the Zirnox breeds ----
    public static final DeferredItem<Item> meteorite_sword_irradiated = register("meteorite_sword_irradiated",
            Tab.WEAPON, p -> new HbmSwordItem(HbmTier.METEORITE, p, 10f, -2.4f, 0));

    /** Reactor, machine and material items the machines, tables and armor repairs name by id. */
    private static final String[] PLAIN_CONTROL = {
            "ams_catalyst_aluminium", "ams_catalyst_beryllium", "ams_catalyst_caesium", "ams_catalyst_cerium",
            "ams_catalyst_cobalt", "ams_catalyst_copper", "ams_catalyst_dineutronium", "ams_catalyst_euphemium",
            "ams_catalyst_iron", "ams_catalyst_lithium", "ams_catalyst_niobium", "ams_catalyst_schrabidium",
            "ams_catalyst_strontium", "ams_catalyst_thorium", "ams_catalyst_tungsten", "ams_core_eyeofharmony",
            "ams_core_sing", "ams_core_thingy", "ams_core_wormhole", "ams_lens", "billet_thorium_fuel",
            "ingot_thorium_fuel", "nuclear_waste_tiny", "nugget_thorium_fuel", "pellet_rtg", "pellet_rtg_actinium",
            "pellet_rtg_americium", "pellet_rtg_balefire", "pellet_rtg_cobalt", "pellet_rtg_gold", "pellet_rtg_lead",
            "pellet_rtg_polonium", "pellet_rtg_radium", "pellet_rtg_strontium", "pellet_rtg_weak",
            "pwr_fuel_depleted", "pwr_fuel_hot", "waste_mox", "waste_natural_uranium", "waste_plate_mox",
            "waste_plate_pu238be", "waste_plate_pu239", "waste_plate_ra226be", "waste_plate_sa326",
            "waste_plate_u233", "waste_plate_u235", "waste_plutonium", "waste_schrabidium", "waste_thorium",
            "waste_u233", "waste_u235", "waste_uranium", "waste_zfb_mox",
    };
    /**
     * Registered in the static block with plain(). These holders are not kept in fields, so they
     * can be reached only through the registry or their tab list.
     */
    private static final String[] PLAIN_PARTS = {
            "asbestos_cloth", "ball_resin", "biomass", "biomass_compressed", "bottle_mercury", "briquette",
            "chunk_ore", "dust", "dust_tiny", "glowing_stew", "hazmat_cloth", "hazmat_cloth_grey", "hazmat_cloth_red",
            "ingot_au198", "ingot_australium", "ingot_bismuth", "ingot_cobalt", "ingot_combine_steel", "ingot_copper",
            "ingot_desh", "ingot_dineutronium", "ingot_schrabidium", "ingot_starmetal", "ingot_steel",
            "ingot_titanium", "ingot_zirconium",
            "nugget_au198", "oil_tar", "plate_aluminium", "plate_armor_ajr", "plate_armor_dnt", "plate_armor_fau",
            "plate_armor_hev", "plate_armor_lunar", "plate_armor_titanium", "plate_bismuth", "plate_combine_steel",
            "plate_copper", "plate_desh", "plate_dineutronium", "plate_dura_steel", "plate_euphemium",
            "plate_gunmetal", "plate_kevlar", "plate_lead", "plate_paa", "plate_polymer", "plate_saturnite",
            "plate_schrabidium", "plate_steel", "plate_titanium", "plate_weaponsteel", "powder_actinium",
            "powder_aluminium", "powder_asbestos", "powder_astatine", "powder_au198", "powder_australium",
            "powder_bakelite", "powder_beryllium", "powder_bismuth", "powder_boron", "powder_bromine",
            "powder_cadmium", "powder_caesium", "powder_calcium", "powder_cdalloy", "powder_cerium",
            "powder_chlorophyte", "powder_co60", "powder_cobalt", "powder_combine_steel", "powder_copper",
            "powder_daffergon", "powder_desh", "powder_dineutronium", "powder_dura_steel", "powder_euphemium",
            "powder_gold", "powder_i131", "powder_ice", "powder_iodine", "powder_iron", "powder_lanthanium",
            "powder_lead", "powder_magnetized_tungsten", "powder_meteorite", "powder_neptunium", "powder_niobium",
            "powder_osmiridium", "powder_pb209", "powder_plutonium", "powder_polonium", "powder_polymer",
            "powder_quartz", "powder_ra226", "powder_red_copper", "powder_reiium", "powder_sawdust",
            "powder_schrabidate", "powder_schrabidium", "powder_sr90", "powder_steel", "powder_strontium",
            "powder_tantalium", "powder_tcalloy", "powder_tennessine", "powder_thorium", "powder_titanium",
            "powder_tungsten", "powder_unobtainium", "powder_uranium", "powder_verticium", "powder_weidanium",
            "powder_zirconium", "rag", "scrap",
    };

    /** Power armor: battery-charged pieces that switch off when drained. */
    private static final List<String> POWER_ARMOR = List.of("t51", "bj", "ajr", "rpa", "envsuit", "hev", "fau", "dns");

    static {
        // Each id becomes a default Item in the CONTROL tab. A duplicate of an id registered
        // elsewhere in this class would be registered twice.
        for (String id : PLAIN_CONTROL) plain(id, Tab.CONTROL);
        for (String id : PLAIN_PARTS) plain(id, Tab.PARTS);

        // ---- guns and ammunition ----
        for (HbmGunSpec spec : HbmGunSpecs.ALL) {
            // The lambda captures spec, and its durability is read only when the item is built,
            // not when this line runs.
            register(spec.id(), Tab.WEAPON, p -> new HbmGunItem(p.durability(spec.durability()), spec));
        }
        // The charge-beam gun is registered by hand with a durability of 3000. Its id is also
        // passed to the constructor, so the two strings must match.
        register("gun_b92", Tab.WEAPON, p -> new HbmChargeBeamGunItem(p.durability(3000), "gun_b92", 15f, 20f,
                true, "weapon.sparkshoot", "weapon.b92reload", List.of()));
        // Five generic ammo items, each built with its own id as its caliber string.
        for (String caliber : new String[] {"ammo_standard", "ammo_rocket", "ammo_flame", "ammo_capacitor", "gun_b92_ammo"}) {
            register(caliber, Tab.WEAPON, p -> new HbmAmmoItem(p, caliber));
        }
        // Ammo ids come from HbmAmmoCatalog.itemId, and AMMO_VARIANTS is keyed by the same id. Its
        // LinkedHashMap keeps the catalogue order. If two specs gave the same id, the map would
        // keep only the later holder.
        for (HbmAmmoSpec spec : HbmAmmoCatalog.ALL) {
            String id = HbmAmmoCatalog.itemId(spec);
            AMMO_VARIANTS.put(id, register(id, Tab.WEAPON, p -> new HbmStandardAmmoItem(p, spec)));
        }
        // One item per HbmWeaponMod constant, each limited to a stack of 1. WEAPON_MOD_ITEMS is
        // filled in enum order.
        for (HbmWeaponMod mod : HbmWeaponMod.values()) {
            WEAPON_MOD_ITEMS.put(mod.itemId(), register(mod.itemId(), Tab.WEAPON,
                    p -> new HbmWeaponModItem(p.stacksTo(1), mod)));
        }

        // ---- grenades and rockets ----
        register("grenade_generic", Tab.WEAPON, p -> new HbmGrenadeItem(p.stacksTo(16),
                EntityGrenadeHbm.DEFAULT_RADIUS, EntityGrenadeHbm.DEFAULT_DAMAGE));
        // Part ids come from the enum constant names, lower-cased through lower(). Renaming a
        // constant therefore changes the registry id, and existing stacks of the old id no longer
        // load.
        for (HbmGrenadeItem.Shell s : HbmGrenadeItem.Shell.values())
            register("grenade_shell_" + lower(s), Tab.WEAPON, p -> HbmGrenadePartItem.shell(p, s));
        for (HbmGrenadeItem.Filling f : HbmGrenadeItem.Filling.values())
            register("grenade_filling_" + lower(f), Tab.WEAPON, p -> HbmGrenadePartItem.filling(p, f));
        for (HbmGrenadeItem.Fuze f : HbmGrenadeItem.Fuze.values())
            register("grenade_fuze_" + lower(f), Tab.WEAPON, p -> HbmGrenadePartItem.fuze(p, f));
        for (HbmGrenadeItem.Extra e : HbmGrenadeItem.Extra.values())
            register("grenade_extra_" + lower(e), Tab.WEAPON, p -> HbmGrenadePartItem.extra(p, e));
        // Rocket ids take the variant's suffix(), not the enum name. These are the only items here
        // placed in the MISSILE tab.
        for (HbmHimarsRocketItem.Variant v : HbmHimarsRocketItem.Variant.ALL) {
            register("ammo_himars_" + v.suffix(), Tab.MISSILE, p -> new HbmHimarsRocketItem(p, v));
        }

        // ---- armor: key, durability factor, material, flags ----
        armor("steel", 30, HbmArmorMaterials.STEEL, HbmArmorDescriptors.STEEL);
        // Each armor call registers four pieces. The second argument is passed unchanged to every
        // piece's constructor as its durability.
        armor("titan", 25, HbmArmorMaterials.TITAN, HbmArmorDescriptors.TITAN);
        armor("alloy", 40, HbmArmorMaterials.ALLOY, HbmArmorDescriptors.ALLOY);
        armor("cobalt", 70, HbmArmorMaterials.COBALT, HbmArmorDescriptors.COBALT);
        armor("cmb", 60, HbmArmorMaterials.CMB, HbmArmorDescriptors.CMB);
        armor("security", 100, HbmArmorMaterials.SECURITY, HbmArmorDescriptors.SECURITY);
        armor("asbestos", 20, HbmArmorMaterials.ASBESTOS, HbmArmorDescriptors.ASBESTOS);
        armor("starmetal", 150, HbmArmorMaterials.STARMETAL, HbmArmorDescriptors.STARMETAL);
        armor("liquidator", 750, HbmArmorMaterials.LIQUIDATOR, HbmArmorDescriptors.LIQUIDATOR);
        armor("zirconium", 1000, HbmArmorMaterials.ZIRCONIUM, HbmArmorDescriptors.ZIRCONIUM);
        // dnt has the smallest durability argument in the list at 3.
        armor("dnt", 3, HbmArmorMaterials.DNT, HbmArmorDescriptors.DNT);
        armor("rags", 150, HbmArmorMaterials.RAGS, HbmArmorDescriptors.RAGS);
        armor("haz", 60, HbmArmorMaterials.HAZ, HbmArmorDescriptors.HAZ);
        armor("haz2", 60, HbmArmorMaterials.HAZ2, HbmArmorDescriptors.HAZ2);
        armor("haz3", 60, HbmArmorMaterials.HAZ3, HbmArmorDescriptors.HAZ3);
        armor("paa", 75, HbmArmorMaterials.PAA, HbmArmorDescriptors.PAA);
        armor("schrab", 100, HbmArmorMaterials.SCHRAB, HbmArmorDescriptors.SCHRAB);
        // euph has by far the largest durability argument at 15_000_000.
        armor("euph", 15_000_000, HbmArmorMaterials.EUPH, HbmArmorDescriptors.EUPH);
        armor("trench", 150, HbmArmorMaterials.TRENCH, HbmArmorDescriptors.TRENCH);
        armor("taurun", 150, HbmArmorMaterials.TAURUN, HbmArmorDescriptors.TAURUN);
        armor("bismuth", 100, HbmArmorMaterials.BISMUTH, HbmArmorDescriptors.BISMUTH);
        // steamsuit and dieselsuit take the fueled branch of armor(), which loads them with steam
        // and diesel respectively.
        armor("steamsuit", 150, HbmArmorMaterials.STEAMSUIT, HbmArmorDescriptors.STEAMSUIT);
        armor("dieselsuit", 150, HbmArmorMaterials.DIESELSUIT, HbmArmorDescriptors.DIESELSUIT);
        // From here to dns, every key is in POWER_ARMOR, so armor() builds each of these sets as
        // HbmPowerArmorItem.
        armor("t51", 150, HbmArmorMaterials.T51, HbmArmorDescriptors.T51);
        armor("bj", 150, HbmArmorMaterials.BJ, HbmArmorDescriptors.BJ);
        armor("ajr", 150, HbmArmorMaterials.AJR, HbmArmorDescriptors.AJR);
        armor("rpa", 150, HbmArmorMaterials.RPA, HbmArmorDescriptors.RPA);
        armor("envsuit", 150, HbmArmorMaterials.ENSUIT, HbmArmorDescriptors.ENVSUIT);
        armor("hev", 150, HbmArmorMaterials.HEV, HbmArmorDescriptors.HEV);
        armor("fau", 150, HbmArmorMaterials.FAU, HbmArmorDescriptors.FAU);
        armor("dns", 150, HbmArmorMaterials.DNS, HbmArmorDescriptors.DNS);

        // ---- tools ----
        for (String tier : new String[] {"steel", "titanium", "alloy", "cmb", "cobalt", "desh", "schrabidium", "starmetal"}) {
            // The same string is both the id prefix and the key for HbmTier.byKey. For example,
            // "steel" gives steel_sword, steel_pickaxe, steel_axe, steel_shovel and steel_hoe.
            toolSet(tier, HbmTier.byKey(tier));
        }
        // The ids come from the tool-type names through lower(), giving elec_pickaxe, elec_axe and
        // elec_shovel, all on the ELEC tier.
        for (HbmToolType type : new HbmToolType[] {HbmToolType.PICKAXE, HbmToolType.AXE, HbmToolType.SHOVEL}) {
            register("elec_" + lower(type), Tab.CONSUMABLE, p -> new HbmPowerToolItem(HbmTier.ELEC, type, p,
                    5f, -2.8f, 0, 500_000L, 5_000L, 100L));
        }
        // The chainsaw is an AXE-type tool, and the fluid keys passed at the end are the fuels it
        // is built with.
        register("chainsaw", Tab.CONSUMABLE, p -> new HbmChainsawItem(HbmTier.CHAINSAW, HbmToolType.AXE, p,
                22f, -2.8f, 0, 5_000, 50, 10, "diesel", "petroil", "gasoline", "kerosene"));
        // These four swords share the stats of meteorite_sword_irradiated. They are not kept in
        // fields, only in the registry and the WEAPON tab list.
        for (String id : new String[] {"meteorite_sword", "meteorite_sword_hardened", "meteorite_sword_reforged",
                "meteorite_sword_bred"}) {
            register(id, Tab.WEAPON, p -> new HbmSwordItem(HbmTier.METEORITE, p, 10f, -2.4f, 0));
        }
    }

    private ModItems() {}

    /**
     * The supplier runs later, when the register fires, and each call builds a new
     * Item.Properties. Factories that call stacksTo or durability on it therefore never share
     * state. Adding the holder to BY_TAB here keeps each tab list in registration order.
     */
    private static DeferredItem<Item> register(String id, Tab tab, Function<Item.Properties, ? extends Item> factory) {
        DeferredItem<Item> item = ITEMS.register(id, () -> factory.apply(new Item.Properties()));
        BY_TAB.computeIfAbsent(tab, t -> new ArrayList<>()).add(item);
        return item;
    }

    private static DeferredItem<Item> plain(String id, Tab tab) {
        // A default Item with unmodified properties, so it stacks to the vanilla default.
        return register(id, tab, Item::new);
    }

    private static String lower(Enum<?> e) {
        // Locale.ROOT keeps the lower-casing the same whatever the default locale is. Under a
        // Turkish locale, for example, "I" would otherwise lower-case to a dotless i and break the
        // id.
        return e.name().toLowerCase(Locale.ROOT);
    }

    /**
     * Four pieces: {@code <key>_helmet}, {@code _plate}, {@code _legs}, {@code _boots}. Power armor
     * holds 1,000,000 HE; the steam and diesel suits burn their fluid.
     */
    private static void armor(String key, int durability, Holder<ArmorMaterial> material, HbmArmorFlags flags) {
        // The suffixes and types arrays are paired by index. Element 0 of each gives <key>_helmet
        // with HELMET, and the 4 in the loop bound must match both array lengths.
        String[] suffixes = {"_helmet", "_plate", "_legs", "_boots"};
        ArmorItem.Type[] types = {ArmorItem.Type.HELMET, ArmorItem.Type.CHESTPLATE, ArmorItem.Type.LEGGINGS, ArmorItem.Type.BOOTS};
        for (int i = 0; i < 4; i++) {
            // A fresh local for each pass lets every lambda capture its own slot type. The loop
            // counter i is not effectively final, so the lambdas cannot capture it.
            ArmorItem.Type type = types[i];
            Function<Item.Properties, ? extends Item> factory;
            // Power armor is checked first. A key that was in POWER_ARMOR and also named a fueled
            // suit would become power armor.
            if (POWER_ARMOR.contains(key)) {
                factory = p -> new HbmPowerArmorItem(material, type, durability, p, flags, 1_000_000L, 10_000L, 2_000L, 10L);
            } else if (key.equals("steamsuit") || key.equals("dieselsuit")) {
                // The fuel is chosen from the key: steamsuit burns "steam", and every other key
                // that reaches this branch (only dieselsuit) burns "diesel".
                String fuel = key.equals("steamsuit") ? "steam" : "diesel";
                factory = p -> new HbmFueledArmorItem(material, type, durability, p, flags, fuel, 64_000, 500, 10, 1);
            } else {
                factory = p -> new HbmArmorItem(material, type, durability, p, flags);
            }
            // Every armor piece goes to the CONSUMABLE tab, whatever kind of armor it is.
            register(key + suffixes[i], Tab.CONSUMABLE, factory);
        }
    }

    /** Sword, pickaxe, axe, shovel and hoe of one tier, with vanilla base damage and speed. */
    private static void toolSet(String key, HbmTier tier) {
        // The tier's bonus is added to each tool's fixed base damage. A bonus of 2 gives sword 5,
        // pickaxe 3, axe 8 and shovel 3.5.
        float bonus = tier.getAttackDamageBonus();
        // Only the schrabidium tier gets the ability sword. Every other tier gets a plain
        // HbmSwordItem with the same numbers.
        register(key + "_sword", Tab.WEAPON, key.equals("schrabidium")
                ? p -> new HbmAbilitySwordItem(tier, p, 3f + bonus, -2.4, 0)
                : p -> new HbmSwordItem(tier, p, 3f + bonus, -2.4f, 0));
        register(key + "_pickaxe", Tab.CONSUMABLE, p -> new HbmAbilityToolItem(tier, HbmToolType.PICKAXE, p, 1f + bonus, -2.8f, 0));
        register(key + "_axe", Tab.CONSUMABLE, p -> new HbmAbilityToolItem(tier, HbmToolType.AXE, p, 6f + bonus, -3.1f, 0));
        register(key + "_shovel", Tab.CONSUMABLE, p -> new HbmAbilityToolItem(tier, HbmToolType.SHOVEL, p, 1.5f + bonus, -3.0f, 0));
        register(key + "_hoe", Tab.CONSUMABLE, p -> new HbmHoeItem(tier, p));
    }

    /** The item tab for a creative tab key such as {@code "weapon"}. */
    public static Tab tabKeyFor(String creativeTabKey) {
        // The key is upper-cased to match an enum constant, so "weapon" becomes WEAPON. A key with
        // no matching constant makes valueOf throw IllegalArgumentException.
        return Tab.valueOf(creativeTabKey.toUpperCase(Locale.ROOT));
    }

    /** The items of one tab in registration order; empty for a tab with none. */
    public static List<DeferredItem<Item>> itemsForTab(Tab tab) {
        // Callers get a read-only view of the live list, not a copy, so it reflects items added
        // later. A tab with no items gets an empty list rather than null.
        return Collections.unmodifiableList(BY_TAB.getOrDefault(tab, List.of()));
    }

    public static void register(IEventBus modBus) {
        // Nothing registered above exists in the game until this runs. The factories are called
        // only after the register is attached to the mod bus and fires.
        ITEMS.register(modBus);
    }
}
