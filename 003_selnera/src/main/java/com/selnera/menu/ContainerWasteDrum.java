/*
 * Builds the waste drum's menu: 12 drum slots placed from a fixed coordinate table, then the
 * player inventory, plus one water value shared through a ContainerData. The buffer constructor
 * looks up the drum at a position read from the buffer. If no drum is there, it falls back to a
 * blank 12-slot handler, and the data object uses a stored value. Drum slots take indices 0 to 11,
 * which is the boundary quickMoveStack uses to pick which way a shift-click goes.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.storage.TileEntityWasteDrum;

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

public class ContainerWasteDrum extends MachineMenuBase {

	public static final DeferredHolder<MenuType<?>, MenuType<ContainerWasteDrum>> TYPE =
			ModMenus.register("machine_waste_drum", ContainerWasteDrum::new);

	/**
	 * Must match SLOTS.length: the loop adds one slot per table row, while the fallback handler
	 * and quickMoveStack use this count.
	 */
	private static final int MACHINE_SLOT_COUNT = 12;
	/**
	 * Slot index n uses the x, y pair in row n. The slots form rows of two, four, four and two,
	 * spaced 18 apart.
	 */
	private static final int[][] SLOTS = {
			{71, 21},
			{89, 21},
			{53, 39},
			{71, 39},
			{89, 39},
			{107, 39},
			{53, 57},
			{71, 57},
			{89, 57},
			{107, 57},
			{71, 75},
			{89, 75}
	};
	private static final int DATA_WATER = 0;

	private final TileEntityWasteDrum drum;
	private final WasteDrumMenuData menuData;

	public ContainerWasteDrum(int stateId, Inventory inventory, TileEntityWasteDrum drum, ContainerLevelAccess access) {
		super(TYPE.get(), stateId, inventory, access);
		this.drum = drum;
		this.menuData = new WasteDrumMenuData(drum);
		bindContainerData(menuData);
		// Drum slots go in before the player inventory so that they take indices 0 to 11.
		addMachineSlots(drum.getInventory());
		addPlayerInventory(inventory, 8, 112);
	}

	private ContainerWasteDrum(int stateId, Inventory inventory, RegistryFriendlyByteBuf buf) {
		this(stateId, inventory, readContext(inventory, buf));
	}

	private ContainerWasteDrum(int stateId, Inventory inventory, ClientContext context) {
		super(TYPE.get(), stateId, inventory, context.access());
		this.drum = context.drum();
		this.menuData = new WasteDrumMenuData(drum);
		bindContainerData(menuData);
		IItemHandler handler = drum != null ? drum.getInventory() : new ItemStackHandler(MACHINE_SLOT_COUNT);
		addMachineSlots(handler);
		addPlayerInventory(inventory, 8, 112);
	}

	/**
	 * The order of the table decides which handler index each position shows.
	 */
	private void addMachineSlots(IItemHandler handler) {
		for (int slot = 0; slot < SLOTS.length; slot++) {
			addMachineSlot(new SlotItemHandler(handler, slot, SLOTS[slot][0], SLOTS[slot][1]));
		}
	}

	/**
	 * If the level is missing, or the block entity is not a waste drum, the drum is null; the
	 * access is still built from the position.
	 */
	private static ClientContext readContext(Inventory inventory, RegistryFriendlyByteBuf buf) {
		BlockPos pos = buf.readBlockPos();
		TileEntityWasteDrum drum = inventory.player.level() != null
				&& inventory.player.level().getBlockEntity(pos) instanceof TileEntityWasteDrum be ? be : null;
		return new ClientContext(drum, ContainerLevelAccess.create(inventory.player.level(), pos));
	}

	private record ClientContext(TileEntityWasteDrum drum, ContainerLevelAccess access) {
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
	 * Holds a single value. With a drum, get returns its water level for any index, and set drops
	 * incoming values. Without a drum, the mirror holds the value, and only index 0 is in range.
	 */
	private static final class WasteDrumMenuData implements ContainerData {

		private final TileEntityWasteDrum drum;
		private final int[] mirror = new int[1];

		private WasteDrumMenuData(TileEntityWasteDrum drum) {
			this.drum = drum;
		}

		@Override
		public int getCount() {
			return mirror.length;
		}

		@Override
		public int get(int index) {
			if (drum != null) {
				return drum.getWater();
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
