// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityCreature;
import net.minecraft.util.Vec3;

public class EntityAIWander extends EntityAIBase {
    private final EntityCreature entity;
    private double xPosition, yPosition, zPosition;
    private final double speed;

    public EntityAIWander(EntityCreature e, double speed) { entity = e; this.speed = speed; func_75248_a(1); }

    public boolean func_75250_a() {
        if (entity.func_70654_ax() >= 100 || entity.func_70681_au().nextInt(120) != 0) return false;
        Vec3 v = RandomPositionGenerator.func_75463_a(entity, 10, 7);
        if (v == null) return false;
        xPosition = v.field_72450_a; yPosition = v.field_72448_b; zPosition = v.field_72449_c;
        return true;
    }
    public boolean func_75253_b() { return !entity.func_70661_as().func_75500_f(); }
    public void func_75249_e() { entity.func_70661_as().func_75492_a(xPosition, yPosition, zPosition, speed); }
}
