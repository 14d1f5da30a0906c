/*
 * Draws the mimic entity with one of three rigs each frame, chosen from EntityFakePerson state. A
 * player mimic uses a reused ModelBiped, with posed arms, a crying crouch and head twitch layered
 * on its normal pose. A disguised non-player mimic delegates to a ModelVillager whose pose adds
 * the same twitch. Otherwise it poses and draws its own lanky part set. All three rigs share the
 * static twitch function, which stays zero most of the time and fires a short shake once every 137
 * ticks, offset per entity id.
 */
package com.selnera.render.model;

import com.selnera.entity.mob.gemini.EntityFakePerson;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.model.ModelVillager;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

import org.lwjgl.opengl.GL11;

/** The mimic: a player biped when copying a player, a twitching villager when disguised, otherwise a lanky lurcher. */
public final class ModelFakePerson extends ModelBase {

    private final ModelBiped player = new ModelBiped();
    /**
     * An anonymous subclass, so the twitch is applied after the villager's own pose has been
     * written. Those fields are assigned or added to after super, not replaced beforehand.
     */
    private final ModelVillager disguise = new ModelVillager(0.0F) {
        @Override
        public void func_78087_a(float swing, float amount, float age, float yaw, float pitch, float scale, Entity e) {
            super.func_78087_a(swing, amount, age, yaw, pitch, scale, e);
            float twitch = twitch(age, e.func_145782_y());
            field_78191_a.field_78808_h = twitch * 0.07F;
            field_78191_a.field_78796_g += twitch * 0.12F;
            field_78189_b.field_78808_h = -twitch * 0.025F;
        }
    };
    private final ModelRenderer head;
    private final ModelRenderer jaw;
    private final ModelRenderer neck;
    private final ModelRenderer body;
    private final ModelRenderer leftArm;
    private final ModelRenderer rightArm;
    private final ModelRenderer leftLeg;
    private final ModelRenderer rightLeg;

    public ModelFakePerson() {
        // Both texture dimensions are set to 64 before any part is created, because part() passes
        // u and v to each ModelRenderer as it is built.
        field_78089_u = 64;
        field_78090_t = 64;
        head = part(0, 0, 0, -1, -1, -4, -10, -4, 8, 10, 8);
        jaw = part(24, 0, 0, -2, -4, -2, 0, -2, 4, 4, 3);
        neck = part(24, 0, 0, -1, 0, -1, -3, -1, 2, 5, 2);
        body = part(16, 20, 0, 0, 0, -3, 0, -2, 6, 12, 4);
        leftArm = part(44, 22, 4, 1, 0, -1, 0, -1, 2, 17, 2);
        rightArm = part(44, 22, -4, 1, 0, -1, 0, -1, 2, 17, 2);
        leftLeg = part(0, 22, 2, 12, 0, -1.5F, 0, -1.5F, 3, 12, 3);
        rightLeg = part(0, 22, -2, 12, 0, -1.5F, 0, -1.5F, 3, 12, 3);
    }

    /**
     * Arguments are texture offset (u, v), pivot (rx, ry, rz), then box corner (x, y, z) and
     * integer size (sx, sy, sz).
     */
    private ModelRenderer part(int u, int v, float rx, float ry, float rz, float x, float y, float z, int sx, int sy, int sz) {
        ModelRenderer part = new ModelRenderer(this, u, v);
        part.func_78793_a(rx, ry, rz);
        part.func_78789_a(x, y, z, sx, sy, sz);
        return part;
    }

    /**
     * Adding id * 17 staggers entities so they do not twitch together. The value is non-zero only
     * while cycle < 7, i.e. 7 of every 137 ticks. Example: age 130 and id 0 give cycle 130, so 0.
     * Age 1 and id 0 give func_76126_a(2.4).
     */
    private static float twitch(float age, int id) {
        float cycle = (age + (id * 17)) % 137.0F;
        return cycle < 7.0F ? MathHelper.func_76126_a(cycle * 2.4F) : 0.0F;
    }

    @Override
    public void func_78088_a(Entity entity, float swing, float amount, float age, float yaw, float pitch, float scale) {
        // The cast throws ClassCastException if this model is used for any other entity type.
        EntityFakePerson e = (EntityFakePerson) entity;
        // Zeroing amount before any branch flattens every limb swing below, since each swing term
        // is multiplied by amount.
        if (e.isRecovering()) {
            amount = 0.0F;
        }
        if (e.isPlayerMimic()) {
            // These values are copied from this model onto the shared biped, because func_78087_a
            // on the biped reads its own fields.
            player.field_78095_p = field_78095_p;
            player.field_78093_q = field_78093_q;
            player.field_78091_s = false;
            boolean cryingScare = e.isDisguised() && e.func_70093_af() && !e.isRecovering();
            player.field_78117_n = cryingScare;
            // While crying, the walk swing is damped to 65% and the head is forced to look down by
            // at least 35 ± 5, a slow bob driven by age.
            player.func_78087_a(swing, cryingScare ? amount * 0.65F : amount, age, yaw,
                    cryingScare ? Math.max(pitch, 35.0F + MathHelper.func_76126_a(age * 0.08F) * 5.0F) : pitch, scale, entity);
            float twitch = twitch(age, entity.func_145782_y());
            // Not disguised, the head twitch is stronger: 0.18 per unit of twitch against 0.07.
            player.field_78116_c.field_78808_h = twitch * (e.isDisguised() ? 0.07F : 0.18F);
            player.field_78114_d.field_78808_h = player.field_78116_c.field_78808_h;
            // The arm tilts are added to what func_78087_a already set, with opposite signs, so
            // the arms jerk apart during a twitch.
            player.field_78112_f.field_78808_h += twitch * 0.06F;
            player.field_78113_g.field_78808_h -= twitch * 0.06F;
            if (!e.isDisguised()) {
                // The arm poses are overwritten, not added to: the arms are held forward at -1.4
                // and -1.15. The cosine term has opposite signs on each arm, so they sway out of
                // phase.
                player.field_78112_f.field_78795_f = -1.4F - MathHelper.func_76134_b(swing * 0.8F) * amount * 0.5F;
                player.field_78113_g.field_78795_f = -1.15F + MathHelper.func_76134_b(swing * 0.8F) * amount * 0.5F;
            }
            // Only these seven biped parts are drawn, each explicitly, rather than through the
            // biped's own render method.
            player.field_78116_c.func_78785_a(scale);
            player.field_78114_d.func_78785_a(scale);
            player.field_78115_e.func_78785_a(scale);
            player.field_78112_f.func_78785_a(scale);
            player.field_78113_g.func_78785_a(scale);
            player.field_78123_h.func_78785_a(scale);
            player.field_78124_i.func_78785_a(scale);
            return;
        }
        if (e.isDisguised()) {
            disguise.func_78088_a(entity, swing, amount, age, yaw, pitch, scale);
            return;
        }
        float twitch = twitch(age, entity.func_145782_y());
        // Converts degrees to radians; the extra -0.14 on pitch tips the head forward.
        head.field_78796_g = yaw / (180.0F / (float) Math.PI);
        head.field_78795_f = pitch / (180.0F / (float) Math.PI) - 0.14F;
        head.field_78808_h = 0.18F + twitch * 0.18F;
        jaw.field_78795_f = 0.35F + MathHelper.func_76126_a(age * 0.7F) * 0.08F;
        // The jaw copies the head's yaw so it turns with the head. Its pitch has a small
        // age-driven chatter around 0.35.
        jaw.field_78796_g = head.field_78796_g;
        body.field_78795_f = 0.15F;
        leftArm.field_78795_f = -1.15F + MathHelper.func_76134_b(swing * 0.8F) * amount * 0.5F;
        rightArm.field_78795_f = -1.4F - MathHelper.func_76134_b(swing * 0.8F) * amount * 0.5F;
        leftArm.field_78808_h = -0.18F;
        rightArm.field_78808_h = 0.24F + twitch * 0.12F;
        // The right leg's phase is shifted by PI, so the legs swing opposite each other.
        leftLeg.field_78795_f = MathHelper.func_76134_b(swing * 0.6662F) * amount;
        rightLeg.field_78795_f = MathHelper.func_76134_b(swing * 0.6662F + (float) Math.PI) * amount;
        body.func_78785_a(scale);
        neck.func_78785_a(scale);
        leftArm.func_78785_a(scale);
        rightArm.func_78785_a(scale);
        leftLeg.func_78785_a(scale);
        rightLeg.func_78785_a(scale);
        // The scale is pushed and popped around the head alone, so only the head is stretched 1.15
        // tall and 0.8 wide. The jaw after it draws unscaled.
        GL11.glPushMatrix();
        GL11.glScalef(0.8F, 1.15F, 0.8F);
        head.func_78785_a(scale);
        GL11.glPopMatrix();
        jaw.func_78785_a(scale);
    }
}
