package com.selnera.inventory.material;

/** The forms a material comes in, with their ore dictionary prefix and material quantity. */
public enum MaterialShapes {

	NUGGET("nugget", 1),
	INGOT("ingot", 9),
	PLATE("plate", 9),
	DUST("dust", 9),
	BLOCK("block", 81);

	public final String prefix;
	private final int quantity;

	MaterialShapes(String prefix, int quantity) {
		this.prefix = prefix;
		this.quantity = quantity;
	}

	/** The material quantity of the given number of this shape. */
	public int q(int amount) { return quantity * amount; }
}
