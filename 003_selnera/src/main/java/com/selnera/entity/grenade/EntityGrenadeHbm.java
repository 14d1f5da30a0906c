package com.selnera.entity.grenade;

import com.selnera.entity.projectile.HbmProjectileBase;
import com.selnera.lib.ModDamageSource;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * HE grenade projectile.
 *
 * <h3>Behaviour</h3>
 * <ol>
 * <li>Spawns with configured launch velocity + base gravity / air drag.</li>
 * <li>Block hit detonates immediately.</li>
 * <li>Entity hit detonates immediately.</li>
 * <li>When age expires, detonates.</li>
 * <li>On water contact: water drag applied.</li>
 * </ol>
 */
public class EntityGrenadeHbm extends HbmProjectileBase {

    /** Lifetime in ticks (60 s) before the grenade detonates on its own. */
    public static final int GROUND_DESPAWN = 60 * 20;
    /** Ticks during which the thrower cannot be hit by its own grenade. */
    public static final int SELF_HIT_DELAY = 5;
    /** Default throw speed. */
    public static final float THROW_FORCE = 1.5f;
    /** Default gravity. */
    public static final float GRAVITY = 0.03f;
    /** Default air drag. */
    public static final float AIR_DRAG = 0.99f;
    /** Default water drag. */
    public static final float WATER_DRAG = 0.8f;

    /** Default blast radius. */
    public static final float DEFAULT_RADIUS = 5.0f;

    /** Default base damage. */
    public static final float DEFAULT_DAMAGE = 10.0f;

    public EntityGrenadeHbm(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /**
     * Configure + fire the grenade.
     *
     * @param owner     responsible entity for kill credit + self-hit filtering
     * @param direction impulse direction (will be normalised by {@code shoot})
     * @param velocity  launch force (default {@link #THROW_FORCE})
     * @param radius    blast radius
     * @param damage    base hit damage
     */
    public void launch(Entity owner, Vec3 direction, float velocity, float radius, float damage) {
        // The owner gets kill credit in damageSource and is shielded by the self-hit filter; with
        // no owner, nobody is shielded.
        setOwner(owner);
        // Inaccuracy 1.0 adds random spread, so two grenades thrown in the same direction diverge
        // slightly.
        shoot(direction.x, direction.y, direction.z, velocity, 1.0f);
        // Lifetime is 1200 ticks (60 s). Incendiary is 0, so a direct hit never sets fire. Damage
        // applies only to a direct hit, before the blast.
        configure(damage, GRAVITY, GROUND_DESPAWN, radius, 0, SELF_HIT_DELAY);
    }

    @Override
    protected float airDrag() {
        return AIR_DRAG;
    }

    @Override
    protected float waterDrag() {
        // Example: a horizontal speed of 1.5 blocks per tick drops to 1.2 after one tick in water.
        return WATER_DRAG;
    }

    @Override
    protected DamageSource damageSource() {
        return level().damageSources().source(ModDamageSource.blast, this, getOwner());
    }

    @Override
    protected void onEntityImpact(net.minecraft.world.phys.EntityHitResult hit) {
        // The base tick has already snapped position to the contact point and applied hit damage,
        // so the blast centres there.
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
        // Reached only after 1200 ticks of flight with no hit.
        explodeVanilla(explosionRadius());
        discard();
    }
}
