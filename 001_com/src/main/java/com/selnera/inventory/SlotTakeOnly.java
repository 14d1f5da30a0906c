package com.selnera.inventory;

import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/** An output slot: items can be taken out but never put in. */
public class SlotTakeOnly extends Slot {

	public SlotTakeOnly(IInventory inventory, int index, int x, int y) {
		super(inventory, index, x, y);
	}

	@Override
	public boolean func_75214_a(ItemStack stack) {
		return false;
	}
}
