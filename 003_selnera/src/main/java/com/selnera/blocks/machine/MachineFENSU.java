/*
 * FENSU block on the shared machine base that ticks on both sides: the client calls clientTick on
 * its block entity each tick, and the server keeps the inherited ticker.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.machines.ModBlocksMachinesFensu;
import com.selnera.tileentity.machine.TileEntityMachineFENSU;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** FENSU block, backed by {@link TileEntityMachineFENSU}. */
public class MachineFENSU extends BlockMachineBase {

    public MachineFENSU(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineFENSU(ModBlocksMachinesFensu.FENSU_BE.get(), pos, state);
    }

    /** The client turns the disc each tick; the server runs the machine. */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The base returns no ticker on the client, so this branch is the only client ticking; a
        // block entity of any other class is skipped.
        if (level.isClientSide) return (l, p, s, be) -> {
            if (be instanceof TileEntityMachineFENSU fensu) fensu.clientTick();
        };
        // On the server the inherited ticker runs, and it ticks the block entity only if that
        // block entity is a TileEntityMachineBase.
        return super.getTicker(level, state, type);
    }
}
