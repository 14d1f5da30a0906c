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
 * Chemical projectile dealing acid damage.
 *
 * <h3>Behaviour</h3>
 * <ul>
 * <li>Gravity = 0.03 (slight arc).</li>
 * <li>Air drag = 0.99. Water drag = 0.80.</li>
 * <li>Max age = 600 ticks (30 sec).</li>
 * <li>Damage = 2.0.</li>
 * <li>Despawns on first entity or block hit.</li>
 * </ul>
 */
public class EntityChemicalHbm extends HbmProjectileBase {

    public static final int MAX_AGE = 600;
    /**
     * Example: fired level at 1.0, vertical speed is -0.03 after one tick and about -0.06 after
     * two.
     */
    public static final float GRAVITY = 0.03f;
    public static final float AIR_DRAG = 0.99f;
    public static final float WATER_DRAG = 0.80f;
    public static final float DAMAGE = 2.0f;

    public EntityChemicalHbm(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /**
     * Configure + launch.
     * 
     * @param owner     entity credited with kill
     * @param direction impulse vector (will be normalised by {@link #shoot})
     * @param velocity  launch speed
     */
    public void launch(Entity owner, Vec3 direction, float velocity) {
        setOwner(owner);
        shoot(direction.x, direction.y, direction.z, velocity, 1.0f);
        // No explosion, fire or self-hit delay, so the shooter can be hit from the first tick. 600
        // ticks is 30 s.
        configure(DAMAGE, GRAVITY, MAX_AGE, 0.0f, 0, 0);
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
        // The acid source carries the owner for kill credit.
        return level().damageSources().source(ModDamageSource.acid, this, getOwner());
    }

    @Override
    protected void onEntityImpact(EntityHitResult hit) {
        // Damage is already applied by the base class, so each projectile hits at most one target.
        discard();
    }

    @Override
    protected void onBlockImpact(BlockHitResult hit) {
        discard();
    }
}
