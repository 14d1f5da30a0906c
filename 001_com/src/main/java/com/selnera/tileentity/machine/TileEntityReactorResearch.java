package com.selnera.tileentity.machine;

import com.selnera.inventory.RecipesCommon.ComparableStack;
import com.selnera.items.ModItems;
import com.selnera.tileentity.TileEntityLoadedBase;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** The research reactor: each fuel plate burns down into a waste plate. */
public class TileEntityReactorResearch extends TileEntityLoadedBase {

	/** Each fuel and what one of it turns into once spent. */
	public static Map<ComparableStack, ItemStack> getFuelRecipes() {
		Map<ComparableStack, ItemStack> fuels = new LinkedHashMap<ComparableStack, ItemStack>();
		for(Map.Entry<Item, Item> plate : ModItems.research_plates.entrySet()) fuels.put(new ComparableStack(plate.getKey()), new ItemStack(plate.getValue()));
		return fuels;
	}
}
