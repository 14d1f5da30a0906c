package com.selnera.tileentity.machine;

import com.selnera.tileentity.TileEntityLoadedBase;

/** A steam engine: expands ordinary steam for 25 kW. */
public class TileEntitySteamEngine extends TileEntityLoadedBase {

	/** Steam taken per tick at full load, in mass units (a million per kilogram). */
	public long getSteamFlowMassPerTick() {
		return 7_600L;
	}

	/** Share of the steam's expansion work it turns into electricity, in ppm. */
	public int getExpansionEfficiencyPpm() {
		return 600_000;
	}
}
