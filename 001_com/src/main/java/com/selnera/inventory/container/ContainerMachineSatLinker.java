package com.selnera.inventory.container;

import com.selnera.items.ISatChip;
import com.selnera.items.ModItems;
import com.selnera.tileentity.machine.TileEntityMachineSatLinker;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/** The satellite linker: source and target chip (or probe and interface), and a chip to give a new frequency. */
public class ContainerMachineSatLinker extends ContainerBase {

	public ContainerMachineSatLinker(InventoryPlayer inventory, TileEntityMachineSatLinker linker) {
		super(linker);
		int[] xs = { 44, 80, 134 };
		for(int i = 0; i < 3; i++) {
			int index = i;
			// only the source may be a deep space probe, which links to an interface
			func_75146_a(new Slot(linker, index, xs[index], 35) {
				@Override public boolean func_75214_a(ItemStack stack) {
					return stack.func_77973_b() instanceof ISatChip || index == 0 && stack.func_77973_b() == ModItems.sat_deep_space_probe;
				}
			});
		}
		addPlayerInventory(inventory, 8, 84);
	}
}
