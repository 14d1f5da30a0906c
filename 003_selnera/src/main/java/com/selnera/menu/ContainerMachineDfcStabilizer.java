/*
 * Builds the container menu for the DFC stabilizer: one machine slot for the lens, the player
 * inventory, and five synced integers covering energy, watts, lens damage and the on state. Like
 * the other machine menus, it looks up the block entity by the position in the buffer when built
 * from one. It also accepts one value message, BUTTON_SET_WATTS, which writes a player-chosen
 * wattage into the stabilizer. Shift-clicking moves items between the single machine slot and the
 * player inventory.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.TileEntityDfcStabilizer;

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

public class ContainerMachineDfcStabilizer extends MachineMenuBase {

	public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineDfcStabilizer>> TYPE = ModMenus.register(
			"dfc_stabilizer", ContainerMachineDfcStabilizer::new);
	/**
	 * Value id recognized by handleValue; the value sent with it becomes the stabilizer's watts.
	 */
	public static final int BUTTON_SET_WATTS = 0;
	/**
	 * Sizes the fallback handler and marks where player inventory indices begin in quickMoveStack.
	 */
	private static final int MACHINE_SLOT_COUNT = 1;

	private final TileEntityDfcStabilizer stabilizer;
	private final StabilizerMenuData menuData;

	public ContainerMachineDfcStabilizer(int stateId, Inventory inventory, TileEntityDfcStabilizer stabilizer, ContainerLevelAccess access) {
		super(TYPE.get(), stateId, inventory, access);
		this.stabilizer = stabilizer;
		this.menuData = new StabilizerMenuData(stabilizer);
		bindContainerData(menuData);
		// Calls stabilizer.getInventory() directly, so a null stabilizer is not allowed on this
		// path.
		addMachineSlot(new SlotItemHandler(stabilizer.getInventory(), 0, 47, 26));
		addPlayerInventory(inventory, 8, 88);
	}

	private ContainerMachineDfcStabilizer(int stateId, Inventory inventory, RegistryFriendlyByteBuf buf) {
		this(stateId, inventory, readContext(inventory, buf));
	}

	private ContainerMachineDfcStabilizer(int stateId, Inventory inventory, ClientContext context) {
		super(TYPE.get(), stateId, inventory, context.access());
		this.stabilizer = context.stabilizer();
		this.menuData = new StabilizerMenuData(stabilizer);
		bindContainerData(menuData);
		// Keeps slot 0 present even without a block entity, so slot indices stay the same as in
		// the public constructor.
		IItemHandler handler = stabilizer != null ? stabilizer.getInventory() : new ItemStackHandler(MACHINE_SLOT_COUNT);
		addMachineSlot(new SlotItemHandler(handler, 0, 47, 26));
		addPlayerInventory(inventory, 8, 88);
	}

	private static ClientContext readContext(Inventory inventory, RegistryFriendlyByteBuf buf) {
		BlockPos pos = buf.readBlockPos();
		TileEntityDfcStabilizer stabilizer = inventory.player.level() != null
				&& inventory.player.level().getBlockEntity(pos) instanceof TileEntityDfcStabilizer be ? be : null;
		return new ClientContext(stabilizer, ContainerLevelAccess.create(inventory.player.level(), pos));
	}

	private record ClientContext(TileEntityDfcStabilizer stabilizer, ContainerLevelAccess access) {}

	public TileEntityDfcStabilizer getStabilizer() {
		return stabilizer;
	}

	public int getData(int index) {
		return menuData.get(index);
	}

	@Override
	protected boolean handleButton(Player player, int id) {
		return false;
	}

	@Override
	protected boolean handleValue(Player player, int id, int value) {
		// A menu whose lookup found no stabilizer, a player for whom stillValid fails, or a
		// spectator cannot change the setting.
		if (stabilizer == null || !stillValid(player) || player.isSpectator()) {
			return false;
		}
		if (id == BUTTON_SET_WATTS) {
			// handleValue applies no range check of its own before passing the value on.
			stabilizer.setWatts(value);
			return true;
		}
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
		// Slot 0 empties into the player inventory, searched from its end; any player slot tries
		// to fill slot 0.
		if (index == 0) {
			if (!moveItemStackTo(stack, MACHINE_SLOT_COUNT, slots.size(), true)) {
				return ItemStack.EMPTY;
			}
		} else if (!moveItemStackTo(stack, 0, MACHINE_SLOT_COUNT, true)) {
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

	private static final class StabilizerMenuData implements ContainerData {

		private final TileEntityDfcStabilizer stabilizer;
		private final int[] mirror = new int[5];

		private StabilizerMenuData(TileEntityDfcStabilizer stabilizer) {
			this.stabilizer = stabilizer;
		}

		@Override
		public int getCount() {
			return mirror.length;
		}

		@Override
		public int get(int index) {
			if (stabilizer != null) {
				return switch (index) {
					case 0 -> stabilizer.getFeEnergyStorage().getEnergyStored();
					case 1 -> stabilizer.getFeEnergyStorage().getMaxEnergyStored();
					case 2 -> stabilizer.getWatts();
					// Lens damage of the item currently in slot 0, clamped to Integer.MAX_VALUE
					// before the cast.
					case 3 -> (int) Math.min(TileEntityDfcStabilizer.getLensDamage(stabilizer.getInventory().getStackInSlot(0)), Integer.MAX_VALUE);
					// The boolean isOn field travels as 1 for on and 0 for off.
					case 4 -> stabilizer.isOn ? 1 : 0;
					default -> 0;
				};
			}
			return mirror[index];
		}

		@Override
		public void set(int index, int value) {
			// Values are kept only without a stabilizer; with one, get reads live values.
			if (stabilizer == null) {
				mirror[index] = value;
			}
		}
	}
}
