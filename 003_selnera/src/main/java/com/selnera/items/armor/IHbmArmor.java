package com.selnera.items.armor;

/** Interface commune des items d'armure HBM. */
public interface IHbmArmor {

    /**
     * Returns the HBM-specific flags configured for this armour piece.
     */
    HbmArmorFlags hbmArmorFlags();
}
