/*
 * Registers eighteen outgasser recipes in one batch, then the family's provenance note;
 * RecipeTables runs this once from its static initializer. Thirteen rows take a tag-group input
 * and five take a fixed item, with an item output, a fluid output or both, all at zero duration
 * and energy. Fixed-item rows are found by RecipeTables.lookup on their namespaced id, while tag
 * rows are indexed under their literal tag: marker, and RecipeResolver.match tests them by
 * item-tag membership in a linear scan in which the first registered row wins. Bare output ids
 * such as ingot_au198 resolve into the hbm namespace, and RecipeResolver drops any output whose id
 * is not registered.
 */
package com.selnera.recipe.tables;

import com.selnera.recipe.ProcessRecipe;
import com.selnera.recipe.RecipeFamily;
import com.selnera.recipe.RecipeStack;
import com.selnera.recipe.RecipeTables;

import java.util.List;

/**
 * Outgasser process recipes. Family: {@link RecipeFamily#OUTGASSER}. 18 entries:
 * 4 lithium → tritium (lines 35-38), 3 gold → Au-198 (41-43), 3 thorium → thorium fuel (46-48),
 * 3 mushroom rows (51-53), 3 coal → tar + syngas (55-57) and 2 tar → fluid rows (59-60).
 * Each upstreamRef carries the upstream file and line.
 *
 * <p>OreDict-stack inputs are emitted as {@code tag:<itemTagId>} inputs and noted as such.
 * The tar rows use {@code oil_tar} with meta 0 / 1.
 */
public final class OutgasserTable {

    /**
     * Private constructor: the class only exposes the static register method.
     */
    private OutgasserTable() {}

    /**
     * Each call appends all eighteen rows through RecipeTables.register, which also drops the
     * family's cached lookup index. Order matters because lookup and the tag scan both return the
     * earliest matching row, so reordering the list changes which row wins on a shared key.
     */
    public static void register() {
        // Zero-length array reused for every empty input, output, by-product or fluid slot; it has
        // no elements, so it cannot carry state between rows.
        final RecipeStack none[] = new RecipeStack[0];
        // Note text shared by the thirteen tag-input rows, while the five fixed-item rows pass an
        // empty note. It is only the recipe's note field and is not read by matching or output
        // resolution.
        final String tagNote = "OreDictStack 材料帧输入，tag 映射待 P-item";
        // Tag markers such as tag:lithium_ingot already contain a colon, so resolvedId keeps them
        // verbatim. match strips the four-character prefix and parses lithium_ingot, which
        // ResourceLocation places in its default minecraft namespace before testing tag
        // membership. Amounts scale with the input: a lithium block yields 10000 tritium, an ingot
        // or dust 1000 and tiny dust 100. A coal block gives 9 tar and 500 syngas, against 1 and
        // 50 for a gem or dust. Both tar rows index under hbm:oil_tar; putIfAbsent keeps the
        // meta-0 coal oil row because meta is not part of the key.
        RecipeTables.registerAll(RecipeFamily.OUTGASSER, List.of(
                // OutgasserRecipes.registerDefaults:35 – Lithium + Outgasser -> Tritium
                new ProcessRecipe(RecipeFamily.OUTGASSER, "OutgasserRecipes.java:35",
                        new RecipeStack[]{new RecipeStack("tag:lithium_block", 1)},
                        none, none, none,
                        new RecipeStack[]{new RecipeStack("tritium", 10000)},
                        0, 0, tagNote),
                // OutgasserRecipes.registerDefaults:36 – Lithium + Outgasser -> Tritium
                new ProcessRecipe(RecipeFamily.OUTGASSER, "OutgasserRecipes.java:36",
                        new RecipeStack[]{new RecipeStack("tag:lithium_ingot", 1)},
                        none, none, none,
                        new RecipeStack[]{new RecipeStack("tritium", 1000)},
                        0, 0, tagNote),
                // OutgasserRecipes.registerDefaults:37 – Lithium + Outgasser -> Tritium
                new ProcessRecipe(RecipeFamily.OUTGASSER, "OutgasserRecipes.java:37",
                        new RecipeStack[]{new RecipeStack("tag:lithium_dust", 1)},
                        none, none, none,
                        new RecipeStack[]{new RecipeStack("tritium", 1000)},
                        0, 0, tagNote),
                // OutgasserRecipes.registerDefaults:38 – Lithium + Outgasser -> Tritium
                new ProcessRecipe(RecipeFamily.OUTGASSER, "OutgasserRecipes.java:38",
                        new RecipeStack[]{new RecipeStack("tag:lithium_dust_tiny", 1)},
                        none, none, none,
                        new RecipeStack[]{new RecipeStack("tritium", 100)},
                        0, 0, tagNote),
                // OutgasserRecipes.registerDefaults:41 – Au-198 processing
                new ProcessRecipe(RecipeFamily.OUTGASSER, "OutgasserRecipes.java:41",
                        new RecipeStack[]{new RecipeStack("tag:gold_ingot", 1)},
                        new RecipeStack[]{new RecipeStack("ingot_au198", 1)},
                        none, none, none,
                        0, 0, tagNote),
                // OutgasserRecipes.registerDefaults:42 – Au-198 processing
                new ProcessRecipe(RecipeFamily.OUTGASSER, "OutgasserRecipes.java:42",
                        new RecipeStack[]{new RecipeStack("tag:gold_nugget", 1)},
                        new RecipeStack[]{new RecipeStack("nugget_au198", 1)},
                        none, none, none,
                        0, 0, tagNote),
                // OutgasserRecipes.registerDefaults:43 – Au-198 processing
                new ProcessRecipe(RecipeFamily.OUTGASSER, "OutgasserRecipes.java:43",
                        new RecipeStack[]{new RecipeStack("tag:gold_dust", 1)},
                        new RecipeStack[]{new RecipeStack("powder_au198", 1)},
                        none, none, none,
                        0, 0, tagNote),
                // OutgasserRecipes.registerDefaults:46 – Thorium processing
                new ProcessRecipe(RecipeFamily.OUTGASSER, "OutgasserRecipes.java:46",
                        new RecipeStack[]{new RecipeStack("tag:thorium_ingot", 1)},
                        new RecipeStack[]{new RecipeStack("ingot_thorium_fuel", 1)},
                        none, none, none,
                        0, 0, tagNote),
                // OutgasserRecipes.registerDefaults:47 – Thorium processing
                new ProcessRecipe(RecipeFamily.OUTGASSER, "OutgasserRecipes.java:47",
                        new RecipeStack[]{new RecipeStack("tag:thorium_nugget", 1)},
                        new RecipeStack[]{new RecipeStack("nugget_thorium_fuel", 1)},
                        none, none, none,
                        0, 0, tagNote),
                // OutgasserRecipes.registerDefaults:48 – Thorium processing
                new ProcessRecipe(RecipeFamily.OUTGASSER, "OutgasserRecipes.java:48",
                        new RecipeStack[]{new RecipeStack("tag:thorium_billet", 1)},
                        new RecipeStack[]{new RecipeStack("billet_thorium_fuel", 1)},
                        none, none, none,
                        0, 0, tagNote),
                // OutgasserRecipes.registerDefaults:51 – Mushroom processing
                new ProcessRecipe(RecipeFamily.OUTGASSER, "OutgasserRecipes.java:51",
                        new RecipeStack[]{new RecipeStack("minecraft:brown_mushroom", 1)},
                        new RecipeStack[]{new RecipeStack("mush", 1)},
                        none, none, none, 0, 0, ""),
                // OutgasserRecipes.registerDefaults:52 – Mushroom processing
                new ProcessRecipe(RecipeFamily.OUTGASSER, "OutgasserRecipes.java:52",
                        new RecipeStack[]{new RecipeStack("minecraft:red_mushroom", 1)},
                        new RecipeStack[]{new RecipeStack("mush", 1)},
                        none, none, none, 0, 0, ""),
                // OutgasserRecipes.registerDefaults:53 – Mushroom processing
                new ProcessRecipe(RecipeFamily.OUTGASSER, "OutgasserRecipes.java:53",
                        new RecipeStack[]{new RecipeStack("minecraft:mushroom_stew", 1)},
                        new RecipeStack[]{new RecipeStack("glowing_stew", 1)},
                        none, none, none, 0, 0, ""),
                // OutgasserRecipes.registerDefaults:55 – coal -> tar + syngas
                new ProcessRecipe(RecipeFamily.OUTGASSER, "OutgasserRecipes.java:55",
                        new RecipeStack[]{new RecipeStack("tag:coal_gem", 1)},
                        new RecipeStack[]{new RecipeStack("oil_tar", 1, 0)},
                        none, none,
                        new RecipeStack[]{new RecipeStack("syngas", 50)},
                        0, 0, tagNote),
                // OutgasserRecipes.registerDefaults:56 – coal -> tar + syngas
                new ProcessRecipe(RecipeFamily.OUTGASSER, "OutgasserRecipes.java:56",
                        new RecipeStack[]{new RecipeStack("tag:coal_dust", 1)},
                        new RecipeStack[]{new RecipeStack("oil_tar", 1, 0)},
                        none, none,
                        new RecipeStack[]{new RecipeStack("syngas", 50)},
                        0, 0, tagNote),
                // OutgasserRecipes.registerDefaults:57 – coal -> tar + syngas
                new ProcessRecipe(RecipeFamily.OUTGASSER, "OutgasserRecipes.java:57",
                        new RecipeStack[]{new RecipeStack("tag:coal_block", 1)},
                        new RecipeStack[]{new RecipeStack("oil_tar", 9, 0)},
                        none, none,
                        new RecipeStack[]{new RecipeStack("syngas", 500)},
                        0, 0, tagNote),
                // OutgasserRecipes.registerDefaults:59 – tar -> coal oil
                new ProcessRecipe(RecipeFamily.OUTGASSER, "OutgasserRecipes.java:59",
                        new RecipeStack[]{new RecipeStack("oil_tar", 1, 0)},
                        none, none, none,
                        new RecipeStack[]{new RecipeStack("coaloil", 100)},
                        0, 0, ""),
                // OutgasserRecipes.registerDefaults:60 – tar -> radiosolvent
                new ProcessRecipe(RecipeFamily.OUTGASSER, "OutgasserRecipes.java:60",
                        new RecipeStack[]{new RecipeStack("oil_tar", 1, 1)},
                        none, none, none,
                        new RecipeStack[]{new RecipeStack("radiosolvent", 100)},
                        0, 0, "")));
        // Stored in RecipeTables' per-family note map and returned by upstreamNote. Its counts of
        // 18 rows, 13 tag inputs and 5 fixed items match the rows registered above, so keep them
        // in step whenever rows are added or removed.
        RecipeTables.setUpstreamNote(RecipeFamily.OUTGASSER,
                "上游 registerDefaults 18 条；本批 18 条全量入表，其中 13 条输入为 OreDict 材料帧（tag 占位待映射），5 条为固定物品。");
    }
}
