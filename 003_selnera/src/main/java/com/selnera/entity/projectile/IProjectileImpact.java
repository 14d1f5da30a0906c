package com.selnera.entity.projectile;

import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Impact callbacks for HBM projectile entities.
 */
public interface IProjectileImpact {

    /**
     * Triggered when the projectile collides with a target entity.
     * Default: no-op.
     */
    default void onEntityImpact(EntityHitResult hit) {
        // no-op default
    }

    /**
     * Triggered when the projectile collides with a block.
     * Default: no-op.
     */
    default void onBlockImpact(BlockHitResult hit) {
        // no-op default
    }
}
