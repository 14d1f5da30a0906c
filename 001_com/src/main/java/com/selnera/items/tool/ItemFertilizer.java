package com.selnera.items.tool;

import net.minecraft.block.Block;
import net.minecraft.block.IGrowable;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** Fertilizer: grows the plant it is used on, as bone meal does. */
public class ItemFertilizer extends Item {

	@Override
	public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
		if(!fertilize(world, x, y, z, player, false)) return false;
		if(!world.field_72995_K) {
			world.func_72926_e(2005, x, y, z, 0);
			if(!player.field_71075_bZ.field_75098_d) stack.field_77994_a--;
		}
		return true;
	}

	/**
	 * Grows the plant at the block if it can still grow, and tells whether it could. Unless forced, the plant's own
	 * bone meal chance decides whether this application takes.
	 */
	public static boolean fertilize(World world, int x, int y, int z, EntityPlayer player, boolean force) {
		Block block = world.func_147439_a(x, y, z);
		if(!(block instanceof IGrowable) || !((IGrowable) block).func_149851_a(world, x, y, z, world.field_72995_K)) return false;
		IGrowable plant = (IGrowable) block;
		if(!world.field_72995_K && (force || plant.func_149852_a(world, world.field_73012_v, x, y, z))) plant.func_149853_b(world, world.field_73012_v, x, y, z);
		return true;
	}
}
