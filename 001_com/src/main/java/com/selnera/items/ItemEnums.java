package com.selnera.items;

/** Subtypes of the items built on {@link ItemEnumMulti}. */
public class ItemEnums {

	/** Coke by the fuel it was baked from. */
	public enum EnumCokeType { COAL, LIGNITE, PETROLEUM }
}
