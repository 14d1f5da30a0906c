package com.selnera.tileentity.machine;

import com.selnera.tileentity.TileEntityLoadedBase;

/** The small steam turbine, rated for steam up to hot steam. */
public class TileEntityMachineTurbine extends TileEntityLoadedBase {

	/** Most steam it takes per tick, counted in units of ordinary steam. */
	public static int maxSteamPerTick = 100;

	public long getSteamFlowMassPerTick() {
		return 11_000L;
	}

	public int getExpansionEfficiencyPpm() {
		return 700_000;
	}

	public long getRatedOutputWatts() {
		return 100_000L;
	}
}
