// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityCreature;
import net.minecraft.world.World;

public abstract class EntityWaterMob extends EntityCreature implements IAnimals {
    public EntityWaterMob(World world) { super(world); }

    public boolean func_70648_aU() { return true; }
    public boolean func_70601_bi() { return field_70170_p.func_72855_b(field_70121_D); }
    public int func_70627_aG() { return 120; }
    protected boolean func_70692_ba() { return true; }
}
