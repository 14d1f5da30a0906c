/*
 * Builds the container menu for the DFC receiver: no machine slots, only the player inventory,
 * plus four synced integers read from the receiver. The public constructor takes a live block
 * entity. The buffer constructor looks it up at the position read from the buffer and allows it to
 * be null. ReceiverMenuData reports live receiver values when it has a receiver, and otherwise
 * returns what was stored through set.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.TileEntityDfcReceiver;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;

public class ContainerMachineDfcReceiver extends MachineMenuBase {

	public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineDfcReceiver>> TYPE = ModMenus.register(
			"dfc_receiver", ContainerMachineDfcReceiver::new);

	private final TileEntityDfcReceiver receiver;
	private final ReceiverMenuData menuData;

	public ContainerMachineDfcReceiver(int stateId, Inventory inventory, TileEntityDfcReceiver receiver, ContainerLevelAccess access) {
		super(TYPE.get(), stateId, inventory, access);
		this.receiver = receiver;
		this.menuData = new ReceiverMenuData(receiver);
		bindContainerData(menuData);
		// No machine slots are added, so every slot in this menu belongs to the player inventory.
		addPlayerInventory(inventory, 8, 84);
	}

	private ContainerMachineDfcReceiver(int stateId, Inventory inventory, RegistryFriendlyByteBuf buf) {
		this(stateId, inventory, readContext(inventory, buf));
	}

	private ContainerMachineDfcReceiver(int stateId, Inventory inventory, ClientContext context) {
		super(TYPE.get(), stateId, inventory, context.access());
		this.receiver = context.receiver();
		this.menuData = new ReceiverMenuData(receiver);
		bindContainerData(menuData);
		addPlayerInventory(inventory, 8, 84);
	}

	/**
	 * The receiver is null when the level is null or the block entity at the read position is not
	 * a TileEntityDfcReceiver.
	 */
	private static ClientContext readContext(Inventory inventory, RegistryFriendlyByteBuf buf) {
		BlockPos pos = buf.readBlockPos();
		TileEntityDfcReceiver receiver = inventory.player.level() != null
				&& inventory.player.level().getBlockEntity(pos) instanceof TileEntityDfcReceiver be ? be : null;
		return new ClientContext(receiver, ContainerLevelAccess.create(inventory.player.level(), pos));
	}

	private record ClientContext(TileEntityDfcReceiver receiver, ContainerLevelAccess access) {}

	public TileEntityDfcReceiver getReceiver() {
		return receiver;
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
		// With no machine slots there is nowhere to move a stack, so a shift-click always returns
		// EMPTY.
		return ItemStack.EMPTY;
	}

	private static final class ReceiverMenuData implements ContainerData {

		private final TileEntityDfcReceiver receiver;
		private final int[] mirror = new int[4];

		private ReceiverMenuData(TileEntityDfcReceiver receiver) {
			this.receiver = receiver;
		}

		@Override
		public int getCount() {
			return mirror.length;
		}

		@Override
		public int get(int index) {
			if (receiver != null) {
				return switch (index) {
					// Clamps the joule count to Integer.MAX_VALUE before the cast, so a larger
					// count such as 3,000,000,000 reads as 2,147,483,647.
					case 0 -> (int) Math.min(receiver.getJoules(), Integer.MAX_VALUE);
					// Indices 1 and 2 are the tank amount and capacity; index 3 is the stored FE
					// energy.
					case 1 -> receiver.getTank().getFluidAmount();
					case 2 -> receiver.getTank().getCapacity();
					case 3 -> receiver.getFeEnergyStorage().getEnergyStored();
					default -> 0;
				};
			}
			return mirror[index];
		}

		@Override
		public void set(int index, int value) {
			// Values are kept only without a receiver; with one, get always reads live values.
			if (receiver == null) {
				mirror[index] = value;
			}
		}
	}
}
