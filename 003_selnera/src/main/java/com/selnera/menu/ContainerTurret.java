/*
 * Builds the turret's menu: nine ammo slots in a 3x3 grid and one battery slot, then the player
 * inventory, plus four turret readings shared through a ContainerData. The buffer constructor
 * looks up the turret at a position read from the buffer. If no turret is there, it uses a blank
 * ten-slot handler and a data object that reports only zeros. Button 0 switches the turret on or
 * off. Shift-clicks send batteries and other items to different slots.
 */
package com.selnera.menu;

import com.selnera.tileentity.turret.TileEntityTurretHbm;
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

public class ContainerTurret extends MachineMenuBase {

	public static final int AMMO_SLOTS = 9;
	/**
	 * Equal to AMMO_SLOTS, so the battery slot comes right after the ammo slots, at index 9.
	 */
	public static final int BATTERY_SLOT = AMMO_SLOTS;

	public static final DeferredHolder<MenuType<?>, MenuType<ContainerTurret>> TYPE =
			ModMenus.register("turret", ContainerTurret::new);

	private final TileEntityTurretHbm turret;
	private final ContainerData data;

	public ContainerTurret(int stateId, Inventory inventory, TileEntityTurretHbm turret, ContainerLevelAccess access) {
		super(TYPE.get(), stateId, inventory, access);
		this.turret = turret;
		this.data = new TurretData(turret);
		addTurretSlots(turret.getInventory());
		bindContainerData(data);
		addPlayerInventory(inventory, 8, 104);
	}

	private ContainerTurret(int stateId, Inventory inventory, RegistryFriendlyByteBuf buf) {
		this(stateId, inventory, readContext(inventory, buf));
	}

	private ContainerTurret(int stateId, Inventory inventory, ClientContext context) {
		super(TYPE.get(), stateId, inventory, context.access());
		this.turret = context.turret();
		// The fallback needs AMMO_SLOTS + 1 slots so that the battery slot index exists in it.
		IItemHandler handler = turret != null ? turret.getInventory() : new ItemStackHandler(AMMO_SLOTS + 1);
		this.data = turret != null ? new TurretData(turret) : new EmptyTurretData();
		addTurretSlots(handler);
		bindContainerData(data);
		addPlayerInventory(inventory, 8, 104);
	}

	/**
	 * Ammo slot n sits at column n % 3 and row n / 3, 18 apart, so slot 5 lands at (44, 36). The
	 * battery slot is added last and takes index 9.
	 */
	private void addTurretSlots(IItemHandler handler) {
		for (int slot = 0; slot < AMMO_SLOTS; slot++) {
			int x = 8 + (slot % 3) * 18;
			int y = 18 + (slot / 3) * 18;
			addMachineSlot(new SlotItemHandler(handler, slot, x, y));
		}
		addMachineSlot(new SlotItemHandler(handler, BATTERY_SLOT, 152, 54));
	}

	/**
	 * If the level is missing, or the block entity is not a turret, the turret is null; the access
	 * is still built from the position.
	 */
	private static ClientContext readContext(Inventory inventory, RegistryFriendlyByteBuf buf) {
		BlockPos pos = buf.readBlockPos();
		TileEntityTurretHbm turret = inventory.player.level() != null
				&& inventory.player.level().getBlockEntity(pos) instanceof TileEntityTurretHbm be ? be : null;
		return new ClientContext(turret, ContainerLevelAccess.create(inventory.player.level(), pos));
	}

	private record ClientContext(TileEntityTurretHbm turret, ContainerLevelAccess access) {
	}

	public TileEntityTurretHbm getTurret() {
		return turret;
	}

	public int getData(int index) {
		return data.get(index);
	}

	@Override
	protected boolean handleButton(Player player, int id) {
		// The toggle happens only when a turret was found. Returning true marks the click as
		// handled.
		if (id == 0 && turret != null) {
			turret.setOn(!turret.isOn());
			return true;
		}
		return false;
	}

	/**
	 * A stack in a machine slot goes to the player slots, filling from the end. From a player
	 * slot, items the classifier counts as dischargeable batteries may only enter the battery
	 * slot, and all other items may only enter the ammo slots. Returns empty if nothing moved;
	 * otherwise returns the copy taken beforehand.
	 */
	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		if (slot == null || !slot.hasItem()) {
			return ItemStack.EMPTY;
		}

		ItemStack stack = slot.getItem();
		ItemStack moved = stack.copy();
		int machineSlots = machineSlotCount();
		if (index < machineSlots) {
			if (!moveItemStackTo(stack, machineSlots, slots.size(), true)) {
				return ItemStack.EMPTY;
			}
		} else if (BatteryItemClassifier.isDischargeableBattery(stack)) {
			if (!moveItemStackTo(stack, BATTERY_SLOT, BATTERY_SLOT + 1, false)) {
				return ItemStack.EMPTY;
			}
		} else if (!moveItemStackTo(stack, 0, AMMO_SLOTS, false)) {
			return ItemStack.EMPTY;
		}

		if (stack.isEmpty()) {
			slot.set(ItemStack.EMPTY);
		} else {
			slot.setChanged();
		}
		return moved;
	}

	/**
	 * Index 0 is stored power and index 1 is the spec's maximum. Both are capped at
	 * Integer.MAX_VALUE before the int cast so large values cannot wrap. Index 2 is 1 when the
	 * turret is on, index 3 is shots fired, and any other index gives 0. set discards values, so
	 * reads always come from the turret itself.
	 */
	private static final class TurretData implements ContainerData {

		private final TileEntityTurretHbm turret;

		private TurretData(TileEntityTurretHbm turret) {
			this.turret = turret;
		}

		@Override
		public int get(int index) {
			return switch (index) {
				case 0 -> (int) Math.min(Integer.MAX_VALUE, turret.power());
				case 1 -> (int) Math.min(Integer.MAX_VALUE, turret.getSpec().maxPower());
				case 2 -> turret.isOn() ? 1 : 0;
				case 3 -> turret.shotsFired();
				default -> 0;
			};
		}

		@Override
		public void set(int index, int value) {
		}

		@Override
		public int getCount() {
			return 4;
		}
	}

	/**
	 * Used when no turret was found. It reports the same count of four values, all zero, so every
	 * index the screen reads stays in range.
	 */
	private static final class EmptyTurretData implements ContainerData {

		@Override
		public int get(int index) {
			return 0;
		}

		@Override
		public void set(int index, int value) {
		}

		@Override
		public int getCount() {
			return 4;
		}
	}
}
