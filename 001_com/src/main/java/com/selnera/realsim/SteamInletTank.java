package com.selnera.realsim;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.tank.FluidTank;

/** A turbine's steam inlet, rated for steam from ordinary up to a maximum safe state. */
public class SteamInletTank extends FluidTank {
	private final SteamLedger.State maximumSafe;

	public SteamInletTank(FluidType type, int maxFluid, SteamLedger.State maximumSafe) {
		super(type, maxFluid);
		this.maximumSafe = maximumSafe;
	}

	public boolean accepts(SteamLedger.State state) {
		return GeneratorContract.acceptsSteam(state, maximumSafe);
	}
}
