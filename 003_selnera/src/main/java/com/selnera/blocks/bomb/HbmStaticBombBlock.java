package com.selnera.blocks.bomb;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Plain bomb block with no behaviour beyond {@link HbmBombBlock}. */
public class HbmStaticBombBlock extends HbmBombBlock {

    /**
     * All fuse and detonation behaviour comes from the spec passed here.
     */
    public HbmStaticBombBlock(BlockBehaviour.Properties props, BombSpec spec) {
        super(props, spec);
    }
}
