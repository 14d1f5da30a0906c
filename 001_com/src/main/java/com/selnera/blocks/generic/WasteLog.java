package com.selnera.blocks.generic;

import net.minecraft.block.material.Material;

/** A log charred by a blast. */
public class WasteLog extends BlockGeneric {

	public WasteLog() {
		super(Material.field_151575_d);
	}
}
