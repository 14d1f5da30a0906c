/*
 * Draws the giant enderman boss. Each frame the entity fills a shared pose object, and an alpha is
 * chosen from the current action and its frame time. The model is then drawn twice, first lit and
 * then with lighting off at full lightmap brightness. During the FINISH action, a detached
 * colossus head is drawn following the active hand's bone matrix. All GL attributes, the matrix
 * and the lightmap coordinates are saved before drawing and restored in a finally block.
 */
package com.selnera.render.entity.mob;

import com.selnera.entity.mob.colossus.EntityPrismarineColossus;
import com.selnera.entity.mob.giantenderman.EntityGiantEnderman;
import com.selnera.entity.mob.giantenderman.GiantEndermanPose;
import com.selnera.render.model.ModelGiantEnderman;
import com.selnera.render.model.ModelPrismarineColossus;

import java.nio.DoubleBuffer;

import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;
import net.minecraft.entity.boss.BossStatus;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public final class RenderGiantEnderman extends Render {

    private static final ResourceLocation SKIN =
            new ResourceLocation("hbm", "textures/entity/giant_enderman.png");

    private final ModelGiantEnderman model = new ModelGiantEnderman();
    private final ModelPrismarineColossus head = new ModelPrismarineColossus();
    /**
     * Reused for every enderman this renderer draws; evaluate overwrites it before anything reads
     * it.
     */
    private final GiantEndermanPose pose = new GiantEndermanPose();
    /**
     * Scratch buffer of 16 doubles reused each frame to hand a 4x4 bone matrix to glMultMatrix, so
     * calls must not overlap.
     */
    private final DoubleBuffer transform = BufferUtils.createDoubleBuffer(16);

    @Override
    protected ResourceLocation func_110775_a(final Entity entity) {
        return SKIN;
    }

    @Override
    public void func_76986_a(final Entity entity, final double x, final double y, final double z,
                              final float yaw, final float partial) {
        final EntityGiantEnderman boss = (EntityGiantEnderman) entity;
        if(boss.func_70089_S()) BossStatus.func_82824_a(boss, true);
        boss.evaluate(this.pose, partial);
        final GiantEndermanPose.Action action = boss.action();
        final double time = boss.frame(partial);
        // VANISH fades out and ARRIVE fades in, with ease fed time / 14. DEATH feeds ease with
        // (time - 57) / 25, so its input runs from 0 at time 57 to 1 at time 82. Every other
        // action stays at alpha 1.
        final float alpha = action == GiantEndermanPose.Action.VANISH
                ? (float) (1D - GiantEndermanPose.ease(time / 14D))
                : action == GiantEndermanPose.Action.ARRIVE
                ? (float) GiantEndermanPose.ease(time / 14D)
                : action == GiantEndermanPose.Action.DEATH
                ? (float) (1D - GiantEndermanPose.ease((time - 57D) / 25D))
                : 1F;
        // Returns before any GL state is pushed, so the finally block below never pops state that
        // was not pushed.
        if(alpha < 0.02F) return;

        // Saved so the finally block can put back the lightmap coordinates that the second pass
        // overrides with 240.
        final float brightnessX = OpenGlHelper.lastBrightnessX;
        final float brightnessY = OpenGlHelper.lastBrightnessY;
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glPushMatrix();
        try {
            GL11.glTranslated(x, y, z);
            GL11.glRotatef(-interpolatedYaw(boss, partial), 0F, 1F, 0F);
            GL11.glEnable(GL11.GL_NORMALIZE);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            this.func_110776_a(SKIN);
            // The last argument grows with field_70737_aN divided by 7, capped at 1; for example,
            // 3.5 gives 0.5.
            this.model.render(this.pose, false, alpha, false,
                    Math.min(1F, boss.field_70737_aN / 7F));
            if(action == GiantEndermanPose.Action.FINISH) renderTornHead(boss, time);
            // Rebinds the skin because renderTornHead may have left the colossus texture bound.
            this.func_110776_a(SKIN);
            GL11.glDisable(GL11.GL_LIGHTING);
            // With lighting off and the lightmap at 240, 240, this second pass ignores world
            // light; chestExposed is passed only here.
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240F, 240F);
            this.model.render(this.pose, true, alpha, boss.chestExposed(), 0F);
        } finally {
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, brightnessX, brightnessY);
            GL11.glPopMatrix();
            GL11.glPopAttrib();
        }
    }

    /**
     * Draws nothing unless finishTargetId resolves, in the boss's world, to a colossus whose head
     * is detached. The head follows the hand bone's matrix. It drops by 12 times ease((time - 69)
     * / 11) below the -2.1 offset and spins about the (1, 0, 1) axis from -25 degrees at 2.2
     * degrees per unit of time. For example, time 80 gives an angle of 151.
     */
    private void renderTornHead(final EntityGiantEnderman boss, final double time) {
        final Entity entity = boss.field_70170_p.func_73045_a(boss.finishTargetId());
        if(!(entity instanceof EntityPrismarineColossus)) return;
        final EntityPrismarineColossus colossus = (EntityPrismarineColossus) entity;
        if(!colossus.endermanHeadDetached()) return;
        GL11.glPushMatrix();
        // Clear, put and flip leave position 0 and limit 16, so glMultMatrix reads exactly the 16
        // values just written.
        this.transform.clear();
        this.transform.put(this.pose.bones[GiantEndermanPose.hand(boss.activeHand())].matrix);
        this.transform.flip();
        GL11.glMultMatrix(this.transform);
        GL11.glTranslated(0D, -2.1D - 12D * GiantEndermanPose.ease((time - 69D) / 11D), 1.1D);
        GL11.glRotated(-25D + time * 2.2D, 1D, 0D, 1D);
        GL11.glScalef(colossus.scale(), colossus.scale(), colossus.scale());
        this.func_110776_a(RenderPrismarineColossus.SKIN);
        this.head.renderDetachedHead();
        GL11.glPopMatrix();
    }

    /**
     * Blends the previous yaw toward the current one by partial, passing their difference through
     * MathHelper.func_76142_g before scaling.
     */
    static float interpolatedYaw(final EntityGiantEnderman boss, final float partial) {
        return boss.field_70126_B +
                MathHelper.func_76142_g(boss.field_70177_z - boss.field_70126_B) * partial;
    }
}
