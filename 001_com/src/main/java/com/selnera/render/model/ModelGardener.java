/*
 * Draws a limbless stalk body as a lathed mesh of quads through Tessellator, then a glowing eye
 * disc with an additive halo. renderBody applies the boss's vertical shift and climbing tilt
 * first. Both the mesh and the eye are drawn inside that same matrix, so the eye tilts with the
 * body. The ring table, depth and eye size come from overridable methods, so subclasses can
 * reshape the mesh without touching the drawing code. renderEye saves lightmap brightness and GL
 * attributes and restores them in a finally block.
 */
package com.selnera.render.model;

import com.selnera.entity.mob.gemini.EntityGardener;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.Entity;

import org.lwjgl.opengl.GL11;

/** A stalk-like body with a single glowing eye near the top. No limbs. */
public class ModelGardener extends ModelBase {

    /** Body rings as {height, radius}, from bottom to top. */
    private static final double[][] BODY = {
            {0.8, 0.7},
            {2.6, 2.4},
            {3.8, 3.0},
            {4.7, 2.8},
            {5.5, 1.9},
            {6.6, 1.25},
            {7.6, 0.15},
    };

    /** Ring table for the body mesh; subclasses may override it. */
    protected double[][] rings() {
        return BODY;
    }

    /** Whole-body flattening depth, <1 = wider than deep. */
    protected double depth() {
        return 0.72;
    }

    /** Eye center height. */
    protected double eyeHeight() {
        return 6.8;
    }

    /** Eye disc radius. */
    protected double eyeRadius() {
        return 0.95;
    }

    public void renderBody(EntityGardener boss, float partial) {
        GL11.glPushMatrix();
        // The matrix pushed here is popped only after renderEye, so the shift and tilt apply to
        // both body and eye.
        GL11.glTranslated(0, boss.bodyShift(partial), 0);
        // Tilt onto the wall: rotate about the horizontal axis perpendicular to the normal.
        double pitch = boss.climbPitch(partial);
        // Pitches within 0.01 degrees skip the rotation entirely.
        if (Math.abs(pitch) > 0.01) {
            // The translate, rotate and translate-back sequence pivots the tilt about a point 4.3
            // up the body instead of about the base.
            GL11.glTranslated(0, 4.3, 0);
            GL11.glRotated(pitch, -boss.climbZ(partial), 0, boss.climbX(partial));
            GL11.glTranslated(0, -4.3, 0);
        }

        double[][] rings = rings();
        Tessellator tess = Tessellator.field_78398_a;
        tess.func_78382_b();
        // With 16 sides, each step is PI/8, so a0 and a1 bound one sixteenth of the circumference.
        int sides = 16;
        // Each pair of adjacent rings makes one band. The default 7 rings give 6 bands × 16 = 96
        // quads. A table with fewer than two rings draws nothing.
        for (int i = 0; i < rings.length - 1; i++) {
            for (int side = 0; side < sides; side++) {
                double a0 = side * Math.PI / (sides / 2.0);
                double a1 = (side + 1) * Math.PI / (sides / 2.0);
                // The pseudo-random shade factor stays between 0.60 and 0.84 and scales a fixed
                // dark brown.
                float shade = 0.72F + (float) Math.sin(side * 2.8 + i * 3.1) * 0.12F;
                tess.func_78386_a(0.29F * shade, 0.22F * shade, 0.19F * shade);
                // Vertex order is lower a0, upper a0, upper a1, lower a1. The u coordinate runs
                // side / 4, so the texture repeats four times around the body.
                bodyVertex(tess, rings, i, a0, side / 4.0);
                bodyVertex(tess, rings, i + 1, a0, side / 4.0);
                bodyVertex(tess, rings, i + 1, a1, (side + 1) / 4.0);
                bodyVertex(tess, rings, i, a1, (side + 1) / 4.0);
            }
        }
        tess.func_78381_a();

        renderEye(boss, partial);
        GL11.glPopMatrix();
    }

    /** Per-ring bumpy wrinkle keeps the hide organic. */
    private void bodyVertex(Tessellator tess, double[][] rings, int ring, double angle, double u) {
        // The wrinkle factor stays within 0.915 to 1.085 and shifts phase per ring, so
        // neighbouring rings bulge in different places.
        double wrinkle = 1.0 + Math.sin(angle * 5.0 + ring * 1.4) * 0.085;
        tess.func_78375_b((float) Math.cos(angle), 0.2F, (float) Math.sin(angle));
        // Only z is multiplied by depth(), flattening the cross-section; v advances 0.65 per ring.
        tess.func_78374_a(Math.cos(angle) * rings[ring][1] * wrinkle, rings[ring][0],
                Math.sin(angle) * rings[ring][1] * depth() * wrinkle, u, ring * 0.65);
    }

    private void renderEye(EntityGardener boss, float partial) {
        Entity target = boss.eyeTarget();
        // While asleep, time is 0, so the idle drift sin(0) is 0 and the eye looks straight ahead.
        double time = boss.isAwake() ? boss.field_70170_p.func_82737_E() + partial : 0;
        double yaw = Math.sin(time * 0.009) * 0.6; // idle gaze drift
        double pitch = 0;
        // This uses a larger threshold (0.5) than the body tilt, so small tilts keep the idle
        // drift.
        if (Math.abs(boss.climbPitch(partial)) > 0.5) {
            // While climbing, face along the climb direction.
            yaw = Math.atan2(-boss.climbX(partial), -boss.climbZ(partial));
        }
        if (target != null) {
            // Each position is interpolated between the previous-tick and current fields by
            // partial, for both target and boss. dy aims at 0.7 of the target's field_70131_O and
            // subtracts eyeHeight() because the eye sits that far above the boss origin.
            double dx = target.field_70142_S + (target.field_70165_t - target.field_70142_S) * partial
                    - boss.field_70142_S - (boss.field_70165_t - boss.field_70142_S) * partial;
            double dz = target.field_70136_U + (target.field_70161_v - target.field_70136_U) * partial
                    - boss.field_70136_U - (boss.field_70161_v - boss.field_70136_U) * partial;
            double dy = target.field_70137_T + (target.field_70163_u - target.field_70137_T) * partial
                    + target.field_70131_O * 0.7 - boss.field_70137_T - (boss.field_70163_u - boss.field_70137_T) * partial - eyeHeight();
            // Look straight at the target.
            yaw = Math.atan2(-dx, -dz);
            pitch = Math.atan2(dy, Math.sqrt(dx * dx + dz * dz));
        }

        // The lightmap coordinates are saved before being forced to 240/240 below, and the finally
        // block restores them even if drawing throws.
        float lx = OpenGlHelper.lastBrightnessX;
        float ly = OpenGlHelper.lastBrightnessY;
        GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_LIGHTING_BIT | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_ENABLE_BIT
                | GL11.GL_COLOR_BUFFER_BIT);
        GL11.glPushMatrix();
        try {
            GL11.glTranslated(0, eyeHeight(), 0);
            GL11.glRotated(Math.toDegrees(yaw), 0, 1, 0);
            GL11.glRotated(Math.toDegrees(pitch), 1, 0, 0);
            // The disc is moved out along -z by its radius plus 0.35, so it sits in front of the
            // body surface in the gaze direction.
            GL11.glTranslated(0, 0, -eyeRadius() - 0.35);
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glShadeModel(GL11.GL_SMOOTH);
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240F, 240F);

            // Opaque, fully lit eye disc.
            disc(eyeRadius(), false);
            // Additive halo drawn after the opaque disc, without depth writes.
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            GL11.glDisable(GL11.GL_ALPHA_TEST);
            GL11.glDepthMask(false);
            // A tiny forward step keeps the halo from fighting the opaque disc for the same depth.
            GL11.glTranslated(0, 0, -0.015);
            disc(eyeRadius() * 2.2, true);
        } finally {
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lx, ly);
            GL11.glPopMatrix();
            GL11.glPopAttrib();
        }
    }

    /**
     * Draws a triangle fan: a centre vertex and 49 rim vertices at steps of PI/24. The rim runs 0
     * to 2π, so i = 48 closes the loop. The opaque disc's centre is offset -0.15 in z, forming a
     * shallow cone. The glow fades from alpha 0.30 at the centre to 0 at the rim.
     */
    private static void disc(double radius, boolean glow) {
        GL11.glBegin(GL11.GL_TRIANGLE_FAN);
        GL11.glColor4f(1.0F, 0.98F, 0.76F, glow ? 0.30F : 1.0F);
        GL11.glVertex3d(0, 0, glow ? 0.0 : -0.15);
        GL11.glColor4f(1.0F, 0.78F, 0.28F, glow ? 0.0F : 1.0F);
        for (int i = 0; i <= 48; i++) {
            double angle = i * Math.PI / 24.0;
            GL11.glVertex3d(Math.cos(angle) * radius, Math.sin(angle) * radius, 0);
        }
        GL11.glEnd();
    }
}
