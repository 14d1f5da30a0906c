/*
 * Static pose tables for the destroyer form, with the same slot layout: heads and necks in slots 0
 * to 2, arms in slots 3 to 9. Offsets are scaled by size(development) times scale and turned by
 * yaw through WitherStormMath.headOffset. Each arm is a cubic Bezier curve over four control
 * points, and its point is then passed to WitherStormTentacleMotion.idle. The public eye, mouth
 * and pitch constants are fixed values for other code to read.
 */
package com.selnera.entity.mob.witherstorm;

import net.minecraft.util.Vec3;

public final class WitherStormDestroyerPose {

    public static final double EYE_Y = 0.4375D;
    public static final double EYE_Z = -1.009D;
    public static final double MOUTH_Y = -0.15625D;
    public static final double MOUTH_Z = -1.075D;
    public static final float REST_PITCH = -12F;

    private static final double[][] HEADS = {
            {-5.25D, 3.45D, -6.90D},
            {0.05D, 2.25D, -8.45D},
            {5.20D, 3.00D, -6.75D}
    };
    private static final double[][] NECKS = {
            {-4.95D, 4.35D, -3.35D},
            {0.05D, 3.65D, -4.65D},
            {4.95D, 4.10D, -3.15D}
    };
    /** Cubic bezier control points, four points of three coordinates per arm. */
    private static final double[][] ARMS = {
            {4.3, 10.1, 2.8, 7.9, 11.8, 3.5, 9.9, 19.9, 7.7, 15.6, 23.2, 8.5},
            {7.0, 5.9, 1.7, 10.0, 4.5, 1.8, 8.0, 0.7, 3.3, 9.2, -2.6, 2.0},
            {-2.4, 1.8, 3.3, -3.1, -0.8, 3.6, -4.7, -2.0, 3.5, -4.2, -5.4, 4.2},
            {-5.4, 9.3, 0.7, -12.2, 8.6, 1.2, -23.8, 8.9, 0.9, -20.7, 17.3, -1.2},
            {-6.9, 4.5, -0.2, -10.0, 2.5, -1.5, -11.7, 3.5, -3.8, -12.0, 6.1, -3.9},
            {3.7, 2.0, 0.5, 3.2, -1.0, 1.0, 5.1, -3.8, 0.6, 4.0, -7.4, -0.4},
            {0.7, 1.2, -2.2, 0.1, -0.7, -2.6, -0.4, -3.4, -2.4, 0.9, -4.1, -1.8}
    };
    private static final float[] ROOT_WIDTHS = {2.8F, 2.25F, 1.85F, 2.65F, 1.65F, 2.3F, 1.75F};

    private WitherStormDestroyerPose() {}

    public static float size(float development) {
        // Size grows linearly from 0.78 at development 0 to 1.36 at development 1.
        return 0.78F + 0.58F * development;
    }

    public static float headSize(int slot, float development) {
        // The middle slot 1 is the largest head, at 1.33 times the size.
        return size(development) * (slot == 1 ? 1.33F : slot == 0 ? 1.20F : 1.17F);
    }

    public static Vec3 headBase(int slot, float development, float scale, float yaw) {
        double[] head = HEADS[slot];
        float size = size(development) * scale;
        // As in the other forms, the head drops by 0.6 times scale regardless of development.
        return WitherStormMath.headOffset(head[0] * size, head[1] * size - 0.6D * scale, head[2] * size, yaw, 0F);
    }

    public static Vec3 neckRoot(int slot, float development, float scale, float yaw) {
        double[] root = NECKS[slot];
        float size = size(development) * scale;
        return WitherStormMath.headOffset(root[0] * size, root[1] * size, root[2] * size, yaw, 0F);
    }

    public static float armWidth(int slot) {
        // Arm slots start at 3, so slot 3 reads ROOT_WIDTHS[0].
        return ROOT_WIDTHS[slot - 3];
    }

    public static void armPoint(int slot, double t, double time, double[] out) {
        // Arm entries are laid out as points 0 to 3 at offsets 0, 3, 6 and 9.
        double[] points = ARMS[slot - 3];
        double oneMinus = 1D - t;
        // Bernstein weights that always sum to 1; t = 0 gives the first point and t = 1 the last,
        // while the two inner points only pull on the curve. At t = 0.5 the weights are 0.125,
        // 0.375, 0.375 and 0.125.
        double w0 = oneMinus * oneMinus * oneMinus;
        double w1 = 3D * oneMinus * oneMinus * t;
        double w2 = 3D * oneMinus * t * t;
        double w3 = t * t * t;
        out[0] = w0 * points[0] + w1 * points[3] + w2 * points[6] + w3 * points[9];
        out[1] = w0 * points[1] + w1 * points[4] + w2 * points[7] + w3 * points[10];
        out[2] = w0 * points[2] + w1 * points[5] + w2 * points[8] + w3 * points[11];
        // The value passed to idle depends on whether stage B marks this slot as raised: 1.8 if
        // so, otherwise 1.2.
        WitherStormTentacleMotion.idle(slot, t, time,
                WitherStormStage.B.hasRaisedTentacle(slot) ? 1.8D : 1.2D, out);
    }
}
