package com.selnera.util.watz;

/**
 * Fluid-type IDs used by the WATZ subsystem; the string is the identity.
 */
public final class WatzFluids {

	/**
	 * Changing a constant's value changes which fluid type it identifies.
	 */
	public static final String COOLANT = "coolant";

	public static final String COOLANT_HOT = "coolant_hot";

	public static final String WATZ = "watz";

	private WatzFluids() {}
}
