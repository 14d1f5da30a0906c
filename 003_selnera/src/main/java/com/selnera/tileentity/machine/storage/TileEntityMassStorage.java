/*
 * Holds a large count of one item type as a plain integer stockpile, with the type set by whatever
 * stack sits in the filter slot. Items arrive through the input slot, quickInsert or the per-tick
 * auto-absorb, and leave through quickExtract, provide or the per-tick auto-drain into the output
 * slot. All of these paths adjust the same stack counter against capacity. Each server tick first
 * recomputes the comparator level, then zeroes the stockpile if no filter is set, then absorbs
 * input, then drains to output when enabled. The counter, output flag, capacity, comparator level
 * and slots are persisted in NBT.
 */
package com.selnera.tileentity.machine.storage;

import com.selnera.blocks.machines.ModBlocksMachinesStorage;
import com.selnera.capability.item.MachineItemHandler;
import com.selnera.menu.ContainerMassStorage;
import com.selnera.tileentity.machine.TileEntityMachineBase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stores a single item type up to {@link #capacity} items. Three slots:
 * input (deposit), filter (locks the stored type), output (retrieval target).
 * Output can be toggled; a comparator output reports the fill level.
 */
public class TileEntityMassStorage extends TileEntityMachineBase implements MenuProvider {

    public static final int SLOT_INPUT = 0;
    public static final int SLOT_FILTER = 1;
    public static final int SLOT_OUTPUT = 2;
    public static final int SLOT_COUNT = 3;

    /** Default capacity; smaller variants can construct with a lower cap. */
    public static final int FALLBACK_CAPACITY = 10_000;

    /**
     * Stockpile count of the filtered item type, kept apart from the slots; the insert paths check
     * it against capacity so it stays at or below the cap.
     */
    private int stack;
    /**
     * When true, the server tick moves items into the output slot and quickExtract is permitted;
     * flipped by toggleOutput and persisted.
     */
    private boolean output;
    private int capacity;
    /** Stored for comparator output. 0..15. */
    private byte redstone;

    private final MachineItemHandler inventory;

    public TileEntityMassStorage(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesStorage.MASS_STORAGE_BE.get(), pos, state, FALLBACK_CAPACITY);
    }

    public TileEntityMassStorage(BlockEntityType<?> type, BlockPos pos, BlockState state, int capacity) {
        super(type, pos, state, 0L, 0L, 0L);
        // The handler marks the block entity dirty on any slot change, and when the filter slot
        // changes it trims the filter stack in place to a single item so the filter only records
        // the type.
        this.inventory = new MachineItemHandler(SLOT_COUNT) {
            @Override protected void onContentsChanged(int slot) {
                TileEntityMassStorage.this.setChanged();
                if (slot == SLOT_FILTER) {
                    // Filter normalizes to amount=1.
                    ItemStack filter = getStackInSlot(SLOT_FILTER);
                    if (!filter.isEmpty() && filter.getCount() > 1) filter.setCount(1);
                }
            }
        };
        // A zero or negative capacity falls back to 10,000, so space calculations always work
        // against a positive cap.
        this.capacity = capacity > 0 ? capacity : FALLBACK_CAPACITY;

        // Input only takes stacks matching the filter and is marked not extractable; the filter
        // takes any non-empty stack and is marked not extractable; output accepts no insertion and
        // can only be extracted from.
        inventory.setInsertFilter(SLOT_INPUT, this::canInsert);
        inventory.setExtractAllowed(SLOT_INPUT, false);
        inventory.setInsertFilter(SLOT_FILTER, stack -> !stack.isEmpty());
        inventory.setExtractAllowed(SLOT_FILTER, false);
        inventory.setInsertFilter(SLOT_OUTPUT, stack -> false);
        inventory.setExtractAllowed(SLOT_OUTPUT, true);
    }

    public MachineItemHandler getInventory() { return inventory; }
    public int getStockpile() { return stack; }
    public int getCapacity() { return capacity; }
    public boolean isOutput() { return output; }
    /**
     * Returns a copy so callers that set counts on the template (quickExtract, provide, the tick
     * drain) do not alter the filter slot itself.
     */
    public ItemStack getTypeStack() {
        ItemStack filter = inventory.getStackInSlot(SLOT_FILTER);
        return filter.isEmpty() ? ItemStack.EMPTY : filter.copy();
    }

    @Override
    public int getComparatorPower() { return redstone & 0xFF; }

    /** Does the machine accept this item? Requires a filter match. */
    public boolean canInsert(ItemStack stack) {
        // Requires a filter; with an empty filter slot nothing is insertable, so the input slot
        // also rejects everything.
        if (stack == null || stack.isEmpty()) return false;
        ItemStack t = getTypeStack();
        if (t.isEmpty()) return false;
        return ItemStack.isSameItemSameComponents(t, stack);
    }

    /** Absorb the whole given stack if capacity allows. */
    public boolean quickInsert(ItemStack item) {
        if (!canInsert(item)) return false;
        // All-or-nothing: if 64 items are offered with only 10 space left, nothing moves and false
        // is returned; on success the caller's stack is emptied in place.
        int space = capacity - stack;
        if (space < item.getCount()) return false;
        stack += item.getCount();
        item.setCount(0);
        setChanged();
        return true;
    }

    /** Pull one full stack out while output is enabled. */
    public ItemStack quickExtract() {
        // Only whole stacks are handed out and the output slot is not touched; with a 64-max item
        // and a stockpile of 63 this returns empty even though items remain.
        if (!output) return ItemStack.EMPTY;
        ItemStack template = getTypeStack();
        if (template.isEmpty()) return ItemStack.EMPTY;
        int max = template.getMaxStackSize();
        if (stack < max) return ItemStack.EMPTY;
        ItemStack out = template.copy();
        out.setCount(max);
        stack -= max;
        setChanged();
        return out;
    }

    /** Toggle whether the block drains automatically into the output slot. */
    public void toggleOutput() {
        output = !output;
        setChanged();
    }

    /** Manually push items from stockpile into the output slot. */
    public void provide(boolean isShiftClick) {
        if (stack == 0) return;
        ItemStack template = getTypeStack();
        if (template.isEmpty()) return;
        // A plain click moves one item and a shift-click up to a full stack, capped by the
        // stockpile. Example: output holds 60 of a 64-max item, stockpile 100, shift-click gives
        // min(64, 100) = 64, then the 4 free spaces limit the move to 4.
        int max = isShiftClick ? template.getMaxStackSize() : 1;
        max = Math.min(max, stack);
        ItemStack target = inventory.getStackInSlot(SLOT_OUTPUT);
        // A different item already in the output slot blocks the transfer entirely.
        if (!target.isEmpty() && !ItemStack.isSameItemSameComponents(target, template)) return;
        if (target.isEmpty()) {
            ItemStack create = template.copy();
            create.setCount(max);
            inventory.setStackInSlot(SLOT_OUTPUT, create);
            stack -= max;
        } else {
            int space = target.getMaxStackSize() - target.getCount();
            max = Math.min(max, space);
            if (max > 0) {
                target.grow(max);
                inventory.setStackInSlot(SLOT_OUTPUT, target);
                stack -= max;
            }
        }
        setChanged();
    }

    @Override protected SideMode getActiveEnergyMode() { return SideMode.NONE; }

    @Override
    protected void onServerTick() {
        // Integer division gives the comparator level: with capacity 10,000, a stockpile of 5,000
        // gives 75,000 / 10,000 = 7, and anything below 667 gives 0.
        int newRedstone = stack * 15 / Math.max(1, capacity);
        if (newRedstone != (redstone & 0xFF)) {
            redstone = (byte) newRedstone;
            setChanged();
        }
        // Without a filter the stockpile is discarded, so the counter does not outlive its item
        // type past this tick.
        if (getTypeStack().isEmpty()) stack = 0;

        // Auto-absorb anything that matches the filter.
        ItemStack input = inventory.getStackInSlot(SLOT_INPUT);
        if (canInsert(input)) {
            // Absorbs as much as fits: a stockpile of 9,990 out of 10,000 with 64 input items
            // takes 10 and leaves 54 in the slot.
            int space = capacity - stack;
            int take = Math.min(space, input.getCount());
            if (take > 0) {
                input.shrink(take);
                inventory.setStackInSlot(SLOT_INPUT, input);
                stack += take;
                setChanged();
            }
        }

        // Auto-drain into output when enabled and there's room.
        if (output && !getTypeStack().isEmpty()) {
            ItemStack target = inventory.getStackInSlot(SLOT_OUTPUT);
            // Returning here ends the tick early; the drain is the last step, so nothing else is
            // skipped.
            if (!target.isEmpty() && !ItemStack.isSameItemSameComponents(target, getTypeStack())) return;
            ItemStack template = getTypeStack();
            // Moves at most one stack per tick: a stockpile of 100 of a 64-max item into an empty
            // output slot creates 64 and leaves 36.
            int amount = Math.min(stack, template.getMaxStackSize());
            if (amount > 0) {
                if (target.isEmpty()) {
                    ItemStack create = template.copy();
                    create.setCount(amount);
                    inventory.setStackInSlot(SLOT_OUTPUT, create);
                    stack -= amount;
                } else {
                    int space = target.getMaxStackSize() - target.getCount();
                    amount = Math.min(amount, space);
                    if (amount > 0) {
                        target.grow(amount);
                        inventory.setStackInSlot(SLOT_OUTPUT, target);
                        stack -= amount;
                    }
                }
                setChanged();
            }
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("stack", stack);
        tag.putBoolean("output", output);
        tag.putInt("capacity", capacity);
        tag.putByte("redstone", redstone);
        tag.put("inventory", inventory.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing keys fall back to zero or false, while a missing capacity keeps the value given
        // to the constructor; a stored non-positive capacity is reset to the fallback.
        stack = tag.contains("stack") ? tag.getInt("stack") : 0;
        output = tag.contains("output") && tag.getBoolean("output");
        capacity = tag.contains("capacity") ? tag.getInt("capacity") : capacity;
        redstone = tag.contains("redstone") ? tag.getByte("redstone") : 0;
        if (capacity <= 0) capacity = FALLBACK_CAPACITY;
        if (tag.contains("inventory")) inventory.deserializeNBT(registries, tag.getCompound("inventory"));
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inv, Player player) {
        return new ContainerMassStorage(containerId, inv, this,
            ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.mass_storage");
    }

    /**
     * Only the block position is written to the buffer for the opening menu.
     */
    public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buf) {
        buf.writeBlockPos(worldPosition);
    }
}
