/*
 * Reads the squirrel options from one configuration category into an immutable Values snapshot,
 * published whole through a single static field. Integer options go through Forge's bounded
 * getInt, which keeps each result within its min and max. Health is read raw and clamped by hand.
 */
package com.selnera.config;

import net.minecraftforge.common.config.Configuration;

public final class SquirrelConfig {
    private static final String CATEGORY = "12_mobs.squirrels";

    public static final class Values {
        public final boolean enabled;
        public final boolean naturalSpawning;
        public final boolean stapling;
        public final int spawnWeight;
        public final int minGroupSize;
        public final int maxGroupSize;
        public final int localLimit;
        public final int staplesPerAttachment;
        public final double health;

        public Values(Configuration cfg) {
            enabled = cfg.getBoolean("enabled", CATEGORY, true, "Allow new squirrels and player capture. Existing squirrels and attachments stay in the save.");
            naturalSpawning = cfg.getBoolean("naturalSpawning", CATEGORY, true, "Allow natural squirrel packs in Overworld forests.");
            stapling = cfg.getBoolean("stapling", CATEGORY, true, "Allow the stapler to attach a carried squirrel to a log.");
            spawnWeight = cfg.getInt("spawnWeight", CATEGORY, 5, 0, 100, "Passive spawn weight. Zero disables new packs.");
            minGroupSize = cfg.getInt("minGroupSize", CATEGORY, 1, 1, 4, "Minimum rolled pack size.");
            // The lower bound is the minGroupSize read just above, so that line must come first.
            // With a min of 3 and a stored max of 2, max becomes 3, keeping max at or above min.
            maxGroupSize = cfg.getInt("maxGroupSize", CATEGORY, 3, minGroupSize, 4, "Maximum rolled pack size.");
            localLimit = cfg.getInt("localLimit", CATEGORY, 12, 0, 64, "Maximum loaded squirrels within 48 horizontal blocks of a natural spawn. Zero disables new packs.");
            staplesPerAttachment = cfg.getInt("staplesPerAttachment", CATEGORY, 1, 1, 64, "Staples spent on each successful attachment.");
            double value = cfg.get(CATEGORY, "health", 4D, "Squirrel maximum health in HP.", 1D, 40D).getDouble(4D);
            // getDouble does not enforce the 1 to 40 range given to the property, so it is clamped
            // here. NaN or infinity falls back to 4, and a stored 100 becomes 40.
            health = Double.isFinite(value) ? Math.max(1D, Math.min(40D, value)) : 4D;
        }
    }

    /**
     * Built from an empty Configuration, so settings holds the defaults and is non-null from class
     * load. Swapping a whole Values through the volatile field lets other threads see one complete
     * set.
     */
    public static volatile Values settings = new Values(new Configuration());

    private SquirrelConfig() {
    }
}
