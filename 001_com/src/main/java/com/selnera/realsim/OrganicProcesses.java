/*
 * Builds the organic and fuel bill table on each call: it calls each listed ChemicalFuelProcesses
 * factory and keys the results by consecutive ids from 1400.
 */
package com.selnera.realsim;

import java.util.LinkedHashMap;
import java.util.Map;

/** The chemical plant's fuel and organic bills. */
public final class OrganicProcesses {
	private OrganicProcesses() { }

	/** Numbered from 1400 in the order listed. */
	public static Map<Integer, ProcessRecipe> defaults() {
		Map<Integer, ProcessRecipe> map = new LinkedHashMap<Integer, ProcessRecipe>();
		// Starting at 1400 keeps these ids clear of the ancillary table's ids, which end at 1314.
		int id = 1400;
		// The position fixes the id. For example, methanol is 1400, the two oilExtraction variants
		// are 1409 and 1410, and reactorFraction, the sixteenth, is 1415.
		for(ProcessRecipe bill : new ProcessRecipe[] { ChemicalFuelProcesses.methanol(), ChemicalFuelProcesses.syntheticGasoline(),
				ChemicalFuelProcesses.coalLiquid("COALOIL"), ChemicalFuelProcesses.gasification(), ChemicalFuelProcesses.methaneReforming(),
				ChemicalFuelProcesses.gasRecovery(), ChemicalFuelProcesses.sweetening(), ChemicalFuelProcesses.digestion(),
				ChemicalFuelProcesses.fermentation(), ChemicalFuelProcesses.oilExtraction(true), ChemicalFuelProcesses.oilExtraction(false),
				ChemicalFuelProcesses.woodPyrolysis(), ChemicalFuelProcesses.additive(), ChemicalFuelProcesses.oilSand(),
				ChemicalFuelProcesses.reclaimed(), ChemicalFuelProcesses.reactorFraction() })
			map.put(id++, bill);
		return map;
	}
}
