package com.selnera.items.machine;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/** An RBMK fuel rod: its remaining yield lives in the stack's NBT and starts at the rod's full yield. */
public class ItemRBMKRod extends Item {

	/** Integrated neutron flux the fresh rod can take before it is spent. */
	public final double yield;
	/** Hull temperature in °C at which the rod melts. */
	public final int meltingPoint;

	public ItemRBMKRod(double yield, int meltingPoint) {
		this.yield = yield;
		this.meltingPoint = meltingPoint;
		this.func_77625_d(1);
	}

	public static void setYield(ItemStack stack, double yield) {
		if(!stack.func_77942_o()) stack.func_77982_d(new NBTTagCompound());
		stack.func_77978_p().func_74780_a("yield", yield);
	}
}
