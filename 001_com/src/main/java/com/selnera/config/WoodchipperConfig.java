/*
 * Reads the woodchipper machine options from one configuration category into an immutable Values
 * snapshot, published whole through a volatile static field. Booleans are read as raw properties
 * whose getBoolean fallback matches the declared default. The two integers use Forge's bounded
 * getInt, and the damage value is read raw and clamped in code.
 */
package com.selnera.config;

import net.minecraftforge.common.config.Configuration;

public final class WoodchipperConfig {
    private static final String CATEGORY = "09_machines";

    public static final class Values {
        public final boolean enabled;
        public final boolean entities;
        public final boolean players;
        public final boolean bosses;
        public final boolean particles;
        public final int durationTicks;
        public final int energyPerTick;
        public final float damage;

        public Values(Configuration cfg) {
            enabled = cfg.get(CATEGORY, "enableWoodchipper", true,
                    "Allow placed woodchippers to operate. Block and recipe registrations are retained.").getBoolean(true);
            // A stored 0 reads as 1 and 5000 as 1200, so each item takes at least one powered
            // tick.
            durationTicks = cfg.getInt("woodchipperDurationTicks", CATEGORY, 20, 1, 1200,
                    "Powered ticks to process one material item.");
            energyPerTick = cfg.getInt("woodchipperEnergyPerTick", CATEGORY, 100, 1, 10000,
                    "Energy per working tick in legacy HE (one half-joule quantum per HE).");
            entities = cfg.get(CATEGORY, "woodchipperEntityProcessing", true,
                    "Allow woodchipper occupants when restraint devices are enabled.").getBoolean(true);
            players = cfg.get(CATEGORY, "woodchipperAllowPlayers", true,
                    "Allow player occupants when the shared player restraint setting also allows them.").getBoolean(true);
            bosses = cfg.get(CATEGORY, "woodchipperAllowBosses", false,
                    "Allow boss occupants that fit and meet the shared restraint and capture rules.").getBoolean(false);
            particles = cfg.get(CATEGORY, "woodchipperProcessingParticles", true,
                    "Show wood chips and occupant hit and death effects.").getBoolean(true);
            // The 0 to 100 range is attached to the property, but getDouble does not enforce it,
            // which is why the next line clamps.
            double configuredDamage = cfg.get(CATEGORY, "woodchipperEntityDamage", 6D,
                    "Damage in health points per 20 powered ticks of entity processing.", 0D, 100D).getDouble(6D);
            // NaN or infinity falls back to 6F. Otherwise a stored 250 becomes 100F and -4 becomes
            // 0F, with the narrowing to float done only after clamping.
            damage = Double.isFinite(configuredDamage) ? (float) Math.max(0D, Math.min(100D, configuredDamage)) : 6F;
        }
    }

    /**
     * An empty Configuration supplies the defaults, so settings is non-null from class load. The
     * volatile field lets a replacement Values become visible to other threads as one unit.
     */
    public static volatile Values settings = new Values(new Configuration());

    private WoodchipperConfig() {
    }
}
