// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.pathfinding.PathEntity;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public abstract class EntityCreature extends EntityLiving {
    private PathEntity field_70786_d;
    protected Entity field_70789_a;

    public EntityCreature(World world) { super(world); }

    public Entity func_70777_m() { return field_70789_a; }
    public void func_70784_b(Entity target) { field_70789_a = target; }
    public void func_70778_a(PathEntity path) { field_70786_d = path; }
    protected Entity func_70782_k() { return null; }
    protected void func_70785_a(Entity target, float distance) { }
    public float func_70783_a(int x, int y, int z) { return 0.0F; }

    public boolean func_110173_bK() { return func_110176_b(MathHelper.func_76128_c(field_70165_t), MathHelper.func_76128_c(field_70163_u), MathHelper.func_76128_c(field_70161_v)); }
    /** The stand-in keeps no home areas: every place is within home, and the home is the spawn point. */
    public boolean func_110176_b(int x, int y, int z) { return true; }
    public ChunkCoordinates func_110172_bL() { return field_70170_p.func_72861_E(); }
    /**
     * Always false in this stub; the game answers true once a home area has been set on the
     * creature.
     */
    public boolean func_110175_bO() { return false; }

    /** Old-style mob steering: finds a target, walks a path to it (or wanders) and attacks it when in sight. */
    protected void func_70626_be() {
        float range = 16.0F;
        if (field_70789_a == null) {
            field_70789_a = func_70782_k();
            if (field_70789_a != null) field_70786_d = func_70661_as().func_75494_a(field_70789_a);
        } else if (field_70789_a.func_70089_S()) {
            float d = field_70789_a.func_70032_d(this);
            if (func_70685_l(field_70789_a)) func_70785_a(field_70789_a, d);
        } else field_70789_a = null;
        if (field_70789_a instanceof EntityPlayer && ((EntityPlayer) field_70789_a).field_71075_bZ.field_75102_a) field_70789_a = null;
        if (field_70789_a != null && (field_70786_d == null || field_70146_Z.nextInt(20) == 0)) field_70786_d = func_70661_as().func_75494_a(field_70789_a);
        else if (field_70789_a == null && (field_70786_d == null && field_70146_Z.nextInt(180) == 0 || field_70146_Z.nextInt(120) == 0) && field_70708_bq < 100) wander();
        if (field_70786_d != null && field_70146_Z.nextInt(100) != 0) {
            func_70661_as().func_75484_a(field_70786_d, 1.0D);
            func_70661_as().func_75501_e();
            func_70605_aq().func_75641_c();
            if (func_70661_as().func_75500_f()) field_70786_d = null;
            if (field_70789_a != null) func_70625_a(field_70789_a, 30.0F, 30.0F);
            if (field_70123_F || func_70090_H() || func_70058_J()) field_70703_bu = true;
        } else {
            super.func_70626_be();
            field_70786_d = null;
        }
    }
    private void wander() {
        float best = -99999.0F;
        int bx = -1, by = -1, bz = -1;
        for (int i = 0; i < 10; i++) {
            int x = MathHelper.func_76128_c(field_70165_t + field_70146_Z.nextInt(13) - 6.0D), y = MathHelper.func_76128_c(field_70163_u + field_70146_Z.nextInt(7) - 3.0D), z = MathHelper.func_76128_c(field_70161_v + field_70146_Z.nextInt(13) - 6.0D);
            float w = func_70783_a(x, y, z);
            if (w > best) { best = w; bx = x; by = y; bz = z; }
        }
        if (bx > -1 || bz > -1) field_70786_d = func_70661_as().func_75488_a(bx, by, bz);
    }
}
