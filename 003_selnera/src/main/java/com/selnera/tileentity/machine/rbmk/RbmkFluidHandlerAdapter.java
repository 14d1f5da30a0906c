/*
 * Wraps an array of RbmkFluidTank objects in NeoForge's IFluidHandler so that capability callers
 * can inspect, fill and drain them by tank index. Fluids cross the boundary as registry path keys.
 * fluidKeyOf turns an incoming FluidStack into the key the tanks compare against, and drain(int)
 * turns a tank key back into a stack through ModFluids.source. The adapter holds its own copy of
 * the array, but the tank objects are the caller's, so every change made here shows up in the
 * owning block entity at once.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.fluids.ModFluids;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Exposes a set of {@link RbmkFluidTank}s as a Neo {@link IFluidHandler}.
 */
public final class RbmkFluidHandlerAdapter implements IFluidHandler {
    private final RbmkFluidTank[] tanks;

    public RbmkFluidHandlerAdapter(RbmkFluidTank... tanks) {
        // A null varargs array becomes zero tanks, so every fill then returns 0 and every drain
        // returns EMPTY.
        this.tanks = tanks == null ? new RbmkFluidTank[0] : tanks.clone();
    }

    @Override public int getTanks() { return tanks.length; }
    /**
     * The index is not range-checked, so an index outside 0 to getTanks()-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override public FluidStack getFluidInTank(int tank) { return tanks[tank].toFluidStack(); }
    @Override public int getTankCapacity(int tank) { return tanks[tank].getMaxFill(); }
    @Override public boolean isFluidValid(int tank, FluidStack stack) { return true; }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        if (resource == null || resource.isEmpty()) return 0;
        String key = fluidKeyOf(resource);
        int remaining = resource.getAmount();
        int filled = 0;
        for (RbmkFluidTank tank : tanks) {
            if (remaining <= 0) break;
            // Tanks are filled first-fit in array order. A typeless tank, or one already holding
            // this key, takes what it can and the rest moves on. For example, 800 mB offered to
            // tanks with 300 and 1,000 mB free puts 300 in the first and 500 in the second.
            if ("none".equals(tank.getTankType()) || tank.isType(key)) {
                int accepted;
                if (action == FluidAction.EXECUTE) {
                    // A real fill claims a typeless tank for the incoming key first, because
                    // tank.fill returns 0 for a tank whose type is "none".
                    if ("none".equals(tank.getTankType())) {
                        tank.setTankType(key);
                    }
                    accepted = tank.fill(remaining);
                } else {
                    // Simulation: report what would fit without touching the tank
                    accepted = Math.min(remaining, tank.getMaxFill() - tank.getFill());
                }
                filled += accepted;
                remaining -= accepted;
            }
        }
        return filled;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (resource == null || resource.isEmpty()) return FluidStack.EMPTY;
        String key = fluidKeyOf(resource);
        int remaining = resource.getAmount();
        int drained = 0;
        for (RbmkFluidTank tank : tanks) {
            if (remaining <= 0) break;
            // Every tank of the matching type contributes. For example, asking 600 mB from tanks
            // holding 300 and 500 drains 300 from each.
            if (tank.isType(key)) {
                int take = Math.min(tank.getFill(), remaining);
                if (action == FluidAction.EXECUTE) tank.setFill(tank.getFill() - take);
                drained += take;
                remaining -= take;
            }
        }
        // The result reuses the caller's Fluid object rather than looking the key up again.
        return drained <= 0 ? FluidStack.EMPTY : new FluidStack(resource.getFluid(), drained);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        int remaining = maxDrain;
        int drained = 0;
        String drainedKey = "none";
        for (RbmkFluidTank tank : tanks) {
            if (remaining <= 0) break;
            if (tank.isEmpty()) continue;
            if (!"none".equals(drainedKey) && !tank.isType(drainedKey)) continue;
            int take = Math.min(tank.getFill(), remaining);
            if (action == FluidAction.EXECUTE) tank.setFill(tank.getFill() - take);
            drained += take;
            // The returned stack carries the type of the first tank drained, and the amount sums
            // every non-empty tank of that type visited.
            drainedKey = tank.getTankType();
            remaining -= take;
        }
        if (drained <= 0) return FluidStack.EMPTY;
        return new FluidStack(ModFluids.source(drainedKey), drained);
    }

    /** Maps a Neo {@link FluidStack} to the port's internal type key (flowing_ prefix stripped). */
    private static String fluidKeyOf(FluidStack stack) {
        // Only the path is kept and the namespace is dropped, so fluids from different namespaces
        // with the same path map to one key.
        String path = BuiltInRegistries.FLUID.getKey(stack.getFluid()).getPath();
        if (path.startsWith("flowing_")) {
            path = path.substring("flowing_".length());
        }
        return path;
    }
}
