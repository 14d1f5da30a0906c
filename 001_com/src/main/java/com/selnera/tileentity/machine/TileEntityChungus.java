package com.selnera.tileentity.machine;

import com.selnera.tileentity.TileEntityLoadedBase;

/** The giant steam turbine, rated for steam up to ultrahot steam. */
public class TileEntityChungus extends TileEntityLoadedBase {

	public long getSteamFlowMassPerTick() {
		return 5_010_000L;
	}

	public int getExpansionEfficiencyPpm() {
		return 850_000;
	}

	public long getRatedOutputWatts() {
		return 100_000_000L;
	}
}
