package com.selnera.recipe.tables;

import com.selnera.recipe.ProcessRecipe;
import com.selnera.recipe.RecipeFamily;
import com.selnera.recipe.RecipeStack;
import com.selnera.recipe.RecipeTables;

import java.util.List;

/**
 * Centrifuge process recipes. Family {@link RecipeFamily#CENTRIFUGE}: one input item split into
 * up to four products, one for each output slot of {@code MachineP10Specs.CENTRIFUGE}. Every row
 * runs 200 ticks at 5 energy per tick. Ore inputs are {@code tag:} markers, as in the other
 * tables.
 */
public final class CentrifugeTable {

    private CentrifugeTable() {}

    public static void register() {
        RecipeTables.registerAll(RecipeFamily.CENTRIFUGE, List.of(
                spin("tag:c:ores/iron", "powder_iron", 2, "minecraft:gravel", 1),
                spin("tag:c:ores/gold", "powder_gold", 2, "minecraft:gravel", 1),
                spin("tag:c:ores/copper", "powder_copper", 2, "minecraft:gravel", 1),
                spin("tag:c:ores/uranium", "powder_uranium", 2, "nuclear_waste_tiny", 1),
                spin("tag:c:ores/thorium", "powder_thorium", 2, "nuclear_waste_tiny", 1),
                spin("chunk_ore", "powder_lanthanium", 1, "powder_cerium", 1),
                spin("minecraft:sand", "dust", 1, "powder_quartz", 1),
                spin("minecraft:gravel", "minecraft:flint", 1, "dust", 1)));
        RecipeTables.setUpstreamNote(RecipeFamily.CENTRIFUGE,
                "矿石 → 主产物粉 ×2 + 副产物；稀土矿块、沙、砂砾各一条。");
    }

    private static ProcessRecipe spin(final String inputId, final String mainId, final int mainCount,
            final String sideId, final int sideCount) {
        return new ProcessRecipe(RecipeFamily.CENTRIFUGE, "CentrifugeRecipes.java",
                new RecipeStack[]{new RecipeStack(inputId, 1)},
                new RecipeStack[]{new RecipeStack(mainId, mainCount), new RecipeStack(sideId, sideCount)},
                200, 5L);
    }
}
