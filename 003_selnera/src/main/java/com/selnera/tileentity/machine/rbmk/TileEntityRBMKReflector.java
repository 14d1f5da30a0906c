package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Reflector column: neutron streams that reach it go back into the column that sent them.
 */
public class TileEntityRBMKReflector extends TileEntityRBMKBase {

    public TileEntityRBMKReflector(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesRbmk.RBMK_REFLECTOR_BE.get(), pos, state);
    }

    public TileEntityRBMKReflector(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public RBMKColumn.ColumnType getConsoleType() {
        return RBMKColumn.ColumnType.REFLECTOR;
    }
}
