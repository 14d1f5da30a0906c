// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package codechicken.nei.api;

import codechicken.nei.recipe.TemplateRecipeHandler;
import java.util.ArrayList;
import java.util.List;

/** Where mods register their recipe handlers; the viewer asks each for the recipes of a stack or id. */
public class API {

    public static final List<TemplateRecipeHandler> CRAFTING = new ArrayList<>();
    public static final List<TemplateRecipeHandler> USAGE = new ArrayList<>();

    public static void registerRecipeHandler(TemplateRecipeHandler handler) {
        CRAFTING.add(handler);
    }

    public static void registerUsageHandler(TemplateRecipeHandler handler) {
        USAGE.add(handler);
    }

    /** The handlers, each freshly loaded, that hold at least one recipe making the given output. */
    public static List<TemplateRecipeHandler> craftingRecipes(String outputId, Object... results) {
        List<TemplateRecipeHandler> found = new ArrayList<>();
        for (TemplateRecipeHandler h : CRAFTING) {
            TemplateRecipeHandler loaded = h.getRecipeHandler(outputId, results);
            if (loaded.numRecipes() > 0) found.add(loaded);
        }
        return found;
    }

    /** The handlers, each freshly loaded, that hold at least one recipe using the given input. */
    public static List<TemplateRecipeHandler> usageRecipes(String inputId, Object... ingredients) {
        List<TemplateRecipeHandler> found = new ArrayList<>();
        for (TemplateRecipeHandler h : USAGE) {
            TemplateRecipeHandler loaded = h.getUsageHandler(inputId, ingredients);
            if (loaded.numRecipes() > 0) found.add(loaded);
        }
        return found;
    }
}
