// Stand-in for the game's Ingredient: a set of matching items.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());
    private final List<ItemStack> items;

    private Ingredient(List<ItemStack> items) {
        this.items = items;
    }

    public static Ingredient of(ItemLike... items) {
        return items.length == 0 ? EMPTY : new Ingredient(Arrays.stream(items).map(ItemStack::new).toList());
    }

    public static Ingredient of(TagKey<Item> tag) {
        // The tag is resolved once, when the ingredient is built; the game's tag ingredient
        // resolves it when its items are first needed.
        return new Ingredient(BuiltInRegistries.ITEM.getTag(tag).stream().flatMap(Set::stream).map(ItemStack::new).toList());
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (items.isEmpty()) return stack.isEmpty();
        for (ItemStack s : items) if (s.is(stack.getItem())) return true;
        return false;
    }

    public ItemStack[] getItems() { return items.stream().map(ItemStack::copy).toArray(ItemStack[]::new); }

    public boolean isEmpty() { return items.isEmpty(); }
}
