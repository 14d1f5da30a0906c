// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity;

import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.passive.EntityWaterMob;

public enum EnumCreatureType {
    monster(IMob.class, 70), creature(EntityAnimal.class, 10), ambient(net.minecraft.entity.passive.EntityAmbientCreature.class, 15), waterCreature(EntityWaterMob.class, 5);

    private final Class creatureClass;
    private final int maxNumberOfCreature;

    EnumCreatureType(Class c, int max) { creatureClass = c; maxNumberOfCreature = max; }

    public Class func_75598_a() { return creatureClass; }
    public int func_75601_b() { return maxNumberOfCreature; }
}
