// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.util;

/**
 * An axis-aligned box whose methods either change it in place (func_72324_b, func_72317_d) or
 * return a new box, plus per-axis movement clipping and segment intersection.
 */
public class AxisAlignedBB {
    public double field_72340_a, field_72338_b, field_72339_c, field_72336_d, field_72337_e, field_72334_f;
    /**
     * Kept equal to field_72338_b only by the constructor, func_72324_b and func_72317_d, whereas
     * in the game they are one field, so a direct write to field_72338_b leaves minY behind here.
     */
    public double minY;

    protected AxisAlignedBB(double x1, double y1, double z1, double x2, double y2, double z2) {
        field_72340_a = x1; field_72338_b = y1; field_72339_c = z1;
        field_72336_d = x2; field_72337_e = y2; field_72334_f = z2;
        named();
    }

    /** Copies the bottom to its readable name (the one the mod reads). */
    private AxisAlignedBB named() {
        minY = field_72338_b;
        return this;
    }

    public static AxisAlignedBB func_72330_a(double x1, double y1, double z1, double x2, double y2, double z2) { return new AxisAlignedBB(x1, y1, z1, x2, y2, z2); }
    public static AxisAlignedBB getBoundingBox(double x1, double y1, double z1, double x2, double y2, double z2) { return func_72330_a(x1, y1, z1, x2, y2, z2); }

    public AxisAlignedBB func_72324_b(double x1, double y1, double z1, double x2, double y2, double z2) {
        field_72340_a = x1; field_72338_b = y1; field_72339_c = z1;
        field_72336_d = x2; field_72337_e = y2; field_72334_f = z2;
        return named();
    }

    public AxisAlignedBB func_72321_a(double x, double y, double z) {
        double x1 = field_72340_a, y1 = field_72338_b, z1 = field_72339_c, x2 = field_72336_d, y2 = field_72337_e, z2 = field_72334_f;
        if (x < 0) x1 += x; else x2 += x;
        if (y < 0) y1 += y; else y2 += y;
        if (z < 0) z1 += z; else z2 += z;
        return func_72330_a(x1, y1, z1, x2, y2, z2);
    }
    public AxisAlignedBB func_72314_b(double x, double y, double z) { return func_72330_a(field_72340_a - x, field_72338_b - y, field_72339_c - z, field_72336_d + x, field_72337_e + y, field_72334_f + z); }
    public AxisAlignedBB func_111270_a(AxisAlignedBB b) {
        return func_72330_a(Math.min(field_72340_a, b.field_72340_a), Math.min(field_72338_b, b.field_72338_b), Math.min(field_72339_c, b.field_72339_c),
            Math.max(field_72336_d, b.field_72336_d), Math.max(field_72337_e, b.field_72337_e), Math.max(field_72334_f, b.field_72334_f));
    }
    public AxisAlignedBB func_72325_c(double x, double y, double z) { return func_72330_a(field_72340_a + x, field_72338_b + y, field_72339_c + z, field_72336_d + x, field_72337_e + y, field_72334_f + z); }
    public AxisAlignedBB func_72317_d(double x, double y, double z) {
        field_72340_a += x; field_72338_b += y; field_72339_c += z; field_72336_d += x; field_72337_e += y; field_72334_f += z;
        return named();
    }
    public AxisAlignedBB expand(double x, double y, double z) { return func_72314_b(x, y, z); }
    public AxisAlignedBB contract(double x, double y, double z) { return func_72331_e(x, y, z); }
    public AxisAlignedBB func_72331_e(double x, double y, double z) { return func_72330_a(field_72340_a + x, field_72338_b + y, field_72339_c + z, field_72336_d - x, field_72337_e - y, field_72334_f - z); }
    public AxisAlignedBB func_72329_c() { return func_72330_a(field_72340_a, field_72338_b, field_72339_c, field_72336_d, field_72337_e, field_72334_f); }

    private boolean overlapsYZ(AxisAlignedBB b) { return b.field_72337_e > field_72338_b && b.field_72338_b < field_72337_e && b.field_72334_f > field_72339_c && b.field_72339_c < field_72334_f; }
    private boolean overlapsXZ(AxisAlignedBB b) { return b.field_72336_d > field_72340_a && b.field_72340_a < field_72336_d && b.field_72334_f > field_72339_c && b.field_72339_c < field_72334_f; }
    private boolean overlapsXY(AxisAlignedBB b) { return b.field_72336_d > field_72340_a && b.field_72340_a < field_72336_d && b.field_72337_e > field_72338_b && b.field_72338_b < field_72337_e; }

    /** How far b may move by d along x before it hits this box. */
    public double func_72316_a(AxisAlignedBB b, double d) {
        if (!overlapsYZ(b)) return d;
        if (d > 0 && b.field_72336_d <= field_72340_a) d = Math.min(d, field_72340_a - b.field_72336_d);
        if (d < 0 && b.field_72340_a >= field_72336_d) d = Math.max(d, field_72336_d - b.field_72340_a);
        return d;
    }
    public double func_72323_b(AxisAlignedBB b, double d) {
        if (!overlapsXZ(b)) return d;
        if (d > 0 && b.field_72337_e <= field_72338_b) d = Math.min(d, field_72338_b - b.field_72337_e);
        if (d < 0 && b.field_72338_b >= field_72337_e) d = Math.max(d, field_72337_e - b.field_72338_b);
        return d;
    }
    public double func_72322_c(AxisAlignedBB b, double d) {
        if (!overlapsXY(b)) return d;
        if (d > 0 && b.field_72334_f <= field_72339_c) d = Math.min(d, field_72339_c - b.field_72334_f);
        if (d < 0 && b.field_72339_c >= field_72334_f) d = Math.max(d, field_72334_f - b.field_72339_c);
        return d;
    }

    public boolean func_72326_a(AxisAlignedBB b) {
        return b.field_72336_d > field_72340_a && b.field_72340_a < field_72336_d && b.field_72337_e > field_72338_b && b.field_72338_b < field_72337_e && b.field_72334_f > field_72339_c && b.field_72339_c < field_72334_f;
    }
    public boolean func_72318_a(Vec3 v) {
        return v.field_72450_a > field_72340_a && v.field_72450_a < field_72336_d && v.field_72448_b > field_72338_b && v.field_72448_b < field_72337_e && v.field_72449_c > field_72339_c && v.field_72449_c < field_72334_f;
    }
    public double func_72320_b() { return ((field_72336_d - field_72340_a) + (field_72337_e - field_72338_b) + (field_72334_f - field_72339_c)) / 3.0D; }

    /** First point where the segment a-b enters this box, with the face it hits (0 down .. 5 east), or null. */
    public MovingObjectPosition func_72327_a(Vec3 a, Vec3 b) {
        Vec3[] hits = { a.func_72429_b(b, field_72340_a), a.func_72429_b(b, field_72336_d), a.func_72435_c(b, field_72338_b), a.func_72435_c(b, field_72337_e), a.func_72434_d(b, field_72339_c), a.func_72434_d(b, field_72334_f) };
        int[] faces = { 4, 5, 0, 1, 2, 3 };
        Vec3 best = null; int side = -1;
        for (int i = 0; i < 6; i++) {
            Vec3 h = hits[i];
            if (h == null) continue;
            boolean in = i < 2 ? h.field_72448_b >= field_72338_b && h.field_72448_b <= field_72337_e && h.field_72449_c >= field_72339_c && h.field_72449_c <= field_72334_f
                : i < 4 ? h.field_72450_a >= field_72340_a && h.field_72450_a <= field_72336_d && h.field_72449_c >= field_72339_c && h.field_72449_c <= field_72334_f
                : h.field_72450_a >= field_72340_a && h.field_72450_a <= field_72336_d && h.field_72448_b >= field_72338_b && h.field_72448_b <= field_72337_e;
            if (in && (best == null || a.func_72436_e(h) < a.func_72436_e(best))) { best = h; side = faces[i]; }
        }
        return best == null ? null : new MovingObjectPosition(0, 0, 0, side, best);
    }

    public String toString() { return "box[" + field_72340_a + ", " + field_72338_b + ", " + field_72339_c + " -> " + field_72336_d + ", " + field_72337_e + ", " + field_72334_f + "]"; }
}
