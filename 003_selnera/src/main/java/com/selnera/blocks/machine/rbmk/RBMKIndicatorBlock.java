/*
 * Supplies the indicator piece of the RBMK panel family: each placement builds a
 * TileEntityRBMKIndicator from the indicator type held in ModBlocksMachinesRbmkPanels, and all
 * other behaviour comes from RBMKMiniPanelBlock.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmkPanels;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKIndicator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RBMKIndicatorBlock extends RBMKMiniPanelBlock {

    public RBMKIndicatorBlock(final Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        // The type is fetched through get() on every call, so its registry entry must be filled
        // before any indicator is placed or loaded.
        return new TileEntityRBMKIndicator(ModBlocksMachinesRbmkPanels.RBMK_INDICATOR_BE.get(), blockPos, blockState);
    }

}
