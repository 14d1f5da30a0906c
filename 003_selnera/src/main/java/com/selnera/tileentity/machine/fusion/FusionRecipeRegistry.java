package com.selnera.tileentity.machine.fusion;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runtime lookup of {@link FusionRecipe} by internal name.
 */
public final class FusionRecipeRegistry {

    /**
     * Kept in registration order, which is the order {@link #all()} offers the recipes in.
     */
    private static final Map<String, FusionRecipe> RECIPES = new LinkedHashMap<>();

    private FusionRecipeRegistry() {
    }

    public static void register(FusionRecipe recipe) {
        if (recipe != null && recipe.getInternalName() != null) {
            // A later recipe with the same internal name replaces the earlier one.
            RECIPES.put(recipe.getInternalName(), recipe);
        }
    }

    /** Returns the recipe for {@code name}, or null for the {@code "null"} sentinel / unknown names. */
    public static FusionRecipe lookup(String name) {
        // The "null" string never matches a recipe, even if one was registered under that name.
        if (name == null || "null".equals(name)) {
            return null;
        }
        return RECIPES.get(name);
    }

    /** Every registered recipe, in registration order (read-only view). */
    public static Collection<FusionRecipe> all() {
        return Collections.unmodifiableCollection(RECIPES.values());
    }

    /** Removes every registered recipe. */
    public static void clear() {
        RECIPES.clear();
    }

    public static int size() {
        return RECIPES.size();
    }

    /**
     * Highest ignition temperature across all registered recipes (0 when none).
     */
    public static long maxIgnitionTemp() {
        // Starting at 0 means the result is also 0 when every ignition temperature is zero or
        // negative.
        long max = 0L;
        for (FusionRecipe recipe : RECIPES.values()) {
            if (recipe != null && recipe.getIgnitionTemp() > max) {
                max = recipe.getIgnitionTemp();
            }
        }
        return max;
    }
}
