/*
 * Builds a tree-shaped model: a trunk, seven branches each carrying a tip and a twig, and five
 * roots, all attached under one body part. On each call, render sets the body, branch and tip
 * angles from the age argument. It then stretches the whole tree around the body's pivot height,
 * using a sway and the entity's growth.
 */
package com.selnera.render.model;

import com.selnera.entity.mob.gemini.EntityNaturesMockery;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

import org.lwjgl.opengl.GL11;

public final class ModelNaturesMockery extends ModelBase {
    private final ModelRenderer body;
    private final ModelRenderer[] branches = new ModelRenderer[7];
    private final ModelRenderer[] tips = new ModelRenderer[7];

    public ModelNaturesMockery() {
        field_78089_u = 16;
        field_78090_t = 16;
        body = part(-6F, -19F, -5F, 12, 19, 10);
        body.func_78793_a(0F, 24F, 0F);

        ModelRenderer tronk = part(-4F, -10F, -4F, 8, 12, 8);
        tronk.func_78793_a(1F, -18F, 0F);
        tronk.field_78808_h = -0.19F;
        body.func_78792_a(tronk);

        for (int i = 0; i < branches.length; i++) {
            // Branch length cycles through 11, 12 and 13 units with i % 3, and the box extends
            // upward from its pivot.
            branches[i] = part(-1.5F, -10 - i % 3, -1.5F, 3, 11 + i % 3, 3);
            // Even branches sit on one side and odd ones on the other, 3 to 5 units out, rising
            // 2.5 units per index, and spread along Z by i % 3.
            branches[i].func_78793_a((i % 2 == 0 ? -1 : 1) * (3 + i % 3), -8F - i * 2.5F, (i % 3 - 1) * 3F);
            body.func_78792_a(branches[i]);
            tips[i] = part(-0.5F, -9F, -0.5F, 1, 10, 1);
            // The tip pivot sits at the branch box's top edge, -10 - i % 3, so the tip bends from
            // the branch end.
            tips[i].func_78793_a(0F, -10 - i % 3, 0F);
            branches[i].func_78792_a(tips[i]);
            ModelRenderer twig = part(-0.5F, -6F, -0.5F, 1, 7, 1);
            twig.func_78793_a(0F, -5F, 0F);
            twig.field_78808_h = i % 2 == 0 ? -0.7F : 0.8F;
            tips[i].func_78792_a(twig);
        }

        for (int i = 0; i < 5; i++) {
            ModelRenderer root = part(-1F, -1F, -1F, 2, 2, 10);
            root.func_78793_a(0F, -1F, 0F);
            // 1.2566 radians is a fifth of a turn, which spaces the five roots evenly around the
            // base.
            root.field_78796_g = i * 1.2566F;
            body.func_78792_a(root);
        }
    }

    private ModelRenderer part(float x, float y, float z, int w, int h, int d) {
        ModelRenderer r = new ModelRenderer(this, 0, 0);
        r.func_78789_a(x, y, z, w, h, d);
        return r;
    }

    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float age, float yaw, float pitch, float scale) {
        // The cast fails for any other entity type.
        EntityNaturesMockery tree = (EntityNaturesMockery)entity;
        float rubberSway = MathHelper.func_76126_a(age * 0.065F) * 0.025F;
        body.field_78808_h = MathHelper.func_76126_a(age * 0.023F) * 0.018F;
        for (int i = 0; i < branches.length; i++) {
            float side = i % 2 == 0 ? -1F : 1F;
            // The base splay grows by 0.055 rad per branch toward its own side, plus a 0.07 rad
            // sway.
            branches[i].field_78808_h = side * (0.65F + i * 0.055F) + MathHelper.func_76126_a(age * 0.045F + i * 2F) * 0.07F;
            branches[i].field_78795_f = (i % 3 - 1) * 0.36F + MathHelper.func_76134_b(age * 0.037F + i) * 0.055F;
            // Tips bend against their branch's side, by an extra 0.5 rad while the tree is
            // holding.
            tips[i].field_78808_h = -side * (0.35F + MathHelper.func_76126_a(age * 0.08F + i) * 0.13F
                    + (tree.isHolding() ? 0.5F : 0F));
            tips[i].field_78795_f = MathHelper.func_76126_a(age * 0.05F + i * 1.7F) * 0.23F;
        }
        GL11.glPushMatrix();
        // Translating to y = 1.5, scaling and translating back pivots the squash at 1.5 GL units,
        // which matches the body pivot of 24 units when scale is 0.0625.
        GL11.glTranslatef(0F, 1.5F, 0F);
        // Growth widens X and Z by 0.002 per unit; the sway stretches X while shrinking Z by up to
        // 0.025, and changes Y by 0.3 of that.
        GL11.glScalef(1F + tree.getGrowth() * 0.002F + rubberSway, 1F + rubberSway * 0.3F,
                1F + tree.getGrowth() * 0.002F - rubberSway);
        GL11.glTranslatef(0F, -1.5F, 0F);
        // The tint is reset to white afterwards so that later draws are not tinted.
        GL11.glColor4f(0.72F, 0.28F, 0.25F, 1F);
        body.func_78785_a(scale);
        GL11.glColor4f(1F, 1F, 1F, 1F);
        GL11.glPopMatrix();
    }
}
