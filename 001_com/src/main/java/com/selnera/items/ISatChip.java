package com.selnera.items;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/** An item tuned to a satellite frequency, kept in the stack's NBT (0 when none is set). */
public interface ISatChip {

	static int getFreqS(ItemStack stack) {
		return stack.func_77942_o() ? stack.func_77978_p().func_74762_e("freq") : 0;
	}

	static void setFreqS(ItemStack stack, int freq) {
		if(!stack.func_77942_o()) stack.func_77982_d(new NBTTagCompound());
		stack.func_77978_p().func_74768_a("freq", freq);
	}
}
