/*
 * Zirnox reactor core block. It gives the multiblock base its extents and offset and creates the
 * reactor's block entity; the base decides how those numbers are used.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.machines.ModBlocksMachinesZirnox;
import com.selnera.multiblock.BlockMultiblockMachineBase;
import com.selnera.tileentity.machine.TileEntityReactorZirnox;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Zirnox reactor: a 5 x 5 x 3 multiblock on the core, backed by {@link TileEntityReactorZirnox}. */
public class MachineReactorZirnox extends BlockMultiblockMachineBase {

    /**
     * Six extents around the core, in the order the multiblock base expects.
     */
    private static final int[] DIMS = {2, 0, 2, 2, 2, 2};

    public MachineReactorZirnox(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected int[] getDimensions() {
        // A copy is returned, so a caller that changes the array cannot alter the shared DIMS for
        // every other reactor.
        return DIMS.clone();
    }

    @Override
    protected int getOffset() {
        return 2;
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityReactorZirnox(ModBlocksMachinesZirnox.ZIRNOX_BE.get(), pos, state);
    }
}
