package com.selnera.tileentity.machine;

/** A large cooling tower. */
public class TileEntityTowerLarge extends TileEntityCondenser {

	public TileEntityTowerLarge() {
		super(40_000_000L, 0L);
	}
}
