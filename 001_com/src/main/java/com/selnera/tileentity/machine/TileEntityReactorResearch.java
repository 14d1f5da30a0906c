package com.selnera.tileentity.machine;

import com.selnera.inventory.RecipesCommon.ComparableStack;
import com.selnera.tileentity.TileEntityLoadedBase;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;

/** The research reactor: each fuel plate burns down into a waste plate. */
public class TileEntityReactorResearch extends TileEntityLoadedBase {

	/** Fuel plates and the waste plate each turns into; the mod has no plate items yet, so none. */
	private static final Map<ComparableStack, ItemStack> FUELS = new LinkedHashMap<ComparableStack, ItemStack>();

	/** Each fuel and what one of it turns into once spent. */
	public static Map<ComparableStack, ItemStack> getFuelRecipes() {
		return new LinkedHashMap<ComparableStack, ItemStack>(FUELS);
	}
}
