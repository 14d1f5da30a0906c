package com.selnera.blocks.generic;

import net.minecraft.block.material.Material;

/** An ore block in the ground: natural terrain that drops itself when mined. */
public class BlockOre extends BlockGeneric {

	public BlockOre(Material material) {
		super(material);
	}
}
