// Stand-in for the game's player Inventory: 36 main slots, 4 armor, 1 offhand.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    public net.minecraft.network.chat.Component getName() { return net.minecraft.network.chat.Component.translatable("container.inventory"); }

    public net.minecraft.network.chat.Component getDisplayName() { return getName(); }

    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY; }

    @Override
    public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    private NonNullList<ItemStack> listFor(int[] slot) {
        for (NonNullList<ItemStack> l : compartments) {
            if (slot[0] < l.size()) return l;
            slot[0] -= l.size();
        }
        return null;
    }

    @Override
    public ItemStack getItem(int slot) {
        int[] s = {slot};
        NonNullList<ItemStack> l = listFor(s);
        return l == null ? ItemStack.EMPTY : l.get(s[0]);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        int[] s = {slot};
        NonNullList<ItemStack> l = listFor(s);
        if (l != null) l.set(s[0], stack);
    }

    /** Merges into matching stacks first, then empty slots; the stack shrinks by what was taken. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
                ItemStack cur = items.get(i);
                if (pass == 0 && !cur.isEmpty() && ItemStack.isSameItemSameComponents(cur, stack)) {
                    int move = Math.min(stack.getCount(), getMaxStackSize(cur) - cur.getCount());
                    if (move > 0) {
                        cur.grow(move);
                        stack.shrink(move);
                    }
                } else if (pass == 1 && cur.isEmpty()) {
                    int move = Math.min(stack.getCount(), getMaxStackSize(stack));
                    items.set(i, stack.split(move));
                }
            }
        }
        return stack.isEmpty();
    }

    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack) && !stack.isEmpty()) player.drop(stack, false);
    }

    public int countItem(Item item) {
        int n = 0;
        for (int i = 0; i < getContainerSize(); i++) if (getItem(i).is(item)) n += getItem(i).getCount();
        return n;
    }

    /** Calls each stack's inventoryTick. */
    public void tick() {
        for (NonNullList<ItemStack> l : compartments)
            for (int i = 0; i < l.size(); i++) l.get(i).inventoryTick(player.level(), player, i, l == items && i == selected);
    }

    /**
     * Empty here; the game bumps a change counter.
     */
    @Override
    public void setChanged() {
    }

    @Override
    public void clearContent() {
        for (NonNullList<ItemStack> l : compartments) l.clear();
    }
}
