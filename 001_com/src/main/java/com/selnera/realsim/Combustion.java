package com.selnera.realsim;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.trait.FT_Combustible;
import com.selnera.inventory.fluid.trait.FT_Flammable;

import net.minecraft.item.ItemStack;

/** Which fluids and items the burners and engines take, and how much of their heating value they turn into work. */
public final class Combustion {
	private Combustion() { }

	/** A flammable fluid with a resolved, positive heating value. */
	public static boolean isBurnerFuel(FluidType fluid) {
		PhysicalState state = fluid.getPhysicalState();
		return fluid.hasTrait(FT_Flammable.class) && state.isResolved() && state.lhvJoulesPerKg.signum() > 0;
	}

	/** A burner fuel with a fuel grade, which piston engines can fire. */
	public static boolean isReciprocatingFuel(FluidType fluid) {
		return isBurnerFuel(fluid) && fluid.hasTrait(FT_Combustible.class);
	}

	/**
	 * Electrical efficiency of the diesel generator in ppm: liquid fuels of medium, high and
	 * aviation grade; 0 for everything else.
	 */
	public static int dieselEfficiency(FluidType fluid) {
		if(!isReciprocatingFuel(fluid)) return 0;
		switch(fluid.getTrait(FT_Combustible.class).getGrade()) {
		case HIGH: return 380_000;
		case MEDIUM: return 330_000;
		case AERO: return 300_000;
		default: return 0;
		}
	}

	/** Chemical energy of one item of a solid fuel in µJ; 0 for what is no fuel. */
	public static long solidChemicalMicrojoules(ItemStack stack) {
		String fuel = SolidFuel.resolve(stack);
		return fuel == null ? 0L : PhysicalRegistry.get(fuel).chemicalMicrojoulesPerUnit();
	}
}
