package com.selnera.recipe.tables;

import com.selnera.recipe.ProcessRecipe;
import com.selnera.recipe.RecipeFamily;
import com.selnera.recipe.RecipeStack;
import com.selnera.recipe.RecipeTables;

import java.util.List;

/**
 * Press process recipes. Family {@link RecipeFamily#PRESS}.
 *
 * <p>All rows use 100 ticks at 5 energy per tick: 4 fixed item rows plus a derived
 * ingot→plate sub-table with one tag-keyed row per material in {@link #INGOT_TO_PLATE}.
 * Mold rows and the remaining upstream entries are not included.</p>
 */
public final class PressTable {

    private PressTable() {}

    public static void register() {
        // Fixed process rows — base shape.
        final int duration = 100;
        // Every row costs 100 × 5 = 500 energy over its 100 ticks.
        final long energyPerTick = 5;

        // Four fixed rows, registered before the 16 derived ones, for 20 press rows in all.
        RecipeTables.registerAll(RecipeFamily.PRESS, List.of(
                // PressRecipes:62 — biomass -> biomass_compressed
                pr("PressRecipes.java:62", "biomass", "biomass_compressed", duration, energyPerTick),
                // PressRecipes:64 — meteorite sword: reforged -> hardened.
                pr("PressRecipes.java:64", "meteorite_sword_reforged", "meteorite_sword_hardened", duration, energyPerTick),
                // PressRecipes:65 — acacia log -> ball of resin.
                pr("PressRecipes.java:65", "minecraft:acacia_log", "ball_resin", duration, energyPerTick),
                // PressRecipes:69 — sawdust -> briquette.
                pr("PressRecipes.java:69", "powder_sawdust", "briquette", duration, energyPerTick)));

        // Derived ingot→plate sub-table: hbm ingot tag of each material -> plate_<material>.
        for (final String material : INGOT_TO_PLATE) {
            // INGOT_TO_PLATE is already set here even though it is declared below, because the
            // class finishes initializing before register() runs. For example, "steel" gives input
            // "tag:hbm:ingots/steel" and output plate_steel, which resolves to hbm:plate_steel.
            RecipeTables.register(tagPress("tag:hbm:ingots/" + material,
                    "plate_" + material, duration, energyPerTick));
        }

        RecipeTables.setUpstreamNote(RecipeFamily.PRESS,
                "上游 ~41 条（含模具分型、OreDict 锭/板/粉帧、EnumPart 变体、wire 材料循环）；固定物品 4 条 + 形状帧派生（同材料 ingot→plate）16 条。模具槽位与剩余材料帧未落地，其余条目待补。");
    }

    /** Materials of the derived ingot→plate sub-table. */
    private static final String[] INGOT_TO_PLATE = {
        "aluminium", "bismuth", "combine_steel", "copper", "desh", "dineutronium",
        "dura_steel", "euphemium", "gunmetal", "lead", "polymer", "saturnite",
        "schrabidium", "steel", "titanium", "weaponsteel"
    };

    /**
     * Tag-keyed derived recipe: one tag input → one output item. The upstreamRef is
     * {@code "derived:shape-frame"} since these rows do not map to a single upstream line.
     */
    private static ProcessRecipe tagPress(final String tagId, final String outputId,
            final int duration, final long energyPerTick) {
        // Every derived row shares this ref, so upstreamRef does not identify a single row. These
        // rows are reached only through the tag scan, because their "tag:hbm:..." key has two
        // colons and so can never equal an item registry id.
        return new ProcessRecipe(RecipeFamily.PRESS, "derived:shape-frame",
                new RecipeStack[]{new RecipeStack(tagId, 1)},
                new RecipeStack[]{new RecipeStack(outputId, 1)},
                new RecipeStack[0], new RecipeStack[0], new RecipeStack[0],
                duration, energyPerTick, "形状帧派生：同材料锭→板");
    }

    /**
     * One input to one output, count 1 each, with no by-products or fluids.
     */
    private static ProcessRecipe pr(final String ref, final String inputId, final String outputId,
            final int duration, final long energyPerTick) {
        return new ProcessRecipe(RecipeFamily.PRESS, ref,
                new RecipeStack[]{new RecipeStack(inputId, 1)},
                new RecipeStack[]{new RecipeStack(outputId, 1)},
                new RecipeStack[0], new RecipeStack[0], new RecipeStack[0],
                duration, energyPerTick, "");
    }
}
