/*
 * Registers and draws the client-side renderers for the sandworm and the five entity types that
 * live inside it. register() binds EntitySandworm to Exterior. Exterior interpolates eleven
 * segment poses between the last two ticks, draws a head, body pieces and a tail, and stretches an
 * extra body piece across each gap between neighbouring segments. The other types share Interior,
 * which saves GL attribute, matrix and lightmap state and dispatches on the entity's runtime type
 * to a drawing method built from lobe() calls on two shared meshes. It then restores everything
 * that glow() or those methods changed.
 */
package com.selnera.render.entity.mob;

import com.selnera.entity.mob.sandworm.EntityBrain;
import com.selnera.entity.mob.sandworm.EntityHeart;
import com.selnera.entity.mob.sandworm.EntitySandworm;
import com.selnera.entity.mob.sandworm.EntitySpark;
import com.selnera.entity.mob.sandworm.EntityTick;
import com.selnera.entity.mob.sandworm.EntityWormProjectile;
import com.selnera.render.model.ModelSandworm;

import cpw.mods.fml.client.registry.RenderingRegistry;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;
import net.minecraft.entity.boss.BossStatus;
import net.minecraft.entity.boss.IBossDisplayData;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Client-side renderers for the sandworm: the segmented exterior shell, and
 * the interior organs, ticks, sparks and projectiles built from scaled round
 * and crystal meshes.
 */
@SideOnly(Side.CLIENT)
public final class WormRenderers {

	private WormRenderers() {
	}

	public static void register() {
		RenderingRegistry.registerEntityRenderingHandler(EntitySandworm.class, new Exterior());
		// Each call builds a separate Interior, so every interior entity class gets its own leg
		// model.
		RenderingRegistry.registerEntityRenderingHandler(EntityBrain.class, new Interior());
		RenderingRegistry.registerEntityRenderingHandler(EntityHeart.class, new Interior());
		RenderingRegistry.registerEntityRenderingHandler(EntitySpark.class, new Interior());
		RenderingRegistry.registerEntityRenderingHandler(EntityTick.class, new Interior());
		RenderingRegistry.registerEntityRenderingHandler(EntityWormProjectile.class, new Interior());
	}

	private static final ResourceLocation SHELL = new ResourceLocation("hbm:textures/entity/sandworm/shell.png");
	private static final ResourceLocation ORGAN = new ResourceLocation("hbm:textures/entity/sandworm/organ.png");
	/**
	 * Both meshes are built once and shared by all renderers, and they are placed only through the
	 * current GL matrix.
	 */
	private static final ModelSandworm.Mesh ROUND = new ModelSandworm.Mesh(
			new float[] { 0.02F, 0.7F, 1, 0.7F, 0.02F }, new float[] { -1, -0.7F, 0, 0.7F, 1 });
	private static final ModelSandworm.Mesh CRYSTAL = new ModelSandworm.Mesh(
			new float[] { 0.01F, 0.6F, 0.01F }, new float[] { -1, 0, 1 });

	/** Scaled round organ lobe at a worm-local position. */
	private static void lobe(double x, double y, double z, double rx, double ry, double rz) {
		// The push/pop keeps the scale local, so a run of lobe() calls all share their caller's
		// frame.
		GL11.glPushMatrix();
		GL11.glTranslated(x, y, z);
		GL11.glScaled(rx, ry, rz);
		ROUND.draw();
		GL11.glPopMatrix();
	}

	private static final class Exterior extends Render {

		private final ModelSandworm model = new ModelSandworm();

		@Override protected ResourceLocation func_110775_a(Entity entity) {
			return SHELL;
		}

		@Override public void func_76986_a(Entity raw, double px, double py, double pz, float yaw, float partial) {
			EntitySandworm worm = (EntitySandworm) raw;
			func_110776_a(SHELL);
			// Saving the enable and current-colour bits lets the pop at the end undo the cull-face
			// change.
			GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_CURRENT_BIT);
			GL11.glDisable(GL11.GL_CULL_FACE);
			// Segment 0's interpolated position is the anchor, and every segment is drawn relative
			// to it. A segment 4 blocks east of the head lands at px + 4.
			double ax = worm.previousPose[0][0] + (worm.pose[0][0] - worm.previousPose[0][0]) * partial;
			double ay = worm.previousPose[0][1] + (worm.pose[0][1] - worm.previousPose[0][1]) * partial;
			double az = worm.previousPose[0][2] + (worm.pose[0][2] - worm.previousPose[0][2]) * partial;
			// pose and previousPose must each hold at least 11 entries of x, y, z, yaw and pitch
			// in indices 0 to 4.
			for(int i = 0; i < 11; i++) {
				double[] pose = worm.pose[i], old = worm.previousPose[i];
				double x = old[0] + (pose[0] - old[0]) * partial;
				double y = old[1] + (pose[1] - old[1]) * partial;
				double z = old[2] + (pose[2] - old[2]) * partial;
				// Wrapping the angle difference into -180..180 makes the turn take the short way.
				// With old yaw 350 and new yaw 10, the raw difference of -340 wraps to 20, so
				// partial 0.5 gives 360 instead of 180.
				float segYaw = (float) (old[3] + MathHelper.func_76138_g(pose[3] - old[3]) * partial);
				float segPitch = (float) (old[4] + MathHelper.func_76138_g(pose[4] - old[4]) * partial);
				GL11.glPushMatrix();
				GL11.glTranslated(px + x - ax, py + y - ay, pz + z - az);
				GL11.glRotatef(-segYaw, 0, 1, 0);
				GL11.glRotatef(segPitch, 1, 0, 0);
				if(i == 0) model.head(worm.field_70173_aa + partial);
				else if(i == 10) model.tail();
				else model.body();
				GL11.glPopMatrix();
				// smooth tube between consecutive segments
				if(i > 0) {
					// The bridge connects this segment to the interpolated position of the segment
					// before it, toward the head.
					double[] prev = worm.pose[i - 1], oldPrev = worm.previousPose[i - 1];
					double qx = oldPrev[0] + (prev[0] - oldPrev[0]) * partial;
					double qy = oldPrev[1] + (prev[1] - oldPrev[1]) * partial;
					double qz = oldPrev[2] + (prev[2] - oldPrev[2]) * partial;
					double dx = qx - x, dy = qy - y, dz = qz - z;
					GL11.glPushMatrix();
					GL11.glTranslated(px + (x + qx) / 2 - ax, py + (y + qy) / 2 - ay, pz + (z + qz) / 2 - az);
					// This yaw turns the model's +z axis onto the gap. With dx=0 and dz=1, atan2
					// gives 90 and the rotation is 0. With dx=1 and dz=0, it rotates 90 degrees,
					// mapping +z onto +x.
					GL11.glRotatef((float) (90 - Math.atan2(dz, dx) * 180 / Math.PI), 0, 1, 0);
					// Rotating about x by the negative elevation tilts +z upward when the previous
					// segment is higher.
					GL11.glRotatef((float) (-Math.atan2(dy, Math.hypot(dx, dz)) * 180 / Math.PI), 1, 0, 0);
					// The length scales as distance/19, so a 19-block gap gives 1 and a 9.5-block
					// gap gives 0.5. The width stays at 0.82.
					GL11.glScaled(0.82, 0.82, Math.sqrt(dx * dx + dy * dy + dz * dz)
							/ 19.0);
					model.body();
					GL11.glPopMatrix();
				}
			}
			GL11.glPopAttrib();
		}
	}

	private static final class Interior extends Render {

		private final ModelRenderer leg;

		/**
		 * The strut box is 14 units along +x from the origin with a 2x2 cross-section centred on y
		 * and z. Rotations applied before rendering it therefore pivot at one end.
		 */
		Interior() {
			ModelBase strut = new ModelBase() {
			};
			strut.field_78089_u = 64;
			strut.field_78090_t = 64;
			leg = new ModelRenderer(strut, 0, 0);
			leg.func_78789_a(0, -1, -1, 14, 2, 2);
			field_76989_e = 0.8F;
		}

		@Override protected ResourceLocation func_110775_a(Entity entity) {
			return ORGAN;
		}

		@Override public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partial) {
			// The boss bar is set only when the viewing entity is within 24 blocks, found by
			// comparing squared distance against 576.
			if(entity instanceof IBossDisplayData && field_76990_c.field_78734_h != null
					&& entity.func_70068_e(field_76990_c.field_78734_h) < 24 * 24) {
				BossStatus.func_82824_a(
						(IBossDisplayData) entity, true);
			}
			func_110776_a(ORGAN);
			GL11.glPushAttrib(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_ENABLE_BIT | GL11.GL_DEPTH_BUFFER_BIT
					| GL11.GL_CURRENT_BIT);
			// The lightmap coordinates are saved by hand because glow() changes them. They are
			// restored at the end alongside the attribute pop.
			float lx = OpenGlHelper.lastBrightnessX, ly = OpenGlHelper.lastBrightnessY;
			GL11.glPushMatrix();
			GL11.glTranslated(x, y, z);
			GL11.glDisable(GL11.GL_CULL_FACE);
			// Lobes are scaled non-uniformly, so normals must be renormalised for lighting to stay
			// correct.
			GL11.glEnable(GL11.GL_NORMALIZE);
			float time = entity.field_70173_aa + partial;
			// Any entity that matches none of the first four checks is cast to
			// EntityWormProjectile.
			if(entity instanceof EntityBrain) brain((EntityBrain) entity, time);
			else if(entity instanceof EntityHeart) heart((EntityHeart) entity, partial);
			else if(entity instanceof EntityTick) tick((EntityTick) entity, time, yaw);
			else if(entity instanceof EntitySpark) spark((EntitySpark) entity, time);
			else projectile((EntityWormProjectile) entity, time);
			GL11.glPopMatrix();
			OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lx, ly);
			GL11.glPopAttrib();
		}

		private void brain(EntityBrain brain, float time) {
			GL11.glColor3f(0.9F, 0.58F, 0.63F);
			lobe(0, 0.5, 0, 0.5, 0.7, 0.6);
			// The slow sine adds up to 0.02. attackAnimation() adds 0.004 per unit, so a value of
			// 10 gives +0.04.
			double pulse = 1 + Math.sin(time * 0.15) * 0.02 + brain.attackAnimation() * 0.004;
			GL11.glPushMatrix();
			GL11.glTranslated(0, 1.7, 0);
			GL11.glScaled(pulse, pulse, pulse);
			// Two mirrored hemispheres (side -1 and +1) each get five lobe pairs, spaced 0.6 along
			// z from -1.2 to 1.2.
			for(int side = -1; side <= 1; side += 2) for(int i = 0; i < 5; i++) {
				double zz = (i - 2) * 0.6;
				lobe(side * 0.75, 0.2 + Math.sin(i * 0.7) * 0.12, zz, 1, 1.1, 0.55);
				lobe(side * 1.1, -0.3, zz, 0.7, 0.65, 0.45);
			}
			GL11.glPopMatrix();
			if(brain.shielded()) {
				glow();
				// Additive blending without depth writes lets the shield brighten what lies behind
				// it without hiding it. Both settings are reset right after.
				GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
				GL11.glEnable(GL11.GL_BLEND);
				GL11.glDepthMask(false);
				GL11.glColor4f(0.25F, 0.7F, 1, 0.22F);
				lobe(0, 1.5, 0, 2.8, 2, 2.8);
				GL11.glColor4f(0.45F, 0.85F, 1, 0.8F);
				for(int i = 0; i < 6; i++) {
					// Six small orbs sit 60 degrees apart on a 2.6-radius orbit, each bobbing at
					// twice the orbit frequency.
					double a = time * 0.04 + i * Math.PI / 3;
					lobe(Math.cos(a) * 2.6, 1.7 + Math.sin(a * 2) * 0.7, Math.sin(a) * 2.6, 0.12, 0.12, 0.12);
				}
				GL11.glDepthMask(true);
				GL11.glDisable(GL11.GL_BLEND);
			}
		}

		private void heart(EntityHeart heart, float partial) {
			// Adding partial times the rate moves the phase smoothly between ticks. At pump=1 the
			// scale is 1.1, 0.92, 1.13, a squash that widens as it flattens.
			double pump = Math.sin(heart.pumpPhase() + partial * heart.pumpRate());
			GL11.glTranslated(0, 1.8, 0);
			GL11.glScaled(1 + pump * 0.1, 1 - pump * 0.08, 1 + pump * 0.13);
			// A brighter red is used while invulnerableTicks() is above zero.
			if(heart.invulnerableTicks() > 0) GL11.glColor3f(1, 0.36F, 0.42F);
			else GL11.glColor3f(0.7F, 0.12F, 0.2F);
			lobe(-0.55, 0.35, 0, 1, 1.2, 1);
			lobe(0.55, 0.5, 0, 0.9, 1.1, 1);
			lobe(0, -0.6, 0, 1.1, 1.1, 0.9);
			GL11.glColor3f(0.45F, 0.1F, 0.21F);
			for(int i = 0; i < 3; i++) lobe(-0.65 + i * 0.65, 1.25, 0, 0.26, 0.9, 0.28);
			GL11.glColor3f(0.65F, 0.38F, 0.5F);
			for(int i = 0; i < 5; i++) lobe(0.3 - i * 0.12, 0.9 - i * 0.42, -0.82, 0.12, 0.3, 0.1);
		}

		private void tick(EntityTick tick, float time, float yaw) {
			// Turning by 180 - yaw points the model's front along the entity's facing.
			GL11.glRotatef(180 - yaw, 0, 1, 0);
			float scale = tick.scale();
			GL11.glScalef(scale, scale, scale);
			GL11.glColor3f(0.32F, 0.16F, 0.13F);
			lobe(0, 0.42, 0.15, 0.55, 0.4, 0.7);
			GL11.glColor3f(0.55F, 0.13F, 0.18F);
			lobe(0, 0.42, 0.55, 0.49, 0.38, 0.5);
			GL11.glColor3f(0.15F, 0.12F, 0.1F);
			lobe(0, 0.36, -0.55, 0.35, 0.25, 0.28);
			for(int side = -1; side <= 1; side += 2) for(int i = 0; i < 4; i++) {
				GL11.glPushMatrix();
				GL11.glTranslated(side * 0.3, 0.35, (i - 1.5) * 0.26);
				// The left-side legs are flipped 180 degrees so legs on both sides reach outward.
				GL11.glRotatef(side < 0 ? 180 : 0, 0, 1, 0);
				// The swing amplitude grows with field_70721_aZ and reaches its 12-degree maximum
				// once that value is 0.25 or more.
				GL11.glRotatef((i - 1.5F) * 22 + (float) Math.sin(time * 0.5 + i * 2 + side) * 12
						* Math.min(1, tick.field_70721_aZ * 4), 0, 1, 0);
				GL11.glRotatef(-12, 0, 0, 1);
				// At scale 0.055 the upper leg is 14 × 0.055 = 0.77 long. The lower part starts at
				// 0.65, is bent down 60 degrees, and is drawn at 0.04, which makes it 0.56 long.
				leg.func_78785_a(0.055F);
				GL11.glTranslatef(0.65F, 0, 0);
				GL11.glRotatef(-60, 0, 0, 1);
				leg.func_78785_a(0.04F);
				GL11.glPopMatrix();
			}
			GL11.glColor3f(0.9F, 0.75F, 0.5F);
			lobe(-0.14, 0.25, -0.85, 0.07, 0.07, 0.22);
			lobe(0.14, 0.25, -0.85, 0.07, 0.07, 0.22);
		}

		private void spark(EntitySpark spark, float time) {
			glow();
			GL11.glTranslated(0, 0.8 + Math.sin(time * 0.12) * 0.15, 0);
			GL11.glRotatef(time * 4, 0, 1, 0);
			// A variant outside 1 to 3 falls through to the last colour.
			int color = spark.variant() == 1 ? 0xFF8628 : spark.variant() == 2 ? 0x37C8FF :
					spark.variant() == 3 ? 0x5BFF65 : 0xB04EFF;
			// The packed colour is split into red, green and blue bytes, each scaled to the 0 to 1
			// range.
			GL11.glColor3f((color >> 16 & 255) / 255F, (color >> 8 & 255) / 255F, (color & 255) / 255F);
			GL11.glPushMatrix();
			GL11.glScalef(0.6F, 0.6F, 0.6F);
			CRYSTAL.draw();
			GL11.glPopMatrix();
			for(int i = 0; i < 6; i++) {
				// The rotation builds up across the loop, placing six spikes 60 degrees apart.
				GL11.glRotatef(60, 0, 1, 0);
				lobe(0.7, 0, 0, 0.08, 0.08, 0.3);
			}
		}

		private void projectile(EntityWormProjectile projectile, float time) {
			glow();
			GL11.glRotatef(time * 12, 0, 1, 1);
			// A blood projectile is a uniform 0.4 sphere. The other kind is a crystal stretched to
			// 0.65 along x.
			GL11.glScalef(projectile.blood() ? 0.4F : 0.65F, 0.4F, 0.4F);
			if(projectile.blood()) {
				GL11.glColor3f(0.8F, 0.04F, 0.1F);
				ROUND.draw();
			} else {
				GL11.glColor3f(0.6F, 0.4F, 1);
				CRYSTAL.draw();
			}
		}

		private void glow() {
			// Lightmap 240, 240 is full brightness, so the shape ignores world light. Interior's
			// render method restores the lightmap, and the attribute pop restores lighting.
			GL11.glDisable(GL11.GL_LIGHTING);
			OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240, 240);
		}
	}
}
