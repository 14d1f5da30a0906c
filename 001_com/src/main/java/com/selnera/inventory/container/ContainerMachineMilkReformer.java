package com.selnera.inventory.container;

import com.selnera.tileentity.machine.TileEntityMachineMilkReformer;

import net.minecraft.entity.player.InventoryPlayer;

/** The milk reformer's screen holds only the player's inventory below its tanks. */
public class ContainerMachineMilkReformer extends ContainerBase {

	public ContainerMachineMilkReformer(InventoryPlayer inventory, TileEntityMachineMilkReformer reformer) {
		super(reformer::func_70300_a);
		addPlayerInventory(inventory, 8, 156);
	}
}
