package com.selnera.inventory.recipes;

import com.google.gson.JsonElement;
import com.google.gson.stream.JsonWriter;
import com.selnera.inventory.RecipesCommon.ComparableStack;
import com.selnera.inventory.recipes.loader.SerializableRecipe;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemPWRFuel;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;

/** Hot spent fuel and what it becomes once cooled in the spent fuel pool drum. */
public class FuelPoolRecipes extends SerializableRecipe {

	public static final Map<ComparableStack, ItemStack> recipes = new LinkedHashMap<ComparableStack, ItemStack>();

	@Override public String getFileName() { return "hbmFuelPool.json"; }

	@Override public void registerDefaults() {
		// Each kind of hot PWR fuel cools into the depleted fuel of the same kind.
		for(ItemPWRFuel.EnumPWRFuel fuel : ItemPWRFuel.EnumPWRFuel.values())
			recipes.put(new ComparableStack(ModItems.pwr_fuel_hot, 1, fuel.ordinal()), new ItemStack(ModItems.pwr_fuel_depleted, 1, fuel.ordinal()));
	}

	@Override public void deleteRecipes() { recipes.clear(); }
	@Override public Object getRecipeObject() { return recipes; }

	@Override public void writeRecipe(Object recipe, JsonWriter writer) { writeItemEntry(recipe, writer); }
	@Override public void readRecipe(JsonElement element) { readItemEntry(element, recipes); }
}
