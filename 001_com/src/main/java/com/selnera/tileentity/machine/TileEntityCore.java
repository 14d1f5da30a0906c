package com.selnera.tileentity.machine;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.tileentity.TileEntityLoadedBase;

/** The core of the dark fusion reactor, burning a fuel from each of its two tanks. */
public class TileEntityCore extends TileEntityLoadedBase {

	/** How strongly a fuel drives the core; 0 for what it cannot burn. */
	public float getFuelEfficiency(FluidType type) {
		switch(type.getName()) {
		case "HYDROGEN": return 1.0F;
		case "DEUTERIUM": return 1.5F;
		case "TRITIUM": return 1.7F;
		case "OXYGEN": return 1.2F;
		case "PEROXIDE": return 1.4F;
		case "XENON": return 1.5F;
		case "SAS3": return 2.0F;
		case "BALEFIRE": return 2.5F;
		case "AMAT": return 2.2F;
		case "ASCHRAB": return 2.7F;
		default: return 0.0F;
		}
	}
}
