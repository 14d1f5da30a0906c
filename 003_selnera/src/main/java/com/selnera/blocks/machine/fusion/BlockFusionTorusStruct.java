/*
 * Fusion torus structure core: a plain block with a block entity, but no facing, menu or
 * comparator output. It creates TileEntityFusionTorusStruct and ticks it on the server through the
 * shared helper; any check of the surrounding frame happens in that block entity's serverTick.
 */
package com.selnera.blocks.machine.fusion;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesFusionTorus;
import com.selnera.tileentity.machine.fusion.TileEntityFusionTorusStruct;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Fusion torus structure core: turns a finished frame of fusion components into the torus. */
public class BlockFusionTorusStruct extends Block implements EntityBlock {

    public BlockFusionTorusStruct(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The type is read from the fusion torus registry holder each time a block entity is
        // created, so that registration must already have run.
        return new TileEntityFusionTorusStruct(ModBlocksMachinesFusionTorus.TORUS_STRUCT_BE.get(), pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The shared helper returns null on the client and ticks only a
        // TileEntityFusionTorusStruct on the server.
        return BlockMachineBase.serverTicker(level, TileEntityFusionTorusStruct.class, TileEntityFusionTorusStruct::serverTick);
    }
}
