/*
 * Draws one part of the storm, with the part's slot choosing the shape: slots below 3 get a head
 * with neck, teeth, eye and an optional beam, and higher slots get a tentacle. func_76986_a first
 * culls by parent, render distance, stage and a frustum test on the parent's interpolated
 * position. It then draws the beam light and branches by slot inside one pushed attribute and
 * matrix state that it pops at the end. The helpers neck, teeth, eye and beam push their own GL
 * state, and those that force full brightness put the lightmap coordinates they read back
 * afterwards.
 */
package com.selnera.render.entity.mob;

import com.selnera.entity.mob.witherstorm.EntityWitherStorm;
import com.selnera.entity.mob.witherstorm.EntityWitherStormPart;
import com.selnera.entity.mob.witherstorm.WitherStormBigDevourerPose;
import com.selnera.entity.mob.witherstorm.WitherStormDestroyerPose;
import com.selnera.entity.mob.witherstorm.WitherStormDevourerPose;
import com.selnera.entity.mob.witherstorm.WitherStormMath;
import com.selnera.entity.mob.witherstorm.WitherStormStage;
import com.selnera.entity.mob.witherstorm.WitherStormThunderstormPose;
import com.selnera.render.model.ModelWitherStormHead;
import com.selnera.render.model.ModelWitherStormTentacle;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.culling.Frustrum;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Vec3;

import org.lwjgl.opengl.GL11;

/**
 * Renders Wither Storm heads, necks, tentacles and beams from one part entity.
 */
@SideOnly(Side.CLIENT)
public final class RenderWitherStormPart extends Render {

	private final ModelWitherStormHead head = new ModelWitherStormHead();
	private final ModelWitherStormTentacle tentacle = new ModelWitherStormTentacle();
	/**
	 * Reused as the frustum for every visibility test made by this renderer.
	 */
	private final Frustrum headCamera = new Frustrum();

	@Override protected ResourceLocation func_110775_a(Entity entity) {
		return RenderWitherStorm.SKIN;
	}

	@Override
	public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partial) {
		EntityWitherStormPart part = (EntityWitherStormPart) entity;
		EntityWitherStorm storm = part.parent();
		Minecraft mc = Minecraft.func_71410_x();
		// Nothing is drawn without a parent, for a slot the parent reports inactive, or when there
		// is no view entity.
		if (storm == null || !storm.isPartActive(part.slot()) || mc.field_71451_h == null) return;

		WitherStormStage stage = storm.getStage();
		// The range test uses the view entity's squared distance to the parent, not to the part,
		// so all parts of one storm pass or fail together.
		if (!storm.func_70112_a(mc.field_71451_h.func_70068_e(storm))) return;
		if (stage == WitherStormStage.A) return;
		WitherStormBeamLight.render(part, storm, partial);
		// Tentacle slots stop after the beam light unless the stage has tentacles that are not
		// posed.
		if (part.slot() >= 3 && (!stage.hasTentacles() || stage.hasPosedTentacles())) return;
		// Each interpolated coordinate is prev + (current - prev) * partial; for example prev 10,
		// current 12 and partial 0.25 give 10.5.
		if (!RenderWitherStorm.visible(headCamera, storm, partial,
			storm.field_70142_S + (storm.field_70165_t - storm.field_70142_S) * partial,
			storm.field_70137_T + (storm.field_70163_u - storm.field_70137_T) * partial,
			storm.field_70136_U + (storm.field_70161_v - storm.field_70136_U) * partial)) return;

		Vec3 devourerHead = null;
		// In stage D the head anchor is computed here and reused by the head branch.
		if (stage == WitherStormStage.D) {
			float scale = storm.renderScale(partial);
			devourerHead = storm.headPartOffset(part.slot(), storm.bodyYaw(partial), scale);
		}

		// Together with the matrix push below, this undoes every colour, lighting, depth and blend
		// change of either branch at the end of the method.
		GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_LIGHTING_BIT | GL11.GL_DEPTH_BUFFER_BIT
			| GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT);
		GL11.glPushMatrix();
		func_110776_a(RenderWitherStorm.SKIN);
		GL11.glEnable(GL11.GL_NORMALIZE);
		if (part.slot() < 3) {
			boolean shallowHead = stage.hasShallowHeads();
			if (shallowHead) {
				// Brightening the skin changes texture state, so the texture bit is saved here and
				// popped before the beam is drawn.
				GL11.glPushAttrib(GL11.GL_TEXTURE_BIT);
				RenderWitherStorm.brightenStormSkin();
			}
			boolean evolved = storm.headTransformed(part.slot());
			float scale = storm.renderScale(partial);
			float bodyYaw = storm.bodyYaw(partial);
			float headYaw = part.headYaw(partial, storm);
			float headPitch = part.headPitch(partial, storm);
			float headScale = storm.headModelScale(part.slot(), partial, scale);
			float headY = 0.6F * scale;
			Vec3 anchor = devourerHead != null
				? devourerHead : storm.headPartOffset(part.slot(), bodyYaw, scale);
			// For heads the x, y, z arguments are replaced by the parent's interpolated world
			// position plus the slot anchor, and then made camera-relative by subtracting the
			// render manager's position.
			x = storm.field_70142_S + (storm.field_70165_t - storm.field_70142_S) * partial + anchor.field_72450_a;
			y = storm.field_70137_T + (storm.field_70163_u - storm.field_70137_T) * partial + anchor.field_72448_b;
			z = storm.field_70136_U + (storm.field_70161_v - storm.field_70136_U) * partial + anchor.field_72449_c;
			GL11.glTranslated(
				x - RenderManager.field_78725_b,
				y - RenderManager.field_78726_c,
				z - RenderManager.field_78723_d);

			// In stage A_TRANSFORMED only slot 1 gets a neck; every other stage gives every head
			// one.
			if (stage != WitherStormStage.A_TRANSFORMED || part.slot() == 1) {
				// Shallow heads mount the neck at 0.24 up and 0.26 along z, evolved heads at 0.75
				// up, and plain skulls at the pivot.
				double anchorY = shallowHead ? 0.24D : evolved ? 0.75D : 0D;
				double anchorZ = shallowHead ? 0.26D : 0D;
				Vec3 skullMount = headPoint(anchorY, anchorZ, headScale, headY, headYaw, headPitch);
				neck(storm.development(), part.slot(), stage, scale, bodyYaw, anchor, skullMount);
			}

			// The order (lift to pivot, negated yaw, pitch, scale) is the one headPoint
			// reproduces, so the neck end and beam origin land on the drawn model.
			GL11.glPushMatrix();
			GL11.glTranslatef(0F, headY, 0F);
			GL11.glRotatef(-headYaw, 0F, 1F, 0F);
			GL11.glRotatef(headPitch, 1F, 0F, 0F);
			GL11.glScalef(headScale, headScale, headScale);
			boolean beamActive = storm.beamActive(part.slot());
			boolean windingUp = part.skullWindingUp();
			// The wind-up tint stays in the current colour until reset below, so it would
			// otherwise also colour the beam.
			if (windingUp) GL11.glColor4f(1F, 0.55F, 1F, 1F);
			// Evolved heads draw the storm skin with teeth and eye; other heads bind the wither
			// texture and draw a plain skull.
			if (evolved) {
				func_110776_a(RenderWitherStorm.SKIN);
				if (shallowHead) head.renderShallowHead(part.field_70173_aa + partial, beamActive, windingUp);
				else head.renderHead(part.field_70173_aa + partial, beamActive, windingUp);
				teeth(stage);
				eye(stage);
			} else {
				func_110776_a(RenderWitherStorm.WITHER);
				head.renderWitherSkull(false);
			}
			if (windingUp) GL11.glColor4f(1F, 1F, 1F, 1F);
			GL11.glPopMatrix();
			if (shallowHead) GL11.glPopAttrib();

			Entity target = storm.field_70170_p.func_73045_a(storm.headTarget(part.slot()));
			// The beam needs an active beam, a targetable entity, and a view distance to the part
			// under 128 blocks (16384 is 128 squared).
			if (beamActive && WitherStormMath.targetable(target, storm.field_70170_p)
				&& mc.field_71451_h.func_70068_e(part) < 16384D) {
				Vec3 beamOrigin = headPoint(stage.eyeY(), stage.eyeZ(), headScale, headY, headYaw, headPitch);
				Vec3 targetPoint = WitherStormMath.targetPoint(target, partial);
				Vec3 look = WitherStormMath.headOffset(0D, 0D, -1D, headYaw, headPitch);
				// Both the target and the beam origin are taken relative to the head anchor, which
				// is the current GL origin.
				double beamX = targetPoint.field_72450_a - x - beamOrigin.field_72450_a;
				double beamY = targetPoint.field_72448_b - y - beamOrigin.field_72448_b;
				double beamZ = targetPoint.field_72449_c - z - beamOrigin.field_72449_c;
				double length = Math.sqrt(beamX * beamX + beamY * beamY + beamZ * beamZ);
				// The dot product over length is the cosine between the beam and the head's look
				// direction, so 0.95 keeps beams within about 18 degrees of where the head faces.
				// The 0.1 floor avoids dividing by a near-zero length.
				if (length > 0.1D
					&& (beamX * look.field_72450_a + beamY * look.field_72448_b + beamZ * look.field_72449_c) / length > 0.95D) {
					GL11.glPushMatrix();
					GL11.glTranslated(beamOrigin.field_72450_a, beamOrigin.field_72448_b, beamOrigin.field_72449_c);
					beam(beamX, beamY, beamZ, headScale, storm.development(), part.field_70173_aa + partial);
					GL11.glPopMatrix();
				}
			}
		} else {
			// Tentacles stay at the part's own render offset and are drawn from the part back
			// toward their root.
			GL11.glTranslated(x, y, z);
			Vec3 anchor = storm.tentacleRoot(part.slot());
			// dx is root + interpolated parent - current parent - interpolated part. For example
			// root 3, parent 10→12 at partial 0.5 (11), and part at 5 give 3 + 11 - 12 - 5 = -3.
			double dx = anchor.field_72450_a + storm.field_70142_S
				+ (storm.field_70165_t - storm.field_70142_S) * partial - storm.field_70165_t
				- (part.field_70142_S + (part.field_70165_t - part.field_70142_S) * partial);
			double dy = anchor.field_72448_b + storm.field_70137_T
				+ (storm.field_70163_u - storm.field_70137_T) * partial - storm.field_70163_u
				- (part.field_70137_T + (part.field_70163_u - part.field_70137_T) * partial);
			double dz = anchor.field_72449_c + storm.field_70136_U
				+ (storm.field_70161_v - storm.field_70136_U) * partial - storm.field_70161_v
				- (part.field_70136_U + (part.field_70161_v - part.field_70136_U) * partial);
			// Tentacles within 96 blocks get 7 segments; farther ones get 3.
			int segments = mc.field_71451_h.func_70068_e(part) < 96D * 96D ? 7 : 3;
			renderTentacle(storm, part, partial, dx, dy, dz, segments);
		}

		GL11.glPopMatrix();
		GL11.glPopAttrib();
	}

	/** Renders a swaying, segmented tentacle from the part towards its root on the body. */
	private void renderTentacle(EntityWitherStorm storm, EntityWitherStormPart part, float partial,
		double dx, double dy, double dz, int segments) {
		double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
		// A zero, NaN or infinite distance draws nothing.
		if (!Double.isFinite(length) || length < 0.001D) return;

		// The wave phase follows total world time plus partial, so it keeps running between ticks.
		double phase = (double) storm.field_70170_p.func_82737_E() + partial;
		// Speed and offset grow with the slot, so neighbouring tentacles are out of step; slot 4
		// gets speed 0.036 and offset 9.6.
		double speed = 0.028D + part.slot() * 0.002D;
		double waveOffset = part.slot() * 2.4D;
		// The clamp avoids dividing by zero when the root lies straight above or below the part.
		double horizontal = Math.max(0.001D, Math.sqrt(dx * dx + dz * dz));
		// The amplitude is 0.065, plus up to 0.075 from activity and up to 0.045 from capture, so
		// it reaches 0.185 at both maxima.
		double amplitude = 0.065D + storm.tentacleActivity(partial) * 0.075D;
		amplitude += storm.tentacleCapture(partial) * 0.045D;
		boolean heavy = part.slot() >= 8;
		float scale = part.scale();

		double px = 0D, py = 0D, pz = 0D;
		// Each joint lies at fraction t on the straight line, displaced by sin(pi t), which is 0
		// at both ends. The last joint is forced to 0 so the tentacle ends exactly on the root.
		for (int i = 0; i < segments; i++) {
			double t = (i + 1) / (double) segments;
			double arc = i + 1 == segments ? 0D : Math.sin(Math.PI * t);
			double wave = phase * speed + waveOffset - (1D - t) * 4D;
			double sway = Math.sin(wave) * amplitude * length;
			// The sideways sway runs along (dz, -dx) over the horizontal length, which is
			// perpendicular to the tentacle's horizontal direction. The vertical bob uses a cosine
			// shifted by 0.7 and a small -0.035 droop, and both scale with the total length.
			double rawX = dz / horizontal * sway;
			double rawZ = -dx / horizontal * sway;
			double rawY = (Math.cos(wave - 0.7D) * amplitude * 0.6D - 0.035D) * length;
			double cx = dx * t + rawX * arc;
			double cy = dy * t + rawY * arc;
			double cz = dz * t + rawZ * arc;
			double segX = cx - px;
			double segY = cy - py;
			double segZ = cz - pz;

			GL11.glPushMatrix();
			GL11.glTranslated(px, py, pz);
			orientAlong(segX, segY, segZ);
			// The width grows toward the root; with 7 segments at development 0, the first is
			// (0.34 + 0.5 / 7 * 1.45) * scale ≈ 0.44 * scale.
			float width = (0.34F + (i + 0.5F) / segments * (1.45F + storm.development() * 2.0F)) * scale;
			if (heavy) width *= 1.25F;
			float segmentLength = (float) Math.sqrt(segX * segX + segY * segY + segZ * segZ);
			// orientAlong has pointed local Y along the segment, so Y carries 1.25 times the
			// segment length and X and Z carry the width.
			GL11.glScalef(width, segmentLength * 1.25F, width);
			tentacle.renderSegment();
			GL11.glPopMatrix();
			px = cx;
			py = cy;
			pz = cz;
		}
	}

	/**
	 * Rotates local +Y onto the given direction: first a yaw of atan2(x, z), then a tilt of
	 * atan2(horizontal, y). For example (1, 0, 0) gives yaw 90 and tilt 90, mapping +Y to +X,
	 * while (0, 1, 0) needs no rotation.
	 */
	private static void orientAlong(double x, double y, double z) {
		GL11.glRotatef((float) Math.toDegrees(Math.atan2(x, z)), 0F, 1F, 0F);
		double horizontal = Math.sqrt(x * x + z * z);
		GL11.glRotatef((float) Math.toDegrees(Math.atan2(horizontal, y)), 1F, 0F, 0F);
	}

	/**
	 * Maps the head-local point (0, y, z) the way the head model's matrix does: scale, rotate by
	 * head yaw and pitch, then lift by the pivot height.
	 */
	private Vec3 headPoint(double y, double z, float scale, float pivotHeight,
		float headYaw, float headPitch) {
		Vec3 headPoint = WitherStormMath.headOffset(0D, y * scale, z * scale, headYaw, headPitch);
		return Vec3.func_72443_a(headPoint.field_72450_a, pivotHeight + headPoint.field_72448_b,
			headPoint.field_72449_c);
	}

	private void neck(float development, int slot, WitherStormStage stage, float scale, float bodyYaw,
		Vec3 anchor, Vec3 skull) {
		boolean preview = stage == WitherStormStage.A_TRANSFORMED;
		boolean destroyer = stage == WitherStormStage.B;
		// Each posed stage takes its neck root from its pose class. The fallback spreads slots
		// sideways by (slot - 1), so slot 1 is centred; at development 0 and scale 1, slot 0 sits
		// at (-0.75, 2.05, -0.3) before the yaw.
		Vec3 source = destroyer
			? WitherStormDestroyerPose.neckRoot(slot, development, scale, bodyYaw)
			: stage == WitherStormStage.C_SMALL
			? WitherStormDevourerPose.neckRoot(slot, development, scale, bodyYaw)
			: stage == WitherStormStage.C_BIG
			? WitherStormBigDevourerPose.neckRoot(slot, development, scale, bodyYaw)
			: stage == WitherStormStage.D
			? WitherStormThunderstormPose.neckRoot(slot, development, scale, bodyYaw)
			: preview
			? WitherStormMath.headOffset(0D, 1.82D * scale, 0.12D * scale, bodyYaw, 0F)
			: WitherStormMath.headOffset((slot - 1) * (0.75D + development * 7D) * scale,
				(2.05D + development * 3.5D) * scale, (-0.3D - development * 7D) * scale,
				bodyYaw, 0F);
		// d is the neck root relative to the head anchor, and segment runs from that root to the
		// skull mount.
		double dx = source.field_72450_a - anchor.field_72450_a;
		double dy = source.field_72448_b - anchor.field_72448_b;
		double dz = source.field_72449_c - anchor.field_72449_c;
		double segmentX = skull.field_72450_a - dx;
		double segmentY = skull.field_72448_b - dy;
		double segmentZ = skull.field_72449_c - dz;
		double length = Math.sqrt(segmentX * segmentX + segmentY * segmentY + segmentZ * segmentZ);
		if (!Double.isFinite(length) || length < 0.001D) return;

		GL11.glPushMatrix();
		GL11.glTranslated(dx, dy, dz);
		orientAlong(segmentX, segmentY, segmentZ);
		// There are three pieces, each starting at i/3 of the length and each length/3 + 0.16 *
		// scale long, so neighbours overlap. The thickness tapers by 1, 0.78 and 0.56 toward the
		// skull.
		for (int i = 0; i < 3; i++) {
			GL11.glPushMatrix();
			GL11.glTranslated(0D, length * i / 3D, 0D);
			float thickness = scale * (destroyer
				? 3.35F * WitherStormDestroyerPose.size(development)
				: stage == WitherStormStage.C_SMALL
				? 2.05F * WitherStormDevourerPose.size(development)
				: stage == WitherStormStage.C_BIG
				? 2.7F * WitherStormBigDevourerPose.size(development)
				: stage == WitherStormStage.D
				? 3.5F * WitherStormThunderstormPose.size(development)
				: preview ? 0.42F : 0.52F + development * 2.65F)
				* (1F - 0.22F * i);
			float segmentScale = (float) (length / 3D + scale * 0.16D);
			GL11.glScalef(thickness, segmentScale, thickness);
			head.renderNeckSegment();
			GL11.glPopMatrix();
		}
		GL11.glPopMatrix();
	}

	private void teeth(WitherStormStage stageModel) {
		GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_ENABLE_BIT);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		// Shallow heads get full-bright, unlit cream teeth. Other heads get grey-violet teeth
		// under normal lighting.
		if (stageModel.hasShallowHeads()) {
			float lightX = OpenGlHelper.lastBrightnessX;
			float lightY = OpenGlHelper.lastBrightnessY;
			OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240F, 240F);
			GL11.glDisable(GL11.GL_LIGHTING);
			GL11.glColor4f(1F, 0.96F, 0.68F, 1F);
			head.renderShallowTeeth();
			// Restoring through OpenGlHelper also resets its lastBrightness fields, which
			// glPopAttrib leaves alone.
			OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lightX, lightY);
		} else {
			GL11.glColor4f(0.73F, 0.68F, 0.75F, 1F);
			head.renderTeeth();
		}
		GL11.glPopAttrib();
	}

	/**
	 * Draws a 0.375-wide flat quad at the stage's eye point, at full brightness and untextured.
	 * Depth writes are off so it never hides what lies behind it, and face culling stays on, so
	 * only one side shows.
	 */
	private void eye(WitherStormStage stageModel) {
		GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_ENABLE_BIT
			| GL11.GL_COLOR_BUFFER_BIT);
		float lightX = OpenGlHelper.lastBrightnessX;
		float lightY = OpenGlHelper.lastBrightnessY;
		OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240F, 240F);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glDisable(GL11.GL_ALPHA_TEST);
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		GL11.glEnable(GL11.GL_CULL_FACE);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glDepthMask(false);
		Tessellator tessellator = Tessellator.field_78398_a;
		tessellator.func_78382_b();
		tessellator.func_78369_a(0.78F, 0.16F, 1F, 1F);
		double half = 0.1875D;
		double y = stageModel.eyeY();
		double z = stageModel.eyeZ();
		tessellator.func_78377_a(-half, y - half, z);
		tessellator.func_78377_a(-half, y + half, z);
		tessellator.func_78377_a(half, y + half, z);
		tessellator.func_78377_a(half, y - half, z);
		tessellator.func_78381_a();
		OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lightX, lightY);
		GL11.glPopAttrib();
	}

	private void beam(double dx, double dy, double dz, float headScale, float development, float age) {
		double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
		// Beams shorter than 0.1 or longer than 48 are not drawn.
		if (!Double.isFinite(length) || length < 0.1D || length > 48D) return;

		// Builds a frame around the beam: right is horizontal and perpendicular to forward,
		// falling back to +X for a vertical beam, and up is forward crossed with right.
		double forwardX = dx / length;
		double forwardY = dy / length;
		double forwardZ = dz / length;
		double horizontal = Math.sqrt(forwardX * forwardX + forwardZ * forwardZ);
		double rightX = horizontal < 0.001D ? 1D : forwardZ / horizontal;
		double rightZ = horizontal < 0.001D ? 0D : -forwardX / horizontal;
		double upX = forwardY * rightZ;
		double upY = forwardZ * rightX - forwardX * rightZ;
		double upZ = -forwardY * rightX;

		GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_ENABLE_BIT
			| GL11.GL_COLOR_BUFFER_BIT);
		float lightX = OpenGlHelper.lastBrightnessX;
		float lightY = OpenGlHelper.lastBrightnessY;
		OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240F, 240F);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_LIGHTING);
		// Culling is off so the inside faces of the tube show as well.
		GL11.glDisable(GL11.GL_CULL_FACE);
		GL11.glDisable(GL11.GL_ALPHA_TEST);
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glDepthMask(false);
		Tessellator tessellator = Tessellator.field_78398_a;
		tessellator.func_78382_b();
		// Draws 6 rings by 12 sides of quads. Corners 0 to 3 walk (ring, side), (ring, side + 1),
		// (ring + 1, side + 1) and (ring + 1, side).
		int rings = 6;
		int sides = 12;
		for (int ring = 0; ring < rings; ring++) {
			for (int side = 0; side < sides; side++) {
				for (int corner = 0; corner < 4; corner++) {
					double t = (ring + (corner >= 2 ? 1D : 0D)) / rings;
					double angle = (side + ((corner == 1 || corner == 2) ? 1D : 0D))
						* Math.PI * 2D / sides;
					double muzzle = Math.min(headScale * 0.1875D, length * 0.15D);
					// The radius tapers linearly from the muzzle to zero at the target, bulges by
					// a sine that peaks mid-beam, and ripples by ±4.5% with age. For headScale 2,
					// development 0 and length 20: muzzle 0.375, and at t = 0.5 the radius is
					// 0.1875 + 1.0 = 1.1875 before the ripple.
					double radius = muzzle * (1D - t) + Math.sin(t * Math.PI)
						* Math.min(length * 0.06D, headScale * (0.5D + development));
					radius *= 1D + Math.sin(age * 0.12D - t * 8D) * 0.045D;
					double cosine = Math.cos(angle) * radius;
					double sine = Math.sin(angle) * radius;
					// The alpha fades from 0.24 at the head to 0 at the target.
					tessellator.func_78369_a(0.60F, 0.10F, 0.95F, (float)(0.24D * (1D - t)));
					tessellator.func_78377_a(dx * t + rightX * cosine + upX * sine,
						dy * t + upY * sine, dz * t + rightZ * cosine + upZ * sine);
				}
			}
		}
		tessellator.func_78381_a();
		OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lightX, lightY);
		GL11.glPopAttrib();
	}
}
