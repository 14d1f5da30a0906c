package com.selnera.tileentity.machine.fusion;

import com.selnera.blocks.machines.ModBlocksMachinesFusionPeripheral;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Plasma collector. A torus counts every collector on its plasma network towards the bonus speed
 * of its process.
 */
public class TileEntityFusionCollector extends TileEntityFusionReceiverBase implements IFusionCollector {

    public TileEntityFusionCollector(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesFusionPeripheral.FUSION_COLLECTOR_BE.get(), pos, state);
    }

    public TileEntityFusionCollector(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0L, 0L, 0L);
    }

    @Override
    protected SideMode getActiveEnergyMode() { return SideMode.NONE; }
}
