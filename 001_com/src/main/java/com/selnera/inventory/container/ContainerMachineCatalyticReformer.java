/*
 * Adds the reformer's slots in screen order and ends with the player's inventory, so ContainerBase
 * sees the first eleven slots as the machine's.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.SlotTakeOnly;
import com.selnera.tileentity.machine.oil.TileEntityMachineCatalyticReformer;

import net.minecraft.entity.player.InventoryPlayer;

/** The catalytic reformer: battery, a container pair under each tank, the feed icon and the catalyst. */
public class ContainerMachineCatalyticReformer extends ContainerBase {

	public ContainerMachineCatalyticReformer(InventoryPlayer inventory, TileEntityMachineCatalyticReformer reformer) {
		super(reformer);
		func_75146_a(new MachineSlot(reformer, TileEntityMachineCatalyticReformer.BATTERY, 17, 90));
		int[] xs = { 35, 107, 125, 143 };
		for(int i = 0; i < 4; i++) {
			// Each tank's pair uses two consecutive indices, with input above output: i 0 gives
			// slots 1 and 2 at x 35, and i 3 gives slots 7 and 8 at x 143.
			func_75146_a(new MachineSlot(reformer, 1 + 2 * i, xs[i], 90));
			func_75146_a(new SlotTakeOnly(reformer, 2 + 2 * i, xs[i], 108));
		}
		func_75146_a(new MachineSlot(reformer, TileEntityMachineCatalyticReformer.IDENTIFIER, 35, 126));
		func_75146_a(new MachineSlot(reformer, TileEntityMachineCatalyticReformer.CATALYST, 71, 36));
		addPlayerInventory(inventory, 8, 156);
	}
}
