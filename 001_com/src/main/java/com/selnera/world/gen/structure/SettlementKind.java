/*
 * Lists the settlement kinds, each with an id and named variants, and supplies the names, config
 * frequency and footprint sizes used for layout. A footprint spans halfWidth blocks on each side
 * of a centre line and runs depth blocks back from its front edge. ROAD has variant names but no
 * footprint, so halfWidth and depth throw for it, and its frequency is always 0.
 */
package com.selnera.world.gen.structure;

import com.selnera.config.SettlementConfig;

public enum SettlementKind {
    RESTAURANT("mcdonalds", "classic", "modern", "roadside"),
    STORE("walmart", "market", "supercenter", "warehouse"),
    DATA_CENTER("data_center", "small", "medium", "large"),
    FARM("farm", "wheat", "vegetables", "livestock", "industrial", "orchard"),
    HOUSE("suburban_house", "ranch", "two_story", "brick", "attached_garage", "detached_garage", "basement"),
    ROAD("road", "straight", "curve", "three_way", "four_way", "slope", "dead_end", "cul_de_sac");

    private final String id;
    private final String[] variants;

    SettlementKind(String id, String... variants) {
        this.id = id;
        this.variants = variants;
    }

    public String wandName() {
        return "structure_wand_" + id;
    }

    public int variantCount() {
        return variants.length;
    }

    public String variantKey(int variant) {
        // Throws ArrayIndexOutOfBoundsException if the variant is outside 0 to variantCount() - 1,
        // as does variantName.
        return "settlement.variant." + id + "." + variants[variant];
    }

    String variantName(int variant) {
        return id + "/" + variants[variant];
    }

    /**
     * Returns the next smaller variant to try, or -1 to stop. Data centers step down one at a time
     * (2, 1, 0). The farm variant 3 and house variants 4 and 5 fall straight back to 0.
     */
    int smallerVariant(int variant) {
        if (this == DATA_CENTER && variant > 0) return variant - 1;
        if ((this == FARM && variant == 3) || (this == HOUSE && (variant == 4 || variant == 5))) return 0;
        return -1;
    }

    /**
     * Zero means the kind is off, either because its toggle is false or its rarity is set to 0;
     * callers treat zero as disabled.
     */
    int frequency(SettlementConfig.Values config) {
        switch (this) {
            case RESTAURANT:
                return config.restaurants ? config.restaurantRarity : 0;
            case STORE:
                return config.stores ? config.storeRarity : 0;
            case DATA_CENTER:
                return config.dataCenters ? config.dataCenterRarity : 0;
            case FARM:
                return config.farms ? config.farmRarity : 0;
            case HOUSE:
                return config.houses ? config.houseRarity : 0;
            default:
                return 0;
        }
    }

    /**
     * Full width is 2 * halfWidth + 1. For example, data center variant 2 has a half width of 14 +
     * 10 = 24, so it is 49 blocks wide.
     */
    int halfWidth(int variant) {
        switch (this) {
            case RESTAURANT:
                return 17;
            case STORE:
                return 26;
            case DATA_CENTER:
                return 14 + variant * 5;
            case FARM:
                return variant == 3 ? 24 : 17;
            case HOUSE:
                return variant == 4 ? 13 : 11;
            default:
                throw new IllegalStateException("Roads have component-specific bounds");
        }
    }

    /**
     * For example, data center variant 2 is 28 + 12 = 40 deep; house depth does not depend on the
     * variant.
     */
    int depth(int variant) {
        switch (this) {
            case RESTAURANT:
                return 34;
            case STORE:
                return 51;
            case DATA_CENTER:
                return 28 + variant * 6;
            case FARM:
                return variant == 3 ? 48 : 34;
            case HOUSE:
                return 26;
            default:
                throw new IllegalStateException("Roads have component-specific bounds");
        }
    }
}
