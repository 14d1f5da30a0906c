/*
 * Adds heat, pressure and temperature state to a multi-tank machine, saves it to NBT and gives
 * subclasses three per-tick hooks. Each server tick runs the parent's tick first and then the
 * heat, pressure and temperature hooks in that order. All three hooks are empty here. Each setter
 * marks the block entity changed so the new value is saved.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluid.HbmFluidTank;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Base class for heat/pressure machines that use multi-tank fluid logic.
 */
public abstract class TileEntityHeatPressureMachineBase extends TileEntityMultiTankMachineBase {

    /**
     * Temperatures are offset from this value, so the target below works out to 273 - 150 = 123.
     */
    public static final float KELVIN = 273.0F;
    public static final float TEMPERATURE_TARGET = KELVIN - 150.0F;
    public static final float TEMP_CHANGE_PER_MB = 0.5F;
    /**
     * Both values come from the per-mB step: passive heating is 5 × 0.5 = 2.5 and the maximum
     * change is 15 × 0.5 = 7.5.
     */
    public static final float TEMP_PASSIVE_HEATING = 5.0F * TEMP_CHANGE_PER_MB;
    public static final float TEMP_CHANGE_MAX = 15.0F * TEMP_CHANGE_PER_MB;

    protected double heat;
    protected double pressure;
    /**
     * Starts at 273 + 20 = 293, the same value loadAdditional uses when the tag has no
     * temperature.
     */
    protected float temperature = KELVIN + 20.0F;

    protected TileEntityHeatPressureMachineBase(BlockEntityType<?> type, BlockPos pos, BlockState state,
                                               long energyCapacity, long maxEnergyReceive, long maxEnergyExtract,
                                               List<HbmFluidTank> tanks, String[] tankNbtKeys) {
        super(type, pos, state, energyCapacity, maxEnergyReceive, maxEnergyExtract, tanks, tankNbtKeys);
    }

    public double getHeat() {
        return heat;
    }

    public void setHeat(double heat) {
        this.heat = heat;
        setChanged();
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
        setChanged();
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
        setChanged();
    }

    @Override
    protected void onServerTick() {
        // The parent's tick runs before the hooks, and the hooks run in a fixed order, so a later
        // hook sees any value an earlier one changed in the same tick.
        super.onServerTick();
        onHeatTick();
        onPressureTick();
        onTemperatureTick();
    }

    protected void onHeatTick() {
    }

    protected void onPressureTick() {
    }

    protected void onTemperatureTick() {
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.saveAdditional(tag, lookup);
        tag.putDouble("heat", heat);
        tag.putDouble("pressure", pressure);
        tag.putFloat("temperature", temperature);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.loadAdditional(tag, lookup);
        // Missing keys reset to the field defaults (0, 0 and 293) rather than keeping the values
        // the instance already held.
        heat = tag.contains("heat") ? tag.getDouble("heat") : 0.0D;
        pressure = tag.contains("pressure") ? tag.getDouble("pressure") : 0.0D;
        temperature = tag.contains("temperature") ? tag.getFloat("temperature") : KELVIN + 20.0F;
    }
}
