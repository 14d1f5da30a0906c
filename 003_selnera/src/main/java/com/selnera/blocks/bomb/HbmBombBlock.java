package com.selnera.blocks.bomb;

import com.selnera.entity.explosion.EntityExplosionHbm;
import com.selnera.entity.explosion.HbmExplosionExecutor;
import com.selnera.entity.explosion.ModExplosionEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.Vec3;

/**
 * Base class for bomb blocks wired onto {@link com.selnera.entity.explosion.EntityExplosionHbm}.
 *
 * <p>Holds a {@link BombSpec} and provides the entity-spawn and direct-fire paths.
 */
public abstract class HbmBombBlock extends Block {

    protected final BombSpec spec;

    protected HbmBombBlock(BlockBehaviour.Properties props, BombSpec spec) {
        super(props);
        this.spec = spec;
    }

    public BombSpec bombSpec() {
        return spec;
    }

    /**
     * Remove the calling block and spawn an {@link EntityExplosionHbm} fuse lasting
     * {@link BombSpec#fuseTicks()} ticks.
     */
    protected void primeEntity(Level level, BlockPos pos, Entity igniter) {
        // Only the server removes the block and spawns the fuse entity; on the client this returns
        // with nothing changed.
        if (level.isClientSide()) return;
        // The block is removed before the fuse spawns, so afterwards the entity is all that is
        // left of the bomb at this position.
        level.removeBlock(pos, false);
        EntityExplosionHbm.prime(
                level,
                ModExplosionEntities.EXPLOSION_HBM.get(),
                Vec3.atCenterOf(pos),
                spec.toExplosionSpec(),
                spec.fuseTicks()
        );
    }

    /**
     * Immediate-detonation path. Removes the block before calling
     * {@link HbmExplosionExecutor#detonate}.
     */
    protected void detonateNow(Level level, BlockPos pos, Entity igniter) {
        if (level.isClientSide()) return;
        level.removeBlock(pos, false);
        // The igniter is passed to the executor here, whereas the fuse path never uses it.
        HbmExplosionExecutor.detonate(
                level,
                Vec3.atCenterOf(pos),
                igniter,
                spec.toExplosionSpec()
        );
    }

    /**
     * Taken straight from the spec, so blocks sharing a spec always agree on this.
     */
    public boolean dropsSelf() {
        return spec.dropsSelf();
    }
}
