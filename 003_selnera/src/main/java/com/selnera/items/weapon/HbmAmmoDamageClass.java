package com.selnera.items.weapon;

/**
 * Damage classes an HBM ammo round can deal.
 */
public enum HbmAmmoDamageClass {
    PHYSICAL("PHYSICAL"),
    FIRE("FIRE"),
    EXPLOSIVE("EXPLOSIVE"),
    ELECTRIC("ELECTRIC"),
    LASER("LASER"),
    SUBATOMIC("SUBATOMIC"),
    PLASMA("PLASMA");

    /**
     * Each key spells its constant's name exactly, so key() and name() agree.
     */
    private final String key;

    HbmAmmoDamageClass(final String key) { this.key = key; }

    public String key() { return key; }
}
