/*
 * Defines the RBMK inlet block, whose only job here is choosing its block entity: every placement
 * yields a TileEntityRBMKInlet tied to the inlet type registered among the column parts.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesRbmkColumns;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKInlet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Extends BlockMachineBase directly rather than RBMKBase, so no texture name is passed up the
 * constructor chain, unlike the RBMKBase-derived blocks in this package.
 */
public class RBMKInletBlock extends BlockMachineBase {

    public RBMKInletBlock(final Properties properties) {
        super(properties);
    }

    /**
     * The inlet's type lives in the column parts' holder class, unlike the panel blocks' holder.
     */
    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new TileEntityRBMKInlet(ModBlocksMachinesRbmkColumns.RBMK_INLET_BE.get(), blockPos, blockState);
    }

}
