/*
 * Reads the Europa Lank spawning and stalking options from one Forge configuration category into
 * an immutable Values snapshot. The distance entries are read in a fixed order, because the
 * minimum stalking distance sets the bounds of the two entries after it. The public static
 * settings field holds a shared snapshot. Nothing in this class assigns that field, so it stays
 * null until a Values is stored there from elsewhere.
 */
package com.selnera.config;

import net.minecraftforge.common.config.Configuration;

public final class EuropaLankConfig {
    private static final String CATEGORY = "12_mobs.europaLank";

    public static Values settings;

    private EuropaLankConfig() {}

    /**
     * Every field is final and set once in the constructor, so a snapshot never changes. Picking
     * up edited values requires building a new Values.
     */
    public static final class Values {
        public final boolean enabled;
        public final boolean requireExcavation;
        public final int excavationThreshold;
        public final int minimumCooldownTicks;
        public final int maxActivePerDimension;
        public final int minimumStalkingDistance;
        public final int maximumStalkingDistance;
        public final int retreatDistance;
        public final boolean passiveStalking;

        public Values(Configuration config) {
            enabled = config.getBoolean("enabled", CATEGORY, true, "Allow new natural Europa Lank encounters.");
            requireExcavation = config.getBoolean("requireExcavation", CATEGORY, true,
                "Gate natural encounters behind shared Europa excavation.");
            excavationThreshold = config.getInt("excavationThreshold", CATEGORY, 64, 1, Integer.MAX_VALUE,
                "Natural terrain blocks excavated before the permanent unlock.");
            minimumCooldownTicks = config.getInt("minimumCooldownTicks", CATEGORY, 48000, 0, Integer.MAX_VALUE,
                "Minimum game ticks after a natural encounter starts or ends. A running cooldown keeps its deadline.");
            maxActivePerDimension = config.getInt("maxActivePerDimension", CATEGORY, 1, 0, 64,
                "Maximum simultaneous natural encounters. Zero disables natural spawning.");
            // Has to be read before the next two entries, which use it as a bound. Forge's getInt
            // clamps the stored value into the given range.
            minimumStalkingDistance = config.getInt("minimumStalkingDistance", CATEGORY, 32, 8, 95,
                "Nearest preferred observation distance in blocks.");
            // The lower bound follows the minimum, so this value always exceeds it. With the
            // minimum at 32 the range is 33 to 96, and with it at 95 only 96 remains.
            maximumStalkingDistance = config.getInt("maximumStalkingDistance", CATEGORY, 64, minimumStalkingDistance + 1, 96,
                "Farthest preferred observation distance in blocks. Must exceed the minimum.");
            // The upper bound is the minimum minus one, so retreat always triggers inside the
            // stalking band. A minimum of 32 allows 1 to 31, and a minimum of 10 turns a stored 12
            // into 9.
            retreatDistance = config.getInt("retreatDistance", CATEGORY, 12, 1, minimumStalkingDistance - 1,
                "Player proximity that triggers retreat in blocks. Must be below the minimum stalking distance.");
            passiveStalking = config.getBoolean("passiveStalking", CATEGORY, true,
                "Use passive stalking. Turning this off restores the legacy hunting AI.");
        }
    }
}
