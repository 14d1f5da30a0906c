package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machine.BlockMachineBase;

/**
 * Block of an RBMK column. The texture name the columns pass picks their look, which only a
 * renderer would read.
 */
public abstract class RBMKBase extends BlockMachineBase {

    protected RBMKBase(final String textureName, final Properties properties) {
        super(properties);
    }
}
