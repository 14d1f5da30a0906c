package com.selnera.realsim;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** Solid feeds and products of process machines: the item that holds a substance, and slot filling. */
public final class ProcessMachine {
	private ProcessMachine() { }

	/**
	 * Puts the whole stack into slots first..last (inclusive), topping up equal stacks before using
	 * empty slots. Changes nothing and returns false when it does not all fit.
	 */
	public static boolean add(ItemStack[] slots, int first, int last, ItemStack stack) {
		int room = 0;
		for(int i = first; i <= last; i++) room += slots[i] == null ? stack.func_77976_d() : same(slots[i], stack) ? Math.max(0, slots[i].func_77976_d() - slots[i].field_77994_a) : 0;
		if(room < stack.field_77994_a) return false;
		int left = stack.field_77994_a;
		for(int i = first; i <= last && left > 0; i++) if(slots[i] != null && same(slots[i], stack)) {
			int moved = Math.min(left, slots[i].func_77976_d() - slots[i].field_77994_a);
			if(moved <= 0) continue;
			slots[i].field_77994_a += moved;
			left -= moved;
		}
		for(int i = first; i <= last && left > 0; i++) if(slots[i] == null) {
			slots[i] = stack.func_77946_l();
			slots[i].field_77994_a = Math.min(left, stack.func_77976_d());
			left -= slots[i].field_77994_a;
		}
		return true;
	}

	private static boolean same(ItemStack a, ItemStack b) {
		return a.func_77969_a(b) && ItemStack.func_77970_a(a, b);
	}

	/** The stack of a solid feed of a bill: its item, count per batch; the context names the bill in errors. */
	public static ItemStack feed(ProcessRecipe bill, int index, String context) {
		try {
			return solid(bill.solidInputs[index], bill.solidCounts[index]);
		} catch(IllegalArgumentException e) {
			throw new IllegalArgumentException(context + ": " + e.getMessage(), e);
		}
	}

	/**
	 * The item stack of a solid identity: the item the physical state table names for it, or for
	 * a key of SpecialistProcesses the item it spells ("vanilla.egg", "block.name", "name@meta").
	 */
	public static ItemStack solid(String id, int amount) {
		String spec = PhysicalRegistry.ITEMS.get(id);
		if(spec == null && id.startsWith(SpecialistProcesses.key(""))) {
			String name = id.substring(SpecialistProcesses.key("").length());
			spec = name.startsWith("vanilla.") ? "minecraft:" + name.substring(8) : "hbm:" + (name.startsWith("block.") ? name.substring(6) : name);
		}
		if(spec == null) throw new IllegalArgumentException("No item holds solid " + id);
		int at = spec.indexOf('@');
		Item item = (Item) Item.field_150901_e.func_82594_a(at < 0 ? spec : spec.substring(0, at));
		if(item == null) throw new IllegalArgumentException("Solid " + id + " names no registered item " + spec);
		return new ItemStack(item, amount, at < 0 ? 0 : Integer.parseInt(spec.substring(at + 1)));
	}
}
