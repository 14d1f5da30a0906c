package com.selnera.handler.nei;

import codechicken.nei.PositionedStack;
import codechicken.nei.recipe.TemplateRecipeHandler;

import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.machine.ItemFluidIcon;
import com.selnera.main.MainRegistry;
import com.selnera.realsim.SolidFuel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntityFurnace;

/** Guards for recipe pages: only whole stacks reach the recipe viewer, and a broken page is dropped, not shown. */
public final class NEISafe {
	private NEISafe() { }

	/** A stack with an item and a positive size. */
	public static boolean isValid(ItemStack stack) {
		return stack != null && stack.func_77973_b() != null && stack.field_77994_a > 0;
	}

	/** Copies of the valid stacks; null when there are none. */
	public static ItemStack[] copyValid(ItemStack[] stacks) {
		if(stacks == null) return null;
		List<ItemStack> valid = copyValid(java.util.Arrays.asList(stacks));
		return valid.isEmpty() ? null : valid.toArray(new ItemStack[0]);
	}

	/** Copies of the valid stacks, possibly none. */
	public static List<ItemStack> copyValid(List<ItemStack> stacks) {
		List<ItemStack> valid = new ArrayList<ItemStack>();
		if(stacks != null) for(ItemStack stack : stacks) if(isValid(stack)) valid.add(stack.func_77946_l());
		return valid;
	}

	/** Each group reduced to copies of its valid stacks; groups left empty are dropped; null when none remain. */
	public static ItemStack[][] copyValid2D(ItemStack[][] groups) {
		if(groups == null) return null;
		List<ItemStack[]> valid = new ArrayList<ItemStack[]>();
		for(ItemStack[] group : groups) {
			ItemStack[] copy = copyValid(group);
			if(copy != null) valid.add(copy);
		}
		return valid.isEmpty() ? null : valid.toArray(new ItemStack[0][]);
	}

	/** The fluid a fluid icon stands for; null for any other stack. */
	public static Object fluidIdentity(ItemStack stack) {
		return isValid(stack) && stack.func_77973_b() instanceof ItemFluidIcon ? Fluids.fromID(stack.func_77960_j()) : null;
	}

	/**
	 * Whether a queried stack is the one a recipe shows: the same item and damage (either may be
	 * the wildcard 32767); fluid icons match by fluid whatever their amount or pressure.
	 */
	public static boolean matchesRecipeStack(ItemStack recipe, ItemStack query) {
		if(!isValid(recipe) || !isValid(query) || recipe.func_77973_b() != query.func_77973_b()) return false;
		return recipe.func_77960_j() == query.func_77960_j() || recipe.func_77960_j() == 32767 || query.func_77960_j() == 32767;
	}

	/** A page slot at x, y for a stack or an array of alternative stacks. */
	public static PositionedStack positionedStack(Object stacks, int x, int y) {
		return new PositionedStack(stacks, x, y);
	}

	/** The slots with the alternative of the given cycle step shown in each. */
	public static List<PositionedStack> getCycledIngredients(TemplateRecipeHandler.CachedRecipe recipe, int cycle, List<PositionedStack> slots) {
		List<PositionedStack> shown = new ArrayList<PositionedStack>();
		for(PositionedStack slot : slots) {
			PositionedStack copy = slot.copy();
			if(copy.items.length > 1) copy.item = copy.items[Math.floorMod(cycle, copy.items.length)];
			shown.add(copy);
		}
		return shown;
	}

	/**
	 * Whether a page can be shown: its stacks can be read and each slot holds only valid stacks.
	 * A page that fails is logged with the handler and the operation that tried to add it.
	 */
	public static boolean isSafeRecipe(TemplateRecipeHandler handler, TemplateRecipeHandler.CachedRecipe recipe, String operation) {
		String problem;
		try {
			problem = recipe == null ? "no page" : null;
			if(problem == null) {
				List<PositionedStack> slots = new ArrayList<PositionedStack>(recipe.getIngredients());
				slots.addAll(recipe.getOtherStacks());
				if(recipe.getResult() != null) slots.add(recipe.getResult());
				for(PositionedStack slot : slots) {
					if(slot == null) continue;
					if(slot.items.length == 0) problem = "an empty slot";
					for(ItemStack stack : slot.items) if(!isValid(stack)) problem = "an invalid stack";
				}
			}
		} catch(RuntimeException e) {
			problem = e.toString();
		}
		if(problem != null) MainRegistry.logger.warn("Recipe viewer page of " + handler.getClass().getSimpleName() + " refused on " + operation + ": " + problem);
		return problem == null;
	}

	/**
	 * Stacks that may be solid fuel: every registered item (damage 0 to 15 for items with
	 * subtypes) that the furnace burns or that holds a heating fuel. The list may be added to.
	 */
	public static List<ItemStack> solidFuelCandidates() {
		List<ItemStack> candidates = new ArrayList<ItemStack>();
		for(Object registered : Item.field_150901_e) {
			Item item = (Item) registered;
			for(int meta = 0; meta < (item.func_77614_k() ? 16 : 1); meta++) {
				ItemStack stack = new ItemStack(item, 1, meta);
				if(TileEntityFurnace.func_145952_a(stack) > 0 || SolidFuel.resolve(stack) != null) candidates.add(stack);
			}
		}
		return candidates;
	}
}
