package com.selnera.fluidnet;

/**
 * Fluid source that can be subscribed to a {@link FluidNetMK2}.
 */
public interface IFluidProvider {

    /** Pressure range this provider offers fluid at. */
    int[] getProvidingPressureRange(String fluidType);

    /** Amount of fluid this provider can still give. */
    long getFluidAvailable(String fluidType, int pressure);

    /** Rate at which this provider gives fluid. */
    long getProviderSpeed(String fluidType, int pressure);

    /** Removes {@code amount} of fluid from this provider. */
    long useUpFluid(String fluidType, int pressure, long amount);
}
