package com.selnera.tileentity.machine;

import com.selnera.inventory.RecipesCommon.ComparableStack;
import com.selnera.items.ModItems;
import com.selnera.tileentity.TileEntityLoadedBase;

import java.util.LinkedHashMap;
import java.util.Map;

/** The nuclear furnace: each nuclear fuel item buys a number of smelting operations. */
public class TileEntityNukeFurnace extends TileEntityLoadedBase {

	/** Operations per fuel item, in the order they are listed. */
	public static Map<ComparableStack, Integer> getFuelDefinitions() {
		Map<ComparableStack, Integer> fuels = new LinkedHashMap<ComparableStack, Integer>();
		fuels.put(new ComparableStack(ModItems.ingot_uranium), 200);
		fuels.put(new ComparableStack(ModItems.ingot_u233), 400);
		fuels.put(new ComparableStack(ModItems.ingot_schrabium), 2000);
		return fuels;
	}
}
