/*
 * Draws a preloaded hull with a glowing overlay, plus seven arm chains rebuilt from posed points
 * every frame. The hull and each arm are first tested against the camera frustum using the entity
 * position, render scale and body yaw, and only visible parts are drawn. The camera distance picks
 * one of four arm meshes and one of two hull surfaces. All visible arms share a single tessellator
 * batch, opened by the first visible arm and closed once after the loop.
 */
package com.selnera.render.model;

import com.selnera.entity.mob.witherstorm.EntityWitherStorm;
import com.selnera.entity.mob.witherstorm.WitherStormThunderstormPose;

import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.culling.Frustrum;

import org.lwjgl.opengl.GL11;

/**
 * A preloaded hull with a glowing overlay, plus seven arm slots drawn with a
 * distance-dependent level of detail and culled against the camera frustum.
 */
public final class ModelWitherStormThunderstorm {
    /**
     * Room for 25 points, enough for a mesh of up to 24 sections plus its end point.
     */
    private final double[] points = new double[3 * 25];
    private final double[] point = new double[3];
    /**
     * Indexed by the level of detail computed in render.
     */
    private final WitherStormArmMesh[] arms = new WitherStormArmMesh[]{
            new WitherStormArmMesh(24), new WitherStormArmMesh(14), new WitherStormArmMesh(8), new WitherStormArmMesh(5)
    };
    /**
     * Loaded only once the hull is first found visible. Entries come in pairs: an even index is a
     * surface and the next index is its overlay.
     */
    private int[] surfaces;

    public void render(EntityWitherStorm boss, double time, float partialTicks, double distanceSq,
                       Frustrum camera, double x, double y, double z) {
        float size = WitherStormThunderstormPose.size(boss.development());
        double scale = boss.renderScale(partialTicks) * size;
        double angle = Math.toRadians(boss.bodyYaw(partialTicks));
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        // Box around the hull in model units, checked against the frustum.
        boolean mantle = WitherStormMesh.visible(camera, x, y, z, scale, cos, sin,
                -28.1, 3.9, -11.1, 21.6, 66.6, 32.1);

        // Squared-distance bands at 96, 192 and 320.
        int lod = distanceSq < 96 * 96.0 ? 0 : distanceSq < 192 * 192.0 ? 1 : distanceSq < 320 * 320.0 ? 2 : 3;
        // Surface 0 is used under 192 and surface 2 beyond it; at a distance of 200, lod is 2 and
        // surface is 2.
        int surface = distanceSq < 192 * 192.0 ? 0 : 2;
        if (mantle && surfaces == null) surfaces = WitherStormMesh.loadThunderstorm();

        GL11.glPushMatrix();
        GL11.glScalef(size, size, size);
        if (mantle) GL11.glCallList(surfaces[surface]);

        Tessellator tessellator = Tessellator.field_78398_a;
        WitherStormArmMesh mesh = arms[lod];
        boolean drawing = false;
        for (int arm = 0; arm < 7; arm++) {
            int count = mesh.sections.length;
            int slot = arm + 3;
            double minX = Double.POSITIVE_INFINITY, minY = minX, minZ = minX;
            double maxX = Double.NEGATIVE_INFINITY, maxY = maxX, maxZ = maxX;
            // Takes count + 1 points at fractions 0 to 1 inclusive, so a 5-section mesh samples 0,
            // 0.2, 0.4, 0.6, 0.8 and 1.
            for (int i = 0; i <= count; i++) {
                boss.posedArmPoint(slot, (double) i / count, time, partialTicks, point);
                points[i * 3] = point[0];
                points[i * 3 + 1] = point[1];
                points[i * 3 + 2] = point[2];
                minX = Math.min(minX, point[0]);
                maxX = Math.max(maxX, point[0]);
                minY = Math.min(minY, point[1]);
                maxY = Math.max(maxY, point[1]);
                minZ = Math.min(minZ, point[2]);
                maxZ = Math.max(maxZ, point[2]);
            }
            float width = WitherStormThunderstormPose.armWidth(slot);
            // The arm's bounds are padded by its width on every side before the frustum test.
            if (!WitherStormMesh.visible(camera, x, y, z, scale, cos, sin,
                    minX - width, minY - width, minZ - width, maxX + width, maxY + width, maxZ + width)) {
                continue;
            }
            if (!drawing) {
                tessellator.func_78382_b();
                drawing = true;
            }
            for (int i = 0; i < count; i++) {
                // Section i reads points i and i + 1, starting at offset i * 3.
                mesh.emit(tessellator, i, width * mesh.taper[i], points, i * 3);
            }
        }
        if (drawing) tessellator.func_78381_a();

        if (mantle) {
            GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_CURRENT_BIT);
            // The current lightmap coordinates are saved here and put back after the overlay.
            float lx = OpenGlHelper.lastBrightnessX;
            float ly = OpenGlHelper.lastBrightnessY;
            // Swings between 208 and 240 over time, used as both lightmap coordinates.
            float pulse = 224 + 16 * (float) Math.sin(time * 0.045);
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, pulse, pulse);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glCallList(surfaces[surface + 1]);
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lx, ly);
            // Restores lighting, texturing and the current colour saved at the push.
            GL11.glPopAttrib();
        }
        GL11.glPopMatrix();
    }
}
