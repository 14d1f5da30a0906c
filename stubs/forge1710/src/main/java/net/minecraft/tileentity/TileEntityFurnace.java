// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.tileentity;

import net.minecraft.block.Block;
import net.minecraft.init.Items;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class TileEntityFurnace extends TileEntitySlots implements ISidedInventory {
    public TileEntityFurnace() { super(3); }

    public String func_145825_b() { return "container.furnace"; }

    public int[] func_94128_d(int side) { return side == 0 ? new int[] { 2, 1 } : side == 1 ? new int[] { 0 } : new int[] { 1 }; }
    public boolean func_102007_a(int slot, ItemStack stack, int side) { return func_94041_b(slot, stack); }
    public boolean func_102008_b(int slot, ItemStack stack, int side) { return side != 0 || slot != 1; }

    /** Ticks a stack of fuel burns for: 0 for what is not fuel. */
    public static int func_145952_a(ItemStack stack) {
        if (stack == null) return 0;
        Item item = stack.func_77973_b();
        Block block = Block.func_149634_a(item);
        if (block != null && block.func_149688_o() == net.minecraft.block.material.Material.field_151575_d) return 300;
        if (item == Items.field_151044_h) return 1600;
        if (item == Items.field_151055_y) return 100;
        if (item == Items.field_151129_at) return 20000;
        return 0;
    }
}
