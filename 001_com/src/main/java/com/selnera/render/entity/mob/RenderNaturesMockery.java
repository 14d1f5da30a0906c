/*
 * After the standard living-entity render, adds three tube-shaped strands reaching from 1.15 above
 * the mob toward its tendril target. Nothing is added when there is no target, when func_82150_aj
 * is true, when func_70089_S is false, or when the target point is more than 7 units away. point
 * samples each strand at 17 positions along a bent, spiralling path. Between each pair of
 * positions, vertex emits a six-sided tube section whose radius tapers toward the target.
 * Positions use partial-tick interpolation, and GL state is restored in finally.
 */
package com.selnera.render.entity.mob;

import com.selnera.entity.mob.gemini.EntityNaturesMockery;
import com.selnera.render.model.ModelNaturesMockery;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/** Draws the tendril strands from the mob to its target. */
public final class RenderNaturesMockery extends RenderLiving {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("hbm:textures/blocks/fleshv2.png");

    public RenderNaturesMockery() {
        super(new ModelNaturesMockery(), 0.7F);
    }

    @Override
    protected ResourceLocation func_110775_a(final Entity entity) {
        return TEXTURE;
    }

    @Override
    public void func_76986_a(final Entity entity, final double x, final double y, final double z,
                              final float yaw, final float partial) {
        super.func_76986_a(entity, x, y, z, yaw, partial);
        final EntityNaturesMockery mobEntity = (EntityNaturesMockery) entity;
        final EntityLivingBase target = mobEntity.tendrilTarget();
        if(target == null || mobEntity.func_82150_aj() || !mobEntity.func_70089_S()) return;
        // Interpolated mob position; the deltas below are relative to it, so the strand is built
        // in a frame that starts at the translated x, y, z.
        final double mx = mobEntity.field_70142_S + (mobEntity.field_70165_t - mobEntity.field_70142_S) * partial;
        final double my = mobEntity.field_70137_T + (mobEntity.field_70163_u - mobEntity.field_70137_T) * partial;
        final double mz = mobEntity.field_70136_U + (mobEntity.field_70161_v - mobEntity.field_70136_U) * partial;
        final double dx = target.field_70142_S + (target.field_70165_t - target.field_70142_S) * partial - mx;
        // Subtracts 1.15 to match the upward translate applied before drawing, so the strand's end
        // still lands on the target point.
        final double dy = target.field_70137_T + (target.field_70163_u - target.field_70137_T) * partial +
                target.field_70121_D.field_72338_b - target.field_70163_u + target.field_70131_O * 0.5D - my - 1.15D;
        final double dz = target.field_70136_U + (target.field_70161_v - target.field_70136_U) * partial - mz;
        // Compares squared length with 49 to avoid a square root; strands are drawn only within 7
        // units.
        if(dx * dx + dy * dy + dz * dz > 49D) return;
        // The straight part of every point is scaled by this, so 0 keeps a strand at its start
        // apart from its wobble, and 1 reaches the target.
        final float extension = mobEntity.prevExtension +
                (mobEntity.extension - mobEntity.prevExtension) * partial;
        GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_ENABLE_BIT | GL11.GL_TEXTURE_BIT | GL11.GL_LIGHTING_BIT);
        GL11.glPushMatrix();
        try {
            GL11.glTranslated(x, y + 1.15D, z);
            // Culling is off so each quad shows whichever way it faces the camera.
            GL11.glDisable(GL11.GL_CULL_FACE);
            this.func_110776_a(TEXTURE);
            for(int strand = 0; strand < 3; strand++) {
                final Tessellator tess = Tessellator.field_78398_a;
                tess.func_78382_b();
                tess.func_78386_a(0.55F + strand * 0.07F, 0.15F, 0.13F);
                // 16 segments step t by 1/16 from 0 to 1; both ends are recomputed per segment, so
                // each interior point is evaluated twice.
                for(int segment = 0; segment < 16; segment++) {
                    final double t0 = segment / 16D;
                    final double t1 = (segment + 1) / 16D;
                    final double[] p0 = point(dx, dy, dz, t0, extension, strand,
                            mobEntity.field_70173_aa + partial, mobEntity.isHolding(), target.field_70130_N);
                    final double[] p1 = point(dx, dy, dz, t1, extension, strand,
                            mobEntity.field_70173_aa + partial, mobEntity.isHolding(), target.field_70130_N);
                    double vx = p1[0] - p0[0];
                    double vy = p1[1] - p0[1];
                    double vz = p1[2] - p0[2];
                    final double length = Math.sqrt(vx * vx + vy * vy + vz * vz);
                    // Skips a segment whose ends coincide, which would otherwise divide by zero
                    // when normalizing.
                    if(length < 1.0e-5D) continue;
                    vx /= length;
                    vy /= length;
                    vz /= length;
                    // Picks u perpendicular to the direction v. It is normally (-vz, 0, vx), whose
                    // length is at least sqrt(0.19) while the absolute value of vy is below 0.9.
                    // Nearer vertical it uses (0, vz, -vy), whose length is at least 0.9. Either
                    // way, u never collapses to zero, and w = v x u is a unit vector completing
                    // the cross-section frame.
                    double ux = Math.abs(vy) < 0.9D ? -vz : 0D;
                    double uy = Math.abs(vy) < 0.9D ? 0D : vz;
                    double uz = Math.abs(vy) < 0.9D ? vx : -vy;
                    final double ul = Math.sqrt(ux * ux + uy * uy + uz * uz);
                    ux /= ul;
                    uy /= ul;
                    uz /= ul;
                    final double wx = vy * uz - vz * uy;
                    final double wy = vz * ux - vx * uz;
                    final double wz = vx * uy - vy * ux;
                    // Radius tapers linearly from 0.065 at t = 0 to 0.026 at t = 1.
                    final double r0 = 0.065D * (1D - t0 * 0.6D);
                    final double r1 = 0.065D * (1D - t1 * 0.6D);
                    // Six quads at 60-degree steps close the tube. The u coordinate runs 0 to 1
                    // around it and v runs t * 4, so the texture repeats four times along a
                    // strand.
                    for(int side = 0; side < 6; side++) {
                        final double a0 = side * Math.PI / 3D;
                        final double a1 = (side + 1) * Math.PI / 3D;
                        vertex(tess, p0, ux, uy, uz, wx, wy, wz, a0, r0, side / 6D, t0 * 4D);
                        vertex(tess, p1, ux, uy, uz, wx, wy, wz, a0, r1, side / 6D, t1 * 4D);
                        vertex(tess, p1, ux, uy, uz, wx, wy, wz, a1, r1, (side + 1) / 6D, t1 * 4D);
                        vertex(tess, p0, ux, uy, uz, wx, wy, wz, a1, r0, (side + 1) / 6D, t0 * 4D);
                    }
                }
                tess.func_78381_a();
            }
        } finally {
            GL11.glPopMatrix();
            GL11.glPopAttrib();
        }
    }

    /**
     * Returns the strand position at fraction t: the line to the target scaled by extend, plus a
     * sideways wobble that bend = sin(pi t) makes 0 at both ends and 0.16 at t = 0.5. The wobble's
     * phase advances with age and along t, and is offset by 2.094 per strand. The middle sags by
     * 0.4, or 0.12 when holding. When holding, a coil term past t = 0.65 grows to 0.6 * width at t
     * = 1 and also swings vertically; for example, t = 0.825 gives 0.3 * width.
     */
    private static double[] point(final double x, final double y, final double z, final double t,
                                   final float extend, final int strand, final float age,
                                   final boolean hold, final float width) {
        final double bend = Math.sin(Math.PI * t);
        final double phase = age * 0.09D + strand * 2.094D + t * 9D;
        final double coil = hold ? Math.max(0D, (t - 0.65D) / 0.35D) * width * 0.6D : 0D;
        return new double[] {
                x * t * extend + Math.cos(phase) * (bend * 0.16D + coil),
                y * t * extend - bend * (hold ? 0.12D : 0.4D) + Math.sin(phase) * coil,
                z * t * extend + Math.sin(phase) * (bend * 0.16D + coil)
        };
    }

    /**
     * Offsets p by radius along cos(angle) u + sin(angle) w and passes that same unit offset to
     * func_78375_b before func_78374_a takes the position and texture coordinates u and v.
     */
    private static void vertex(final Tessellator t, final double[] p,
                                final double ux, final double uy, final double uz,
                                final double wx, final double wy, final double wz,
                                final double angle, final double radius, final double u, final double v) {
        final double c = Math.cos(angle);
        final double s = Math.sin(angle);
        t.func_78375_b((float) (ux * c + wx * s), (float) (uy * c + wy * s), (float) (uz * c + wz * s));
        t.func_78374_a(p[0] + (ux * c + wx * s) * radius, p[1] + (uy * c + wy * s) * radius,
                p[2] + (uz * c + wz * s) * radius, u, v);
    }
}
