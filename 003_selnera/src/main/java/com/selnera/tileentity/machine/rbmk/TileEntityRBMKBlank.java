package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Filler console column with no contents of its own; it only contributes the shared
 * {@link TileEntityRBMKBase} behavior.
 */
public class TileEntityRBMKBlank extends TileEntityRBMKBase {
    public TileEntityRBMKBlank(BlockPos pos, BlockState state) {
        // Uses the registered RBMK_BLANK_BE type.
        this(ModBlocksMachinesRbmk.RBMK_BLANK_BE.get(), pos, state);
    }

    /**
     * Lets a subclass pass its own block entity type.
     */
    public TileEntityRBMKBlank(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public RBMKColumn.ColumnType getConsoleType() {
        // Reported to the console as an empty column.
        return RBMKColumn.ColumnType.BLANK;
    }
}
