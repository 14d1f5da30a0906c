/*
 * Maps the collector block to its own registered entity type, creating one new entity per call for
 * the given position and state; getTicker is not overridden, so any ticking comes from the base
 * class.
 */
package com.selnera.blocks.machine.fusion;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesFusionPeripheral;
import com.selnera.tileentity.machine.fusion.TileEntityFusionCollector;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Fusion plasma collector block, backed by {@link TileEntityFusionCollector}. */
public class MachineFusionCollector extends BlockMachineBase {

    public MachineFusionCollector(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // FUSION_COLLECTOR_BE.get() runs on each call, so the holder has to be bound before the
        // first collector entity is made.
        return new TileEntityFusionCollector(ModBlocksMachinesFusionPeripheral.FUSION_COLLECTOR_BE.get(), pos, state);
    }
}
