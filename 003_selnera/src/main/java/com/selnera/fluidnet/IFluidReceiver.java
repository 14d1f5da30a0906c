package com.selnera.fluidnet;

/**
 * Fluid consumer that can be subscribed to a {@link FluidNetMK2}.
 */
public interface IFluidReceiver {

    /** Pressure range this receiver accepts fluid at. */
    int[] getReceivingPressureRange(String fluidType);

    /** Amount of fluid this receiver wants. */
    long getDemand(String fluidType, int pressure);

    /** Rate at which this receiver takes fluid. */
    long getReceiverSpeed(String fluidType, int pressure);

    /** Distribution priority band. */
    FluidPriority getFluidPriority();

    /** Hands {@code amount} of fluid to this receiver. */
    long transferFluid(String fluidType, int pressure, long amount);
}
