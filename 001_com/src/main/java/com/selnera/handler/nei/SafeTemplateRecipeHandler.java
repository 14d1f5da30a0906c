/*
 * Serves as the base NEI handler: it swaps arecipes for a list whose add methods let a recipe in
 * only when NEISafe.isSafeRecipe accepts it. It also extends item tooltips with process data.
 * Extra lines are added only when the hovered stack is actually on the recipe page, as checked by
 * isRecipeItem. They come from the petroleum bill that describes the stack and from tag markers
 * placed on display stacks. Every path then ends in the superclass tooltip handling.
 */
package com.selnera.handler.nei;

import api.hbm.energymk2.EnergyUnits;

import codechicken.nei.PositionedStack;
import codechicken.nei.recipe.GuiRecipe;
import codechicken.nei.recipe.TemplateRecipeHandler;

import com.selnera.inventory.recipes.loader.PetroleumRecipeLoader;
import com.selnera.realsim.MachineInfo;
import com.selnera.realsim.PhysicalRegistry;
import com.selnera.realsim.PhysicalState;
import com.selnera.realsim.ProcessRecipe;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

/** Template NEI handler whose recipe list only accepts recipes that NEISafe considers safe. */
public abstract class SafeTemplateRecipeHandler extends TemplateRecipeHandler {

	/**
	 * Replacing arecipes in the constructor means that every recipe a subclass adds later goes
	 * through the safety filter.
	 */
	public SafeTemplateRecipeHandler() { arecipes = new SafeRecipeList(this); }

	@Override
	public List<String> handleItemTooltip(GuiRecipe gui, ItemStack stack, List<String> lines, int recipe) {
		// Stacks that are not on the shown recipe get only the default tooltip.
		if (!isRecipeItem(stack, recipe)) return super.handleItemTooltip(gui, stack, lines, recipe);
		ProcessRecipe bill = PetroleumRecipeLoader.describedBill(stack);
		if (bill != null) {
			MachineInfo.process(lines, bill);
			if (bill.heatQuanta > 0) {
				lines.add("Heat per batch: " + EnergyUnits.formatJoules(bill.heatQuanta));
				lines.add("Thermal duty is separate from electrical work; use the machine's heat supply");
			}
			// Outputs prefixed VENT_ are listed without the five-character prefix, so "VENT_X"
			// becomes "Vented: X (not collected)".
			for (int i = 0; i < bill.outputs.length; i++) if (bill.outputs[i].startsWith("VENT_")) lines.add("Vented: " + bill.outputs[i].substring(5) + " (not collected)");
		}
		// Two tag keys drive extra lines: neiRetainedCatalyst marks hardware that is not consumed,
		// and neiProductMass together with neiProductIdentity gives an exact yield.
		if (stack != null && stack.func_77942_o()) {
			if (stack.func_77978_p().func_74767_n("neiRetainedCatalyst")) lines.add("Required catalyst hardware; not consumed");
			if (stack.func_77978_p().func_74764_b("neiProductMass")) {
				String identity = stack.func_77978_p().func_74779_i("neiProductIdentity");
				PhysicalState state = PhysicalRegistry.get(identity);
				// The yield line appears only when the identity resolves. It divides the stored
				// mass by massUnits to 8 decimals, rounding down and stripping trailing zeros, so
				// a mass of 250 over 100 units prints "2.5".
				if (state.isResolved()) {
					BigDecimal amount = BigDecimal.valueOf(stack.func_77978_p().func_74763_f("neiProductMass"))
							.divide(BigDecimal.valueOf(state.massUnits), 8, RoundingMode.DOWN).stripTrailingZeros();
					lines.add("Exact yield: " + amount.toPlainString() + " items/batch; fractional material accumulates");
				}
			}
		}
		return super.handleItemTooltip(gui, stack, lines, recipe);
	}

	/**
	 * Returns true only if the index is in range, NEISafe.isValid accepts the stack, and the stack
	 * appears in the page's result, ingredients or other stacks. Null positioned stacks are
	 * skipped.
	 */
	protected final boolean isRecipeItem(ItemStack stack, int recipe) {
		if (!NEISafe.isValid(stack) || recipe < 0 || recipe >= arecipes.size()) return false;
		CachedRecipe page = arecipes.get(recipe);
		PositionedStack result = page.getResult();
		if (result != null && result.contains(stack)) return true;
		for (PositionedStack input : page.getIngredients()) if (input != null && input.contains(stack)) return true;
		for (PositionedStack other : page.getOtherStacks()) if (other != null && other.contains(stack)) return true;
		return false;
	}

	private static class SafeRecipeList extends ArrayList<CachedRecipe> {
		private static final long serialVersionUID = 1L;
		private final SafeTemplateRecipeHandler handler;
		private SafeRecipeList(SafeTemplateRecipeHandler handler) { this.handler = handler; }

		@Override public boolean add(CachedRecipe recipe) {
			// Short-circuits, so super.add runs only for safe recipes; a rejected recipe returns
			// false and leaves the list unchanged.
			return NEISafe.isSafeRecipe(handler, recipe, "add") && super.add(recipe);
		}

		@Override public void add(int index, CachedRecipe element) {
			// This overload returns nothing, so a rejected element is simply not inserted.
			if (NEISafe.isSafeRecipe(handler, element, "indexed add")) super.add(index, element);
		}
	}
}
