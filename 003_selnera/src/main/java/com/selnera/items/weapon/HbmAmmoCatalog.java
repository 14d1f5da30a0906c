/*
 * Builds a fixed table of ammunition specs once, during class initialization. Each constant is
 * created by the private spec helper, which passes its 24 positional values straight to the
 * HbmAmmoSpec constructor. The constants are gathered into per-group unmodifiable lists and into
 * one ALL list of 42 entries. byPrefix filters ALL by the start of each variantId, and itemId
 * derives a lowercase id string from caliberId and variantId. Nothing changes after
 * initialization, and every constant must be declared above the lists that reference it.
 */
package com.selnera.items.weapon;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Weapon-relevant HBM ammo specs, grouped by caliber. */
public final class HbmAmmoCatalog {
	/**
	 * Argument order follows spec's parameters: caliberId, variantId, upstreamRef, damageMult,
	 * headshotDamageMult, thresholdNegation, armorPiercing, knockbackMult, then the
	 * ignoresObstacles, damageFalloffByPen, incendiary, explosive and spectral flags,
	 * pelletCountMin, pelletCountMax, spread, velocity, gravity, lifetime, wear, reloadQuantity,
	 * casingType, casingAmount and damageClass. M357_BP has casingAmount 16, against 8 for the
	 * other .357 rows.
	 */
	public static final HbmAmmoSpec M357_BP = spec("ammo_standard", "M357_BP", "XFactory357.java:30", 0.75F, 1.25F, 0.0F, 0.0F, 0.1F, false, true, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 1.0F, 1, "SMALL", 16, HbmAmmoDamageClass.PHYSICAL);
	public static final HbmAmmoSpec M357_SP = spec("ammo_standard", "M357_SP", "XFactory357.java:31", 1.0F, 1.25F, 0.0F, 0.0F, 0.1F, false, true, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 1.0F, 1, "SMALL", 8, HbmAmmoDamageClass.PHYSICAL);
	public static final HbmAmmoSpec M357_FMJ = spec("ammo_standard", "M357_FMJ", "XFactory357.java:32", 0.8F, 1.25F, 2.0F, 0.1F, 0.1F, false, true, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 1.0F, 1, "SMALL", 8, HbmAmmoDamageClass.PHYSICAL);
	/**
	 * JHP rows in every bullet caliber share one shape: damageMult 1.5, headshotDamageMult 1.5
	 * rather than 1.25, thresholdNegation 0 and a negative armorPiercing of -0.25.
	 */
	public static final HbmAmmoSpec M357_JHP = spec("ammo_standard", "M357_JHP", "XFactory357.java:33", 1.5F, 1.5F, 0.0F, -0.25F, 0.1F, false, true, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 1.0F, 1, "SMALL", 8, HbmAmmoDamageClass.PHYSICAL);
	/**
	 * AP rows turn ignoresObstacles on, turn damageFalloffByPen off and use the steel casing type
	 * for their size. Their thresholdNegation grows with caliber: 5 for .357 and 9mm, 10 for 5.56
	 * and 17.5 for .50.
	 */
	public static final HbmAmmoSpec M357_AP = spec("ammo_standard", "M357_AP", "XFactory357.java:34", 1.5F, 1.25F, 5.0F, 0.15F, 0.1F, true, false, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 1.0F, 1, "SMALL_STEEL", 8, HbmAmmoDamageClass.PHYSICAL);
	/**
	 * M357_EXPRESS is the only .357 row with wear 1.5 instead of 1.0. It also has both
	 * ignoresObstacles and damageFalloffByPen set.
	 */
	public static final HbmAmmoSpec M357_EXPRESS = spec("ammo_standard", "M357_EXPRESS", "XFactory357.java:35", 1.5F, 1.25F, 2.0F, 0.1F, 0.1F, true, true, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 1.5F, 1, "SMALL", 8, HbmAmmoDamageClass.PHYSICAL);

	/**
	 * Each 9mm row uses casingAmount 12.
	 */
	public static final HbmAmmoSpec P9_SP = spec("ammo_standard", "P9_SP", "XFactory9mm.java:34", 1.0F, 1.25F, 0.0F, 0.0F, 0.1F, false, true, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 1.0F, 1, "SMALL", 12, HbmAmmoDamageClass.PHYSICAL);
	public static final HbmAmmoSpec P9_FMJ = spec("ammo_standard", "P9_FMJ", "XFactory9mm.java:36", 0.8F, 1.25F, 2.0F, 0.1F, 0.1F, false, true, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 1.0F, 1, "SMALL", 12, HbmAmmoDamageClass.PHYSICAL);
	public static final HbmAmmoSpec P9_JHP = spec("ammo_standard", "P9_JHP", "XFactory9mm.java:38", 1.5F, 1.5F, 0.0F, -0.25F, 0.1F, false, true, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 1.0F, 1, "SMALL", 12, HbmAmmoDamageClass.PHYSICAL);
	public static final HbmAmmoSpec P9_AP = spec("ammo_standard", "P9_AP", "XFactory9mm.java:40", 1.5F, 1.25F, 5.0F, 0.15F, 0.1F, true, false, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 1.0F, 1, "SMALL_STEEL", 12, HbmAmmoDamageClass.PHYSICAL);

	public static final HbmAmmoSpec R556_SP = spec("ammo_standard", "R556_SP", "XFactory556mm.java:44", 1.0F, 1.25F, 0.0F, 0.0F, 0.1F, false, true, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 1.0F, 1, "SMALL", 8, HbmAmmoDamageClass.PHYSICAL);
	public static final HbmAmmoSpec R556_FMJ = spec("ammo_standard", "R556_FMJ", "XFactory556mm.java:46", 0.8F, 1.25F, 4.0F, 0.1F, 0.1F, false, true, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 1.0F, 1, "SMALL", 8, HbmAmmoDamageClass.PHYSICAL);
	public static final HbmAmmoSpec R556_JHP = spec("ammo_standard", "R556_JHP", "XFactory556mm.java:48", 1.5F, 1.5F, 0.0F, -0.25F, 0.1F, false, true, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 1.0F, 1, "SMALL", 8, HbmAmmoDamageClass.PHYSICAL);
	public static final HbmAmmoSpec R556_AP = spec("ammo_standard", "R556_AP", "XFactory556mm.java:50", 1.5F, 1.25F, 10.0F, 0.15F, 0.1F, true, false, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 1.0F, 1, "SMALL_STEEL", 8, HbmAmmoDamageClass.PHYSICAL);

	public static final HbmAmmoSpec BMG50_SP = spec("ammo_standard", "BMG50_SP", "XFactory50.java:59", 1.0F, 1.25F, 0.0F, 0.0F, 0.1F, false, true, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 1.0F, 1, "LARGE", 12, HbmAmmoDamageClass.PHYSICAL);
	public static final HbmAmmoSpec BMG50_FMJ = spec("ammo_standard", "BMG50_FMJ", "XFactory50.java:61", 0.8F, 1.25F, 7.0F, 0.1F, 0.1F, false, true, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 1.0F, 1, "LARGE", 12, HbmAmmoDamageClass.PHYSICAL);
	public static final HbmAmmoSpec BMG50_JHP = spec("ammo_standard", "BMG50_JHP", "XFactory50.java:63", 1.5F, 1.5F, 0.0F, -0.25F, 0.1F, false, true, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 1.0F, 1, "LARGE", 12, HbmAmmoDamageClass.PHYSICAL);
	public static final HbmAmmoSpec BMG50_AP = spec("ammo_standard", "BMG50_AP", "XFactory50.java:65", 1.5F, 1.25F, 17.5F, 0.15F, 0.1F, true, false, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 1.0F, 1, "LARGE_STEEL", 12, HbmAmmoDamageClass.PHYSICAL);
	public static final HbmAmmoSpec BMG50_DU = spec("ammo_standard", "BMG50_DU", "XFactory50.java:67", 2.5F, 1.25F, 21.0F, 0.25F, 0.1F, true, false, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 1.0F, 1, "LARGE_STEEL", 12, HbmAmmoDamageClass.PHYSICAL);
	/**
	 * BMG50_HE is the only .50 row with explosive set and damageClass EXPLOSIVE. Its
	 * thresholdNegation and armorPiercing are 0, and its wear is 3.0.
	 */
	public static final HbmAmmoSpec BMG50_HE = spec("ammo_standard", "BMG50_HE", "XFactory50.java:69", 1.75F, 1.25F, 0.0F, 0.0F, 0.1F, true, false, false, true, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 3.0F, 1, "LARGE_STEEL", 12, HbmAmmoDamageClass.EXPLOSIVE);
	/**
	 * BMG50_SM holds the catalog's highest thresholdNegation (30), armorPiercing (0.35) and wear
	 * (10.0). Its casingAmount is 6, half that of the other .50 rows.
	 */
	public static final HbmAmmoSpec BMG50_SM = spec("ammo_standard", "BMG50_SM", "XFactory50.java:71", 2.5F, 1.25F, 30.0F, 0.35F, 0.1F, true, false, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 10.0F, 1, "LARGE_STEEL", 6, HbmAmmoDamageClass.PHYSICAL);

	/**
	 * Shotshell rows are the only ones with more than one pellet, and min equals max in each.
	 * Per-pellet damageMult shrinks as the count grows: 0.09375 × 8 = 0.75, which matches the
	 * single-pellet slug's 0.75, and 0.1875 × 4 gives the same 0.75 for the magnum.
	 */
	public static final HbmAmmoSpec G12_BP = spec("ammo_standard", "G12_BP", "XFactory12ga.java:252", 0.09375F, 1.25F, 0.0F, 0.0F, 0.1F, false, true, false, false, false, 8, 8, 0.035F, 10.0F, 0.0F, 30, 1.0F, 1, "SHOTSHELL", 12, HbmAmmoDamageClass.PHYSICAL);
	public static final HbmAmmoSpec G12_BP_MAGNUM = spec("ammo_standard", "G12_BP_MAGNUM", "XFactory12ga.java:253", 0.1875F, 1.25F, 0.0F, 0.0F, 0.1F, false, true, false, false, false, 4, 4, 0.035F, 10.0F, 0.0F, 30, 1.0F, 1, "SHOTSHELL", 12, HbmAmmoDamageClass.PHYSICAL);
	public static final HbmAmmoSpec G12_BP_SLUG = spec("ammo_standard", "G12_BP_SLUG", "XFactory12ga.java:254", 0.75F, 1.25F, 0.0F, 0.0F, 0.1F, false, true, false, false, false, 1, 1, 0.01F, 10.0F, 0.0F, 30, 1.0F, 1, "SHOTSHELL", 12, HbmAmmoDamageClass.PHYSICAL);
	public static final HbmAmmoSpec G12 = spec("ammo_standard", "G12", "XFactory12ga.java:255", 0.125F, 1.25F, 2.0F, 0.0F, 0.1F, false, true, false, false, false, 8, 8, 0.035F, 10.0F, 0.0F, 30, 1.0F, 1, "BUCKSHOT", 6, HbmAmmoDamageClass.PHYSICAL);
	public static final HbmAmmoSpec G12_SLUG = spec("ammo_standard", "G12_SLUG", "XFactory12ga.java:256", 1.0F, 1.5F, 4.0F, 0.15F, 0.1F, false, true, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 1.0F, 1, "BUCKSHOT", 6, HbmAmmoDamageClass.PHYSICAL);
	public static final HbmAmmoSpec G12_FLECHETTE = spec("ammo_standard", "G12_FLECHETTE", "XFactory12ga.java:257", 0.125F, 1.25F, 3.0F, 0.2F, 0.1F, false, true, false, false, false, 8, 8, 0.025F, 10.0F, 0.0F, 30, 1.0F, 1, "BUCKSHOT", 6, HbmAmmoDamageClass.PHYSICAL);
	public static final HbmAmmoSpec G12_MAGNUM = spec("ammo_standard", "G12_MAGNUM", "XFactory12ga.java:258", 0.5F, 1.25F, 4.0F, 0.0F, 0.1F, false, true, false, false, false, 4, 4, 0.015F, 10.0F, 0.0F, 30, 1.0F, 1, "BUCKSHOT_ADVANCED", 6, HbmAmmoDamageClass.PHYSICAL);
	/**
	 * G12_EXPLOSIVE sets explosive with damageClass EXPLOSIVE, while the next row, G12_PHOSPHORUS,
	 * sets incendiary with damageClass FIRE. They are the only 12-gauge rows with either flag.
	 */
	public static final HbmAmmoSpec G12_EXPLOSIVE = spec("ammo_standard", "G12_EXPLOSIVE", "XFactory12ga.java:259", 2.5F, 1.25F, 0.0F, 0.0F, 0.1F, false, true, false, true, false, 1, 1, 0.0F, 10.0F, 0.0F, 30, 1.0F, 1, "BUCKSHOT_ADVANCED", 6, HbmAmmoDamageClass.EXPLOSIVE);
	public static final HbmAmmoSpec G12_PHOSPHORUS = spec("ammo_standard", "G12_PHOSPHORUS", "XFactory12ga.java:260", 0.125F, 1.25F, 0.0F, 0.0F, 0.1F, false, true, true, false, false, 8, 8, 0.015F, 10.0F, 0.0F, 30, 1.0F, 1, "BUCKSHOT_ADVANCED", 6, HbmAmmoDamageClass.FIRE);

	/**
	 * Rocket rows share velocity 0, lifetime 300, an empty casingType and casingAmount 0. Each
	 * sets exactly one of explosive (with EXPLOSIVE damage) or incendiary (with FIRE damage).
	 */
	public static final HbmAmmoSpec ROCKET_HE = spec("ammo_rocket", "ROCKET_HE", "XFactoryRocket.java:152", 1.0F, 1.25F, 0.0F, 0.0F, 0.1F, false, true, false, true, false, 1, 1, 0.0F, 0.0F, 0.0F, 300, 1.0F, 1, "", 0, HbmAmmoDamageClass.EXPLOSIVE);
	/**
	 * ROCKET_HEAT is the only row in the catalog with knockbackMult above 0.1, at 0.5. It is also
	 * the only rocket with a nonzero armorPiercing, 0.2.
	 */
	public static final HbmAmmoSpec ROCKET_HEAT = spec("ammo_rocket", "ROCKET_HEAT", "XFactoryRocket.java:153", 0.5F, 1.25F, 0.0F, 0.2F, 0.5F, false, true, false, true, false, 1, 1, 0.0F, 0.0F, 0.0F, 300, 1.0F, 1, "", 0, HbmAmmoDamageClass.EXPLOSIVE);
	public static final HbmAmmoSpec ROCKET_DEMO = spec("ammo_rocket", "ROCKET_DEMO", "XFactoryRocket.java:154", 0.75F, 1.25F, 0.0F, 0.0F, 0.1F, false, true, false, true, false, 1, 1, 0.0F, 0.0F, 0.0F, 300, 1.0F, 1, "", 0, HbmAmmoDamageClass.EXPLOSIVE);
	public static final HbmAmmoSpec ROCKET_INC = spec("ammo_rocket", "ROCKET_INC", "XFactoryRocket.java:155", 0.75F, 1.25F, 0.0F, 0.0F, 0.1F, false, true, true, false, false, 1, 1, 0.0F, 0.0F, 0.0F, 300, 1.0F, 1, "", 0, HbmAmmoDamageClass.FIRE);
	public static final HbmAmmoSpec ROCKET_PHOSPHORUS = spec("ammo_rocket", "ROCKET_PHOSPHORUS", "XFactoryRocket.java:156", 0.75F, 1.25F, 0.0F, 0.0F, 0.1F, false, true, true, false, false, 1, 1, 0.0F, 0.0F, 0.0F, 300, 1.0F, 1, "", 0, HbmAmmoDamageClass.FIRE);

	/**
	 * Flame rows differ from the others in several fields at once: velocity 1.0, knockbackMult 0,
	 * reloadQuantity 500 instead of 1, incendiary set with FIRE damage, and no casing. Diesel,
	 * napalm and balefire share gravity 0.02 and spread 0 and differ only in lifetime (100, 200,
	 * 200).
	 */
	public static final HbmAmmoSpec FLAME_DIESEL = spec("ammo_flame", "FLAME_DIESEL", "XFactoryFlamer.java:114", 1.0F, 1.25F, 0.0F, 0.0F, 0.0F, false, true, true, false, false, 1, 1, 0.0F, 1.0F, 0.02F, 100, 1.0F, 500, "", 0, HbmAmmoDamageClass.FIRE);
	/**
	 * FLAME_GAS replaces that profile with spread 0.05, gravity 0 and a lifetime of only 10.
	 */
	public static final HbmAmmoSpec FLAME_GAS = spec("ammo_flame", "FLAME_GAS", "XFactoryFlamer.java:116", 1.0F, 1.25F, 0.0F, 0.0F, 0.0F, false, true, true, false, false, 1, 1, 0.05F, 1.0F, 0.0F, 10, 1.0F, 500, "", 0, HbmAmmoDamageClass.FIRE);
	public static final HbmAmmoSpec FLAME_NAPALM = spec("ammo_flame", "FLAME_NAPALM", "XFactoryFlamer.java:118", 1.0F, 1.25F, 0.0F, 0.0F, 0.0F, false, true, true, false, false, 1, 1, 0.0F, 1.0F, 0.02F, 200, 1.0F, 500, "", 0, HbmAmmoDamageClass.FIRE);
	public static final HbmAmmoSpec FLAME_BALEFIRE = spec("ammo_flame", "FLAME_BALEFIRE", "XFactoryFlamer.java:120", 1.0F, 1.25F, 0.0F, 0.0F, 0.0F, false, true, true, false, false, 1, 1, 0.0F, 1.0F, 0.02F, 200, 1.0F, 500, "", 0, HbmAmmoDamageClass.FIRE);

	/**
	 * Capacitor rows have the shortest lifetime in the catalog, 5, and a POLYMER casing of 4.
	 * CAPACITOR and CAPACITOR_OVERCHARGE deal LASER damage.
	 */
	public static final HbmAmmoSpec CAPACITOR = spec("ammo_capacitor", "CAPACITOR", "XFactoryEnergy.java:163", 1.0F, 1.25F, 0.0F, 0.0F, 0.1F, false, true, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 5, 1.0F, 1, "POLYMER", 4, HbmAmmoDamageClass.LASER);
	/**
	 * Differs from CAPACITOR only in having ignoresObstacles set to true.
	 */
	public static final HbmAmmoSpec CAPACITOR_OVERCHARGE = spec("ammo_capacitor", "CAPACITOR_OVERCHARGE", "XFactoryEnergy.java:164", 1.0F, 1.25F, 0.0F, 0.0F, 0.1F, true, true, false, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 5, 1.0F, 1, "POLYMER", 4, HbmAmmoDamageClass.LASER);
	/**
	 * CAPACITOR_IR instead sets incendiary and switches damageClass to FIRE.
	 */
	public static final HbmAmmoSpec CAPACITOR_IR = spec("ammo_capacitor", "CAPACITOR_IR", "XFactoryEnergy.java:165", 1.0F, 1.25F, 0.0F, 0.0F, 0.1F, false, true, true, false, false, 1, 1, 0.0F, 10.0F, 0.0F, 5, 1.0F, 1, "POLYMER", 4, HbmAmmoDamageClass.FIRE);

	/**
	 * Static fields initialize from top to bottom, so these lists must stay below the constants
	 * they hold. A list declared above a constant would see null, and List.of throws
	 * NullPointerException on a null element, which would fail class initialization.
	 */
	public static final List<HbmAmmoSpec> CALIBER_357 = List.of(M357_BP, M357_SP, M357_FMJ, M357_JHP, M357_AP, M357_EXPRESS);
	public static final List<HbmAmmoSpec> CALIBER_9MM = List.of(P9_SP, P9_FMJ, P9_JHP, P9_AP);
	public static final List<HbmAmmoSpec> CALIBER_556 = List.of(R556_SP, R556_FMJ, R556_JHP, R556_AP);
	public static final List<HbmAmmoSpec> CALIBER_50BMG = List.of(BMG50_SP, BMG50_FMJ, BMG50_JHP, BMG50_AP, BMG50_DU, BMG50_HE, BMG50_SM);
	public static final List<HbmAmmoSpec> CALIBER_12GA = List.of(G12_BP, G12_BP_MAGNUM, G12_BP_SLUG, G12, G12_SLUG, G12_FLECHETTE, G12_MAGNUM, G12_EXPLOSIVE, G12_PHOSPHORUS);
	public static final List<HbmAmmoSpec> ROCKETS = List.of(ROCKET_HE, ROCKET_HEAT, ROCKET_DEMO, ROCKET_INC, ROCKET_PHOSPHORUS);
	public static final List<HbmAmmoSpec> FLAMES = List.of(FLAME_DIESEL, FLAME_GAS, FLAME_NAPALM, FLAME_BALEFIRE);
	public static final List<HbmAmmoSpec> CAPACITORS = List.of(CAPACITOR, CAPACITOR_OVERCHARGE, CAPACITOR_IR);
	/**
	 * Repeats the group lists' members in the same order, 42 entries in all. byPrefix searches
	 * only this list, so a new constant has to be added here as well as to its group list.
	 */
	public static final List<HbmAmmoSpec> ALL = List.of(M357_BP, M357_SP, M357_FMJ, M357_JHP, M357_AP, M357_EXPRESS, P9_SP, P9_FMJ, P9_JHP, P9_AP, R556_SP, R556_FMJ, R556_JHP, R556_AP, BMG50_SP, BMG50_FMJ, BMG50_JHP, BMG50_AP, BMG50_DU, BMG50_HE, BMG50_SM, G12_BP, G12_BP_MAGNUM, G12_BP_SLUG, G12, G12_SLUG, G12_FLECHETTE, G12_MAGNUM, G12_EXPLOSIVE, G12_PHOSPHORUS, ROCKET_HE, ROCKET_HEAT, ROCKET_DEMO, ROCKET_INC, ROCKET_PHOSPHORUS, FLAME_DIESEL, FLAME_GAS, FLAME_NAPALM, FLAME_BALEFIRE, CAPACITOR, CAPACITOR_OVERCHARGE, CAPACITOR_IR);

	/**
	 * Returns a new mutable ArrayList in ALL order, empty when nothing matches. Matching is
	 * case-sensitive and checks variantId only, so a prefix can span groups: "R" picks the four
	 * R556 rows and the five ROCKET rows, nine in all. An empty prefix returns all 42, and a null
	 * prefix makes startsWith throw NullPointerException.
	 */
	public static List<HbmAmmoSpec> byPrefix(String variantPrefix) {
		List<HbmAmmoSpec> out = new ArrayList<>();
		for (HbmAmmoSpec spec : ALL) if (spec.variantId().startsWith(variantPrefix)) out.add(spec);
		return out;
	}

	/**
	 * Joins caliberId, an underscore and the lowercased variantId, first removing the group word
	 * that would otherwise appear twice for rockets, flames and capacitors. For example,
	 * ROCKET_HEAT gives ammo_rocket_heat and P9_AP gives ammo_standard_p9_ap. CAPACITOR lowercases
	 * to a string with no "capacitor_" in it, so it stays whole and gives
	 * ammo_capacitor_capacitor. The 42 catalog specs yield 42 distinct ids.
	 */
	public static String itemId(HbmAmmoSpec spec) {
		// Locale.ROOT keeps the lowercase mapping independent of the default locale, so the ids
		// come out the same on every system.
		String variant = spec.variantId().toLowerCase(Locale.ROOT);
		// replaceFirst takes a regular expression, but these patterns contain no metacharacters,
		// so each one removes the first literal occurrence wherever it appears. Any other
		// caliberId, such as ammo_standard, keeps the variant whole.
		variant = switch (spec.caliberId()) {
			case "ammo_rocket" -> variant.replaceFirst("rocket_", "");
			case "ammo_flame" -> variant.replaceFirst("flame_", "");
			case "ammo_capacitor" -> variant.replaceFirst("capacitor_", "");
			default -> variant;
		};
		return spec.caliberId() + "_" + variant;
	}

	/**
	 * Positional factory that passes its 24 arguments to the HbmAmmoSpec constructor in the same
	 * order. Neighbouring parameters often share a type, such as five floats followed by five
	 * booleans, so two swapped arguments in a constant above would still compile.
	 */
	private static HbmAmmoSpec spec(String caliberId, String variantId, String upstreamRef, float damageMult, float headshotDamageMult, float thresholdNegation, float armorPiercing, float knockbackMult, boolean ignoresObstacles, boolean damageFalloffByPen, boolean incendiary, boolean explosive, boolean spectral, int pelletCountMin, int pelletCountMax, float spread, float velocity, float gravity, int lifetime, float wear, int reloadQuantity, String casingType, int casingAmount, HbmAmmoDamageClass damageClass) {
		return new HbmAmmoSpec(caliberId, variantId, upstreamRef, damageMult, headshotDamageMult, thresholdNegation, armorPiercing, knockbackMult, ignoresObstacles, damageFalloffByPen, incendiary, explosive, spectral, pelletCountMin, pelletCountMax, spread, velocity, gravity, lifetime, wear, reloadQuantity, casingType, casingAmount, damageClass);
	}

	/**
	 * The private constructor blocks instantiation from outside, so only the static members are
	 * used.
	 */
	private HbmAmmoCatalog() {}
}
