/*
 * Reuses the control column block but swaps in the automatic control entity from the panels
 * register. The caller supplies the texture name.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmkPanels;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKControlAuto;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unmoderated control column driven by its own heat.
 */
public class RBMKControlAutoBlock extends RBMKControlBlock {

    public RBMKControlAutoBlock(final String textureName, final Properties properties) {
        // Moderation is fixed to false; only the texture name varies between instances.
        super(false, textureName, properties);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        // Overrides the parent, so this block never gets the manual entity or RBMK_CONTROL_BE.
        return new TileEntityRBMKControlAuto(ModBlocksMachinesRbmkPanels.RBMK_CONTROL_AUTO_BE.get(), blockPos, blockState);
    }

}
