/*
 * Is the RBMK console block. It extends BlockMachineBase directly rather than RBMKBase, so it
 * takes no texture name, and its type comes from the panels register.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesRbmkPanels;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKConsole;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RBMKConsoleBlock extends BlockMachineBase {

    public RBMKConsoleBlock(final Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        // RBMK_CONSOLE_BE is resolved per call and must be bound before the first console entity.
        return new TileEntityRBMKConsole(ModBlocksMachinesRbmkPanels.RBMK_CONSOLE_BE.get(), blockPos, blockState);
    }

}
