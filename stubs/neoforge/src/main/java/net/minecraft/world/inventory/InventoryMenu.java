// Stand-in for the game's InventoryMenu (the player's own inventory screen): the 36 main slots.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    private final Player owner;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        this.owner = owner;
        // Only the 36 main slots, with the hotbar at indexes 0 to 8. The game's InventoryMenu also
        // has crafting, armor and offhand slots and puts the hotbar at 36 to 44.
        for (int i = 0; i < 36; i++) addSlot(new Slot(inventory, i, 8 + (i % 9) * 18, i < 9 ? 142 : 84 + (i / 9 - 1) * 18));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        if (!(index < 9 ? moveItemStackTo(stack, 9, 36, false) : moveItemStackTo(stack, 0, 9, false))) return ItemStack.EMPTY;
        slot.setChanged();
        return copy;
    }

    @Override
    public boolean stillValid(Player player) { return player == owner; }
}
