/*
 * Draws a cocoon built from three ModelRenderer parts: flat crossed roots, a body with a narrower
 * cap, and five rib bands. All parts use one flesh texture, each tinted its own colour. The roots
 * are drawn first at fixed size. Body and ribs follow under a scale that pulses with the tick
 * count, or squashes while isReleasing is true.
 */
package com.selnera.render.entity.mob;

import com.selnera.entity.mob.gemini.EntityWoodcrawlerCocoon;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class RenderWoodcrawlerCocoon extends Render {

    private static final ResourceLocation TEXTURE = new ResourceLocation("hbm", "textures/blocks/fleshv2.png");

    private final ModelBase model = new ModelBase() {};
    private final ModelRenderer body;
    private final ModelRenderer ribs;
    private final ModelRenderer roots;

    public RenderWoodcrawlerCocoon() {
        // Both values are set before any ModelRenderer part is built from model.
        model.field_78089_u = 16;
        model.field_78090_t = 16;
        body = new ModelRenderer(model, 0, 0);
        body.func_78789_a(-5.0F, -23.0F, -5.0F, 10, 23, 10);
        body.func_78789_a(-4.0F, -28.0F, -4.0F, 8, 7, 8);
        ribs = new ModelRenderer(model, 0, 0);
        for (int i = 0; i < 5; i++)
            ribs.func_78789_a(-7.0F, -24 + i * 5, -6.0F, 14, 2, 12);
        roots = new ModelRenderer(model, 0, 0);
        roots.func_78789_a(-9.0F, -3.0F, -2.0F, 18, 3, 4);
        roots.func_78789_a(-2.0F, -2.0F, -9.0F, 4, 2, 18);
        field_76989_e = 0.6F;
    }

    @Override
    public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partialTicks) {
        EntityWoodcrawlerCocoon cocoon = (EntityWoodcrawlerCocoon) entity;
        GL11.glPushMatrix();
        GL11.glTranslated(x, y, z);
        GL11.glRotatef(-yaw, 0.0F, 1.0F, 0.0F);
        // Flipping y turns boxes given with negative y upright: the body's -23..0 becomes 0..23
        // above the base.
        GL11.glScalef(-1.0F, -1.0F, 1.0F);
        func_110777_b(entity);
        GL11.glColor3f(0.55F, 0.65F, 0.35F);
        // Roots are drawn before the pulse scale, so they keep their size.
        roots.func_78785_a(0.0625F);
        // A live cocoon breathes by ±2.5% horizontally, one cycle about every 52 ticks (2π /
        // 0.12). A releasing one is drawn at 0.8 wide and 0.55 tall.
        float pulse = cocoon.isReleasing() ? 0.8F : 1.0F + (float) Math.sin((entity.field_70173_aa + partialTicks) * 0.12F) * 0.025F;
        GL11.glScalef(pulse, cocoon.isReleasing() ? 0.55F : 1.0F, pulse);
        GL11.glColor3f(0.75F, 0.85F, 0.5F);
        body.func_78785_a(0.0625F);
        GL11.glColor3f(0.4F, 0.45F, 0.25F);
        ribs.func_78785_a(0.0625F);
        // No attributes were pushed, so the colour is reset to white by hand.
        GL11.glColor3f(1.0F, 1.0F, 1.0F);
        GL11.glPopMatrix();
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return TEXTURE;
    }
}
