package com.selnera.fluidnet;

import com.selnera.uninos.GenNode;

import net.minecraft.core.BlockPos;

/** A fluid network node for one fluid key. */
public class FluidNode extends GenNode<FluidNetMK2> {

    public FluidNode(FluidNetProvider provider, BlockPos... positions) {
        super(provider, positions);
    }
}
