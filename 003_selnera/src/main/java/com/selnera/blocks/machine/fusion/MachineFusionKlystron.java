/*
 * Maps the klystron block to its own registered entity type, creating a new entity per call from
 * the position and state given; getTicker is not overridden, so any ticking comes from the base
 * class.
 */
package com.selnera.blocks.machine.fusion;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesFusionPeripheral;
import com.selnera.tileentity.machine.fusion.TileEntityFusionKlystron;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Klystron block, backed by {@link TileEntityFusionKlystron}. */
public class MachineFusionKlystron extends BlockMachineBase {

    public MachineFusionKlystron(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // The holder is resolved on each call and must be bound before the first klystron entity
        // exists.
        return new TileEntityFusionKlystron(ModBlocksMachinesFusionPeripheral.FUSION_KLYSTRON_BE.get(), pos, state);
    }
}
