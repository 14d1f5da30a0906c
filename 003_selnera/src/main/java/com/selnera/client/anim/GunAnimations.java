package com.selnera.client.anim;

import java.util.Map;

/**
 * Maps a gun to the {@link HbmAnimations} clips it plays.
 */
public final class GunAnimations {

    private GunAnimations() {}

    /** Clip names within {@code file}; {@code null} skips that event. */
    public record Set(String file, String reload, String reloadLoop, String reloadEnd, String fire) {}

    /**
     * Keys are gun spec ids. Guns may share a file, as uzi and greasegun share "lag". Unlisted
     * guns play nothing.
     */
    private static final Map<String, Set> SETS = Map.of(
        "gun_spas12", new Set("spas12", "ReloadStart", "Reload", "ReloadEnd", "Fire"),
        "gun_flamer", new Set("flamethrower", "Reload", null, null, null),
        "gun_uzi", new Set("lag", "Reload", null, null, "Firing"),
        "gun_greasegun", new Set("lag", "Reload", null, null, "Firing"),
        "gun_stg77", new Set("stg77", "Reload", null, null, null)
    );

    public static Set forGun(String id) {
        return SETS.get(id);
    }
}
