/*
 * Renderer for entities that only need a texture location and draw nothing of their own; the
 * texture path is built once from a name given at construction.
 */
package com.selnera.client.renderer.entity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Placeholder renderer that only supplies a texture and draws no model of its own. */
public class HbmEntityPlaceholderRenderer<T extends Entity> extends EntityRenderer<T> {

    private final ResourceLocation texture;

    public HbmEntityPlaceholderRenderer(EntityRendererProvider.Context context, String texturePath) {
        super(context);
        // A texturePath of x resolves to textures/entity/x.png in the hbm namespace.
        this.texture = ResourceLocation.fromNamespaceAndPath("hbm", "textures/entity/" + texturePath + ".png");
    }

    /**
     * Builds the same location as the constructor without needing an instance.
     */
    public static ResourceLocation placeholderTexture(String texturePath) {
        return ResourceLocation.fromNamespaceAndPath("hbm", "textures/entity/" + texturePath + ".png");
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return this.texture;
    }
}
