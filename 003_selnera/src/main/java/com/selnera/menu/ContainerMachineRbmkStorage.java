/*
 * Builds the menu for the RBMK storage block: twelve slots from its inventory in a 3-row by
 * 4-column grid above the player inventory, with shift-click moving stacks between the two. The
 * server passes a live storage block entity. The client reads a position from the buffer and uses
 * its local block entity's inventory if present, otherwise a blank twelve-slot handler so the slot
 * counts stay matched.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.rbmk.TileEntityRBMKStorage;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.neoforged.neoforge.registries.DeferredHolder;

public class ContainerMachineRbmkStorage extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineRbmkStorage>> TYPE =
            ModMenus.register("rbmk_storage", ContainerMachineRbmkStorage::new);

    /**
     * Machine slots take menu indices 0 to 11, and the player inventory starts at 12.
     */
    private static final int MACHINE_SLOT_COUNT = 12;

    public ContainerMachineRbmkStorage(int stateId, Inventory inv, TileEntityRBMKStorage storage, ContainerLevelAccess access) {
        super(TYPE.get(), stateId, inv, access);
        addSlots(storage.getInventory());
        addPlayerInventory(inv, 8, 174);
    }

    private ContainerMachineRbmkStorage(int stateId, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(stateId, inv, readContext(inv, buf));
    }

    private ContainerMachineRbmkStorage(int stateId, Inventory inv, ClientContext context) {
        super(TYPE.get(), stateId, inv, context.access());
        ItemStackHandler handler = context.storage() != null
                ? context.storage().getInventory()
                : new ItemStackHandler(MACHINE_SLOT_COUNT);
        addSlots(handler);
        addPlayerInventory(inv, 8, 174);
    }

    /**
     * Handler indices run down each column: i is the row and j the column, so j=2, i=1 gives index
     * 7 at (96, 45). Menu order is row by row, so menu and handler indices differ; quickMoveStack
     * only checks the 12-slot boundary, so the difference does not matter there.
     */
    private void addSlots(IItemHandler handler) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                int index = i + j * 3;
                addMachineSlot(new SlotItemHandler(handler, index, 32 + 32 * j, 29 + 16 * i));
            }
        }
    }

    private static ClientContext readContext(Inventory inv, RegistryFriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        TileEntityRBMKStorage storage = inv.player.level() != null
                && inv.player.level().getBlockEntity(pos) instanceof TileEntityRBMKStorage be
                ? be : null;
        return new ClientContext(storage, ContainerLevelAccess.create(inv.player.level(), pos));
    }

    private record ClientContext(TileEntityRBMKStorage storage, ContainerLevelAccess access) {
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
        // Storage slots empty into the player inventory, filling from its end; player slots fill
        // storage slots in menu order.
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
        // An unchanged count means nothing moved and returns EMPTY; otherwise the pre-move copy is
        // returned.
        return stack.getCount() == original.getCount() ? ItemStack.EMPTY : original;
    }
}
