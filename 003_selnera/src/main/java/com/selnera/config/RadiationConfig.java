package com.selnera.config;

/** Switches and rates of the hazard and radiation rules. */
public final class RadiationConfig {

    /** Off: radiation is neither read nor stored on entities. */
    public static boolean enableContamination = true;
    /** On: holding the reacher gives no protection. */
    public static boolean enable528 = false;
    public static boolean disableHot = false;
    public static boolean disableCold = false;
    public static boolean disableBlinding = false;
    /** Ticks of effect per hazard level for timed hazard effects. */
    public static int hazardRate = 20;

    private RadiationConfig() {
    }
}
