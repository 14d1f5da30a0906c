/*
 * Draws the Wretch boss model. Nothing is drawn when func_82150_aj is true or when visualBounds
 * falls outside the frustum. Otherwise the model is turned by the blended yaw and tinted red while
 * field_70737_aN is positive. GL state is pushed around the draw and restored in finally.
 */
package com.selnera.render.entity.mob;

import com.selnera.entity.mob.gemini.EntityWretch;
import com.selnera.render.model.ModelWretch;

import net.minecraft.client.renderer.culling.Frustrum;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

/**
 * Renderer for the Wretch boss. Culls explicitly against the boss's visual
 * bounds with its own Frustrum.
 */
public final class RenderWretch extends Render {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("hbm:textures/blocks/fleshv2.png");

    private final ModelWretch model = new ModelWretch();
    /**
     * One Frustrum is reused and repositioned on every call, not made per frame.
     */
    private final Frustrum frustum = new Frustrum();

    public RenderWretch() {
        field_76989_e = 2.6F;
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return TEXTURE;
    }

    @Override
    public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partialTicks) {
        EntityWretch boss = (EntityWretch) entity;
        if (boss.func_82150_aj()) return;

        // Skip rendering when the visual bounds are outside the view frustum.
        frustum.func_78547_a(RenderManager.field_78725_b, RenderManager.field_78726_c, RenderManager.field_78723_d);
        if (!frustum.func_78546_a(boss.visualBounds())) return;

        // The popped attributes undo the red tint, the rescale and cull changes and the texture
        // binding, even when renderBody throws.
        GL11.glPushAttrib(GL11.GL_TEXTURE_BIT | GL11.GL_ENABLE_BIT | GL11.GL_CURRENT_BIT | GL11.GL_LIGHTING_BIT);
        GL11.glPushMatrix();
        try {
            GL11.glTranslated(x, y, z);
            // Yaw is blended by partialTicks: field_70126_B 10, field_70177_z 30 and partialTicks
            // 0.5 give 20, with the difference passed through func_76142_g first.
            float facing = boss.field_70126_B
                    + MathHelper.func_76142_g(boss.field_70177_z - boss.field_70126_B) * partialTicks;
            GL11.glRotatef(-facing, 0.0F, 1.0F, 0.0F);

            GL11.glEnable(GL12.GL_RESCALE_NORMAL);
            GL11.glDisable(GL11.GL_CULL_FACE);

            func_110776_a(TEXTURE);
            // Without a tint, the colour left from earlier drawing stays in force.
            if (boss.field_70737_aN > 0) GL11.glColor4f(1.0F, 0.4F, 0.4F, 1.0F);
            model.renderBody(boss, partialTicks);
        } finally {
            GL11.glPopMatrix();
            GL11.glPopAttrib();
        }
    }
}
