/*
 * Reads the Squirrel Stapler campaign options from one configuration category into an immutable
 * Values snapshot, published whole through a volatile static field. Every boolean goes through the
 * flag helper and so defaults to true. Every integer goes through Forge's getInt, which keeps it
 * within the bounds given on its line.
 */
package com.selnera.config;

import net.minecraftforge.common.config.Configuration;

public final class SquirrelStaplerConfig {
    public static final String CATEGORY = "12_mobs.squirrelstapler";

    public static final class Values {
        public final boolean enabled;
        public final boolean ghosts;
        public final boolean bears;
        public final boolean events;
        public final boolean suppressHostiles;
        public final boolean suppressStructures;
        public final boolean suppressGemini;
        public final boolean fog;
        public final int days;
        public final int normalRequired;
        public final int largeRequired;
        public final int finaleSeconds;
        public final int fogDistance;

        public Values(Configuration cfg) {
            enabled = flag(cfg, "enabled", "Enable the campaign in Squirrel Stapler worlds.");
            // Because the value is bounded to 1 to 30, a stored 0 reads as 1 and a stored 45 as
            // 30.
            days = cfg.getInt("days", CATEGORY, 5, 1, 30, "Campaign length for new or reset campaigns.");
            normalRequired = cfg.getInt("normalSquirrelsPerDay", CATEGORY, 5, 1, 64, "Normal trophies required on each new day.");
            // Unlike normalRequired, this may be 0, so a day can require no large trophies.
            largeRequired = cfg.getInt("largeSquirrelsAfterDayOne", CATEGORY, 1, 0, 16, "Large trophies required on each new day after day one.");
            ghosts = flag(cfg, "enableGhostSquirrels", "Allow ghost squirrel encounters.");
            bears = flag(cfg, "enableSquirrelBears", "Allow squirrel bear encounters from day four.");
            events = flag(cfg, "enableParanormalEvents", "Allow random paranormal encounters during hunting.");
            finaleSeconds = cfg.getInt("finalCountdownSeconds", CATEGORY, 180, 1, 3600, "Countdown duration for the next finale.");
            suppressHostiles = flag(cfg, "disableUnrelatedHostiles", "Suppress unrelated hostile mobs in the campaign Overworld.");
            suppressStructures = flag(cfg, "disableUnrelatedStructures", "Suppress unrelated RTM structures in the campaign Overworld.");
            suppressGemini = flag(cfg, "disableGHEInvasion", "Pause Gemini invasion in Squirrel Stapler saves.");
            fog = flag(cfg, "enableAtmosphericFog", "Enable campaign distance fog on clients.");
            fogDistance = cfg.getInt("fogDistance", CATEGORY, 96, 24, 256, "Day-one fog distance in blocks. Later days reduce it.");
        }

        /**
         * Shared reader for every boolean option. The default is always true, so a missing key
         * turns that feature on.
         */
        private static boolean flag(Configuration cfg, String key, String comment) {
            return cfg.getBoolean(key, CATEGORY, true, comment);
        }
    }

    /**
     * Starting from an empty Configuration means settings holds defaults rather than null. Readers
     * that take the reference once get a consistent set even if it is replaced meanwhile.
     */
    public static volatile Values settings = new Values(new Configuration());

    private SquirrelStaplerConfig() {
    }
}
