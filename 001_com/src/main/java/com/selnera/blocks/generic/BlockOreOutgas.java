package com.selnera.blocks.generic;

import net.minecraft.block.material.Material;

/** An ore that gives off gas. */
public class BlockOreOutgas extends BlockOutgas {

	public BlockOreOutgas(Material material) {
		super(material);
	}
}
