/*
 * Immutable value for a fluid container's contents: a fluid key and an amount. fill and drain
 * never change the receiver; they return the next state with the amount moved, and
 * HbmFluidContainerBaseItem writes that state back only on execute. serialize and deserialize use
 * the fluid and amount tag keys.
 */
package com.selnera.items.fluid;

import net.minecraft.nbt.CompoundTag;

public record HbmContainerState(String fluidKey, int amount) {

    public static final String KEY_FLUID = "fluid";
    public static final String KEY_AMOUNT = "amount";

    /**
     * Negative amounts become zero and an empty key becomes null, so a state with either one
     * counts as empty.
     */
    public HbmContainerState {
        amount = Math.max(0, amount);
        if (fluidKey == null || fluidKey.isEmpty()) {
            fluidKey = null;
        }
    }

    public static HbmContainerState empty() {
        return new HbmContainerState(null, 0);
    }

    public boolean isEmpty() {
        return fluidKey == null || amount <= 0;
    }

    public record FillResult(HbmContainerState next, int accepted) {}

    public FillResult fill(String resourceKey, int requested, int capacity) {
        if (resourceKey == null || requested <= 0 || capacity <= 0) {
            return new FillResult(this, 0);
        }
        // A held fluid blocks any other fluid. A zero-amount state counts as empty, though, so it
        // can switch to the new key.
        if (!isEmpty() && !fluidKey.equals(resourceKey)) {
            return new FillResult(this, 0);
        }
        // An amount above capacity gives negative room and rejects the fill. With amount 800,
        // capacity 1000 and a request of 500, 200 is accepted and the next amount is 1000.
        int room = capacity - amount;
        if (room <= 0) {
            return new FillResult(this, 0);
        }
        int accepted = Math.min(room, requested);
        if (accepted <= 0) {
            return new FillResult(this, 0);
        }
        String nextKey = isEmpty() ? resourceKey : fluidKey;
        return new FillResult(new HbmContainerState(nextKey, amount + accepted), accepted);
    }

    public record DrainResult(HbmContainerState next, int drained) {}

    public DrainResult drain(int maxDrain) {
        if (isEmpty() || maxDrain <= 0) {
            return new DrainResult(this, 0);
        }
        int drained = Math.min(amount, maxDrain);
        int nextAmount = amount - drained;
        // Draining everything returns empty(), so the fluid key is cleared as well.
        HbmContainerState next = nextAmount <= 0 ? empty() : new HbmContainerState(fluidKey, nextAmount);
        return new DrainResult(next, drained);
    }

    public CompoundTag serialize() {
        CompoundTag tag = new CompoundTag();
        if (!isEmpty()) {
            tag.putString(KEY_FLUID, fluidKey);
            tag.putInt(KEY_AMOUNT, amount);
        }
        return tag;
    }

    public static HbmContainerState deserialize(CompoundTag tag) {
        if (tag == null || !tag.contains(KEY_FLUID)) {
            return empty();
        }
        String key = tag.getString(KEY_FLUID);
        // A tag with a fluid key but no amount reads 0 from getInt, which gives an empty state.
        int amount = tag.getInt(KEY_AMOUNT);
        return new HbmContainerState(key, amount);
    }
}
