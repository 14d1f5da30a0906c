// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityLiving;

public class EntityAISwimming extends EntityAIBase {
    private final EntityLiving theEntity;

    public EntityAISwimming(EntityLiving e) { theEntity = e; func_75248_a(4); e.func_70661_as().func_75495_e(true); }

    public boolean func_75250_a() { return theEntity.func_70090_H() || theEntity.func_70058_J(); }
    public void func_75246_d() { if (theEntity.func_70681_au().nextFloat() < 0.8F) theEntity.func_70683_ar().func_75660_a(); }
}
