package com.selnera.blocks.machine.rbmk;

import net.minecraft.world.level.block.Block;

/**
 * Blank cover between RBMK display panels; it has no block entity.
 */
public class RBMKDisplayBlankBlock extends Block {

    public RBMKDisplayBlankBlock(final Properties properties) {
        super(properties);
    }

}
