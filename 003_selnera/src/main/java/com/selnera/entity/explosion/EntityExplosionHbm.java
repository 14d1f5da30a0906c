/*
 * Delayed explosion carried by an entity with no gravity and no physics. prime spawns it at a
 * position with a spec and a fuse, and each server tick counts the fuse down. When the fuse
 * reaches zero, the tick runs HbmExplosionExecutor.detonate with no exploder and then removes the
 * entity. The spec and fuse are written to and read back from entity save data, so a pending blast
 * survives a save and reload; the client side never counts down or detonates.
 */
package com.selnera.entity.explosion;

import com.selnera.lib.ModDamageSource;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Server-authoritative explosion: once its fuse runs out it hands its
 * {@link HbmExplosionSpec} to {@link HbmExplosionExecutor} and discards.
 */
public class EntityExplosionHbm extends Entity {

    /**
     * Null when the entity was not made through prime, or when it was loaded from a tag without
     * radius; tick then discards it without exploding.
     */
    private HbmExplosionSpec spec;
    private int fuse;

    public EntityExplosionHbm(EntityType<? extends Entity> type, Level level) {
        super(type, level);
        // No gravity and noPhysics keep the entity at its primed position until it detonates.
        setNoGravity(true);
        this.noPhysics = true;
    }

    /**
     * If type.create returns null, nothing is spawned and no error is raised.
     */
    public static void prime(Level level, EntityType<EntityExplosionHbm> type, Vec3 pos,
                             HbmExplosionSpec spec, int fuse) {
        EntityExplosionHbm entity = type.create(level);
        if (entity == null) {
            return;
        }
        entity.setPos(pos.x, pos.y, pos.z);
        entity.spec = spec;
        // A fuse of 0 or less becomes 1, which detonates on the first server tick; a fuse of 20
        // detonates on the 20th.
        entity.fuse = Math.max(1, fuse);
        level.addFreshEntity(entity);
    }

    public HbmExplosionSpec spec() { return spec; }
    public int fuse() { return fuse; }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) {
            return;
        }
        if (spec == null) {
            discard();
            return;
        }
        // Decrement happens before the check, so the fuse counts the number of server ticks before
        // the blast.
        fuse--;
        if (fuse <= 0) {
            // The exploder is null, so the damage source has no attacker and no entity is left out
            // of the hurt search.
            HbmExplosionExecutor.detonate(level(), position(), null, spec);
            discard();
        }
    }

    /**
     * Only the damage key's path is stored, and damageKeyByName must map it back on load; a spec's
     * fields are written only when it is non-null, while the fuse is always written.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (spec != null) {
            tag.putFloat("radius", spec.radius());
            tag.putFloat("damageOverride", spec.damageOverride());
            tag.putInt("fireTicks", spec.fireTicks());
            tag.putString("soundKey", spec.soundKey());
            tag.putFloat("knockback", spec.knockbackMult());
            tag.putString("damageKey", spec.damageTypeKey().location().getPath());
            int mask = 0;
            for (HbmExplosionAttrib attrib : spec.attribs()) {
                // One bit per attribute ordinal, e.g. FIRE (0) with NOHURT (5) gives 1|32 = 33.
                // Saved masks therefore depend on the enum's declaration order: reordering or
                // inserting constants changes how older saves decode.
                mask |= (1 << attrib.ordinal());
            }
            tag.putInt("attribs", mask);
        }
        tag.putInt("fuse", fuse);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        fuse = tag.getInt("fuse");
        // A radius key marks that a spec was saved; without it spec stays null for a freshly
        // loaded entity, and tick discards it.
        if (tag.contains("radius")) {
            Set<HbmExplosionAttrib> attribs = EnumSet.noneOf(HbmExplosionAttrib.class);
            int mask = tag.getInt("attribs");
            for (HbmExplosionAttrib attrib : HbmExplosionAttrib.values()) {
                if ((mask & (1 << attrib.ordinal())) != 0) {
                    attribs.add(attrib);
                }
            }
            ResourceKey<DamageType> damageKey = damageKeyByName(tag.getString("damageKey"));
            spec = new HbmExplosionSpec(
                    tag.getFloat("radius"),
                    tag.getFloat("damageOverride"),
                    tag.getInt("fireTicks"),
                    attribs,
                    tag.getString("soundKey"),
                    tag.getFloat("knockback"),
                    damageKey);
        }
    }

    /**
     * Empty and unknown paths both become blast, so a damage key whose path is not one of these
     * three strings reloads as blast.
     */
    private static ResourceKey<DamageType> damageKeyByName(String name) {
        if (name == null || name.isEmpty()) {
            return ModDamageSource.blast;
        }
        return switch (name) {
            case "nuclearblast" -> ModDamageSource.nuclearBlast;
            case "shrapnel" -> ModDamageSource.shrapnel;
            case "acid" -> ModDamageSource.acid;
            default -> ModDamageSource.blast;
        };
    }
}
