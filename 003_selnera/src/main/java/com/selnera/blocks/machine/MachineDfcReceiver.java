/*
 * DFC receiver block that adds nothing to AbstractMachineDfcComponent except its block entity:
 * each placement gets a TileEntityDfcReceiver of the registered DFC_RECEIVER_BE type.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.machines.ModBlocksMachinesDfc;
import com.selnera.tileentity.machine.TileEntityDfcReceiver;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** DFC receiver block, backed by {@link TileEntityDfcReceiver}. */
public class MachineDfcReceiver extends AbstractMachineDfcComponent {

    public MachineDfcReceiver(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // The holder's get() runs on every creation, so the type must be registered before any
        // receiver is placed.
        return new TileEntityDfcReceiver(
                ModBlocksMachinesDfc.DFC_RECEIVER_BE.get(), pos, state);
    }
}
