package com.selnera.items.special;

import com.selnera.items.ModItems;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** Processed bedrock ore: the damage value names its grade and the ore type it holds. */
public class ItemBedrockOreNew extends Item {

	public ItemBedrockOreNew() {
		this.func_77627_a(true);
	}

	public static ItemStack make(BedrockOreGrade grade, BedrockOreType type) {
		return new ItemStack(ModItems.bedrock_ore, 1, grade.ordinal() * BedrockOreType.values().length + type.ordinal());
	}

	public enum BedrockOreType { IRON, COPPER, LEAD, TITANIUM, TUNGSTEN, URANIUM }

	public enum BedrockOreGrade { BASE }
}
