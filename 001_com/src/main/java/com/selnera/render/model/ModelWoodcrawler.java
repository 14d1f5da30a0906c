/*
 * Builds and poses an eight-legged insect model for EntityWoodcrawler. The constructor assembles a
 * part tree rooted at the thorax, but keeps the legs as separate hip and shin chains. Each frame,
 * func_78088_a first calls func_78087_a, which interpolates the mob's blend values with the
 * partial tick, derives a foot target for every leg and hands it to solveLeg; solveLeg's orient
 * calls aim the hip and shin. Rendering draws the thorax tree under a vertical body scale and a
 * burrow offset, then draws hips and shins outside that scale, so their pivots are computed with
 * the same scale factor.
 */
package com.selnera.render.model;

import com.selnera.entity.mob.gemini.EntityWoodcrawler;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

import org.lwjgl.opengl.GL11;

/** Insect body with two-segment legs placed by inverse kinematics, grappling tendrils and sensory feelers. */
public final class ModelWoodcrawler extends ModelBase {
	/**
	 * Upper and lower leg lengths per row of two legs, indexed by leg index / 2; the constructor
	 * sizes the boxes from them and solveLeg uses the same numbers as bone lengths, so the two
	 * must stay in step.
	 */
	private static final int[] UPPER_LENGTH = { 24, 32, 29, 22 };
	private static final int[] LOWER_LENGTH = { 26, 38, 35, 28 };
	private final ModelRenderer thorax;
	private final ModelRenderer abdomen;
	private final ModelRenderer head;
	private final ModelRenderer eye;
	private final ModelRenderer pupil;
	private final ModelRenderer cocoon;
	/**
	 * Legs are numbered so that index / 2 is the row from 0 at the front to 3 at the back, and
	 * even indices are side -1, odd side +1.
	 */
	private final ModelRenderer[] hips = new ModelRenderer[8];
	private final ModelRenderer[] shins = new ModelRenderer[8];
	private final ModelRenderer[] toes = new ModelRenderer[8];
	private final ModelRenderer[] feelers = new ModelRenderer[4];
	private final ModelRenderer[] tendrils = new ModelRenderer[2];
	private final ModelRenderer[] tips = new ModelRenderer[2];
	private final ModelRenderer[] hooks = new ModelRenderer[2];

	public ModelWoodcrawler() {
		field_78090_t = 128;
		field_78089_u = 64;
		// The thorax is the root for ribs, abdomen, head, feelers and tendrils, which all draw
		// with one render call; hips and shins are never attached to it.
		thorax = part(0, 0, -1f, -9f, -0.5f, 2, 30, 2);
		for(int i = 0; i < 8; i++) {
			// The first five ribs are 6 units wide and the last three 5, since (int)(2.5 * 2) = 5.
			float width = i < 5 ? 3f : 2.5f;
			ModelRenderer rib = part(0, 0, -width, -0.5f, 0f, (int)(width * 2f), 1, 1);
			rib.func_78793_a(0, -4 + i * 3, 0);
			thorax.func_78792_a(rib);
			for(int side = -1; side <= 1; side += 2) {
				ModelRenderer curve = part(64, 16, -0.5f, -0.5f, -3f, 1, 1, 3);
				curve.func_78793_a(side * (width - 0.5f), 0, 0.5f);
				curve.field_78796_g = side * 0.3f;
				rib.func_78792_a(curve);
			}
		}
		abdomen = part(80, 0, -2f, -1.5f, -1f, 4, 3, 3);
		abdomen.func_78793_a(0, 21, 0);
		thorax.func_78792_a(abdomen);
		head = part(0, 24, -1.5f, -7f, -3f, 3, 7, 4);
		head.func_78793_a(0, -9, -1);
		thorax.func_78792_a(head);
		eye = part(0, 48, -1f, -1f, -1f, 2, 2, 1);
		eye.func_78793_a(0, -4, -3f);
		head.func_78792_a(eye);
		pupil = part(20, 48, -0.5f, -1f, -0.5f, 1, 2, 1);
		pupil.func_78793_a(0, 0, -0.7f);
		eye.func_78792_a(pupil);
		cocoon = part(80, 30, -3f, 0f, -3f, 6, 12, 6);
		cocoon.func_78793_a(0, 7, 0);
		abdomen.func_78792_a(cocoon);
		// Each hip carries a joint ball at its far end and each shin carries its toe; front-row
		// toes are upright spikes with an angled barb, other rows get a short flat foot.
		for(int i = 0; i < hips.length; i++) {
			int row = i / 2;
			int upper = UPPER_LENGTH[row];
			int lower = LOWER_LENGTH[row];
			hips[i] = part(40, 0, -0.5f, 0f, -0.5f, 1, upper, 1);
			ModelRenderer joint = part(64, 0, -1f, -1f, -1f, 2, 2, 2);
			joint.func_78793_a(0, upper, 0);
			hips[i].func_78792_a(joint);
			shins[i] = part(52, 0, -0.5f, 0f, -0.5f, 1, lower, 1);
			toes[i] = row == 0 ? part(64, 16, -0.5f, -1f, -0.5f, 1, 7, 1) : part(64, 16, -0.5f, 0f, -2.5f, 1, 1, 3);
			toes[i].func_78793_a(0, lower, 0);
			shins[i].func_78792_a(toes[i]);
			if(row == 0) {
				ModelRenderer barb = part(64, 16, -0.5f, -4f, -0.5f, 1, 4, 1);
				barb.func_78793_a(0, 6, -2f);
				barb.field_78795_f = 0.55f;
				toes[i].func_78792_a(barb);
			}
		}
		for(int i = 0; i < feelers.length; i++) {
			// Feelers grow by 2 per index, 13 to 19 units, and alternate sides.
			feelers[i] = part(64, 16, -0.5f, 0f, -0.5f, 1, 13 + i * 2, 1);
			feelers[i].func_78793_a((i % 2 == 0 ? -1 : 1) * 1.8f, -3 + i * 2, 1f);
			thorax.func_78792_a(feelers[i]);
		}
		// Each tendril chains a tip at 14 and a hook at the tip's end, so rotating the tendril
		// carries both.
		for(int i = 0; i < tendrils.length; i++) {
			tendrils[i] = part(64, 16, -0.5f, 0f, -0.5f, 1, 14, 1);
			tendrils[i].func_78793_a(i == 0 ? -2f : 2f, 7f, -2f);
			thorax.func_78792_a(tendrils[i]);
			tips[i] = part(64, 16, -0.5f, 0f, -0.5f, 1, 16, 1);
			tips[i].func_78793_a(0, 14f, 0);
			tendrils[i].func_78792_a(tips[i]);
			hooks[i] = part(64, 16, -0.5f, -5f, -0.5f, 1, 6, 1);
			hooks[i].func_78793_a(0, 16f, -1f);
			tips[i].func_78792_a(hooks[i]);
		}
	}

	/**
	 * Creates a part bound to this model at texture offset (u, v) holding one box with corner (x,
	 * y, z) and size w, h, d.
	 */
	private ModelRenderer part(int u, int v, float x, float y, float z, int w, int h, int d) {
		ModelRenderer part = new ModelRenderer(this, u, v);
		part.func_78789_a(x, y, z, w, h, d);
		return part;
	}

	@Override
	public void func_78088_a(Entity entity, float stride, float amount, float age, float yaw, float pitch, float scale) {
		func_78087_a(stride, amount, age, yaw, pitch, scale, entity);
		EntityWoodcrawler mob = (EntityWoodcrawler)entity;
		// age minus the mob's tick counter, clamped to 0..1, gives the interpolation fraction for
		// every blended value; func_78087_a repeats the same step.
		float partial = MathHelper.func_76131_a(age - mob.field_70173_aa, 0f, 1f);
		float depth = mob.burrowProgress(partial);
		GL11.glPushMatrix();
		try {
			// Sinks the whole model by 5.9 units per unit of burrow progress.
			GL11.glTranslatef(0f, depth * 5.9f, 0f);
			GL11.glPushMatrix();
			// The thorax pivot is zeroed only for this draw and restored in finally, so the value
			// from func_78087_a stays in place for the next frame even if rendering throws.
			float bodyY = thorax.field_78797_d;
			try {
				// scale the body vertically around its own pivot, not the model origin
				GL11.glTranslatef(0f, bodyY * scale, 0f);
				GL11.glScalef(1f, mob.getBodyVerticalScale(partial), 1f);
				thorax.field_78797_d = 0f;
				thorax.func_78785_a(scale);
			} finally {
				thorax.field_78797_d = bodyY;
				GL11.glPopMatrix();
			}
			// Hips and shins are drawn outside the vertical scale; func_78087_a already scales hip
			// offsets by getBodyVerticalScale so they meet the scaled body. Joints and toes render
			// as their children.
			for(ModelRenderer hip : hips) hip.func_78785_a(scale);
			for(ModelRenderer shin : shins) shin.func_78785_a(scale);
		} finally {
			GL11.glPopMatrix();
		}
	}

	@Override
	public void func_78087_a(float stride, float amount, float age, float yaw, float pitch, float scale, Entity entity) {
		EntityWoodcrawler mob = (EntityWoodcrawler)entity;
		float partial = MathHelper.func_76131_a(age - mob.field_70173_aa, 0f, 1f);
		// The stride argument is replaced by the mob's interpolated travel phase, so leg cycles
		// follow that phase rather than the passed-in limb swing.
		stride = mob.prevTravelPhase + (mob.travelPhase - mob.prevTravelPhase) * partial;
		float climb = mob.prevClimbBlend + (mob.climbBlend - mob.prevClimbBlend) * partial;
		float crouch = mob.prevCrouchBlend + (mob.crouchBlend - mob.prevCrouchBlend) * partial;
		float stalk = mob.prevStalkBlend + (mob.stalkBlend - mob.prevStalkBlend) * partial;
		float depth = mob.burrowProgress(partial);
		// While burrowing, climb, stalk, grab extension and walking motion are forced to zero, so
		// only depth shapes the legs.
		float burrow = mob.isBurrowing() ? 1f : 0f;
		climb *= 1f - burrow;
		stalk *= 1f - burrow;
		float attack = mob.getGrabExtension(partial) * (1f - burrow);
		// The walk amount is doubled and clamped, so any amount of 0.5 or more gives full leg
		// motion.
		float movement = MathHelper.func_76131_a(amount * 2f, 0f, 1f) * (1f - burrow);
		if(mob.isLeaping()) movement = 0f;
		thorax.field_78797_d = mob.getBodyModelY(partial);
		thorax.field_78808_h = thorax.field_78795_f = 0f;
		abdomen.field_78795_f = MathHelper.func_76126_a(age * 0.037f) * 0.025f;
		// Yaw and pitch arrive in degrees; for example, 45 degrees of yaw becomes 0.785 radians
		// and is clamped to 0.6.
		head.field_78796_g = MathHelper.func_76131_a(yaw * 0.017453292F, -0.6f, 0.6f);
		head.field_78795_f = MathHelper.func_76131_a(pitch * 0.017453292F, -0.35f, 0.4f) + 0.13f - attack * 0.22f;
		head.field_78808_h = MathHelper.func_76126_a(age * 0.029f) * 0.045f;
		pupil.field_78800_c = head.field_78796_g * 0.2f;
		cocoon.field_78806_j = mob.isCarrying();
		cocoon.field_78795_f = MathHelper.func_76126_a(stride * 0.65f) * movement * 0.06f;
		for(int i = 0; i < feelers.length; i++) {
			feelers[i].field_78795_f = 0.15f + MathHelper.func_76126_a(age * 0.045f + i * 1.7f) * 0.09f;
			feelers[i].field_78808_h = (i % 2 == 0 ? 1 : -1) * (0.18f + MathHelper.func_76126_a(age * 0.031f + i) * 0.07f) * (1f - depth);
		}
		for(int i = 0; i < tendrils.length; i++) {
			// Tendrils are hidden only while the mob is grabbing or carrying and also has a
			// tendril target.
			tendrils[i].field_78806_j = !(mob.isGrabbing() || mob.isCarrying()) || mob.getTendrilTarget() == null;
			tendrils[i].field_78795_f = -0.14f - crouch * 1.2f + MathHelper.func_76126_a(age * 0.04f + i * 2) * 0.09f - depth * 1.2f;
			tendrils[i].field_78808_h = (i == 0 ? 1 : -1) * (0.12f + MathHelper.func_76126_a(age * 0.033f) * 0.05f);
			tips[i].field_78795_f = -0.2f + MathHelper.func_76126_a(age * 0.05f + i) * 0.1f;
			hooks[i].field_78795_f = 0.75f;
		}
		for(int i = 0; i < hips.length; i++) {
			int row = i / 2;
			float side = (i & 1) == 0 ? -1f : 1f;
			// Opposite sides run pi apart and each row lags the one ahead by 2.15 radians, giving
			// a ripple gait; only the positive half of the sine lifts a foot.
			float phase = stride * 0.65f + row * 2.15f + (side < 0f ? 0f : (float)Math.PI);
			float cycle = MathHelper.func_76126_a(phase);
			float lift = Math.max(0f, cycle) * movement;
			// Hip z is -2, -2, 0 and 2 for rows 0 to 3, and hip y is -2, -2, 6 and 19 from the
			// thorax pivot, scaled like the thorax draw.
			float hipZ = row == 0 ? -2f : -2 + (row - 1) * 2;
			float hipY = row <= 1 ? -2f : row == 2 ? 6f : 19f;
			hips[i].func_78793_a(side * 1.8f, thorax.field_78797_d + hipY * mob.getBodyVerticalScale(partial), hipZ);
			float footX = side * (16f + crouch * 8f + (row == 1 || row == 2 ? 3 : 0));
			// Resting foot z is -36, -18, 0 and 18 for rows 0 to 3, swung by the gait cosine;
			// stalking cuts both swing and lift by up to 3 units.
			float footZ = -18 + (row - 1) * 18 + MathHelper.func_76134_b(phase) * movement * (8f - stalk * 3f);
			float footY = 24f - lift * (7f - stalk * 3f);
			float wallCycle = age * 0.17f + row * 2.15f + (side < 0f ? 0f : (float)Math.PI);
			// Each blend uses value += (target - value) * t, so t = 0 keeps the walking pose and t
			// = 1 replaces it; the wall pose cycles on age alone.
			footX += (side * (14 + row) - footX) * climb;
			footY += (-31 + row * 14 + MathHelper.func_76134_b(wallCycle) * 6f - footY) * climb;
			footZ += (-24f - Math.max(0f, MathHelper.func_76126_a(wallCycle)) * 5f - footZ) * climb;
			// The front row drops the walking target and is held up as reaching arms: grab
			// extension pushes the foot 20 units forward and 80% of the way to y 12, and hunt
			// state 5 adds fast forward-and-down jabs from the positive half of a sine.
			if(row == 0) {
				footX = side * (16f + crouch * 16f - attack * 5f);
				footY = thorax.field_78797_d - 9f + crouch * 19f + MathHelper.func_76126_a(age * 0.035f + i * 1.5f) * 1.2f;
				footY += (12f - footY) * attack * 0.80f;
				footZ = -14f - attack * 20f + MathHelper.func_76126_a(age * 0.027f + i) * 1.5f;
				footY += (-26f - footY) * climb;
				footZ += (-28f - footZ) * climb;
				if(!mob.isBurrowing() && mob.getHuntState() == 5) {
					float impact = Math.max(0f, MathHelper.func_76126_a(age * 0.55f + i * 2));
					footZ -= impact * 14f;
					footY += impact * 9f;
				}
			}
			// Burrow depth pulls every foot toward a point 3 units out from the midline, level
			// with the hip in z and 8 units from its pivot in y.
			footX += (side * 3f - footX) * depth;
			footZ += (hipZ - footZ) * depth;
			footY += (hips[i].field_78797_d + 8f - footY) * depth;
			// Only negative leap pose values move the feet, shifting them toward negative z and y
			// while airborne.
			if(mob.isLeapAirborne()) {
				footZ -= Math.max(0f, -mob.getLeapPose(partial)) * 12f;
				footY -= Math.max(0f, -mob.getLeapPose(partial)) * 8f;
			}
			// Offsets are relative to the hip pivot; depth also counts as crouch, so burrowed legs
			// fold sideways.
			solveLeg(i, side, footX - hips[i].field_78800_c, footY - hips[i].field_78797_d, footZ - hipZ, Math.max(crouch, depth), climb);
		}
	}

	/** Two-bone inverse kinematics: places the knee so hip and shin reach the foot offset (dx, dy, dz). */
	private void solveLeg(int index, float side, float dx, float dy, float dz, float crouch, float climb) {
		double upper = UPPER_LENGTH[index / 2];
		double lower = LOWER_LENGTH[index / 2];
		double actual = Math.max(0.001, Math.sqrt(dx * dx + dy * dy + dz * dz));
		// The distance is clamped to the range over which the two bones can form a triangle, with
		// small margins; for row 1 (32 and 38) that range is 6.1 to 69.8. The direction still uses
		// the unclamped length, so an out-of-reach foot leaves the leg stretched toward its
		// target.
		double distance = MathHelper.func_151237_a(actual, Math.abs(upper - lower) + 0.1, upper + lower - 0.2);
		double nx = dx / actual, ny = dy / actual, nz = dz / actual;
		// The pole vector picks the bend direction: the front pair bends toward -y, the others
		// outward along their side. The next lines remove its component along the foot direction;
		// pz starts at 0, so its term is left out of the dot product.
		double px = index < 2 ? 0.0 : side;
		double py = index < 2 ? -1.0 : 0.0;
		double pz = 0.0;
		double dot = px * nx + py * ny;
		px -= dot * nx;
		py -= dot * ny;
		pz -= dot * nz;
		double plen = Math.max(0.001, Math.sqrt(px * px + py * py + pz * pz));
		double horizontal = Math.max(0.001, Math.sqrt(nx * nx + nz * nz));
		// Fold swings the pole toward the horizontal direction perpendicular to the reach, signed
		// by side, so crouching splays the knees; climbing cancels the fold.
		double fold = crouch * (1f - climb);
		px = px / plen * (1.0 - fold) + nz / horizontal * side * fold;
		py = py / plen * (1.0 - fold);
		pz = pz / plen * (1.0 - fold) - nx / horizontal * side * fold;
		plen = Math.max(0.001, Math.sqrt(px * px + py * py + pz * pz));
		// By the law of cosines, along is how far the knee lies along the hip-to-foot line and
		// reach is its perpendicular offset. For upper 32, lower 38 and distance 50: along = (1024
		// + 2500 - 1444) / 100 = 20.8, and reach = sqrt(1024 - 432.64) ≈ 24.3.
		double along = (upper * upper + distance * distance - lower * lower) / (2.0 * distance);
		double reach = Math.sqrt(Math.max(0.0, upper * upper - along * along));
		double kx = nx * along + px / plen * reach;
		double ky = ny * along + py / plen * reach;
		double kz = nz * along + pz / plen * reach;
		orient(hips[index], kx, ky, kz);
		// Adding the knee vector to the hip pivot works because hips and shins are both top-level
		// parts; the shin then aims at the rest of the way to the clamped foot.
		shins[index].func_78793_a(hips[index].field_78800_c + (float)kx, hips[index].field_78797_d + (float)ky, hips[index].field_78798_e + (float)kz);
		orient(shins[index], nx * distance - kx, ny * distance - ky, nz * distance - kz);
		// Toes cancel the shin's roll and tip back as the leg climbs; the front pair overrides
		// both with a fixed splay.
		toes[index].field_78808_h = -shins[index].field_78808_h;
		toes[index].field_78795_f = -climb * 1.1f;
		if(index < 2) {
			toes[index].field_78808_h = side * 0.55f;
			toes[index].field_78795_f = -0.5f;
		}
	}

	/** Rotates a bone whose box extends along +Y so that it points along (x, y, z). */
	private void orient(ModelRenderer bone, double x, double y, double z) {
		// With yaw zero, asin(z / length) gives the pitch and atan2 splits the rest between x and
		// y; the 0.001 floor and the clamp keep a zero or rounding-error vector from producing
		// NaN.
		double length = Math.max(0.001, Math.sqrt(x * x + y * y + z * z));
		bone.field_78796_g = 0f;
		bone.field_78795_f = (float)Math.asin(MathHelper.func_151237_a(z / length, -1.0, 1.0));
		bone.field_78808_h = (float)Math.atan2(-x, y);
	}
}
