// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.projectile;

import java.util.List;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IProjectile;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public abstract class EntityThrowable extends Entity implements IProjectile {
    private EntityLivingBase thrower;
    private int ticksInAir;

    public EntityThrowable(World world) { super(world); func_70105_a(0.25F, 0.25F); }
    public EntityThrowable(World world, EntityLivingBase shooter) {
        this(world);
        thrower = shooter;
        func_70012_b(shooter.field_70165_t, shooter.field_70163_u + shooter.func_70047_e(), shooter.field_70161_v, shooter.field_70177_z, shooter.field_70125_A);
        field_70165_t -= MathHelper.func_76134_b(field_70177_z / 180.0F * (float) Math.PI) * 0.16F;
        field_70163_u -= 0.10000000149011612D;
        field_70161_v -= MathHelper.func_76126_a(field_70177_z / 180.0F * (float) Math.PI) * 0.16F;
        func_70107_b(field_70165_t, field_70163_u, field_70161_v);
        float f = 0.4F;
        field_70159_w = -MathHelper.func_76126_a(field_70177_z / 180.0F * (float) Math.PI) * MathHelper.func_76134_b(field_70125_A / 180.0F * (float) Math.PI) * f;
        field_70179_y = MathHelper.func_76134_b(field_70177_z / 180.0F * (float) Math.PI) * MathHelper.func_76134_b(field_70125_A / 180.0F * (float) Math.PI) * f;
        field_70181_x = -MathHelper.func_76126_a(field_70125_A / 180.0F * (float) Math.PI) * f;
        // Speed is fixed at 1.5 here, while the game takes it from an overridable method that
        // potions lower.
        func_70186_c(field_70159_w, field_70181_x, field_70179_y, 1.5F, 1.0F);
        syncToNames();
    }

    protected void func_70088_a() { }
    protected abstract void func_70184_a(MovingObjectPosition hit);
    protected float func_70185_h() { return 0.03F; }
    public EntityLivingBase func_85052_h() { return thrower; }

    public void func_70186_c(double x, double y, double z, float speed, float spread) {
        float l = MathHelper.func_76133_a(x * x + y * y + z * z);
        x /= l; y /= l; z /= l;
        x += field_70146_Z.nextGaussian() * 0.007499999832361937D * spread;
        y += field_70146_Z.nextGaussian() * 0.007499999832361937D * spread;
        z += field_70146_Z.nextGaussian() * 0.007499999832361937D * spread;
        field_70159_w = x * speed; field_70181_x = y * speed; field_70179_y = z * speed;
        float flat = MathHelper.func_76133_a(x * x + z * z);
        field_70126_B = field_70177_z = (float) (Math.atan2(x, z) * 180.0D / Math.PI);
        field_70127_C = field_70125_A = (float) (Math.atan2(y, flat) * 180.0D / Math.PI);
    }

    /** Flies one step: the first block or (other than the thrower, early on) entity on the way is hit. */
    public void func_70071_h_() {
        // Unlike the game's tick, this one keeps no stuck-in-block state and never turns the yaw
        // and pitch toward the motion.
        field_70142_S = field_70165_t; field_70137_T = field_70163_u; field_70136_U = field_70161_v;
        super.func_70071_h_();
        ++ticksInAir;
        Vec3 from = Vec3.func_72443_a(field_70165_t, field_70163_u, field_70161_v), to = Vec3.func_72443_a(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
        MovingObjectPosition hit = field_70170_p.func_72933_a(from, to);
        if (hit != null) to = Vec3.func_72443_a(hit.field_72307_f.field_72450_a, hit.field_72307_f.field_72448_b, hit.field_72307_f.field_72449_c);
        if (!field_70170_p.field_72995_K) {
            Entity nearest = null;
            double best = 0.0D;
            List list = field_70170_p.func_72839_b(this, field_70121_D.func_72321_a(field_70159_w, field_70181_x, field_70179_y).func_72314_b(1.0D, 1.0D, 1.0D));
            for (Object o : list) {
                Entity e = (Entity) o;
                if (!e.func_70067_L() || e == thrower && ticksInAir < 5) continue;
                AxisAlignedBB box = e.field_70121_D.func_72314_b(0.3D, 0.3D, 0.3D);
                MovingObjectPosition m = box.func_72327_a(from, to);
                if (m == null) continue;
                double d = from.func_72438_d(m.field_72307_f);
                if (d < best || best == 0.0D) { nearest = e; best = d; }
            }
            if (nearest != null) hit = new MovingObjectPosition(nearest);
        }
        if (hit != null) func_70184_a(hit);
        field_70165_t += field_70159_w; field_70163_u += field_70181_x; field_70161_v += field_70179_y;
        float drag = func_70090_H() ? 0.8F : 0.99F;
        field_70159_w *= drag; field_70181_x *= drag; field_70179_y *= drag;
        field_70181_x -= func_70185_h();
        func_70107_b(field_70165_t, field_70163_u, field_70161_v);
    }
    /**
     * Saving and loading do nothing in this stub. The game's class stores the stuck block, shake,
     * in-ground flag and thrower name.
     */
    public void func_70014_b(NBTTagCompound tag) { }
    public void func_70037_a(NBTTagCompound tag) { }
}
