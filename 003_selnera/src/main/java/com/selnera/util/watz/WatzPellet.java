package com.selnera.util.watz;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Accessors for WATZ pellet stacks. The pellet's {@code CUSTOM_DATA} carries a
 * {@code "yield"} double; when it is absent the yield of the pellet's
 * {@link EnumWatzType} (selected by the damage value) is used.
 */
public final class WatzPellet {

	public static final String KEY_YIELD = "yield";

	private WatzPellet() {}

	/** The WATZ subtype of this pellet stack, taken from its damage value. */
	public static EnumWatzType type(ItemStack stack) {
		// floorMod keeps the index in range for any damage, including negatives; e.g. damage 7
		// with 5 types gives index 2.
		int index = Math.floorMod(stack.getDamageValue(), EnumWatzType.VALUES.length);
		return EnumWatzType.VALUES[index];
	}

	/** The stored {@code yield}, or the type's yield when unset. */
	public static double getYield(ItemStack stack) {
		CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		// A stored yield of 0 is still used; only a missing key falls back to the type's yield.
		if (tag.contains(KEY_YIELD)) {
			return tag.getDouble(KEY_YIELD);
		}
		return type(stack).yield;
	}

	/** Stamps {@code yield} into the stack's {@code CUSTOM_DATA} component, preserving other tags. */
	public static void setYield(ItemStack stack, double yield) {
		CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		tag.putDouble(KEY_YIELD, yield);
		// The edited tag is a copy, so it must be set back for the stack to change.
		stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
	}

	/** Ratio of the current yield to the type's full yield. */
	public static double getEnrichment(ItemStack stack) {
		double full = type(stack).yield;
		return getYield(stack) / full;
	}
}
