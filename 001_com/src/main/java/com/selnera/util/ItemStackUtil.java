/*
 * Empties the inventory of the tile at a position by dropping each of its stacks as a scattered
 * item entity.
 */
package com.selnera.util;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public final class ItemStackUtil {

	private ItemStackUtil() {
	}

	/** Drops every stack of the inventory at the position into the world, emptying its slots. */
	public static void spillItems(World world, int x, int y, int z, Block block, Random rand) {
		TileEntity tile = world.func_147438_o(x, y, z);
		// Positions without a tile, or with a tile that has no inventory, are left alone.
		if (!(tile instanceof IInventory)) return;
		IInventory inventory = (IInventory) tile;
		for (int i = 0; i < inventory.func_70302_i_(); i++) {
			ItemStack stack = inventory.func_70301_a(i);
			if (stack == null) continue;
			// The slot is cleared before the stack object is handed to the entity, so the stack
			// cannot stay in the block and also lie on the ground.
			inventory.func_70299_a(i, null);
			// Each coordinate lands between 0.1 and 0.9 inside the block.
			EntityItem item = new EntityItem(world, x + 0.1D + rand.nextFloat() * 0.8D, y + 0.1D + rand.nextFloat() * 0.8D,
					z + 0.1D + rand.nextFloat() * 0.8D, stack);
			item.field_70159_w = rand.nextGaussian() * 0.05D;
			// Upward motion gets an extra 0.2 so items pop up, plus Gaussian spread like the other
			// axes.
			item.field_70181_x = rand.nextGaussian() * 0.05D + 0.2D;
			item.field_70179_y = rand.nextGaussian() * 0.05D;
			world.func_72838_d(item);
		}
	}
}
