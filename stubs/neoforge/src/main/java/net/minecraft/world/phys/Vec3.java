// Stand-in for the game's Vec3; plain behaviour only.
package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vec3 atCenterOf(Vec3i v) { return new Vec3(v.getX() + 0.5, v.getY() + 0.5, v.getZ() + 0.5); }

    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }

    public Vec3 add(Vec3 v) { return add(v.x, v.y, v.z); }

    public Vec3 subtract(double dx, double dy, double dz) { return add(-dx, -dy, -dz); }

    public Vec3 subtract(Vec3 v) { return add(-v.x, -v.y, -v.z); }

    public Vec3 scale(double f) { return new Vec3(x * f, y * f, z * f); }

    public Vec3 multiply(double fx, double fy, double fz) { return new Vec3(x * fx, y * fy, z * fz); }

    public double length() { return Math.sqrt(lengthSqr()); }

    public double lengthSqr() { return x * x + y * y + z * z; }

    public double horizontalDistance() { return Math.sqrt(x * x + z * z); }

    public Vec3 normalize() {
        double l = length();
        return l < 1.0E-4 ? ZERO : new Vec3(x / l, y / l, z / l);
    }

    public double distanceTo(Vec3 v) { return Math.sqrt(distanceToSqr(v)); }

    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = px - x, dy = py - y, dz = pz - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Compares components with ==, so a NaN component never matches itself and 0.0 matches -0.0,
     * unlike the game's Vec3, which compares each component with Double.compare.
     */
    @Override
    public boolean equals(Object o) { return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }

    @Override
    public int hashCode() { return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z); }

    @Override
    public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
