// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityEnderman extends EntityMob {
    private boolean screaming;

    public EntityEnderman(World world) { super(world); func_70105_a(0.6F, 2.9F); field_70138_W = 1.0F; }

    public boolean func_70823_r() { return screaming; }
}
