/*
 * Carries out an explosion spec in one call. On the server, detonate first hurts and pushes living
 * entities, then breaks blocks within the radius, plays the sound and sends particles. On the
 * client it only plays the sound. Hurting, sound and particles can each be switched off by a spec
 * flag, while block breaking always runs. A null level, null spec or radius of zero or less does
 * nothing.
 */
package com.selnera.entity.explosion;

import com.selnera.sound.ModSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class HbmExplosionExecutor {
    private HbmExplosionExecutor() {
    }

    public static void detonate(Level level, Vec3 center, Entity exploder, HbmExplosionSpec spec) {
        if (level == null || spec == null || spec.radius() <= 0) {
            return;
        }
        // Clients get only the sound; damage, knockback and block changes are left to the server.
        if (level.isClientSide) {
            playSound(level, center, spec);
            return;
        }
        hurtEntities(level, center, exploder, spec);
        destroyBlocks(level, center, spec);
        playSound(level, center, spec);
        spawnParticles(level, center, spec);
    }

    private static void hurtEntities(Level level, Vec3 center, Entity exploder, HbmExplosionSpec spec) {
        if (spec.has(HbmExplosionAttrib.NOHURT)) {
            return;
        }
        float radius = spec.radius();
        // The box is a cube with sides of 2*radius, so entities in its corners fall outside the
        // sphere and are skipped by the distance check below.
        AABB box = new AABB(center.subtract(radius, radius, radius), center.add(radius, radius, radius));
        // The exploder, when given, is left out of the search, so it never hurts itself.
        List<Entity> entities = level.getEntities(exploder, box, e -> e instanceof LivingEntity);
        for (Entity entity : entities) {
            Vec3 toEntity = entity.position().subtract(center);
            double dist = toEntity.length();
            if (dist > radius) {
                continue;
            }
            // Falloff runs from 1 at the centre to 0 at the radius.
            double falloff = 1.0 - dist / radius;
            float damage;
            if (spec.damageOverride() > 0) {
                damage = spec.damageOverride();
            } else {
                // Default damage is (f² + f)/2 * 8r + 1, cut to an integer. At radius 10, an
                // entity 5 away has f = 0.5, giving 0.375 * 80 + 1 = 31; at the edge it is 1.
                damage = (float) ((int) ((falloff * falloff + falloff) / 2.0 * 8.0 * radius + 1));
            }
            if (damage > 0) {
                entity.hurt(level.damageSources().source(spec.damageTypeKey(), exploder, exploder), damage);
            }
            // Entities almost exactly at the centre get no push, since their offset has no
            // direction to normalize.
            if (toEntity.lengthSqr() > 1.0e-6) {
                // Push strength is falloff * knockback * min(1, r/8). At radius 4, falloff 0.5 and
                // knockback 1, that gives 0.5 * 0.5 = 0.25. hurtMarked flags the new motion for
                // syncing to clients.
                Vec3 push = toEntity.normalize().scale(falloff * spec.knockbackMult() * Math.min(1.0, radius / 8.0));
                entity.setDeltaMovement(entity.getDeltaMovement().add(push));
                entity.hurtMarked = true;
            }
            // Fire ticks are set, not added, so an entity already burning longer is cut back to
            // this value.
            if (spec.fireTicks() > 0 && entity instanceof LivingEntity living) {
                living.setRemainingFireTicks(spec.fireTicks());
            }
        }
    }

    /**
     * Scans a cube with sides of 2*ceil(r)+1 around the block holding the centre. Unloaded
     * positions, air, and blocks whose centres lie beyond the radius are skipped.
     */
    private static void destroyBlocks(Level level, Vec3 center, HbmExplosionSpec spec) {
        float radius = spec.radius();
        int r = (int) Math.ceil(radius);
        BlockPos centerPos = BlockPos.containing(center);
        boolean noDrop = spec.has(HbmExplosionAttrib.NODROP);
        boolean allDrop = spec.has(HbmExplosionAttrib.ALLDROP);
        // The drop chance is 1/max(1, r), so radius 4 gives 25% and any radius up to 1 gives 100%;
        // ALLDROP makes it 1, and NODROP overrides both when drop is decided.
        double dropChance = allDrop ? 1.0 : Math.max(0.0, 1.0 / Math.max(1.0F, radius));

        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = centerPos.offset(new Vec3i(dx, dy, dz));
                    if (!level.isLoaded(pos)) {
                        continue;
                    }
                    BlockState state = level.getBlockState(pos);
                    if (state.isAir()) {
                        continue;
                    }
                    Vec3 blockCenter = Vec3.atCenterOf(pos);
                    double dist = center.distanceTo(blockCenter);
                    if (dist > radius) {
                        continue;
                    }
                    // Each block gets its own random ray power between 0.7r and 1.3r. It breaks
                    // when power minus distance reaches (resistance + 0.3) * 0.3. Example: at
                    // radius 10, distance 5 and resistance 6, the threshold is 1.89, and even the
                    // weakest ray (7 - 5 = 2) clears it.
                    double rayPower = radius * (0.7 + level.random.nextDouble() * 0.6);
                    float resistance = state.getBlock().getExplosionResistance();
                    if (rayPower - dist < (resistance + 0.3F) * 0.3) {
                        continue;
                    }
                    boolean drop = !noDrop && level.random.nextDouble() < dropChance;
                    level.destroyBlock(pos, drop);
                    // With FIRE, a third of destroyed blocks get fire placed
                    // above them if that spot is air.
                    if (spec.has(HbmExplosionAttrib.FIRE) && level.random.nextDouble() < 1.0 / 3.0) {
                        BlockPos above = pos.above();
                        if (level.getBlockState(above).isAir()) {
                            // Flag 3 both updates neighbours and sends the change to clients.
                            level.setBlock(above, Blocks.FIRE.defaultBlockState(), 3);
                        }
                    }
                }
            }
        }
    }

    private static void playSound(Level level, Vec3 center, HbmExplosionSpec spec) {
        if (spec.has(HbmExplosionAttrib.NOSOUND)) {
            return;
        }
        // An empty or unresolvable key falls back by radius, e.g. radius 10 picks the large near
        // sound.
        String key = spec.soundKey();
        SoundEvent sound = ModSounds.resolve(key);
        if (sound == null) {
            // Fall back to a sound chosen by blast radius.
            key = spec.radius() >= 20 ? "weapon.nuclearexplosion"
                    : spec.radius() >= 8 ? "weapon.explosion_large_near"
                    : "weapon.explosion_medium";
            sound = ModSounds.resolve(key);
        }
        if (sound != null) {
            // Volume grows with radius, capped at 4.
            float volume = Math.min(4.0F, 1.0F + spec.radius() / 8.0F);
            // A null player plays the sound for everyone nearby; radius 10 gives volume 1 + 1.25 =
            // 2.25, and the cap of 4 is reached at radius 24.
            level.playSound(null, center.x, center.y, center.z, sound, SoundSource.BLOCKS, volume, 1.0F);
        }
    }

    private static void spawnParticles(Level level, Vec3 center, HbmExplosionSpec spec) {
        if (spec.has(HbmExplosionAttrib.NOPARTICLE)) {
            return;
        }
        if (level instanceof ServerLevel server) {
            // Count is the radius clamped to 1–32 and the spread on each axis is radius/4, so
            // radius 40 sends 32 particles spread 10 blocks.
            int count = Math.max(1, (int) Math.min(32, spec.radius()));
            server.sendParticles(ParticleTypes.EXPLOSION,
                    center.x, center.y, center.z, count, spec.radius() * 0.25, spec.radius() * 0.25, spec.radius() * 0.25, 0.1);
        }
    }
}
