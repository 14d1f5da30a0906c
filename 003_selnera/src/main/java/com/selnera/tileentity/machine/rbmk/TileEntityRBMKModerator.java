/*
 * Marks a graphite column as moderating and gives it the moderator type on the console; everything
 * else it inherits from the column base.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Graphite moderator column.
 */
public class TileEntityRBMKModerator extends TileEntityRBMKBase {

    /**
     * Takes the registered moderator type; the other constructor accepts any type, so a related
     * block can reuse this class.
     */
    public TileEntityRBMKModerator(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesRbmk.RBMK_MODERATOR_BE.get(), pos, state);
    }

    public TileEntityRBMKModerator(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Neutrons passing through come out slow. */
    @Override
    public boolean isModerated() {
        return true;
    }

    @Override
    public RBMKColumn.ColumnType getConsoleType() {
        return RBMKColumn.ColumnType.MODERATOR;
    }
}
