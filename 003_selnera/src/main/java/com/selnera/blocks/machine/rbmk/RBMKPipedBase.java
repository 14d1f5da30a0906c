/*
 * Abstract RBMKBase subclass that only forwards a texture name and properties to its parent.
 */
package com.selnera.blocks.machine.rbmk;

import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class RBMKPipedBase extends RBMKBase {

    protected RBMKPipedBase(final String textureName, final BlockBehaviour.Properties properties) {
        super(textureName, properties);
    }

}
