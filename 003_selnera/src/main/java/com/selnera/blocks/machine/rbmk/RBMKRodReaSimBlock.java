package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmkColumns;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKRodReaSim;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RBMKRodReaSimBlock extends RBMKBase {

    /** Fixed per block instance, as on RBMKRodBlock; both REASIM rods share one block entity type. */
    public final boolean moderated;

    public RBMKRodReaSimBlock(final boolean moderated, final Properties properties) {
        // Reuses RBMKBase with a fixed texture name.
        super("rbmk_rod_reasim", properties);
        this.moderated = moderated;
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new TileEntityRBMKRodReaSim(ModBlocksMachinesRbmkColumns.RBMK_ROD_REASIM_BE.get(), blockPos, blockState);
    }

}
