/*
 * A trait with no values, whose tooltip line reads "Gaseous".
 */
package com.selnera.inventory.fluid.trait;

public class FT_Gaseous extends FluidTrait {

	@Override public String info() { return "Gaseous"; }
}
