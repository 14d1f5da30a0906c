package com.selnera.blocks;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

/** A plain full block of the given material, for the mod's building and decoration blocks. */
public class BlockBase extends Block {

	public BlockBase(Material material) {
		super(material);
	}
}
