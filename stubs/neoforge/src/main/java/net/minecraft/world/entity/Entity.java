// Stand-in for the game's Entity: position, motion, synched data, save/load; no physics beyond what callers do.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    protected final SynchedEntityData entityData;
    protected final RandomSource random = RandomSource.create();
    public int tickCount;
    public float yRotO;
    public float xRotO;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public boolean hurtMarked;
    public boolean noPhysics;
    private int remainingFireTicks;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private boolean shiftKeyDown;
    private boolean noGravity;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    public int getId() { return id; }

    public UUID getUUID() { return uuid; }

    public Level level() { return level; }

    public net.minecraft.world.damagesource.DamageSources damageSources() { return level.damageSources(); }

    public MinecraftServer getServer() { return level == null ? null : level.getServer(); }

    public RandomSource getRandom() { return random; }

    // ---- position and motion

    public double getX() { return position.x; }

    public double getY() { return position.y; }

    public double getZ() { return position.z; }

    public Vec3 position() { return position; }

    public BlockPos blockPosition() { return BlockPos.containing(position); }

    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }

    public void setPos(Vec3 v) { setPos(v.x, v.y, v.z); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }

    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    public float getYRot() { return yRot; }

    public void setYRot(float r) { yRot = r; }

    public float getXRot() { return xRot; }

    public void setXRot(float r) { xRot = Mth.clamp(r % 360.0F, -90.0F, 90.0F); }

    public float getViewYRot(float partialTick) { return partialTick == 1.0F ? yRot : Mth.lerp(partialTick, yRotO, yRot); }

    public float getViewXRot(float partialTick) { return partialTick == 1.0F ? xRot : Mth.lerp(partialTick, xRotO, xRot); }

    public void setNoGravity(boolean b) { noGravity = b; }

    public Direction getDirection() { return Direction.fromYRot(yRot); }

    public float getBbWidth() { return type.getWidth(); }

    public float getBbHeight() { return type.getHeight(); }

    /**
     * Always 0.85 of the box height; the game lets each entity type set its own eye height, such
     * as a standing player's 1.62.
     */
    public float getEyeHeight() { return getBbHeight() * 0.85F; }

    public double getEyeY() { return position.y + getEyeHeight(); }

    public Vec3 getEyePosition() { return new Vec3(position.x, getEyeY(), position.z); }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(position.x - w, position.y, position.z - w, position.x + w, position.y + getBbHeight(), position.z + w);
    }

    public final Vec3 calculateViewVector(float xRot, float yRot) {
        float x = xRot * Mth.DEG_TO_RAD, y = -yRot * Mth.DEG_TO_RAD;
        float cy = Mth.cos(y), sy = Mth.sin(y), cx = Mth.cos(x), sx = Mth.sin(x);
        return new Vec3(sy * cx, -sx, cy * cx);
    }

    public Vec3 getLookAngle() { return calculateViewVector(xRot, yRot); }

    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }

    /**
     * Reads the fluid at the feet block on each call; the game returns a flag its tick updates
     * from the whole box.
     */
    public boolean isInWater() { return level != null && level.getFluidState(blockPosition()).is(FluidTags.WATER); }

    // ---- life

    public void tick() { baseTick(); }

    public void baseTick() {
        yRotO = yRot;
        xRotO = xRot;
        // Burning only counts down here; the game's base tick also hurts the entity with on-fire
        // damage every 20 ticks.
        if (remainingFireTicks > 0) remainingFireTicks--;
        tickCount++;
    }

    public boolean hurt(DamageSource source, float amount) { return false; }

    /** A player's box reached this entity during the player's tick. */
    public void playerTouch(Player player) {
    }

    public boolean isAlive() { return !isRemoved(); }

    public boolean isRemoved() { return removalReason != null; }

    public void remove(RemovalReason reason) { setRemoved(reason); }

    public void setRemoved(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    public void discard() { remove(RemovalReason.DISCARDED); }

    public void onAddedToLevel() {
    }

    public boolean isOnFire() { return remainingFireTicks > 0; }

    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }

    public void igniteForSeconds(float seconds) { igniteForTicks(Mth.floor(seconds * 20.0F)); }

    public void igniteForTicks(int ticks) {
        if (remainingFireTicks < ticks) remainingFireTicks = ticks;
    }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean b) { shiftKeyDown = b; }

    public boolean isSpectator() { return false; }

    /**
     * Always false; the game's entity returns its own invulnerable flag, set by setInvulnerable or
     * loaded from save.
     */
    public boolean isInvulnerable() { return false; }

    public Component getName() { return type.getDescription(); }

    public void sendSystemMessage(Component message) {
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- save / load

    public CompoundTag saveWithoutId(CompoundTag tag) {
        ListTag pos = new ListTag();
        pos.add(DoubleTag.valueOf(position.x));
        pos.add(DoubleTag.valueOf(position.y));
        pos.add(DoubleTag.valueOf(position.z));
        tag.put("Pos", pos);
        ListTag motion = new ListTag();
        motion.add(DoubleTag.valueOf(deltaMovement.x));
        motion.add(DoubleTag.valueOf(deltaMovement.y));
        motion.add(DoubleTag.valueOf(deltaMovement.z));
        tag.put("Motion", motion);
        // Rotation goes under YRot and XRot here; the game stores both in one Rotation float list,
        // so such tags don't carry over between the two.
        tag.putFloat("YRot", yRot);
        tag.putFloat("XRot", xRot);
        tag.putShort("Fire", (short) remainingFireTicks);
        tag.putUUID("UUID", uuid);
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }

    @Override
    public String toString() {
        // Leaves out the level and formats with the default locale, so decimals may use a comma;
        // the game formats with Locale.ROOT.
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + String.format("%.2f", getX())
                + ", y=" + String.format("%.2f", getY()) + ", z=" + String.format("%.2f", getZ()) + "]";
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
