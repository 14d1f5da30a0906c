/*
 * Defines the RBMK outlet block, which only picks its block entity: every placement yields a
 * TileEntityRBMKOutlet built from the outlet type registered among the column parts.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesRbmkColumns;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKOutlet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Like the inlet, it extends BlockMachineBase directly and passes no texture name up.
 */
public class RBMKOutletBlock extends BlockMachineBase {

    public RBMKOutletBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new TileEntityRBMKOutlet(ModBlocksMachinesRbmkColumns.RBMK_OUTLET_BE.get(), blockPos, blockState);
    }

}
