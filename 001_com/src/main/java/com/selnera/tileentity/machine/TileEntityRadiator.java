package com.selnera.tileentity.machine;

/** A radiator: rejects heat by radiation alone, so it also works in a vacuum. */
public class TileEntityRadiator extends TileEntityCondenser {

	public TileEntityRadiator() {
		super(1_000_000L, 0L);
	}
}
