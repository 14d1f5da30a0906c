/*
 * Holds the Giant Enderman tuning values as mutable static fields and overwrites them in
 * loadFromConfig from the "12_mobs.giantEnderman" category. The field initializers equal the
 * configuration defaults, so code that reads them before any load sees the same numbers a fresh
 * file would give. Each getFloat and getInt call passes a minimum and a maximum, and the stored
 * results stay within those bounds.
 */
package com.selnera.config;

import net.minecraftforge.common.config.Configuration;

public final class GiantEndermanConfig {

	private GiantEndermanConfig() {
	}

	public static float health = 1000F;
	public static float damage = 1F;
	public static float range = 96F;
	public static float speed = 0.26F;
	public static int teleportCooldown = 160;
	public static int radius = 5;
	public static int budget = 24;
	public static boolean terrain = true;
	public static boolean natural = false;
	public static boolean bossCombat = true;
	public static boolean playerGrab = true;

	/**
	 * The fields are assigned one at a time and are not volatile, so another thread reading during
	 * a load may see some new values and some old ones.
	 */
	public static void loadFromConfig(Configuration config) {
		String category = "12_mobs.giantEnderman";
		health = config.getFloat("maximumHealth", category, 1000F, 20F, 1024F,
				"Maximum health. Minecraft 1.7.10 caps the health attribute at 1024.");
		damage = config.getFloat("attackDamageMultiplier", category, 1F, 0.05F, 10F,
				"Scales damage dealt by the Giant Enderman.");
		range = config.getFloat("detectionRange", category, 96F, 24F, 192F,
				"Maximum target detection range in blocks.");
		speed = config.getFloat("movementSpeed", category, 0.26F, 0.05F, 0.5F,
				"Phase one movement speed in blocks per tick.");
		teleportCooldown = config.getInt("teleportCooldownTicks", category, 160, 40, 2400,
				"Base teleport cooldown. Later phases shorten it.");
		terrain = config.getBoolean("terrainDestruction", category, true,
				"Allow ripping, impacts and obstacle clearing when mobGriefing is enabled.");
		radius = config.getInt("terrainDestructionRadius", category, 5, 1, 8,
				"Maximum radius of terrain contacts.");
		natural = config.getBoolean("naturalSpawning", category, false,
				"Allow rare natural Giant Enderman encounters in the End.");
		bossCombat = config.getBoolean("bossCombat", category, true,
				"Enable combat against hostile bosses, including Prismarine Colossi.");
		playerGrab = config.getBoolean("playerGrabbing", category, true,
				"Allow players to be grabbed. Smaller mobs can still be grabbed.");
		// The budget depends on no other key, so reading it last has no effect on the result.
		budget = config.getInt("terrainBudgetPerTick", category, 24, 1, 128,
				"Dimension-wide number of terrain positions examined per tick.");
	}
}
