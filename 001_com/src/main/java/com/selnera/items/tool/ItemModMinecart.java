package com.selnera.items.tool;

/** Minecarts of the mod; the base is the hull the cart is built on. */
public class ItemModMinecart {

	public enum EnumCartBase { WOOD, STEEL, DESH }
}
