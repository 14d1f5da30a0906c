/*
 * Builds the prismarine colossus from many small boxes, each tagged with a bone, a material and a
 * seed, and draws them under per-bone matrices taken from a ColossusPose. Construction fills one
 * flat piece list through box(), which converts block coordinates into model units. render walks
 * the pose's bones and multiplies each bone's matrix inside its own push. It then draws that
 * bone's pieces in the glow pass (material 4 only) or the base pass (all other materials),
 * coloured by material and optionally shattered. renderDetachedHead draws the head's pieces with
 * no pose matrix.
 */
package com.selnera.render.model;

import com.selnera.entity.mob.colossus.ColossusPose;

import java.nio.DoubleBuffer;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public final class ModelPrismarineColossus extends ModelBase {
    /**
     * All pieces of every bone sit in one list, and render scans the whole list once per bone.
     */
    private final List<Piece> pieces = new ArrayList<Piece>();
    /**
     * A reused buffer holding one 4x4 matrix for glMultMatrix.
     */
    private final DoubleBuffer transform = BufferUtils.createDoubleBuffer(16);

    public ModelPrismarineColossus() {
        // box() offsets each material's texture by material * 96 rows, reaching 480 for material
        // 5.
        field_78090_t = 256;
        field_78089_u = 512;
        // Bone 0 gets no pieces; the body is 1, the head 2, the arms 3-4 and 5-6, and the legs 7-9
        // and 10-12.
        body();
        head();
        arm(3, 4);
        arm(5, 6);
        leg(7, 8, 9);
        leg(10, 11, 12);
    }

    // Coordinates are in blocks; box() converts them to model units.
    private void body() {
        int p = 1;
        box(p, 0, -3.125D, 0.0D, -1.75D, 6.25D, 6.375D, 3.5D);
        box(p, 1, -2.875D, -0.375D, -1.875D, 5.75D, 1.375D, 3.75D);
        box(p, 0, -3.875D, 4.25D, -1.875D, 7.75D, 2.0D, 3.75D);
        box(p, 1, -2.375D, 1.0D, -1.875D, 4.75D, 4.75D, 0.25D);
        box(p, 5, -1.0D, 1.25D, -1.9375D, 2.0D, 3.625D, 0.125D);
        box(p, 2, -1.375D, 5.125D, -2.0D, 2.75D, 0.375D, 0.25D);
        box(p, 0, -0.875D, 3.625D, -2.0D, 1.75D, 0.375D, 0.125D);
        // Mirrored details: side -1 takes the first coordinate and side 1 the second, while sizes
        // stay the same.
        for (int side : new int[] { -1, 1 }) {
            double x = side < 0 ? -3.375D : 2.125D;
            box(p, 0, x, 0.75D, -1.9375D, 1.25D, 3.75D, 0.25D);
            box(p, 2, side < 0 ? -3.625D : 1.625D, 4.5D, -2.0D, 2.0D, 0.375D, 0.25D);
            box(p, 2, side < 0 ? -2.25D : 1.625D, 3.5D, -2.0D, 0.625D, 1.0D, 0.25D);
            box(p, 0, side < 0 ? -1.625D : 0.75D, 3.125D, -2.0D, 0.875D, 0.375D, 0.25D);
            box(p, 5, side < 0 ? -3.5D : 2.5D, 5.625D, 1.875D, 1.0D, 0.375D, 0.125D);
        }
    }

    private void head() {
        int p = 2;
        box(p, 0, -2.625D, 1.625D, -1.875D, 5.25D, 2.875D, 4.25D);
        box(p, 1, -2.625D, 0.125D, 0.75D, 5.25D, 1.5D, 1.625D);
        box(p, 3, -1.625D, 0.125D, 0.625D, 3.25D, 1.625D, 0.125D);
        box(p, 0, -2.0D, -0.375D, -2.0D, 4.0D, 0.5D, 4.25D);
        box(p, 5, -1.375D, -0.625D, -2.25D, 2.75D, 0.375D, 1.25D);
        box(p, 0, -2.75D, 3.75D, -2.625D, 5.5D, 0.625D, 2.0D);
        box(p, 2, -2.25D, 4.125D, -2.375D, 4.5D, 0.5D, 1.75D);
        box(p, 1, -0.625D, 3.625D, -2.75D, 1.25D, 0.875D, 0.5D);
        box(p, 2, -0.375D, 3.875D, -2.875D, 0.75D, 0.375D, 0.25D);
        box(p, 0, -0.5D, 1.625D, -2.5D, 1.0D, 1.75D, 0.75D);
        box(p, 5, -0.375D, 1.5D, -2.75D, 0.75D, 0.5D, 0.375D);
        for (int side : new int[] { -1, 1 }) {
            double x = side < 0 ? -2.375D : 0.625D;
            box(p, 3, x, 2.375D, -2.25D, 1.75D, 1.25D, 0.5D);
            box(p, 4, x + 0.125D, 2.625D, -2.3125D, 1.5D, 0.75D, 0.125D);
            box(p, 0, side < 0 ? -2.75D : 2.25D, 0.5D, -2.375D, 0.5D, 3.25D, 4.0D);
            box(p, 5, side < 0 ? -2.5D : 1.625D, 1.5D, -2.5D, 0.875D, 0.875D, 1.75D);
            box(p, 2, side < 0 ? -2.25D : 1.5D, -0.875D, -2.875D, 0.75D, 2.875D, 1.125D);
            box(p, 0, side < 0 ? -2.0D : 1.5D, -1.25D, -2.625D, 0.5D, 0.375D, 0.75D);
        }
        box(p, 1, -1.25D, 1.5D, 2.375D, 2.5D, 2.25D, 0.125D);
        // A material 4 spiral on the head, so it is drawn only in the glow pass.
        spiral(p, 0.0D, 2.625D, 2.5D, 1.875D, true);
    }

    private void arm(int top, int bottom) {
        box(top, 0, -1.375D, -4.875D, -1.375D, 2.75D, 5.0D, 2.75D);
        box(top, 1, -1.875D, -1.75D, -1.875D, 3.75D, 2.375D, 3.75D);
        box(top, 0, -1.75D, 0.25D, -1.75D, 3.5D, 0.75D, 3.5D);
        box(top, 2, -1.625D, -0.25D, -2.0D, 3.25D, 0.375D, 0.25D);
        box(top, 5, -1.375D, -3.875D, -1.5D, 2.75D, 0.75D, 0.25D);
        box(bottom, 1, -1.25D, -2.875D, -1.25D, 2.5D, 3.25D, 2.5D);
        box(bottom, 0, -1.5D, -2.75D, -1.5D, 3.0D, 2.75D, 3.0D);
        box(bottom, 5, -1.625D, -2.875D, -1.625D, 3.25D, 0.5D, 3.25D);
        box(bottom, 2, -1.5625D, -1.125D, -1.5625D, 3.125D, 0.375D, 3.125D);
        box(bottom, 1, -1.125D, -2.25D, -1.5625D, 2.25D, 0.875D, 0.125D);
        box(bottom, 2, -0.875D, -1.875D, -1.625D, 0.625D, 0.375D, 0.125D);
        box(bottom, 2, 0.25D, -1.875D, -1.625D, 0.625D, 0.375D, 0.125D);
        box(bottom, 0, -1.625D, -5.375D, -1.625D, 3.25D, 2.75D, 3.25D);
        for (int i = 0; i < 3; i++) {
            box(bottom, 5, -1.25D + i * 0.875D, -5.0D, -1.6875D, 0.75D, 1.0D, 0.125D);
        }
    }

    private void leg(int top, int middle, int foot) {
        box(top, 0, -1.5D, -4.375D, -1.375D, 3.0D, 4.5D, 2.75D);
        box(top, 5, -1.625D, -0.75D, -1.5D, 3.25D, 1.0D, 3.0D);
        box(top, 1, -1.625D, -3.375D, -1.4375D, 3.25D, 0.625D, 2.875D);
        box(middle, 0, -1.375D, -3.625D, -1.25D, 2.75D, 4.0D, 2.5D);
        box(middle, 1, -1.625D, -0.75D, -1.5D, 3.25D, 1.25D, 3.0D);
        box(middle, 0, -1.375D, -1.0D, -1.625D, 2.75D, 1.625D, 0.25D);
        box(middle, 2, -1.0D, -0.625D, -1.75D, 2.0D, 0.375D, 0.25D);
        box(middle, 2, -1.0D, -0.25D, -1.75D, 0.375D, 0.625D, 0.25D);
        box(middle, 2, 0.625D, -0.25D, -1.75D, 0.375D, 0.625D, 0.25D);
        box(middle, 5, -0.375D, -0.25D, -1.75D, 0.75D, 0.625D, 0.25D);
        box(foot, 1, -1.875D, -1.25D, -2.75D, 3.75D, 0.5D, 4.25D);
        box(foot, 0, -1.75D, -0.875D, -2.625D, 3.5D, 0.75D, 4.0D);
        box(foot, 5, -1.5D, -0.25D, -1.5D, 3.0D, 0.5D, 2.875D);
        box(foot, 2, -1.5D, -0.75D, -2.75D, 3.0D, 0.25D, 0.25D);
    }

    /**
     * Lays six flat bars, one model unit deep, at centerZ. It works in integer eighths of a block
     * so that box() turns them back into whole units. For radius 1.875: v = 15, outer = -7
     * (integer division truncates toward zero), outerMax = 8 and inner = -1, so the outer frame
     * spans -7 to 8 eighths with bars two eighths thick.
     */
    private void spiral(int bone, double centerX, double centerY, double centerZ, double radius, boolean glow) {
        int v = Math.max(8, (int)Math.round(radius * 8.0D));
        int t = 2;
        int outer = -v / 2;
        int outerMax = outer + v;
        // The start of the inward turn, near the centre; for v = 15 it is -1.
        int inner = -v / 10;
        int material = glow ? 4 : 1;
        box(bone, material, centerX + outer / 8.0D, centerY + outer / 8.0D, centerZ,
                v / 8.0D, t / 8.0D, 0.125D);
        box(bone, material, centerX + outer / 8.0D, centerY + (outer + t) / 8.0D, centerZ,
                t / 8.0D, (v - 2 * t) / 8.0D, 0.125D);
        box(bone, material, centerX + outer / 8.0D, centerY + (outerMax - t) / 8.0D, centerZ,
                v / 8.0D, t / 8.0D, 0.125D);
        // At v = 8 this length would be 0 eighths, so Math.max raises it to 1.
        box(bone, material, centerX + (outerMax - t) / 8.0D, centerY + (inner + t) / 8.0D, centerZ,
                t / 8.0D, Math.max(1, (outerMax - inner - 2 * t)) / 8.0D, 0.125D);
        box(bone, material, centerX + inner / 8.0D, centerY + inner / 8.0D, centerZ,
                (outerMax - inner) / 8.0D, t / 8.0D, 0.125D);
        // The last bar is v / 3 - t eighths tall, at least 1; for v = 15 it is 3.
        box(bone, material, centerX + inner / 8.0D, centerY + (inner + t) / 8.0D, centerZ,
                t / 8.0D, Math.max(1, v / 3 - t) / 8.0D, 0.125D);
    }

    /**
     * Multiplies block coordinates by 8 into model units. Sizes are rounded to whole units with a
     * minimum of 1, so a 0.0625-block size becomes 1 unit.
     */
    private void box(int bone, int material, double x, double y, double z, double sx, double sy, double sz) {
        // The V offset of material * 96 picks that material's texture band.
        ModelRenderer renderer = new ModelRenderer(this, 0, material * 96);
        renderer.func_78789_a((float)x * 8.0F, (float)y * 8.0F, (float)z * 8.0F,
                Math.max(1, (int)Math.round(sx * 8.0D)),
                Math.max(1, (int)Math.round(sy * 8.0D)),
                Math.max(1, (int)Math.round(sz * 8.0D)));
        // The seed mixes insertion index and bone. Because bone * 17 is a multiple of 17, seed %
        // 17 depends only on the index, as (index * 31) % 17.
        pieces.add(new Piece(bone, material, renderer, pieces.size() * 31 + bone * 17));
    }

    /**
     * put fails if the matrix holds more than 16 values. flip() limits reading to the values just
     * written, and glMultMatrix reads them in OpenGL's column-major order.
     */
    private void matrix(ColossusPose pose, int bone) {
        transform.clear();
        transform.put(pose.bones[bone].matrix);
        transform.flip();
        GL11.glMultMatrix(transform);
    }

    public void render(ColossusPose pose, boolean glow, float corruption, float alpha, float shatter, boolean headDetached) {
        // Each bone's matrix is pushed and popped on its own, not nested under a parent, so each
        // pose matrix must place its bone directly in model space.
        for (int bone = 0; bone < pose.bones.length; bone++) {
            // A detached head is skipped here; renderDetachedHead draws it separately.
            if (headDetached && bone == 2) continue;
            GL11.glPushMatrix();
            matrix(pose, bone);
            for (Piece piece : pieces) {
                // Pieces are filtered by bone, by pass, and by shatter: a piece is hidden when
                // seed % 17 is below shatter * 17. For example, at shatter 0.5 residues 0 to 8
                // vanish, and at 1 every piece does.
                if (piece.bone != bone || (piece.material == 4) != glow
                        || (shatter > 0F && piece.seed % 17 < shatter * 17F)) continue;
                GL11.glPushMatrix();
                if (shatter > 0F) {
                    // Shattered pieces drift by seed-chosen offsets times shatter: x from -6 to 6,
                    // y from -3 to 7 and z from -6 to 6, plus a rotation of seed * shatter degrees
                    // about (1, 1, 0).
                    GL11.glTranslatef((piece.seed % 7 - 3) * shatter * 2F,
                            (piece.seed % 11 - 3) * shatter, (piece.seed % 13 - 6) * shatter);
                    GL11.glRotatef(piece.seed * shatter, 1F, 1F, 0F);
                }
                // Glow RGB is multiplied by alpha: corruption 0 gives (0.25, 1, 0.87) and
                // corruption 1 gives (0.75, 0.6, 0.87) before that scaling. In the base pass only
                // material 3 reaches the final near-black colour, since material 4 is filtered
                // out.
                if (glow) GL11.glColor4f((0.25F + corruption * 0.5F) * alpha,
                        (1F - corruption * 0.4F) * alpha, 0.87F * alpha, alpha);
                else if (piece.material == 0) GL11.glColor3f(0.34F, 0.50F, 0.46F);
                else if (piece.material == 1) GL11.glColor3f(0.16F, 0.25F, 0.22F);
                else if (piece.material == 2) GL11.glColor3f(0.54F, 0.65F, 0.54F);
                else if (piece.material == 5) GL11.glColor3f(0.24F, 0.37F, 0.33F);
                else GL11.glColor3f(0.025F, 0.065F, 0.055F);
                // 0.125 undoes the ×8 in box(), so one block coordinate becomes one GL unit under
                // the bone matrix.
                piece.model.func_78785_a(0.125F);
                GL11.glPopMatrix();
            }
            GL11.glPopMatrix();
        }
    }

    /**
     * Draws only bone 2 pieces, glow and base together, with no pose matrix, shatter or alpha, so
     * the caller's transform places the head. Material 4 gets a fixed glow colour, and every
     * material other than 1 and 4 shares material 0's colour.
     */
    public void renderDetachedHead() {
        for (Piece piece : pieces) {
            if (piece.bone != 2) continue;
            if (piece.material == 4) GL11.glColor3f(0.24F, 0.74F, 0.67F);
            else if (piece.material == 1) GL11.glColor3f(0.16F, 0.25F, 0.22F);
            else GL11.glColor3f(0.34F, 0.50F, 0.46F);
            piece.model.func_78785_a(0.125F);
        }
    }

    /**
     * Holds one box's bone, material band, shatter seed and renderer, all fixed at construction.
     */
    private static final class Piece {
        final int bone;
        final int material;
        final int seed;
        final ModelRenderer model;

        Piece(int bone, int material, ModelRenderer model, int seed) {
            this.bone = bone;
            this.material = material;
            this.model = model;
            this.seed = seed;
        }
    }
}
