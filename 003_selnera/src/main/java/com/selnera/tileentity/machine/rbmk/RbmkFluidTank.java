package com.selnera.tileentity.machine.rbmk;

import com.selnera.fluids.ModFluids;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * NBT-backed fluid tank. Stores an internal fluid-type key and an integer level, independent of
 * the host loader's capability system.
 *
 * <p>Holds a single fluid type at a time; empty means type {@code "none"} or zero fill.</p>
 */
public class RbmkFluidTank {
    private String fluidKey; // Internal key: "none", "water", "steam", etc.
    private int fill;
    private final int maxFill;

    public RbmkFluidTank(String fluidKey, int maxFill) {
        this.fluidKey = fluidKey == null ? "none" : fluidKey;
        this.maxFill = maxFill;
    }

    public String getTankType() { return fluidKey; }
    public void setTankType(String fluidKey) { this.fluidKey = fluidKey == null ? "none" : fluidKey; }

    public int getFill() { return fill; }
    /**
     * Clamped to 0..maxFill, so callers may pass overshooting or negative values.
     */
    public void setFill(int fill) { this.fill = Math.max(0, Math.min(fill, maxFill)); }

    public int getMaxFill() { return maxFill; }

    public boolean isType(String key) {
        return fluidKey.equals(key);
    }

    public boolean isEmpty() {
        // A typeless tank counts as empty even with a nonzero fill.
        return fill <= 0 || "none".equals(fluidKey);
    }

    /** Adds amount of the current type. No-op (returns 0) if the amount is not positive or the tank is typeless. */
    public int fill(int amount) {
        // A typeless tank never accepts fluid, so callers set the type first.
        if (amount <= 0 || "none".equals(fluidKey)) return 0;
        // Accepts only the free space. With 9,500 of 10,000 filled and 800 offered, it accepts
        // 500.
        int accepted = Math.min(amount, maxFill - fill);
        fill += accepted;
        return accepted;
    }

    /** Removes up to amount of the current type, returning how much was actually drained. */
    public int drain(int amount) {
        int drained = Math.min(amount, fill);
        fill -= drained;
        return drained;
    }

    /** Converts the contents to a Neo {@link FluidStack}; empty tanks give {@link FluidStack#EMPTY}. */
    public FluidStack toFluidStack() {
        if (isEmpty()) return FluidStack.EMPTY;
        return new FluidStack(ModFluids.source(fluidKey), fill);
    }

    public void writeToNBT(CompoundTag tag, String name) {
        CompoundTag nbt = new CompoundTag();
        nbt.putString("type", fluidKey);
        nbt.putInt("fill", fill);
        tag.put(name, nbt);
    }

    public void readFromNBT(CompoundTag tag, String name, HolderLookup.Provider registries) {
        // A missing tag leaves the current type and fill unchanged.
        if (!tag.contains(name)) return;
        CompoundTag nbt = tag.getCompound(name);
        // A missing type reads as "none" and a missing fill reads as 0.
        this.fluidKey = nbt.contains("type") ? nbt.getString("type") : "none";
        this.fill = nbt.getInt("fill");
    }
}
