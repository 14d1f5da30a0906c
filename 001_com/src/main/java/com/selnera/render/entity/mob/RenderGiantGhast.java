/*
 * Draws the giant ghast boss and remembers the id of the last ghast passed to BossStatus. When
 * that same ghast has func_70089_S false and its name equals BossStatus.field_82827_c,
 * BossStatus.field_82826_b is set to 0. While dying, the whole model sinks, tilts and squashes as
 * a death fraction grows over 58 ticks.
 */
package com.selnera.render.entity.mob;

import com.selnera.entity.mob.giantghast.EntityGiantGhast;
import com.selnera.render.model.ModelGiantGhast;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;
import net.minecraft.entity.boss.BossStatus;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class RenderGiantGhast extends Render {

    private final ModelGiantGhast model = new ModelGiantGhast();
    /**
     * Id of the last ghast passed to BossStatus; it stays 0 until one is drawn.
     */
    private int displayedBossId;

    public RenderGiantGhast() {
        this.field_76989_e = 4.2F;
    }

    @Override
    protected ResourceLocation func_110775_a(final Entity entity) {
        // Returns null; this renderer never relies on func_110775_a for a texture.
        return null;
    }

    @Override
    public void func_76986_a(final Entity entity, final double x, final double y, final double z,
                              final float yaw, final float partial) {
        final EntityGiantGhast ghast = (EntityGiantGhast) entity;
        if(ghast.func_70089_S()) {
            BossStatus.func_82824_a(ghast, true);
            this.displayedBossId = ghast.func_145782_y();
        } else if(this.displayedBossId == ghast.func_145782_y() &&
                ghast.func_70005_c_().equals(BossStatus.field_82827_c)) {
            BossStatus.field_82826_b = 0;
        }
        // A deathProgress of 0 means no death effect. Otherwise the fraction is (progress +
        // partial) / 58, capped at 1; for example, progress 29 with partial 0 gives 0.5.
        final float death = ghast.deathProgress() == 0 ? 0F :
                Math.min(1F, (ghast.deathProgress() + partial) / 58F);
        final float bodyYaw = ghast.field_70126_B +
                MathHelper.func_76142_g(ghast.field_70177_z - ghast.field_70126_B) * partial;
        GL11.glPushMatrix();
        try {
            GL11.glTranslated(x, y, z);
            GL11.glRotatef(-bodyYaw, 0F, 1F, 0F);
            // Effects scale with death squared. At 0.5 the body drops 0.8, tilts 6 degrees about
            // z, and is scaled to 0.9, 0.79, 0.9.
            if(death > 0F) {
                GL11.glTranslated(0D, -3.2F * death * death, 0D);
                GL11.glRotatef(24F * death * death, 0F, 0F, 1F);
                GL11.glScalef(1F - 0.2F * death, 1F - 0.42F * death, 1F - 0.2F * death);
            }
            this.model.render(ghast, ghast.field_70173_aa + partial, death);
        } finally {
            GL11.glPopMatrix();
        }
    }
}
