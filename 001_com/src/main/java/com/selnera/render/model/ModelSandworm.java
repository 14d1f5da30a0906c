/*
 * Renders a worm from three tube meshes (body, head and tail) plus a toothed mouth. Each Mesh
 * precomputes a 24-sided tube from paired radius and depth arrays, then replays it through the
 * Tessellator on every draw. head draws its tube, then a dark disc across the front, then eight
 * jaw plates, each with a tooth, whose tilt sways with the time argument.
 */
package com.selnera.render.model;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.Tessellator;

import org.lwjgl.opengl.GL11;

public final class ModelSandworm extends ModelBase {

	/**
	 * Radii and depths pair by index; the tail narrows from radius 7 to 0.1 as depth goes from 10
	 * to -24.
	 */
	private final Mesh body = new Mesh(new float[] {6.5F, 8F, 8.3F, 8F, 6.5F}, new float[] {-10, -7, 0, 7, 10});
	private final Mesh head = new Mesh(new float[] {6.5F, 8F, 9, 9}, new float[] {-10, -4, 5, 11});
	private final Mesh tail = new Mesh(new float[] {7, 6.5F, 4, 1, 0.1F}, new float[] {10, 4, -6, -15, -24});
	private final ModelRenderer jaw;
	private final ModelRenderer tooth;

	public ModelSandworm() {
		this.field_78090_t = 64;
		this.field_78089_u = 64;

		jaw = new ModelRenderer(this, 0, 0);
		jaw.func_78789_a(-20, -12, 0, 40, 24, 110);

		tooth = new ModelRenderer(this, 32, 0);
		tooth.func_78789_a(-6, -24, -6, 12, 48, 12);
	}

	public void body() {
		body.draw();
	}

	public void tail() {
		tail.draw();
	}

	public void head(float time) {
		head.draw();
		GL11.glColor3f(0.16F, 0.035F, 0.045F);
		// Fan centre at z 9.7 plus 25 rim points; i = 24 lands on the same point as i = 0, so the
		// disc closes.
		GL11.glBegin(GL11.GL_TRIANGLE_FAN);
		GL11.glNormal3f(0, 0, 1);
		GL11.glTexCoord2f(.5F, .5F);
		GL11.glVertex3f(0, 0, 9.7F);
		for(int i = 0; i <= 24; i++) {
			double a = i * Math.PI / 12.0;
			GL11.glVertex3d(Math.sin(a) * 8.9, Math.cos(a) * 8.9, 9.7);
		}
		GL11.glEnd();
		GL11.glColor3f(1, 1, 1);
		// Eight jaws 45 degrees apart; push and pop stop one jaw's transforms from piling onto the
		// next, and the colour is reset to white before each following draw.
		for(int i = 0; i < 8; i++) {
			GL11.glPushMatrix();
			GL11.glRotatef(i * 45, 0, 0, 1);
			GL11.glTranslatef(0, 7.4F, 6);
			// The tilt swings between 5 and 15 degrees as time advances.
			GL11.glRotatef(10 + (float) Math.sin(time * 0.09) * 5, 1, 0, 0);
			jaw.func_78785_a(0.0625F);
			GL11.glColor3f(0.95F, 0.86F, 0.62F);
			GL11.glTranslatef(0, -1, 5);
			GL11.glRotatef(30, 1, 0, 0);
			tooth.func_78785_a(0.0625F);
			GL11.glColor3f(1, 1, 1);
			GL11.glPopMatrix();
		}
	}

	public static final class Mesh {

		private final double[] vertices;

		public Mesh(final float[] radius, final float[] depths) {
			final int sides = 24;
			// Each quad has 4 corners of 8 doubles (position, normal, u, v); body's 5 rings give 4
			// bands, 96 quads and 3072 values. One ring yields an empty array, and an empty radius
			// array gives a negative size; depths must be at least as long as radius.
			vertices = new double[(radius.length - 1) * sides * 4 * 8];
			int v = 0;
			for(int ring = 0; ring < radius.length - 1; ring++) {
				for(int side = 0; side < sides; side++) {
					final int[] rr = {ring, ring + 1, ring + 1, ring};
					// Corners go this ring, next ring, then the next side. side + 1 reaches 24,
					// which gives u = 1 at the same angle as side 0 and closes the seam.
					final int[] ss = {side, side, side + 1, side + 1};
					for(int corner = 0; corner < 4; corner++) {
						final int r = rr[corner];
						final int s = ss[corner];
						final double a = s * Math.PI * 2 / sides;
						final double nx = Math.sin(a);
						final double ny = Math.cos(a);
						vertices[v++] = nx * radius[r];
						vertices[v++] = ny * radius[r];
						vertices[v++] = depths[r];
						vertices[v++] = nx;
						vertices[v++] = ny;
						vertices[v++] = 0;
						vertices[v++] = (double) s / sides;
						vertices[v++] = (double) r / (radius.length - 1);
					}
				}
			}
		}

		public void draw() {
			Tessellator t = Tessellator.field_78398_a;
			t.func_78382_b();
			for(int i = 0; i < vertices.length; i += 8) {
				// The normal is set before each vertex so that vertex takes it.
				t.func_78375_b((float) vertices[i + 3], (float) vertices[i + 4], (float) vertices[i + 5]);
				t.func_78374_a(vertices[i], vertices[i + 1], vertices[i + 2], vertices[i + 6], vertices[i + 7]);
			}
			t.func_78381_a();
		}
	}
}
