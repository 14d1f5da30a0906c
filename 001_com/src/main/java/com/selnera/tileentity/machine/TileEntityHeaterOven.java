package com.selnera.tileentity.machine;

import com.selnera.tileentity.TileEntityLoadedBase;

/** A heating oven: fires solid fuel, and takes in heat from a source below to fire less. */
public class TileEntityHeaterOven extends TileEntityLoadedBase {

	/** Share of the heat from below that it passes on, in ppm. */
	public int getIntakeEfficiencyPpm() {
		return 500_000;
	}
}
