package com.selnera.items.machine;

import com.selnera.items.ItemEnumMulti;

/** Watz fuel pellets, one subtype per fuel; the depleted pellets share the subtypes. */
public class ItemWatzPellet extends ItemEnumMulti {

	public ItemWatzPellet() {
		super(EnumWatzType.class);
	}

	public enum EnumWatzType { SCHRABIDIUM, URANIUM, PLUTONIUM, NEPTUNIUM, LEAD }
}
