/*
 * Maps the MHD turbine block to its own registered entity type, creating one new entity per call
 * for the given position and state; getTicker is not overridden, so any ticking comes from the
 * base class.
 */
package com.selnera.blocks.machine.fusion;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesFusionPeripheral;
import com.selnera.tileentity.machine.fusion.TileEntityFusionMHDT;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Fusion MHD turbine block, backed by {@link TileEntityFusionMHDT}. */
public class MachineFusionMHDT extends BlockMachineBase {

    public MachineFusionMHDT(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // The holder is read on each call, so it must be bound before the first turbine entity is
        // made.
        return new TileEntityFusionMHDT(ModBlocksMachinesFusionPeripheral.FUSION_MHDT_BE.get(), pos, state);
    }
}
