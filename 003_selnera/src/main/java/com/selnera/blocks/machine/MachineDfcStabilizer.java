/*
 * DFC stabilizer block. It takes the six-way placement from the DFC component base and otherwise
 * behaves as a shared machine block, with a server ticker, a menu click and comparator output.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.machines.ModBlocksMachinesDfc;
import com.selnera.tileentity.machine.TileEntityDfcStabilizer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** DFC stabilizer block, backed by {@link TileEntityDfcStabilizer}. */
public class MachineDfcStabilizer extends AbstractMachineDfcComponent {

    public MachineDfcStabilizer(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // The block entity type is read from the DFC registry holder when each block entity is
        // created, so registration must already have run.
        return new TileEntityDfcStabilizer(ModBlocksMachinesDfc.DFC_STABILIZER_BE.get(), pos, state);
    }
}
