/*
 * Builds the container menu for the FENSU block entity: four battery slots above the player
 * inventory, eleven synced integers, and three button actions. The public constructor runs on the
 * server with a live block entity. The private buffer constructor runs on the client: it reads a
 * block position, looks the entity up, and falls back to a detached four-slot handler when none is
 * found. FensuMenuData reads live values from the entity, or stores the values delivered through
 * set when the entity is null. Buttons need the entity to be present; shift-click routing only
 * depends on slot indices and the battery classifier.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.TileEntityMachineFENSU;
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

// 4 battery slots, 11 int sync fields.
public class ContainerMachineFENSU extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineFENSU>> TYPE =
            ModMenus.register("machine_fensu", ContainerMachineFENSU::new);

    /**
     * Menu indices 0..3 are the machine slots and every index from 4 up is a player slot;
     * quickMoveStack relies on this split.
     */
    private static final int MACHINE_SLOT_COUNT = 4;

    private final TileEntityMachineFENSU fensu;
    private final FensuMenuData menuData;

    /**
     * Server path: fensu must be non-null, because getInventory is called on it directly.
     */
    public ContainerMachineFENSU(int id, Inventory playerInventory, TileEntityMachineFENSU fensu, ContainerLevelAccess access) {
        super(TYPE.get(), id, playerInventory, access);
        this.fensu = fensu;
        this.menuData = new FensuMenuData(fensu);
        bindContainerData(menuData);
        addMachineSlots(fensu.getInventory());
        addPlayerInventory(playerInventory, 8, 84);
    }

    // Client-side constructor; the block position is read from the buffer.
    private ContainerMachineFENSU(int id, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // readContext runs before the delegated constructor, so the block position is consumed
        // from the buffer before anything else reads it.
        this(id, playerInventory, readContext(playerInventory, buf));
    }

    private ContainerMachineFENSU(int id, Inventory playerInventory, ClientContext context) {
        super(TYPE.get(), id, playerInventory, context.access());
        this.fensu = context.fensu();
        this.menuData = new FensuMenuData(fensu);
        bindContainerData(menuData);
        // Without a client-side entity, a fresh handler of the same size keeps handler slots 0..3
        // valid, so the slot layout matches the server's.
        IItemHandler inventory = fensu != null ? fensu.getInventory() : new ItemStackHandler(MACHINE_SLOT_COUNT);
        addMachineSlots(inventory);
        addPlayerInventory(playerInventory, 8, 84);
    }

    /**
     * Slots 0 and 1 form the left column at x=35 and slots 2 and 3 the right column at x=125, with
     * y=17 above y=53; the call order fixes menu indices 0..3 to handler slots 0..3.
     */
    private void addMachineSlots(IItemHandler inventory) {
        addMachineSlot(new SlotItemHandler(inventory, 0, 35, 17));
        addMachineSlot(new SlotItemHandler(inventory, 1, 35, 53));
        addMachineSlot(new SlotItemHandler(inventory, 2, 125, 17));
        addMachineSlot(new SlotItemHandler(inventory, 3, 125, 53));
    }

    private static ClientContext readContext(Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        var level = playerInventory.player.level();
        // A null level, an empty position or a block entity of another type all yield null, which
        // puts the menu in its detached mode.
        TileEntityMachineFENSU fensu = level != null && level.getBlockEntity(pos) instanceof TileEntityMachineFENSU be ? be : null;
        return new ClientContext(fensu, ContainerLevelAccess.create(level, pos));
    }

    private record ClientContext(TileEntityMachineFENSU fensu, ContainerLevelAccess access) {
    }

    public TileEntityMachineFENSU getFensu() {
        return fensu;
    }

    /**
     * Reads through menuData, so on the client this is either the live entity value or the last
     * value passed to set.
     */
    public int getData(int index) {
        return menuData.get(index);
    }

    @Override
    protected boolean handleButton(Player player, int id) {
        // A click is refused when there is no entity, stillValid fails for the player, or the
        // player is spectating; false reports that nothing changed.
        if (fensu == null || !stillValid(player) || player.isSpectator()) {
            return false;
        }

        switch (id) {
            case 0 -> fensu.cycleRedLow();
            case 1 -> fensu.cycleRedHigh();
            case 2 -> fensu.cyclePriority();
            // Any id other than 0, 1 or 2 is ignored.
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);

        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();

            // Machine slot: the stack goes to the player slots, searched from the last index
            // backwards.
            if (index < MACHINE_SLOT_COUNT) {
                if (!moveItemStackTo(stack, MACHINE_SLOT_COUNT, slots.size(), true)) {
                    return ItemStack.EMPTY;
                }
            } else {
                // Only items the classifier accepts as batteries move in; anything else stays in
                // the player slot.
                if (!BatteryItemClassifier.isBattery(stack)) {
                    return ItemStack.EMPTY;
                }
                // Menu slot 0 is tried first, and slot 2 only when nothing at all went into slot
                // 0; shift-clicks never target slots 1 and 3.
                if (!moveItemStackTo(stack, 0, 1, false) && !moveItemStackTo(stack, 2, 3, false)) {
                    return ItemStack.EMPTY;
                }
            }

            if (stack.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            // When no items moved, returning EMPTY tells the caller to stop repeating the
            // shift-click.
            if (stack.getCount() == result.getCount()) {
                return ItemStack.EMPTY;
            }

            slot.onQuickCraft(stack, result);
        }

        return result;
    }

    private static final class FensuMenuData implements ContainerData {

        private final TileEntityMachineFENSU fensu;
        /**
         * Eleven entries, matching the indices get answers; written only when fensu is null.
         */
        private final int[] mirror = new int[11];

        private FensuMenuData(TileEntityMachineFENSU fensu) {
            this.fensu = fensu;
        }

        @Override
        public int getCount() {
            return mirror.length;
        }

        @Override
        public int get(int id) {
            // With a live entity every index is read fresh from it, and the mirror is ignored.
            if (fensu != null) {
                return switch (id) {
                    case 0 -> fensu.getFeEnergyStorage().getEnergyStored();
                    case 1 -> fensu.getFeEnergyStorage().getMaxEnergyStored();
                    case 2 -> fensu.getRedLow();
                    case 3 -> fensu.getRedHigh();
                    case 4 -> fensu.getPriority();
                    case 5 -> fensu.getRelevantMode();
                    // The long rate is clamped into int range, e.g. 3_000_000_000 becomes
                    // 2_147_483_647.
                    case 6 -> saturatedInt(fensu.getDeltaPerSecondLong());
                    case 7 -> fensu.getColorOrdinal();
                    // Speed is sent in hundredths and truncated, e.g. 1.257f becomes 125.
                    case 8 -> (int) (fensu.getSpeed() * 100.0f);
                    // Indices 9 and 10 carry the high and low 32 bits of the long power, e.g.
                    // 0x1_0000_0005 gives 1 and 5, which can be rebuilt as (hi << 32) | (lo &
                    // 0xFFFFFFFFL).
                    case 9 -> (int) (fensu.getPowerLong() >>> 32);
                    case 10 -> (int) fensu.getPowerLong();
                    default -> 0;
                };
            }
            return mirror[id];
        }

        @Override
        public void set(int id, int value) {
            // With a live entity incoming values are dropped, because get always reads the entity.
            if (fensu == null) {
                mirror[id] = value;
            }
        }

        private static int saturatedInt(long value) {
            return (int) Mth.clamp(value, Integer.MIN_VALUE, Integer.MAX_VALUE);
        }
    }
}
