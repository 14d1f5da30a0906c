// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.projectile;

import java.util.List;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public abstract class EntityFireball extends Entity {
    public EntityLivingBase field_70235_a;
    public double field_70232_b, field_70233_c, field_70230_d;
    private int ticksInAir;

    public EntityFireball(World world) { super(world); func_70105_a(1.0F, 1.0F); }

    protected void func_70088_a() { }
    protected abstract void func_70227_a(MovingObjectPosition hit);
    protected float func_82341_c() { return 0.95F; }
    public boolean func_70067_L() { return true; }
    public float func_70111_Y() { return 1.0F; }

    /** Flies with its acceleration; hits the first block or entity (other than the shooter, early on). */
    public void func_70071_h_() {
        // Unlike the game class, this fireball has no resting-in-ground state, never sets itself
        // on fire and spawns no smoke particles.
        if (!field_70170_p.field_72995_K && (field_70235_a != null && field_70235_a.field_70128_L)) { func_70106_y(); return; }
        super.func_70071_h_();
        ++ticksInAir;
        Vec3 from = Vec3.func_72443_a(field_70165_t, field_70163_u, field_70161_v), to = Vec3.func_72443_a(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
        MovingObjectPosition hit = field_70170_p.func_72933_a(from, to);
        if (hit != null) to = Vec3.func_72443_a(hit.field_72307_f.field_72450_a, hit.field_72307_f.field_72448_b, hit.field_72307_f.field_72449_c);
        Entity nearest = null;
        double best = 0.0D;
        List list = field_70170_p.func_72839_b(this, field_70121_D.func_72321_a(field_70159_w, field_70181_x, field_70179_y).func_72314_b(1.0D, 1.0D, 1.0D));
        for (Object o : list) {
            Entity e = (Entity) o;
            if (!e.func_70067_L() || e.func_70028_i(field_70235_a) && ticksInAir < 25) continue;
            MovingObjectPosition m = e.field_70121_D.func_72314_b(0.3D, 0.3D, 0.3D).func_72327_a(from, to);
            if (m == null) continue;
            double d = from.func_72438_d(m.field_72307_f);
            if (d < best || best == 0.0D) { nearest = e; best = d; }
        }
        if (nearest != null) hit = new MovingObjectPosition(nearest);
        if (hit != null) func_70227_a(hit);
        field_70165_t += field_70159_w; field_70163_u += field_70181_x; field_70161_v += field_70179_y;
        float drag = func_70090_H() ? 0.8F : func_82341_c();
        field_70159_w += field_70232_b; field_70181_x += field_70233_c; field_70179_y += field_70230_d;
        field_70159_w *= drag; field_70181_x *= drag; field_70179_y *= drag;
        func_70107_b(field_70165_t, field_70163_u, field_70161_v);
    }
    public boolean func_70097_a(DamageSource source, float amount) {
        if (func_85032_ar()) return false;
        func_70018_K();
        Entity e = source.func_76346_g();
        if (e == null) return false;
        Vec3 look = e.func_70040_Z();
        field_70159_w = look.field_72450_a; field_70181_x = look.field_72448_b; field_70179_y = look.field_72449_c;
        field_70232_b = field_70159_w * 0.1D; field_70233_c = field_70181_x * 0.1D; field_70230_d = field_70179_y * 0.1D;
        if (e instanceof EntityLivingBase) field_70235_a = (EntityLivingBase) e;
        return true;
    }
    public void func_70014_b(NBTTagCompound tag) { tag.func_74782_a("direction", doubles(field_70159_w, field_70181_x, field_70179_y)); }
    /**
     * Reads nothing, so a loaded fireball keeps its defaults; the game class restores tile
     * position, ground state and the saved direction as motion.
     */
    public void func_70037_a(NBTTagCompound tag) { }
}
