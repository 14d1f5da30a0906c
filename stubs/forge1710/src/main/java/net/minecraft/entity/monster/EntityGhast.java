// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityFlying;
import net.minecraft.world.World;

public class EntityGhast extends EntityFlying implements IMob {
    public int field_70794_e, field_70791_f;

    public EntityGhast(World world) { super(world); func_70105_a(4.0F, 4.0F); field_70178_ae = true; field_70728_aV = 5; }
}
