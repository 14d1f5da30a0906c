/*
 * Holds a long energy total between 0 and capacity, with per-call receive and extract limits fixed
 * at construction. Negative constructor values become 0, and a limit of 0 turns off that
 * direction. The long methods do the arithmetic, and the int IEnergyStorage overrides route
 * through them and clamp results to int. NBT read and write store the raw long under a key the
 * caller chooses. The optional onChanged callback runs only when the total really changes, never
 * on simulated calls.
 */
package com.selnera.api.energy;

import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.energy.IEnergyStorage;

public class HbmEnergyStorage implements IEnergyStorage {

    private final long capacity;
    private final long maxReceive;
    private final long maxExtract;
    private final Runnable onChanged;

    private long energy;

    public HbmEnergyStorage(final long capacity, final long maxReceive, final long maxExtract, final Runnable onChanged) {
        this.capacity = Math.max(0L, capacity);
        this.maxReceive = Math.max(0L, maxReceive);
        this.maxExtract = Math.max(0L, maxExtract);
        this.onChanged = onChanged;
        this.energy = 0L;
    }

    public long getEnergyStoredLong() {
        return this.energy;
    }

    public void setEnergyStored(final long energy) {
        // Out-of-range values are clamped: with capacity 1000, an input of 1500 stores 1000.
        final long clamped = Math.max(0L, Math.min(energy, this.capacity));
        if (clamped != this.energy) {
            this.energy = clamped;
            this.notifyChanged();
        }
    }

    public long getMaxEnergyStoredLong() {
        return this.capacity;
    }

    public long getMaxReceiveLong() {
        return this.maxReceive;
    }

    public long getMaxExtractLong() {
        return this.maxExtract;
    }

    public long receiveEnergyLong(final long maxReceive, final boolean simulate) {
        if (!this.canReceive()) {
            return 0L;
        }

        final long available = this.capacity - this.energy;
        // Takes the smallest of the request (negatives count as 0), the per-call limit and the
        // free space. With capacity 1000, energy 900, maxReceive 200 and a request of 500, it
        // accepts 100.
        final long accepted = Math.min(Math.max(maxReceive, 0L), Math.min(this.maxReceive, available));
        if (accepted <= 0L) {
            return 0L;
        }

        // A simulated call returns the same amount but leaves energy and the callback untouched.
        if (!simulate) {
            final long old = this.energy;
            this.energy += accepted;
            if (this.energy != old) {
                this.notifyChanged();
            }
        }
        return accepted;
    }

    public long extractEnergyLong(final long maxExtract, final boolean simulate) {
        if (!this.canExtract()) {
            return 0L;
        }

        final long available = this.energy;
        // Follows the same rule as receiving, but stored energy takes the place of free space.
        final long extracted = Math.min(Math.max(maxExtract, 0L), Math.min(this.maxExtract, available));
        if (extracted <= 0L) {
            return 0L;
        }

        if (!simulate) {
            final long old = this.energy;
            this.energy -= extracted;
            if (this.energy != old) {
                this.notifyChanged();
            }
        }
        return extracted;
    }

    public void readFromNbt(final CompoundTag tag, final String key) {
        // A missing key loads as 0. Going through setEnergyStored clamps a saved total above
        // capacity, and the callback can fire while loading.
        final long value = tag.contains(key) ? tag.getLong(key) : 0L;
        this.setEnergyStored(value);
    }

    public void writeToNbt(final CompoundTag tag, final String key) {
        tag.putLong(key, this.energy);
    }

    @Override
    public int getEnergyStored() {
        return saturateToInt(this.energy);
    }

    @Override
    public int getMaxEnergyStored() {
        return saturateToInt(this.capacity);
    }

    @Override
    public int receiveEnergy(final int maxReceive, final boolean simulate) {
        // The int argument widens to long, so the same limits and clamping apply.
        return saturateToInt(this.receiveEnergyLong(maxReceive, simulate));
    }

    @Override
    public int extractEnergy(final int maxExtract, final boolean simulate) {
        return saturateToInt(this.extractEnergyLong(maxExtract, simulate));
    }

    @Override
    public boolean canExtract() {
        return this.maxExtract > 0L;
    }

    @Override
    public boolean canReceive() {
        return this.maxReceive > 0L;
    }

    private static int saturateToInt(final long value) {
        if (value <= 0L) {
            return 0;
        }
        if (value >= Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return (int) value;
    }

    /**
     * A null onChanged makes changes silent.
     */
    private void notifyChanged() {
        if (this.onChanged != null) {
            this.onChanged.run();
        }
    }
}
