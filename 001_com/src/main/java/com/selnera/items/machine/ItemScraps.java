package com.selnera.items.machine;

import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.Mats.MaterialStack;
import com.selnera.items.ModItems;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/** Material scraps: the damage value is the material's place in Mats.orderedList, the NBT the amount and whether it is molten. */
public class ItemScraps extends Item {

	public ItemScraps() {
		this.func_77627_a(true);
	}

	public static ItemStack create(MaterialStack stack, boolean liquid) {
		ItemStack scraps = new ItemStack(ModItems.scraps, 1, Mats.orderedList.indexOf(stack.material));
		NBTTagCompound tag = new NBTTagCompound();
		tag.func_74768_a("amount", stack.amount);
		tag.func_74757_a("liquid", liquid);
		scraps.func_77982_d(tag);
		return scraps;
	}
}
