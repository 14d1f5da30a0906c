/*
 * A vanilla-style flowing fluid for one HbmFluidDefinition. It adds the LEVEL property to its
 * state, reports that level as the amount, and always reports that it is not a source.
 */
package com.selnera.fluids;

import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/** The flowing variant of one definition: its amount is the LEVEL it holds. */
public class HbmFluidFlowing extends HbmFlowingFluidBase {

    public HbmFluidFlowing(HbmFluidDefinition definition) {
        super(definition);
    }

    /**
     * The super call runs first so the base class's properties stay in the builder. LEVEL is then
     * added, so getAmount can read it from every state of this fluid.
     */
    @Override protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
        super.createFluidStateDefinition(builder);
        builder.add(LEVEL);
    }

    @Override public int getAmount(FluidState fluidState) {
        return fluidState.getValue(LEVEL);
    }

    @Override public boolean isSource(FluidState fluidState) {
        return false;
    }
}
