/*
 * Is the RBMK display block. It extends BlockMachineBase directly, with no texture name, and takes
 * its entity type from ModBlocksMachinesRbmkPanels.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesRbmkPanels;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKDisplay;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RBMKDisplayBlock extends BlockMachineBase {

    public RBMKDisplayBlock(final Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        // RBMK_DISPLAY_BE is resolved per call and must be bound before the first display entity.
        return new TileEntityRBMKDisplay(ModBlocksMachinesRbmkPanels.RBMK_DISPLAY_BE.get(), blockPos, blockState);
    }

}
