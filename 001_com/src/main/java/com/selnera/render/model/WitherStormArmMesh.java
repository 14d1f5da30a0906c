/*
 * Precomputes one tapered mesh per section and draws it stretched between two points. The
 * constructor stores each section as quad records in unit local space, with y along the segment
 * and x, z across it. emit rebuilds a frame from start and end points, scales y by segment length
 * and x, z by width, and feeds normals, shades and textured vertices to the Tessellator. Each
 * record holds three normal floats, one shade, then four vertices of x, y, z, u, v: 24 floats per
 * quad.
 */
package com.selnera.render.model;

import java.nio.FloatBuffer;

import net.minecraft.client.renderer.Tessellator;

final class WitherStormArmMesh {
	private static final int[][] FACES = {{5, 1, 3, 7}, {0, 4, 6, 2}, {6, 7, 3, 2}, {0, 1, 5, 4}, {4, 5, 7, 6}, {1, 0, 2, 3}};
	final float[] taper;
	final float[][] sections;

	WitherStormArmMesh(int count) {
		taper = WitherStormMesh.taper(count);
		sections = new float[count][];
		for(int i = 0; i < count; i++) {
			// 576 floats is exactly 24 quads: 4 sides and 2 caps plus up to three six-face detail
			// boxes.
			FloatBuffer b = FloatBuffer.allocate(576);
			// The section narrows from half-width 0.5 to 0.5 times the next taper ratio, so taper
			// needs count + 1 entries; all but the last section reach 1.075 to overlap the next.
			double r = 0.5 * taper[i + 1] / taper[i], end = i == count - 1 ? 1.0 : 1.075, a = -0.5, c = 0.5, y = -0.075;
			// Side normals tilt by the taper slope and are normalised; for r = 0.4 and end 1.075,
			// slope = 0.1 / 1.15 ≈ 0.087.
			double slope = (c - r) / (end - y);
			float n = (float)(1 / Math.sqrt(1 + slope * slope)), up = (float)slope * n;
			quad(b, n, up, 0, i, c, y, c, c, y, a, r, end, -r, r, end, r);
			quad(b, -n, up, 0, i + 1, a, y, a, a, y, c, -r, end, r, -r, end, -r);
			quad(b, 0, up, n, i + 2, a, y, c, c, y, c, r, end, r, -r, end, r);
			quad(b, 0, up, -n, i + 3, c, y, a, a, y, a, -r, end, -r, r, end, -r);
			boxFace(b, 2, -r, y, -r, r, end, r, i + 4);
			boxFace(b, 3, a, y, a, c, end, c, i + 5);
			// The last two sections get no detail boxes.
			if(i < count - 2) {
				double offset = i % 2 == 0 ? -0.52 : 0.07;
				box(b, offset, 0.08, -0.61, offset + 0.43, 0.52, -0.26, i + 77);
				if(i % 3 != 2) box(b, -0.28, 0.36, 0.24, 0.17, 0.78, 0.53, i + 159);
				if(i % 3 == 0) box(b, 0.28, 0.24, -0.22, 0.61, 0.59, 0.18, i + 199);
			}
			sections[i] = new float[b.position()];
			b.flip();
			b.get(sections[i]);
		}
	}

	void emit(Tessellator t, int section, float width, double[] points, int offset) {
		double x = points[offset], y = points[offset + 1], z = points[offset + 2];
		double dx = points[offset + 3] - x, dy = points[offset + 4] - y, dz = points[offset + 5] - z;
		double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
		// Zero-length segments or zero width draw nothing, which also avoids dividing by zero.
		if(len < 0.0001 || width < 0.0001f) return;
		double xy = Math.sqrt(dx * dx + dy * dy);
		// a lies in the x-y plane, perpendicular to the segment's projection there, and falls back
		// to +x when the segment runs along z; b is the unit direction and c = a × b.
		double ax = xy > 0.0001 ? dy / xy : 1.0, ay = xy > 0.0001 ? -dx / xy : 0.0;
		double bx = dx / len, by = dy / len, bz = dz / len;
		double cx = ay * bz, cy = -ax * bz, cz = ax * by - ay * bx;
		float[] data = sections[section];
		for(int q = 0; q < data.length; q += 24) {
			// Normals are divided by the same scales that stretch the vertices, keeping them
			// perpendicular after the uneven stretch, and are renormalised below.
			double nx = data[q] / width, ny = data[q + 1] / len, nz = data[q + 2] / width;
			double tx = nx * ax + ny * bx + nz * cx, ty = nx * ay + ny * by + nz * cy, tz = ny * bz + nz * cz;
			double normal = 1 / Math.sqrt(tx * tx + ty * ty + tz * tz);
			t.func_78375_b((float)(tx * normal), (float)(ty * normal), (float)(tz * normal));
			float shade = data[q + 3];
			t.func_78386_a(shade, shade, shade);
			for(int i = q + 4; i < q + 24; i += 5) {
				double vx = data[i] * width, vy = data[i + 1] * len, vz = data[i + 2] * width;
				t.func_78374_a(x + ax * vx + bx * vy + cx * vz, y + ay * vx + by * vy + cy * vz, z + bz * vy + cz * vz, data[i + 3], data[i + 4]);
			}
		}
	}

	private static void box(FloatBuffer b, double x, double y, double z, double a, double c, double d, int seed) {
		for(int f = 0; f < 6; f++) boxFace(b, f, x, y, z, a, c, d, seed + 13 * f);
	}

	private static void boxFace(FloatBuffer b, int f, double x, double y, double z, double a, double c, double d, int seed) {
		double[] v = new double[12];
		for(int i = 0; i < 4; i++) {
			// Corner index bits pick coordinates: bit 0 chooses x or a, bit 1 y or c, bit 2 z or
			// d.
			int j = FACES[f][i];
			v[i * 3] = (j & 1) == 0 ? x : a;
			v[i * 3 + 1] = (j & 2) == 0 ? y : c;
			v[i * 3 + 2] = (j & 4) == 0 ? z : d;
		}
		quad(b, WitherStormMesh.DX[f], WitherStormMesh.DY[f], WitherStormMesh.DZ[f], seed, v);
	}

	private static void quad(FloatBuffer b, float nx, float ny, float nz, int seed, double... v) {
		// Seed bits 3-4 and 7-8 pick a quarter tile in u and v, and bits 11-13 vary the shade from
		// 0.9 to 0.998 before directional darkening, such as 0.77 for faces pointing down.
		float u = (seed >>> 3 & 3) * 0.25f, w = (seed >>> 7 & 3) * 0.25f;
		float shade = (0.9f + (seed >>> 11 & 7) * 0.014f) * (ny < -0.5f ? 0.77f : nx > 0.5f ? 0.84f : nz < -0.5f ? 0.93f : 1f);
		b.put(nx).put(ny).put(nz).put(shade);
		for(int i = 0; i < 4; i++) b.put((float)v[i * 3]).put((float)v[i * 3 + 1]).put((float)v[i * 3 + 2]).put(u + (i == 0 || i == 3 ? 0f : 0.25f)).put(w + (i < 2 ? 0.25f : 0f));
	}
}
