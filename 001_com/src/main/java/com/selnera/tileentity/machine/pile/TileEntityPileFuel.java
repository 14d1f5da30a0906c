package com.selnera.tileentity.machine.pile;

import com.selnera.tileentity.TileEntityLoadedBase;

/** A graphite pile fuel block, which turns into plutonium once enough neutrons passed through it. */
public class TileEntityPileFuel extends TileEntityLoadedBase {

	/** Neutrons needed to finish the transmutation. */
	public static final int maxProgress = 50_000;
}
