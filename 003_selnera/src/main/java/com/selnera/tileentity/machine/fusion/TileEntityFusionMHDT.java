/*
 * Turns received plasma into stored power. The base class gathers plasma received since the last
 * tick into plasmaSync, then onFusionTick runs. onFusionTick spends 10 mB of coolant and adds
 * plasmaSync to storage, capped at MAX_POWER. A tick that has plasma but too little coolant makes
 * nothing, and that plasma is dropped. Storage only lets power out.
 */
package com.selnera.tileentity.machine.fusion;

import com.selnera.api.fluid.HbmFluidTank;
import com.selnera.blocks.machines.ModBlocksMachinesFusionPeripheral;
import com.selnera.capability.fluid.HbmMultiTankFluidHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Magnetohydrodynamic turbine: turns the plasma it gets into the same amount of power, while it has
 * {@link #COOLANT_PER_TICK} mB of coolant to spend that tick.
 */
public class TileEntityFusionMHDT extends TileEntityFusionReceiverBase {

    /**
     * Used as both the capacity and the extract rate; the receive rate is 0.
     */
    public static final long MAX_POWER = 100_000_000L;
    public static final int TANK_CAPACITY = 16_000;
    public static final int COOLANT_PER_TICK = 10;

    /**
     * Accepts only what the validator for "coolant" allows.
     */
    private final HbmFluidTank coolant = new HbmFluidTank(TANK_CAPACITY, TileEntityFusionBoiler.fluidValidator("coolant"));

    public TileEntityFusionMHDT(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesFusionPeripheral.FUSION_MHDT_BE.get(), pos, state);
    }

    public TileEntityFusionMHDT(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, MAX_POWER, 0L, MAX_POWER);
    }

    public IFluidHandler getFluidHandler() { return HbmMultiTankFluidHandler.of(coolant); }

    @Override
    protected SideMode getActiveEnergyMode() { return SideMode.OUT; }

    @Override
    protected void onFusionTick(Level level) {
        // Ticks without plasma spend no coolant.
        if (plasmaSync <= 0L || coolant.getFluidAmount() < COOLANT_PER_TICK) return;
        coolant.drain(COOLANT_PER_TICK, IFluidHandler.FluidAction.EXECUTE);
        // Power beyond capacity is lost, yet the coolant is still spent: with 99,990,000 stored
        // and 50,000 plasma, storage reaches 100,000,000 and 40,000 is dropped.
        getEnergyStorage().setEnergyStored(Math.min(MAX_POWER, getPowerLong() + plasmaSync));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        coolant.writeToNbt(tag, "coolant");
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        coolant.readFromNbt(tag, "coolant");
    }
}
