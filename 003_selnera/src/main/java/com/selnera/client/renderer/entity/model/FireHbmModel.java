/*
 * Pairs fire projectile entities with the shared one-box projectile model.
 */
package com.selnera.client.renderer.entity.model;

import com.selnera.entity.projectile.EntityFireHbm;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** Fire projectile: a 4x4x4 flame cube. */
public class FireHbmModel extends HbmProjectileModel<EntityFireHbm> {

    public FireHbmModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // Corners run from (-2, -2, -2) to (2, 2, 2) around the entity origin, mapped onto a 16x16
        // texture.
        return box(4, 4, 4, 16, 16);
    }
}
