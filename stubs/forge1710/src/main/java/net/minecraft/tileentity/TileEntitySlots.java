// Stand-in for the Minecraft 1.7.10 game: the slots, and their saving, of its chest and furnace (written once for both).
package net.minecraft.tileentity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/**
 * Holds a fixed-size stack array, saved as an Items list of slot-tagged compounds, for the chest
 * and furnace.
 */
abstract class TileEntitySlots extends TileEntity implements IInventory {
    private ItemStack[] contents;

    TileEntitySlots(int size) { contents = new ItemStack[size]; }

    public int func_70302_i_() { return contents.length; }
    public ItemStack func_70301_a(int slot) { return contents[slot]; }
    public ItemStack func_70298_a(int slot, int count) {
        if (contents[slot] == null) return null;
        if (contents[slot].field_77994_a <= count) { ItemStack s = contents[slot]; contents[slot] = null; func_70296_d(); return s; }
        ItemStack s = contents[slot].func_77979_a(count);
        if (contents[slot].field_77994_a == 0) contents[slot] = null;
        func_70296_d();
        return s;
    }
    public ItemStack func_70304_b(int slot) { ItemStack s = contents[slot]; contents[slot] = null; return s; }
    public void func_70299_a(int slot, ItemStack stack) {
        contents[slot] = stack;
        if (stack != null && stack.field_77994_a > func_70297_j_()) stack.field_77994_a = func_70297_j_();
        func_70296_d();
    }
    public boolean func_145818_k_() { return false; }
    public int func_70297_j_() { return 64; }
    public boolean func_70300_a(EntityPlayer player) { return field_145850_b.func_147438_o(field_145851_c, field_145848_d, field_145849_e) == this && player.func_70092_e(field_145851_c + 0.5D, field_145848_d + 0.5D, field_145849_e + 0.5D) <= 64.0D; }
    public void func_70295_k_() { }
    public void func_70305_f() { }
    /**
     * Every slot takes any stack here, whereas the game's furnace refuses its output slot and
     * takes only fuel in slot 1.
     */
    public boolean func_94041_b(int slot, ItemStack stack) { return true; }

    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        NBTTagList items = tag.func_150295_c("Items", 10);
        contents = new ItemStack[contents.length];
        for (int i = 0; i < items.func_74745_c(); i++) {
            NBTTagCompound c = items.func_150305_b(i);
            int slot = c.func_74771_c("Slot") & 255;
            if (slot < contents.length) contents[slot] = ItemStack.func_77949_a(c);
        }
    }
    public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag);
        NBTTagList items = new NBTTagList();
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] == null) continue;
            NBTTagCompound c = new NBTTagCompound();
            c.func_74774_a("Slot", (byte) i);
            contents[i].func_77955_b(c);
            items.func_74742_a(c);
        }
        tag.func_74782_a("Items", items);
    }
}
