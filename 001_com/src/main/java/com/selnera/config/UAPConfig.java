/*
 * Reads the UAP encounter options from one configuration category into an immutable Values
 * snapshot held in a static field. The booleans default to true. The tick and count limits use
 * Forge's bounded getInt, whose Integer.MAX_VALUE ceiling leaves only the floor of zero in effect.
 */
package com.selnera.config;

import net.minecraftforge.common.config.Configuration;

public final class UAPConfig {
    private static final String CATEGORY = "12_mobs.uap";

    public static final class Values {
        public final boolean enabled;
        public final boolean requireMoonExploration;
        public final boolean requireNuclearDetonation;
        public final int initialDelayTicks;
        public final int minimumCooldownTicks;
        public final int maxActivePerDimension;
        public final boolean preferNighttime;

        public Values(Configuration cfg) {
            enabled = cfg.getBoolean("enabled", CATEGORY, true, "Allow new natural UAP encounters in the Overworld.");
            requireMoonExploration = cfg.getBoolean("requireMoonExploration", CATEGORY, true,
                    "Require a player to visit the Moon (Mun) before natural encounters.");
            requireNuclearDetonation = cfg.getBoolean("requireNuclearDetonation", CATEGORY, true,
                    "Require a nuclear weapon to detonate in the Overworld before natural encounters.");
            // 24000 ticks is one Minecraft day, and the 72000 cooldown below is three days.
            initialDelayTicks = cfg.getInt("initialDelayTicks", CATEGORY, 24000, 0, Integer.MAX_VALUE,
                    "Game ticks after the configured prerequisites are first met. A pending delay keeps its original value.");
            minimumCooldownTicks = cfg.getInt("minimumCooldownTicks", CATEGORY, 72000, 0, Integer.MAX_VALUE,
                    "Minimum Overworld game ticks between successful natural encounters.");
            maxActivePerDimension = cfg.getInt("maxActivePerDimension", CATEGORY, 1, 0, Integer.MAX_VALUE,
                    "Maximum loaded UAPs for natural spawn admission. Zero disables natural spawning. Manual spawns bypass admission.");
            preferNighttime = cfg.getBoolean("preferNighttime", CATEGORY, true,
                    "Reduce the chance of a natural encounter outside nighttime.");
        }
    }

    /**
     * Unlike the other configuration classes here, this field starts null and is not volatile. It
     * holds a Values only after one is assigned, so readers need that assignment first.
     */
    public static Values settings;

    private UAPConfig() {
    }
}
