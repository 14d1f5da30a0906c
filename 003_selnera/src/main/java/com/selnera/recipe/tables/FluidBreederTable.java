/*
 * Registers three fluid-breeder recipes, each turning 1000 of one fluid into 1000 of another at
 * zero duration and energy, then records the family's provenance note. Their item input arrays are
 * empty, so primaryInputId is null and these rows get no key in the RecipeTables lookup index.
 * RecipeResolver.matchFluid therefore finds them only by scanning fluidInputs, where a bare id
 * such as gas is resolved to hbm:gas first.
 */
package com.selnera.recipe.tables;

import com.selnera.recipe.ProcessRecipe;
import com.selnera.recipe.RecipeFamily;
import com.selnera.recipe.RecipeStack;
import com.selnera.recipe.RecipeTables;

import java.util.List;

/**
 * Fluid Breeder process recipes. Family: {@link RecipeFamily#FLUID_BREEDER}; fluid input id →
 * fluid output id, with no item or by-product stacks. Each upstreamRef carries the upstream
 * file and line.
 */
public final class FluidBreederTable {

    private FluidBreederTable() {}

    public static void register() {
        // One zero-length array fills every empty slot; since it has no elements, sharing it lets
        // no row alter another.
        final RecipeStack none[] = new RecipeStack[0];
        // FluidBreederRecipes.registerDefaults:24-26 — duration 0, energy 0.
        RecipeTables.registerAll(RecipeFamily.FLUID_BREEDER, List.of(
                new ProcessRecipe(RecipeFamily.FLUID_BREEDER, "FluidBreederRecipes.java:24",
                        none, none, none,
                        new RecipeStack[]{new RecipeStack("gas", 1000)},
                        new RecipeStack[]{new RecipeStack("syngas", 1000)},
                        0, 0, ""),
                new ProcessRecipe(RecipeFamily.FLUID_BREEDER, "FluidBreederRecipes.java:25",
                        none, none, none,
                        new RecipeStack[]{new RecipeStack("lightoil", 1000)},
                        new RecipeStack[]{new RecipeStack("reformgas", 1000)},
                        0, 0, ""),
                new ProcessRecipe(RecipeFamily.FLUID_BREEDER, "FluidBreederRecipes.java:26",
                        none, none, none,
                        new RecipeStack[]{new RecipeStack("lightoil_crack", 1000)},
                        new RecipeStack[]{new RecipeStack("reformgas", 1000)},
                        0, 0, "")));
        // Stored in RecipeTables' per-family note map; a later setUpstreamNote call for this
        // family replaces it.
        RecipeTables.setUpstreamNote(RecipeFamily.FLUID_BREEDER,
                "上游 registerDefaults 3 条流体→流体；本批 3 条全抄。无 OreDict/材料系统依赖。");
    }
}
