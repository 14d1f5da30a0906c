package com.selnera.recipe.runtime;

import com.selnera.recipe.ProcessRecipe;
import com.selnera.recipe.RecipeFamily;
import com.selnera.recipe.RecipeStack;
import com.selnera.recipe.RecipeTables;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Resolves {@link ProcessRecipe} stacks against the live registries: input matching (exact id
 * or {@code tag:<id>} item-tag groups), output materialisation and by-product rolling.
 */
public final class RecipeResolver {

    private RecipeResolver() {}

    /** The registry id (namespaced path) of a stack's item, or null for an empty stack. */
    public static String itemKey(final ItemStack stack) {
        if (stack == null || stack.isEmpty()) return null;
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    /**
     * First-match lookup: the exact indexed primary-input id hit wins ({@link RecipeTables#lookup});
     * otherwise a linear scan finds the first recipe whose {@code tag:<id>} input group contains the
     * stack. Null if nothing matches.
     */
    public static ProcessRecipe match(final RecipeFamily family, final ItemStack input) {
        if (family == null || input == null || input.isEmpty()) return null;
        final String key = itemKey(input);
        if (key != null) {
            // An exact id hit wins even if an earlier recipe would also match through a tag group.
            final ProcessRecipe exact = RecipeTables.lookup(family, key);
            if (exact != null) return exact;
        }
        // Scans in registration order and checks every input position, not only the first.
        for (final ProcessRecipe recipe : RecipeTables.all(family)) {
            for (final RecipeStack in : recipe.inputs()) {
                if (in == null) continue;
                final String rid = in.resolvedId();
                // substring(4) drops the "tag:" prefix. "tag:hbm:ingots/steel" is tested as tag
                // hbm:ingots/steel. "tag:lithium_ingot" becomes "lithium_ingot", which
                // ResourceLocation reads as minecraft:lithium_ingot.
                if (rid != null && rid.startsWith("tag:") && matchesTag(input, rid.substring(4))) {
                    return recipe;
                }
            }
        }
        return null;
    }

    /**
     * Materialise a {@link RecipeStack} as a runtime {@link ItemStack} with at least one item.
     * Unparseable or unregistered ids yield {@link ItemStack#EMPTY}.
     */
    public static ItemStack resolveItem(final RecipeStack stack) {
        if (stack == null) return ItemStack.EMPTY;
        final ResourceLocation id = ResourceLocation.tryParse(stack.resolvedId());
        if (id == null) return ItemStack.EMPTY;
        // A count of 0 or less still yields one item. Meta and chance are not applied here.
        return BuiltInRegistries.ITEM.getOptional(id)
                .map(item -> new ItemStack(item, Math.max(1, stack.count())))
                .orElse(ItemStack.EMPTY);
    }

    /** All of the recipe's outputs that resolve to runtime stacks; empty list if none. */
    public static List<ItemStack> resolveOutputs(final ProcessRecipe recipe) {
        final List<ItemStack> out = new ArrayList<>();
        if (recipe == null || recipe.outputs() == null) return out;
        for (final RecipeStack o : recipe.outputs()) {
            final ItemStack resolved = resolveItem(o);
            // Unresolved outputs are skipped, so the list can be shorter than outputs() and later
            // indices shift.
            if (!resolved.isEmpty()) out.add(resolved);
        }
        return out;
    }

    /** The first resolvable output, or EMPTY if there is none. */
    public static ItemStack primaryOutput(final ProcessRecipe recipe) {
        final List<ItemStack> outputs = resolveOutputs(recipe);
        // This is the first output that resolves, not necessarily outputs()[0].
        return outputs.isEmpty() ? ItemStack.EMPTY : outputs.get(0);
    }

    // -------- Fluids --------

    /** A tables fluid id ({@code "gas"} / {@code "hbm:gas"}) as a runtime FluidStack, or EMPTY. */
    public static FluidStack resolveFluid(final RecipeStack stack) {
        if (stack == null) return FluidStack.EMPTY;
        final ResourceLocation id = ResourceLocation.tryParse(stack.resolvedId());
        if (id == null) return FluidStack.EMPTY;
        // count is the fluid amount. For example, "gas" 1000 gives 1000 mB of hbm:gas, and the
        // amount is never less than 1.
        return BuiltInRegistries.FLUID.getOptional(id)
                .map(fluid -> new FluidStack(fluid, Math.max(1, stack.count())))
                .orElse(FluidStack.EMPTY);
    }

    /** Registry id (namespaced path) of a stack's fluid, or null for an empty stack. */
    public static String fluidKey(final FluidStack stack) {
        if (stack == null || stack.isEmpty()) return null;
        return BuiltInRegistries.FLUID.getKey(stack.getFluid()).toString();
    }

    /** Looks up the fluid's registry id in the family's primary-input index, then scans fluid inputs. */
    public static ProcessRecipe matchFluid(final RecipeFamily family, final FluidStack input) {
        final String key = fluidKey(input);
        if (key == null) return null;
        // Uses the same index as item matching, which is keyed from inputs() only. fluidInputs()
        // are never indexed, so they are scanned in registration order.
        final ProcessRecipe indexed = RecipeTables.lookup(family, key);
        if (indexed != null) return indexed;
        for (final ProcessRecipe recipe : RecipeTables.all(family)) {
            if (recipe.fluidInputs() == null) continue;
            for (final RecipeStack in : recipe.fluidInputs()) {
                if (key.equals(fluidKey(resolveFluid(in)))) return recipe;
            }
        }
        return null;
    }

    /** True when the stack's item is a member of the given item tag ({@code minecraft:stone_tool_materials} style id). */
    public static boolean matchesTag(final ItemStack stack, final String tagKey) {
        if (stack == null || stack.isEmpty() || tagKey == null) return false;
        final ResourceLocation loc = ResourceLocation.tryParse(tagKey);
        if (loc == null) return false;
        return stack.is(TagKey.create(Registries.ITEM, loc));
    }

    /**
     * Roll each resolvable by-product once against its chance and return the hits. The caller
     * supplies the RNG.
     */
    public static List<ItemStack> rollByproducts(final ProcessRecipe recipe, final Random rng) {
        final List<ItemStack> out = new ArrayList<>();
        if (recipe == null || recipe.byproducts() == null) return out;
        for (final RecipeStack bp : recipe.byproducts()) {
            final ItemStack resolved = resolveItem(bp);
            // The && short-circuit draws from rng only for resolvable by-products, so unresolved
            // entries do not shift a seeded sequence. A chance of 0.25 hits about one roll in
            // four. A chance of 1.0 or more always hits, and 0 or less never does.
            if (!resolved.isEmpty() && rng.nextFloat() < bp.chance()) {
                out.add(resolved);
            }
        }
        return out;
    }
}
