/*
 * Holds the sandworm feature's tunable values as public static fields that other code reads
 * directly, each starting at the same default that loadFromConfig falls back to. loadFromConfig
 * reads every key from one Forge configuration category, clamps it into a fixed range and
 * overwrites the fields. It validates the dimension first, so an invalid id aborts before anything
 * else changes. Surface options live in the immutable SurfaceValues snapshot, which is swapped in
 * through a volatile field rather than edited in place. The private integer and decimal helpers
 * read and clamp every ranged key.
 */
package com.selnera.config;

import net.minecraftforge.common.config.Configuration;

public final class SandwormConfig {

    private SandwormConfig() {}

    // Server
    public static int dimension = -38;
    public static int maxEncounters = 8;
    public static boolean swallowCreative = false;

    // Surface
    public static volatile SurfaceValues surface = new SurfaceValues(new Configuration());
    public static int returnGrace = 200;

    // Movement
    public static double speed = 0.7;
    public static double targetRange = 128.0;
    public static double swallowRadius = 6.0;

    // Brain
    public static int brainHealth = 200;
    public static int brainDamage = 10;
    public static int brainInterval = 100;
    public static int waveInterval = 600;
    public static int waveMin = 3;
    public static int waveMax = 6;
    public static int sparkLimit = 24;

    // Heart
    public static int heartHealth = 200;
    public static int heartInvulnerability = 100;

    // Spark
    public static int sparkHealth = 20;
    public static int sparkDamage = 10;
    public static int sparkHeal = 20;
    public static int sparkInterval = 20;
    public static int blindness = 100;

    // Tick
    public static int tickHealth = 40;
    public static int tickDamage = 10;
    public static int bloodGrowthInterval = 20;
    public static double tickGrowth = 0.2;

    // Dungeon
    public static int rows = 7;
    public static int blocksPerTick = 512;
    public static int chunksPerTick = 2;

    // Hazards
    public static int bloodDamage = 10;
    public static int acidDamage = 10;
    public static int gasDamage = 10;

    // Cleanup
    public static int cleanupTicks = 12000;
    public static int abandonTicks = 1728000;

    /**
     * Each key is registered with its default, range and help text, so a fresh config file gains
     * every entry. Some later ranges depend on fields loaded just before them, so reordering these
     * assignments changes the results.
     */
    public static void loadFromConfig(Configuration config) {
        dimension = integer(config, "dimensionID", -38, -4096, 4096, "Dedicated interior dimension. Must be unused; never change for an existing save.");
        // Checked after clamping: a value of 5000 first becomes 4096 and passes. A value of 0, 1
        // or -1 throws before any other field is assigned, leaving every other field at its
        // previous value.
        if (dimension == 0 || dimension == 1 || dimension == -1)
            throw new IllegalArgumentException("Sandworm dimension must not replace a vanilla dimension");

        // A whole new snapshot replaces the old one, so readers see either all old or all new
        // surface values.
        surface = new SurfaceValues(config);
        maxEncounters = integer(config, "maxActiveEncounters", 8, 1, 64, "Includes unloaded and generating encounters.");
        speed = decimal(config, "movementSpeed", 0.7, 0.1, 1.5, "Blocks per tick; turn rate preserves continuous body curves.");
        targetRange = decimal(config, "targetRange", 128.0, 24.0, 192.0, "Player and dropped worm bait attraction range.");
        swallowRadius = decimal(config, "mouthRadius", 6.0, 2.0, 10.0, "Swallow radius around the forward mouth, once the interior is ready.");
        // Unlike the ranged keys, this boolean is read without help text and without a range.
        swallowCreative = config.get(CATEGORY, "swallowCreativePlayers", false).getBoolean(false);
        returnGrace = integer(config, "returnSwallowCooldownTicks", 200, 20, 12000, "Saved grace after returning or respawning, preventing immediate swallowing at the original mouth.");

        brainHealth = integer(config, "brainHealth", 200, 1, 1024, "Brain maximum health; bounded by the native attribute limit.");
        brainDamage = integer(config, "brainDamage", 10, 0, 10000, "Radial energy damage.");
        brainInterval = integer(config, "brainAttackTicks", 100, 20, 12000, "Interval between 12-20 radial shots.");
        waveInterval = integer(config, "sparkWaveTicks", 600, 40, 24000, "Brain Spark wave interval.");
        waveMin = integer(config, "sparkWaveMin", 3, 1, 24, "Inclusive minimum wave size.");
        // The lower bound is the waveMin just loaded, so the wave range never inverts. With
        // waveMin 5 and a configured waveMax of 2, waveMax becomes 5. Because waveMin is at most
        // 24, the bounds stay ordered.
        waveMax = integer(config, "sparkWaveMax", 6, waveMin, 24, "Inclusive maximum wave size.");
        // Bounded below by waveMax, so the cap always admits at least one full wave; with waveMax
        // 6, a configured 3 becomes 6.
        sparkLimit = integer(config, "maxSparksPerBrain", 24, waveMax, 64, "Local live Spark cap, including room spawns.");

        heartHealth = integer(config, "heartHealth", 200, 1, 1024, "Heart maximum health; bounded by the native attribute limit.");
        heartInvulnerability = integer(config, "heartInvulnerabilityTicks", 100, 0, 12000, "After a successful wound; blood defense runs during this interval.");
        sparkHealth = integer(config, "sparkHealth", 20, 1, 1024, "Spark maximum health.");
        sparkDamage = integer(config, "sparkDamage", 10, 0, 10000, "Orange Spark damage.");
        sparkHeal = integer(config, "sparkHealing", 20, 0, 10000, "Green healing, only for allied interior monsters of the same encounter.");
        sparkInterval = integer(config, "sparkEffectTicks", 20, 5, 12000, "Effect interval for all variants.");
        blindness = integer(config, "sparkBlindnessTicks", 100, 1, 12000, "Purple blindness duration.");
        tickHealth = integer(config, "tickHealth", 40, 1, 1024, "Tick base maximum health; growth also respects the native 1024 health cap.");
        tickDamage = integer(config, "tickDamage", 10, 0, 10000, "Tick melee damage.");
        tickGrowth = decimal(config, "tickHealthGrowth", 0.2, 0.0, 2.0, "Additional base health fraction per stage, capped at five stages.");
        bloodGrowthInterval = integer(config, "bloodGrowthTicks", 20, 1, 1200, "Minimum ticks between blood-triggered growth stages.");

        rows = integer(config, "dungeonRows", 7, 3, 12, "Three rooms across; saved per encounter. Every room is connected.");
        blocksPerTick = integer(config, "dungeonBlocksPerTick", 512, 32, 4096, "Global placement/cleanup coordinate budget, shared across encounters.");
        chunksPerTick = integer(config, "dungeonChunksPerTick", 2, 1, 4, "Maximum chunks brought in for construction in one tick. No tickets.");

        bloodDamage = integer(config, "bloodDamage", 10, 0, 10000, "Blood contact damage per second.");
        acidDamage = integer(config, "acidDamage", 10, 0, 10000, "Acid contact damage per second.");
        gasDamage = integer(config, "gasDamage", 10, 0, 10000, "Gas contact damage per second.");

        cleanupTicks = integer(config, "cleanupDelayTicks", 12000, 200, 24000000, "Delay before bounded cleanup of completed interiors. Offline occupants retain their interior.");
        abandonTicks = integer(config, "abandonedTicks", 1728000, 12000, 24000000, "Idle empty encounter expiration; saved return dependencies prevent expiration. All progress is always saved.");
    }

    /**
     * Every field is final and set once in the constructor, so changing any surface option means
     * building a new instance.
     */
    public static final class SurfaceValues {
        public final boolean natural;
        public final boolean requireAlienSteel;
        public final boolean extrasolarOnly;
        public final boolean movementDetection;
        public final boolean structures;
        public final int maxPerDimension;
        public final int cooldown;
        public final int arrivalGrace;
        public final int checkInterval;

        /**
         * Booleans default to true both when the key is first created and when the stored value
         * cannot be parsed.
         */
        public SurfaceValues(Configuration config) {
            natural = config.get(CATEGORY, "naturalSpawning", true, "Enable natural Sandworm encounters. Existing saves can keep their previous opt-out.").getBoolean(true);
            requireAlienSteel = config.get(CATEGORY, "requireAlienSteel", true, "Require the world's alien steel milestone for extrasolar departure and natural encounters.").getBoolean(true);
            extrasolarOnly = config.get(CATEGORY, "restrictNaturalToExtrasolar", true, "Allow natural encounters only on Sirocco. Disable to also allow Overworld deserts.").getBoolean(true);
            movementDetection = config.get(CATEGORY, "movementDetection", true, "Surface movement builds encounter activity faster and attracts pursuing Sandworms.").getBoolean(true);
            structures = config.get(CATEGORY, "planetaryStructures", true, "Generate expedition ruins and emergence scars in new Sirocco chunks.").getBoolean(true);
            maxPerDimension = integer(config, "maxActivePerDimension", 1, 1, 64, "Natural spawning counts active loaded and unloaded encounters in the dimension.");
            cooldown = integer(config, "encounterCooldownTicks", 48000, 0, 24000000, "Minimum time between successful natural spawns in one dimension.");
            arrivalGrace = integer(config, "arrivalGraceTicks", 6000, 0, 24000000, "Grace on arrival or login before a natural Sandworm can pursue this player.");
            checkInterval = integer(config, "naturalSpawnInterval", 200, 20, 24000000, "Ticks between natural encounter checks.");
        }
    }

    /**
     * All keys this class reads share this one category.
     */
    private static final String CATEGORY = "12_mobs.sandworm";

    private static int integer(Configuration config, String key, int defaultValue,
            int min, int max, String help) {
        // The max is applied last, so it enforces min. With a range of -4096 to 4096, 5000 gives
        // 4096 and -9000 gives -4096. getInt returns the default when the stored text is not an
        // integer.
        return Math.max(min, Math.min(max, config.get(CATEGORY, key, defaultValue, help)
                .getInt(defaultValue)));
    }

    private static double decimal(Configuration config, String key, double defaultValue,
            double min, double max, String help) {
        double value = config.get(CATEGORY, key, defaultValue, help).getDouble(defaultValue);
        // NaN would survive Math.max and Math.min, so non-finite values fall back to the unclamped
        // default. Finite values are clamped; for example, a movementSpeed of 3.0 becomes 1.5.
        if (Double.isNaN(value) || Double.isInfinite(value)) return defaultValue;
        return Math.max(min, Math.min(max, value));
    }
}
