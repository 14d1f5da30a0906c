/*
 * Declares the string keys for gun fire and reload sounds, queues a sound event for each one on a
 * deferred register in the hbm namespace, and keeps a map from key to holder so that spec data
 * holding plain strings can be turned into sound events. The static block fills both the register
 * and the map as soon as the class loads. register(IEventBus) must then be called on the mod bus
 * so the queued suppliers run when the sound registry is built. resolve reads only the map and
 * returns the holder's bound value.
 */
package com.selnera.items.weapon;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Gun fire and reload sound events. Each key is registered as a
 * variable-range sound event in the {@code hbm} namespace and can be looked
 * up again through {@link #resolve(String)}.
 */
public final class HbmGunSounds {

    /**
     * Entries are named by the bare key, so each sound's id becomes hbm:<key>, for example
     * hbm:weapon.fire.pistol, with the dots kept in the path.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
        DeferredRegister.create(Registries.SOUND_EVENT, "hbm");

    /**
     * Insertion-ordered map from key to holder. Only the private register(String) fills it, and it
     * is the only table resolve consults.
     */
    private static final Map<String, DeferredHolder<SoundEvent, SoundEvent>> BY_KEY =
        new LinkedHashMap<>();

    // Fire sounds.
    public static final String FIRE_PISTOL      = "weapon.fire.pistol";
    public static final String FIRE_UZI         = "weapon.fire.uzi";
    public static final String FIRE_GREASEGUN   = "weapon.fire.greasegun";
    public static final String FIRE_ASSAULT     = "weapon.fire.assault";
    public static final String FIRE_SHOTGUN     = "weapon.fire.shotgun";
    public static final String SHOTGUN_SHOOT    = "weapon.shotgunshoot";
    public static final String FIRE_SHOTGUN_ALT = "weapon.fire.shotgunalt";
    public static final String FIRE_SHOTGUN_AUTO= "weapon.fire.shotgunauto";
    public static final String CHEKHOV_FIRE     = "turret.chekhov_fire";
    public static final String FIRE_AMAT        = "weapon.fire.amat";
    public static final String RPG_SHOOT        = "weapon.rpgshoot";
    public static final String FIRE_LASER_PISTOL= "weapon.fire.laserpistol";
    public static final String FIRE_LASER       = "weapon.fire.laser";
    public static final String FIRE_TESLA       = "weapon.fire.tesla";
    public static final String FIRE_BLACK_POWDER= "weapon.fire.blackpowder";
    public static final String SPARK_SHOOT      = "weapon.sparkshoot";
    public static final String HKS_SHOOT        = "weapon.hksshoot";
    public static final String SHOTTY_SHOOT     = "weapon.shottyshoot";

    // Reload sounds.
    public static final String RELOAD_MAG       = "weapon.magreload";
    public static final String RELOAD_REVOLVER  = "weapon.revolverreload";
    public static final String RELOAD_SHOTGUN   = "weapon.shotgunreload";
    public static final String RELOAD_LAUNCHER  = "weapon.rpgreload";
    public static final String B92_RELOAD       = "weapon.b92reload";

    static {
        // A new key constant that is not added to this array is never registered, and resolve
        // returns null for it.
        for (String key : new String[] {
            FIRE_PISTOL, FIRE_UZI, FIRE_GREASEGUN, FIRE_ASSAULT, FIRE_SHOTGUN,
            SHOTGUN_SHOOT, FIRE_SHOTGUN_ALT, FIRE_SHOTGUN_AUTO, CHEKHOV_FIRE,
            FIRE_AMAT, RPG_SHOOT, FIRE_LASER_PISTOL, FIRE_LASER, FIRE_TESLA,
            FIRE_BLACK_POWDER, SPARK_SHOOT, HKS_SHOOT, SHOTTY_SHOOT,
            RELOAD_MAG, RELOAD_REVOLVER, RELOAD_SHOTGUN, RELOAD_LAUNCHER,
            B92_RELOAD
        }) {
            register(key);
        }
    }

    private static DeferredHolder<SoundEvent, SoundEvent> register(String key) {
        // The supplier is lazy, so the SoundEvent is built only when the register fires. A
        // variable-range event's hearing distance follows the volume it is played at.
        DeferredHolder<SoundEvent, SoundEvent> holder = SOUNDS.register(key,
            () -> SoundEvent.createVariableRangeEvent(
                ResourceLocation.fromNamespaceAndPath("hbm", key)));
        BY_KEY.put(key, holder);
        return holder;
    }

    public static void register(IEventBus modBus) {
        SOUNDS.register(modBus);
    }

    /** Resolve a sound event by its string key, e.g. "weapon.fire.pistol".
     *  Returns null if {@code key} is null or unknown. */
    public static SoundEvent resolve(String key) {
        if (key == null) return null;
        DeferredHolder<SoundEvent, SoundEvent> holder = BY_KEY.get(key);
        return holder != null ? holder.get() : null;
    }

    private HbmGunSounds() {}
}
