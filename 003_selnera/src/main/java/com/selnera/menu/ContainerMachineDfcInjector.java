/*
 * Builds the container menu for the DFC injector block entity: four machine slots over its item
 * handler, then the player inventory, plus four synced integers describing two fuel tanks. The
 * public constructor takes a live block entity. The buffer constructor reads a block position and
 * looks the block entity up in the player's level; when none is found, it builds the same slot
 * layout over an empty local handler. InjectorMenuData reads tank amounts and capacities from the
 * block entity when it has one, and otherwise keeps the values it is sent.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.TileEntityDfcInjector;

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

public class ContainerMachineDfcInjector extends MachineMenuBase {

	public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineDfcInjector>> TYPE = ModMenus.register(
			"dfc_injector", ContainerMachineDfcInjector::new);
	/**
	 * Machine slots take list indices 0 to 3, ahead of the player inventory. quickMoveStack uses
	 * this as its boundary, and the fallback handler is sized by it.
	 */
	private static final int MACHINE_SLOT_COUNT = 4;

	private final TileEntityDfcInjector injector;
	private final InjectorMenuData menuData;

	/**
	 * Calls injector.getInventory() directly, so the injector must not be null here.
	 */
	public ContainerMachineDfcInjector(int stateId, Inventory inventory, TileEntityDfcInjector injector, ContainerLevelAccess access) {
		super(TYPE.get(), stateId, inventory, access);
		this.injector = injector;
		this.menuData = new InjectorMenuData(injector);
		bindContainerData(menuData);
		addMachineSlot(new SlotItemHandler(injector.getInventory(), 0, 15, 16));
		// Slots 1 and 3 are OutputSlots that reject placement, so only slots 0 and 2 accept items
		// put in by the player.
		addMachineSlot(new OutputSlot(injector.getInventory(), 1, 15, 52));
		addMachineSlot(new SlotItemHandler(injector.getInventory(), 2, 146, 17));
		addMachineSlot(new OutputSlot(injector.getInventory(), 3, 146, 53));
		addPlayerInventory(inventory, 8, 84);
	}

	private ContainerMachineDfcInjector(int stateId, Inventory inventory, RegistryFriendlyByteBuf buf) {
		this(stateId, inventory, readContext(inventory, buf));
	}

	private ContainerMachineDfcInjector(int stateId, Inventory inventory, ClientContext context) {
		super(TYPE.get(), stateId, inventory, context.access());
		this.injector = context.injector();
		this.menuData = new InjectorMenuData(injector);
		bindContainerData(menuData);
		// Both constructors must add the same slots with the same indices and positions in the
		// same order, so that slot numbering agrees however the menu was built.
		IItemHandler handler = injector != null ? injector.getInventory() : new ItemStackHandler(MACHINE_SLOT_COUNT);
		addMachineSlot(new SlotItemHandler(handler, 0, 15, 16));
		addMachineSlot(new OutputSlot(handler, 1, 15, 52));
		addMachineSlot(new SlotItemHandler(handler, 2, 146, 17));
		addMachineSlot(new OutputSlot(handler, 3, 146, 53));
		addPlayerInventory(inventory, 8, 84);
	}

	/**
	 * The injector is null when the level is null or when the block entity at the read position is
	 * not a TileEntityDfcInjector.
	 */
	private static ClientContext readContext(Inventory inventory, RegistryFriendlyByteBuf buf) {
		BlockPos pos = buf.readBlockPos();
		TileEntityDfcInjector injector = inventory.player.level() != null
				&& inventory.player.level().getBlockEntity(pos) instanceof TileEntityDfcInjector be ? be : null;
		return new ClientContext(injector, ContainerLevelAccess.create(inventory.player.level(), pos));
	}

	private record ClientContext(TileEntityDfcInjector injector, ContainerLevelAccess access) {}

	public TileEntityDfcInjector getInjector() {
		return injector;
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
		if (!slot.hasItem()) {
			return ItemStack.EMPTY;
		}
		ItemStack stack = slot.getItem();
		ItemStack original = stack.copy();
		// Only machine slots move out: their stack goes into the player inventory range, searched
		// from its end. A shift-click on a player slot returns EMPTY and moves nothing.
		if (index < MACHINE_SLOT_COUNT) {
			if (!moveItemStackTo(stack, MACHINE_SLOT_COUNT, slots.size(), true)) {
				return ItemStack.EMPTY;
			}
		} else {
			return ItemStack.EMPTY;
		}
		if (stack.isEmpty()) {
			slot.set(ItemStack.EMPTY);
		} else {
			slot.setChanged();
		}
		// Example: 16 items in slot 1 with room for 10 leaves 6, so the slot is marked changed and
		// the 16-item copy is returned. An unchanged count returns EMPTY instead.
		if (stack.getCount() == original.getCount()) {
			return ItemStack.EMPTY;
		}
		slot.onQuickCraft(stack, original);
		return original;
	}

	private static final class OutputSlot extends SlotItemHandler {

		private OutputSlot(IItemHandler handler, int index, int x, int y) {
			super(handler, index, x, y);
		}

		@Override
		public boolean mayPlace(ItemStack stack) {
			return false;
		}
	}

	private static final class InjectorMenuData implements ContainerData {

		private final TileEntityDfcInjector injector;
		/**
		 * Holds the four values only while injector is null; its length also sets getCount.
		 */
		private final int[] mirror = new int[4];

		private InjectorMenuData(TileEntityDfcInjector injector) {
			this.injector = injector;
		}

		@Override
		public int getCount() {
			return mirror.length;
		}

		@Override
		public int get(int index) {
			if (injector != null) {
				// Indices 0 and 1 are the amount and capacity of fuel tank 0, and 2 and 3 are the
				// same for tank 1.
				return switch (index) {
					case 0 -> injector.getFuelTank(0).getFluidAmount();
					case 1 -> injector.getFuelTank(0).getCapacity();
					case 2 -> injector.getFuelTank(1).getFluidAmount();
					case 3 -> injector.getFuelTank(1).getCapacity();
					default -> 0;
				};
			}
			return mirror[index];
		}

		@Override
		public void set(int index, int value) {
			// Values are kept only when there is no injector; with one, get reads live tank
			// values, so writes are dropped.
			if (injector == null) {
				mirror[index] = value;
			}
		}
	}
}
