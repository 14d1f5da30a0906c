package com.selnera.util;

import com.selnera.inventory.RecipesCommon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public final class InventoryUtil {

	private InventoryUtil() {
	}

	/**
	 * Puts the stack into the slots, first onto equal stacks, then into empty slots. Returns what
	 * did not fit, or null when all of it did; the given stack is not changed.
	 */
	public static ItemStack tryAddItemToInventory(ItemStack[] slots, ItemStack stack) {
		if (stack == null) return null;
		ItemStack rest = stack.func_77946_l();
		int max = rest.func_77976_d();
		for (ItemStack slot : slots) {
			if (slot != null && slot.func_77985_e() && slot.func_77969_a(rest) && ItemStack.func_77970_a(slot, rest) && slot.field_77994_a < max) {
				int moved = Math.min(max - slot.field_77994_a, rest.field_77994_a);
				slot.field_77994_a += moved;
				rest.field_77994_a -= moved;
				if (rest.field_77994_a <= 0) return null;
			}
		}
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				slots[i] = rest.func_77979_a(Math.min(max, rest.field_77994_a));
				if (rest.field_77994_a <= 0) return null;
			}
		}
		return rest;
	}

	/**
	 * The choices of each ingredient: an item stack is one choice, a recipe stack offers every
	 * stack it matches, an array gives one row per element. Anything else gives no row.
	 */
	public static ItemStack[][] extractObject(Object o) {
		List<ItemStack[]> rows = new ArrayList<ItemStack[]>();
		if (o instanceof Object[]) {
			for (Object element : (Object[]) o) {
				for (ItemStack[] row : extractObject(element)) rows.add(row);
			}
		} else if (o instanceof ItemStack) {
			rows.add(new ItemStack[] {((ItemStack) o).func_77946_l()});
		} else if (o instanceof RecipesCommon.AStack) {
			rows.add(((RecipesCommon.AStack) o).extractForNEI().toArray(new ItemStack[0]));
		}
		return rows.toArray(new ItemStack[0][]);
	}
}
