/*
 * Immutable per-gun record of fire timing, spread, reload behaviour, magazine size, sound keys and
 * bullet list. Its helper checks classify a gun either from its magazine size or from fixed id
 * strings. The sound keys are plain strings of the form HbmGunSounds.resolve looks up, and a null
 * key there yields null.
 */
package com.selnera.items.weapon;

import java.util.List;

/**
 * Single-gun data record. The gun instances are defined in
 * {@link HbmGunSpecs}.
 */
public record HbmGunSpec(
    String id,
    String name,
    String manufacturer,
    List<String> comment,
    int durability,
    int rateOfFire,
    int dryDelay,
    int roundsPerCycle,
    boolean auto,
    float spreadInnate,
    float spreadHipfire,
    ReloadType reloadType,
    int reloadDuration,
    String fireSoundKey,
    float fireVolume,
    float firePitch,
    String reloadSoundKey,
    int magSize,
    boolean allowsInfinity,
    List<HbmBulletSpec> bullets,
    String crosshair
) {
    public enum ReloadType { NONE, FULL, SINGLE }
    public enum FiringMode { MANUAL, AUTO }

    public boolean isAuto() { return auto; }

    /**
     * A zero or negative magazine counts as belt-fed, so GUN_SUPERSHOTGUN (magSize 0) returns true
     * here as well as GUN_M2.
     */
    public boolean isBeltFed() { return magSize <= 0; }

    public boolean isRocketLauncher() {
        return "gun_panzerschreck".equals(id) || "gun_missile_launcher".equals(id);
    }

    public boolean isLaserRifle() {
        return "gun_lasrifle".equals(id);
    }

    public boolean isShotgun() {
        return "gun_supershotgun".equals(id)
            || "gun_maresleg".equals(id)
            || "gun_spas12".equals(id)
            || "gun_autoshotgun".equals(id);
    }
}
