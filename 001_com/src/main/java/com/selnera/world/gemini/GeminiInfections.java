/*
 * Decides when the "deep_root" infection reaches a host through direct exposure, time-limited
 * contact, wounds dealt by carriers, or a geometric contact test. The exposure paths go through
 * expose, which hands the infection to DiseaseManager. Every path except hasContact first requires
 * the host to pass loaded, which requires field_72995_K to be unset and the host's chunk to be
 * present. isConversionEligible reports non-player hosts whose infection has reached the terminal
 * stage.
 */
package com.selnera.world.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.entity.mob.gemini.EntityWoodcrawler;
import com.selnera.entity.mob.gemini.IDeepRootCarrier;
import com.selnera.handler.disease.DeepRootDisease;
import com.selnera.handler.disease.DiseaseHost;
import com.selnera.handler.disease.DiseaseManager;
import com.selnera.handler.disease.Infection;

import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;

public final class GeminiInfections {

    private GeminiInfections() {
    }

    /**
     * The result is false when the host fails loaded; otherwise it is whatever
     * DiseaseManager.infect returns.
     */
    public static boolean expose(EntityLivingBase victim, String source, String sourceHost) {
        return loaded(victim) && DiseaseManager.infect(victim,
                DiseaseManager.pathogen("deep_root"), source, sourceHost);
    }

    /**
     * Allows at most one attempt every 20 ticks per victim. The cooldown is set before expose
     * runs, so a failed attempt still uses up the window, while an already infected victim returns
     * early without touching it.
     */
    public static boolean exposeContact(EntityLivingBase victim, String source, String sourceHost) {
        if (!loaded(victim)) {
            return false;
        }
        DiseaseHost data = DiseaseHost.get(victim);
        if (victim.field_70173_aa < data.nextGeminiContactTick
                || data.infections.containsKey("deep_root")) {
            return false;
        }
        data.nextGeminiContactTick = victim.field_70173_aa + 20;
        return expose(victim, source, sourceHost);
    }

    public static boolean transmitWound(EntityLivingBase carrier, EntityLivingBase victim) {
        // A wound passes the infection on only if all of these hold: the carrier implements
        // IDeepRootCarrier, passes func_70089_S and is loaded; it is a different entity from the
        // victim and in the same world; the victim is loaded, active for the disease and not yet
        // infected.
        if (!(carrier instanceof IDeepRootCarrier) || !carrier.func_70089_S() || !loaded(carrier)
                || carrier == victim || carrier.field_70170_p != victim.field_70170_p || !loaded(victim)
                || !DeepRootDisease.active(victim)
                || DiseaseHost.get(victim).infections.containsKey("deep_root")) {
            return false;
        }
        // With a chance of 0.25, a victim's nextFloat below 0.25 passes, so roughly one wound in
        // four transmits; expose is only called after the roll passes.
        float chance = victim instanceof EntityPlayer
                ? GeminiConfig.deepRootPlayerTransmissionChance
                : GeminiConfig.deepRootMobTransmissionChance;
        return victim.func_70681_au().nextFloat() < chance && expose(victim,
                "wound:" + carrier.func_110124_au(), EntityList.func_75621_b(carrier));
    }

    /**
     * Reports contact when a Woodcrawler's proboscis touches the victim, or when the two boxes are
     * within 1.25 blocks of each other in loaded chunks with no block collision box between them.
     */
    public static boolean hasContact(EntityLivingBase carrier, EntityLivingBase victim) {
        if (carrier == victim || carrier.field_70170_p != victim.field_70170_p || carrier.field_70170_p.field_72995_K) {
            return false;
        }
        if (carrier instanceof EntityWoodcrawler
                && ((EntityWoodcrawler) carrier).hasProboscisContact(victim)) {
            return true;
        }
        AxisAlignedBB carrierBox = carrier.field_70121_D;
        AxisAlignedBB victimBox = victim.field_70121_D;
        // Closest points between the two boxes
        double sx = MathHelper.func_151237_a((victimBox.field_72340_a + victimBox.field_72336_d) * 0.5D,
                carrierBox.field_72340_a, carrierBox.field_72336_d);
        double sy = MathHelper.func_151237_a((victimBox.field_72338_b + victimBox.field_72337_e) * 0.5D,
                carrierBox.field_72338_b, carrierBox.field_72337_e);
        double sz = MathHelper.func_151237_a((victimBox.field_72339_c + victimBox.field_72334_f) * 0.5D,
                carrierBox.field_72339_c, carrierBox.field_72334_f);
        // s is the victim's centre clamped into the carrier box, and t is s clamped back into the
        // victim box. For example, with the carrier at x 0 to 1 and the victim at x 2 to 3, sx =
        // 1, tx = 2 and dx = 1.
        double tx = MathHelper.func_151237_a(sx, victimBox.field_72340_a, victimBox.field_72336_d);
        double ty = MathHelper.func_151237_a(sy, victimBox.field_72338_b, victimBox.field_72337_e);
        double tz = MathHelper.func_151237_a(sz, victimBox.field_72339_c, victimBox.field_72334_f);
        double dx = tx - sx;
        double dy = ty - sy;
        double dz = tz - sz;

        // Contact reach of 1.25 blocks
        if (dx * dx + dy * dy + dz * dz > 1.5625D) {
            return false;
        }
        // The span between the two points, widened by one block and shifted right by 4 into chunk
        // coordinates, must lie entirely in chunks that func_73149_a reports; if any does not, the
        // result is false, so the block query never covers a missing chunk.
        for (int x = MathHelper.func_76128_c(Math.min(sx, tx) - 1.0D) >> 4;
             x <= (MathHelper.func_76128_c(Math.max(sx, tx) + 1.0D) >> 4); x++) {
            for (int z = MathHelper.func_76128_c(Math.min(sz, tz) - 1.0D) >> 4;
                 z <= (MathHelper.func_76128_c(Math.max(sz, tz) + 1.0D) >> 4); z++) {
                if (!carrier.field_70170_p.func_72863_F().func_73149_a(x, z)) {
                    return false;
                }
            }
        }
        Vec3 from = Vec3.func_72443_a(sx, sy, sz);
        Vec3 to = Vec3.func_72443_a(tx, ty, tz);
        // The box is grown by 0.001 on each side so that an axis where the two points coincide,
        // such as dx = 0, still has a width to query.
        AxisAlignedBB contact = AxisAlignedBB.func_72330_a(Math.min(sx, tx), Math.min(sy, ty),
                Math.min(sz, tz), Math.max(sx, tx), Math.max(sy, ty), Math.max(sz, tz))
                .func_72314_b(0.001D, 0.001D, 0.001D);

        // Any block between the contact points blocks the contact
        for (Object collision : carrier.field_70170_p.func_147461_a(contact)) {
            AxisAlignedBB box = (AxisAlignedBB) collision;
            // Contact is blocked when a collision box contains either endpoint or when the segment
            // between them hits that box.
            if (box.func_72318_a(from) || box.func_72318_a(to) || box.func_72327_a(from, to) != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Players are never eligible; other hosts qualify only when they are loaded, active for the
     * disease and hold a deep_root infection at the TERMINAL stage.
     */
    public static boolean isConversionEligible(EntityLivingBase victim) {
        if (victim instanceof EntityPlayer || !loaded(victim) || !DeepRootDisease.active(victim)) {
            return false;
        }
        Infection infection = DiseaseHost.get(victim).infections.get("deep_root");
        return infection != null
                && DeepRootDisease.stage(infection) == DeepRootDisease.Stage.TERMINAL;
    }

    private static boolean loaded(EntityLivingBase host) {
        return !host.field_70170_p.field_72995_K && host.field_70175_ag
                && host.field_70170_p.func_72863_F().func_73149_a(host.field_70176_ah, host.field_70164_aj);
    }
}
