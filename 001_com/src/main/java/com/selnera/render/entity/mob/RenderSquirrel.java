/*
 * Renders squirrel entities with one model and texture, changing only GL state by subtype. The
 * living-entity renderer calls these overrides in turn: the pre-render hook picks a scale, the
 * model hook picks tint and blending, and the rotation hook picks the body yaw. The subtype checks
 * in the first two hooks run from first to last, so the first match decides.
 */
package com.selnera.render.entity.mob;

import com.selnera.entity.mob.squirrel.EntitySquirrel;
import com.selnera.render.model.ModelSquirrel;
import com.selnera.world.squirrelstapler.StaplerSquirrels;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class RenderSquirrel extends RenderLiving {

	private static final ResourceLocation FUR =
		new ResourceLocation("hbm", "textures/entity/squirrel.png");

	public RenderSquirrel() {

		// 0.26 is the shadow radius handed to the base renderer.
		super(new ModelSquirrel(), 0.26F);
	}

	@Override
	protected ResourceLocation func_110775_a(Entity entity) {

		return FUR;
	}

	@Override
	protected void func_77041_b(EntityLivingBase entity, float partialTickTime) {

		// The first matching subtype wins, so a type that is both Large and Bear would get 1.6,
		// not 2.8; for example a plain Bear scales to 2.8 on all axes.
		float scale = entity instanceof StaplerSquirrels.Large ? 1.6F :
			entity instanceof StaplerSquirrels.Bear ? 2.8F :
			entity instanceof StaplerSquirrels.Silhouette ? 1.8F : 1.0F;
		// A shadow Silhouette keeps its 1.8 width and depth but is squashed to 0.22 tall; any
		// other entity scales evenly.
		float vertical = entity instanceof StaplerSquirrels.Silhouette &&
			((StaplerSquirrels.Silhouette) entity).isShadow() ? 0.22F : scale;
		GL11.glScalef(scale, vertical, scale);
	}

	@Override
	protected void func_77036_a(EntityLivingBase entity, float limbSwing, float limbSwingAmount,
		float age, float headYaw, float headPitch, float scale) {

		// Non-apparitions draw with the GL state as it already is.
		if(!(entity instanceof StaplerSquirrels.Apparition)) {
			super.func_77036_a(entity, limbSwing, limbSwingAmount, age, headYaw, headPitch, scale);
			return;
		}

		// The pushed bits cover blend, depth mask, colour and enable flags, and the finally block
		// pops them even if the model throws, so later entities never inherit the tint.
		GL11.glPushAttrib(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_CURRENT_BIT | GL11.GL_ENABLE_BIT);
		try {
			// Ghosts are a pale blue at 45% alpha, and the depth mask is off so they do not hide
			// what is drawn after them; a Bear here is only reached if it is also an Apparition
			// and stays opaque.
			if(entity instanceof StaplerSquirrels.Ghost) {
				GL11.glEnable(GL11.GL_BLEND);
				GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
				GL11.glDepthMask(false);
				GL11.glColor4f(0.58F, 0.86F, 1.0F, 0.45F);
			} else if(entity instanceof StaplerSquirrels.Bear) {
				GL11.glColor4f(0.66F, 0.34F, 0.28F, 1.0F);
			} else {
				GL11.glEnable(GL11.GL_BLEND);
				GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
				GL11.glDepthMask(false);
				GL11.glColor4f(0.07F, 0.05F, 0.10F, 0.69F);
			}

			super.func_77036_a(entity, limbSwing, limbSwingAmount, age, headYaw, headPitch, scale);
		} finally {
			GL11.glPopAttrib();
		}
	}

	@Override
	protected void func_77043_a(EntityLivingBase entity,
		float bob, float bodyYaw, float partialTickTime) {

		EntitySquirrel squirrel = (EntitySquirrel) entity;
		// Attached squirrels face their attachment side; while acting (actions 1 or 2) or carried,
		// the head yaw is interpolated instead, e.g. previous 170 and current -170 wrap to a 20
		// degree step, giving 180 at half a tick rather than 0.
		if(squirrel.isAttached())
			bodyYaw = EntitySquirrel.faceYaw(squirrel.getAttachmentFace());
		else if(squirrel.getAction() == 1 ||
			squirrel.getAction() == 2 ||
			squirrel.getCarrierId() >= 0)
			bodyYaw = squirrel.field_70126_B + MathHelper.func_76142_g(
				squirrel.field_70177_z - squirrel.field_70126_B) * partialTickTime;
		super.func_77043_a(entity, bob, bodyYaw, partialTickTime);
	}
}
