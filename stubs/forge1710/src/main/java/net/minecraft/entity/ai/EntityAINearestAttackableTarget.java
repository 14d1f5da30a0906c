// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai;

import java.util.List;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;

public class EntityAINearestAttackableTarget extends EntityAITarget {
    private final Class targetClass;
    private final int targetChance;
    private EntityLivingBase targetEntity;
    private net.minecraft.command.IEntitySelector selector;

    public EntityAINearestAttackableTarget(EntityCreature owner, Class cls, int chance, boolean checkSight) { super(owner, checkSight); targetClass = cls; targetChance = chance; func_75248_a(1); }
    /**
     * The nearby flag is ignored here. In the game it limits targets to ones the owner can reach
     * by a short path.
     */
    public EntityAINearestAttackableTarget(EntityCreature owner, Class cls, int chance, boolean checkSight, boolean nearby, net.minecraft.command.IEntitySelector selector) { this(owner, cls, chance, checkSight); this.selector = selector; }

    public boolean func_75250_a() {
        if (targetChance > 0 && field_75299_d.func_70681_au().nextInt(targetChance) != 0) return false;
        double r = func_111175_f();
        List list = field_75299_d.field_70170_p.func_72872_a(targetClass, field_75299_d.field_70121_D.func_72314_b(r, 4.0D, r));
        EntityLivingBase best = null;
        double bestD = Double.MAX_VALUE;
        for (Object o : list) {
            EntityLivingBase e = (EntityLivingBase) o;
            double d = field_75299_d.func_70068_e(e);
            if (d < bestD && (selector == null || selector.func_82704_a(e)) && func_75296_a(e, false)) { best = e; bestD = d; }
        }
        targetEntity = best;
        return best != null;
    }
    public void func_75249_e() { field_75299_d.func_70624_b(targetEntity); }
}
