/*
 * A trait with no values, whose tooltip line reads "Flammable".
 */
package com.selnera.inventory.fluid.trait;

public class FT_Flammable extends FluidTrait {

	@Override public String info() { return "Flammable"; }
}
