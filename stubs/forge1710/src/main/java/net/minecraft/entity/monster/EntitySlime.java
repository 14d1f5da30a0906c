// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * Size is a plain field, not a data-watcher value.
 */
public class EntitySlime extends EntityLiving implements IMob {
    private int size = 1;

    public EntitySlime(World world) { super(world); func_70799_a(1 << field_70146_Z.nextInt(3)); }

    protected void func_70799_a(int s) {
        size = s;
        func_70105_a(0.6F * s, 0.6F * s);
        func_70107_b(field_70165_t, field_70163_u, field_70161_v);
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(s * s);
        func_70606_j(func_110138_aP());
        field_70728_aV = s;
    }
    public void func_70014_b(NBTTagCompound tag) { super.func_70014_b(tag); tag.func_74768_a("Size", size - 1); }
    public void func_70037_a(NBTTagCompound tag) { super.func_70037_a(tag); func_70799_a(tag.func_74762_e("Size") + 1); }
}
