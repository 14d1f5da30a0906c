/*
 * Source form of an hbm fluid: every state counts as a source holding the full amount of 8.
 */
package com.selnera.fluids;

import net.minecraft.world.level.material.FluidState;

public class HbmFluidSource extends HbmFlowingFluidBase {

    public HbmFluidSource(HbmFluidDefinition definition) {
        super(definition);
    }

    @Override public int getAmount(FluidState fluidState) {
        return 8;
    }

    @Override public boolean isSource(FluidState fluidState) {
        return true;
    }
}
