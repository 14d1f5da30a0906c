/*
 * Builds the storage drum's menu: 24 drum slots in a 6x6 grid with the corners cut off, then the
 * player inventory, plus four tank readings shared through a ContainerData. The public constructor
 * is given the drum directly. The buffer constructor reads a block position and looks the drum up
 * in the player's level. If no drum is there, it falls back to a blank 24-slot handler, and the
 * data object uses its own stored values. Drum slots take indices 0 to 23, and quickMoveStack uses
 * that boundary to pick which way a shift-click goes.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.storage.TileEntityStorageDrum;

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

public class ContainerStorageDrum extends MachineMenuBase {

	public static final DeferredHolder<MenuType<?>, MenuType<ContainerStorageDrum>> TYPE =
			ModMenus.register("machine_storage_drum", ContainerStorageDrum::new);

	/**
	 * Must equal the number of cells addMachineSlots keeps (24), because the fallback handler and
	 * quickMoveStack both use it.
	 */
	private static final int MACHINE_SLOT_COUNT = 24;
	/**
	 * These four indices are the fill and capacity of the liquid tank, then the same pair for the
	 * gas tank.
	 */
	private static final int DATA_LIQUID_FILL = 0;

	private static final int DATA_LIQUID_CAP = 1;
	private static final int DATA_GAS_FILL = 2;
	private static final int DATA_GAS_CAP = 3;

	private final TileEntityStorageDrum drum;
	private final StorageDrumMenuData menuData;

	public ContainerStorageDrum(int stateId, Inventory inventory, TileEntityStorageDrum drum, ContainerLevelAccess access) {
		super(TYPE.get(), stateId, inventory, access);
		this.drum = drum;
		this.menuData = new StorageDrumMenuData(drum);
		bindContainerData(menuData);
		// Drum slots are added before the player inventory so that they take indices 0 to 23.
		addMachineSlots(drum.getInventory());
		addPlayerInventory(inventory, 8, 155);
	}

	private ContainerStorageDrum(int stateId, Inventory inventory, RegistryFriendlyByteBuf buf) {
		this(stateId, inventory, readContext(inventory, buf));
	}

	private ContainerStorageDrum(int stateId, Inventory inventory, ClientContext context) {
		super(TYPE.get(), stateId, inventory, context.access());
		this.drum = context.drum();
		this.menuData = new StorageDrumMenuData(drum);
		bindContainerData(menuData);
		// A fresh handler of the same size keeps the slot indices lined up, so the screen still
		// opens, with empty slots.
		IItemHandler handler = drum != null ? drum.getInventory() : new ItemStackHandler(MACHINE_SLOT_COUNT);
		addMachineSlots(handler);
		addPlayerInventory(inventory, 8, 155);
	}

	/**
	 * The four diagonal tests drop three cells at each corner of the 6x6 grid, leaving 24. The
	 * outer loop is the column, so indices run down each column. In column i = 0 only rows 2 and 3
	 * pass, which puts index 0 at (35, 60) and index 1 at (35, 78).
	 */
	private void addMachineSlots(IItemHandler handler) {
		int index = 0;
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 6; j++) {
				if (i + j > 1 && i + j < 9 && 5 - i + j > 1 && i + 5 - j > 1) {
					addMachineSlot(new SlotItemHandler(handler, index, 35 + i * 18, 24 + j * 18));
					index++;
				}
			}
		}
	}

	/**
	 * If the level is missing, or the block entity is of another type, the drum is null; the
	 * access is still built from the level and position.
	 */
	private static ClientContext readContext(Inventory inventory, RegistryFriendlyByteBuf buf) {
		BlockPos pos = buf.readBlockPos();
		TileEntityStorageDrum drum = inventory.player.level() != null
				&& inventory.player.level().getBlockEntity(pos) instanceof TileEntityStorageDrum be ? be : null;
		return new ClientContext(drum, ContainerLevelAccess.create(inventory.player.level(), pos));
	}

	private record ClientContext(TileEntityStorageDrum drum, ContainerLevelAccess access) {
	}

	public int getData(int index) {
		return menuData.get(index);
	}

	@Override
	protected boolean handleButton(Player player, int id) {
		return false;
	}

	/**
	 * A stack in a drum slot goes to the player slots, filling from the last one. A stack in a
	 * player slot goes into the drum slots, starting from the first. Returns empty if nothing
	 * moved or the count is unchanged; otherwise returns the copy taken before the move.
	 */
	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		if (!slot.hasItem()) {
			return ItemStack.EMPTY;
		}

		ItemStack stack = slot.getItem();
		ItemStack original = stack.copy();
		if (index < MACHINE_SLOT_COUNT) {
			if (!moveItemStackTo(stack, MACHINE_SLOT_COUNT, slots.size(), true)) {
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
		if (stack.getCount() == original.getCount()) {
			return ItemStack.EMPTY;
		}
		slot.onQuickCraft(stack, original);
		return original;
	}

	/**
	 * Holds four ints. With a drum, get reads the tanks live and set discards incoming values.
	 * Without one, both get and set use the mirror array.
	 */
	private static final class StorageDrumMenuData implements ContainerData {

		private final TileEntityStorageDrum drum;
		private final int[] mirror = new int[4];

		private StorageDrumMenuData(TileEntityStorageDrum drum) {
			this.drum = drum;
		}

		@Override
		public int getCount() {
			return mirror.length;
		}

		@Override
		public int get(int index) {
			if (drum != null) {
				return switch (index) {
					case DATA_LIQUID_FILL -> drum.getLiquidTank().getFluidAmount();
					case DATA_LIQUID_CAP -> drum.getLiquidTank().getCapacity();
					case DATA_GAS_FILL -> drum.getGasTank().getFluidAmount();
					case DATA_GAS_CAP -> drum.getGasTank().getCapacity();
					default -> 0;
				};
			}
			return mirror[index];
		}

		@Override
		public void set(int index, int value) {
			if (drum == null) {
				mirror[index] = value;
			}
		}
	}
}
