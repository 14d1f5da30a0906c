package com.selnera.tileentity.machine;

import com.selnera.blocks.ModBlocks;
import com.selnera.tileentity.TileEntityLoadedBase;

import net.minecraft.block.Block;

/** A Stirling engine: turns heat from below into electricity; the steel one is ten times as large. */
public class TileEntityStirling extends TileEntityLoadedBase {

	private final boolean steel;

	public TileEntityStirling(Block block) {
		steel = block == ModBlocks.machine_stirling_steel;
	}

	public long getRatedHeatInputWatts() {
		return steel ? 1_000_000L : 100_000L;
	}

	public long getRatedOutputWatts() {
		return steel ? 250_000L : 25_000L;
	}

	public int getConfiguredEfficiencyPpm() {
		return 250_000;
	}

	/** Every engine the mod places runs on real heat; none is a creative one. */
	public boolean isCreative() {
		return false;
	}
}
