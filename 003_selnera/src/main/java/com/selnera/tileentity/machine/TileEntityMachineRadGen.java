/*
 * Runs a twelve-lane generator that turns radioactive fuel items into energy it only sends out.
 * Each server tick first loads one item from every idle lane's input slot, then advances every
 * busy lane, adding that fuel's per-tick rate to the stored energy and, when the burn ends,
 * dropping the product into the lane's paired output slot. The lane arrays, the inventory and the
 * fuel table are shared by the insert filter, the tick, the getters and NBT save/load, all indexed
 * by lane number 0 to 11.
 */
package com.selnera.tileentity.machine;

import com.selnera.blocks.machines.ModBlocksMachinesRadGen;
import com.selnera.capability.item.MachineItemHandler;
import com.selnera.items.ModItems;
import com.selnera.menu.ContainerMachineRadGen;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Burns radioactive waste as "fuel" to generate an OUT-only HE stream.
 *
 * <p>Burn timings, production rates and outputs are given by the fuel table below.
 */
public class TileEntityMachineRadGen extends TileEntityMachineBase implements MenuProvider {

    public static final long MAX_POWER = 1_000_000L;
    public static final int QUEUE_SIZE = 12;
    public static final int TOTAL_SLOTS = 24;

    /**
     * Lane i reads input slot i and writes output slot OUTPUT_START + i, so lane 3 outputs into
     * slot 15.
     */
    public static final int OUTPUT_START = 12;

    /**
     * Per-lane burn state: ticks burned, total ticks, energy per tick, and the single item being
     * burned (EMPTY means the lane is idle).
     */
    private final int[] progress = new int[QUEUE_SIZE];
    private final int[] maxProgress = new int[QUEUE_SIZE];
    private final int[] production = new int[QUEUE_SIZE];
    private final ItemStack[] processing = new ItemStack[QUEUE_SIZE];

    private final MachineItemHandler inventory = new MachineItemHandler(TOTAL_SLOTS);

    /**
     * Energy summed over all lanes during the latest tick; it is reset at the start of each tick,
     * so it is never a running total.
     */
    private int output;
    /**
     * True if at least one lane burned during the latest tick.
     */
    private boolean isOn;

    public TileEntityMachineRadGen(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesRadGen.RADGEN_BE.get(), pos, state);
    }

    public TileEntityMachineRadGen(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        // Receive limit 0 and extract limit MAX_POWER make the buffer a pure source.
        super(type, pos, state, MAX_POWER, 0L, MAX_POWER);
        for (int i = 0; i < QUEUE_SIZE; i++) {
            int slot = i;
            processing[i] = ItemStack.EMPTY;
            inventory.setInsertFilter(slot, stack -> inputSlotValid(slot, stack));
            inventory.setExtractAllowed(slot, false);
            // Output side is extract-only from the GUI/automation.
            inventory.setInsertFilter(OUTPUT_START + slot, stack -> false);
            inventory.setExtractAllowed(OUTPUT_START + slot, true);
        }
    }

    /**
     * One fuel entry: per-tick energy, burn length and an optional product, given either as a
     * vanilla item or a deferred mod item.
     */
    private record FuelDesc(DeferredItem<Item> input, int production, int durationTicks,
            Item vanillaOutput, DeferredItem<Item> deferredOutput, int outputCount) {
        Item outputItem() {
            // A vanilla product wins over a deferred one; with neither set, the result is null and
            // the fuel leaves nothing behind.
            if (vanillaOutput != null) return vanillaOutput;
            return deferredOutput == null ? null : deferredOutput.get();
        }
    }

    private static final List<FuelDesc> FUELS = List.of(
            // input,                 HE/t,  ticks,  vanilla,                deferred depleted,                     count
            new FuelDesc(ModItems.nuclear_waste_short, 1500, 18 * 2000, null, ModItems.nuclear_waste_short_depleted, 1),
            new FuelDesc(ModItems.nuclear_waste_short_tiny, 150, 18 * 200, null, ModItems.nuclear_waste_short_depleted_tiny, 1),
            new FuelDesc(ModItems.nuclear_waste_long, 500, 18 * 8000, null, ModItems.nuclear_waste_long_depleted, 1),
            new FuelDesc(ModItems.nuclear_waste_long_tiny, 50, 18 * 800, null, ModItems.nuclear_waste_long_depleted_tiny, 1),
            new FuelDesc(ModItems.scrap_nuclear, 50, 100 * 60, null, null, 0),
            new FuelDesc(ModItems.gem_rad, 25000, 18 * 2000, Items.DIAMOND, null, 1));

    /**
     * Returns the first table entry whose input matches the stack's item, ignoring count and
     * components; null for an empty or unknown stack.
     */
    private static FuelDesc fuelFor(ItemStack stack) {
        if (stack.isEmpty()) return null;
        for (FuelDesc f : FUELS) {
            if (stack.is(f.input().get())) return f;
        }
        return null;
    }

    /**
     * Insert filter for input slots. An empty slot takes any known fuel. A filled slot accepts
     * more only if no input slot is empty and no slot holding the same item has fewer. With equal
     * stacks of 3 and 5 in two slots, inserting into the 5-stack is refused but the 3-stack is
     * accepted.
     */
    private boolean inputSlotValid(int slot, ItemStack stack) {
        if (slot >= QUEUE_SIZE || stack.isEmpty()) return false;
        // Only accept materials that match any known waste/fuel input item.
        if (fuelFor(stack) == null) return false;
        // Reject if an input slot is empty or holds a lower count of the same item (load-balancing).
        ItemStack existing = inventory.getStackInSlot(slot);
        if (existing.isEmpty()) return true;
        int size = existing.getCount();
        for (int j = 0; j < QUEUE_SIZE; j++) {
            ItemStack s = inventory.getStackInSlot(j);
            if (s.isEmpty()) return false;
            if (ItemStack.isSameItemSameComponents(s, stack) && s.getCount() < size) return false;
        }
        return true;
    }

    /**
     * Checks that the product fits: the slot is empty, or it holds the same item with room for the
     * whole count under its max stack size.
     */
    private boolean outputSlotAccepts(int outputSlot, ItemStack out) {
        ItemStack existing = inventory.getStackInSlot(outputSlot);
        if (existing.isEmpty()) return true;
        return ItemStack.isSameItemSameComponents(existing, out)
                && existing.getCount() + out.getCount() <= existing.getMaxStackSize();
    }

    /**
     * Grows an existing stack in place and copies into an empty slot. Callers check
     * outputSlotAccepts first, since this merges without any limit.
     */
    private void placeOutput(int outputSlot, ItemStack out) {
        ItemStack existing = inventory.getStackInSlot(outputSlot);
        if (existing.isEmpty()) {
            inventory.setStackInSlot(outputSlot, out.copy());
        } else {
            existing.grow(out.getCount());
        }
    }

    @Override
    protected void onServerTick() {
        output = 0;

        // Pull new fuel into free slots.
        for (int i = 0; i < QUEUE_SIZE; i++) {
            // A busy lane is never reloaded until its burn completes.
            if (!processing[i].isEmpty()) continue;
            ItemStack input = inventory.getStackInSlot(i);
            FuelDesc fuel = fuelFor(input);
            if (fuel == null) continue;
            // Fuels without a product need no room in the output slot.
            ItemStack sample = fuel.outputItem() == null ? ItemStack.EMPTY
                    : new ItemStack(fuel.outputItem(), fuel.outputCount());
            // A lane only starts when its product will fit. Output slots refuse inserts and only
            // allow extraction, so the room checked here can only grow before the burn ends.
            if (!sample.isEmpty() && !outputSlotAccepts(OUTPUT_START + i, sample)) continue;

            progress[i] = 0;
            maxProgress[i] = fuel.durationTicks();
            production[i] = fuel.production();
            // Exactly one item is moved from the input stack into the lane per load.
            processing[i] = input.copyWithCount(1);
            input.shrink(1);
            setChanged();
        }

        boolean running = false;
        for (int i = 0; i < QUEUE_SIZE; i++) {
            if (processing[i].isEmpty()) continue;
            running = true;
            // Each busy lane adds its rate every tick. One short-waste lane gives 1500 per tick
            // for 36000 ticks, which is 54,000,000 in total.
            getEnergyStorage().setEnergyStored(getPowerLong() + production[i]);
            output += production[i];
            progress[i]++;
            // The product lands on the same tick progress reaches the total. The lane is loaded
            // again on the next tick, because the load loop runs before this one.
            if (progress[i] >= maxProgress[i]) {
                progress[i] = 0;
                ItemStack out = outputOf(processing[i]);
                if (!out.isEmpty()) {
                    placeOutput(OUTPUT_START + i, out);
                }
                processing[i] = ItemStack.EMPTY;
                setChanged();
            }
        }
        isOn = running;
    }

    /**
     * Finds the product again by re-matching the burning item against the fuel table, so a lane's
     * product follows the table entry rather than any stored value.
     */
    private ItemStack outputOf(ItemStack processingStack) {
        FuelDesc f = fuelFor(processingStack);
        if (f == null || f.outputItem() == null) return ItemStack.EMPTY;
        return new ItemStack(f.outputItem(), f.outputCount());
    }

    public IItemHandler getItemHandler() {
        return inventory;
    }

    public long getPower() {
        return getPowerLong();
    }

    public long getMaxPower() {
        return MAX_POWER;
    }

    public boolean isOn() {
        return isOn;
    }

    public int getOutput() {
        return output;
    }

    /**
     * The three per-lane getters return 0 for an index outside 0 to 11 instead of throwing.
     */
    public int getProgress(int index) {
        return index < 0 || index >= QUEUE_SIZE ? 0 : progress[index];
    }

    public int getMaxProgress(int index) {
        return index < 0 || index >= QUEUE_SIZE ? 0 : maxProgress[index];
    }

    public int getProduction(int index) {
        return index < 0 || index >= QUEUE_SIZE ? 0 : production[index];
    }

    @Override
    protected SideMode getActiveEnergyMode() {
        // Energy flows only outward, which matches the zero receive limit.
        return SideMode.OUT;
    }

    @Override
    public AbstractContainerMenu createMenu(int stateId, Inventory inventory, Player player) {
        return new ContainerMachineRadGen(stateId, inventory, this,
                ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.radGen");
    }

    @Override
    public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buffer) {
        // The client-side menu receives only the block position and has to find this block entity
        // from it.
        buffer.writeBlockPos(worldPosition);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        tag.put("inventory", inventory.serializeNBT(provider));
        ListTag progressing = new ListTag();
        for (int i = 0; i < QUEUE_SIZE; i++) {
            // Only busy lanes are written, each tagged with its lane index. The progress arrays
            // are saved whole for all twelve lanes.
            if (processing[i].isEmpty()) continue;
            CompoundTag entry = new CompoundTag();
            entry.putByte("slot", (byte) i);
            processing[i].save(provider, entry);
            progressing.add(entry);
        }
        tag.put("progressing", progressing);
        tag.putIntArray("progress", progress);
        tag.putIntArray("maxProgress", maxProgress);
        tag.putIntArray("production", production);
        tag.putBoolean("isOn", isOn);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        if (tag.contains("inventory")) {
            inventory.deserializeNBT(provider, tag.getCompound("inventory"));
        }
        if (tag.contains("progressing")) {
            Tag raw = tag.get("progressing");
            if (raw instanceof ListTag progressing) {
                for (int i = 0; i < progressing.size(); i++) {
                    if (!(progressing.get(i) instanceof CompoundTag entry)) continue;
                    // Masking reads the byte as 0 to 255, so the range check below drops any index
                    // of 12 or more.
                    int slot = entry.getByte("slot") & 0xFF;
                    if (slot < 0 || slot >= QUEUE_SIZE) continue;
                    // A lane missing from the list keeps whatever item it held before loading.
                    processing[slot] = ItemStack.parseOptional(provider, entry);
                }
            }
        }
        readArray(tag, "progress", progress);
        readArray(tag, "maxProgress", maxProgress);
        readArray(tag, "production", production);
        // A missing key loads as off.
        isOn = tag.contains("isOn") && tag.getBoolean("isOn");
    }

    private void readArray(CompoundTag tag, String key, int[] target) {
        if (!tag.contains(key)) return;
        int[] values = tag.getIntArray(key);
        // An array of any length other than twelve is ignored, which leaves the current values in
        // place.
        if (values.length != QUEUE_SIZE) return;
        System.arraycopy(values, 0, target, 0, QUEUE_SIZE);
    }
}
