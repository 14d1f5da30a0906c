// Stand-in for the game's Explosion: breaks weak blocks in a sphere and hurts entities nearby (no rays, no drops).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final boolean fire;
    private final boolean breakBlocks;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire, boolean breakBlocks) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.fire = fire;
        this.breakBlocks = breakBlocks;
    }

    public void explode() {
        int r = (int) Math.ceil(radius);
        BlockPos c = BlockPos.containing(x, y, z);
        if (breakBlocks) {
            for (BlockPos p : BlockPos.betweenClosed(c.offset(-r, -r, -r), c.offset(r, r, r))) {
                double dist = Math.sqrt(p.distSqr(c));
                if (dist > radius) continue;
                BlockState s = level.getBlockState(p);
                if (s.isAir()) continue;
                // Power falls off linearly with distance and has no random factor, unlike the
                // game, whose rays vary in strength at random.
                double power = radius * (1.0 - dist / radius) * 1.3;
                if ((s.getBlock().getExplosionResistance() + 0.3) * 0.3 < power) toBlow.add(p);
            }
            for (BlockPos p : toBlow) {
                net.minecraft.world.level.block.Block b = level.getBlockState(p).getBlock();
                level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
                b.wasExploded(level, p, this);
            }
            if (fire) for (BlockPos p : toBlow) if (level.getBlockState(p).isAir() && level.random.nextInt(3) == 0 && !level.getBlockState(p.below()).isAir())
                level.setBlockAndUpdate(p, Blocks.FIRE.defaultBlockState());
        }
        double reach = radius * 2.0;
        Vec3 center = new Vec3(x, y, z);
        DamageSource ds = level.damageSources().explosion(source, source);
        for (Entity e : level.getEntities(source, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach))) {
            double dist = e.position().distanceTo(center) / reach;
            if (dist > 1.0) continue;
            double impact = 1.0 - dist;
            // Damage ignores how much of the entity the blast can see, and no knockback is
            // applied, unlike the game.
            e.hurt(ds, (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
        }
    }
}
