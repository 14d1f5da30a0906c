/*
 * Draws the chemical projectile entity using a single baked model textured with a fixed particle
 * image. render first lets the base renderer do its part, then sets the model's rotation from the
 * interpolated view yaw and pitch and writes it into the buffer chosen by the model's render type.
 */
package com.selnera.client.renderer.entity;

import com.selnera.client.renderer.entity.model.ChemicalHbmModel;
import com.selnera.entity.projectile.EntityChemicalHbm;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class ChemicalHbmRenderer extends EntityRenderer<EntityChemicalHbm> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/particle/particle_base.png");
    private final ChemicalHbmModel model;

    public ChemicalHbmRenderer(EntityRendererProvider.Context context) {
        super(context);
        // The model is baked once here from its own layer definition, not fetched through the
        // context, so all drawn entities share it.
        this.model = new ChemicalHbmModel(ChemicalHbmModel.createBodyLayer().bakeRoot());
    }

    @Override
    public ResourceLocation getTextureLocation(EntityChemicalHbm entity) {
        return TEXTURE;
    }

    @Override
    public void render(EntityChemicalHbm entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        poseStack.pushPose();
        VertexConsumer vertexConsumer = buffer.getBuffer(this.model.renderType(TEXTURE));
        // Both limb arguments are 0; partialTicks smooths the yaw and pitch between ticks.
        this.model.setupAnim(entity, 0.0F, 0.0F, partialTicks, entity.getViewYRot(partialTicks), entity.getViewXRot(partialTicks));
        // With no overlay and opaque white colour the texture is drawn as it is, without hurt or
        // damage tinting.
        this.model.renderToBuffer(poseStack, vertexConsumer, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        poseStack.popPose();
    }
}
