/*
 * Holds restraint, sedation, injection and device settings as public static fields filled by
 * loadFromConfig from a Forge Configuration. Taser settings are kept separately in an immutable
 * TaserValues snapshot. Numeric settings use Forge's ranged getters, which clamp out-of-range
 * numbers into their bounds instead of resetting them. Taser settings are rebuilt as one object on
 * each load and published through a volatile field, so a single read of that field yields one
 * consistent set.
 */
package com.selnera.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraftforge.common.config.Configuration;

public final class RestraintConfig {

    /**
     * Package-private and shared by loadFromConfig and TaserValues, so every key in this class
     * sits in one category.
     */
    static final String CATEGORY = "27_restraints";

    /**
     * Initial values match the defaults passed in loadFromConfig, so reads before loading see file
     * defaults. Player restraint stays off unless the file turns it on.
     */
    public static boolean enabled = true;
    public static boolean players = false;
    public static boolean devices = true;
    public static int sedationTicks = 1200;
    public static int onsetTicks = 60;
    public static int recoveryTicks = 200;
    public static int injectionTicks = 200;
    public static int bullMaxTemperature = 600;
    public static int bullSafeTemperature = 60;
    public static float bladeDamage = 10000F;
    public static float electricDamage = 12F;
    public static float bullDamage = 2F;
    public static float injectionDamage = 4F;
    /**
     * This is a long but is filled through getInt, so the configured ceiling is 1,000,000 even
     * though the type allows more.
     */
    public static long chairQuantaPerTick = 2000L;
    /**
     * Both sets are final and cleared before refilling on each load; their contents come straight
     * from string arrays with empty defaults.
     */
    public static final Set<String> humanoids = new HashSet<>();
    public static final Set<String> excluded = new HashSet<>();

    /**
     * Starts as a snapshot built from a new empty Configuration, so each taser field holds its
     * default before any file is loaded. Because the field is volatile, a replacement made by
     * loadFromConfig becomes visible to other threads. Two separate reads may still see different
     * snapshots.
     */
    public static volatile TaserValues taser = new TaserValues(new Configuration());

    public static void loadFromConfig(Configuration c) {
        String cat = CATEGORY;
        c.setCategoryComment(cat, "Restraints, taser incapacitation, simplified ketamine sedation and terminal injection. Durations are simulation ticks (20/second). Taser values support /rntconfig reload. Other values require a restart.");
        // The snapshot is fully built before the one assignment, so readers never see a mix of old
        // and new taser values.
        taser = new TaserValues(c);
        enabled = c.get(cat, "enabled", true).getBoolean(true);
        players = c.get(cat, "allowPlayerRestraint", false, "Explicitly opt in to player restraint, sedation and device captivity.").getBoolean(false);
        devices = c.get(cat, "enableDevices", true).getBoolean(true);
        // Forge's bounded getInt clamps: a sedationTicks value of 10 yields 20, and 100000 yields
        // 72000.
        sedationTicks = c.getInt("sedationTicks", cat, 1200, 20, 72000, "Unconscious duration after onset.");
        onsetTicks = c.getInt("sedationOnsetTicks", cat, 60, 1, 1200, "Slowing before unconsciousness.");
        recoveryTicks = c.getInt("sedationRecoveryTicks", cat, 200, 20, 72000, "Slowing, weakness and immunity to further ketamine during recovery.");
        injectionTicks = c.getInt("injectionEffectTicks", cat, 200, 40, 72000, "Potassium chloride damage-over-time duration; damage occurs every 20 loaded ticks.");
        bladeDamage = c.getFloat("guillotineDamage", cat, 10000F, 0F, 1000000F, "Damage on blade impact.");
        electricDamage = c.getFloat("chairDamage", cat, 12F, 0F, 10000F, "Electrical damage per second to the captive only.");
        bullDamage = c.getFloat("bullDamage", cat, 2F, 0F, 10000F, "Fire damage per second per 100 degrees above ambient.");
        injectionDamage = c.getFloat("injectionDamage", cat, 4F, 0F, 10000F, "Constant damage every 20 loaded ticks; zero disables damage. No final burst.");
        chairQuantaPerTick = c.getInt("chairQuantaPerTick", cat, 2000, 1, 1000000, "Half-joule quanta/tick drawn from RNT power; capacity holds 100 ticks.");
        bullMaxTemperature = c.getInt("bullMaxTemperature", cat, 600, 100, 2000, "Maximum gameplay temperature.");
        // The allowed range 20 to 99 lies entirely below bullMaxTemperature's minimum of 100, so
        // the safe temperature is always lower than the maximum.
        bullSafeTemperature = c.getInt("bullSafeTemperature", cat, 60, 20, 99, "Hatch cannot open above this temperature.");
        humanoids.clear();
        humanoids.addAll(Arrays.asList(c.get(cat, "additionalHumanoidTypes", new String[0], "Entity registry names for other bipedal mobs. Zombie/skeleton/villager subclasses and tall, narrow EntityCreature shapes are detected automatically; creepers and blazes are excluded from shape detection. Size and boss exclusions always apply.").getStringList()));
        excluded.clear();
        excluded.addAll(Arrays.asList(c.get(cat, "excludedEntityTypes", new String[0], "Entity registry names to exclude, in addition to bosses and oversized entities.").getStringList()));
    }

    /**
     * Each field is final and read from the same category. Building a snapshot from a
     * Configuration also creates any missing taser keys with their defaults.
     */
    public static final class TaserValues {
        public final boolean enabled, players, hostile, passive, bosses;
        public final int duration, cooldown, capacity;
        public final float damage;
        public TaserValues(Configuration c) {
            enabled = c.get(CATEGORY, "enableTaser", true).getBoolean(true);
            duration = c.getInt("taserDurationTicks", CATEGORY, 100, 1, 1200, "Duration of a successful taser stun.");
            cooldown = c.getInt("taserCooldownTicks", CATEGORY, 40, 1, 1200, "Cooldown shared by all tasers used by the same player.");
            capacity = c.getInt("taserMaxActivations", CATEGORY, 16, 1, 1024, "Maximum full discharges stored in one taser.");
            // This overload records the range 0 to 100 on the property, but getDouble does not
            // enforce it, so the next line clamps. For example, 250 becomes 100, -3 becomes 0, and
            // NaN or infinity falls back to 1.
            double configuredDamage = c.get(CATEGORY, "taserDamage", 1.0D, "Damage in HP per accepted discharge. Zero applies only the stun.", 0D, 100D).getDouble(1.0D);
            damage = Double.isFinite(configuredDamage) ? (float) Math.max(0D, Math.min(100D, configuredDamage)) : 1F;
            players = c.get(CATEGORY, "taserAllowPlayers", true, "Allow player stuns where PvP is permitted.").getBoolean(true);
            hostile = c.get(CATEGORY, "taserAllowHostileMobs", true).getBoolean(true);
            passive = c.get(CATEGORY, "taserAllowPassiveMobs", true, "Allow non-hostile living mobs, including villagers.").getBoolean(true);
            bosses = c.get(CATEGORY, "taserAllowBosses", false, "Allow compatible bosses. Mechanical entities and bosses with independent movement remain excluded.").getBoolean(false);
        }
    }

    private RestraintConfig() {}
}
