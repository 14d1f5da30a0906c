package com.selnera.tileentity.machine.rbmk;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.tileentity.TileEntityLoadedBase;

/** The RBMK boiler column: boils feedwater into steam of the tier it is set to. */
public class TileEntityRBMKBoiler extends TileEntityLoadedBase {

	/** Water per hundred units of steam of the type, tenfold per tier; 0 for what is no steam. */
	public static double getFactorFromSteam(FluidType type) {
		switch(type.getName()) {
		case "STEAM": return 1;
		case "HOTSTEAM": return 10;
		case "SUPERHOTSTEAM": return 100;
		case "ULTRAHOTSTEAM": return 1000;
		default: return 0;
		}
	}
}
