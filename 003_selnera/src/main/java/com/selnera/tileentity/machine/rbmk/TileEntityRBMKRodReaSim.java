/*
 * Reuses the fuel rod's whole tick and flux handling, changing only its menu name and which block
 * class decides moderation.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.machine.rbmk.RBMKRodReaSimBlock;
import com.selnera.blocks.machines.ModBlocksMachinesRbmkColumns;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fuel column of the REASIM rod blocks; it burns like a plain rod.
 */
public class TileEntityRBMKRodReaSim extends TileEntityRBMKRod {

    public TileEntityRBMKRodReaSim(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesRbmkColumns.RBMK_ROD_REASIM_BE.get(), pos, state);
    }

    public TileEntityRBMKRodReaSim(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public String getName() {
        return "container.rbmkReaSim";
    }

    @Override
    public boolean isModerated() {
        // Checks the REASIM block class; the result decides whether the inherited tick sends its
        // streams with 0 (moderated) or 1.
        return getBlockState().getBlock() instanceof RBMKRodReaSimBlock rod && rod.moderated;
    }
}
