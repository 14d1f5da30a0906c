package com.selnera.entity.explosion;

/**
 * Flag bits for {@link HbmExplosionSpec}.
 */
public enum HbmExplosionAttrib {
    /**
     * Ordinals are saved as bit positions, so reordering or inserting values changes what saved
     * explosions load as.
     */
    FIRE,
    NODROP,
    ALLDROP,
    NOPARTICLE,
    NOSOUND,
    NOHURT,
    BALEFIRE,
    LAVA,
    ERRODE
}
