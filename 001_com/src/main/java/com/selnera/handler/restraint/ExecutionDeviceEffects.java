/*
 * Decides which visual effect channels an execution cue should show and sends them to nearby
 * players in one packet. emit reads the current config and starts from the cue's ORDINARY bit. It
 * adds the gore bits only when producesBlood accepts the occupant and each gore option is on, then
 * scales the effect by occupant size and intensity. producesBlood combines a fixed list of
 * non-biological entity classes with a configured list of names.
 */
package com.selnera.handler.restraint;

import com.selnera.config.ExecutionEffectsConfig;
import com.selnera.entity.mob.EntityCyberCrab;
import com.selnera.entity.mob.EntityGhost;
import com.selnera.entity.mob.EntityUAP;
import com.selnera.entity.mob.EntityUFO;
import com.selnera.entity.mob.EntityUFOBase;
import com.selnera.entity.mob.botprime.EntityBOTPrimeBase;
import com.selnera.entity.mob.magmagolem.EntityGiantMagmaGolem;
import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toclient.ExecutionEffectPacket;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.registry.EntityRegistry;

import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.boss.EntityWither;
import net.minecraft.entity.monster.EntityBlaze;
import net.minecraft.entity.monster.EntityGolem;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public final class ExecutionDeviceEffects
{
    /**
     * Bit flags that are combined into each Cue's channel mask and into the mask sent in the
     * packet.
     */
    public static final int ORDINARY = 1;
    public static final int BLOOD = 2;
    public static final int DEBRIS = 4;
    public static final int DECALS = 8;

    public enum Cue
    {
        /**
         * Example: BLADE_DEATH is BLOOD | DECALS, which is 10 and has no ORDINARY bit, while
         * CHIPPER_DEATH sets all four bits, 15.
         */
        BLADE_DEATH(BLOOD | DECALS),
        BULL_HEAT(ORDINARY),
        CHAIR_DISCHARGE(ORDINARY),
        INJECTION(ORDINARY),
        TRAPDOOR(ORDINARY),
        CHIPPER_HIT(ORDINARY | BLOOD),
        CHIPPER_DEATH(ORDINARY | BLOOD | DEBRIS | DECALS);
        private static final Cue[] VALUES = values();
        private final int channels;

        Cue(int channels)
        {
            this.channels = channels;
        }
        /**
         * Maps an ordinal back to its constant, so ids depend on declaration order; any id outside
         * 0 to 6 gives null.
         */
        public static Cue fromId(int id)
        {
            return id >= 0 && id < VALUES.length ? VALUES[id] : null;
        }
    }

    private ExecutionDeviceEffects()
    {
    }
    public static void emit(World world, Cue cue, Vec3 origin, float yaw, EntityLivingBase occupant)
    {
        ExecutionEffectsConfig.Values config = ExecutionEffectsConfig.settings;
        // Nothing is sent when the world's field_72995_K flag is set, when effects are disabled,
        // or when intensity is zero or negative.
        if (world.field_72995_K || !config.enabled || config.intensity <= 0.0F)
            return;

        // ORDINARY is kept only when particles are allowed, so BLADE_DEATH starts from 0.
        int channels = config.maxParticles > 0 ? cue.channels & ORDINARY : 0;
        // The blood check is skipped for cues that carry only the ORDINARY bit.
        if ((cue.channels & ~ORDINARY) != 0 && producesBlood(occupant, config))
        {
            // Gore channels are only added for biological occupants and when enabled in the config.
            if (config.maxParticles > 0 && config.blood)
                channels |= cue.channels & BLOOD;
            if (config.maxParticles > 0 && config.debris)
                channels |= cue.channels & DEBRIS;
            if (config.maxDecals > 0 && config.decals)
                channels |= cue.channels & DECALS;
        }
        // Example: CHIPPER_DEATH on a skeleton keeps only ORDINARY, 1, while BLADE_DEATH on one
        // ends at 0 and sends nothing.
        if (channels == 0)
            return;

        // The area term is scaled so that 0.6 times 1.8 gives 1.0, then clamped to 0.5 through 2.0
        // before intensity multiplies it.
        float size = MathHelper.func_76131_a(occupant.field_70130_N * occupant.field_70131_O / 1.08F, 0.5F, 2.0F);
        int dimension = world.field_73011_w.field_76574_g;
        // Yaw snaps to quarter turns 0 to 3. A yaw of 135 rounds to 2, and -90 gives -1, which the
        // mask turns into 3.
        int rotation = Math.round(yaw / 90.0F) & 3;
        // Only players within config.distance of the origin in the same dimension receive the
        // packet.
        PacketDispatcher.wrapper.sendToAllAround(
                new ExecutionEffectPacket(cue, dimension, origin, rotation, channels, size * config.intensity, config),
                new NetworkRegistry.TargetPoint(dimension, origin.field_72450_a, origin.field_72448_b, origin.field_72449_c, config.distance));
    }
    private static boolean producesBlood(EntityLivingBase entity, ExecutionEffectsConfig.Values config)
    {
        // Entities of these classes never count as bleeding, whatever the config lists.
        if (entity instanceof EntityGolem || entity instanceof EntityCyberCrab
                || entity instanceof EntityBOTPrimeBase || entity instanceof EntityUFO
                || entity instanceof EntityUFOBase || entity instanceof EntityUAP
                || entity instanceof EntityGiantMagmaGolem || entity instanceof EntityGhost
                || entity instanceof EntitySkeleton || entity instanceof EntityWither
                || entity instanceof EntityBlaze)
            return false;
        // With no configured names, every other entity counts as biological.
        if (config.nonBiologicalTypes.isEmpty())
            return true;
        // The EntityList name is checked first, then the mod registration as modid:name. An entity
        // with no mod registration counts as biological.
        if (config.nonBiologicalTypes.contains(EntityList.func_75621_b(entity)))
            return false;
        EntityRegistry.EntityRegistration registration =
                EntityRegistry.instance().lookupModSpawn(entity.getClass(), false);
        return registration == null || !config.nonBiologicalTypes.contains(registration.getContainer().getModId()
                + ':' + registration.getEntityName());
    }
}
