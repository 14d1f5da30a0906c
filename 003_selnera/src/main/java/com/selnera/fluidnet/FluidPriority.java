package com.selnera.fluidnet;

/**
 * Receiver priority bands, from lowest to highest. {@code VALUES} caches
 * {@code values()} so callers do not copy the array each time.
 */
public enum FluidPriority {
    /**
     * Declaration order sets the ordinals (LOWEST 0 to HIGHEST 4) and the order of VALUES.
     */
    LOWEST,
    LOW,
    NORMAL,
    HIGH,
    HIGHEST;

    public static final FluidPriority[] VALUES = values();
}
