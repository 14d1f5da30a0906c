/*
 * Drives a Gardener's commute between an underground home and the surface. tick reads the day
 * cycle, capture state and a retreat flag to decide whether to emerge, stay put or return. It then
 * either runs the staged walk through a registered nest entrance (pitTick) or digs its own route:
 * findExit or findHome picks a goal, plan and search run an A* over block cells a few nodes per
 * tick, and travel walks and digs the found route. A completed emergence saves the dug tunnel for
 * later trips in either direction. Failures raise a counter that lengthens retry waits and
 * eventually switches to fallback behaviour; write and read persist the lasting state.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.world.gemini.GardenerNests;
import com.selnera.world.gemini.WretchCamps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/**
 * Excavation and nest commute state for Gardeners.  Retreat starts at daybreak
 * or when carrying prey home; emergence starts at night.
 */
final class GardenerBurrowing {
    /**
     * Commute states held in state. Only UNDERGROUND and SURFACE are idle; EMERGING and RETURNING
     * make tick move the Gardener.
     */
    private static final int UNDERGROUND = 0;
    private static final int EMERGING = 1;
    private static final int SURFACE = 2;
    private static final int RETURNING = 3;
    /**
     * Entrance stages held in pitStage. Their numbers are not the travel order: a return runs
     * APPROACH, OPENING, UPPER, SHAFT, BASE, PASSAGE, CHAMBER, and an emergence runs APPROACH,
     * PASSAGE, SHAFT, UPPER, DISMOUNT. The numbers are also saved and appear in "commute-"
     * diagnostics.
     */
    private static final int APPROACH = 0;
    private static final int OPENING = 1;
    private static final int UPPER = 2;
    private static final int SHAFT = 3;
    private static final int PASSAGE = 4;
    private static final int CHAMBER = 5;
    private static final int DISMOUNT = 6;
    private static final int BASE = 7;
    /**
     * Block offsets from the chosen opening (x) and the lane (z) tried as exterior approach
     * points. Each index also keys failedApproaches.
     */
    private static final int[][] APPROACH_OFFSETS = {{-9,0},{-10,-9},{-10,9},{-16,-4},{-16,4},{-8,-15},{-8,15},{-18,-13},{-18,13},{-4,-13},{-4,13},{3,-16},{3,16}};
    /**
     * Shifts around the nest's saved opening x, tried in a rotating order that starts at
     * openingCursor.
     */
    private static final int[] RIM_OFFSETS = {0,1,2,-1};
    /**
     * Offsets from the nest centre tried as the in-chamber waiting point before an emergence
     * climbs out.
     */
    private static final int[][] CHAMBER_APPROACHES = {{31,3},{31,-3},{23,3},{23,-3},{24,11},{24,-11},{17,3},{17,-3}};
    /**
     * NODE_LIMIT caps visited and stored search nodes, and the open queue at twice that. RADIUS is
     * how far the search may stray on x or z beyond the origin-to-destination span.
     */
    private static final int NODE_LIMIT = 2048, RADIUS = 24;
    private final EntityGardener mob;
    private final World world;
    private boolean enabled;
    /**
     * Set by day or when carrying prey, and cleared only on reaching home or by the recovery
     * branches.
     */
    private boolean retreat;
    /**
     * True while an A* search toward destination is still expanding nodes.
     */
    private boolean searching;
    private boolean hasHuntingGround;
    /**
     * True when route came from the saved tunnel rather than a search; a failure then discards the
     * tunnel so the next attempt searches afresh.
     */
    private boolean cachedTravel;
    private int state;
    /**
     * Ticks left to wait before the next commute action.
     */
    private int retry;
    /**
     * Consecutive failures, capped at 16; they set retry lengths and unlock fallbacks at 6, and
     * reset on each stage change or arrival.
     */
    private int failures;
    /**
     * Cursor through the 49 by 49 spiral of columns scanned by findExit.
     */
    private int column;
    /**
     * Count of acceptable exit mouths seen so far; findExit skips the first failures % 8 of them.
     */
    private int exitCandidate;
    private int visited;
    private int step;
    /**
     * Start cell of the current search; cost bounds the search around it and a saved tunnel begins
     * there.
     */
    private int originX;
    private int originY;
    private int originZ;
    /**
     * Ever-growing cursor for the shelter probe in findHome, used modulo 128.
     */
    private int recoveryProbe;
    private double huntingX;
    private double huntingZ;
    /**
     * Whether the last active tick used a registered nest; a switch to it discards excavation
     * state once.
     */
    private boolean pitTravel;
    /**
     * Set when a failed climb turned an emergence into a return; reaching home then imposes a
     * 100-tick wait.
     */
    private boolean recoveringEmergence;
    /**
     * Whether the last passage check found the way blocked; it only appears in diagnostics.
     */
    private boolean passageBlocked;
    private int pitStage;
    private int gripTicks;
    private int approachCursor;
    private int openingCursor;
    /**
     * Index into APPROACH_OFFSETS of the last chosen approach, or -1; rejectApproach excludes that
     * index.
     */
    private int approachIndex = -1;
    /**
     * NaN means no opening has been chosen yet, which makes pitTick re-infer the stage and
     * reselect an opening.
     */
    private double openingX = Double.NaN;
    /**
     * Actual displacement of the last pitLeg move, kept only for diagnostics.
     */
    private double pitHorizontal;
    private double pitVertical;
    /**
     * Current target for the chamber waiting point, the exterior approach or the dismount,
     * depending on the stage.
     */
    private Vec3 pitApproach;
    /**
     * Per approach offset, the world tick until which that offset is skipped.
     */
    private final long[] failedApproaches = new long[APPROACH_OFFSETS.length];
    private boolean delivery;
    private Node destination;
    /**
     * Cells to walk in order, excluding the start cell and ending at destination.
     */
    private final List<Node> route = new ArrayList<Node>();
    /**
     * Saved dug route, with home at index 0 and the surface mouth last.
     */
    private final List<Node> tunnel = new ArrayList<Node>();
    /**
     * Best node found so far for each cell key. A polled queue entry that is no longer the mapped
     * node is stale and is skipped.
     */
    private final Map<Long, Node> nodes = new HashMap<Long, Node>();
    /**
     * Per-cell step cost cache, limited to 12288 entries and cleared every 100 ticks and after
     * each finished search.
     */
    private final Map<Long, Integer> costs = new HashMap<Long, Integer>();
    /**
     * Per-column protection cache, keyed by x and z and cleared every 100 ticks.
     */
    private final Map<Long, Boolean> protection = new HashMap<Long, Boolean>();
    /**
     * Cells that failed during travel, mapped to the tick until which cost rejects them.
     */
    private final Map<Long, Long> denied = new HashMap<Long, Long>();
    /**
     * Nodes ordered by score (path cost plus heuristic), lowest first.
     */
    private final PriorityQueue<Node> open = new PriorityQueue<Node>(64, Comparator.comparingDouble(n -> n.score));

    GardenerBurrowing(EntityGardener mob) { this.mob = mob; this.world = mob.field_70170_p; }
    boolean enabled() { return enabled; }
    boolean surface() { return enabled && (state == SURFACE || state == RETURNING); }
    boolean travelling() { return enabled && state != UNDERGROUND; }
    /**
     * Hunting is allowed when commuting is disabled, while underground, and on the surface unless
     * a retreat is pending; emerging and returning Gardeners do not hunt.
     */
    boolean hunting() { return !enabled || state == UNDERGROUND || (state == SURFACE && !retreat); }

    /** Whether a captive is being carried home. */
    boolean delivering() { return delivery; }
    /**
     * Other Gardeners read this string; residentAhead compares it with "returning".
     */
    String movementState() { return state == UNDERGROUND ? "underground" : state == EMERGING ? "emerging" : state == RETURNING ? "returning" : "surface"; }
    Vec3 approachDestination() { return pitApproach; }
    void carryHome() {
        if (!enabled) return;
        delivery = true;
        retreat = true;
        // Carrying prey home starts the return regardless of the time of day.
        start(RETURNING);
    }
    /**
     * The patrol centre is the hunting ground only once one is set and while on the surface;
     * otherwise it is the nest.
     */
    double patrolX() { return hasHuntingGround && surface() ? huntingX : mob.nestX; }
    double patrolZ() { return hasHuntingGround && surface() ? huntingZ : mob.nestZ; }
    void enable() { enabled = true; }
    /**
     * Drops the route, the saved tunnel and pit progress. Any state but underground, or a height
     * more than 4 blocks from the nest (for example 6 blocks above it), forces a return.
     */
    void resetHome() { clear(); tunnel.clear(); resetPit(); if (state != UNDERGROUND || Math.abs(mob.field_70163_u - mob.nestY) > 4.0D) { state = RETURNING; retreat = true; } }
    void huntingGround(double x, double z) { huntingX = x; huntingZ = z; hasHuntingGround = true; }

    /**
     * Returns true when the commute used this tick's movement, including while waiting out retry,
     * and false when the Gardener is idle or blocked by its capture state.
     */
    boolean tick(boolean harvestHunting) {
        if (!enabled) return false;
        // Normalises the world time into 0..23999 even when it is negative; for example, -1000
        // becomes 23000.
        long time = (world.func_72820_D() % 24000L + 24000L) % 24000L;
        // Night covers times 13000 up to 23000, or any time when harvestHunting is true, but never
        // when the world provider's flag field_76576_e is set.
        boolean night = !world.field_73011_w.field_76576_e && ((time >= 13000L && time < 23000L) || harvestHunting);
        // By day, any commute but staying underground turns into a retreat unless the Gardener is
        // chasing prey.
        if (!night && state != UNDERGROUND && !mob.pursuingPrey()) retreat = true;
        // Drop the delivery assignment once nothing is captured any more.
        if (delivery && !mob.captureState()) delivery = false;
        // A captured Gardener only commutes when it is delivering and ready to carry.
        if (mob.state() != 0) return false;
        if (mob.captureState() && (!delivery || !mob.readyToCarry())) return false;
        // A registered nest takes over completely; the excavation logic below runs only without
        // one.
        GardenerNests.Access nest = GardenerNests.access(mob);
        if (nest != null) return pitTick(nest, night);
        // After repeated failed returns at night, resume surface hunting from
        // an open-sky position.
        if (night && state == RETURNING && failures >= 6 && !recoveringEmergence && mob.field_70122_E && world.func_72937_j(MathHelper.func_76128_c(mob.field_70165_t), MathHelper.func_76128_c(mob.field_70163_u), MathHelper.func_76128_c(mob.field_70161_v))) {
            delivery = false;
            retreat = false;
            arrived(SURFACE);
            mob.huntingDiagnostic("return-recovery", "Unregistered nest route unavailable; resuming nighttime surface hunting");
            return false;
        }
        // Marks excavation mode, so a later switch to a nest clears this route first.
        pitTravel = false;
        // Night starts an emergence from underground. A pending retreat starts a return from the
        // surface or mid-emergence, except while crossing a surface edge.
        if (state == UNDERGROUND && night) start(EMERGING);
        else if ((state == SURFACE || state == EMERGING) && retreat && !mob.crossingSurfaceEdge()) start(RETURNING);
        if (state == UNDERGROUND || state == SURFACE) return false;
        // Waiting still counts as an active commute, so the caller gets true.
        if (retry > 0) { retry--; return true; }
        // Periodic cache flush lets terrain changes be seen; for example, tick 1200 clears both
        // caches.
        if (world.func_82737_E() % 100L == 0L) { protection.clear(); costs.clear(); }
        // Without a destination a goal is chosen (an exit when emerging, home otherwise). After
        // that the search advances a few nodes per tick, and once it ends the route is walked.
        if (destination == null) { if (state == EMERGING) findExit(); else findHome(); }
        else if (searching) search(); else travel();
        return true;
    }

    /**
     * Resets only the excavation plan and search; state, failures, the saved tunnel and pit
     * progress survive.
     */
    private void clear() { destination = null; route.clear(); nodes.clear(); costs.clear(); protection.clear(); open.clear(); step = 0; visited = 0; exitCandidate = 0; column = 0; cachedTravel = false; searching = false; }
    private void start(int next) {
        mob.stopSurfaceTravel(next == EMERGING ? "starting emergence" : (delivery ? "carrying prey home" : "daytime retreat"));
        // retry is zeroed so the new commute acts at once.
        clear(); state = next; retry = 0; resetPit();
        mob.huntingDiagnostic(next == EMERGING ? "emerging" : "returning", next == EMERGING ? "Starting emergence" : "Returning underground toward nest");
        if (next == EMERGING) {
            // A fresh emergence forgets earlier retreat and failure counts.
            retreat = false;
            failures = 0;
            // When the Gardener stands at the home end of a saved tunnel,
            // reuse that tunnel to reach its surface mouth.
            if (knownTunnel() && mob.func_70092_e(tunnel.get(0).x + .5D, tunnel.get(0).y, tunnel.get(0).z + .5D) < .01D) {
                // Reuse needs the mouth still to be a supported landing open to the sky. The route
                // then skips the home cell, and searching stays false, so tick goes straight to
                // travel.
                Node mouth = tunnel.get(tunnel.size() - 1);
                if (landing(mouth) && world.func_72937_j(mouth.x, mouth.y, mouth.z)) {
                    destination = mouth;
                    cachedTravel = true;
                    for (int i = 1; i < tunnel.size(); i++) route.add(tunnel.get(i));
                }
            }
        }
    }

    /**
     * Forgets the opening, approach, stage, grip count, exclusion index and displacement, but not
     * the cursors or failedApproaches.
     */
    private void resetPit() { openingX = Double.NaN; pitApproach = null; pitStage = 0; gripTicks = 0; passageBlocked = false; approachIndex = -1; pitVertical = pitHorizontal = 0.0D; }
    /**
     * When the nest is not ready, nothing moves, but an emerging or returning Gardener still
     * reports the tick as used.
     */
    private boolean pitTick(GardenerNests.Access nest, boolean night) {
        if (!nest.ready) return state != UNDERGROUND && state != SURFACE;
        // Switching to pit travel discards any excavation route and saved tunnel.
        if (!pitTravel) { clear(); tunnel.clear(); pitTravel = true; }
        // Here retry delays the emergence, and the tick counts as idle.
        if (state == UNDERGROUND && night) {
            if (retry > 0) { retry--; return false; }
            start(EMERGING);
        } else if (state == SURFACE && retreat && !mob.crossingSurfaceEdge()) {
            start(RETURNING);
        }
        if (state == UNDERGROUND || state == SURFACE) return false;
        boolean emerge = state == EMERGING;
        double feet = mob.field_70121_D.field_72338_b;
        // While waiting, the claim is renewed only in stages that hold it; APPROACH, CHAMBER and
        // DISMOUNT do not.
        if (retry > 0) {
            // Keep the passage claim alive while waiting mid-traversal.
            if ((pitStage >= OPENING && pitStage <= PASSAGE) || pitStage == BASE) {
                nest.renew(mob);
            }
            retry--;
            return true;
        }
        if (Double.isNaN(openingX)) {
            // Lane and shaft alignment allow 0.2 blocks of slack. From these checks the next lines
            // infer a stage: in the shaft above the floor gives SHAFT (UPPER if also at rim
            // height); at rim height past the opening gives UPPER; and a returning Gardener on the
            // floor inside the habitat or passage gives CHAMBER, BASE or PASSAGE.
            boolean lane = Math.abs(mob.field_70161_v - nest.laneZ) < .2D;
            boolean shaft = lane && Math.abs(mob.field_70165_t - nest.shaftX) < .2D;
            // On the upper lane between the opening and the shaft, at rim height.
            boolean atOpening = lane && mob.field_70165_t >= nest.openingX - 1.15D && mob.field_70165_t <= nest.shaftX + .15D
                && Math.abs(feet - nest.top) < .12D;
            // Without a known stage, infer it from where the body actually is.
            if (pitStage == APPROACH && shaft && feet > nest.y + .05D) pitStage = atOpening ? UPPER : SHAFT;
            else if (pitStage == APPROACH && atOpening && mob.field_70165_t > nest.openingX + 1.1D) pitStage = UPPER;
            else if (pitStage == APPROACH && !emerge && Math.abs(feet - nest.y) <= .15D
                && (GardenerNests.inHabitat(mob.field_70165_t - nest.x, mob.field_70161_v - nest.z, 0)
                || mob.field_70165_t >= nest.passageX && mob.field_70165_t <= nest.shaftX + 1.0D
                && (lane || Math.abs(mob.field_70161_v - nest.passageZ) < .2D))) {
                // Floor position picks the stage: west of passageX is the chamber, on the shaft
                // line is the shaft base, otherwise the passage.
                pitStage = mob.field_70165_t < nest.passageX ? CHAMBER : (shaft ? BASE : PASSAGE);
            }
            // CHAMBER needs no opening because the rest of the walk stays inside the nest.
            if (pitStage != CHAMBER && !selectOpening(nest)) {
                // Distinguish unloaded entrance terrain from a structurally invalid entrance.
                boolean unloaded = !GardenerNests.loaded(world, body(nest.shaftX, nest.top, nest.laneZ).func_72321_a(-12D,0D,0D).func_72314_b(1D,0D,1D));
                // pitFailed raises failures and sets retry. An unloaded entrance is only waited
                // for, while an invalid one can reach the give-up branch below.
                pitFailed(nest, unloaded ? "entrance chunks unloaded" : "invalid entrance: no clear supported rim, shaft or passage", unloaded ? "wait for loaded terrain" : "recheck saved opening");
                // Giving up needs six failures, a return still outside at the approach, ground
                // contact, and either a delivery or night.
                if (!unloaded && failures >= 6 && !emerge && pitStage == APPROACH && mob.field_70122_E
                    && (delivery || night)) {
                    // The entrance stays unusable: release the claim, drop the
                    // delivery and return to surface life.
                    nest.release(mob); delivery = false; arrived(SURFACE); retreat = !night;
                    // By day retreat stays set, so the next tick starts another return from the
                    // surface.
                    mob.huntingDiagnostic("invalid-nest", "Nest entrance is unusable; " + (mob.captureState() ? "retaining captive for local feeding" : "resuming nighttime hunting")); return true;
                }
                return true;
            }
        }
        // An emergence first walks to a waiting point in the chamber and only then enters the
        // passage.
        if (emerge && pitStage == APPROACH) {
            // A body already inside the passage continues the ascent from there.
            if (inPassage(nest, mob.field_70121_D)) { pitStage = PASSAGE; return true; }
            if (pitApproach == null) {
                // The start index mixes the entity id's hash with approachCursor, so Gardeners
                // spread over different waiting points; a hash of 13 with cursor 0 starts at index
                // 5 of 8. The loop stops at the first non-null point.
                int first = Math.floorMod(mob.func_110124_au().hashCode() + approachCursor, CHAMBER_APPROACHES.length);
                for (int i = 0; i < CHAMBER_APPROACHES.length && pitApproach == null; i++) {
                    int[] offset = CHAMBER_APPROACHES[(first + i) % CHAMBER_APPROACHES.length];
                    pitApproach = mob.surfaceApproach(nest.x + offset[0], nest.z + offset[1], nest.y, 0D);
                }
                if (pitApproach == null) { pitFailed(nest, "no clear chamber waiting position", "wait for the chamber approach to clear"); return true; }
            }
            // Positive means arrived, so the climb starts from the passage. Negative moves the
            // cursor so the next try uses another waiting point.
            int step = walkPit(nest, pitApproach.field_72450_a, pitApproach.field_72448_b, pitApproach.field_72449_c);
            if (step != 0) { pitApproach = null; if (step > 0) pitStage = PASSAGE; else approachCursor++; }
            return true;
        }
        // A return from outside walks to an exterior approach, and starts the opening stage only
        // once the passage claim is held.
        if (!emerge && pitStage == APPROACH) {
            if (pitApproach == null) pitApproach = findApproach(nest, false);
            if (pitApproach == null) { pitFailed(nest, "no valid exterior approach", "try different approach positions"); return true; }
            int step = mob.surfaceTravel(pitApproach.field_72450_a, pitApproach.field_72448_b, pitApproach.field_72449_c);
            if (step < 0) {
                rejectApproach(nest);
            } else if (step > 0 && enterPassage(nest, false)) {
                stage(nest, OPENING, "Exterior approach reached");
            }
            return true;
        }
        // Walks to the nest coordinates and finishes the return there.
        if (pitStage == CHAMBER) {
            // Inside the nest the passage is no longer needed.
            nest.release(mob);
            if (walkPit(nest, mob.nestX, mob.nestY, mob.nestZ) > 0) arrived(UNDERGROUND);
            return true;
        }
        // Every stage but the dismount needs the passage claim.
        if (pitStage != DISMOUNT && !enterPassage(nest, true)) return true;
        // Recessed nests climb against the -x face, others against -z. entrX holds the lane z and
        // is the z target of every leg on the upper lane and shaft.
        boolean recessed = nest.recessed;
        // The wall the Gardener grips while climbing the shaft.
        double wallX = recessed ? -1.0D : 0.0D, wallZ = recessed ? 0.0D : -1.0D, entrX = nest.laneZ;
        // Emergence runs passage to shaft base, gripping climb to the rim, across to the opening,
        // then a dismount to an exterior point.
        if (emerge) {
            if (pitStage == PASSAGE) {
                if (walkPit(nest, nest.shaftX, nest.y, entrX) > 0) stage(nest, SHAFT, "Reached the base of the entrance");
            } else if (pitStage == SHAFT) {
                // grip returns true only after the wall has been held for more than 12 ticks, so
                // the climb starts on the 13th holding tick.
                if (grip(nest, wallX, wallZ, 2, 12)) {
                    mob.traversalPose(3, wallX, wallZ);
                    if (pitLeg(nest, nest.shaftX, nest.top, entrX, .10D)) stage(nest, UPPER, "Climbed to the upper entrance");
                }
            } else if (pitStage == UPPER) {
                mob.traversalPose(4, -1.0D, 0.0D);
                // The upper leg targets the opening chosen by selectOpening, not the nest's saved
                // one.
                if (pitLeg(nest, openingX, nest.top, entrX, .10D)) stage(nest, DISMOUNT, "Crossed the opening onto the rim");
            } else {
                if (pitApproach == null) pitApproach = findApproach(nest, true);
                if (pitApproach == null) { pitFailed(nest, "no clear exterior dismount", "try another dismount"); return true; }
                // The claim is held only while the body still overlaps the passage, letting others
                // start as soon as it is clear.
                if (inPassage(nest, mob.field_70121_D)) nest.renew(mob); else nest.release(mob);
                int step = mob.surfaceTravel(pitApproach.field_72450_a, pitApproach.field_72448_b, pitApproach.field_72449_c);
                if (step < 0) {
                    rejectApproach(nest);
                } else if (step > 0) { nest.release(mob); arrived(SURFACE); }
            }
        } else {
            // Within 3 blocks of the opening (squared distance under 9) the Gardener takes the
            // opening pose.
            if (pitStage == OPENING) {
                // On failure at the opening, the claim is released, the approach is excluded, and
                // the stage drops back to APPROACH with the next rim offset.
                if (mob.func_70092_e(openingX, nest.top, entrX) < 9D) mob.traversalPose(1, 1.0D, 0.0D);
                int step = mob.surfaceTravel(openingX, nest.top, entrX);
                if (step > 0) stage(nest, UPPER, "Aligned at the opening");
                else if (step < 0) { nest.release(mob); rejectApproach(nest); pitStage = APPROACH; openingX = Double.NaN; openingCursor++; }
            } else if (pitStage == UPPER) {
                mob.traversalPose(8, 1.0D, 0.0D);
                // Holds at the rim for 12 ticks before crossing to the shaft line.
                if (gripTicks++ >= 12 && pitLeg(nest, nest.shaftX, nest.top, entrX, .09D)) stage(nest, SHAFT, "Crossed the rim and aligned over the shaft");
            } else if (pitStage == SHAFT) {
                // The descent uses grip pose 9 and needs 6 held ticks before moving down.
                if (grip(nest, wallX, wallZ, 9, 6) && pitLeg(nest, nest.shaftX, nest.y, entrX, .10D)) stage(nest, BASE, "Descended to the passage floor");
            } else if (pitStage == BASE) {
                // Walk from the shaft base to the doorway.
                if (pitLeg(nest, nest.shaftX, nest.y, nest.passageZ, .10D)) stage(nest, PASSAGE, "Aligned at the lower doorway");
            } else if (pitLeg(nest, nest.passageX, nest.y, nest.passageZ, .10D)) {
                // Once at passageX the passage is free for other Gardeners.
                nest.release(mob);
                stage(nest, CHAMBER, "Cleared the passage; walking to assigned chamber");
            }
        }
        return true;
    }

    // The opening must be clear, walkable and connected from the rim through
    // the shaft to the passage, with wall contact along the whole shaft.
    private boolean selectOpening(GardenerNests.Access nest) {
        double z = nest.laneZ;
        AxisAlignedBB column = body(nest.shaftX, nest.y, z);
        AxisAlignedBB flatBase = body(nest.shaftX, nest.y, nest.passageZ);
        if (!pitClear(column.func_72321_a(0D, nest.top-nest.y, 0D))
            || !pitClear(column.func_72321_a(0D, 0D, nest.passageZ-z))
            || !pitClear(flatBase.func_72321_a(nest.passageX-nest.shaftX, 0, 0))
            || !mob.gardenerFooting(nest.shaftX, nest.y, z)
            || !mob.gardenerFooting(nest.shaftX, nest.y, nest.passageZ)
            || !mob.gardenerFooting(nest.passageX, nest.y, nest.passageZ)) return false;
        double wallX = nest.recessed ? -1.0D : 0.0D, wallZ = nest.recessed ? 0.0D : -1.0D;
        // Layers start at the floor and step by two; with y 20 and top 25 it checks 20, 22 and 24,
        // so top is checked only when the gap is even.
        for (int layer=nest.y; layer<=nest.top; layer+=2) {
            // Sample wall contact every two blocks up the shaft.
            if (!shaftContact(body(nest.shaftX, layer, z), wallX, wallZ)) return false;
        }
        // The order is rotated by openingCursor; a cursor of 1 tries offsets 1, 2, -1, then 0.
        for (int i=0;i<RIM_OFFSETS.length;i++) {
            int rim=RIM_OFFSETS[Math.floorMod(i+openingCursor, RIM_OFFSETS.length)];
            double candidate=nest.openingX+rim;
            AxisAlignedBB top = body(candidate, nest.top, z).func_72321_a(nest.shaftX-candidate,0,0);
            if (pitClear(top) && mob.gardenerFooting(candidate, nest.top, z)) { openingX=candidate; return true; }
        }
        return false;
    }

    /**
     * Scores every offset not excluded. Ties keep the earliest in the rotated order, and
     * approachIndex records the winner for a later rejection.
     */
    private Vec3 findApproach(GardenerNests.Access nest, boolean dismount) {
        long tick = world.func_82737_E();
        int first = Math.floorMod(mob.func_110124_au().hashCode()+approachCursor, APPROACH_OFFSETS.length);
        Vec3 best=null; double score=Double.MAX_VALUE;
        for (int i=0;i<APPROACH_OFFSETS.length;i++) {
            int index=(first+i)%APPROACH_OFFSETS.length;
            if (failedApproaches[index]>tick) continue;
            // Candidates are placed around the floored opening x and lane z at rim height.
            int[] off=APPROACH_OFFSETS[index]; Vec3 candidate=mob.surfaceApproach(MathHelper.func_76128_c(openingX)+off[0], MathHelper.func_76128_c(nest.laneZ)+off[1], nest.top, 6D);
            if (candidate == null) continue;
            // Dismounts prefer points nearest the opening; arrivals the point
            // nearest to the Gardener.
            double value = dismount ? Math.abs(off[0])+Math.abs(off[1]) : mob.func_70092_e(candidate.field_72450_a,candidate.field_72448_b,candidate.field_72449_c);
            if (value < score) { best=candidate; score=value; approachIndex=index; }
        }
        if (best != null) pitReport(nest, "approach", "Selected exterior approach "+best);
        return best;
    }

    /**
     * Excludes the chosen offset for 400 ticks, rotates to the next start index and forces a new
     * approach choice after the failure wait.
     */
    private void rejectApproach(GardenerNests.Access nest) {
        if (approachIndex >= 0) failedApproaches[approachIndex] = world.func_82737_E() + 400L;
        approachCursor++; pitFailed(nest, "approach path rejected or movement failed", "exclude approach and route from another direction"); pitApproach = null;
    }

    /**
     * Returns true once this Gardener holds the passage claim. It checks in order: yield to a
     * returning Gardener ahead on the upper lane; renew an existing claim; wait for any other
     * Gardener inside the passage; then take a new claim.
     */
    private boolean enterPassage(GardenerNests.Access nest, boolean dismount) {
        passageBlocked = false;
        if (state == RETURNING && pitStage == UPPER && residentAhead(nest)) {
            nest.release(mob); passageBlocked = true;
            pitReport(nest, "blocked-entrance", "Blocked entrance: yielding to a Gardener ahead in the crossing");
            return false;
        }
        if (nest.renew(mob)) return true;
        AxisAlignedBB passage = passageBounds(nest);
        // A Gardener already inside the passage does not wait for others in it.
        if (!dismount || !inPassage(nest, mob.field_70121_D)) {
            // The query box is coarse, so each Gardener found is rechecked against the exact
            // passage volumes.
            for (Object object : world.func_72872_a(EntityGardener.class, passage)) {
                EntityGardener other=(EntityGardener)object;
                if (other == mob || other.isOcean() || !other.func_70089_S() || !inPassage(nest, other.field_70121_D)) continue;
                passageBlocked=true; pitReport(nest, "blocked-entrance", "Blocked entrance: Gardener "+other.func_145782_y()+" occupies the passage; waiting"); return false;
            }
        }
        if (nest.claim(mob)) return true;
        passageBlocked=true; pitReport(nest, "blocked-entrance", "Blocked entrance: another Gardener is traversing; waiting"); return false;
    }

    // Whether an overlapping returning Gardener on the upper lane at rim
    // height is nearer the shaft than this one.
    private boolean residentAhead(GardenerNests.Access nest) {
        // Only Gardeners whose boxes overlap this one are considered. The 1e-6 margin means one at
        // the same distance from the shaft is not treated as ahead.
        for (Object object : world.func_72872_a(EntityGardener.class, mob.field_70121_D)) {
            EntityGardener other=(EntityGardener)object;
            if (other==mob || other.isOcean() || !other.func_70089_S() || !"returning".equals(other.surfaceMovementState())) continue;
            if (Math.abs(other.field_70161_v-nest.laneZ)<.2D && Math.abs(other.field_70121_D.field_72338_b-nest.top)<.13D
                && Math.abs(nest.shaftX-other.field_70165_t)+1.0E-6D<Math.abs(nest.shaftX-mob.field_70165_t)) return true;
        }
        return false;
    }
    private AxisAlignedBB passageBounds(GardenerNests.Access nest) {
        // Spans passageX to shaftX on x and the lane to the passage line on z, padded by half the
        // body width, from the floor to rim height plus body height.
        double zMin=Math.min(nest.laneZ,nest.passageZ), zMax=Math.max(nest.laneZ,nest.passageZ), r=mob.field_70130_N/2.0D;
        return AxisAlignedBB.func_72330_a(nest.passageX-r,nest.y,zMin-r,nest.shaftX+r,nest.top+mob.field_70131_O,zMax+r);
    }

    /**
     * Tests overlap with four legs: the shaft column, the base cross to the passage line, the
     * passage run, and the upper lane from the shaft to the chosen opening.
     */
    private boolean inPassage(GardenerNests.Access nest, AxisAlignedBB body) {
        double lane = nest.laneZ;
        AxisAlignedBB column = body(nest.shaftX, nest.y, lane);
        return body.func_72326_a(column.func_72321_a(0D, nest.top - nest.y, 0D))
            || body.func_72326_a(column.func_72321_a(0D, 0D, nest.passageZ - lane))
            || body.func_72326_a(body(nest.shaftX, nest.y, nest.passageZ).func_72321_a(nest.passageX - nest.shaftX, 0D, 0D))
            || body.func_72326_a(body(nest.shaftX, nest.top, lane).func_72321_a(openingX - nest.shaftX, 0D, 0D));
    }

    /**
     * Returns surfaceTravel's result, which callers read as positive for arrived, negative for
     * rejected and zero for still moving; rejections also count as a failure.
     */
    private int walkPit(GardenerNests.Access nest, double x, double y, double z) {
        int step = mob.surfaceTravel(x, y, z);
        if (step < 0) pitFailed(nest, "passage or chamber navigation rejected", "retry connected route");
        return step;
    }

    /**
     * Entering a stage resets the grip count and the failure counter.
     */
    private void stage(GardenerNests.Access nest, int value, String event) { pitStage=value; gripTicks=0; failures=0; pitReport(nest,"commute-"+value,event); }

    /**
     * Applies the pose every tick. Lost contact counts as a failure and returns false without
     * advancing the grip count.
     */
    private boolean grip(GardenerNests.Access nest, double dx, double dz, int pose, int ticks) {
        mob.traversalPose(pose, dx, dz);
        if (shaftContact(mob.field_70121_D, dx, dz)) return gripTicks++ >= ticks;
        pitFailed(nest, "failed vertical transition: lost wall contact", "wait and recheck climbing face");
        return false;
    }

    private boolean shaftContact(AxisAlignedBB body, double dx, double dz) {
        // Uses the body face on the gripped side: min for a negative direction, max otherwise.
        double wallX=dx<0?body.field_72340_a:body.field_72336_d, wallZ=dz<0?body.field_72339_c:body.field_72334_f;
        // A generous contact volume beside the gripped face; some solid
        // collision box must lie inside it.
        AxisAlignedBB contactBox=AxisAlignedBB.func_72330_a(
            dx == 0.0D ? body.field_72340_a + .25D : Math.min(wallX, wallX + 1.80D * dx), Math.max(0.0D, body.field_72338_b - .90D),
            dz == 0.0D ? body.field_72339_c + .25D : Math.min(wallZ, wallZ + 1.80D * dz),
            dx == 0.0D ? body.field_72336_d - .25D : Math.max(wallX, wallX + 1.80D * dx), body.field_72337_e + 2.40D,
            dz == 0.0D ? body.field_72334_f - .25D : Math.max(wallZ, wallZ + 1.80D * dz));
        // The contact area must be loaded with a one-block margin and must contain at least one
        // collision box.
        return GardenerNests.loaded(world,contactBox.func_72314_b(1.0D,0.0D,1.0D)) && !world.func_147461_a(contactBox).isEmpty();
    }
    private boolean pitClear(AxisAlignedBB box) {
        // Requires the box within world height, loaded with a one-block horizontal margin, free of
        // liquid, and free of collision boxes.
        return box.field_72338_b >= 0D && box.field_72337_e <= world.func_72940_L() && GardenerNests.loaded(world, box.func_72314_b(1D,0D,1D))
            && !world.func_72953_d(box) && world.func_147461_a(box).isEmpty();
    }

    // Moves one step along a pit leg; returns true once the target is reached.
    private boolean pitLeg(GardenerNests.Access nest, double targetX, double targetY, double targetZ, double speed) {
        // dy is measured from the feet, because leg targets are floor heights.
        double dx=targetX-mob.field_70165_t, dy=targetY-mob.field_70121_D.field_72338_b, dz=targetZ-mob.field_70161_v, horizontal=Math.hypot(dx,dz);
        // Centre horizontally first in the shaft and when returning across
        // the rim; otherwise move vertically first.
        if ((pitStage == SHAFT || (pitStage == UPPER && state == RETURNING && dy <= 0D)) && horizontal >= 1.0E-7D) dy=0.0D;
        else if (dy != 0.0D) dx=dz=0.0D;
        else if (horizontal < 1E-7D) return true;
        // Each call covers at most speed blocks; with 0.05 blocks left and speed 0.1, amount is 1
        // and the leg lands exactly on target. For example, in the shaft 0.3 blocks off-centre and
        // 3 blocks above the floor, three 0.1 moves centre it, then the descent begins.
        double length=Math.sqrt(dx*dx+dy*dy+dz*dz), amount=Math.min(1D,speed/length);
        double mx=dx*amount,my=dy*amount,mz=dz*amount;
        // Shrink slightly so merely touching faces do not count as collisions.
        if (!pitClear(mob.field_70121_D.func_72321_a(mx,my,mz).func_72331_e(.002D,.002D,.002D))) {
            // Obstruction counts as a failure, but the Gardener does not move this tick.
            pitFailed(nest, Math.abs(my)>.01D ? "failed vertical transition: shaft obstructed" : "collision obstruction on entrance leg", "wait and recheck passage"); return false;
        }
        // Only the pure height fix on the upper lane during a return is flagged to the separation
        // check.
        boolean upperGroundAlign = state == RETURNING && pitStage==UPPER && horizontal<1.0E-7D && Math.abs(dy)<=.13D;
        if (!mob.gardenerSeparation(mob.field_70165_t+mx,mob.field_70121_D.field_72338_b+my,mob.field_70161_v+mz,upperGroundAlign)) {
            // Another Gardener is in the way; wait rather than fail.
            passageBlocked=true; pitReport(nest, "blocked-entrance", "Blocked entrance: Gardener on the active leg; waiting for clearance"); return false;
        }
        // Fall distance is cleared because these legs move the body directly.
        double px=mob.field_70165_t,py=mob.field_70121_D.field_72338_b,pz=mob.field_70161_v; mob.moveGardener(mx,my,mz); mob.field_70143_R=0F;
        pitHorizontal=Math.hypot(mob.field_70165_t-px,mob.field_70161_v-pz); pitVertical=mob.field_70121_D.field_72338_b-py;
        // Moving less than half the intended distance counts as a failure, but the leg still
        // reports not done.
        if (Math.hypot(pitHorizontal,pitVertical) < length*amount*.5D) pitFailed(nest, "movement failed despite a valid path", "recheck native collision and retry");
        return false;
    }

    /**
     * Failures cap at 16 and the wait is 15 + 12 × failures, capped at 160; three failures give 51
     * ticks, and from 13 failures on the wait is 160.
     */
    private void pitFailed(GardenerNests.Access nest, String reason, String recovery) {
        failures=Math.min(16,failures+1); retry=Math.min(160,15+failures*12);
        pitReport(nest,"commute-failure",reason+"; path=rejected; recoveryAction="+recovery);
        // Repeated failures high in the shaft turn an emergence into a return.
        if (state==EMERGING && (pitStage==SHAFT || pitStage==UPPER) && failures>=3) {
            // Three failures high in the shaft abort the emergence; the stage is kept, so the
            // return branch descends from where the body is.
            state=RETURNING; recoveringEmergence=true; pitStage=pitStage==UPPER?UPPER:SHAFT; gripTicks=0;
        }
    }
    private void pitReport(GardenerNests.Access nest, String event, String message) {
        // Skips building the long message unless debugging is on.
        if (!mob.huntingDebugEnabled()) return;
        mob.huntingDiagnostic(event,message+diagnosticContext(nest)+"; ai="+movementState()+"; position="+mob.field_70165_t+","+mob.field_70121_D.field_72338_b+","+mob.field_70161_v+
            "; destination="+ (state==EMERGING?nest.openingX+","+nest.top+","+nest.laneZ:mob.nestX+","+mob.nestY+","+mob.nestZ) +
            "; horizontalDisplacement="+pitHorizontal+"; verticalDisplacement="+pitVertical+"; recoveries="+failures+"; carryingPrey="+mob.captureState());
    }
    /**
     * Works with or without a registered nest and falls back to the stored nest coordinates.
     */
    String diagnosticContext() { return diagnosticContext(GardenerNests.access(mob)); }
    private String diagnosticContext(GardenerNests.Access nest) {
        return "; nest="+(nest==null ? mob.nestX+","+mob.nestY+","+mob.nestZ : nest.x+","+nest.y+","+nest.z)+
            "; entrance="+(nest==null ? "-" : (Double.isNaN(openingX)?nest.openingX:openingX)+","+nest.top+","+nest.laneZ)+"; approach="+pitApproach+
            "; entranceWaypoint="+pitStage+"; entranceObstructed="+passageBlocked;
    }
    private void failed() { failed("no usable nest route or obstructed passage"); }
    /**
     * Discards a tunnel that just failed, resets the plan and backs off 40 << min(5, failures)
     * ticks, capped at 1200; one failure waits 80, two wait 160, and five or more wait 1200.
     */
    private void failed(String reason) {
        mob.huntingDiagnostic("commute-failure", "Nest navigation failed in state "+state+" stage "+pitStage+"; position="+mob.field_70165_t+","+mob.field_70163_u+","+mob.field_70161_v+"; reason="+reason+"; retrying");
        if (cachedTravel) tunnel.clear();
        clear(); failures=Math.min(16,failures+1); retry=Math.min(1200,40<<Math.min(5,failures));
    }

    private void arrived(int next) {
        // Both flags are read before state is overwritten.
        boolean completedRetreat = next == UNDERGROUND;
        boolean successfulEmergence = state == EMERGING && next == SURFACE;
        // Clears any route, search and pit progress, so the next commute starts fresh.
        state = next; failures = 0; retry = 0; clear(); resetPit();
        mob.stopSurfaceTravel("nest commute completed");
        if (completedRetreat) {
            // Reaching the nest completes the retreat and any delivery.
            retreat = false; delivery = false;
            // After an aborted emergence, wait a while before trying again.
            if (recoveringEmergence) retry = 100;
            // Reset on every arrival underground, whether or not the wait was applied.
            recoveringEmergence = false;
        }
        // Only a real underground-to-surface commute counts as an emergence.
        if (successfulEmergence) mob.emergedOnSurface();
        // SURFACE reached without an emergence, as in the recovery branches, is reported as
        // resumed hunting.
        mob.huntingDiagnostic(next==SURFACE ? (successfulEmergence ? "emerged" : "resumed") : "underground",
            next==SURFACE ? (successfulEmergence ? "Successful emergence; surface hunting active" : "Resuming surface hunting") : "Returned underground");
    }

    private AxisAlignedBB body(double x, double y, double z) {
        // Body-sized box centred on x and z with the feet at y, shrunk by 0.002 per side so
        // touching a neighbour does not count as overlap.
        double r=mob.field_70130_N/2D; return AxisAlignedBB.func_72330_a(x-r+.002D,y+.002D,z-r+.002D,x+r-.002D,y+mob.field_70131_O-.002D,z+r-.002D);
    }

    private boolean protectedAt(int x, int z) {
        // The key packs x into the high half and z into the low half. Protection covers the whole
        // column from y 1 up to one below the world height.
        long key=(((long)x)<<32)^(z&0xffffffffL); Boolean cached=protection.get(key); if (cached != null) return cached;
        AxisAlignedBB origin=AxisAlignedBB.func_72330_a(x,1,z,x+1,world.func_72800_K()-1,z+1);
        boolean value=WretchCamps.hasPlayerPlacement(world,origin) || GardenerNests.overlapsStructure(world,origin);
        protection.put(key,value); return value;
    }

    private boolean supported(AxisAlignedBB box) {
        // The block just under each of the four footprint corners must pass the world's solid-top
        // test.
        int y=MathHelper.func_76128_c(box.field_72338_b-.01D);
        for (int i=0;i<4;i++) { int x=MathHelper.func_76128_c(i%2==0?box.field_72340_a:box.field_72336_d), z=MathHelper.func_76128_c(i<2?box.field_72339_c:box.field_72334_f); if (!World.func_147466_a(world,x,y,z)) return false; }
        return true;
    }

    private boolean landing(Node p) {
        // A landing needs a loaded area with margins of 2 horizontally and 1 vertically, supported
        // corners, no liquid and no collision with the Gardener.
        AxisAlignedBB box=body(p.x+.5D,p.y,p.z+.5D); return GardenerNests.loaded(world,box.func_72314_b(2D,1D,2D)) && supported(box) && !world.func_72953_d(box) && world.func_72945_a(mob,box).isEmpty();
    }

    private boolean coveredHome(Node p) {
        int covered=0;
        for (int i=0;i<4;i++) {
            // Samples four points 8 blocks away along the axes.
            int x=p.x+(i == 0 ? 8 : i == 1 ? -8 : 0), z=p.z+(i == 2 ? 8 : i == 3 ? -8 : 0);
            // At least twelve blocks of terrain above home counts as cover.
            if (world.func_72899_e(x,0,z) && world.func_72825_h(x,z) >= p.y + 12) covered++;
        }
        // Two of the four samples suffice; a sample in an unloaded area counts as uncovered.
        return covered >= 2;
    }

    private void findExit() {
        // Scans four columns per tick in square rings around the nest, up to ring 24. Ring r holds
        // 8r cells walked along four edges; column 1 is dx -1, dz -1, and column 8 is dx -1, dz 0.
        for (int tested=0; tested<4 && column < 49*49;) {
            int ring=(int)Math.ceil((Math.sqrt(column+1D)-1D)/2D), side=Math.max(1,ring*2), index=column-(ring==0?0:(ring*2-1)*(ring*2-1));
            int edge=index/side, offset=index%side;
            int dx=ring==0?0:edge==0?-ring+offset:edge==1?ring:edge==2?ring-offset:-ring;
            int dz=ring==0?0:edge==0?-ring:edge==1?-ring+offset:edge==2?ring:ring-offset;
            int x=MathHelper.func_76128_c(mob.nestX)+dx, z=MathHelper.func_76128_c(mob.nestZ)+dz;
            // Unloaded or protected columns are skipped.
            if (world.func_72899_e(x,0,z) && !protectedAt(x,z)) {
                int y=world.func_72825_h(x,z);
                // The mouth must lie 8 to 128 blocks above home, below the build
                // limit, open to the sky and level with its surroundings.
                if (y>=mob.nestY+8D && y<=Math.min(world.func_72800_K()-10,mob.nestY+128D)) {
                    // y is the column's height value, so the candidate is the first air cell above
                    // the terrain.
                    Node candidate=new Node(x,y,z,null,0,0D);
                    if (landing(candidate) && world.func_72937_j(x,y,z)) {
                        int sound=0;
                        // Counts axis points 4 blocks away whose height is within 2 of the
                        // candidate.
                        for (int i=0;i<4;i++) {
                            int nx=x+(i == 0 ? 4 : i == 1 ? -4 : 0), nz=z+(i == 2 ? 4 : i == 3 ? -4 : 0);
                            if (world.func_72899_e(nx,0,nz) && Math.abs(world.func_72825_h(nx,nz)-y) <= 2) sound++;
                        }
                        // Earlier failures skip that many acceptable mouths (mod 8); with two
                        // failures, the third acceptable mouth is planned.
                        if (sound >= 2) { if (exitCandidate++ >= failures%8) { plan(candidate); return; } }
                    }
                }
            }
            tested++; column++;
        }
        // After all 2401 columns, failed() resets the scan and backs off.
        if (column >= 49*49) failed();
    }

    private void findHome() {
        int hx=MathHelper.func_76128_c(mob.nestX), hy=MathHelper.func_76128_c(mob.nestY), hz=MathHelper.func_76128_c(mob.nestZ);
        // An unloaded home only waits 100 ticks and is not counted as a failure.
        if (!world.func_72899_e(hx,hy,hz)) { retry=100; return; }
        // A saved tunnel is reused first: from any interior cell within 0.6 blocks of the body
        // (squared distance .36), or by walking on the surface to its mouth when that is still a
        // landing.
        if (knownTunnel()) {
            // The loop skips index 0 (home) and the mouth, which the code below handles.
            for (int i=tunnel.size()-2;i>0;i--) {
                Node p=tunnel.get(i);
                if (mob.func_70092_e(p.x+.5D,p.y,p.z+.5D) <= .36D) { reverseTunnel(i); return; }
            }
            Node mouth=tunnel.get(tunnel.size()-1);
            if (landing(mouth)) {
                int step=mob.surfaceTravel(mouth.x+.5D,mouth.y,mouth.z+.5D);
                // Reaching the mouth reverses the whole tunnel. A rejected path counts as a
                // failure, and otherwise the walk continues next tick.
                if (step > 0) reverseTunnel(tunnel.size()-1); else if (step < 0) failed("no connected surface path to saved tunnel opening");
                return;
            }
        }
        // Digging straight home only starts within 4 blocks above home height.
        if (mob.field_70121_D.field_72338_b > mob.nestY + 4D) { failed("invalid entrance: no usable saved tunnel"); return; }
        Node p=new Node(hx,hy,hz,null,0,0D);
        // Dig straight home when it is a clear, covered landing, unless a
        // private nest has failed too often.
        if (mob.hasSharedNest() || failures < 6) if (landing(p) && coveredHome(p)) { plan(p); return; }
        // A shared nest never falls back to another shelter.
        if (mob.hasSharedNest()) { failed(); return; }
        // Otherwise probe a spiral of underground shelters around home.
        for (int sample=0; sample<4; sample++) {
            // Each probe steps the angle by a fixed amount. The radius cycles 6, 11, 16, 21 and
            // the depth 0, 3 or 6 below home, clamped to 12..42. An accepted shelter becomes the
            // new home on arrival.
            int cursor=recoveryProbe++%128;
            double angle=cursor*2.399963D; int radius=6+(cursor%4)*5;
            Node h=new Node(hx+(int)(Math.cos(angle)*radius),MathHelper.func_76125_a(hy-cursor%3*3,12,42),hz+(int)(Math.sin(angle)*radius),null,0,0D);
            AxisAlignedBB layout=body(h.x+.5D,h.y,h.z+.5D);
            // A shelter needs loaded terrain, support, no sky 8 blocks above it, and a diggable
            // body volume.
            if (GardenerNests.loaded(world,layout.func_72314_b(2D,1D,2D)) && supported(layout) && !world.func_72937_j(h.x,h.y+8,h.z) && volumeCost(layout)>=0) { plan(h); return; }
        }
        // A call whose four samples complete a full cycle of 128 probes reports failure, once per
        // cycle.
        if (recoveryProbe%128<4) failed();
    }

    private void reverseTunnel(int from) {
        // Walks back from the cell before the one at index from down to home; the home cell is the
        // destination.
        destination=tunnel.get(0); cachedTravel=true; for (int i=from-1;i>=0;i--) route.add(tunnel.get(i));
    }

    private void plan(Node goal) {
        // The search starts at the floored current position, and cost bounds the search around
        // that origin.
        destination=goal; searching=true; originX=MathHelper.func_76128_c(mob.field_70165_t); originY=MathHelper.func_76128_c(mob.field_70163_u); originZ=MathHelper.func_76128_c(mob.field_70161_v);
        Node start=new Node(originX,originY,originZ,null,0,heuristic(originX,originY,originZ)); nodes.put(start.key(),start); open.add(start);
    }
    /**
     * Manhattan distance times 8; an offset of 3, 2, 1 scores 48.
     */
    private double heuristic(int x, int y, int z) { return (Math.abs(x-destination.x)+Math.abs(y-destination.y)+Math.abs(z-destination.z))*8D; }

    private boolean passable(Block block, int x, int y, int z, AxisAlignedBB body) {
        if (block == Blocks.field_150350_a) return true;
        // Air passes; liquid, the listed material and blocks, and blocks with a tile entity never
        // pass. Any other block passes only if its collision shape misses the body.
        if (block.func_149688_o().func_76224_d() || block.func_149688_o() == Material.field_151567_E || block == Blocks.field_150480_ab || block == Blocks.field_150321_G || block.hasTileEntity(world.func_72805_g(x,y,z)) || world.func_147438_o(x,y,z) != null) return false;
        AxisAlignedBB shape=block.func_149668_a(world,x,y,z);
        return shape == null || !shape.func_72326_a(body);
    }

    private int volumeCost(AxisAlignedBB body) {
        // Rejects bodies below y 6, reaching the top of the world, or in unloaded terrain.
        if (body.field_72338_b < 6D || body.field_72337_e >= world.func_72800_K()-1 || !GardenerNests.loaded(world,body.func_72314_b(1D,1D,1D))) return -1;
        int solid=0;
        for (int x=MathHelper.func_76128_c(body.field_72340_a), xMax=MathHelper.func_76128_c(body.field_72336_d); x<=xMax; x++)
        for (int y=MathHelper.func_76128_c(body.field_72338_b), yMax=MathHelper.func_76128_c(body.field_72337_e); y<=yMax; y++)
        for (int z=MathHelper.func_76128_c(body.field_72339_c), zMax=MathHelper.func_76128_c(body.field_72334_f); z<=zMax; z++) {
            Block block=world.func_147439_a(x,y,z);
            if (!passable(block,x,y,z,body)) {
                // Every blocking cell must be unprotected, excavatable and without liquid on any
                // of its six faces.
                if (protectedAt(x,z) || !GardenerNests.canExcavate(world,mob,x,y,z)) return -1;
                // Never dig next to liquid.
                for (int i=0;i<6;i++) {
                    int nx=x+(i == 0 ? 1 : i == 1 ? -1 : 0), ny=y+(i == 2 ? 1 : i == 3 ? -1 : 0), nz=z+(i == 4 ? 1 : i == 5 ? -1 : 0);
                    if (world.func_147439_a(nx,ny,nz).func_149688_o().func_76224_d()) return -1;
                }
                solid++;
            }
        }
        // Cost is 1 + ceil(solid / 32), capped at 7: 0 solid gives 1, 5 give 2 and 40 give 3.
        return 1+Math.min(6,(solid+31)/32);
    }

    private int cost(int x, int y, int z) {
        // Recently denied cells stay impassable until their expiry tick.
        long key=key(x,y,z); Long withheld=denied.get(key); if (withheld != null && withheld>world.func_82737_E()) return -1;
        // With origin x 100 and destination x 110, cells with x from 66 to 134 are allowed; y is
        // limited to 8 beyond the origin and destination range.
        if (Math.abs(x-originX)>Math.abs(destination.x-originX)+RADIUS || Math.abs(z-originZ)>Math.abs(destination.z-originZ)+RADIUS) return -1;
        if (y<Math.min(originY,destination.y)-8 || y>Math.max(originY,destination.y)+8) return -1;
        // Never dig the cells just beneath the destination or home.
        if (y<destination.y && y+mob.field_70131_O>destination.y-1 && Math.abs(x-destination.x)<mob.field_70130_N && Math.abs(z-destination.z)<mob.field_70130_N) return -1;
        int homeY=MathHelper.func_76128_c(mob.nestY);
        // The same rule keeps the cells just under the nest intact.
        if (y<homeY && y+mob.field_70131_O>homeY-1 && Math.abs(x-MathHelper.func_76128_c(mob.nestX))<mob.field_70130_N && Math.abs(z-MathHelper.func_76128_c(mob.nestZ))<mob.field_70130_N) return -1;
        Integer cached=costs.get(key); if (cached != null) return cached;
        int result=volumeCost(body(x+.5D,(double)y,z+.5D));
        // A full cache keeps working but stops storing new results.
        if (costs.size()<12288) costs.put(key,result); return result;
    }

    private void search() {
        // Expands up to four nodes per tick. A popped node that is not the mapped best for its
        // cell is stale.
        for (int tested=0; tested<4 && !open.isEmpty() && visited<NODE_LIMIT; tested++) {
            Node current=open.poll(); if (nodes.get(current.key()) != current) continue;
            visited++;
            if (current.x==destination.x && current.y==destination.y && current.z==destination.z) {
                // Follows parents back from the goal, leaving out the start cell, then reverses
                // into walking order.
                for (Node p=current;p.parent!=null;p=p.parent) route.add(p);
                Collections.reverse(route); searching=false; nodes.clear(); open.clear(); costs.clear(); return;
            }
            for (int i=0;i<6;i++) {
                int nx=current.x+(i==0?1:i==1?-1:0), nz=current.z+(i==4?1:i==5?-1:0), ny=current.y+(i==2?1:i==3?-1:0);
                int step=cost(nx,ny,nz); if (step < 0) continue;
                long key=key(nx,ny,nz); Node old=nodes.get(key); int gcost=current.cost+step;
                // There is no closed set: a cell is re-added whenever a cheaper path to it
                // appears, within the node and queue caps.
                if ((old == null || old.cost > gcost) && nodes.size() < NODE_LIMIT && open.size() < NODE_LIMIT*2) { Node next=new Node(nx,ny,nz,current,gcost,gcost+heuristic(nx,ny,nz)); nodes.put(next.key(),next); open.add(next); }
            }
        }
        // An exhausted queue or the visit cap ends the attempt with a failure and backoff.
        if (open.isEmpty() || visited >= NODE_LIMIT) failed();
    }

    private void travel() {
        // With the route done, a return makes the destination the new home. A fresh emergence of
        // under 512 cells saves origin plus route as the tunnel.
        if (step >= route.size()) {
            // The destination must still be a clear, supported landing.
            if (!landing(destination)) { failed(); return; }
            if (state == RETURNING) {
                // The destination may be a probed shelter, so home moves there.
                mob.nestX=destination.x+.5D; mob.nestY=destination.y; mob.nestZ=destination.z+.5D; retreat=false;
                // Keep a saved tunnel only if it still leads to this home.
                if (!knownTunnel()) tunnel.clear();
            } else if (!cachedTravel && route.size() < 512) {
                tunnel.clear(); tunnel.add(new Node(originX,originY,originZ,null,0,0D));
                for (Node p:route) tunnel.add(new Node(p.x,p.y,p.z,null,0,0D));
            }
            arrived(state == RETURNING ? UNDERGROUND : SURFACE); return;
        }
        Node next=route.get(step);
        double dx=next.x+.5D-mob.field_70165_t, dy=next.y-mob.field_70163_u, dz=next.z+.5D-mob.field_70161_v;
        double distance=Math.sqrt(dx*dx+dy*dy+dz*dz);
        // Within 0.015 blocks the cell counts as reached.
        if (distance < .015D) { step++; return; }
        // Moves at most 0.08 blocks per tick toward the cell centre.
        double amount=Math.min(.08D,distance);
        double mx=dx/distance*amount, my=dy/distance*amount, mz=dz/distance*amount;
        AxisAlignedBB swept=mob.field_70121_D.func_72321_a(mx,my,mz).func_72331_e(.002D,.002D,.002D);
        // An unacceptable sweep denies the cell, which forces a new search around it.
        if (volumeCost(swept) < 0) { deny(next); return; }
        int cleared=0;
        // Digs at most four blocks per tick and returns without moving until the sweep is clear.
        for (int x=MathHelper.func_76128_c(swept.field_72340_a), xMax=MathHelper.func_76128_c(swept.field_72336_d); x<=xMax; x++)
        for (int z=MathHelper.func_76128_c(swept.field_72339_c), zMax=MathHelper.func_76128_c(swept.field_72334_f); zMax>=z; z++)
        for (int y=MathHelper.func_76128_c(swept.field_72338_b), yMax=MathHelper.func_76128_c(swept.field_72337_e); y<=yMax; y++) {
            Block block=world.func_147439_a(x,y,z); if (passable(block,x,y,z,swept)) continue;
            if (!GardenerNests.excavate(world,mob,x,y,z)) { deny(next); return; }
            // Plays the effect only every eighth tick.
            if (world.func_82737_E() % 8L == 0L) world.func_72926_e(2001,x,y,z,Block.func_149682_b(Blocks.field_150348_b));
            cleared++; if (cleared >= 4) return;
        }
        // After digging, any remaining collision or liquid denies the cell.
        if (!world.func_72945_a(mob, swept).isEmpty() || world.func_72953_d(swept)) { deny(next); return; }
        if (Math.abs(my)>.005D) mob.traversalPose(5,mx,mz);
        double beforeX=mob.field_70165_t, beforeY=mob.field_70163_u, beforeZ=mob.field_70161_v;
        // Moving less than half the step denies the cell.
        mob.moveGardener(mx,my,mz); mob.field_70143_R=0F; if (mob.func_70092_e(beforeX,beforeY,beforeZ)<amount*amount*.25D) deny(next);
    }

    /**
     * Denies the cell for 2400 ticks, wiping the map once it holds 128 entries, then fails so the
     * next search avoids it.
     */
    private void deny(Node next) { if (denied.size() >= 128) denied.clear(); denied.put(next.key(), world.func_82737_E() + 2400L); failed(); }
    private boolean knownTunnel() {
        // A saved tunnel counts only with at least two cells and a first cell at the current
        // floored home.
        if (tunnel.size()<2) return false; Node home=tunnel.get(0);
        return home.x==MathHelper.func_76128_c(mob.nestX) && home.y==MathHelper.func_76128_c(mob.nestY) && home.z==MathHelper.func_76128_c(mob.nestZ);
    }
    /**
     * Packs the low 26 bits of x at bit 34, the low 26 bits of z at bit 8, and the low 8 bits of
     * y.
     */
    private static long key(int x, int y, int z) { return (((long)x&0x3ffffffL)<<34) | (((long)z&0x3ffffffL)<<8) | (y&0xffL); }

    void write(NBTTagCompound root) {
        // The entrance stage is saved only during nest travel.
        NBTTagCompound tag=new NBTTagCompound(); tag.func_74757_a("Enabled",enabled); tag.func_74768_a("State",state); tag.func_74757_a("Retreat",retreat); tag.func_74768_a("Retry",retry); tag.func_74768_a("Failures",failures); if (pitTravel) tag.func_74768_a("EntranceStage",pitStage); tag.func_74757_a("HasHuntingGround",hasHuntingGround); tag.func_74780_a("HuntingX",huntingX); tag.func_74780_a("HuntingZ",huntingZ);
        NBTTagList list=new NBTTagList();
        for (Node p:tunnel) { NBTTagCompound n=new NBTTagCompound(); n.func_74768_a("X",p.x); n.func_74768_a("Y",p.y); n.func_74768_a("Z",p.z); list.func_74742_a(n); }
        tag.func_74782_a("Tunnel",list); root.func_74782_a("NestCommute",tag);
    }
    void read(NBTTagCompound root) {
        // Loaded values are clamped to valid ranges, and the stage is restored only mid-commute.
        // openingX stays NaN, so the next pitTick re-infers position and opening.
        NBTTagCompound tag=root.func_74775_l("NestCommute"); enabled=tag.func_74767_n("Enabled"); state=MathHelper.func_76125_a(tag.func_74762_e("State"),0,3); retreat=tag.func_74767_n("Retreat"); retry=MathHelper.func_76125_a(tag.func_74762_e("Retry"),0,1200); failures=MathHelper.func_76125_a(tag.func_74762_e("Failures"),0,16); resetPit(); if (state==RETURNING || state==EMERGING) pitStage=MathHelper.func_76125_a(tag.func_74762_e("EntranceStage"),0,7); hasHuntingGround=tag.func_74767_n("HasHuntingGround"); huntingX=tag.func_74769_h("HuntingX"); huntingZ=tag.func_74769_h("HuntingZ");
        tunnel.clear(); NBTTagList list=tag.func_150295_c("Tunnel",10);
        // A saved list over 512 entries is ignored entirely.
        if (list.func_74745_c()<=512) for (int i=0;i<list.func_74745_c();i++) {
            NBTTagCompound n=list.func_150305_b(i); Node p=new Node(n.func_74762_e("X"),n.func_74762_e("Y"),n.func_74762_e("Z"),null,0,0D); Node previous=tunnel.isEmpty()?null:tunnel.get(tunnel.size()-1);
            // Discard the whole saved tunnel if any cell is out of range or
            // not adjacent to the previous one.
            if (p.y < 6 || p.y > world.func_72800_K()-9 || Math.abs((long)p.x)>29999900L || Math.abs((long)p.z)>29999900L
                || (previous!=null && Math.abs(p.x-previous.x)+Math.abs(p.y-previous.y)+Math.abs(p.z-previous.z)!=1)) { tunnel.clear(); break; }
            // Each kept cell must be within height and horizontal limits and one step from the
            // previous one.
            tunnel.add(p);
        }
        // Forces the route to be rebuilt on the next active tick.
        clear();
    }

    /**
     * Search cell with its path cost, its score (cost plus heuristic) and a parent link used to
     * rebuild the route.
     */
    private static final class Node {
        final int x, y, z, cost; final Node parent; final double score;
        Node(int x,int y,int z,Node parent,int cost,double score) { this.x=x; this.y=y; this.z=z; this.parent=parent; this.cost=cost; this.score=score; }
        long key(){ return GardenerBurrowing.key(x,y,z); }
    }
}
