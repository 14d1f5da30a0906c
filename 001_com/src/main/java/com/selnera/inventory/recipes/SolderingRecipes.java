/*
 * Holds soldering station jobs in a list and converts them to and from JSON. A job names its
 * output, duration, energy per tick, an optional fluid and three groups of ingredient stacks:
 * toppings, board and solder. writeRecipe and readRecipe use the same keys, with "fluid" present
 * only when the job has one, so a written file reads back into equal jobs.
 */
package com.selnera.inventory.recipes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;
import com.selnera.inventory.FluidStack;
import com.selnera.inventory.RecipesCommon.AStack;
import com.selnera.inventory.RecipesCommon.ComparableStack;
import com.selnera.inventory.recipes.loader.SerializableRecipe;
import com.selnera.items.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

/** Soldering station jobs: components onto a board, joined with solder, using electricity. */
public class SolderingRecipes extends SerializableRecipe {

	/**
	 * Keeps insertion order, and identical jobs are not merged.
	 */
	public static final List<SolderingRecipe> recipes = new ArrayList<SolderingRecipe>();

	public static class SolderingRecipe {

		public final ItemStack output;
		public final int duration;
		/** Energy used per tick, in quanta. */
		public final long consumption;
		/** Null for jobs without a fluid. */
		public final FluidStack fluid;
		public final AStack[] toppings;
		public final AStack[] pcb;
		public final AStack[] solder;

		/**
		 * The arrays are stored as passed, so changing one afterwards changes the recipe.
		 */
		public SolderingRecipe(ItemStack output, int duration, long consumption, FluidStack fluid, AStack[] toppings, AStack[] pcb, AStack[] solder) {
			this.output = output;
			this.duration = duration;
			this.consumption = consumption;
			this.fluid = fluid;
			this.toppings = toppings;
			this.pcb = pcb;
			this.solder = solder;
		}
	}

	@Override public String getFileName() { return "hbmSoldering.json"; }

	@Override public void registerDefaults() {
		// The same board and lead stack objects are shared by both default jobs.
		AStack board = new ComparableStack(ModItems.plate_copper), lead = new ComparableStack(ModItems.plate_lead);
		// 100 ticks at 100 quanta per tick is 10,000 quanta for one chip.
		recipes.add(new SolderingRecipe(new ItemStack(ModItems.mp_chip_1), 100, 100L, null,
				new AStack[] { new ComparableStack(Items.field_151128_bU) }, new AStack[] { board }, new AStack[] { lead }));
		// Takes the first job's output as a topping, so this chip is made from the other one; 200
		// ticks at 200 quanta per tick is 40,000 quanta.
		recipes.add(new SolderingRecipe(new ItemStack(ModItems.mp_chip_2), 200, 200L, null,
				new AStack[] { new ComparableStack(ModItems.mp_chip_1), new ComparableStack(Items.field_151043_k) }, new AStack[] { board }, new AStack[] { lead }));
	}

	@Override public void deleteRecipes() { recipes.clear(); }
	@Override public Object getRecipeObject() { return recipes; }

	@Override public void writeRecipe(Object object, JsonWriter writer) {
		SolderingRecipe recipe = (SolderingRecipe) object;
		JsonObject json = new JsonObject();
		json.add("output", writeItemStack(recipe.output));
		json.addProperty("duration", recipe.duration);
		json.addProperty("consumption", recipe.consumption);
		// Left out when null; readRecipe gives null back when the key is absent.
		if(recipe.fluid != null) json.add("fluid", writeFluidStack(recipe.fluid));
		json.add("toppings", writeAStacks(recipe.toppings));
		json.add("pcb", writeAStacks(recipe.pcb));
		json.add("solder", writeAStacks(recipe.solder));
		write(json, writer);
	}

	@Override public void readRecipe(JsonElement element) {
		JsonObject json = element.getAsJsonObject();
		// Every key except fluid is required for a row to load.
		recipes.add(new SolderingRecipe(readItemStack(json.getAsJsonArray("output")), json.get("duration").getAsInt(), json.get("consumption").getAsLong(),
				json.has("fluid") ? readFluidStack(json.getAsJsonArray("fluid")) : null, readAStacks(json.getAsJsonArray("toppings")),
				readAStacks(json.getAsJsonArray("pcb")), readAStacks(json.getAsJsonArray("solder"))));
	}
}
