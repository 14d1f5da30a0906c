/*
 * Feeds a fusion torus without needing any power. Each server tick it finds the torus behind its
 * facing, directly or through a dummy, and adds the registry's highest ignition temperature as
 * klystron energy. It has no storage and no energy side.
 */
package com.selnera.tileentity.machine.fusion;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesFusionPeripheral;
import com.selnera.tileentity.machine.TileEntityMachineBase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Creative klystron: needs no power and gives the torus behind it, every tick, enough klystron
 * power to ignite any registered fusion recipe.
 */
public class TileEntityFusionKlystronCreative extends TileEntityMachineBase {

    public TileEntityFusionKlystronCreative(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesFusionPeripheral.FUSION_KLYSTRON_CREATIVE_BE.get(), pos, state);
    }

    public TileEntityFusionKlystronCreative(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0L, 0L, 0L);
    }

    @Override
    protected SideMode getActiveEnergyMode() { return SideMode.NONE; }

    @Override
    protected void onServerTick() {
        Level level = getLevel();
        if (level == null) return;
        BlockState state = getBlockState();
        // Falls back to north when the state has no facing property.
        Direction facing = state.hasProperty(BlockMachineBase.FACING) ? state.getValue(BlockMachineBase.FACING) : Direction.NORTH;
        TileEntityFusionTorus torus = TileEntityFusionTorus.at(level, worldPosition.relative(facing.getOpposite()));
        // The torus adds this to the klystron energy of its other sources with saturation at
        // Long.MAX_VALUE, so the sum cannot overflow; the ignition check compares the total with
        // the recipe's ignition temperature.
        if (torus != null) torus.addKlystronEnergy(FusionRecipeRegistry.maxIgnitionTemp());
    }
}
