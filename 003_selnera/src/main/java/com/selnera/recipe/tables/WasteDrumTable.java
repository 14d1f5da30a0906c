/*
 * Registers the waste drum recipes: register() sends seventeen one-to-one recipes, each 100 ticks
 * at 5 energy per tick, to RecipeTables in one registerAll call, then attaches a note string to
 * the WASTE_DRUM family. drum() builds each ProcessRecipe with a single input and a single output,
 * both of count 1, and empty arrays for the other three stack slots.
 */
package com.selnera.recipe.tables;

import com.selnera.recipe.ProcessRecipe;
import com.selnera.recipe.RecipeFamily;
import com.selnera.recipe.RecipeStack;
import com.selnera.recipe.RecipeTables;

import java.util.List;

/**
 * 废料桶配方表（上游 WasteDrumRecipes.registerDefaults）。1 物品 → 1 产物，固定物品 17 条
 * （16 条废料原样返还 + PWR 燃料 hot → depleted），均为 100 tick / 5 能量。
 */
public final class WasteDrumTable {
	private WasteDrumTable() {}

	public static void register() {
		// Sixteen entries use the same id for input and output, so the item comes back unchanged
		// after 100 ticks. Only the last entry changes its id, turning pwr_fuel_hot into
		// pwr_fuel_depleted. Because input equals output for those sixteen, any code that chains
		// recipes by output id would match them again.
		RecipeTables.registerAll(RecipeFamily.WASTE_DRUM, List.of(
				// WasteDrumRecipes.java:33
				drum("WasteDrumRecipes.java:33", "waste_natural_uranium", "waste_natural_uranium", 100, 5L),
				// WasteDrumRecipes.java:34
				drum("WasteDrumRecipes.java:34", "waste_uranium", "waste_uranium", 100, 5L),
				// WasteDrumRecipes.java:35
				drum("WasteDrumRecipes.java:35", "waste_thorium", "waste_thorium", 100, 5L),
				// WasteDrumRecipes.java:36
				drum("WasteDrumRecipes.java:36", "waste_mox", "waste_mox", 100, 5L),
				// WasteDrumRecipes.java:37
				drum("WasteDrumRecipes.java:37", "waste_plutonium", "waste_plutonium", 100, 5L),
				// WasteDrumRecipes.java:38
				drum("WasteDrumRecipes.java:38", "waste_u233", "waste_u233", 100, 5L),
				// WasteDrumRecipes.java:39
				drum("WasteDrumRecipes.java:39", "waste_u235", "waste_u235", 100, 5L),
				// WasteDrumRecipes.java:40
				drum("WasteDrumRecipes.java:40", "waste_schrabidium", "waste_schrabidium", 100, 5L),
				// WasteDrumRecipes.java:41
				drum("WasteDrumRecipes.java:41", "waste_zfb_mox", "waste_zfb_mox", 100, 5L),
				// WasteDrumRecipes.java:42
				drum("WasteDrumRecipes.java:42", "waste_plate_u233", "waste_plate_u233", 100, 5L),
				// WasteDrumRecipes.java:43
				drum("WasteDrumRecipes.java:43", "waste_plate_u235", "waste_plate_u235", 100, 5L),
				// WasteDrumRecipes.java:44
				drum("WasteDrumRecipes.java:44", "waste_plate_mox", "waste_plate_mox", 100, 5L),
				// WasteDrumRecipes.java:45
				drum("WasteDrumRecipes.java:45", "waste_plate_pu239", "waste_plate_pu239", 100, 5L),
				// WasteDrumRecipes.java:46
				drum("WasteDrumRecipes.java:46", "waste_plate_sa326", "waste_plate_sa326", 100, 5L),
				// WasteDrumRecipes.java:47
				drum("WasteDrumRecipes.java:47", "waste_plate_ra226be", "waste_plate_ra226be", 100, 5L),
				// WasteDrumRecipes.java:48
				drum("WasteDrumRecipes.java:48", "waste_plate_pu238be", "waste_plate_pu238be", 100, 5L),
				// WasteDrumRecipes.java:50
				drum("WasteDrumRecipes.java:50", "pwr_fuel_hot", "pwr_fuel_depleted", 100, 5L)
		));
		// Stores a free-text note for the WASTE_DRUM family. It carries no recipe data and is not
		// read anywhere in this class.
		RecipeTables.setUpstreamNote(RecipeFamily.WASTE_DRUM,
				"上游 16 条废料物品 + PWR 燃料循环；本批全量抄固定物品 17 条。PWR 燃料按枚举 meta 变体循环，端口按 id 折叠。");
	}

	/**
	 * Has the same shape as StorageDrumTable's drum, but the family is hardcoded to WASTE_DRUM.
	 * Reusing one helper for the other table would therefore file its recipes under the wrong
	 * family.
	 */
	private static ProcessRecipe drum(String ref, String inputId, String outputId, int duration,
			long energyPerTick) {
		return new ProcessRecipe(RecipeFamily.WASTE_DRUM, ref,
				new RecipeStack[] { new RecipeStack(inputId, 1) },
				new RecipeStack[] { new RecipeStack(outputId, 1) },
				new RecipeStack[0], new RecipeStack[0], new RecipeStack[0], duration, energyPerTick, "");
	}
}
