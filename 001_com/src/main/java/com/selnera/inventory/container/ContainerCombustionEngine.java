package com.selnera.inventory.container;

import com.selnera.inventory.SlotTakeOnly;
import com.selnera.tileentity.machine.TileEntityMachineCombustionEngine;

import net.minecraft.entity.player.InventoryPlayer;

/** The combustion engine: a fuel container and where it goes when empty, and the piston set. */
public class ContainerCombustionEngine extends ContainerBase {

	public ContainerCombustionEngine(InventoryPlayer inventory, TileEntityMachineCombustionEngine engine) {
		super(engine);
		func_75146_a(new MachineSlot(engine, 0, 17, 17));
		func_75146_a(new SlotTakeOnly(engine, 1, 17, 53));
		func_75146_a(new MachineSlot(engine, TileEntityMachineCombustionEngine.PISTONS, 88, 71));
		addPlayerInventory(inventory, 8, 121);
	}
}
