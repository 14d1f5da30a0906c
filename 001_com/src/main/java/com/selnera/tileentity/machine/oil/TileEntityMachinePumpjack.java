package com.selnera.tileentity.machine.oil;

/** The pumpjack: slower and cheaper to run than the derrick, but gentler on the deposit. */
public class TileEntityMachinePumpjack extends TileEntityOilDrillBase {

	private static final ExtractionProfile PROFILE = new ExtractionProfile(750, 50, 200, 0, 20, 0.025D);

	@Override public ExtractionProfile getExtractionProfile() { return PROFILE; }
	@Override public long getPowerReq() { return 250L; }
}
