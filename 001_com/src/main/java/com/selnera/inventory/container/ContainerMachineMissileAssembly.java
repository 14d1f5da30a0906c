package com.selnera.inventory.container;

import com.selnera.inventory.SlotTakeOnly;
import com.selnera.tileentity.machine.TileEntityMachineMissileAssembly;

import net.minecraft.entity.player.InventoryPlayer;

/** The missile assembly: targeting circuit, warhead and airframe in, the finished missile out. */
public class ContainerMachineMissileAssembly extends ContainerBase {

	public ContainerMachineMissileAssembly(InventoryPlayer inventory, TileEntityMachineMissileAssembly assembly) {
		super(assembly);
		for(int i = 0; i < 3; i++) func_75146_a(new MachineSlot(assembly, i, 8 + i * 18, 36));
		func_75146_a(new SlotTakeOnly(assembly, 5, 152, 36));
		addPlayerInventory(inventory, 8, 140);
	}
}
