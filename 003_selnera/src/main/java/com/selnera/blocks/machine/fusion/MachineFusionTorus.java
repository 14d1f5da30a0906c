/*
 * Builds the torus core on the multiblock base rather than the plain machine base. It hands that
 * base a fixed dimension table and an offset, and creates its entity from the torus register.
 */
package com.selnera.blocks.machine.fusion;

import com.selnera.blocks.machines.ModBlocksMachinesFusionTorus;
import com.selnera.multiblock.BlockMultiblockMachineBase;
import com.selnera.tileentity.machine.fusion.TileEntityFusionTorus;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Fusion torus: a 7 x 3 x 7 multiblock on the core, backed by {@link TileEntityFusionTorus}. */
public class MachineFusionTorus extends BlockMultiblockMachineBase {

    /**
     * One table is shared by every torus block, so it is never handed out directly.
     */
    private static final int[] DIMS = {2, 0, 3, 3, 3, 3};

    public MachineFusionTorus(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected int[] getDimensions() {
        // Each caller gets its own copy, so editing the returned array cannot change DIMS for
        // later calls.
        return DIMS.clone();
    }

    @Override
    protected int getOffset() {
        return 3;
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // The type comes from ModBlocksMachinesFusionTorus, not the peripheral register used by
        // the other fusion blocks.
        return new TileEntityFusionTorus(ModBlocksMachinesFusionTorus.FUSION_TORUS_BE.get(), pos, state);
    }
}
