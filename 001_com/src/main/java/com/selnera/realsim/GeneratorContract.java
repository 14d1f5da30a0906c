package com.selnera.realsim;

import com.selnera.inventory.fluid.tank.FluidTank;

import net.minecraft.nbt.NBTTagCompound;

/**
 * Shared generator-machine helpers.
 */
public final class GeneratorContract {
    private GeneratorContract() {}

    /** One fifth of the rating, never below 1. */
    public static long buffer(long capacityQuanta) {
        // For example, 12 gives 2 and 3 gives 1.
        return Math.max(1L, capacityQuanta / 5L);
    }

    public static long room(long stored, long capacity) {
        // Negative stored counts as empty, so room never exceeds capacity and is never negative.
        return stored >= capacity ? 0L : capacity - Math.max(0L, stored);
    }

    /** Saturating store-to-capacity admission for additive generation. */
    public static long admit(long stored, long capacity, long generated) {
        // Negative generation adds nothing. For example, stored 90, capacity 100, generated 25
        // gives 100.
        return Math.addExact(stored, Math.min(Math.max(0L, generated), room(stored, capacity)));
    }

    /** Engine governor: 10% idle floor, 5% step per call, never exceeding the rating. */
    public static long governedInput(long current, long target, long capacity) {
        // For capacity 1000: floor 100 and step 50. A target below the floor is raised to it.
        long floor = Math.max(1L, capacity / 10L), slew = Math.max(1L, capacity / 20L);
        long effective = Math.max(floor, Math.min(capacity, target));
        // An out-of-range current is clamped first, so one call moves at most one step from a
        // valid value.
        current = Math.max(0L, Math.min(capacity, current));
        return current < effective ? Math.min(effective, current + slew) : Math.max(effective, current - slew);
    }

    /** Whether a steam state lies between ordinary steam and the given maximum. */
    public static boolean acceptsSteam(SteamLedger.State offered, SteamLedger.State maximumSafe) {
        // Compares by declaration order in SteamLedger.State, so states are assumed to be ordered
        // by strength. A null offer is rejected.
        return offered != null && offered.ordinal() >= SteamLedger.State.ORDINARY.ordinal()
                && offered.ordinal() <= maximumSafe.ordinal();
    }

    /** Equal-mass capacity of a tank sized for ordinary steam. */
    public static int steamCapacity(int ordinaryCapacityMb, SteamLedger.State contract) {
        if (contract == null) return ordinaryCapacityMb;
        // Scales capacity so the same steam mass fits. If the contract state weighs twice ORDINARY
        // per unit, 1000 becomes 500. The result never drops below 1.
        return (int) Math.max(1L, ordinaryCapacityMb * SteamLedger.State.ORDINARY.massPerUnit / contract.massPerUnit);
    }

    /** Reads a tank, then applies a stored capacity, if present, keeping the contents. */
    public static void readTankStatus(FluidTank tank, NBTTagCompound compound, String name) {
        tank.readFromNBT(compound, name);
        // Contents are read before resizing, so the saved fill level is kept under the stored
        // maximum.
        if (compound.func_74764_b(name + "_max")) tank.resizePreservingContents(compound.func_74762_e(name + "_max"));
    }

    /** cos² sun-angle curve scaled to 100 at full brightness. */
    public static long solarQuanta(float angle, float sunBrightness) {
        if (!Float.isFinite(angle) || !Float.isFinite(sunBrightness) || sunBrightness <= 0f) return 0L;
        // The angle is a fraction of a full turn. Negative cosine is clamped to 0, so angle 0.125
        // at brightness 1 gives 50, and 0.5 gives 0.
        double sleep = Math.max(0d, Math.cos(angle * Math.PI * 2D));
        return (long) (100D * sleep * sleep * sunBrightness);
    }
}
