package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Absorber column: neutron streams end here.
 */
public class TileEntityRBMKAbsorber extends TileEntityRBMKBase {

    /**
     * Binds the registered absorber block entity type.
     */
    public TileEntityRBMKAbsorber(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesRbmk.RBMK_ABSORBER_BE.get(), pos, state);
    }

    /**
     * Takes the block entity type from the caller.
     */
    public TileEntityRBMKAbsorber(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public RBMKColumn.ColumnType getConsoleType() {
        return RBMKColumn.ColumnType.ABSORBER;
    }
}
