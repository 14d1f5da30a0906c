// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public abstract class EntityAgeable extends EntityCreature {
    private int growingAge;

    public EntityAgeable(World world) { super(world); }

    public int func_70874_b() { return growingAge; }
    public boolean func_70631_g_() { return growingAge < 0; }

    public void func_70636_d() {
        super.func_70636_d();
        if (growingAge < 0) ++growingAge;
        else if (growingAge > 0) --growingAge;
    }
    public void func_70014_b(NBTTagCompound tag) { super.func_70014_b(tag); tag.func_74768_a("Age", growingAge); }
    public void func_70037_a(NBTTagCompound tag) { super.func_70037_a(tag); growingAge = tag.func_74762_e("Age"); }
}
