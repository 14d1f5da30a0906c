/*
 * Draws the giant magma golem in two passes. The first is a normal pass with the model's textures.
 * Unless the golem is DYING with animationAge at least 20, an additive glow pass follows, bound to
 * GLOW at full lightmap brightness with depth writes off. It remembers the last golem id sent to
 * BossStatus and sets field_82826_b to 0 when that golem's func_70089_S is false and its name
 * matches BossStatus.field_82827_c. The matrix, the pushed attribute groups and the lightmap
 * coordinates are restored in finally.
 */
package com.selnera.render.entity.mob;

import com.selnera.entity.mob.magmagolem.EntityGiantMagmaGolem;
import com.selnera.entity.mob.magmagolem.MagmaGolemPose;
import com.selnera.render.model.ModelGiantMagmaGolem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.boss.BossStatus;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class RenderGiantMagmaGolem extends Render {

    private final ModelGiantMagmaGolem model = new ModelGiantMagmaGolem();
    /**
     * Last golem id passed to BossStatus, checked by the else branch below.
     */
    private int displayedBossId;

    public RenderGiantMagmaGolem() {
        this.field_76989_e = 3.3F;
    }

    @Override
    protected ResourceLocation func_110775_a(final Entity entity) {
        return ModelGiantMagmaGolem.MOLTEN;
    }

    @Override
    public void func_76986_a(final Entity entity, final double x, final double y, final double z,
                              final float yaw, final float partial) {
        final EntityGiantMagmaGolem golem = (EntityGiantMagmaGolem) entity;
        if(golem.func_70089_S()) {
            BossStatus.func_82824_a(golem, true);
            this.displayedBossId = golem.func_145782_y();
        } else if(golem.func_145782_y() == this.displayedBossId &&
                golem.func_70005_c_().equals(BossStatus.field_82827_c)) {
            BossStatus.field_82826_b = 0;
        }
        final float facing = golem.field_70126_B +
                MathHelper.func_76142_g(golem.field_70177_z - golem.field_70126_B) * partial;
        final TextureManager textures = Minecraft.func_71410_x().func_110434_K();
        // Captured before the glow pass raises the lightmap to 240, so finally can restore it.
        final float lightX = OpenGlHelper.lastBrightnessX;
        final float lightY = OpenGlHelper.lastBrightnessY;
        GL11.glPushMatrix();
        // Saves the colour, lighting, depth, enable and blend state the glow pass changes; finally
        // pops these before the matrix, the reverse of the push order.
        GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_LIGHTING_BIT | GL11.GL_DEPTH_BUFFER_BIT |
                GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT);
        try {
            GL11.glTranslated(x, y, z);
            GL11.glRotatef(-facing, 0F, 1F, 0F);
            // Resets to opaque white so a colour left by earlier drawing does not tint the model.
            GL11.glColor4f(1F, 1F, 1F, 1F);
            this.model.render(golem, textures, partial, false);
            // From animationAge 20 of DYING onward, only the first pass is drawn.
            if(!(golem.action() == MagmaGolemPose.Action.DYING && golem.animationAge() >= 20)) {
                textures.func_110577_a(ModelGiantMagmaGolem.GLOW);
                OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240F, 240F);
                GL11.glDisable(GL11.GL_LIGHTING);
                GL11.glDisable(GL11.GL_ALPHA_TEST);
                GL11.glEnable(GL11.GL_BLEND);
                // A destination factor of GL_ONE adds the glow onto what the first pass drew.
                // LEQUAL lets fragments at a depth already written still pass, and with depth
                // writes off the glow never blocks later geometry.
                GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
                GL11.glDepthFunc(GL11.GL_LEQUAL);
                GL11.glDepthMask(false);
                this.model.render(golem, textures, partial, true);
            }
        } finally {
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lightX, lightY);
            GL11.glPopAttrib();
            GL11.glPopMatrix();
        }
    }
}
