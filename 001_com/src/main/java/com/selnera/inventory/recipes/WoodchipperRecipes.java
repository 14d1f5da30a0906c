package com.selnera.inventory.recipes;

import com.google.gson.JsonElement;
import com.google.gson.stream.JsonWriter;
import com.selnera.inventory.RecipesCommon.ComparableStack;
import com.selnera.inventory.recipes.loader.SerializableRecipe;
import com.selnera.items.ModItems;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** What one input item becomes in the woodchipper. */
public class WoodchipperRecipes extends SerializableRecipe {

	private static final Map<ComparableStack, ItemStack> recipes = new LinkedHashMap<ComparableStack, ItemStack>();

	/** A copy of the result for one of the stack's items, or null if it cannot be chipped. */
	public static ItemStack getResult(ItemStack input) {
		if(input == null) return null;
		ItemStack result = recipes.get(new ComparableStack(input.func_77973_b(), 1, input.func_77960_j()));
		if(result == null) result = recipes.get(new ComparableStack(input.func_77973_b(), 1, 32767));
		return result == null ? null : result.func_77946_l();
	}

	/** Input stack to result, for the recipe viewer. */
	public static HashMap<Object, Object> getRecipes() {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		for(Map.Entry<ComparableStack, ItemStack> entry : recipes.entrySet()) map.put(entry.getKey().toStack(), entry.getValue().func_77946_l());
		return map;
	}

	@Override public String getFileName() { return "hbmWoodchipper.json"; }

	@Override public void registerDefaults() {
		// Logs of any kind are chipped into biomass.
		recipes.put(new ComparableStack(Item.func_150898_a(Blocks.field_150364_r), 1, 32767), new ItemStack(ModItems.biomass_compressed, 2));
	}

	@Override public void deleteRecipes() { recipes.clear(); }
	@Override public Object getRecipeObject() { return recipes; }

	@Override public void writeRecipe(Object recipe, JsonWriter writer) { writeItemEntry(recipe, writer); }
	@Override public void readRecipe(JsonElement element) { readItemEntry(element, recipes); }
}
