/*
 * Supplies the lever piece of the RBMK panel family: each placement builds a TileEntityRBMKLever
 * from the lever type in ModBlocksMachinesRbmkPanels, inheriting everything else from
 * RBMKMiniPanelBlock.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmkPanels;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKLever;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RBMKLeverBlock extends RBMKMiniPanelBlock {

    public RBMKLeverBlock(final Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        // get() is resolved on each call, so the lever type must be registered before any lever
        // entity exists.
        return new TileEntityRBMKLever(ModBlocksMachinesRbmkPanels.RBMK_LEVER_BE.get(), blockPos, blockState);
    }

}
