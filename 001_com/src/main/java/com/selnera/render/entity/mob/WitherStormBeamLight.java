package com.selnera.render.entity.mob;

import com.selnera.entity.mob.witherstorm.EntityWitherStorm;
import com.selnera.entity.mob.witherstorm.EntityWitherStormPart;
import com.selnera.entity.mob.witherstorm.WitherStormMath;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.Vec3;

import org.lwjgl.opengl.GL11;

/**
 * The glow a head's beam casts where it strikes: a purple, full-bright disc facing the viewer at
 * the target, pulsing with the part's age and growing with the storm's development.
 */
@SideOnly(Side.CLIENT)
final class WitherStormBeamLight {

	private WitherStormBeamLight() { }

	static void render(EntityWitherStormPart part, EntityWitherStorm storm, float partial) {
		// Only heads (slots 0 to 2) fire beams.
		if (part.slot() >= 3 || !storm.beamActive(part.slot())) return;
		Entity target = storm.field_70170_p.func_73045_a(storm.headTarget(part.slot()));
		if (!WitherStormMath.targetable(target, storm.field_70170_p)) return;
		Vec3 hit = WitherStormMath.targetPoint(target, partial);
		double radius = (1D + storm.development()) * (1D + Math.sin((part.field_70173_aa + partial) * 0.3D) * 0.15D);

		GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT);
		GL11.glPushMatrix();
		GL11.glTranslated(hit.field_72450_a - RenderManager.field_78725_b, hit.field_72448_b - RenderManager.field_78726_c,
			hit.field_72449_c - RenderManager.field_78723_d);
		// Turned to face the viewer.
		GL11.glRotatef(-RenderManager.field_78727_a.field_78735_i, 0F, 1F, 0F);
		GL11.glRotatef(RenderManager.field_78727_a.field_78732_j, 1F, 0F, 0F);
		float lightX = OpenGlHelper.lastBrightnessX;
		float lightY = OpenGlHelper.lastBrightnessY;
		OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240F, 240F);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glDisable(GL11.GL_CULL_FACE);
		GL11.glEnable(GL11.GL_BLEND);
		// Additive, so the glow brightens what lies behind it.
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		GL11.glDepthMask(false);
		Tessellator tessellator = Tessellator.field_78398_a;
		tessellator.func_78371_b(GL11.GL_TRIANGLES);
		int sides = 16;
		for (int side = 0; side < sides; side++) {
			double a = side * Math.PI * 2D / sides, b = (side + 1) * Math.PI * 2D / sides;
			// Bright at the centre, fading to nothing at the rim.
			tessellator.func_78369_a(0.75F, 0.25F, 1F, 0.5F);
			tessellator.func_78377_a(0D, 0D, 0D);
			tessellator.func_78369_a(0.60F, 0.10F, 0.95F, 0F);
			tessellator.func_78377_a(Math.cos(a) * radius, Math.sin(a) * radius, 0D);
			tessellator.func_78377_a(Math.cos(b) * radius, Math.sin(b) * radius, 0D);
		}
		tessellator.func_78381_a();
		OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lightX, lightY);
		GL11.glPopMatrix();
		GL11.glPopAttrib();
	}
}
