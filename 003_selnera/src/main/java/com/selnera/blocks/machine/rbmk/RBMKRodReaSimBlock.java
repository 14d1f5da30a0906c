package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmkColumns;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKRodReaSim;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RBMKRodReaSimBlock extends RBMKBase {

    public RBMKRodReaSimBlock(final Properties properties) {
        // Reuses RBMKBase with a fixed texture name; unlike RBMKRodBlock it carries no moderated
        // flag.
        super("rbmk_rod_reasim", properties);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new TileEntityRBMKRodReaSim(ModBlocksMachinesRbmkColumns.RBMK_ROD_REASIM_BE.get(), blockPos, blockState);
    }

}
