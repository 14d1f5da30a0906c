// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public class InventoryBasic implements IInventory {
    private final String inventoryTitle;
    private final ItemStack[] inventoryContents;
    private boolean customName;

    public InventoryBasic(String title, boolean customName, int size) { inventoryTitle = title; this.customName = customName; inventoryContents = new ItemStack[size]; }

    public int func_70302_i_() { return inventoryContents.length; }
    public ItemStack func_70301_a(int slot) { return inventoryContents[slot]; }
    public ItemStack func_70298_a(int slot, int count) {
        ItemStack s = inventoryContents[slot];
        if (s == null) return null;
        if (s.field_77994_a <= count) { inventoryContents[slot] = null; func_70296_d(); return s; }
        ItemStack part = s.func_77979_a(count);
        if (s.field_77994_a == 0) inventoryContents[slot] = null;
        func_70296_d();
        return part;
    }
    public ItemStack func_70304_b(int slot) { ItemStack s = inventoryContents[slot]; inventoryContents[slot] = null; return s; }
    public void func_70299_a(int slot, ItemStack stack) {
        inventoryContents[slot] = stack;
        if (stack != null && stack.field_77994_a > func_70297_j_()) stack.field_77994_a = func_70297_j_();
        func_70296_d();
    }
    public String func_145825_b() { return inventoryTitle; }
    public boolean func_145818_k_() { return customName; }
    public int func_70297_j_() { return 64; }
    /**
     * Does nothing in this stub, where the game tells each listener added to the inventory of the
     * change, so the writes above notify no one.
     */
    public void func_70296_d() { }
    public boolean func_70300_a(EntityPlayer player) { return true; }
    public void func_70295_k_() { }
    public void func_70305_f() { }
    public boolean func_94041_b(int slot, ItemStack stack) { return true; }
}
