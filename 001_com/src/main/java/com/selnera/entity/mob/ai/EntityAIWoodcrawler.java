/*
 * Runs a woodcrawler mob's per-tick behaviour as an EntityAIBase task. Depending on the tick, the
 * mob carries captured prey to a delivery point, hides from exposure, wanders, spreads out from
 * crowded prey, or stalks and chases a remembered target. func_75246_d drives everything: it
 * counts down many tick timers, picks or drops a target through findTarget, remember and forget,
 * then hands movement to the leap helper, the breach helper, interactWithDoor or moveTo, and stops
 * as soon as one of them takes the tick. The target's last known position and motion (knownX to
 * knownVZ) are the shared goal that the entrance search, door checks, breach and leap all read.
 * Woodcrawlers hunting the same target publish entry points through getSiegeEntry, which
 * refreshClaims gathers so crowdCost can push this mob toward other ways in.
 */
package com.selnera.entity.mob.ai;

import com.selnera.config.GeminiConfig;
import com.selnera.entity.mob.gemini.EntityWoodcrawler;
import com.selnera.world.gemini.GeminiPopulation;
import com.selnera.world.gemini.GeminiSpawning;
import com.selnera.world.gemini.WoodcrawlerSpawning;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDoor;
import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.pathfinding.PathEntity;
import net.minecraft.pathfinding.PathFinder;
import net.minecraft.pathfinding.PathPoint;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.ChunkCache;
import net.minecraft.world.World;

/**
 * All state is per mob and changes only on ticks where world.field_72995_K is false, because
 * func_75246_d returns at once otherwise.
 */
public final class EntityAIWoodcrawler extends EntityAIBase {
    private final EntityWoodcrawler mob;
    private final World world;
    private final WoodcrawlerBreach breach;
    /**
     * The leap helper gets this task in its constructor, so it holds a reference back to the task.
     */
    private final WoodcrawlerLeap leap;
    /**
     * Most of these counters drop by one per tick in func_75246_d and mean "ready" at zero.
     * doorDamage starts at -1, the value sent when no crack stage should show; clearDoor only
     * sends a reset when it is 0 or more.
     */
    private int scanDelay, pathDelay, stalkTicks, memoryTicks, wanderDelay, observeTicks,
            observeDelay, entranceCursor, doorX, doorY, doorZ, doorTicks, doorBackoff, knockDelay, entranceDoorX, entranceDoorY, entranceDoorZ, entranceDelay, doorDamage = -1, doorwayTicks,
            pathFailures, retaliationTicks;
    /**
     * known* is the target's last sensed position and its per-tick motion, clamped to ±0.6; goal*
     * is the last point given to moveTo. entranceDistance is the best entrance score so far, and
     * Double.MAX_VALUE means no candidate yet.
     */
    private double knownX, knownY, knownZ, goalX, goalY, goalZ, knownVX, knownVY, knownVZ, entranceDistance = Double.MAX_VALUE, entranceX, entranceY, entranceZ;
    /**
     * pursuing latches: after it is set, only onTargetAcquired and forget turn it off again.
     */
    private boolean hasGoal, hasEntrance, entranceDoor, breakingDoor, pursuing;
    /**
     * Only its parity is used, to alternate the side of the detour in moveTo; failed leaps also
     * advance it.
     */
    private int routeAttempt;
    /**
     * Smoothed navigator speed; moveTo moves it toward each requested speed by a limited step per
     * call.
     */
    private double currentSpeed = 0.6;
    private int shelterDelay;
    private int crowdDelay;
    /**
     * disperseTicks is the length of one dispersal around the crowded point stored below;
     * disperseDelay limits how often disperse picks a new spot.
     */
    private int disperseTicks, disperseDelay;
    private double crowdedX, crowdedY, crowdedZ;
    /**
     * searchTicks is a 100-tick grace period that only starts counting once memoryTicks has
     * reached zero. progressDelay samples movement every 20 ticks, and stalledTicks adds up the
     * time spent without moving.
     */
    private int searchTicks, progressDelay, stalledTicks, entrancePathDelay, directDelay;
    private double progressX, progressY, progressZ;
    /**
     * Approach cell of the last rejected entrance; searchEntrances skips it while rejectedTicks is
     * above zero.
     */
    private int rejectedX, rejectedY, rejectedZ, rejectedTicks;
    /**
     * Entry points claimed by allies, rebuilt by refreshClaims and scored against by crowdCost.
     */
    private final List<Vec3> entryClaims = new ArrayList<Vec3>();

    public EntityAIWoodcrawler(EntityWoodcrawler mob) {
        this.mob = mob;
        // The world is taken once from mob.field_70170_p and used for every block and entity
        // query.
        this.world = mob.field_70170_p;
        this.breach = new WoodcrawlerBreach(mob);
        this.leap = new WoodcrawlerLeap(mob, this);
        func_75248_a(3);
    }

    /**
     * The task runs while mob.func_110143_aJ() is positive and GeminiSpawning.canAct agrees; the
     * continue check reuses the same test.
     */
    @Override public boolean func_75250_a() { return mob.func_110143_aJ() > 0 && GeminiSpawning.canAct(mob, 1); }
    @Override public boolean func_75253_b() { return func_75250_a(); }
    @Override
    public void func_75251_c() {
        leap.reset();
        forget();
        mob.setClimbing(false);
        knockDelay =
                doorBackoff =
                        wanderDelay =
                                scanDelay =
                                        pathDelay =
                                                disperseDelay =
                                                        disperseTicks =
                                                                crowdDelay =
                                                                        retaliationTicks = entranceCursor = 0;
        entranceDistance = Double.MAX_VALUE;
    }

    @Override
    public void func_75246_d() {
        // Nothing is decided while world.field_72995_K is set.
        if (world.field_72995_K) return;
        // The leap cooldown advances before any branch, so it keeps running while the mob is
        // carrying prey or busy.
        leap.cooldown();
        // Carrying prey overrides hunting. Of the tick timers, only pathDelay and (when
        // sheltering) shelterDelay count down here; the others stay frozen until the transport
        // ends.
        if (mob.isTransporting()) {
            // A leap in progress is cancelled only once the mob is no longer in the air, so a jump
            // is never cut off mid-flight.
            if (leap.active() && !mob.isLeapAirborne()) leap.reset();
            clearDoor();
            breach.clear();
            if (pathDelay > 0) pathDelay--;
            if (mob.harmfulUltraviolet() || mob.avoidsExposure()) {
                mob.setHuntState(4);
                if (shelterDelay > 0) shelterDelay--;
                seekShelter();
            } else {
                Vec3 delivery = mob.capture().goal();
                // With no delivery goal, or while a grab, probe or burrow animation runs, the mob
                // stays put instead of walking.
                if (delivery == null || mob.isGrabbing() || mob.isProbing() || mob.isBurrowing()) {
                    mob.func_70661_as().func_75499_g();
                } else {
                    mob.setCrouching(true);
                    // Every 40 ticks the mob tries to burrow toward the delivery point; if that
                    // starts, the walk is skipped for this tick.
                    if (mob.field_70173_aa % 40 == 0 && mob.tryTransportBurrow(delivery)) return;
                    // The requested 1.15 passes through the speed ramp in moveTo, so the real
                    // speed approaches it over several calls.
                    moveTo(delivery.field_72450_a, delivery.field_72448_b, delivery.field_72449_c, 1.15D);
                }
            }
            return;
        }
        // While burrowing, grabbing or probing, any path, climb, door break and breach is
        // cancelled every tick.
        if (mob.isBurrowing() || mob.isGrabbing() || mob.isProbing()) {
            mob.func_70661_as().func_75499_g();
            mob.setClimbing(false);
            clearDoor();
            breach.clear();
            return;
        }
        if (mob.isCaptureBusy()) {
            clearDoor();
            breach.clear();
            // During capture recovery the mob drifts using wander; in every other busy capture
            // state it holds still.
            if (mob.getCaptureState() == EntityWoodcrawler.CaptureState.RECOVERING) wander();
            else mob.func_70661_as().func_75499_g();
            mob.setClimbing(false);
            return;
        }
        // These timers only count down on ticks that get past the transport, burrow and capture
        // checks, so they pause during those actions.
        if (pathDelay > 0) pathDelay--;
        if (scanDelay > 0) scanDelay--;
        if (doorBackoff > 0) doorBackoff--;
        if (knockDelay > 0) knockDelay--;
        if (shelterDelay > 0) shelterDelay--;
        if (crowdDelay > 0) crowdDelay--;
        if (disperseTicks > 0) disperseTicks--;
        if (disperseDelay > 0) disperseDelay--;
        if (retaliationTicks > 0) retaliationTicks--;
        if (observeDelay > 0) observeDelay--;
        if (entranceDelay > 0) entranceDelay--;
        if (doorwayTicks > 0) doorwayTicks--;
        if (rejectedTicks > 0) rejectedTicks--;
        if (entrancePathDelay > 0) entrancePathDelay--;
        if (directDelay > 0) directDelay--;
        breach.cooldown();
        // Sheltering or exposure avoidance takes priority over the hunt. The one exception is a
        // strike back at an attacker within 3 blocks (squared distance 9) during the retaliation
        // window, and only when ultraviolet is not harmful.
        if (mob.wantsShelter() || mob.avoidsExposure()) {
            EntityLivingBase close = mob.func_70638_az();
            if (!mob.harmfulUltraviolet()
                    && retaliationTicks > 0
                    && close != null
                    && mob.func_70068_e(close) < 9.0D
                    && mob.canStrike(close)) {
                mob.setHuntState(2);
                mob.beginStrike(close);
                if (mob.isGrabbing()) return;
            }
            // An airborne leap is left to finish; any other leap state is reset before the mob
            // heads for shelter.
            if (mob.isLeapAirborne()) return;
            if (leap.active()) leap.reset();
            clearDoor();
            breach.clear();
            mob.setHuntState(4);
            mob.setClimbing(false);
            // Memory only drains here while hiding. A target whose memory is already 0 is dropped
            // on the first sheltering tick, and scanning then waits 80 ticks.
            if (mob.func_70638_az() != null && --memoryTicks <= 0) {
                forget();
                scanDelay = 80;
            }
            seekShelter();
            return;
        }
        EntityLivingBase target = mob.func_70638_az();
        // A target whose block position fails world.func_72899_e is dropped, and scanning waits
        // 100 ticks before looking again.
        if (target != null
                && !world.func_72899_e(
                        MathHelper.func_76128_c(target.field_70165_t),
                        MathHelper.func_76128_c(target.field_70163_u),
                        MathHelper.func_76128_c(target.field_70161_v))) {
            forget();
            target = null;
            scanDelay = 100;
        }
        // Holding a captured villager, or a target that no longer passes isPrey, ends the hunt;
        // forget runs only if there was a target.
        if (mob.hasCapturedVillager() || !mob.isPrey(target)) {
            if (target != null) forget();
            target = null;
        }
        // Every 20 ticks the population check may refuse this hunt. In that case the mob starts
        // dispersing around the target, forgets it, and clears scanDelay so it rescans on this
        // same tick.
        if (target != null && crowdDelay == 0) {
            crowdDelay = 20;
            if (!GeminiPopulation.canWoodcrawlerHunt(mob, target)) {
                beginDispersal(target);
                forget();
                target = null;
                scanDelay = 0;
            }
        }
        // remember always leaves memoryTicks or searchTicks above zero, so both being zero means
        // the target was not set up by this task; it is set up now.
        if (target != null && memoryTicks == 0 && searchTicks == 0) onTargetAcquired(target);
        // Scans run every 20 to 29 ticks when there is no target, or when a calm, non-retaliation
        // hunt has a target whose preyPriority is above 0. That priority becomes the class limit
        // for findTarget: a limit of 2 searches players and then villagers, never animals.
        if (!mob.hasCapturedVillager()
                && scanDelay == 0
                && (target == null
                        || (!pursuing
                                && !breakingDoor
                                && !breach.active()
                                && retaliationTicks == 0
                                && mob.preyPriority(target) > 0))) {
            scanDelay = 20 + mob.func_70681_au().nextInt(10);
            EntityLivingBase preferred = findTarget(target == null ? 3 : mob.preyPriority(target));
            if (preferred != null) {
                mob.func_70624_b(preferred);
                // func_70624_b may not take the new target, so the result is read back. If it was
                // refused, the previous target is put back; with no previous target, the refused
                // candidate's spot becomes a dispersal point.
                if (mob.func_70638_az() == preferred) {
                    clearDoor();
                    onTargetAcquired(preferred);
                    target = preferred;
                } else {
                    mob.func_70624_b(target);
                    if (target == null) beginDispersal(preferred);
                }
            }
        }
        // With no target, the mob wanders or keeps dispersing, and clears its hunt visuals.
        if (target == null) {
            if (mob.isLeapAirborne()) return;
            if (leap.active()) leap.reset();
            if (disperseTicks > 0) {
                disperse();
                return;
            }
            mob.mimicVillager(false);
            mob.setHuntState(0);
            mob.setCrouching(false);
            wander();
            updateClimbing();
            return;
        }
        // Visible means within the configured detection range (compared as squared distance), the
        // loadedLine box check passes, and mob.func_70685_l(target) holds.
        boolean visible =
                mob.func_70068_e(target) <= square(GeminiConfig.woodcrawlerDetectionRange)
                        && loadedLine(
                                mob.field_70165_t,
                                mob.field_70163_u,
                                mob.field_70161_v,
                                target.field_70165_t,
                                target.field_70163_u,
                                target.field_70161_v)
                        && mob.func_70685_l(target);
        // Prey that cannot be seen may still be sensed through sensesPrey every 10 ticks.
        // Otherwise memory drains first, then the 100 searchTicks; with memorySeconds 5 a target
        // is kept for 100 + 100 ticks after the last contact.
        if (visible || (mob.field_70173_aa % 10 == 0 && sensesPrey(target))) {
            remember(target);
        } else if (memoryTicks > 0) memoryTicks--;
        else if (--searchTicks <= 0) {
            forget();
            scanDelay = 80;
            return;
        }
        // stalkTicks is capped at the full stalking time, so ready stays true for the rest of the
        // hunt. For example, with stalkSeconds 4, ready becomes true after 80 ticks.
        stalkTicks = Math.min(stalkTicks + 1, GeminiConfig.woodcrawlerStalkSeconds * 20);
        double distance = mob.func_70092_e(knownX, knownY, knownZ);
        boolean ready = stalkTicks >= GeminiConfig.woodcrawlerStalkSeconds * 20;
        // The target's last-tick horizontal movement is projected on the mob-to-target line and
        // scaled by the distance. With the target 10 blocks away the threshold is 0.4, and a
        // target stepping 0.1 directly away gives 0.1 × 10 = 1.0, so it counts as escaping.
        boolean escaping =
                visible
                        && (target.field_70165_t - target.field_70169_q) * (knownX - mob.field_70165_t)
                                        + (target.field_70161_v - target.field_70166_s) * (knownZ - mob.field_70161_v)
                                > Math.sqrt(distance) * 0.04D;
        // Open pursuit starts when stalking time is full, the target is within 4 blocks, it looks
        // at the mob, it runs, or the mob was recently hit.
        if (ready || distance < 16D || (visible && noticedBy(target))
                || escaping || retaliationTicks > 0) pursuing = true;
        if (pursuing && !mob.isLeapAirborne() && mob.canStrike(target)) {
            if (leap.active()) leap.reset();
            mob.setHuntState(2);
            mob.beginStrike(target);
            if (mob.isGrabbing()) { clearDoor(); breach.clear(); return; }
        }
        // A leap continues while active, or may start during pursuit with fresh memory. The last
        // argument tells the leap helper whether neither a door break nor a breach is in progress.
        // A true result ends the tick; if a leap is now running, door and breach work is dropped.
        if ((leap.active() || pursuing && memoryTicks > 0)
                && leap.pursue(
                        target, knownX, knownY, knownZ,
                        knownVX, knownVY, knownVZ,
                        !breakingDoor && !breach.active())) {
            if (leap.active()) {
                clearDoor();
                breach.clear();
            }
            return;
        }
        // Surface traversal moves the mob straight at the known position, so the navigator path is
        // cleared.
        if (mob.isSurfaceTraversal()) {
            mob.setMovementGoal(knownX, knownY, knownZ);
            mob.func_70661_as().func_75499_g();
            return;
        }
        trackProgress();
        // The mob crouches while breaking a door, after a failed route, while out of sight, or
        // when the target's spot counts as indoors.
        mob.setCrouching(breakingDoor || pathFailures > 0 || !visible || indoors(knownX, knownY, knownZ));
        mob.func_70671_ap().func_75650_a(knownX, knownY + 1D, knownZ, 20F, 20F);
        // Every 40 ticks during a detour (door, breach or entrance), a direct path is tried. If it
        // ends at the target with no closed wooden door on it, the detour is dropped. pathDelay 30
        // keeps moveTo from replacing the path, and doorwayTicks 40 blocks climbing and probing
        // meanwhile.
        if (pursuing && directDelay == 0 && (breakingDoor || breach.active() || hasEntrance)) {
            directDelay = 40;
            PathEntity direct = findLoadedPath(knownX, knownY, knownZ);
            if (reaches(direct, knownX, knownY, knownZ) && !pathHasClosedDoor(direct)) {
                clearDoor();
                breach.clear();
                resetEntrances();
                stalledTicks = pathFailures = 0;
                mob.func_70661_as().func_75484_a(direct, 2.5D);
                pathDelay = 30;
                doorwayTicks = 40;
            }
        }
        if (breach.active() && breach.tick(knownX, knownY, knownZ, entryClaims)) return;
        // Alternative ways in are searched after two path failures or when the chosen entrance is
        // claimed by an ally. A breach, with a copy of the claims, starts only after a full scan
        // (867 cells = 17 × 17 × 3) found nothing unclaimed.
        if (pursuing
                && (pathFailures >= 2
                        || (hasEntrance
                                && crowdCost(entranceDoorX + 0.5D, entranceDoorY, entranceDoorZ + 0.5D)
                                        > 0D))) {
            searchEntrances();
            if (entranceCursor >= 867
                    && (!hasEntrance
                            || crowdCost(
                                           entranceDoorX + 0.5D,
                                           entranceDoorY,
                                           entranceDoorZ + 0.5D)
                                    > 0D)
                    && !breakingDoor
                    && breach.start(knownX, knownY, knownZ, new ArrayList<Vec3>(entryClaims))) {
                // Starting a breach drops the current entrance, so moveTo stops heading for it.
                mob.onDoorInteraction();
                entranceDoor = false;
                hasEntrance = false;
                if (breach.tick(knownX, knownY, knownZ, entryClaims)) return;
            }
        }
        // While a door is being approached or broken, interactWithDoor takes the whole tick.
        if (interactWithDoor(visible)) {
            return;
        }
        // The villager disguise stays on while observing (hunt state 1) or while the target's spot
        // counts as indoors.
        mob.mimicVillager(mob.getHuntState() == 1 || indoors(knownX, knownY, knownZ));
        if (visible) {
            if (pursuing && mob.field_70173_aa % 20 == 0 && mob.tryBurrow(target)) return;
            if (pursuing) {
                mob.setHuntState(2);
                mob.beginStrike(target);
                if (!mob.isGrabbing()) {
                    // The target's motion (field_70159_w, field_70179_y) is projected on the
                    // mob-to-target direction and divided by the distance, with the divisor at
                    // least 1. Within 3 blocks the speed drops to 0.9 for the strike; otherwise a
                    // target moving away at more than 0.04 gets 3.875 instead of 3.5.
                    double fleeing =
                            (target.field_70159_w * (target.field_70165_t - mob.field_70165_t)
                                            + target.field_70179_y
                                                    * (target.field_70161_v - mob.field_70161_v))
                                    / Math.max(1D, Math.sqrt(distance));
                    moveTo(
                            hasEntrance ? entranceX : knownX,
                            hasEntrance ? entranceY : knownY,
                            hasEntrance ? entranceZ : knownZ,
                            distance < 9D ? 0.9D : fleeing > 0.04D ? 3.875D : 3.5D);
                }
            } else {
                // Before pursuit, within 12 blocks, the mob stands still and watches for 12 to 24
                // ticks, then waits 65 ticks before the next pause.
                mob.setHuntState(1);
                if (observeTicks > 0) {
                    observeTicks--;
                    mob.func_70661_as().func_75499_g();
                } else if (distance < 144D && observeDelay == 0) {
                    observeTicks = 12 + mob.func_70681_au().nextInt(13);
                    observeDelay = 65;
                    mob.func_70661_as().func_75499_g();
                } else {
                    // Otherwise it keeps a standoff distance on the line from the target toward
                    // the mob. That distance shrinks from 8 blocks by one block per 20 stalking
                    // ticks, down to 3; at stalkTicks 60 it is 5 blocks.
                    double dx = mob.field_70165_t - knownX, dz = mob.field_70161_v - knownZ;
                    // The 0.1 floor prevents a division by zero when the mob stands on the known
                    // spot.
                    double length = Math.max(0.1D, Math.sqrt(dx * dx + dz * dz));
                    double desired = Math.max(3D, 8D - stalkTicks / 20D);
                    moveTo(
                            knownX + dx / length * desired,
                            knownY,
                            knownZ + dz / length * desired,
                            0.6D);
                }
            }
        } else {
            // Out of sight, entrances are searched only while paths still work and none has been
            // found yet; after failures the search above takes over.
            mob.setHuntState(pursuing ? 3 : 1);
            if (pathFailures < 2 && !hasEntrance) searchEntrances();
            // A probe needs all of the following: stalking complete, no doorway or breach under
            // way, no entrance, a 20-tick beat, no wooden door on the ray, the target within 6
            // blocks (36 squared), fresh memory, and the target still within 1.5 blocks (2.25
            // squared) of its known spot.
            if (ready
                    && doorwayTicks == 0
                    && !hasEntrance
                    && !breach.active()
                    && mob.field_70173_aa % 20 == 0
                    && !woodenDoorBetween()
                    && distance <= 36D
                    && memoryTicks > 0
                    && target.func_70092_e(knownX, knownY, knownZ) <= 2.25D
                    && mob.beginProbe(target)) {
                clearDoor();
                return;
            }
            // While a door is being broken, the mob does not walk, so it stays next to the door.
            if (!breakingDoor) {
                moveTo(
                        hasEntrance ? entranceX : knownX,
                        hasEntrance ? entranceY : knownY,
                        hasEntrance ? entranceZ : knownZ,
                        pursuing ? 2.5D : 0.6D);
            }
        }
        updateClimbing();
    }

    /**
     * Heard means within 8 blocks (64 squared), not func_70093_af, and either moving more than
     * 0.05 blocks horizontally last tick (0.0025 squared) or field_70737_aN above zero.
     */
    private boolean audible(EntityLivingBase target) {
        if (mob.func_70068_e(target) > 64D) return false;
        if (target.func_70093_af()) return false;
        double dx = target.field_70165_t - target.field_70169_q, dz = target.field_70161_v - target.field_70166_s;
        return dx * dx + dz * dz > 0.0025D || target.field_70737_aN > 0;
    }

    /**
     * The ray runs from 1 block above the mob to 1 block above the bottom of the target's bounding
     * box. A clear ray senses the target only if it is audible. A blocked ray senses a silent
     * target only when the block hit is a wooden door.
     */
    private boolean sensesPrey(EntityLivingBase target) {
        if (mob.func_70068_e(target) > 64D
                || !loadedLine(
                        mob.field_70165_t,
                        mob.field_70163_u,
                        mob.field_70161_v,
                        target.field_70165_t,
                        target.field_70163_u,
                        target.field_70161_v)) {
            return false;
        }
        boolean activity = audible(target);
        Vec3 from = Vec3.func_72443_a(mob.field_70165_t, mob.field_70163_u + 1D, mob.field_70161_v);
        Vec3 to =
                Vec3.func_72443_a(
                        target.field_70165_t, target.field_70121_D.field_72338_b + 1D, target.field_70161_v);
        MovingObjectPosition hit = world.func_147447_a(from, to, false, true, false);
        if (hit == null) {
            return activity;
        }
        // Any other obstacle lets an audible target through only if it is a single block thick,
        // which the march below checks.
        Block block =
                world.func_147439_a(
                        hit.field_72311_b, hit.field_72312_c, hit.field_72309_d);
        if (!(block instanceof BlockDoor && block.func_149688_o() == Material.field_151575_d) && !activity) {
            return false;
        }
        double dx = to.field_72450_a - from.field_72450_a,
                dy = to.field_72448_b - from.field_72448_b,
                dz = to.field_72449_c - from.field_72449_c;
        // The 0.01 floor prevents a division by zero when both points coincide.
        double length = Math.max(0.01D, from.func_72438_d(to));
        Vec3 past = hit.field_72307_f;
        // The walk continues in 0.15-block steps from the hit point, at most 12 steps (1.8
        // blocks). Reaching the target's distance senses it; leaving the hit block senses it only
        // if the rest of the ray is clear; otherwise nothing is sensed.
        for (int step = 0; step < 12; step++) {
            past =
                    past.func_72441_c(
                            dx / length * 0.15D,
                            dy / length * 0.15D,
                            dz / length * 0.15D);
            if (from.func_72438_d(past) >= length) return true;
            if (MathHelper.func_76128_c(past.field_72450_a) != hit.field_72311_b
                    || MathHelper.func_76128_c(past.field_72448_b) != hit.field_72312_c
                    || MathHelper.func_76128_c(past.field_72449_c) != hit.field_72309_d) {
                return world.func_147447_a(past, to, false, true, false) == null;
            }
        }
        return false;
    }

    /**
     * The target must have mob in its func_70685_l line of sight, and the horizontal part of its
     * look vector, projected on the direction to the mob, must exceed 0.65 × the horizontal
     * distance. At 10 blocks that projection needs to be above 6.5.
     */
    private boolean noticedBy(EntityLivingBase target) {
        if (!target.func_70685_l(mob)) return false;
        Vec3 look = target.func_70040_Z();
        double dx = mob.field_70165_t - target.field_70165_t, dz = mob.field_70161_v - target.field_70161_v;
        return look != null
                && look.field_72450_a * dx + look.field_72449_c * dz > Math.sqrt(dx * dx + dz * dz) * 0.65D;
    }

    /**
     * Allies and the mob treat a hunt as live while carrying prey, or while a target has memory or
     * search time left.
     */
    public boolean hasActiveHunt() {
        return mob.isTransporting()
                || (mob.func_70638_az() != null && (memoryTicks > 0 || searchTicks > 0));
    }

    public boolean isEnteringDoorway() { return doorwayTicks > 0; }

    /**
     * While carrying prey, climbing is allowed when the delivery goal is more than 1.25 blocks
     * higher or lower, or paths have failed twice, and the current path does not reach the goal.
     */
    public boolean allowsClimbing() {
        if (mob.isTransporting()) {
            Vec3 goal = mob.capture().goal();
            return goal != null
                    && (Math.abs(goal.field_72448_b - mob.field_70163_u) > 1.25D || pathFailures >= 2)
                    && !reaches(mob.func_70661_as().func_75505_d(), goal.field_72450_a, goal.field_72448_b, goal.field_72449_c);
        }
        // While hunting, climbing is blocked during doorway, door and breach work. It then needs a
        // vertical gap or two failures, plus a path that misses the target, 40 stalled ticks, or a
        // closed wooden door on the path.
        if (!hasActiveHunt() || doorwayTicks > 0 || breakingDoor || breach.active()) return false;
        PathEntity walking = mob.func_70661_as().func_75505_d();
        return (Math.abs(knownY - mob.field_70163_u) > 1.25D || pathFailures >= 2)
                && (!reaches(walking, knownX, knownY, knownZ)
                        || stalledTicks >= 40
                        || pathHasClosedDoor(walking));
    }

    /**
     * Entry points are ranked in this order: the door being broken, then the breach helper's
     * claim, then the chosen entrance's door or opening cell, centred in the block. Allies read
     * this through refreshClaims.
     */
    public Vec3 getSiegeEntry() {
        if (breakingDoor) return Vec3.func_72443_a(doorX + 0.5D, doorY, doorZ + 0.5D);
        Vec3 dig = breach.claim();
        if (dig != null) return dig;
        return hasEntrance
                ? Vec3.func_72443_a(
                        entranceDoorX + 0.5D, entranceDoorY, entranceDoorZ + 0.5D)
                : null;
    }

    /**
     * Every 20 ticks, moving less than 0.3 blocks (0.09 squared) while more than 1 block from the
     * goal adds 20 stalled ticks. After three such samples, failures rise by 2 (capped at 20), a
     * repath is forced and the entrance is rejected. This repeats each sample until the mob moves
     * again.
     */
    private void trackProgress() {
        if (++progressDelay < 20) return;
        progressDelay = 0;
        if ((breakingDoor || breach.active()) || !hasGoal
                || mob.func_70092_e(goalX, goalY, goalZ) <= 1D
                || mob.func_70092_e(progressX, progressY, progressZ) >= 0.09D) {
            stalledTicks = 0;
        } else {
            stalledTicks += 20;
        }
        progressX = mob.field_70165_t;
        progressY = mob.field_70163_u;
        progressZ = mob.field_70161_v;
        if (stalledTicks >= 60) {
            pathFailures = Math.min(20, pathFailures + 2);
            pathDelay = 0;
            if (hasEntrance) rejectEntrance();
        }
        refreshClaims();
    }

    /**
     * Claims come only from living allies within 16 × 8 × 16 blocks with the same target. Only
     * allies with a lower func_145782_y count, so of two mobs only the higher id gives way. Allies
     * in hunt state 5 (breaking a door) always count.
     */
    private void refreshClaims() {
        entryClaims.clear();
        List<EntityWoodcrawler> allies =
                world.func_72872_a(
                        EntityWoodcrawler.class,
                        mob.field_70121_D.func_72314_b(16D, 8D, 16D));
        for (EntityWoodcrawler ally : allies) {
            if (ally == mob
                    || !ally.func_70089_S()
                    || ally.func_70638_az() != mob.func_70638_az()) continue;
            if (ally.func_145782_y() < mob.func_145782_y() || ally.getHuntState() == 5) {
                Vec3 claim = ally.getSiegeEntry();
                if (claim != null) entryClaims.add(claim);
            }
        }
    }

    /**
     * Each claim closer than 4 by func_72445_d adds 160, which outweighs the +25 door penalty in
     * searchEntrances.
     */
    private double crowdCost(double x, double y, double z) {
        double cost = 0D;
        for (Vec3 claim : entryClaims) {
            if (claim.func_72445_d(x, y, z) < 4D) cost += 160D;
        }
        return cost;
    }

    /**
     * Every 40 ticks the mob samples 16 random standable spots 3 to 9 blocks away and within 2
     * blocks up or down. It moves at 2.5 to the best shelterScore that beats its current spot; if
     * none does, the path is cleared.
     */
    private void seekShelter() {
        if (shelterDelay > 0) return;
        shelterDelay = 40;
        double best = mob.shelterScore(mob.field_70165_t, mob.field_70163_u, mob.field_70161_v),
                x = mob.field_70165_t,
                y = mob.field_70163_u,
                z = mob.field_70161_v;
        for (int attempt = 0; attempt < 16; attempt++) {
            double angle = mob.func_70681_au().nextDouble() * Math.PI * 2D;
            double radius = 3 + mob.func_70681_au().nextInt(7);
            double nx = MathHelper.func_76128_c(mob.field_70165_t + Math.cos(angle) * radius) + 0.5D;
            double nz = MathHelper.func_76128_c(mob.field_70161_v + Math.sin(angle) * radius) + 0.5D;
            double ny =
                    MathHelper.func_76128_c(mob.field_70163_u)
                            + mob.func_70681_au().nextInt(5)
                            - 2;
            if (!standable(nx, ny, nz)) continue;
            double score = mob.shelterScore(nx, ny, nz);
            if (score > best) {
                best = score;
                x = nx;
                y = ny;
                z = nz;
            }
        }
        // pathDelay is cleared so moveTo computes a path to the chosen spot on this call.
        pathDelay = 0;
        if (x == mob.field_70165_t && z == mob.field_70161_v) mob.func_70661_as().func_75499_g();
        else moveTo(x, y, z, 2.5D);
    }

    /**
     * After relocating, the old route data no longer applies, so failures, the goal and the
     * entrance search start over.
     */
    public void onBurrowFinished() {
        pathFailures = pathDelay = 0;
        hasEntrance = hasGoal = false;
        entranceCursor = 0;
        entranceDistance = Double.MAX_VALUE;
        clearDoor();
    }

    public void onSurfaceTraversalFinished() {
        onBurrowFinished();
    }

    /**
     * A failed leap adds 2 failures and advances routeAttempt, so the next detour in moveTo swings
     * to the other side. The progress baseline moves to the landing spot, so the jump is neither
     * counted as progress nor as a stall.
     */
    public void onLeapFinished(boolean success) {
        doorwayTicks = directDelay = stalledTicks = progressDelay = 0;
        pathDelay = 0;
        hasGoal = false;
        resetEntrances();
        if (success) pathFailures = 0;
        else { pathFailures = Math.min(20, pathFailures + 2); routeAttempt++; }
        progressX = mob.field_70165_t;
        progressY = mob.field_70163_u;
        progressZ = mob.field_70161_v;
    }

    public void afterLeapPhysics() { leap.afterPhysics(); }

    public boolean allowsLeapMovement(double x, double y, double z) {
        return leap.allowsMovement(x, y, z);
    }

    public void writeLeap(NBTTagCompound tag) { leap.write(tag); }

    public void readLeap(NBTTagCompound tag) { leap.read(tag); }

    /**
     * A new target restarts the hunt from stalking, with no failures, entrances or breach. The
     * population is alerted only when the loadedLine box check and direct sight both pass.
     */
    private void onTargetAcquired(EntityLivingBase target) {
        breach.clear();
        mob.onDoorInteraction();
        pathFailures = disperseTicks = 0;
        resetEntrances();
        remember(target);
        observeTicks = stalkTicks = 0;
        pursuing = false;
        if (loadedLine(
                        mob.field_70165_t,
                        mob.field_70163_u,
                        mob.field_70161_v,
                        target.field_70165_t,
                        target.field_70163_u,
                        target.field_70161_v)
                && mob.func_70685_l(target)) {
            GeminiPopulation.alert(mob, target);
        }
    }

    /**
     * Attacks are ignored while burrowing, busy with a capture, or from a non-prey attacker. If
     * func_70624_b does not keep the attacker as target, nothing changes. Otherwise the mob
     * pursues at once and has 200 ticks of retaliation, which also allows strikes while
     * sheltering.
     */
    public void onAttacked(EntityLivingBase attacker) {
        if (mob.isBurrowing() || mob.isCaptureBusy() || !mob.isPrey(attacker)) return;
        boolean changed = mob.func_70638_az() != attacker;
        mob.func_70624_b(attacker);
        if (mob.func_70638_az() != attacker) return;
        if (changed) {
            clearDoor();
            onTargetAcquired(attacker);
        } else remember(attacker);
        retaliationTicks = 200;
        pursuing = true;
    }

    /**
     * Priority 0 searches players, 1 villagers and 2 animals. The first priority with any accepted
     * candidate wins, even if a lower class is nearer.
     */
    private EntityLivingBase findTarget(int priorityLimit) {
        double range = GeminiConfig.woodcrawlerDetectionRange;
        for (int priority = 0; priority < priorityLimit; priority++) {
            Class<? extends EntityLivingBase> type =
                    priority == 0
                            ? EntityPlayer.class
                            : priority == 1 ? EntityVillager.class : EntityAnimal.class;
            List<? extends EntityLivingBase> candidates =
                    world.func_82733_a(
                            type,
                            mob.field_70121_D.func_72314_b(range, range, range),
                            entity -> mob.isPrey(entity));
            EntityLivingBase best = null;
            // Starting at range squared rejects candidates in the corners of the search box beyond
            // the detection radius.
            double bestDistance = range * range;
            // Only the first 64 candidates of each class are examined.
            for (int i = 0; i < candidates.size() && i < 64; i++) {
                EntityLivingBase candidate = candidates.get(i);
                double distance = mob.func_70068_e(candidate);
                if (distance > bestDistance) continue;
                // While dispersing, candidates within 16 blocks (256 squared) of the crowded point
                // are skipped.
                if (disperseTicks > 0
                        && candidate.func_70092_e(crowdedX, crowdedY, crowdedZ) < 256D) {
                    continue;
                }
                if (!loadedLine(
                                mob.field_70165_t,
                                mob.field_70163_u,
                                mob.field_70161_v,
                                candidate.field_70165_t,
                                candidate.field_70163_u,
                                candidate.field_70161_v)
                        || !(mob.func_70685_l(candidate)
                                || sensesPrey(candidate))) {
                    continue;
                }
                // A candidate refused by the population check starts a dispersal. beginDispersal
                // ignores calls while one is running, so the first refusal sets the point.
                if (!GeminiPopulation.canWoodcrawlerHunt(mob, candidate)) {
                    beginDispersal(candidate);
                    continue;
                }
                best = candidate;
                bestDistance = distance;
            }
            if (best != null) return best;
        }
        return null;
    }

    /**
     * A dispersal lasts 300 ticks around the crowded prey's position, and the first move is
     * planned on the next disperse call.
     */
    private void beginDispersal(EntityLivingBase crowded) {
        if (disperseTicks > 0) return;
        crowdedX = crowded.field_70165_t;
        crowdedY = crowded.field_70163_u;
        crowdedZ = crowded.field_70161_v;
        disperseTicks = 300;
        disperseDelay = 0;
    }

    /**
     * Every 40 ticks the mob picks from 8 directions 18 blocks from the crowded point, trying
     * heights within 2 blocks of its own. The entity id times 2.399963 radians (about 137.5°)
     * gives each mob a different first direction.
     */
    private void disperse() {
        mob.setHuntState(3);
        if (disperseDelay > 0) return;
        disperseDelay = 40;
        double base = mob.func_145782_y() * 2.399963D;
        double best = -Double.MAX_VALUE, x = mob.field_70165_t, y = mob.field_70163_u, z = mob.field_70161_v;
        for (int i = 0; i < 8; i++) {
            double angle = base + i * Math.PI / 4D;
            double nx =
                    MathHelper.func_76128_c(crowdedX + Math.cos(angle) * 18D) + 0.5D;
            double nz =
                    MathHelper.func_76128_c(crowdedZ + Math.sin(angle) * 18D) + 0.5D;
            for (int dy = -2; dy <= 2; dy++) {
                double ny = MathHelper.func_76128_c(mob.field_70163_u) + dy;
                if (!standable(nx, ny, nz)) continue;
                // Each later direction index costs 12, so the mob nearly always takes the first
                // standable direction. Shelter (×0.1) and travel distance (squared, ×0.005) only
                // decide between heights or close cases. A 20-block trip costs just 2.
                double score =
                        mob.shelterScore(nx, ny, nz) * 0.1D
                                - mob.func_70092_e(nx, ny, nz) * 0.005D
                                - i * 12D;
                if (score > best) { best = score; x = nx; y = ny; z = nz; }
            }
        }
        // If no spot was standable, the mob does not move.
        if (best > -Double.MAX_VALUE) {
            pathDelay = 0;
            moveTo(x, y, z, 1.2D);
        }
    }

    /**
     * If the target moved more than 2 blocks horizontally (4 squared) while no door or entrance is
     * in progress, the entrance search restarts, because it is centred on the known position.
     */
    private void remember(EntityLivingBase target) {
        if (square(knownX - target.field_70165_t) + square(knownZ - target.field_70161_v) > 4D
                && !breakingDoor
                && !hasEntrance) {
            resetEntrances();
        }
        knownX = target.field_70165_t;
        knownY = target.field_70163_u;
        knownZ = target.field_70161_v;
        // Motion is taken from the position change since the previous tick and clamped to ±0.6 on
        // each axis before the leap uses it.
        knownVX = MathHelper.func_151237_a(target.field_70165_t - target.field_70169_q, -0.6D, 0.6D);
        knownVY = MathHelper.func_151237_a(target.field_70163_u - target.field_70167_r, -0.6D, 0.6D);
        knownVZ = MathHelper.func_151237_a(target.field_70161_v - target.field_70166_s, -0.6D, 0.6D);
        memoryTicks =
                GeminiConfig.woodcrawlerMemorySeconds * 20;
        searchTicks = 100;
    }

    /**
     * Clears the target and every part of the hunt state, including the entrance search.
     */
    private void forget() {
        mob.func_70624_b(null);
        mob.setHuntState(0);
        mob.func_70661_as().func_75499_g();
        clearDoor();
        breach.clear();
        entryClaims.clear();
        observeTicks = pathFailures = stalkTicks = memoryTicks =
                doorwayTicks = retaliationTicks = progressDelay = stalledTicks =
                        searchTicks = 0;
        entranceDoor = pursuing = hasGoal = hasEntrance = false;
        resetEntrances();
    }

    /**
     * A goal on a hazard is ignored completely. Otherwise the goal and navigator speed update
     * every call, but a path is only computed when pathDelay is zero.
     */
    private void moveTo(double x, double y, double z, double speed) {
        if (mob.isHazardAt(x, y, z)) return;
        // Speed rises by at most 0.08 and falls by at most 0.14 per call. A request for 2.5 from
        // 0.6 gives 0.68, and reaching it takes about 24 calls.
        currentSpeed += MathHelper.func_151237_a(speed - currentSpeed, -0.14D, 0.08D);
        speed = currentSpeed;
        goalX = x;
        goalY = y;
        goalZ = z;
        hasGoal = true;
        mob.setMovementGoal(x, y, z);
        mob.func_70661_as().func_75489_a(speed);
        if (pathDelay > 0) return;
        // Replanning waits 20 to 29 ticks, plus 5 per path failure up to 40 more once there are 8
        // failures.
        pathDelay = 20 + mob.func_70681_au().nextInt(10) + Math.min(40, pathFailures * 5);
        double dx = x - mob.field_70165_t, dz = z - mob.field_70161_v;
        double distance = Math.sqrt(dx * dx + dz * dz);
        // For long, level moves, the mob checks a point 4 blocks ahead and points 3 blocks to
        // either side. It switches to a side only if that side's lightAt is more than 2 below the
        // best so far and the spot is standable; with 10 ahead and 7 on the left, it goes left.
        if (distance > 5D && Math.abs(y - mob.field_70163_u) < 2D) {
            double nx = mob.field_70165_t + dx / distance * 4D;
            double nz = mob.field_70161_v + dz / distance * 4D;
            int best =
                    mob.lightAt(
                            MathHelper.func_76128_c(nx),
                            MathHelper.func_76128_c(mob.field_70163_u + 1D),
                            MathHelper.func_76128_c(nz));
            for (int side = -1; side <= 1; side += 2) {
                double sx = nx - dz / distance * 3D * side;
                double sz = nz + dx / distance * 3D * side;
                int light =
                        mob.lightAt(
                                MathHelper.func_76128_c(sx),
                                MathHelper.func_76128_c(mob.field_70163_u + 1D),
                                MathHelper.func_76128_c(sz));
                if (light + 2 < best && standable(sx, mob.field_70163_u, sz)) {
                    x = sx;
                    y = mob.field_70163_u;
                    z = sz;
                    best = light;
                }
            }
        }
        int ix = MathHelper.func_76128_c(x), iz = MathHelper.func_76128_c(z);
        int mx = MathHelper.func_76128_c(mob.field_70165_t),
                mz = MathHelper.func_76128_c(mob.field_70161_v);
        // A goal that fails world.func_72899_e counts as one failure, and no path is requested.
        if (!world.func_72899_e(ix, MathHelper.func_76128_c(y), iz)) {
            pathFailures = Math.min(20, pathFailures + 1);
            return;
        }
        // After two failures with no entrance, the mob aims at a point 4 blocks away, rotated 60°
        // to alternate sides of the goal direction, to get around the obstacle.
        if (pathFailures >= 2 && !hasEntrance) {
            double angle =
                    Math.atan2(z - mob.field_70161_v, x - mob.field_70165_t)
                            + ((++routeAttempt % 2) == 0 ? 1D : -1D)
                                    * Math.PI
                                    / 3D;
            double sx = mob.field_70165_t + Math.cos(angle) * 4D;
            double sz = mob.field_70161_v + Math.sin(angle) * 4D;
            if (standable(sx, mob.field_70163_u, sz)) {
                x = sx;
                y = mob.field_70163_u;
                z = sz;
            }
        }
        // New paths are only requested while mob.field_70122_E or func_70090_H holds; an airborne
        // mob keeps its last path.
        if (!mob.field_70122_E && !mob.func_70090_H()) {
            return;
        }
        // If the whole square of detection range + 8 around the mob passes func_72904_c, the world
        // pathfinder is used; otherwise findLoadedPath searches a smaller box.
        int radius =
                GeminiConfig.woodcrawlerDetectionRange
                        + 8;
        PathEntity path =
                world.func_72904_c(
                                mx - radius, 0, mz - radius, mx + radius, 255, mz + radius)
                        ? world.func_72844_a(
                                mob,
                                MathHelper.func_76128_c(x),
                                (int) y,
                                MathHelper.func_76128_c(z),
                                GeminiConfig.woodcrawlerDetectionRange,
                                true,
                                true,
                                true,
                                true)
                        : findLoadedPath(x, y, z);
        mob.func_70661_as().func_75484_a(path, speed);
        // A full path clears the failures only if the mob has not been stalled for 40 ticks; a
        // partial or missing path adds one failure, up to 20.
        boolean complete = reaches(path, x, y, z);
        if (complete && stalledTicks < 40) pathFailures = 0;
        else pathFailures = Math.min(20, pathFailures + 1);
        // A hazard on any of the next six path points cancels the path, and the entrance check
        // below is skipped.
        if (path != null) {
            for (int i = path.func_75873_e();
                    i < Math.min(path.func_75874_d(), path.func_75873_e() + 6);
                    i++) {
                PathPoint point = path.func_75877_a(i);
                if (mob.isHazardAt(
                        point.field_75839_a + 0.5D, point.field_75837_b, point.field_75838_c + 0.5D)) {
                    mob.func_70661_as().func_75499_g();
                    return;
                }
            }
        }
        // An entrance that cannot be reached after two failures is rejected for 160 ticks.
        if (hasEntrance && pathFailures >= 2 && !complete) {
            rejectEntrance();
        }
    }

    /**
     * Destinations within 2 blocks (4 squared) always pass; farther ones need a full path with no
     * closed wooden door on it.
     */
    public boolean canTransportTo(Vec3 destination) {
        if (mob.func_70092_e(destination.field_72450_a, destination.field_72448_b, destination.field_72449_c) < 4D) {
            return true;
        }
        PathEntity path = findLoadedPath(destination.field_72450_a, destination.field_72448_b, destination.field_72449_c);
        return reaches(path, destination.field_72450_a, destination.field_72448_b, destination.field_72449_c)
                && !pathHasClosedDoor(path);
    }

    /**
     * The path's end block, centred, must lie within 1 block horizontally and 1.1 blocks
     * vertically of the point. A null path or missing end point fails.
     */
    boolean reaches(PathEntity path, double x, double y, double z) {
        PathPoint end = path == null ? null : path.func_75870_c();
        return end != null
                && square(end.field_75839_a + 0.5D - x) + square(end.field_75838_c + 0.5D - z) < 1D
                && Math.abs(end.field_75837_b - y) < 1.1D;
    }

    /**
     * Each path point is checked along with the block under it. The path must not be null; every
     * caller checks reaches first, which is false for null.
     */
    boolean pathHasClosedDoor(PathEntity path) {
        for (int i = 0; i < path.func_75874_d(); i++) {
            PathPoint p = path.func_75877_a(i);
            if (isClosedWoodenDoor(p.field_75839_a, p.field_75837_b, p.field_75838_c)
                    || isClosedWoodenDoor(p.field_75839_a, p.field_75837_b - 1, p.field_75838_c)) return true;
        }
        return false;
    }

    /**
     * The search box covers mob and target plus a margin that shrinks 8, 6, 4, 2, 0 until
     * func_72904_c accepts it. The first accepted box is searched within detection range + 8
     * blocks above and below the mob. If even the zero margin fails, the result is null.
     */
    PathEntity findLoadedPath(double x, double y, double z) {
        int mx = MathHelper.func_76128_c(mob.field_70165_t),
                mz = MathHelper.func_76128_c(mob.field_70161_v),
                tx = MathHelper.func_76128_c(x),
                tz = MathHelper.func_76128_c(z);
        int radius =
                GeminiConfig.woodcrawlerDetectionRange + 8;
        for (int margin = 8; margin >= 0; margin -= 2) {
            int minX = Math.min(mx, tx) - margin, maxX = Math.max(mx, tx) + margin;
            int minZ = Math.min(mz, tz) - margin, maxZ = Math.max(mz, tz) + margin;
            if (!world.func_72904_c(minX, 0, minZ, maxX, 255, maxZ)) continue;
            ChunkCache cache =
                    new ChunkCache(
                            world,
                            minX,
                            MathHelper.func_76128_c(mob.field_70163_u) - radius,
                            minZ,
                            maxX,
                            MathHelper.func_76128_c(mob.field_70163_u) + radius,
                            maxZ,
                            0);
            return new PathFinder(cache, true, true, true, true)
                    .func_75859_a(
                            mob, tx, (int) y, tz,
                            GeminiConfig.woodcrawlerDetectionRange);
        }
        return null;
    }

    /**
     * A new wander spot is picked every 80 to 179 calls: up to six tries within 8 blocks, each
     * requiring func_72899_e, a forest column and a standable block within 2 levels.
     */
    private void wander() {
        if (wanderDelay > 0) { wanderDelay--; return; }
        wanderDelay = 80 + mob.func_70681_au().nextInt(100);
        for (int attempt = 0; attempt < 6; attempt++) {
            int x = MathHelper.func_76128_c(mob.field_70165_t) + mob.func_70681_au().nextInt(17) - 8;
            int z = MathHelper.func_76128_c(mob.field_70161_v) + mob.func_70681_au().nextInt(17) - 8;
            if (world.func_72899_e(x, 0, z)
                    && WoodcrawlerSpawning.isForest(world, x, z)) {
                int y = MathHelper.func_76128_c(mob.field_70163_u) + mob.func_70681_au().nextInt(5) - 2;
                if (standable(x + 0.5D, y, z + 0.5D)) {
                    pathDelay = 0;
                    moveTo(x + 0.5D, y, z + 0.5D, 0.65D);
                    return;
                }
            }
        }
    }

    /**
     * The check starts two blocks above the spot. A position failing func_72899_e or passing
     * func_72937_j is never indoors; otherwise it is indoors if one of the next five blocks up has
     * a func_76230_c material other than Material.field_151584_j and is not wood.
     */
    private boolean indoors(double x, double y, double z) {
        int ix = MathHelper.func_76128_c(x),
                iy = MathHelper.func_76128_c(y) + 2,
                iz = MathHelper.func_76128_c(z);
        if (!world.func_72899_e(ix, iy, iz) || world.func_72937_j(ix, iy, iz)) return false;
        for (int dy = 0; dy < 5; dy++) {
            Block roof =
                    world.func_147439_a(
                            ix, iy + dy, iz);
            if (roof.func_149688_o().func_76230_c()
                    && roof.func_149688_o() != Material.field_151584_j
                    && !roof.isWood(world, ix, iy + dy, iz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The 867-cell scan around the known position runs 32 cells per call. When a found door
     * entrance is no longer a closed wooden door, the scan restarts. A finished scan waits 80
     * ticks of entranceDelay before restarting.
     */
    private void searchEntrances() {
        if (hasEntrance) {
            if (entranceDoor
                    && !isClosedWoodenDoor(entranceDoorX, entranceDoorY, entranceDoorZ)) {
                resetEntrances();
            } else if (entranceCursor >= 867) return;
        }
        if (entranceCursor >= 867) {
            if (entranceDelay > 0) return;
            resetEntrances();
        }
        for (int budget = 0; budget < 32 && entranceCursor < 867; budget++) {
            int index = entranceCursor++;
            // index % 17 gives the x offset, (index / 17) % 17 the z offset and index / 289 the
            // layer. For index 300: x = 11 − 8 = +3, z = 0 − 8 = −8, y = 1 − 1 = 0.
            int x = MathHelper.func_76128_c(knownX) + index % 17 - 8,
                    z = MathHelper.func_76128_c(knownZ) + (index / 17) % 17 - 8,
                    y = MathHelper.func_76128_c(knownY) + index / 289 - 1;
            // The cell and its surroundings up to 3 blocks above must pass func_72904_c, or it is
            // skipped.
            if (!world.func_72904_c(x - 1, y, z - 1, x + 1, y + 3, z + 1)) continue;
            Block block = world.func_147439_a(x, y, z);
            boolean door = isClosedWoodenDoor(x, y, z);
            if (door && doorBackoff > 0 && x == doorX && y == doorY && z == doorZ) continue;
            // An opening is two air blocks with a func_76230_c material above. It also needs a
            // block passing func_149721_r at x − 1 or z − 1.
            boolean opening =
                    block == Blocks.field_150350_a
                            && world.func_147439_a(x, y + 1, z) == Blocks.field_150350_a
                            && world.func_147439_a(x, y + 2, z).func_149688_o().func_76230_c()
                            && (world.func_147439_a(
                                    x - 1, y, z).func_149721_r()
                                    || world.func_147439_a(
                                            x, y, z - 1).func_149721_r());
            if (!door && !opening) continue;
            // Only one candidate cell is path-tested every 5 ticks. A throttled cell is pushed
            // back so it is retried first next time.
            if (entrancePathDelay > 0) {
                entranceCursor--;
                break;
            }
            entrancePathDelay = 5;
            // Each candidate is tested from four sides. For doors, metadata bit 0 keeps only sides
            // 0 and 1 (offset in x) when clear, or only sides 2 and 3 (offset in z) when set.
            for (int side = 0; side < 4; side++) {
                if (door
                        && ((world.func_72805_g(x, y, z) & 1) == 0 ? side >= 2 : side < 2)) {
                    continue;
                }
                double sx = x + 0.5D + (side == 0 ? -1 : side == 1 ? 1 : 0);
                double sz = z + 0.5D + (side == 2 ? -1 : side == 3 ? 1 : 0);
                // Score = squared distance from the mob to the side spot, plus 0.2 × the squared
                // distance from the cell to the target, plus crowdCost, plus 25 for doors. A side
                // spot 4 blocks away with the cell 5 blocks from the target scores 16 + 5 = 21, or
                // 46 for a door.
                double d = mob.func_70092_e(sx, y, sz) + (square(x + 0.5D - knownX) + square(z + 0.5D - knownZ)) * 0.2D + crowdCost(x + 0.5D, y, z + 0.5D) + (door ? 25D : 0D);
                // A side is rejected if it does not beat the best score, is not standable, matches
                // a recently rejected cell, or (for a door) cannot see the door. An opening is
                // also rejected if the ray from it to the target is blocked.
                if (d >= entranceDistance
                        || !standable(sx, y, sz)
                        || (rejectedTicks > 0
                                && MathHelper.func_76128_c(sx) == rejectedX
                                && y == rejectedY
                                && MathHelper.func_76128_c(sz) == rejectedZ)
                        || (door && !reachesDoorFrom(sx, y, sz, x, y, z))
                        || (!door
                                && (!loadedLine(
                                                sx, y, sz, knownX, knownY, knownZ)
                                        || world.func_147447_a(
                                                        Vec3.func_72443_a(sx, y + 1D, sz),
                                                        Vec3.func_72443_a(knownX, knownY + 1D, knownZ), false, true, false)
                                                != null))) {
                    continue;
                }
                // The approach path must reach the side spot without a closed door. The best side
                // found so far is kept, and later cells can still replace it.
                PathEntity approachPath = findLoadedPath(sx, y, sz);
                if (!reaches(approachPath, sx, y, sz)
                        || pathHasClosedDoor(approachPath)) {
                    continue;
                }
                entranceDistance = d;
                entranceX = sx;
                entranceY = y;
                entranceZ = sz;
                hasEntrance = true;
                entranceDoor = door;
                entranceDoorX = x;
                entranceDoorY = y;
                entranceDoorZ = z;
            }
        }
        if (entranceCursor >= 867) entranceDelay = 80;
    }

    /**
     * The rejected approach cell is blocked for 160 ticks. The cursor is not reset, so after a
     * finished scan a rescan still waits for entranceDelay.
     */
    private void rejectEntrance() {
        rejectedX = MathHelper.func_76128_c(entranceX);
        rejectedY = MathHelper.func_76128_c(entranceY);
        rejectedZ = MathHelper.func_76128_c(entranceZ);
        rejectedTicks = 160;
        entranceDoor = hasEntrance = false;
        entranceDistance = Double.MAX_VALUE;
    }

    /**
     * Clearing the cursor and delay makes the next searchEntrances call start a fresh scan.
     */
    private void resetEntrances() {
        entranceDoor = hasEntrance = false;
        entranceDelay = entranceCursor = 0;
        entranceDistance = Double.MAX_VALUE;
    }

    /**
     * A spot is standable only if a 3 × 4 box around it passes func_72904_c, it is not a hazard,
     * the block below passes func_149721_r, and a 0.6-wide, 1.8-tall box there collides with
     * nothing.
     */
    private boolean standable(double x, double y, double z) {
        int ix = MathHelper.func_76128_c(x),
                iy = MathHelper.func_76128_c(y),
                iz = MathHelper.func_76128_c(z);
        if (!world.func_72904_c(ix - 1, iy - 1, iz - 1, ix + 1, iy + 2, iz + 1)
                || mob.isHazardAt(x, y, z)
                || !world.func_147439_a(
                                ix,
                                iy - 1,
                                iz)
                        .func_149721_r()) {
            return false;
        }
        return world.func_72945_a(
                        mob,
                        AxisAlignedBB.func_72330_a(
                                x - 0.3F,
                                y,
                                z - 0.3F,
                                x + 0.3F,
                                y + 1.8F,
                                z + 0.3F))
                .isEmpty();
    }

    private boolean interactWithDoor(boolean visible) {
        // If the target is visible within 3 blocks (9 squared) during a door break, the break is
        // dropped so the normal chase can strike.
        if (breakingDoor && visible && mob.func_70092_e(knownX, knownY, knownZ) < 9D) {
            clearDoor();
            resetEntrances();
            pathDelay = 0;
            return false;
        }
        if (!breakingDoor) {
            // Every 5 ticks, 75 cells around the mob (5 × 5 wide, 3 high) are searched for a
            // closed wooden door.
            if (mob.field_70173_aa % 5 != 0) return false;
            refreshClaims();
            int mx = MathHelper.func_76128_c(mob.field_70165_t), my = MathHelper.func_76128_c(mob.field_70163_u), mz = MathHelper.func_76128_c(mob.field_70161_v);
            for (int i = 0; i < 75; i++) {
                int x = mx + i % 5 - 2, z = mz + (i / 5) % 5 - 2, y = my + i / 25 - 1;
                if (!isClosedWoodenDoor(x, y, z)) continue;
                if (doorBackoff > 0 && x == doorX && y == doorY && z == doorZ) continue;
                // A door must be within 2 blocks (4 squared) and reachable by ray. It must also be
                // the chosen entrance door, lie on the next path points, or be the first thing
                // between the mob and the target.
                if (mob.func_70092_e(x + 0.5D, y, z + 0.5D) > 4D
                        || !canReachDoor(x, y, z)) {
                    continue;
                }
                if (!(entranceDoor
                                && x == entranceDoorX
                                && y == entranceDoorY
                                && z == entranceDoorZ)
                        && !doorOnPath(x, y, z)
                        && !doorSeparatesPrey(x, y, z)) {
                    continue;
                }
                // Doors claimed by allies are skipped until a full entrance scan has finished
                // without another choice.
                if (crowdCost(x + 0.5D, y, z + 0.5D) > 0D
                        && entranceCursor < 867) {
                    continue;
                }
                // Within about 1.58 blocks (2.5 squared), the mob first walks to the cell next to
                // the door on its own side, along the axis given by metadata bit 0. The break
                // starts once it is within 0.5 blocks (0.25 squared).
                if (mob.func_70092_e(x + 0.5D, y, z + 0.5D) <= 2.5D) {
                    boolean alongX =
                            (world.func_72805_g(x, y, z) & 1) == 0;
                    double sx = x + 0.5D + (alongX ? (mob.field_70165_t < x + 0.5D ? -1 : 1) : 0);
                    double sz = z + 0.5D + (!alongX ? (mob.field_70161_v < z + 0.5D ? -1 : 1) : 0);
                    if (standable(sx, y, sz)) {
                        if (mob.func_70092_e(sx, y, sz) > 0.25D) {
                            mob.setCrouching(true);
                            mob.setHuntState(3);
                            moveTo(sx, y, sz, 1.2D);
                            return true;
                        }
                        doorX = x;
                        doorY = y;
                        doorZ = z;
                        breakingDoor = true;
                        doorTicks = 0; doorDamage = -1;
                        knockDelay = 0;
                        // Memory is raised to at least 120 ticks, so the target is not forgotten
                        // while the door is being broken.
                        memoryTicks = Math.max(memoryTicks, 120);
                        mob.onDoorInteraction();
                        pursuing = true;
                        break;
                    }
                }
            }
        }
        if (!breakingDoor) return false;
        // A door that has opened or is gone ends the break. doorwayTicks 100 then suppresses
        // climbing and probing while the mob passes through.
        if (!isClosedWoodenDoor(doorX, doorY, doorZ)) {
            clearDoor();
            resetEntrances();
            pathDelay = 0;
            doorwayTicks = 100;
            return false;
        }
        // Moving more than about 2.45 blocks away (6 squared), or losing the ray to the door,
        // abandons the break.
        if (mob.func_70092_e(doorX + 0.5D, doorY, doorZ + 0.5D) > 6D
                || !canReachDoor(doorX, doorY, doorZ)) {
            clearDoor();
            resetEntrances();
            pathDelay = 0;
            return false;
        }
        mob.setCrouching(true);
        mob.setHuntState(5);
        mob.setClimbing(false);
        mob.func_70661_as().func_75499_g();
        // The mob stands still and faces the door while it works.
        mob.func_70605_aq().func_75642_a(mob.field_70165_t, mob.field_70163_u, mob.field_70161_v, 0D);
        mob.func_70671_ap().func_75650_a(doorX + 0.5D, doorY + 1D, doorZ + 0.5D, 30F, 30F);
        if (knockDelay == 0) {
            world.func_72926_e(1010, doorX, doorY, doorZ, 0);
            // World event 1010 plays every 12 ticks for the first 36 ticks, then every 20.
            knockDelay = doorTicks < 36 ? 12 : 20;
        }
        doorTicks++;
        boolean griefing =
                world.func_82736_K()
                        .func_82766_b("mobGriefing");
        // With mobGriefing on, crack stages start at tick 36 as (doorTicks − 36) × 10 / 64, capped
        // at 9. Tick 68 gives 5, and tick 100 gives 10, capped to 9. Without mobGriefing the stage
        // stays −1, and updates are sent only when it changes.
        int damage =
                griefing && doorTicks >= 36
                        ? Math.min(9, (doorTicks - 36) * 10 / 64)
                        : -1;
        if (damage != doorDamage) {
            world.func_147443_d(
                    mob.func_145782_y(), doorX, doorY, doorZ, damage);
            doorDamage = damage;
        }
        // At 100 ticks with griefing, breakHuntDoor decides the outcome. Success plays the break
        // events and gives a 100-tick doorway; failure puts that door on a 100-tick backoff. In
        // both cases the mob then heads for the target at 2.5.
        if (doorTicks >= 100 && griefing) {
            Block door =
                    world.func_147439_a(
                            doorX, doorY, doorZ);
            int meta =
                    world.func_72805_g(doorX, doorY, doorZ);
            if (mob.breakHuntDoor(doorX, doorY, doorZ)) {
                world.func_72926_e(1012, doorX, doorY, doorZ, 0);
                // The event data packs the block id with the metadata shifted left by 12.
                world.func_72926_e(2001, doorX, doorY, doorZ, Block.func_149682_b(door) | (meta << 12));
                pathFailures = 0;
                doorwayTicks = 100;
            } else {
                doorBackoff = 100;
            }
            clearDoor();
            resetEntrances();
            pathDelay = 0;
            mob.setHuntState(3);
            moveTo(knownX, knownY, knownZ, 2.5D);
            return true;
        }
        // Without griefing, the mob gives up after 200 ticks and puts the door on backoff.
        if (doorTicks >= 200) {
            clearDoor();
            doorBackoff = 100;
            resetEntrances();
            pathDelay = 0;
            mob.setHuntState(3);
        }
        return true;
    }

    /**
     * Only the next six points from the path's current index are checked, matching the door's x
     * and z and allowing 1 block of height difference.
     */
    private boolean doorOnPath(int x, int y, int z) {
        PathEntity path = mob.func_70661_as().func_75505_d();
        if (path == null) return false;
        for (int i = path.func_75873_e();
                i < Math.min(path.func_75874_d(), path.func_75873_e() + 6);
                i++) {
            PathPoint point = path.func_75877_a(i);
            if (point.field_75839_a == x && point.field_75838_c == z && Math.abs(point.field_75837_b - y) <= 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * A door counts as closed when world.func_72899_e passes, it is a BlockDoor with
     * Material.field_151575_d, metadata bit 8 is clear, and func_150015_f is false.
     */
    private boolean isClosedWoodenDoor(int x, int y, int z) {
        if (!world.func_72899_e(x, y, z)) return false;
        Block block = world.func_147439_a(x, y, z);
        return block instanceof BlockDoor
                && block.func_149688_o() == Material.field_151575_d
                && (world.func_72805_g(x, y, z) & 8) == 0
                && !((BlockDoor) block).func_150015_f(world, x, y, z);
    }

    private boolean canReachDoor(int x, int y, int z) {
        return reachesDoorFrom(mob.field_70165_t, mob.field_70163_u, mob.field_70161_v, x, y, z);
    }

    /**
     * The ray runs from 1 block above the start to the door cell's second level. It passes if
     * nothing is hit, or if the first hit is the door's column at y or y + 1.
     */
    private boolean reachesDoorFrom(double sx, double sy, double sz, int x, int y, int z) {
        if (!loadedLine(sx, sy, sz, x + 0.5D, y, z + 0.5D)) return false;
        MovingObjectPosition hit =
                world.func_147447_a(
                        Vec3.func_72443_a(sx, sy + 1D, sz),
                        Vec3.func_72443_a(x + 0.5D, y + 1, z + 0.5D), false, true, false);
        return hit == null || (hit.field_72311_b == x && hit.field_72309_d == z
                && (hit.field_72312_c == y || hit.field_72312_c == y + 1));
    }

    /**
     * True only when the first block hit between mob and target is this door's column at y or y +
     * 1.
     */
    private boolean doorSeparatesPrey(int x, int y, int z) {
        if (!loadedLine(mob.field_70165_t, mob.field_70163_u, mob.field_70161_v, knownX, knownY, knownZ)) return false;
        MovingObjectPosition hit =
                world.func_147447_a(
                        Vec3.func_72443_a(mob.field_70165_t, mob.field_70163_u + 1D, mob.field_70161_v),
                        Vec3.func_72443_a(knownX, knownY + 1D, knownZ), false, true, false);
        return hit != null && hit.field_72311_b == x && hit.field_72309_d == z
                && (hit.field_72312_c == y || hit.field_72312_c == y + 1);
    }

    /**
     * Unlike isClosedWoodenDoor, any wooden door hit first counts, open or closed.
     */
    private boolean woodenDoorBetween() {
        if (!loadedLine(mob.field_70165_t, mob.field_70163_u, mob.field_70161_v, knownX, knownY, knownZ)) return false;
        MovingObjectPosition hit =
                world.func_147447_a(
                        Vec3.func_72443_a(mob.field_70165_t, mob.field_70163_u + 1D, mob.field_70161_v),
                        Vec3.func_72443_a(knownX, knownY + 1D, knownZ), false, true, false);
        if (hit == null) return false;
        Block block =
                world.func_147439_a(hit.field_72311_b, hit.field_72312_c, hit.field_72309_d);
        return block instanceof BlockDoor && block.func_149688_o() == Material.field_151575_d;
    }

    private void clearDoor() {
        // The −1 update is only sent if a crack stage was shown, and state 5 falls back to 3.
        if (breakingDoor && doorDamage >= 0 && !world.field_72995_K) {
            world.func_147443_d(mob.func_145782_y(), doorX, doorY, doorZ, -1);
        }
        breakingDoor = false;
        doorTicks = 0;
        doorDamage = -1;
        if (mob.getHuntState() == 5) mob.setHuntState(3);
    }

    /**
     * Climbing steers straight at the known position only when it is more than 1.25 blocks higher
     * or lower; otherwise the last moveTo goal is restored.
     */
    private void updateClimbing() {
        if (allowsClimbing() && Math.abs(knownY - mob.field_70163_u) > 1.25D) {
            mob.setMovementGoal(knownX, knownY, knownZ);
        } else if (hasGoal) {
            mob.setMovementGoal(goalX, goalY, goalZ);
        }
    }

    private static double square(double value) { return value * value; }

    /**
     * The box spans both points and reaches 2 blocks above the higher one; the whole box must pass
     * world.func_72904_c.
     */
    private boolean loadedLine(double x, double y, double z, double tx, double ty, double tz) { return world.func_72904_c(MathHelper.func_76128_c(Math.min(x, tx)), MathHelper.func_76128_c(Math.min(y, ty)), MathHelper.func_76128_c(Math.min(z, tz)), MathHelper.func_76128_c(Math.max(x, tx)), MathHelper.func_76128_c(Math.max(y, ty)) + 2, MathHelper.func_76128_c(Math.max(z, tz))); }
}
