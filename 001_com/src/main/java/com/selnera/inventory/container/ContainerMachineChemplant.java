/*
 * Places the plant's slots row by row and adds the player's inventory last, so ContainerBase finds
 * thirteen machine slots before the final 36.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.SlotTakeOnly;
import com.selnera.tileentity.machine.TileEntityMachineChemplant;

import net.minecraft.entity.player.InventoryPlayer;

/**
 * The chemical plant: battery, three circuits and the template, then four feed and four product
 * slots under the tanks.
 */
public class ContainerMachineChemplant extends ContainerBase {

	public ContainerMachineChemplant(InventoryPlayer inventory, TileEntityMachineChemplant plant) {
		super(plant);
		func_75146_a(new MachineSlot(plant, TileEntityMachineChemplant.BATTERY, 80, 84));
		for(int i = 1; i <= 3; i++) func_75146_a(new MachineSlot(plant, i, 80 + i * 18, 30));
		func_75146_a(new MachineSlot(plant, TileEntityMachineChemplant.TEMPLATE, 120, 62));
		// Feeds run rightward from IN_FIRST, 18 pixels apart, at x 8 to 62; the products on the
		// same row start at OUT_FIRST, at x 170 to 224.
		for(int i = 0; i < 4; i++) func_75146_a(new MachineSlot(plant, TileEntityMachineChemplant.IN_FIRST + i, 8 + i * 18, 110));
		for(int i = 0; i < 4; i++) func_75146_a(new SlotTakeOnly(plant, TileEntityMachineChemplant.OUT_FIRST + i, 170 + i * 18, 110));
		addPlayerInventory(inventory, 44, 158);
	}
}
