package com.selnera.realsim;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import java.util.Map;

/** Solid fuel items: the heating fuel of the physical state table that an item holds. */
public final class SolidFuel {
	private SolidFuel() { }

	/** The identity of the heating fuel one item of the stack is, or null for no fuel. */
	public static String resolve(ItemStack stack) {
		if(stack == null || stack.func_77973_b() == null) return null;
		for(Map.Entry<String, String> entry : PhysicalRegistry.ITEMS.entrySet()) {
			String spec = entry.getValue();
			int at = spec.indexOf('@');
			// Without a metadata the entry covers every damage value of the item.
			if(Item.field_150901_e.func_82594_a(at < 0 ? spec : spec.substring(0, at)) != stack.func_77973_b()
					|| at >= 0 && Integer.parseInt(spec.substring(at + 1)) != stack.func_77960_j()) continue;
			if(FuelSuitability.has(entry.getKey(), MaterialRole.HEATING_FUEL)) return entry.getKey();
		}
		return null;
	}
}
