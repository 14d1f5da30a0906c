/*
 * Adds the slots in a fixed order: the six furnace slots first and the player's inventory last.
 * The order matters because ContainerBase treats all but the last 36 slots as machine slots when
 * shift-clicking.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.SlotTakeOnly;
import com.selnera.tileentity.machine.TileEntityMachineBlastFurnace;

import net.minecraft.entity.player.InventoryPlayer;

/** The blast furnace: fuel, reductant, flux and ore in; steel and slag out. */
public class ContainerBlastFurnace extends ContainerBase {

	public ContainerBlastFurnace(InventoryPlayer inventory, TileEntityMachineBlastFurnace furnace) {
		super(furnace);
		func_75146_a(new MachineSlot(furnace, TileEntityMachineBlastFurnace.FUEL, 8, 91));
		func_75146_a(new MachineSlot(furnace, TileEntityMachineBlastFurnace.REDUCTANT, 80, 45));
		func_75146_a(new MachineSlot(furnace, TileEntityMachineBlastFurnace.FLUX, 134, 27));
		func_75146_a(new MachineSlot(furnace, TileEntityMachineBlastFurnace.ORE, 44, 45));
		// Shift-clicking never fills these two slots, because SlotTakeOnly refuses every stack.
		func_75146_a(new SlotTakeOnly(furnace, TileEntityMachineBlastFurnace.STEEL, 134, 81));
		func_75146_a(new SlotTakeOnly(furnace, TileEntityMachineBlastFurnace.SLAG, 152, 81));
		addPlayerInventory(inventory, 8, 140);
	}
}
