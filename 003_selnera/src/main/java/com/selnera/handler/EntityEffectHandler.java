/*
 * Turns an entity's stored radiation into damage or random status effects, on the server only.
 * handleRadiation reads the level from HbmLivingProps and kills entities at 1000 or more,
 * resetting their radiation. Otherwise, from 200 up, it picks one of four severity bands. potion
 * then fires each listed effect only when the single random draw matches that effect's modulus and
 * offset.
 */
package com.selnera.handler;

import com.selnera.capability.HbmLivingProps;
import com.selnera.hazard.helper.HazardHelper;
import com.selnera.lib.ModDamageSource;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Handles radiation damage and effects on living entities.
 */
public final class EntityEffectHandler {

    /**
     * Applies radiation effects to a living entity on the server side.
     */
    public static void handleRadiation(LivingEntity entity) {
        if (entity == null) return;
        if (entity.level().isClientSide()) return;

        // skip spectators
        if (entity instanceof Player player && player.isSpectator()) return;

        double eRad = HbmLivingProps.getRadiation(entity);
        if (eRad < 50.0) return; // below minimum threshold

        // Drawn once, from 0 to 20999, and shared by every potion call below, so the effects are
        // correlated rather than independent. It is drawn even when the 200 check then returns.
        int rng = entity.getRandom().nextInt(21000);

        if (eRad < 200.0) return; // minor radiation, no effects

        // Cap to max
        if (eRad > 2.5E06) {
            HbmLivingProps.setRadiation(entity, 2.5E06);
        }

        // At 1000 or above the entity takes 1000 radiation damage and its radiation is reset to 0.
        // A non-player that survives is hit again with Float.MAX_VALUE.
        if (eRad >= 1000.0) {
            // Lethal radiation: instant death
            entity.hurt(entity.level().damageSources().source(ModDamageSource.radiation), 1000.0f);
            HbmLivingProps.setRadiation(entity, 0.0);
            if (!(entity instanceof Player) && entity.isAlive()) {
                entity.hurt(entity.level().damageSources().source(ModDamageSource.radiation), Float.MAX_VALUE);
            }
            return;
        }

        // Radiation sickness effects (scaled by severity)
        if (eRad >= 800.0) {
            potion(entity, rng, 300, 0, MobEffects.CONFUSION, 150, 0);
            potion(entity, rng, 300, 50, MobEffects.MOVEMENT_SLOWDOWN, 200, 2);
            potion(entity, rng, 300, 100, MobEffects.WEAKNESS, 200, 2);
            potion(entity, rng, 500, 0, MobEffects.POISON, 60, 2);
            potion(entity, rng, 700, 0, MobEffects.WITHER, 60, 1);
            potion(entity, rng, 300, 150, MobEffects.HUNGER, 100, 3);
            potion(entity, rng, 300, 200, MobEffects.DIG_SLOWDOWN, 100, 3);
        } else if (eRad >= 600.0) {
            potion(entity, rng, 300, 0, MobEffects.CONFUSION, 150, 0);
            potion(entity, rng, 300, 50, MobEffects.MOVEMENT_SLOWDOWN, 200, 2);
            potion(entity, rng, 300, 100, MobEffects.WEAKNESS, 200, 2);
            potion(entity, rng, 500, 0, MobEffects.POISON, 60, 1);
            potion(entity, rng, 300, 150, MobEffects.HUNGER, 60, 3);
            potion(entity, rng, 400, 0, MobEffects.DIG_SLOWDOWN, 120, 2);
        } else if (eRad >= 400.0) {
            potion(entity, rng, 300, 0, MobEffects.CONFUSION, 150, 0);
            potion(entity, rng, 500, 50, MobEffects.MOVEMENT_SLOWDOWN, 100, 0);
            potion(entity, rng, 300, 100, MobEffects.WEAKNESS, 100, 1);
            potion(entity, rng, 500, 150, MobEffects.HUNGER, 60, 2);
            potion(entity, rng, 600, 0, MobEffects.DIG_SLOWDOWN, 80, 1);
        } else {
            potion(entity, rng, 300, 0, MobEffects.CONFUSION, 100, 0);
            potion(entity, rng, 500, 0, MobEffects.WEAKNESS, 100, 0);
            potion(entity, rng, 700, 0, MobEffects.HUNGER, 60, 2);
            potion(entity, rng, 800, 0, MobEffects.DIG_SLOWDOWN, 80, 0);
        }
    }

    /**
     * Apply potion effect using modulo check.
     */
    private static void potion(LivingEntity entity, int rng, int modulus, int offset, Holder<MobEffect> effect, int duration, int amplifier) {
        // With rng from 0 to 20999, the chance is 1/modulus when the modulus divides 21000 (300,
        // 500, 600, 700). Example: rng 2100 gives 2100 % 300 = 0 and 2100 % 700 = 0, so in the top
        // band confusion and wither fire together.
        if (rng % modulus == offset) {
            HazardHelper.applyPotionEffect(entity, effect, duration, amplifier);
        }
    }

    private EntityEffectHandler() {}
}
