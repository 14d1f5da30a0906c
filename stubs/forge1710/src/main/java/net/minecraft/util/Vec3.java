// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.util;

public class Vec3 {
    public double field_72450_a, field_72448_b, field_72449_c;
    /**
     * xCoord, yCoord and zCoord are separate fields from field_72450_a and the others, and the
     * methods read only the latter; in the game each pair is one field, so writing xCoord here
     * does not change results.
     */
    public double xCoord, yCoord, zCoord;

    protected Vec3(double x, double y, double z) {
        if (x == -0.0D) x = 0.0D;
        if (y == -0.0D) y = 0.0D;
        if (z == -0.0D) z = 0.0D;
        field_72450_a = xCoord = x;
        field_72448_b = yCoord = y;
        field_72449_c = zCoord = z;
    }

    public static Vec3 func_72443_a(double x, double y, double z) { return new Vec3(x, y, z); }
    public static Vec3 createVectorHelper(double x, double y, double z) { return func_72443_a(x, y, z); }

    public Vec3 func_72444_a(Vec3 v) { return func_72443_a(v.field_72450_a - field_72450_a, v.field_72448_b - field_72448_b, v.field_72449_c - field_72449_c); }
    public Vec3 func_72432_b() {
        double l = Math.sqrt(field_72450_a * field_72450_a + field_72448_b * field_72448_b + field_72449_c * field_72449_c);
        return l < 1.0E-4D ? func_72443_a(0, 0, 0) : func_72443_a(field_72450_a / l, field_72448_b / l, field_72449_c / l);
    }
    public double func_72430_b(Vec3 v) { return field_72450_a * v.field_72450_a + field_72448_b * v.field_72448_b + field_72449_c * v.field_72449_c; }
    public Vec3 func_72431_c(Vec3 v) {
        return func_72443_a(field_72448_b * v.field_72449_c - field_72449_c * v.field_72448_b, field_72449_c * v.field_72450_a - field_72450_a * v.field_72449_c, field_72450_a * v.field_72448_b - field_72448_b * v.field_72450_a);
    }
    public Vec3 func_72441_c(double x, double y, double z) { return func_72443_a(field_72450_a + x, field_72448_b + y, field_72449_c + z); }
    public double func_72438_d(Vec3 v) { return Math.sqrt(func_72436_e(v)); }
    public double func_72436_e(Vec3 v) { return func_72445_d(v.field_72450_a, v.field_72448_b, v.field_72449_c); }
    public double func_72445_d(double x, double y, double z) {
        double dx = x - field_72450_a, dy = y - field_72448_b, dz = z - field_72449_c;
        return dx * dx + dy * dy + dz * dz;
    }
    public double func_72433_c() { return Math.sqrt(field_72450_a * field_72450_a + field_72448_b * field_72448_b + field_72449_c * field_72449_c); }

    /** Point on the segment to v where x equals the given value, or null. */
    public Vec3 func_72429_b(Vec3 v, double x) {
        double d = v.field_72450_a - field_72450_a;
        // The game compares against the float 1.0E-7F, which is slightly larger as a double, so
        // near-parallel segments can differ at the edge.
        if (d * d < 1.0E-7D) return null;
        double t = (x - field_72450_a) / d;
        return t >= 0 && t <= 1 ? func_72443_a(field_72450_a + d * t, field_72448_b + (v.field_72448_b - field_72448_b) * t, field_72449_c + (v.field_72449_c - field_72449_c) * t) : null;
    }
    public Vec3 func_72435_c(Vec3 v, double y) {
        double d = v.field_72448_b - field_72448_b;
        if (d * d < 1.0E-7D) return null;
        double t = (y - field_72448_b) / d;
        return t >= 0 && t <= 1 ? func_72443_a(field_72450_a + (v.field_72450_a - field_72450_a) * t, field_72448_b + d * t, field_72449_c + (v.field_72449_c - field_72449_c) * t) : null;
    }
    public Vec3 func_72434_d(Vec3 v, double z) {
        double d = v.field_72449_c - field_72449_c;
        if (d * d < 1.0E-7D) return null;
        double t = (z - field_72449_c) / d;
        return t >= 0 && t <= 1 ? func_72443_a(field_72450_a + (v.field_72450_a - field_72450_a) * t, field_72448_b + (v.field_72448_b - field_72448_b) * t, field_72449_c + d * t) : null;
    }

    public String toString() { return "(" + field_72450_a + ", " + field_72448_b + ", " + field_72449_c + ")"; }
}
