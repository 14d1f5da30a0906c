// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.pathfinding;

import net.minecraft.util.MathHelper;

public class PathPoint {
    public final int field_75839_a, field_75837_b, field_75838_c;
    float totalPathDistance, distanceToTarget;
    PathPoint previous;
    boolean isFirst;

    public PathPoint(int x, int y, int z) { field_75839_a = x; field_75837_b = y; field_75838_c = z; }

    public static int func_75830_a(int x, int y, int z) { return y & 255 | (x & 32767) << 8 | (z & 32767) << 24 | (x < 0 ? Integer.MIN_VALUE : 0) | (z < 0 ? 32768 : 0); }
    public float func_75829_a(PathPoint p) {
        float dx = p.field_75839_a - field_75839_a, dy = p.field_75837_b - field_75837_b, dz = p.field_75838_c - field_75838_c;
        return MathHelper.func_76129_c(dx * dx + dy * dy + dz * dz);
    }
    public boolean equals(Object o) {
        if (!(o instanceof PathPoint)) return false;
        PathPoint p = (PathPoint) o;
        return field_75839_a == p.field_75839_a && field_75837_b == p.field_75837_b && field_75838_c == p.field_75838_c;
    }
    public int hashCode() { return func_75830_a(field_75839_a, field_75837_b, field_75838_c); }
    public String toString() { return field_75839_a + ", " + field_75837_b + ", " + field_75838_c; }
}
