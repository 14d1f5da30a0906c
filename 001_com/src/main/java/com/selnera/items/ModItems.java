/*
 * Creates the mod's items, stores them in static fields, and registers each with the game
 * registry. Most items are plain Item instances made through item(). Items that need their own
 * class or settings are built first and then passed to register, which sets the name, the optional
 * creative tab and the registration in a fixed order. A few groups are not kept in fields: the
 * research fuel and waste plates are reached only through research_plates, and the settlement
 * wands only through the registry. Stacks built from these fields elsewhere, such as the
 * woodchipper defaults, the satellite miner loot pool and ICF pellet setup, must be made after
 * init has run.
 */
package com.selnera.items;

import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ItemAmmoEnums.Ammo762NATO;
import com.selnera.items.ItemEnums.EnumCokeType;
import com.selnera.items.food.ItemLunchKit;
import com.selnera.items.machine.ItemDeepSpaceProbe;
import com.selnera.items.machine.ItemFluidIcon;
import com.selnera.items.machine.ItemICFPellet;
import com.selnera.items.machine.ItemPWRFuel;
import com.selnera.items.machine.ItemPWRFuel.EnumPWRFuel;
import com.selnera.items.machine.ItemPistons;
import com.selnera.items.machine.ItemRBMKRod;
import com.selnera.items.machine.ItemRTGPellet;
import com.selnera.items.machine.ItemScraps;
import com.selnera.items.machine.ItemStapledTemplateBundle;
import com.selnera.items.machine.ItemStapler;
import com.selnera.items.machine.ItemWatzPellet;
import com.selnera.items.machine.ItemWatzPellet.EnumWatzType;
import com.selnera.items.special.ItemBedrockOreNew;
import com.selnera.items.special.ItemHRIG;
import com.selnera.items.special.ItemRestraint;
import com.selnera.items.special.ItemSyringeRabies;
import com.selnera.items.tool.ItemDosimeter;
import com.selnera.items.tool.ItemFertilizer;
import com.selnera.items.tool.ItemFlashlight;
import com.selnera.items.tool.ItemSatChip;
import com.selnera.items.tool.ItemSettlementWand;
import com.selnera.items.tool.ItemWiring;
import com.selnera.items.weapon.ItemMace;
import com.selnera.items.weapon.ItemMissileAirframe;
import com.selnera.items.weapon.ItemTaser;
import com.selnera.items.weapon.ItemTranquilizerDart;
import com.selnera.main.MainRegistry;
import com.selnera.world.gen.structure.SettlementKind;

import cpw.mods.fml.common.registry.GameRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemFood;

/** The mod's items: made and registered once in {@link #init()}, at preInit. */
public class ModItems {

	/**
	 * Every field below is assigned only inside init, so each one stays null until init has run.
	 */
	public static Item ingot_uranium, ingot_u233, ingot_steel, ingot_titanium, ingot_tungsten, ingot_desh, ingot_saturnite,
			ingot_combine_steel, ingot_dineutronium, ingot_electronium, ingot_schrabium, slagingot;
	public static Item plate_iron, plate_steel, plate_stainless, plate_dura_steel, plate_gunmetal, plate_weaponsteel,
			plate_combine_steel, plate_titanium, plate_aluminium, plate_copper, plate_lead, plate_nickel;
	public static Item iron_dri, quicklime, coke, crystal_basaltic, biomass_compressed, teaseeds, scraps, bedrock_ore_base, bedrock_ore;
	public static Item redcoil_capacitor, euphemium_capacitor, catalytic_converter, arc_electrode, piston_set, hard_drive, full_drive,
			particle_muon, item_secret;
	public static Item assembly_template, chemistry_template, stapler, staples, stapled_template_bundle;
	public static Item pwr_fuel, pwr_fuel_hot, pwr_fuel_depleted, watz_pellet, watz_pellet_depleted, icf_pellet_empty, icf_pellet,
			icf_pellet_depleted, rbmk_fuel_ueu, rbmk_fuel_meu, rbmk_fuel_heu235, pellet_rtg, pellet_rtg_strontium, pellet_rtg_polonium;
	public static Item circuit_targeting_tier6, mp_chip_1, mp_chip_2, mp_chip_3, mp_chip_4, mp_chip_5, missile_airframe;
	public static Item warhead_generic_small, warhead_generic_medium, warhead_generic_large, warhead_incendiary_small,
			warhead_incendiary_medium, warhead_incendiary_large, warhead_cluster_small, warhead_cluster_medium, warhead_cluster_large,
			warhead_buster_small, warhead_buster_medium, warhead_buster_large, warhead_nuclear, warhead_mirv;
	public static Item sat_interface, sat_deep_space_probe, fluid_icon;
	public static Item syringe_empty, syringe_rabies, syringe_hrig, tranquilizer_syringe, injection_terminal, handcuffs,
			straight_jacket, noose, taser;
	public static Item dosimeter, flashlight, wiring, fertilizer, mace, bear_mace;
	public static Item squirrel, cooked_squirrel, lunchly, lunchables;
	/**
	 * Typed as ItemEnumMulti so callers can use stackFromEnum without a cast, which is why the
	 * result of register has to be cast back when it is assigned.
	 */
	public static ItemEnumMulti ammo_762;
	/** The research reactor's fuel plates, each with the waste plate it burns down into. */
	public static final Map<Item, Item> research_plates = new LinkedHashMap<Item, Item>();

	public static void init() {
		ingot_uranium = item("ingot_uranium");
		ingot_u233 = item("ingot_u233");
		ingot_steel = item("ingot_steel");
		ingot_titanium = item("ingot_titanium");
		ingot_tungsten = item("ingot_tungsten");
		ingot_desh = item("ingot_desh");
		ingot_saturnite = item("ingot_saturnite");
		ingot_combine_steel = item("ingot_combine_steel");
		ingot_dineutronium = item("ingot_dineutronium");
		ingot_electronium = item("ingot_electronium");
		ingot_schrabium = item("ingot_schrabium");
		slagingot = item("slagingot");
		plate_iron = item("plate_iron");
		plate_steel = item("plate_steel");
		plate_stainless = item("plate_stainless");
		plate_dura_steel = item("plate_dura_steel");
		plate_gunmetal = item("plate_gunmetal");
		plate_weaponsteel = item("plate_weaponsteel");
		plate_combine_steel = item("plate_combine_steel");
		plate_titanium = item("plate_titanium");
		plate_aluminium = item("plate_aluminium");
		plate_copper = item("plate_copper");
		plate_lead = item("plate_lead");
		plate_nickel = item("plate_nickel");
		iron_dri = item("iron_dri");
		quicklime = item("quicklime");
		// The damage value selects the coke type: damage 1 is LIGNITE, so its name is the base
		// name plus ".lignite", and a damage value of 3 or higher keeps the plain base name.
		coke = register(new ItemEnumMulti(EnumCokeType.class), "coke", null);
		crystal_basaltic = item("crystal_basaltic");
		biomass_compressed = item("biomass_compressed");
		teaseeds = item("teaseeds");
		scraps = register(new ItemScraps(), "scraps", null);
		bedrock_ore_base = item("bedrock_ore_base");
		bedrock_ore = register(new ItemBedrockOreNew(), "bedrock_ore", null);
		redcoil_capacitor = item("redcoil_capacitor");
		euphemium_capacitor = item("euphemium_capacitor");
		catalytic_converter = item("catalytic_converter");
		arc_electrode = item("arc_electrode");
		piston_set = register(new ItemPistons(), "piston_set", null);
		hard_drive = item("hard_drive");
		full_drive = item("full_drive");
		particle_muon = item("particle_muon");
		item_secret = item("item_secret");
		// Both templates are plain Items but get the same call that ItemEnumMulti's constructor
		// makes, so their damage values are treated as separate subtypes.
		assembly_template = register(new Item().func_77627_a(true), "assembly_template", null);
		chemistry_template = register(new Item().func_77627_a(true), "chemistry_template", null);
		// The setting is chained before register because register takes the Item that the call
		// returns.
		stapler = register(new ItemStapler().func_77625_d(1), "stapler", null);
		staples = item("staples");
		stapled_template_bundle = register(new ItemStapledTemplateBundle().func_77625_d(1), "stapled_template_bundle", null);
		pwr_fuel = register(new ItemPWRFuel(), "pwr_fuel", null);
		// The hot and depleted assemblies use a plain ItemEnumMulti over pwr_fuel's own enum, so
		// damage values line up across all three: MOX is damage 4 in each.
		pwr_fuel_hot = register(new ItemEnumMulti(EnumPWRFuel.class), "pwr_fuel_hot", null);
		pwr_fuel_depleted = register(new ItemEnumMulti(EnumPWRFuel.class), "pwr_fuel_depleted", null);
		watz_pellet = register(new ItemWatzPellet(), "watz_pellet", null);
		// Depleted pellets take their subtypes from EnumWatzType, which is declared in
		// ItemWatzPellet, so each depleted pellet has the same damage value as the fresh pellet it
		// came from.
		watz_pellet_depleted = register(new ItemEnumMulti(EnumWatzType.class), "watz_pellet_depleted", null);
		icf_pellet_empty = item("icf_pellet_empty");
		icf_pellet = register(new ItemICFPellet(), "icf_pellet", null);
		icf_pellet_depleted = item("icf_pellet_depleted");
		// The three rods differ only in yield (8, 10 and 12 million of integrated flux); all three
		// melt at 2865 °C.
		rbmk_fuel_ueu = register(new ItemRBMKRod(8_000_000D, 2865), "rbmk_fuel_ueu", null);
		rbmk_fuel_meu = register(new ItemRBMKRod(10_000_000D, 2865), "rbmk_fuel_meu", null);
		rbmk_fuel_heu235 = register(new ItemRBMKRod(12_000_000D, 2865), "rbmk_fuel_heu235", null);
		pellet_rtg = register(new ItemRTGPellet(60), "pellet_rtg", null);
		pellet_rtg_strontium = register(new ItemRTGPellet(30), "pellet_rtg_strontium", null);
		pellet_rtg_polonium = register(new ItemRTGPellet(140), "pellet_rtg_polonium", null);
		// From here on, a non-null tab puts the item on the missile tab; items registered with
		// null get no tab from register.
		circuit_targeting_tier6 = register(new Item(), "circuit_targeting_tier6", MainRegistry.missileTab);
		mp_chip_1 = register(new Item(), "mp_chip_1", MainRegistry.missileTab);
		mp_chip_2 = register(new Item(), "mp_chip_2", MainRegistry.missileTab);
		mp_chip_3 = register(new Item(), "mp_chip_3", MainRegistry.missileTab);
		mp_chip_4 = register(new Item(), "mp_chip_4", MainRegistry.missileTab);
		mp_chip_5 = register(new Item(), "mp_chip_5", MainRegistry.missileTab);
		missile_airframe = register(new ItemMissileAirframe(), "missile_airframe", MainRegistry.missileTab);
		warhead_generic_small = register(new Item(), "warhead_generic_small", MainRegistry.missileTab);
		warhead_generic_medium = register(new Item(), "warhead_generic_medium", MainRegistry.missileTab);
		warhead_generic_large = register(new Item(), "warhead_generic_large", MainRegistry.missileTab);
		warhead_incendiary_small = register(new Item(), "warhead_incendiary_small", MainRegistry.missileTab);
		warhead_incendiary_medium = register(new Item(), "warhead_incendiary_medium", MainRegistry.missileTab);
		warhead_incendiary_large = register(new Item(), "warhead_incendiary_large", MainRegistry.missileTab);
		warhead_cluster_small = register(new Item(), "warhead_cluster_small", MainRegistry.missileTab);
		warhead_cluster_medium = register(new Item(), "warhead_cluster_medium", MainRegistry.missileTab);
		warhead_cluster_large = register(new Item(), "warhead_cluster_large", MainRegistry.missileTab);
		warhead_buster_small = register(new Item(), "warhead_buster_small", MainRegistry.missileTab);
		warhead_buster_medium = register(new Item(), "warhead_buster_medium", MainRegistry.missileTab);
		warhead_buster_large = register(new Item(), "warhead_buster_large", MainRegistry.missileTab);
		warhead_nuclear = register(new Item(), "warhead_nuclear", MainRegistry.missileTab);
		warhead_mirv = register(new Item(), "warhead_mirv", MainRegistry.missileTab);
		sat_interface = register(new ItemSatChip(), "sat_interface", null);
		sat_deep_space_probe = register(new ItemDeepSpaceProbe().func_77625_d(1), "sat_deep_space_probe", null);
		fluid_icon = register(new ItemFluidIcon(), "fluid_icon", null);
		// An empty syringe that hits a rabid animal draws a sample from it.
		syringe_empty = register(new Item() {
			@Override public boolean func_77644_a(net.minecraft.item.ItemStack stack, net.minecraft.entity.EntityLivingBase target, net.minecraft.entity.EntityLivingBase user) {
				// The instanceof check skips users that are not players, because
				// collectRabiesSample needs a player.
				if (user instanceof net.minecraft.entity.player.EntityPlayer) com.selnera.handler.disease.DiseaseEvents.collectRabiesSample(stack, target, (net.minecraft.entity.player.EntityPlayer) user);
				return false;
			}
		}, "syringe_empty", MainRegistry.consumableTab);
		syringe_rabies = register(new ItemSyringeRabies(), "syringe_rabies", null);
		syringe_hrig = register(new ItemHRIG(), "syringe_hrig", null);
		tranquilizer_syringe = register(new ItemTranquilizerDart(), "tranquilizer_syringe", MainRegistry.consumableTab);
		injection_terminal = register(new ItemRestraint(false), "injection_terminal", MainRegistry.consumableTab);
		handcuffs = register(new ItemRestraint(true), "handcuffs", null);
		straight_jacket = register(new ItemRestraint(true), "straight_jacket", null);
		noose = register(new ItemRestraint(true), "noose", null);
		taser = register(new ItemTaser(), "taser", null);
		dosimeter = register(new ItemDosimeter().func_77625_d(1), "dosimeter", null);
		flashlight = register(new ItemFlashlight(), "flashlight", null);
		wiring = register(new ItemWiring().func_77625_d(1), "wiring", null);
		// Both sprayers are filled with pepper spray; the bear spray reaches further.
		mace = register(new ItemMace(Fluids.fromName("PEPPERSPRAY"), false), "mace", null);
		bear_mace = register(new ItemMace(Fluids.fromName("PEPPERSPRAY"), true), "bear_mace", null);
		fertilizer = register(new ItemFertilizer(), "fertilizer", null);
		// ItemFood's constructor takes food value, saturation and whether wolves eat it, so the
		// cooked squirrel gives twice the raw one's 3 points and 0.3 saturation, and wolves eat
		// both.
		squirrel = register(new ItemFood(3, 0.3F, true), "squirrel", MainRegistry.consumableTab);
		cooked_squirrel = register(new ItemFood(6, 0.6F, true), "cooked_squirrel", MainRegistry.consumableTab);
		lunchly = register(new ItemLunchKit(true), "lunchly", MainRegistry.consumableTab);
		lunchables = register(new ItemLunchKit(false), "lunchables", MainRegistry.consumableTab);
		// The cast back is valid because register returns the same object it was given.
		ammo_762 = (ItemEnumMulti) register(new ItemEnumMulti(Ammo762NATO.class), "ammo_762", null);
		// Seven pairs are created, for example "u235" gives plate_fuel_u235 paired with
		// waste_plate_u235; each plate is registered by item() as a plain untabbed Item and is
		// reachable only through the map.
		for(String fuel : new String[] { "u233", "u235", "mox", "pu239", "sa326", "ra226be", "pu238be" })
			research_plates.put(item("plate_fuel_" + fuel), item("waste_plate_" + fuel));
		// Each wand names itself after the settlement kind it places.
		for(SettlementKind kind : SettlementKind.values()) {
			// One wand is created per SettlementKind, with a name taken from the kind.
			Item wand = new ItemSettlementWand(kind, kind.wandName());
			// register is bypassed here, so no "hbm:" prefixed setting and no tab are applied; the
			// wand is registered under whatever unlocalized name it already carries and is not
			// kept in any field.
			GameRegistry.registerItem(wand, wand.func_77658_a());
		}
	}

	/**
	 * The shortcut for items with no behaviour of their own: a fresh plain Item with no tab.
	 */
	private static Item item(String name) {
		return register(new Item(), name, null);
	}

	/** Names the item, puts it on the tab (if any) and registers it under its unlocalized name. */
	private static Item register(Item item, String name, CreativeTabs tab) {
		// The name must be set first, because the registration two lines down is keyed by the
		// unlocalized name; the second chained setting gets the same name with an "hbm:" prefix.
		item.func_77655_b(name).func_111206_d("hbm:" + name);
		// A null tab leaves the item's tab as it was, which is how the items passed null here stay
		// off the mod's own tabs.
		if(tab != null) item.func_77637_a(tab);
		GameRegistry.registerItem(item, item.func_77658_a());
		return item;
	}
}
