package com.selnera.tileentity.machine;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.trait.FT_Heatable;
import com.selnera.realsim.PetroleumProcesses;
import com.selnera.realsim.ProcessRecipe;
import com.selnera.realsim.SteamLedger;
import com.selnera.tileentity.TileEntityLoadedBase;

/** The heat boilers: heat their feed with the heat from below, turning water into steam and oil into hot oil. */
public abstract class TileEntityHeatBoilerBase extends TileEntityLoadedBase {

	/** Whether a boiler takes the fluid: water and steam, air for the blast heater, oils with a heating bill and heatable fluids. */
	public static boolean supportsFeed(FluidType type) {
		if(type == Fluids.AIR || type == Fluids.AIR_HEATED || SteamLedger.state(type.getName()) != null || heatingRecipe(type) != null) return true;
		return type.hasTrait(FT_Heatable.class) && type.getTrait(FT_Heatable.class).getEfficiency(FT_Heatable.HeatingType.BOILER) > 0;
	}

	/** The heating bill of a feed that is heated by a recipe rather than by its trait, or null. */
	public static ProcessRecipe heatingRecipe(FluidType type) {
		return PetroleumProcesses.defaults("heat").get(type.getName());
	}
}
