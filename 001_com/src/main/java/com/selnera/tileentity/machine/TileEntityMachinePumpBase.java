package com.selnera.tileentity.machine;

import com.selnera.tileentity.TileEntityLoadedBase;

/** Groundwater pumps, steam-driven and electric. */
public abstract class TileEntityMachinePumpBase extends TileEntityLoadedBase {

	/** Nameplate flows of the two pumps. */
	public static int steamLitersPerMinute = 30, electricLitersPerMinute = 600;
	/** Fluids other than water come up this many times slower. */
	public static int nonWaterDebuff = 10;
	/** A pump only finds groundwater at or below this height. */
	public static int groundHeight = 70;
}
