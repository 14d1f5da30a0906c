/*
 * Lays out the satellite dock's slots in container order: fifteen take-only cargo slots, then the
 * chip slot that accepts only ISatChip items, then the player's inventory.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.SlotTakeOnly;
import com.selnera.items.ISatChip;
import com.selnera.tileentity.machine.TileEntityMachineSatDock;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/** The satellite dock: fifteen cargo slots to take from, and the chip naming the miner. */
public class ContainerSatDock extends ContainerBase {

	public ContainerSatDock(InventoryPlayer inventory, TileEntityMachineSatDock dock) {
		super(dock);
		// The cargo grid fills row by row, so row 1, column 2 is dock index 7, drawn at x 98, y
		// 35.
		for(int row = 0; row < 3; row++) for(int col = 0; col < 5; col++)
			func_75146_a(new SlotTakeOnly(dock, col + row * 5, 62 + col * 18, 17 + row * 18));
		func_75146_a(new Slot(dock, 15, 26, 35) {
			@Override public boolean func_75214_a(ItemStack stack) { return stack.func_77973_b() instanceof ISatChip; }
		});
		addPlayerInventory(inventory, 8, 84);
	}
}
