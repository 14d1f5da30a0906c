package com.selnera.tileentity.machine;

/** A fan-forced condenser: rejects far more heat, paying for its fans with electricity. */
public class TileEntityCondenserPowered extends TileEntityCondenser {

	public TileEntityCondenserPowered() {
		super(40_000_000L, 400_000L);
	}
}
