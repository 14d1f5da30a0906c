// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.inventory;

import java.util.List;
import net.minecraft.item.ItemStack;

public interface ICrafting {
    void func_71110_a(Container container, List stacks);
    void func_71111_a(Container container, int slot, ItemStack stack);
    void func_71112_a(Container container, int id, int value);
}
