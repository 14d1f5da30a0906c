/*
 * Draws the woodcrawler mob from ModelWoodcrawler, then may add a proboscis and a pair of jointed
 * tendrils as extra geometry. func_77041_b runs before the model is drawn: it shrinks the shadow
 * as burrowProgress rises and tilts the body by getSurfaceRoll. func_76986_a hides the mob
 * outright while emerging underground or once fully burrowed while dormant. The proboscis and
 * tendrils are built from square tubes by segment. They are placed in the entity's position frame
 * and drawn between pushed matrix and attribute state, which finally blocks restore.
 */
package com.selnera.render.entity.mob;

import com.selnera.entity.mob.gemini.EntityWoodcrawler;
import com.selnera.render.model.ModelWoodcrawler;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Vec3;

import org.lwjgl.opengl.GL11;

public final class RenderWoodcrawler extends RenderLiving {

    private static final ResourceLocation TEXTURE = new ResourceLocation("hbm", "textures/entity/woodcrawler.png");

    public RenderWoodcrawler() {
        // 0.4 is the base shadow size; func_77041_b rescales it before each draw.
        super(new ModelWoodcrawler(), 0.4F);
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return TEXTURE;
    }

    @Override
    protected void func_77041_b(EntityLivingBase entity, float partialTicks) {
        EntityWoodcrawler mob = (EntityWoodcrawler) entity;
        // The shadow fades out as the mob burrows: progress 0.5 gives 0.4 × 0.5 = 0.2, and full
        // burrow gives 0.
        field_76989_e = 0.4F * (1.0F - mob.burrowProgress(partialTicks));
        float roll = mob.getSurfaceRoll(partialTicks);
        if (roll != 0.0F) {
            // Translating, rotating about z and translating back rolls the body around a pivot 0.9
            // units along y, not around the origin; while rolled, no shadow is drawn.
            GL11.glTranslatef(0.0F, -0.9F, 0.0F);
            GL11.glRotatef(roll, 0.0F, 0.0F, 1.0F);
            GL11.glTranslatef(0.0F, 0.9F, 0.0F);
            field_76989_e = 0.0F;
        }
    }

    @Override
    public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partialTicks) {
        EntityWoodcrawler crawler = (EntityWoodcrawler) entity;
        // Returning here skips the model and both extras. Zeroing the shadow size first keeps a
        // shadow from showing under a hidden body, and 0.999 counts a nearly finished burrow as
        // finished.
        if (crawler.isUndergroundEmerging() || (crawler.isDormant() && crawler.burrowProgress(partialTicks) >= 0.999F)) {
            field_76989_e = 0.0F;
            return;
        }

        super.func_76986_a(entity, x, y, z, yaw, partialTicks);

        EntityWoodcrawler mob = (EntityWoodcrawler) entity;
        // The proboscis needs probing without burrowing, func_82150_aj false and func_70089_S
        // true.
        if (mob.isProbing() && !mob.isBurrowing() && !mob.func_82150_aj() && mob.func_70089_S()) {
            renderProboscis(mob, x, y, z, partialTicks);
        }

        EntityLivingBase target = mob.getTendrilTarget();
        // Tendrils need grabbing or carrying, a non-null target, the same entity checks as above,
        // no burrowing, func_70068_e to the target at most 36, and clear tendrils.
        if ((!mob.isGrabbing() && !mob.isCarrying()) || target == null || mob.func_82150_aj() || !mob.func_70089_S() || mob.isBurrowing() || mob.func_70068_e(target) > 36.0D
                || !mob.hasClearTendrils(target, partialTicks)) {
            return;
        }

        // This is the mob's position blended by partialTicks; translating by render offset minus
        // it lets tendril points in that same frame land in place.
        double mx = mob.field_70142_S + (mob.field_70165_t - mob.field_70142_S) * partialTicks;
        double my = mob.field_70137_T + (mob.field_70163_u - mob.field_70137_T) * partialTicks;
        double mz = mob.field_70136_U + (mob.field_70161_v - mob.field_70136_U) * partialTicks;
        // Pushing these bits makes the pop undo the cull change and the colour set below.
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_LIGHTING_BIT | GL11.GL_CURRENT_BIT);
        GL11.glPushMatrix();
        try {
            GL11.glTranslated(x - mx, y - my, z - mz);
            // Culling is off so both sides of each tube quad show.
            GL11.glDisable(GL11.GL_CULL_FACE);
            func_110776_a(TEXTURE);

            Tessellator tess = Tessellator.field_78398_a;
            // One batch holds both tendrils, all drawn in one tint.
            tess.func_78382_b();
            tess.func_78386_a(0.65F, 0.59F, 0.53F);
            // side takes only -1 and 1, one tendril each.
            for (int side = -1; side <= 1; side += 2) {
                Vec3 previous = mob.getTendrilPoint(target, side, 0, partialTicks);
                // Joints 0 to 5 make five segments; the first three use radius 0.032, the last two
                // 0.022, thinning toward the tip.
                for (int joint = 1; joint <= 5; joint++) {
                    Vec3 next = mob.getTendrilPoint(target, side, joint, partialTicks);
                    segment(tess, previous, next, joint <= 3 ? 0.032D : 0.022D);
                    previous = next;
                }
            }
            tess.func_78381_a();
        } finally {
            GL11.glPopMatrix();
            GL11.glPopAttrib();
        }
    }

    /**
     * Draws one tube of radius 0.045 from getProboscisOrigin to getProboscisEnd, using the same
     * frame shift and state handling as the tendrils.
     */
    private void renderProboscis(EntityWoodcrawler mob, double x, double y, double z, float partialTicks) {
        double mx = mob.field_70142_S + (mob.field_70165_t - mob.field_70142_S) * partialTicks;
        double my = mob.field_70137_T + (mob.field_70163_u - mob.field_70137_T) * partialTicks;
        double mz = mob.field_70136_U + (mob.field_70161_v - mob.field_70136_U) * partialTicks;
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT);
        GL11.glPushMatrix();
        try {
            GL11.glTranslated(x - mx, y - my, z - mz);
            GL11.glDisable(GL11.GL_CULL_FACE);
            func_110776_a(TEXTURE);
            Tessellator tess = Tessellator.field_78398_a;
            tess.func_78382_b();
            tess.func_78386_a(0.65F, 0.45F, 0.4F);
            segment(tess, mob.getProboscisOrigin(partialTicks), mob.getProboscisEnd(partialTicks), 0.045D);
            tess.func_78381_a();
        } finally {
            GL11.glPopMatrix();
            GL11.glPopAttrib();
        }
    }

    /**
     * Emits four quads forming a square tube from a to b, with corners radius away from the axis;
     * pieces shorter than 0.0001 are skipped to avoid dividing by zero.
     */
    private static void segment(Tessellator tess, Vec3 a, Vec3 b, double radius) {
        double dx = b.field_72450_a - a.field_72450_a;
        double dy = b.field_72448_b - a.field_72448_b;
        double dz = b.field_72449_c - a.field_72449_c;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (length < 0.0001D)
            return;
        dx /= length;
        dy /= length;
        dz /= length;
        // Picks a helper at right angles to the axis: (-dz, 0, dx) when the axis is not near
        // vertical, else (1, 0, 0). It is then made exactly perpendicular and normalised. For a
        // straight-up axis, u = (1, 0, 0).
        double ux = Math.abs(dy) < 0.9D ? -dz : 1.0D;
        double uy = 0.0D;
        double uz = Math.abs(dy) < 0.9D ? dx : 0.0D;
        // uy is zero here, so its term is left out of the dot product.
        double dot = ux * dx + uz * dz;
        ux -= dot * dx;
        uy -= dot * dy;
        uz -= dot * dz;
        double ul = Math.sqrt(ux * ux + uy * uy + uz * uz);
        ux /= ul;
        uy /= ul;
        uz /= ul;
        // v is the axis crossed with u, completing the frame; for the straight-up axis, v = (0, 0,
        // -1).
        double vx = dy * uz - dz * uy;
        double vy = dz * ux - dx * uz;
        double vz = dx * uy - dy * ux;

        for (int face = 0; face < 4; face++) {
            // Corners sit at 45°, 135°, 225° and 315°, and each face spans two neighbouring
            // corners.
            double angle = face * Math.PI / 2.0D + Math.PI / 4.0D;
            double c0 = Math.cos(angle), s0 = Math.sin(angle);
            double c1 = Math.cos(angle + Math.PI / 2.0D), s1 = Math.sin(angle + Math.PI / 2.0D);
            double ax = (ux * c0 + vx * s0) * radius, ay = (uy * c0 + vy * s0) * radius, az = (uz * c0 + vz * s0) * radius;
            double bx = (ux * c1 + vx * s1) * radius, by = (uy * c1 + vy * s1) * radius, bz = (uz * c1 + vz * s1) * radius;
            // The normal is the normalised sum of the face's two corner directions, so it points
            // out through the middle of the face.
            double nl = radius * Math.sqrt(2.0D);
            tess.func_78375_b((float) ((ax + bx) / nl), (float) ((ay + by) / nl), (float) ((az + bz) / nl));
            // Every face maps to the same fixed small rectangle of the texture, with the a end at
            // v 0.25 and the b end at v 0.359375.
            tess.func_78374_a(a.field_72450_a + ax, a.field_72448_b + ay, a.field_72449_c + az, 0.5D, 0.25D);
            tess.func_78374_a(b.field_72450_a + ax, b.field_72448_b + ay, b.field_72449_c + az, 0.5D, 0.359375D);
            tess.func_78374_a(b.field_72450_a + bx, b.field_72448_b + by, b.field_72449_c + bz, 0.5078125D, 0.359375D);
            tess.func_78374_a(a.field_72450_a + bx, a.field_72448_b + by, a.field_72449_c + bz, 0.5078125D, 0.25D);
        }
    }
}
