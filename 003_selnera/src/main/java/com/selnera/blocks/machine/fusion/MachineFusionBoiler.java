/*
 * Places the fusion boiler block and, unlike the other fusion blocks in this package, also
 * supplies its own server-side ticker. Both the entity's type holder and its tick routine come
 * from the boiler entity's side.
 */
package com.selnera.blocks.machine.fusion;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesFusionPeripheral;
import com.selnera.tileentity.machine.fusion.TileEntityFusionBoiler;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Fusion boiler block, backed by {@link TileEntityFusionBoiler}, which is no machine-base entity. */
public class MachineFusionBoiler extends BlockMachineBase {

    public MachineFusionBoiler(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // FUSION_BOILER_BE is resolved with get() on every call, so that holder must be bound
        // before the first boiler entity is created.
        return new TileEntityFusionBoiler(ModBlocksMachinesFusionPeripheral.FUSION_BOILER_BE.get(), pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The requested type argument is not used here; the helper receives the level, the entity
        // class and the tick method reference instead.
        return serverTicker(level, TileEntityFusionBoiler.class, TileEntityFusionBoiler::serverTick);
    }
}
