// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntitySkeleton extends EntityMob implements net.minecraft.entity.IRangedAttackMob {
    public EntitySkeleton(World world) { super(world); func_70105_a(0.6F, 1.8F); }

    public net.minecraft.entity.EnumCreatureAttribute func_70668_bt() { return net.minecraft.entity.EnumCreatureAttribute.UNDEAD; }
}
