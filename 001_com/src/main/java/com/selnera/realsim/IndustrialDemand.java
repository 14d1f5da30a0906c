package com.selnera.realsim;

/** Defaults for industrial electrical machines and eight-lane banks. */
public final class IndustrialDemand {

    /** Electric furnace rating. */
    public static final long FURNACE_W = 8_000L;
    /** Press rating. */
    public static final long PRESS_W = 2_000L;
    /** Fabrication-scale process rating. */
    public static final long FABRICATION_W = 3_000L;
    /** Default chemical-plant rating. */
    public static final long CHEMICAL_W = 4_000L;
    /** Crusher rating. */
    public static final long CRUSHER_W = 3_000L;
    /** Mining laser rating. */
    public static final long MINING_LASER_W = 500_000L;
    /** Excavator rating. */
    public static final long EXCAVATOR_W = 250_000L;
    /** Minimum cooling pump/fan draw per active lane. */
    public static final long COOLING_AUXILIARY_W = 500L;
    /** Sealed cooling loop water charge, in litres. */
    public static final int COOLING_CHARGE_L = 20;

    public static final long CHEMICAL_PROCESS_CEILING_W = 2_000_000L;
    public static final long CHEMICAL_COOLING_W = 5_000_000L;
    public static final long CHEMICAL_BUFFER_QUANTA = 4_000_000L;
    public static final long CHEMICAL_GAS_L_PER_MINUTE = 24_000L;

    /** Arc work per kilogram of batch. */
    public static final long ARC_WORK_J_PER_KG = 1_800_000L;
    /** Arc-furnace rating before upgrades. */
    public static final long ARC_CEILING_W = 500_000L;

    private IndustrialDemand() { }

    /**
     * Speed level is clamped to 0..3, each level taking 10 off the factor of 100, and duration is
     * at least 1. The result rounds up to tens, at least 10. For example, 8,000 W, duration 100
     * and level 2 give 8,000 × 80 / 100 = 6,400.
     */
    public static long atSpeed(long watts, int duration, int speedLevel) {
        long value = watts * (100L - 10L * Math.max(0, Math.min(3, speedLevel)))
                / Math.max(1, duration);
        return Math.max(10L, (value + 9L) / 10L * 10L);
    }

    public static long chemicalBaseWatts(String recipeName) {
        String name = recipeName;
        // Matching is by case-sensitive substring, and the first group that matches wins, so a
        // name with both FERMENT and POLYMER gets 1,000 W.
        if(name.contains("FERMENT") || name.contains("BIOGAS")) {
            return 1_000L;
        }
        if(name.contains("MIX") || name.contains("DILUT") || name.contains("NEUTRAL")) {
            return 2_000L;
        }
        if(name.contains("POLYMER") || name.contains("RUBBER") || name.contains("PLASTIC")) {
            return 10_000L;
        }
        return CHEMICAL_W;
    }

    /** Electrical work of one arc batch, from its mass in milligrams. */
    public static long arcWorkQuanta(long batchMilligrams) {
        // Negative mass counts as zero, and overflow throws ArithmeticException. 1 kg (1,000,000
        // mg) gives 3,600,000, and 1 mg truncates to 3.
        return Math.multiplyExact(Math.max(0L, batchMilligrams), 3_600_000L) / 1_000_000L;
    }

    /** Each upgrade level, up to three, adds twice the base arc rating. */
    public static long arcRatedWatts(int powerUpgrades) {
        // Level 0 gives 500 kW and level 3 gives 3.5 MW.
        return ARC_CEILING_W * (1L + 2L * Math.min(3, Math.max(0, powerUpgrades)));
    }

    /**
     * Cooling pump and fan draw: at least the minimum, otherwise 2% of the
     * rejected heat, rounded up to whole tens of watts.
     */
    public static long coolingAuxiliaryWatts(long rejectedWatts) {
        long rejected = Math.max(0L, rejectedWatts);
        // This is a ceiling division of 2%, so the minimum governs below 25 kW. 1,000,001 W gives
        // 20,001, then 20,010 after rounding.
        long auxiliary = Math.max(COOLING_AUXILIARY_W,
                rejected / 50L + (rejected % 50L == 0L ? 0L : 1L));
        return (auxiliary + 9L) / 10L * 10L;
    }

    /** Volumetric transport needed for the assumed 20 K service cooling rise. */
    public static double circulationLitersPerMinute(long rejectedWatts) {
        // 60 s/min over 4.18 kJ/(kg*K) times a 20 K rise, one litre per kilogram.
        return Math.max(0L, rejectedWatts) * 60.0D / 83_600.0D;
    }
}
