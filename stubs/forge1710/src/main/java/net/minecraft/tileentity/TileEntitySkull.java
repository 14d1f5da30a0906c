// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.tileentity;

import net.minecraft.nbt.NBTTagCompound;

public class TileEntitySkull extends TileEntity {
    private int skullType;

    public int func_145904_a() { return skullType; }
    public void func_145841_b(NBTTagCompound tag) { super.func_145841_b(tag); tag.func_74774_a("SkullType", (byte) skullType); }
    public void func_145839_a(NBTTagCompound tag) { super.func_145839_a(tag); skullType = tag.func_74771_c("SkullType"); }
    public boolean canUpdate() { return false; }
}
