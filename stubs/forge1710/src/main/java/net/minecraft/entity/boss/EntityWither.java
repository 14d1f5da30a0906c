// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.boss;

import net.minecraft.entity.monster.EntityMob;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityWither extends EntityMob implements IBossDisplayData, net.minecraft.entity.IRangedAttackMob {
    private final int[] targets = new int[3];
    private int invulTime;

    public EntityWither(World world) { super(world); func_70105_a(0.9F, 3.5F); field_70178_ae = true; }

    public int func_82212_n() { return invulTime; }
    public void func_82211_c(int head, int id) { targets[head] = id; }
    public void func_70014_b(NBTTagCompound tag) { super.func_70014_b(tag); tag.func_74768_a("Invul", invulTime); }
    public void func_70037_a(NBTTagCompound tag) { super.func_70037_a(tag); invulTime = tag.func_74762_e("Invul"); }
}
