package com.selnera.handler.nei;

import codechicken.nei.PositionedStack;

import com.selnera.util.InventoryUtil;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.item.ItemStack;

/**
 * A recipe viewer handler over a map of recipes: each key is the input (a stack, an ore dictionary
 * stack or an array of them) and each value the output (a stack or an array of stacks). Every page
 * also shows the machine that runs the recipe.
 */
public abstract class NEIUniversalHandler extends SafeTemplateRecipeHandler {

	public final String display;
	public final ItemStack[] machines;
	public HashMap<Object, Object> recipes;
	/** Recipes whose key is listed here show this machine instead of the handler's machines. */
	public HashMap<Object, Object> machineOverrides;
	/** Machine screens that carry this handler's transfer areas; filled by loadTransferRects. */
	public LinkedList<Class<? extends GuiContainer>> guiGui;

	public NEIUniversalHandler(String display, ItemStack[] machines, HashMap recipes) {
		this.display = display;
		this.machines = machines;
		this.recipes = recipes;
	}

	public NEIUniversalHandler(String display, Block machine, HashMap recipes) {
		this(display, new ItemStack[] { new ItemStack(machine) }, recipes);
	}

	/** The id that lists every recipe of this handler. */
	public abstract String getKey();

	public class RecipeSet extends CachedRecipe {
		/** The recipe's key in the map, or the recipe object a subclass built the page from. */
		public final Object originalInputInstance;
		private final List<PositionedStack> input = new ArrayList<PositionedStack>();
		private final List<PositionedStack> output = new ArrayList<PositionedStack>();
		private final PositionedStack machine;

		/** Each row of in and out is one slot of alternatives; inputs and outputs fill three-column grids. */
		public RecipeSet(ItemStack[][] in, ItemStack[][] out, Object originalInputInstance) {
			this.originalInputInstance = originalInputInstance;
			for(int i = 0; i < in.length; i++) input.add(NEISafe.positionedStack(in[i], 6 + i % 3 * 18, 4 + i / 3 * 18));
			for(int i = 0; i < out.length; i++) output.add(NEISafe.positionedStack(out[i], 106 + i % 3 * 18, 4 + i / 3 * 18));
			Object override = machineOverrides == null ? null : machineOverrides.get(originalInputInstance);
			machine = NEISafe.positionedStack(override != null ? override : machines, 75, 22);
		}

		@Override public List<PositionedStack> getIngredients() { return NEISafe.getCycledIngredients(this, cycleticks / 20, input); }
		/** The first output; none for a recipe without outputs. */
		@Override public PositionedStack getResult() { return output.isEmpty() ? null : output.get(0); }
		@Override public List<PositionedStack> getOtherStacks() {
			List<PositionedStack> other = new ArrayList<PositionedStack>(output.size() > 1 ? output.subList(1, output.size()) : new ArrayList<PositionedStack>());
			other.add(machine);
			return other;
		}
	}

	/** The slots of a map key or value; lists count like arrays. Null when no valid stack is left. */
	private static ItemStack[][] slots(Object o) {
		return NEISafe.copyValid2D(InventoryUtil.extractObject(o instanceof Collection ? ((Collection<?>) o).toArray() : o));
	}

	private void add(Map.Entry<Object, Object> recipe) {
		ItemStack[][] in = slots(recipe.getKey()), out = slots(recipe.getValue());
		if(in != null && out != null) arecipes.add(new RecipeSet(in, out, recipe.getKey()));
	}

	@Override public String getRecipeName() { return display; }
	@Override public String getOverlayIdentifier() { return getKey(); }
	@Override public String getGuiTexture() { return "hbm:textures/gui/nei/gui_nei.png"; }

	/** The area between inputs and outputs of a page lists every recipe of the handler. */
	@Override public void loadTransferRects() {
		guiGui = new LinkedList<Class<? extends GuiContainer>>();
		transferRects.add(new RecipeTransferRect(new Rectangle(74, 4, 26, 16), getKey()));
	}

	@Override public void loadCraftingRecipes(String outputId, Object... results) {
		if(outputId.equals(getKey())) for(Map.Entry<Object, Object> recipe : recipes.entrySet()) add(recipe);
		else super.loadCraftingRecipes(outputId, results);
	}

	@Override public void loadCraftingRecipes(ItemStack result) {
		for(Map.Entry<Object, Object> recipe : recipes.entrySet()) {
			ItemStack[][] out = slots(recipe.getValue());
			if(out != null && contains(out, result)) add(recipe);
		}
	}

	/** A machine lists every recipe it runs; any other stack the recipes that take it. */
	@Override public void loadUsageRecipes(ItemStack ingredient) {
		for(Map.Entry<Object, Object> recipe : recipes.entrySet()) {
			Object override = machineOverrides == null ? null : machineOverrides.get(recipe.getKey());
			ItemStack[][] in = slots(recipe.getKey());
			if(contains(new ItemStack[][] { override != null ? new ItemStack[] { (ItemStack) override } : machines }, ingredient)
					|| in != null && contains(in, ingredient)) add(recipe);
		}
	}

	private static boolean contains(ItemStack[][] slots, ItemStack stack) {
		for(ItemStack[] slot : slots) for(ItemStack s : slot) if(NEISafe.matchesRecipeStack(s, stack)) return true;
		return false;
	}
}
