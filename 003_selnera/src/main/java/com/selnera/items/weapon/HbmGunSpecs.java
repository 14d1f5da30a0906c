/*
 * Builds the fixed catalogue of gun specs as static constants, one positional HbmGunSpec
 * constructor call per gun. Bullet lists come either from an explicit belt round or from
 * variants(), which walks the ammo catalogue entries for a prefix, scales the gun's base damage by
 * each entry's multiplier and appends one base round at the end. Because variants() calls
 * HbmAmmoCatalog during field initialisation, the first use of this class also runs those
 * catalogue lookups. ALL collects the constants once they have all been assigned.
 */
package com.selnera.items.weapon;

import com.selnera.items.weapon.HbmGunSpec.ReloadType;

import java.util.ArrayList;
import java.util.List;

/**
 * Gun catalogue. Each gun's bullet list is built from the ammo catalogue
 * entries matching its prefix plus one base ammo; per-ammo damageMult scales
 * the gun's base damage.
 */
public final class HbmGunSpecs {

    /**
     * Builds a single magazine round with fixed extras: zero gravity, max age 30, no penetration,
     * no incendiary or explosive effect, knockback 0.1 and PHYSICAL damage. The unnamed 1 after
     * the ammo id is passed through unchanged.
     */
    private static HbmBulletSpec magRound(String ammoId, float velocity, float spread, float wear,
            int pelletsMin, int pelletsMax, float dmgMin, float dmgMax, float headshotMult) {
        return new HbmBulletSpec(ammoId, 1, velocity, spread, wear,
            pelletsMin, pelletsMax, dmgMin, dmgMax, headshotMult, 0f, 30,
            false, false, false, 0.1f, "PHYSICAL");
    }

    /**
     * Same fixed extras as magRound. The only difference is that the incendiary and explosive
     * flags come from the caller.
     */
    private static HbmBulletSpec belt(String ammoId, float velocity, float spread, float wear,
            int pelletsMin, int pelletsMax, float dmgMin, float dmgMax, float headshotMult,
            boolean incendiary, boolean explosive) {
        return new HbmBulletSpec(ammoId, 1, velocity, spread, wear,
            pelletsMin, pelletsMax, dmgMin, dmgMax, headshotMult, 0f, 30,
            false, incendiary, explosive, 0.1f, "PHYSICAL");
    }

    /** Magazine gun variants. */
    private static List<HbmBulletSpec> magVariants(String prefix, String baseAmmoId,
            float damage, float spread) {
        // All three wrappers fix velocity at 10 for every gun. Only the beltFed and flame flags
        // differ, and they choose which base round variants() appends.
        return variants(prefix, baseAmmoId, damage, spread, /*velocity*/ 10f, /*beltFed*/ false, /*flame*/ false);
    }

    /** Belt gun variants. */
    private static List<HbmBulletSpec> beltVariants(String prefix, String baseAmmoId,
            float damage, float spread) {
        return variants(prefix, baseAmmoId, damage, spread, /*velocity*/ 10f, /*beltFed*/ true, /*flame*/ false);
    }

    /** Flamer variants. */
    private static List<HbmBulletSpec> flameVariants(String prefix, String baseAmmoId,
            float damage, float spread) {
        return variants(prefix, baseAmmoId, damage, spread, /*velocity*/ 10f, /*beltFed*/ false, /*flame*/ true);
    }

    /**
     * Returns a new list with one bullet per catalogue entry for the prefix, followed by exactly
     * one base round, so a prefix with no entries still yields a one-element list. Each entry's
     * spread is added to the gun's spread, and its wear, pellet range, headshot multiplier,
     * gravity, max age, flags, knockback and damage class are copied through.
     */
    private static List<HbmBulletSpec> variants(String prefix, String baseAmmoId,
            float baseDamage, float baseSpread, float baseVelocity,
            boolean beltFed, boolean flame) {
        List<HbmBulletSpec> out = new ArrayList<>();
        for (HbmAmmoSpec s : HbmAmmoCatalog.byPrefix(prefix)) {
            // Minimum and maximum damage are both set to this single product. For example, the
            // Uzi's base 3 with an entry multiplier of 1.5 gives 4.5 for both.
            float dmg = baseDamage * s.damageMult();
            out.add(new HbmBulletSpec(
                HbmAmmoCatalog.itemId(s), 1, baseVelocity, baseSpread + s.spread(),
                s.wear(), s.pelletsMin(), s.pelletsMax(), dmg, dmg,
                s.headshotMult(), s.gravity(), s.maxAge(),
                s.penetrate(), s.incendiary(), s.explosive(), s.knockbackMult(),
                s.damageClass().name()));
        }
        // Flame takes precedence over beltFed when both are set. The flame base round keeps the
        // gun's own spread, with wear 1, one pellet, headshot multiplier 1, the incendiary flag
        // and the FIRE damage class.
        if (flame) {
            // Flamer base ammo is incendiary and deals fire damage.
            out.add(new HbmBulletSpec(baseAmmoId, 1, baseVelocity, baseSpread, 1f,
                1, 1, baseDamage, baseDamage, 1f, 0f, 30,
                false, true, false, 0.1f, "FIRE"));
        } else if (beltFed) {
            // Belt and magazine base rounds differ only in the helper used. Both use one pellet,
            // wear 1, a 1.25 headshot multiplier and the unscaled base damage.
            out.add(belt(baseAmmoId, baseVelocity, baseSpread, 1f, 1, 1,
                baseDamage, baseDamage, 1.25f, false, false));
        } else {
            out.add(magRound(baseAmmoId, baseVelocity, baseSpread, 1f, 1, 1,
                baseDamage, baseDamage, 1.25f));
        }
        return out;
    }

    /**
     * Fires two rounds per cycle every 26 ticks. It has no reload and a magazine size of 0, so
     * isBeltFed is true. It uses one explicit two-pellet round of 16 damage instead of catalogue
     * variants, and allowsInfinity is set.
     */
    public static final HbmGunSpec GUN_SUPERSHOTGUN = new HbmGunSpec(
        "gun_supershotgun", "???", "???",
        List.of("but bOB WhY iS TExtURE no woRk", "hoW do I cRAFT PleasE HElp"),
        3000, // durability
        26,   // rate
        26,   // dryDelay
        2,    // rounds
        false, // auto
        0.05f, 0.025f,
        ReloadType.NONE, 10,
        "weapon.shottyshoot", 1.0f, 1.0f,
        "weapon.revolverreload", 0,
        true, // allowsInfinity
        List.of(
            belt("ammo_standard", 10f, 0.05f, 1f, 2, 2, 16f, 16f, 1.25f, false, false)
        ),
        "L_CIRCLE"
    );

    /**
     * Automatic, with an 8-round magazine and a full reload of 20. Its only bullet is an explicit
     * single round dealing 100 damage with zero bullet and innate spread.
     */
    public static final HbmGunSpec GUN_VORTEX = new HbmGunSpec(
        "gun_vortex",
        "Visual Operation Ranged Tactical Electromagnetic Xenoblaster",
        "Xon Corporation",
        List.of("OBEY XON"),
        12000,
        30,
        30,
        1,
        true,
        0.00f,
        0.025f,
        ReloadType.FULL,
        20,
        "weapon.hksshoot", 1.0f, 1.0f,
        "weapon.magreload",
        8,
        true,
        List.of(
            belt("ammo_standard", 10f, 0f, 1f, 1, 1, 100f, 100f, 1.25f, false, false)
        ),
        "NONE"
    );

    /**
     * Variants come from the M357 ammo entries at base damage 7.5. The empty manufacturer and
     * comment list mean no extra text is stored.
     */
    public static final HbmGunSpec GUN_LIGHT_REVOLVER = new HbmGunSpec(
        "gun_light_revolver",
        "gun_light_revolver",
        "",
        List.of(),
        300,
        16,
        16,
        1,
        false,
        0.000f,
        0.025f,
        ReloadType.FULL,
        55,
        "weapon.fire.pistol", 1.0f, 1.0f,
        "weapon.revolverreload",
        6,
        false,
        magVariants("M357", "ammo_standard", 7.5f, 0.000f),
        "CIRCLE"
    );

    /**
     * Fire interval 2 against a dry delay of 25, so an empty trigger pull waits far longer than a
     * normal shot.
     */
    public static final HbmGunSpec GUN_UZI = new HbmGunSpec(
        "gun_uzi",
        "gun_uzi",
        "",
        List.of(),
        3000,
        2,
        25,
        1,
        true,
        0.005f,
        0.025f,
        ReloadType.FULL,
        55,
        "weapon.fire.uzi", 1.0f, 1.0f,
        "weapon.magreload",
        30,
        false,
        magVariants("P9", "ammo_standard", 3f, 0.005f),
        "CIRCLE"
    );

    public static final HbmGunSpec GUN_GREASEGUN = new HbmGunSpec(
        "gun_greasegun",
        "gun_greasegun",
        "",
        List.of(),
        3000,
        4,
        40,
        1,
        true,
        0.015f,
        0.025f,
        ReloadType.FULL,
        60,
        "weapon.fire.greasegun", 1.0f, 1.0f,
        "weapon.magreload",
        30,
        false,
        magVariants("P9", "ammo_standard", 3f, 0.015f),
        "L_CIRCLE"
    );

    public static final HbmGunSpec GUN_G3 = new HbmGunSpec(
        "gun_g3",
        "gun_g3",
        "",
        List.of(),
        3000,
        2,
        15,
        1,
        true,
        0.000f,
        0.025f,
        ReloadType.FULL,
        50,
        "weapon.fire.assault", 1.0f, 1.0f,
        "weapon.magreload",
        30,
        false,
        magVariants("R556", "ammo_standard", 5f, 0.000f),
        "CIRCLE"
    );

    public static final HbmGunSpec GUN_STG77 = new HbmGunSpec(
        "gun_stg77",
        "gun_stg77",
        "",
        List.of(),
        3000,
        2,
        15,
        1,
        true,
        0.000f,
        0.025f,
        ReloadType.FULL,
        46,
        "weapon.fire.assault", 1.0f, 1.0f,
        "weapon.magreload",
        30,
        false,
        magVariants("R556", "ammo_standard", 10f, 0.000f),
        "CIRCLE"
    );

    /**
     * SINGLE reload with a duration of 22, and a magazine of 6. The gun-level innate spread is 0,
     * while the 0.05 passed to magVariants widens each bullet's spread instead.
     */
    public static final HbmGunSpec GUN_MARESLEG = new HbmGunSpec(
        "gun_maresleg",
        "gun_maresleg",
        "",
        List.of(),
        600,
        20,
        20,
        1,
        false,
        0.000f,
        0.025f,
        ReloadType.SINGLE,
        22,
        "weapon.fire.shotgun", 1.0f, 1.0f,
        "weapon.shotgunreload",
        6,
        false,
        magVariants("G12", "ammo_standard", 16f, 0.05f),
        "L_CIRCLE"
    );

    public static final HbmGunSpec GUN_SPAS12 = new HbmGunSpec(
        "gun_spas12",
        "gun_spas12",
        "",
        List.of(),
        600,
        20,
        20,
        1,
        false,
        0.000f,
        0.00f,
        ReloadType.SINGLE,
        25,
        "weapon.shotgunshoot", 1.0f, 1.0f,
        "weapon.shotgunreload",
        8,
        false,
        magVariants("G12", "ammo_standard", 32f, 0.05f),
        "CIRCLE"
    );

    public static final HbmGunSpec GUN_AUTOSHOTGUN = new HbmGunSpec(
        "gun_autoshotgun",
        "gun_autoshotgun",
        "",
        List.of(),
        2000,
        10,
        10,
        1,
        true,
        0.000f,
        0.025f,
        ReloadType.FULL,
        44,
        "weapon.fire.shotgunalt", 1.0f, 1.0f,
        "weapon.shotgunreload",
        20,
        false,
        magVariants("G12", "ammo_standard", 48f, 0.05f),
        "CIRCLE"
    );

    /**
     * Belt-fed: ReloadType NONE, duration 0, a null reload sound key and a magazine size of 0.
     * Bullets come from beltVariants over the BMG50 ammo entries.
     */
    public static final HbmGunSpec GUN_M2 = new HbmGunSpec(
        "gun_m2",
        "gun_m2",
        "",
        List.of(),
        3000,
        2,
        10,
        1,
        true,
        0.005f,
        0.025f,
        ReloadType.NONE,
        0,
        "turret.chekhov_fire", 1.0f, 1.0f,
        null,
        0,
        false,
        beltVariants("BMG50", "ammo_standard", 7.5f, 0.005f),
        "CIRCLE"
    );

    public static final HbmGunSpec GUN_AMAT = new HbmGunSpec(
        "gun_amat",
        "gun_amat",
        "",
        List.of(),
        350,
        25,
        25,
        1,
        false,
        0.000f,
        0.05f,
        ReloadType.FULL,
        51,
        "weapon.fire.amat", 1.0f, 1.0f,
        "weapon.magreload",
        7,
        false,
        magVariants("BMG50", "ammo_standard", 30f, 0.000f),
        "CIRCLE"
    );

    /**
     * A one-round magazine reloaded singly, with the ammo_rocket base round. Rockets are
     * recognised by id in HbmGunSpec.isRocketLauncher, not by these fields.
     */
    public static final HbmGunSpec GUN_PANZERSCHRECK = new HbmGunSpec(
        "gun_panzerschreck",
        "gun_panzerschreck",
        "",
        List.of(),
        300,
        5,
        5,
        1,
        false,
        0.000f,
        0.025f,
        ReloadType.SINGLE,
        50,
        "weapon.rpgshoot", 1.0f, 1.0f,
        "weapon.rpgreload",
        1,
        false,
        magVariants("ROCKET", "ammo_rocket", 25f, 0.000f),
        "CIRCUMFLEX"
    );

    public static final HbmGunSpec GUN_MISSILE_LAUNCHER = new HbmGunSpec(
        "gun_missile_launcher",
        "gun_missile_launcher",
        "",
        List.of(),
        500,
        5,
        5,
        1,
        false,
        0.000f,
        0.00f,
        ReloadType.SINGLE,
        48,
        "weapon.rpgshoot", 1.0f, 1.0f,
        "weapon.rpgreload",
        1,
        false,
        magVariants("ROCKET", "ammo_rocket", 50f, 0.000f),
        "CIRCUMFLEX"
    );

    /**
     * Innate and hipfire spread are both 1.0, and each bullet's spread is 1.0 plus its capacitor
     * ammo entry's spread.
     */
    public static final HbmGunSpec GUN_LASER_PISTOL = new HbmGunSpec(
        "gun_laser_pistol",
        "gun_laser_pistol",
        "",
        List.of(),
        500,
        5,
        5,
        1,
        false,
        1.000f,
        1.00f,
        ReloadType.FULL,
        45,
        "weapon.fire.laserpistol", 1.0f, 1.0f,
        "weapon.magreload",
        30,
        false,
        magVariants("CAPACITOR", "ammo_capacitor", 25f, 1.000f),
        "CIRCLE"
    );

    public static final HbmGunSpec GUN_LASRIFLE = new HbmGunSpec(
        "gun_lasrifle",
        "gun_lasrifle",
        "",
        List.of(),
        2000,
        8,
        8,
        1,
        false,
        0.000f,
        0.025f,
        ReloadType.FULL,
        44,
        "weapon.fire.laser", 1.0f, 1.0f,
        "weapon.magreload",
        24,
        false,
        magVariants("CAPACITOR", "ammo_capacitor", 50f, 0.000f),
        "CIRCLE"
    );

    /**
     * The fire sound key is null, so resolving it gives no sound. The fire interval and dry delay
     * are both 1, and the magazine is 300. flameVariants ends the bullet list with an incendiary
     * FIRE round.
     */
    public static final HbmGunSpec GUN_FLAMER = new HbmGunSpec(
        "gun_flamer",
        "gun_flamer",
        "",
        List.of(),
        20000,
        1,
        1,
        1,
        true,
        0.00f,
        0.00f,
        ReloadType.FULL,
        90,
        null, 1.0f, 1.0f,
        "weapon.magreload",
        300,
        false,
        flameVariants("FLAME", "ammo_flame", 1f, 0.15f),
        "L_CIRCLE"
    );

    /**
     * Static fields initialise in textual order, so this list must stay below every gun constant.
     * Placed above them, it would see nulls and List.of would throw.
     */
    public static final List<HbmGunSpec> ALL = List.of(
        GUN_SUPERSHOTGUN, GUN_VORTEX, GUN_LIGHT_REVOLVER, GUN_UZI,
        GUN_GREASEGUN, GUN_G3, GUN_STG77,
        GUN_MARESLEG, GUN_SPAS12, GUN_AUTOSHOTGUN, GUN_M2, GUN_AMAT,
        GUN_PANZERSCHRECK, GUN_MISSILE_LAUNCHER, GUN_LASER_PISTOL, GUN_LASRIFLE,
        GUN_FLAMER
    );

    private HbmGunSpecs() {}
}
