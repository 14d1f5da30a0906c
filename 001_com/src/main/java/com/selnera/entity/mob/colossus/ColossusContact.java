/*
 * Builds a world-space oriented box for one bone of a posed colossus and tests it against
 * axis-aligned boxes. The constructor takes the bone's basis from its matrix and a tip point from
 * the pose. It rotates both around Y by 180 minus the yaw, scales them and offsets them to the
 * origin. It then derives the enclosing axis-aligned bounds. intersects rejects cheaply on those
 * bounds, then runs a separating axis test over the box's three axes and their cross products with
 * the world axes.
 */
package com.selnera.entity.mob.colossus;

import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Vec3;

/** Oriented box attached to a bone of a posed colossus, with its axis-aligned bounds. */
final class ColossusContact {

    /**
     * Projecting the oriented box onto these gives its exact extent along world X, Y and Z.
     */
    private static final Vec3[] WORLD_AXES = {
            Vec3.func_72443_a(1D, 0D, 0D),
            Vec3.func_72443_a(0D, 1D, 0D),
            Vec3.func_72443_a(0D, 0D, 1D)
    };

    final Vec3 center;
    final AxisAlignedBB bounds;
    /**
     * Each axis reads the first three entries of row i of the bone's 4-wide matrix, rotated into
     * world yaw.
     */
    private final Vec3[] axes = new Vec3[3];
    /**
     * Half extents along the three axes, already multiplied by scale.
     */
    private final double[] half;

    ColossusContact(ColossusPose pose, int bone, double tipY, double tipZ,
                    double halfWidth, double halfHeight, double halfDepth,
                    double originX, double originY, double originZ, double yaw, double scale) {
        // Example: yaw 90 gives 90 degrees, so cos is 0 and sin is 1, and a model vector (x, y, z)
        // becomes (z, y, -x).
        double radians = Math.toRadians(180D - yaw);
        double cosY = Math.cos(radians), sinY = Math.sin(radians);
        double[] matrix = pose.bones[bone].matrix;
        for (int i = 0; i < 3; i++) {
            int o = i * 4;
            axes[i] = Vec3.func_72443_a(cosY * matrix[o] + sinY * matrix[o + 2], matrix[o + 1],
                    -sinY * matrix[o] + cosY * matrix[o + 2]);
        }
        // The tip point from the pose is in model space, so it gets the same yaw rotation plus
        // scale and origin offset as the axes.
        Vec3 point = pose.point(bone, 0D, tipY, tipZ);
        center = Vec3.func_72443_a(originX + scale * (cosY * point.field_72450_a + sinY * point.field_72449_c),
                originY + scale * point.field_72448_b,
                originZ + scale * (-sinY * point.field_72450_a + cosY * point.field_72449_c));
        half = new double[] { halfWidth * scale, halfHeight * scale, halfDepth * scale };
        // Because these radii are exact projections, the bounds overlap test at the start of
        // intersects already covers the three world face axes.
        double x = radius(WORLD_AXES[0]), y = radius(WORLD_AXES[1]), z = radius(WORLD_AXES[2]);
        bounds = AxisAlignedBB.func_72330_a(center.field_72450_a - x, center.field_72448_b - y, center.field_72449_c - z,
                center.field_72450_a + x, center.field_72448_b + y, center.field_72449_c + z);
    }

    /** Separating axis test between this oriented box and the given axis-aligned box. */
    boolean intersects(AxisAlignedBB target) {
        if (!bounds.func_72326_a(target)) return false;
        // Target centre relative to this box's centre, followed by the target's half sizes.
        double cx = (target.field_72340_a + target.field_72336_d) * .5D - center.field_72450_a;
        double cy = (target.field_72338_b + target.field_72337_e) * .5D - center.field_72448_b;
        double cz = (target.field_72339_c + target.field_72334_f) * .5D - center.field_72449_c;
        double hx = (target.field_72336_d - target.field_72340_a) * .5D;
        double hy = (target.field_72337_e - target.field_72338_b) * .5D;
        double hz = (target.field_72334_f - target.field_72339_c) * .5D;
        for (Vec3 axis : axes) {
            // First the box's own face axis, then that axis crossed with world X, Y and Z, giving
            // the edge-edge axes.
            if (separates(axis.field_72450_a, axis.field_72448_b, axis.field_72449_c, cx, cy, cz, hx, hy, hz)) return false;
            if (separates(0, axis.field_72449_c, -axis.field_72448_b, cx, cy, cz, hx, hy, hz)) return false;
            if (separates(-axis.field_72449_c, 0, axis.field_72450_a, cx, cy, cz, hx, hy, hz)) return false;
            if (separates(axis.field_72448_b, -axis.field_72450_a, 0, cx, cy, cz, hx, hy, hz)) return false;
        }
        return true;
    }

    private double radius(Vec3 axis) {
        return half[0] * Math.abs(axis.func_72430_b(axes[0]))
                + half[1] * Math.abs(axis.func_72430_b(axes[1]))
                + half[2] * Math.abs(axis.func_72430_b(axes[2]));
    }

    private boolean separates(double x, double y, double z, double cx, double cy, double cz,
                              double hx, double hy, double hz) {
        // limb is this box's projected radius on the axis; the target's radius is the sum of its
        // half sizes times the absolute axis components.
        double limb = 0D;
        for (int i = 0; i < 3; i++) limb += half[i] * Math.abs(x * axes[i].field_72450_a + y * axes[i].field_72448_b + z * axes[i].field_72449_c);
        // The epsilon means touching boxes never separate, nor do zero-length axes from parallel
        // cross products, because 0 > 0 + 1e-7 is false.
        return Math.abs(x * cx + y * cy + z * cz)
                > limb + Math.abs(x) * hx + Math.abs(y) * hy + Math.abs(z) * hz + 1.0E-7D;
    }

    /**
     * Returns the smallest axis-aligned box containing both inputs.
     */
    static AxisAlignedBB union(AxisAlignedBB a, AxisAlignedBB b) {
        return AxisAlignedBB.func_72330_a(Math.min(a.field_72340_a, b.field_72340_a),
                Math.min(a.field_72338_b, b.field_72338_b), Math.min(a.field_72339_c, b.field_72339_c),
                Math.max(a.field_72336_d, b.field_72336_d), Math.max(a.field_72337_e, b.field_72337_e),
                Math.max(a.field_72334_f, b.field_72334_f));
    }
}
