// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.pathfinding;

import net.minecraft.entity.Entity;
import net.minecraft.util.Vec3;

public class PathEntity {
    private final PathPoint[] points;
    private int currentPathIndex, pathLength;

    public PathEntity(PathPoint[] points) { this.points = points; pathLength = points.length; }

    public void func_75875_a() { ++currentPathIndex; }
    public boolean func_75879_b() { return currentPathIndex >= pathLength; }
    public PathPoint func_75870_c() { return pathLength > 0 ? points[pathLength - 1] : null; }
    public PathPoint func_75877_a(int i) { return points[i]; }
    public int func_75874_d() { return pathLength; }
    public int func_75873_e() { return currentPathIndex; }
    /** Where the entity's centre stands on the given point. */
    public Vec3 func_75881_a(Entity e, int i) {
        double x = points[i].field_75839_a + (int) (e.field_70130_N + 1.0F) * 0.5D, z = points[i].field_75838_c + (int) (e.field_70130_N + 1.0F) * 0.5D;
        return Vec3.func_72443_a(x, points[i].field_75837_b, z);
    }
    public Vec3 func_75878_a(Entity e) { return func_75881_a(e, currentPathIndex); }
    public boolean func_75876_a(PathEntity other) {
        if (other == null || other.points.length != points.length) return false;
        for (int i = 0; i < points.length; i++) if (!points[i].equals(other.points[i])) return false;
        return true;
    }
}
