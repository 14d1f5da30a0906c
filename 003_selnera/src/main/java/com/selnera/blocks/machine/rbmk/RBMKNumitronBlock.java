/*
 * Supplies the numitron piece of the RBMK panel family: each placement builds a
 * TileEntityRBMKNumitron from the numitron type in ModBlocksMachinesRbmkPanels, with remaining
 * behaviour from RBMKMiniPanelBlock.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmkPanels;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKNumitron;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RBMKNumitronBlock extends RBMKMiniPanelBlock {

    public RBMKNumitronBlock(final Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        // get() is called each time, so the numitron type must be registered before any such
        // entity is created.
        return new TileEntityRBMKNumitron(ModBlocksMachinesRbmkPanels.RBMK_NUMITRON_BE.get(), blockPos, blockState);
    }

}
