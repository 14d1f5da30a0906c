// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityCreature;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.Vec3;

public class EntityAIMoveTowardsRestriction extends EntityAIBase {
    private final EntityCreature theEntity;
    private double movePosX, movePosY, movePosZ;
    private final double speed;

    public EntityAIMoveTowardsRestriction(EntityCreature e, double speed) { theEntity = e; this.speed = speed; func_75248_a(1); }

    public boolean func_75250_a() {
        if (theEntity.func_110173_bK()) return false;
        ChunkCoordinates home = theEntity.func_110172_bL();
        Vec3 v = RandomPositionGenerator.func_75464_a(theEntity, 16, 7, Vec3.func_72443_a(home.field_71574_a, home.field_71572_b, home.field_71573_c));
        if (v == null) return false;
        movePosX = v.field_72450_a; movePosY = v.field_72448_b; movePosZ = v.field_72449_c;
        return true;
    }
    public boolean func_75253_b() { return !theEntity.func_70661_as().func_75500_f(); }
    public void func_75249_e() { theEntity.func_70661_as().func_75492_a(movePosX, movePosY, movePosZ, speed); }
}
