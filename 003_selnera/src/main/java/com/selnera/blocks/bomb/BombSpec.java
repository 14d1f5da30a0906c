/*
 * Describes one explosive as a record and converts it into an HbmExplosionSpec. The compact
 * constructor replaces a null attribs, soundKey or note with an empty value, so toExplosionSpec
 * can copy the attribute set without a null check.
 */
package com.selnera.blocks.bomb;

import com.selnera.entity.explosion.HbmExplosionAttrib;
import com.selnera.entity.explosion.HbmExplosionSpec;
import com.selnera.lib.ModDamageSource;

import java.util.EnumSet;
import java.util.Set;

/**
 * Beschreibungseintrag einer HBM-Sprengladung.
 */
public record BombSpec(
        String id,
        String upstreamRef,
        /** Sprengwirkungs-Familie; NUKE bestimmt den nuklearen Schadenstyp. */
        Family family,
        float radius,
        float damageOverride,
        int fuseTicks,
        Set<HbmExplosionAttrib> attribs,
        String soundKey,
        boolean dropsSelf,
        String note
        ) {

    public enum Family {
        TNT,
        CHARGE,
        MINE,
        NUKE,
        THERMO,
        STATIC
    }

    /**
     * A null attribs becomes an empty EnumSet, which EnumSet.copyOf can still copy even though it
     * has no elements.
     */
    public BombSpec {
        if (attribs == null) {
            attribs = EnumSet.noneOf(HbmExplosionAttrib.class);
        }
        if (soundKey == null) {
            soundKey = "";
        }
        if (note == null) {
            note = "";
        }
    }

    /** Baut die HbmExplosionSpec aus diesem Eintrag. */
    public HbmExplosionSpec toExplosionSpec() {
        // The third argument is always 0 and the argument after soundKey is always 1.0F. Only the
        // NUKE family picks nuclearBlast; every other family gets blast.
        return new HbmExplosionSpec(radius, damageOverride, 0, EnumSet.copyOf(attribs),
                soundKey, 1.0F, family == Family.NUKE
                ? ModDamageSource.nuclearBlast
                : ModDamageSource.blast);
    }
}
