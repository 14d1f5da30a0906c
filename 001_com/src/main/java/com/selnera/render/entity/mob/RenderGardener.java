/*
 * Draws the gardener boss: its body through one of two models, then six arms built from tube
 * segments with claw-like tips, all in one vertex batch. The body model is drawn at the render
 * origin. The matrix is then shifted by minus the interpolated entity position, so arm joints from
 * GardenerPose.point can be emitted directly as world coordinates. Each arm is either a closing
 * three-finger grasp, for non-ocean arms in a holding state or state 9, or a pair of fixed talons.
 * GL attributes and the matrix are pushed on entry and popped in a finally block, so an exception
 * mid-draw cannot leak state to later renderers.
 */
package com.selnera.render.entity.mob;

import com.selnera.entity.mob.gemini.EntityGardener;
import com.selnera.entity.mob.gemini.GardenerPose;
import com.selnera.render.model.ModelGardener;
import com.selnera.render.model.ModelOceanGardener;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Vec3;

import org.lwjgl.opengl.GL11;

public final class RenderGardener extends Render {

	private static final ResourceLocation TEXTURE = new ResourceLocation("hbm:textures/blocks/worm_flesh.png");
	private final ModelGardener model = new ModelGardener();
	/**
	 * Typed as ModelGardener so the one call below can pick either model by isOcean().
	 */
	private final ModelGardener oceanModel = new ModelOceanGardener();

	public RenderGardener() {
		field_76989_e = 2.0f;
	}

	@Override
	protected ResourceLocation func_110775_a(Entity entity) {
		return TEXTURE;
	}

	@Override
	public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partial) {
		EntityGardener boss = (EntityGardener) entity;
		if (boss.func_82150_aj()) {
			return;
		}
		GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_LIGHTING_BIT | GL11.GL_ENABLE_BIT | GL11.GL_TEXTURE_BIT);
		GL11.glPushMatrix();
		try {
			GL11.glTranslated(x, y, z);
			this.func_110776_a(TEXTURE);
			// Tubes, fingers and models are drawn with no fixed winding order, so both faces must
			// show.
			GL11.glDisable(GL11.GL_CULL_FACE);
			(boss.isOcean() ? this.oceanModel : this.model).renderBody(boss, partial);
			// Interpolating between the previous and current position by the partial tick keeps
			// the arm origin in step with the smoothly moving body; using only the current
			// position would make arms jitter against it.
			double bodyX = boss.field_70142_S + (boss.field_70165_t - boss.field_70142_S) * partial;
			double bodyY = boss.field_70137_T + (boss.field_70163_u - boss.field_70137_T) * partial;
			double bodyZ = boss.field_70136_U + (boss.field_70161_v - boss.field_70136_U) * partial;
			GL11.glTranslated(-bodyX, -bodyY, -bodyZ);
			Tessellator tess = Tessellator.field_78398_a;
			// One batch covers all six arms and is flushed once after the loop.
			tess.func_78382_b();
			// Reused for each arm; slots 0 to 4 are refilled before they are read.
			Vec3[] arm = new Vec3[5];
			for (int a = 0; a < 6; a++) {
				// A disabled arm only loses red, 0.15 instead of 0.27; green and blue stay the
				// same.
				tess.func_78386_a(boss.armDisabled(a) ? 0.15f : 0.27f, 0.20f, 0.17f);
				for (int s = 0; s <= 4; s++) {
					arm[s] = GardenerPose.point(boss, a, s, partial);
				}
				// Four tube segments between the five joints of the arm.
				for (int s = 0; s < 4; s++) {
					tube(tess, arm[s], arm[s + 1], 0.28);
				}
				// The wrist is joint 2, the middle joint, while the claw hangs from joint 4.
				Vec3 wrist = arm[2], tip = arm[4];
				int state = boss.armState(a);
				if (!boss.isOcean() && (EntityGardener.holdingState(state) || state == 9)) {
					// State 5 closes over 16 ticks and state 9 opens over 24; at armStateTime 8,
					// state 5 gives closure 0.5 and state 9 gives 1 - 8/24 ≈ 0.667. Any other
					// holding state is fully closed.
					float closure = state == 5 ? Math.min(1f, boss.armStateTime(a, partial) / 16f)
						: state == 9 ? Math.max(0f, 1f - boss.armStateTime(a, partial) / 24f) : 1f;
					Entity captive = boss.armCaptive(a);
					// With a captive whose field_70130_N is 0.6, radius is max(0.25, 0.33) = 0.33.
					double radius = captive == null ? 0.40
						: Math.max(0.25, captive.field_70130_N * 0.55);
					for (int finger = 0; finger < 3; finger++) {
						double angle = finger * Math.PI * 2.0 / 3.0;
						// Fully closed, the finger's middle sits at radius; fully open, it sits
						// 0.65 further out.
						double opening = radius + (1f - closure) * 0.65;
						Vec3 inner = tip.func_72441_c(0, 0.5, 0);
						Vec3 middle = tip.func_72441_c(Math.cos(angle) * opening, 0.1, Math.sin(angle) * opening);
						// The finger tip sits 0.4 below the claw tip, pulled in from 1.2 × radius
						// when open to 0.8 × radius when closed.
						Vec3 point = tip.func_72441_c(Math.cos(angle) * radius * (1.2 - closure * 0.4), -0.4,
							Math.sin(angle) * radius * (1.2 - closure * 0.4));
						tube(tess, inner, middle, 0.1);
						tube(tess, middle, point, 0.055);
					}
				} else {
					double dx = tip.field_72450_a - wrist.field_72450_a;
					double dz = tip.field_72449_c - wrist.field_72449_c;
					// The horizontal span is floored at 1, so short spans give a smaller sideways
					// spread instead of a division by a tiny length.
					double len = Math.max(1.0, Math.sqrt(dx * dx + dz * dz));
					for (int side = -1; side <= 1; side += 2) {
						// (-dz/len, dx/len) is horizontal and perpendicular to wrist→tip; side -1
						// and +1 place one knuckle 1.4 along it on each side, 45% of the way
						// toward the tip.
						Vec3 knuckle = wrist.func_72441_c(
							dx * 0.45 - dz / len * side * 1.4, boss.isOcean() ? -4.0 : -1.3,
							dz * 0.45 + dx / len * side * 1.4);
						Vec3 point = knuckle.func_72441_c(dx * 0.25, boss.isOcean() ? -4.5 : -1.1, dz * 0.25);
						tube(tess, wrist, knuckle, 0.1);
						tube(tess, knuckle, point, 0.055);
					}
				}
			}
			tess.func_78381_a();
		} finally {
			GL11.glPopMatrix();
			GL11.glPopAttrib();
		}
	}

	private static void tube(Tessellator tess, Vec3 a, Vec3 b, double radius) {
		// Builds an orthonormal frame around the tube axis. The reference vector is world up
		// unless the axis is within about 25° of vertical (|y| ≥ 0.9), where crossing with up
		// would approach zero.
		Vec3 axis = b.func_72444_a(a).func_72432_b();
		Vec3 side = axis.func_72431_c(Math.abs(axis.field_72448_b) < 0.9
			? Vec3.func_72443_a(0, 1, 0) : Vec3.func_72443_a(1, 0, 0)).func_72432_b();
		Vec3 up = axis.func_72431_c(side).func_72432_b();
		// Eight 45° slices. Each slice emits one side panel from a to b, then a wedge that caps
		// end b, whose first and last corners sit on the centre of b; end a stays open.
		for (int i = 0; i < 8; i++) {
			double r0 = i * Math.PI / 4, r1 = (i + 1) * Math.PI / 4;
			vertex(tess, a, side, up, radius, r0, i / 8.0, 0);
			vertex(tess, b, side, up, radius, r0, i / 8.0, 1);
			vertex(tess, b, side, up, radius, r1, (i + 1) / 8.0, 1);
			vertex(tess, a, side, up, radius, r1, (i + 1) / 8.0, 0);
			tess.func_78375_b((float) axis.field_72450_a, (float) axis.field_72448_b, (float) axis.field_72449_c);
			tess.func_78374_a(b.field_72450_a, b.field_72448_b, b.field_72449_c, 0.5, 0.5);
			vertex(tess, b, side, up, radius, r0, 0.0, 0.0);
			vertex(tess, b, side, up, radius, r1, 1.0, 0.0);
			tess.func_78374_a(b.field_72450_a, b.field_72448_b, b.field_72449_c, 0.5, 0.5);
		}
	}

	/**
	 * cos·side + sin·up is a unit vector, because side and up are orthonormal. It serves both as
	 * the vertex normal and as the radial offset scaled by radius. u runs around the tube and w
	 * along it.
	 */
	private static void vertex(Tessellator tess, Vec3 v, Vec3 side, Vec3 up,
							   double radius, double angle, double u, double w) {
		double x = side.field_72450_a * Math.cos(angle) + up.field_72450_a * Math.sin(angle);
		double y = side.field_72448_b * Math.cos(angle) + up.field_72448_b * Math.sin(angle);
		double z = side.field_72449_c * Math.cos(angle) + up.field_72449_c * Math.sin(angle);
		tess.func_78375_b((float) x, (float) y, (float) z);
		tess.func_78374_a(v.field_72450_a + x * radius, v.field_72448_b + y * radius,
			v.field_72449_c + z * radius, u, w);
	}
}
