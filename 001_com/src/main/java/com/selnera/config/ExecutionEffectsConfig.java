/*
 * Reads the execution-effect options from one Forge configuration category into an immutable
 * Values snapshot and publishes it through the volatile settings field. Reloading builds a new
 * Values and assigns it, so readers see either the old set or the new set, never a mix. Reading
 * settings once into a local keeps every field from the same snapshot. The limit constants set the
 * upper bounds of the integer options.
 */
package com.selnera.config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraftforge.common.config.Configuration;

/**
 * Visual presentation settings for execution devices. The public values follow
 * /rntconfig reload.
 */
public final class ExecutionEffectsConfig {

    private static final String CATEGORY = "27_restraints.executioneffects";
    /** Upper bounds for the configurable values. */
    public static final int PARTICLE_LIMIT = 128;
    public static final int DECAL_LIMIT = 512;
    /**
     * 20 ticks per second times 60 times 6 gives 7200 ticks, which is six minutes of mark
     * lifetime.
     */
    public static final int DECAL_TICK_LIMIT = 20 * 60 * 6;
    public static final int DISTANCE_LIMIT = 128;

    /**
     * This starts from a fresh Configuration, so until a real file is loaded every field holds the
     * default passed to its get call.
     */
    public static volatile Values settings = new Values(new Configuration());

    private ExecutionEffectsConfig() {
    }

    public static final class Values {
        public final boolean enabled;
        public final boolean blood;
        public final boolean debris;
        public final boolean decals;
        public final float intensity;
        public final int maxParticles;
        public final int maxDecals;
        public final int decalTicks;
        public final int distance;
        public final Set<String> nonBiologicalTypes;

        /**
         * Reading a key that is not present adds it to config with its default and comment, so
         * building Values also fills in any missing entries.
         */
        public Values(Configuration config) {
            config.setCategoryComment(CATEGORY, "Visual effects only. Supports /rntconfig reload.");
            enabled = config.get(CATEGORY, "enableExecutionDeviceEffects", true,
                    "Send execution device visual effects to nearby clients.").getBoolean(true);
            blood = config.get(CATEGORY, "enableBloodParticles", true,
                    "Show stylized blood particles for eligible occupants.").getBoolean(true);
            debris = config.get(CATEGORY, "enableDebrisParticles", true,
                    "Show stylized debris particles for eligible occupants.").getBoolean(true);
            decals = config.get(CATEGORY, "enableBloodDecals", true,
                    "Allow temporary blood marks on exposed full blocks.").getBoolean(true);
            double value = config.get(CATEGORY, "particleIntensityMultiplier", 1D,
                    "Scale the number of particles and marks. Zero disables emission.",
                    0D, 4D).getDouble(1D);
            // The clamp keeps the value within 0..4 whatever the stored text holds, and non-finite
            // input falls back to 1: an entry of 6.5 becomes 4, -2 becomes 0, and NaN becomes 1.
            intensity = Double.isFinite(value) ? (float) Math.max(0D, Math.min(4D, value)) : 1F;

            // Each bounded getInt call keeps its result within the given min and max, so a decal
            // lifetime never drops below one tick.
            maxParticles = config.getInt("maxParticlesPerEvent", CATEGORY, 64, 0,
                    PARTICLE_LIMIT, "Maximum particles per device effect event.");
            maxDecals = config.getInt("maxActiveDecalsPerClient", CATEGORY, 128, 0,
                    DECAL_LIMIT, "Maximum active execution blood marks on each client.");
            decalTicks = config.getInt("bloodDecalLifetime", CATEGORY, 1200, 1,
                    DECAL_TICK_LIMIT, "Blood mark lifetime in client ticks.");
            distance = config.getInt("maxEffectRenderingDistance", CATEGORY, 64, 1,
                    DISTANCE_LIMIT, "Maximum distance in blocks for execution effects.");
            // The list becomes a hash set, so duplicate names collapse and lookups match exact
            // strings. The set cannot be changed afterwards, and an empty list gives an empty set.
            nonBiologicalTypes = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
                    config.get(CATEGORY, "nonBiologicalEntityTypes", new String[0],
                            "Additional entities that produce no blood or debris. Use vanilla entity names or Forge names such as modid:entityName.")
                            .getStringList())));
        }
    }
}
