/*
 * Pairs missile entities with the shared one-box projectile model.
 */
package com.selnera.client.renderer.entity.model;

import com.selnera.entity.missile.EntityMissileHbm;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** Missile: a 4x4x16 body. */
public class MissileHbmModel extends HbmProjectileModel<EntityMissileHbm> {

    public MissileHbmModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // Corners run from (-2, -2, -8) to (2, 2, 8) around the entity origin, mapped onto a 64x32
        // texture.
        return box(4, 4, 16, 64, 32);
    }
}
