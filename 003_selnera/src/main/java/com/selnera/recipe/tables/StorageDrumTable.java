/*
 * Registers the storage drum recipes: register() sends five one-to-one recipes, each 100 ticks at
 * 5 energy per tick, to RecipeTables in one registerAll call, then attaches a note string to the
 * STORAGE_DRUM family. drum() builds every entry with counts of 1 on both sides.
 */
package com.selnera.recipe.tables;

import com.selnera.recipe.ProcessRecipe;
import com.selnera.recipe.RecipeFamily;
import com.selnera.recipe.RecipeStack;
import com.selnera.recipe.RecipeTables;

import java.util.List;

/**
 * 储存桶配方表（上游 StorageDrumRecipes.registerDefaults）。1 物品 → 1 产物，固定物品 5 条，均为 100 tick / 5 能量。
 * 上游附带的废液/废气副产物未入表。
 */
public final class StorageDrumTable {
	private StorageDrumTable() {}

	public static void register() {
		// Four entries map a waste item to its _depleted id, keeping any _tiny suffix at the end.
		// The fifth maps ingot_au198 to bottle_mercury.
		RecipeTables.registerAll(RecipeFamily.STORAGE_DRUM, List.of(
				// StorageDrumRecipes.java:26
				drum("StorageDrumRecipes.java:26", "nuclear_waste_long", "nuclear_waste_long_depleted", 100, 5L),
				// StorageDrumRecipes.java:32
				drum("StorageDrumRecipes.java:32", "nuclear_waste_long_tiny", "nuclear_waste_long_depleted_tiny", 100, 5L),
				// StorageDrumRecipes.java:42
				drum("StorageDrumRecipes.java:42", "nuclear_waste_short", "nuclear_waste_short_depleted", 100, 5L),
				// StorageDrumRecipes.java:48
				drum("StorageDrumRecipes.java:48", "nuclear_waste_short_tiny", "nuclear_waste_short_depleted_tiny", 100, 5L),
				// StorageDrumRecipes.java:56
				drum("StorageDrumRecipes.java:56", "ingot_au198", "bottle_mercury", 100, 5L)
		));
		RecipeTables.setUpstreamNote(RecipeFamily.STORAGE_DRUM,
				"上游 2 组废料等级循环（long/short × 普通/tiny）+ 2 条 au198 条目；本批抄固定物品 5 条。上游附带的废液 / 废气概率（chance/wasteLiquid/wasteGas）属流体副产物，BE 流体槽模型未落地，未入表。");
	}

	/**
	 * Both counts are fixed at 1, so a recipe in this table can never consume or yield more than
	 * one item.
	 */
	private static ProcessRecipe drum(String ref, String inputId, String outputId, int duration,
			long energyPerTick) {
		return new ProcessRecipe(RecipeFamily.STORAGE_DRUM, ref,
				new RecipeStack[] { new RecipeStack(inputId, 1) },
				new RecipeStack[] { new RecipeStack(outputId, 1) },
				new RecipeStack[0], new RecipeStack[0], new RecipeStack[0], duration, energyPerTick, "");
	}
}
