// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayer;

public abstract class EntityAITarget extends EntityAIBase {
    protected EntityCreature field_75299_d;
    protected boolean field_75297_f;

    public EntityAITarget(EntityCreature owner, boolean checkSight) { field_75299_d = owner; field_75297_f = checkSight; }

    protected double func_111175_f() { return field_75299_d.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111126_e(); }
    public boolean func_75253_b() {
        EntityLivingBase t = field_75299_d.func_70638_az();
        if (t == null || !t.func_70089_S()) return false;
        double r = func_111175_f();
        if (field_75299_d.func_70068_e(t) > r * r) return false;
        return !(t instanceof EntityPlayer && ((EntityPlayer) t).field_71075_bZ.field_75102_a);
    }
    public void func_75251_c() { field_75299_d.func_70624_b(null); }
    /** A living target other than the owner, not an invulnerable player, in sight if sight is required. */
    protected boolean func_75296_a(EntityLivingBase t, boolean includeInvincibles) {
        if (t == null || t == field_75299_d || !t.func_70089_S()) return false;
        if (t instanceof EntityPlayer && !includeInvincibles && ((EntityPlayer) t).field_71075_bZ.field_75102_a) return false;
        return !field_75297_f || field_75299_d.func_70635_at().func_75522_a(t);
    }
}
