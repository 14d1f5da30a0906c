package com.selnera.blocks.machine;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A DFC part beams along its facing, so it may face any of the six directions: its front is
 * placed toward the player, up and down included.
 */
public abstract class AbstractMachineDfcComponent extends BlockMachineBase {

    protected AbstractMachineDfcComponent(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }
}
