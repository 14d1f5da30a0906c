/*
 * Landmine block with a single trigger: a living entity stepping on it. The blast is handed to
 * detonateNow from the bomb base, with no igniter passed.
 */
package com.selnera.blocks.bomb;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Landmine: goes off at once when a living entity steps on it. */
public class HbmLandmineBlock extends HbmBombBlock {

    public HbmLandmineBlock(BlockBehaviour.Properties props, BombSpec spec) {
        super(props, spec);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Dropped items and other entities that are not living pass over the mine without setting
        // it off.
        if (entity instanceof LivingEntity) detonateNow(level, pos, null);
    }
}
