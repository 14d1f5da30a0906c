/*
 * Immutable set of explosion parameters, read by HbmExplosionExecutor and saved by
 * EntityExplosionHbm. The compact constructor turns null attributes, sound key and damage key into
 * an empty set, an empty string and blast, so readers never meet null in those fields. Three
 * factories build presets, all with zero damage override (falloff damage), no fire, knockback 1
 * and an empty sound key, which makes the executor choose the sound by radius.
 */
package com.selnera.entity.explosion;

import com.selnera.lib.ModDamageSource;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

/**
 * Pure-data spec for a single server-authoritative explosion. Saved to NBT
 * by {@link EntityExplosionHbm} via the public accessors below.
 */
public record HbmExplosionSpec(
        float radius,
        float damageOverride,
        int fireTicks,
        Set<HbmExplosionAttrib> attribs,
        String soundKey,
        float knockbackMult,
        ResourceKey<DamageType> damageKey
) {
    /**
     * Only null is replaced; a zero or negative radius is kept as is and makes detonate do
     * nothing.
     */
    public HbmExplosionSpec {
        if (attribs == null) {
            attribs = EnumSet.noneOf(HbmExplosionAttrib.class);
        }
        if (soundKey == null) {
            soundKey = "";
        }
        if (damageKey == null) {
            damageKey = ModDamageSource.blast;
        }
    }

    /**
     * Plain blast with no flags: it hurts, breaks blocks, drops some items, makes sound and sends
     * particles.
     */
    public static HbmExplosionSpec conventional(float radius) {
        return new HbmExplosionSpec(
                radius,
                0,
                0,
                EnumSet.noneOf(HbmExplosionAttrib.class),
                "",
                1.0F,
                ModDamageSource.blast
        );
    }

    /**
     * NOPARTICLE suppresses the executor's explosion particles, and damage uses the nuclear blast
     * type.
     */
    public static HbmExplosionSpec nuke(float radius) {
        return new HbmExplosionSpec(
                radius,
                0,
                0,
                EnumSet.of(HbmExplosionAttrib.NOPARTICLE),
                "",
                1.0F,
                ModDamageSource.nuclearBlast
        );
    }

    /** VNT-style explosion: radius + drop/hurt toggles. */
    public static HbmExplosionSpec vnt(float radius, boolean noDrop, boolean noHurt) {
        // Each toggle adds a single flag, so both false gives the same result as conventional.
        Set<HbmExplosionAttrib> attribs = EnumSet.noneOf(HbmExplosionAttrib.class);
        if (noDrop) {
            attribs.add(HbmExplosionAttrib.NODROP);
        }
        if (noHurt) {
            attribs.add(HbmExplosionAttrib.NOHURT);
        }
        return new HbmExplosionSpec(
                radius,
                0,
                0,
                attribs,
                "",
                1.0F,
                ModDamageSource.blast
        );
    }

    public boolean has(HbmExplosionAttrib attrib) {
        return attribs.contains(attrib);
    }

    /**
     * Accessor under the name used by the executor and the save code; it returns the same key as
     * damageKey().
     */
    public ResourceKey<DamageType> damageTypeKey() {
        return damageKey;
    }
}
