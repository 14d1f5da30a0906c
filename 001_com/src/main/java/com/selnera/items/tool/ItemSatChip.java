package com.selnera.items.tool;

import com.selnera.items.ISatChip;

import net.minecraft.item.Item;

/** A hand-held satellite link, tuned to one satellite's frequency. */
public class ItemSatChip extends Item implements ISatChip {

	public ItemSatChip() {
		this.func_77625_d(1);
	}
}
