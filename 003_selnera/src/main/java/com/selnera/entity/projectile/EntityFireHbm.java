package com.selnera.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Incendiary fire projectile:
 *
 * <ul>
 * <li>Zero gravity.</li>
 * <li>Short range - 20 ticks (1 second).</li>
 * <li>Heavy drag - 0.8 per tick.</li>
 * <li>Damage = 2.0 base.</li>
 * <li>Sets target on fire on contact (10 ticks = 0.5 sec).</li>
 * <li>Despawns on entity hit, block hit or water contact.</li>
 * </ul>
 */
public class EntityFireHbm extends HbmProjectileBase {

    public static final int MAX_AGE = 20;
    public static final float GRAVITY = 0.0f;
    public static final float DAMAGE = 2.0f;
    /**
     * The same factor applies in air and water. Example: launched at 1.0, speed is about 0.33
     * after 5 ticks, and total travel over the 20-tick life is about 4.9 blocks.
     */
    public static final float DRAG = 0.8f;
    public static final int FIRE_TICKS = 10;

    public EntityFireHbm(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /**
     * Configure + launch.
     * 
     * @param owner      entity credited with kill
     * @param direction  impulse vector (will be normalised by {@link #shoot})
     * @param velocity   raw launch speed
     */
    public void launch(Entity owner, Vec3 direction, float velocity) {
        setOwner(owner);
        shoot(direction.x, direction.y, direction.z, velocity, 1.0f);
        // Ten fire ticks replace whatever burn time the target had left.
        configure(DAMAGE, GRAVITY, MAX_AGE, 0.0f, FIRE_TICKS, 0);
    }

    @Override
    protected float airDrag() {
        return DRAG;
    }

    @Override
    protected float waterDrag() {
        return DRAG; // same drag in water and air
    }

    @Override
    protected boolean diesInWater() {
        // Checked before any hit test, so a flame in water is removed without damaging anything.
        return true;
    }

    @Override
    protected DamageSource damageSource() {
        // onFire carries no owner, so hits from this projectile credit nobody.
        return level().damageSources().onFire();
    }

    @Override
    protected void onEntityImpact(EntityHitResult hit) {
        discard();
    }

    @Override
    protected void onBlockImpact(BlockHitResult hit) {
        discard();
    }
}
