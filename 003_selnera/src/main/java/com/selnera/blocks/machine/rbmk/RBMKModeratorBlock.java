/*
 * Defines the moderator column: it passes a fixed texture name to RBMKBase and creates a
 * TileEntityRBMKModerator from the moderator type in ModBlocksMachinesRbmk whenever one is placed
 * or loaded.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmk;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKModerator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RBMKModeratorBlock extends RBMKBase {

    public RBMKModeratorBlock(final Properties properties) {
        // Every moderator instance shares the same fixed texture name "rbmk_moderator".
        super("rbmk_moderator", properties);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new TileEntityRBMKModerator(ModBlocksMachinesRbmk.RBMK_MODERATOR_BE.get(), blockPos, blockState);
    }

}
