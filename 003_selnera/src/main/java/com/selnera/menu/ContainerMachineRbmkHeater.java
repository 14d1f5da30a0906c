/*
 * Builds the menu for the RBMK heater: one item slot from the heater's inventory, the player
 * inventory, and seven synced integers covering the feed and steam tanks, heat and hash codes of
 * both tank types. As with the other RBMK menus here, the server passes a live heater. The client
 * reads a block position from the buffer and, when no heater is found locally, uses a one-slot
 * blank handler and mirrored data. Shift-clicking moves items between the single machine slot and
 * the player inventory.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.rbmk.TileEntityRBMKHeater;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.neoforged.neoforge.registries.DeferredHolder;

public class ContainerMachineRbmkHeater extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineRbmkHeater>> TYPE =
            ModMenus.register("rbmk_heater", ContainerMachineRbmkHeater::new);

    /**
     * The machine slot sits at menu index 0, so this count is also the first player-inventory
     * index in quickMoveStack.
     */
    private static final int MACHINE_SLOT_COUNT = 1;

    private static final int DATA_FEED_FILL = 0;
    private static final int DATA_FEED_CAP = 1;
    private static final int DATA_STEAM_FILL = 2;
    private static final int DATA_STEAM_CAP = 3;
    private static final int DATA_HEAT = 4;
    private static final int DATA_COLD_TYPE = 5;
    private static final int DATA_HOT_TYPE = 6;

    private final TileEntityRBMKHeater heater;
    private final HeaterMenuData menuData;

    /**
     * heater must be non-null on this path, because its inventory is read directly to build the
     * slot at (41, 45).
     */
    public ContainerMachineRbmkHeater(int stateId, Inventory inv, TileEntityRBMKHeater heater, ContainerLevelAccess access) {
        super(TYPE.get(), stateId, inv, access);
        this.heater = heater;
        this.menuData = new HeaterMenuData(heater);
        bindContainerData(this.menuData);
        addMachineSlot(new SlotItemHandler(heater.getInventory(), 0, 41, 45));
        addPlayerInventory(inv, 8, 174);
    }

    private ContainerMachineRbmkHeater(int stateId, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(stateId, inv, readContext(inv, buf));
    }

    private ContainerMachineRbmkHeater(int stateId, Inventory inv, ClientContext context) {
        super(TYPE.get(), stateId, inv, context.access());
        this.heater = context.heater();
        this.menuData = new HeaterMenuData(this.heater);
        bindContainerData(this.menuData);
        // A blank one-slot handler keeps slot indices matching the server's when the heater is not
        // loaded on the client.
        ItemStackHandler handler = this.heater != null ? this.heater.getInventory() : new ItemStackHandler(MACHINE_SLOT_COUNT);
        addMachineSlot(new SlotItemHandler(handler, 0, 41, 45));
        addPlayerInventory(inv, 8, 174);
    }

    private static ClientContext readContext(Inventory inv, RegistryFriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        TileEntityRBMKHeater heater = inv.player.level() != null
                && inv.player.level().getBlockEntity(pos) instanceof TileEntityRBMKHeater be
                ? be : null;
        return new ClientContext(heater, ContainerLevelAccess.create(inv.player.level(), pos));
    }

    private record ClientContext(TileEntityRBMKHeater heater, ContainerLevelAccess access) {
    }

    public TileEntityRBMKHeater getHeater() {
        return heater;
    }

    public int getData(int index) {
        return menuData.get(index);
    }

    @Override
    protected boolean handleButton(Player player, int id) {
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // Slot 0 empties into the player inventory, filling from its end; any player slot tries
        // only slot 0.
        if (index < MACHINE_SLOT_COUNT) {
            if (!moveItemStackTo(stack, MACHINE_SLOT_COUNT, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, MACHINE_SLOT_COUNT, false)) {
            return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // The pre-move copy is returned only if some items actually moved; an unchanged count
        // returns EMPTY.
        return stack.getCount() == original.getCount() ? ItemStack.EMPTY : original;
    }

    private static final class HeaterMenuData implements ContainerData {
        private final TileEntityRBMKHeater heater;
        private final int[] mirror = new int[7];

        private HeaterMenuData(TileEntityRBMKHeater heater) {
            this.heater = heater;
        }

        @Override
        public int getCount() {
            return mirror.length;
        }

        @Override
        public int get(int index) {
            // Reads come live from the heater when one is present; otherwise they come from the
            // mirror array, which set fills only in that case.
            if (heater != null) {
                return switch (index) {
                    case DATA_FEED_FILL -> heater.getFeed().getFill();
                    case DATA_FEED_CAP -> heater.getFeed().getMaxFill();
                    case DATA_STEAM_FILL -> heater.getSteam().getFill();
                    case DATA_STEAM_CAP -> heater.getSteam().getMaxFill();
                    case DATA_HEAT -> (int) heater.heat;
                    // Tank types are sent as hash codes so they fit the integer channel; a hash
                    // can be compared against a known type's hash but cannot be turned back into
                    // the type.
                    case DATA_COLD_TYPE -> heater.getFeed().getTankType().hashCode();
                    case DATA_HOT_TYPE -> heater.getSteam().getTankType().hashCode();
                    default -> 0;
                };
            }
            return mirror[index];
        }

        @Override
        public void set(int index, int value) {
            if (heater == null) {
                mirror[index] = value;
            }
        }
    }
}
