package com.selnera.sound;

import com.selnera.items.weapon.HbmGunSounds;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Explosion sound events. Each key is registered as a variable-range sound event in the
 * {@code hbm} namespace; keys held by {@link HbmGunSounds} (such as the turret fire sound) resolve
 * through it instead of being registered twice.
 */
public final class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUNDS =
        DeferredRegister.create(Registries.SOUND_EVENT, "hbm");

    private static final Map<String, DeferredHolder<SoundEvent, SoundEvent>> BY_KEY = new LinkedHashMap<>();

    static {
        for (String key : new String[] {
            "hbm.explosion.nuclear", "weapon.nuclearexplosion", "weapon.explosion_large_near",
            "weapon.explosion_medium"
        }) {
            BY_KEY.put(key, SOUNDS.register(key,
                () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("hbm", key))));
        }
    }

    private ModSounds() {}

    public static void register(IEventBus modBus) {
        SOUNDS.register(modBus);
    }

    /** The sound event for {@code key}, or null when the key is null, empty or unknown. */
    public static SoundEvent resolve(String key) {
        if (key == null || key.isEmpty()) return null;
        DeferredHolder<SoundEvent, SoundEvent> holder = BY_KEY.get(key);
        return holder != null ? holder.get() : HbmGunSounds.resolve(key);
    }
}
