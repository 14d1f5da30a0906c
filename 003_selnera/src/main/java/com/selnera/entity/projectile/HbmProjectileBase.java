package com.selnera.entity.projectile;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Base class for bespoke HBM projectile entities (rockets, grenades, missiles,
 * bullets, etc.). Subclasses inherit:
 *
 * <ul>
 *   <li>Configurable damage, gravity, max-age, explosion radius - synced via {@link SynchedEntityData}.</li>
 *   <li>Self-hit suppression timer (suppress hits on the shooter for the first N ticks).</li>
 *   <li>Optional incendiary behaviour (set entity on fire for {@code incendiaryTicks} ticks on hit).</li>
 *   <li>Lifetime ticker - calls {@link #onExpire()} once max-age is reached.</li>
 *   <li>Vanilla explosion helper - just {@code level.explode(this, ...)} behind the scenes.</li>
 * </ul>
 *
 * <p>Entity hits are found by clipping the bounding boxes of nearby entities
 * against the per-tick movement segment; block hits by a vanilla ray-clip.</p>
 *
 * <h3>Subclass pattern</h3>
 * <pre>{@code
 * public class EntityCustomRocket extends HbmProjectileBase {
 *     public EntityCustomRocket(EntityType<? extends Projectile> t, Level l) { super(t, l); }
 *
 *     {@literal @}Override protected float airDrag()  { return 0.99f; }
 *     {@literal @}Override protected float waterDrag() { return 0.8f;  }
 * }
 * }</pre>
 *
 * Subclasses configure their own behaviour via {@link #setOwner(Entity)} +
 * {@code configure(...)}.
 */
public abstract class HbmProjectileBase extends Projectile {

    // ---------------- Synchronized data ----------------
    //
    // Configuration is kept in synched entity data and also written to NBT so
    // the projectile rehydrates correctly after a chunk reload.

    private static final EntityDataAccessor<Float> DATA_DAMAGE = SynchedEntityData.defineId(HbmProjectileBase.class,
            EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_GRAVITY = SynchedEntityData.defineId(HbmProjectileBase.class,
            EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Integer> DATA_MAX_AGE = SynchedEntityData.defineId(HbmProjectileBase.class,
            EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> DATA_EXPLOSION_RADIUS = SynchedEntityData
            .defineId(HbmProjectileBase.class, EntityDataSerializers.FLOAT);
    /** Fire ticks applied to living targets on hit. */
    private static final EntityDataAccessor<Integer> DATA_INCENDIARY_TICKS = SynchedEntityData
            .defineId(HbmProjectileBase.class, EntityDataSerializers.INT);
    /** Suppress self-hits for the first N ticks. */
    private static final EntityDataAccessor<Integer> DATA_SELF_HIT_DELAY = SynchedEntityData
            .defineId(HbmProjectileBase.class, EntityDataSerializers.INT);

    // ---------------- Construction ----------------
    protected HbmProjectileBase(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** Apply configuration. Typically called right after construction. */
    protected void configure(float damage, float gravity, int maxAge, float explosionRadius, int incendiaryTicks,
            int selfHitDelay) {
        // Values go into synched data, so clients tracking the entity run the same gravity and
        // lifetime in their own tick. A later call overwrites every field.
        entityData.set(DATA_DAMAGE, damage);
        entityData.set(DATA_GRAVITY, gravity);
        entityData.set(DATA_MAX_AGE, maxAge);
        entityData.set(DATA_EXPLOSION_RADIUS, explosionRadius);
        entityData.set(DATA_INCENDIARY_TICKS, incendiaryTicks);
        entityData.set(DATA_SELF_HIT_DELAY, selfHitDelay);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // All defaults are zero. An unconfigured projectile deals no hit damage, has no gravity,
        // never expires and shields nobody.
        builder.define(DATA_DAMAGE, 0f);
        builder.define(DATA_GRAVITY, 0f);
        builder.define(DATA_MAX_AGE, 0);
        builder.define(DATA_EXPLOSION_RADIUS, 0f);
        builder.define(DATA_INCENDIARY_TICKS, 0);
        builder.define(DATA_SELF_HIT_DELAY, 0);
    }

    // ---------------- Configuration accessors ----------------

    protected float damage() {
        return entityData.get(DATA_DAMAGE);
    }

    protected float gravity() {
        return entityData.get(DATA_GRAVITY);
    }

    protected int maxAge() {
        return entityData.get(DATA_MAX_AGE);
    }

    protected float explosionRadius() {
        return entityData.get(DATA_EXPLOSION_RADIUS);
    }

    protected int incendiaryTicks() {
        return entityData.get(DATA_INCENDIARY_TICKS);
    }

    protected int selfHitDelay() {
        return entityData.get(DATA_SELF_HIT_DELAY);
    }

    // ---------------- Subclass hooks ----------------
    //
    // Subclasses override these to tune per-projectile physics and impact effects.

    /** Drag applied per tick in air. */
    protected abstract float airDrag();

    /** Drag applied per tick while in water. */
    protected abstract float waterDrag();

    /** When true, despawn on water contact. */
    protected boolean diesInWater() {
        return false;
    }

    /** Called once on entity-hit. Subclasses override to apply custom effects. */
    protected void onEntityImpact(EntityHitResult hit) {
        // no-op default
    }

    /** Called once on block-hit. Subclasses override. */
    protected void onBlockImpact(BlockHitResult hit) {
        // no-op default
    }

    /** Called when {@code tickCount >= maxAge}. Default: silent despawn. */
    protected void onExpire() {
        discard();
    }

    /** Damage source for hit damage. Subclasses override (e.g. {@code ModDamageSource.blast}). */
    protected DamageSource damageSource() {
        // Credits the owner only when it is a LivingEntity; any other owner, or none, gives a
        // source with no attacker.
        return level().damageSources().mobProjectile(this, getOwner() instanceof LivingEntity l ? l : null);
    }

    // ---------------- Projectile lifecycle ----------------

    @Override
    public void tick() {
        // Vanilla tick runs first and may remove the entity, so check before doing any movement or
        // hit work.
        super.tick();
        if (isRemoved()) return;

        // Water kill check
        if (diesInWater() && isInWater()) {
            // Runs before collision, so a projectile that dies in water hits nothing on the tick
            // it is in water.
            discard();
            return;
        }

        Vec3 motion = getDeltaMovement();
        Vec3 from = position();
        // Hits are searched only along this one-tick segment, so a fast projectile cannot pass
        // through a thin target between ticks.
        Vec3 to = from.add(motion);

        // Block check via vanilla ray-clip
        BlockHitResult blockHit = level().clip(
                new net.minecraft.world.level.ClipContext(
                        from, to,
                        net.minecraft.world.level.ClipContext.Block.COLLIDER,
                        net.minecraft.world.level.ClipContext.Fluid.NONE,
                        this));
        Vec3 hitPos = blockHit.getLocation();
        // With no block in the way the clip returns its end point, so blockDist is the full
        // segment length and caps the entity search.
        double blockDist = from.distanceTo(hitPos);

        // Entity check via AABB clip - keeps the nearest entity hit closer than the block hit
        EntityHitResult entityHit = null;
        // Inflated by 0.5 so entities whose boxes only overhang the segment are still candidates;
        // the exact test is the clip below.
        AABB searchBox = new AABB(from, to).inflate(0.5);
        for (var ent : level().getEntities(this, searchBox, this::canHitEntity)) {
            Optional<Vec3> hv = ent.getBoundingBox().clip(from, to);
            if (hv.isPresent()) {
                double d = from.distanceTo(hv.get());
                // Strictly less, so the block wins a tie. Lowering blockDist on each match keeps
                // only the nearest entity.
                if (d < blockDist) {
                    entityHit = new EntityHitResult(ent, hv.get());
                    blockDist = d;
                    hitPos = hv.get();
                }
            }
        }

        // Returning skips movement, drag and the age check for this tick.
        if (entityHit != null) {
            // Snap position to actual hit and run handler
            setPos(hitPos.x, hitPos.y, hitPos.z);
            // Damage and fire run before the subclass hook, which usually discards the projectile.
            onHitEntity(entityHit);
            return;
        }

        if (blockHit.getType() == net.minecraft.world.phys.HitResult.Type.BLOCK) {
            setPos(hitPos.x, hitPos.y, hitPos.z);
            onHitBlock(blockHit);
            return;
        }

        // Apply motion (no hit) - drag and gravity
        setPos(to.x, to.y, to.z);
        float drag = isInWater() ? waterDrag() : airDrag();
        // Drag scales the motion before gravity is subtracted. Example: motion (1.0, 0, 0), drag
        // 0.99 and gravity 0.03 give (0.99, -0.03, 0).
        Vec3 next = motion.multiply(drag, drag, drag)
                .subtract(0.0, gravity(), 0.0);
        setDeltaMovement(next);
        updateRotation();

        // Lifetime expiry
        if (maxAge() > 0 && tickCount >= maxAge()) {
            // Reached only on ticks without a hit; maxAge 0 disables expiry. An override that does
            // not remove the entity is called again on every later tick.
            onExpire();
        }
    }

    /** Filter: don't hit the owner before {@link #selfHitDelay()} ticks have elapsed; only living targets. */
    @Override
    protected boolean canHitEntity(Entity entity) {
        // Vanilla's checks must pass first; this method only narrows them.
        if (!super.canHitEntity(entity)) return false;
        Entity owner = getOwner();
        // Compared by UUID, not by reference. With a delay of 0 the owner is never excluded here.
        if (owner != null && owner.getUUID().equals(entity.getUUID()) && tickCount < selfHitDelay()) {
            return false;
        }
        // Non-living entities are never hit, so the projectile passes through them.
        return entity instanceof LivingEntity;
    }

    protected void onHitEntity(EntityHitResult hit) {
        Entity target = hit.getEntity();
        float dmg = damage();
        // Zero or negative damage skips hurt entirely.
        if (dmg > 0) {
            target.hurt(damageSource(), dmg);
        }
        int fire = incendiaryTicks();
        if (fire > 0 && target instanceof LivingEntity living) {
            // Sets rather than adds, so a longer remaining burn is replaced by this value.
            living.setRemainingFireTicks(fire);
        }
        // The hook runs after damage, so detonating subclasses hurt the target first and then
        // explode.
        onEntityImpact(hit);
    }

    protected void onHitBlock(BlockHitResult hit) {
        onBlockImpact(hit);
    }

    // ---------------- Explosion helper ----------------

    /**
     * Fire a vanilla explosion at the projectile's position (server side only).
     * Subclasses call this from their impact/expiry hooks.
     */
    protected void explodeVanilla(float radius) {
        // tick also runs on clients; only the server creates the explosion.
        if (level().isClientSide) return;
        // No fire; BLOCK interaction lets the blast break blocks. Passing this makes the
        // projectile the explosion's source.
        level().explode(this, getX(), getY(), getZ(), radius, false, Level.ExplosionInteraction.BLOCK);
    }

    // ---------------- Save/load ----------------

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Keys must match those read in readAdditionalSaveData.
        tag.putFloat("damage", damage());
        tag.putFloat("gravity", gravity());
        tag.putInt("maxAge", maxAge());
        tag.putFloat("explosionRadius", explosionRadius());
        tag.putInt("incendiaryTicks", incendiaryTicks());
        tag.putInt("selfHitDelay", selfHitDelay());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A missing key reads as 0, so such a tag loads as an unconfigured projectile that never
        // expires.
        entityData.set(DATA_DAMAGE, tag.getFloat("damage"));
        entityData.set(DATA_GRAVITY, tag.getFloat("gravity"));
        entityData.set(DATA_MAX_AGE, tag.getInt("maxAge"));
        entityData.set(DATA_EXPLOSION_RADIUS, tag.getFloat("explosionRadius"));
        entityData.set(DATA_INCENDIARY_TICKS, tag.getInt("incendiaryTicks"));
        entityData.set(DATA_SELF_HIT_DELAY, tag.getInt("selfHitDelay"));
    }
}
