package com.selnera.inventory.fluid.trait;

/** A property of a fluid type, looked up by its class. */
public abstract class FluidTrait {

	/** The tooltip line that tells of this trait. */
	public abstract String info();
}
