/*
 * Draws the Destroyer form. A mantle is built once by stamping BANKS boxes into a voxel grid,
 * adding hashed skin cells beside some exposed faces and compiling the result into a display list.
 * Two arm segment sets of 12 and 7 segments are built at the same time. render compiles lazily,
 * scales by a development-based size and calls the mantle list, then draws pose slots 3 to 9. The
 * fine set is chosen only when detail is requested and stage B marks that slot as a raised
 * tentacle. Each arm walks posed points from root to tip, drawing segments sized by root width
 * times taper.
 */
package com.selnera.render.model;

import com.selnera.entity.mob.witherstorm.EntityWitherStorm;
import com.selnera.entity.mob.witherstorm.WitherStormDestroyerPose;
import com.selnera.entity.mob.witherstorm.WitherStormStage;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Destroyer mantle voxelised from overlapping boxes with a hashed surface skin. Raised
 * tentacles use finer arm segments when detail is requested.
 */
public final class ModelWitherStormDestroyer {

	/**
	 * Adding OX, OY and OZ turns box coordinates into grid indices, so cells must lie within
	 * -22..21 on x, -4..29 on y and -15..20 on z.
	 */
	private static final int X = 44, Y = 34, Z = 36, OX = 22, OY = 4, OZ = 15;
	/**
	 * Each row is {minX, minY, minZ, maxX, maxY, maxZ} with the max values exclusive; overlapping
	 * boxes simply merge.
	 */
	private static final int[][] BANKS = {
			{-16, 8, -7, 16, 18, 12}, {-14, 12, -5, 15, 22, 14}, {-12, 8, 8, 13, 19, 16},
			{-15, 13, -8, -4, 22, 8}, {-11, 19, -5, 2, 26, 10}, {-7, 24, -2, 1, 28, 7},
			{-3, 15, -8, 12, 23, 12}, {2, 20, -2, 11, 27, 10}, {5, 23, 3, 13, 26, 11},
			{-18, 9, -3, -12, 17, 8}, {12, 9, -2, 18, 16, 12}, {14, 13, 2, 19, 17, 9},
			{-15, 17, -1, -8, 21, 5}, {9, 18, 2, 15, 22, 8}, {-14, 11, -9, -6, 15, -5},
			{-11, 15, -9, -7, 19, -6}, {-5, 13, -9, 0, 18, -5}, {2, 12, -10, 7, 16, -6},
			{7, 15, -9, 11, 19, -6}, {10, 10, -8, 16, 14, -4}, {-15, 14, -10, -10, 16, -6},
			{-13, 17, -10, -9, 18, -6}, {-10, 20, -8, -5, 22, -4}, {-5, 22, -6, -1, 24, -3},
			{-6, 24, -4, -3, 27, -1}, {-6, 27, 0, -3, 29, 4}, {-4, 16, -10, -2, 20, -5},
			{1, 17, -9, 5, 21, -4}, {3, 21, -5, 8, 23, -1}, {8, 13, -10, 12, 15, -6},
			{9, 17, -9, 13, 19, -3}, {12, 14, -7, 15, 17, -3}, {-14, 5, -9, -6, 12, -2},
			{-5, 3, -12, 5, 11, -4}, {6, 5, -9, 14, 12, -2}, {-12, 5, -3, 12, 10, 12},
			{-10, 2, 1, 9, 7, 11}, {-8, 0, 4, -2, 5, 11}, {4, -1, -1, 10, 5, 5},
			{-3, 0, -7, 3, 5, 1}, {2, 3, 10, 9, 9, 15}, {-15, 7, 4, -8, 13, 11},
			{10, 6, 3, 16, 12, 8}
	};

	private static final int FINE = 12, COARSE = 7;
	/**
	 * The tapers are shared by all instances, while each instance compiles its own display lists
	 * from them.
	 */
	private static final float[] FINE_TAPER = WitherStormMesh.taper(FINE), COARSE_TAPER = WitherStormMesh.taper(COARSE);

	private final double[] point = new double[3];
	private final FloatBuffer frame = BufferUtils.createFloatBuffer(16);
	/**
	 * A mantle of zero means not yet compiled.
	 */
	private int mantle, fineSegments[], coarseSegments[];

	public void render(EntityWitherStorm storm, double time, float partial, boolean detailed) {
		if(mantle == 0) compile();
		float size = WitherStormDestroyerPose.size(storm.development());
		GL11.glPushMatrix();
		GL11.glScalef(size, size, size);
		GL11.glCallList(mantle);
		for(int slot = 3; slot < 10; slot++) {
			boolean fine = detailed && WitherStormStage.B.hasRaisedTentacle(slot);
			renderArm(storm, slot, time, partial, fine ? fineSegments : coarseSegments, fine ? FINE_TAPER : COARSE_TAPER);
		}
		GL11.glPopMatrix();
	}

	private void renderArm(EntityWitherStorm storm, int slot, double time, float partial, int[] segments, float[] taper) {
		storm.posedArmPoint(slot, 0.0D, time, partial, point);
		// Each segment starts where the previous one ended, because the end point is carried
		// forward after drawing.
		double x = point[0], y = point[1], z = point[2];
		float rootWidth = WitherStormDestroyerPose.armWidth(slot);
		for(int i = 0; i < segments.length; i++) {
			storm.posedArmPoint(slot, (i + 1D) / segments.length, time, partial, point);
			WitherStormMesh.renderSegment(frame, segments[i], rootWidth * taper[i], x, y, z, point[0], point[1], point[2]);
			x = point[0]; y = point[1]; z = point[2];
		}
	}

	private void compile() {
		boolean[][][] hull = new boolean[X][Y][Z];
		boolean[][][] skin = new boolean[X][Y][Z];
		for(int[] box : BANKS) for(int x = box[0]; x < box[3]; x++) for(int y = box[1]; y < box[4]; y++) for(int z = box[2]; z < box[5]; z++) {
			hull[x + OX][y + OY][z + OZ] = true;
		}
		// The scan stays two cells in from each edge, so both the neighbour cell and the extra +x
		// skin cell stay inside the grid.
		for(int x = 2; x < X - 2; x++) for(int y = 2; y < Y - 2; y++) for(int z = 2; z < Z - 2; z++) {
			if(!hull[x][y][z]) continue;
			for(int f = 0; f < 6; f++) {
				int xx = x + WitherStormMesh.DX[f], yy = y + WitherStormMesh.DY[f], zz = z + WitherStormMesh.DZ[f];
				int h = WitherStormMesh.hash(x, y, z, f);
				// Stable hash-based feathering of exposed hull faces.
				if(!hull[xx][yy][zz] && (h & 31) <= 3) {
					// (h & 31) <= 3 accepts 4 of the 32 values of the low five bits, and the
					// chosen empty neighbour becomes a skin cell. When bit 5 is set, f is at least
					// 2 and the cell to +x is hull, the skin extends one more cell in +x.
					skin[xx][yy][zz] = true;
					if((h & 32) != 0 && f >= 2 && hull[x + 1][y][z]) skin[xx + 1][yy][zz] = true;
				}
			}
		}
		// Skin stays separate during the scan, so new cells never count as hull for later
		// neighbour checks; they are merged only afterwards.
		for(int x = 0; x < X; x++) for(int y = 0; y < Y; y++) for(int z = 0; z < Z; z++) hull[x][y][z] |= skin[x][y][z];
		mantle = WitherStormMesh.compileHull(hull, OX, OY, OZ);
		// Both arm sets are compiled at unit width; renderArm supplies root width times taper per
		// segment.
		fineSegments = WitherStormMesh.compileArm(FINE_TAPER);
		coarseSegments = WitherStormMesh.compileArm(COARSE_TAPER);
	}
}
