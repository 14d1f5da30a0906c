/*
 * Builds the giant magma golem's boxes, grouped by pose joint, and draws them as a joint tree.
 * render asks the entity for an interpolated pose, then draw recurses from joint 0. Each joint's
 * translation and rotations sit inside its own matrix push, so its children inherit them. A call
 * is either a base pass, which binds the molten or stone texture per limb, or an emissive pass,
 * which only sets a flickering alpha. While dying, limbs turn to stone, the glow fades and
 * segments scatter.
 */
package com.selnera.render.model;

import com.selnera.entity.mob.magmagolem.EntityGiantMagmaGolem;
import com.selnera.entity.mob.magmagolem.MagmaGolemPose;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class ModelGiantMagmaGolem extends ModelBase {
    public static final ResourceLocation MOLTEN = texture("giant_magma_golem");
    public static final ResourceLocation STONE = texture("giant_magma_golem_stone");
    public static final ResourceLocation GLOW = texture("giant_magma_golem_glow");

    /**
     * Render scale handed to every box: eight model units make one GL unit.
     */
    private static final float UNIT = 0.125F;

    private final MagmaGolemPose pose = new MagmaGolemPose();
    /**
     * One list of boxes per pose joint, indexed like pose.joints; joint 0 gets none and only
     * carries its children.
     */
    private final List<List<ModelRenderer>> segments = new ArrayList<>();

    public ModelGiantMagmaGolem() {
        field_78089_u = 256;
        field_78090_t = 256;
        // The lists must exist before box() indexes them, so a bone index at or beyond
        // pose.joints.length throws during construction.
        for (int i = 0; i < pose.joints.length; i++) segments.add(new ArrayList<ModelRenderer>());

        box(1, 0, 0, -23F, 3F, -12F, 46, 39, 22);
        box(1, 145, 0, -14F, -4F, -9F, 28, 9, 18);
        box(2, 145, 32, -10F, 6F, -2F, 20, 17, 16);
        box(2, 0, 68, -11F, 16F, 13F, 22, 4, 5);
        box(2, 54, 68, -3F, 7F, 13F, 6, 10, 10);
        box(3, 90, 68, -9F, -2F, -3F, 18, 4, 13);

        // Both arms use the same boxes, offset by their first bone index.
        for (int base : new int[] { 4, 9 }) {
            // Offsets from base put the first arm on joints 4 to 8 and the second on 9 to 13.
            box(base + 0, 0, 90, -9.5F, -25F, -9.5F, 19, 30, 19);
            box(base + 1, 80, 90, -9.5F, -20F, -10F, 19, 21, 20);
            box(base + 1, 164, 90, -10F, -33F, -10.5F, 20, 13, 21);
            box(base + 2, 0, 143, -8.5F, -18F, -7.5F, 17, 19, 15);
            box(base + 3, 66, 143, -7.5F, -16F, -7.5F, 15, 17, 15);
            box(base + 4, 130, 143, -8F, -4F, -6F, 16, 9, 16);
        }
    }

    /**
     * Adds a box with texture offset (u, v) under the given joint; a joint's boxes are drawn in
     * insertion order.
     */
    private void box(int bone, int u, int v, float x, float y, float z, int sx, int sy, int sz) {
        ModelRenderer r = new ModelRenderer(this, u, v);
        r.func_78789_a(x, y, z, sx, sy, sz);
        segments.get(bone).add(r);
    }

    public void render(EntityGiantMagmaGolem golem, TextureManager textures, float partial, boolean emissive) {
        golem.samplePose(pose, partial);
        float age = golem.animationAge() + partial;
        // From age 20 of the dying action, every limb takes the stone texture and the emissive
        // pass draws nothing, which is the same tick at which the glow alpha below reaches zero.
        boolean mostlyStone = golem.action() == MagmaGolemPose.Action.DYING && age >= 20F;
        // Joint timing uses the action's age, while the glow flicker uses the entity's tick count.
        draw(0, golem, textures, emissive, mostlyStone, age, golem.field_70173_aa + partial);
    }

    private void draw(int bone, EntityGiantMagmaGolem golem, TextureManager textures, boolean emissive,
            boolean mostlyStone, float age, float time) {
        boolean arm = bone == 4 || bone == 5;
        boolean otherArm = bone == 9 || bone == 10;
        // Returning before the matrix push also skips all joints hanging under a missing arm
        // joint.
        if ((arm && !golem.hasArm(4)) || (otherArm && !golem.hasArm(9))) return;
        boolean cooledLimb = mostlyStone || (arm && golem.cooled(4)) || (otherArm && golem.cooled(9));
        MagmaGolemPose.Joint j = pose.joints[bone];
        GL11.glPushMatrix();
        GL11.glTranslated(j.x, j.y, j.z);
        GL11.glRotated(Math.toDegrees(j.rz), 0, 0, 1);
        GL11.glRotated(Math.toDegrees(j.ry), 0, 1, 0);
        // Rotations apply Z, then Y, then X about the joint origin; joint 3 has its X angle
        // negated.
        GL11.glRotated(Math.toDegrees(bone == 3 ? -j.rx : j.rx), 1, 0, 0);

        List<ModelRenderer> local = segments.get(bone);
        // Joint 0 has no boxes and only passes through; the emissive pass skips cooled limbs so
        // stone does not glow.
        if (!local.isEmpty() && !(emissive && cooledLimb)) {
            if (emissive) {
                // Joint 2 glows at full alpha; the others flicker between 0.74 and 1.0 from two
                // sine waves phased by joint index.
                float alpha = bone == 2 ? 1F : 0.87F + 0.10F * (float)Math.sin(time * 0.23 + bone * 0.72)
                        + 0.03F * (float)Math.sin(time * 0.67 + bone);
                // Dying fades the glow linearly: at age 10 alpha is halved, and from age 20 on it
                // is 0.
                if (golem.action() == MagmaGolemPose.Action.DYING) alpha *= Math.max(0F, 1F - age / 20F);
                GL11.glColor4f(1F, 1F, 1F, alpha);
            } else {
                textures.func_110577_a(cooledLimb ? STONE : MOLTEN);
            }
            // Collapse starts at age 38 and reaches 1 at age 76.
            float collapse = golem.action() == MagmaGolemPose.Action.DYING
                    ? Math.max(0F, (age - 38F) / 38F) : 0F;
            for (int i = 0; i < local.size(); i++) {
                // Each segment lags by 0 to 7 steps of 0.055. For example, joint 1, segment 1 gets
                // (7 + 3) % 8 = 2, so 0.11 less, and it hides once collapse reaches 0.65, about
                // age 62.7.
                float segmentCollapse = Math.max(0F, collapse - ((bone * 7 + i * 3) % 8) * 0.055F);
                // A segment stops being drawn at 0.54, so it falls and tilts by at most 0.54 times
                // the offsets below.
                if (segmentCollapse >= 0.54F) continue;
                if (segmentCollapse > 0F) {
                    GL11.glPushMatrix();
                    // Neighbouring segments fall toward alternate sides by the parity of index
                    // plus joint.
                    float side = ((i + bone) & 1) == 0 ? -1F : 1F;
                    GL11.glTranslatef(side * segmentCollapse * 1.6F, -segmentCollapse * 2.2F,
                            segmentCollapse * 0.53F);
                    GL11.glRotatef(side * segmentCollapse * 80F, 1F, 0F, 1F);
                }
                local.get(i).func_78785_a(UNIT);
                if (segmentCollapse > 0F) GL11.glPopMatrix();
            }
        }

        // Children are searched only at higher indices, so a joint listed before its parent is
        // never drawn.
        for (int child = bone + 1; child < pose.joints.length; child++) {
            if (pose.joints[child].parent == bone) {
                draw(child, golem, textures, emissive, mostlyStone, age, time);
            }
        }
        // Popping after the children keeps this joint's transform from leaking into its siblings.
        GL11.glPopMatrix();
    }

    private static ResourceLocation texture(String name) {
        return new ResourceLocation("hbm", "textures/entity/" + name + ".png");
    }
}
