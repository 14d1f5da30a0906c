/*
 * Watz pump block built directly on Block rather than the machine base, so it has no facing, no
 * menu click and no comparator output. It only creates its block entity and reuses the shared
 * server ticker.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.machines.ModBlocksMachinesWatz;
import com.selnera.tileentity.machine.TileEntityWatzPump;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Watz pump block, backed by {@link TileEntityWatzPump}. It has no menu. */
public class MachineWatzPump extends Block implements EntityBlock {

    public MachineWatzPump(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The type is read from the Watz registry holder each time a block entity is created.
        return new TileEntityWatzPump(ModBlocksMachinesWatz.WATZ_PUMP_BE.get(), pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Reuses BlockMachineBase.serverTicker, so the pump ticks only on the server, and only
        // when the block entity really is a TileEntityWatzPump.
        return BlockMachineBase.serverTicker(level, TileEntityWatzPump.class, TileEntityWatzPump::serverTick);
    }
}
