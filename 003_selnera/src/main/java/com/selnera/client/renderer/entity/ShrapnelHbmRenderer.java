/*
 * Draws the shrapnel projectile entity with one baked model and a fixed texture. render first lets
 * the base renderer run, then orients the model by the entity's interpolated view yaw and pitch
 * and writes it into the buffer for the model's render type inside a pushed pose.
 */
package com.selnera.client.renderer.entity;

import com.selnera.client.renderer.entity.model.ShrapnelHbmModel;
import com.selnera.entity.projectile.EntityShrapnelHbm;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class ShrapnelHbmRenderer extends EntityRenderer<EntityShrapnelHbm> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/entity/shrapnel.png");
    private final ShrapnelHbmModel model;

    public ShrapnelHbmRenderer(EntityRendererProvider.Context context) {
        super(context);
        // The model is baked once per renderer from its layer definition instead of being fetched
        // through the context, so every shrapnel piece shares it.
        this.model = new ShrapnelHbmModel(ShrapnelHbmModel.createBodyLayer().bakeRoot());
    }

    @Override
    public ResourceLocation getTextureLocation(EntityShrapnelHbm entity) {
        return TEXTURE;
    }

    @Override
    public void render(EntityShrapnelHbm entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        poseStack.pushPose();
        VertexConsumer vertexConsumer = buffer.getBuffer(this.model.renderType(TEXTURE));
        // Limb values are 0; partialTicks blends yaw and pitch so each piece rotates smoothly
        // between ticks.
        this.model.setupAnim(entity, 0.0F, 0.0F, partialTicks, entity.getViewYRot(partialTicks), entity.getViewXRot(partialTicks));
        // With no overlay and opaque white colour the texture is drawn as stored, without hurt
        // tinting.
        this.model.renderToBuffer(poseStack, vertexConsumer, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        poseStack.popPose();
    }
}
