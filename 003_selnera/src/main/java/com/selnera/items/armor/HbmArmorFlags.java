/*
 * A value record of per-tier armor settings, read by ArmorSetEvents and HbmArmorItem. The
 * factories set every component they don't take to a neutral default: zero, false, NONE, an empty
 * list.
 */
package com.selnera.items.armor;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;

public record HbmArmorFlags(
        String materialKey,
        int hazmatLevel,
        boolean gasMask,
        double radResist,
        boolean faraday,
        boolean digamma,
        boolean fireImmune,
        SpecialReduction specialReduction,
        List<MobEffectInstance> effects,
        boolean noHelmet) {

    /**
     * Selects a damage reduction behavior; NONE means no special handling.
     */
    public enum SpecialReduction {
        NONE,
        SCHRABIDIUM,
        EUPHEMIUM,
        ASBESTOS
    }

    public static HbmArmorFlags plain(String materialKey) {
        return new HbmArmorFlags(materialKey, 0, false, 0.0, false, false, false,
                SpecialReduction.NONE, List.of(), false);
    }

    /**
     * radResist stays 0, so hazmat tiers made here are not registered with HazmatRegistry.
     */
    public static HbmArmorFlags hazmat(String materialKey, int level, boolean gasMask) {
        return new HbmArmorFlags(materialKey, level, gasMask, 0.0, false, false, false,
                SpecialReduction.NONE, List.of(), false);
    }

    /**
     * Copies every component of base and puts an unmodifiable copy of effects in place of its
     * effects.
     */
    public static HbmArmorFlags withEffects(HbmArmorFlags base, List<MobEffectInstance> effects) {
        return new HbmArmorFlags(base.materialKey, base.hazmatLevel, base.gasMask, base.radResist,
                base.faraday, base.digamma, base.fireImmune, base.specialReduction,
                List.copyOf(effects), base.noHelmet);
    }
}
