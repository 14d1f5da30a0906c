/*
 * Draws a flickering additive glow as a 12-sided disc that is rebuilt each frame to face the
 * camera, from the render manager's yaw and pitch. In mode 3 it also draws a flat beam toward a
 * live captive. Bit 8 of the variant picks a warm palette, and the low three bits vary flicker
 * speed and glow size. All vertices are emitted directly in render-relative coordinates, so only
 * GL attributes are pushed, not the matrix. Everything goes into one triangle batch.
 */
package com.selnera.render.entity.mob;

import com.selnera.entity.mob.gemini.EntityGeminiLight;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Camera-facing additive glow, with a beam towards the captive entity while holding one.
 */
public final class RenderGeminiLight extends Render {
    private static final int SIDES = 12;
    /**
     * SIDES + 1 entries, so index i + 1 for the last side repeats angle 0 and no wrap is needed.
     */
    private static final double[] RING_X = new double[SIDES + 1];
    private static final double[] RING_Y = new double[SIDES + 1];
    static {
        for (int i = 0; i <= SIDES; i++) {
            double angle = Math.PI * 2.0 * i / SIDES;
            RING_X[i] = Math.cos(angle);
            RING_Y[i] = Math.sin(angle);
        }
    }

    /**
     * No texture is needed, because texturing is switched off while drawing.
     */
    @Override protected ResourceLocation func_110775_a(Entity entity) { return null; }

    @Override public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float ticks) {
        EntityGeminiLight light = (EntityGeminiLight) entity;
        float level = light.glow(ticks);
        if (level < 0.015F) return;

        int variant = light.variant();
        boolean harvester = (variant & 8) != 0;
        // The phase speed ranges from 0.09 to 0.174 per tick across the low bits, and the variant
        // × 2.5 offset keeps lights out of step.
        double phase = (light.field_70173_aa + ticks) * (0.09 + (variant & 7) * 0.012)
            + variant * 2.5;
        // flicker stays between 0.66 and 1.0.
        float flicker = (float) (0.83 + 0.12 * Math.sin(phase) + 0.05 * Math.sin(phase * 4.31));
        float brightness = Math.min(1f, level * flicker * (harvester ? 1.25f : 1.15f));
        double height = 0.82 + (variant & 7) * 0.045;
        double radius = 0.87 + level * 0.35;
        // radius only scales height. For variant 3 at level 1: (0.82 + 0.135) × 1.22 ≈ 1.165.
        height *= radius;
        float red = harvester ? 1f : 0.63f;
        float green = harvester ? 0.51f : 0.84f;
        float blue = harvester ? 0.27f : 1f;

        y += 0.35;
        double yaw2 = Math.toRadians(field_76990_c.field_78735_i);
        double pitch = Math.toRadians(field_76990_c.field_78732_j);
        // right stays horizontal, and up tilts with pitch; their dot product is 0 and each has
        // unit length, so the disc stays round and faces the camera.
        double rightX = Math.cos(yaw2), rightZ = Math.sin(yaw2);
        double upX = -rightZ * Math.sin(pitch), upY = Math.cos(pitch),
            upZ = rightX * Math.sin(pitch);
        GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_LIGHTING_BIT | GL11.GL_ENABLE_BIT
            | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_COLOR_BUFFER_BIT);
        try {
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glDisable(GL11.GL_CULL_FACE);
            GL11.glDisable(GL11.GL_ALPHA_TEST);
            GL11.glShadeModel(GL11.GL_SMOOTH);
            GL11.glEnable(GL11.GL_BLEND);
            // Additive blending with depth writes off lets the glow brighten what lies behind it
            // without hiding it. Alpha test is off so the alpha-0 rim vertices still blend.
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            GL11.glDepthMask(false);

            Tessellator t = Tessellator.field_78398_a;
            t.func_78371_b(GL11.GL_TRIANGLES);
            // Per side: one core triangle from the centre, then two triangles forming the band
            // from 0.23 × height out to height, where alpha falls to 0.
            for (int i = 0; i < SIDES; i++) {
                // White core fading into a tinted halo that goes transparent at the rim.
                t.func_78369_a(1f, 1f, 0.94f, brightness);
                t.func_78377_a(x, y, z);
                t.func_78369_a(1f, harvester ? 0.83f : 0.97f,
                    harvester ? 0.65f : 1f, brightness * 0.86f);
                ring(t, i, 0.23 * height, x, y, z, rightX, rightZ, upX, upY, upZ);
                ring(t, i + 1, 0.23 * height, x, y, z, rightX, rightZ, upX, upY, upZ);
                t.func_78369_a(red, green, blue, brightness * 0.72f);
                ring(t, i, 0.23 * height, x, y, z, rightX, rightZ, upX, upY, upZ);
                ring(t, i + 1, 0.23 * height, x, y, z, rightX, rightZ, upX, upY, upZ);
                t.func_78369_a(red, green, blue, 0f);
                ring(t, i + 1, height, x, y, z, rightX, rightZ, upX, upY, upZ);
                t.func_78369_a(red, green, blue, brightness * 0.72f);
                ring(t, i, 0.23 * height, x, y, z, rightX, rightZ, upX, upY, upZ);
                t.func_78369_a(red, green, blue, 0f);
                ring(t, i + 1, height, x, y, z, rightX, rightZ, upX, upY, upZ);
                ring(t, i, height, x, y, z, rightX, rightZ, upX, upY, upZ);
            }
            if (light.mode() == 3) {
                Entity captive = light.field_70170_p.func_73045_a(light.captiveId());
                if (captive != null && captive.func_70089_S()) {
                    // The captive's offset from the light, both interpolated, is added to the
                    // light's render position. That position already includes the +0.35 lift.
                    double tx = x
                        + interpolate(captive.field_70142_S, captive.field_70165_t, ticks)
                        - interpolate(light.field_70142_S, light.field_70165_t, ticks);
                    double ty = y
                        + interpolate(captive.field_70137_T, captive.field_70163_u, ticks)
                        - interpolate(light.field_70137_T, light.field_70163_u, ticks)
                        + captive.field_70121_D.field_72337_e - captive.field_70163_u - 0.55;
                    double tz = z
                        + interpolate(captive.field_70136_U, captive.field_70161_v, ticks)
                        - interpolate(light.field_70136_U, light.field_70161_v, ticks);
                    // The beam is a flat strip of half-width bunch along the camera's right
                    // vector, made of two triangles that fade from 0.52 to 0.24 of brightness.
                    double bunch = harvester ? 0.26 : 0.18;
                    t.func_78369_a(red, green, blue, brightness * 0.52f);
                    t.func_78377_a(x - rightX * bunch, y, z - rightZ * bunch);
                    t.func_78377_a(x + rightX * bunch, y, z + rightZ * bunch);
                    t.func_78369_a(red, green, blue, brightness * 0.24f);
                    t.func_78377_a(tx + rightX * bunch, ty, tz + rightZ * bunch);
                    t.func_78369_a(red, green, blue, brightness * 0.52f);
                    t.func_78377_a(x - rightX * bunch, y, z - rightZ * bunch);
                    t.func_78369_a(red, green, blue, brightness * 0.24f);
                    t.func_78377_a(tx + rightX * bunch, ty, tz + rightZ * bunch);
                    t.func_78377_a(tx - rightX * bunch, ty, tz - rightZ * bunch);
                }
            }
            t.func_78381_a();
        } finally { GL11.glPopAttrib(); }
    }

    private static void ring(Tessellator t, int index, double radius, double x, double y,
                             double z, double rightX, double rightZ,
                             double upX, double upY, double upZ) {
        double right = RING_X[index] * radius;
        // Squashing the vertical axis by 0.78 turns the ring into an ellipse.
        double up = RING_Y[index] * radius * 0.78;
        t.func_78377_a(x + rightX * right + upX * up, y + upY * up, z + rightZ * right + upZ * up);
    }

    private static double interpolate(double oldValue, double value, float ticks) {
        // ticks 0 gives the old value and 1 the current one: old 10, new 12, ticks 0.25 gives
        // 10.5.
        return oldValue + (value - oldValue) * ticks;
    }
}
