/*
 * Pairs grenade entities with the shared one-box projectile model.
 */
package com.selnera.client.renderer.entity.model;

import com.selnera.entity.grenade.EntityGrenadeHbm;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** Grenade: a 3x3x4 body. */
public class GrenadeHbmModel extends HbmProjectileModel<EntityGrenadeHbm> {

    public GrenadeHbmModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // Corners run from (-1.5, -1.5, -2) to (1.5, 1.5, 2) around the entity origin, on a 16x16
        // texture.
        return box(3, 3, 4, 16, 16);
    }
}
