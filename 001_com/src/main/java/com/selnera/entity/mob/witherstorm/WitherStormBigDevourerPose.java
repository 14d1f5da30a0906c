/*
 * Static pose tables for the big devourer form: head slots 0 to 2 take a head and neck offset, and
 * arm slots 3 to 12 index the arm tables with slot minus 3. Head and neck offsets are scaled by
 * size(development) times scale and turned by yaw through WitherStormMath.headOffset. Each arm
 * point comes from a Catmull-Rom spline through six control points, and the result is then passed
 * to WitherStormTentacleMotion.idle.
 */
package com.selnera.entity.mob.witherstorm;

import net.minecraft.util.Vec3;

public final class WitherStormBigDevourerPose {

    /**
     * Unscaled offsets for head slots 0 to 2, in x, y, z order.
     */
    private static final double[][] HEADS = {
            {-5.6D, 4.4D, -7.8D},
            {-0.8D, 2.8D, -9.0D},
            {4.0D, 3.7D, -8.0D}
    };
    private static final double[][] NECKS = {
            {-5.4D, 7.0D, -3.0D},
            {-0.8D, 6.0D, -3.7D},
            {4.2D, 6.5D, -2.8D}
    };
    /** Catmull-rom control points, three coordinates per point. */
    private static final double[][] ARMS = {
            {-11, 10, 3, -18, 7, 0, -30, 6, -3, -40, 13, -5, -43, 23, -4, -40, 32, -2},
            {10, 8, 5, 14, 2, 6, 15, -7, 7, 20, -13, 5, 24, -11, 3, 23, -5, 1},
            {0, 4, 4, 1, -2, 5, -1, -10, 7, -5, -17, 8, -11, -22, 6, -16, -22, 4},
            {5, 5, 0, 6, -1, -1, 7, -7, -3, 5, -14, -4, 0, -17, -4, -3, -15, -5},
            {-5, 5, 2, -7, -2, 3, -8, -9, 5, -12, -14, 6, -17, -14, 4, -19, -10, 2},
            {-7, 5, -2, -10, 0, -4, -14, -5, -6, -19, -8, -8, -24, -5, -9, -25, 0, -8},
            {7, 6, 9, 10, 0, 12, 13, -6, 15, 18, -10, 15, 22, -8, 12, 23, -3, 10},
            {-9, 7, 10, -11, 1, 13, -10, -6, 16, -13, -12, 17, -18, -15, 14, -21, -12, 12},
            {1, 5, 12, 3, -1, 15, 2, -8, 17, -2, -13, 18, -6, -13, 16, -7, -10, 14},
            {10, 9, 11, 13, 4, 14, 15, -2, 18, 14, -7, 21, 10, -10, 21, 7, -8, 19}
    };
    private static final float[] WIDTHS = {5.1F, 3.6F, 2.9F, 2.0F, 2.2F, 3.0F, 2.8F, 1.8F, 1.5F, 2.1F};
    public static final int ARM_COUNT = ARMS.length;

    private WitherStormBigDevourerPose() {}

    public static float size(float development) {
        // Size is 1 at development 0.775 and changes by 0.6 per unit; for example, development 1
        // gives 1.135.
        return 1F + (development - 0.775F) * 0.60F;
    }

    public static float headSize(int slot, float development) {
        // The middle slot 1 is the largest head, at 1.18 times the size.
        return size(development) * (slot == 1 ? 1.18F : slot == 0 ? 1.10F : 1.05F);
    }

    public static Vec3 headBase(int slot, float development, float scale, float yaw) {
        double[] head = HEADS[slot];
        float size = size(development) * scale;
        // The 0.6 drop is scaled only by scale, not by development.
        return WitherStormMath.headOffset(head[0] * size, head[1] * size - 0.6D * scale, head[2] * size, yaw, 0F);
    }

    public static Vec3 neckRoot(int slot, float development, float scale, float yaw) {
        double[] neck = NECKS[slot];
        float size = size(development) * scale;
        return WitherStormMath.headOffset(neck[0] * size, neck[1] * size, neck[2] * size, yaw, 0F);
    }

    public static float armWidth(int slot) {
        // Arm slots start at 3, so slot 3 reads WIDTHS[0].
        return WIDTHS[slot - 3];
    }

    public static int armSegments(int slot) {
        // The first arm is drawn with 20 segments and the others with 14.
        return slot == 3 ? 20 : 14;
    }

    public static void armPoint(int slot, double t, double time, double[] out) {
        double[] points = ARMS[slot - 3];
        // Six control points give five spans.
        int count = points.length / 3 - 1;
        double u = t * count;
        // The clamp keeps t = 1 inside the last span: u = 5 gives i = 4 and f = 1, which is the
        // final point.
        int i = Math.min((int) u, count - 1);
        double f = u - i;
        double f2 = f * f;
        double f3 = f2 * f;
        for (int axis = 0; axis < 3; axis++) {
            // At the ends, the neighbour indices are clamped, so the first or last point stands in
            // for the missing one.
            double prev = points[Math.max(0, i - 1) * 3 + axis];
            double cur = points[i * 3 + axis];
            double next = points[(i + 1) * 3 + axis];
            double after = points[Math.min(count, i + 2) * 3 + axis];
            // Uniform Catmull-Rom form: f = 0 yields cur and f = 1 yields next, so the curve
            // passes through every control point.
            out[axis] = 0.5D * (2D * cur + (next - prev) * f
                    + (2D * prev - 5D * cur + 4D * next - after) * f2
                    + (-prev + 3D * cur - 3D * next + after) * f3);
        }
        // Slot 3 passes 1.8 to the idle motion, and the other arms pass 1.4.
        WitherStormTentacleMotion.idle(slot, t, time, slot == 3 ? 1.8D : 1.4D, out);
    }
}
