package com.selnera.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Item renderer shared by every gun: draws the imported gun model through
 * {@link GunFirstPersonRenderer#renderStatic} in every display context but first person.
 */
public final class GunStaticRenderer extends BlockEntityWithoutLevelRenderer {

    public static final GunStaticRenderer INSTANCE = new GunStaticRenderer();

    private GunStaticRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
                             MultiBufferSource buffer, int packedLight, int packedOverlay) {
        GunFirstPersonRenderer.renderStatic(stack, context, poseStack, buffer, packedLight, packedOverlay);
    }
}
