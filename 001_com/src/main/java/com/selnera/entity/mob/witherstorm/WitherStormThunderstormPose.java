/*
 * Supplies fixed model-space anchors for a thunderstorm pose: three head and neck points and seven
 * tentacle curves, all scaled by a development-based size and the caller's scale, with tentacle
 * points sampled along Catmull-Rom splines plus idle motion.
 */
package com.selnera.entity.mob.witherstorm;

import net.minecraft.util.Vec3;

/** Parametric thunderstorm pose. */
public final class WitherStormThunderstormPose {

    private WitherStormThunderstormPose() {}

    // Head and neck anchor positions per head slot.
    private static final double[][] HEADS = {
            {-9.0, 7.2, -12.0}, {-1.6, 4.0, -14.2}, {6.2, 6.1, -12.3}
    };
    private static final double[][] NECKS = {
            {-8.7, 10.2, -7.5}, {-1.6, 8.4, -8.5}, {6.0, 9.4, -6.8}
    };

    /**
     * Catmull-Rom control points for the seven tentacles, six points each.
     */
    private static final double[][] ARMS = {
            {-10.0,8.0,0.0, -17.0,0.0,-3.0, -30.0,-10.0,-7.0, -37.0,-7.0,-8.0, -40.0,3.0,-5.0, -37.0,10.0,-3.0},
            {11.0,8.0,2.0, 18.0,0.0,3.0, 28.0,-6.0,4.0, 36.0,-3.0,3.0, 39.0,5.0,0.0, 35.0,12.0,-1.0},
            {-4.0,5.0,2.0, -6.0,-4.0,1.0, -7.0,-12.0,-1.0, -13.0,-18.0,-4.0, -23.0,-20.0,-9.0, -29.0,-17.0,-11.0},
            {3.0,5.0,-2.0, 4.0,-4.0,-4.0, 3.0,-12.0,-7.0, -3.0,-20.0,-9.0, -13.0,-25.0,-11.0, -21.0,-27.0,-13.0},
            {-12.0,9.0,9.0, -17.0,1.0,12.0, -22.0,-9.0,15.0, -28.0,-15.0,14.0, -32.0,-10.0,10.0, -31.0,-3.0,7.0},
            {8.0,6.0,10.0, 11.0,-4.0,14.0, 14.0,-12.0,18.0, 10.0,-19.0,20.0, 1.0,-24.0,17.0, -5.0,-21.0,14.0},
            {0.0,6.0,15.0, -2.0,-3.0,19.0, -5.0,-10.0,22.0, -2.0,-18.0,24.0, 6.0,-21.0,22.0, 12.0,-17.0,19.0}
    };
    // Tentacle widths per slot.
    private static final float[] WIDTHS = {4.4f, 4.0f, 3.3f, 3.7f, 3.2f, 3.5f, 3.0f};

    /**
     * Size stays 1 up to development 0.9 and grows by 0.8 per unit beyond that, so development 1.0
     * gives 1.08.
     */
    public static float size(float development) { return 1 + Math.max(0, development - 0.9f) * 0.8f; }

    public static float headSize(int slot, float development) {
        return size(development) * (slot == 1 ? 1.55f : slot == 0 ? 1.35f : 1.28f);
    }

    public static Vec3 headBase(int slot, float development, float scale, float yaw) {
        double[] p = HEADS[slot];
        float s = size(development) * scale;
        // The head drops by 0.6 times scale after scaling, regardless of development.
        return WitherStormMath.headOffset(p[0] * s, p[1] * s - 0.6 * scale, p[2] * s, yaw, 0);
    }

    /** Neck attachment point paired with headBase. */
    public static Vec3 neckRoot(int slot, float development, float scale, float yaw) {
        double[] p = NECKS[slot];
        float s = size(development) * scale;
        return WitherStormMath.headOffset(p[0] * s, p[1] * s, p[2] * s, yaw, 0);
    }

    /**
     * Tentacle slots start at 3, so slots 3..9 map to WIDTHS[0..6].
     */
    public static float armWidth(int slot) { return WIDTHS[slot - 3]; }

    /** Catmull-Rom interpolation along the tentacle's control points, plus idle motion. */
    public static void armPoint(int slot, double t, double time, double[] out) {
        double[] p = ARMS[slot - 3];
        // Six control points give 5 segments that t 0..1 spans; t 0.5 gives u 2.5, which is
        // segment 2 with f 0.5.
        int count = p.length / 3 - 1;
        double u = t * count;
        // Clamping i keeps t 1 at the end of the last segment, with f 1, instead of running past
        // the array.
        int i = Math.min((int) u, count - 1);
        double f = u - i, f2 = f * f, f3 = f2 * f;
        for (int axis = 0; axis < 3; axis++) {
            // Outer neighbors are clamped at both ends, so the first and last segments reuse their
            // end point as the outer control.
            double a = p[Math.max(0, i - 1) * 3 + axis], b = p[i * 3 + axis];
            double c = p[(i + 1) * 3 + axis], d = p[Math.min(count, i + 2) * 3 + axis];
            // Uniform Catmull-Rom form: f 0 returns b and f 1 returns c.
            out[axis] = 0.5 * (2 * b + (c - a) * f + (2 * a - 5 * b + 4 * c - d) * f2
                    + (-a + 3 * b - 3 * c + d) * f3);
        }
        WitherStormTentacleMotion.idle(slot, t, time, 1.7, out);
    }
}
