package com.selnera.menu;

import java.util.function.IntUnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Base of the machine menus: machine slots first, then the player inventory, plus synced data and
 * the button/value hooks that {@link MachineButtonPayload} and {@link MachineValuePayload} reach.
 */
public abstract class MachineMenuBase extends AbstractContainerMenu {

    protected final Inventory playerInventory;
    protected final ContainerLevelAccess access;
    private int machineSlots;
    private ContainerData data;

    protected MachineMenuBase(MenuType<?> type, int id, Inventory playerInventory, ContainerLevelAccess access) {
        super(type, id);
        this.playerInventory = playerInventory;
        this.access = access;
    }

    protected void bindContainerData(ContainerData data) {
        this.data = data;
        addDataSlots(data);
    }

    /** One of the synced values, in the order the menu lists them. */
    public int getData(int index) {
        return data.get(index);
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

    /** A machine menu's constructor; the machine is null on a client that lacks it. */
    protected interface Factory<T, M> {
        M create(int id, Inventory inventory, T machine, ContainerLevelAccess access);
    }

    /** The client's menu for the position the server wrote on opening, with the block entity there if this side has it. */
    protected static <T, M> M open(int id, Inventory inventory, RegistryFriendlyByteBuf buf, Class<T> type, Factory<T, M> factory) {
        BlockPos pos = buf.readBlockPos();
        BlockEntity be = inventory.player.level().getBlockEntity(pos);
        return factory.create(id, inventory, type.isInstance(be) ? type.cast(be) : null,
                ContainerLevelAccess.create(inventory.player.level(), pos));
    }

    /** Synced values read live from the machine; without one (live null), the mirror the server's values land in. */
    protected static ContainerData menuData(int count, IntUnaryOperator live) {
        int[] mirror = new int[count];
        return new ContainerData() {
            @Override public int get(int index) {
                return live != null ? live.applyAsInt(index) : mirror[index];
            }

            @Override public void set(int index, int value) {
                if (live == null) {
                    mirror[index] = value;
                }
            }

            @Override public int getCount() {
                return count;
            }
        };
    }

    /**
     * A shift-click: a machine slot's stack goes to the player inventory (from its end), a player's
     * stack into the first of the given machine slots that takes it.
     */
    protected ItemStack quickMove(int index, int... inputs) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        boolean moved = false;
        if (index < machineSlots) {
            moved = moveItemStackTo(stack, machineSlots, slots.size(), true);
        } else {
            for (int i = 0; i < inputs.length && !moved; i++) {
                moved = moveItemStackTo(stack, inputs[i], inputs[i] + 1, false);
            }
        }
        if (!moved) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        if (stack.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onQuickCraft(stack, original);
        return original;
    }

    /** A machine slot the player can only take from. */
    protected static final class OutputSlot extends SlotItemHandler {
        protected OutputSlot(IItemHandler handler, int index, int x, int y) {
            super(handler, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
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
