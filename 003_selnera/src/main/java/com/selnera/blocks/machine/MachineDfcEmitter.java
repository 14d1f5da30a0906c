/*
 * DFC emitter block that adds nothing to AbstractMachineDfcComponent except its block entity: each
 * placement gets a TileEntityDfcEmitter of the registered DFC_EMITTER_BE type.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.machines.ModBlocksMachinesDfc;
import com.selnera.tileentity.machine.TileEntityDfcEmitter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** DFC emitter block, backed by {@link TileEntityDfcEmitter}. */
public class MachineDfcEmitter extends AbstractMachineDfcComponent {

    public MachineDfcEmitter(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // The holder's get() runs on every creation, so the type must be registered before any
        // emitter is placed.
        return new TileEntityDfcEmitter(
                ModBlocksMachinesDfc.DFC_EMITTER_BE.get(), pos, state);
    }
}
