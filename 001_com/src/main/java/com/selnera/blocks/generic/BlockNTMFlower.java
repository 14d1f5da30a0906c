package com.selnera.blocks.generic;

import net.minecraft.block.material.Material;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

/** A flower: a small plant without collision. */
public class BlockNTMFlower extends BlockGeneric {

	public BlockNTMFlower() {
		super(Material.field_151585_k);
	}

	@Override public boolean func_149662_c() { return false; }
	@Override public boolean func_149686_d() { return false; }
	@Override public AxisAlignedBB func_149668_a(World world, int x, int y, int z) { return null; }
}
