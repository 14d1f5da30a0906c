/*
 * Supplies the terminal piece of the RBMK panel family: placing one builds a
 * TileEntityRBMKTerminal, and the rest of its behaviour is inherited from RBMKMiniPanelBlock.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmkPanels;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKTerminal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Shares the mini-panel parent with the indicator, keypad, lever and numitron blocks, differing
 * only in the entity it creates.
 */
public class RBMKTerminalBlock extends RBMKMiniPanelBlock {

    public RBMKTerminalBlock(final Properties properties) {
        super(properties);
    }

    /**
     * Terminal entities are built against the panel blocks' holder, resolved only at creation time.
     */
    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new TileEntityRBMKTerminal(ModBlocksMachinesRbmkPanels.RBMK_TERMINAL_BE.get(), blockPos, blockState);
    }

}
