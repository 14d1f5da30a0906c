// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MathHelper;

public class EntityLookHelper {
    private final EntityLiving entity;
    private float deltaLookYaw, deltaLookPitch;
    private boolean field_75655_d;
    private double posX, posY, posZ;

    public EntityLookHelper(EntityLiving entity) { this.entity = entity; }

    public void func_75651_a(Entity e, float yawSpeed, float pitchSpeed) {
        posX = e.field_70165_t;
        posY = e instanceof EntityLivingBase ? e.field_70163_u + e.func_70047_e() : (e.field_70121_D.field_72338_b + e.field_70121_D.field_72337_e) / 2.0D;
        posZ = e.field_70161_v;
        deltaLookYaw = yawSpeed; deltaLookPitch = pitchSpeed; field_75655_d = true;
    }
    public void setLookPosition(double x, double y, double z, float yawSpeed, float pitchSpeed) { func_75650_a(x, y, z, yawSpeed, pitchSpeed); }
    public void func_75650_a(double x, double y, double z, float yawSpeed, float pitchSpeed) {
        posX = x; posY = y; posZ = z; deltaLookYaw = yawSpeed; deltaLookPitch = pitchSpeed; field_75655_d = true;
    }

    /** Turns the head toward the look position by at most the set speeds. */
    public void func_75649_a() {
        // Unlike the game class, this stub never holds the head yaw within 75 degrees of the body
        // yaw afterward while the entity is following a path.
        entity.field_70125_A = 0.0F;
        if (field_75655_d) {
            field_75655_d = false;
            double dx = posX - entity.field_70165_t, dy = posY - (entity.field_70163_u + entity.func_70047_e()), dz = posZ - entity.field_70161_v;
            double flat = MathHelper.func_76133_a(dx * dx + dz * dz);
            float yaw = (float) (Math.atan2(dz, dx) * 180.0D / Math.PI) - 90.0F, pitch = (float) -(Math.atan2(dy, flat) * 180.0D / Math.PI);
            entity.field_70125_A = turn(entity.field_70125_A, pitch, deltaLookPitch);
            entity.field_70759_as = turn(entity.field_70759_as, yaw, deltaLookYaw);
        } else entity.field_70759_as = turn(entity.field_70759_as, entity.field_70761_aq, 10.0F);
    }
    private static float turn(float from, float to, float max) { float d = MathHelper.func_76142_g(to - from); return from + Math.max(-max, Math.min(max, d)); }
}
