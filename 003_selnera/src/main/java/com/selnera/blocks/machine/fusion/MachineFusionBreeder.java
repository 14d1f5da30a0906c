/*
 * Maps the breeder block to its own registered entity type, building a fresh entity for the given
 * position and state on each call; getTicker is not overridden, so any ticking comes from the base
 * class.
 */
package com.selnera.blocks.machine.fusion;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesFusionPeripheral;
import com.selnera.tileentity.machine.fusion.TileEntityFusionBreeder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Fusion breeder block, backed by {@link TileEntityFusionBreeder}. */
public class MachineFusionBreeder extends BlockMachineBase {

    public MachineFusionBreeder(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // The holder is read per call, so the breeder registration must be bound before any
        // breeder entity is made.
        return new TileEntityFusionBreeder(ModBlocksMachinesFusionPeripheral.FUSION_BREEDER_BE.get(), pos, state);
    }
}
