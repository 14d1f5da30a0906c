/*
 * Lays out the factory's slots lane by lane, starting from the tile's template index for each
 * lane. The player's inventory is added last so that ContainerBase counts every slot before it as
 * a machine slot.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.SlotTakeOnly;
import com.selnera.tileentity.machine.TileEntityMachineChemfac;

import net.minecraft.entity.player.InventoryPlayer;

/** The chemical factory: battery and circuits on the right, then each lane's template, feeds and products in its cell. */
public class ContainerChemfac extends ContainerBase {

	public ContainerChemfac(InventoryPlayer inventory, TileEntityMachineChemfac factory) {
		super(factory);
		func_75146_a(new MachineSlot(factory, TileEntityMachineChemfac.BATTERY, 294, 5));
		// Slots 1 to 4 form a two-by-two grid: slot 1 at 276, 174 and slot 2 at 294, 174, with 3
		// and 4 one row lower.
		for(int i = 1; i <= 4; i++) func_75146_a(new MachineSlot(factory, i, 276 + (i - 1) % 2 * 18, 174 + (i - 1) / 2 * 18));
		for(int lane = 0; lane < TileEntityMachineChemfac.LANES; lane++) {
			// Lanes sit in two columns 144 apart and rows 36 apart, so lane 3 lands at x 144, y
			// 36.
			int x = 144 * (lane % 2), y = 36 * (lane / 2), first = factory.getTemplateIndex(lane);
			func_75146_a(new MachineSlot(factory, first, x + 66, y + 28));
			for(int k = 0; k < 2; k++) func_75146_a(new MachineSlot(factory, first + 1 + k, x + 8 + k * 18, y + 14));
			for(int k = 0; k < 2; k++) func_75146_a(new SlotTakeOnly(factory, first + 3 + k, x + 88 + k * 18, y + 14));
		}
		addPlayerInventory(inventory, 62, 160);
	}
}
