/*
 * Holds the prismarine statue boss options as static fields that other code reads directly. The
 * field initializers are the values in force until loadFromConfig runs. Each run then overwrites
 * every field from the one configuration category. Numeric entries pass through range clamps, so
 * callers never see values outside the bounds written in this class.
 */
package com.selnera.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraftforge.common.config.Configuration;

/** Shared authority for the prismarine statue boss' combat and griefing options. */
public final class ColossusConfig {
    /**
     * Holds only static state, so it is never instantiated.
     */
    private ColossusConfig() {}

    /**
     * Several fields are stored under differently named keys, such as bypassArmor as
     * allowBodyDamage, terrain as terrainDestruction, creative as targetCreativePlayers and clock
     * as giantClock.
     */
    public static boolean enabled = true, terrain = true, climbing = true, gauntletRequired = true, natural = false, clock = true, clockTime = false, permanentTime = false, creative = false, attacks = true, proximityActivation = false, bypassArmor = false, requireWitherStormDefeat = true, generateOceanTemples = true, requireTempleInteraction = true;
    public static int oceanTempleMinSeparation = 2048, oceanTempleRarity = 2;
    /**
     * Stored as blocksPerTick, maxActivePerDimension, attackCooldownTicks, particleIntensity and
     * grabEscapePresses respectively.
     */
    public static int blocks = 32, maximum = 2, cooldown = 65, particles = 12, escapePresses = 5;
    /**
     * Stored as health, attackDamage, movementSpeed, targetRange, modelScale, weakPointMultiplier
     * and soundVolume.
     */
    public static float health = 600, damage = 24, speed = 0.16f, range = 64, scale = 1, weakMultiplier = 8, volume = 2;
    /**
     * Starts empty. Each load replaces the whole set with a new one, so a reference taken before a
     * reload keeps the old contents.
     */
    public static Set<String> protectedBlocks = new HashSet<>();

    /**
     * Reads each option through bool, number or integer, which also sets the stored default and
     * comment. None of the calls uses another's result, so their order matters only for the order
     * in which entries are requested.
     */
    public static void loadFromConfig(Configuration c) {
        String s = "12_mobs.prismarineColossus";
        enabled = bool(c, s, "enabled", "Allow new Colossus encounters. Saved bosses remain loadable.", true);
        requireWitherStormDefeat = bool(c, s, "requireWitherStormDefeat", "Require a recorded Wither Storm defeat for normal Colossus activation. Operator commands bypass this.", true);
        generateOceanTemples = bool(c, s, "generateOceanTemples", "Allow new Overworld Ocean Temples where RTM structure generation is enabled. Existing temples are preserved.", true);
        // Only the clamp to 96 through 65536 happens here: a stored 50 becomes 96, and 100000
        // becomes 65536.
        oceanTempleMinSeparation = integer(c, s, "oceanTempleMinSeparation", "Minimum distance between Ocean Temple centers in blocks, rounded up to whole chunks for new candidate sites.", 2048, 96, 65536);
        oceanTempleRarity = integer(c, s, "oceanTempleRarity", "One candidate per grid cell, with a 1-in-N chance to attempt generation. Higher values are rarer.", 2, 1, 1024);
        requireTempleInteraction = bool(c, s, "requireTempleInteraction", "Require a right-click on the Ocean Temple core. False also permits activation when a player approaches the core.", true);
        // For example, a stored 5000 yields 1024 and a stored 5 yields 20.
        health = number(c, s, "health", "Boss health; respects the native 1.7.10 health attribute limit.", 600, 20, 1024);
        damage = number(c, s, "attackDamage", "Base punch damage; slam, stomp, sweep and consume scale from this.", 24, 1, 200);
        cooldown = integer(c, s, "attackCooldownTicks", "Recovery between attacks; Romeo uses three quarters of this.", 65, 20, 1200);
        speed = number(c, s, "movementSpeed", "Blocks per tick, with bounded giant steering and obstacle probes.", .16f, .02f, .35f);
        range = number(c, s, "targetRange", "Loaded-chunk target search range.", 64, 16, 96);
        scale = number(c, s, "modelScale", "Whole anatomy scale, including hit regions, climbing and reach. One is 20 blocks tall.", 1, .5f, 2);
        weakMultiplier = number(c, s, "weakPointMultiplier", "Normal-weapon damage multiplier when gauntletRequired is false.", 8, 1, 100);
        gauntletRequired = bool(c, s, "gauntletRequired", "Require a held Prismarine Gauntlet to finish the rear-head symbol. False permits normal weapons.", true);
        bypassArmor = bool(c, s, "allowBodyDamage", "Allow highly reduced body damage to kill the boss instead of stopping at one health.", false);
        climbing = bool(c, s, "climbing", "Right-click the lower body to climb; W/S move, Space braces, Sneak releases.", true);
        escapePresses = integer(c, s, "grabEscapePresses", "Distinct Sneak presses required within four seconds to escape a grab.", 5, 1, 16);
        terrain = bool(c, s, "terrainDestruction", "Contact-only limb destruction; also requires mobGriefing. Containers and machines are always protected.", true);
        // Zero is accepted here, and also in maxActivePerDimension and particleIntensity, where
        // the other integer options have a lower bound of at least one.
        blocks = integer(c, s, "blocksPerTick", "Dimension-wide maximum terrain coordinates examined across all Colossi, including air and protected blocks.", 32, 0, 256);
        maximum = integer(c, s, "maxActivePerDimension", "Maximum saved encounters, including dormant and unloaded bosses. Zero prevents new encounters.", 2, 0, 16);
        particles = integer(c, s, "particleIntensity", "Maximum particles per local impact/death tick; respects client particle settings.", 12, 0, 48);
        volume = number(c, s, "soundVolume", "Scale of existing Minecraft stone, golem and rumbling sounds; zero mutes.", 2, 0, 4);
        attacks = bool(c, s, "attacks", "Enable physical combat independently of terrain destruction.", true);
        creative = bool(c, s, "targetCreativePlayers", "Allow Creative players as combat targets. The glitched variant still cannot damage invulnerable players.", false);
        proximityActivation = bool(c, s, "proximityActivation", "Wake dormant statues when a survival player approaches within eight blocks.", false);
        natural = bool(c, s, "naturalSpawning", "Rare, capped loaded-ocean spawn attempt every 24000 ticks near a survival player. No monument modification.", false);
        clock = bool(c, s, "giantClock", "Romeo visibly raises a giant clock once during the encounter.", true);
        clockTime = bool(c, s, "clockChangesTime", "Explicitly permit the giant clock to change dimension time; disabled by default, including multiplayer.", false);
        permanentTime = bool(c, s, "permanentClockTime", "Keep the clock's time change after the encounter. Otherwise restore elapsed original time after ten seconds or unloading.", false);
        // Unlike the other options, this list is read directly through Configuration.get and
        // getStringList rather than a shared helper. Names are stored as given, and duplicate
        // entries collapse in the set.
        protectedBlocks = new HashSet<>(java.util.Arrays.asList(c.get(s, "protectedBlocks", new String[] { "minecraft:chest", "minecraft:ender_chest", "minecraft:enchanting_table" }, "Additional registry names protected from limb destruction.").getStringList()));
    }

    /**
     * Booleans pass through unchanged, because no range applies to them.
     */
    private static boolean bool(Configuration c, String s, String key, String comment, boolean value) { return CommonConfig.createConfigBool(c, s, key, comment, value); }
    /** Clamps the configured value into range; non-finite entries fall back to the default. */
    private static float number(Configuration c, String s, String key, String comment, float value, float min, float max) { double n = CommonConfig.createConfigDouble(c, s, key, comment, value); return Double.isFinite(n) ? (float) Math.max(min, Math.min(max, n)) : value; }
    /**
     * Has no fallback, unlike number: whatever int is returned is clamped. For example,
     * blocksPerTick 300 becomes 256 and -4 becomes 0.
     */
    private static int integer(Configuration c, String s, String key, String comment, int value, int min, int max) { return Math.max(min, Math.min(max, CommonConfig.createConfigInt(c, s, key, comment, value))); }
}
