package com.selnera.inventory.fluid.trait;

/** Traits that carry no values. */
public class FluidTraitSimple {

	/** Liquid in the tank, gaseous at room temperature. */
	public static class FT_Gaseous_ART extends FluidTrait {
		@Override public String info() { return "Gaseous at room temperature"; }
	}
}
