// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;

public class ContainerPlayer extends Container {
    public ContainerPlayer(InventoryPlayer inventory, boolean local, EntityPlayer player) {
        for (int i = 0; i < 4; i++) func_75146_a(new Slot(inventory, inventory.func_70302_i_() - 1 - i, 8, 8 + i * 18));
        for (int y = 0; y < 3; y++) for (int x = 0; x < 9; x++) func_75146_a(new Slot(inventory, x + (y + 1) * 9, 8 + x * 18, 84 + y * 18));
        for (int x = 0; x < 9; x++) func_75146_a(new Slot(inventory, x, 8 + x * 18, 142));
    }

    public boolean func_75145_c(EntityPlayer player) { return true; }
}
