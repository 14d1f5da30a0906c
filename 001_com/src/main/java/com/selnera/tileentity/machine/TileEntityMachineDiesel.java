package com.selnera.tileentity.machine;

import com.selnera.tileentity.TileEntityLoadedBase;

/** The diesel generator. */
public class TileEntityMachineDiesel extends TileEntityLoadedBase {

	/** Electrical output at full load. */
	public static long ratedPowerWatts = 50_000L;
}
