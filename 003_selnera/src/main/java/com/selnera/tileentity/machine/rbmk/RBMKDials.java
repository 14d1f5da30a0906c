package com.selnera.tileentity.machine.rbmk;

import net.minecraft.world.level.Level;

/**
 * Tuning values of the RBMK simulation. Each takes the level the reactor stands in; every level
 * uses the same defaults.
 */
public final class RBMKDials {

    private RBMKDials() {}

    /** Blocks a column reaches above its base block; the columns here are one block tall. */
    public static int getColumnHeight(Level level) { return 0; }

    /** Whether columns boil their own REASIM water, fed by inlets and drained by outlets. */
    public static boolean getReasimBoilers(Level level) { return true; }

    /** Heat one mB of water takes to boil. */
    public static double getBoilerHeatConsumption(Level level) { return 0.1D; }

    /** Share of the heat difference a column hands to each cooler neighbour per tick. */
    public static double getColumnHeatFlow(Level level) { return 0.2D; }

    /** Share of the heat above ambient (20) a column loses per tick. */
    public static double getPassiveCooling(Level level) { return 0.005D; }

    /** Columns a neutron stream travels before it fades. */
    public static int getFluxRange(Level level) { return 5; }
}
