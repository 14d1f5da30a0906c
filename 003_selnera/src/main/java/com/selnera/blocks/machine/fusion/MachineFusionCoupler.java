/*
 * Maps the coupler block to its own registered entity type, creating one new entity per call for
 * the given position and state; getTicker is not overridden, so any ticking comes from the base
 * class.
 */
package com.selnera.blocks.machine.fusion;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesFusionPeripheral;
import com.selnera.tileentity.machine.fusion.TileEntityFusionCoupler;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Fusion plasma coupler block, backed by {@link TileEntityFusionCoupler}. */
public class MachineFusionCoupler extends BlockMachineBase {

    public MachineFusionCoupler(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // FUSION_COUPLER_BE.get() runs on each call, so the holder has to be bound before the
        // first coupler entity is made.
        return new TileEntityFusionCoupler(ModBlocksMachinesFusionPeripheral.FUSION_COUPLER_BE.get(), pos, state);
    }
}
