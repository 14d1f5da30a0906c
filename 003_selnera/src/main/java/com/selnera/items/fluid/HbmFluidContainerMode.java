package com.selnera.items.fluid;

/**
 * Runtime modes for item-based fluid containers.
 */
public enum HbmFluidContainerMode {
    /**
     * The subclasses shown pass TANK_V2, GAS_CANISTER or INFINITE to the base constructor.
     */
    CANISTER,
    GAS_CANISTER,
    TANK_V2,
    FIXED_FULL,
    INFINITE,
    BOTTLE_FIXED,
}
