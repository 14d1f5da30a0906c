package com.selnera.inventory.container;

import com.selnera.inventory.SlotTakeOnly;
import com.selnera.tileentity.machine.TileEntityWoodchipper;

import net.minecraft.entity.player.InventoryPlayer;

/** The woodchipper: material in on the left of the progress bar, chips out on the right. */
public class ContainerWoodchipper extends ContainerBase {

	public ContainerWoodchipper(InventoryPlayer inventory, TileEntityWoodchipper chipper) {
		super(chipper);
		func_75146_a(new MachineSlot(chipper, TileEntityWoodchipper.INPUT, 44, 33));
		func_75146_a(new SlotTakeOnly(chipper, TileEntityWoodchipper.OUTPUT, 116, 33));
		addPlayerInventory(inventory, 8, 84);
	}
}
