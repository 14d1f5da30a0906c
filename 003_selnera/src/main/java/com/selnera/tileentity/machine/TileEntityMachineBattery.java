/*
 * Block entity for a battery block that stores energy, charges and drains battery items in four
 * slots, and picks its energy direction from one of two modes depending on redstone. The capacity
 * comes from the block, and the per-tick receive and extract limits are each one twentieth of it.
 * Each server tick refreshes the redstone state, tracks the comparator output, charges the item in
 * slot 2, moves finished items to the output slots, and then drains the item in slot 0. The base
 * class then exchanges energy with neighbours according to getActiveEnergyMode.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.energy.HbmEnergyStorage;
import com.selnera.blocks.machine.MachineBattery;
import com.selnera.blocks.machines.ModBlocksMachines;
import com.selnera.capability.item.MachineItemHandler;
import com.selnera.lib.Library;
import com.selnera.menu.ContainerMachineBattery;
import com.selnera.util.BatteryItemClassifier;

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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityMachineBattery extends TileEntityMachineBase implements MenuProvider {

    /**
     * These mode numbers map to IN, BOTH, OUT and NONE in getActiveEnergyMode, and the cycle
     * methods wrap them modulo 4.
     */
    public static final int MODE_INPUT = 0;
    public static final int MODE_BUFFER = 1;
    public static final int MODE_OUTPUT = 2;
    public static final int MODE_NONE = 3;

    /**
     * Priority cycles LOW → NORMAL → HIGH → LOW. When loaded, any other stored value is reset to
     * LOW.
     */
    public static final byte PRIORITY_LOW = 1;
    public static final byte PRIORITY_NORMAL = 2;
    public static final byte PRIORITY_HIGH = 3;

    private final long maxPower;
    /**
     * redLow applies while the block is unpowered (default 0, input) and redHigh while it is
     * powered (default 2, output).
     */
    private short redLow = 0;
    private short redHigh = 2;
    private byte lastRedstone = 0;
    private byte priority = PRIORITY_LOW;
    private short modeCache = 0;
    private boolean isIndirectlyPowered;

    public static final int SLOT_COUNT = 4;
    /**
     * Slot 0 takes batteries to drain, and slot 1 receives them once they are empty. Slot 2 takes
     * batteries to charge, and slot 3 receives them once they are full. Any content change marks
     * the block entity changed.
     */
    private final MachineItemHandler inventory = new MachineItemHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    public TileEntityMachineBattery(BlockPos pos, BlockState state) {
        this(ModBlocksMachines.BATTERY_BE.get(), pos, state, capacityFromState(state));
    }

    public TileEntityMachineBattery(BlockEntityType<?> type, BlockPos pos, BlockState state, long maxPower) {
        // For example, a capacity of 1,000,000 gives receive and extract limits of 50,000 each.
        super(type, pos, state, maxPower, maxPower / 20L, maxPower / 20L);
        this.maxPower = maxPower;
        // Slots 0 and 2 accept only dischargeable and chargeable batteries respectively and refuse
        // extraction. Slots 1 and 3 refuse insertion and allow extraction.
        inventory.setInsertFilter(0, Library::isDischargeableBattery);
        inventory.setExtractAllowed(0, false);
        inventory.setInsertFilter(1, stack -> false);
        inventory.setExtractAllowed(1, true);
        inventory.setInsertFilter(2, Library::isChargeableBattery);
        inventory.setExtractAllowed(2, false);
        inventory.setInsertFilter(3, stack -> false);
        inventory.setExtractAllowed(3, true);
    }

    /**
     * Blocks that are not a MachineBattery fall back to a capacity of 1,000,000.
     */
    private static long capacityFromState(BlockState state) {
        if (state.getBlock() instanceof MachineBattery battery) {
            return battery.getMaxPower();
        }
        return 1_000_000L;
    }

    @Override
    public HbmEnergyStorage getEnergyStorage() {
        return super.getEnergyStorage();
    }

    public long getMaxPower() {
        return maxPower;
    }

    public MachineItemHandler getInventory() {
        return inventory;
    }

    /**
     * Returns the power left after the slot-2 item takes its share. For example, 5000 with 1200
     * taken leaves 3800. An empty slot or a power of 0 or less returns the input unchanged.
     */
    private long chargeItemsFromTe(long power) {
        ItemStack stack = inventory.getStackInSlot(2);
        if (stack.isEmpty() || power <= 0L) {
            return power;
        }
        long removed = BatteryItemClassifier.charge(stack, power);
        return power - removed;
    }

    /**
     * A creative battery fills the buffer to maxPower outright. Otherwise it requests only the
     * missing amount: at max 10,000 and power 7,000 it asks for 3,000 and returns 7,000 plus
     * whatever the item gives.
     */
    private long chargeTeFromItems(long power) {
        ItemStack stack = inventory.getStackInSlot(0);
        if (stack.isEmpty()) return power;
        if (BatteryItemClassifier.isCreativeBattery(stack)) {
            return getMaxPower();
        }
        long powerNeeded = getMaxPower() - power;
        if (powerNeeded <= 0L) return power;
        long extractedPower = BatteryItemClassifier.discharge(stack, powerNeeded);
        return power + extractedPower;
    }

    /**
     * An item moves only when its output slot is empty. Otherwise it stays in its input slot.
     */
    private void tryMoveItems() {
        ItemStack drained = inventory.getStackInSlot(0);
        if (!drained.isEmpty() && Library.isEmptyBattery(drained) && inventory.getStackInSlot(1).isEmpty()) {
            inventory.setStackInSlot(1, drained);
            inventory.setStackInSlot(0, ItemStack.EMPTY);
        }
        ItemStack filled = inventory.getStackInSlot(2);
        if (!filled.isEmpty() && Library.isFullBattery(filled) && inventory.getStackInSlot(3).isEmpty()) {
            inventory.setStackInSlot(3, filled);
            inventory.setStackInSlot(2, ItemStack.EMPTY);
        }
    }

    public long getPower() {
        return getPowerLong();
    }

    public void setIndirectlyPowered(boolean powered) {
        this.isIndirectlyPowered = powered;
    }

    @Override
    public void onNeighborSignal(boolean powered) {
        setIndirectlyPowered(powered);
    }

    public int getRelevantMode() {
        // Chooses redHigh when a neighbour signal was last seen and redLow otherwise, and keeps
        // the result in modeCache.
        modeCache = isIndirectlyPowered ? redHigh : redLow;
        return modeCache;
    }

    public short getRedLow() {
        return redLow;
    }

    public short getRedHigh() {
        return redHigh;
    }

    public void setRedLow(short mode) {
        this.redLow = mode;
        setChanged();
    }

    public void setRedHigh(short mode) {
        this.redHigh = mode;
        setChanged();
    }

    public byte getPriority() {
        return priority;
    }

    public void cycleRedLow() {
        // Wraps from 3 back to 0.
        redLow = (short)((redLow + 1) % 4);
        setChanged();
    }

    public void cycleRedHigh() {
        redHigh = (short)((redHigh + 1) % 4);
        setChanged();
    }

    public void cyclePriority() {
        priority = switch (priority) {
            case PRIORITY_LOW -> PRIORITY_NORMAL;
            case PRIORITY_NORMAL -> PRIORITY_HIGH;
            default -> PRIORITY_LOW;
        };
        setChanged();
    }

    public long getPowerRemainingScaled(long i) {
        // Scales the power into 0..i. For example, 250,000 of 1,000,000 with i = 100 gives 25. The
        // Math.max guard avoids division by zero.
        return getPowerLong() * i / Math.max(maxPower, 1L);
    }

    @Override
    protected SideMode getActiveEnergyMode() {
        // Any mode outside 0–2, including an out-of-range value loaded from NBT, turns all energy
        // exchange off.
        return switch (getRelevantMode()) {
            case MODE_INPUT -> SideMode.IN;
            case MODE_BUFFER -> SideMode.BOTH;
            case MODE_OUTPUT -> SideMode.OUT;
            default -> SideMode.NONE;
        };
    }

    @Override
    protected void onServerTick() {
        Level level = getLevel();
        if (level == null || level.isClientSide) return;

        // Polls redstone once every 20 game ticks, in addition to updates arriving through
        // onNeighborSignal.
        if (level.getGameTime() % 20L == 0L) {
            isIndirectlyPowered = level.hasNeighborSignal(getBlockPos());
        }

        getRelevantMode();
        // A change in comparator level marks the block entity changed.
        byte comp = (byte) getComparatorPower();
        if (comp != lastRedstone) {
            lastRedstone = comp;
            setChanged();
        }

        // Charges the output item before any items move and drains the input item last. Each step
        // writes the resulting power back through setEnergyStored.
        getEnergyStorage().setEnergyStored(chargeItemsFromTe(getPowerLong()));
        tryMoveItems();
        getEnergyStorage().setEnergyStored(chargeTeFromItems(getPowerLong()));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.saveAdditional(tag, lookup);
        tag.putShort("redLow", redLow);
        tag.putShort("redHigh", redHigh);
        tag.putByte("lastRedstone", lastRedstone);
        tag.putByte("priority", priority);
        tag.put("inventory", inventory.serializeNBT(lookup));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.loadAdditional(tag, lookup);
        // Missing keys fall back to the field initial values.
        redLow = tag.contains("redLow") ? tag.getShort("redLow") : 0;
        redHigh = tag.contains("redHigh") ? tag.getShort("redHigh") : 2;
        lastRedstone = tag.contains("lastRedstone") ? tag.getByte("lastRedstone") : 0;
        priority = tag.contains("priority") ? tag.getByte("priority") : PRIORITY_LOW;
        if (priority != PRIORITY_LOW && priority != PRIORITY_NORMAL && priority != PRIORITY_HIGH) {
            priority = PRIORITY_LOW;
        }
        if (tag.contains("inventory")) {
            inventory.deserializeNBT(lookup, tag.getCompound("inventory"));
        }
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        // The menu gets level access bound to this block's position.
        return new ContainerMachineBattery(containerId, inventory, this, ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.battery");
    }

    @Override
    public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buffer) {
        // Sends only the block position along with the menu-open data.
        buffer.writeBlockPos(worldPosition);
    }
}
