/*
 * Pairs rocket entities with the shared one-box projectile model.
 */
package com.selnera.client.renderer.entity.model;

import com.selnera.entity.projectile.EntityRocketHbm;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** Rocket: a 2x2x8 body. */
public class RocketHbmModel extends HbmProjectileModel<EntityRocketHbm> {

    public RocketHbmModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // Corners run from (-1, -1, -4) to (1, 1, 4) around the entity origin, on a 32x16 texture.
        return box(2, 2, 8, 32, 16);
    }
}
