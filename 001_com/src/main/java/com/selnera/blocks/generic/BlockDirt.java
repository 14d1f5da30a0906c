/*
 * A plain block with ground material (field_151578_c) and nothing else.
 */
package com.selnera.blocks.generic;

import net.minecraft.block.material.Material;

/** A soil block. */
public class BlockDirt extends BlockGeneric {

	public BlockDirt() {
		super(Material.field_151578_c);
	}
}
