// Stand-in for the game's Projectile: owner, shooting, hit dispatch.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike the game's Projectile, this stub does not track whether the projectile has left its owner
 * or has been shot.
 */
public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) {
        ownerUUID = owner == null ? null : owner.getUUID();
        cachedOwner = owner;
    }

    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) return cachedOwner;
        if (ownerUUID != null && level() != null)
            for (Entity e : level().entities()) if (ownerUUID.equals(e.getUUID())) return cachedOwner = e;
        return null;
    }

    protected boolean canHitEntity(Entity target) { return !target.isSpectator() && target.isAlive(); }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 v = new Vec3(x, y, z).normalize().add(random.triangle(0.0, 0.0172275 * inaccuracy),
                random.triangle(0.0, 0.0172275 * inaccuracy), random.triangle(0.0, 0.0172275 * inaccuracy)).scale(velocity);
        setDeltaMovement(v);
        setYRot((float) (Mth.RAD_TO_DEG * Math.atan2(v.x, v.z)));
        setXRot((float) (Mth.RAD_TO_DEG * Math.atan2(v.y, v.horizontalDistance())));
        yRotO = getYRot();
        xRotO = getXRot();
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    /**
     * Empty here, while the game's Projectile passes the hit to the struck block's
     * onProjectileHit.
     */
    protected void onHitBlock(BlockHitResult result) {
    }

    /**
     * Sets both angles straight from the motion, while the game's Projectile eases them from the
     * previous angles toward the new ones.
     */
    protected void updateRotation() {
        Vec3 v = getDeltaMovement();
        setXRot((float) (Mth.RAD_TO_DEG * Math.atan2(v.y, v.horizontalDistance())));
        setYRot((float) (Mth.RAD_TO_DEG * Math.atan2(v.x, v.z)));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Only the owner's UUID is saved here; the game's Projectile also saves flags such as
        // LeftOwner and HasBeenShot.
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) {
            ownerUUID = tag.getUUID("Owner");
            cachedOwner = null;
        }
    }
}
