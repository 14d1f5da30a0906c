package com.selnera.handler.nei;

import com.selnera.inventory.recipes.loader.PetroleumRecipeLoader;
import com.selnera.realsim.ProcessRecipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

/** Shows the products of a physical process bill as the recipe viewer's output stacks. */
public final class AtmosphericTowerHandler {
	private AtmosphericTowerHandler() { }

	/** One display stack per collected product, in bill order; vented and empty products are left out. */
	public static ItemStack[] products(ProcessRecipe bill) {
		List<ItemStack> products = new ArrayList<ItemStack>();
		for(int i = 0; i < bill.outputs.length; i++) {
			ItemStack stack = PetroleumRecipeLoader.productDisplay(bill, i);
			if(stack != null) products.add(stack);
		}
		return products.toArray(new ItemStack[0]);
	}
}
