/*
 * Serves a weapon table menu in which a gun in slot 0 is fitted with mods from slots 1 to 7.
 * Putting a gun in the slot fires onGunChanged through the gun handler, which refills the mod
 * slots with one item for each mod installed on the gun. Taking the gun out by hand, by
 * shift-click or by swap, or closing the menu, runs applyMods, which rewrites the gun's mod list
 * from the slots and spends the items it used. On close, the gun and any leftover mod items are
 * dropped to the player. The restoring flag, shared by onGunChanged and the gun slot's size probe,
 * keeps the menu's own writes from starting a rebuild.
 */
package com.selnera.menu;

import com.selnera.items.ModItems;
import com.selnera.items.weapon.HbmGunItem;
import com.selnera.items.weapon.HbmWeaponMod;
import com.selnera.items.weapon.HbmWeaponModItem;
import com.selnera.items.weapon.HbmWeaponMods;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * A {@link MachineMenuBase} with one gun slot and seven weapon-mod slots. Registered via
 * {@link ModMenus#register}; {@link #create(int, Inventory, BlockPos)} builds it for a given block position.
 */
public class ContainerWeaponTable extends MachineMenuBase {

    public static final int GUN_SLOT = 0;
    public static final int MOD_START = 1;
    public static final int MOD_COUNT = 7;
    /**
     * Equals the one gun slot plus MOD_COUNT; quickMoveStack treats indices below it as the table
     * and the rest as the player inventory.
     */
    public static final int MACHINE_SLOTS = 8;

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerWeaponTable>> TYPE =
            ModMenus.register("machine_weapon_table", ContainerWeaponTable::new);

    /**
     * Every content change of the gun slot, placing or removing, goes through onGunChanged; the
     * mod handler has no such hook.
     */
    private final ItemStackHandler gunHandler = new ItemStackHandler(1) {
        @Override protected void onContentsChanged(int slot) { onGunChanged(); }
    };
    private final ItemStackHandler modHandler = new ItemStackHandler(MOD_COUNT);
    /**
     * True while onGunChanged rebuilds the mod slots or GunSlot probes the stack size;
     * onGunChanged returns at once while it is set.
     */
    private boolean restoring;

    public ContainerWeaponTable(int id, Inventory inv, ContainerLevelAccess access) {
        super(TYPE.get(), id, inv, access);
        // Added before the player inventory so the gun gets index 0 and the mods 1 to 7, as
        // GUN_SLOT and MOD_START expect; mod slots sit 18 pixels apart from x=44, so the seventh
        // is at 44+6*18=152.
        addMachineSlot(new GunSlot(gunHandler, GUN_SLOT, 8, 108));
        for (int i = 0; i < MOD_COUNT; i++) {
            addMachineSlot(new ModSlot(modHandler, i, 44 + i * 18, 108));
        }
        addPlayerInventory(inv, 8, 158);
    }

    /** Network factory: reads the block position from the buffer, or uses the origin without one. */
    private ContainerWeaponTable(int id, Inventory inv, RegistryFriendlyByteBuf data) {
        this(id, inv, ContainerLevelAccess.create(inv.player.level(),
                data == null ? BlockPos.ZERO : data.readBlockPos()));
    }

    /** Factory bound to a specific weapon-table block position. */
    public static ContainerWeaponTable create(int id, Inventory inv, BlockPos pos) {
        return new ContainerWeaponTable(id, inv, ContainerLevelAccess.create(inv.player.level(), pos));
    }

    private void onGunChanged() {
        if (restoring) return;
        ItemStack gun = gunHandler.getStackInSlot(GUN_SLOT);
        // An empty slot or a non-gun returns here without touching the mod slots, so removing the
        // gun leaves their contents as they are.
        if (gun.isEmpty() || !(gun.getItem() instanceof HbmGunItem)) return;
        restoring = true;
        try {
            // All seven slots are emptied first, so afterwards they show only the gun's own mods.
            for (int i = 0; i < MOD_COUNT; i++) modHandler.setStackInSlot(i, ItemStack.EMPTY);
            int slot = 0;
            for (String id : HbmWeaponMods.installed(gun)) {
                HbmWeaponMod mod = HbmWeaponMod.byId(id);
                // Unknown ids and mods past the seventh are skipped; on the client nothing is
                // placed, so there the slots are only cleared.
                if (mod == null || slot >= MOD_COUNT || playerInventory.player.level().isClientSide) continue;
                ItemStack stack = modStack(mod);
                // The slot index advances only when an item was found, so gaps close up: ids A,
                // unknown, B fill slots 0 and 1.
                if (!stack.isEmpty()) modHandler.setStackInSlot(slot++, stack);
            }
        } finally {
            restoring = false;
        }
    }

    /**
     * Scans WEAPON_MOD_ITEMS for the entry whose key equals the mod's itemId and returns a new
     * one-item stack of it, or EMPTY when no key matches.
     */
    private static ItemStack modStack(HbmWeaponMod mod) {
        for (Map.Entry<String, DeferredItem<Item>> entry : ModItems.WEAPON_MOD_ITEMS.entrySet()) {
            if (entry.getKey().equals(mod.itemId())) return new ItemStack((ItemLike) entry.getValue().get());
        }
        return ItemStack.EMPTY;
    }

    /**
     * Clears the gun's mod list, then offers each mod slot in order 0 to 6 to
     * HbmWeaponMods.install; every accepted slot loses one item. Example: three of a mod in slot
     * 2, accepted, leaves two there, which removed later drops.
     */
    private void applyMods(ItemStack gun) {
        HbmWeaponMods.clear(gun);
        for (int i = 0; i < MOD_COUNT; i++) {
            ItemStack modStack = modHandler.getStackInSlot(i);
            if (HbmWeaponMods.install(gun, modStack)) {
                modStack.shrink(1);
                if (modStack.isEmpty()) modHandler.setStackInSlot(i, ItemStack.EMPTY);
            }
        }
    }

    /**
     * This table has no buttons, so any MachineButtonPayload sent while it is open does nothing.
     */
    @Override
    protected boolean handleButton(Player player, int buttonId) { return false; }

    /** Shift-click: move gun/mod between the machine slots and the player's inventory. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (slot == null || !slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        // Table slots move into the player inventory, filled from its end because of the true
        // flag.
        if (index < MACHINE_SLOTS) {
            // The gun takes its slotted mods along, as when taken by hand; if it can't leave, the
            // slots show its mods again.
            if (index == GUN_SLOT) slot.onTake(player, stack);
            if (!moveItemStackTo(stack, MACHINE_SLOTS, slots.size(), true)) {
                if (index == GUN_SLOT) onGunChanged();
                return ItemStack.EMPTY;
            }
        } else {
            // From the player side, guns may go only to slot 0 and mod items only to slots 1 to 7;
            // an empty mod slot takes a mod only if it suits the gun in place, and other items
            // don't move.
            if (stack.getItem() instanceof HbmGunItem) {
                if (!moveItemStackTo(stack, GUN_SLOT, GUN_SLOT + 1, false)) return ItemStack.EMPTY;
            } else if (stack.getItem() instanceof HbmWeaponModItem) {
                if (!moveItemStackTo(stack, MOD_START, MOD_START + MOD_COUNT, false)) return ItemStack.EMPTY;
            } else {
                return ItemStack.EMPTY;
            }
        }
        // moveItemStackTo changed stack in place; when all of it moved the slot is emptied through
        // setByPlayer, otherwise it is only marked changed.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // The copy from before the move is the non-empty result that tells the caller something
        // moved.
        return copy;
    }

    /** On close: apply installed mods to the gun, then drop the gun and all loose mod items. */
    @Override
    public void removed(Player player) {
        // Install and drop happen only on the server.
        if (!player.level().isClientSide) {
            ItemStack gun = gunHandler.getStackInSlot(GUN_SLOT);
            if (!gun.isEmpty()) {
                // Mods are installed before the drop so the dropped gun carries them and the spent
                // items are not dropped as well.
                applyMods(gun);
                player.drop(gun, false);
                gunHandler.setStackInSlot(GUN_SLOT, ItemStack.EMPTY);
            }
            // What remains in the mod slots, items not installed or surplus counts, is dropped to
            // the player.
            for (int i = 0; i < MOD_COUNT; i++) {
                ItemStack stack = modHandler.getStackInSlot(i);
                if (!stack.isEmpty()) {
                    player.drop(stack, false);
                    modHandler.setStackInSlot(i, ItemStack.EMPTY);
                }
            }
        }
        super.removed(player);
    }

    /** The gun slot: accepts any {@link HbmGunItem}. */
    private class GunSlot extends SlotItemHandler {
        GunSlot(final IItemHandler handler, final int index, final int x, final int y) {
            super(handler, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return stack.getItem() instanceof HbmGunItem;
        }

        @Override
        public void onTake(Player player, ItemStack stack) {
            // Taking the gun by hand installs the slotted mods on the server before the normal
            // take handling.
            if (!player.level().isClientSide) applyMods(stack);
            super.onTake(player, stack);
        }

        @Override
        public int getMaxStackSize(ItemStack stack) {
            // The handler's size probe empties and refills the slot; that is no gun change.
            restoring = true;
            try {
                return super.getMaxStackSize(stack);
            } finally {
                restoring = false;
            }
        }

        @Override
        public void setByPlayer(ItemStack stack) {
            // A gun swapped out by a click takes the slotted mods along, as when taken by hand.
            ItemStack old = getItem();
            // Only a swap for another non-empty stack installs here; a plain removal sets EMPTY
            // and is covered by onTake.
            if (!stack.isEmpty() && !old.isEmpty() && !playerInventory.player.level().isClientSide) applyMods(old);
            super.setByPlayer(stack);
        }
    }

    /** A weapon-mod slot: accepts only mods that apply to the gun currently in the gun slot. */
    private class ModSlot extends SlotItemHandler {
        ModSlot(final IItemHandler handler, final int index, final int x, final int y) {
            super(handler, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            if (!(stack.getItem() instanceof HbmWeaponModItem modItem)) return false;
            ItemStack gun = gunHandler.getStackInSlot(GUN_SLOT);
            // Without a gun in slot 0 the pattern fails and no mod can be placed; otherwise the
            // mod's appliesTo decides against the gun's spec.
            return gun.getItem() instanceof HbmGunItem holder && modItem.mod().appliesTo(holder.spec());
        }
    }
}
