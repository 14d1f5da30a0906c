/*
 * Reads the rabies gameplay settings from a Forge Configuration into public static fields that
 * other code reads directly. Until loadFromConfig runs, the fields hold their initializer values,
 * which match the fallbacks passed for the same settings. Four private helpers each fetch or
 * create a property and attach a comment that appends range wording to the caller's text. Each
 * helper then validates the parsed number and, when it is out of range, writes the fallback back
 * into the property. After the individual reads, paired settings are reconciled: each pursuit
 * distance and maximum duration is raised to its detection or minimum partner when it is smaller.
 */
package com.selnera.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;

public final class RabiesConfig {
    /**
     * Every property this class reads lives under this category key, so renaming it makes Forge
     * look up fresh properties and defaults reappear.
     */
    public static final String CATEGORY = "20_rabies";

    /**
     * Each initializer equals the fallback used for the same setting in loadFromConfig, so code
     * reading a field before loading sees the value a fresh file would produce.
     */
    public static boolean enabled = true;
    public static double batchance = 0.08;
    public static double dogchance = 0.08;
    /**
     * Per-bite probabilities for source and target pairs. Several are saved under keys that differ
     * from the field names: batToMammal is read from batToOtherMammal, wolfToMammal from
     * wolfToOtherMammal, and mammalToPlayer from otherMammalToPlayer.
     */
    public static double batToPlayer = 0.08;
    public static double batToMammal = 0.08;
    public static double wolfToPlayer = 0.08;
    public static double wolfToWolf = 0.08;
    public static double wolfToMammal = 0.08;
    public static double mammalToPlayer = 0.08;
    public static double mammalToMammal = 0.08;
    public static double furiousChance = 0.5;
    public static double groundDetectionDistance = 32;
    public static double groundPursuitDistance = 48;
    public static double batDetectionDistance = 6;
    public static double batPursuitDistance = 10;
    public static double targetSwitchChance = 0.5;
    public static int lostSightTicks = 60;
    public static int targetSwitchCooldownTicks = 40;
    public static double stareDistance = 20;
    public static int stareMinTicks = 40;
    public static int stareMaxTicks = 60;
    public static int creepMinTicks = 60;
    public static int creepMaxTicks = 200;
    public static double creepMovementMultiplier = 0.5;
    public static double sprintMovementMultiplier = 1.5;
    public static double avoidanceDetectionDistance = 12;
    public static double recognitionChance = 0.7;
    public static int biteEscapeTicks = 160;
    public static boolean playerWaterContactPenalty = true;
    public static boolean animalWaterAvoidance = true;
    /**
     * Stage lengths in ticks; infectiousTicks is stored under presymptomaticInfectiousTicks.
     * 48_000 ticks is two days at the 24000 ticks per day stated in the category comment.
     */
    public static int incubationTicks = 48_000;
    public static int infectiousTicks = 1_200;
    public static int clinicalTicks = 2_400;
    public static int terminalTicks = 1_200;
    public static int earlySymptomDelayTicks = 1_200;
    /**
     * The reference is final and never reassigned, so holders of it keep seeing current entries.
     * loadFromConfig clears and refills it, so a second load replaces earlier entries instead of
     * adding to them, and duplicate names collapse into one entry.
     */
    public static final Set<String> mammalAllowlist = new HashSet<>();

    /**
     * Each setting is read before any setting that is compared with it, so the reconciliation
     * checks below see final validated values on both sides.
     */
    public static void loadFromConfig(Configuration config) {
        config.setCategoryComment(CATEGORY, "Rabies: viral mammal infection transmitted by wounding bites, never proximity. " +
                "Probabilities and compressed durations are gameplay defaults, not measured biological rates. " +
                "20 ticks = 1 second at 20 TPS; 24000 ticks = 1 Minecraft day. Restart to apply changes.");

        enabled = CommonConfig.createConfigBool(config, CATEGORY, "enabled", "Enable rabies progression, reservoir seeding and transmission. Disabled infections remain saved.", true);

        batchance = probability(config, "batchance", 0.08, "One roll when a bat first enters the simulation: existing infection entering the area. 0.08 means eight percent.");
        dogchance = probability(config, "dogchance", 0.08, "Per qualifying infectious bat bite against a wolf (wild or tamed). 0.08 means eight percent; not a spawn chance.");
        batToPlayer = probability(config, "batToPlayer", 0.08, "Per qualifying infectious bat bite against a player.");
        batToMammal = probability(config, "batToOtherMammal", 0.08, "Per qualifying infectious bat bite against another supported mammal, including bats.");
        wolfToPlayer = probability(config, "wolfToPlayer", 0.08, "Per qualifying infectious wolf bite against a player.");
        wolfToWolf = probability(config, "wolfToWolf", 0.08, "Per qualifying infectious wolf bite against another wolf.");
        wolfToMammal = probability(config, "wolfToOtherMammal", 0.08, "Per qualifying infectious wolf bite against another supported mammal, including bats.");
        mammalToPlayer = probability(config, "otherMammalToPlayer", 0.08, "Per explicit disease bite from another supported mammal against a player. Ordinary kicks and player attacks are not bites.");
        mammalToMammal = probability(config, "otherMammalToMammal", 0.08, "Per explicit disease bite between other supported host pairs. Does not confer reservoir status.");
        furiousChance = probability(config, "furiousChance", 0.5, "Presentation selected once per established infection; otherwise paralytic. Gameplay split, not biological frequency.");
        avoidanceDetectionDistance = distance(config, "avoidanceDetectionDistance", 12, 32, "Gameplay radius for animals to notice a nearby visible clinically or neurologically ill animal. Silent infections are not recognized; excludes players and villagers.");
        recognitionChance = probability(config, "recognitionChance", 0.7, "Gameplay chance to recognize visible illness once per animal/threat encounter. Failure retains ordinary behavior until bitten or a distinct later encounter; does not change transmission.");
        biteEscapeTicks = boundedTicks(config, "biteEscapeTicks", 160, 20 * 60, "Gameplay escape duration after a confirmed infectious animal bite, even if establishment fails or the attacker has no visible symptoms. Another bite refreshes it; furious aggression and neurological impairment take precedence.");

        groundDetectionDistance = distance(config, "groundDetectionDistance", 32, 64, "Initial visible ground-host detection, in blocks.");
        groundPursuitDistance = distance(config, "groundPursuitDistance", 48, 64, "Ground target retention and native navigation search range, in blocks; at least detection distance.");
        // A pursuit distance below the detection distance is raised to match it and persisted. For
        // example, detection 40 and pursuit 32 give pursuit 40, and groundPursuitDistance in the
        // file becomes 40. config.get returns the property distance just created, so its default
        // argument is not used here.
        if (groundPursuitDistance < groundDetectionDistance) {
            groundPursuitDistance = groundDetectionDistance;
            config.get(CATEGORY, "groundPursuitDistance", 48.0).set(groundPursuitDistance);
        }
        batDetectionDistance = distance(config, "batDetectionDistance", 6, 12, "Initial visible bat-host detection, in blocks; native flight is retained.");
        batPursuitDistance = distance(config, "batPursuitDistance", 10, 16, "Bat target retention, in blocks; at least bat detection distance.");
        // Same correction for bats: detection 12 with pursuit 10 leaves pursuit at 12, which is
        // also written back.
        if (batPursuitDistance < batDetectionDistance) {
            batPursuitDistance = batDetectionDistance;
            config.get(CATEGORY, "batPursuitDistance", 10.0).set(batPursuitDistance);
        }
        targetSwitchChance = probability(config, "targetSwitchChance", 0.5, "Chance to seek another nearby visible, reachable host after a confirmed wound; no extra transmission roll.");
        lostSightTicks = boundedTicks(config, "lostSightTicks", 60, 200, "Maximum pursuit of the last observed location after losing sight.");
        targetSwitchCooldownTicks = boundedTicks(config, "targetSwitchCooldownTicks", 40, 1200, "Cooldown for target changes and post-wound switching attempts; prevents flickering.");
        stareDistance = distance(config, "stareDistance", 20, 64, "Gameplay choice: initial stare within the creep period for a new visible encounter; acquisition ranges still apply.");
        stareMinTicks = boundedTicks(config, "stareMinTicks", 40, 1200, "Minimum initial stare, included in (never added to) the creep duration. Bite reach or retaliation ends the approach immediately.");
        stareMaxTicks = boundedTicks(config, "stareMaxTicks", 60, 1200, "Maximum initial stare, capped by the encounter's creep deadline; raised to the stare minimum if smaller.");
        // For example, stareMinTicks 100 and stareMaxTicks 60 yield a maximum of 100, which is
        // saved so the file shows the effective value.
        if (stareMaxTicks < stareMinTicks) { stareMaxTicks = stareMinTicks; config.get(CATEGORY, "stareMaxTicks", 60).set(stareMaxTicks); }
        creepMinTicks = boundedTicks(config, "creepMinTicks", 60, 1200, "Minimum furious approach duration, including the initial stare; chosen once per encounter, not per target switch or bite.");
        creepMaxTicks = boundedTicks(config, "creepMaxTicks", 200, 1200, "Maximum furious approach duration; raised to the creep minimum if smaller. Sight memory and navigation retries retain the deadline.");
        // Same rule for the creep window: a minimum of 300 with a maximum of 200 makes the maximum
        // 300.
        if (creepMaxTicks < creepMinTicks) { creepMaxTicks = creepMinTicks; config.get(CATEGORY, "creepMaxTicks", 200).set(creepMaxTicks); }
        creepMovementMultiplier = movementMultiplier(config, "creepMovementMultiplier", 0.5, "Approach movement relative to normal navigation/native horizontal bat flight; initial ground stare remains stationary.");
        sprintMovementMultiplier = movementMultiplier(config, "sprintMovementMultiplier", 1.5, "Furious CLINICAL pursuit movement relative to normal navigation/native horizontal bat flight. Neurological pursuit is capped at normal speed before existing impairment; terminal paralysis is unchanged.");
        playerWaterContactPenalty = CommonConfig.createConfigBool(config, CATEGORY, "playerWaterContactPenalty", "Gameplay choice: short Weakness I and Slowness I during symptomatic water contact, including paralytic illness. Not a claim about universal hydrophobia; rain does not count.", true);
        animalWaterAvoidance = CommonConfig.createConfigBool(config, CATEGORY, "animalWaterAvoidance", "Gameplay choice: symptomatic animals prefer dry routes/destinations but retain swimming and escape. WHO: fear of water is not a typical clinical sign in dogs.", true);

        // The cap of 23_999 keeps this delay one tick under a 24000-tick day.
        earlySymptomDelayTicks = boundedTicks(config, "earlySymptomDelayTicks", 1_200, 23_999, "Player-only delay from the original infection time to Weakness I and Slowness I. Independent of clinical deadlines and the full 24000-tick HRIG window.");
        // The last argument is the per-key minimum. Incubation and terminal need at least 1 tick,
        // the presymptomatic infectious stage may be 0, and clinical needs at least 2.
        incubationTicks = duration(config, "incubationTicks", 48_000, "Noninfectious incubation; silent in animals, with separate early player symptoms.", 1);
        infectiousTicks = duration(config, "presymptomaticInfectiousTicks", 1_200, "Saliva shedding before clinical illness; silent in animals, with separate early player symptoms. Shedding continues throughout clinical and terminal illness. Same-host timing is a cross-species gameplay abstraction.", 0);
        clinicalTicks = duration(config, "clinicalTicks", 2_400, "First half: behavioral signs; second half: neurological impairment. clinicalTicks=24 allows only 1.2 seconds total at 20 TPS, with impairment after 0.6 seconds.", 2);
        terminalTicks = duration(config, "terminalTicks", 1_200, "Terminal paralysis/illness, followed by fatal disease damage.", 1);

        // Read as a string array with an empty default, so a missing key gives an empty allowlist.
        // Entries are stored exactly as written, with no trimming or checks here.
        Property hosts = config.get(CATEGORY, "mammalAllowlist", new String[0]);
        hosts.comment = "Additional exact EntityList registry names of living mammals from other mods. Operator asserts mammalian biology; no class-wide EntityLivingBase rule. Does not seed reservoir infections. Undead, arthropods, chickens, aquatic mobs and golems remain excluded.";
        mammalAllowlist.clear();
        mammalAllowlist.addAll(Arrays.asList(hosts.getStringList()));
    }

    /**
     * Accepts any finite value above zero and has no upper bound. NaN, infinities, zero and
     * negatives revert to the fallback and are written back. NaN needs its own test because every
     * comparison with NaN is false, so value <= 0.0D alone would let it through.
     */
    private static double movementMultiplier(Configuration config, String key, double fallback, String scope) {
        Property property = config.get(CATEGORY, key, fallback);
        property.comment = scope + " Must be finite and positive; invalid values reset to default. Does not change base movement attributes or remove potion effects.";
        double value = property.getDouble(fallback);
        if (Double.isNaN(value) || Double.isInfinite(value) || value <= 0.0D) { value = fallback; property.set(value); }
        return value;
    }

    /**
     * The range is checked in code because the min and max set on the property only record the
     * range, and getDouble returns the stored number unchanged. Out-of-range values are replaced,
     * not clamped: with max 64, a stored 100 becomes the fallback rather than 64.
     */
    private static double distance(Configuration config, String key, double fallback, double max, String scope) {
        Property property = config.get(CATEGORY, key, fallback);
        property.comment = scope + " Gameplay distance, not a biological measurement. Range [1, " + max + "]; invalid values reset to default. No chunk loading.";
        property.setMinValue(1.0D).setMaxValue(max);
        double value = property.getDouble(fallback);
        if (Double.isNaN(value) || Double.isInfinite(value) || value < 1.0D || value > max) { value = fallback; property.set(value); }
        return value;
    }

    /**
     * Integers follow the same reset rule, and text that does not parse as an int yields the
     * fallback through getInt. For example, lostSightTicks 0 becomes 60, not 1.
     */
    private static int boundedTicks(Configuration config, String key, int fallback, int max, String scope) {
        Property property = config.get(CATEGORY, key, fallback);
        property.comment = scope + " Minecraft ticks (20 ticks/second at 20 TPS); range [1, " + max + "].";
        property.setMinValue(1).setMaxValue(max);
        int value = property.getInt(fallback);
        if (value < 1 || value > max) { value = fallback; property.set(value); }
        return value;
    }

    /**
     * Both 0 and 1 are accepted. NaN is tested separately for the same reason as in
     * movementMultiplier.
     */
    private static double probability(Configuration config, String key, double fallback, String scope) {
        Property property = config.get(CATEGORY, key, fallback);
        property.comment = scope + " Gameplay probability in inclusive range [0, 1], independent of attack damage. Invalid values reset to default.";
        property.setMinValue(0.0).setMaxValue(1.0);
        double value = property.getDouble(fallback);
        if (Double.isNaN(value) || Double.isInfinite(value) || value < 0.0 || value > 1.0) { value = fallback; property.set(value); }
        return value;
    }

    /**
     * Only the caller's lower bound is enforced; the Integer.MAX_VALUE ceiling sets no practical
     * limit. Values below min revert to the fallback rather than to min, so clinicalTicks 1 with
     * min 2 becomes 2400, not 2.
     */
    private static int duration(Configuration config, String key, int fallback, String scope, int min) {
        Property property = config.get(CATEGORY, key, fallback);
        property.comment = scope + " Compressed Minecraft ticks (20 ticks/second at 20 TPS); saved infections retain their original timeline.";
        property.setMinValue(min).setMaxValue(Integer.MAX_VALUE);
        int value = property.getInt(fallback);
        if (value < min) { value = fallback; property.set(value); }
        return value;
    }
}
