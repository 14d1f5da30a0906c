package com.selnera.dim.trait;

import com.selnera.inventory.fluid.FluidType;

/** The body has liquid at its surface that pumps draw. */
public class CBT_Water {

	public final FluidType fluid;

	public CBT_Water(FluidType fluid) {
		this.fluid = fluid;
	}
}
