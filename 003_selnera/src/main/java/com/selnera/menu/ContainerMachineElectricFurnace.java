/*
 * Builds the container menu for the electric furnace: three machine slots, the player inventory
 * below them, and four synced integers for energy and cooking progress. The public constructor
 * needs a live furnace. The buffer constructor looks it up at the position read from the buffer
 * and falls back to an empty three-slot handler, so the slot layout stays the same. Shift-clicking
 * sends batteries and other items from the player into separate machine slots. FurnaceMenuData
 * reads live furnace values, or keeps received ones when no furnace is present.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.TileEntityMachineElectricFurnace;
import com.selnera.util.BatteryItemClassifier;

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

public class ContainerMachineElectricFurnace extends MachineMenuBase {

	public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineElectricFurnace>> TYPE = ModMenus.register(
			"machine_electric_furnace", ContainerMachineElectricFurnace::new);
	/**
	 * Indices 0 to 2 are machine slots, and every later index belongs to the player inventory.
	 */
	private static final int MACHINE_SLOT_COUNT = 3;

	private final TileEntityMachineElectricFurnace furnace;
	private final FurnaceMenuData menuData;

	public ContainerMachineElectricFurnace(
			int stateId,
			Inventory inventory,
			TileEntityMachineElectricFurnace furnace,
			ContainerLevelAccess access
	) {
		super(TYPE.get(), stateId, inventory, access);
		this.furnace = furnace;
		this.menuData = new FurnaceMenuData(furnace);
		bindContainerData(menuData);
		// Both constructors share addMachineSlots, so their slot order and positions stay the
		// same.
		addMachineSlots(furnace.getInventory());
		addPlayerInventory(inventory, 8, 104);
	}

	private ContainerMachineElectricFurnace(int stateId, Inventory inventory, RegistryFriendlyByteBuf buf) {
		this(stateId, inventory, readContext(inventory, buf));
	}

	private ContainerMachineElectricFurnace(int stateId, Inventory inventory, ClientContext context) {
		super(TYPE.get(), stateId, inventory, context.access());
		this.furnace = context.furnace();
		this.menuData = new FurnaceMenuData(furnace);
		bindContainerData(menuData);
		// Without a furnace the slots still exist, so indices match those of the public
		// constructor.
		IItemHandler handler = furnace != null ? furnace.getInventory() : new ItemStackHandler(MACHINE_SLOT_COUNT);
		addMachineSlots(handler);
		addPlayerInventory(inventory, 8, 104);
	}

	// Slot 0: battery, slot 1: input, slot 2: output
	private void addMachineSlots(IItemHandler handler) {
		addMachineSlot(new SlotItemHandler(handler, 0, 152, 54));
		addMachineSlot(new SlotItemHandler(handler, 1, 20, 35));
		addMachineSlot(new SlotItemHandler(handler, 2, 80, 35));
	}

	/**
	 * The furnace is null when the level is null or when the block entity there is not a
	 * TileEntityMachineElectricFurnace.
	 */
	private static ClientContext readContext(Inventory inventory, RegistryFriendlyByteBuf buf) {
		BlockPos pos = buf.readBlockPos();
		TileEntityMachineElectricFurnace furnace = inventory.player.level() != null
				&& inventory.player.level().getBlockEntity(pos) instanceof TileEntityMachineElectricFurnace be ? be : null;
		return new ClientContext(furnace, ContainerLevelAccess.create(inventory.player.level(), pos));
	}

	private record ClientContext(TileEntityMachineElectricFurnace furnace, ContainerLevelAccess access) {}

	public TileEntityMachineElectricFurnace getFurnace() {
		return furnace;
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
		ItemStack moved = ItemStack.EMPTY;
		Slot slot = slots.get(index);
		if (slot == null || !slot.hasItem()) {
			return moved;
		}

		ItemStack stack = slot.getItem();
		moved = stack.copy();
		// All three machine slots, including the output, empty into the player inventory, filled
		// from its end.
		if (index < MACHINE_SLOT_COUNT) {
			if (!moveItemStackTo(stack, MACHINE_SLOT_COUNT, slots.size(), true)) {
				return ItemStack.EMPTY;
			}
		} else if (BatteryItemClassifier.isDischargeableBattery(stack)) {
			if (!moveItemStackTo(stack, 0, 1, false)) {
				return ItemStack.EMPTY;
			}
		} else if (!moveItemStackTo(stack, 1, 2, false)) {
			return ItemStack.EMPTY;
		}
		if (stack.isEmpty()) {
			slot.set(ItemStack.EMPTY);
		} else {
			slot.setChanged();
		}
		// Example: shift-clicking 64 items when slot 1 already holds 24 of the same item moves 40
		// and leaves 24. The slot is marked changed and the 64-item copy is returned; an unchanged
		// count returns EMPTY.
		if (stack.getCount() == moved.getCount()) {
			return ItemStack.EMPTY;
		}
		slot.onQuickCraft(stack, moved);
		return moved;
	}

	private static final class FurnaceMenuData implements ContainerData {

		private final TileEntityMachineElectricFurnace furnace;
		private final int[] mirror = new int[4];

		private FurnaceMenuData(TileEntityMachineElectricFurnace furnace) {
			this.furnace = furnace;
		}

		@Override
		public int getCount() {
			return mirror.length;
		}

		@Override
		public int get(int index) {
			if (furnace != null) {
				return switch (index) {
					// Indices 0 and 1 are stored and maximum FE energy; 2 and 3 are current and
					// maximum progress.
					case 0 -> furnace.getFeEnergyStorage().getEnergyStored();
					case 1 -> furnace.getFeEnergyStorage().getMaxEnergyStored();
					case 2 -> furnace.getProgress();
					case 3 -> furnace.getMaxProgress();
					default -> 0;
				};
			}
			return mirror[index];
		}

		@Override
		public void set(int index, int value) {
			// Values are kept only without a furnace; with one, get reads the live values.
			if (furnace == null) {
				mirror[index] = value;
			}
		}
	}
}
