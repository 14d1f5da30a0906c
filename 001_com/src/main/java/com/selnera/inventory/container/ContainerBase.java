package com.selnera.inventory.container;

import java.util.function.Predicate;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/**
 * A machine's container: the machine's slots first, then the player's inventory. A shift-click
 * moves a machine stack into the player's inventory, and a player stack into the machine slots
 * that take it, within each slot's limit.
 */
public abstract class ContainerBase extends Container {

	private final Predicate<EntityPlayer> usable;

	public ContainerBase(IInventory tile) {
		this(tile::func_70300_a);
	}

	/** For a machine without an inventory: usable while the test passes. */
	public ContainerBase(Predicate<EntityPlayer> usable) {
		this.usable = usable;
	}

	/** The three rows of the player's inventory with their top left at x, y, and the hotbar 58 below. */
	protected void addPlayerInventory(InventoryPlayer inventory, int x, int y) {
		for(int row = 0; row < 3; row++) for(int col = 0; col < 9; col++)
			func_75146_a(new Slot(inventory, col + row * 9 + 9, x + col * 18, y + row * 18));
		for(int col = 0; col < 9; col++) func_75146_a(new Slot(inventory, col, x + col * 18, y + 58));
	}

	@Override
	public boolean func_75145_c(EntityPlayer player) {
		return usable.test(player);
	}

	@Override
	public ItemStack func_82846_b(EntityPlayer player, int index) {
		Slot slot = func_75139_a(index);
		if(slot == null || !slot.func_75216_d()) return null;
		ItemStack stack = slot.func_75211_c(), before = stack.func_77946_l();
		int machineSlots = field_75151_b.size() - 36;
		if(index < machineSlots) {
			if(!func_75135_a(stack, machineSlots, field_75151_b.size(), true)) return null;
		} else if(!moveIntoMachine(stack, machineSlots)) {
			return null;
		}
		if(stack.field_77994_a == 0) slot.func_75215_d(null);
		else slot.func_75218_e();
		slot.func_82870_a(player, stack);
		return before;
	}

	private boolean moveIntoMachine(ItemStack stack, int machineSlots) {
		int count = stack.field_77994_a;
		for(int i = 0; i < machineSlots && stack.field_77994_a > 0; i++) {
			Slot target = func_75139_a(i);
			if(!target.func_75214_a(stack)) continue;
			ItemStack held = target.func_75211_c();
			int limit = Math.min(target.func_75219_a(), stack.func_77976_d());
			if(held == null) {
				target.func_75215_d(stack.func_77979_a(Math.min(limit, stack.field_77994_a)));
			} else if(held.func_77969_a(stack) && ItemStack.func_77970_a(held, stack) && held.field_77994_a < limit) {
				int moved = Math.min(limit - held.field_77994_a, stack.field_77994_a);
				held.field_77994_a += moved;
				stack.field_77994_a -= moved;
				target.func_75218_e();
			}
		}
		return stack.field_77994_a != count;
	}

	/** A machine slot that takes what the machine accepts there. */
	protected static class MachineSlot extends Slot {

		public MachineSlot(IInventory inventory, int index, int x, int y) {
			super(inventory, index, x, y);
		}

		@Override
		public boolean func_75214_a(ItemStack stack) {
			return field_75224_c.func_94041_b(getSlotIndex(), stack);
		}
	}
}
