package com.selnera.inventory;

import com.selnera.inventory.fluid.FluidType;

/** An amount of one fluid at one pressure class. */
public class FluidStack {

	public FluidType type;
	public int fill;
	public int pressure;

	public FluidStack(FluidType type, int fill) {
		this(type, fill, 0);
	}

	public FluidStack(FluidType type, int fill, int pressure) {
		this.type = type;
		this.fill = fill;
		this.pressure = pressure;
	}
}
