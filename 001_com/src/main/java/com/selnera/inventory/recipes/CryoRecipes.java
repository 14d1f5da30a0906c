package com.selnera.inventory.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;
import com.selnera.inventory.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.recipes.loader.SerializableRecipe;
import com.selnera.realsim.PhysicalState;
import com.selnera.realsim.ProcessRecipe;

import java.math.BigInteger;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cryogenic distillation: a gas feed is split into its parts. A recipe lists the parts with their
 * share of the feed's mass in parts per thousand.
 */
public class CryoRecipes extends SerializableRecipe {

	/** Standard litres of feed per batch, and ticks per batch. */
	private static final int BATCH = 1000, DURATION = 200;
	/** Electrical work of the separation per kilogram of feed. */
	private static final long WORK_J_PER_KG = 400_000L;

	private static final Map<FluidType, FluidStack[]> recipes = new LinkedHashMap<FluidType, FluidStack[]>();

	/** The parts the feed is split into, or null if it is not distilled. */
	public static FluidStack[] getOutput(FluidType feed) { return recipes.get(feed); }

	/**
	 * The mass-balanced batch: each part gets its share of the feed's mass, rounded down, and the
	 * last part the rest. Null without parts.
	 */
	public static ProcessRecipe physicalBill(FluidType feed, FluidStack[] parts) {
		if(parts == null || parts.length == 0) return null;
		long total = Math.multiplyExact(ProcessRecipe.resolved(feed.getName()).massUnits, (long) BATCH);
		String[] outputs = new String[parts.length];
		long[] mass = new long[parts.length];
		long rest = total;
		for(int i = 0; i < parts.length; i++) {
			outputs[i] = parts[i].type.getName();
			mass[i] = i == parts.length - 1 ? rest : BigInteger.valueOf(total).multiply(BigInteger.valueOf(parts[i].fill)).divide(BigInteger.valueOf(1000)).longValueExact();
			rest -= mass[i];
		}
		long work = BigInteger.valueOf(total).multiply(BigInteger.valueOf(WORK_J_PER_KG)).divide(BigInteger.valueOf(PhysicalState.MASS_UNITS_PER_KG)).longValueExact();
		return new ProcessRecipe("cryo:" + feed.getName(), new String[] { feed.getName() }, new int[] { BATCH }, new int[] { 0 }, null, 0, outputs, mass, DURATION, work, 0L, 0, true);
	}

	@Override public String getFileName() { return "hbmCryo.json"; }

	@Override public void registerDefaults() {
		// Air by mass: about 75.5% nitrogen, 23.2% oxygen and the rest argon.
		recipes.put(Fluids.AIR, new FluidStack[] { new FluidStack(Fluids.NITROGEN, 755), new FluidStack(Fluids.OXYGEN, 232), new FluidStack(Fluids.fromName("ARGON"), 13) });
	}

	@Override public void deleteRecipes() { recipes.clear(); }
	@Override public Object getRecipeObject() { return recipes; }

	@Override public void writeRecipe(Object recipe, JsonWriter writer) {
		@SuppressWarnings("unchecked") Map.Entry<FluidType, FluidStack[]> entry = (Map.Entry<FluidType, FluidStack[]>) recipe;
		JsonObject json = new JsonObject();
		json.addProperty("feed", entry.getKey().getName());
		JsonArray parts = new JsonArray();
		for(FluidStack part : entry.getValue()) parts.add(writeFluidStack(part));
		json.add("parts", parts);
		write(json, writer);
	}

	@Override public void readRecipe(JsonElement element) {
		JsonObject json = element.getAsJsonObject();
		JsonArray array = json.getAsJsonArray("parts");
		FluidStack[] parts = new FluidStack[array.size()];
		for(int i = 0; i < parts.length; i++) parts[i] = readFluidStack(array.get(i).getAsJsonArray());
		recipes.put(Fluids.fromName(json.get("feed").getAsString()), parts);
	}
}
