/*
 * Pairs shrapnel entities with the shared one-box projectile model.
 */
package com.selnera.client.renderer.entity.model;

import com.selnera.entity.projectile.EntityShrapnelHbm;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** Shrapnel: a 1x1x1 fragment. */
public class ShrapnelHbmModel extends HbmProjectileModel<EntityShrapnelHbm> {

    public ShrapnelHbmModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // Corners run from (-0.5, -0.5, -0.5) to (0.5, 0.5, 0.5) around the entity origin, on a
        // 16x16 texture.
        return box(1, 1, 1, 16, 16);
    }
}
