package com.selnera.items.special;

import com.selnera.main.MainRegistry;

import net.minecraft.item.Item;

/** Base of the filled syringes: each use injects and hands back an empty syringe. */
public class ItemSyringe extends Item {

	public ItemSyringe() {
		this.func_77637_a(MainRegistry.consumableTab);
	}
}
