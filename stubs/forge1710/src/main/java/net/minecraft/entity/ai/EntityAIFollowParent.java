// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai;

import net.minecraft.entity.passive.EntityAnimal;

public class EntityAIFollowParent extends EntityAIBase {
    private final EntityAnimal childAnimal;
    private EntityAnimal parentAnimal;
    private final double speed;
    private int delay;

    public EntityAIFollowParent(EntityAnimal child, double speed) { childAnimal = child; this.speed = speed; }

    public boolean func_75250_a() {
        if (childAnimal.func_70874_b() >= 0) return false;
        EntityAnimal best = null;
        double bestD = Double.MAX_VALUE;
        for (Object o : childAnimal.field_70170_p.func_72872_a(childAnimal.getClass(), childAnimal.field_70121_D.func_72314_b(8.0D, 4.0D, 8.0D))) {
            EntityAnimal a = (EntityAnimal) o;
            double d = childAnimal.func_70068_e(a);
            if (a.func_70874_b() >= 0 && d < bestD) { best = a; bestD = d; }
        }
        if (best == null || bestD < 9.0D) return false;
        parentAnimal = best;
        return true;
    }
    public boolean func_75253_b() {
        if (!parentAnimal.func_70089_S()) return false;
        double d = childAnimal.func_70068_e(parentAnimal);
        return d >= 9.0D && d <= 256.0D;
    }
    public void func_75249_e() { delay = 0; }
    public void func_75251_c() { parentAnimal = null; }
    public void func_75246_d() { if (--delay <= 0) { delay = 10; childAnimal.func_70661_as().func_75497_a(parentAnimal, speed); } }
}
