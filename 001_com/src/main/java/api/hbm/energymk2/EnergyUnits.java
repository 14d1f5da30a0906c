package api.hbm.energymk2;

import java.util.Locale;

import net.minecraft.nbt.NBTTagCompound;

/**
 * Energy is counted in quanta of half a joule. One legacy HE is one quantum, so a quantum per tick
 * is 10 W.
 */
public final class EnergyUnits {

	private static final String ENERGY_KEY = "energyQuanta";
	private static final String CAPACITY_KEY = "capacityQuanta";
	private static final String[] PREFIXES = { "", "k", "M", "G", "T", "P", "E" };

	private EnergyUnits() { }

	public static long legacyHeToQuanta(long he) { return he; }
	public static long quantaToLegacyHe(long quanta) { return quanta; }
	public static long joulesToQuanta(long joules) { return joules * 2L; }

	/** Shows the quanta as joules, e.g. 3 quanta as "1.50 J" and 5000 as "2.50 kJ". */
	public static String formatJoules(long quanta) { return si(quanta / 2D, "J"); }
	public static String formatWatts(long watts) { return si(watts, "W") + " (J/S)"; }

	private static String si(double value, String unit) {
		int prefix = 0;
		while(Math.abs(value) >= 1000D && prefix < PREFIXES.length - 1) { value /= 1000D; prefix++; }
		return (value == Math.rint(value) && prefix == 0 ? String.valueOf((long) value) : String.format(Locale.US, "%.2f", value)) + " " + PREFIXES[prefix] + unit;
	}

	/** Reads the stored quanta, or the legacy HE value saved under the given key by older versions. */
	public static long readEnergyQuanta(NBTTagCompound nbt, String legacyKey) { return read(nbt, ENERGY_KEY, legacyKey); }
	public static long readCapacityQuanta(NBTTagCompound nbt, String legacyKey) { return read(nbt, CAPACITY_KEY, legacyKey); }
	public static void writeEnergyQuanta(NBTTagCompound nbt, long quanta) { nbt.func_74772_a(ENERGY_KEY, quanta); }
	public static void writeCapacityQuanta(NBTTagCompound nbt, long quanta) { nbt.func_74772_a(CAPACITY_KEY, quanta); }

	private static long read(NBTTagCompound nbt, String key, String legacyKey) {
		return nbt.func_74764_b(key) ? nbt.func_74763_f(key) : legacyHeToQuanta(nbt.func_74763_f(legacyKey));
	}
}
