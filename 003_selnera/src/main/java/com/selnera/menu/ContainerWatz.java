/*
 * Builds the Watz menu: 24 slots in a 6x6 grid with the corners cut off, then the player
 * inventory, plus ten readings shared through a ContainerData and one button that toggles the
 * lock. The buffer constructor looks up the Watz at a position read from the buffer. If none is
 * there, it falls back to a blank 24-slot handler, and the data object uses stored values. Watz
 * slots take indices 0 to 23, and quickMoveStack depends on that boundary.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.TileEntityWatz;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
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

public class ContainerWatz extends MachineMenuBase {

	public static final DeferredHolder<MenuType<?>, MenuType<ContainerWatz>> TYPE =
			ModMenus.register("watz", ContainerWatz::new);

	private static final int MACHINE_SLOT_COUNT = 24;
	public static final int BUTTON_TOGGLE_LOCK = 0;

	private final TileEntityWatz watz;
	private final WatzMenuData menuData;

	public ContainerWatz(int stateId, Inventory inventory, TileEntityWatz watz, ContainerLevelAccess access) {
		super(TYPE.get(), stateId, inventory, access);
		this.watz = watz;
		this.menuData = new WatzMenuData(watz);
		bindContainerData(menuData);
		// Watz slots are added before the player inventory so that they take indices 0 to 23.
		addMachineSlots(watz.getInventory());
		addPlayerInventory(inventory, 8, 147);
	}

	private ContainerWatz(int stateId, Inventory inventory, RegistryFriendlyByteBuf buf) {
		this(stateId, inventory, readContext(inventory, buf));
	}

	private ContainerWatz(int stateId, Inventory inventory, ClientContext context) {
		super(TYPE.get(), stateId, inventory, context.access());
		this.watz = context.watz();
		this.menuData = new WatzMenuData(watz);
		bindContainerData(menuData);
		// A fresh handler of the same size keeps the slot indices lined up when no Watz was found.
		IItemHandler handler = watz != null ? watz.getInventory() : new ItemStackHandler(MACHINE_SLOT_COUNT);
		addMachineSlots(handler);
		addPlayerInventory(inventory, 8, 147);
	}

	/**
	 * Uses the same cell test as the drum grid, cutting three cells from each corner and leaving
	 * 24. Here the outer loop is the row, so indices run along each row. Row 0 keeps only columns
	 * 2 and 3, which puts index 0 at (53, 8) and index 1 at (71, 8).
	 */
	private void addMachineSlots(IItemHandler handler) {
		int index = 0;
		for (int j = 0; j < 6; j++) {
			for (int i = 0; i < 6; i++) {
				if (i + j > 1 && i + j < 9 && 5 - i + j > 1 && i + 5 - j > 1) {
					addMachineSlot(new SlotItemHandler(handler, index, 17 + i * 18, 8 + j * 18));
					index++;
				}
			}
		}
	}

	/**
	 * If the level is missing, or the block entity is of another type, the Watz is null; the
	 * access is still built from the position.
	 */
	private static ClientContext readContext(Inventory inventory, RegistryFriendlyByteBuf buf) {
		BlockPos pos = buf.readBlockPos();
		TileEntityWatz watz = inventory.player.level() != null
				&& inventory.player.level().getBlockEntity(pos) instanceof TileEntityWatz be ? be : null;
		return new ClientContext(watz, ContainerLevelAccess.create(inventory.player.level(), pos));
	}

	private record ClientContext(TileEntityWatz watz, ContainerLevelAccess access) {
	}

	public TileEntityWatz getWatz() {
		return watz;
	}

	public int getData(int index) {
		return menuData.get(index);
	}

	@Override
	protected boolean handleButton(Player player, int id) {
		// Only this button id toggles the lock, and only when a Watz was found. Returning true
		// marks the click as handled.
		if (id == BUTTON_TOGGLE_LOCK && watz != null) {
			watz.toggleLock();
			return true;
		}
		return false;
	}

	/**
	 * A stack in a Watz slot fills the player slots starting from the first one, not the last.
	 * Returns empty if the slot is empty, nothing moved, or the count is unchanged; otherwise
	 * returns the copy taken beforehand.
	 */
	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		ItemStack moved = ItemStack.EMPTY;
		Slot slot = slots.get(index);
		if (slot != null && slot.hasItem()) {
			ItemStack stack = slot.getItem();
			moved = stack.copy();
			if (index < MACHINE_SLOT_COUNT) {
				if (!moveItemStackTo(stack, MACHINE_SLOT_COUNT, slots.size(), false)) {
					return ItemStack.EMPTY;
				}
			} else if (!moveItemStackTo(stack, 0, MACHINE_SLOT_COUNT, false)) {
				return ItemStack.EMPTY;
			}
			if (stack.isEmpty()) {
				slot.set(ItemStack.EMPTY);
			} else {
				slot.setChanged();
			}
			if (stack.getCount() == moved.getCount()) {
				return ItemStack.EMPTY;
			}
			slot.onQuickCraft(stack, moved);
		}
		return moved;
	}

	/**
	 * Index 0 is heat, 1 the on flag and 2 the lock flag (each flag is 1 or 0), and 3 the flux
	 * display rounded to a whole number. Then come fill and capacity pairs for sync index k at 4 +
	 * 2k and 5 + 2k, so index 7 is the capacity for k = 1. set writes only when no Watz was found.
	 */
	private static final class WatzMenuData implements ContainerData {

		private final TileEntityWatz watz;
		private final int[] mirror = new int[10];

		private WatzMenuData(TileEntityWatz watz) {
			this.watz = watz;
		}

		@Override
		public int getCount() {
			return mirror.length;
		}

		@Override
		public int get(int index) {
			if (watz != null) {
				return switch (index) {
					case 0 -> watz.getHeat();
					case 1 -> watz.isOn() ? 1 : 0;
					case 2 -> watz.isLocked() ? 1 : 0;
					case 3 -> (int) Math.round(watz.getFluxDisplay());
					case 4 -> watz.getSyncFill(0);
					case 5 -> watz.getSyncCapacity(0);
					case 6 -> watz.getSyncFill(1);
					case 7 -> watz.getSyncCapacity(1);
					case 8 -> watz.getSyncFill(2);
					case 9 -> watz.getSyncCapacity(2);
					default -> 0;
				};
			}
			return mirror[index];
		}

		@Override
		public void set(int index, int value) {
			if (watz == null) {
				mirror[index] = value;
			}
		}
	}
}
