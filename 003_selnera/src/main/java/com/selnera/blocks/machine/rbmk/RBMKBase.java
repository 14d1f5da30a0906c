package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machine.BlockMachineBase;

/**
 * Block of an RBMK column; the texture name picks the column's look.
 */
public abstract class RBMKBase extends BlockMachineBase {

    protected final String textureName;

    protected RBMKBase(final String textureName, final Properties properties) {
        super(properties);
        this.textureName = textureName;
    }
}
