/*
 * Maps armor items to radiation resistance and sums the values worn in the head, chest, legs and
 * feet slots. Unregistered items add nothing, and registering an item again overwrites its earlier
 * value. An empty map or a null entity yields 0.
 */
package com.selnera.util;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;

public final class HazmatRegistry {

	private static final Map<Item, Double> RESISTANCE = new HashMap<>();

	public static void register(Item item, double resistance)
	{
		RESISTANCE.put(item, resistance);
	}

	public static double getResistance(LivingEntity entity)
	{
		if (RESISTANCE.isEmpty() || entity == null) return 0;

		double resistance = 0;
		for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET})
		{
			Double r = RESISTANCE.get(entity.getItemBySlot(slot).getItem());
			if (r != null) resistance += r;
		}
		return resistance;
	}

	private HazmatRegistry() {}
}
