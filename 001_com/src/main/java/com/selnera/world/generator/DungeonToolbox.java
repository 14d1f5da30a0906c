package com.selnera.world.generator;

import net.minecraft.block.Block;
import net.minecraft.world.World;

public final class DungeonToolbox {

	private DungeonToolbox() {
	}

	/** Fills the solid box of the given size whose lowest corner is x, y, z with the block. */
	public static void generateBox(World world, int x, int y, int z, int sizeX, int sizeY, int sizeZ, Block block) {
		for (int i = x; i < x + sizeX; i++) {
			for (int j = y; j < y + sizeY; j++) {
				for (int k = z; k < z + sizeZ; k++) {
					world.func_147465_d(i, j, k, block, 0, 2);
				}
			}
		}
	}
}
