/*
 * Keeps the crop's growth stage in its block metadata. Neighbour changes and the random tick both
 * run one support check, which drops and clears the block when there is no farmland below; the
 * tick runs that check first and only then advances at most one stage.
 */
package com.selnera.blocks;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBush;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

/**
 * A crop on farmland: grows one stage (metadata 0 to 7) at a time on random ticks while lit, and
 * breaks off, dropping itself, once the farmland below is gone.
 */
public class BlockCrop extends BlockBush {

	public static final int MATURE = 7;

	public BlockCrop() {
		super(Material.field_151585_k);
		func_149675_a(true);
		func_149711_c(0.0F);
		func_149676_a(0.0F, 0.0F, 0.0F, 1.0F, 0.25F, 1.0F);
	}

	@Override public boolean func_149662_c() { return false; }
	@Override public boolean func_149686_d() { return false; }
	@Override public AxisAlignedBB func_149668_a(World world, int x, int y, int z) { return null; }

	@Override
	public boolean func_149718_j(World world, int x, int y, int z) {
		return world.func_147439_a(x, y - 1, z) == Blocks.field_150458_ak;
	}

	@Override
	public boolean func_149742_c(World world, int x, int y, int z) {
		return super.func_149742_c(world, x, y, z) && func_149718_j(world, x, y, z);
	}

	@Override
	public void func_149695_a(World world, int x, int y, int z, Block neighbor) {
		breakIfUnsupported(world, x, y, z);
	}

	@Override
	public void func_149674_a(World world, int x, int y, int z, Random rand) {
		if(breakIfUnsupported(world, x, y, z)) return;
		int meta = world.func_72805_g(x, y, z);
		// Growth needs light of at least 9 at the block above and a one-in-five roll, so from
		// stage 0 the seven steps to MATURE take about 35 such ticks on average.
		if(meta < MATURE && world.func_72957_l(x, y + 1, z) >= 9 && rand.nextInt(5) == 0) world.func_72921_c(x, y, z, meta + 1, 2);
	}

	/**
	 * Returns true once it has dropped the crop and cleared the block, so the random tick stops
	 * before trying to grow it.
	 */
	private boolean breakIfUnsupported(World world, int x, int y, int z) {
		if(func_149718_j(world, x, y, z)) return false;
		func_149697_b(world, x, y, z, world.func_72805_g(x, y, z), 0);
		world.func_147468_f(x, y, z);
		return true;
	}
}
