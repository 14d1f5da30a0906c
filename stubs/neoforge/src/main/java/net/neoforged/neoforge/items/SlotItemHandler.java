// Stand-in for NeoForge's SlotItemHandler: a menu slot backed by an IItemHandler slot.
package net.neoforged.neoforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private static final SimpleContainer EMPTY = new SimpleContainer(0);
    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int x, int y) {
        super(EMPTY, index, x, y);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    @Override
    public boolean mayPlace(ItemStack stack) { return !stack.isEmpty() && itemHandler.isItemValid(index, stack); }

    @Override
    public ItemStack getItem() { return itemHandler.getStackInSlot(index); }

    @Override
    public boolean mayPickup(Player player) { return !itemHandler.extractItem(index, 1, true).isEmpty(); }

    @Override
    public ItemStack remove(int amount) { return itemHandler.extractItem(index, amount, false); }

    @Override
    public void set(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(index, stack);
        setChanged();
    }

    @Override
    public void setChanged() {
    }

    @Override
    public int getMaxStackSize() { return itemHandler.getSlotLimit(index); }

    @Override
    public int getMaxStackSize(ItemStack stack) {
        ItemStack max = stack.copyWithCount(stack.getMaxStackSize());
        ItemStack current = itemHandler.getStackInSlot(index);
        if (itemHandler instanceof IItemHandlerModifiable mod) {
            mod.setStackInSlot(index, ItemStack.EMPTY);
            ItemStack remainder = mod.insertItem(index, max, true);
            mod.setStackInSlot(index, current);
            return max.getCount() - remainder.getCount();
        }
        ItemStack remainder = itemHandler.insertItem(index, max, true);
        int current0 = current.getCount();
        int added = max.getCount() - remainder.getCount();
        return current0 + added;
    }
}
