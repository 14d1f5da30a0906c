package com.selnera.menu;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;

/**
 * Base of the machine menus: machine slots first, then the player inventory, plus synced data and
 * the button/value hooks that {@link MachineButtonPayload} and {@link MachineValuePayload} reach.
 */
public abstract class MachineMenuBase extends AbstractContainerMenu {

    protected final Inventory playerInventory;
    protected final ContainerLevelAccess access;
    private int machineSlots;

    protected MachineMenuBase(MenuType<?> type, int id, Inventory playerInventory, ContainerLevelAccess access) {
        super(type, id);
        this.playerInventory = playerInventory;
        this.access = access;
    }

    protected void bindContainerData(ContainerData data) {
        addDataSlots(data);
    }

    protected void addMachineSlot(Slot slot) {
        addSlot(slot);
        machineSlots++;
    }

    /** Machine slots added so far; the player inventory starts at this index. */
    protected int machineSlotCount() {
        return machineSlots;
    }

    /** Three rows of the main inventory at (x, y), then the hotbar 58 px below their top. */
    protected void addPlayerInventory(Inventory inventory, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, x + col * 18, y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, x + col * 18, y + 58));
        }
    }

    /** A button press from the screen; true when the machine acted on it. */
    protected abstract boolean handleButton(Player player, int id);

    /** A value sent from the screen; true when the machine took it. */
    protected boolean handleValue(Player player, int id, int value) {
        return false;
    }

    /** The player must stay within 8 blocks of the machine's centre. */
    @Override
    public boolean stillValid(Player player) {
        return access.evaluate((level, pos) -> player.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D,
                pos.getZ() + 0.5D) <= 64.0D, true);
    }
}
