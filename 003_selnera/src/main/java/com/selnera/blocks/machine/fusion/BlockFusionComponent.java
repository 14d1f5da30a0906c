package com.selnera.blocks.machine.fusion;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Casing part of the fusion torus; a full frame of it around a torus structure core becomes the torus. */
public class BlockFusionComponent extends Block {

    public BlockFusionComponent(BlockBehaviour.Properties props) {
        super(props);
    }
}
