package com.selnera.inventory.recipes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.recipes.loader.SerializableRecipe;
import com.selnera.items.ModItems;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;

/**
 * Per plasma: the coolant one operation heats, and the item a burning plasma leaves behind after
 * a set time.
 */
public class FusionRecipes extends SerializableRecipe {

	public static final Map<FluidType, ItemStack> byproducts = new LinkedHashMap<FluidType, ItemStack>();
	private static final Map<FluidType, Integer> delays = new LinkedHashMap<FluidType, Integer>();
	private static final Map<FluidType, Integer> coolant = new LinkedHashMap<FluidType, Integer>();

	/** A copy of the plasma's byproduct, or null if it leaves none. */
	public static ItemStack getByproduct(FluidType plasma) {
		ItemStack stack = byproducts.get(plasma);
		return stack == null ? null : stack.func_77946_l();
	}

	/** Ticks of operation per byproduct item; 0 without a byproduct. */
	public static int getByproductDelay(FluidType plasma) {
		Integer delay = delays.get(plasma);
		return delay == null ? 0 : delay;
	}

	/** Coolant heated per operation; 0 for fluids that are no plasma. */
	public static int getCoolant(FluidType plasma) {
		Integer amount = coolant.get(plasma);
		return amount == null ? 0 : amount;
	}

	@Override public String getFileName() { return "hbmFusion.json"; }

	@Override public void registerDefaults() {
		plasma(Fluids.PLASMA_HD, 20, null, 0);
		plasma(Fluids.PLASMA_HT, 25, null, 0);
		plasma(Fluids.PLASMA_DT, 30, null, 0);
		plasma(Fluids.PLASMA_DH3, 40, null, 0);
		plasma(Fluids.PLASMA_XM, 50, null, 0);
		// Annihilation in balefire plasma showers the shield with muons.
		plasma(Fluids.PLASMA_BF, 60, new ItemStack(ModItems.particle_muon), 1200);
	}

	private static void plasma(FluidType plasma, int coolantAmount, ItemStack byproduct, int delay) {
		coolant.put(plasma, coolantAmount);
		if(byproduct == null) return;
		byproducts.put(plasma, byproduct);
		delays.put(plasma, delay);
	}

	@Override public void deleteRecipes() {
		byproducts.clear();
		delays.clear();
		coolant.clear();
	}

	@Override public Object getRecipeObject() { return coolant.keySet(); }

	@Override public void writeRecipe(Object recipe, JsonWriter writer) {
		FluidType plasma = (FluidType) recipe;
		JsonObject json = new JsonObject();
		json.addProperty("plasma", plasma.getName());
		json.addProperty("coolant", getCoolant(plasma));
		if(byproducts.containsKey(plasma)) {
			json.add("byproduct", writeItemStack(byproducts.get(plasma)));
			json.addProperty("delay", getByproductDelay(plasma));
		}
		write(json, writer);
	}

	@Override public void readRecipe(JsonElement element) {
		JsonObject json = element.getAsJsonObject();
		plasma(Fluids.fromName(json.get("plasma").getAsString()), json.get("coolant").getAsInt(),
				json.has("byproduct") ? readItemStack(json.getAsJsonArray("byproduct")) : null, json.has("delay") ? json.get("delay").getAsInt() : 0);
	}
}
