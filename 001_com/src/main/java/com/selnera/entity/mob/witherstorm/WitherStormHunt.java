/*
 * Keeps a cached list of living entities near the storm, within 96 blocks of its bounding box,
 * that pass validTarget and WitherStormMath.edible. The list is rebuilt at most once every 20
 * steps of the func_82737_E value.
 */
package com.selnera.entity.mob.witherstorm;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.EntityLivingBase;

final class WitherStormHunt {
    static final double RADIUS = 96.0;

    /**
     * Cleared and refilled on each refresh, so entries can go stale in between.
     */
    final List<EntityLivingBase> living = new ArrayList<EntityLivingBase>();

    private long nextRefresh;

    void refresh(final EntityWitherStorm boss) {
        final long now = boss.field_70170_p.func_82737_E();
        // nextRefresh starts at 0, so the first call refreshes whenever now is non-negative.
        if (now < this.nextRefresh) {
            return;
        }
        this.nextRefresh = now + 20L;
        this.living.clear();
        final List<EntityLivingBase> found = boss.field_70170_p.func_72872_a(EntityLivingBase.class,
                boss.field_70121_D.func_72314_b(RADIUS, RADIUS, RADIUS));
        for (final EntityLivingBase entity : found) {
            if (boss.validTarget(entity) && WitherStormMath.edible(entity, boss.field_70170_p)) {
                this.living.add(entity);
            }
        }
    }
}
