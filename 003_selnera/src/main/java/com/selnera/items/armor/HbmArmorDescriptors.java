/*
 * Holds the HbmArmorFlags constant for each armor tier. The materialKey is what ArmorSetEvents
 * compares to decide a full set. The effects are reapplied every tick while that set is worn.
 * HbmArmorItem reads the hazmat level, radResist, faraday and digamma values to register each
 * piece when it is built.
 */
package com.selnera.items.armor;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/** Armor tier descriptors. */
public final class HbmArmorDescriptors {

    private HbmArmorDescriptors() {}

    /**
     * Duration is in ticks and amplifier 0 means level I; short durations work because the set
     * handler renews them every tick.
     */
    private static MobEffectInstance eff(Holder<MobEffect> effect, int duration, int amplifier) {
        return new MobEffectInstance(effect, duration, amplifier);
    }

    /**
     * Arguments follow the record's component order; the effects are copied into an unmodifiable
     * list.
     */
    private static HbmArmorFlags flags(
            String key,
            int hazmatLevel,
            boolean gasMask,
            double radResist,
            boolean faraday,
            boolean digamma,
            boolean fireImmune,
            HbmArmorFlags.SpecialReduction reduction,
            List<MobEffectInstance> effects,
            boolean noHelmet) {
        return new HbmArmorFlags(key, hazmatLevel, gasMask, radResist, faraday, digamma, fireImmune,
                reduction, List.copyOf(effects), noHelmet);
    }

    public static final HbmArmorFlags STEEL = HbmArmorFlags.plain("steel");
    public static final HbmArmorFlags TITAN = HbmArmorFlags.plain("titan");
    public static final HbmArmorFlags ALLOY = HbmArmorFlags.plain("alloy");
    public static final HbmArmorFlags COBALT = HbmArmorFlags.plain("cobalt");
    public static final HbmArmorFlags SECURITY = HbmArmorFlags.plain("security");
    public static final HbmArmorFlags STARMETAL = HbmArmorFlags.plain("starmetal");
    public static final HbmArmorFlags ROBES = HbmArmorFlags.plain("robes");
    public static final HbmArmorFlags IRON = HbmArmorFlags.plain("iron");
    public static final HbmArmorFlags SCHRAB_CAPE = HbmArmorFlags.plain("schrab_cape");
    public static final HbmArmorFlags ZIRCONIUM = HbmArmorFlags.plain("zirconium");
    public static final HbmArmorFlags DNT = HbmArmorFlags.plain("dnt");
    public static final HbmArmorFlags RAGS = HbmArmorFlags.plain("rags");
    /**
     * Uses the key "steel", the same as STEEL, so these pieces and steel pieces count as one
     * material when matching a set.
     */
    public static final HbmArmorFlags JACKT = HbmArmorFlags.plain("steel");

    /**
     * HbmArmorItem registers level 1 with registerHazmat and level 2 with registerHaz2; level 3,
     * as in HAZ3, matches neither case.
     */
    public static final HbmArmorFlags HAZ = HbmArmorFlags.hazmat("haz", 1, false);
    public static final HbmArmorFlags HAZ2 = HbmArmorFlags.hazmat("haz2", 2, false);
    public static final HbmArmorFlags HAZ3 = HbmArmorFlags.hazmat("haz3", 3, false);
    /**
     * Level 1, so it registers like HAZ, but its own key keeps it from forming a set with HAZ
     * pieces.
     */
    public static final HbmArmorFlags HAZ_PAA = HbmArmorFlags.hazmat("haz_paa", 1, false);

    /**
     * A gas mask with hazmat level 0 and no radiation resistance, so HbmArmorItem registers it
     * with nothing.
     */
    public static final HbmArmorFlags GAS_MASK = flags("gas_mask", 0, true, 0.0, false, false, false,
            HbmArmorFlags.SpecialReduction.NONE, List.of(), false);
    public static final HbmArmorFlags LIQUIDATOR = flags("liquidator", 0, true, 0.0, false, false, false,
            HbmArmorFlags.SpecialReduction.NONE, List.of(), false);
    /**
     * noHelmet is true here, which lets chest, legs and feet alone complete the set in
     * ArmorSetEvents.
     */
    public static final HbmArmorFlags PAA = flags("paa", 0, false, 0.0, false, false, false,
            HbmArmorFlags.SpecialReduction.NONE,
            List.of(eff(MobEffects.DIG_SPEED, 30, 0)),
            true);
    /**
     * fireImmune is set and the ASBESTOS reduction is chosen; no effects are granted.
     */
    public static final HbmArmorFlags ASBESTOS = flags("asbestos", 0, false, 0.0, false, false, true,
            HbmArmorFlags.SpecialReduction.ASBESTOS, List.of(), false);

    /**
     * MOVEMENT_SPEED amplifier 2 is Speed III.
     */
    public static final HbmArmorFlags CMB = flags("cmb", 0, false, 0.0, false, false, false,
            HbmArmorFlags.SpecialReduction.NONE,
            List.of(
                    eff(MobEffects.MOVEMENT_SPEED, 30, 2),
                    eff(MobEffects.DIG_SPEED, 30, 0),
                    eff(MobEffects.DAMAGE_BOOST, 30, 0)),
            false);

    /**
     * Four effects at 20 ticks, renewed each tick while the full set is worn.
     */
    public static final HbmArmorFlags SCHRAB = flags("schrab", 0, false, 0.0, false, false, false,
            HbmArmorFlags.SpecialReduction.SCHRABIDIUM,
            List.of(
                    eff(MobEffects.DIG_SPEED, 20, 2),
                    eff(MobEffects.DAMAGE_BOOST, 20, 2),
                    eff(MobEffects.JUMP, 20, 1),
                    eff(MobEffects.MOVEMENT_SPEED, 20, 2)),
            false);

    /**
     * Amplifier 127 is level 128, held for 5 ticks and renewed every tick.
     */
    public static final HbmArmorFlags EUPH = flags("euph", 0, false, 0.0, false, false, false,
            HbmArmorFlags.SpecialReduction.EUPHEMIUM,
            List.of(
                    eff(MobEffects.REGENERATION, 5, 127),
                    eff(MobEffects.DAMAGE_RESISTANCE, 5, 127),
                    eff(MobEffects.FIRE_RESISTANCE, 5, 127),
                    eff(MobEffects.SATURATION, 5, 127)),
            false);

    /**
     * radResist 1.0 registers each piece with HazmatRegistry at that value; hazmat level 1 also
     * registers it with registerHazmat.
     */
    public static final HbmArmorFlags TRENCH = flags("trench", 1, false, 1.0, false, false, false,
            HbmArmorFlags.SpecialReduction.NONE,
            List.of(
                    eff(MobEffects.DIG_SPEED, 20, 1),
                    eff(MobEffects.DAMAGE_BOOST, 20, 2),
                    eff(MobEffects.JUMP, 20, 1),
                    eff(MobEffects.MOVEMENT_SPEED, 20, 0)),
            false);

    /**
     * A small radResist of 0.125 still passes the greater-than-zero check, so each piece
     * registers.
     */
    public static final HbmArmorFlags TAURUN = flags("taurun", 1, false, 0.125, false, false, false,
            HbmArmorFlags.SpecialReduction.NONE,
            List.of(eff(MobEffects.DAMAGE_BOOST, 20, 0)),
            false);

    /**
     * Night vision lasts 300 ticks, much longer than the 20-tick effects, while still being
     * renewed each tick.
     */
    public static final HbmArmorFlags BISMUTH = flags("bismuth", 0, false, 0.0, false, false, false,
            HbmArmorFlags.SpecialReduction.NONE,
            List.of(
                    eff(MobEffects.JUMP, 20, 6),
                    eff(MobEffects.MOVEMENT_SPEED, 20, 6),
                    eff(MobEffects.REGENERATION, 20, 1),
                    eff(MobEffects.NIGHT_VISION, 300, 0)),
            false);

    /**
     * Radiation resistance without a hazmat level, so only HazmatRegistry registration applies.
     */
    public static final HbmArmorFlags T51 = flags("t51", 0, false, 1.0, false, false, false,
            HbmArmorFlags.SpecialReduction.NONE,
            List.of(eff(MobEffects.DAMAGE_BOOST, 20, 0)),
            false);

    public static final HbmArmorFlags ENVSUIT = flags("envsuit", 1, false, 1.0, false, false, false,
            HbmArmorFlags.SpecialReduction.NONE,
            List.of(eff(MobEffects.JUMP, 30, 0), eff(MobEffects.MOVEMENT_SPEED, 30, 1)),
            false);

    public static final HbmArmorFlags AJR = flags("ajr", 1, false, 1.3, false, false, false,
            HbmArmorFlags.SpecialReduction.NONE,
            List.of(eff(MobEffects.JUMP, 30, 0), eff(MobEffects.DAMAGE_BOOST, 30, 0)),
            false);

    /**
     * Same values as AJR except the key, so AJR and AJRO pieces cannot be mixed into one set.
     */
    public static final HbmArmorFlags AJRO = flags("ajro", 1, false, 1.3, false, false, false,
            HbmArmorFlags.SpecialReduction.NONE,
            List.of(eff(MobEffects.JUMP, 30, 0), eff(MobEffects.DAMAGE_BOOST, 30, 0)),
            false);

    /**
     * 2.3 is the largest radResist among the hazmat-level-1 suits that also grant effects.
     */
    public static final HbmArmorFlags HEV = flags("hev", 1, false, 2.3, false, false, false,
            HbmArmorFlags.SpecialReduction.NONE,
            List.of(eff(MobEffects.JUMP, 30, 0), eff(MobEffects.MOVEMENT_SPEED, 30, 1)),
            false);

    public static final HbmArmorFlags BJ = flags("bj", 0, false, 1.0, false, false, false,
            HbmArmorFlags.SpecialReduction.NONE,
            List.of(
                    eff(MobEffects.MOVEMENT_SPEED, 30, 1),
                    eff(MobEffects.JUMP, 30, 0),
                    eff(MobEffects.SATURATION, 30, 0)),
            false);
    /** Jetpack shares the BJ flags. */
    public static final HbmArmorFlags BJJETPACK = BJ;

    /**
     * DAMAGE_BOOST amplifier 3 is Strength IV.
     */
    public static final HbmArmorFlags RPA = flags("rpa", 1, false, 2.0, false, false, false,
            HbmArmorFlags.SpecialReduction.NONE,
            List.of(eff(MobEffects.DAMAGE_BOOST, 20, 3)),
            false);

    public static final HbmArmorFlags NCRPA = flags("ncrpa", 1, false, 1.7, false, false, false,
            HbmArmorFlags.SpecialReduction.NONE,
            List.of(
                    eff(MobEffects.DAMAGE_BOOST, 20, 3),
                    eff(MobEffects.NIGHT_VISION, 300, 0)),
            false);

    /**
     * The only descriptor here with digamma set, so these pieces go through registerDigamma; none
     * here sets faraday.
     */
    public static final HbmArmorFlags FAU = flags("fau", 1, false, 4.0, false, true, false,
            HbmArmorFlags.SpecialReduction.NONE,
            List.of(eff(MobEffects.JUMP, 30, 1)),
            false);

    /**
     * DAMAGE_BOOST amplifier 9 is Strength X, the highest amplifier here apart from EUPH.
     */
    public static final HbmArmorFlags DNS = flags("dns", 1, false, 5.0, false, false, false,
            HbmArmorFlags.SpecialReduction.NONE,
            List.of(
                    eff(MobEffects.DAMAGE_BOOST, 20, 9),
                    eff(MobEffects.DIG_SPEED, 20, 7),
                    eff(MobEffects.JUMP, 20, 2)),
            false);

    /**
     * Combines a gas mask with hazmat level 1 and radResist 1.3.
     */
    public static final HbmArmorFlags STEAMSUIT = flags("steamsuit", 1, true, 1.3, false, false, false,
            HbmArmorFlags.SpecialReduction.NONE,
            List.of(eff(MobEffects.DIG_SPEED, 30, 0)),
            false);

    /**
     * Grants movement effects only, with no resistances, so HbmArmorItem registers nothing for it.
     */
    public static final HbmArmorFlags DIESELSUIT = flags("dieselsuit", 0, false, 0.0, false, false, false,
            HbmArmorFlags.SpecialReduction.NONE,
            List.of(
                    eff(MobEffects.JUMP, 30, 2),
                    eff(MobEffects.MOVEMENT_SPEED, 30, 2)),
            false);
}
