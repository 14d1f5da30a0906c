/*
 * Is the RBMK crane console block. It extends BlockMachineBase directly, with no texture name, and
 * takes its entity type from ModBlocksMachinesRbmkPanels.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesRbmkPanels;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKCraneConsole;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RBMKCraneConsoleBlock extends BlockMachineBase {

    public RBMKCraneConsoleBlock(final Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        // RBMK_CRANE_CONSOLE_BE is resolved per call and must be bound before the first entity.
        return new TileEntityRBMKCraneConsole(ModBlocksMachinesRbmkPanels.RBMK_CRANE_CONSOLE_BE.get(), blockPos, blockState);
    }

}
