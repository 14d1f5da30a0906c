/*
 * Holds the Wither Storm tuning values as mutable static fields whose initializers match the
 * configured defaults, then overwrites them from one configuration category in loadFromConfig.
 * Integers pass through the integer helper, which clamps whatever CommonConfig returns into a
 * fixed range. Flee speeds pass through speed, which also rejects non-finite input. Several ranges
 * depend on fields assigned earlier in the same call, so the order of assignments in
 * loadFromConfig matters.
 */
package com.selnera.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraftforge.common.config.Configuration;

public final class WitherStormConfig {
    private WitherStormConfig() {
    }

    /**
     * Growth thresholds are mass values. After loadFromConfig they are strictly ordered: transform
     * below devourer below thunder.
     */
    public static int transform = 12_500;
    public static int devourer = 50_000;
    public static int thunder = 250_000;
    public static int minimumStageBTicks = 24_000;
    public static int blocksPerTick = 4096;
    public static int debrisPerTick = 4;
    public static int maxDebris = 128;
    public static int terrainMicros = 2_000;
    public static int terrainChecksPerTick = 16_384;
    public static int maxVortexFragments = 2_000;
    public static int attackTicks = 80;
    public static int maxEncounters = 1;
    public static int queryBudget = 512;
    public static int maxRadius = 48;
    public static int skullAttackRange = 96;
    public static int maxVisibilityDistance = 1024;
    public static int idleWanderingRadius = 64;
    public static float explosionStrength = 2;
    public static boolean terrain = true;
    public static boolean tileEntities = false;
    public static boolean protectedBlocks = false;
    public static boolean survivalSummon = true;
    public static boolean challengeMode = false;
    public static int fearRange = 128;
    public static int fearEscapeDistance = 160;
    public static int fearInterval = 10;
    public static double passiveFleeSpeed = 1.5D;
    public static double hostileFleeSpeed = 1.7D;
    /**
     * Registry names excluded from terrain processing. Each load replaces this with a new set
     * rather than changing the old one in place.
     */
    public static Set<String> blacklist = new HashSet<>();

    public static void loadFromConfig(Configuration c) {
        String category = "12_mobs.witherStorm";
        // This must be assigned before devourer, because devourer's minimum is transform + 1.
        transform = integer(c, category, "transformGrowth",
                "Mass required to evolve from Command Block Wither (inclusive).", 12_500, 1, 100_000_000);
        // With transformGrowth at 60,000 and a stored devourerGrowth of 50,000, the clamp raises
        // devourer to 60,001. Since transform is at most 100,000,000, the minimum never overflows
        // or exceeds the 200,000,000 maximum.
        devourer = integer(c, category, "devourerGrowth",
                "Enter Devourer above this mass; must exceed transformGrowth.", 50_000, transform + 1, 200_000_000);
        // Same rule one stage up: thunder is raised to at least devourer + 1. That is at most
        // 200,000,001, which stays under the 500,000,000 cap.
        thunder = integer(c, category, "thunderStormGrowth",
                "Enter ThunderStorm above this mass; must exceed devourerGrowth.", 250_000, devourer + 1, 500_000_000);
        minimumStageBTicks = integer(c, category, "minimumStageBTicks",
                "Minimum active ticks in Stage B before automatic evolution. The growth threshold still applies. Zero disables the timer.",
                24_000, 0, Integer.MAX_VALUE);
        // A stored 10,000 is cut to 4096, and a negative value becomes 0.
        blocksPerTick = integer(c, category, "blocksPerTick",
                "Maximum blocks successfully consumed per encounter per server tick, including skull and tentacle impacts. Stage limits: 32, 64, 256, 1024, 2048, 2048, 4096. Zero disables consumption; existing explicit limits remain authoritative.",
                4096, 0, 4096);
        terrainChecksPerTick = integer(c, category, "terrainChecksPerTick",
                "Maximum terrain scan steps per encounter per tick, including air, protection checks, skipped empty sections and impacts. Separate from successful block removals; elapsed time also limits work.",
                16_384, 64, 65_536);
        terrainMicros = integer(c, category, "terrainProcessingMicros",
                "Maximum elapsed terrain-processing time per encounter per tick in microseconds. A single block callback can exceed this limit.",
                2_000, 100, 10_000);
        debrisPerTick = integer(c, category, "debrisPerTick",
                "Maximum visual debris records per encounter per tick; batched every five ticks. No server debris entities.",
                4, 0, 16);
        maxDebris = integer(c, category, "maxClientDebris",
                "Maximum live Wither Storm debris particles per client, across all encounters.", 128, 0, 512);
        maxVortexFragments = integer(c, category, "maxVortexFragments",
                "Maximum visible decorative Stage D vortex fragments per Storm. Client-only; reduced by distance, particle and graphics settings. Zero hides the vortex.",
                2_000, 0, 8_192);
        attackTicks = integer(c, category, "skullAttackTicks",
                "Base cooldown after a skull volley. Each phase reduces it by one eighth of the base, with a 40-tick minimum.",
                80, 40, 12_000);
        skullAttackRange = integer(c, category, "skullAttackRange",
                "Maximum distance in blocks from both the Storm and the firing mouth to a skull target.", 96, 8, 96);
        maxVisibilityDistance = integer(c, category, "maxVisibilityDistance",
                "Maximum Storm render/tracking distance in blocks, scaled down for earlier stages. Use matching client/server settings. Normal watched/loaded chunks, fog and camera clipping still apply; never loads chunks for visibility.",
                1024, 64, 4096);
        idleWanderingRadius = integer(c, category, "idleWanderingRadius",
                "Maximum horizontal distance of an idle flight destination. Only loaded, terrain-cleared routes are chosen. Zero disables wandering. Eligible players anywhere in the dimension interrupt wandering.",
                64, 0, 256);
        maxEncounters = integer(c, category, "maxEncounters",
                "Maximum encounters across all dimensions, including saved unloaded encounters. Zero disables new summons.",
                1, 0, 32);
        queryBudget = integer(c, category, "entityQueryBudget",
                "Maximum entity entries examined per cached head/debris search; at most 64 candidates retained, refreshed every 20 ticks. Player pursuit scans the dimension's player list; tentacles use a separate local living-entity census.",
                512, 64, 4096);
        maxRadius = integer(c, category, "maxConsumptionRadius",
                "Maximum body/head/tentacle-scaled horizontal feeding radius. Does not limit vertical reach from flight altitude. Chunks are never force-loaded; existing explicit caps remain authoritative.",
                48, 4, 48);
        double strength = CommonConfig.createConfigDouble(c, category, "skullExplosionStrength",
                "Non-nuclear impact strength, scaled by phase; bounded to 0-8. Terrain shares blocksPerTick and protection rules.",
                2D);
        // NaN or an infinite value falls back to 2. Otherwise the value is clamped to 0 through 8
        // before narrowing to float, so 12.5 becomes 8.0f and -3 becomes 0.0f.
        explosionStrength = (float) (!Double.isNaN(strength) && !Double.isInfinite(strength) ? Math.max(0D, Math.min(8D, strength)) : 2D);
        terrain = CommonConfig.createConfigBool(c, category, "terrainDestruction",
                "Allow consumption and skull terrain damage; also requires mobGriefing.", true);
        tileEntities = CommonConfig.createConfigBool(c, category, "consumeTileEntities",
                "Explicitly allow tile entity destruction, including stored contents. Default protects machines and containers.", false);
        protectedBlocks = CommonConfig.createConfigBool(c, category, "consumeProtectedBlocks",
                "Explicitly override block canEntityDestroy vetoes and the blacklist. Never overrides negative hardness, bedrock, portals or command blocks.", false);
        survivalSummon = CommonConfig.createConfigBool(c, category, "survivalSummoning",
                "Allow the Fake Command Block structure and the legacy euphemium ritual.", true);
        challengeMode = CommonConfig.createConfigBool(c, category, "challengeMode",
                "Start a one-day countdown to an automatic Overworld Wither Storm. Worlds can override this by command.", false);
        fearRange = integer(c, category, "fearDetectionRange",
                "Distance at which mobs notice a Wither Storm.", 128, 8, 256);
        // The floor is the fearRange assigned just above, so the escape distance ends at or beyond
        // the detection range. A fearRange of 200 with a stored 150 gives 200. Because fearRange
        // is at most 256, the floor never passes the 320 ceiling.
        fearEscapeDistance = integer(c, category, "fearEscapeDistance",
                "Desired distance from the storm. Mobs plan shorter navigation legs toward this distance.", 160, fearRange, 320);
        fearInterval = integer(c, category, "fearDetectionInterval",
                "Ticks between mob threat searches and minimum interval between escape path attempts.", 10, 1, 100);
        passiveFleeSpeed = speed(c, category, "passiveFleeSpeed", 1.5D);
        hostileFleeSpeed = speed(c, category, "hostileFleeSpeed", 1.7D);
        // This list is read under the key protectedBlocks, which is separate from the
        // consumeProtectedBlocks flag. Copying it into a HashSet drops duplicate names and gives
        // constant-time lookups.
        blacklist = new HashSet<>(Arrays.asList(c.get(category, "protectedBlocks",
                new String[]{"minecraft:chest", "minecraft:ender_chest", "minecraft:enchanting_table"},
                "Registry names protected from all Wither Storm terrain processing.").getStringList()));
    }

    /**
     * The clamp is applied to CommonConfig's result, so an out-of-range stored value is replaced
     * by the nearer bound. For skullAttackTicks, with min 40 and max 12,000, a stored 10 becomes
     * 40.
     */
    private static int integer(Configuration c, String category, String key, String comment, int value, int min, int max) {
        return Math.max(min, Math.min(max, CommonConfig.createConfigInt(c, category, key, comment, value)));
    }

    /**
     * Both flee speeds share this description text. Non-finite input returns the fallback, and
     * finite input is clamped to 1 through 4, so 0.5 becomes 1.0 and 9 becomes 4.0.
     */
    private static double speed(Configuration c, String category, String key, double fallback) {
        double value = CommonConfig.createConfigDouble(c, category, key,
                "Movement speed multiplier while fleeing a Wither Storm.", fallback);
        return Double.isFinite(value) ? Math.max(1D, Math.min(4D, value)) : fallback;
    }
}
