package com.selnera.entity.missile;

import com.selnera.entity.projectile.HbmProjectileBase;
import com.selnera.lib.ModDamageSource;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Generic HE missile projectile. Detonates with a vanilla explosion on entity
 * hit, block hit or expiry.
 *
 * <h3>Behaviour</h3>
 * <ul>
 * <li>Gravity = 0.05. Lifetime = 200 ticks. Drag depends on air vs water.</li>
 * <li>Self-hit delay 5 ticks.</li>
 * </ul>
 */
public class EntityMissileHbm extends HbmProjectileBase {

    // ---- Constants -----------------------------------------------------------
    public static final int MAX_AGE = 200;
    /**
     * Higher than the grenade's 0.03, so missiles drop faster along their arc.
     */
    public static final float GRAVITY = 0.05f;
    public static final float AIR_DRAG = 0.99f;
    public static final float WATER_DRAG = 0.80f;
    public static final float EXPLOSION_RADIUS = 4.0f;
    /**
     * Direct-hit damage, dealt to the struck entity before the 4-block blast.
     */
    public static final float DAMAGE = 2.0f;
    public static final int SELF_HIT_DELAY = 5;

    public EntityMissileHbm(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /**
     * Configure + launch.
     *
     * @param owner     entity assigned kill credit
     * @param direction initial impulse vector (will be normalised by
     *                  {@link #shoot})
     * @param velocity  launch speed before drag application
     */
    public void launch(Entity owner, Vec3 direction, float velocity) {
        setOwner(owner);
        shoot(direction.x, direction.y, direction.z, velocity, 1.0f);
        // Damage, radius and lifetime are fixed; only speed varies per launch. 200 ticks is 10 s,
        // after which onExpire detonates wherever the missile is.
        configure(DAMAGE, GRAVITY, MAX_AGE, EXPLOSION_RADIUS, 0, SELF_HIT_DELAY);
    }

    @Override
    protected float airDrag() {
        return AIR_DRAG;
    }

    @Override
    protected float waterDrag() {
        return WATER_DRAG;
    }

    @Override
    protected DamageSource damageSource() {
        return level().damageSources().source(ModDamageSource.blast, this, getOwner());
    }

    @Override
    protected void onEntityImpact(EntityHitResult hit) {
        // Discarding right after the blast stops the next tick from detonating again.
        explodeVanilla(explosionRadius());
        discard();
    }

    @Override
    protected void onBlockImpact(BlockHitResult hit) {
        explodeVanilla(explosionRadius());
        discard();
    }

    @Override
    protected void onExpire() {
        explodeVanilla(explosionRadius());
        discard();
    }
}
