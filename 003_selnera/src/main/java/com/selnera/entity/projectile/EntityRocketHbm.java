package com.selnera.entity.projectile;

import com.selnera.lib.ModDamageSource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Generic HE rocket projectile - 250 tick lifespan, zero gravity, detonates
 * with a vanilla explosion on entity hit, block hit or expiry.
 */
public class EntityRocketHbm extends HbmProjectileBase {

    // ---- Constants -----------------------------------------------------------

    /** 250 ticks (~12.5 sec). */
    public static final int MAX_AGE = 250;

    /** Default rocket gravity. */
    public static final float GRAVITY = 0.0f;

    /** Default rocket hit damage. */
    public static final float DAMAGE = 2.0f;

    /** Default rocket explosion radius (blocks). */
    public static final float EXPLOSION_RADIUS = 5f;

    /** Default incendiary duration. */
    public static final int FIRE_TICKS = 5;

    public static final int SELF_HIT_DELAY = 5;
    /**
     * With zero gravity only drag slows the rocket: 0.99^100 is about 0.37, so after 100 ticks it
     * moves at about 37% of launch speed.
     */
    public static final float AIR_DRAG = 0.99f;
    public static final float WATER_DRAG = 0.80f;

    public EntityRocketHbm(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /**
     * Configure + launch in one call.
     * 
     * @param owner     entity that fired the rocket (for kill attribution +
     *                  self-hit suppression)
     * @param direction launch vector - will be normalized + scaled by {@code
     *                  velocity}
     * @param velocity  initial speed in blocks-per-tick
     */
    public void launch(Entity owner, Vec3 direction, float velocity) {
        setOwner(owner);
        shoot(direction.x, direction.y, direction.z, velocity, /* vanilla standard inaccuracy */ 1.0f);
        // A direct hit deals 2 damage and 5 fire ticks before the 5-block blast. The owner cannot
        // be hit for the first 5 ticks.
        configure(DAMAGE, GRAVITY, MAX_AGE, EXPLOSION_RADIUS, FIRE_TICKS, SELF_HIT_DELAY);
    }

    /**
     * Launch with explicit per-rocket damage/radius/fire-ticks.
     */
    public void launchConfigured(Entity owner, Vec3 direction, float velocity, float damage, float radius,
            int fireTicks) {
        setOwner(owner);
        shoot(direction.x, direction.y, direction.z, velocity, 1.0f);
        // Only damage, radius and fire ticks vary; gravity, lifetime and self-hit delay stay the
        // same as in launch.
        configure(damage, GRAVITY, MAX_AGE, radius, fireTicks, SELF_HIT_DELAY);
    }

    // ---- HbmProjectileBase hooks ---------------------------------------------

    @Override
    protected float airDrag() {
        return AIR_DRAG;
    }

    @Override
    protected float waterDrag() {
        return WATER_DRAG;
    }

    @Override
    protected net.minecraft.world.damagesource.DamageSource damageSource() {
        return level().damageSources().source(ModDamageSource.blast, this, getOwner());
    }

    @Override
    protected void onEntityImpact(net.minecraft.world.phys.EntityHitResult hit) {
        // HE rocket detonates instantly on entity hit
        explodeVanilla(explosionRadius());
        discard();
    }

    @Override
    protected void onBlockImpact(BlockHitResult hit) {
        // Position was set to the clip point, so the blast centres on the face struck.
        explodeVanilla(explosionRadius());
        discard();
    }

    /**
     * Expiry at 250 ticks detonates wherever the rocket is, including in mid-air.
     */
    @Override
    protected void onExpire() {
        // Detonate at end of life
        explodeVanilla(explosionRadius());
        discard();
    }
}
