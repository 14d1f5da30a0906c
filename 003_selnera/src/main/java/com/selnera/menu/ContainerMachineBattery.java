/*
 * Provides the battery's GUI menu: four machine slots backed by the block entity's item handler,
 * the player inventory below them, and seven int fields read live from the battery. There are two
 * construction paths. One receives the block entity directly; the other reads a block position
 * from a network buffer and looks the entity up in the player's level. When that lookup finds
 * nothing, the menu uses a blank four-slot handler, and the fields come from a local array filled
 * through set(). Buttons 0 to 2 forward cycle requests to the battery, and shift-clicking moves
 * only battery items, and only into slots 0 and 2.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.TileEntityMachineBattery;
import com.selnera.util.BatteryItemClassifier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Battery GUI menu (4 machine slots, 7 mirrored data fields).
 * Buttons: 0 – cycle red-low, 1 – cycle red-high, 2 – cycle priority.
 */
public class ContainerMachineBattery extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineBattery>> TYPE =
            ModMenus.register("machine_battery", ContainerMachineBattery::new);

    /**
     * Machine slots occupy menu indices 0 to 3, and every player inventory slot comes after them,
     * which quickMoveStack relies on.
     */
    private static final int MACHINE_SLOT_COUNT = 4;

    private final TileEntityMachineBattery battery;
    private final BatteryMenuData menuData;

    public ContainerMachineBattery(int stateId, Inventory inventory,
                                   TileEntityMachineBattery battery,
                                   ContainerLevelAccess access) {
        super(TYPE.get(), stateId, inventory, access);
        this.battery = battery;
        this.menuData = new BatteryMenuData(battery);
        bindContainerData(menuData);

        IItemHandler handler = battery.getInventory();
        // Machine slots are added before the player inventory so they take indices 0 to 3.
        addMachineSlots(handler);
        addPlayerInventory(inventory, 8, 84);
    }

    private ContainerMachineBattery(int stateId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(stateId, inventory, readContext(inventory, buf));
    }

    private ContainerMachineBattery(int stateId, Inventory inventory, ClientContext context) {
        super(TYPE.get(), stateId, inventory, context.access());
        this.battery = context.battery();
        this.menuData = new BatteryMenuData(battery);
        bindContainerData(menuData);

        // The fallback keeps four slots, so slot indices still match quickMoveStack when no
        // battery was found.
        IItemHandler handler = battery != null ? battery.getInventory() : new ItemStackHandler(MACHINE_SLOT_COUNT);
        addMachineSlots(handler);
        addPlayerInventory(inventory, 8, 84);
    }

    private void addMachineSlots(IItemHandler handler) {
        addMachineSlot(new SlotItemHandler(handler, 0, 35, 17));
        addMachineSlot(new SlotItemHandler(handler, 1, 35, 53));
        addMachineSlot(new SlotItemHandler(handler, 2, 125, 17));
        addMachineSlot(new SlotItemHandler(handler, 3, 125, 53));
    }

    private static ClientContext readContext(Inventory inventory, RegistryFriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        // Yields null when the level is null or the block entity at pos is not a battery, for
        // example when the block was broken before the menu opened.
        TileEntityMachineBattery be = inventory.player.level() != null
                && inventory.player.level().getBlockEntity(pos) instanceof TileEntityMachineBattery b ? b : null;
        return new ClientContext(be, ContainerLevelAccess.create(inventory.player.level(), pos));
    }

    private record ClientContext(TileEntityMachineBattery battery, ContainerLevelAccess access) {
    }

    public TileEntityMachineBattery getBattery() {
        return battery;
    }

    /** 7 ints: charge, maxCharge, redLow, redHigh, priority, mode, deltaPerSecond. */
    public int getData(int index) {
        return menuData.get(index);
    }

    @Override
    protected boolean handleButton(Player player, int id) {
        // A press is refused when there is no battery, when stillValid fails for the player, or
        // when the player is a spectator. Unknown ids also return false.
        if (battery == null || !stillValid(player) || player.isSpectator()) {
            return false;
        }
        switch (id) {
            case 0 -> {
                battery.cycleRedLow();
                return true;
            }
            case 1 -> {
                battery.cycleRedHigh();
                return true;
            }
            case 2 -> {
                battery.cyclePriority();
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack moved = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot == null || !slot.hasItem()) {
            return moved;
        }

        ItemStack stack = slot.getItem();
        moved = stack.copy();

        // Moves from a machine slot to the player inventory, filling from the end of the slot list
        // because the reverse flag is true.
        if (index < MACHINE_SLOT_COUNT) {
            if (!moveItemStackTo(stack, MACHINE_SLOT_COUNT, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else {
            // Only items BatteryItemClassifier accepts can be shift-clicked in. They go to slot 0,
            // and slot 2 is tried only when nothing fit into slot 0; slots 1 and 3 are never
            // targets.
            if (!BatteryItemClassifier.isBattery(stack)) {
                return ItemStack.EMPTY;
            }
            if (!moveItemStackTo(stack, 0, 1, false)
                    && !moveItemStackTo(stack, 2, 3, false)) {
                return ItemStack.EMPTY;
            }
        }

        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // An unchanged count means nothing moved. Returning EMPTY tells the caller to stop
        // repeating the shift-click.
        if (stack.getCount() == moved.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onQuickCraft(stack, moved);
        return moved;
    }

    private static final class BatteryMenuData implements ContainerData {
        private final TileEntityMachineBattery battery;
        /**
         * Used only when no battery exists: set writes it and get reads it. With a battery, set
         * ignores values and get reads live state. In the array case, indices must be 0 to 6
         * because others throw.
         */
        private final int[] mirror = new int[7];

        private BatteryMenuData(TileEntityMachineBattery battery) {
            this.battery = battery;
        }

        @Override public int getCount() {
            return mirror.length;
        }

        @Override public int get(int index) {
            if (battery != null) {
                return switch (index) {
                    case 0 -> battery.getFeEnergyStorage().getEnergyStored();
                    case 1 -> battery.getFeEnergyStorage().getMaxEnergyStored();
                    case 2 -> battery.getRedLow();
                    case 3 -> battery.getRedHigh();
                    case 4 -> battery.getPriority();
                    case 5 -> battery.getRelevantMode();
                    // The per-second delta is a long, and saturatedInt clamps it to int range. For
                    // example, 3,000,000,000 shows as 2,147,483,647 instead of wrapping to a
                    // negative number.
                    case 6 -> saturatedInt(battery.getDeltaPerSecondLong());
                    default -> 0;
                };
            }
            return mirror[index];
        }

        @Override public void set(int index, int value) {
            if (battery == null) {
                mirror[index] = value;
            }
        }

        private static int saturatedInt(long value) {
            return (int) Mth.clamp(value, Integer.MIN_VALUE, Integer.MAX_VALUE);
        }
    }
}
