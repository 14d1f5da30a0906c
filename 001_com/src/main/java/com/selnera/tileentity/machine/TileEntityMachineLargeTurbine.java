package com.selnera.tileentity.machine;

import com.selnera.tileentity.TileEntityLoadedBase;

/** The large steam turbine, rated for steam up to superhot steam. */
public class TileEntityMachineLargeTurbine extends TileEntityLoadedBase {

	public long getSteamFlowMassPerTick() {
		return 67_200L;
	}

	public int getExpansionEfficiencyPpm() {
		return 800_000;
	}

	public long getRatedOutputWatts() {
		return 1_000_000L;
	}
}
