/*
 * Manages one wretch's hold on a single victim. take() checks eligibility, lands a real hit and
 * claims the target. tick() then drags the victim toward the boss's capture anchor every tick and
 * moves the boss through its grab, pull, assimilate and throw states. release() undoes the claim.
 * Failures go through interrupt(), which logs a reason and calls the boss's recovery. death() and
 * complete() share the completing flag, so a death raised during assimilation is inspected instead
 * of treated as an interruption. Claims live as timed tags in the victim's entity data.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.handler.GeminiCaptures;
import com.selnera.world.gemini.GardenerNests;
import com.selnera.world.gemini.GeminiInfections;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.boss.IBossDisplayData;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Vec3;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/** Owns one active EntityWretch prey relationship and all aspects of its release or assimilation. */
final class WretchCapture {
    private final EntityWretch boss;
    private EntityLivingBase victim;
    /**
     * Counts consecutive ticks a captured player has been sneaking; any tick without sneaking
     * resets it to zero.
     */
    private int sneakTicks;
    /**
     * Set once the single infection roll of the assimilate state has run, so the roll happens at
     * most once per capture.
     */
    private boolean exposure;
    /**
     * While true, death() stores the event in attemptedDeath instead of starting recovery;
     * complete() sets it only around its fatal hit and clears both fields in a finally block.
     */
    private boolean completing;
    private LivingDeathEvent attemptedDeath;

    WretchCapture(EntityWretch boss) { this.boss = boss; }
    boolean owns(EntityLivingBase target) { return victim == target; }
    /**
     * Rejects a target that is dead, not added to the world, mounted or ridden, invulnerable,
     * no-clip, oversized, a boss or Gemini creature, held by another captor or outside the
     * territory. It also rejects one whose lookup by id returns a different instance. A target
     * this capture already owns skips the availability check.
     */
    boolean eligible(EntityLivingBase target) {
        if (target == null || !target.func_70089_S() || target.field_70170_p != boss.field_70170_p || !target.field_70175_ag
                || target.field_70154_o != null || target.field_70153_n != null || target.func_85032_ar() || target.field_70145_X
                || target instanceof IGeminiCreature || target instanceof IBossDisplayData
                || target.field_70130_N > 1.1F || target.field_70131_O > 2.6F
                || target.getEntityData().func_74767_n("WretchProtected")
                || target.getEntityData().func_74764_b("MockeryCaptor")
                || target.getEntityData().func_74764_b("GardenerCaptor")
                || !(owns(target) || GeminiCaptures.available(target))
                || !boss.inTerritory(target.field_70165_t, target.field_70161_v, boss.territoryRadius())
                || boss.field_70170_p.func_73045_a(target.func_145782_y()) != target) return false;
        NBTTagCompound data = target.getEntityData();
        // A live woodcrawler claim always blocks. A live wretch claim blocks only when its stored
        // UUID belongs to another wretch.
        if (data.func_74763_f("WoodcrawlerCaptorUntil") > boss.field_70170_p.func_82737_E()) return false;
        if (data.func_74763_f("WretchCaptorUntil") > boss.field_70170_p.func_82737_E()
                && !boss.func_110124_au().toString().equals(data.func_74779_i("WretchCaptor"))) return false;
        // A player without a network handler is refused; other players defer to the boss's own
        // validation.
        if (target instanceof EntityPlayerMP && ((EntityPlayerMP) target).field_71135_a == null) return false;
        if (target instanceof EntityPlayer) return boss.validPlayer(target);
        // Non-players must be unleashed adult living mobs whose class is exactly EntityVillager
        // (subclasses fail) or that carry the WretchHumanoid flag.
        return target instanceof EntityLiving && !((EntityLiving) target).func_110167_bD() && !target.func_70631_g_()
                && (target.getClass() == EntityVillager.class || data.func_74767_n("WretchHumanoid"));
    }
    /** Attempt to lock prey; the grab only occurs after a real living-entity attack passes through resistance and invulnerability. */
    boolean take(EntityLivingBase target) {
        // A victim still under the 200-tick escape window set by release() cannot be grabbed
        // again.
        if (victim != null || !eligible(target)
                || target.getEntityData().func_74763_f("WretchEscapeUntil") > boss.field_70170_p.func_82737_E()) return false;
        // The grab counts only if the 2-point hit is accepted, leaves the target alive and
        // actually lowers its health, so a hit fully absorbed by resistance prevents the capture.
        float before = target.func_110143_aJ();
        if (!target.func_70097_a(DamageSource.func_76358_a(boss), 2.0F)
                || !target.func_70089_S() || target.func_110143_aJ() >= before) return false;
        // interrupt is registered as the callback; if attaching fails, no capture state has been
        // changed yet.
        if (!GeminiCaptures.attach(boss, target, false, this::interrupt)) return false;
        victim = target;
        sneakTicks = 0;
        exposure = false;
        tag();
        boss.captiveId(target.func_145782_y());
        boss.begin(4); GeminiCaptures.diagnostic(boss, victim, "hold", "Initial attachment", 0, boss.pose(1.0F).captureAnchor()); boss.voice("grab", 1.2F);
        if (target instanceof EntityPlayer) ((EntityPlayer) target).func_145747_a(new ChatComponentTranslation("wretch.capture.escape"));
        return true;
    }
    private void tag() {
        NBTTagCompound data = victim.getEntityData();
        data.func_74778_a("WretchCaptor", boss.func_110124_au().toString());
        data.func_74768_a("WretchCaptorId", boss.func_145782_y());
        // The claim expires 40 ticks after the current world time; tick() refreshes it every tick,
        // so it lapses two seconds after ticking stops without release().
        data.func_74772_a("WretchCaptorUntil", boss.field_70170_p.func_82737_E() + 40L);
    }
    void tick(int state, int ticks) {
        // Eligibility is rechecked every tick, so the victim dying, leaving the territory or being
        // claimed elsewhere ends the hold.
        if (!eligible(victim) || !boss.isOperational() || !GeminiCaptures.valid(boss, victim)) { interrupt("Invalid victim or captor"); return; }
        if (victim instanceof EntityPlayer && victim.func_70093_af()) sneakTicks++; else sneakTicks = 0;
        if (sneakTicks >= 12) { interrupt("Victim escaped"); return; }
        tag();
        // Target y puts the victim's vertical middle on the anchor, adding back the offset between
        // its position and the bottom of its box.
        Vec3 anchor = boss.pose(1).captureAnchor(); double x = anchor.field_72450_a,
                y = anchor.field_72448_b - victim.field_70131_O * 0.5D + (victim.field_70163_u - victim.field_70121_D.field_72338_b),
                z = anchor.field_72449_c; double dx = x - victim.field_70165_t, dy = y - victim.field_70163_u,
                dz = z - victim.field_70161_v, distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Each step is capped at 0.55 blocks: at 2.2 blocks away the factor is 0.25 and the victim
        // moves 0.55 toward the anchor; within 0.55 it moves straight there.
        double movement = distance > 0.55D ? 0.55D / distance : 1D; dx *= movement; dy *= movement; dz *= movement;
        AxisAlignedBB next = victim.field_70121_D.func_72325_c(dx, dy, dz);
        AxisAlignedBB volume = victim.field_70121_D.func_72321_a(dx, dy, dz).func_72331_e(0.001D, 0.001D, 0.001D);
        // The swept box, padded by 0.001, must lie in loaded chunks and touch no block collision,
        // and the destination box must hold no liquid, otherwise the hold breaks.
        if (!GardenerNests.loaded(boss.field_70170_p, volume) || !boss.field_70170_p.func_147461_a(volume).isEmpty() || boss.field_70170_p.func_72953_d(next)) {
            interrupt("Hand path obstructed");
            return;
        }
        GeminiCaptures.position(victim, victim.field_70165_t + dx, victim.field_70163_u + dy, victim.field_70161_v + dz);
        // State 4 holds for 36 ticks, then pulls (9) if assimilation is enabled or throws (5);
        // state 9 after 60 ticks assimilates (10), or throws if the setting was turned off
        // meanwhile.
        if (state == 4 && ticks >= 36) { if (GeminiConfig.wretchAssimilation) { GeminiCaptures.diagnostic(boss, victim, "pull", "Drawing prey into torso", ticks, anchor); boss.begin(9); } else { boss.begin(5); } }
        else if (state == 9 && ticks >= 60) { GeminiCaptures.diagnostic(boss, victim, "assimilate", "Finished pull", ticks, anchor); boss.begin(GeminiConfig.wretchAssimilation ? 10 : 5); boss.voice("assimilate", 1.3F); }
        else if (state == 10) {
            // Turning assimilation off while in state 10 interrupts the hold.
            if (!GeminiConfig.wretchAssimilation) { interrupt("Assimilation disabled"); return; }
            if (ticks % 12 == 0) ((WorldServer) boss.field_70170_p).func_147487_a("reddust",
                    x, y + victim.field_70131_O * 0.5D, z, 3, 0.22D, 0.30D, 0.22D, 0D);
            // At tick 40 one infection roll is made with the player or mob chance; exposure
            // prevents a repeat.
            if (ticks >= 40 && !exposure) { exposure = true; float chance =
                    victim instanceof EntityPlayer ? GeminiConfig.deepRootPlayerTransmissionChance
                            : GeminiConfig.deepRootMobTransmissionChance;
                    if (boss.func_70681_au().nextFloat() < chance) GeminiInfections.exposeContact(victim,
                            "wretch-roots:" + boss.func_110124_au(), "wretch"); }
            if (ticks >= 100) complete();
        } else if (state == 5 && ticks >= 16) {
            // The victim is copied to a local before recovery() so the throw still targets it
            // whatever recovery changes.
            EntityLivingBase thrown = victim; boss.recovery();
            if (thrown.func_70097_a(DamageSource.func_76358_a(boss), 6) && thrown.func_70089_S()) {
                // The push points horizontally away from the boss, and the 0.1 floor keeps the
                // division finite when both share a column. The 1.25 sideways and 0.65 upward push
                // applies only if the 6-point hit lands and the target lives.
                double tx = thrown.field_70165_t - boss.field_70165_t, tz = thrown.field_70161_v - boss.field_70161_v,
                        length = Math.max(0.1D, Math.sqrt(tx * tx + tz * tz));
                thrown.func_70024_g(tx / length * 1.25D, 0.65D, tz / length * 1.25D); thrown.field_70133_I = true;
            }
        }
    }
    private void complete() {
        EntityLivingBase absorbed = victim;
        completing = true; attemptedDeath = null;
        boolean hit, confirmed;
        try {
            // Damage is at least 40 and scales with remaining health: 20 health gives 20 * 10 +
            // 100 = 300.
            hit = absorbed.func_70097_a(DamageSource.func_76358_a(boss), Math.max(40, absorbed.func_110143_aJ() * 10 + 100));
            // Completion is confirmed only when a death event was seen during the hit and not
            // canceled; the finally block resets both fields even if the hit throws.
            confirmed = attemptedDeath != null && !attemptedDeath.isCanceled();
        } finally { completing = false; attemptedDeath = null; }
        // The body is incorporated only when the hit landed, death was confirmed and the entity is
        // no longer alive; anatomy syncs only if incorporate succeeds.
        if (hit && confirmed && !absorbed.func_70089_S() && boss.anatomy.incorporate(absorbed)) boss.syncAnatomy();
        GeminiCaptures.diagnostic(boss, absorbed, "assimilate",
                confirmed ? "Assimilation completed" : "Assimilation damage or death vetoed", 100, boss.pose(1).captureAnchor());
        // Recovery runs whether or not assimilation succeeded.
        boss.recovery();
    }
    void death(LivingDeathEvent event) {
        // Outside complete(), any reported death sends the boss into recovery.
        if (completing) attemptedDeath = event;
        else boss.recovery();
    }
    private void interrupt(String reason) {
        // Logs the boss state number and current sneak count with the reason.
        GeminiCaptures.diagnostic(boss, victim, Integer.toString(boss.state()), reason, sneakTicks, null);
        boss.recovery();
    }
    void release() {
        // Fields are cleared before the null check, so a call with no victim still resets the
        // capture and the boss's captive id.
        EntityLivingBase released = victim; victim = null; attemptedDeath = null; sneakTicks = 0; boss.captiveId(-1);
        if (released == null) return;
        GeminiCaptures.diagnostic(boss, released, Integer.toString(boss.state()), "Grip released", 0, null);
        GeminiCaptures.release(boss, released);
        NBTTagCompound data = released.getEntityData();
        // Claim tags are removed only when they name this wretch, so another captor's claim stays
        // intact.
        if (boss.func_110124_au().toString().equals(data.func_74779_i("WretchCaptor"))) {
            data.func_82580_o("WretchCaptor"); data.func_82580_o("WretchCaptorId"); data.func_82580_o("WretchCaptorUntil");
        }
        // Starts the 200-tick escape window that take() checks.
        data.func_74772_a("WretchEscapeUntil", released.field_70170_p.func_82737_E() + 200L);
        if (released.func_70089_S()) {
            // A surviving victim also gets a 200-tick safe-fall tag, zeroed fall distance and a
            // forced velocity resync.
            data.func_74772_a("WretchSafeFallUntil", released.field_70170_p.func_82737_E() + 200L);
            released.field_70143_R = 0; released.field_70133_I = true; boss.voice("stretch", 1.0F);
            if (released instanceof EntityPlayer) ((EntityPlayer) released).func_145747_a(new ChatComponentTranslation("wretch.capture.released"));
        }
    }
}
