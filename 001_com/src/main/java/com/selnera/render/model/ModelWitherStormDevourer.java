/*
 * Builds a display list for a lumpy hull the first time it renders, then each frame scales by a
 * size taken from the boss's development and draws that list plus seven arms. The hull is
 * voxelised from the ellipsoids in LOBES minus those in CLEFTS. Each arm, in slots 3 to 9, is a
 * chain of segments between points asked from the boss. compile fills sections and tapers, and
 * render reads them, so render runs compile first while mantle is still zero.
 */
package com.selnera.render.model;

import com.selnera.entity.mob.witherstorm.EntityWitherStorm;
import com.selnera.entity.mob.witherstorm.WitherStormDevourerPose;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * The hull is the union of the lobes minus the clefts, voxelised once at half
 * resolution; the arms are pose-driven segments drawn every frame.
 */
public final class ModelWitherStormDevourer {
    /** centre x, y, z, then semi-axes x, y, z, in model units. */
    private static final double[][] LOBES = {
            {0, 5.4, 0.2, 7.4, 4.8, 6.7},
            {1.4, 9.5, 5.1, 8.7, 7.1, 7.5},
            {2.9, 15.2, 8.4, 9.4, 10.8, 8.8},
            {6.2, 14.1, 10.4, 6.4, 7.3, 7.7},
            {-0.6, 21.3, 8.1, 9.1, 9.8, 8.1},
            {-4.7, 26.5, 5.6, 5.7, 5.7, 5.7},
            {-6.1, 27.7, 2.9, 3.3, 4.3, 4.1},
            {4.6, 22.8, 9.4, 5.5, 5.8, 6.9},
            {-6.5, 17.3, 7.1, 3.8, 6.9, 4.8},
            {8.6, 17.7, 7.4, 4.0, 5.7, 4.6},
            {-4.8, 6.6, -2.4, 3.7, 4.1, 4.8},
            {3.6, 5.9, -2.5, 4.3, 4.0, 4.4},
            {-0.6, 4.4, -3.8, 3.0, 3.7, 3.9},
            {4.2, 7.5, 8.8, 5.7, 4.7, 6.8},
    };

    /**
     * Same layout as LOBES; a cell inside any cleft is removed from the hull even if a lobe covers
     * it.
     */
    private static final double[][] CLEFTS = {
            {-5.5, 14.2, 0, 3.9, 4.4, 3.4},
            {5.8, 19.3, -0.9, 2.3, 5.1, 3.9},
            {-0.2, 28.8, 0, 2.2, 5.6, 3.8},
            {9.4, 22.2, 15.6, 3.8, 4.6, 3.4},
    };

    /**
     * Indexed by arm slot, so only entries 3 to 9 are filled and 0 to 2 stay null; the length of
     * each entry sets that arm's segment count.
     */
    private final int[][] sections = new int[10][];
    /**
     * Per-slot, per-segment widths, already multiplied by the slot's arm width.
     */
    private final float[][] tapers = new float[10][];
    /**
     * Scratch output that posedArmPoint overwrites on every call, shared across all arms and
     * frames.
     */
    private final double[] point = new double[3];
    /**
     * Sixteen floats, the size of one 4x4 matrix, passed to renderSegment as working space.
     */
    private final FloatBuffer frame = BufferUtils.createFloatBuffer(16);

    /**
     * Display list id of the hull; zero means compile has not run yet.
     */
    private int mantle;

    public void render(EntityWitherStorm boss, double time, float partialTicks) {
        if (mantle == 0) compile();

        float size = WitherStormDevourerPose.size(boss.development());
        GL11.glPushMatrix();
        GL11.glScalef(size, size, size);
        GL11.glCallList(mantle);

        // Segment i runs from the point at fraction i/n to the point at (i+1)/n; with n = 4 the
        // fractions are 0, 0.25, 0.5, 0.75 and 1.
        for (int slot = 3; slot < 10; slot++) {
            boss.posedArmPoint(slot, 0, time, partialTicks, point);
            int[] arm = sections[slot];
            for (int i = 0; i < arm.length; i++) {
                // The start point must be copied out before the next posedArmPoint call overwrites
                // the shared buffer.
                double sx = point[0];
                double sy = point[1];
                double sz = point[2];
                boss.posedArmPoint(slot, (double) (i + 1) / arm.length, time, partialTicks, point);
                WitherStormMesh.renderSegment(frame, arm[i], tapers[slot][i], sx, sy, sz, point[0], point[1], point[2]);
            }
        }
        GL11.glPopMatrix();
    }

    private void compile() {
        // Cell centres map to model units as (index - offset + 0.5) * 0.5, so along x cell 0 sits
        // at -12.25 and cell 55 at 15.25.
        int ox = 25, oy = 4, oz = 20;
        boolean[][][] hull = new boolean[56][74][63];
        // The loops skip the outermost layer, so border cells stay false and the hull never
        // touches the grid edge.
        for (int x = 1; x < hull.length - 1; x++) {
            for (int y = 1; y < hull[x].length - 1; y++) {
                for (int z = 1; z < hull[x][y].length - 1; z++) {
                    int terrace = WitherStormMesh.hash(x / 3, y / 2, z / 3, 0);
                    // A hash over 3x2x3 blocks of cells adds 0 to 7 steps of 0.043, and a per-cell
                    // hash adds 0 to 3 steps of 0.023, so the threshold ranges from 0.88 to 1.249.
                    double threshold = 0.88 + (terrace & 7) * 0.043 + (WitherStormMesh.hash(x, y, z, 1) & 3) * 0.023;
                    double px = (x - ox + 0.5) * 0.5;
                    double py = (y - oy + 0.5) * 0.5;
                    double pz = (z - oz + 0.5) * 0.5;
                    hull[x][y][z] = inside(LOBES, px, py, pz, threshold) && !inside(CLEFTS, px, py, pz, threshold);
                }
            }
        }
        mantle = WitherStormMesh.compileHull(hull, ox, oy, oz);

        for (int slot = 3; slot < 10; slot++) {
            float[] taper = WitherStormMesh.taper(WitherStormDevourerPose.armSegments(slot));
            // compileArm receives the taper before the arm width is multiplied in.
            sections[slot] = WitherStormMesh.compileArm(taper);
            // The arm width is baked into the taper once, at compile time.
            float width = WitherStormDevourerPose.armWidth(slot);
            for (int i = 0; i < taper.length; i++) taper[i] *= width;
            tapers[slot] = taper;
        }
    }

    /**
     * A point is inside when its squared distance, scaled by each semi-axis, is below threshold;
     * at threshold 1 that is the exact ellipsoid. For example, 7.4 units along x from the first
     * lobe's centre gives 1, which counts only when the threshold exceeds 1.
     */
    private static boolean inside(double[][] shapes, double x, double y, double z, double threshold) {
        for (double[] shape : shapes) {
            double dx = (x - shape[0]) / shape[3];
            double dy = (y - shape[1]) / shape[4];
            double dz = (z - shape[2]) / shape[5];
            if (dx * dx + dy * dy + dz * dz < threshold) return true;
        }
        return false;
    }
}
