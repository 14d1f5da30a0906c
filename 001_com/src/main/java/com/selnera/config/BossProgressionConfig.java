/*
 * Holds the boss progression settings as an immutable snapshot read from a Forge Configuration
 * under one category. The Values constructor reads every key, and each key is registered with its
 * default and description when absent. The volatile static field publishes the whole snapshot at
 * once, so readers never see a mix of old and new fields. The first snapshot comes from an empty
 * Configuration, so it carries the defaults until a new Values is assigned.
 */
package com.selnera.config;

import net.minecraftforge.common.config.Configuration;

public final class BossProgressionConfig
{
    /**
     * The dot makes this a subcategory of "12_mobs" in Forge's category tree.
     */
    public static final String CATEGORY = "12_mobs.bossProgression";

    /**
     * Updates assign a fresh Values here, since every field of a snapshot is final.
     */
    public static volatile Values settings = new Values(new Configuration());

    /**
     * No instances; the class only hosts the shared snapshot and its type.
     */
    private BossProgressionConfig()
    {
    }

    public static final class Values
    {
        public final boolean enabled;
        public final boolean requirePrecedingBoss;
        public final boolean enableStructures;
        public final boolean locationRewards;
        public final boolean repeatEncounters;
        public final boolean enderDragon;
        public final boolean witherStorm;
        public final boolean prismarineColossus;
        public final boolean giantGhast;
        public final boolean giantMagmaGolem;
        public final boolean giantEnderman;
        public final int maximumActive;
        public final int minimumSeparation;

        public Values(Configuration config)
        {
            enabled = flag(config, "enabled",
                    "Enable the shared Story Mode gates and arena activations.", true);
            requirePrecedingBoss = flag(config, "requirePrecedingBoss",
                    "Require the preceding enabled boss's saved defeat.", true);
            enableStructures = flag(config, "enableStructures",
                    "Reserve new Giant Ghast, Giant Magma Golem and Giant Enderman arenas.", true);
            locationRewards = flag(config, "locationRewards",
                    "Drop a survey journal on the first eligible defeat when the next boss has a structure.",
                    true);
            repeatEncounters = flag(config, "repeatEncounters",
                    "Allow new giant encounters after their world milestone is completed.", false);
            // getInt clamps the stored value into the given range, so a stored 20 reads as 16 and
            // a negative reads as 0.
            maximumActive = config.getInt("maximumActive", CATEGORY, 1, 0, 16,
                    "World-wide cap per giant for the new arena encounters, including unloaded fights. Zero"
                            + " prevents activation.");
            // Clamped to 128..65536 the same way, so a stored 100 reads as 128.
            minimumSeparation = config.getInt("minimumSeparation", CATEGORY, 2048, 128, 65536,
                    "Minimum distance in blocks between new giant arenas in the same dimension.");

            enderDragon = flag(config, "enderDragon",
                    "Require the Dragon milestone in the chain. Vanilla End spawning is unchanged.", true);
            witherStorm = flag(config, "witherStorm",
                    "Enable ordinary Wither Storm rituals and require its milestone in the chain.", true);
            prismarineColossus = flag(config, "prismarineColossus",
                    "Enable ordinary Colossus encounters and require its milestone in the chain.", true);
            giantGhast = flag(config, "giantGhast",
                    "Enable Giant Ghast encounters and require their milestone in the chain.", true);
            giantMagmaGolem = flag(config, "giantMagmaGolem",
                    "Enable Giant Magma Golem encounters and require their milestone in the chain.", true);
            giantEnderman = flag(config, "giantEnderman",
                    "Enable Giant Enderman encounters and require their milestone in the chain.", true);
        }

        private static boolean flag(Configuration config, String key, String comment, boolean defaultValue)
        {
            // A stored value that is not a valid boolean falls back to defaultValue instead of
            // failing.
            return config.get(CATEGORY, key, defaultValue, comment).getBoolean(defaultValue);
        }
    }
}
