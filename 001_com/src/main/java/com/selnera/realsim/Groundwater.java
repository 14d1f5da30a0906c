package com.selnera.realsim;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;

import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.BiomeDictionary;

/**
 * Groundwater extraction with a finite hydraulic power budget and
 * biome-dependent water type.
 */
public final class Groundwater {

	/** Shaft power of the electrical pump. */
	public static final long ELECTRIC_WATTS = 10_000L;
	/** Shaft power of the steam pump. */
	public static final long STEAM_SHAFT_WATTS = 2_000L;

	public static final int ELECTRIC_BUFFER = 400;
	public static final int STEAM_BUFFER = 200;

	/** Conservative electrohydraulic efficiency. */
	public static final double EFFICIENCY = 0.35D;
	/** Total lift assumed for the hydraulic budget. */
	public static final double EFFECTIVE_HEAD_METERS = 100.0D;
	/** Shaft work per parcel of ordinary steam: two fifths of its expansion work. */
	public static final long STEAM_PARCEL_SHAFT_JOULES = SteamLedger.expansionWork(
			SteamLedger.State.ORDINARY) * 2L / 5L;

	private Groundwater() { }

	/** Generic water tables become salt water in ocean biomes and fresh water elsewhere. */
	public static FluidType fluidForBiome(FluidType configured, BiomeGenBase biome) {
		if(configured == null || configured == Fluids.NONE) {
			return null;
		}
		if(configured != Fluids.SALT_WATER && configured != Fluids.FRESH_WATER) {
			return configured;
		}
		// Generic water with no biome yields nothing rather than a guessed type.
		if(biome == null) {
			return null;
		}
		return BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.OCEAN) ? Fluids.SALT_WATER : Fluids.FRESH_WATER;
	}

	/**
	 * Yields nothing on the client or when the block below the pump is not loaded;
	 * the biome is only looked up for generic water tables.
	 */
	public static FluidType fluidAt(World world, int x, int y, int z, FluidType configured) {
		// Without a loaded block below the pump, nothing is pumped and the biome is never read.
		if(world == null || world.field_72995_K || !world.func_72899_e(x, y - 1, z)) {
			return null;
		}
		// The biome is read only for generic water, since other fluids pass through unchanged.
		BiomeGenBase biome = configured == Fluids.SALT_WATER || configured == Fluids.FRESH_WATER
				? world.func_72807_a(x, z) : null;
		return fluidForBiome(configured, biome);
	}

	/**
	 * Mechanical input becomes pumped volume only after the hydraulic efficiency
	 * and the machine cap are both applied.
	 */
	public static long microlitersPerTick(long shaftWatts, double capLitersPerSecond) {
		if(shaftWatts <= 0 || !Double.isFinite(capLitersPerSecond) || capLitersPerSecond <= 0.0D) {
			return 0L;
		}
		// 1000 kg/m³ × 9.81 m/s² × 100 m costs 981 kJ per cubic metre, and the final ×1000 gives
		// L/s. The 10 kW pump gets 10,000 × 0.35 / 981,000 × 1,000 ≈ 3.57 L/s.
		double hydraulicLps = shaftWatts * EFFICIENCY / (1_000.0D * 9.81D
				* EFFECTIVE_HEAD_METERS) * 1_000.0D;
		double liters = Math.min(hydraulicLps, capLitersPerSecond);
		// At twenty ticks per second, 3.57 L/s is about 178,389 µL per tick. The cast truncates.
		return (long)(liters * 1_000_000.0D / 20.0D);
	}
}
