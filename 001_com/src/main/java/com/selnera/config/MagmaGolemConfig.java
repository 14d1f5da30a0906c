/*
 * Loads the Magma Golem combat, summon and arm-cooling settings from the "12_mobs.magmaGolem"
 * category into mutable static fields whose initializers equal the configured defaults. Floats
 * pass through number, which clamps them, integers through Forge's bounded getInt, and the two
 * flags through CommonConfig.createConfigBool. No read depends on another key, so the order of
 * reads can change freely.
 */
package com.selnera.config;

import net.minecraftforge.common.config.Configuration;

/** Configurable settings for Magma Golem combat and arm cooling. */
public final class MagmaGolemConfig {

	private MagmaGolemConfig() {
	}

	public static float health = 600F;
	public static float melee = 24F;
	public static float ranged = 12F;
	public static float speed = 0.22F;
	public static int recovery = 38;
	public static int summonCooldown = 360;
	public static int cubeLimit = 8;
	/** Ticks of water contact needed to cool an arm. */
	public static int coolingTicks = 20;
	/** Mining work required per cooled arm. */
	public static int armDurability = 24;
	public static boolean natural = false;
	public static boolean griefing = true;

	public static void loadFromConfig(Configuration config) {
		String category = "12_mobs.magmaGolem";
		health = number(config, category, "health", 600F, 40F, 1024F, "Maximum health of a new golem.");
		melee = number(config, category, "meleeDamage", 24F, 1F, 100F, "Base damage of physical attacks.");
		ranged = number(config, category, "rangedDamage", 12F, 1F, 100F, "Base damage of a fireball.");
		speed = number(config, category, "movementSpeed", 0.22F, 0.06F, 0.65F,
				"Phase-one walking speed in blocks per tick.");
		recovery = config.getInt("attackCooldownTicks", category, 38, 12, 400,
				"Recovery between attacks before phase scaling.");
		summonCooldown = config.getInt("summonCooldownTicks", category, 360, 100, 3600,
				"Minimum delay between magma cube waves.");
		cubeLimit = config.getInt("maxSummonedCubes", category, 8, 0, 20,
				"Maximum living summons per golem. Set to zero to disable waves.");
		coolingTicks = config.getInt("waterCoolingTicks", category, 20, 1, 200,
				"Ticks of water contact needed to cool an arm.");
		// The lower bound of 1 means each cooled arm always needs some mining work before it is
		// removed.
		armDurability = config.getInt("armDurability", category, 24, 1, 200,
				"Mining work required per cooled arm. Better pickaxes remove more per hit.");
		griefing = CommonConfig.createConfigBool(config, category, "bossGriefing",
				"Allow terrain damage and ignition when mobGriefing also permits them.", true);
		natural = CommonConfig.createConfigBool(config, category, "naturalSpawning",
				"Allow rare natural spawns in Overworld plains and deserts.", false);
	}

	/**
	 * Unlike the Giant Ghast helper, this returns the default unclamped for non-finite input.
	 * Finite input is clamped, so a speed entry of 2 becomes 0.65 and 0.01 becomes 0.06.
	 */
	private static float number(Configuration config, String category, String key, float value,
			float min, float max, String comment) {
		double raw = CommonConfig.createConfigDouble(config, category, key, comment, value);
		return Double.isFinite(raw) ? (float) Math.max(min, Math.min(max, raw)) : value;
	}
}
