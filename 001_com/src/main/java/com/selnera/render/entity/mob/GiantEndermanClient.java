/*
 * Tracks each giant Enderman that joins a client world and, every client tick, snaps a grabbed
 * victim to the hand point from the current pose and spawns portal particles for the boss's
 * actions. A LinkedHashMap holds one Visual per boss with the action and frame seen on the
 * previous tick. tick compares against it to catch the moment an action starts or a frame
 * threshold is crossed. The grabbed flag set in tick tells overlay whether to draw the escape
 * hint, and it is reset at the start of every tick.
 */
package com.selnera.render.entity.mob;

import com.selnera.entity.mob.giantenderman.EntityGiantEnderman;
import com.selnera.entity.mob.giantenderman.GiantEndermanPose;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.EntityPortalFX;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.Vec3;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

/** Local pose motion and predicted arm position for grabbed players. */
public final class GiantEndermanClient {
    /**
     * Entries leave only in tick, when the boss is dead, in another world, or no longer the entity
     * under its id.
     */
    private final Map<EntityGiantEnderman, Visual> active = new LinkedHashMap<>();
    /**
     * Scratch pose reused for every boss; evaluate fills it before victimPoint reads it.
     */
    private final GiantEndermanPose pose = new GiantEndermanPose();
    private boolean grabbed;

    /** Registers spawned giant Endermen for client-side effects. */
    @SubscribeEvent public void joined(EntityJoinWorldEvent event) {
        // Only client worlds register, so server-side entities never get visuals.
        if (event.world.field_72995_K && event.entity instanceof EntityGiantEnderman)
            active.put((EntityGiantEnderman) event.entity, new Visual());
    }

    /** Moves grabbed victims to the hand pose and spawns portal particles. */
    @SubscribeEvent public void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.func_71410_x();
        // Cleared before the pause check, so the hint disappears while the game is paused.
        grabbed = false;
        if (mc.func_147113_T()) return;
        // Per-tick particle cap shared by all bosses: 22 on minimal particles, 100 on decreased,
        // 200 on all.
        int particleBudget = mc.field_71474_y.field_74362_aa == 2 ? 22 : mc.field_71474_y.field_74362_aa == 1 ? 100 : 200;
        Iterator<Map.Entry<EntityGiantEnderman, Visual>> it = active.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<EntityGiantEnderman, Visual> entry = it.next();
            EntityGiantEnderman boss = entry.getKey();
            if (boss.field_70128_L || boss.field_70170_p != mc.field_71441_e ||
                    mc.field_71441_e.func_73045_a(boss.func_145782_y()) != boss) { it.remove(); continue; }
            if (mc.field_71439_g == null) continue;
            double distance = boss.func_70068_e(mc.field_71439_g);
            // Bosses beyond 112 blocks of the player are skipped but stay registered.
            if (distance > 112d * 112d) continue;
            Entity victim = boss.field_70170_p.func_73045_a(boss.grabbedId());
            if (victim instanceof EntityLivingBase && boss.action() == GiantEndermanPose.Action.GRAB && boss.func_70089_S()) {
                boss.evaluate(pose, 1f);
                Vec3 release = boss.victimPoint(pose, (EntityLivingBase) victim, boss.field_70177_z,
                        boss.field_70165_t, boss.field_70163_u, boss.field_70161_v);
                // The victim is moved only when already within 8 blocks (64 squared) of the hand
                // point, so an entity far from the hand is never pulled to it.
                if (victim.func_70092_e(release.field_72450_a, release.field_72448_b, release.field_72449_c) < 64d) {
                    victim.func_70107_b(release.field_72450_a,
                            release.field_72448_b + victim.field_70129_M, release.field_72449_c);
                    victim.field_70179_y = victim.field_70181_x = victim.field_70159_w = 0d;
                    victim.field_70143_R = 0f;
                    if (victim == mc.field_71439_g) grabbed = true;
                }
            }
            Visual visual = entry.getValue();
            GiantEndermanPose.Action action = boss.action();
            double frame = boss.frame(0f);
            // An action change marks its first tick; vanishJump fires once when VANISH reaches
            // frame 8, whether it starts there or crosses it between ticks.
            boolean burstEvent = action != visual.action;
            boolean vanishJump = action == GiantEndermanPose.Action.VANISH &&
                    (burstEvent && frame >= 8d || visual.frame < 8d && frame >= 8d);
            // Bursts also fire on the first tick of ARRIVE or SCREAM and once when DEATH crosses
            // frame 62.
            boolean burst = vanishJump || (burstEvent
                    && (action == GiantEndermanPose.Action.ARRIVE || action == GiantEndermanPose.Action.SCREAM)) ||
                    (action == GiantEndermanPose.Action.DEATH && visual.frame < 62d && frame >= 62d);
            int factor = mc.field_71474_y.field_74362_aa == 2 ? 5 : mc.field_71474_y.field_74362_aa == 1 ? 2 : 1;
            // A burst asks for 82 particles, otherwise 5 on even boss ticks; halved past 64
            // blocks, divided by 5 on minimal or 2 on decreased, then capped by the remaining
            // budget. At 80 blocks on minimal a burst gives 82 / 2 = 41, then 41 / 5 = 8.
            int count = burst ? 82 : boss.field_70173_aa % 2 == 0 ? 5 : 0;
            if (distance > 64d * 64d) count /= 2;
            count = Math.min(particleBudget, count / factor);
            for (int i = 0; i < count; i++) {
                // Bursts scatter over 16 blocks across and up to 30 blocks above the boss; ambient
                // particles over 9.2 blocks.
                double spread = burst ? 8d : 4.6d;
                double x = boss.field_70165_t + (boss.func_70681_au().nextDouble() - 0.5d) * spread * 2d;
                double y = boss.field_70163_u + boss.func_70681_au().nextDouble() * 30d;
                double z = boss.field_70161_v + (boss.func_70681_au().nextDouble() - 0.5d) * spread * 2d;
                particle(mc, boss, x, y, z, burst ? 4d : 1.2d);
            }
            particleBudget -= count;
            // Ground rings show during frames 33 to 45 of SMASH and 28 to 33 of STOMP.
            boolean smash = action == GiantEndermanPose.Action.SMASH && frame >= 33d && frame < 45d;
            boolean stomp = action == GiantEndermanPose.Action.STOMP && frame >= 28d && frame < 33d;
            if ((smash || stomp) && particleBudget > 0) {
                // In phase 3 a smash ring widens with the frame: at frame 38 it is (38 - 33) * 1.6
                // = 8 blocks, at most 15; other cases use 5.
                double radius = smash ? boss.phase() == 3 ? Math.min(15d, (frame - 33d) * 1.6d) : 5d : 5d;
                double yaw = Math.toRadians(boss.field_70177_z), reach = smash ? 5.5d : 1.6d;
                int ring = Math.min(particleBudget, mc.field_71474_y.field_74362_aa == 2 ? 4
                        : mc.field_71474_y.field_74362_aa == 1 ? 10 : 20);
                for (int i = 0; i < ring; i++) {
                    double angle = (i + boss.func_70681_au().nextDouble()) * Math.PI * 2d / ring;
                    // The ring centre is pushed forward along the boss's facing by reach, and each
                    // particle sits in its own equal slice of the circle with a random offset
                    // inside it.
                    particle(mc, boss, boss.field_70165_t - Math.sin(yaw) * reach +
                                    Math.cos(angle) * radius, boss.field_70163_u + 0.35d,
                            boss.field_70161_v + Math.cos(yaw) * reach + Math.sin(angle) * radius, 1.2d);
                }
                particleBudget -= ring;
            }
            // Stored last so the next tick compares against this tick's values.
            visual.action = action;
            visual.frame = frame;
        }
    }

    /**
     * Spawns one portal particle with random horizontal velocity within plus or minus half the
     * spread and upward velocity up to 0.7.
     */
    private static void particle(Minecraft mc, EntityGiantEnderman boss, double x, double y, double z, double spread) {
        mc.field_71452_i.func_78873_a(new EntityPortalFX(mc.field_71441_e, x, y, z,
                (boss.func_70681_au().nextDouble() - 0.5d) * spread, boss.func_70681_au().nextDouble() * 0.7d,
                (boss.func_70681_au().nextDouble() - 0.5d) * spread));
    }

    /** Draws the escape hint while grabbed. */
    @SubscribeEvent public void overlay(RenderGameOverlayEvent.Post event) {
        // Draws centred two thirds down the screen, only after the full overlay and only when tick
        // pinned the local player this tick.
        if (!grabbed || event.type != RenderGameOverlayEvent.ElementType.ALL) return;
        Minecraft mc = Minecraft.func_71410_x();
        String text = I18n.func_135052_a("giant_enderman.grab.escape");
        mc.field_71466_p.func_78261_a(text, (event.resolution.func_78326_a() -
                mc.field_71466_p.func_78256_a(text)) / 2, event.resolution.func_78328_b() * 2 / 3, 0xF4BAFF);
    }

    /** Previous visual event edge. */
    private static final class Visual { GiantEndermanPose.Action action; double frame; }
}
