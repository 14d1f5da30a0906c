package com.selnera.blocks.generic;

import net.minecraft.block.material.Material;

/** A block that gives off gas into the air around it. */
public class BlockOutgas extends BlockGeneric {

	public BlockOutgas(Material material) {
		super(material);
	}
}
