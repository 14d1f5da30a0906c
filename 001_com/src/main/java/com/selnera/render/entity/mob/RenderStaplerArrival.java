/*
 * Draws an untextured floating portal for the entity: a dark filled ellipse, four outlined
 * ellipses and two mirrored bent lines, all bobbing slowly and turned to the entity's yaw. Matrix
 * and attribute state are pushed first and popped in the finally block, so the caller's GL state
 * comes back unchanged.
 */
package com.selnera.render.entity.mob;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class RenderStaplerArrival extends Render {

	@Override
	public void func_76986_a(Entity entity, double x, double y, double z,
		float yaw, float partialTickTime) {

		// Adding the partial tick keeps the bob and pulse smooth between ticks.
		double age = entity.field_70173_aa + partialTickTime;
		GL11.glPushMatrix();
		GL11.glPushAttrib(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_ENABLE_BIT | GL11.GL_LINE_BIT | GL11.GL_CURRENT_BIT);
		try {
			// The centre bobs between 2.05 and 3.15 above the entity, one cycle about every 140
			// ticks (2π/0.045).
			GL11.glTranslated(x, y + 2.6 + Math.sin(age * 0.045) * 0.55, z);
			GL11.glRotatef(-yaw, 0.0F, 1.0F, 0.0F);
			// Texturing, lighting and fog are off because every vertex is flat-coloured; culling
			// is off so the flat shape shows from both sides.
			GL11.glDisable(GL11.GL_TEXTURE_2D);
			GL11.glDisable(GL11.GL_LIGHTING);
			GL11.glDisable(GL11.GL_CULL_FACE);
			GL11.glDisable(GL11.GL_FOG);
			GL11.glEnable(GL11.GL_BLEND);
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

			GL11.glColor4f(0.015F, 0.006F, 0.012F, 0.98F);
			// The fan has a centre plus 49 rim points; i = 48 repeats the angle of i = 0 so the
			// fill closes, forming an ellipse 1 wide and 2.55 tall.
			GL11.glBegin(GL11.GL_TRIANGLE_FAN);
			GL11.glVertex3d(0.0D, 0.0D, 0.0D);
			for(int i = 0; i <= 48; i++) {
				double angle = Math.PI * i / 24.0D;
				GL11.glVertex3d(Math.cos(angle) * 1.0D, Math.sin(angle) * 2.55D, 0.0D);
			}
			GL11.glEnd();

			GL11.glLineWidth(2.0F);
			GL11.glColor4f(0.88F, 0.36F, 0.22F, 0.94F);
			ring(1.06D, 2.58D, 0.035D);
			// This outer ring's width pulses by up to 0.08.
			ring(1.21D + Math.sin(age * 0.10D) * 0.08D, 2.87D, 0.04D);
			GL11.glColor4f(1.0F, 0.89F, 0.63F, 0.98F);
			ring(0.52D, 0.27D, 0.075D);
			ring(0.14D, 0.25D, 0.08D);

			// The side values mirror the same strip left and right.
			for(int side : new int[] { -1, 1 }) {
				GL11.glBegin(GL11.GL_LINE_STRIP);
				GL11.glVertex3d(side * 0.38D, 1.10D, 0.06D);
				GL11.glVertex3d(side * 1.55D, 2.10D, 0.06D);
				GL11.glVertex3d(side * 1.78D, 0.75D, 0.06D);
				GL11.glEnd();
			}
		} finally {
			GL11.glPopAttrib();
			GL11.glPopMatrix();
		}
	}

	/**
	 * A line loop joins its last point to its first itself, so 48 points are enough; the z values
	 * put each outline just in front of the fill at z = 0.
	 */
	private static void ring(double rx, double ry, double z) {

		GL11.glBegin(GL11.GL_LINE_LOOP);
		for(int i = 0; i < 48; i++) {
			double angle = Math.PI * i / 24.0D;
			GL11.glVertex3d(Math.cos(angle) * rx, Math.sin(angle) * ry, z);
		}
		GL11.glEnd();
	}

	@Override
	protected ResourceLocation func_110775_a(Entity entity) {

		return null;
	}
}
