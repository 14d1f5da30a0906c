/*
 * Holds the Gemini feature's live settings as public static fields and loads them from a Forge
 * Configuration in two steps. parse reads every key into a fresh Values snapshot. Along the way it
 * clamps ranges, replaces non-finite floats, repairs an unknown activation-mode string and runs
 * one-time default migrations that write back to the config. apply then copies the snapshot into
 * the static fields and increments revision; loadFromConfig chains both for the first load. Array
 * settings are copied into the existing final arrays, so references held elsewhere see the new
 * contents. probeSettings is swapped as a whole immutable object.
 */
package com.selnera.config;

import com.selnera.main.MainRegistry;

import java.util.Arrays;

import net.minecraftforge.common.config.Configuration;

/**
 * Static-only holder of the live Gemini settings. Each field starts at the same value as its
 * Values counterpart, so readers get usable defaults before the first load. Only apply changes
 * them afterwards, field by field.
 */
public final class GeminiConfig {

    /**
     * Natural-invasion activation modes. parse passes these names to getString as the list of
     * valid values and resolves the stored text with valueOf, so renaming a constant makes
     * existing config text fall back to the default.
     */
    public enum ActivationMode {
        DISABLED,
        IMMEDIATE,
        MARS,
        DEEP_SPACE_PROBE
    }

    /**
     * Iris sky settings, read from the "21_gemini.iris" category; the float fields are replaced
     * with their defaults when the parsed value is not finite.
     */
    public static boolean irisRendering = true;
    public static boolean irisEffects = true;
    public static float irisSize = 1.0F;
    public static float irisPupilSpeed = 1.0F;
    /**
     * Stored in seconds: 900 is 15 * 60, the same default parse passes for
     * observationIntervalSeconds.
     */
    public static int irisObservationSeconds = 900;
    public static int irisObservationDurationSeconds = 60;
    public static int irisAmbientSeconds = 600;
    public static float irisIntensity = 0.6F;
    public static boolean irisProgressionVisibility = true;
    /**
     * parse accepts 2 to 16 chunks, so the default already sits at the lower bound.
     */
    public static int irisMinRenderChunks = 2;
    /**
     * Lights in the Sky and Harvest settings, read from the "21_gemini.lights" subcategory.
     */
    public static boolean lightsEnabled = true;
    public static int lightsMinPhase = 3;
    public static int lightsIntervalSeconds = 480;
    /**
     * 2400 seconds is 40 * 60, matching the harvestIntervalSeconds default in parse.
     */
    public static int harvestIntervalSeconds = 2400;
    public static int lightsMaxActive = 10;
    public static int lightsDurationSeconds = 160;
    public static int lightsDetectionRange = 80;
    public static int lightsHuntingRange = 42;
    public static float lightsHarvestDamage = 10.0F;
    public static float lightsMovementSpeed = 0.38F;

    /**
     * Root category name. Subcategories are built by appending a suffix such as ".lights",
     * ".probe" or ".wretch". The iris keys use the literal "21_gemini.iris" instead, so changing
     * this constant would not move them.
     */
    public static final String CATEGORY = "21_gemini";
    /**
     * Used both to read the activation mode and, on invalid text, to locate the property that is
     * reset to the default name.
     */
    private static final String ACTIVATION_MODE_KEY = "geminiActivationMode";
    /**
     * Serves as the initial field value, the getString default and the fallback when the stored
     * text names no constant.
     */
    private static final ActivationMode DEFAULT_ACTIVATION_MODE = ActivationMode.DEEP_SPACE_PROBE;

    /**
     * Live activation mode. It stays DEEP_SPACE_PROBE whenever the config text could not be
     * resolved.
     */
    public static ActivationMode geminiActivationMode = DEFAULT_ACTIVATION_MODE;
    /**
     * Starts as the built-in default object and is replaced by reference, never mutated, each time
     * apply runs.
     */
    public static ProbeSettings probeSettings = new ProbeSettings();

    /**
     * Immutable deep space probe timing snapshot. All data fields are final and both constructors
     * are private, so only GeminiConfig creates instances. A reload therefore produces a new
     * object rather than changing one already handed out.
     */
    public static final class ProbeSettings {
        /**
         * Lower bound for anomalyTicks, public so other code can rely on it. At 20 ticks per
         * second, 160 ticks is 8 seconds.
         */
        public static final int MIN_ANOMALY_TICKS = 160;

        /**
         * Shared upper bound for all three tick durations. 240,000,000 ticks is 12,000,000 seconds
         * and still fits comfortably in an int.
         */
        private static final int MAX_DURATION_TICKS = 240_000_000;
        /**
         * Defaults in server ticks: 168,000 is seven 24,000-tick days, 6,000 is a quarter day and
         * 24,000 is one day.
         */
        private static final int DEFAULT_TRAVEL_TICKS = 168_000;
        private static final int DEFAULT_ANOMALY_TICKS = 6_000;
        private static final int DEFAULT_ACTIVATION_DELAY_TICKS = 24_000;

        public final boolean enabled;
        public final boolean anomalousTransmissions;
        public final int travelTicks;
        public final int anomalyTicks;
        public final int activationDelayTicks;

        /**
         * Default instance used before any config is read; its values match the defaults passed to
         * the config-reading constructor.
         */
        private ProbeSettings() {
            enabled = true;
            travelTicks = DEFAULT_TRAVEL_TICKS;
            anomalyTicks = DEFAULT_ANOMALY_TICKS;
            activationDelayTicks = DEFAULT_ACTIVATION_DELAY_TICKS;
            anomalousTransmissions = true;
        }

        /**
         * Reads the five probe keys from the "21_gemini.probe" subcategory. travelTicks must be at
         * least 20 and anomalyTicks at least MIN_ANOMALY_TICKS. activationDelayTicks may be 0,
         * which allows no delay after signal loss.
         */
        private ProbeSettings(Configuration config) {
            String category = CATEGORY + ".probe";
            enabled = config.getBoolean("enabled", category, true,
                "Allow new deep space probe registrations and Soyuz launches. Missions already launched continue.");
            travelTicks = config.getInt("travelTicks", category, DEFAULT_TRAVEL_TICKS, 20, MAX_DURATION_TICKS,
                "Outbound travel time in server ticks when navigation cannot provide a deep space route ETA. Saved when the probe launches.");
            anomalyTicks = config.getInt("anomalyTicks", category, DEFAULT_ANOMALY_TICKS, MIN_ANOMALY_TICKS, MAX_DURATION_TICKS,
                "Time from the outer solar system milestone to signal loss. Saved when the probe launches.");
            activationDelayTicks = config.getInt("activationDelayTicks", category, DEFAULT_ACTIVATION_DELAY_TICKS, 0,
                MAX_DURATION_TICKS,
                "Time after the first probe loses signal before its Iris discovery can activate the invasion. Saved when that probe launches.");
            anomalousTransmissions = config.getBoolean("anomalousTransmissions", category, true,
                "Show the probe's anomalous transmissions. Disabling only the messages preserves the discovery and signal loss. Saved when the probe launches.");
        }
    }

    /**
     * Master switch for natural activity; parse reads it from the root category key "enabled".
     */
    public static boolean enabled = true;
    /** Default for an absent world gamerule. */
    public static boolean geminiOnly = false;
    public static boolean geminiStageSpawnSuppression = true;
    /**
     * Spawn multiplier for the final phase. The intermediate array holds phases 1 to 3 in order,
     * read from keys geminiPhase1HostileSpawnMultiplier through
     * geminiPhase3HostileSpawnMultiplier.
     */
    public static float geminiFinalStageHostileSpawnMultiplier = 0F;
    public static final float[] geminiIntermediateStageHostileSpawnMultipliers = {0.75F, 0.5F, 0.25F};
    /**
     * Phase delays in Minecraft days, each parsed in the range 1 to 10,000.
     */
    public static int phase2DelayDays = 3;
    public static int phase3DelayDays = 5;
    public static int phase4DelayDays = 7;
    /**
     * Acceptance percent per phase, indexed by phase minus one. parse keeps every entry between 1
     * and 100, which also keeps it a safe divisor in the legacy interval migration.
     */
    public static final int[] phaseEncounterPercent = {25, 50, 75, 100};
    public static int maxLoadedCreatures = 32;
    public static int gardenerMaxLoaded = 16;
    public static int wretchMaxLoaded = 1;
    /**
     * Mirrors of the phase-1 Woodcrawler invasion interval bounds. parseWoodcrawlerEncounters
     * copies them from index 0 of the per-phase arrays.
     */
    public static int minEventIntervalSeconds = 45;
    public static int maxEventIntervalSeconds = 90;
    /**
     * Per-phase Woodcrawler encounter tables with four entries, index 0 for phase 1 through index
     * 3 for phase 4. After parse, each max entry is at least the matching min entry.
     */
    public static final int[] woodcrawlerInvasionMinIntervalSeconds = {45, 30, 20, 15};
    public static final int[] woodcrawlerInvasionMaxIntervalSeconds = {90, 60, 45, 30};
    public static final int[] woodcrawlerInvasionMinCount = {2, 2, 3, 4};
    public static final int[] woodcrawlerInvasionMaxCount = {3, 4, 5, 6};
    public static int woodcrawlerInvasionMaxSpawnAttempts = 24;
    public static boolean geminiPreventSleeping = true;
    public static boolean woodcrawlerInvasionDiagnostics = false;
    public static int woodcrawlerDetectionRange = 32;
    /** Effective flashlight range in blocks. */
    public static int flashlightRange = 20;
    public static int woodcrawlerStalkSeconds = 6;
    public static int woodcrawlerMemorySeconds = 20;
    public static int woodcrawlerLeapMaxHorizontal = 12;
    public static int woodcrawlerLeapMaxUp = 6;
    public static int woodcrawlerLeapMaxDown = 16;
    public static int woodcrawlerLeapCooldownSeconds = 3;
    public static int woodcrawlerLeapMinDistance = 3;
    /**
     * Changed only on the initial apply, so a later reload leaves the startup weight in place.
     */
    public static int woodcrawlerSpawnWeight = 2;
    public static int woodcrawlerMaxLoaded = 16;
    public static int woodcrawlerMaxPending = 16;
    public static int fakePersonMaxLoaded = 16;
    /**
     * Probability that a conversion yields a Fake Person rather than a Woodcrawler. A one-time
     * migration moves the exact values 0.35 and 0.9 to 0.8.
     */
    public static float fakePersonConversionChance = 0.8F;
    public static boolean fakePersonHilltopScreaming = true;
    public static int fakePersonHilltopSearchRadius = 48;
    public static int fakePersonScreamMinIntervalSeconds = 90;
    public static int fakePersonScreamMaxIntervalSeconds = 180;
    public static int fakePersonScreamAudibleDistance = 96;
    public static float fakePersonScreamNightProbability = 0.75F;
    public static int woodcrawlerConversionSeconds = 30;
    public static boolean deepRootEnabled = true;
    /**
     * Stage durations in seconds, in the order exposure, roots, contraction, bulbs, sprouts. The
     * keys are those names followed by "Seconds".
     */
    public static final int[] deepRootStageSeconds = {300, 600, 600, 600, 600};
    public static float deepRootPlayerTransmissionChance = 0.25F;
    public static float deepRootMobTransmissionChance = 0.4F;
    public static int mockeryGrowthSeconds = 30;
    public static int mockerySpreadSeconds = 15;
    public static int mockeryRadius = 6;
    public static int mockerySpreadLimit = 64;
    public static int mockeryMaxActive = 16;
    public static int mockeryOffshootLimit = 2;
    public static boolean gardenerEnabled = true;
    public static int gardenerResidents = 3;
    public static int gardenerReplenishSeconds = 300;
    public static int gardenerNestChance = 8;
    public static int gardenerNestLimit = 32;
    public static int gardenerNestMinDistance = 64;
    public static int gardenerNestMaxDistance = 160;
    public static int gardenerNestsPerArea = 3;
    public static int gardenerHuntingRadius = 160;
    public static int gardenerSupportLimit = 4;
    public static int gardenerBlocksPerSlam = 12;
    public static int gardenerCocoonSeconds = 120;
    public static int gardenerCocoonMaxLoaded = 16;
    public static boolean oceanGardenerEnabled = true;
    public static int oceanGardenerMaxLoaded = 1;
    public static int oceanGardenerChance = 32;
    public static boolean wretchEnabled = true;
    public static float wretchHealth = 900F;
    /** Legacy input for the camp default (256 = 300 seconds). Zero disables automatic camps. */
    public static int wretchCampChance = 256;
    /**
     * Default derived from wretchCampChance only when the campIntervalSeconds key is absent; 256
     * maps to 300 seconds.
     */
    public static int wretchCampIntervalSeconds = 300;
    public static int wretchCampLimit = 256;
    public static int wretchCampMinDistance = 80;
    public static int wretchCampMaxDistance = 160;
    public static int wretchCampSpacing = 256;
    /**
     * Default derived from gardenerNestChance only when the nestIntervalSeconds key is absent; 8
     * maps to 120 seconds.
     */
    public static int gardenerNestIntervalSeconds = 120;
    public static boolean wretchTerrainDestruction = true;
    public static int wretchDetectionRange = 96;
    public static int wretchHearingRange = 128;
    public static int wretchTerritoryRadius = 128;
    public static int wretchMemorySeconds = 120;
    public static int wretchSearchSeconds = 60;
    public static int wretchQuietSeconds = 240;
    public static int wretchStalkMinSeconds = 20;
    public static int wretchStalkMaxSeconds = 60;
    public static float wretchWakeThreshold = 12F;
    public static float wretchStalkSpeed = 0.055F;
    public static float wretchHuntSpeed = 0.240F;
    public static float wretchChargeSpeed = 0.480F;
    public static boolean wretchPlayerStructureDamage = false;
    public static boolean wretchGeneratedStructureDamage = true;
    public static boolean wretchMultipleNatural = false;
    public static int wretchNaturalLimit = 4;
    public static int wretchBlocksPerStrike = 4;
    public static int wretchBlocksPerTick = 2;
    public static boolean wretchAssimilation = true;
    public static boolean wretchLivestockFeeding = false;
    public static boolean wretchHealthAggression = false;
    public static int wretchVoiceSeconds = 45;

    /**
     * Incremented once per apply, so it is 1 after loadFromConfig has run once. A reader can
     * compare it with a stored value to notice that the settings have been reapplied.
     */
    public static int revision = 0;

    /**
     * Private so the class cannot be instantiated; everything is reached statically.
     */
    private GeminiConfig() {
    }

    /**
     * Reads every setting into a new Values without touching the static fields, so nothing takes
     * effect until apply runs. It still changes the Configuration: it sets a category comment,
     * resets an invalid activation mode and writes migrated values and version markers. Nothing
     * here saves the file. The order of some reads matters. The phase encounter percents must be
     * read before parseWoodcrawlerEncounters, and nestChance and campChance before the intervals
     * whose defaults they feed.
     */
    public static Values parse(Configuration config) {
        // Starts from a fresh snapshot whose fields carry the defaults; paths that do not
        // overwrite a field, such as an invalid activation mode, leave that default in place.
        Values values = new Values();

        values.irisRendering = config.getBoolean("rendering", "21_gemini.iris", true,
            "Render the Iris in the Overworld sky. Debug show bypasses this switch.");
        values.irisEffects = config.getBoolean("environmentalEffects", "21_gemini.iris", true,
            "Enable bounded atmospheric darkness, red haze, event pulses and distant organic ambience. Never changes blocks or AI.");
        values.irisSize = config.getFloat("apparentSizeMultiplier", "21_gemini.iris", 1.0F, 0.25F, 2.0F,
            "Apparent angular size multiplier. Final diameter is about 64 degrees at 1; geometry remains inside the sky clipping volume.");
        // Replaces a non-finite size with 1.0 so later arithmetic never sees NaN or infinity. The
        // pupil speed and intensity reads below use the same guard with their own defaults.
        if (Float.isNaN(values.irisSize) || Float.isInfinite(values.irisSize)) values.irisSize = 1.0F;
        values.irisPupilSpeed = config.getFloat("pupilAnimationSpeed", "21_gemini.iris", 1.0F, 0.0F, 4.0F,
            "Slow dilation speed multiplier; zero freezes dilation. Shared observation transitions remain timed independently.");
        if (Float.isNaN(values.irisPupilSpeed) || Float.isInfinite(values.irisPupilSpeed)) values.irisPupilSpeed = 1.0F;
        // The default is 15 * 60 = 900 seconds, accepted between 30 seconds and 24 * 60 * 60 =
        // 86,400 seconds.
        values.irisObservationSeconds = config.getInt("observationIntervalSeconds", "21_gemini.iris", 15 * 60, 30, 24 * 60 * 60,
            "Base random observation interval, divided by invasion phase, randomized from one to two times that interval. Not every opportunity succeeds.");
        values.irisObservationDurationSeconds = config.getInt("observationDurationSeconds", "21_gemini.iris", 60, 20, 60 * 60,
            "Total observation seconds including slow arrival and return; one shared survival/adventure target region.");
        values.irisAmbientSeconds = config.getInt("ambientSoundIntervalSeconds", "21_gemini.iris", 600, 30, 24 * 60 * 60,
            "Base random ambient opportunity interval, divided by invasion phase. Nearby infestation increases acceptance; no per-tick sounds.");
        values.irisIntensity = config.getFloat("atmosphericIntensity", "21_gemini.iris", 0.6F, 0.0F, 1.0F,
            "Maximum atmospheric effect strength. Local infestations intensify disturbances without changing weather or block light.");
        if (Float.isNaN(values.irisIntensity) || Float.isInfinite(values.irisIntensity)) values.irisIntensity = 0.6F;
        values.irisProgressionVisibility = config.getBoolean("progressionBasedVisibility", "21_gemini.iris", true,
            "Use rare early-night reveals and advanced daytime visibility. False shows all unlocked stages continuously, still attenuated by weather.");
        // Accepted range 2 to 16 chunks, so a stored 1 or 20 is clamped into that range.
        values.irisMinRenderChunks = config.getInt("minimumRenderDistanceChunks", "21_gemini.iris", 2, 2, 16,
            "Minimum client terrain render-distance setting for automatic Iris rendering. Celestial geometry has no world-distance cutoff or chunk requests. Debug show bypasses this threshold.");

        // Lights keys are read from the subcategory "21_gemini.lights"; the key "enabled" here is
        // a different property from the root "enabled" read later.
        String lightsCategory = CATEGORY + ".lights";
        values.lightsEnabled = config.getBoolean("enabled", lightsCategory, true,
            "Allow natural nighttime Lights in the Sky and Harvest encounters.");
        // Phase range 1 to 4 with default 3.
        values.lightsMinPhase = config.getInt("minimumPhase", lightsCategory, 3, 1, 4,
            "Minimum invasion phase for Lights in the Sky. Harvest also requires at least phase 3.");
        values.lightsIntervalSeconds = config.getInt("ordinaryIntervalSeconds", lightsCategory, 8 * 60, 30, 24 * 60 * 60,
            "Base average eligible seconds between ordinary encounter rolls that succeed. Later phases and nearby infestation improve the odds.");
        values.harvestIntervalSeconds = config.getInt("harvestIntervalSeconds", lightsCategory, 40 * 60, 60, 24 * 60 * 60,
            "Base average eligible seconds between Harvest rolls that succeed. Later phases and nearby infestation improve the odds.");
        // A maximum of 0 is allowed, while the upper bound of 16 caps the admitted Lights.
        values.lightsMaxActive = config.getInt("maximumActiveLights", lightsCategory, 10, 0, 16,
            "Maximum Lights admitted to the single active Overworld encounter. Zero also prevents forced admission.");
        values.lightsDurationSeconds = config.getInt("eventDurationSeconds", lightsCategory, 160, 30, 600,
            "Hard lifetime in server seconds for a newly started encounter.");
        values.lightsDetectionRange = config.getInt("detectionRange", lightsCategory, 80, 16, 112,
            "Horizontal detection radius in blocks for exposed prey.");
        values.lightsHuntingRange = config.getInt("huntingRange", lightsCategory, 42, 8, 80,
            "Horizontal distance in blocks at which a Light may commit to hunting, limited by detectionRange.");
        values.lightsHarvestDamage = config.getFloat("harvestDamage", lightsCategory, 10.0F, 0.0F, 40.0F,
            "Damage in health points delivered once per capture.");
        values.lightsMovementSpeed = config.getFloat("movementSpeed", lightsCategory, 0.38F, 0.08F, 0.80F,
            "Base flight speed in blocks per tick. Distant drift is slower than a dive.");
        // Both float results are replaced by their defaults when NaN or infinite, using
        // Float.isFinite rather than the two separate checks used for the iris floats.
        if (!Float.isFinite(values.lightsHarvestDamage)) values.lightsHarvestDamage = 10.0F;
        if (!Float.isFinite(values.lightsMovementSpeed)) values.lightsMovementSpeed = 0.38F;

        // Attaches explanatory text to the root category. It does not affect any parsed value.
        config.setCategoryComment(CATEGORY,
            "Gemini runtime settings support /rntconfig reload. woodcrawlerSpawnWeight requires restart (biome registration). " +
            "Saved infection/cocoon durations, encounter countdowns and existing boss health retain their snapshots. " +
            "geminiOnly initializes missing world gamerules only.");

        // Read from the root category; the default is 20 blocks, accepted from 4 to 48.
        values.flashlightRange = config.getInt("flashlightRange", CATEGORY, 20, 4, 48,
            "Effective range in blocks of held visible/UV flashlights. " +
            "Both modes require direct aim and loaded, unobstructed line of sight. " +
            "Right-click toggles power; sneak-right-click changes mode.");

        // Only supplies the default for the world rule; the gamerule itself is managed elsewhere.
        values.geminiOnly = config.getBoolean("geminiOnly", CATEGORY, false,
            "Default for the geminionly gamerule in new worlds, or existing saves missing that rule. " +
            "/gamerule geminionly changes the saved world value immediately. Reload never overwrites an existing rule; dimensions share vanilla world gamerules.");
        values.geminiStageSpawnSuppression = config.getBoolean("geminiStageSpawnSuppression", CATEGORY, true,
            "Reduce non-GHE automatic hostile spawn attempts in the Overworld using its saved invasion phase, even while invasion scheduling is paused. " +
            "Excludes passive/neutral creatures. geminionly takes priority in every dimension.");
        // Reads the three intermediate-phase multipliers. For example, i = 0 reads key
        // geminiPhase1HostileSpawnMultiplier with default 0.75, and i = 2 reads
        // geminiPhase3HostileSpawnMultiplier with default 0.25. The inline array is rebuilt on
        // each pass only to pick the default for index i.
        for (int i = 0; i < 3; i++) {
            float defaultValue = new float[] {0.75F, 0.5F, 0.25F}[i];
            values.geminiIntermediateStageHostileSpawnMultipliers[i] =
                multiplier(config, "geminiPhase" + (i + 1) + "HostileSpawnMultiplier", defaultValue);
        }
        // Phase 4 multiplier, read through the same helper, so it is kept in 0..1 and repaired if
        // not finite.
        values.geminiFinalStageHostileSpawnMultiplier =
            multiplier(config, "geminiFinalStageHostileSpawnMultiplier", 0F);

        values.enabled = config.getBoolean("enabled", CATEGORY, true,
            "Master switch for natural Gemini activity. Disabling pauses scheduling and retains world progress. Manual spawn eggs bypass this setting.");

        // The valid-values array lists every ActivationMode name in declaration order. The
        // returned text is still resolved defensively below, because valueOf throws on anything
        // that is not an exact name.
        String activationModeString = config.getString(ACTIVATION_MODE_KEY, CATEGORY, DEFAULT_ACTIVATION_MODE.name(),
            "Natural invasion activation: DISABLED pauses activity, IMMEDIATE requires no travel, MARS requires a visit to Mars (Duna), and DEEP_SPACE_PROBE requires an Iris discovery beyond Neptune before Phase 1.",
            Arrays.stream(ActivationMode.values()).map(ActivationMode::name).toArray(String[]::new));
        try {
            // valueOf is case-sensitive, so text such as "mars" lands in the catch block rather
            // than selecting MARS.
            values.geminiActivationMode = ActivationMode.valueOf(activationModeString);
        } catch (IllegalArgumentException ex) {
            // Writes the default name back into the config so the next load reads valid text. The
            // snapshot keeps DEEP_SPACE_PROBE from its initialization, and a warning with the
            // rejected text is logged.
            config.getCategory(CATEGORY).get(ACTIVATION_MODE_KEY).set(DEFAULT_ACTIVATION_MODE.name());
            MainRegistry.logger.warn("Invalid {}.{} value '{}'. Using {}.", CATEGORY, ACTIVATION_MODE_KEY,
                activationModeString, DEFAULT_ACTIVATION_MODE);
        }
        // Builds a new immutable ProbeSettings from the probe subcategory, replacing the default
        // object the snapshot started with.
        values.probeSettings = new ProbeSettings(config);

        // Phase delays are each accepted from 1 to 10,000 days. phase3 and phase4 count additional
        // days after the previous phase, per their config text.
        values.phase2DelayDays = config.getInt("phase2DelayDays", CATEGORY, 3, 1, 10_000,
            "Minecraft days in phase 1 before infection unlocks. One day is 24000 enabled Overworld ticks with players present.");
        values.phase3DelayDays = config.getInt("phase3DelayDays", CATEGORY, 5, 1, 10_000,
            "Additional active Minecraft days in phase 2 before underground nests, organic spread and coordination unlock.");
        values.phase4DelayDays = config.getInt("phase4DelayDays", CATEGORY, 7, 1, 10_000,
            "Additional active Minecraft days in phase 3 before Wretch camps unlock. Unlocked phases never regress.");
        // Reads keys phase1EncounterPercent through phase4EncounterPercent into the snapshot
        // array. The lower bound of 1 keeps every entry nonzero, which parseWoodcrawlerEncounters
        // relies on when it divides by these values. The loop must therefore run before that call.
        int[] defaultEncounterPercent = {25, 50, 75, 100};
        for (int i = 0; i < 4; i++) {
            values.phaseEncounterPercent[i] = config.getInt("phase" + (i + 1) + "EncounterPercent", CATEGORY,
                defaultEncounterPercent[i], 1, 100,
                "Acceptance percent for ordinary natural Woodcrawler attempts and existing Gardener discovery. " +
                "Scripted Woodcrawler encounters use their own phase intervals/counts with no percentage roll; saved countdowns are retained.");
        }
        // Range 0 to 256. Zero is a valid setting here, not an error case.
        values.maxLoadedCreatures = config.getInt("maxLoadedCreatures", CATEGORY, 32, 0, 256,
            "Combined loaded Gemini creature admission cap, excluding disposable boss parts. Zero stops natural admissions; manual spawn eggs bypass the cap and saved creatures are always retained.");

        // Reads the per-phase invasion interval and count tables. It must follow the
        // encounter-percent loop because legacy imports scale by those percents.
        parseWoodcrawlerEncounters(config, values);
        values.woodcrawlerDetectionRange = config.getInt("woodcrawlerDetectionRange", CATEGORY, 32, 8, 48,
            "Woodcrawler player/villager detection radius in blocks. Also bounds native path searches.");
        values.woodcrawlerStalkSeconds = config.getInt("woodcrawlerStalkSeconds", CATEGORY, 6, 1, 30,
            "Initial silent stalking duration; noticed, escaping or nearby prey can trigger pursuit sooner.");
        values.woodcrawlerMemorySeconds = config.getInt("woodcrawlerMemorySeconds", CATEGORY, 20, 2, 60,
            "How long a Woodcrawler remembers the last observed target position after losing sight, before a final five-second search.");
        values.woodcrawlerLeapMaxHorizontal = config.getInt("woodcrawlerLeapMaxHorizontal", CATEGORY, 12, 1, 24,
            "Maximum horizontal leap displacement in blocks. Collision, available launch/landing space and native physics may reduce actual reach.");
        values.woodcrawlerLeapMaxUp = config.getInt("woodcrawlerLeapMaxUp", CATEGORY, 6, 1, 12,
            "Maximum leap apex above takeoff in blocks, also limiting upward landing height.");
        values.woodcrawlerLeapMaxDown = config.getInt("woodcrawlerLeapMaxDown", CATEGORY, 16, 1, 32,
            "Maximum planned downward landing displacement in blocks. Ordinary fall damage is unchanged.");
        values.woodcrawlerLeapCooldownSeconds = config.getInt("woodcrawlerLeapCooldownSeconds", CATEGORY, 3, 1, 60,
            "Minimum active seconds between targeted leaps; failed attempts wait longer.");
        values.woodcrawlerLeapMinDistance = config.getInt("woodcrawlerLeapMinDistance", CATEGORY, 3, 1, 12,
            "Minimum straight-line launch-to-landing distance in blocks; close prey uses ordinary attacks.");
        // Parsed on every call but copied to the live field only when apply runs with initialApply
        // true.
        values.woodcrawlerSpawnWeight = config.getInt("woodcrawlerSpawnWeight", CATEGORY, 2, 0, 20,
            "Forest monster spawn weight during an active invasion. Zero disables both natural and invasion Woodcrawler spawns.");
        values.woodcrawlerMaxLoaded = config.getInt("woodcrawlerMaxLoaded", CATEGORY, 16, 0, 64,
            "Maximum loaded Woodcrawlers for natural and reproduction admissions. Manual spawn eggs bypass the cap; saved creatures are retained.");
        values.woodcrawlerMaxPending = config.getInt("woodcrawlerMaxPending", CATEGORY, 16, 0, 64,
            "Combined loaded Gardener and villager-processing cocoons. Undecided outputs reserve biomass conservatively. " +
            "Also bounded by the combined Gemini cap; existing cocoons are retained.");
        // fakePersonMaxLoaded accepts 0 to 128, a wider upper bound than the 64 used for the
        // Woodcrawler caps.
        values.fakePersonMaxLoaded = config.getInt("fakePersonMaxLoaded", CATEGORY, 16, 0, 128,
            "Maximum loaded Fake People for conversions and initial camp residents. " +
            "Zero disables these admissions; manual spawn eggs bypass the cap and saved creatures are retained. " +
            "No independent biome spawn entries are added.");
        values.fakePersonConversionChance = config.getFloat("fakePersonConversionChance", CATEGORY, 0.8F, 0.0F, 1.0F,
            "Saved conversion outcome: Fake Person probability; the remainder produces a Woodcrawler (default 80/20). " +
            "Population-limited cocoons wait without rerolling. Previous defaults 0.35/0.90 migrate once to 0.80; other custom values are retained.");
        String fakePersonCategory = CATEGORY + ".fakePeople";
        values.fakePersonHilltopScreaming = config.getBoolean("hilltopScreaming", fakePersonCategory, true,
            "Enable occasional hilltop screams from idle Fake People of either disguise.");
        values.fakePersonHilltopSearchRadius = config.getInt("hilltopSearchRadius", fakePersonCategory, 48, 4, 48,
            "Maximum distance in blocks from the Fake Person to a candidate hilltop.");
        values.fakePersonScreamMinIntervalSeconds = config.getInt("screamMinIntervalSeconds", fakePersonCategory, 90, 10, 24 * 60 * 60,
            "Minimum seconds before another hilltop scream opportunity.");
        // Forces max >= min. For example, a minimum of 200 and a stored maximum of 180 give a
        // maximum of 200. The stored config value itself is not rewritten.
        values.fakePersonScreamMaxIntervalSeconds = Math.max(values.fakePersonScreamMinIntervalSeconds,
            config.getInt("screamMaxIntervalSeconds", fakePersonCategory, 180, 10, 24 * 60 * 60,
                "Maximum randomized cooldown in seconds. Raised to the minimum interval if entered below it. Missing hilltops or interruptions can delay screams further."));
        values.fakePersonScreamAudibleDistance = config.getInt("screamAudibleDistance", fakePersonCategory, 96, 16, 192,
            "Nominal audible distance in blocks. Uses native positional sound attenuation.");
        values.fakePersonScreamNightProbability = config.getFloat("nighttimeScreamProbability", fakePersonCategory, 0.75F, 0.0F, 1.0F,
            "Chance to try for a hilltop when an opportunity comes up at night. Other times use one quarter of this chance.");
        // Only NaN is replaced here; infinities are not checked for this probability.
        if (Float.isNaN(values.fakePersonScreamNightProbability)) values.fakePersonScreamNightProbability = 0.75F;
        // Version marker for the one-time conversion-chance migration, accepted as 0 or 1.
        int conversionDefaultsVersion = config.getInt("woodcrawlerConversionDefaultsVersion", CATEGORY, 0, 0, 1,
            "Internal one-time conversion-default migration. Saved cocoon decisions are never changed.");
        // Runs the migration only when the marker is 0. The marker is set to 1 afterwards whether
        // or not the chance matched, so it runs at most once per config file.
        if (conversionDefaultsVersion == 0) {
            // Exact float comparison works because getFloat returns the stored number as a float
            // and the literals are floats too. A value such as 0.36 does not match and is kept as
            // configured.
            if (values.fakePersonConversionChance == 0.35F || values.fakePersonConversionChance == 0.9F) {
                values.fakePersonConversionChance = 0.8F;
                // Writes 0.8 back as a double so the file, and therefore the next parse, holds the
                // migrated value.
                config.get(CATEGORY, "fakePersonConversionChance", 0.8D).set(0.8D);
            }
            config.get(CATEGORY, "woodcrawlerConversionDefaultsVersion", 0).set(1);
        }
        // Seconds per villager processed in a cocoon, accepted from 1 to 3600.
        values.woodcrawlerConversionSeconds = config.getInt("woodcrawlerConversionSeconds", CATEGORY, 30, 1, 3600,
            "Loaded active seconds to process a villager in a Woodcrawler cocoon. Saved per capture; pauses while Gemini activity is disabled, locked or in Peaceful.");

        // Mockery keys are read from "21_gemini.mockery".
        String mockeryCategory = CATEGORY + ".mockery";
        values.mockeryGrowthSeconds = config.getInt("growthSeconds", mockeryCategory, 30, 1, 3600,
            "Loaded active seconds per growth point after assimilation. Each converted non-player supplies 20 points; maximum growth is 100.");
        values.mockerySpreadSeconds = config.getInt("spreadSeconds", mockeryCategory, 15, 1, 3600,
            "Loaded active seconds between single-candidate growth placements and occasional offshoot attempts. No catch-up.");
        values.mockeryRadius = config.getInt("radius", mockeryCategory, 6, 2, 16,
            "Maximum three-dimensional colony radius, shared by the original Mockery and its sterile offshoots. Never loads chunks.");
        values.mockerySpreadLimit = config.getInt("spreadLimit", mockeryCategory, 64, 0, 4096,
            "Lifetime successful organic block placements per Mockery, including regrowth after harvesting. Zero disables block spread.");
        values.mockeryMaxActive = config.getInt("maxActive", mockeryCategory, 16, 0, 128,
            "Maximum loaded Mockeries for conversions and buds. Manual spawn eggs bypass the cap; saved creatures are retained.");
        // offshootLimit accepts only 0, 1 or 2.
        values.mockeryOffshootLimit = config.getInt("offshootLimit", mockeryCategory, 2, 0, 2,
            "Lifetime buds per original Mockery, requiring growth 40/80. Buds cannot bud again. Zero disables budding; assimilation is separate.");

        // Both category names are declared here. deepRootCategory is only used near the end of
        // parse.
        String deepRootCategory = CATEGORY + ".deepRoot";
        String wretchCategory = CATEGORY + ".wretch";
        values.wretchEnabled = config.getBoolean("enabled", wretchCategory, true,
            "Enable natural Wretches and new woodland camps in phase 4. " +
            "Saved natural bosses become dormant when disabled; manual spawn eggs bypass this setting.");
        values.wretchMaxLoaded = config.getInt("maxLoaded", wretchCategory, 1, 0, 16,
            "Loaded natural Wretch admission cap. Waiting camps pause at the cap without consuming retries; manual spawn eggs bypass the cap and saved bosses are retained.");
        // wretchHealth is read with bounds 100 to 1024 and no finite check.
        values.wretchHealth = config.getFloat("health", wretchCategory, 900F, 100F, 1024F,
            "Maximum health of newly spawned Wretches. Existing bosses retain their saved health attributes.");
        // Kept as a pacing input. It seeds the campIntervalSeconds default further down and is
        // accepted from 0 to 100,000.
        values.wretchCampChance = config.getInt("campChance", wretchCategory, 256, 0, 100000,
            "Legacy pacing input when campIntervalSeconds is absent (256 maps to 300 seconds). Zero still disables automatic camps. Loaded-area scheduling replaces the old new-chunk roll.");
        values.wretchTerrainDestruction = config.getBoolean("terrainDestruction", wretchCategory, true,
            "Allow provoked animated hand strikes against combat and movement obstructions, including canopy support, inside the saved territory. " +
            "Respects mobGriefing, Forge protection events, tiles and construction permissions, including manual Wretches.");
        values.wretchDetectionRange = config.getInt("detectionRange", wretchCategory, 96, 32, 160,
            "Visual detection radius in blocks. Sight requires a loaded, unobstructed ray; this is not a path-search radius.");
        values.wretchHearingRange = config.getInt("hearingRange", wretchCategory, 128, 32, 192,
            "Maximum disturbance hearing radius. Ordinary movement has a much shorter audible range than explosions.");
        values.wretchTerritoryRadius = config.getInt("territoryRadius", wretchCategory, 128, 48, 256,
            "Patrol/pursuit radius around the saved camp or egg origin. No chunk tickets or forced loading.");
        values.wretchMemorySeconds = config.getInt("memorySeconds", wretchCategory, 120, 20, 600,
            "Loaded seconds to retain a target's last confirmed position. Hidden players are not tracked through walls.");
        values.wretchSearchSeconds = config.getInt("searchSeconds", wretchCategory, 60, 10, 300,
            "Maximum loaded seconds per search without a useful new sighting or disturbance.");
        values.wretchQuietSeconds = config.getInt("quietSeconds", wretchCategory, 240, 60, 3600,
            "Quiet loaded seconds before returning home and sleeping. Disabled activity pauses the controller.");
        values.wretchStalkMinSeconds = config.getInt("stalkMinSeconds", wretchCategory, 20, 5, 300,
            "Minimum unprovoked stalking time before aggression can turn into hunting.");
        // The stored stalkMaxSeconds range 5 to 600 is checked independently of the minimum; the
        // next line enforces the ordering.
        values.wretchStalkMaxSeconds = config.getInt("stalkMaxSeconds", wretchCategory, 60, 5, 600,
            "Upper bound for randomized unprovoked stalking intervals; raised to the minimum if necessary.");
        // Raises the maximum to the minimum when it is smaller. For example, min 30 and max 20
        // give max 30.
        values.wretchStalkMaxSeconds = Math.max(values.wretchStalkMinSeconds, values.wretchStalkMaxSeconds);
        values.wretchWakeThreshold = config.getFloat("wakeThreshold", wretchCategory, 12F, 2F, 100F,
            "Attention needed to awaken. Nearby groups accumulate attention; combat and explosions contribute more than footsteps.");
        values.wretchStalkSpeed = config.getFloat("stalkSpeed", wretchCategory, 0.055F, 0.020F, 0.150F,
            "Slow stalking speed in blocks per tick before native collision resolution.");
        values.wretchHuntSpeed = config.getFloat("huntSpeed", wretchCategory, 0.240F, 0.150F, 0.400F,
            "Active pursuit speed in blocks per tick, independent of health phases.");
        values.wretchChargeSpeed = config.getFloat("chargeSpeed", wretchCategory, 0.480F, 0.300F, 0.700F,
            "Maximum charge speed in blocks per tick. Acceleration, turning and collision checks still apply.");
        values.wretchPlayerStructureDamage = config.getBoolean("playerStructureDamage", wretchCategory, false,
            "Explicit permission to damage player construction. False protects recorded placement columns and unclassified constructed blocks; claims and tiles are always protected.");
        values.wretchGeneratedStructureDamage = config.getBoolean("generatedStructureDamage", wretchCategory, true,
            "Permit suitable constructed blocks inside verified vanilla village building components, unless player placements or claims protect them. " +
            "Unknown/legacy construction remains protected by default.");
        values.wretchBlocksPerStrike = config.getInt("blocksPerStrike", wretchCategory, 4, 0, 16,
            "Maximum removals per animated strike. Zero disables structural removal.");
        values.wretchBlocksPerTick = config.getInt("blocksPerTick", wretchCategory, 2, 1, 4,
            "Maximum block removals per Wretch per tick; candidate examination is separately bounded.");
        values.wretchMultipleNatural = config.getBoolean("multipleNaturalWretches", wretchCategory, false,
            "Gameplay option, not confirmed lore: permit more than one lifetime natural boss in this world. Existing saved encounters are never deleted.");
        values.wretchNaturalLimit = config.getInt("naturalWretchLimit", wretchCategory, 4, 1, 16,
            "Lifetime natural encounter limit when multipleNaturalWretches is enabled. Otherwise one. " +
            "Defeated encounters consume a reservation, preventing replacement respawns; eggs bypass this limit.");
        // Declared here but first used for the gardener "enabled" key below; the wretch reads in
        // between still use wretchCategory.
        String gardenerCategory = CATEGORY + ".gardener";
        values.wretchAssimilation = config.getBoolean("assimilation", wretchCategory, true,
            "Allow interruptible humanoid assimilation. Successful kills use native death/drop rules; completed visual remains are bounded and saved. " +
            "Disabled captures retain the legacy throw outcome.");
        values.wretchLivestockFeeding = config.getBoolean("livestockFeeding", wretchCategory, false,
            "Optional noncanonical livestock feeding/healing. Never interrupts a human encounter; named, juvenile, leashed, breeding and saddled animals remain protected.");
        values.wretchHealthAggression = config.getBoolean("healthBasedAggression", wretchCategory, false,
            "Optional gameplay aggression/damage modifiers at 65% and 30% health. The mature appearance does not transform; disturbances and hunting drive behavior regardless.");
        values.wretchVoiceSeconds = config.getInt("ambientVoiceSeconds", wretchCategory, 45, 0, 600,
            "Minimum seconds between rare distorted human-like ambient vocalizations, randomized up to three times this interval. " +
            "Zero disables ambient voices, not action sounds. No claim about individual victims' agency.");
        values.gardenerEnabled = config.getBoolean("enabled", gardenerCategory, true,
            "Enable natural underground Gardeners and excavated nests in phases 3 and 4. " +
            "Disabled saved natural bosses remain dormant; manual spawn eggs bypass this setting.");
        values.gardenerResidents = config.getInt("residentsPerNest", gardenerCategory, 3, 2, 3,
            "Living resident target per nest (2-3). Completed nests replenish periodically with new identities; unloaded survivors retain their slots.");
        // Accepted from 0 to 16. The migration below may raise it to 16 after this read.
        values.gardenerMaxLoaded = config.getInt("maxLoaded", gardenerCategory, 16, 0, 16,
            "Underground Gardener admission cap, including unloaded living identities. Saved bosses are retained; maximum 16. Legacy key name retained.");
        // Gardener migration marker with range 0 to 2. Any value below 2, including 1, triggers
        // the migration.
        int residentDefaultsVersion = config.getInt("residentDefaultsVersion", gardenerCategory, 0, 0, 2,
            "Internal migration: previous default Gardener caps of 2 or 3 become 16 once. Other custom caps remain unchanged.");
        if (residentDefaultsVersion < 2) {
            // Only the exact previous defaults 2 and 3 are raised to 16; other caps such as 5 stay
            // unchanged.
            if (values.gardenerMaxLoaded == 2 || values.gardenerMaxLoaded == 3) {
                values.gardenerMaxLoaded = 16;
                config.get(gardenerCategory, "maxLoaded", 16).set(16);
            }
            // Sets the marker to 2 even when no cap changed, so this check is skipped on later
            // loads.
            config.get(gardenerCategory, "residentDefaultsVersion", 0).set(2);
        }
        values.gardenerReplenishSeconds = config.getInt("replenishSeconds", gardenerCategory, 300, 10, 24 * 60 * 60,
            "Active seconds between single resident replacements after death. Initial residents spawn on nest completion and retry blocked admissions each active second. No catch-up after unloading or shutdown.");
        // Read before nestIntervalSeconds because it feeds that key's default.
        values.gardenerNestChance = config.getInt("nestChance", gardenerCategory, 8, 1, 10000,
            "Legacy pacing input when nestIntervalSeconds is absent (8 maps to 120 seconds). Loaded-area scheduling replaces the old discovery roll; saved construction requests at most one missing chunk per tick. No offline catch-up.");
        values.gardenerNestLimit = config.getInt("nestLimit", gardenerCategory, 32, 0, 64,
            "World lifetime nest limit, including abandoned partial nests and defeated bosses. Zero disables new nests; saved jobs can finish. Expanded nest footprints may not overlap.");
        values.gardenerNestMinDistance = config.getInt("nestMinDistance", gardenerCategory, 64, 48, 512,
            "Preferred minimum nest-center distance from an active area. Living Creative/Survival/Adventure players anchor generation; a nearby established home is preferred. If no footprint fits, closer loaded terrain is used.");
        values.gardenerNestMaxDistance = config.getInt("nestMaxDistance", gardenerCategory, 160, 48, 512,
            "Maximum nest-center distance from a living player/home anchor. Raised to the minimum if smaller. Prefer loaded terrain; if none fits, stage the enlarged footprint with at most one missing chunk request per tick.");
        // Raises the maximum distance to the minimum when it is smaller. For example, min 200 and
        // max 160 give max 200.
        values.gardenerNestMaxDistance = Math.max(values.gardenerNestMinDistance, values.gardenerNestMaxDistance);
        values.gardenerHuntingRadius = config.getInt("huntingRadius", gardenerCategory, 160, 64, 512,
            "Nighttime surface roaming radius around each Underground Gardener's nest. Pursuit may extend 48 blocks farther; only loaded terrain is used.");
        values.gardenerNestsPerArea = config.getInt("nestsPerArea", gardenerCategory, 3, 0, 8,
            "Lifetime nests per survival area within nestMaxDistance plus 32 blocks. Existing homes remain fixed; active players away from home can seed other areas.");
        // The default is nestChance * 120 / 8, clamped to 60..86,400. For example, 8 gives 120
        // seconds, 1 gives 15 which rises to 60, and 10,000 gives 150,000 which falls to 86,400.
        // Forge only uses a default when the key is absent, so an existing value is kept.
        values.gardenerNestIntervalSeconds = config.getInt("nestIntervalSeconds", gardenerCategory,
            Math.max(60, Math.min(24 * 60 * 60, values.gardenerNestChance * 120 / 8)), 60, 24 * 60 * 60,
            "Active seconds between successful automatic nests. First eligible attempt within 20 seconds. Failures retry after 60 seconds. " +
            "Saves retain countdowns. Phase changes shorten them to 20 seconds, and interval changes clamp them to the new interval or retry delay.");
        // The default is campChance * 300 / 256, clamped to 60..86,400. For example, 256 gives 300
        // seconds, 0 gives 0 which rises to 60, and 100,000 gives 117,187 which falls to 86,400.
        // The largest product, 30,000,000, fits in an int.
        values.wretchCampIntervalSeconds = config.getInt("campIntervalSeconds", wretchCategory,
            Math.max(60, Math.min(24 * 60 * 60, values.wretchCampChance * 300 / 256)), 60, 24 * 60 * 60,
            "Active seconds between successful automatic camps near living players of any game mode in phase 4. " +
            "First attempt within 20 seconds; failed searches retry after 60 seconds. No biome or new-chunk requirement.");
        values.wretchCampLimit = config.getInt("campLimit", wretchCategory, 256, 0, 256,
            "Lifetime registered camp limit per dimension. Zero pauses new automatic camps; existing camps/residents are retained.");
        values.wretchCampMinDistance = config.getInt("campMinDistance", wretchCategory, 80, 64, 512,
            "Preferred minimum camp-center distance from a living Creative/Survival/Adventure player, in blocks. If no loaded footprint fits, closer loaded terrain is used.");
        // The maximum is clamped by Math.max against campMinDistance, which was read on the
        // previous line.
        values.wretchCampMaxDistance = Math.max(values.wretchCampMinDistance, config.getInt("campMaxDistance", wretchCategory, 160, 64, 512,
            "Maximum camp-center distance from a living player; raised to the minimum if smaller. Prefer loaded terrain; if none fits, request one nearby 80-block footprint (at most 49 chunks)."));
        // The lower bound of 208 is enforced by the config range, so smaller stored spacings are
        // clamped up.
        values.wretchCampSpacing = config.getInt("campSpacing", wretchCategory, 256, 208, 1024,
            "Minimum center spacing between camps in blocks, including legacy queued settlements. The minimum prevents overlap of the largest layouts.");
        values.gardenerSupportLimit = config.getInt("supportLimit", gardenerCategory, 4, 0, 16,
            "Lifetime successful sterile Nature's Mockery summons per Gardener. Also respects Mockery and disease admission settings.");
        values.gardenerBlocksPerSlam = config.getInt("blocksPerSlam", gardenerCategory, 12, 0, 32,
            "Maximum natural/tissue block removals per major slam inside the nest. Four coordinates per tick; respects mobGriefing and protection events.");
        values.gardenerCocoonSeconds = config.getInt("cocoonSeconds", gardenerCategory, 120, 1, 3600,
            "Loaded active seconds after five-second cocoon growth to produce a Woodcrawler. Saved per cocoon; unrelated to Woodcrawler-to-Fake-Person conversion.");
        values.gardenerCocoonMaxLoaded = config.getInt("cocoonMaxLoaded", gardenerCategory, 16, 0, 64,
            "Maximum loaded Gardener cocoons, also bounded by the combined Gemini cap. Zero disables new cocoons. " +
            "Hatchlings obey normal Woodcrawler conversion admission limits, including for manual parents.");

        // Marker for the one-time population-limit migration, accepted as 0 or 1.
        int populationVersion = config.getInt("woodcrawlerPopulationDefaultsVersion", CATEGORY, 0, 0, 1,
            "One-time migration of previous default active/biomass limits (8 to 16). Other custom limits and all saved entities are retained.");
        if (populationVersion == 0) {
            // The exact previous default of 8 becomes 16 in both the snapshot and the file; the
            // cocoon check below does the same for gardenerCocoonMaxLoaded.
            if (values.woodcrawlerMaxLoaded == 8) {
                values.woodcrawlerMaxLoaded = 16;
                config.get(CATEGORY, "woodcrawlerMaxLoaded", 16).set(16);
            }
            if (values.gardenerCocoonMaxLoaded == 8) {
                values.gardenerCocoonMaxLoaded = 16;
                config.get(gardenerCategory, "cocoonMaxLoaded", 16).set(16);
            }
            // Sets the marker to 1 unconditionally, so neither cap is migrated again.
            config.get(CATEGORY, "woodcrawlerPopulationDefaultsVersion", 0).set(1);
        }
        // Ocean Gardener keys are read from "21_gemini.oceanGardener".
        String oceanCategory = CATEGORY + ".oceanGardener";
        values.oceanGardenerEnabled = config.getBoolean("enabled", oceanCategory, true,
            "Enable rare phase-3 Ocean Gardeners in loaded deep Overworld oceans during the invasion. " +
            "Saved residents remain dormant when disabled.");
        values.oceanGardenerMaxLoaded = config.getInt("maxLoaded", oceanCategory, 1, 0, 16,
            "Loaded natural Ocean Gardener cap, separate from underground Gardeners. Admitted manual eggs bypass caps. Saved residents remain.");
        // encounterChance is a one-in-N value and must be at least 1, so zero cannot be
        // configured.
        values.oceanGardenerChance = config.getInt("encounterChance", oceanCategory, 32, 1, 10000,
            "One-in-N roll per active minute before phase probability and four loaded deep-water probes. Territories stay 512 blocks apart, with 128 lifetime reservations.");
        // Read under "21_gemini.deepRoot", using the category name declared earlier.
        values.deepRootEnabled = config.getBoolean("enabled", deepRootCategory, true,
            "Enable Deep Root Disease from phase 2 in the Overworld. Disabling pauses saved progress and removes its symptoms; no offline or unloaded catch-up.");
        // The five names pair index by index with the five defaults and the five entries of
        // deepRootStageSeconds. For example, i = 0 reads "exposureSeconds" with default 300.
        // Adding a stage needs all three arrays extended together.
        String[] stageNames = {"exposure", "roots", "contraction", "bulbs", "sprouts"};
        int[] stageDefaults = {300, 600, 600, 600, 600};
        for (int i = 0; i < stageNames.length; i++) {
            // Each stage accepts 1 second up to 7 * 24 * 60 * 60 = 604,800 seconds.
            values.deepRootStageSeconds[i] = config.getInt(stageNames[i] + "Seconds", deepRootCategory,
                stageDefaults[i], 1, 7 * 24 * 60 * 60,
                "Loaded, active seconds spent in this stage before advancing (20 ticks per second). Snapshotted for each new infection. " +
                "Terminal non-player hosts retry conversion; terminal players take gradual disease damage and can leave a Mockery on disease-caused death.");
        }
        values.deepRootPlayerTransmissionChance = config.getFloat("playerTransmissionChance", deepRootCategory, 0.25F, 0F, 1F,
            "One establishment roll per confirmed Gemini carrier melee wound against a susceptible player.");
        values.deepRootMobTransmissionChance = config.getFloat("mobTransmissionChance", deepRootCategory, 0.40F, 0F, 1F,
            "One establishment roll per confirmed Gemini carrier melee wound against a susceptible villager or animal.");
        // The caller passes this snapshot to apply. Until then the live fields keep their previous
        // values.
        return values;
    }

    /**
     * Copies a parsed snapshot into the live static fields. Scalars and probeSettings are
     * reassigned, while arrays are copied element by element into the existing final arrays.
     * woodcrawlerSpawnWeight changes only when initialApply is true. revision is incremented last,
     * after every field has been written.
     */
    public static void apply(Values values, boolean initialApply) {
        irisRendering = values.irisRendering;
        irisEffects = values.irisEffects;
        irisSize = values.irisSize;
        irisPupilSpeed = values.irisPupilSpeed;
        irisObservationSeconds = values.irisObservationSeconds;
        irisObservationDurationSeconds = values.irisObservationDurationSeconds;
        irisAmbientSeconds = values.irisAmbientSeconds;
        irisIntensity = values.irisIntensity;
        irisProgressionVisibility = values.irisProgressionVisibility;
        irisMinRenderChunks = values.irisMinRenderChunks;

        lightsEnabled = values.lightsEnabled;
        lightsMinPhase = values.lightsMinPhase;
        lightsIntervalSeconds = values.lightsIntervalSeconds;
        harvestIntervalSeconds = values.harvestIntervalSeconds;
        lightsMaxActive = values.lightsMaxActive;
        lightsDurationSeconds = values.lightsDurationSeconds;
        lightsDetectionRange = values.lightsDetectionRange;
        lightsHuntingRange = values.lightsHuntingRange;
        lightsHarvestDamage = values.lightsHarvestDamage;
        lightsMovementSpeed = values.lightsMovementSpeed;

        enabled = values.enabled;
        geminiActivationMode = values.geminiActivationMode;
        // Swaps the reference to the snapshot's immutable probe object; code still holding the old
        // object keeps the old timings.
        probeSettings = values.probeSettings;
        geminiOnly = values.geminiOnly;
        geminiStageSpawnSuppression = values.geminiStageSpawnSuppression;
        geminiFinalStageHostileSpawnMultiplier = values.geminiFinalStageHostileSpawnMultiplier;
        // Copies into the existing final array, so any code holding that array sees the new
        // multipliers. The length comes from the live array, which holds three entries.
        System.arraycopy(values.geminiIntermediateStageHostileSpawnMultipliers, 0, geminiIntermediateStageHostileSpawnMultipliers, 0, geminiIntermediateStageHostileSpawnMultipliers.length);
        phase2DelayDays = values.phase2DelayDays;
        phase3DelayDays = values.phase3DelayDays;
        phase4DelayDays = values.phase4DelayDays;
        // Same in-place copy for the four phase percents.
        System.arraycopy(values.phaseEncounterPercent, 0, phaseEncounterPercent, 0, phaseEncounterPercent.length);
        maxLoadedCreatures = values.maxLoadedCreatures;
        gardenerResidents = values.gardenerResidents;
        gardenerReplenishSeconds = values.gardenerReplenishSeconds;
        gardenerMaxLoaded = values.gardenerMaxLoaded;
        wretchMaxLoaded = values.wretchMaxLoaded;
        minEventIntervalSeconds = values.minEventIntervalSeconds;
        maxEventIntervalSeconds = values.maxEventIntervalSeconds;
        // The four per-phase invasion arrays are copied with a fixed length of 4, matching their
        // declared sizes.
        System.arraycopy(values.woodcrawlerInvasionMinIntervalSeconds, 0, woodcrawlerInvasionMinIntervalSeconds, 0, 4);
        System.arraycopy(values.woodcrawlerInvasionMaxIntervalSeconds, 0, woodcrawlerInvasionMaxIntervalSeconds, 0, 4);
        System.arraycopy(values.woodcrawlerInvasionMinCount, 0, woodcrawlerInvasionMinCount, 0, 4);
        System.arraycopy(values.woodcrawlerInvasionMaxCount, 0, woodcrawlerInvasionMaxCount, 0, 4);
        woodcrawlerInvasionMaxSpawnAttempts = values.woodcrawlerInvasionMaxSpawnAttempts;
        geminiPreventSleeping = values.geminiPreventSleeping;
        woodcrawlerInvasionDiagnostics = values.woodcrawlerInvasionDiagnostics;
        woodcrawlerDetectionRange = values.woodcrawlerDetectionRange;
        flashlightRange = values.flashlightRange;
        woodcrawlerStalkSeconds = values.woodcrawlerStalkSeconds;
        woodcrawlerMemorySeconds = values.woodcrawlerMemorySeconds;
        woodcrawlerLeapMaxHorizontal = values.woodcrawlerLeapMaxHorizontal;
        woodcrawlerLeapMaxUp = values.woodcrawlerLeapMaxUp;
        woodcrawlerLeapMaxDown = values.woodcrawlerLeapMaxDown;
        woodcrawlerLeapCooldownSeconds = values.woodcrawlerLeapCooldownSeconds;
        woodcrawlerLeapMinDistance = values.woodcrawlerLeapMinDistance;
        // Skipped on reloads, so the weight in effect stays the one from the first load.
        if (initialApply) woodcrawlerSpawnWeight = values.woodcrawlerSpawnWeight;
        woodcrawlerMaxLoaded = values.woodcrawlerMaxLoaded;
        woodcrawlerMaxPending = values.woodcrawlerMaxPending;
        fakePersonMaxLoaded = values.fakePersonMaxLoaded;
        fakePersonConversionChance = values.fakePersonConversionChance;
        fakePersonHilltopScreaming = values.fakePersonHilltopScreaming;
        fakePersonHilltopSearchRadius = values.fakePersonHilltopSearchRadius;
        fakePersonScreamMinIntervalSeconds = values.fakePersonScreamMinIntervalSeconds;
        fakePersonScreamMaxIntervalSeconds = values.fakePersonScreamMaxIntervalSeconds;
        fakePersonScreamAudibleDistance = values.fakePersonScreamAudibleDistance;
        fakePersonScreamNightProbability = values.fakePersonScreamNightProbability;
        woodcrawlerConversionSeconds = values.woodcrawlerConversionSeconds;
        deepRootEnabled = values.deepRootEnabled;
        // In-place copy of the five deep root stage durations.
        System.arraycopy(values.deepRootStageSeconds, 0, deepRootStageSeconds, 0, deepRootStageSeconds.length);
        deepRootPlayerTransmissionChance = values.deepRootPlayerTransmissionChance;
        deepRootMobTransmissionChance = values.deepRootMobTransmissionChance;
        mockeryGrowthSeconds = values.mockeryGrowthSeconds;
        mockerySpreadSeconds = values.mockerySpreadSeconds;
        mockeryRadius = values.mockeryRadius;
        mockerySpreadLimit = values.mockerySpreadLimit;
        mockeryMaxActive = values.mockeryMaxActive;
        mockeryOffshootLimit = values.mockeryOffshootLimit;
        gardenerEnabled = values.gardenerEnabled;
        gardenerNestChance = values.gardenerNestChance;
        gardenerNestLimit = values.gardenerNestLimit;
        gardenerNestMinDistance = values.gardenerNestMinDistance;
        gardenerNestMaxDistance = values.gardenerNestMaxDistance;
        gardenerHuntingRadius = values.gardenerHuntingRadius;
        gardenerNestsPerArea = values.gardenerNestsPerArea;
        gardenerSupportLimit = values.gardenerSupportLimit;
        gardenerBlocksPerSlam = values.gardenerBlocksPerSlam;
        gardenerCocoonSeconds = values.gardenerCocoonSeconds;
        gardenerCocoonMaxLoaded = values.gardenerCocoonMaxLoaded;
        oceanGardenerEnabled = values.oceanGardenerEnabled;
        oceanGardenerMaxLoaded = values.oceanGardenerMaxLoaded;
        oceanGardenerChance = values.oceanGardenerChance;
        wretchEnabled = values.wretchEnabled;
        wretchHealth = values.wretchHealth;
        wretchCampChance = values.wretchCampChance;
        wretchCampIntervalSeconds = values.wretchCampIntervalSeconds;
        wretchCampLimit = values.wretchCampLimit;
        wretchCampMinDistance = values.wretchCampMinDistance;
        wretchCampMaxDistance = values.wretchCampMaxDistance;
        wretchCampSpacing = values.wretchCampSpacing;
        gardenerNestIntervalSeconds = values.gardenerNestIntervalSeconds;
        wretchTerrainDestruction = values.wretchTerrainDestruction;
        wretchDetectionRange = values.wretchDetectionRange;
        wretchHearingRange = values.wretchHearingRange;
        wretchTerritoryRadius = values.wretchTerritoryRadius;
        wretchMemorySeconds = values.wretchMemorySeconds;
        wretchSearchSeconds = values.wretchSearchSeconds;
        wretchQuietSeconds = values.wretchQuietSeconds;
        wretchStalkMinSeconds = values.wretchStalkMinSeconds;
        wretchStalkMaxSeconds = values.wretchStalkMaxSeconds;
        wretchWakeThreshold = values.wretchWakeThreshold;
        wretchStalkSpeed = values.wretchStalkSpeed;
        wretchHuntSpeed = values.wretchHuntSpeed;
        wretchChargeSpeed = values.wretchChargeSpeed;
        wretchPlayerStructureDamage = values.wretchPlayerStructureDamage;
        wretchGeneratedStructureDamage = values.wretchGeneratedStructureDamage;
        wretchMultipleNatural = values.wretchMultipleNatural;
        wretchNaturalLimit = values.wretchNaturalLimit;
        wretchBlocksPerStrike = values.wretchBlocksPerStrike;
        wretchBlocksPerTick = values.wretchBlocksPerTick;
        wretchAssimilation = values.wretchAssimilation;
        wretchLivestockFeeding = values.wretchLivestockFeeding;
        wretchHealthAggression = values.wretchHealthAggression;
        wretchVoiceSeconds = values.wretchVoiceSeconds;
        // Incremented after all assignments, so every field already holds the new values by the
        // time revision changes.
        revision++;
    }

    /**
     * Mutable snapshot filled by parse and consumed by apply. Its defaults mirror the static
     * fields. The array fields are final but their contents are overwritten during parse, so each
     * snapshot should come from a new Values.
     */
    public static final class Values {
        public boolean irisRendering = true;
        public boolean irisEffects = true;
        public float irisSize = 1F;
        public float irisPupilSpeed = 1F;
        public int irisObservationSeconds = 15 * 60;
        public int irisObservationDurationSeconds = 60;
        public int irisAmbientSeconds = 10 * 60;
        public float irisIntensity = 0.6F;
        public boolean irisProgressionVisibility = true;
        public int irisMinRenderChunks = 2;
        public boolean lightsEnabled = true;
        public int lightsMinPhase = 3;
        public int lightsIntervalSeconds = 8 * 60;
        public int harvestIntervalSeconds = 40 * 60;
        public int lightsMaxActive = 10;
        public int lightsDurationSeconds = 160;
        public int lightsDetectionRange = 80;
        public int lightsHuntingRange = 42;
        public float lightsHarvestDamage = 10F;
        public float lightsMovementSpeed = 0.38F;
        public boolean enabled = true;
        /**
         * Remains the default when the configured activation text is invalid, because parse only
         * overwrites it on a successful valueOf.
         */
        public ActivationMode geminiActivationMode = DEFAULT_ACTIVATION_MODE;
        /**
         * A default probe object that parse replaces with one built from the config.
         */
        public ProbeSettings probeSettings = new ProbeSettings();
        public boolean geminiOnly = false;
        public boolean geminiStageSpawnSuppression = true;
        public float geminiFinalStageHostileSpawnMultiplier = 0F;
        /**
         * Intermediate-phase spawn multipliers for phases 1 to 3, overwritten entry by entry in
         * parse.
         */
        public final float[] geminiIntermediateStageHostileSpawnMultipliers = {0.75F, 0.5F, 0.25F};
        public int phase2DelayDays = 3;
        public int phase3DelayDays = 5;
        public int phase4DelayDays = 7;
        public final int[] phaseEncounterPercent = {25, 50, 75, 100};
        public int maxLoadedCreatures = 32;
        public int gardenerMaxLoaded = 16;
        public int wretchMaxLoaded = 1;
        public int minEventIntervalSeconds = 45;
        public int maxEventIntervalSeconds = 90;
        /**
         * Besides being overwritten, these initial entries supply the per-phase defaults that
         * parseWoodcrawlerEncounters uses when no legacy intervals are imported.
         */
        public final int[] woodcrawlerInvasionMinIntervalSeconds = {45, 30, 20, 15};
        public final int[] woodcrawlerInvasionMaxIntervalSeconds = {90, 60, 45, 30};
        public final int[] woodcrawlerInvasionMinCount = {2, 2, 3, 4};
        public final int[] woodcrawlerInvasionMaxCount = {3, 4, 5, 6};
        public int woodcrawlerInvasionMaxSpawnAttempts = 24;
        public boolean geminiPreventSleeping = true;
        public boolean woodcrawlerInvasionDiagnostics = false;
        public int woodcrawlerDetectionRange = 32;
        public int flashlightRange = 20;
        public int woodcrawlerStalkSeconds = 6;
        public int woodcrawlerMemorySeconds = 20;
        public int woodcrawlerLeapMaxHorizontal = 12;
        public int woodcrawlerLeapMaxUp = 6;
        public int woodcrawlerLeapMaxDown = 16;
        public int woodcrawlerLeapCooldownSeconds = 3;
        public int woodcrawlerLeapMinDistance = 3;
        public int woodcrawlerSpawnWeight = 2;
        public int woodcrawlerMaxLoaded = 16;
        public int woodcrawlerMaxPending = 16;
        public int fakePersonMaxLoaded = 16;
        public float fakePersonConversionChance = 0.8F;
        public boolean fakePersonHilltopScreaming = true;
        public int fakePersonHilltopSearchRadius = 48;
        public int fakePersonScreamMinIntervalSeconds = 90;
        public int fakePersonScreamMaxIntervalSeconds = 180;
        public int fakePersonScreamAudibleDistance = 96;
        public float fakePersonScreamNightProbability = 0.75F;
        public int woodcrawlerConversionSeconds = 30;
        public boolean deepRootEnabled = true;
        public final int[] deepRootStageSeconds = {300, 600, 600, 600, 600};
        public float deepRootPlayerTransmissionChance = 0.25F;
        public float deepRootMobTransmissionChance = 0.40F;
        public int mockeryGrowthSeconds = 30;
        public int mockerySpreadSeconds = 15;
        public int mockeryRadius = 6;
        public int mockerySpreadLimit = 64;
        public int mockeryMaxActive = 16;
        public int mockeryOffshootLimit = 2;
        public boolean gardenerEnabled = true;
        public int gardenerResidents = 3;
        public int gardenerReplenishSeconds = 300;
        public int gardenerNestChance = 8;
        public int gardenerNestLimit = 32;
        public int gardenerNestMinDistance = 64;
        public int gardenerNestMaxDistance = 160;
        public int gardenerNestsPerArea = 3;
        public int gardenerHuntingRadius = 160;
        public int gardenerSupportLimit = 4;
        public int gardenerBlocksPerSlam = 12;
        public int gardenerCocoonSeconds = 120;
        public int gardenerCocoonMaxLoaded = 16;
        public boolean oceanGardenerEnabled = true;
        public int oceanGardenerMaxLoaded = 1;
        public int oceanGardenerChance = 32;
        public boolean wretchEnabled = true;
        public float wretchHealth = 900F;
        public int wretchCampChance = 256;
        public int wretchCampIntervalSeconds = 300;
        public int wretchCampLimit = 256;
        public int wretchCampMinDistance = 80;
        public int wretchCampMaxDistance = 160;
        public int wretchCampSpacing = 256;
        public int gardenerNestIntervalSeconds = 120;
        public boolean wretchTerrainDestruction = true;
        public int wretchDetectionRange = 96;
        public int wretchHearingRange = 128;
        public int wretchTerritoryRadius = 128;
        public int wretchMemorySeconds = 120;
        public int wretchSearchSeconds = 60;
        public int wretchQuietSeconds = 240;
        public int wretchStalkMinSeconds = 20;
        public int wretchStalkMaxSeconds = 60;
        public float wretchWakeThreshold = 12F;
        public float wretchStalkSpeed = 0.055F;
        public float wretchHuntSpeed = 0.240F;
        public float wretchChargeSpeed = 0.480F;
        public boolean wretchPlayerStructureDamage = false;
        public boolean wretchGeneratedStructureDamage = true;
        public boolean wretchMultipleNatural = false;
        public int wretchNaturalLimit = 4;
        public int wretchBlocksPerStrike = 4;
        public int wretchBlocksPerTick = 2;
        public boolean wretchAssimilation = true;
        public boolean wretchLivestockFeeding = false;
        public boolean wretchHealthAggression = false;
        public int wretchVoiceSeconds = 45;
    }

    /**
     * Fills the per-phase Woodcrawler encounter tables. Older interval keys are imported only when
     * they exist. The loop then ensures each max interval and count is at least its min. Finally
     * it sets the legacy mirrors, the spawn-attempt budget and two flags.
     */
    private static void parseWoodcrawlerEncounters(Configuration config, Values values) {
        // The hasKey check means a config without the legacy key gets no new property. In that
        // case 20 * 60 = 1200 seconds is used as if it were the old default.
        int legacyMin = config.hasKey(CATEGORY, "minEventIntervalSeconds")
            ? config.getInt("minEventIntervalSeconds", CATEGORY, 20 * 60, 1, 24 * 60 * 60,
                "Legacy migration input only. Use woodcrawlerInvasionMinIntervalSeconds and phase2/3/4 keys; existing new keys take priority.")
            : 20 * 60;
        // Same guard for the legacy maximum; an absent key counts as the old default 40 * 60 =
        // 2400 seconds.
        int legacyMax = config.hasKey(CATEGORY, "maxEventIntervalSeconds")
            ? config.getInt("maxEventIntervalSeconds", CATEGORY, 40 * 60, 1, 24 * 60 * 60,
                "Legacy migration input only. Use woodcrawlerInvasionMaxIntervalSeconds and phase2/3/4 keys; saved countdowns are never reset.")
            : 40 * 60;
        // When both legacy values equal the old defaults, whether stored or absent, the new
        // per-phase defaults are used instead of scaling the legacy values.
        boolean useDefaultMigration = legacyMin == 20 * 60 && legacyMax == 40 * 60;
        for (int phase = 0; phase < 4; phase++) {
            // Phase index 0 uses the unsuffixed prefix, so keys are
            // woodcrawlerInvasionMinIntervalSeconds for phase 1 and
            // woodcrawlerInvasionPhase2MinIntervalSeconds through
            // woodcrawlerInvasionPhase4MinIntervalSeconds for the others.
            String prefix = "woodcrawlerInvasion" + (phase == 0 ? "" : "Phase" + (phase + 1));
            // A legacy interval is scaled by the phase-1 percent over this phase's percent, using
            // integer division and a floor of 1. With legacyMin 600 and percents 25/50/75/100, the
            // defaults are 600, 300, 200 and 150. These defaults only apply when the new keys are
            // absent.
            int minDefault = useDefaultMigration ? values.woodcrawlerInvasionMinIntervalSeconds[phase] :
                Math.max(1, legacyMin * values.phaseEncounterPercent[0] / values.phaseEncounterPercent[phase]);
            int maxDefault = useDefaultMigration ? values.woodcrawlerInvasionMaxIntervalSeconds[phase] :
                Math.max(1, legacyMax * values.phaseEncounterPercent[0] / values.phaseEncounterPercent[phase]);
            values.woodcrawlerInvasionMinIntervalSeconds[phase] = config.getInt(prefix + "MinIntervalSeconds", CATEGORY,
                minDefault, 1, 24 * 60 * 60,
                "Minimum active Overworld seconds between phase-" + (phase + 1) + " Woodcrawler encounters. " +
                "No acceptance roll. Empty/disabled/locked worlds pause scheduling. Live reload preserves the current countdown.");
            // The maximum is raised to the minimum. For example, min 90 and stored max 60 give max
            // 90.
            values.woodcrawlerInvasionMaxIntervalSeconds[phase] = Math.max(values.woodcrawlerInvasionMinIntervalSeconds[phase],
                config.getInt(prefix + "MaxIntervalSeconds", CATEGORY, maxDefault, 1, 24 * 60 * 60,
                "Maximum active seconds between encounters; raised to the minimum if smaller. " +
                "Legacy default 1200/2400 intervals migrate when new keys are absent; other legacy intervals are imported."));
            // Count defaults come from the snapshot's initial table (2, 2, 3, 4 for min) and are
            // accepted from 0 to 16.
            values.woodcrawlerInvasionMinCount[phase] = config.getInt(prefix + "MinCount", CATEGORY,
                values.woodcrawlerInvasionMinCount[phase], 0, 16,
                "Minimum Woodcrawler target count per encounter. Zero allows empty events. Placement, difficulty, biome and population gates still apply.");
            // Same ordering rule for counts. For example, min 5 and stored max 3 give max 5.
            values.woodcrawlerInvasionMaxCount[phase] = Math.max(values.woodcrawlerInvasionMinCount[phase],
                config.getInt(prefix + "MaxCount", CATEGORY, values.woodcrawlerInvasionMaxCount[phase], 0, 16,
                "Maximum target count, raised to the minimum if smaller. Targets are not guaranteed spawns; all attempts share one bounded budget."));
        }
        // Keeps the older single-interval fields equal to the phase-1 bounds after the loop has
        // fixed their order.
        values.minEventIntervalSeconds = values.woodcrawlerInvasionMinIntervalSeconds[0];
        values.maxEventIntervalSeconds = values.woodcrawlerInvasionMaxIntervalSeconds[0];
        // The budget is accepted from 1 to 24, so the default is already the maximum allowed.
        values.woodcrawlerInvasionMaxSpawnAttempts = config.getInt("woodcrawlerInvasionMaxSpawnAttempts", CATEGORY, 24, 1, 24,
            "Maximum loaded placement probes per entire encounter, including failed probes; never forces chunks or scans surrounding biomes.");
        values.geminiPreventSleeping = config.getBoolean("geminiPreventSleeping", CATEGORY, true,
            "Prevent survival/adventure sleeping in the Overworld during active invasion phases 1-4. " +
            "Paused invasions restore normal sleeping immediately.");
        values.woodcrawlerInvasionDiagnostics = config.getBoolean("woodcrawlerInvasionDiagnostics", CATEGORY, false,
            "Log encounter results/rejection totals and paused scheduling reasons. " +
            "Repeated failures are throttled to once per reason per minute per world; no per-position logging.");
    }

    /**
     * Reads one spawn-multiplier key from the root category, clamped to 0..1 by the config range,
     * and returns defaultValue when the result is NaN or infinite.
     */
    private static float multiplier(Configuration config, String key, float defaultValue) {
        float configured = config.getFloat(key, CATEGORY, defaultValue, 0F, 1F,
            "Non-GHE hostile spawn-attempt acceptance probability for this invasion phase, clamped to [0,1]. " +
            "Phase 0 always uses 1. Default phases 1/2/3/4: 0.75/0.5/0.25/0. " +
            "No mob-cap or existing-entity changes; commands and eggs bypass this policy.");
        return Float.isNaN(configured) || Float.isInfinite(configured) ? defaultValue : configured;
    }

    /**
     * Initial load entry point: it parses the config and applies the result with initialApply
     * true, which is the only path that also sets woodcrawlerSpawnWeight.
     */
    public static void loadFromConfig(Configuration config) {
        apply(parse(config), true);
    }
}
