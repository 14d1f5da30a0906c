package com.selnera.blocks.generic;

import net.minecraft.block.material.Material;

/** Ground left scorched by a blast. */
public class WasteEarth extends BlockGeneric {

	public WasteEarth() {
		super(Material.field_151577_b);
	}
}
