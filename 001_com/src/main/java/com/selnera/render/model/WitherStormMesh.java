/*
 * Builds the display lists for a large storm-creature model and draws parts of it, using the
 * shared Tessellator inside GL compile lists. loadThunderstorm reads a gzipped mesh of merged
 * faces into four lists, two levels of detail each split into a textured and a glowing pass.
 * compileHull turns a boolean cell grid into exposed-face quads. compileArm builds one tapered
 * list per arm section, and renderSegment later stretches such a list between two points. Every
 * compile step goes through begin and end, so their calls must stay paired and must not nest.
 */
package com.selnera.render.model;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.zip.GZIPInputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GLAllocation;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.culling.Frustrum;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

final class WitherStormMesh {
	static final int[] DX = { 1, -1, 0, 0, 0, 0 };
	static final int[] DY = { 0, 0, 1, -1, 0, 0 };
	static final int[] DZ = { 0, 0, 0, 0, 1, -1 };
	private WitherStormMesh() {}

	/** Transformed block OBB vs clipped camera frustum. */
	static boolean visible(Frustrum camera, double wx, double wy, double wz, double scale, double cosine, double sine, double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		double cx = (minX + maxX) * 0.5, cy = (minY + maxY) * 0.5, cz = (minZ+maxZ) * 0.5;
		double hx = (maxX - minX) * 0.5, hy = (maxY - minY) * 0.5, hz = (maxZ - minZ) * 0.5;
		double x = wx + (cx * cosine - cz * sine) * scale, y = wy + cy * scale, z = wz + (cx * sine + cz * cosine) * scale;
		double dx = (Math.abs(cosine) * hx + Math.abs(sine) * hz) * scale;
		double dz = (Math.abs(sine) * hx + Math.abs(cosine) * hz) * scale;
		return camera.func_78548_b(x - dx, y - hy * scale, z - dz, x + dx, y + hy * scale, z + dz);
	}

	/** Loads the Stage D mesh as textured and glowing display lists for two levels of detail. */
	static int[] loadThunderstorm() {
		int[] lists = new int[4];
		ResourceLocation resource = new ResourceLocation("hbm", "models/wither_storm_stage_d.mesh.gz");
		try(DataInputStream in = new DataInputStream(new GZIPInputStream(Minecraft.func_71410_x().func_110442_L().func_110536_a(resource).func_110527_b()))) {
			// The stream must open with the expected magic int and then format version 2, or
			// loading stops.
			if (in.readInt() != 1465074737 || in.readInt() != 2) throw new IOException("Invalid Stage D mesh header");
			for (int lod = 0; lod < 2; lod++) {
				float cell = in.readFloat(); int ox = in.readInt(), oy = in.readInt(), oz = in.readInt(), count = in.readInt();
				if (!Float.isFinite(cell) || cell <= 0 || cell > 2 || count < 0 || count > 100000) throw new IOException("Invalid Stage D mesh size");
				// Each face record is 7 bytes: face direction, material, cell x, y, z, then width
				// and height in cells.
				byte[] faces = new byte[count * 7]; in.readFully(faces);
				// All records are checked before any list is opened, so a bad record leaves no
				// half-compiled list.
				for (int i = 0; i < faces.length; i += 7) if ((faces[i] & 255) >= 6 || (faces[i+1] & 255) < 1 || (faces[i+1] & 255) > 9 || faces[i+5] == 0 || faces[i+6] == 0) throw new IOException("Invalid Stage D face");
				for (int pass = 0; pass < 2; pass++) {
					// Lists are stored as lod*2+pass: pass 0 holds only material 1 (textured),
					// pass 1 all glowing materials 2 to 9.
					lists[lod * 2 + pass] = begin();
					for (int i = 0; i < faces.length; i += 7) {
						int f = faces[i] & 255, material = faces[i+1] & 255;
						if ((material == 1) != (pass == 0)) continue;
						// u and v are the two axes spanning the face plane; for f=2 (y+), axis is
						// 1, so u is z and v is x.
						int axis = f >> 1, u = (axis + 1) % 3, v = (axis + 2) % 3;
						double x = ((faces[i+2] & 255) - ox) * cell, y = ((faces[i+3] & 255) - oy) * cell, z = ((faces[i+4] & 255) - oz) * cell;
						double w = (faces[i+5] & 255) * cell, h = (faces[i+6] & 255) * cell;
						// Width goes to the u axis and height to the v axis, leaving zero along
						// the normal; UV spans 0.25 per cell, so the texture repeats every four
						// cells.
						mergedFace(f, material, x, y, z, u == 0 ? w : v == 0 ? h : 0, u == 1 ? w : v == 1 ? h : 0, u == 2 ? w : v == 2 ? h : 0, (axis < 2 ? h : w) / cell * 0.25, (axis < 2 ? w : h) / cell * 0.25);
					}
					end();
				}
			}
		} catch(IOException e) { throw new IllegalStateException("Could not load the retained Stage D mesh", e); }
		return lists;
	}

	private static void mergedFace(int f, int material, double x, double y, double z, double w, double h, double d, double uvWidth, double uvHeight) {
		int[][] corners = FACE_CORNERS; // x+,x-,y+,y-,z+,z-
		final Tessellator t = Tessellator.field_78398_a;
		if (material > 1) {
			// Material 2 gives intensity 0.55 and material 9 gives 0.97, tinting a purple glow.
			float intensity = 0.55F + (material - 2) * 0.06F;
			t.func_78386_a(0.61F * intensity, 0.12F * intensity, intensity);
			// Pushes glowing faces 0.003 outward along the normal so they do not z-fight with
			// coplanar textured faces.
			x += DX[f] * 0.003; y += DY[f] * 0.003; z += DZ[f] * 0.003;
		} else {
			float shade = 0.95F * (f == 3 ? 0.77F : f == 0 ? 0.84F : f == 5 ? 0.93F : 1F);
			t.func_78386_a(shade, shade, shade);
		}
		t.func_78375_b(DX[f], DY[f], DZ[f]);
		for (int j = 0; j < 4; j++) {
			// Corner bits select the far edge per axis: bit 0 adds w, bit 1 adds h, bit 2 adds d.
			int c = corners[f][j];
			double a = x + (c & 1) * w;
			double b = y + (c >> 1 & 1) * h;
			double e = z + (c >> 2 & 1) * d;
			// Glowing vertices carry no texture coordinates.
			if (material > 1) t.func_78377_a(a, b, e); else t.func_78374_a(a, b, e, j == 0 || j == 3 ? 0 : uvWidth, j < 2 ? uvHeight : 0);
		}
	}
	private static final int[][] FACE_CORNERS = {{5,1,3,7}, {0,4,6,2}, {6,7,3,2}, {0,1,5,4}, {4,5,7,6}, {1,0,2,3}};

	/** Emits a face quad for every exposed side of each filled hull cell. */
	static int compileHull(
		boolean[][][] hull, int ox, int oy, int oz) {
		int list = begin();
		// The outer layer of the grid is skipped, so the neighbour lookups on each side stay
		// inside the arrays.
		for (int x = 1; x < hull.length - 1; x++) for (int y = 1; y < hull[x].length - 1; y++) for (int z = 1; z < hull[x][y].length - 1; z++) {
			if (!hull[x][y][z]) continue;
			// Each cell is 0.5 units, shifted so the origin cell sits at zero.
			double a = (x - ox) * 0.5, b = (y - oy) * 0.5, c = (z - oz) * 0.5;
			for (int f = 0; f < 6; f++) if (!hull[x + DX[f]][y + DY[f]][z + DZ[f]]) face(f, a, b, c, a + 0.5, b + 0.5, c + 0.5, hash(x, y, z, f));
		}
		end(); return list;
	}

	/** Draws a section display list stretched along the segment from start to end. */
	static void renderSegment(FloatBuffer frame, int section, float width, double x, double y, double z, double endX, double endY, double endZ) {
		double dx = endX - x, dy = endY - y, dz = endZ - z, len = Math.sqrt(dx*dx + dy*dy + dz*dz);
		if (len <= 0.0001) return;
		double xy = Math.sqrt(dx*dx + dy*dy);
		// a is a horizontal unit vector perpendicular to the segment; a vertical segment has no
		// x-y length, so it falls back to the x axis.
		float ax = xy > 0.0001 ? (float)(dy / xy) : 1F, ay = xy > 0.0001 ? (float)(-dx / xy) : 0F;
		float bx = (float)(dx / len), by = (float)(dy / len), bz = (float)(dz / len);
		frame.clear();
		// Columns are a, the segment direction b, a cross b, and the start point, so local Y maps
		// to the segment; from (0,0,0) to (3,4,0) this gives a=(0.8,-0.6,0), b=(0.6,0.8,0), and
		// third column (0,0,1).
		frame.put(ax).put(ay).put(0F).put(0F); frame.put(bx).put(by).put(bz).put(0F); frame.put(ay*bz).put(-ax*bz).put(ax*by - ay*bx).put(0F); frame.put((float)x).put((float)y).put((float)z).put(1F);
		frame.flip();
		// Scaling Y by the length makes a unit-tall section span the segment.
		GL11.glPushMatrix(); GL11.glMultMatrix(frame); GL11.glScalef(width, (float)len, width); GL11.glCallList(section); GL11.glPopMatrix();
	}

	/** Width of each arm joint, tapering from the root to the tip. */
	static float[] taper(int count) { float[] widths = new float[count+1]; for (int i = 0; i <= count; i++) widths[i] = 0.038F + 0.962F * (float)Math.pow(1 - (double)i / count, 1.3); return widths; }

	static int[] compileArm(float[] taper) {
		int count = taper.length - 1, list[] = new int[count];
		for (int i = 0; i < count; i++) {
			list[i] = begin();
			// r is half the ratio of the next width to this one, so a section drawn at taper[i]
			// narrows to taper[i+1] at its top; every section but the last reaches 1.075 to
			// overlap the next.
			double r = 0.5 * taper[i+1] / taper[i], end = i == count - 1 ? 1 : 1.075;
			armSection(r, end, i);
			// The two sections nearest the tip get no decorative boxes.
			if (i < count - 2) { double offset = i % 2 == 0 ? -0.52 : 0.07; box(offset, 0.08, -0.61, offset + 0.43, 0.52, -0.26, i+77); if (i % 3 != 2) box(-0.28, 0.36, 0.24, 0.17, 0.78, 0.53, i+159); if (i % 3 == 0) box(0.28, 0.24, -0.22, 0.61, 0.59, 0.18, i+199); }
			end();
		}
		return list;
	}
	private static void armSection(double r, double end, int seed) {
		// The sides slope from half-width 0.5 at y=-0.075 to r at the top, and the side normals
		// tilt upward by that slope.
		double a = -0.5, b = 0.5, y = -0.075, slope = (b - r) / (end - y); float normal = (float)(1 / Math.sqrt(1 + slope * slope)), up = (float)slope * normal;
		quad(normal, up, 0, seed, b, y, b, b, y, a, r, end, -r, r, end, r);
		quad(-normal, up, 0, seed+1, a, y, a, a, y, b, -r, end, r, -r, end, -r);
		quad(0, up, normal, seed+2, a, y, b, b, y, b, r, end, r, -r, end, r);
		quad(0, up, -normal, seed+3, b, y, a, a, y, a, -r, end, -r, r, end, -r);
		// The top cap is sized to r and the bottom cap to the full 0.5.
		face(2, -r, y, -r, r, end, r, seed+4);
		face(3, a, y, a, b, end, b, seed+5);
	}

	/**
	 * Mixes the cell and face into a seed whose bits quad uses for the tile and brightness.
	 */
	static int hash(int x, int y, int z, int face) { int h = x * 73428767 ^ y * 912931 ^ z * 438289 ^ face * 105943; return (h ^ (h >>> 13)) * 1274126177; }
	/**
	 * 4864 is GL_COMPILE, so the Tessellator output is recorded rather than drawn.
	 */
	private static int begin() { int list = GLAllocation.func_74526_a(1); GL11.glNewList(list, 4864); Tessellator.field_78398_a.func_78382_b(); return list; }
	private static void end() { Tessellator.field_78398_a.func_78381_a(); GL11.glEndList(); }
	/**
	 * Adding 13*f gives each side of the box its own seed.
	 */
	private static void box(double x, double y, double z, double a, double b, double c, int seed) { for (int f = 0; f < 6; f++) face(f,x,y,z,a,b,c,seed + 13*f); }
	private static void face(int f, double x, double y, double z, double a, double b, double c, int seed) {
		switch (f) {
			case 0: quad(1,0,0,seed,a,y,c,a,y,z,a,b,z,a,b,c); break;
			case 1: quad(-1,0,0,seed,x,y,z,x,y,c,x,b,c,x,b,z); break;
			case 2: quad(0,1,0,seed,x,b,c,a,b,c,a,b,z,x,b,z); break;
			case 3: quad(0,-1,0,seed,x,y,z,a,y,z,a,y,c,x,y,c); break;
			case 4: quad(0,0,1,seed,x,y,c,a,y,c,a,b,c,x,b,c); break;
			case 5: quad(0,0,-1,seed,a,y,z,x,y,z,x,b,z,a,b,z); break;
			default: break;
		}
	}
	private static void quad(float nx, float ny, float nz, int seed, double x0,double y0,double z0,double x1,double y1,double z1,double x2,double y2,double z2,double x3,double y3,double z3) {
		// Seed bits 3-4 and 7-8 pick one of the 4x4 texture tiles, each 0.25 wide.
		final Tessellator t = Tessellator.field_78398_a; double u = ((seed >>> 3)&3)*.25, v = ((seed >>> 7)&3)*.25;
		// Seed bits 11-13 add up to 0.098 brightness, and the face direction then darkens down, x+
		// and z- sides.
		float shade = (0.90F + ((seed >>> 11)&7)*0.014F) * (ny < -0.5F ? 0.77F : nx > 0.5F ? 0.84F : nz < -0.5F ? 0.93F : 1F);
		t.func_78386_a(shade, shade, shade); t.func_78375_b(nx, ny, nz);
		t.func_78374_a(x0,y0,z0,u,v+.25); t.func_78374_a(x1,y1,z1,u+.25,v+.25); t.func_78374_a(x2,y2,z2,u+.25,v); t.func_78374_a(x3,y3,z3,u,v);
	}
}
