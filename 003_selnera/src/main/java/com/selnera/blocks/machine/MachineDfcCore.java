/*
 * DFC core block on the shared machine base. It keeps horizontal placement, the server ticker, the
 * menu click and comparator output; only the block entity it creates is its own.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.machines.ModBlocksMachinesDfc;
import com.selnera.tileentity.machine.TileEntityDfcCore;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** DFC core block, backed by {@link TileEntityDfcCore}. */
public class MachineDfcCore extends BlockMachineBase {

    public MachineDfcCore(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // The type is read from the DFC registry holder each time a block entity is created, so
        // the holder must already be registered.
        return new TileEntityDfcCore(ModBlocksMachinesDfc.DFC_CORE_BE.get(), pos, state);
    }
}
