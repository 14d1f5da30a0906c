package com.selnera.blocks.generic;

import net.minecraft.block.material.Material;

/** Leaves withered by a blast. */
public class WasteLeaves extends BlockGeneric {

	public WasteLeaves() {
		super(Material.field_151584_j);
	}
}
