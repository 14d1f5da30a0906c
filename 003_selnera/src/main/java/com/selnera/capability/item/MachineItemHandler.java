package com.selnera.capability.item;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * A machine's slots. The machine itself moves items freely through insertItem and extractItem;
 * the per-slot insert filter and extract permission hold for everything outside it: menu slots
 * ask isItemValid, and pipes and hoppers get the {@link #automation()} view.
 */
public class MachineItemHandler extends ItemStackHandler {

    private final Predicate<ItemStack>[] insertFilters;
    private final boolean[] extractAllowed;

    @SuppressWarnings("unchecked")
    public MachineItemHandler(int size) {
        super(size);
        this.insertFilters = new Predicate[size];
        this.extractAllowed = new boolean[size];
        // Slots without a filter take anything, and every slot may be emptied until told otherwise.
        Arrays.fill(this.extractAllowed, true);
    }

    public void setInsertFilter(int slot, Predicate<ItemStack> filter) {
        insertFilters[slot] = filter;
    }

    public void setExtractAllowed(int slot, boolean allowed) {
        extractAllowed[slot] = allowed;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        Predicate<ItemStack> filter = insertFilters[slot];
        return filter == null || filter.test(stack);
    }

    /** The machine's own insert: stacks onto a matching stack up to the slot limit, ignoring the filter. */
    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack existing = getStackInSlot(slot);
        int limit = Math.min(getSlotLimit(slot), stack.getMaxStackSize());
        if (!existing.isEmpty()) {
            if (!ItemStack.isSameItemSameComponents(stack, existing)) return stack;
            limit -= existing.getCount();
        }
        int moved = Math.min(limit, stack.getCount());
        if (moved <= 0) return stack;
        if (!simulate) setStackInSlot(slot, stack.copyWithCount(existing.getCount() + moved));
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    /** The outside view of these slots: inserts must pass the slot's filter, extracts need its permission. */
    public IItemHandler automation() {
        return new IItemHandler() {
            @Override public int getSlots() { return MachineItemHandler.this.getSlots(); }
            @Override public ItemStack getStackInSlot(int slot) { return MachineItemHandler.this.getStackInSlot(slot); }
            @Override public int getSlotLimit(int slot) { return MachineItemHandler.this.getSlotLimit(slot); }
            @Override public boolean isItemValid(int slot, ItemStack stack) { return MachineItemHandler.this.isItemValid(slot, stack); }

            @Override
            public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                return isItemValid(slot, stack) ? MachineItemHandler.this.insertItem(slot, stack, simulate) : stack;
            }

            @Override
            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                return extractAllowed[slot] ? MachineItemHandler.this.extractItem(slot, amount, simulate) : ItemStack.EMPTY;
            }
        };
    }
}
