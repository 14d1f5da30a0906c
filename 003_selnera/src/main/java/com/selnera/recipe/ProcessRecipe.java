package com.selnera.recipe;

/**
 * A normalized process recipe: item inputs → item outputs, optional by-products (each carrying
 * its roll chance), fluid in/out stacks, plus duration (ticks) and energy-per-tick.
 * OreDict/ingredient groups are represented as {@code "tag:<id>"} entries in {@code inputs}.
 * {@code upstreamRef} names the upstream source entry the recipe was taken from.
 */
public record ProcessRecipe(
        RecipeFamily family,
        String upstreamRef,
        RecipeStack[] inputs,
        RecipeStack[] outputs,
        RecipeStack[] byproducts,
        RecipeStack[] fluidInputs,
        RecipeStack[] fluidOutputs,
        int durationTicks,
        long energyPerTick,
        String note) {

    /** Item-only recipe (most machines) — no by-products, no fluids, no note. */
    public ProcessRecipe(
            final RecipeFamily family,
            final String upstreamRef,
            final RecipeStack[] inputs,
            final RecipeStack[] outputs,
            final int durationTicks,
            final long energyPerTick) {
        // Fills the optional stacks with empty arrays and the note with "", so item-only recipes
        // never carry null in those slots.
        this(family, upstreamRef, inputs, outputs,
                new RecipeStack[0], new RecipeStack[0], new RecipeStack[0],
                durationTicks, energyPerTick, "");
    }

    /** The first input's registry id, or null if none (convenience for single-ingredient machines). */
    public String primaryInputId() {
        // Returns the resolved id, so a tag input yields its "tag:<id>" marker unchanged, e.g.
        // "tag:lithium_ingot". Meta and count play no part in the key.
        return inputs != null && inputs.length > 0 && inputs[0] != null ? inputs[0].resolvedId() : null;
    }
}
