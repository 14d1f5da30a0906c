// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.player;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class InventoryPlayer implements IInventory {
    public ItemStack[] field_70462_a = new ItemStack[36], mainInventory = field_70462_a;
    public ItemStack[] field_70460_b = new ItemStack[4];
    public int field_70461_c;
    public EntityPlayer field_70458_d;
    private ItemStack itemStack;
    public boolean field_70459_e;

    public InventoryPlayer(EntityPlayer player) { field_70458_d = player; }

    public ItemStack func_70448_g() { return field_70461_c >= 0 && field_70461_c < 9 ? field_70462_a[field_70461_c] : null; }
    public void func_70437_b(ItemStack s) { itemStack = s; }
    public ItemStack func_70445_o() { return itemStack; }
    public ItemStack func_70440_f(int slot) { return field_70460_b[slot]; }

    /** Merges the stack into matching stacks, then into empty slots; returns whether all of it went in. */
    public boolean func_70441_a(ItemStack stack) {
        // A stack that does not fit is never swallowed for a creative-mode player here; the game
        // class empties such a stack and returns true.
        if (stack == null || stack.field_77994_a == 0 || stack.func_77973_b() == null) return false;
        if (stack.func_77951_h()) {
            for (int i = 0; i < field_70462_a.length; i++)
                if (field_70462_a[i] == null) { field_70462_a[i] = ItemStack.func_77944_b(stack); stack.field_77994_a = 0; func_70296_d(); return true; }
            return false;
        }
        for (int i = 0; i < field_70462_a.length && stack.field_77994_a > 0; i++) {
            ItemStack s = field_70462_a[i];
            if (s != null && s.func_77973_b() == stack.func_77973_b() && s.func_77985_e() && s.field_77994_a < s.func_77976_d() && s.field_77994_a < func_70297_j_()
                    && (!s.func_77981_g() || s.func_77960_j() == stack.func_77960_j()) && ItemStack.func_77970_a(s, stack)) {
                int n = Math.min(stack.field_77994_a, Math.min(s.func_77976_d(), func_70297_j_()) - s.field_77994_a);
                s.field_77994_a += n;
                stack.field_77994_a -= n;
            }
        }
        for (int i = 0; i < field_70462_a.length && stack.field_77994_a > 0; i++) {
            if (field_70462_a[i] == null) { field_70462_a[i] = ItemStack.func_77944_b(stack); stack.field_77994_a = 0; }
        }
        func_70296_d();
        return stack.field_77994_a == 0;
    }

    private ItemStack[] array(int slot) { return slot >= field_70462_a.length ? field_70460_b : field_70462_a; }
    private int index(int slot) { return slot >= field_70462_a.length ? slot - field_70462_a.length : slot; }
    public int func_70302_i_() { return field_70462_a.length + 4; }
    public ItemStack func_70301_a(int slot) { return array(slot)[index(slot)]; }
    public ItemStack func_70298_a(int slot, int count) {
        ItemStack[] a = array(slot);
        int i = index(slot);
        if (a[i] == null) return null;
        if (a[i].field_77994_a <= count) { ItemStack s = a[i]; a[i] = null; return s; }
        ItemStack part = a[i].func_77979_a(count);
        if (a[i].field_77994_a == 0) a[i] = null;
        return part;
    }
    public ItemStack func_70304_b(int slot) { ItemStack[] a = array(slot); ItemStack s = a[index(slot)]; a[index(slot)] = null; return s; }
    public void func_70299_a(int slot, ItemStack stack) { array(slot)[index(slot)] = stack; }
    public String func_145825_b() { return "container.inventory"; }
    public boolean func_145818_k_() { return false; }
    public int func_70297_j_() { return 64; }
    public void func_70296_d() { field_70459_e = true; }
    public void markDirty() { func_70296_d(); }
    public boolean func_70300_a(EntityPlayer player) { return !field_70458_d.field_70128_L && player.func_70068_e(field_70458_d) <= 64.0D; }
    public void func_70295_k_() { }
    public void func_70305_f() { }
    public boolean func_94041_b(int slot, ItemStack stack) { return true; }

    public NBTTagList func_70442_a(NBTTagList list) {
        for (int i = 0; i < func_70302_i_(); i++) {
            ItemStack s = func_70301_a(i);
            if (s == null) continue;
            NBTTagCompound c = new NBTTagCompound();
            c.func_74774_a("Slot", (byte) (i < field_70462_a.length ? i : i - field_70462_a.length + 100));
            s.func_77955_b(c);
            list.func_74742_a(c);
        }
        return list;
    }
    public void func_70443_b(NBTTagList list) {
        field_70462_a = mainInventory = new ItemStack[36];
        field_70460_b = new ItemStack[4];
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound c = list.func_150305_b(i);
            int slot = c.func_74771_c("Slot") & 255;
            ItemStack s = ItemStack.func_77949_a(c);
            if (s == null) continue;
            if (slot < field_70462_a.length) field_70462_a[slot] = s;
            else if (slot >= 100 && slot < 104) field_70460_b[slot - 100] = s;
        }
    }
}
