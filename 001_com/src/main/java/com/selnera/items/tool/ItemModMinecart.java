package com.selnera.items.tool;

import net.minecraft.item.Item;

/** Minecarts of the mod; the base is the hull the cart is built on. */
public class ItemModMinecart extends Item {

	public enum EnumCartBase { WOOD, STEEL, DESH }
}
