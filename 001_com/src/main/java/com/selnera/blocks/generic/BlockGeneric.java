package com.selnera.blocks.generic;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

/** A plain block of the given material whose look and settings are set by whoever builds it. */
public class BlockGeneric extends Block {

	public BlockGeneric(Material material) {
		super(material);
	}
}
