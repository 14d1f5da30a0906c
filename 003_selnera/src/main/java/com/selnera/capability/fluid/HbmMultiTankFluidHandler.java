/*
 * Presents an array of HbmFluidTank objects as one NeoForge fluid handler. Per-tank queries index
 * straight into the array, so an out-of-range index throws. Fill and drain walk the tanks in array
 * order, passing each one the amount still outstanding, and return the total moved. The simulate
 * or execute action is passed through to each tank unchanged.
 */
package com.selnera.capability.fluid;

import com.selnera.api.fluid.HbmFluidTank;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Handler aggregating one or more {@link HbmFluidTank} slots.
 */
public final class HbmMultiTankFluidHandler implements IFluidHandler {

    private final HbmFluidTank[] tanks;

    public HbmMultiTankFluidHandler(HbmFluidTank... tanks) {
        // A null argument yields a handler with no tanks. The array is cloned so that later
        // changes to the caller's array slots do not alter which tanks are used.
        this.tanks = tanks == null ? new HbmFluidTank[0] : tanks.clone();
    }

    @Override
    public int getTanks() {
        return tanks.length;
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        return tanks[tank].getFluid();
    }

    @Override
    public int getTankCapacity(int tank) {
        return tanks[tank].getCapacity();
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        return tanks[tank].isFluidValid(tank, stack);
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        if (resource == null || resource.isEmpty()) return 0;

        int filled = 0;
        int remaining = resource.getAmount();

        // Each tank is offered only what earlier tanks did not accept. For example, with 1000 mB,
        // if the first tank takes 300, the second is offered 700.
        for (HbmFluidTank tank : tanks) {
            if (remaining <= 0) break;
            FluidStack candidate = resource.copyWithAmount(remaining);
            int accepted = tank.fill(candidate, action);
            filled += accepted;
            remaining -= accepted;
        }

        return filled;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (resource == null || resource.isEmpty()) return FluidStack.EMPTY;

        int drained = 0;
        int remaining = resource.getAmount();

        for (HbmFluidTank tank : tanks) {
            if (remaining <= 0) break;
            FluidStack hit = tank.drain(resource.copyWithAmount(remaining), action);
            if (!hit.isEmpty()) {
                // min guards the total against a tank returning more than was asked for.
                int top = Math.min(hit.getAmount(), remaining);
                drained += top;
                remaining -= top;
            }
        }

        if (drained <= 0) return FluidStack.EMPTY;
        // The result is labelled with the requested fluid and the summed amount, not taken from
        // the tanks' returned stacks.
        return new FluidStack(resource.getFluid(), drained);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        if (maxDrain <= 0) return FluidStack.EMPTY;

        int drained = 0;
        int remaining = maxDrain;
        // The result is labelled with the fluid of the first tank that yields anything. Later
        // tanks are drained only for that same fluid.
        FluidStack drainedType = FluidStack.EMPTY;

        for (HbmFluidTank tank : tanks) {
            if (remaining <= 0) break;
            // Example: with maxDrain 500, if the first tank gives 200 water, the next tanks are
            // asked only for 300 of water.
            FluidStack hit = drainedType.isEmpty()
                    ? tank.drain(remaining, action)
                    : tank.drain(drainedType.copyWithAmount(remaining), action);
            if (!hit.isEmpty()) {
                if (drainedType.isEmpty()) {
                    drainedType = hit;
                }
                int top = Math.min(hit.getAmount(), remaining);
                drained += top;
                remaining -= top;
            }
        }

        if (drained <= 0) return FluidStack.EMPTY;
        return new FluidStack(drainedType.getFluid(), drained);
    }

    public static IFluidHandler of(HbmFluidTank... tanks) {
        return new HbmMultiTankFluidHandler(tanks);
    }
}
