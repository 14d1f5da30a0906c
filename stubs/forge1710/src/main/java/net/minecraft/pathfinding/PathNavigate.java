// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.pathfinding;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public class PathNavigate {
    private final EntityLiving theEntity;
    private final World worldObj;
    private PathEntity currentPath;
    private double speed;
    private final IAttributeInstance field_75512_e;
    private boolean canPassOpenWoodenDoors = true, canPassClosedWoodenDoors, avoidsWater, canSwim;
    private int totalTicks, ticksAtLastPos;
    private Vec3 lastPosCheck = Vec3.func_72443_a(0, 0, 0);

    public PathNavigate(EntityLiving entity, World world) {
        theEntity = entity;
        worldObj = world;
        field_75512_e = entity.func_110148_a(SharedMonsterAttributes.field_111265_b);
    }

    public void func_75491_a(boolean b) { avoidsWater = b; }
    public boolean func_75486_a() { return avoidsWater; }
    public void func_75498_b(boolean b) { canPassClosedWoodenDoors = b; }
    public void func_75490_c(boolean b) { canPassOpenWoodenDoors = b; }
    public boolean func_75507_c() { return canPassClosedWoodenDoors; }
    public void func_75489_a(double s) { speed = s; }
    public void func_75495_e(boolean b) { canSwim = b; }
    public float func_111269_d() { return (float) field_75512_e.func_111126_e(); }

    private PathFinder finder() { return new PathFinder(worldObj, canPassOpenWoodenDoors, canPassClosedWoodenDoors, avoidsWater, canSwim); }
    public PathEntity func_75488_a(double x, double y, double z) {
        // The game returns no path when the entity cannot navigate, such as in mid-air; this stub
        // always searches.
        return finder().func_75859_a(theEntity, MathHelper.func_76128_c(x), (int) y, MathHelper.func_76128_c(z), func_111269_d());
    }
    public boolean func_75492_a(double x, double y, double z, double s) { return func_75484_a(func_75488_a(x, y, z), s); }
    public PathEntity func_75494_a(Entity e) { return finder().func_75856_a(theEntity, e, func_111269_d()); }
    public boolean func_75497_a(Entity e, double s) { PathEntity p = func_75494_a(e); return p != null && func_75484_a(p, s); }
    public boolean func_75484_a(PathEntity path, double s) {
        if (path == null) { currentPath = null; return false; }
        if (!path.func_75876_a(currentPath)) currentPath = path;
        if (currentPath.func_75874_d() == 0) return false;
        speed = s;
        ticksAtLastPos = totalTicks;
        lastPosCheck = Vec3.func_72443_a(theEntity.field_70165_t, theEntity.field_70163_u, theEntity.field_70161_v);
        return true;
    }
    public PathEntity func_75505_d() { return currentPath; }
    public boolean func_75500_f() { return currentPath == null || currentPath.func_75879_b(); }
    public void func_75499_g() { currentPath = null; }
    public void clearPathEntity() { func_75499_g(); }

    /** Skips the points already reached, gives up when stuck for 100 ticks, and steers the move helper to the current point. */
    public void func_75501_e() {
        ++totalTicks;
        if (func_75500_f()) return;
        double reach = theEntity.field_70130_N * theEntity.field_70130_N + 0.5D;
        // The game also skips ahead along any straight, clear stretch and follows the path only
        // while the entity can navigate; this stub only drops points already reached.
        while (!currentPath.func_75879_b()) {
            Vec3 p = currentPath.func_75878_a(theEntity);
            double dx = p.field_72450_a - theEntity.field_70165_t, dz = p.field_72449_c - theEntity.field_70161_v;
            if (dx * dx + dz * dz < reach && Math.abs(theEntity.field_70121_D.field_72338_b - p.field_72448_b) < 1.5D) currentPath.func_75875_a();
            else break;
        }
        if (totalTicks - ticksAtLastPos > 100) {
            if (lastPosCheck.func_72445_d(theEntity.field_70165_t, theEntity.field_70163_u, theEntity.field_70161_v) < 2.25D) func_75499_g();
            ticksAtLastPos = totalTicks;
            lastPosCheck = Vec3.func_72443_a(theEntity.field_70165_t, theEntity.field_70163_u, theEntity.field_70161_v);
        }
        if (func_75500_f()) return;
        Vec3 target = currentPath.func_75878_a(theEntity);
        theEntity.func_70605_aq().func_75642_a(target.field_72450_a, target.field_72448_b, target.field_72449_c, speed);
    }
}
