/*
 * Pairs chemical projectile entities with the shared one-box projectile model.
 */
package com.selnera.client.renderer.entity.model;

import com.selnera.entity.projectile.EntityChemicalHbm;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** Chemical projectile: a 2x2x2 puff. */
public class ChemicalHbmModel extends HbmProjectileModel<EntityChemicalHbm> {

    public ChemicalHbmModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // Corners run from (-1, -1, -1) to (1, 1, 1) around the entity origin, mapped onto a 16x16
        // texture.
        return box(2, 2, 2, 16, 16);
    }
}
