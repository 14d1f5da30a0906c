// Stand-in for the game's SmeltingRecipe: one ingredient to one result.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Unlike the game's cooking recipes, getIngredients stays at the empty default here, and group,
 * category, experience and cooking time have no getters.
 */
public class SmeltingRecipe implements Recipe<SingleRecipeInput> {
    private final Ingredient ingredient;
    private final ItemStack result;
    private final float experience;
    private final int cookingTime;

    public SmeltingRecipe(String group, Object category, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        this.ingredient = ingredient;
        this.result = result;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    @Override
    public boolean matches(SingleRecipeInput input, Level level) { return ingredient.test(input.item()); }

    @Override
    public ItemStack assemble(SingleRecipeInput input, HolderLookup.Provider registries) { return result.copy(); }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }

    @Override
    public RecipeType<?> getType() { return RecipeType.SMELTING; }
}
