/*
 * Pairs bullet entities with the shared one-box projectile model.
 */
package com.selnera.client.renderer.entity.model;

import com.selnera.entity.projectile.EntityBulletHbm;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** Bullet: a slim 1x1x4 slug. */
public class BulletHbmModel extends HbmProjectileModel<EntityBulletHbm> {

    public BulletHbmModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // Corners run from (-0.5, -0.5, -2) to (0.5, 0.5, 2) around the entity origin, mapped onto
        // a 16x16 texture.
        return box(1, 1, 4, 16, 16);
    }
}
