/*
 * Serializes recipe tables to JSON and back, and drives their loading. initialize resets each
 * handler to its defaults and writes them out as an underscore-prefixed template. If a file with
 * the handler's own name exists, that file's recipes replace the table, and any failure restores
 * the defaults. Subclasses hand over their table through getRecipeObject and one-entry readers and
 * writers, which they build from the static stack codecs here. Each load raises a shared revision
 * counter.
 */
package com.selnera.inventory.recipes.loader;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonWriter;
import com.selnera.inventory.FluidStack;
import com.selnera.inventory.RecipesCommon.AStack;
import com.selnera.inventory.RecipesCommon.ComparableStack;
import com.selnera.inventory.RecipesCommon.OreDictStack;
import com.selnera.inventory.fluid.Fluids;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.apache.logging.log4j.LogManager;

/**
 * A recipe table that can be replaced by a JSON file. Each table fills itself with its defaults,
 * unless the recipe folder holds a file of its name, whose recipes are read instead; the defaults
 * are written beside it as a template named with a leading underscore.
 */
public abstract class SerializableRecipe {

	/**
	 * Pretty printing also applies to the writers that newJsonWriter creates, so templates come
	 * out indented.
	 */
	protected static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Shared by all handlers and raised once per initialize call, not once per handler; it starts
	 * at 0, so a value of 2 means two loads have run.
	 */
	private static long revision;

	public abstract String getFileName();
	/**
	 * writeTemplate walks a Map by its entries and casts anything else to Collection, so the
	 * object must be one of the two; any other type throws a ClassCastException, which initialize
	 * catches.
	 */
	public abstract Object getRecipeObject();
	public abstract void readRecipe(JsonElement recipe);
	public abstract void writeRecipe(Object recipe, JsonWriter writer) throws IOException;
	public abstract void registerDefaults();
	public abstract void deleteRecipes();
	/** A line that the template file carries for its readers; none by default. */
	public String getComment() { return null; }

	/** Changes each time the recipe tables are loaded. */
	public static long getRegistryRevision() { return revision; }

	/** Loads the given recipe tables, from the folder's files where present. */
	public static void initialize(File folder, SerializableRecipe... handlers) {
		folder.mkdirs();
		for(SerializableRecipe handler : handlers) {
			// Clearing before registering keeps a repeated load from stacking the defaults on top
			// of the previous table.
			handler.deleteRecipes();
			handler.registerDefaults();
			try {
				// The template is written from the defaults before any user file is read, so the
				// user's edits never show up in it.
				handler.writeTemplate(new File(folder, "_" + handler.getFileName()));
				File file = new File(folder, handler.getFileName());
				if(file.exists()) {
					handler.deleteRecipes();
					try(Reader reader = new FileReader(file)) {
						// The file must be an object with a recipes array; a parse error, a
						// missing array or a bad entry throws partway through the loop and leaves
						// the table half read until the catch resets it.
						for(JsonElement recipe : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("recipes")) handler.readRecipe(recipe);
					}
				}
			} catch(IOException | RuntimeException e) {
				LogManager.getLogger("hbm").error("Could not load recipe file " + handler.getFileName() + ", keeping the defaults", e);
				// Clearing first drops any entries read before the failure, so the handler ends up
				// with exactly its defaults.
				handler.deleteRecipes();
				handler.registerDefaults();
			}
		}
		revision++;
	}

	private void writeTemplate(File file) throws IOException {
		try(Writer out = new FileWriter(file); JsonWriter writer = GSON.newJsonWriter(out)) {
			writer.beginObject();
			if(getComment() != null) writer.name("comment").value(getComment());
			writer.name("recipes").beginArray();
			Object recipes = getRecipeObject();
			for(Object recipe : recipes instanceof Map ? ((Map<?, ?>) recipes).entrySet() : (Collection<?>) recipes) writeRecipe(recipe, writer);
			writer.endArray();
			writer.endObject();
		}
	}

	/** ["dict", name, count] or ["item", registry name, count, meta]. */
	protected static JsonArray writeAStack(AStack stack) {
		JsonArray array = new JsonArray();
		if(stack instanceof OreDictStack) {
			array.add("dict");
			array.add(((OreDictStack) stack).name);
			array.add(stack.stacksize);
		} else {
			ComparableStack comparable = (ComparableStack) stack;
			array.add("item");
			array.add(Item.field_150901_e.func_148750_c(comparable.item));
			array.add(stack.stacksize);
			array.add(comparable.meta);
		}
		return array;
	}

	protected static AStack readAStack(JsonArray array) {
		// Any tag other than dict is read as the four-element item form: ["dict", "ingotSteel", 4]
		// gives an ore-dictionary stack of 4, while ["item", name, 2, 32767] gives a comparable
		// stack of 2 with meta 32767.
		if(array.get(0).getAsString().equals("dict")) return new OreDictStack(array.get(1).getAsString(), array.get(2).getAsInt());
		return new ComparableStack(item(array.get(1).getAsString()), array.get(2).getAsInt(), array.get(3).getAsInt());
	}

	/** [registry name, count, meta]. */
	protected static JsonArray writeItemStack(ItemStack stack) {
		JsonArray array = new JsonArray();
		array.add(Item.field_150901_e.func_148750_c(stack.func_77973_b()));
		array.add(stack.field_77994_a);
		array.add(stack.func_77960_j());
		return array;
	}

	protected static ItemStack readItemStack(JsonArray array) {
		return new ItemStack(item(array.get(0).getAsString()), array.get(1).getAsInt(), array.get(2).getAsInt());
	}

	/** [fluid name, amount, pressure]. */
	protected static JsonArray writeFluidStack(FluidStack stack) {
		JsonArray array = new JsonArray();
		array.add(stack.type.getName());
		array.add(stack.fill);
		array.add(stack.pressure);
		return array;
	}

	protected static FluidStack readFluidStack(JsonArray array) {
		return new FluidStack(Fluids.fromName(array.get(0).getAsString()), array.get(1).getAsInt(), array.get(2).getAsInt());
	}

	protected static JsonArray writeAStacks(AStack[] stacks) {
		JsonArray array = new JsonArray();
		for(AStack stack : stacks) array.add(writeAStack(stack));
		return array;
	}

	protected static AStack[] readAStacks(JsonArray array) {
		AStack[] stacks = new AStack[array.size()];
		for(int i = 0; i < stacks.length; i++) stacks[i] = readAStack(array.get(i).getAsJsonArray());
		return stacks;
	}

	private static Item item(String name) {
		Item item = (Item) Item.field_150901_e.func_82594_a(name);
		// IllegalArgumentException is a RuntimeException, so one unknown name makes initialize
		// drop the whole file and fall back to the defaults.
		if(item == null) throw new IllegalArgumentException("No item " + name);
		return item;
	}

	/** One entry of a map from input item to output stack. */
	protected static void writeItemEntry(Object recipe, JsonWriter writer) {
		Map.Entry<?, ?> entry = (Map.Entry<?, ?>) recipe;
		JsonObject json = new JsonObject();
		json.add("input", writeAStack((AStack) entry.getKey()));
		json.add("output", writeItemStack((ItemStack) entry.getValue()));
		write(json, writer);
	}

	protected static void readItemEntry(JsonElement recipe, Map<ComparableStack, ItemStack> recipes) {
		JsonObject json = recipe.getAsJsonObject();
		// A dict input fails the cast with a ClassCastException, and a repeated input overwrites
		// the earlier entry.
		recipes.put((ComparableStack) readAStack(json.getAsJsonArray("input")), readItemStack(json.getAsJsonArray("output")));
	}

	protected static void write(JsonObject recipe, JsonWriter writer) {
		GSON.toJson(recipe, writer);
	}
}
