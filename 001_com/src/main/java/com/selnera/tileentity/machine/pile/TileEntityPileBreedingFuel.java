package com.selnera.tileentity.machine.pile;

import com.selnera.tileentity.TileEntityLoadedBase;

/** A graphite pile lithium block, which breeds tritium from absorbed neutrons. */
public class TileEntityPileBreedingFuel extends TileEntityLoadedBase {

	/** Neutrons needed to finish the breeding. */
	public static final int maxProgress = 1_000;
}
