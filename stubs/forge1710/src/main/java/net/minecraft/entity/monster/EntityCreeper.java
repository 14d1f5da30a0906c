// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityCreeper extends EntityMob {
    private int state = -1;

    public EntityCreeper(World world) { super(world); func_70105_a(0.6F, 1.8F); }

    public void func_70829_a(int s) { state = s; }
}
