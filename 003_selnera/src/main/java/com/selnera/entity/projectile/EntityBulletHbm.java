package com.selnera.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Default HBM-pattern bullet projectile:
 *
 * <ul>
 * <li>Zero gravity.</li>
 * <li>Optional incendiary (sets {@link #FIRE_TICKS} fire ticks on entity hit).</li>
 * <li>Despawns on first entity or block hit.</li>
 * </ul>
 */
public class EntityBulletHbm extends HbmProjectileBase {

    // ---- Constants -----------------------------------------------------------

    /** Lifetime in ticks. */
    public static final int MAX_AGE = 250;

    /** Zero gravity. */
    public static final float GRAVITY = 0.0f;

    /** Air drag per tick. */
    public static final float AIR_DRAG = 0.99f;

    /** Water drag per tick. */
    public static final float WATER_DRAG = 0.80f;

    /** Ticks the entity is on fire after an incendiary hit. */
    public static final int FIRE_TICKS = 5;

    /**
     * With no damageSource override, hits use the base mobProjectile source, which credits only a
     * living owner. At 250 ticks the default onExpire discards silently.
     */
    public EntityBulletHbm(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /**
     * Configure + launch. Convenience that combines {@link #configure} +
     * {@link #shoot}.
     *
     * @param owner       Entity responsible for the shot
     * @param direction   Vector of impulse. Will be normalised by {@code shoot}.
     * @param speed       Initial velocity
     * @param damage      Base hit damage
     * @param incendiary  Set true to set hit targets on fire
     */
    public void launch(Entity owner, Vec3 direction, float speed, float damage, boolean incendiary) {
        setOwner(owner);
        shoot(direction.x, direction.y, direction.z, speed, 1.0f);
        // Radius 0, and no code path explodes. Self-hit delay 0 means this filter never shields
        // the shooter. Incendiary hits set 5 fire ticks, replacing any longer burn.
        configure(damage, GRAVITY, MAX_AGE, 0f, incendiary ? FIRE_TICKS : 0, 0);
    }

    @Override
    protected float airDrag() {
        return AIR_DRAG;
    }

    @Override
    protected float waterDrag() {
        return WATER_DRAG;
    }

    /**
     * Base onHitEntity applies damage and fire before this runs; discarding here limits the bullet
     * to one target.
     */
    @Override
    protected void onEntityImpact(EntityHitResult hit) {
        // damage + fire side-effects handled by base class
        discard();
    }

    @Override
    protected void onBlockImpact(BlockHitResult hit) {
        // no bounce - despawn on wall contact
        discard();
    }
}
