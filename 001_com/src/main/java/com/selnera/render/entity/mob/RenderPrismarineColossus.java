/*
 * Draws the prismarine colossus from a pose the entity fills each frame, scaled by the entity's
 * scale. It draws a textured pass, then an additive pass at full lightmap brightness. In state 8 a
 * clock shape is added on bone 4, with hands that turn with state time. In state 9 a breakup
 * amount rises, and the additive pass fades over 85 units of time while blinking. Variant 3 gets a
 * pulsing corruption value passed to both passes.
 */
package com.selnera.render.entity.mob;

import com.selnera.entity.mob.colossus.ColossusPose;
import com.selnera.entity.mob.colossus.EntityPrismarineColossus;
import com.selnera.render.model.ModelPrismarineColossus;

import java.nio.DoubleBuffer;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;
import net.minecraft.entity.boss.BossStatus;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public final class RenderPrismarineColossus extends Render {

    public static final ResourceLocation SKIN =
            new ResourceLocation("hbm", "textures/entity/prismarine_colossus.png");

    private final ModelPrismarineColossus model = new ModelPrismarineColossus();
    private final ColossusPose pose = new ColossusPose();
    /**
     * Reusable 16-double buffer for handing bone 4's matrix to glMultMatrix.
     */
    private final DoubleBuffer matrix = BufferUtils.createDoubleBuffer(16);
    private final ModelRenderer clock;
    private final ModelRenderer face;
    private final ModelRenderer hand;

    /**
     * Builds the clock's case, face and hand boxes on an empty ModelBase whose texture size is set
     * to 256 by 512 before any box is added; all three use texture offset 0, 0.
     */
    public RenderPrismarineColossus() {
        final ModelBase baseModel = new ModelBase() { };
        baseModel.field_78090_t = 256;
        baseModel.field_78089_u = 512;
        this.clock = new ModelRenderer(baseModel, 0, 0);
        this.clock.func_78789_a(-24F, -24F, -4F, 48, 48, 8);
        this.face = new ModelRenderer(baseModel, 0, 0);
        this.face.func_78789_a(-20F, -20F, -5F, 40, 40, 2);
        this.hand = new ModelRenderer(baseModel, 0, 0);
        this.hand.func_78789_a(-1F, 0F, -6F, 2, 16, 2);
    }

    @Override
    protected ResourceLocation func_110775_a(final Entity entity) {
        return SKIN;
    }

    @Override
    public void func_76986_a(final Entity input, final double x, final double y, final double z,
                              final float yaw, final float partial) {
        // Returns quietly for any other entity type instead of failing the cast.
        if(!(input instanceof EntityPrismarineColossus)) return;
        final EntityPrismarineColossus entity = (EntityPrismarineColossus) input;
        // A dormant colossus is not passed to BossStatus.
        if(!entity.dormant() && entity.func_70089_S()) BossStatus.func_82824_a(entity, true);
        entity.evaluate(this.pose, partial);
        final float brightnessX = OpenGlHelper.lastBrightnessX;
        final float brightnessY = OpenGlHelper.lastBrightnessY;
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glPushMatrix();
        GL11.glTranslated(x, y, z);
        // Turns by 180 minus the yaw blended between field_70126_B and field_70177_z by partial.
        GL11.glRotatef(180F -
                (entity.field_70126_B + MathHelper.func_76142_g(
                        entity.field_70177_z - entity.field_70126_B) * partial), 0F, 1F, 0F);
        GL11.glScalef(entity.scale(), entity.scale(), entity.scale());
        GL11.glEnable(GL11.GL_NORMALIZE);
        this.func_110776_a(SKIN);
        // Variant 3 pulses between 0 and 1 as 0.5 + 0.5 sin(0.73 per tick); every other variant
        // gets 0.
        final float corruption =
                entity.variant() == 3 ? (float) (0.5D + 0.5D * Math.sin((entity.field_70173_aa + partial) * 0.73D)) : 0F;
        // In state 9, breakup starts after 65 units of state time for variant 2 and after 100
        // otherwise, and its input climbs over the next 70. For example, variant 1 at time 135
        // passes 0.5 to ColossusPose.smooth.
        final float breakup = entity.state() == 9 ? (float) ColossusPose.smooth(
                (entity.stateTime(partial) - (entity.variant() == 2 ? 65 : 100)) / 70F) : 0F;
        this.model.render(this.pose, false, corruption, 1F, breakup, entity.endermanHeadDetached());
        if(entity.state() == 8) renderClock(entity.stateTime(partial));
        GL11.glDisable(GL11.GL_LIGHTING);
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240F, 240F);
        // In state 9 the additive strength drops from 1 to 0 over the first 85 units of time; for
        // example, 42.5 gives 0.5.
        final float fade = entity.state() == 9 ? Math.max(0F, 1F - entity.stateTime(partial) / 85F) : 1F;
        // In state 9 the additive pass is also skipped whenever (int) time / 4 % 3 is 0. Times 0
        // to 3 and 12 to 15 hide it, and 4 to 11 show it, giving a blink.
        if(fade > 0F && (entity.state() != 9 || (int) entity.stateTime(partial) / 4 % 3 != 0)) {
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            // Strength passed is fade times (1 + weakFlare), so the additive pass can differ from
            // fade alone.
            this.model.render(this.pose, true, corruption, fade *
                    (1F + entity.weakFlare(partial)), 0F, entity.endermanHeadDetached());
        }
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, brightnessX, brightnessY);
        GL11.glPopMatrix();
        GL11.glPopAttrib();
    }

    /**
     * Follows bone 4's matrix, offset by (0, -4, -2.15), and draws the case and face in their own
     * colours. Twelve marks follow at 30-degree steps, each 2 from the centre and flattened to 0.2
     * in y. The long hand turns 9 degrees per unit of time and the shorter one 1 degree; for
     * example, time 40 gives 360 and 40 degrees.
     */
    private void renderClock(final float time) {
        GL11.glPushMatrix();
        // Clear, put and flip leave exactly the 16 copied values readable from position 0.
        this.matrix.clear();
        this.matrix.put(this.pose.bones[4].matrix);
        this.matrix.flip();
        GL11.glMultMatrix(this.matrix);
        GL11.glTranslated(0D, -4D, -2.15D);
        GL11.glColor3f(0.85F, 0.6F, 0.16F);
        this.clock.func_78785_a(0.125F);
        GL11.glColor3f(0.85F, 0.9F, 0.72F);
        this.face.func_78785_a(0.125F);
        GL11.glColor3f(0.09F, 0.18F, 0.22F);
        for(int i = 0; i < 12; i++) {
            GL11.glPushMatrix();
            GL11.glRotatef(i * 30, 0F, 0F, 1F);
            GL11.glTranslatef(0F, 2F, 0F);
            GL11.glScalef(1F, 0.2F, 1F);
            this.hand.func_78785_a(0.125F);
            GL11.glPopMatrix();
        }
        GL11.glPushMatrix();
        GL11.glRotatef(time * 9F, 0F, 0F, 1F);
        this.hand.func_78785_a(0.125F);
        GL11.glPopMatrix();
        GL11.glPushMatrix();
        GL11.glRotatef(time, 0F, 0F, 1F);
        GL11.glScalef(1F, 0.65F, 1F);
        this.hand.func_78785_a(0.125F);
        GL11.glPopMatrix();
        GL11.glPopMatrix();
    }
}
