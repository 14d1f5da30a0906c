package com.selnera.items.weapon;

/**
 * Internal data model for an HBM bullet/cartridge spec.
 */
public record HbmBulletSpec(
        String ammoId,
        int ammoCount,
        float velocity,
        float spread,
        float wear,
        int pelletsMin,
        int pelletsMax,
        float dmgMin,
        float dmgMax,
        float headshotMult,
        float gravity,
        int maxAge,
        boolean penetrate,
        boolean incendiary,
        boolean explosive,
        float knockbackMult,
        String damageClass
) {
    /**
     * Derived range: velocity × maxAge, capped at 100.
     */
    public double range() {
        // Approximate distance traveled (ignoring gravity drop).
        return Math.min(100.0, (double) velocity * maxAge);
    }
}
