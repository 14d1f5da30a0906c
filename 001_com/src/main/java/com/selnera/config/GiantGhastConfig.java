/*
 * Loads the Giant Ghast boss settings into mutable static fields from the "12_mobs.giantGhast"
 * category. Values are read through the CommonConfig helpers, then clamped here: number handles
 * fractions and damage, and ticks handles every integer. The order of reads matters, because the
 * upper bound of enrageThreshold comes from the summonThreshold already loaded. The initializers
 * equal the defaults passed to each read.
 */
package com.selnera.config;

import net.minecraftforge.common.config.Configuration;

public final class GiantGhastConfig {

	/**
	 * This is the upper bound for configured health.
	 */
	public static final int MAX_HEALTH = 100000;

	public static float health = 2000F;
	public static float damage = 8F;
	public static float range = 88F;
	public static float summonThreshold = 0.65F;
	public static float enrageThreshold = 0.30F;
	public static int attackCooldown = 54;
	public static int maxFireballs = 32;
	public static int maxSummons = 12;
	public static int summonCooldown = 480;
	/** successful melee hits on the exposed top core needed to kill the boss */
	public static int weakPointStrikes = 8;
	public static boolean natural = false;
	public static boolean griefing = false;
	public static boolean explosionBlocks = false;

	private GiantGhastConfig() {
	}

	public static void loadFromConfig(Configuration c) {
		String category = "12_mobs.giantGhast";
		health = number(c, category, "health", 2000F, 20F, MAX_HEALTH, "Maximum health for new Giant Ghasts.");
		damage = number(c, category, "fireballDamage", 8F, 1F, 40F,
				"Direct damage before attack and difficulty scaling.");
		range = number(c, category, "attackRange", 88F, 32F, 120F,
				"Maximum targeting and firing range in blocks.");
		weakPointStrikes = ticks(c, category, "weakPointStrikes", 8, 1, 64,
				"Successful melee hits on the exposed top core required to kill the Giant Ghast.");
		summonThreshold = number(c, category, "summonPhaseHealth", 0.65F, 0.10F, 0.95F,
				"Health fraction that unlocks summon waves.");
		// The upper bound is summonThreshold minus 0.05, so enrage always stays below summon. With
		// summon at 0.40, an enrage entry of 0.50 becomes 0.35. Summon is at least 0.10, so the
		// bound never falls below the 0.05 minimum. Summon must be loaded first.
		enrageThreshold = number(c, category, "enragePhaseHealth", 0.30F, 0.05F, summonThreshold - 0.05F,
				"Health fraction below which the boss may target retaliating summons.");
		attackCooldown = ticks(c, category, "attackCooldownTicks", 54, 18, 600,
				"Base recovery between attacks. Later phases recover faster.");
		maxFireballs = ticks(c, category, "maxActiveFireballs", 32, 1, 80,
				"Combined active fireballs per encounter, including summoned Ghasts and reflected shots.");
		maxSummons = ticks(c, category, "maxSummonedGhasts", 12, 0, 32,
				"Maximum summoned Ghasts per boss, including unloaded summons.");
		summonCooldown = ticks(c, category, "summonCooldownTicks", 480, 100, 3600,
				"Minimum time between summon waves.");
		natural = CommonConfig.createConfigBool(c, category, "naturalSpawning",
				"Allow rare natural encounters in the Nether.", false);
		griefing = CommonConfig.createConfigBool(c, category, "bossGriefing",
				"Allow terrain damage from this encounter when mobGriefing is also enabled.", false);
		explosionBlocks = CommonConfig.createConfigBool(c, category, "fireballExplosionBlockDamage",
				"Allow fireballs to break blocks when bossGriefing is enabled.", false);
	}

	/**
	 * Finite input is clamped to min..max. Non-finite input falls back to the default checked only
	 * against max, so enrage's 0.30 default becomes 0.05 when summonThreshold is 0.10.
	 */
	private static float number(Configuration c, String category, String key, float value, float min,
			float max, String comment) {
		double n = CommonConfig.createConfigDouble(c, category, key, comment, value);
		return Double.isFinite(n) ? (float) Math.max(min, Math.min(max, n)) : Math.min(max, value);
	}

	/**
	 * This serves counts as well as durations and clamps the stored integer to min..max, so a
	 * weakPointStrikes entry of 100 becomes 64.
	 */
	private static int ticks(Configuration c, String category, String key, int value, int min, int max, String comment) {
		return Math.max(min, Math.min(max, CommonConfig.createConfigInt(c, category, key, comment, value)));
	}
}
