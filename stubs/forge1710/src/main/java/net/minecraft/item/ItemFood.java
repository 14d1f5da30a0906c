// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.item;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class ItemFood extends Item {
    public ItemFood(int heal, float saturation, boolean wolfMeat) { }

    public int func_77626_a(ItemStack stack) { return 32; }
    /** Starts eating: the player finishes after the use duration. */
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) { player.func_71008_a(stack, func_77626_a(stack)); return stack; }
    public ItemStack func_77654_b(ItemStack stack, World world, EntityPlayer player) {
        --stack.field_77994_a;
        func_77849_c(stack, world, player);
        return stack;
    }
    protected void func_77849_c(ItemStack stack, World world, EntityPlayer player) { }
}
