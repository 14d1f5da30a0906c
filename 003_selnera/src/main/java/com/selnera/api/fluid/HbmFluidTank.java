package com.selnera.api.fluid;

import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

/**
 * A single fluid tank of fixed capacity. The validator decides which fluids it takes; the tank
 * holds one fluid at a time.
 */
public class HbmFluidTank {

    private final int capacity;
    private final Predicate<FluidStack> validator;
    private FluidStack fluid = FluidStack.EMPTY;

    public HbmFluidTank(int capacity) {
        this(capacity, stack -> true);
    }

    public HbmFluidTank(int capacity, Predicate<FluidStack> validator) {
        this.capacity = capacity;
        this.validator = validator;
    }

    public FluidStack getFluid() {
        return fluid;
    }

    public int getFluidAmount() {
        return fluid.getAmount();
    }

    public int getCapacity() {
        return capacity;
    }

    public boolean isEmpty() {
        return fluid.isEmpty();
    }

    /** The tank index is ignored: this tank has a single slot. */
    public boolean isFluidValid(int tank, FluidStack stack) {
        return validator.test(stack);
    }

    /** Returns the amount taken; a different fluid than the one held is refused. */
    public int fill(FluidStack resource, FluidAction action) {
        if (resource.isEmpty() || !validator.test(resource)) return 0;
        if (!fluid.isEmpty() && !FluidStack.isSameFluidSameComponents(fluid, resource)) return 0;
        int filled = Math.min(capacity - fluid.getAmount(), resource.getAmount());
        if (filled <= 0) return 0;
        if (action.execute()) {
            if (fluid.isEmpty()) {
                fluid = resource.copyWithAmount(filled);
            } else {
                fluid.grow(filled);
            }
        }
        return filled;
    }

    /** Drains only when the held fluid matches the request. */
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (resource.isEmpty() || !FluidStack.isSameFluidSameComponents(fluid, resource)) return FluidStack.EMPTY;
        return drain(resource.getAmount(), action);
    }

    public FluidStack drain(int maxDrain, FluidAction action) {
        int drained = Math.min(fluid.getAmount(), maxDrain);
        if (drained <= 0) return FluidStack.EMPTY;
        FluidStack out = fluid.copyWithAmount(drained);
        if (action.execute()) {
            fluid.shrink(drained);
            if (fluid.isEmpty()) fluid = FluidStack.EMPTY;
        }
        return out;
    }

    /** Saves the fluid id and amount under {@code key}; an empty tank removes the key. */
    public void writeToNbt(CompoundTag tag, String key) {
        if (fluid.isEmpty()) {
            tag.remove(key);
            return;
        }
        CompoundTag t = new CompoundTag();
        t.putString("fluid", BuiltInRegistries.FLUID.getKey(fluid.getFluid()).toString());
        t.putInt("amount", fluid.getAmount());
        tag.put(key, t);
    }

    /** A missing key or an unknown fluid loads as an empty tank; the amount is cut to capacity. */
    public void readFromNbt(CompoundTag tag, String key) {
        fluid = FluidStack.EMPTY;
        if (!tag.contains(key)) return;
        CompoundTag t = tag.getCompound(key);
        ResourceLocation id = ResourceLocation.tryParse(t.getString("fluid"));
        Fluid f = id == null ? Fluids.EMPTY : BuiltInRegistries.FLUID.get(id);
        int amount = Math.min(t.getInt("amount"), capacity);
        if (f != null && f != Fluids.EMPTY && amount > 0) {
            fluid = new FluidStack(f, amount);
        }
    }
}
