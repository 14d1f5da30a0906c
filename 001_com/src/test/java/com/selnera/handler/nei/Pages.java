package com.selnera.handler.nei;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import codechicken.nei.PositionedStack;
import codechicken.nei.api.API;
import codechicken.nei.recipe.TemplateRecipeHandler;
import codechicken.nei.recipe.TemplateRecipeHandler.CachedRecipe;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.items.machine.ItemFluidIcon;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.item.ItemStack;

import stubhost.forge1710.ForgeHost;

/** Boots the mod and asks the recipe viewer it registered with, as a player's recipe lookups do. */
final class Pages {
	private Pages() { }

	static void boot() throws Exception {
		new ForgeHost("com.selnera.main.MainRegistry", Files.createTempDirectory("nei").toFile(), System.out);
	}

	/** The registered handler of the type, holding every recipe of its id. */
	static <T extends TemplateRecipeHandler> T all(Class<T> type, String id) {
		for (TemplateRecipeHandler handler : API.craftingRecipes(id)) if (type.isInstance(handler)) return type.cast(handler);
		return fail("no recipes for " + id);
	}

	/** The registered handler of the type, holding the recipes that use the stack. */
	static <T extends TemplateRecipeHandler> T usage(Class<T> type, ItemStack stack) {
		for (TemplateRecipeHandler handler : API.usageRecipes("item", stack)) if (type.isInstance(handler)) return type.cast(handler);
		return fail("no usage of " + stack);
	}

	/** The shown stack of each ingredient slot. */
	static List<ItemStack> in(CachedRecipe page) { return shown(page.getIngredients()); }

	/** The result, then the other stacks: further products and the machine. */
	static List<ItemStack> out(CachedRecipe page) {
		List<PositionedStack> slots = new ArrayList<>();
		if (page.getResult() != null) slots.add(page.getResult());
		slots.addAll(page.getOtherStacks());
		return shown(slots);
	}

	private static List<ItemStack> shown(List<PositionedStack> slots) {
		List<ItemStack> stacks = new ArrayList<>();
		for (PositionedStack slot : slots) stacks.add(slot.item);
		return stacks;
	}

	static boolean isFluid(ItemStack stack, FluidType fluid, int amount) {
		return stack.func_77973_b() instanceof ItemFluidIcon && stack.func_77960_j() == fluid.getID() && ItemFluidIcon.getQuantity(stack) == amount;
	}

	/** The one page of the handler that matches. */
	static CachedRecipe page(TemplateRecipeHandler handler, Predicate<CachedRecipe> match) {
		List<CachedRecipe> found = new ArrayList<>();
		for (CachedRecipe page : handler.arecipes) if (match.test(page)) found.add(page);
		assertTrue(found.size() == 1, found.size() + " matching pages in " + handler.getRecipeName());
		return found.get(0);
	}
}
