// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityVillager extends EntityAgeable {
    private int profession;

    public EntityVillager(World world) { this(world, 0); }
    public EntityVillager(World world, int profession) { super(world); this.profession = profession; func_70105_a(0.6F, 1.8F); }

    protected void func_110147_ax() { super.func_110147_ax(); func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.5D); }
    /** Villagers run on their AI tasks. */
    protected boolean func_70650_aV() { return true; }
    public void func_70014_b(NBTTagCompound tag) { super.func_70014_b(tag); tag.func_74768_a("Profession", profession); }
    public void func_70037_a(NBTTagCompound tag) { super.func_70037_a(tag); profession = tag.func_74762_e("Profession"); }
}
