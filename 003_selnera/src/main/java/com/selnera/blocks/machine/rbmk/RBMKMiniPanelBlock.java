/*
 * Abstract parent grouping the small panel blocks; it only forwards properties to
 * BlockMachineBase.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machine.BlockMachineBase;

public abstract class RBMKMiniPanelBlock extends BlockMachineBase  {

    protected RBMKMiniPanelBlock(final Properties properties) {
        super(properties);
    }

}
