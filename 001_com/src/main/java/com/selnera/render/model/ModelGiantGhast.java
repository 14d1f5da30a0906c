/*
 * Draws the giant ghast boss from flat-coloured, untextured quads fed to the shared Tessellator,
 * with every box taken from GiantGhastShape and EntityGiantGhast constants. render is the only
 * entry point: it sets GL state, then draws the body, roof and three faces in one batch, each
 * tentacle in its own batch under its own matrix, and the eyes, mouth glows and living core in a
 * final full-bright batch. All geometry goes through quad and inset, which place a (u, v, depth)
 * rectangle on an axis-aligned plane through Surface, so they must only be called between a batch
 * start and its draw. Pose bits from the entity choose which mouths open, how far, and whether the
 * boss is active or charging.
 */
package com.selnera.render.model;

import com.selnera.entity.mob.giantghast.EntityGiantGhast;
import com.selnera.entity.mob.giantghast.GiantGhastShape;

import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;

import org.lwjgl.opengl.GL11;

public final class ModelGiantGhast {
    /**
     * Shared Tessellator instance; every helper writes into whatever batch is currently open on
     * it.
     */
    private static final Tessellator TESS = Tessellator.field_78398_a;
    private static final int CHARCOAL = 0x222222;
    private static final int PANEL = 0x191919;
    private static final int BLACK = 0x0D0D0D;
    private static final int ROOF_COLOR = 0x292929;
    private static final int RIDGE = 0x2D2D2D;
    /**
     * Outward offset for decals and stripes so they sit just in front of the surface they mark
     * instead of z-fighting with it.
     */
    private static final double MARK_DEPTH = 0.003;
    /**
     * How far each mouth recess sinks behind its face plane; mouthGlow draws at 0.187, which is
     * MARK_DEPTH in front of this floor.
     */
    private static final double MOUTH_DEPTH = 0.19;
    private static final int FACE_SHADOW = 0x131313;
    //casing layout
    private static final int[][] CASING = {
            {1, 13, 2, 1, PANEL}, {3, 12, 1, 1, PANEL},
            {6, 14, 4, 1, ROOF_COLOR}, {13, 13, 2, 1, PANEL},
            {14, 11, 1, 2, PANEL}, {0, 10, 2, 1, PANEL},
            {2, 8, 2, 1, PANEL}, {1, 6, 2, 1, BLACK},
            {2, 5, 1, 1, PANEL}, {7, 7, 2, 1, PANEL},
            {12, 7, 3, 1, PANEL}, {13, 5, 3, 1, BLACK},
            {1, 2, 4, 1, PANEL}, {3, 1, 4, 1, PANEL},
            {8, 3, 3, 1, PANEL}, {11, 2, 2, 1, PANEL},
            {13, 1, 3, 1, PANEL}, {0, 0, 2, 1, 0x282828}
    };
    /**
     * Each row is {u, v, width, height, colour}, with u, v, width and height in sixteenths of a
     * face, as read by marks.
     */
    private static final int[][] FACE_MARKS = {
            {0, 6, 3, 1, FACE_SHADOW}, {13, 6, 3, 1, FACE_SHADOW},
            {0, 4, 2, 1, PANEL}, {14, 4, 2, 1, PANEL},
            {0, 2, 1, 1, FACE_SHADOW}, {15, 2, 1, 1, FACE_SHADOW},
            {3, 5, 1, 1, FACE_SHADOW}, {12, 5, 1, 1, FACE_SHADOW}
    };
    /**
     * A 7x7 colour grid over the core's top: 'h' cells pulse, 'd' cells are dark, and any other
     * letter takes the base colour.
     */
    private static final String[] CORE_PIXELS = {"ddddddd", "dddrrdd", "ddrrhdd", "drhhrdd", "ddrrrdd", "ddrrddd", "ddddddd"};
    /**
     * Per-tentacle length and half-width, indexed alike; the array length fixes the tentacle count
     * at nine, laid out as a 3x3 grid in tentacle.
     */
    private static final double[] TENTACLE_LENGTHS = {4.75, 5.65, 5.00, 5.40, 5.92, 5.57, 4.92, 5.62, 5.21};
    private static final double[] TENTACLE_RADII = {0.63, 0.68, 0.60, 0.68, 0.70, 0.65, 0.65, 0.69, 0.62};

    /**
     * victory fades the model out; seconds drives blinking, swaying and the core pulse. GL
     * attributes and lightmap coordinates are restored in the finally block even if drawing
     * throws.
     */
    public void render(EntityGiantGhast boss, float seconds, float victory) {
        // Bits 0-2 mark which face's mouth is open, bit 3 (value 8) means active, bit 4 (0x10)
        // means charging, and bits 8-11 hold the mouth opening in fifteenths.
        int pose = boss.pose();
        boolean charging = (pose & 0x10) != 0;
        boolean singleFiring = boss.isFiring();
        boolean climbing = boss.state() == EntityGiantGhast.State.EXPOSED;
        boolean dead = boss.state() == EntityGiantGhast.State.DYING;
        boolean active = (pose & 8) != 0 || charging || dead;
        // Fully opaque until victory passes 0.25, then linear to transparent at 1.0; for example,
        // victory 0.625 gives 1 - 0.375 / 0.75 = 0.5.
        float alpha = 1.0F - Math.max(0F, victory - 0.25F) / 0.75F;
        // The previous lightmap coordinates are saved here because the full-bright pass below
        // overwrites them and glPopAttrib does not restore them.
        float oldBlockU = OpenGlHelper.lastBrightnessX;
        float oldBlockV = OpenGlHelper.lastBrightnessY;
        GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_POLYGON_BIT | GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT);
        try {
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glDisable(GL11.GL_LIGHTING);
            // Back faces are culled with counter-clockwise fronts, so every quad must be wound to
            // face outward; Surface.reverse exists for this.
            GL11.glEnable(GL11.GL_CULL_FACE);
            GL11.glCullFace(GL11.GL_BACK);
            GL11.glFrontFace(GL11.GL_CCW);
            // Blending is needed only while fading, because alpha is exactly 1 whenever victory is
            // not positive.
            if (victory > 0F) {
                GL11.glEnable(GL11.GL_BLEND);
                GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            }
            // First batch: opaque skin, roof and face recesses, lit with the world lightmap; a
            // dying core is drawn here so it does not glow.
            TESS.func_78382_b();
            body(charging, alpha);
            roof(alpha);
            for (int face = 0; face < 3; face++) face(face, mouthOpening(face, pose, singleFiring), charging, alpha);
            if (dead) core(seconds, climbing, charging, true, alpha);
            TESS.func_78381_a();
            // The previous batch must be drawn first, because each tentacle changes the modelview
            // matrix and opens its own batch.
            for (int i = 0; i < TENTACLE_LENGTHS.length; i++) tentacle(i, seconds, active, climbing || dead, alpha);
            // Lightmap coordinates of 240, 240 give full brightness, so everything in the next
            // batch glows regardless of world light.
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240F, 240F);
            TESS.func_78382_b();
            for (int face = 0; face < 3; face++) {
                eyes(face, boss.func_145782_y(), pose, seconds, active, charging, alpha);
                // The glow reuses the same opening as face(), so it lines up with that face's
                // recess.
                mouthGlow(face, mouthOpening(face, pose, singleFiring), alpha);
            }
            if (!dead) core(seconds, climbing, charging, false, alpha);
            TESS.func_78381_a();
        } finally {
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, oldBlockU, oldBlockV);
            GL11.glPopAttrib();
        }
    }

    /**
     * The back wall carries the CASING decals, the head has a flat underside, and each flank fills
     * in one side; the front wall comes from face(1).
     */
    private static void body(boolean charging, float alpha) {
        GiantGhastShape h = GiantGhastShape.HEAD;
        double r = EntityGiantGhast.ROOF;
        int front = charging ? 0x302126 : 0x1E1E1E;
        wall(Surface.BACK, h.minX, h.minY, h.maxX, r, h.minZ, front, alpha);
        quad(Surface.BOTTOM, h.minX, h.minZ, h.maxX, h.maxZ, h.minY, PANEL, alpha);
        flank(GiantGhastShape.LEFT, Surface.LEFT, h.minX, charging ? 0x302126 : 0x1F1F1F, alpha);
        flank(GiantGhastShape.RIGHT, Surface.RIGHT, h.maxX, charging ? 0x2A1D21 : 0x1B1B1B, alpha);
    }

    /**
     * Fills the head's side wall at seam with four quads around the flank's Z-Y footprint, leaving
     * a hole where the flank box joins. It then closes the flank's ends and bottom and gives its
     * top a shoulder rim around a recess 0.09 deep. The rim strips meet exactly at back and front,
     * so the recess floor has no gaps.
     */
    private static void flank(GiantGhastShape s, Surface s0, double seam, int roof, float alpha) {
        double r = EntityGiantGhast.ROOF;
        quad(s0, GiantGhastShape.HEAD.minZ, GiantGhastShape.HEAD.minY, s.minZ, r, seam, roof, alpha);
        quad(s0, s.maxZ, GiantGhastShape.HEAD.minY, GiantGhastShape.HEAD.maxZ, r, seam, roof, alpha);
        quad(s0, s.minZ, GiantGhastShape.HEAD.minY, s.maxZ, s.minY, seam, PANEL, alpha);
        quad(s0, s.minZ, s.maxY, s.maxZ, r, seam, roof, alpha);
        flankEnd(s, Surface.FRONT, s.maxZ, roof, alpha);
        flankEnd(s, Surface.BACK, s.minZ, roof, alpha);
        quad(Surface.BOTTOM, s.minX, s.minZ, s.maxX, s.maxZ, s.minY, PANEL, alpha);
        double shoulderIn = s.minX + 0.38;
        double shoulderOut = s.maxX - 0.38;
        double back = s.minZ + 0.65;
        double front = s.maxZ - 0.45;
        quad(Surface.TOP, s.minX, s.minZ, s.maxX, back, s.maxY, ROOF_COLOR, alpha);
        quad(Surface.TOP, s.minX, front, s.maxX, s.maxZ, s.maxY, ROOF_COLOR, alpha);
        quad(Surface.TOP, s.minX, back, shoulderIn, front, s.maxY, ROOF_COLOR, alpha);
        quad(Surface.TOP, shoulderOut, back, s.maxX, front, s.maxY, ROOF_COLOR, alpha);
        inset(Surface.TOP, shoulderIn, back, shoulderOut, front, s.maxY, s.maxY - 0.09, PANEL, alpha);
        quad(Surface.TOP, shoulderIn, back, shoulderOut, front, s.maxY - 0.09, CHARCOAL, alpha);
    }

    /**
     * Each end face gets three horizontal stripes, pushed end.sign * MARK_DEPTH outward so they
     * stay on the visible side of either end.
     */
    private static void flankEnd(GiantGhastShape s, Surface end, double depth, int roof, float alpha) {
        quad(end, s.minX, s.minY, s.maxX, s.maxY, depth, roof, alpha);
        double d = depth + end.sign * MARK_DEPTH;
        quad(end, s.minX + 0.32, s.maxY - 1.18, s.maxX - 0.60, s.maxY - 0.85, d, PANEL, alpha);
        quad(end, s.minX + 0.82, s.minY + 3.08, s.maxX - 0.37, s.minY + 3.42, d, BLACK, alpha);
        quad(end, s.minX + 0.40, s.minY + 1.36, s.maxX - 0.35, s.minY + 1.69, d, PANEL, alpha);
    }

    /**
     * The roof square of half-width radius drops from ROOF to HEAD.maxY through inset walls, then
     * a charcoal ring at the core's top height frames the core hole of half-width ringOut. Stripes
     * at ROOF + MARK_DEPTH are mirrored by side = -1 and +1.
     */
    private static void roof(float alpha) {
        double r = EntityGiantGhast.ROOF;
        double w = GiantGhastShape.HEAD.maxY;
        double radius = GiantGhastShape.ROOF_RIGHT.minX;
        roofPlate(GiantGhastShape.ROOF_FRONT, alpha);
        roofPlate(GiantGhastShape.ROOF_BACK, alpha);
        roofPlate(GiantGhastShape.ROOF_LEFT, alpha);
        roofPlate(GiantGhastShape.ROOF_RIGHT, alpha);
        inset(Surface.TOP, -radius, -radius, radius, radius, r, w, PANEL, alpha);
        double ringOut = GiantGhastShape.CORE.maxX;
        double top = GiantGhastShape.CORE.maxY;
        quad(Surface.TOP, -radius, -radius, radius, -ringOut, top, CHARCOAL, alpha);
        quad(Surface.TOP, -radius, ringOut, radius, radius, top, CHARCOAL, alpha);
        quad(Surface.TOP, -radius, -ringOut, -ringOut, ringOut, top, CHARCOAL, alpha);
        quad(Surface.TOP, ringOut, -ringOut, radius, ringOut, top, CHARCOAL, alpha);
        for (int side = -1; side <= 1; side += 2) {
            double front = side * 2.55;
            quad(Surface.TOP, front - 0.36, -4.90, front + 0.36, 4.85, r + MARK_DEPTH, PANEL, alpha);
            double corner = side * 4.15;
            quad(Surface.TOP, corner - 0.48, -4.55, corner + 0.48, 4.10, r + MARK_DEPTH, CHARCOAL, alpha);
            for (int i = 0; i < 3; i++) {
                // Three cross strips starting at z = -3.85, -0.30 and 3.25.
                double z = -3.85 + i * 3.55;
                quad(Surface.TOP, corner - 0.88, z, corner - 0.52, z + 1.42, r + MARK_DEPTH, PANEL, alpha);
            }
        }
        quad(Surface.TOP, -1.90, -4.65, 1.90, -4.25, r + MARK_DEPTH, RIDGE, alpha);
        quad(Surface.TOP, -1.90, 2.75, 1.90, 3.15, r + MARK_DEPTH, PANEL, alpha);
        quad(Surface.TOP, -1.90, 4.55, 1.90, 4.90, r + MARK_DEPTH, CHARCOAL, alpha);
    }
    private static void roofPlate(GiantGhastShape s, float alpha) {
        quad(Surface.TOP, s.minX, s.minZ, s.maxX, s.maxZ, s.maxY, ROOF_COLOR, alpha);
    }

    /**
     * face 0 is the left flank, 1 the front of the head, 2 the right flank. The skin is built from
     * eight quads that leave holes for the mouth and two eye sockets, and each hole is then lined
     * by inset walls and a dark floor. For the front face the sockets span -3.86 to -1.53 and 1.53
     * to 3.86 (2.03 plus or minus the outset and inset), which the skin quads below skip exactly.
     */
    private static void face(int face, double opening, boolean charging, float alpha) {
        boolean front = face == 1;
        GiantGhastShape s = front ? GiantGhastShape.HEAD : face == 0 ? GiantGhastShape.LEFT : GiantGhastShape.RIGHT;
        Surface surface = faceSurface(face);
        double depth = facePlane(face);
        double start = front ? s.minX : s.minZ;
        double end = front ? s.maxX : s.maxZ;
        double bottom = s.minY;
        double top = front ? EntityGiantGhast.ROOF : s.maxY;
        double c = faceCenter(face);
        double ymy = eyeHeight(face);
        double mouthY = mouthCenter(face, opening);
        double eyeSpacing = eyeSpacing(face);
        double eyeInset = front ? 0.50 : 0.40;
        double eyeOutset = front ? 1.83 : 1.36;
        double eyeHalf = front ? 0.33 : 0.28;
        // The mouth narrows as it opens: front half-width goes from 1.35 when closed to 0.77 when
        // fully open. mouthHeight, by contrast, is a half-height and grows.
        double mouthHalf = (front ? 1.35 - 0.58 * opening : 1 - 0.44 * opening);
        double mouthHeight = mouthHeight(face, opening);
        // Eye sockets sink 0.14 behind the face; eyes() draws the irises at 0.137, just MARK_DEPTH
        // in front of this floor.
        double socket = depth - surface.sign * 0.14;
        int skin = surface == Surface.RIGHT ? (charging ? 0x2A1D21 : 0x1B1B1B) : charging ? 0x302126 : front ? CHARCOAL : 0x1F1F1F;

        //skin around the mouth and eye openings
        quad(surface, start, bottom, end, mouthY - mouthHeight, depth, skin, alpha);
        quad(surface, start, mouthY - mouthHeight, c - mouthHalf, mouthY + mouthHeight, depth, skin, alpha);
        quad(surface, c + mouthHalf, mouthY - mouthHeight, end, mouthY + mouthHeight, depth, skin, alpha);
        quad(surface, start, mouthY + mouthHeight, end, ymy - eyeHalf, depth, skin, alpha);
        quad(surface, start, ymy - eyeHalf, c - eyeSpacing - eyeOutset, ymy + eyeHalf, depth, skin, alpha);
        quad(surface, c - eyeSpacing + eyeInset, ymy - eyeHalf, c + eyeSpacing - eyeInset, ymy + eyeHalf, depth, skin, alpha);
        quad(surface, c + eyeSpacing + eyeOutset, ymy - eyeHalf, end, ymy + eyeHalf, depth, skin, alpha);
        quad(surface, start, ymy + eyeHalf, end, top, depth, skin, alpha);

        marks(surface, start, bottom, end, top, depth, FACE_MARKS, alpha);
        double inset = depth + surface.sign * MARK_DEPTH;
        // One sixteenth of the face's width and height, the grid unit shared with FACE_MARKS.
        double sx = (end - start) / 16;
        double sy = (top - bottom) / 16;
        for (int side = -1; side <= 1; side += 2) {
            double eyeCenter = c + side * eyeSpacing;
            double socketLeft = eyeCenter - (side < 0 ? eyeOutset : eyeInset);
            double socketRight = eyeCenter + (side < 0 ? eyeInset : eyeOutset);
            inset(surface, socketLeft, ymy - eyeHalf, socketRight, ymy + eyeHalf, depth, socket, PANEL, alpha);
            quad(surface, socketLeft, ymy - eyeHalf, socketRight, ymy + eyeHalf, socket, BLACK, alpha);
            // Multiplying offsets by side * sx mirrors every eye mark about its eye centre, so the
            // two sides stay symmetric.
            double side01 = side * sx;
            double lower = ymy - eyeHalf;
            eyeMark(surface, eyeCenter, side01, 0.25, 1.9, ymy + 2.0 * sy, ymy + 2.85 * sy, inset, alpha);
            eyeMark(surface, eyeCenter, side01, -0.35, 0.48, ymy + 2.85 * sy, ymy + 3.75 * sy, inset, alpha);
            eyeMark(surface, eyeCenter, side01, -0.22, 1.14, lower - 0.86 * sy, lower, inset, alpha);
            eyeMark(surface, eyeCenter, side01, 0.47, 1.14, lower - 2.40 * sy, lower - 0.86 * sy, inset, alpha);
        }

        double mouthDepth = depth - surface.sign * MOUTH_DEPTH;
        inset(surface, c - mouthHalf, mouthY - mouthHeight, c + mouthHalf, mouthY + mouthHeight, depth, mouthDepth, PANEL, alpha);
        quad(surface, c - mouthHalf, mouthY - mouthHeight, c + mouthHalf, mouthY + mouthHeight, mouthDepth, BLACK, alpha);
    }

    /**
     * The offsets d0 and d1 are scaled by s0, and its sign can swap them, so min and max restore
     * u0 < u1, which quad needs for outward winding.
     */
    private static void eyeMark(Surface s, double c, double s0, double d0, double d1, double a, double b, double depth, float alpha) {
        double x0 = c + d0 * s0;
        double x1 = c + d1 * s0;
        quad(s, Math.min(x0, x1), a, Math.max(x0, x1), b, depth, FACE_SHADOW, alpha);
    }

    /**
     * Blinking applies only while not active: with (int) seconds + id + face * 17 taken mod 113,
     * the eye is a thin slit for 4 of every 113 whole seconds. The entity id and face offset stop
     * faces and bosses from blinking together.
     */
    private static void eyes(int face, int id, int pose, float seconds, boolean active, boolean charging, float alpha) {
        Surface s = faceSurface(face);
        double plane = facePlane(face) - s.sign * 0.137;
        double center = faceCenter(face);
        double y = eyeHeight(face);
        boolean blink = !active && Math.floorMod((int) seconds + id + face * 17, 113) < 4;
        boolean expose = (pose & (1 << face)) != 0;
        double half = face == 1 ? 0.34 : 0.27;
        // Eye half-height: 0.035 while blinking, 0.23 when this face's mouth bit is set or the
        // boss is active, otherwise 0.19 on the front and 0.16 on the flanks.
        double height = blink ? 0.035 : expose || active ? 0.23 : face == 1 ? 0.19 : 0.16;
        for (int side = -1; side <= 1; side += 2) {
            double x = center + side * eyeSpacing(face);
            quad(s, x - half, y - height, x + half, y + height, plane, charging ? 0xFF5145 : 0xF51D24, alpha);
            // A darker band covers the inner 37.5% of each eye, from -half to -0.25*half mirrored
            // by side, MARK_DEPTH further out.
            double b0 = x - side * half;
            double b1 = x - side * half * 0.25;
            quad(s, Math.min(b0, b1), y - height, Math.max(b0, b1), y + height, plane + s.sign * MARK_DEPTH, 0xD3121B, alpha);
        }
    }

    /**
     * A closed mouth draws nothing. The glow is three stacked bars inside the recess, sized from
     * the same centre and half-height as the hole.
     */
    private static void mouthGlow(int face, double opening, float alpha) {
        if (opening == 0) return;
        Surface s = faceSurface(face);
        double plane = facePlane(face) - s.sign * 0.187;
        double c = faceCenter(face);
        double y = mouthCenter(face, opening);
        double radius = mouthHeight(face, opening);
        double half = (face == 1 ? 0.32 : 0.24) + opening * 0.12;
        // Red and green rise with opening without carrying into the next channel: at opening 1 red
        // is 0xB5 + 74 = 0xFF and green is 0x18 + 22 = 0x2E, giving 0xFF2E1A.
        int color = 0xB5181A + ((int) (opening * 74) << 16) + ((int) (opening * 22) << 8);
        quad(s, c - half, y - radius * 0.53, c + half, y + radius * 0.50, plane, color, alpha);
        quad(s, c - half * 0.72, y + radius * 0.50, c + half * 0.46, y + radius * 0.82, plane, color, alpha);
        quad(s, c - half * 0.50, y - radius * 0.76, c + half * 0.72, y - radius * 0.53, plane, color, alpha);
    }

    /**
     * While firing a single shot, the front mouth is forced wide open. Otherwise a face opens only
     * if its pose bit is set, by bits 8-11 over 15; for example, 0x0A00 gives 10 / 15, about
     * 0.667.
     */
    private static double mouthOpening(int face, int pose, boolean singleHead) {
        if (face == 1 && singleHead) return 1;
        return (pose & (1 << face)) == 0 ? 0 : ((pose >> 8) & 15) / 15.0;
    }

    private static double mouthCenter(int face, double opening) {
        // A closed mouth sits lower, by 0.69 on the front and 0.50 on the flanks, rising by that
        // amount as it opens.
        return EntityGiantGhast.mouthY(face) - (1 - opening) * (face == 1 ? 0.69 : 0.50);
    }

    private static double mouthHeight(int face, double opening) {
        return face == 1 ? 0.23 + opening * 0.66 : 0.19 + opening * 0.49;
    }

    private static Surface faceSurface(int face) {
        return face == 1 ? Surface.FRONT : face == 0 ? Surface.LEFT : Surface.RIGHT;
    }

    private static double facePlane(int face) {
        return face == 1 ? GiantGhastShape.HEAD.maxZ : face == 0 ? GiantGhastShape.LEFT.minX : GiantGhastShape.RIGHT.maxX;
    }

    private static double faceCenter(int face) {
        // Both flank faces use the midpoint of LEFT's Z range as their horizontal centre.
        return face == 1 ? 0 : (GiantGhastShape.LEFT.minZ + GiantGhastShape.LEFT.maxZ) * 0.5;
    }

    private static double eyeSpacing(int face) {
        return face == 1 ? 2.03 : 1.47;
    }

    private static double eyeHeight(int face) {
        return EntityGiantGhast.eyeY(face) + (face == 1 ? 0.29 : 0.15);
    }

    /**
     * Divides the core's X-Z footprint into CORE_PIXELS cells and draws each at CORE.maxY. When
     * dying, every cell takes one dark colour.
     */
    private static void core(float seconds, boolean exposed, boolean charging, boolean dying, float alpha) {
        double plane = GiantGhastShape.CORE.maxY;
        double pixelX = (GiantGhastShape.CORE.maxX - GiantGhastShape.CORE.minX) / CORE_PIXELS[0].length();
        double pixelZ = (GiantGhastShape.CORE.maxZ - GiantGhastShape.CORE.minZ) / CORE_PIXELS.length;
        int base = charging ? 0xFF3B37 : exposed ? 0xF92429 : 0xE52125;
        // light stays within 43 to 59 and faster when exposed; for example, at 51 the pulse colour
        // is 0xFF3333.
        int light = (int) (51 + 8 * Math.sin(seconds * (exposed ? 0.32 : 0.13)));
        int pulse = 0xFF0000 | light << 8 | light;
        for (int z = 0; z < CORE_PIXELS.length; z++) for (int x = 0; x < CORE_PIXELS[z].length(); x++) {
            char p = CORE_PIXELS[z].charAt(x);
            double x0 = GiantGhastShape.CORE.minX + x * pixelX;
            double x1 = GiantGhastShape.CORE.minX + (x + 1) * pixelX;
            double z0 = GiantGhastShape.CORE.minZ + z * pixelZ;
            double z1 = GiantGhastShape.CORE.minZ + (z + 1) * pixelZ;
            quad(Surface.TOP, x0, z0, x1, z1, plane, dying ? 0x371417 : p == 'h' ? pulse : p == 'd' ? 0xB81B22 : base, alpha);
        }
    }

    /**
     * Tentacles hang from just below the head on a 3x3 grid: index % 3 gives X offsets of -3.38, 0
     * and 3.38, and index / 3 gives Z offsets of -3.70, 0 and 3.70. Each one draws its own batch
     * inside a pushed matrix so its sway rotations apply only to its own vertices.
     */
    private static void tentacle(int index, float seconds, boolean active, boolean calm, float alpha) {
        double sway = Math.sin(seconds * (calm ? 0.06 : 0.115) + index * 1.48);
        double turn = Math.cos(seconds * 0.092 + index * 2.43);
        double length = TENTACLE_LENGTHS[index];
        double radius = TENTACLE_RADII[index];
        GL11.glPushMatrix();
        GL11.glTranslated((index % 3 - 1) * 3.38, GiantGhastShape.HEAD.minY + 0.33, (index / 3 - 1) * 3.70);
        // Sway amplitude in degrees: 2 when calm (climbing or dead), 7 when active, 4.5 otherwise.
        GL11.glRotated(sway * (calm ? 2.0 : active ? 7.0 : 4.5), 1, 0, 0);
        GL11.glRotated(turn * (calm ? 1.5 : 3.5), 0, 0, 1);
        TESS.func_78382_b();
        // An open-topped box from y = -length to 0 with half-width radius, plus four stripes
        // offset MARK_DEPTH outward on its sides.
        quad(Surface.FRONT, -radius, -length, radius, 0, radius, CHARCOAL, alpha);
        quad(Surface.BACK, -radius, -length, radius, 0, -radius, CHARCOAL, alpha);
        quad(Surface.LEFT, -radius, -length, radius, 0, -radius, 0x1E1E1E, alpha);
        quad(Surface.RIGHT, -radius, -length, radius, 0, radius, 0x1E1E1E, alpha);
        quad(Surface.BOTTOM, -radius, -radius, radius, radius, -length, PANEL, alpha);
        quad(Surface.FRONT, -radius * 0.65, -length * 0.86, -radius * 0.22, -length * 0.42, radius + MARK_DEPTH, PANEL, alpha);
        quad(Surface.BACK, radius * 0.20, -length * 0.82, radius * 0.68, -length * 0.36, -radius - MARK_DEPTH, PANEL, alpha);
        quad(Surface.RIGHT, -radius * 0.58, -length * 0.72, radius * 0.40, -length * 0.61, radius + MARK_DEPTH, PANEL, alpha);
        quad(Surface.LEFT, -radius * 0.40, -length * 0.76, radius * 0.58, -length * 0.65, -radius - MARK_DEPTH, PANEL, alpha);
        TESS.func_78381_a();
        GL11.glPopMatrix();
    }

    private static void wall(Surface s, double u0, double v0, double u1, double v1, double depth, int color, float alpha) {
        quad(s, u0, v0, u1, v1, depth, color, alpha);
        marks(s, u0, v0, u1, v1, depth, CASING, alpha);
    }

    /**
     * Each mark row is scaled from sixteenths onto the rectangle; for example, {6, 14, 4, 1}
     * covers u from 6/16 to 10/16 and v from 14/16 to 15/16, lifted MARK_DEPTH outward.
     */
    private static void marks(Surface s, double u0, double v0, double u1, double v1, double depth, int[][] marks, float alpha) {
        double su = (u1 - u0) / 16;
        double sv = (v1 - v0) / 16;
        for (int[] m : marks) quad(s, u0 + m[0] * su, v0 + m[1] * sv, u0 + (m[0] + m[2]) * su, v0 + (m[1] + m[3]) * sv, depth + s.sign * MARK_DEPTH, m[4], alpha);
    }

    /**
     * Emits four vertices with alpha truncated to 0-255 (0.5 gives 127). Callers pass u0 < u1 and
     * v0 < v1; the normal order then winds counter-clockwise as seen from the sign side, and
     * reverse walks the corners the other way for surfaces whose axis mapping would otherwise face
     * inward.
     */
    private static void quad(Surface s, double u0, double v0, double u1, double v1, double depth, int color, float alpha) {
        TESS.func_78384_a(color, (int) (alpha * 255));
        s.vertex(u0, v0, depth);
        s.vertex(s.reverse ? u0 : u1, s.reverse ? v1 : v0, depth);
        s.vertex(u1, v1, depth);
        s.vertex(s.reverse ? u1 : u0, s.reverse ? v0 : v1, depth);
    }

    /**
     * Emits four quads forming the side walls of a rectangular recess between depths outer and
     * inner. Swapping outer and inner on reversed surfaces keeps every wall facing into the
     * recess, so the walls survive back-face culling.
     */
    private static void inset(Surface s, double u0, double v0, double u1, double v1, double outer, double inner, int color, float alpha) {
        TESS.func_78384_a(color, (int) (alpha * 255));
        double a = s.reverse ? inner : outer;
        double b = s.reverse ? outer : inner;
        s.vertex(u0, v0, a);
        s.vertex(u1, v0, a);
        s.vertex(u1, v0, b);
        s.vertex(u0, v0, b);
        s.vertex(u1, v1, a);
        s.vertex(u0, v1, a);
        s.vertex(u0, v1, b);
        s.vertex(u1, v1, b);
        s.vertex(u0, v1, a);
        s.vertex(u0, v0, a);
        s.vertex(u0, v0, b);
        s.vertex(u0, v1, b);
        s.vertex(u1, v0, a);
        s.vertex(u1, v1, a);
        s.vertex(u1, v1, b);
        s.vertex(u1, v0, b);
    }

    /**
     * sign is the direction along the depth axis that the surface faces, and reverse selects the
     * winding that makes that side visible.
     */
    private enum Surface {
        FRONT(1, false), BACK(-1, true), LEFT(-1, false), RIGHT(1, true), TOP(1, true), BOTTOM(-1, false);
        final int sign;
        final boolean reverse;
        Surface(int sign, boolean reverse) { this.sign = sign; this.reverse = reverse; }
        /**
         * Maps (u, v, depth) to world axes: side faces use (depth, v, u), top and bottom use (u,
         * depth, v), and front and back use (u, v, depth).
         */
        void vertex(double u, double v, double depth) {
            switch (this) {
                case LEFT, RIGHT -> TESS.func_78377_a(depth, v, u);
                case TOP, BOTTOM -> TESS.func_78377_a(u, depth, v);
                default -> TESS.func_78377_a(u, v, depth);
            }
        }
    }
}
