package com.selnera.realsim;

import static com.selnera.realsim.ChemistryProcesses.mass;
import static com.selnera.realsim.ChemistryProcesses.ratio;
import static com.selnera.realsim.MineralChemicalProcesses.bill;
import static com.selnera.realsim.MineralChemicalProcesses.units;

/**
 * Fuel-cycle and reactive-metal bills: ore leaching, fluorination, rare earths, waste treatment and
 * the chloride route to titanium (flag true) or zirconium (false). One output of each bill takes
 * the remainder, so the outputs always equal the feed.
 */
public final class NuclearChemicalProcesses {
	private NuclearChemicalProcesses() { }

	/** Sulfuric acid leaches the tenth of the ore that is uranium oxide; the spent acid leaves as raffinate. */
	public static ProcessRecipe yellowcake() {
		long ore = mass("URANIUM_ORE_ITEM", 1), cake = ratio(ore, ".1", "1");
		return bill("yellowcake", new String[] { "SULFURIC_ACID" }, new int[] { 1 }, new String[] { "URANIUM_ORE_ITEM" }, new int[] { 1 },
				new String[] { "YELLOWCAKE_ITEM", "GANGUE_ITEM", "RAFFINATE" }, new long[] { cake, ore - cake, mass("SULFURIC_ACID", 1) },
				1200, 60_000L, 1_000_000L, 80, false);
	}

	/** U3O8 + 9 F2 -> 3 UF6 + 4 O2; the unused fluorine returns. */
	public static ProcessRecipe uraniumFluorination() {
		long cake = mass("YELLOWCAKE_ITEM", 1), fluorine = ratio(cake, "341.9712", "842.078"), hexafluoride = ratio(cake, "1056.0564", "842.078");
		int q = units("FLUORINE", fluorine);
		return bill("uranium_fluorination", new String[] { "FLUORINE" }, new int[] { q }, new String[] { "YELLOWCAKE_ITEM" }, new int[] { 1 },
				new String[] { "UF6", "OXYGEN_GAS", "FLUORINE" }, new long[] { hexafluoride, cake + fluorine - hexafluoride, mass("FLUORINE", q) - fluorine },
				2000, 200_000L, 1_000_000L, 350, false);
	}

	/** PuO2 + 3 F2 -> PuF6 + O2; the unused fluorine returns. */
	public static ProcessRecipe plutoniumFluorination() {
		long oxide = mass("PLUTONIUM_OXIDE_ITEM", 1), fluorine = ratio(oxide, "113.9904", "276.0628"), hexafluoride = ratio(oxide, "358.0532", "276.0628");
		int q = units("FLUORINE", fluorine);
		return bill("plutonium_fluorination", new String[] { "FLUORINE" }, new int[] { q }, new String[] { "PLUTONIUM_OXIDE_ITEM" }, new int[] { 1 },
				new String[] { "PUF6", "OXYGEN_GAS", "FLUORINE" }, new long[] { hexafluoride, oxide + fluorine - hexafluoride, mass("FLUORINE", q) - fluorine },
				2000, 200_000L, 1_000_000L, 350, false);
	}

	/** Acid leaching keeps the rare-earth third of the ore as concentrate; the acid leaves as raffinate. */
	public static ProcessRecipe rareEarthRecovery() {
		long ore = mass("RARE_EARTH_ORE_ITEM", 1), concentrate = ratio(ore, "1", "3");
		return bill("rare_earth_recovery", new String[] { "HCL" }, new int[] { 2 }, new String[] { "RARE_EARTH_ORE_ITEM" }, new int[] { 1 },
				new String[] { "RARE_EARTH_CONCENTRATE_ITEM", "GANGUE_ITEM", "RAFFINATE" }, new long[] { concentrate, ore - concentrate, mass("HCL", 2) },
				1200, 60_000L, 1_000_000L, 90, false);
	}

	/** Solvent extraction of the light (70 %) or heavy (30 %) rare earths; the solvent returns. */
	public static ProcessRecipe rareEarthExtraction(boolean light) {
		long feed = mass("RARE_EARTH_CONCENTRATE_ITEM", 1), product = ratio(feed, light ? ".7" : ".3", "1");
		return bill("rare_earth_extraction_" + (light ? "light" : "heavy"), new String[] { "SOLVENT" }, new int[] { 1 },
				new String[] { "RARE_EARTH_CONCENTRATE_ITEM" }, new int[] { 1 },
				new String[] { light ? "LIGHT_RARE_EARTH_ITEM" : "HEAVY_RARE_EARTH_ITEM", "RARE_EARTH_RESIDUE_ITEM", "SOLVENT" },
				new long[] { product, feed - product, mass("SOLVENT", 1) }, 1200, 60_000L, 0L, 20, true);
	}

	/** Lye binds the tenth of liquid (or gaseous) waste that is active into a solid; the water returns. */
	public static ProcessRecipe wasteNeutralization(boolean gas) {
		String waste = gas ? "WASTEGAS" : "WASTEFLUID";
		long feed = mass(waste, gas ? 100 : 1), active = ratio(feed, ".1", "1"), lye = mass("SODIUM_HYDROXIDE", 1);
		return bill("waste_neutralization_" + (gas ? "gas" : "fluid"), new String[] { waste, "SODIUM_HYDROXIDE" }, new int[] { gas ? 100 : 1, 1 },
				new String[0], new int[0], new String[] { "NEUTRALIZED_WASTE_ITEM", "FRESH_WATER" }, new long[] { active + lye, feed - active },
				1200, 60_000L, 0L, 20, false);
	}

	/** MO2 + C + 2 Cl2 -> MCl4 + CO2; unused char and chlorine return. */
	public static ProcessRecipe oxideChlorination(boolean titanium) {
		String oxide = titanium ? "TITANIUM_OXIDE_ITEM" : "ZIRCONIUM_OXIDE_ITEM", molar = titanium ? "79.866" : "123.218";
		long feed = mass(oxide, 1), carbon = ratio(feed, "12.0107", molar), chlorine = ratio(feed, "141.812", molar);
		long chloride = ratio(feed, titanium ? "189.678" : "233.03", molar);
		int q = units("CHLORINE", chlorine);
		return bill("oxide_chlorination_" + (titanium ? "titanium" : "zirconium"), new String[] { "CHLORINE" }, new int[] { q },
				new String[] { oxide, "CHAR_ITEM" }, new int[] { 1, 1 },
				new String[] { titanium ? "TITANIUM_TETRACHLORIDE_ITEM" : "ZIRCONIUM_TETRACHLORIDE_ITEM", "CARBONDIOXIDE", "CHAR_ITEM", "CHLORINE" },
				new long[] { chloride, feed + carbon + chlorine - chloride, mass("CHAR_ITEM", 1) - carbon, mass("CHLORINE", q) - chlorine },
				2000, 200_000L, 4_000_000L, 900, false);
	}

	/** MCl4 + 2 Mg -> M + 2 MgCl2; the unused magnesium returns. */
	public static ProcessRecipe chlorideReduction(boolean titanium) {
		String chloride = titanium ? "TITANIUM_TETRACHLORIDE_ITEM" : "ZIRCONIUM_TETRACHLORIDE_ITEM", molar = titanium ? "189.678" : "233.03";
		long feed = mass(chloride, 1), metal = ratio(feed, titanium ? "47.867" : "91.224", molar), magnesium = ratio(feed, "48.61", molar);
		return bill("chloride_reduction_" + (titanium ? "titanium" : "zirconium"), new String[0], new int[0],
				new String[] { chloride, "MAGNESIUM_ITEM" }, new int[] { 1, 1 },
				new String[] { titanium ? "TITANIUM_ITEM" : "ZIRCONIUM_ITEM", "MAGNESIUM_CHLORIDE_ITEM", "MAGNESIUM_ITEM" },
				new long[] { metal, feed + magnesium - metal, mass("MAGNESIUM_ITEM", 1) - magnesium }, 2000, 200_000L, 4_000_000L, 900, false);
	}

	/** Washing the reduction salt recovers its hundredth of metal; the dissolved salt leaves as bittern. */
	public static ProcessRecipe titaniumTraceRecovery(boolean titanium) {
		long salt = mass("MAGNESIUM_CHLORIDE_ITEM", 1), trace = ratio(salt, ".01", "1");
		return bill("trace_recovery_" + (titanium ? "titanium" : "zirconium"), new String[] { "FRESH_WATER" }, new int[] { 2 },
				new String[] { "MAGNESIUM_CHLORIDE_ITEM" }, new int[] { 1 },
				new String[] { titanium ? "TITANIUM_TRACE_ITEM" : "ZIRCONIUM_TRACE_ITEM", "BITTERN" }, new long[] { trace, salt - trace + mass("FRESH_WATER", 2) },
				1200, 60_000L, 0L, 20, true);
	}
}
