package com.selnera.hazard.helper;

import com.selnera.config.RadiationConfig;
import com.selnera.items.ModItems;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Shared effect-application utilities for core hazard types.
 */
public final class HazardHelper {

    /** Whether a player holds the reacher in either hand; always false when 528 mode is on. */
    public static boolean isHoldingReacher(LivingEntity target) {
        // Non-players, and everyone while 528 mode is on, never count as holding the reacher.
        // Either hand counts.
        if (target instanceof Player player && !RadiationConfig.enable528) {
            return player.getMainHandItem().is(ModItems.reacher.get())
                    || player.getOffhandItem().is(ModItems.reacher.get());
        }
        return false;
    }

    /** Apply a potion, guarded against a negative amplifier or a non-positive duration. */
    public static void applyPotionEffect(LivingEntity target, Holder<MobEffect> effect,
                                         int duration, int amplifier) {
        // Callers derive amplifiers by subtracting from a level. A level too low for the effect
        // therefore gives -1 or less and applies nothing.
        if (amplifier < 0 || duration <= 0) {
            return;
        }
        target.addEffect(new MobEffectInstance(effect, duration, amplifier));
    }

    private HazardHelper() {
    }
}
