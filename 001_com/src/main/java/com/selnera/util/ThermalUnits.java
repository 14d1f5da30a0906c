package com.selnera.util;

import java.util.Locale;

/**
 * Formats heat kept in quanta of half a joule. A quantum per tick is 0.5 J * 20 ticks/s = 10 W.
 */
public final class ThermalUnits {

	private static final String[] PREFIXES = {"", "k", "M", "G", "T", "P"};

	private ThermalUnits() {
	}

	/** Heat flow of the given quanta per tick, e.g. 150 gives "1.500 kWth". */
	public static String formatThermalPower(double quantaPerTick) {
		return format(quantaPerTick * 10D, "Wth");
	}

	/** Stored heat of the given quanta, e.g. 3000 gives "1.500 kJth". */
	public static String formatThermalEnergy(long quanta) {
		return format(quanta * 0.5D, "Jth");
	}

	private static String format(double value, String unit) {
		int prefix = 0;
		while (Math.abs(value) >= 1000D && prefix < PREFIXES.length - 1) {
			value /= 1000D;
			prefix++;
		}
		return String.format(Locale.US, "%.3f %s%s", value, PREFIXES[prefix], unit);
	}
}
