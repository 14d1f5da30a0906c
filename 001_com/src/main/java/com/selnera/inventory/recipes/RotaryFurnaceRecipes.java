/*
 * Holds rotary furnace jobs in a list, in the order they are added, and converts them to and from
 * JSON. Each job has solid ingredients, an output given as a material and amount, an optional
 * process fluid, a duration, steam per tick and total heat. The material is written by its first
 * name and read back through Mats.byName, which knows every name of a material, so the round trip
 * finds the same material.
 */
package com.selnera.inventory.recipes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;
import com.selnera.inventory.FluidStack;
import com.selnera.inventory.RecipesCommon.AStack;
import com.selnera.inventory.RecipesCommon.ComparableStack;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.Mats.MaterialStack;
import com.selnera.inventory.recipes.loader.SerializableRecipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;

/** Rotary furnace jobs: solid feeds, an optional process fluid, molten metal out, driven by steam. */
public class RotaryFurnaceRecipes extends SerializableRecipe {

	/**
	 * A list rather than a map, so two jobs with the same ingredients are both kept.
	 */
	public static final List<RotaryFurnaceRecipe> recipes = new ArrayList<RotaryFurnaceRecipe>();

	public static class RotaryFurnaceRecipe {

		public final AStack[] ingredients;
		public final MaterialStack output;
		/** Null for jobs without a process fluid. */
		public final FluidStack fluid;
		public final int duration;
		/** Steam used per tick. */
		public final int steam;
		/** Firebox heat for the whole job. */
		public final long thermalJoules;

		public RotaryFurnaceRecipe(MaterialStack output, FluidStack fluid, int duration, int steam, long thermalJoules, AStack... ingredients) {
			this.ingredients = ingredients;
			this.output = output;
			this.fluid = fluid;
			this.duration = duration;
			this.steam = steam;
			this.thermalJoules = thermalJoules;
		}
	}

	@Override public String getFileName() { return "hbmRotaryFurnace.json"; }

	/**
	 * The default steel job yields INGOT.q(2) = 18 material units and over its 400 ticks draws 20
	 * × 400 = 8000 steam in total.
	 */
	@Override public void registerDefaults() {
		// Iron ore reduced with coal and refined with blown oxygen gives steel.
		recipes.add(new RotaryFurnaceRecipe(new MaterialStack(Mats.MAT_STEEL, MaterialShapes.INGOT.q(2)), new FluidStack(Fluids.OXYGEN, 250), 400, 20, 4_000_000L,
				new ComparableStack(Item.func_150898_a(Blocks.field_150366_p), 2, 0), new ComparableStack(Items.field_151044_h)));
		// This job has no process fluid, so fluid is null and its JSON carries no "fluid" key; its
		// output is INGOT.q(1) = 9 units.
		recipes.add(new RotaryFurnaceRecipe(new MaterialStack(Mats.MAT_GOLD, MaterialShapes.INGOT.q(1)), null, 200, 10, 1_000_000L,
				new ComparableStack(Blocks.field_150352_o)));
	}

	@Override public void deleteRecipes() { recipes.clear(); }
	@Override public Object getRecipeObject() { return recipes; }

	@Override public void writeRecipe(Object object, JsonWriter writer) {
		RotaryFurnaceRecipe recipe = (RotaryFurnaceRecipe) object;
		JsonObject json = new JsonObject();
		json.add("ingredients", writeAStacks(recipe.ingredients));
		// names[0] is written, so a material made with several names, such as aluminium, is saved
		// under its first one.
		json.addProperty("material", recipe.output.material.names[0]);
		json.addProperty("amount", recipe.output.amount);
		// Left out when null; readRecipe restores null when the key is absent.
		if(recipe.fluid != null) json.add("fluid", writeFluidStack(recipe.fluid));
		json.addProperty("duration", recipe.duration);
		json.addProperty("steam", recipe.steam);
		json.addProperty("heat", recipe.thermalJoules);
		write(json, writer);
	}

	@Override public void readRecipe(JsonElement element) {
		JsonObject json = element.getAsJsonObject();
		// ingredients, material, amount, duration, steam and heat are required; a material name
		// that Mats does not know gives a stack whose material is null.
		recipes.add(new RotaryFurnaceRecipe(new MaterialStack(Mats.byName(json.get("material").getAsString()), json.get("amount").getAsInt()),
				json.has("fluid") ? readFluidStack(json.getAsJsonArray("fluid")) : null, json.get("duration").getAsInt(), json.get("steam").getAsInt(),
				json.get("heat").getAsLong(), readAStacks(json.getAsJsonArray("ingredients"))));
	}
}
