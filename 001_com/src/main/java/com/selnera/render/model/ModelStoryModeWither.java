/*
 * Draws a wither-shaped model for a wither storm entity. The constructor reads the parent model's
 * private body and head arrays by reflection, wraps two of the heads in new wrapper parts and
 * attaches a cage of boxes to the second body piece. renderWithCore first runs the parent's angle
 * setup with the storm's tick count plus partial time. It then overrides head yaw and pitch from
 * the storm's head parts and draws every body piece and head under a raised, flipped matrix. When
 * the storm has a core, it also draws a command block inside the cage. The empty living-animation
 * override leaves all posing to renderWithCore.
 */
package com.selnera.render.model;

import com.selnera.entity.mob.witherstorm.EntityWitherStorm;
import com.selnera.entity.mob.witherstorm.EntityWitherStormPart;

import cpw.mods.fml.common.ObfuscationReflectionHelper;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.model.ModelWither;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;

import org.lwjgl.opengl.GL11;

/**
 * Wither display model with a command block core caged in the chest.
 * */
@SideOnly(Side.CLIENT)
public final class ModelStoryModeWither extends ModelWither {

    private final ModelRenderer[] bones;
    private final ModelRenderer[] heads;
    private final RenderBlocks blocks = new RenderBlocks();

    public ModelStoryModeWither() {
        bones = ObfuscationReflectionHelper.getPrivateValue(ModelWither.class, this, "field_82905_a");
        heads = ObfuscationReflectionHelper.getPrivateValue(ModelWither.class, this, "field_82904_b");
        /* Wrap the side heads in pivots so they turn about their own centre */
        for (int index = 1; index < 3; index++) {
            ModelRenderer head = heads[index];
            ModelRenderer pivot = new ModelRenderer(this);

            pivot.func_78793_a(head.field_78800_c - 1.0F, head.field_78797_d - 1.0F, -1.0F);
            head.func_78793_a(1.0F, 1.0F, 1.0F);
            pivot.func_78792_a(head);

            // The wrapper replaces the entry in heads, so the angle writes in renderWithCore land
            // on the wrapper rather than on the inner head.
            heads[index] = pivot;
        }
        ModelRenderer cage = new ModelRenderer(this, 24, 22);

        // bar takes the values 1, 5 and 9, giving three levels of four boxes each: two 13-long
        // side pieces at x -6 and 7, and two short front pieces at z -12.
        for (int bar = 1; bar <= 9; bar += 4) {
            cage.func_78789_a(-6.0F, bar, -11.0F, 2, 2, 13);
            cage.func_78789_a(7.0F, bar, -11.0F, 2, 2, 13);
            cage.func_78789_a(-6.0F, bar, -12.0F, 5, 2, 2);
            cage.func_78789_a(4.0F, bar, -12.0F, 5, 2, 2);
        }

        bones[1].func_78792_a(cage);
    }

    @Override
    public void func_78086_a(EntityLivingBase entity, float walk, float swing, float delta) {}

    public void renderWithCore(EntityWitherStorm storm, float age) {
        // Tick count plus the partial fraction gives a smooth age, e.g. 120 ticks with partial
        // 0.25 gives 120.25.
        float aged = storm.field_70173_aa + age;

        func_78087_a(0.0F, 0.0F, aged, 0.0F, 0.0F, 0.0625F, storm);

        for (int hit = 0; hit < 3; hit++) {
            // Maps the storm's head part index to a model head slot: 0 goes to 2, 1 goes to 0 and
            // 2 goes to 1.
            int model = hit == 1 ? 0 : hit == 0 ? 2 : 1;
            EntityWitherStormPart head = storm.headPart(hit);

            // A missing head part zeroes both angles. Otherwise yaw is taken relative to the body
            // and converted to radians, e.g. a head at 30° over a body at 10° gives 20°, about
            // 0.349 rad.
            heads[model].field_78796_g = head == null ? 0.0F : (head.headYaw(age, storm) - storm.bodyYaw(age)) * (float) Math.PI / 180.0F;
            heads[model].field_78795_f = head == null ? 0.0F : -head.headPitch(age, storm) * (float) Math.PI / 180.0F;
        }

        GL11.glPushMatrix();
        GL11.glTranslatef(0.0F, 1.5F, 0.0F);
        GL11.glRotatef(180.0F, 0.0F, 0.0F, 1.0F);

        for (ModelRenderer bone : bones) {
            bone.func_78785_a(0.0625F);
        }

        for (ModelRenderer head : heads) {
            head.func_78785_a(0.0625F);
        }

        if (storm.hasCore()) {
            // The inner push and pop keep the bone transform and the block's shift, scale and turn
            // from leaking into the outer matrix. The block atlas is bound so the block draws with
            // block textures.
            GL11.glPushMatrix();
            bones[1].func_78794_c(0.0625F);
            GL11.glTranslatef(0.09375F, 0.34375F, -0.34375F);
            GL11.glScalef(0.625F, 0.625F, 0.625F);
            GL11.glRotatef(-90.0F, 0.0F, 1.0F, 0.0F);
            Minecraft.func_71410_x().func_110434_K().func_110577_a(TextureMap.field_110575_b);
            blocks.func_147800_a(Blocks.field_150483_bI, 0, 1.0F);
            GL11.glPopMatrix();
        }

        GL11.glPopMatrix();
    }
}
