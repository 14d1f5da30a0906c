/*
 * Defines a shrapnel projectile that HbmProjectileBase's tick loop moves with gravity 0.03 and
 * per-tick drag. It deals a flat 15 shrapnel damage to the first living entity its movement
 * segment clips, and it is removed on its first hit or when its age reaches 200 ticks. launch must
 * run after construction, because until configure sets the synched values they stay at their zero
 * defaults. With a zero max age the base class never expires the projectile.
 */
package com.selnera.entity.projectile;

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
 * Shrapnel projectile.
 *
 * <h3>Behaviour</h3>
 * <ul>
 * <li>Gravity = 0.03. 200-tick lifespan.</li>
 * <li>Damage = 15 flat. No fire application.</li>
 * <li>Despawns silently on entity or block hit.</li>
 * </ul>
 */
public class EntityShrapnelHbm extends HbmProjectileBase {

    public static final int MAX_AGE = 200;
    public static final int ARM_DELAY = 5;
    public static final float DAMAGE = 15.0f;
    public static final float GRAVITY = 0.03f;
    public static final float AIR_DRAG = 0.99f;
    public static final float WATER_DRAG = 0.80f;

    public EntityShrapnelHbm(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /**
     * Configure + launch with the supplied velocity.
     */
    public void launch(Entity owner, Vec3 direction, float velocity) {
        setOwner(owner);
        shoot(direction.x, direction.y, direction.z, velocity, 1.0f);
        // The zero radius, zero fire ticks and zero self-hit delay mean no blast, no burning and
        // no grace period that would keep it from hitting the shooter.
        configure(DAMAGE, GRAVITY, MAX_AGE, 0f, 0, 0);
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
        // The projectile is the direct source and its owner the cause; the base class applies this
        // on entity hit because the damage is above zero.
        return level().damageSources().source(ModDamageSource.shrapnel, this, getOwner());
    }

    @Override
    protected void onEntityImpact(EntityHitResult hit) {
        // damage applied by base class
        discard();
    }

    @Override
    protected void onBlockImpact(BlockHitResult hit) {
        // Expiry is not overridden, so after 200 ticks the base class removes the projectile
        // silently, just as it is removed here.
        discard();
    }
}
