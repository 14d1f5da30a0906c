package com.selnera.realsim;

/** Which burners a fuel suits, as the physical state table lists it. */
public final class FuelSuitability {
	private FuelSuitability() { }

	/** True only for a resolved substance with a positive heating value that the table gives the role. */
	public static boolean has(String name, MaterialRole role) {
		PhysicalState state = PhysicalRegistry.get(name);
		return state.isResolved() && state.lhvJoulesPerKg.signum() > 0 && PhysicalRegistry.roles(name).contains(role);
	}
}
