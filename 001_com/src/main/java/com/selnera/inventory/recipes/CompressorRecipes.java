/*
 * Keeps compressor recipes in two maps: recipes, keyed by input fluid and input pressure class,
 * and decompressions, keyed by gas alone. registerDefaults hands the default set to
 * PhaseConversions.register. For saving, getRecipeObject flattens both maps into rows whose second
 * field is null for a let-down; writeRecipe then leaves out "pressure", and readRecipe uses the
 * presence of "pressure" to choose the map again, so a written file reloads into the same two
 * maps.
 */
package com.selnera.inventory.recipes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;
import com.selnera.inventory.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.recipes.loader.SerializableRecipe;
import com.selnera.realsim.PhaseConversions;
import com.selnera.util.Tuple.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Compression of fluids to a higher pressure class or another phase, and letting gases down again. */
public class CompressorRecipes extends SerializableRecipe {

	/** By input fluid and input pressure class. */
	public static final HashMap<Pair<FluidType, Integer>, CompressorRecipe> recipes = new HashMap<Pair<FluidType, Integer>, CompressorRecipe>();
	/** By gas: letting it down from pressure class 1 to 0. */
	public static final HashMap<FluidType, CompressorRecipe> decompressions = new HashMap<FluidType, CompressorRecipe>();

	/**
	 * workQuanta and massConversion are not constructor arguments; they start at 0 and false and
	 * are set after construction, as readRecipe does.
	 */
	public static class CompressorRecipe {

		public final int inputAmount;
		public final FluidStack output;
		public final int duration;
		/** Electrical work per operation. */
		public long workQuanta;
		/** The output amount is a mass-equivalent ceiling rather than a fixed count. */
		public boolean massConversion;

		public CompressorRecipe(int inputAmount, FluidStack output, int duration) {
			this.inputAmount = inputAmount;
			this.output = output;
			this.duration = duration;
		}
	}

	@Override public String getFileName() { return "hbmCompressor.json"; }

	@Override public void registerDefaults() { PhaseConversions.register(); }

	/**
	 * Empties both maps; entries read afterwards go into whichever map each JSON row selects.
	 */
	@Override public void deleteRecipes() {
		recipes.clear();
		decompressions.clear();
	}

	/** Rows of input fluid, input pressure (null for a let-down) and recipe. */
	@Override public Object getRecipeObject() {
		List<Object[]> rows = new ArrayList<Object[]>();
		// Rows come out in HashMap iteration order, so the order of entries in a written file is
		// not fixed.
		for(Map.Entry<Pair<FluidType, Integer>, CompressorRecipe> entry : recipes.entrySet()) rows.add(new Object[] { entry.getKey().getKey(), entry.getKey().getValue(), entry.getValue() });
		for(Map.Entry<FluidType, CompressorRecipe> entry : decompressions.entrySet()) rows.add(new Object[] { entry.getKey(), null, entry.getValue() });
		return rows;
	}

	@Override public void writeRecipe(Object row, JsonWriter writer) {
		Object[] fields = (Object[]) row;
		CompressorRecipe recipe = (CompressorRecipe) fields[2];
		JsonObject json = new JsonObject();
		json.addProperty("input", ((FluidType) fields[0]).getName());
		// A null pressure marks a let-down row, and leaving the key out is exactly what readRecipe
		// checks.
		if(fields[1] != null) json.addProperty("pressure", (Integer) fields[1]);
		json.addProperty("amount", recipe.inputAmount);
		json.add("output", writeFluidStack(recipe.output));
		json.addProperty("duration", recipe.duration);
		json.addProperty("work", recipe.workQuanta);
		json.addProperty("massConversion", recipe.massConversion);
		write(json, writer);
	}

	@Override public void readRecipe(JsonElement element) {
		JsonObject json = element.getAsJsonObject();
		// amount, output, duration, work, massConversion and input must all be present; only
		// pressure may be missing.
		CompressorRecipe recipe = new CompressorRecipe(json.get("amount").getAsInt(), readFluidStack(json.getAsJsonArray("output")), json.get("duration").getAsInt());
		recipe.workQuanta = json.get("work").getAsLong();
		recipe.massConversion = json.get("massConversion").getAsBoolean();
		FluidType input = Fluids.fromName(json.get("input").getAsString());
		// A later row with the same fluid and pressure replaces the earlier recipe through put.
		if(json.has("pressure")) recipes.put(new Pair<FluidType, Integer>(input, json.get("pressure").getAsInt()), recipe);
		else decompressions.put(input, recipe);
	}
}
