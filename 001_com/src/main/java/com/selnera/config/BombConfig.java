/*
 * Holds the explosion and missile settings as static fields with in-code defaults, which
 * loadFromConfig overwrites from category 03_explosions. radiusFromKt turns a yield into a blast
 * radius in blocks.
 */
package com.selnera.config;

import net.minecraftforge.common.config.Configuration;

public final class BombConfig {

	/**
	 * Each default here matches the default passed in loadFromConfig, so values are the same
	 * before and after loading a fresh config.
	 */
	public static int missileRadius = 100;
	public static int mirvRadius = 35;
	/** Distance of a MIRV warhead ring from the target, in blocks. */
	public static int mirvImpactRadius = 40;
	/** Share of the missile's power each warhead set gets, in percent. */
	public static int mirvWarheadPowerPercent = 100;
	public static boolean mirvSeparationEffects = true;
	public static int explosionWorkBudgetMs = 25;
	public static int explosionSnapshotBudgetMiB = 256;
	public static int explosionChunkLoadsPerTick = 4;
	public static boolean explosionTerrainLoading = true;
	public static boolean explosionTerrainGeneration = false;

	private BombConfig() {
	}

	public static void loadFromConfig(Configuration config) {
		final String category = "03_explosions";
		// getInt clamps the stored value to the given min and max, so missileRadius always ends
		// within 1 to 1000. Only mirvImpactRadius and explosionChunkLoadsPerTick may reach 0.
		missileRadius = config.getInt("missileRadius", category, 100, 1, 1000, "Blast radius of a nuclear missile from a silo, in blocks.");
		mirvRadius = config.getInt("mirvRadius", category, 35, 1, 1000, "Blast radius of an unguided MIRV warhead, in blocks.");
		mirvImpactRadius = config.getInt("mirvImpactRadius", category, 40, 0, 1000, "Distance of the warhead ring from the target, in blocks.");
		mirvWarheadPowerPercent = config.getInt("mirvWarheadPowerPercent", category, 100, 1, 1000, "Power shared out among the warheads, in percent of the missile's power.");
		mirvSeparationEffects = CommonConfig.createConfigBool(config, category, "mirvSeparationEffects", "Show the effects of a MIRV bus releasing its warheads.", true);
		explosionWorkBudgetMs = config.getInt("explosionWorkBudgetMs", category, 25, 1, 1000, "Milliseconds per tick all explosions together may spend.");
		explosionSnapshotBudgetMiB = config.getInt("explosionSnapshotBudgetMiB", category, 256, 16, 65536, "Memory the terrain snapshots of explosions may hold, in MiB.");
		explosionChunkLoadsPerTick = config.getInt("explosionChunkLoadsPerTick", category, 4, 0, 256, "Chunks explosions may load in one tick.");
		explosionTerrainLoading = CommonConfig.createConfigBool(config, category, "explosionTerrainLoading", "Let explosions load saved chunks they reach.", true);
		explosionTerrainGeneration = CommonConfig.createConfigBool(config, category, "explosionTerrainGeneration", "Let explosions generate chunks that were never made.", false);
	}

	/** Blast radius in blocks of a yield in kilotons; it grows with the cube root, 100 kt giving 100. */
	public static int radiusFromKt(float kt) {
		// 21.544347 is the cube root of 10000, so 100 kt gives 21.544347 × 4.6416 ≈ 100. 1 kt
		// gives 22, and 0.01 kt gives about 4.64, which rounds to 5. Max lifts zero or negative
		// yields to 1.
		return Math.max(1, Math.round(21.544347F * (float) Math.cbrt(kt)));
	}
}
