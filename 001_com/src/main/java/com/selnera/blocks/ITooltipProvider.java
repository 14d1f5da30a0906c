package com.selnera.blocks;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;

/** A block that adds lines to the tooltip of its item. */
public interface ITooltipProvider {

	public void addInformation(ItemStack stack, EntityPlayer player, List lines, boolean advanced);

	/** The item of such a block, which hands its tooltip to the block. */
	public static class Item extends ItemBlock {

		public Item(Block block) {
			super(block);
		}

		@Override
		public void func_77624_a(ItemStack stack, EntityPlayer player, List lines, boolean advanced) {
			((ITooltipProvider) field_150939_a).addInformation(stack, player, lines, advanced);
		}
	}
}
