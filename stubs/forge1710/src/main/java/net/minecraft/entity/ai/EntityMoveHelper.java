// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.util.MathHelper;

public class EntityMoveHelper {
    protected EntityLiving field_75648_a;
    protected double field_75646_b, field_75647_c, field_75644_d, field_75645_e;
    protected boolean field_75643_f;

    public EntityMoveHelper(EntityLiving entity) {
        field_75648_a = entity;
        field_75646_b = entity.field_70165_t; field_75647_c = entity.field_70163_u; field_75644_d = entity.field_70161_v;
    }

    public void func_75642_a(double x, double y, double z, double speed) {
        field_75646_b = x; field_75647_c = y; field_75644_d = z; field_75645_e = speed; field_75643_f = true;
    }

    /** Faces the target, walks at the set speed and jumps when the target is higher and near. */
    public void func_75641_c() {
        field_75648_a.func_70657_f(0.0F);
        if (!field_75643_f) return;
        field_75643_f = false;
        int y = MathHelper.func_76128_c(field_75648_a.field_70121_D.field_72338_b + 0.5D);
        double dx = field_75646_b - field_75648_a.field_70165_t, dz = field_75644_d - field_75648_a.field_70161_v, dy = field_75647_c - y;
        if (dx * dx + dy * dy + dz * dz < 2.500000277905201E-7D) return;
        float yaw = (float) (Math.atan2(dz, dx) * 180.0D / Math.PI) - 90.0F;
        field_75648_a.field_70177_z = func_75639_a(field_75648_a.field_70177_z, yaw, 30.0F);
        field_75648_a.func_70659_e((float) (field_75645_e * field_75648_a.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e()));
        if (dy > 0.0D && dx * dx + dz * dz < 1.0D) field_75648_a.func_70683_ar().func_75660_a();
    }
    protected float func_75639_a(float from, float to, float max) { float d = MathHelper.func_76142_g(to - from); return from + Math.max(-max, Math.min(max, d)); }
}
