package com.selnera.realsim;

import com.selnera.items.machine.ItemRTGPellet;

/** Heat of radioisotope sources. */
public final class IsotopeLedger {
	private IsotopeLedger() { }

	/** Thermal power of a fresh pellet in W; a source never gives negative heat. */
	public static long freshThermalWatts(ItemRTGPellet pellet) {
		return Math.max(0L, pellet.heat);
	}
}
