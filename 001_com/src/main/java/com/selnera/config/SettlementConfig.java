/*
 * Holds the settlement generation options as one immutable Values object published through a
 * volatile static field, so readers never see a mix of old and new options. The Values constructor
 * reads every option from a single Forge category. It uses the getInt and getBoolean overloads
 * that register the default, bounds and help text together. Two private helpers supply the shared
 * defaults and help wording for the site toggles and the frequencies.
 */
package com.selnera.config;

import net.minecraftforge.common.config.Configuration;

/**
 * Immutable settlement options; loading replaces the whole snapshot at once.
 */
public final class SettlementConfig {

    private static final String CATEGORY = "15_structures.settlements";

    /**
     * Starts from an empty Configuration, so it holds every default before any file is read. A
     * reload must assign a fresh Values here.
     */
    public static volatile Values settings = new Values(new Configuration());

    private SettlementConfig() {
    }

    public static final class Values {
        public final boolean restaurants;
        public final boolean stores;
        public final boolean dataCenters;
        public final boolean farms;
        public final boolean houses;
        public final boolean roads;
        public final boolean neighborhoods;
        public final boolean diagnostics;
        public final int restaurantRarity;
        public final int storeRarity;
        public final int dataCenterRarity;
        public final int farmRarity;
        public final int houseRarity;
        public final int separation;
        public final int neighborhoodSize;
        public final int roadLength;
        public final int terrainDepth;
        public final int workPerTick;

        /**
         * Each numeric option is bounded by the min and max passed to getInt; for example, a
         * minimumSiteDistance of 2000 is read as 1024.
         */
        public Values(Configuration config) {
            restaurants = enabled(config, "restaurants", "McDonald's restaurants");
            stores = enabled(config, "stores", "Walmart stores");
            dataCenters = enabled(config, "dataCenters", "data centers");
            farms = enabled(config, "farms", "farms");
            houses = enabled(config, "houses", "suburban houses");
            roads = enabled(config, "roads", "roads connecting natural sites");
            neighborhoods = enabled(config, "neighborhoods", "multi-house neighborhoods when roads are enabled");
            restaurantRarity = rarity(config, "restaurantFrequency", 384);
            storeRarity = rarity(config, "storeFrequency", 1536);
            dataCenterRarity = rarity(config, "dataCenterFrequency", 896);
            farmRarity = rarity(config, "farmFrequency", 320);
            houseRarity = rarity(config, "houseFrequency", 384);
            separation = config.getInt("minimumSiteDistance", CATEGORY, 96, 0, 1024, "Minimum horizontal gap in blocks between independently generated sites. Lots sharing a road are one site.");
            neighborhoodSize = config.getInt("maximumNeighborhoodSize", CATEGORY, 4, 1, 8, "Maximum number of houses in a natural neighborhood.");
            roadLength = config.getInt("maximumRoadNetworkSize", CATEGORY, 112, 19, 256, "Maximum length in blocks of a natural road spine, including its ends.");
            terrainDepth = config.getInt("maximumTerrainPreparationDepth", CATEGORY, 6, 0, 8, "Maximum surface cut or fill in blocks for natural sites. Structure wands prepare terrain at any depth.");
            // At the default 3072 units, one tick allows 768 placements or verifications, or 48
            // terrain column surveys.
            workPerTick = config.getInt("maximumWorkPerTick", CATEGORY, 3072, 64, 16384, "Placement work units per server-world tick. A placement or verification uses four units; a terrain column survey uses 64.");
            diagnostics = config.getBoolean("generationDiagnostics", CATEGORY, false, "Log settlement candidates, rejections, terrain preparation, queue transitions and placement results on the server.");
        }

        /**
         * Every site and road toggle defaults to true. The help text is built from the
         * description, so "farms" yields "Allow natural generation of farms."
         */
        private static boolean enabled(Configuration config, String key, String description) {
            return config.getBoolean(key, CATEGORY, true, "Allow natural generation of " + description + '.');
        }

        /**
         * All five frequencies share the 0 to 1,000,000 range and the same help text; only the
         * fallback differs. A value of 384 means one candidate per 384 newly populated chunks on
         * average, and 0 turns that site type off.
         */
        private static int rarity(Configuration config, String key, int fallback) {
            return config.getInt(key, CATEGORY, fallback, 0, 1_000_000, "One candidate per this many newly populated chunks on average, before biome, terrain and spacing checks. Zero disables it.");
        }
    }
}
