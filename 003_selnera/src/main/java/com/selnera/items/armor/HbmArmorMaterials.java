/*
 * Builds a fixed table of armor materials when the class loads, wraps each one in a direct holder
 * and exposes it as a public constant, then maps string keys to those constants. The private build
 * step turns four per-slot defense values, an enchantability, a toughness and an optional repair
 * item id into an ArmorMaterial whose texture layer sits under the hbm namespace. The repair step
 * resolves that id to an ingredient only when the material asks for it. byKey is the lookup path
 * for callers that hold a skin key, and it accepts several alias keys.
 */
package com.selnera.items.armor;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Blocks;

/** Définition statique de tous les matériaux d'armure HBM. */
public final class HbmArmorMaterials {

    // Empêcher l'instanciation
    private HbmArmorMaterials() {}

    /**
     * Every material gets the generic equip sound and zero knockback resistance; only defense,
     * enchantability, toughness, texture name and repair item vary. For T51 this gives helmet 3,
     * chestplate 6, leggings 8, boots 3, enchantability 0, toughness 2.0 and the texture layer
     * hbm:armor/t51.
     */
    private static ArmorMaterial build(String baseName,
                                       int durability,
                                       int helm, int chest, int legs, int boots,
                                       int enchant, float toughness,
                                       String repairItemId /* nullable */) {
        // Only the four wearable slots get a value, and the map built by Map.of cannot be changed
        // afterwards.
        java.util.Map<ArmorItem.Type, Integer> defense = java.util.Map.of(
                ArmorItem.Type.HELMET, helm,
                ArmorItem.Type.CHESTPLATE, chest,
                ArmorItem.Type.LEGGINGS, legs,
                ArmorItem.Type.BOOTS, boots);
            // The layer id is the namespace hbm plus the path armor/ followed by baseName, so each
            // baseName needs matching texture files under that path.
            var whichLayer = new ArmorMaterial.Layer(
                ResourceLocation.fromNamespaceAndPath("hbm", "armor/" + baseName));
            // The repair ingredient is passed as a supplier, so the registry lookup in repair runs
            // when the ingredient is requested, not while this class initializes.
            return new ArmorMaterial(defense, enchant, SoundEvents.ARMOR_EQUIP_GENERIC,
                () -> repair(repairItemId),
                java.util.List.of(whichLayer),
                toughness,
                /* knockbackResistance */ 0.0F);
    }

    private static Ingredient repair(String itemId) {
        // Materials built with a null id, such as TRENCH or EUPH, cannot be repaired with any
        // item.
        if (itemId == null) return Ingredient.EMPTY;
        // The item registry falls back to air for an unknown id, so the air check below also
        // catches misspelled or unregistered ids. In every such case the result is an empty
        // ingredient, not an error.
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(itemId));
        return (item == null || item == Blocks.AIR.asItem())
            ? Ingredient.EMPTY : Ingredient.of(item);
    }

    /**
     * These materials are not added to a registry; each one is wrapped in a direct holder that
     * ArmorItem constructors accept as is.
     */
    private static Holder<ArmorMaterial> holder(ArmorMaterial material) {
        return Holder.direct(material);
    }

    // ── Armures T-51 / lourdes ────────────────────────────────────────────
    public static final Holder<ArmorMaterial> T51          = holder(build("t51",        150,  3, 6, 8, 3,  0, 2.0F, "hbm:plate_armor_titanium"));
    public static final Holder<ArmorMaterial> BJ           = holder(build("bj",         150,  3, 6, 8, 3,  0, 2.0F, "hbm:plate_armor_lunar"));
    public static final Holder<ArmorMaterial> AJR          = holder(build("ajr",        150,  3, 6, 8, 3,  0, 2.0F, "hbm:plate_armor_ajr"));

    // ── Costumes à vapeur / diesel / tranchées ────────────────────────────
    public static final Holder<ArmorMaterial> STEAMSUIT    = holder(build("steamsuit",  150,  3, 6, 8, 3,  0, 2.0F, "hbm:ingot_desh"));
    public static final Holder<ArmorMaterial> DIESELSUIT   = holder(build("dieselsuit", 150,  3, 6, 8, 3,  0, 2.0F, "hbm:plate_copper"));
    public static final Holder<ArmorMaterial> TRENCH       = holder(build("trench",     150,  3, 6, 8, 3,  0, 2.0F, null));

    // ── Taurun / Bismuth / Zirconium / DNT ────────────────────────────────
    public static final Holder<ArmorMaterial> TAURUN       = holder(build("taurun",     150,  3, 6, 8, 3, 10, 2.0F, null));
    public static final Holder<ArmorMaterial> BISMUTH      = holder(build("bismuth",    100,  3, 6, 8, 3, 100, 2.0F, "hbm:plate_bismuth"));
    public static final Holder<ArmorMaterial> ZIRCONIUM    = holder(build("zirconium",  1000, 1, 3, 5, 2, 1000, 2.0F, "hbm:ingot_zirconium"));
    public static final Holder<ArmorMaterial> DNT          = holder(build("dnt",        3,    1, 1, 1, 1, 0,  0.0F, "hbm:ingot_dineutronium"));

    // ── ENVS / RPA / HEV ──────────────────────────────────────────────────
    public static final Holder<ArmorMaterial> ENSUIT       = holder(build("envsuit",    150,  3, 6, 8, 3, 10, 2.0F, "hbm:plate_armor_hev"));
    /**
     * RPA is the same holder object as AJR, not a copy, so both share one material and the texture
     * layer hbm:armor/ajr.
     */
    public static final Holder<ArmorMaterial> RPA          = AJR; // alias de AJR
    /**
     * HEV and ENSUIT use the same repair item id hbm:plate_armor_hev but keep separate texture
     * layers.
     */
    public static final Holder<ArmorMaterial> HEV          = holder(build("hev",        150,  3, 6, 8, 3,  0, 2.0F, "hbm:plate_armor_hev"));

    // ── HAZ ───────────────────────────────────────────────────────────────
    public static final Holder<ArmorMaterial> HAZ          = holder(build("haz",  60, 1, 4, 5, 2, 5, 0.0F, "hbm:hazmat_cloth"));
    public static final Holder<ArmorMaterial> HAZ2         = holder(build("haz2", 60, 1, 4, 5, 2, 5, 0.0F, "hbm:hazmat_cloth_red"));
    public static final Holder<ArmorMaterial> HAZ3         = holder(build("haz3", 60, 1, 4, 5, 2, 5, 0.0F, "hbm:hazmat_cloth_grey"));

    // ── PAA / Schrab / Euph ───────────────────────────────────────────────
    public static final Holder<ArmorMaterial> PAA          = holder(build("paa",     75,  3, 6, 8, 3, 25, 2.0F, "hbm:plate_paa"));
    public static final Holder<ArmorMaterial> SCHRAB       = holder(build("schrab",  100, 3, 6, 8, 3, 50, 2.0F, "hbm:ingot_schrabidium"));
    public static final Holder<ArmorMaterial> EUPH         = holder(build("euph",    15000000, 3, 6, 8, 3, 100, 2.0F, null));

    // ── Acier / Renforcé ──────────────────────────────────────────────────
    public static final Holder<ArmorMaterial> STEEL        = holder(build("steel",  30, 3, 6, 8, 3, 5, 0.0F, "hbm:ingot_steel"));
    public static final Holder<ArmorMaterial> ALLOY        = holder(build("alloy",  40, 3, 6, 8, 3, 12, 0.0F, null));
    public static final Holder<ArmorMaterial> AUS3         = holder(build("aus3",   375, 2, 5, 6, 2, 0, 0.0F, "hbm:ingot_australium"));
    public static final Holder<ArmorMaterial> TITAN        = holder(build("titan",  25, 3, 6, 8, 3, 9, 2.0F, "hbm:ingot_titanium"));
    public static final Holder<ArmorMaterial> CMB          = holder(build("cmb",    60, 3, 6, 8, 3, 50, 2.0F, "hbm:ingot_combine_steel"));
    public static final Holder<ArmorMaterial> SECURITY     = holder(build("security",100,3,6,8,3, 15, 2.0F, "hbm:plate_kevlar"));
    public static final Holder<ArmorMaterial> ASBESTOS     = holder(build("asbestos",20, 1, 3, 4, 1, 5, 0.0F, "hbm:asbestos_cloth"));
    public static final Holder<ArmorMaterial> COBALT       = holder(build("cobalt", 70, 3, 6, 8, 3, 60, 2.0F, "hbm:ingot_cobalt"));

    // ── Starmetal / Liquidator / FAU / DNS ────────────────────────────────
    public static final Holder<ArmorMaterial> STARMETAL    = holder(build("starmetal", 150, 3, 6, 8, 3, 100, 2.0F, "hbm:ingot_starmetal"));
    public static final Holder<ArmorMaterial> LIQUIDATOR   = holder(build("liquidator",750, 3, 6, 8, 3, 10, 2.0F, "hbm:plate_lead"));
    public static final Holder<ArmorMaterial> FAU          = holder(build("fau",    150, 3, 6, 8, 3,   0, 2.0F, "hbm:plate_armor_fau"));
    public static final Holder<ArmorMaterial> DNS          = holder(build("dns",    150, 3, 6, 8, 3,   0, 2.0F, "hbm:plate_armor_dnt"));

    // ── Chiffon / Tissu simple ───────────────────────────────────────────────────
    public static final Holder<ArmorMaterial> RAGS         = holder(build("rags",    150,  1, 1, 1, 1, 0,  0.0F, "hbm:rag"));

    /** Cherche un matériau HBM correspondant à une clé de skin. */
    public static Holder<ArmorMaterial> byKey(String key) {
        // Several keys are aliases: rpa returns AJR, desh returns STEAMSUIT, diesel returns
        // DIESELSUIT and digamma returns FAU. Any unlisted key returns null, so callers must check
        // the result, and a null key makes the string switch throw NullPointerException.
        return switch (key) {
            case "t51"        -> T51;
            case "bj"         -> BJ;
            case "ajr", "rpa" -> AJR;
            case "steamsuit", "desh" -> STEAMSUIT;
            case "dieselsuit", "diesel" -> DIESELSUIT;
            case "trench"     -> TRENCH;
            case "taurun"     -> TAURUN;
            case "bismuth"    -> BISMUTH;
            case "zirconium"  -> ZIRCONIUM;
            case "dnt"        -> DNT;
            // The key envsuit returns the constant ENSUIT, whose texture layer is
            // hbm:armor/envsuit.
            case "envsuit"    -> ENSUIT;
            case "hev"        -> HEV;
            case "haz"        -> HAZ;
            case "haz2"       -> HAZ2;
            case "haz3"       -> HAZ3;
            case "paa"        -> PAA;
            case "schrab"     -> SCHRAB;
            case "euph"       -> EUPH;
            case "steel"      -> STEEL;
            case "alloy"      -> ALLOY;
            case "aus3"       -> AUS3;
            case "titan"      -> TITAN;
            case "cmb"        -> CMB;
            case "security"   -> SECURITY;
            case "asbestos"   -> ASBESTOS;
            case "cobalt"     -> COBALT;
            case "starmetal"  -> STARMETAL;
            case "liquidator" -> LIQUIDATOR;
            case "fau", "digamma" -> FAU;
            case "dns"        -> DNS;
            case "rags"       -> RAGS;
            default           -> null;
        };
    }
}
