package com.selnera.recipe;

/**
 * One ingredient/product in a process recipe.
 *
 * <p>{@code id} is the primary identity: a registry id ({@code "iron_ingot"} → {@code hbm:iron_ingot}),
 * a fully-qualified {@code "modid:item"}, or — for OreDict/ingredient groups — a {@code "tag:<itemTagId>"}
 * marker (e.g. {@code "tag:lithium_ingot"}) resolved at match time via an item-tag lookup.
 * {@code count} is the stack size.
 *
 * <p>{@code meta} is the upstream ItemStack meta value. {@code chance} is the roll chance, only
 * meaningful for entries placed in {@link ProcessRecipe#byproducts()}; defaults to {@code 1.0}.
 */
public record RecipeStack(String id, int count, int meta, float chance) {

    /** Registry-id/tag stack with meta 0 and default chance. */
    public RecipeStack(String id, int count) {
        // A chance of 1.0 always hits in rollByproducts, because Random.nextFloat() stays below
        // 1.0.
        this(id, count, 0, 1.0F);
    }

    /** Registry-id/tag stack with an explicit upstream meta value and default chance. */
    public RecipeStack(String id, int count, int meta) {
        this(id, count, meta, 1.0F);
    }

    /**
     * Namespaced registry id, or null if the id is null. Bare {@code foo} becomes {@code hbm:foo};
     * ids already containing a colon (including the {@code tag:<id>} marker) are returned verbatim.
     */
    public String resolvedId() {
        if (id == null) return null;
        // "iron_ingot" becomes "hbm:iron_ingot". "minecraft:acacia_log" and "tag:gold_ingot" pass
        // through unchanged because each already contains a colon.
        return id.indexOf(':') >= 0 ? id : "hbm:" + id;
    }
}
