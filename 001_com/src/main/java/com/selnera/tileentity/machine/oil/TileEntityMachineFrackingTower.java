package com.selnera.tileentity.machine.oil;

/** The fracking tower: forces fracking solution into the rock for large yields. */
public class TileEntityMachineFrackingTower extends TileEntityOilDrillBase {

	private static final ExtractionProfile PROFILE = new ExtractionProfile(1000, 200, 1000, 10, 20, 0.1D);

	@Override public ExtractionProfile getExtractionProfile() { return PROFILE; }
	@Override public long getPowerReq() { return 5_000L; }
}
