/*
 * Gives the derrick 500 L oil and 100 to 500 L gas per extraction, using no solution.
 */
package com.selnera.tileentity.machine.oil;

/** The derrick. */
public class TileEntityMachineOilWell extends TileEntityOilDrillBase {

	private static final ExtractionProfile PROFILE = new ExtractionProfile(500, 100, 500, 0, 50, 0.05D);

	@Override public ExtractionProfile getExtractionProfile() { return PROFILE; }
	@Override public long getPowerReq() { return 100L; }
}
