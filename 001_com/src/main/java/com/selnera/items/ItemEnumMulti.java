package com.selnera.items;

import java.util.List;
import java.util.Locale;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** An item whose damage value picks one constant of an enum: each constant is its own subtype. */
public class ItemEnumMulti extends Item {

	public final Class<? extends Enum<?>> theEnum;

	public ItemEnumMulti(Class<? extends Enum<?>> theEnum) {
		this.theEnum = theEnum;
		this.func_77627_a(true);
	}

	public ItemStack stackFromEnum(int amount, Enum<?> num) {
		return new ItemStack(this, amount, num.ordinal());
	}

	/** "item.name.constant"; a damage value past the enum keeps the plain name. */
	@Override
	public String func_77667_c(ItemStack stack) {
		Enum<?>[] values = theEnum.getEnumConstants();
		int meta = stack.func_77960_j();
		return meta >= 0 && meta < values.length ? func_77658_a() + "." + values[meta].name().toLowerCase(Locale.US) : func_77658_a();
	}

	@Override
	public void func_150895_a(Item item, CreativeTabs tab, List list) {
		for(Enum<?> num : theEnum.getEnumConstants()) list.add(stackFromEnum(1, num));
	}
}
