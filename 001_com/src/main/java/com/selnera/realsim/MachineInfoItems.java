package com.selnera.realsim;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;

/** Machine information for a machine's item: the lines its tile entity gives while not placed. */
public final class MachineInfoItems {
	private MachineInfoItems() { }

	/** Adds nothing for items that place no block with a tile entity. */
	public static void append(ItemStack stack, List<String> lines) {
		Block block = stack == null ? null : Block.func_149634_a(stack.func_77973_b());
		if(block == null || !block.hasTileEntity(stack.func_77960_j())) return;
		TileEntity tile = block.createTileEntity(null, stack.func_77960_j());
		if(tile != null) lines.addAll(MachineInfo.describe(tile, false));
	}
}
