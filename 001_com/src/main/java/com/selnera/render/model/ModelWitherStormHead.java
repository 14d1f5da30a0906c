/*
 * Builds three groups of box parts for the storm's heads: two wither skulls on a 64x64 texture,
 * and a large head and a shallower second head, each with shell, jaw and teeth, on a 128x128
 * texture. field_78089_u and field_78090_t are set before each group, so every ModelRenderer built
 * after them uses that texture size. Each head is drawn in two calls. renderHead or
 * renderShallowHead sets the jaw angle and draws the shell and jaw. renderTeeth or
 * renderShallowTeeth then reuse that stored angle for the lower teeth, so the head call should
 * come first in a frame.
 */
package com.selnera.render.model;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

import org.lwjgl.opengl.GL11;

/** Wither skulls on a 64x64 texture plus the giant head's boxes on a 128x128 texture. */
public final class ModelWitherStormHead extends ModelBase {
    public static final float HEAD_SCALE = 1.5F;
    public static final double EYE_HALF_SIZE = 0.1875;
    public static final double NECK_Y = 0.75;

    private final ModelRenderer shell;
    private final ModelRenderer brow;
    private final ModelRenderer jaw;
    private final ModelRenderer upperTeeth;
    private final ModelRenderer lowerTeeth;
    private final ModelRenderer neck;
    private final ModelRenderer ordinary;
    private final ModelRenderer sideSkull;
    private final ModelRenderer destroyerShell;
    private final ModelRenderer destroyerJaw;
    private final ModelRenderer destroyerUpperTeeth;
    private final ModelRenderer destroyerLowerTeeth;

    public ModelWitherStormHead() {
        field_78089_u = 64;
        field_78090_t = 64;
        ordinary = box(-4, -4, -4, 8, 8, 8, 0, 0);
        sideSkull = box(-3, -3, -3, 6, 6, 6, 32, 0);

        // Everything from here on is built while the 128 values are in place.
        field_78089_u = 128;
        field_78090_t = 128;
        shell = new ModelRenderer(this, 0, 0);
        shell.func_78789_a(-12, 9, -15, 24, 16, 24);
        shell.func_78789_a(-12, 1, -10, 4, 10, 19);
        shell.func_78789_a(8, 1, -10, 4, 10, 19);
        shell.func_78789_a(-8, 1, 4, 16, 10, 6);

        brow = box(-12, 20, -16, 24, 4, 5, 0, 32);
        jaw = box(-10, -3, -20, 20, 6, 22, 0, 32);
        jaw.func_78793_a(0, 0, 6);

        upperTeeth = new ModelRenderer(this, 0, 0);
        lowerTeeth = new ModelRenderer(this, 0, 0);
        // Five teeth per row at x = -9, -5, -1, 3 and 7. Odd-numbered upper teeth start one unit
        // higher and are one unit taller, which staggers the row.
        for (int i = 0; i < 5; i++) {
            upperTeeth.func_78789_a(-9 + i * 4, 6 - i % 2, -14, 2, 3 + i % 2, 2);
            lowerTeeth.func_78789_a(-9 + i * 4, 2, -19, 2, 2 + i % 2, 2);
        }
        neck = box(-8, 0, -8, 16, 16, 16, 0, 0);

        destroyerShell = box(-13, 0, -16, 26, 12, 27, 0, 0);
        destroyerShell.func_78789_a(-11, 12, -13, 22, 2, 22);
        destroyerShell.func_78789_a(-13, 9, -17, 26, 2, 4);
        destroyerShell.func_78789_a(-13, -3, -5, 4, 4, 16);
        destroyerShell.func_78789_a(9, -3, -5, 4, 4, 16);

        destroyerJaw = box(-11, -6, -25, 22, 4, 23, 0, 32);
        destroyerJaw.func_78789_a(-13, -5, -21, 2, 3, 18);
        destroyerJaw.func_78789_a(11, -5, -21, 2, 3, 18);
        destroyerJaw.func_78793_a(0, 0, 9);

        destroyerUpperTeeth = new ModelRenderer(this, 0, 0);
        destroyerLowerTeeth = new ModelRenderer(this, 0, 0);
        // With the extra unit added from i = 3 on, teeth sit at x = -12, -8, -4, 1, 5 and 9,
        // leaving a wider middle gap. The first and last are set back by one unit in z.
        for (int i = 0; i < 6; i++) {
            int x = -12 + i * 4 + (i >= 3 ? 1 : 0);
            int depth = i == 0 || i == 5 ? 1 : 0;
            destroyerUpperTeeth.func_78789_a(x, -2 - i % 2, -17 + depth, 3, 2 + i % 2, 3);
            destroyerLowerTeeth.func_78789_a(x + 1, -2, -25 + depth, 2, 2, 3);
        }
        // Four side teeth on each side at z = -13, -10, -7 and -4 for the upper row. The first two
        // are two units tall and the last two are one unit, since the height is -y.
        for (int i = 0; i < 4; i++) {
            for (int side = -1; side <= 1; side += 2) {
                int x = side < 0 ? -13 : 11;
                int y = i < 2 ? -2 : -1;
                destroyerUpperTeeth.func_78789_a(x, y, -13 + i * 3, 2, -y, 2);
                destroyerLowerTeeth.func_78789_a(x, -2, -22 + i * 3, 2, 1, 2);
            }
        }
    }

    private ModelRenderer box(float x, float y, float z, int w, int h, int d, int u, int v) {
        ModelRenderer part = new ModelRenderer(this, u, v);
        part.func_78789_a(x, y, z, w, h, d);
        return part;
    }

    /**
     * Rotates 180 degrees about Z inside its own matrix push. center picks the 8-unit skull over
     * the 6-unit one. Both are drawn at 0.125, twice the 0.0625 used for the other parts.
     */
    public void renderWitherSkull(boolean center) {
        GL11.glPushMatrix();
        GL11.glRotatef(180, 0, 0, 1);
        (center ? ordinary : sideSkull).func_78785_a(0.125F);
        GL11.glPopMatrix();
    }

    public void renderHead(float age, boolean beam) {
        renderHead(age, beam, false);
    }

    public void renderHead(float age, boolean beam, boolean windingUp) {
        shell.func_78785_a(0.0625F);
        brow.func_78785_a(0.0625F);
        // With no beam, no wind-up and age 0 the angle is -0.16; a beam makes it -0.30, and
        // wind-up takes another 0.3 off. The sine term sways it by up to 0.05 either way.
        jaw.field_78795_f = -0.12F - (beam ? 0.18F : 0.04F) - (float) Math.sin(age * 0.12F) * 0.05F
                - (windingUp ? 0.3F : 0);
        jaw.func_78785_a(0.0625F);
    }

    public void renderTeeth() {
        upperTeeth.func_78785_a(0.0625F);
        GL11.glPushMatrix();
        // The lower teeth take the jaw's transform inside this push and pop, so they follow
        // whatever angle the last renderHead call left on jaw.
        jaw.func_78794_c(0.0625F);
        lowerTeeth.func_78785_a(0.0625F);
        GL11.glPopMatrix();
    }

    public void renderShallowHead(float age, boolean beam, boolean windingUp) {
        destroyerShell.func_78785_a(0.0625F);
        // Same form as the large jaw, but smaller: -0.14 at rest, -0.27 with a beam, and a sway of
        // 0.045.
        destroyerJaw.field_78795_f = -0.12F - (beam ? 0.15F : 0.02F) - (float) Math.sin(age * 0.12F) * 0.045F
                - (windingUp ? 0.3F : 0);
        destroyerJaw.func_78785_a(0.0625F);
    }

    public void renderShallowTeeth() {
        destroyerUpperTeeth.func_78785_a(0.0625F);
        GL11.glPushMatrix();
        // As in renderTeeth, the lower row rides on the angle last set by renderShallowHead.
        destroyerJaw.func_78794_c(0.0625F);
        destroyerLowerTeeth.func_78785_a(0.0625F);
        GL11.glPopMatrix();
    }

    public void renderNeckSegment() {
        neck.func_78785_a(0.0625F);
    }
}
