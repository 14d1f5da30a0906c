/*
 * Runs the wretch's behaviour as a tick-driven state machine over sixteen numbered states, fed by
 * two perception passes: disturbance cues from WretchDisturbances and players or other prey the
 * boss can see. Perception runs every 20 ticks while dormant and every 10 ticks otherwise. It
 * updates up to eight per-UUID memories, the focus UUID, attention (which wakes the brain) and
 * aggression (which pushes it toward hunting and breaching terrain). Each tick then either lets
 * pursuit() escalate a stuck chase, hands off to combat() while the boss reports a non-zero attack
 * state, or runs the current state's case, which picks goals and commits them through move.
 * transition resets the per-state timers and reports the new state to the boss; write and read
 * save everything to NBT relative to the clock, which read resets to zero.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.world.gemini.WretchDisturbances;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public final class WretchBrain {
    /**
     * State ids live in the int state field, are passed to boss.syncBehavior and are saved as
     * "State". read clamps loaded values to 0..15, so every id must stay inside that range.
     */
    public static final int DORMANT = 0;
    public static final int AWAKENING = 1;
    public static final int WANDERING = 2;
    public static final int INVESTIGATING = 3;
    public static final int STALKING = 4;
    public static final int WATCHING = 5;
    public static final int APPROACHING = 6;
    public static final int HUNTING = 7;
    public static final int CHARGING = 8;
    public static final int AMBUSHING = 9;
    public static final int BREACHING = 10;
    public static final int GRABBING = 11;
    public static final int ASSIMILATING = 12;
    public static final int SEARCHING = 13;
    public static final int RECOVERING = 14;
    public static final int RETURNING = 15;

    private final EntityWretch boss;
    /**
     * Supplies approach points, obstruction points and the known() test, and receives
     * observations. Its data is written and read inside this brain's own NBT tag.
     */
    final WretchBuilding building;
    /**
     * Holds at most eight entries, one per UUID. memory() evicts the entry sensed least recently
     * when the list is full, and prune drops entries not sensed within wretchMemorySeconds.
     */
    private final ArrayList<Memory> memories = new ArrayList<>(8);
    /**
     * A ring buffer of the last eight distinct goals. candidate() rejects any point within 3
     * blocks of one of them, so successive random goals spread out instead of repeating.
     */
    private final double[] visitedX = new double[8], visitedZ = new double[8];
    /**
     * scanCursor rotates the player scan across passes. preyId is the entity id of the last
     * non-player prey, or -1 when there is none.
     */
    private int visitedCount, visitedCursor, scanCursor, preyId = -1;
    /**
     * clock counts ticks since the last read and is the time base for every sight, heard,
     * nextDecision and nextCharge value. quiet counts ticks since anything was seen or heard.
     * budget is the per-state time limit chosen in transition.
     */
    private int state = DORMANT, clock, stateTicks, budget, quiet, stalking, nextCharge;
    /**
     * cueRemaining is how many ticks a cue can still be followed. reasonRemaining keeps
     * destructiveIntent true without a fresh target after a loud cue or an injury. noBreachUntil
     * limits how often breach runs.
     */
    private int nextDecision, cueRemaining, cueKind, reasonRemaining, aggression, noBreachUntil;
    private double cueX, cueY, cueZ, goalX, goalY, goalZ;
    /**
     * Stays within 0..100 and falls by 0.015 each tick. The brain wakes from DORMANT once
     * attention reaches wretchWakeThreshold.
     */
    private float attention;
    /**
     * The highest cue serial already handled, so that each cue adds attention at most once.
     */
    private long lastCue;
    /**
     * focus names the memory being acted on. pursuitFocus names the memory whose stuck-pursuit
     * counters pursuit() is currently tracking.
     */
    private UUID focus, pursuitFocus;
    /**
     * restored is set by read so that the next tick resumes the saved state instead of waking
     * afresh. observed is true while the chosen player is looking at the boss's head.
     */
    private boolean running, restored, goalSet, observed;

    /**
     * A last-known position, a velocity estimate and a look direction for one entity, plus the
     * progress counters that pursuit() uses to detect a stuck chase.
     */
    private static final class Memory {
        UUID id;
        double x, y, z, vx, vz, lookX, lookZ;
        /**
         * The -100000 defaults make a new memory stale for fresh(). Callers set sight or heard
         * right after creating one; otherwise prune removes it on the next pass.
         */
        int sight = -100000, heard = -100000, entityId = -1, failedPursuit, sampleTicks, routeVersion;
        /**
         * solution is the next step of the escalation sequence in pursuit(). nextSolution is the
         * clock tick at which that step may run.
         */
        int solution, nextSolution;
        /**
         * The boss position, route version and remaining path length at the last progress sample,
         * used as the baseline for measuring gain.
         */
        double progressX, progressY, progressZ, remaining;
        boolean sampled, escalating;
    }

    WretchBrain(EntityWretch boss) {
        this.boss = boss;
        building = new WretchBuilding(boss);
    }

    int state() {
        return state;
    }

    boolean operational() {
        return running;
    }

    /**
     * Halts movement and combat and reports DORMANT to the boss, but leaves state unchanged. The
     * next tick therefore re-enters AWAKENING if the saved state was not DORMANT.
     */
    void pause() {
        if (!running) return;
        running = false;
        resetPursuit();
        boss.navigation.cancelVault();
        boss.navigation.halt();
        boss.cancelCombat();
        boss.func_70624_b(null);
        boss.syncBehavior(DORMANT, 0);
    }

    void tick() {
        // Runs once after construction, pause or read. A restored brain re-announces its saved
        // state and elapsed ticks; any other brain that is not dormant goes through AWAKENING
        // again.
        if (!running) {
            running = true;
            if (restored) {
                restored = false;
                boss.syncBehavior(state, stateTicks);
            } else if (state != DORMANT) transition(AWAKENING);
            else boss.syncBehavior(DORMANT, 0);
        }
        clock++;
        stateTicks++;
        // The cap keeps quiet from overflowing during very long idle periods.
        quiet = Math.min(1_000_000, quiet + 1);
        if (cueRemaining > 0) cueRemaining--;
        if (reasonRemaining > 0) reasonRemaining--;
        // Decay takes about 6,667 ticks to bring attention from 100 down to 0 with no new input.
        attention = Math.max(0F, attention - 0.015F);
        EntityLivingBase live = boss.func_70638_az();
        // Clears a live target that boss.validPrey no longer accepts before this tick's decisions
        // use it.
        if (live != null && !boss.validPrey(live)) boss.func_70624_b(null);
        // Perception runs before the early returns below, so even a dormant brain keeps
        // accumulating attention.
        if (clock % (state == DORMANT ? 20 : 10) == 0) {
            disturbances();
            perceive();
            prune();
        }
        // While the boss reports state 11, everything after perception is skipped, including
        // pursuit and the state logic.
        if (boss.state() == 11) return;
        Memory target = selected();
        // When pursuit() returns true it has taken control of this tick, and the state switch does
        // not run.
        if (pursuit(target)) return;
        // Keeps the head turned toward the target's upper body, or toward the cue when there is no
        // target.
        if (target != null) boss.func_70671_ap().func_75650_a(target.x, target.y + 1.3, target.z, 12F, 8F);
        else if (cueRemaining > 0) boss.func_70671_ap().func_75650_a(cueX, cueY + 1, cueZ, 8F, 6F);

        // A dormant brain stays still and only checks the wake threshold.
        if (state == DORMANT) {
            boss.navigation.halt();
            if (attention >= GeminiConfig.wretchWakeThreshold) transition(AWAKENING);
            return;
        }
        if (state == AWAKENING) {
            boss.navigation.halt();
            // After 60 ticks of waking, the next state depends on the target. A target seen within
            // 20 ticks leads to HUNTING at aggression 75 or more, and to STALKING otherwise. With
            // no such target, a live cue leads to INVESTIGATING, and anything else to WANDERING.
            if (stateTicks >= 60) transition(target != null && fresh(target, 20) ? (aggression >= 75 ? HUNTING : STALKING) : cueRemaining > 0 ? INVESTIGATING : WANDERING);
            return;
        }
        // Any non-zero attack state hands control to combat(), which mirrors it as a behaviour
        // state.
        if (boss.state() != 0) {
            combat(target);
            return;
        }
        // While the target is being heard in these close-observation states, aggression rises by 1
        // per second (every 20 ticks), but only when building.known holds.
        if (clock % 20 == 0 && target != null && clock - target.heard < 100 && building.known(clock) && (state == WATCHING || state == APPROACHING || state == AMBUSHING)) aggression = Math.min(100, aggression + 1);
        // The combat-mirror states have no case of their own, so once combat ends they are
        // replaced right away. There is no return, so the checks and the switch below still run in
        // the same tick with the new state.
        if (state == GRABBING || state == ASSIMILATING || state == RECOVERING || state == BREACHING) { transition(target == null ? (cueRemaining > 0 ? SEARCHING : RETURNING) : (aggression >= 55 ? HUNTING : STALKING)); }
        // After wretchQuietSeconds with nothing sensed, every state except RETURNING gives up and
        // heads home.
        if (quiet > GeminiConfig.wretchQuietSeconds * 20 && state != RETURNING) transition(RETURNING);
        // The focused memory has been pruned or evicted. SEARCHING then covers the last cue
        // position.
        if (target == null && focus != null) {
            focus = null;
            if (state != RETURNING && state != WANDERING) transition(SEARCHING);
        }
        switch (state) {
            // A new patrol goal is chosen only when the old one is missing, reached, or older than
            // its 140 to 320 tick budget, and no more than once every 40 ticks.
            case WANDERING -> {
                if (target != null) transition(STALKING);
                else if (cueRemaining > 0) transition(INVESTIGATING);
                else if ((!goalSet || boss.navigation.arrived(2) || stateTicks > budget) && clock >= nextDecision) {
                    patrol();
                    stateTicks = 0;
                    budget = between(140, 320);
                    nextDecision = clock + 40;
                }
            }
            case INVESTIGATING -> {
                if (target != null && fresh(target, 20)) transition(aggression >= 75 ? HUNTING : STALKING);
                else if (cueRemaining == 0 || stateTicks > GeminiConfig.wretchSearchSeconds * 20) transition(RETURNING);
                else {
                    // Sets the goal once per state visit, because transition clears goalSet.
                    if (!goalSet) move(cueX, cueY, cueZ, .09);
                    building.observe(cueX, cueY, cueZ, clock);
                    // Arriving within 4 blocks leads to WATCHING when the building is known and to
                    // SEARCHING otherwise. After three path failures, a breach attempt is made
                    // first, and SEARCHING follows only if no breach starts.
                    if (boss.navigation.arrived(4)) transition(building.known(clock) ? WATCHING : SEARCHING);
                    else if (boss.navigation.failures >= 3 && !breach(cueX, cueY, cueZ)) transition(SEARCHING);
                }
            }
            // The stalking counter is not reset by transition. It accumulates across every visit,
            // and is also incremented while WATCHING, and is saved to NBT. HUNTING follows once it
            // passes wretchStalkMinSeconds and either aggression reaches 60 or the counter exceeds
            // this visit's budget.
            case STALKING -> {
                if (target == null) transition(SEARCHING);
                else if (!fresh(target, 30)) transition(building.known(clock) ? APPROACHING : SEARCHING);
                else {
                    stalking++;
                    if (stalking >= GeminiConfig.wretchStalkMinSeconds * 20 && (aggression >= 60 || stalking >= budget)) transition(HUNTING);
                    else if (observed && stateTicks > 25 && clock >= nextDecision) {
                        // Being looked at for more than 25 ticks raises aggression by 5 and moves
                        // the brain to APPROACHING with a one-in-three chance, or to WATCHING
                        // otherwise.
                        nextDecision = clock + between(100, 220);
                        aggression = Math.min(100, aggression + 5);
                        transition(boss.func_70681_au().nextInt(3) == 0 ? APPROACHING : WATCHING);
                    } else {
                        // Repositions to a tactical point 19 to 31 blocks from the target, or to
                        // the target itself when no point qualifies. Resetting stateTicks allows a
                        // fresh pick at least every 180 ticks.
                        if (!goalSet || boss.navigation.arrived(2) || boss.navigation.failures >= 3 || stateTicks > 180) {
                            Vec3 point = tactical(target, 19, 31, false);
                            if (point != null) move(point.field_72450_a, point.field_72448_b, point.field_72449_c, GeminiConfig.wretchStalkSpeed);
                            else move(target.x, target.y, target.z, GeminiConfig.wretchStalkSpeed);
                            stateTicks = 0;
                        }
                        // When unobserved, each decision point has a one-in-five chance of
                        // switching to an ambush, and the next decision is then pushed 180 ticks
                        // out.
                        if (!observed && aggression > 35 && clock >= nextDecision && boss.func_70681_au().nextInt(5) == 0) { nextDecision = clock + 180; transition(AMBUSHING); }
                    }
                }
            }
            case WATCHING -> {
                boss.navigation.halt();
                // Gestures only while at least 92 ticks of the budget remain. With a budget of
                // 200, that covers stateTicks 0 to 108; a budget of 90 or 91 never gestures.
                if (budget - stateTicks >= 92) building.gesture(clock);
                // The break keeps WATCHING for this tick once a breach toward a stale target has
                // been started.
                if (target != null && !fresh(target, 20) && aggression >= 75 && building.known(clock) && breach(target.x, target.y, target.z)) break;
                if (target != null && fresh(target, 20)) stalking++;
                // When the budget runs out, the next state is chosen in this order. With no
                // target, it is SEARCHING if a cue is live and RETURNING otherwise. With a target
                // and a known building, it is APPROACHING. Otherwise a stale target leads to
                // SEARCHING, and a fresh one to APPROACHING with a one-in-three chance or
                // STALKING.
                if (aggression >= 80 && target != null && fresh(target, 20) && stateTicks > 30) transition(HUNTING);
                else if (stateTicks >= budget) transition(target == null ? (cueRemaining > 0 ? SEARCHING : RETURNING) : (building.known(clock) ? APPROACHING : (!fresh(target, 20) ? SEARCHING : (boss.func_70681_au().nextInt(3) == 0 ? APPROACHING : STALKING))));
            }
            case APPROACHING -> {
                if (target == null && cueRemaining == 0) transition(RETURNING);
                else {
                    if (!goalSet) {
                        // Prefers the building's approach point and falls back to a tactical point
                        // 9 to 16 blocks from the target.
                        Vec3 point = building.approach(clock);
                        if (point == null && target != null) point = tactical(target, 9, 16, false);
                        if (point == null) { transition(SEARCHING); break; }
                        move(point.field_72450_a, point.field_72448_b, point.field_72449_c, .11);
                    }
                    // The HUNTING check below runs after these, so it can override a WATCHING or
                    // AMBUSHING transition made in the same tick.
                    if (boss.navigation.arrived(2)) transition(WATCHING);
                    else if (boss.navigation.failures >= 3 || stateTicks > 240) transition(AMBUSHING);
                    if (target != null && fresh(target, 20) && aggression >= 75) transition(HUNTING);
                }
            }
            case HUNTING -> {
                // A target not seen for 200 ticks is given up to SEARCHING.
                if (target == null || !fresh(target, 200)) { transition(SEARCHING); break; }
                if (boss.tryCombat()) break;
                // From a combat position, the boss stops moving and waits for tryCombat on a later
                // tick.
                if (boss.combatPosition()) { boss.navigation.halt(); break; }
                pursue(target);
                double distance = horizontal(target.x - boss.field_70165_t, target.z - boss.field_70161_v);
                // Starts a charge with a one-in-30 chance per tick when the target is between 8
                // and 38 blocks away and the cooldown set in transition has passed. Otherwise it
                // tries a breach when the path has failed twice or canReach holds.
                if (clock >= nextCharge && distance > 8 && distance < 38 && boss.func_70681_au().nextInt(30) == 0) transition(CHARGING);
                else if (boss.navigation.failures >= 2 || boss.canReach(target.x, target.y + .9, target.z)) breach(target.x, target.y, target.z);
            }
            case CHARGING -> {
                // Aims past the target, at its position plus 12 ticks of velocity plus 4 more
                // blocks along the boss-to-target direction. For example, with the boss 10 blocks
                // behind a target moving at vx 0.2, the goal lies 2.4 + 4 = 6.4 blocks beyond the
                // target. Math.max(1, ...) avoids dividing by zero when the two overlap.
                if (!goalSet && target != null) {
                    double dx = target.x - boss.field_70165_t, dz = target.z - boss.field_70161_v;
                    double len = Math.max(1, horizontal(dx, dz));
                    move(target.x + target.vx * 12 + dx / len * 4, target.y, target.z + target.vz * 12 + dz / len * 4, GeminiConfig.wretchChargeSpeed);
                }
                boss.tryCombat();
                // After two path failures, a breach can keep the charge going. Otherwise it drops
                // back to HUNTING, or to SEARCHING when there is no target.
                if (boss.navigation.failures >= 2) { if (target == null || !breach(target.x, target.y, target.z)) transition(target != null ? HUNTING : SEARCHING); }
                else if (stateTicks >= budget || boss.navigation.arrived(1.5)) transition(target != null && fresh(target, 20) ? HUNTING : SEARCHING);
            }
            case AMBUSHING -> {
                if (target == null) { transition(SEARCHING); break; }
                if (!goalSet) {
                    Vec3 point = building.approach(clock);
                    // Passing ahead=true both leads the target by 28 ticks of velocity and
                    // reverses the look penalty in tactical, so points in front of the target
                    // score higher.
                    if (point == null) point = tactical(target, 11, 21, true);
                    if (point == null) { transition(WATCHING); break; }
                    move(point.field_72450_a, point.field_72448_b, point.field_72449_c, .075);
                }
                if (boss.navigation.arrived(2)) {
                    boss.navigation.halt();
                    if (budget - stateTicks >= 92) building.gesture(clock);
                    // From the ambush spot, it springs into HUNTING when the target was seen
                    // within 20 ticks, is closer than 14 blocks, and is either not watching or
                    // aggression is at least 80.
                    if (fresh(target, 20) && horizontal(target.x - boss.field_70165_t, target.z - boss.field_70161_v) < 14 && (!observed || aggression >= 80)) transition(HUNTING);
                }
                // Running out of budget or failing four times ends the ambush, with STALKING when
                // the target is still fresh.
                if (stateTicks > budget || boss.navigation.failures >= 4) transition(fresh(target, 20) ? STALKING : SEARCHING);
            }
            case SEARCHING -> {
                if (target != null && fresh(target, 20)) transition(aggression >= 60 ? HUNTING : STALKING);
                else if (stateTicks >= GeminiConfig.wretchSearchSeconds * 20) { cueRemaining = 0; focus = null; transition(RETURNING); }
                else if (!goalSet || boss.navigation.arrived(2) || boss.navigation.failures >= 3) {
                    // Searches around the target's position projected 20 ticks ahead on its
                    // velocity, or around the cue position when there is no target.
                    double x = target == null ? cueX : target.x + target.vx * 20;
                    double z = target == null ? cueZ : target.z + target.vz * 20;
                    Vec3 point = building.approach(clock);
                    // Samples within 3 blocks of the search point for the first 80 ticks, then
                    // widens to 10 blocks.
                    if (point == null) point = nearby(x, target == null ? cueY : target.y, z, stateTicks < 80 ? 3 : 10);
                    if (point != null) move(point.field_72450_a, point.field_72448_b, point.field_72449_c, .085);
                    else if (!breach(x, target == null ? cueY : target.y, z)) {
                        // With no standable point and no breach started, it chases the target
                        // directly, or goes home when there is only a cue.
                        if (target != null) pursue(target);
                        else transition(RETURNING);
                    }
                }
            }
            case RETURNING -> {
                // quiet below 100 means something was sensed within the last 100 ticks. Only such
                // recent input interrupts the trip home.
                if (quiet < 100 && target != null && fresh(target, 20)) transition(STALKING);
                else if (quiet < 100 && cueRemaining > 0) transition(INVESTIGATING);
                else if (horizontal(boss.field_70165_t - boss.campX() - .5, boss.field_70161_v - boss.campZ() - .5) < 7 || (stateTicks > 600 && quiet >= GeminiConfig.wretchQuietSeconds * 20)) {
                    // Home counts as within 7 blocks of the camp block's centre, or anywhere once
                    // 600 ticks have passed and quiet has reached its limit. Sleeping wipes every
                    // memory and all attention, so the brain wakes cold next time.
                    if (quiet >= GeminiConfig.wretchQuietSeconds * 20) {
                        focus = null;
                        memories.clear();
                        attention = 0;
                        transition(DORMANT);
                    } else transition(WANDERING);
                } else if ((!goalSet || boss.navigation.failures >= 3) && clock >= nextDecision) {
                    // Re-paths to a point within 5 blocks of camp no more than every 40 ticks, and
                    // stops when no such point is standable.
                    nextDecision = clock + 40;
                    Vec3 point = nearby(boss.campX() + .5, boss.campY(), boss.campZ() + .5, 5);
                    if (point != null) move(point.field_72450_a, point.field_72448_b, point.field_72449_c, .12);
                    else boss.navigation.halt();
                }
            }
            // The combat-mirror states reach this only if the switch-out above did not fire.
            default -> transition(RETURNING);
        }
    }

    /**
     * Detects a stuck chase and escalates it. failedPursuit counts active, non-vaulting ticks.
     * Every 20 ticks progress is measured against the last sample, and real progress clears the
     * counter. After 90 ticks without progress the memory escalates: it forces HUNTING and steps
     * through pursue, two vault ranges, an alternate route and breaching. A true return means this
     * method has driven the boss this tick.
     */
    private boolean pursuit(Memory target) {
        // Tracking stops in calm states, and once the target has been neither seen nor heard
        // within wretchSearchSeconds.
        if (target == null || state == DORMANT || state == AWAKENING || state == RETURNING || state == WANDERING
                || clock - Math.max(target.sight, target.heard) > GeminiConfig.wretchSearchSeconds * 20) {
            resetPursuit();
            return false;
        }
        // Switching to another target clears the previous target's counters, so escalation never
        // carries over between targets.
        if (!target.id.equals(pursuitFocus)) {
            resetPursuit();
            pursuitFocus = target.id;
        }
        // Rechecks the remembered entity with validPrey. With entityId -1 the lookup finds
        // nothing, and the check is skipped.
        Entity remembered = boss.field_70170_p.func_73045_a(target.entityId);
        if (remembered instanceof EntityLivingBase && !boss.validPrey((EntityLivingBase) remembered)) { resetPursuit(); return false; }
        // A vault in progress owns the movement, so the state machine must not issue new goals.
        if (boss.navigation.vaulting()) return true;
        EntityLivingBase live = boss.func_70638_az();
        // Reaching a combat position against this target counts as progress. The method returns
        // true only when the attack it starts comes from HUNTING or CHARGING while the boss is
        // idle.
        if (live != null && target.id.equals(live.func_110124_au()) && boss.combatPosition()) {
            clearPursuit(target);
            return (state == HUNTING || state == CHARGING) && boss.state() == 0 && boss.tryCombat();
        }
        // An ambush counts as active pursuit only while navigation is moving, because a waiting
        // ambusher is not stuck.
        boolean active = boss.state() == 0 && (target.escalating || state == STALKING
                || state == APPROACHING || state == HUNTING || state == CHARGING || state == SEARCHING
                || state == AMBUSHING && boss.navigation.isMoving());
        // Keeps the baseline fresh while inactive, so any later stuck measurement starts from
        // where pursuit resumed.
        if (!active) { samplePursuit(target); return false; }
        if (!target.sampled) samplePursuit(target);
        if (!boss.navigation.vaulting()) {
            target.failedPursuit++;
            // Progress requires being on the ground and having moved at least 0.5 blocks (squared
            // 0.25). It also needs either a pursuitError drop of 0.12 or more, or the same route
            // with at least 0.5 less path remaining. For example, moving 0.6 blocks while the
            // remaining path shrinks from 10 to 9.3 on the same route clears the counters.
            if (++target.sampleTicks >= 20) {
                double dx = boss.field_70165_t - target.progressX;
                double dy = boss.field_70163_u - target.progressY;
                double dz = boss.field_70161_v - target.progressZ;
                double gain = boss.pose(1).pursuitError(target.progressX, target.progressY, target.progressZ,
                        target.x, target.y + .9, target.z)
                        - boss.pose(1).pursuitError(boss.field_70165_t, boss.field_70163_u, boss.field_70161_v,
                        target.x, target.y + .9, target.z);
                boolean routeGain = target.routeVersion == boss.navigation.routeVersion()
                        && target.remaining - boss.navigation.remainingPath() >= .5;
                if (boss.field_70122_E && dx * dx + dy * dy + dz * dz >= .25 && (gain >= .12 || routeGain)) clearPursuit(target);
                samplePursuit(target);
            }
        }
        // Escalating also lifts aggression to at least 60, which destructiveIntent and attackPoint
        // require.
        if (!target.escalating && target.failedPursuit >= 90) {
            target.escalating = true;
            target.solution = 0;
            target.nextSolution = clock;
            aggression = Math.max(60, aggression);
            transition(HUNTING);
        }
        if (!target.escalating) return false;
        if (boss.navigation.vaulting()) return true;
        if (boss.state() != 0) return false;
        // keepMoving=true avoids halting the path that the escalation steps are driving.
        if (state != HUNTING) transition(HUNTING, true);
        if (boss.tryCombat()) return true;
        // Each step sets nextSolution, which paces the sequence so that one step runs per waiting
        // period.
        if (clock < target.nextSolution) return true;
        // The steps run in order. Step 0 pursues and waits 12 ticks. Step 1 tries a vault with
        // argument 3 and waits 10 ticks. Step 2 tries one with argument 5 and retries the next
        // step one tick later on failure. Step 3 tries alternate, waiting 60 ticks on success and
        // 1 otherwise. Every later call breaches every 20 ticks, until a breach fails and the
        // sequence restarts at 0 after 60 ticks.
        switch (target.solution++) {
            case 0 -> {
                pursue(target);
                target.nextSolution = clock + 12;
            }
            case 1 -> {
                if (!boss.navigation.tryVault(target.x, target.y, target.z, 3)) target.nextSolution = clock + 10;
                else target.nextSolution = clock + 10;
            }
            case 2 -> {
                if (!boss.navigation.tryVault(target.x, target.y, target.z, 5)) target.nextSolution = clock + 1;
                else target.nextSolution = clock + 10;
            }
            case 3 -> target.nextSolution = clock + (boss.navigation.alternate(target.x, target.y, target.z) ? 60 : 1);
            default -> {
                if (!breach(target.x, target.y, target.z)) {
                    target.solution = 0;
                    target.nextSolution = clock + 60;
                    pursue(target);
                } else target.nextSolution = clock + 20;
            }
        }
        return true;
    }

    /**
     * Records the boss position, route version and remaining path as the baseline for the next
     * 20-tick progress check.
     */
    private void samplePursuit(Memory target) {
        target.sampled = true;
        target.sampleTicks = 0;
        target.progressX = boss.field_70165_t;
        target.progressY = boss.field_70163_u;
        target.progressZ = boss.field_70161_v;
        target.routeVersion = boss.navigation.routeVersion();
        target.remaining = boss.navigation.remainingPath();
    }

    /**
     * Clearing sampled makes the next active tick take a new baseline instead of measuring against
     * an old one.
     */
    private void clearPursuit(Memory target) {
        target.failedPursuit = 0;
        target.escalating = false;
        target.solution = 0;
        target.nextSolution = 0;
        target.sampled = false;
    }

    private void resetPursuit() {
        // Only the memory named by pursuitFocus has its counters cleared.
        if (pursuitFocus != null) for (Memory target : memories) if (target.id.equals(pursuitFocus)) clearPursuit(target);
        pursuitFocus = null;
    }

    /**
     * breach requires this to be true whenever a target is selected.
     */
    boolean escalating() {
        Memory target = selected();
        return target != null && target.escalating;
    }

    /**
     * Lets the boss report movement progress from outside. It treats that movement as chase
     * progress and restarts the baseline.
     */
    void traversalProgress() {
        Memory target = selected();
        if (target != null) {
            clearPursuit(target);
            samplePursuit(target);
        }
    }

    private void combat(Memory target) {
        int attack = boss.state();
        // Mirror the boss's attack state as the matching behaviour state
        int visibleState = attack == 3 || attack == 4 || attack == 5 || attack == 9
                ? GRABBING : attack == 10 ? ASSIMILATING : attack == 7 || attack == 6
                ? RECOVERING : attack == 8 ? BREACHING : HUNTING;
        // The transition keeps movement only for attack values 1 and 8. Every other change halts
        // navigation.
        if (state != visibleState) transition(visibleState, attack == 1 || attack == 8);
        // During the first 32 combat ticks of attack state 1, the boss keeps closing in at 40% of
        // hunt speed.
        if (target != null && attack == 1 && boss.combatTicks() < 32)
            move(target.x, target.y, target.z, GeminiConfig.wretchHuntSpeed * .4);
        else boss.navigation.halt();
    }

    /**
     * Entering a state halts navigation unless the two-argument form asks to keep moving.
     */
    private void transition(int next) { transition(next, false); }

    private void transition(int next, boolean keepMoving) {
        // Clearing goalSet makes the new state's first tick choose a goal. Clearing failures only
        // on the calm states lets failure counts carry into the combat states.
        state = next;
        stateTicks = 0;
        goalSet = false;
        if (!keepMoving) boss.navigation.halt();
        if (next == DORMANT || next == RETURNING || next == WANDERING) boss.navigation.failures = 0;
        // HUNTING and CHARGING raise aggression to at least 55, the floor that destructiveIntent
        // requires.
        if (next == HUNTING || next == CHARGING) aggression = Math.max(55, aggression);
        // Decision-gated branches wait at least 20 ticks after any state change.
        nextDecision = clock + 20;
        // The budget is 90 to 240 ticks for WATCHING, 32 to 52 for CHARGING, 220 to 420 for
        // AMBUSHING, and the configured stalk range in seconds times 20 for every other state.
        budget = next == WATCHING ? between(90, 240) : next == CHARGING ? between(32, 52)
                : next == AMBUSHING ? between(220, 420) : between(GeminiConfig.wretchStalkMinSeconds * 20, GeminiConfig.wretchStalkMaxSeconds * 20);
        if (next == CHARGING) {
            // The charge cooldown of 180 to 360 ticks is checked in HUNTING before another charge.
            nextCharge = clock + between(180, 360);
            boss.voice("charge", 3);
        }
        boss.syncBehavior(next, 0);
        // Only WATCHING and AMBUSHING keep the boss's presentation, and only there does
        // building.gesture run.
        if (next != WATCHING && next != AMBUSHING) boss.clearPresentation();
    }

    /**
     * Picks the strongest new cue in range and folds the total strength of all in-range cues into
     * attention. Strength falls off linearly with distance. For example, a kind-1 cue at 32 blocks
     * with a range of 64 gives strength times (1 - 32/65), about 0.51 of its value.
     */
    private void disturbances() {
        WretchDisturbances.Cue[] cues = WretchDisturbances.recent(boss.field_70170_p);
        if (cues == null) return;
        long newest = lastCue;
        float best = -1, total = 0;
        WretchDisturbances.Cue chosen = null;
        long worldTime = boss.field_70170_p.func_82737_E();
        for (WretchDisturbances.Cue cue : cues) {
            if (cue == null || cue.serial <= lastCue) continue;
            newest = Math.max(newest, cue.serial);
            // Accepts only cues from the last 200 world ticks, not stamped in the future, and
            // inside the territory.
            if (worldTime < cue.time || worldTime - cue.time > 200 || !boss.inTerritory(cue.x, cue.z, boss.territoryRadius())) continue;
            // The hearing range grows with the cue kind, from 32 for kind 0 to 192 for kind 3 and
            // above, and is capped by wretchHearingRange.
            double range = Math.min(GeminiConfig.wretchHearingRange,
                    cue.kind == 0 ? 32 : cue.kind == 1 ? 72 : cue.kind == 2 ? 96 : 192);
            double distance = horizontal(cue.x - boss.field_70165_t, cue.z - boss.field_70161_v);
            // Cues more than 40 blocks above or below the boss are ignored.
            if (distance > range || Math.abs(cue.y - boss.field_70163_u) > 40) continue;
            float strength = (float) (cue.strength * (1 - distance / (range + 1)));
            total += strength;
            if (strength > best) { best = strength; chosen = cue; }
        }
        // lastCue advances past filtered cues as well, so they are never reconsidered.
        lastCue = newest;
        if (chosen == null) return;
        // A single pass adds at most 24 attention, however many cues arrive together.
        attention = Math.min(100, attention + Math.min(24, total));
        quiet = 0;
        // A cue replaces the current cue only when no target was seen within 30 ticks, so sight
        // takes priority over sound.
        if (selected() == null || !fresh(selected(), 30)) {
            // A cue more than 3 blocks away from the old one restarts the search timer.
            if (state == SEARCHING && horizontal(chosen.x - cueX, chosen.z - cueZ) > 3) stateTicks = 0;
            cueX = chosen.x;
            cueY = chosen.y;
            cueZ = chosen.z;
            cueKind = chosen.kind;
            cueRemaining = GeminiConfig.wretchSearchSeconds * 20;
            goalSet = false;
        }
        // Kinds 2 and 3 give 400 ticks of reason, which can justify breaching, and raise
        // aggression by 10 or 20.
        if (chosen.kind >= 2) {
            reasonRemaining = 400;
            aggression = Math.min(100, aggression + (chosen.kind == 3 ? 20 : 10));
        }
        if (chosen.kind != 0) building.observe(chosen.x, chosen.y, chosen.z, clock);
        // A cue tied to a player marks that player as heard. It moves the remembered position only
        // if the player has not been seen in the last 30 ticks.
        if (chosen.player != null) {
            Memory target = memory(chosen.player);
            target.heard = clock;
            if (target.sight < clock - 30) { target.x = chosen.x; target.y = chosen.y; target.z = chosen.z; }
        }
    }

    /**
     * Scans up to 32 players per pass, starting at a rotating cursor so that large player lists
     * are covered over several passes. Each visible player gets a score of 100 minus horizontal
     * distance, plus 30 for the current focus, so the brain sticks to its target unless another
     * player is more than 30 blocks closer. If no player is chosen, it may fall back to other
     * prey, and the winner becomes focus and cue.
     */
    private void perceive() {
        EntityLivingBase best = null;
        Memory bestMemory = null;
        double score = -Double.MAX_VALUE;
        observed = false;
        int count = boss.field_70170_p.field_73010_i.size();
        int limit = Math.min(32, count), visibleCount = 0;
        for (int i = 0; i < limit; i++) {
            EntityPlayer player = (EntityPlayer) boss.field_70170_p.field_73010_i.get((scanCursor + i) % count);
            if (!boss.validPlayer(player) || !boss.sight(player, GeminiConfig.wretchDetectionRange)) continue;
            visibleCount++;
            Memory target = memory(player.func_110124_au());
            target.entityId = player.func_145782_y();
            // Velocity is the displacement since the last sighting divided by the ticks elapsed,
            // clamped to ±0.4. For example, 3 blocks over 10 ticks gives 0.3. Sightings more than
            // 100 ticks old give 0.
            int age = Math.max(1, clock - target.sight);
            target.vx = age < 100 ? MathHelper.func_151237_a((player.field_70165_t - target.x) / age, -.4, .4) : 0;
            target.vz = age < 100 ? MathHelper.func_151237_a((player.field_70161_v - target.z) / age, -.4, .4) : 0;
            target.x = player.field_70165_t;
            target.y = player.field_70121_D.field_72338_b;
            target.z = player.field_70161_v;
            target.sight = clock;
            Vec3 look = player.func_70040_Z();
            target.lookX = look.field_72450_a;
            target.lookZ = look.field_72449_c;
            double candidate = 100 - horizontal(target.x - boss.field_70165_t, target.z - boss.field_70161_v)
                    + (target.id.equals(focus) ? 30 : 0);
            if (candidate > score) { score = candidate; best = player; bestMemory = target; }
        }
        // Advances the cursor by the number scanned, so the next pass starts with the next player.
        if (count > 0) scanCursor = (scanCursor + limit) % count;
        // Non-player prey is considered only when no player qualified, the brain is awake, and
        // wretchAssimilation is on.
        if (best == null && state != DORMANT && state != AWAKENING && GeminiConfig.wretchAssimilation) {
            // The prey from the last pass is kept while it is still valid and within a sight range
            // of 40, so the target does not flicker between broad scans.
            Entity cached = boss.field_70170_p.func_73045_a(preyId);
            if (cached instanceof EntityLivingBase && !(cached instanceof EntityPlayer) && boss.validPrey((EntityLivingBase) cached)
                    && boss.sight((EntityLivingBase) cached, 40)) best = (EntityLivingBase) cached;
            // The broad scan runs only every 40 ticks and looks at the first 32 living entities in
            // an 80-block box.
            if (clock % 40 == 0) {
                int examined = 0;
                double nearest = best == null ? Double.MAX_VALUE : boss.func_70068_e(best);
                AxisAlignedBB area = AxisAlignedBB.func_72330_a(boss.field_70165_t - 40, boss.field_70163_u - 4,
                        boss.field_70161_v - 40, boss.field_70165_t + 40, boss.field_70163_u + 24,
                        boss.field_70161_v + 40);
                for (Object entry : boss.field_70170_p.func_72872_a(EntityLivingBase.class, area)) {
                    if (++examined > 32) break;
                    EntityLivingBase creature = (EntityLivingBase) entry;
                    if (creature instanceof EntityPlayer || !boss.validPrey(creature) || !boss.sight(creature, 40)) continue;
                    double distance = boss.func_70068_e(creature);
                    // Exact EntityVillager instances are preferred. A villager replaces a
                    // non-villager at any distance, only a nearer villager replaces a villager,
                    // and non-villagers compete on distance alone. Subclasses do not count as
                    // villagers.
                    if ((best == null || best.getClass() != EntityVillager.class || creature.getClass() == EntityVillager.class)
                            && (distance < nearest || creature.getClass() == EntityVillager.class
                            && (best != null && best.getClass() != EntityVillager.class))) {
                        best = creature;
                        nearest = distance;
                    }
                }
            }
            // Prey memories get sight updated but never heard.
            if (best != null) {
                preyId = best.func_145782_y();
                bestMemory = memory(best.func_110124_au());
                bestMemory.entityId = best.func_145782_y();
                bestMemory.x = best.field_70165_t;
                bestMemory.y = best.field_70121_D.field_72338_b;
                bestMemory.z = best.field_70161_v;
                bestMemory.sight = clock;
                bestMemory.lookX = best.func_70040_Z().field_72450_a;
                bestMemory.lookZ = best.func_70040_Z().field_72449_c;
            } else preyId = -1;
        }
        // Called on every pass, with null when nothing qualified.
        boss.func_70624_b(best);
        if (best != null) {
            focus = bestMemory.id;
            quiet = 0;
            // Attention rises by 1.2 per visible player while dormant and by 0.5 otherwise,
            // counting at most 4 players. Two players seen by a dormant brain add 2.4 per 20-tick
            // pass against 0.3 of decay.
            attention = Math.min(100, attention + (state == DORMANT ? 1.2F : .5F) * Math.min(4, visibleCount));
            aggression = Math.min(100, aggression + (state == DORMANT || state == AWAKENING ? 0 : 1));
            Vec3 head = boss.headPoint(1);
            Vec3 eye = Vec3.func_72443_a(best.field_70165_t, best.field_70121_D.field_72338_b + best.func_70047_e(), best.field_70161_v);
            Vec3 look = best.func_70040_Z();
            double dx = head.field_72450_a - eye.field_72450_a, dy = head.field_72448_b - eye.field_72448_b, dz = head.field_72449_c - eye.field_72449_c;
            double length = Math.max(.001, Math.sqrt(dx * dx + dy * dy + dz * dz));
            // observed holds when the eye-to-head direction is within about 28 degrees of the
            // viewer's look (cosine above 0.88), and only for players.
            observed = best instanceof EntityPlayer && (dx * look.field_72450_a + dy * look.field_72448_b + dz * look.field_72449_c) / length > .88;
            building.observe(bestMemory.x, bestMemory.y, bestMemory.z, clock);
            cueX = bestMemory.x;
            cueY = bestMemory.y;
            cueZ = bestMemory.z;
            // A sighting refreshes the cue to the focus position, so losing sight leaves a search
            // point behind.
            cueRemaining = GeminiConfig.wretchSearchSeconds * 20;
        }
    }

    /**
     * Returns the existing memory for the UUID, or creates one. When full, it first evicts the
     * entry whose latest sight or hearing is oldest.
     */
    private Memory memory(UUID id) {
        for (Memory memory : memories) if (memory.id.equals(id)) return memory;
        if (memories.size() == 8) {
            Memory oldest = memories.get(0);
            for (Memory memory : memories) if (Math.max(memory.sight, memory.heard)
                    < Math.max(oldest.sight, oldest.heard)) oldest = memory;
            memories.remove(oldest);
        }
        Memory memory = new Memory();
        memory.id = id;
        memories.add(memory);
        return memory;
    }

    /**
     * Returns null once the focused memory has been pruned or evicted, even while focus is still
     * set.
     */
    private Memory selected() {
        for (Memory memory : memories) if (memory.id.equals(focus)) return memory;
        return null;
    }

    /**
     * Only sight counts. A target that is only heard is never fresh.
     */
    private boolean fresh(Memory memory, int ticks) {
        return clock - memory.sight <= ticks;
    }

    /**
     * Removes memories neither seen nor heard within wretchMemorySeconds.
     */
    private void prune() {
        Iterator<Memory> iterator = memories.iterator();
        while (iterator.hasNext()) {
            Memory memory = iterator.next();
            if (clock - Math.max(memory.sight, memory.heard) > GeminiConfig.wretchMemorySeconds * 20) iterator.remove();
        }
    }

    /**
     * Tries seven random points in a ring between near and far around the target and returns the
     * best-scoring standable one, or null. Hidden points gain 30, where hidden means a non-null
     * result from func_147447_a between 10 blocks above the point and the target's head. Each
     * block of distance from the boss costs 0.4. Points in the target's look direction lose up to
     * 12, or gain up to 12 when ahead is set.
     */
    private Vec3 tactical(Memory target, int near, int far, boolean ahead) {
        Vec3 chosen = null;
        double bestScore = -Double.MAX_VALUE;
        for (int i = 0; i < 7; i++) {
            double angle = boss.func_70681_au().nextDouble() * Math.PI * 2;
            double radius = between(near, far);
            double x = target.x + Math.cos(angle) * radius + (ahead ? target.vx * 28 : 0);
            double z = target.z + Math.sin(angle) * radius + (ahead ? target.vz * 28 : 0);
            double y = boss.navigation.surface(x, boss.field_70163_u, z);
            if (!candidate(x, y, z)) continue;
            Vec3 from = Vec3.func_72443_a(x, y + 10, z);
            Vec3 to = Vec3.func_72443_a(target.x, target.y + 1.6, target.z);
            // Skips the block check along lines that cross chunks lineLoaded rejects.
            if (!lineLoaded(boss.field_70170_p, from, to)) continue;
            boolean concealed = boss.field_70170_p.func_147447_a(from, to, false, true, false) != null;
            // This is roughly the cosine between the target's look and the offset to the point: 1
            // straight ahead, -1 behind.
            double dot = ((x - target.x) * target.lookX + (z - target.z) * target.lookZ) / Math.max(1, radius);
            double score = (concealed ? 30 : 0) - dot * (ahead ? -12 : 12) - horizontal(x - boss.field_70165_t, z - boss.field_70161_v) * .4;
            if (score > bestScore) { bestScore = score; chosen = Vec3.func_72443_a(x, y, z); }
        }
        return chosen;
    }

    /**
     * Returns the first of seven random samples around the point that passes candidate(). Distance
     * is uniform in radius, so samples cluster toward the centre. The height probe is clamped to
     * within 2 blocks of the boss.
     */
    private Vec3 nearby(double x, double y, double z, int radius) {
        for (int i = 0; i < 7; i++) {
            double angle = boss.func_70681_au().nextDouble() * Math.PI * 2;
            double distance = boss.func_70681_au().nextDouble() * radius;
            double nx = x + Math.cos(angle) * distance;
            double nz = z + Math.sin(angle) * distance;
            double ny = boss.navigation.surface(nx, MathHelper.func_151237_a(y, boss.field_70163_u - 2, boss.field_70163_u + 2), nz);
            if (candidate(nx, ny, nz)) return Vec3.func_72443_a(nx, ny, nz);
        }
        return null;
    }

    /**
     * A point must have a finite surface height, lie 3 blocks inside the territory edge, be at
     * least 3 blocks from the boss and from every recent goal, and pass canStand.
     */
    private boolean candidate(double x, double y, double z) {
        if (!Double.isFinite(y) || !boss.inTerritory(x, z, boss.territoryRadius() - 3)) return false;
        if (horizontal(x - boss.field_70165_t, z - boss.field_70161_v) < 3) return false;
        for (int i = 0; i < visitedCount; i++) if (horizontal(x - visitedX[i], z - visitedZ[i]) < 3) return false;
        return boss.navigation.canStand(x, y, z);
    }

    private void patrol() {
        double angle = boss.func_70681_au().nextDouble() * Math.PI * 2;
        // Patrol points fall within 60% of the territory radius around the camp block's centre,
        // then get jittered by up to 5 blocks.
        double distance = boss.func_70681_au().nextDouble() * boss.territoryRadius() * .6;
        Vec3 point = nearby(boss.campX() + .5 + Math.cos(angle) * distance,
                boss.campY(), boss.campZ() + .5 + Math.sin(angle) * distance, 5);
        if (point != null) move(point.field_72450_a, point.field_72448_b, point.field_72449_c, .055);
    }

    /**
     * Goals within 2 blocks of the territory edge are dropped silently, and the previous goal
     * stays in effect.
     */
    private void move(double x, double y, double z, double speed) {
        if (!boss.inTerritory(x, z, boss.territoryRadius() - 2)) return;
        // Only a goal more than 3 blocks from the previous one enters the visited ring, so
        // re-issuing a moving target does not flood it.
        if (!goalSet || horizontal(goalX - x, goalZ - z) > 3) {
            visitedX[visitedCursor] = x;
            visitedZ[visitedCursor] = z;
            visitedCursor = (visitedCursor + 1) % visitedX.length;
            visitedCount = Math.min(visitedX.length, visitedCount + 1);
        }
        goalX = x;
        goalY = y;
        goalZ = z;
        goalSet = true;
        boss.navigation.goal(x, y, z, speed);
    }

    /**
     * When the target is within 6 blocks and more than 3 blocks above, it looks for standing spots
     * 9 blocks from the target instead of pathing straight underneath. Because of integer division
     * the angle offsets run 0, -45, +45, -90, +90, -135, +135 and 180 degrees from the direction
     * from the target to the boss.
     */
    private void pursue(Memory target) {
        double distance = horizontal(target.x - boss.field_70165_t, target.z - boss.field_70161_v);
        if (distance < 6 && target.y > boss.field_70163_u + 3) {
            // Keeps the current spot while it is still being walked to and has not failed three
            // times.
            if (goalSet && !boss.navigation.arrived(1.5) && boss.navigation.failures < 3) return;
            double angle = Math.atan2(boss.field_70161_v - target.z, boss.field_70165_t - target.x);
            for (int i = 0; i < 8; i++) {
                double candidateAngle = angle + (i % 2 == 0 ? 1 : -1) * ((i + 1) / 2) * Math.PI / 4;
                double x = target.x + Math.cos(candidateAngle) * 9;
                double z = target.z + Math.sin(candidateAngle) * 9;
                double y = boss.navigation.surface(x, boss.field_70163_u, z);
                if (Double.isFinite(y) && boss.inTerritory(x, z, boss.territoryRadius() - 2) && boss.navigation.canStand(x, y, z)) {
                    move(x, y, z, GeminiConfig.wretchHuntSpeed);
                    return;
                }
            }
        }
        // Otherwise it leads the target by 10 ticks of its velocity.
        move(target.x + target.vx * 10, target.y, target.z + target.vz * 10, GeminiConfig.wretchHuntSpeed);
    }

    /**
     * A breach needs destructiveIntent, an expired cooldown and an idle boss. With a selected
     * target it also needs escalation; without one, walkingUnavailable must hold. It further needs
     * terrain destruction configured with a non-zero block count and the mobGriefing rule on.
     */
    private boolean breach(double x, double y, double z) {
        if (!destructiveIntent() || clock < noBreachUntil || boss.state() != 0) return false;
        if (!(selected() != null ? escalating() : boss.navigation.walkingUnavailable())) return false;
        if (!GeminiConfig.wretchTerrainDestruction || GeminiConfig.wretchBlocksPerStrike == 0
                || !boss.field_70170_p.func_82736_K().func_82766_b("mobGriefing")) return false;
        // The cooldown starts before the obstruction lookup, so failed lookups are also limited to
        // one every 20 ticks.
        noBreachUntil = clock + 20;
        Vec3 point = building.obstruction(x, y, z);
        if (point == null) return false;
        boss.structuralAttack(point);
        return true;
    }

    /**
     * Clears the breach cooldown so that another breach may follow at once.
     */
    void structuralProgress() {
        noBreachUntil = 0;
    }

    void movementProgress() {
        noBreachUntil = 0;
    }

    /**
     * Gives an aim point 0.9 above the target's feet only while the target was seen within 200
     * ticks and aggression is at least 60.
     */
    Vec3 attackPoint() {
        Memory target = selected();
        return target != null && fresh(target, 200) && aggression >= 60
                ? Vec3.func_72443_a(target.x, target.y + .9, target.z) : null;
    }

    /**
     * Needs aggression 55 or more in an awake state, plus a reason. The reason is a target seen
     * within 400 ticks, or one seen within 900 ticks and heard within 200, or a live cue during
     * reasonRemaining.
     */
    boolean destructiveIntent() {
        Memory target = selected();
        return running && state != DORMANT && state != AWAKENING && aggression >= 55 && (target != null
                && (fresh(target, 400) || fresh(target, 900) && clock - target.heard < 200)
                || reasonRemaining > 0 && cueRemaining > 0);
    }

    /**
     * Unlike destructiveIntent, this has no aggression floor, is false in RETURNING and WANDERING,
     * and also requires boss.isAwake.
     */
    boolean vegetationIntent() {
        Memory target = selected();
        return running && boss.isAwake() && state != DORMANT && state != AWAKENING
                && state != RETURNING && state != WANDERING && (target != null && fresh(target, 400)
                || reasonRemaining > 0 && cueRemaining > 0);
    }

    /**
     * Sets attention just past the wake threshold and aggression to 90, with 600 ticks of reason.
     * The cue moves to the source only when the source shares the boss's field_70170_p.
     */
    void injured(Entity source) {
        quiet = 0;
        attention = GeminiConfig.wretchWakeThreshold + 1;
        aggression = 90;
        reasonRemaining = 600;
        if (source != null && source.field_70170_p == boss.field_70170_p) {
            cueX = source.field_70165_t;
            cueY = source.field_70163_u;
            cueZ = source.field_70161_v;
            cueKind = 2;
            cueRemaining = GeminiConfig.wretchSearchSeconds * 20;
        }
        if (state == DORMANT) transition(AWAKENING);
    }

    /**
     * Returns a value from min to max inclusive. When max is below min it returns min.
     */
    private int between(int min, int max) {
        return min + boss.func_70681_au().nextInt(Math.max(1, max - min + 1));
    }

    private static double horizontal(double x, double z) { return Math.sqrt(x * x + z * z); }

    /**
     * Samples the line from one point to the other every 8 blocks or less, and each sample's chunk
     * coordinate (x >> 4, z >> 4) must pass func_73149_a. A 20-block line takes 3 steps and checks
     * 4 points. Lines needing more than 64 steps, or with an end outside heights 0 to 255, are
     * rejected.
     */
    public static boolean lineLoaded(World world, Vec3 from, Vec3 to) {
        double distance = Math.max(Math.abs(to.field_72450_a - from.field_72450_a), Math.abs(to.field_72449_c - from.field_72449_c));
        int steps = Math.max(1, (int) Math.ceil(distance / 8));
        if (steps > 64 || from.field_72448_b < 0 || to.field_72448_b < 0 || from.field_72448_b > 255 || to.field_72448_b > 255) return false;
        for (int i = 0; i <= steps; i++) {
            double fraction = i / (double) steps;
            int x = MathHelper.func_76128_c(from.field_72450_a + (to.field_72450_a - from.field_72450_a) * fraction);
            int z = MathHelper.func_76128_c(from.field_72449_c + (to.field_72449_c - from.field_72449_c) * fraction);
            if (!world.func_72863_F().func_73149_a(x >> 4, z >> 4)) return false;
        }
        return true;
    }

    /**
     * Times are stored as ages and as the remaining charge delay, because read restarts the clock
     * at zero.
     */
    void write(NBTTagCompound root) {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74768_a("Version", 1);
        tag.func_74768_a("State", state);
        tag.func_74768_a("Elapsed", stateTicks);
        tag.func_74768_a("Budget", budget);
        tag.func_74768_a("Quiet", quiet);
        tag.func_74768_a("Stalking", stalking);
        tag.func_74768_a("Aggression", aggression);
        tag.func_74776_a("Attention", attention);
        tag.func_74768_a("ChargeDelay", Math.max(0, nextCharge - clock));
        tag.func_74768_a("CueRemaining", cueRemaining);
        tag.func_74780_a("CueX", cueX);
        tag.func_74780_a("CueY", cueY);
        tag.func_74780_a("CueZ", cueZ);
        tag.func_74768_a("CueKind", cueKind);
        tag.func_74768_a("ReasonRemaining", reasonRemaining);
        if (focus != null) tag.func_74778_a("Focus", focus.toString());
        NBTTagList list = new NBTTagList();
        for (Memory memory : memories) {
            NBTTagCompound entry = new NBTTagCompound();
            entry.func_74778_a("Id", memory.id.toString());
            entry.func_74780_a("X", memory.x);
            entry.func_74780_a("Y", memory.y);
            entry.func_74780_a("Z", memory.z);
            entry.func_74780_a("VX", memory.vx);
            entry.func_74780_a("VZ", memory.vz);
            entry.func_74780_a("LookX", memory.lookX);
            entry.func_74780_a("LookZ", memory.lookZ);
            entry.func_74768_a("SightAge", clock - memory.sight);
            entry.func_74768_a("HeardAge", clock - memory.heard);
            list.func_74742_a(entry);
        }
        tag.func_74782_a("Targets", list);
        building.write(tag, clock);
        root.func_74782_a("WretchBrain", tag);
    }

    /**
     * Resets the clock to 0 and turns the stored ages into negative times on the new clock. Every
     * loaded value is clamped or validated, because the tag may be missing or damaged.
     */
    void read(NBTTagCompound root) {
        clock = 0;
        memories.clear();
        focus = null;
        pursuitFocus = null;
        running = false;
        restored = true;
        // A brain with no saved tag starts DORMANT; restored is still set, so the first tick only
        // announces DORMANT.
        if (!root.func_74764_b("WretchBrain")) { state = DORMANT; return; }
        NBTTagCompound tag = root.func_74775_l("WretchBrain");
        state = MathHelper.func_76125_a(tag.func_74762_e("State"), 0, 15);
        stateTicks = MathHelper.func_76125_a(tag.func_74762_e("Elapsed"), 0, 72_000);
        budget = MathHelper.func_76125_a(tag.func_74762_e("Budget"), 60, 12_000);
        quiet = MathHelper.func_76125_a(tag.func_74762_e("Quiet"), 0, 1_000_000);
        stalking = MathHelper.func_76125_a(tag.func_74762_e("Stalking"), 0, 12_000);
        aggression = MathHelper.func_76125_a(tag.func_74762_e("Aggression"), 0, 100);
        attention = tag.func_74760_g("Attention");
        if (Float.isNaN(attention) || Float.isInfinite(attention)) attention = 0;
        attention = MathHelper.func_76131_a(attention, 0, 100);
        nextCharge = MathHelper.func_76125_a(tag.func_74762_e("ChargeDelay"), 0, 600);
        cueRemaining = MathHelper.func_76125_a(tag.func_74762_e("CueRemaining"), 0, GeminiConfig.wretchSearchSeconds * 20);
        cueX = tag.func_74769_h("CueX");
        cueY = tag.func_74769_h("CueY");
        cueZ = tag.func_74769_h("CueZ");
        cueKind = MathHelper.func_76125_a(tag.func_74762_e("CueKind"), 0, 3);
        reasonRemaining = MathHelper.func_76125_a(tag.func_74762_e("ReasonRemaining"), 0, 600);
        // A cue that is not finite or lies outside the territory is dropped together with its
        // reason.
        if (!Double.isFinite(cueX + cueY + cueZ) || !boss.inTerritory(cueX, cueZ, boss.territoryRadius())) {
            reasonRemaining = 0;
            cueRemaining = 0;
        }
        try {
            // A Focus that cannot be parsed leaves focus null.
            focus = UUID.fromString(tag.func_74779_i("Focus"));
        } catch (IllegalArgumentException ignored) {
        }
        NBTTagList list = tag.func_150295_c("Targets", 10);
        // At most eight entries are loaded, matching the memory cap. Entries with bad ids,
        // coordinates that are not finite, or positions outside the territory are skipped.
        for (int i = 0; i < Math.min(8, list.func_74745_c()); i++) {
            NBTTagCompound entry = list.func_150305_b(i);
            Memory memory = new Memory();
            try {
                memory.id = UUID.fromString(entry.func_74779_i("Id"));
            } catch (IllegalArgumentException ignored) {
                continue;
            }
            memory.x = entry.func_74769_h("X");
            memory.y = entry.func_74769_h("Y");
            memory.z = entry.func_74769_h("Z");
            if (!Double.isFinite(memory.x + memory.y + memory.z)
                    || !boss.inTerritory(memory.x, memory.z, boss.territoryRadius())) continue;
            memory.vx = finiteVelocity(entry.func_74769_h("VX"));
            memory.vz = finiteVelocity(entry.func_74769_h("VZ"));
            memory.lookX = finiteUnit(entry.func_74769_h("LookX"));
            memory.lookZ = finiteUnit(entry.func_74769_h("LookZ"));
            // Sight age is raised to at least 31, so no restored memory counts as fresh within 30
            // or 20 ticks on the first tick.
            memory.sight = -Math.max(31, MathHelper.func_76125_a(entry.func_74762_e("SightAge"), 0, 12_001));
            memory.heard = -MathHelper.func_76125_a(entry.func_74762_e("HeardAge"), 0, 12_001);
            memories.add(memory);
        }
        building.read(tag);
        // Combat and charge states are not resumed after loading; the brain restarts in SEARCHING.
        if (state == GRABBING || state == ASSIMILATING || state == BREACHING || state == RECOVERING
                || state == CHARGING || state == HUNTING) {
            state = SEARCHING;
            stateTicks = 0;
        }
        boss.func_70624_b(null);
        goalSet = false;
    }

    /**
     * Values that are not finite become 0, and finite ones are clamped to the ±0.4 range that
     * perceive produces.
     */
    private static double finiteVelocity(double value) {
        return Double.isFinite(value) ? MathHelper.func_151237_a(value, -.4, .4) : 0;
    }

    /**
     * Values that are not finite become 0, and finite ones are clamped to -1..1.
     */
    private static double finiteUnit(double value) {
        return Double.isFinite(value) ? MathHelper.func_151237_a(value, -1, 1) : 0;
    }
}
