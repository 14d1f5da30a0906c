// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityCreature;
import net.minecraft.util.Vec3;

public class EntityAIPanic extends EntityAIBase {
    private final EntityCreature theEntityCreature;
    private final double speed;
    private double randPosX, randPosY, randPosZ;

    public EntityAIPanic(EntityCreature e, double speed) { theEntityCreature = e; this.speed = speed; func_75248_a(1); }

    public boolean func_75250_a() {
        if (theEntityCreature.func_70643_av() == null && !theEntityCreature.func_70027_ad()) return false;
        Vec3 v = RandomPositionGenerator.func_75463_a(theEntityCreature, 5, 4);
        if (v == null) return false;
        randPosX = v.field_72450_a; randPosY = v.field_72448_b; randPosZ = v.field_72449_c;
        return true;
    }
    public void func_75249_e() { theEntityCreature.func_70661_as().func_75492_a(randPosX, randPosY, randPosZ, speed); }
    public boolean func_75253_b() { return !theEntityCreature.func_70661_as().func_75500_f(); }
}
