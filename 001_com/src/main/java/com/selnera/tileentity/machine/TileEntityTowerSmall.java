package com.selnera.tileentity.machine;

/** A small cooling tower. */
public class TileEntityTowerSmall extends TileEntityCondenser {

	public TileEntityTowerSmall() {
		super(10_000_000L, 0L);
	}
}
