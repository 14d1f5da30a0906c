package com.selnera.blocks.generic;

import net.minecraft.block.material.Material;

/** A flower: a small plant. */
public class BlockNTMFlower extends BlockGeneric {

	public BlockNTMFlower() {
		super(Material.field_151585_k);
	}
}
