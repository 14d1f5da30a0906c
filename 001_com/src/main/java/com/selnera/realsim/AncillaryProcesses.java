/*
 * Builds the ancillary bill table on each call: it calls each listed ChemistryProcesses factory
 * once and keys the results by consecutive ids from 1300.
 */
package com.selnera.realsim;

import java.util.LinkedHashMap;
import java.util.Map;

/** The chemical plant's ancillary bills: melting, metering, blending and small preparations. */
public final class AncillaryProcesses {
	private AncillaryProcesses() { }

	/** Numbered from 1300 in the order listed. */
	public static Map<Integer, ProcessRecipe> defaults() {
		// LinkedHashMap keeps insertion order, so iterating the map walks the ids in ascending
		// order.
		Map<Integer, ProcessRecipe> map = new LinkedHashMap<Integer, ProcessRecipe>();
		int id = 1300;
		// The array position fixes the id. For example, meltLye gets 1300 and phosgene, the
		// fifteenth, gets 1314. Reordering or inserting an entry shifts every later id.
		for(ProcessRecipe bill : new ProcessRecipe[] { ChemistryProcesses.meltLye(), ChemistryProcesses.potashLyeMelting(),
				ChemistryProcesses.frackingSlurry(), ChemistryProcesses.additiveDoses(), ChemistryProcesses.oxyhydrogen(),
				ChemistryProcesses.ionGel(), ChemistryProcesses.coffee(), ChemistryProcesses.tea(), ChemistryProcesses.colloid(),
				ChemistryProcesses.chlorocalciteSolution(), ChemistryProcesses.chlorocalciteConditioning(), ChemistryProcesses.brine(),
				ChemistryProcesses.chloralkali(false), ChemistryProcesses.fluorideElectrolysis(), ChemistryProcesses.phosgene() })
			map.put(id++, bill);
		return map;
	}
}
