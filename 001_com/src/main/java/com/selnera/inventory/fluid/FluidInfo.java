package com.selnera.inventory.fluid;

import api.hbm.energymk2.EnergyUnits;

import com.selnera.realsim.PhysicalState;

import java.math.BigInteger;
import java.util.List;

import org.lwjgl.input.Keyboard;

/** Player-facing amounts of fluids, in the unit their physical state is counted in. */
public final class FluidInfo {

	private FluidInfo() { }

	public static String unit(FluidType fluid) {
		switch(fluid.getPhysicalState().basis) {
		case LIQUID_LITER: return "L";
		case STANDARD_GAS_LITER: return "standard L";
		case WATER_EQUIVALENT: return "L water-equivalent";
		case MATERIAL_ITEM: return "items";
		default: return "units";
		}
	}

	public static String amount(FluidType fluid, int amount) { return amount + " " + unit(fluid); }

	/** Whether the player holds shift for the full information (client only). */
	public static boolean isExpanded() {
		return Keyboard.isCreated() && (Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT));
	}

	/** Adds the chemical energy the amount holds, for fluids that hold any. */
	public static void appendStoredEnergy(List<String> info, FluidType fluid, int amount) {
		PhysicalState state = fluid.getPhysicalState();
		if(amount <= 0 || !state.isResolved() || state.chemicalMicrojoulesPerUnit() <= 0) return;
		// 500,000 µJ make one quantum.
		long quanta = BigInteger.valueOf(state.chemicalMicrojoulesPerUnit()).multiply(BigInteger.valueOf(amount)).divide(BigInteger.valueOf(500_000L)).longValueExact();
		info.add("Chemical energy: " + EnergyUnits.formatJoules(quanta));
	}
}
