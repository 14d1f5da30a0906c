/*
 * Keeps per-entity counters (radiation, neutron, environment and buffered radiation, digamma,
 * asbestos, black lung, a timer, contagion and oil) as keys on the entity's persistent NBT tag, so
 * every getter and setter reads or writes that one shared compound. A key that was never written
 * reads back as zero. Radiation accessors are gated by the contamination config switch: while it
 * is off, reads return 0 and writes are dropped. Writing digamma also has side effects on the
 * server: it rescales max health through an attribute modifier, caps current health, and kills the
 * entity once the value reaches 10.
 */
package com.selnera.capability;

import com.selnera.config.RadiationConfig;
import com.selnera.lib.ModDamageSource;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Per-entity state stored on the persistent vanilla NBT tag.
 */
public final class HbmLivingProps {

    /**
     * Upper bounds offered for the asbestos and black lung counters; the setters and increments in
     * this class do not apply them.
     */
    public static final int maxAsbestos = 72000;
    public static final int maxBlacklung = 144000;

    private static final String RAD = "hbm_rad";
    private static final String NEUTRON = "hbm_neutron";
    private static final String RAD_ENV = "hbm_rad_env";
    private static final String RAD_BUF = "hbm_rad_buf";
    private static final String DIGAMMA = "hbm_digamma";
    private static final String ASBESTOS = "hbm_asbestos";
    private static final String BLACKLUNG = "hbm_blacklung";
    private static final String TIMER = "hbm_timer";
    private static final String CONTAGION = "hbm_contagion";
    private static final String OIL = "hbm_oil";
    /**
     * Single identifier for the digamma max-health modifier, so each write can find and replace
     * the previous one.
     */
    private static final ResourceLocation DIGAMMA_ID = ResourceLocation.fromNamespaceAndPath("hbm", "digamma");

    /**
     * All state lives on this tag, so it is saved and loaded with the entity rather than in a
     * separate capability.
     */
    private static CompoundTag tag(LivingEntity entity) {
        return entity.getPersistentData();
    }

    public static double getRadiation(LivingEntity entity) {
        if (!RadiationConfig.enableContamination) return 0D;
        return tag(entity).getDouble(RAD);
    }

    public static void setRadiation(LivingEntity entity, double rad) {
        if (!RadiationConfig.enableContamination) return;
        // The stored value is always held within 0 to 2500, whatever the caller passes.
        tag(entity).putDouble(RAD, clampStoredRadiation(rad));
    }

    public static double clampStoredRadiation(double radiation) {
        if (radiation > 2500D) {
            radiation = 2500D;
        }
        if (radiation < 0D) {
            radiation = 0D;
        }
        return radiation;
    }

    public static void incrementRadiation(LivingEntity entity, double rad) {
        if (!RadiationConfig.enableContamination) return;
        // Two clamps apply in turn, and the tighter 2500 cap wins: stored 2400 plus 300 gives
        // 2700, which passes the first clamp and is then stored as 2500. Adding -300 to 100 gives
        // -200, which is stored as 0.
        setRadiation(entity, clampRadiation(getRadiation(entity) + rad));
    }

    public static double clampRadiation(double radiation) {
        if (radiation > 25000000D) {
            radiation = 25000000D;
        }
        if (radiation < 0D) {
            radiation = 0D;
        }
        return radiation;
    }

    public static double getNeutron(LivingEntity entity) {
        return tag(entity).getDouble(NEUTRON);
    }

    public static void setNeutron(LivingEntity entity, double rad) {
        tag(entity).putDouble(NEUTRON, rad);
    }

    public static double getRadEnv(LivingEntity entity) {
        return tag(entity).getDouble(RAD_ENV);
    }

    public static void setRadEnv(LivingEntity entity, double rad) {
        tag(entity).putDouble(RAD_ENV, rad);
    }

    public static double getRadBuf(LivingEntity entity) {
        return tag(entity).getDouble(RAD_BUF);
    }

    public static void setRadBuf(LivingEntity entity, double rad) {
        tag(entity).putDouble(RAD_BUF, rad);
    }

    public static double getDigamma(LivingEntity entity) {
        return tag(entity).getDouble(DIGAMMA);
    }

    /**
     * Stores the raw value without clamping; only incrementDigamma clamps to 0–10.
     */
    public static void setDigamma(LivingEntity entity, double digammaValue) {
        tag(entity).putDouble(DIGAMMA, digammaValue);

        // Attribute and damage changes run only on the server side; a client-side call just
        // updates the tag.
        if (!entity.level().isClientSide()) {
            AttributeInstance maxHealth = entity.getAttribute(Attributes.MAX_HEALTH);
            if (maxHealth != null) {
                // Replace the previous modifier so repeated calls don't stack.
                maxHealth.removeModifier(DIGAMMA_ID);
                if (digammaValue > 0D) {
                    // ADD_MULTIPLIED_TOTAL with 0.5^d − 1 scales max health by 0.5^d, halving it
                    // per point. For example, d = 2 gives −0.75, so 20 max health becomes 5. The
                    // modifier is transient, so it is not written out with the entity's
                    // attributes.
                    maxHealth.addTransientModifier(new AttributeModifier(
                            DIGAMMA_ID,
                            Math.pow(0.5D, digammaValue) - 1.0D,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                }
            }

            // After max health shrinks, current health is pulled down so it never exceeds the new
            // maximum.
            if (entity.getHealth() > entity.getMaxHealth()) {
                entity.setHealth(entity.getMaxHealth());
            }

            // At the cap of 10, absorption is cleared first so the huge hit goes straight to
            // health.
            if (digammaValue >= 10D && entity.isAlive()) {
                entity.setAbsorptionAmount(0F);
                entity.hurt(entity.level().damageSources().source(ModDamageSource.digamma), 5_000_000F);
            }
        }
    }

    public static void incrementDigamma(LivingEntity entity, double digamma) {
        setDigamma(entity, clampDigamma(getDigamma(entity) + digamma));
    }

    public static double clampDigamma(double digamma) {
        if (digamma > 10D) digamma = 10D;
        if (digamma < 0D) digamma = 0D;
        return digamma;
    }

    public static int getAsbestos(LivingEntity entity) {
        return tag(entity).getInt(ASBESTOS);
    }

    public static void setAsbestos(LivingEntity entity, int asbestos) {
        tag(entity).putInt(ASBESTOS, asbestos);
    }

    public static void incrementAsbestos(LivingEntity entity, int asbestos) {
        // Plain addition with no clamp; the result can go negative or beyond maxAsbestos.
        setAsbestos(entity, getAsbestos(entity) + asbestos);
    }

    public static int getBlackLung(LivingEntity entity) {
        return tag(entity).getInt(BLACKLUNG);
    }

    public static void setBlackLung(LivingEntity entity, int blacklung) {
        tag(entity).putInt(BLACKLUNG, blacklung);
    }

    public static void incrementBlackLung(LivingEntity entity, int blacklung) {
        setBlackLung(entity, getBlackLung(entity) + blacklung);
    }

    public static int getTimer(LivingEntity entity) {
        return tag(entity).getInt(TIMER);
    }

    public static void setTimer(LivingEntity entity, int timer) {
        tag(entity).putInt(TIMER, timer);
    }

    public static int getContagion(LivingEntity entity) {
        return tag(entity).getInt(CONTAGION);
    }

    public static void setContagion(LivingEntity entity, int contagion) {
        tag(entity).putInt(CONTAGION, contagion);
    }

    public static int getOil(LivingEntity entity) {
        return tag(entity).getInt(OIL);
    }

    public static void setOil(LivingEntity entity, int oil) {
        tag(entity).putInt(OIL, oil);
    }

    /**
     * Static-only holder; never instantiated.
     */
    private HbmLivingProps() {}
}
