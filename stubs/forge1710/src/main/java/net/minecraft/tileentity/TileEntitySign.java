// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.tileentity;

import net.minecraft.nbt.NBTTagCompound;

public class TileEntitySign extends TileEntity {
    public String[] field_145915_a = { "", "", "", "" };

    public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag);
        for (int i = 0; i < 4; i++) tag.func_74778_a("Text" + (i + 1), field_145915_a[i]);
    }
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        for (int i = 0; i < 4; i++) field_145915_a[i] = tag.func_74779_i("Text" + (i + 1));
    }
    public boolean canUpdate() { return false; }
}
