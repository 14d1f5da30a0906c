/*
 * Runs a turret on the server. Each tick it refreshes power from the battery slot, keeps or drops
 * the stored target, rescans on a timer, turns the barrel a bounded step toward the target, and
 * fires once the barrel is within tolerance and reload, ammo and power allow. Seeking and
 * validation share one distance window (grace to range, measured from the muzzle) and one
 * block-raycast sight test. Targets are held only as a UUID and looked up each tick, so the lock
 * survives saving. Limits, speeds, costs and projectile kind all come from the TurretSpec passed
 * in at construction.
 */
package com.selnera.tileentity.turret;

import com.selnera.blocks.turret.TurretSpec;
import com.selnera.capability.item.MachineItemHandler;
import com.selnera.entity.ModEntities;
import com.selnera.entity.projectile.EntityBulletHbm;
import com.selnera.entity.projectile.EntityFireHbm;
import com.selnera.entity.projectile.EntityRocketHbm;
import com.selnera.items.weapon.HbmAmmoItem;
import com.selnera.lib.Library;
import com.selnera.menu.ContainerTurret;
import com.selnera.sound.ModSounds;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/**
 * Spec-driven turret: 9 ammo slots + battery slot. Acquires the nearest valid target
 * (line-of-sight, grace-distance), slews its barrel toward it, and fires the configured projectile.
 */
public class TileEntityTurretHbm extends BlockEntity implements MenuProvider {

    /**
     * Slots 0 to 8 hold ammo and slot 9, right after them, is the battery, so the handler has
     * AMMO_SLOTS + 1 = 10 slots.
     */
    private static final int AMMO_SLOTS = 9;
    private static final int BATTERY_SLOT = 9;

    private final TurretSpec spec;
    private final MachineItemHandler inventory;

    private long power;
    private boolean on = true;
    /**
     * Ticks left before the next scan for a new target; counts down only while the turret is on.
     */
    private int searchTimer;
    private int reload;
    /**
     * Current barrel angles in degrees. Yaw is never wrapped and may drift past ±180; every
     * comparison goes through wrapDegrees.
     */
    private double yaw;
    private double pitch;
    /**
     * Last desired angles from rotateToward. They are not saved, so after a load they read 0 until
     * the next tick with a target.
     */
    private double aimYaw;
    private double aimPitch;
    private int shotsFired;
    /**
     * The locked target is kept as a UUID and looked up again every tick instead of holding the
     * entity itself.
     */
    private UUID targetId;

    public TileEntityTurretHbm(BlockEntityType<?> type, BlockPos pos, BlockState state, TurretSpec spec) {
        super(type, pos, state);
        this.spec = spec;
        this.inventory = new MachineItemHandler(AMMO_SLOTS + 1);
        // Only items that Library accepts as dischargeable batteries may enter slot 9; the ammo
        // slots get no filter here.
        inventory.setInsertFilter(BATTERY_SLOT, Library::isDischargeableBattery);
        inventory.setExtractAllowed(BATTERY_SLOT, true);
    }

    public TurretSpec getSpec() {
        return spec;
    }

    public MachineItemHandler getInventory() {
        return inventory;
    }

    public void serverTick() {
        Level level = getLevel();
        if (level == null || level.isClientSide) return;

        // Any non-empty battery slot tops power up to spec.maxPower() on every tick, and the
        // battery stack itself is not touched.
        if (!inventory.getStackInSlot(BATTERY_SLOT).isEmpty()) {
            power = spec.maxPower();
        }

        // While switched off the turret also stops counting down reload and search timers, so they
        // resume where they left off.
        if (!on) return;
        if (reload > 0) reload--;
        if (searchTimer > 0) searchTimer--;

        // A stored target that cannot be found or is not living yields null. A rescan then happens
        // only once searchTimer has run out, so scans come at most every spec.interval() ticks.
        LivingEntity target = resolveTarget(level);
        if (target == null) {
            if (searchTimer <= 0) {
                target = seekTarget(level);
                searchTimer = spec.interval();
            }
        } else if (!isValidTarget(level, target)) {
            target = null;
            targetId = null;
        }

        if (target == null) return;

        rotateToward(target);

        // Firing needs the barrel within tolerance of the aim, reload at 0, an ammo slot matching
        // the spec's calibers, and at least spec.consumption() power.
        if (!aligned() || reload > 0) return;
        int ammoSlot = findAmmoSlot();
        if (ammoSlot < 0 || power < spec.consumption()) return;

        fire(level, target);
    }

    private LivingEntity resolveTarget(Level level) {
        if (targetId == null) return null;
        // Only a ServerLevel can resolve an entity by UUID; any other level yields no target.
        if (level instanceof ServerLevel serverLevel) {
            Entity e = serverLevel.getEntity(targetId);
            return e instanceof LivingEntity le ? le : null;
        }
        return null;
    }

    private LivingEntity seekTarget(Level level) {
        Vec3 muzzle = muzzlePos();
        // The cube query is only a coarse prefilter, and the loop below enforces the real
        // spherical window. With range 32 a mob at a cube corner is about 55 blocks away and is
        // skipped, as is one closer than spec.grace().
        AABB box = new AABB(muzzle.subtract(spec.range(), spec.range(), spec.range()),
                muzzle.add(spec.range(), spec.range(), spec.range()));
        List<LivingEntity> candidates = level.getEntitiesOfClass(LivingEntity.class, box, this::acceptable);
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        // Picks the nearest candidate with line of sight, and ties keep the earlier one in list
        // order. Finding one also locks its UUID.
        for (LivingEntity e : candidates) {
            double d = e.position().distanceTo(muzzle);
            if (d < spec.grace() || d > spec.range()) continue;
            if (!hasLineOfSight(level, e)) continue;
            if (d < bestDist) {
                bestDist = d;
                best = e;
            }
        }
        if (best != null) targetId = best.getUUID();
        return best;
    }

    private boolean acceptable(LivingEntity entity) {
        // Players are checked first, so they are never judged by the Animal or Monster rules.
        // Creative and spectator players are never targeted, and an entity of none of the three
        // kinds is rejected.
        if (entity instanceof Player p) {
            if (p.isCreative() || p.isSpectator()) return false;
            return spec.targetsPlayers();
        }
        if (entity instanceof Animal) return spec.targetsAnimals();
        if (entity instanceof Monster) return spec.targetsMobs();
        return false;
    }

    private boolean isValidTarget(Level level, LivingEntity target) {
        if (!target.isAlive()) return false;
        double dist = target.position().distanceTo(muzzlePos());
        return dist >= spec.grace() && dist <= spec.range() && hasLineOfSight(level, target);
    }

    private boolean hasLineOfSight(Level level, LivingEntity target) {
        Vec3 from = muzzlePos();
        // The ray ends at the target's eye height, not its feet, and stops at any block with a
        // collision shape; fluids and entities do not block it.
        Vec3 to = target.position().add(0, target.getEyeHeight(), 0);
        ClipContext ctx = new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty());
        return level.clip(ctx).getType() == HitResult.Type.MISS;
    }

    private void rotateToward(LivingEntity target) {
        Vec3 muzzle = muzzlePos();
        Vec3 delta = target.position().add(0, target.getEyeHeight(), 0).subtract(muzzle);
        double horiz = Math.sqrt(delta.x * delta.x + delta.z * delta.z);
        // Yaw 0 points toward +Z and grows toward -X: a target due +Z gives atan2(0, 1) = 0°, and
        // one due +X gives atan2(-1, 0) = -90°. Pitch is positive upward.
        double desiredYaw = Math.toDegrees(Math.atan2(-delta.x, delta.z));
        double desiredPitch = Math.toDegrees(Math.atan2(delta.y, horiz));
        aimYaw = desiredYaw;
        aimPitch = desiredPitch;

        // Wrapping makes the barrel turn the short way. From yaw 170 toward -170, the raw
        // difference -340 wraps to +20, which is then capped at yawSpeedDeg per tick.
        double yawDelta = wrapDegrees(desiredYaw - yaw);
        yawDelta = Mth.clamp(yawDelta, -spec.yawSpeedDeg(), spec.yawSpeedDeg());
        yaw += yawDelta;
        double pitchDelta = desiredPitch - pitch;
        pitchDelta = Mth.clamp(pitchDelta, -spec.pitchSpeedDeg(), spec.pitchSpeedDeg());
        // Pitch is held within the depression–elevation range. A target whose desired pitch lies
        // more than inaccuracyDeg outside that range is tracked but never counts as aligned.
        pitch = Mth.clamp(pitch + pitchDelta, spec.depressionDeg(), spec.elevationDeg());
    }

    private boolean aligned() {
        // Both axes must be within spec.inaccuracyDeg() of the last computed aim; the yaw
        // difference is wrapped, while pitch is compared directly.
        return Math.abs(wrapDegrees(aimYaw - yaw)) <= spec.inaccuracyDeg()
                && Math.abs(aimPitch - pitch) <= spec.inaccuracyDeg();
    }

    private static double wrapDegrees(double d) {
        // Java's % keeps the sign, so the two corrections map the result into [-180, 180). For
        // example, 190 becomes -170, 540 becomes 180 and then -180, and -540 stays -180.
        d %= 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    private void fire(Level level, LivingEntity target) {
        // The slot is looked up again so the first matching stack at this moment is the one
        // consumed. One item is taken, and power drops by the cost but never below zero.
        int slot = findAmmoSlot();
        if (slot < 0) return;
        inventory.extractItem(slot, 1, false);
        power = Math.max(0, power - spec.consumption());
        setChanged();

        Vec3 muzzle = muzzlePos();
        // The shot follows the barrel's actual yaw and pitch, not the exact aim, so it can be off
        // by up to inaccuracyDeg. Yaw 0 and pitch 0 give (0, 0, 1), and yaw -90 gives (1, 0, 0).
        double yr = Math.toRadians(yaw);
        double pr = Math.toRadians(pitch);
        Vec3 velocity = new Vec3(-Math.sin(yr) * Math.cos(pr), Math.sin(pr), Math.cos(yr) * Math.cos(pr)).normalize();

        spawnProjectile(level, muzzle, velocity);
        shotsFired++;
        playFireSound(level);
        // serverTick decrements reload once per tick, so with reloadTicks 20 the next shot comes
        // no earlier than 20 ticks later.
        reload = spec.reloadTicks();
    }

    private void spawnProjectile(Level level, Vec3 muzzle, Vec3 velocity) {
        // Every projectile launches with no owner at speed 10. Bullets and artillery shells both
        // spawn the bullet entity with spec.baseDamage(), both rocket kinds spawn the same rocket,
        // and any other kind spawns nothing. A null result from create skips the spawn.
        switch (spec.kind()) {
            case BULLET -> {
                EntityBulletHbm bullet = ModEntities.BULLET_HBM.get().create(level);
                if (bullet != null) {
                    bullet.setPos(muzzle);
                    bullet.launch(null, velocity, 10f, spec.baseDamage(), false);
                    level.addFreshEntity(bullet);
                }
            }
            case ROCKET, ARTILLERY_ROCKET -> {
                EntityRocketHbm rocket = ModEntities.ROCKET_HBM.get().create(level);
                if (rocket != null) {
                    rocket.setPos(muzzle);
                    rocket.launch(null, velocity, 10f);
                    level.addFreshEntity(rocket);
                }
            }
            case ARTILLERY_SHELL -> {
                EntityBulletHbm shell = ModEntities.BULLET_HBM.get().create(level);
                if (shell != null) {
                    shell.setPos(muzzle);
                    shell.launch(null, velocity, 10f, spec.baseDamage(), false);
                    level.addFreshEntity(shell);
                }
            }
            case FLAME -> {
                EntityFireHbm fire = ModEntities.FIRE_HBM.get().create(level);
                if (fire != null) {
                    fire.setPos(muzzle);
                    fire.launch(null, velocity, 10f);
                    level.addFreshEntity(fire);
                }
            }
            default -> {
            }
        }
    }

    private void playFireSound(Level level) {
        // An empty key, or one ModSounds cannot resolve, leaves the shot silent. Otherwise the
        // sound plays from the block centre at volume 2 and pitch 1.
        if (spec.fireSoundKey().isEmpty()) return;
        SoundEvent sound = ModSounds.resolve(spec.fireSoundKey());
        if (sound != null) {
            level.playSound(null, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                    worldPosition.getZ() + 0.5, sound, SoundSource.BLOCKS, 2.0f, 1.0f);
        }
    }

    private int findAmmoSlot() {
        // Scans slots 0 to 8 in order and returns the first ammo item whose caliber the spec
        // accepts; an empty caliber list accepts every HbmAmmoItem. The battery slot is never
        // searched.
        for (int i = 0; i < AMMO_SLOTS; i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (stack.isEmpty()) continue;
            if (stack.getItem() instanceof HbmAmmoItem ammo
                    && (spec.ammoCalibers().isEmpty() || spec.ammoCalibers().contains(ammo.caliberId()))) {
                return i;
            }
        }
        return -1;
    }

    private Vec3 muzzlePos() {
        // The muzzle is centred on the block, one block above its base plus spec.heightOffset(). A
        // turret at (10, 64, -3) with offset 0.5 has its muzzle at (10.5, 65.5, -2.5).
        return new Vec3(worldPosition.getX() + 0.5,
                worldPosition.getY() + 1.0 + spec.heightOffset(),
                worldPosition.getZ() + 0.5);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        // shotsFired and the aim angles are not written, so they start again from 0 when the block
        // entity is loaded.
        tag.putLong("power", power);
        tag.putBoolean("on", on);
        tag.putInt("searchTimer", searchTimer);
        tag.putInt("reload", reload);
        tag.putDouble("yaw", yaw);
        tag.putDouble("pitch", pitch);
        if (targetId != null) tag.putUUID("target", targetId);
        tag.put("inventory", inventory.serializeNBT(provider));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        power = tag.getLong("power");
        on = tag.getBoolean("on");
        searchTimer = tag.getInt("searchTimer");
        reload = tag.getInt("reload");
        yaw = tag.getDouble("yaw");
        pitch = tag.getDouble("pitch");
        // A missing target key clears any lock. The inventory is replaced only when its tag is
        // present; otherwise the current contents stay.
        targetId = tag.hasUUID("target") ? tag.getUUID("target") : null;
        if (tag.contains("inventory")) {
            inventory.deserializeNBT(provider, tag.getCompound("inventory"));
        }
    }

    public void setOn(boolean value) {
        // setChanged makes sure the new on/off state goes into the next save.
        this.on = value;
        setChanged();
    }

    public boolean isOn() {
        return on;
    }

    public long power() {
        return power;
    }

    public int shotsFired() {
        return shotsFired;
    }

    /** Diagnostic snapshot of the turret's current state. */
    public String debugState() {
        // The ammo count includes every item in slots 0 to 8, whether or not its caliber fits the
        // spec. target shows only whether a UUID is held, and aligned uses the last stored aim.
        int ammo = 0;
        for (int i = 0; i < AMMO_SLOTS; i++) ammo += inventory.getStackInSlot(i).getCount();
        return "on=" + on + " power=" + power + " target=" + (targetId != null)
                + " yaw=" + yaw + " pitch=" + pitch + " aimYaw=" + aimYaw + " aimPitch=" + aimPitch
                + " reload=" + reload + " ammo=" + ammo + " shots=" + shotsFired + " aligned=" + aligned();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new ContainerTurret(containerId, playerInventory, this, ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.hbm.turret");
    }

    @Override
    public void writeClientSideData(AbstractContainerMenu menu, net.minecraft.network.RegistryFriendlyByteBuf buf) {
        // The block position goes into the menu-opening data so the client side of the container
        // can find this turret.
        buf.writeBlockPos(worldPosition);
    }
}
