/*
 * Draws the bullet projectile entity with one baked model and a fixed texture. render runs the
 * base renderer's work first, then poses the model from the entity's interpolated view yaw and
 * pitch and writes it to the buffer for the model's own render type.
 */
package com.selnera.client.renderer.entity;

import com.selnera.client.renderer.entity.model.BulletHbmModel;
import com.selnera.entity.projectile.EntityBulletHbm;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class BulletHbmRenderer extends EntityRenderer<EntityBulletHbm> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/projectiles/bullet.png");
    private final BulletHbmModel model;

    public BulletHbmRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Baked once from the model's layer definition rather than looked up through the context,
        // and shared by every entity this renderer draws.
        this.model = new BulletHbmModel(BulletHbmModel.createBodyLayer().bakeRoot());
    }

    @Override
    public ResourceLocation getTextureLocation(EntityBulletHbm entity) {
        return TEXTURE;
    }

    @Override
    public void render(EntityBulletHbm entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        poseStack.pushPose();
        VertexConsumer vertexConsumer = buffer.getBuffer(this.model.renderType(TEXTURE));
        // Limb values stay at 0; yaw and pitch are interpolated by partialTicks so the model turns
        // smoothly between ticks.
        this.model.setupAnim(entity, 0.0F, 0.0F, partialTicks, entity.getViewYRot(partialTicks), entity.getViewXRot(partialTicks));
        // NO_OVERLAY leaves out the hurt tint and 0xFFFFFFFF is opaque white, so the texture
        // colours come through unchanged.
        this.model.renderToBuffer(poseStack, vertexConsumer, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        poseStack.popPose();
    }
}
