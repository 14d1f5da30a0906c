/*
 * Reads the settings for two cone-shaped sprays from the "19_weapons" category. Each Spray groups
 * one item's on/off flag, capacity, reach, cone angle, effect duration and cooldown under a key
 * prefix. Values combines both sprays with the shared target rules. A fresh Values replaces the
 * volatile settings reference as a whole, so a reader holding one snapshot sees consistent
 * numbers.
 */
package com.selnera.config;

import net.minecraftforge.common.config.Configuration;

public final class MaceConfig {

	private MaceConfig() {
	}

	public static final class Spray {

		public final boolean enabled;

		public final int capacity;

		public final int duration;

		public final int cooldown;

		public final double range;

		public final double halfAngle;

		/**
		 * The name builds the enable key and the prefix builds every other key, so the two sprays
		 * need distinct names and prefixes or they would share entries.
		 */
		private Spray(Configuration config, String name, String prefix, int capacity, double range, double angle,
				int duration, int cooldown) {
			this.enabled = config.get("19_weapons", "enable" + name, true, "Allow this spray to be used.")
					.getBoolean(true);
			this.capacity = config.getInt(prefix + "Capacity", "19_weapons", capacity, 1, 1024,
					"Maximum uses that can be filled into one sprayer.");
			this.range = bounded(config, prefix + "Range", range, 0.5D, 16D,
					"Maximum spray reach in blocks.");
			double configuredAngle = bounded(config, prefix + "Angle", angle, 1D, 120D,
					"Full opening angle of the cone in degrees.");
			// The configured full angle is halved and converted to radians, so the default of 25
			// degrees gives 12.5 degrees, about 0.218 radians.
			this.halfAngle = Math.toRadians(configuredAngle / 2D);
			this.duration = config.getInt(prefix + "DurationTicks", "19_weapons", duration, 1, 20 * 60,
					"Effect duration in ticks.");
			this.cooldown = config.getInt(prefix + "CooldownTicks", "19_weapons", cooldown, 1, 20 * 60,
					"Minimum ticks before this player can use either sprayer again.");
		}
	}

	public static final class Values {

		public final Spray mace;
		public final Spray bearMace;

		public final boolean playerSusceptibility;

		public final boolean bossImmunity;

		public final float protectionEffectiveness;

		public Values(Configuration config) {
			this.mace = new Spray(config, "Mace", "mace", 16, 3D, 25D, 100, 20);
			this.bearMace = new Spray(config, "BearMace", "bearMace", 8, 6D, 45D, 160, 30);
			this.playerSusceptibility = config.get("19_weapons", "macePlayerSusceptibility", true,
					"Allow both sprays to affect players where PvP is permitted.").getBoolean(true);
			this.bossImmunity = config.get("19_weapons", "maceBossImmunity", true,
					"Protect otherwise susceptible bosses from both sprays.").getBoolean(true);
			this.protectionEffectiveness = (float) bounded(config, "maceProtectionEffectiveness", 1D, 0D, 1D,
					"Fraction of spray effect duration blocked by compatible headgear. 1 blocks all effects.");
		}
	}

	/**
	 * This starts from an empty Configuration, so every field holds its default until a real file
	 * is loaded.
	 */
	public static volatile Values settings = new Values(new Configuration());

	/**
	 * Clamps the value to min..max and replaces a non-finite value with the fallback: a protection
	 * entry of 1.5 becomes 1, and NaN becomes the default 1.
	 */
	private static double bounded(Configuration config, String key, double fallback, double min, double max, String comment) {
		double value = config.get("19_weapons", key, fallback, comment, min, max).getDouble(fallback);
		return Double.isFinite(value) ? Math.max(min, Math.min(max, value)) : fallback;
	}
}
