// Stand-in for the game's SimpleContainer.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) {
        this.items = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    @Override public int getContainerSize() { return items.size(); }

    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY; }

    /**
     * Unlike the game, does not cap the stack size or call setChanged.
     */
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    @Override public void setChanged() {
    }

    @Override public void clearContent() { items.clear(); }
}
