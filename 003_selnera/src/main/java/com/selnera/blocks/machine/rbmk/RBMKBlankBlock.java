/*
 * Is the blank RBMK column: it passes its fixed texture name to RBMKBase and creates blank
 * entities of the RBMK_BLANK_BE type.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmk;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKBlank;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RBMKBlankBlock extends RBMKBase {

    public RBMKBlankBlock(final Properties properties) {
        super("rbmk_blank", properties);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        // The holder is resolved on each call, so it must be bound by then.
        return new TileEntityRBMKBlank(ModBlocksMachinesRbmk.RBMK_BLANK_BE.get(), blockPos, blockState);
    }

}
