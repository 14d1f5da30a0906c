package com.selnera.items;

/** Ammunition subtypes, one enum per calibre. */
public class ItemAmmoEnums {

	public enum Ammo762NATO { STOCK }
}
