package com.selnera.realsim;

import static com.selnera.realsim.ChemistryProcesses.mass;
import static com.selnera.realsim.ChemistryProcesses.ratio;

/**
 * Mineral and metal extraction bills. Stoichiometric masses come from molar ratios truncated by
 * ratio(); one output of each bill takes the remainder, so the outputs always equal the feed.
 */
public final class MineralChemicalProcesses {
	private MineralChemicalProcesses() { }

	/** Whole units of a feed that cover the mass, rounded up. */
	static int units(String id, long mass) { return Math.toIntExact(PetroleumProcesses.ceilDiv(mass, mass(id, 1))); }

	static ProcessRecipe bill(String key, String[] fluids, int[] quantities, String[] solids, int[] counts, String[] outputs, long[] masses,
			int ticks, long work, long heat, int temperature, boolean separation) {
		ProcessRecipe bill = new ProcessRecipe("chem:" + key, fluids, quantities, new int[fluids.length], solids, counts, outputs, masses,
				ticks, work, heat, temperature, separation);
		ChemicalFuelProcesses.validateRating(bill);
		return bill;
	}

	/** FeCr2O4 + 4 C -> FeCr2 + 4 CO. */
	public static ProcessRecipe chromiteReduction() {
		long ore = mass("CHROMITE_ITEM", 1), carbon = ratio(ore, "48.0428", "223.8366"), alloy = ratio(ore, "159.839", "223.8366");
		return bill("chromite_reduction", new String[0], new int[0], new String[] { "CHROMITE_ITEM", "CHAR_ITEM" }, new int[] { 1, 1 },
				new String[] { "FERROCHROME_ITEM", "CO", "CHAR_ITEM" }, new long[] { alloy, ore + carbon - alloy, mass("CHAR_ITEM", 1) - carbon },
				2000, 200_000L, 5_000_000L, 1600, false);
	}

	/** 2 MCl + Ca -> 2 M + CaCl2, for rubidium or caesium chloride. */
	public static ProcessRecipe heavyAlkaliReduction(boolean caesium) {
		String salt = caesium ? "CESIUM_SALT_ITEM" : "RUBIDIUM_SALT_ITEM", molar = caesium ? "168.358" : "120.921";
		long feed = mass(salt, 1), metal = ratio(feed, caesium ? "132.905" : "85.468", molar), calcium = ratio(feed, "20.039", molar);
		return bill("heavy_alkali_reduction_" + (caesium ? "caesium" : "rubidium"), new String[0], new int[0], new String[] { salt, "CALCIUM_ITEM" }, new int[] { 1, 1 },
				new String[] { caesium ? "CESIUM_ITEM" : "RUBIDIUM_ITEM", "MOLTEN_CALCIUM_CHLORIDE", "CALCIUM_ITEM" },
				new long[] { metal, feed + calcium - metal, mass("CALCIUM_ITEM", 1) - calcium }, 2000, 100_000L, 3_000_000L, 800, false);
	}

	/** Hydrochloric acid leaches a third of the ore into solution; the rest stays as gangue. */
	public static ProcessRecipe polluciteLeaching() {
		long ore = mass("POLLUCITE_ITEM", 1), leached = ratio(ore, "1", "3");
		return bill("pollucite_leaching", new String[] { "HCL" }, new int[] { 2 }, new String[] { "POLLUCITE_ITEM" }, new int[] { 1 },
				new String[] { "POLLUCITE_SOLUTION", "GANGUE_ITEM" }, new long[] { leached + mass("HCL", 2), ore - leached },
				1200, 60_000L, 1_000_000L, 90, false);
	}

	/** The leach liquor splits into a caesium-rich and a rubidium-rich half. */
	public static ProcessRecipe polluciteSeparation() {
		long feed = mass("POLLUCITE_SOLUTION", 2);
		return bill("pollucite_separation", new String[] { "POLLUCITE_SOLUTION" }, new int[] { 2 }, new String[0], new int[0],
				new String[] { "POLLUCITE_SOLUTION_HEAVY", "POLLUCITE_SOLUTION_LIGHT" }, PetroleumProcesses.split(feed, new double[] { .5, .5 }),
				1200, 60_000L, 0L, 20, true);
	}

	/** Caesium chloride crystallises out of a fifth of the heavy liquor; the water returns. */
	public static ProcessRecipe polluciteHeavyRecovery() {
		long feed = mass("POLLUCITE_SOLUTION_HEAVY", 1), salt = ratio(feed, ".2", "1");
		return bill("pollucite_heavy_recovery", new String[] { "POLLUCITE_SOLUTION_HEAVY" }, new int[] { 1 }, new String[0], new int[0],
				new String[] { "CESIUM_SALT_ITEM", "FRESH_WATER" }, new long[] { salt, feed - salt }, 1200, 60_000L, 1_200_000L, 120, true);
	}

	/** Rubidium chloride and common salt crystallise out of the light liquor; the water returns. */
	public static ProcessRecipe polluciteLightRecovery() {
		long feed = mass("POLLUCITE_SOLUTION_LIGHT", 1), rubidium = ratio(feed, ".1", "1"), salt = ratio(feed, ".1", "1");
		return bill("pollucite_light_recovery", new String[] { "POLLUCITE_SOLUTION_LIGHT" }, new int[] { 1 }, new String[0], new int[0],
				new String[] { "RUBIDIUM_SALT_ITEM", "SALT_ITEM", "FRESH_WATER" }, new long[] { rubidium, salt, feed - rubidium - salt },
				1200, 60_000L, 1_200_000L, 120, true);
	}

	/** Li2O + H2SO4 -> Li2SO4 + H2O from the ore's 4 % lithia; the acid's water returns. */
	public static ProcessRecipe lepidolite() {
		long ore = mass("LEPIDOLITE_ITEM", 1), lithia = ratio(ore, ".04", "1"), sulfate = ratio(lithia, "109.94", "29.881");
		long acid = mass("SULFURIC_ACID", 2);
		return bill("lepidolite_leaching", new String[] { "SULFURIC_ACID" }, new int[] { 2 }, new String[] { "LEPIDOLITE_ITEM" }, new int[] { 1 },
				new String[] { "LITHIUM_SULFATE_ITEM", "GANGUE_ITEM", "FRESH_WATER" }, new long[] { sulfate, ore - lithia, acid + lithia - sulfate },
				1200, 60_000L, 2_000_000L, 250, false);
	}

	/** Li2SO4 + Na2CO3 -> Li2CO3 + Na2SO4 with a 20 % soda solution; the unused solution returns. */
	public static ProcessRecipe lithiumCarbonate() {
		long sulfate = mass("LITHIUM_SULFATE_ITEM", 1), soda = ratio(sulfate, "105.98844", "109.94"), solution = ratio(soda, "1", ".20");
		long carbonate = ratio(sulfate, "73.891", "109.94");
		int q = units("SODIUM_CARBONATE", solution);
		return bill("lithium_carbonate", new String[] { "SODIUM_CARBONATE" }, new int[] { q }, new String[] { "LITHIUM_SULFATE_ITEM" }, new int[] { 1 },
				new String[] { "LITHIUM_CARBONATE_ITEM", "SODIUM_SULFATE_ITEM", "SODIUM_CARBONATE", "FRESH_WATER" },
				new long[] { carbonate, sulfate + soda - carbonate, mass("SODIUM_CARBONATE", q) - solution, solution - soda },
				1200, 60_000L, 400_000L, 90, false);
	}

	/** Li2CO3 + 2 HCl -> 2 LiCl + H2O + CO2 with 30 % acid; the unused acid returns. */
	public static ProcessRecipe lithiumChloride() {
		long carbonate = mass("LITHIUM_CARBONATE_ITEM", 1), acid = ratio(carbonate, "72.92188", "73.891"), solution = ratio(acid, "1", ".30");
		long chloride = ratio(carbonate, "84.788", "73.891"), co2 = ratio(carbonate, "44.0095", "73.891");
		int q = units("HCL", solution);
		return bill("lithium_chloride", new String[] { "HCL" }, new int[] { q }, new String[] { "LITHIUM_CARBONATE_ITEM" }, new int[] { 1 },
				new String[] { "LITHIUM_CHLORIDE_ITEM", "CARBONDIOXIDE", "FRESH_WATER", "HCL" },
				new long[] { chloride, co2, carbonate + solution - chloride - co2, mass("HCL", q) - solution }, 1200, 60_000L, 300_000L, 80, false);
	}

	/** Os + 2 O2 -> OsO4 from the half of osmiridium that is osmium; the iridium stays behind. */
	public static ProcessRecipe osmiumOxidation() {
		long ore = mass("OSMIRIDIUM_ITEM", 1), osmium = ratio(ore, ".5", "1"), oxygen = ratio(osmium, "63.9976", "190.23");
		int q = units("OXYGEN_GAS", oxygen);
		return bill("osmium_oxidation", new String[] { "OXYGEN_GAS" }, new int[] { q }, new String[] { "OSMIRIDIUM_ITEM" }, new int[] { 1 },
				new String[] { "OSMIUM_TETROXIDE_ITEM", "IRIDIUM_RESIDUE_ITEM", "OXYGEN_GAS" },
				new long[] { osmium + oxygen, ore - osmium, mass("OXYGEN_GAS", q) - oxygen }, 2000, 100_000L, 2_000_000L, 800, false);
	}

	/** OsO4 + 4 H2 -> Os + 4 H2O; the unused hydrogen returns. */
	public static ProcessRecipe osmiumReduction() {
		long oxide = mass("OSMIUM_TETROXIDE_ITEM", 1), osmium = ratio(oxide, "190.23", "254.2276"), hydrogen = ratio(oxide, "8.06352", "254.2276");
		int q = units("HYDROGEN_GAS", hydrogen);
		return bill("osmium_reduction", new String[] { "HYDROGEN_GAS" }, new int[] { q }, new String[] { "OSMIUM_TETROXIDE_ITEM" }, new int[] { 1 },
				new String[] { "OSMIUM_ITEM", "STEAM", "HYDROGEN_GAS" },
				new long[] { osmium, oxide + hydrogen - osmium, mass("HYDROGEN_GAS", q) - hydrogen }, 2000, 100_000L, 1_000_000L, 500, false);
	}

	/** Hydrochloric acid dissolves the fifth of the residue that is rhodium; iridium sponge remains. */
	public static ProcessRecipe rhodiumExtraction() {
		long residue = mass("IRIDIUM_RESIDUE_ITEM", 1), rhodium = ratio(residue, ".2", "1");
		return bill("rhodium_extraction", new String[] { "HCL" }, new int[] { 2 }, new String[] { "IRIDIUM_RESIDUE_ITEM" }, new int[] { 1 },
				new String[] { "RHODIUM_SOLUTION", "IRIDIUM_SPONGE_ITEM" }, new long[] { rhodium + mass("HCL", 2), residue - rhodium },
				2000, 100_000L, 1_000_000L, 110, false);
	}

	/** Ir + O2 -> IrO2; the unused oxygen returns. */
	public static ProcessRecipe iridiumOxidation() {
		long sponge = mass("IRIDIUM_SPONGE_ITEM", 1), oxygen = ratio(sponge, "31.9988", "192.217");
		int q = units("OXYGEN_GAS", oxygen);
		return bill("iridium_oxidation", new String[] { "OXYGEN_GAS" }, new int[] { q }, new String[] { "IRIDIUM_SPONGE_ITEM" }, new int[] { 1 },
				new String[] { "IRIDIUM_OXIDE_ITEM", "OXYGEN_GAS" }, new long[] { sponge + oxygen, mass("OXYGEN_GAS", q) - oxygen },
				2000, 100_000L, 2_000_000L, 900, false);
	}

	/** IrO2 + 6 HCl -> H2IrCl6 + 2 H2O in 30 % acid; the solution keeps oxide and acid, the surplus acid returns. */
	public static ProcessRecipe iridiumChlorination() {
		long oxide = mass("IRIDIUM_OXIDE_ITEM", 1), acid = ratio(oxide, "218.7656", "224.2158"), solution = ratio(acid, "1", ".30");
		int q = units("HCL", solution);
		return bill("iridium_chlorination", new String[] { "HCL" }, new int[] { q }, new String[] { "IRIDIUM_OXIDE_ITEM" }, new int[] { 1 },
				new String[] { "IRIDIUM_SOLUTION", "HCL" }, new long[] { oxide + solution, mass("HCL", q) - solution },
				2000, 100_000L, 1_000_000L, 110, false);
	}
}
