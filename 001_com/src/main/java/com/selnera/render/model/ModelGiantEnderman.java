/*
 * Draws a large jointed creature whose boxes are each tagged with a bone index and a material
 * index at construction. GiantEndermanPose supplies one matrix per bone at render time. render
 * walks the bones in order, multiplies in each matrix and draws the pieces tagged with that bone.
 * The emissive flag selects one pass: materials 3 and up are drawn only when it is true, all
 * others only when it is false. A caller therefore needs both passes to draw every piece.
 */
package com.selnera.render.model;

import com.selnera.entity.mob.giantenderman.GiantEndermanPose;

import java.nio.DoubleBuffer;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/** Bone-bag model: every box is registered once, then transformed by its bone's pose matrix. */
public final class ModelGiantEnderman extends ModelBase {

    /**
     * Records which pose matrix moves the mesh (bone) and which texture band and pass it uses
     * (material).
     */
    private static final class Piece {
        final int bone, material;
        final ModelRenderer mesh;

        Piece(int bone, int material, ModelRenderer mesh) {
            this.bone = bone;
            this.material = material;
            this.mesh = mesh;
        }
    }

    private final List<Piece> pieces = new ArrayList<Piece>();
    /**
     * A single 16-double buffer is refilled for every bone. Each pose matrix must fit in 16 values
     * and be laid out as glMultMatrix expects.
     */
    private final DoubleBuffer transform = BufferUtils.createDoubleBuffer(16);

    public ModelGiantEnderman() {
        // The v offset is material * 96, so material 4 starts at 384, still inside the 512-tall
        // texture.
        field_78090_t = 256;
        field_78089_u = 512;
        box(0, 0, -2.45, -0.70, -1.30, 4.90, 1.70, 2.60);
        box(1, 0, -3.15, 4.90, -1.70, 6.30, 2.20, 3.40);
        box(1, 1, -2.60, 5.50, -1.85, 5.20, 1.45, 3.70);
        box(1, 0, -1.05, 6.70, -1.00, 2.10, 1.70, 2.00);
        box(1, 1, -1.15, 0.25, -1.65, 2.30, 5.00, 1.30);
        box(1, 2, -0.45, 0.50, -0.48, 0.90, 5.00, 0.55);
        box(1, 3, -0.24, 1.35, 0.12, 0.48, 2.85, 0.15);

        for (int side = -1; side <= 1; side += 2) {
            box(1, 0, side < 0 ? -3.25 : 2.45, 0.60, -1.70, 0.80, 5.50, 1.00);
            // Five rows per side, 0.87 apart, with y from 0.95 to 4.43. The spread stops growing
            // after i = 3, reaching 1.90 + 3 × 0.24 = 2.62.
            for (int i = 0; i < 5; i++) {
                double y = 0.95 + i * 0.87;
                double spread = 1.90 + Math.min(i, 3) * 0.24;
                box(1, 2, side < 0 ? -spread : spread - 0.56, y, -1.32, 0.56, 0.42, 2.67);
                box(1, 2, side < 0 ? -spread : 0.83, y - 0.16, 0.88, spread - 0.83, 0.43, 0.55);
                box(1, 1, side < 0 ? -spread - 0.16 : spread - 0.58, y + 0.15, 0.16, 0.74, 0.37, 0.81);
            }
        }

        box(2, 0, -3.65, 1.72, -3.30, 7.30, 4.38, 6.60);
        box(2, 1, -3.52, -0.82, -3.30, 7.04, 2.55, 3.60);
        box(2, 0, -3.65, 0.24, 0.10, 0.91, 2.10, 3.25);
        box(2, 0, 2.74, 0.24, 0.10, 0.91, 2.10, 3.25);
        box(2, 0, -2.75, 1.76, 2.95, 5.50, 0.72, 0.57);
        box(2, 1, -3.71, 4.70, 2.99, 7.42, 0.32, 0.54);
        box(2, 3, -2.72, 0.32, 0.20, 5.44, 1.40, 0.18);
        box(2, 4, -1.94, 0.54, 0.40, 3.88, 0.66, 0.13);
        for (int side = -1; side <= 1; side += 2) {
            double x = side < 0 ? -3.13 : 0.82;
            box(2, 1, x - 0.14, 3.63, 3.27, 2.58, 1.16, 0.14);
            box(2, 3, x, 3.84, 3.41, 2.31, 0.73, 0.13);
            box(2, 4, x + 0.78, 3.91, 3.54, 0.73, 0.58, 0.13);
        }

        box(3, 0, -3.46, -0.80, -0.56, 6.92, 1.20, 6.36);
        box(3, 1, -2.88, -0.96, 3.55, 5.76, 0.85, 2.28);
        box(3, 3, -2.71, 0.37, 1.22, 5.42, 0.16, 4.24);
        box(3, 4, -1.70, 0.51, 3.60, 3.40, 0.13, 1.65);

        for (int side = -1; side <= 1; side += 2) {
            // Each limb uses three consecutive bones: arm, arm+1, arm+2 from
            // GiantEndermanPose.arm. The legs are 10 to 12 on the left and 13 to 15 on the right.
            int arm = GiantEndermanPose.arm(side), leg = side < 0 ? 10 : 13;
            box(arm, 0, -0.92, -8.32, -0.91, 1.84, 8.48, 1.82);
            box(arm, 1, -1.06, -2.05, -1.01, 2.12, 2.21, 2.02);
            box(arm, 2, -0.55, -6.50, -0.94, 1.10, 0.70, 0.15);
            box(arm + 1, 0, -0.78, -8.32, -0.80, 1.56, 8.40, 1.60);
            box(arm + 1, 1, -0.87, -7.80, -0.88, 1.74, 1.12, 1.76);
            box(arm + 2, 0, -1.00, -1.00, -0.87, 2.00, 1.35, 1.74);
            for (int finger = 0; finger < 3; finger++) {
                // The fingers sit at x -0.99, -0.29 and 0.41. The middle finger starts 0.20 lower
                // than the outer two, so it hangs the furthest.
                box(arm + 2, 1, -0.99 + finger * 0.70, -1.65 + Math.abs(finger - 1) * 0.20, 0.18, 0.55, 0.85, 0.72);
            }
            // The thumb is placed on the opposite x per side, mirroring the hands.
            box(arm + 2, 0, side < 0 ? 0.80 : -1.38, -0.93, 0.16, 0.58, 1.03, 0.81);
            box(leg, 0, -1.02, -7.30, -1.01, 2.04, 7.50, 2.02);
            box(leg, 1, -1.09, -1.40, -1.09, 2.18, 1.48, 2.18);
            box(leg + 1, 0, -0.86, -7.55, -0.87, 1.72, 7.62, 1.74);
            box(leg + 1, 1, -0.97, -1.20, -0.96, 1.94, 1.50, 1.92);
            box(leg + 2, 0, -0.96, -0.75, -1.00, 1.92, 1.03, 2.46);
        }
    }

    private void box(int bone, int material, double x, double y, double z, double sx, double sy, double sz) {
        // Material alone picks the texture row; u is always 0.
        ModelRenderer mesh = new ModelRenderer(this, 0, material * 96);
        // Sizes are in skeleton units; boxes are built 8x larger and rendered at 1/8 scale.
        mesh.func_78789_a((float) x * 8.0F, (float) y * 8.0F, (float) z * 8.0F,
                (int) Math.round(sx * 8.0), (int) Math.round(sy * 8.0), (int) Math.round(sz * 8.0));
        pieces.add(new Piece(bone, material, mesh));
    }

    public void render(GiantEndermanPose pose, boolean emissive, float alpha, boolean exposed, float hurt) {
        // Push and pop per bone keep the matrices from accumulating; each bone's matrix is applied
        // on top of the caller's transform only. Every bone scans the whole piece list.
        for (int index = 0; index < pose.bones.length; index++) {
            GL11.glPushMatrix();
            transform.clear();
            transform.put(pose.bones[index].matrix);
            transform.flip();
            GL11.glMultMatrix(transform);
            for (Piece piece : pieces) {
                // Besides matching bone and pass, the emissive pieces on bone 1 appear only when
                // exposed, and those on bone 3 only when pose.mouth is at least 0.04.
                if (piece.bone != index || (piece.material >= 3) != emissive
                        || (emissive && index == 1 && !exposed) || (emissive && index == 3 && pose.mouth < 0.04)) {
                    continue;
                }
                // Bone 1 is drawn at 0.82 brightness. The hurt term lowers green and blue but not
                // red: at hurt = 1, green is 0.48 and blue 0.58 of red.
                float red = index == 1 ? 0.82F : 1.0F;
                GL11.glColor4f(red, red * (1.0F - hurt * 0.52F), red * (1.0F - hurt * 0.42F), alpha);
                piece.mesh.func_78785_a(0.125F);
            }
            GL11.glPopMatrix();
        }
    }
}
