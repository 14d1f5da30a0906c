/*
 * loadFromConfig builds one NaturalVillagerValues from category 12_mobs.naturalVillagers and
 * stores it in naturalVillagers, which stays null until then. A reload replaces the whole object
 * instead of changing fields in place.
 */
package com.selnera.config;

import java.util.HashSet;
import java.util.Set;

import net.minecraftforge.common.config.Configuration;

public final class MobConfig {
	private static final String CATEGORY = "12_mobs.naturalVillagers";

	/** Immutable snapshot of the natural villager spawning rules. */
	public static final class NaturalVillagerValues {
		public final boolean enabled;
		public final int weight;
		public final int minGroup;
		public final int maxGroup;
		/** Villagers tagged as natural allowed within radius horizontal blocks. */
		public final int localLimit;
		public final int radius;
		/** No villager spawns this close to a player. */
		public final double playerDistance;
		/**
		 * Filled only by the constructor and never handed out, so allowsBiome is the only way to
		 * read it.
		 */
		private final Set<Integer> biomes = new HashSet<Integer>();

		public NaturalVillagerValues(Configuration cfg) {
			enabled = cfg.getBoolean("enabled", CATEGORY, true, "Allow villagers to spawn naturally in the Overworld.");
			weight = cfg.getInt("spawnWeight", CATEGORY, 4, 0, 100, "Passive spawn weight. Zero disables natural villagers.");
			minGroup = cfg.getInt("minGroupSize", CATEGORY, 1, 1, 8, "Minimum rolled pack size.");
			// The floor for maxGroup is the minGroup just read, so maxGroupSize can't end below
			// minGroupSize. With minGroup 3, a stored maximum of 2 reads as 3.
			maxGroup = cfg.getInt("maxGroupSize", CATEGORY, 2, minGroup, 8, "Maximum rolled pack size.");
			localLimit = cfg.getInt("localLimit", CATEGORY, 3, 0, 64, "Natural villagers allowed within the radius. Zero disables natural villagers.");
			radius = cfg.getInt("limitRadius", CATEGORY, 16, 1, 256, "Horizontal radius of the local limit.");
			playerDistance = cfg.get(CATEGORY, "playerDistance", 24D, "No natural villager spawns within this many blocks of a player.", 0D, 128D).getDouble(24D);
			// Entries are trimmed before parsing, so " 2" counts while a name such as plains is
			// dropped. Duplicate ids collapse into one in the set.
			for (String id : cfg.get(CATEGORY, "biomes", new String[] {"1", "2", "35"},
					"Biome IDs where natural villagers may spawn (plains, desert and savanna by default).").getStringList()) {
				// Lines that are no number are skipped.
				try {
					biomes.add(Integer.parseInt(id.trim()));
				} catch (NumberFormatException ignored) {
				}
			}
		}

		public boolean allowsBiome(int biomeId) {
			return biomes.contains(biomeId);
		}
	}

	public static NaturalVillagerValues naturalVillagers;

	private MobConfig() {
	}

	public static void loadFromConfig(Configuration config) {
		naturalVillagers = new NaturalVillagerValues(config);
	}
}
