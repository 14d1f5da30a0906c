/*
 * Maps the plasma forge block to its own registered entity type, creating one new entity per call
 * for the given position and state; getTicker is not overridden, so any ticking comes from the
 * base class.
 */
package com.selnera.blocks.machine.fusion;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesFusionPeripheral;
import com.selnera.tileentity.machine.fusion.TileEntityFusionPlasmaForge;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Plasma forge block, backed by {@link TileEntityFusionPlasmaForge}. */
public class MachineFusionPlasmaForge extends BlockMachineBase {

    public MachineFusionPlasmaForge(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // FUSION_PLASMA_FORGE_BE.get() runs per call, so that holder must be bound before any
        // forge entity is created.
        return new TileEntityFusionPlasmaForge(ModBlocksMachinesFusionPeripheral.FUSION_PLASMA_FORGE_BE.get(), pos, state);
    }
}
