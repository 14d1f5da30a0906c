/*
 * Destroyed Zirnox reactor block that adds only its block entity to BlockMachineBase: each
 * placement gets a TileEntityZirnoxDestroyed of the registered ZIRNOX_DESTROYED_BE type.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.machines.ModBlocksMachinesZirnox;
import com.selnera.tileentity.machine.TileEntityZirnoxDestroyed;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Destroyed Zirnox reactor block. */
public class MachineZirnoxDestroyed extends BlockMachineBase {

    public MachineZirnoxDestroyed(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // No use handler is overridden, so interaction is left to BlockMachineBase.
        return new TileEntityZirnoxDestroyed(
                ModBlocksMachinesZirnox.ZIRNOX_DESTROYED_BE.get(), pos, state);
    }
}
