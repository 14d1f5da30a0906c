package com.selnera.realsim;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

/** Item-keyed substances and the bills of specialist plants: steelmaking and metal consolidation. */
public final class SpecialistProcesses {
	private SpecialistProcesses() { }

	/** The identity of an item substance: "item:" and the item's name, e.g. "item:circuit@0". */
	public static String key(String id) { return "item:" + id; }

	/** Registers a solid item substance of the given mass in kg per item, without heating value. */
	public static void solid(String id, String kilograms) {
		long mass = new BigDecimal(kilograms).multiply(BigDecimal.valueOf(PhysicalState.MASS_UNITS_PER_KG)).setScale(0, RoundingMode.DOWN).longValueExact();
		PhysicalRegistry.adopt(key(id), new PhysicalState(id, PhysicalState.Phase.SOLID, PhysicalState.Basis.MATERIAL_ITEM, mass, BigDecimal.ZERO, kilograms + " kg item parcel", null));
	}

	/** A bill whose outputs and product masses come from the map, in its order; fluid feeds at pressure 0. */
	public static ProcessRecipe bill(String id, String[] fluids, int[] fluidQuantities, String[] solids, int[] solidCounts, Map<String, Long> out,
			int ticks, long work, long heat, int temperature) {
		String[] outputs = out.keySet().toArray(new String[0]);
		long[] mass = new long[outputs.length];
		for(int i = 0; i < outputs.length; i++) mass[i] = out.get(outputs[i]);
		return new ProcessRecipe(id, fluids, fluidQuantities, new int[fluids.length], solids, solidCounts, outputs, mass, ticks, work, heat, temperature, false);
	}

	/** Vanadium powder sintered under argon into one ingot; the argon is purged. */
	public static ProcessRecipe vanadiumConsolidation() {
		Map<String, Long> out = new LinkedHashMap<String, Long>();
		out.put("VANADIUM_ITEM", ChemistryProcesses.mass("VANADIUM_POWDER_ITEM", 1));
		out.put("VENT_ARGON", ChemistryProcesses.mass("ARGON", 20));
		return bill("chem:vanadium_consolidation", new String[] { "ARGON" }, new int[] { 20 }, new String[] { "VANADIUM_POWDER_ITEM" }, new int[] { 1 },
				out, 1200, 600_000L, 2_000_000L, 1700);
	}

	/** The steelmaking route from ore powder to reduced iron, and vanadium consolidation. */
	public static Map<Integer, ProcessRecipe> defaults() {
		Map<Integer, ProcessRecipe> map = new LinkedHashMap<Integer, ProcessRecipe>();
		map.put(1500, SteelmakingProcesses.concentrate());
		map.put(1501, SteelmakingProcesses.pelletize());
		map.put(1502, SteelmakingProcesses.harden());
		map.put(1503, SteelmakingProcesses.reduce());
		map.put(1086, vanadiumConsolidation());
		return map;
	}
}
