/*
 * Draws the Big Devourer form: a mantle built once from a boolean voxel grid and stored as a
 * display list, plus per-arm segment lists whose widths taper along each arm. render compiles
 * lazily on first use, scales everything by a size derived from the storm's development and calls
 * the mantle list. It then walks each arm, asking the storm for posed points at evenly spaced
 * fractions and drawing a segment between consecutive points. The point array and matrix buffer
 * are reused for every segment.
 */
package com.selnera.render.model;

import com.selnera.entity.mob.witherstorm.EntityWitherStorm;
import com.selnera.entity.mob.witherstorm.WitherStormBigDevourerPose;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Big Devourer mantle meshed from a voxel hull with forked crest clefts and a summon collar,
 * plus tapered arm segments compiled per appendage.
 */
public final class ModelWitherStormBigDevourer {

	private final double[] point = new double[3];
	private final FloatBuffer frame = BufferUtils.createFloatBuffer(16);
	/**
	 * Each row is filled by compile; arm i uses pose slot i + 3.
	 */
	private final int[][] arms = new int[WitherStormBigDevourerPose.ARM_COUNT][];
	private final float[][] widths = new float[WitherStormBigDevourerPose.ARM_COUNT][];
	/**
	 * Zero means not yet compiled, which render checks to compile on first use.
	 */
	private int mantle;

	public void render(EntityWitherStorm storm, double time, float partial) {
		if(mantle == 0) compile();
		float size = WitherStormBigDevourerPose.size(storm.development());
		GL11.glPushMatrix();
		GL11.glScalef(size, size, size);
		GL11.glCallList(mantle);
		for(int arm = 0; arm < arms.length; arm++) {
			int slot = arm + 3;
			// point holds the previous segment's end on each pass, so x, y and z are copied out
			// before it is overwritten at fraction (i + 1) / n. With 4 segments, the ends fall at
			// 0.25, 0.5, 0.75 and 1.
			storm.posedArmPoint(slot, 0.0D, time, partial, point);
			for(int i = 0; i < arms[arm].length; i++) {
				double x = point[0], y = point[1], z = point[2];
				storm.posedArmPoint(slot, (i + 1D) / arms[arm].length, time, partial, point);
				WitherStormMesh.renderSegment(frame, arms[arm][i], widths[arm][i], x, y, z, point[0], point[1], point[2]);
			}
		}
		GL11.glPopMatrix();
	}

	private void compile() {
		// Cell (x, y, z) maps to model space ((x - ox + 0.5) × 0.5, …), half a unit per cell
		// measured at the cell centre; e.g. x = 36 gives px 0.25. The loops skip the outer layer,
		// leaving a one-cell empty border.
		final int ox = 36, oy = 4, oz = 22;
		boolean[][][] hull = new boolean[74][99][86];
		for(int x = 1; x < hull.length - 1; x++) for(int y = 1; y < hull[x].length - 1; y++) for(int z = 1; z < hull[x][y].length - 1; z++) {
			double px = (x - ox + 0.5D) * 0.5D, py = (y - oy + 0.5D) * 0.5D, pz = (z - oz + 0.5D) * 0.5D;
			int terrace = WitherStormMesh.hash(x / 4, y / 3, z / 4, 0);
			// relief adds hashed bumps of up to 1.57 units: a coarse term from 4×3×4 blocks (0–7 ×
			// 0.19) plus a fine per-cell term (0–3 × 0.08). These bumps widen the hull and shift
			// its top, front and back unevenly.
			double relief = ((terrace & 7) * 0.19D) + ((WitherStormMesh.hash(x, y, z, 1) & 3) * 0.08D);
			double center = -0.075D * py;
			double halfWidth = 14.7D - 0.075D * py + relief;
			double top = 43.0D - (px + 12.0D) * 0.40D + relief + ((WitherStormMesh.hash(x / 6, 0, z / 8, 2) & 7) * 0.35D);
			double front = -5.3D + py * 0.30D - relief - (x / 6 % 3 == 0 ? 1.5D : 0.0D);
			double back = 13.3D + py * 0.20D + relief + (x / 7 % 3 == 1 ? 1.2D : 0.0D);
			boolean body = py > 5.5D + Math.abs(px) * 0.10D && py < top && Math.abs(px - center) < halfWidth && pz > front && pz < back;
			// Fork the crown with two front clefts and cut a notch into the back.
			double ridge = px + py * 0.16D;
			boolean cleft = py > 14.0D && py < 36.0D && ((ridge > -5.2D && ridge < -3.8D) || (ridge > 5.4D && ridge < 6.5D)) && pz < front + 2.0D;
			boolean rearCleft = py > 20.0D && py < 32.0D && px > 4.0D && px < 7.0D && pz > back - 2.4D;
			// The collar is ORed in after the cleft cuts, so the clefts never carve it.
			boolean collar = py > 3.0D && py < 10.0D && px > -10.0D && px < 10.0D && pz > -4.5D && pz < 10.0D;
			hull[x][y][z] = (body && !cleft && !rearCleft) || collar;
		}
		mantle = WitherStormMesh.compileHull(hull, ox, oy, oz);
		for(int i = 0; i < arms.length; i++) {
			// The taper is compiled into the arm at unit width first, then scaled in place by the
			// arm width and kept as the per-segment widths passed to renderSegment.
			float[] taper = WitherStormMesh.taper(WitherStormBigDevourerPose.armSegments(i + 3));
			arms[i] = WitherStormMesh.compileArm(taper);
			float width = WitherStormBigDevourerPose.armWidth(i + 3);
			for(int n = 0; n < taper.length; n++) taper[n] *= width;
			widths[i] = taper;
		}
	}
}
