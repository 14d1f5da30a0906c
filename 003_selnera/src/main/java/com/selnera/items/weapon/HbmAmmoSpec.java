/*
 * Holds one ammo variant's behavior values as an immutable record, identified by caliber and
 * variant id. Its components cover damage, headshot, armor and knockback modifiers, pellet count
 * range, ballistics (spread, velocity, gravity, max age), casing output and effect flags. The
 * DEFAULT_ constants give fallback values, but the record's canonical constructor takes every
 * value exactly as passed.
 */
package com.selnera.items.weapon;

/**
 * Per-ammo behavior values; {@code damageClass} is the {@link HbmAmmoDamageClass} of the round.
 */
public record HbmAmmoSpec(
        String caliberId,
        String variantId,
        String upstreamRef,
        float damageMult,
        float headshotMult,
        float thresholdNegation,
        float armorPiercing,
        float knockbackMult,
        boolean penetrate,
        boolean damageFalloffByPen,
        boolean incendiary,
        boolean explosive,
        boolean spectral,
        int pelletsMin,
        int pelletsMax,
        float spread,
        float velocity,
        float gravity,
        int maxAge,
        float wear,
        int reloadCount,
        String casingType,
        int casingAmount,
        HbmAmmoDamageClass damageClass
) {
    public static final float DEFAULT_VELOCITY = 10.0f;
    public static final float DEFAULT_SPREAD = 0.0f;
    public static final float DEFAULT_WEAR = 1.0f;
    public static final int DEFAULT_PELLETS = 1;
    public static final float DEFAULT_DAMAGE_MULT = 1.0f;
    /**
     * As a multiplier, 1.25 makes a headshot deal a quarter more than a body hit.
     */
    public static final float DEFAULT_HEADSHOT_MULT = 1.25f;
    public static final float DEFAULT_KNOCKBACK = 0.1f;
    public static final int DEFAULT_MAX_AGE = 30;
}
