/*
 * Drives a surface-hunting Gardener's ground movement, one call per tick. tick picks in order:
 * chase the prey's last seen spot, check where prey was lost, count down a pause, or roam to a
 * random landing near the hunting home. travel cuts any target into a landing at most 18 blocks
 * ahead, searches toward it a few nodes per tick over block-centre floor heights, then follow
 * moves one node per tick as a walk, descend, climb or lower. A failure denies that landing for a
 * while, raises recoveries (which widens later probes) and delays the next try. While committed
 * marks an unfinished vertical edge, interrupt leaves the path alone; stop always clears it.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.world.gemini.GardenerNests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.TreeSet;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.init.Blocks;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;

/** Surface-hunting planner and executor for Gardeners. */
final class GardenerSurfaceHunting {

    /**
     * Owning Gardener; every world query, movement call and diagnostic goes through it.
     */
    private final EntityGardener mob;
    /**
     * Maps a prey UUID to the time its rejection ends; reject keeps it at most 32 entries.
     */
    private final Map<UUID, Long> rejected = new HashMap<>();
    /**
     * Up to six recent roam landings; selectRoam avoids targets within 10 blocks of any of them
     * until recoveries reaches 4.
     */
    private final List<Vec3> recent = new ArrayList<>();
    /**
     * Prey under pursuit, compared by reference, so a different entity object counts as new prey.
     */
    private Entity remembered;
    /**
     * lastSeen is the prey's feet-level position at the last sighting, roam the current roaming
     * landing, investigation the spot being checked after prey was lost.
     */
    private Vec3 lastSeen, roam, investigation;
    /**
     * seenAt is when prey was last seen and bounds investigation by PREY_MEMORY; progressAt is
     * when pursuit last got closer, and 320 ticks past it abandons the prey.
     */
    private long seenAt, progressAt;
    /**
     * Smallest func_70068_e value to the prey since detection; progress needs a drop of more than
     * 1 below it.
     */
    private double bestDistance;
    /**
     * pursuitFailures of 3 abandons the prey; recoveries runs from 0 to 8, grows with each
     * failure, widens probe bands and escape radii, and resets on arrival.
     */
    private int pause, pursuitFailures, recoveries;
    private boolean roaming, dispersing, scouting, visible, committed;
    /**
     * Where emergence finished; dispersal ends once the mob is 16 blocks away horizontally (256
     * squared).
     */
    private double exitX, exitZ;
    /**
     * Position at the start of the current 60-tick measurement window, the distances measured over
     * it, and the gravity speed settle builds up.
     */
    private double sampleX, sampleZ, displacement, fallSpeed;
    private double sampleY, verticalDisplacement;
    /**
     * sampleAt of 0 means no window is open; nextReport spaces movement reports 200 ticks apart;
     * travel and tick only fall in place until retryUntil.
     */
    private long sampleAt, nextReport, measurementTicks, retryUntil;

    // Bounded graph search state owned by this instance.
    private final Map<Long, Node> nodes = new HashMap<>();
    /**
     * Maps a landing key to the time its denial ends (240 ticks after a failure); kept at most 64
     * entries.
     */
    private final Map<Long, Long> denied = new HashMap<>();
    /**
     * Floor heights per column, keyed by block X, Z and the source Y, so one column reached from
     * two heights is scanned twice; cleared with the search.
     */
    private final Map<Long, TreeSet<Double>> floors = new HashMap<>();
    /**
     * Candidates ordered by score; replaced entries stay queued and search skips them as stale.
     */
    private final PriorityQueue<Node> open = new PriorityQueue<>();
    /**
     * Nodes from the first step to the segment, origin excluded; step indexes the node being
     * walked to.
     */
    private final List<Node> route = new ArrayList<>();
    /**
     * Target travel is steering toward; a different target more than 16 away by func_72436_e
     * replaces it, but only when not committed.
     */
    private Vec3 goal;
    /**
     * segment is the landing the current search aims for; frontier is the expanded node nearest
     * the goal, kept as a fallback staging point.
     */
    private Node segment, frontier;
    /**
     * remaining() of the frontier, seeded from the origin so any frontier must beat the start.
     */
    private double frontierDistance;
    /**
     * Other live, non-isOcean Gardeners near the search start; edges whose landing would crowd
     * them are skipped.
     */
    private final List<EntityGardener> neighbors = new ArrayList<>();
    /**
     * visited counts expansions up to LIMIT; blockedTicks counts consecutive blocked ticks up to
     * STALL_TICKS.
     */
    private int step, visited, blockedTicks;
    /**
     * failed is a one-shot flag that makes the next travel return -1; finalSegment means the
     * segment is the destination itself; preciseRoute also widens the upward band to
     * MAX_BRACED_LEDGE.
     */
    private boolean searching, failed, finalSegment, preciseRoute;
    /**
     * Text for diagnostics only; no decision reads these.
     */
    private String landingResult = "not checked", pathResult = "idle";

    /**
     * LIMIT caps both expansions and the node map, and the queue may hold twice that; PREY_MEMORY
     * and STALL_TICKS are in ticks.
     */
    private static final int LIMIT = 768, SEGMENT_LENGTH = 18, PREY_MEMORY = 160, STALL_TICKS = 60, MAX_PAUSE = 40;
    /**
     * Distance ranges in blocks for picking dispersal and roaming targets.
     */
    private static final double DISPERSAL_MIN = 16, DISPERSAL_MAX = 40, ROAM_MIN = 24, ROAM_MAX = 64;
    /**
     * Drops up to MAX_DROP descend freely, deeper ones must be lowered against a wall; searches
     * look MAX_BRACED_LEDGE down and MAX_CLIMB up from each node.
     */
    private static final double MAX_DROP = 4.0, MAX_CLIMB = 3.0, MAX_BRACED_LEDGE = 9.0, EPS = 0.002;
    /**
     * Four straight neighbours first, then four diagonals; investigate walks four consecutive
     * entries from a random start, so it may mix both kinds.
     */
    private static final int[][] DIRECTIONS = {{1,0},{-1,0},{0,1},{0,-1},{1,1},{-1,1},{1,-1},{-1,-1}};
    /**
     * WALK covers level moves and step-ups up to field_70138_W; DESCEND a drop of at most
     * MAX_DROP; CLIMB a taller rise along a wall; LOWER a braced drop deeper than MAX_DROP.
     */
    private enum Motion { WALK, DESCEND, CLIMB, LOWER; }

    /** One discrete supported landing accepted as a graph edge. */
    private static final class Node implements Comparable<Node> {
        /**
         * cost is the path cost from the origin, score the queue priority (cost plus 1.25 times
         * the heuristic), closed marks an expanded node; origin and landing nodes have no parent.
         */
        final double x, y, z, cost; final Motion motion; final Node parent; double score; boolean closed;
        Node(double x, double y, double z, Node parent, Motion motion, double cost, double score) {
            this.x=x; this.y=y; this.z=z; this.parent=parent; this.motion=motion; this.cost=cost; this.score=score;
        }
        Vec3 point() { return Vec3.func_72443_a(x, y, z); }
        /**
         * X and Z are floored to block coordinates, while Y stays fractional at sixteenth-block
         * precision in the key.
         */
        long key() { return GardenerSurfaceHunting.key(MathHelper.func_76128_c(x), y, MathHelper.func_76128_c(z)); }
        /**
         * Lower score sorts first, so the queue polls the cheapest estimate.
         */
        @Override public int compareTo(Node other) { return Double.compare(score, other.score); }
    }

    GardenerSurfaceHunting(EntityGardener mob) { this.mob = mob; }

    /** Rejections expire after a while. */
    boolean available(Entity prey) {
        // Entries are not removed here; an expired one just stops blocking until reject prunes it.
        Long until = rejected.get(prey.func_110124_au());
        return until == null || until <= mob.field_70170_p.func_82737_E();
    }

    /** Counts a failed grab against the remembered prey. */
    void blockedGrab(Entity prey) { if (prey == remembered) pursuitFailures++; }

    /** Returns whether pursuit owns the movement tick. */
    boolean remember(Entity prey) {
        // Returns true only while prey is visible and still worth chasing; the caller then lets
        // pursuit move the mob.
        long now = mob.field_70170_p.func_82737_E();
        // A null prey turns the last sighting into an investigation through lose.
        if (prey == null) { if (remembered != null) lose("prey left detection range"); return false; }
        // New prey resets roaming, investigation and progress state, and drops an uncommitted path
        // so planning restarts toward it.
        if (prey != remembered) {
            remembered = prey; lastSeen = Vec3.func_72443_a(prey.field_70165_t, prey.field_70121_D.field_72338_b, prey.field_70161_v);
            interrupt("prey detected");
            seenAt = now; pursuitFailures = 0; roam = null; roaming = false; investigation = null; scouting = false;
            visible = true; pause = 0; retryUntil = 0; progressAt = now; bestDistance = mob.func_70068_e(prey);
            mob.huntingDiagnostic("pursuit", "Detected prey " + prey.func_145782_y() + "; starting pursuit");
        }
        // Line of sight is only checked when field_70173_aa plus func_145782_y is a multiple of 5,
        // which staggers checks between Gardeners; in between, visible keeps its last value.
        if ((mob.field_70173_aa + mob.func_145782_y()) % 5 == 0) visible = mob.canSeeSurfacePrey(prey);
        if (visible) {
            if ((mob.field_70173_aa + mob.func_145782_y()) % 5 == 0) {
                double distance = mob.func_70068_e(prey);
                // Needs a gain of more than 1: with best 50, a reading of 49.5 is ignored and 48.9
                // becomes the new best and resets the timer and failure count.
                if (distance < bestDistance - 1) { bestDistance = distance; progressAt = now; pursuitFailures = 0; }
                seenAt = now; lastSeen = Vec3.func_72443_a(prey.field_70165_t, prey.field_70121_D.field_72338_b, prey.field_70161_v);
            }
            // Gives up after 320 ticks with no progress, or after three counted failures from
            // travel or blockedGrab, whichever comes first.
            if (now - progressAt > 320 || pursuitFailures >= 3) {
                // The prey is rejected for 600 ticks and no investigation starts, unlike losing
                // sight.
                reject(prey, now); lastSeen = null; remembered = null; interrupt("prey unreachable");
                mob.huntingDiagnostic("abandon", "Abandoned unreachable prey " + prey.func_145782_y());
                return false;
            }
            return true;
        }
        // Not visible: hand over to investigation of the last seen spot.
        lose("lost sight of prey " + prey.func_145782_y());
        return false;
    }

    private void lose(String reason) {
        // seenAt is left alone, so the investigation gets PREY_MEMORY ticks from the last
        // sighting, not from now.
        investigation = lastSeen; lastSeen = null; remembered = null; scouting = false;
        if (investigation != null) mob.huntingDiagnostic("investigation", "Investigating last seen position " + investigation + "; " + reason);
    }

    /** Prey left normal eligibility. */
    void discard(Entity prey) {
        // Unlike lose, this also drops the investigation, so nothing is searched for prey that is
        // no longer eligible.
        if (prey == remembered) { lastSeen = null; remembered = null; investigation = null; interrupt("prey no longer eligible"); }
    }

    private void reject(Entity prey, long now) {
        // When full, expired entries go first; if none had expired, the first key in HashMap order
        // is dropped, which is arbitrary.
        if (rejected.size() >= 32) rejected.entrySet().removeIf(entry -> entry.getValue() <= now);
        if (rejected.size() >= 32) rejected.remove(rejected.keySet().iterator().next());
        // Rejection lasts 600 ticks from now.
        rejected.put(prey.func_110124_au(), now + 600);
    }

    boolean crossingEdge() { return committed; }

    /** Continues the committed graph edge, if any. */
    void finishEdge() { if (committed && step < route.size()) follow(route.get(step), 1.0D); }

    private void interrupt(String reason) {
        // An edge in progress is finished first; the path is dropped only when nothing is
        // committed.
        if (!committed) cancel(reason);
    }

    void stop() { stop("movement ownership changed"); }

    void stop(String reason) {
        // Clears the path even mid-edge, plus all pursuit, roaming and pause state.
        cancel(reason); remembered = null; investigation = null; roam = null; lastSeen = null; scouting = false;
        dispersing = false; roaming = false; pause = 0; fallSpeed = 0; recent.clear(); retryUntil = 0;
    }

    /**
     * Starts dispersal from the current spot with a fresh recovery count.
     */
    void emerged() { stop("emergence completed"); dispersing = true; exitX = mob.field_70165_t; exitZ = mob.field_70161_v; recoveries = 0; }

    /**
     * Pursuit comes first, then investigation, then pause, retry wait and roaming; each branch
     * either moves or falls in place.
     */
    void tick(Entity prey) {
        // Pursue the prey's last observed position.
        if (prey != null && lastSeen != null) {
            // Within capture reach the path is dropped and the mob only falls; progressAt is
            // refreshed so waiting in reach does not count as no progress.
            if (!committed && mob.surfaceCaptureReach(prey)) {
                interrupt("prey in capture reach"); settle(); progressAt = mob.field_70170_p.func_82737_E(); return;
            }
            // Pursuit uses a loose 0.85-block tolerance and 1.8 times base speed.
            int result = travel(lastSeen.field_72450_a, lastSeen.field_72448_b, lastSeen.field_72449_c, 0.85D, 1.8D);
            if (result < 0) {
                if (!committed) {
                    // Only failures outside a committed edge count; three of them make remember
                    // abandon the prey.
                    pursuitFailures++;
                    retryUntil = mob.field_70170_p.func_82737_E() + 12;
                }
            }
            // While prey is pursued, the roaming code below never runs.
            return;
        }
        // investigate returning false means the search is over and roaming continues in this same
        // tick.
        if (investigation != null && investigate()) return;
        if (dispersing && horizontalSq(mob.field_70165_t, mob.field_70161_v, exitX, exitZ) >= 256) dispersing = false;
        // The tick that brings pause to zero still only falls; roaming resumes next tick.
        if (pause > 0) { if (--pause == 0) mob.huntingDiagnostic("pause-end", "Idle pause ended; resuming surface search"); settle(); return; }
        // A committed edge ignores the retry wait so it can be finished.
        if (!committed && mob.field_70170_p.func_82737_E() < retryUntil) { settle(); return; }
        if (roam == null) selectRoam();
        // selectRoam sets a retry delay when it finds nothing, so the mob falls in place
        // meanwhile.
        if (roam == null) { settle(); return; }
        int result = travel(roam.field_72450_a, roam.field_72448_b, roam.field_72449_c, 1D, 1D);
        // Any result other than in progress drops the roam target. On arrival outside dispersal
        // there is a one-in-four chance of a 0 to 40 tick pause, and 0 means no pause.
        if (result != 0) { roam = null; roaming = false; if (result > 0) { recoveries = 0; if (!dispersing && mob.func_70681_au().nextInt(4) == 0) startPause(mob.func_70681_au().nextInt(41)); } }
    }

    private boolean investigate() {
        long now = mob.field_70170_p.func_82737_E();
        // Memory has run out but an edge is unfinished: keep finishing it before ending the
        // investigation.
        if (now - seenAt > PREY_MEMORY && committed) { finishEdge(); return true; }
        if (now - seenAt <= PREY_MEMORY) {
            // Investigation uses a 2-block tolerance and 1.25 times base speed.
            int result = travel(investigation.field_72450_a, investigation.field_72448_b, investigation.field_72449_c, 2D, 1.25D);
            if (result == 0) return true;
            // On first arrival, scout once: try four directions, 6 blocks out within 4 blocks up
            // or down, and move the investigation to the first free landing. scouting stays set,
            // so the next arrival ends the search.
            if (result > 0 && !scouting) {
                scouting = true; int start = mob.func_70681_au().nextInt(DIRECTIONS.length);
                for (int attempt = 0; attempt < 4; attempt++) {
                    int[] offset = DIRECTIONS[(start + attempt) % DIRECTIONS.length];
                    Node place = landing(MathHelper.func_76128_c(mob.field_70165_t) + offset[0] * 6, MathHelper.func_76128_c(mob.field_70161_v) + offset[1] * 6, mob.field_70121_D.field_72338_b, 4D, true);
                    if (place != null) { investigation = place.point(); return true; }
                }
            }
        }
        // Reached on failure, timeout or a second arrival; the false return lets tick go on to
        // roaming.
        investigation = null; interrupt("prey investigation finished"); mob.huntingDiagnostic("investigation-end", "No prey found at the last observation; resuming roaming"); return false;
    }

    private void startPause(int ticks) {
        pause = ticks;
        // A zero-tick pause stores 0 and sends no message, so nothing pauses.
        if (ticks > 0) mob.huntingDiagnostic("pause", "Taking a " + ticks + "-tick surface pause");
    }

    private void selectRoam() {
        // Offset from the hunting home; outside is true once the mob is farther than the
        // configured radius.
        double anchorX = mob.field_70165_t - mob.huntingHomeX(), anchorZ = mob.field_70161_v - mob.huntingHomeZ();
        double anchorDistance = Math.sqrt(anchorX * anchorX + anchorZ * anchorZ);
        boolean outside = anchorDistance > GeminiConfig.gardenerHuntingRadius;
        for (int attempt = 0; attempt < 8; attempt++) {
            // The func_110124_au hash term adds a fixed offset per mob on top of a uniformly
            // random angle.
            double angle = mob.func_70681_au().nextDouble() * Math.PI * 2 + mob.func_110124_au().hashCode() * 2.399963D;
            double low = dispersing ? DISPERSAL_MIN : ROAM_MIN, high = dispersing ? DISPERSAL_MAX : ROAM_MAX;
            // After three recoveries, the last four attempts use a nearer band: roaming 24 to 64
            // becomes 12 to 20, dispersing 16 to 40 becomes 8 to 16.
            if (recoveries >= 3 && attempt >= 4) { low *= 0.5D; high = low + 8; }
            double distance = low + mob.func_70681_au().nextDouble() * (high - low);
            double targetX = mob.field_70165_t + Math.cos(angle) * distance;
            double targetZ = mob.field_70161_v + Math.sin(angle) * distance;
            if (outside) {
                // Outside the radius, head back toward home within about 0.6 radians either side,
                // going the overshoot plus 12, at most 24: with radius 64 and 70 from home, 18
                // blocks.
                angle = Math.atan2(-anchorZ, -anchorX) + (mob.func_70681_au().nextDouble() - 0.5D) * 1.2D;
                distance = Math.min(24, anchorDistance - GeminiConfig.gardenerHuntingRadius + 12);
                targetX = mob.field_70165_t + Math.cos(angle) * distance; targetZ = mob.field_70161_v + Math.sin(angle) * distance;
            } else if (attempt == 0 && mob.func_70681_au().nextInt(4) == 0) {
                double chunkDX = mob.huntingX() - mob.field_70165_t, chunkDZ = mob.huntingZ() - mob.field_70161_v;
                double length = Math.sqrt(chunkDX * chunkDX + chunkDZ * chunkDZ);
                if (length > 16) { targetX = mob.field_70165_t + chunkDX / length * distance; targetZ = mob.field_70161_v + chunkDZ / length * distance; }
            }
            double anchorTargetX = targetX - mob.huntingHomeX(), anchorTargetZ = targetZ - mob.huntingHomeZ();
            // Outside, the target must end at least 4 blocks nearer home than the mob now is.
            double radius = outside ? anchorDistance - 4 : GeminiConfig.gardenerHuntingRadius;
            // Reject targets past that limit, within 12 blocks of home (144 squared), or, while
            // dispersing with fewer than three recoveries, within 16 blocks of the exit point.
            if (anchorTargetX * anchorTargetX + anchorTargetZ * anchorTargetZ > radius * radius
                || anchorTargetX * anchorTargetX + anchorTargetZ * anchorTargetZ < 144
                || dispersing && recoveries < 3 && horizontalSq(targetX, targetZ, exitX, exitZ) < 256) { continue; }
            boolean repeated = false;
            for (Vec3 old : recent) if ((old.field_72450_a - targetX) * (old.field_72450_a - targetX) + (old.field_72449_c - targetZ) * (old.field_72449_c - targetZ) < 100) repeated = true;
            // A spot near a recent one is allowed again only after four recoveries.
            if (!repeated || recoveries >= 4) {
                int x = MathHelper.func_76128_c(targetX), z = MathHelper.func_76128_c(targetZ);
                // Vertical probe grows with failures: 10 blocks with no recoveries, up to 22 at
                // four or more.
                double probe = 10 + Math.min(4, recoveries) * 3;
                // behind=true also rejects tree canopy and landings near other Gardeners or their
                // reserved destinations.
                Node place = landing(x, z, mob.field_70121_D.field_72338_b, probe, true);
                if (place != null) roam = place.point();
                if (roam != null) {
                    // Keeps only the six newest destinations.
                    recent.add(roam); if (recent.size() > 6) recent.remove(0);
                    report("destination", "Selected " + (dispersing ? "dispersal" : "roaming") + " destination", roam);
                    return;
                }
            }
        }
        // All eight attempts failed: count a recovery and wait min(40, 10 + 5 × recoveries) ticks,
        // so going from two to three recoveries waits 25.
        recoveries = Math.min(8, recoveries + 1);
        report("no-destination", "No clear unoccupied landing; retrying with different destinations", null);
        retryUntil = mob.field_70170_p.func_82737_E() + Math.min(40, 10 + recoveries * 5);
    }

    /** @return 1 arrived, 0 in progress, -1 failed. */
    int travel(double x, double y, double z, double tolerance, double speed) {
        // A failure reports -1 exactly once; the flag is consumed here.
        if (failed) { failed = false; return -1; }
        long now = mob.field_70170_p.func_82737_E();
        // During a retry delay the caller sees progress, not failure, and the mob only falls.
        if (now < retryUntil) { settle(); return 0; }
        Vec3 target = Vec3.func_72443_a(x, y, z);
        double feetY = mob.field_70121_D.field_72338_b;
        double remainingX = x - mob.field_70165_t, remainingZ = z - mob.field_70161_v;
        double horizontalDistance = Math.sqrt(remainingX * remainingX + remainingZ * remainingZ);
        // Never declare arrival in mid-air.
        if (!committed && horizontalDistance <= tolerance && Math.abs(y - feetY) <= (tolerance < 0.5D ? .025D : .55D)
            && supported(mob.field_70165_t, feetY, mob.field_70161_v)
            && clear(body(mob.field_70165_t, feetY, mob.field_70161_v))) {
            // Arrival drops the path and resets recoveries.
            report("arrival", "Reached supported destination", target); clearPath(); recoveries = 0; return 1;
        }
        // The goal is kept for small target shifts, so a slowly moving prey does not force a
        // replan every tick.
        if (goal == null || !committed && goal.func_72436_e(target) > 16) { clearPath(); goal = target; }
        if (segment == null) {
            // Planning needs a clear body at the start; an obstructed start fails at once.
            if (!clear(body(mob.field_70165_t, feetY, mob.field_70161_v))) {
                fail(null, "invalid starting node: body obstructed, wet or outside loaded terrain"); return 0;
            }
            if (!supported(mob.field_70165_t, feetY, mob.field_70161_v)) {
                // An unsupported start gets 60 falling ticks to land before failing.
                settle(); if (++blockedTicks >= STALL_TICKS) fail(null, "invalid starting node: no terrain support");
                return 0;
            }
            // If the destination is within 18 blocks, this segment is the final one.
            blockedTicks = 0; finalSegment = horizontalDistance <= SEGMENT_LENGTH;
            // Exact waypoints search a taller band above each node.
            preciseRoute = tolerance < 0.5D; segment = localLanding(target, horizontalDistance, tolerance);
            // No landing found: fail, deny nothing, and let the retry delay run.
            if (segment == null) { fail(null, "no supported local landing"); return 0; }
            Node origin = new Node(mob.field_70165_t, feetY, mob.field_70161_v, null, Motion.WALK, 0, 0);
            // The origin is kept out of nodes and route; only its children carry a parent.
            frontierDistance = remaining(origin);
            // Other Gardeners are collected once per search from a box 34 blocks wide each way
            // horizontally and 40 vertically around the mob.
            for (Object object : mob.field_70170_p.func_72872_a(EntityGardener.class, mob.field_70121_D.func_72314_b(34, 40, 34))) {
                EntityGardener other = (EntityGardener) object;
                if (other != mob && !other.isOcean() && other.func_70089_S()) neighbors.add(other);
            }
            open.add(origin); searching = true; pathResult = "searching";
        }
        // Search runs in slices of at most eight expansions per tick.
        if (searching) search();
        // A failure during the search settles now and reports -1 on the next call.
        if (searching || failed) { settle(); return 0; }
        if (step >= route.size()) {
            // The final segment's route ran out without the arrival test passing, so the
            // destination itself is unreachable from here.
            if (finalSegment && goal.func_72436_e(target) <= 16) { fail(segment, "reachable staging point did not reach the destination"); return 0; }
            // A staging segment is done: drop the path so the next tick plans the next segment
            // from here.
            clearPath(); return 0;
        }
        follow(route.get(step), speed); return 0;
    }

    /** Finds a supported/clear landing for exact waypoints, otherwise for an 18-block local staging point. */
    private Node localLanding(Vec3 target, double distance, double tolerance) {
        // Far targets are cut to an 18-block step: at 45 blocks, ratio 0.4 puts the staging point
        // 18 blocks along the line.
        double ratio = distance <= SEGMENT_LENGTH ? 1 : SEGMENT_LENGTH / distance;
        double localX = mob.field_70165_t + (target.field_72450_a - mob.field_70165_t) * ratio;
        double localZ = mob.field_70161_v + (target.field_72449_c - mob.field_70161_v) * ratio;
        // Staging points are searched at current feet height; only a target inside the segment
        // keeps its own Y.
        double currentY = mob.field_70121_D.field_72338_b, localY = ratio == 1 ? target.field_72448_b : currentY;
        int startX = MathHelper.func_76128_c(localX), startZ = MathHelper.func_76128_c(localZ);
        // An exact waypoint keeps its own elevation.
        if (ratio == 1 && tolerance < 0.5D) return exactLanding(localX, localY, localZ);
        // Final landings search a tight band, max(0.55, tolerance/3), so a 2-block tolerance gives
        // about 0.67; staging points search 24 blocks up and down.
        Node best = landing(startX, startZ, localY, ratio == 1 ? Math.max(.55D, tolerance / 3D) : 24D, false);
        // Any staging landing is fine, but a final one must lie within the tolerance of the target
        // horizontally.
        if (best != null && (ratio < 1 || horizontalSq(best.x, best.z, localX, localZ) <= tolerance * tolerance)) return best;
        // Rings of radius 1 and 3, adding 5 after two recoveries and 7 after four.
        best = null; double bestScore = Double.MAX_VALUE; int escape = 3 + Math.min(2, recoveries / 2) * 2;
        for (int radius = 1; radius <= escape; radius += 2) {
            for (int[] offset : DIRECTIONS) {
                // The escape band grows by 2 blocks per recovery from 16.
                Node candidate = landing(startX + offset[0] * radius, startZ + offset[1] * radius, localY, 16D + recoveries * 2, false);
                // Candidates within 1 block of the mob are skipped so the escape actually moves
                // it.
                if (candidate == null || horizontalSq(candidate.x, candidate.z, mob.field_70165_t, mob.field_70161_v) < 1) continue;
                // Squared horizontal distance plus 1.5 per block of height: 3 blocks off and 2
                // higher scores 9 + 3 = 12.
                double score = horizontalSq(candidate.x, candidate.z, localX, localZ) + Math.abs(candidate.y - localY) * 1.5D;
                if (score < bestScore) { bestScore = score; best = candidate; }
            }
            // The first ring that yields any landing wins, so nearer rings always take priority.
            if (best != null) break;
        }
        // Overwrites whatever rejection text the last landing call left behind.
        if (best != null) landingResult = "accepted at Y=" + best.y;
        return best;
    }

    Vec3 approach(int x, int z, double currentY, double vertical) {
        // behind=true, so canopy, spacing and reservations by other Gardeners are checked too.
        Node place = landing(x, z, currentY, vertical, true);
        return place == null ? null : place.point();
    }

    /** Validates an exact waypoint before leaving the current node. */
    private Node exactLanding(double x, double feetY, double z) {
        // Uses the exact coordinates without centring them in a block.
        AxisAlignedBB requested = body(x, feetY, z);
        if (!clear(requested) || !supported(x, feetY, z)) {
            landingResult = "requested waypoint has no clear supported landing"; return null;
        }
        if (isDenied(MathHelper.func_76128_c(x), feetY, MathHelper.func_76128_c(z))) {
            landingResult = "recently rejected waypoint"; return null;
        }
        // Only direct overlap with another Gardener counts here; reservations are not checked.
        if (occupied(requested, x, feetY, z, false)) {
            landingResult = "waypoint occupied by another Gardener"; return null;
        }
        landingResult = "accepted at Y=" + feetY;
        return new Node(x, feetY, z, null, Motion.WALK, 0, 0);
    }

    private Node landing(int x, int z, double sourceY, double vertical, boolean behind) {
        // Landings are always at a block column's centre; the load check uses the body at the
        // source height.
        double px = x + .5D, pz = z + .5D; AxisAlignedBB probe = body(px, sourceY, pz);
        if (!GardenerNests.loaded(mob.field_70170_p, probe.func_72314_b(1D, 0D, 1D))) {
            landingResult = "unloaded footprint"; return null;
        }
        // Floor heights within the vertical band around sourceY.
        TreeSet<Double> floorsHere = floorLevels(px, pz, sourceY - vertical, sourceY + vertical);
        if (floorsHere.isEmpty()) { landingResult = "no collision support in searched elevation band"; return null; }
        while (!floorsHere.isEmpty()) {
            Double high = floorsHere.ceiling(sourceY), low = floorsHere.floor(sourceY);
            // Tries the floor nearest sourceY first, the lower one on a tie: from 64.3 with floors
            // 62 and 65, 65 is tried first.
            double y = high != null && (low == null || sourceY - low > high - sourceY) ? high : low; floorsHere.remove(y);
            // A rejected height is removed and the next nearest tried, so one column can still
            // yield another floor.
            if (isDenied(x, y, z)) { landingResult = "recently rejected landing"; continue; }
            AxisAlignedBB here = body(px, y, pz); if (!clear(here)) { landingResult = "body clearance obstructed or wet"; continue; }
            if (!safeFooting(here)) { landingResult = "unsafe material at footing"; continue; }
            if (behind && canopy(px, y, pz)) { landingResult = "tree canopy at landing"; continue; }
            if (!occupied(here, px, y, pz, behind)) {
                landingResult = "accepted at Y=" + y;
                return new Node(px, y, pz, null, Motion.WALK, 0, 0);
            }
            landingResult = "occupied or reserved landing";
        }
        // No floor passed; landingResult keeps the last rejection reason.
        return null;
    }

    private boolean canopy(double x, double feetY, double z) {
        // Looks at the block just below the feet; EPS moves the sample below a floor that sits
        // exactly on a block boundary.
        int gx = MathHelper.func_76128_c(x), gy = MathHelper.func_76128_c(feetY - EPS), gz = MathHelper.func_76128_c(z);
        Block block = mob.field_70170_p.func_147439_a(gx, gy, gz);
        return block.isWood(mob.field_70170_p, gx, gy, gz) || block.isLeaves(mob.field_70170_p, gx, gy, gz);
    }

    private TreeSet<Double> floorLevels(double x, double z, double low, double high) {
        // The band is clamped below by 1 and above by func_72940_L minus func_70131_O; if these
        // cross, no floors.
        TreeSet<Double> result = new TreeSet<>(); low = Math.max(1, low); high = Math.min(mob.field_70170_p.func_72940_L() - mob.field_70131_O, high);
        if (high < low) return result;
        AxisAlignedBB body = body(x, low, z);
        // One box spans the body's footprint from low to high, padded by EPS so faces exactly on
        // the limits are found.
        AxisAlignedBB band = AxisAlignedBB.func_72330_a(body.field_72340_a, low - EPS, body.field_72339_c, body.field_72336_d, high + EPS, body.field_72334_f);
        if (!GardenerNests.loaded(mob.field_70170_p, band.func_72314_b(1, 0, 1))) return result;
        for (Object object : mob.field_70170_p.func_147461_a(band)) {
            AxisAlignedBB box = (AxisAlignedBB) object;
            // Each collision box's field_72337_e inside the band becomes a floor height; the
            // TreeSet drops duplicates and sorts them ascending.
            if (box.field_72337_e >= low - EPS && box.field_72337_e <= high + EPS) result.add(box.field_72337_e);
        }
        return result;
    }

    private AxisAlignedBB body(double x, double y, double z) {
        // Moves the mob's own box so its bottom is at y and its X and Z match the given point,
        // then applies func_72331_e with EPS.
        return mob.field_70121_D.func_72325_c(x - mob.field_70165_t, y - mob.field_70121_D.field_72338_b, z - mob.field_70161_v).func_72331_e(EPS, EPS, EPS);
    }

    private boolean clear(AxisAlignedBB body) {
        // Clear needs the box inside the world's vertical range, loaded with a one-block margin,
        // not wet and free of collision boxes.
        return body.field_72338_b >= 0 && body.field_72337_e <= mob.field_70170_p.func_72940_L()
            && GardenerNests.loaded(mob.field_70170_p, body.func_72314_b(1D, 0D, 1D))
            && !mob.field_70170_p.func_72953_d(body) && mob.field_70170_p.func_147461_a(body).isEmpty();
    }

    boolean supported(double x, double y, double z) {
        AxisAlignedBB body = body(x, y, z);
        // Below Y 1 or in unloaded terrain nothing counts as support.
        if (y < 1 || !GardenerNests.loaded(mob.field_70170_p, body.func_72314_b(1D, 0D, 1D))) return false;
        // A thin slab from 0.025 below the feet to EPS above must touch a collision box, and the
        // footing must be safe.
        AxisAlignedBB sole = AxisAlignedBB.func_72330_a(body.field_72340_a, y - .025D, body.field_72339_c, body.field_72336_d, y + EPS, body.field_72334_f);
        return !mob.field_70170_p.func_147461_a(sole).isEmpty() && safeFooting(body);
    }

    /**
     * Scans every block under the footprint from 0.025 below to 0.1 above the feet.
     */
    private boolean safeFooting(AxisAlignedBB body) {
        int minY = MathHelper.func_76128_c(body.field_72338_b - .025D), maxY = MathHelper.func_76128_c(body.field_72338_b + .1D);
        for (int x = MathHelper.func_76128_c(body.field_72340_a); x <= MathHelper.func_76128_c(body.field_72336_d); x++)
            for (int z = MathHelper.func_76128_c(body.field_72339_c); z <= MathHelper.func_76128_c(body.field_72334_f); z++)
                for (int y = minY; y <= maxY; y++) {
                    Block block = mob.field_70170_p.func_147439_a(x, y, z);
                    // Two listed blocks and any material whose func_76224_d is true make footing
                    // unsafe.
                    if (block == Blocks.field_150480_ab || block == Blocks.field_150434_aF || block.func_149688_o().func_76224_d()) return false;
                }
        return true;
    }

    private boolean occupied(AxisAlignedBB body, double x, double y, double z, boolean behind) {
        // behind=true keeps a 2-block gap and looks 50 blocks out; otherwise only direct overlap
        // within a small query counts.
        AxisAlignedBB spacing = behind ? body.func_72314_b(2D, 0D, 2D) : body;
        AxisAlignedBB query = behind ? body.func_72314_b(50D, 16D, 50D) : body.func_72314_b(1D, 1D, 1D);
        for (Object object : mob.field_70170_p.func_72872_a(EntityGardener.class, query)) {
            EntityGardener other = (EntityGardener) object;
            if (other == mob || other.isOcean() || !other.func_70089_S()) continue;
            if (other.field_70121_D.func_72326_a(spacing)) return true;
            if (behind) {
                Vec3 reserved = other.surfaceHuntingDestination();
                // Another Gardener's surfaceHuntingDestination within 10 blocks horizontally and
                // less than func_70131_O vertically also makes the landing taken.
                if (reserved != null && Math.abs(reserved.field_72448_b - y) < mob.field_70131_O
                    && horizontalSq(reserved.field_72450_a, reserved.field_72449_c, x, z) < 100) return true;
            }
        }
        return false;
    }

    /**
     * roam takes precedence, so a roaming mob exposes its roam landing even while a staging goal
     * is set.
     */
    Vec3 destination() { return roam != null ? roam : goal; }

    /** Returns false when the move would push further into another Gardener. */
    boolean separating(double x, double feetY, double z, boolean rejoin) {
        AxisAlignedBB old = mob.field_70121_D, target = body(x, feetY, z);
        // The query covers the current box, the box moved by the step, plus one block around.
        for (Object object : mob.field_70170_p.func_72872_a(EntityGardener.class,
            old.func_72321_a(x - mob.field_70165_t, feetY - old.field_72338_b, z - mob.field_70161_v).func_72314_b(1, 1, 1))) {
            EntityGardener other = (EntityGardener) object;
            // With rejoin, a Gardener already overlapping at the start is ignored, so the mob can
            // step apart from it.
            if (other != mob && !other.isOcean() && other.func_70089_S() && crowds(old, target, other.field_70121_D)
                && (!rejoin || !old.func_72326_a(other.field_70121_D))) return false;
        }
        return true;
    }

    private boolean crowds(AxisAlignedBB old, AxisAlignedBB target, AxisAlignedBB other) {
        // A move crowds only if the new box overlaps the other and brings the centres no farther
        // apart; 1e-7 absorbs rounding.
        if (!target.func_72326_a(other)) return false;
        return separation(target, other) <= separation(old, other) + 1.0E-7D;
    }

    private double separation(AxisAlignedBB a, AxisAlignedBB b) {
        // Half of the summed bounds is the centre, so each term is the centre gap on one axis; the
        // result is the squared centre distance.
        double x = (a.field_72340_a + a.field_72336_d - b.field_72340_a - b.field_72336_d) * .5D;
        double y = (a.field_72338_b + a.field_72337_e - b.field_72338_b - b.field_72337_e) * .5D;
        double z = (a.field_72339_c + a.field_72334_f - b.field_72339_c - b.field_72334_f) * .5D;
        return x * x + y * y + z * z;
    }

    private void settle() {
        // Speed restarts at 0.08 when field_70122_E is set, else grows by 0.08 per call up to 1,
        // so a long fall reaches full speed after about 12 ticks.
        fallSpeed = mob.field_70122_E ? .08D : Math.min(1D, fallSpeed + .08D);
        mob.moveGardener(0D, -fallSpeed, 0D);
    }

    /** Moves the body one tick toward the next route node. */
    private void follow(Node node, double speed) {
        // Route nodes always have a parent, since the origin is never in the route, so previous is
        // set.
        Node previous = node.parent; double x = mob.field_70165_t, feetY = mob.field_70121_D.field_72338_b, z = mob.field_70161_v;
        double dx = node.x - x, dz = node.z - z, distance = Math.sqrt(dx * dx + dz * dz);
        // Reached: within 0.045 horizontally, 0.025 vertically and supported; the edge is no
        // longer committed.
        if (distance <= .045D && Math.abs(feetY - node.y) <= .025D && supported(x, feetY, z)) {
            step++; blockedTicks = 0; committed = false; return;
        }
        // The target landing is only rechecked on every 16th field_70173_aa value or at a window's
        // first step, and never while stalled, to limit collision queries.
        if (blockedTicks == 0 && (mob.field_70173_aa % 16 == 0 || sampleAt == 0)
            && (!clear(body(node.x, node.y, node.z)) || !supported(node.x, node.y, node.z))) {
            fail(node, "landing changed or lost collision support"); return;
        }
        double moveSpeed = mob.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e() * speed;
        // Caps the step so it never passes the node: base speed 0.25 over 2 blocks gives a 0.125
        // factor, a 0.25-block step.
        double factor = distance > 0D ? Math.min(1D, moveSpeed / distance) : 0D;
        double nextX = dx * factor, nextZ = dz * factor;
        // A vertical edge in its vertical phase skips the horizontal crowding test; its vertical
        // moves run their own separating checks.
        if (node.motion != Motion.WALK && (distance <= .045D || feetY < node.y)
            || separating(x + nextX, feetY, z + nextZ, false)) {
            if (node.motion == Motion.CLIMB) {
                // The climb faces along the edge from the previous node.
                double normalX = node.x - previous.x, normalZ = node.z - previous.z;
                // Still below the node: rise by at most one speed step, with a wall ahead and
                // headroom above.
                if (feetY < node.y) {
                    double vertical = Math.min(node.y - feetY, moveSpeed);
                    if (!separating(x, feetY + vertical, z, false)) { stall(node, "vertical movement blocked by another Gardener"); return; }
                    if (!wallContact(body(x, feetY, z), normalX, normalZ) || !clear(body(x, feetY, z).func_72321_a(0, vertical, 0))) {
                        fail(node, "failed vertical transition: climb lost wall contact or headroom"); return;
                    }
                    mob.traversalPose(3, normalX, normalZ); mob.moveGardener(0, vertical, 0);
                } else {
                    // At or above the node's height, cross the crest horizontally.
                    if (!clear(body(x, feetY, z).func_72321_a(nextX, 0, nextZ))) { fail(node, "climb crest obstructed"); return; }
                    mob.traversalPose(4, normalX, normalZ); mob.moveGardener(nextX, 0, nextZ);
                }
            } else if (node.motion == Motion.DESCEND || node.motion == Motion.LOWER) {
                // Still at the upper level: move out over the edge first, then drop once at the
                // node or below the source height.
                if (distance > .045D && feetY >= previous.y - EPS) {
                    AxisAlignedBB edge = body(x, feetY, z).func_72321_a(nextX, 0, nextZ);
                    if (!clear(edge)) { fail(node, "descent edge obstructed"); return; }
                    if (node.motion == Motion.LOWER) mob.traversalPose(8, node.x - previous.x, node.z - previous.z);
                    mob.moveGardener(nextX, 0, nextZ);
                } else {
                    // The column from current feet down to the node's floor must stay clear and
                    // the floor supported.
                    AxisAlignedBB fall = body(node.x, node.y, node.z).func_72321_a(0, Math.max(0, feetY - node.y), 0);
                    if (!clear(fall) || !supported(node.x, node.y, node.z) || feetY < node.y - .025D) {
                        fail(node, "failed vertical transition: descent column or landing became unsafe"); return;
                    }
                    // LOWER drops at walking speed; DESCEND is measured at fall speed, at least
                    // 0.08, but the move itself comes from settle.
                    double drop = node.motion == Motion.LOWER ? Math.min(moveSpeed, feetY - node.y) : Math.min(Math.max(.08D, fallSpeed), feetY - node.y);
                    if (!separating(x, feetY - drop, z, false)) { stall(node, "vertical movement blocked by another Gardener"); return; }
                    if (node.motion == Motion.LOWER) {
                        // Lowering faces back toward the ledge it came from.
                        double outX = previous.x - node.x, outZ = previous.z - node.z;
                        if (!wallContact(body(x, feetY, z), outX, outZ)) { fail(node, "failed vertical transition: descent lost wall contact"); return; }
                        mob.traversalPose(9, outX, outZ); mob.moveGardener(0, -drop, 0);
                    } else settle();
                }
            } else {
                AxisAlignedBB move = body(x, feetY, z).func_72321_a(nextX, 0, nextZ);
                if (!GardenerNests.loaded(mob.field_70170_p, move.func_72314_b(1D, 0D, 1D)) || mob.field_70170_p.func_72953_d(move)) {
                    fail(node, "walking edge entered unloaded or wet terrain"); return;
                }
                // Walking applies gravity with the horizontal step, so small drops and slopes
                // follow on their own.
                fallSpeed = mob.field_70122_E ? .08D : Math.min(1D, fallSpeed + .08D);
                mob.moveGardener(nextX, -fallSpeed, nextZ);
            }
            double movedSq = horizontalSq(x, z, mob.field_70165_t, mob.field_70161_v);
            // Under 0.002 blocks horizontally and EPS vertically counts as blocked.
            if (movedSq < 4.0E-6D && Math.abs(mob.field_70121_D.field_72338_b - feetY) < EPS) { stall(node, "native movement made no progress (" + node.motion + ")"); return; }
            // Any non-walk edge stays committed until its node is reached.
            committed = node.motion != Motion.WALK; blockedTicks = 0;
            // Reports the roam only once, on the first tick that actually moves.
            if (movedSq > 4.0E-6D && roam != null && !roaming) { roaming = true; report("roaming", "Moving on a surface roaming route", roam); }
            measure(node);
            return;
        }
        stall(node, "movement blocked by another Gardener");
    }

    private void stall(Node node, String reason) {
        // 60 consecutive blocked ticks end in failure; any real movement resets the count.
        if (++blockedTicks >= STALL_TICKS) fail(node, reason);
    }

    private void measure(Node node) {
        long now = mob.field_70170_p.func_82737_E(); double feetY = mob.field_70121_D.field_72338_b;
        // The first call only opens a window.
        if (sampleAt == 0) { sampleAt = now; sampleX = mob.field_70165_t; sampleY = feetY; sampleZ = mob.field_70161_v; return; }
        // Judged every 60 ticks of movement.
        if (now - sampleAt < STALL_TICKS) return;
        measurementTicks = now - sampleAt; displacement = Math.sqrt(horizontalSq(mob.field_70165_t, mob.field_70161_v, sampleX, sampleZ));
        verticalDisplacement = feetY - sampleY;
        // A vertical edge that moved 0.25 or more up or down passes even with little horizontal
        // movement: climbing a wall 1 block in 60 ticks is fine.
        boolean verticallyProving = node.motion != Motion.WALK && Math.abs(verticalDisplacement) >= .25D;
        // Horizontal drift under 0.2 blocks in a window fails the node.
        if (displacement < .2D && !verticallyProving) {
            fail(node, "active " + node.motion + " route made insufficient measured movement"); return;
        }
        if (now >= nextReport) {
            report("movement", "Following surface route: " + node.motion, goal); nextReport = now + 200;
        }
        sampleAt = now; sampleX = mob.field_70165_t; sampleY = feetY; sampleZ = mob.field_70161_v;
    }

    private void clearPath() {
        // Resets everything for one path, failed included, but keeps denials, recoveries and
        // retryUntil so failures build on each other.
        nodes.clear(); open.clear(); floors.clear(); route.clear(); neighbors.clear(); goal = null; frontier = null;
        segment = null; committed = false; failed = false; searching = false; blockedTicks = 0; visited = 0; step = 0;
        sampleAt = 0; verticalDisplacement = 0; displacement = 0; measurementTicks = 0; pathResult = "idle"; landingResult = "not checked";
    }

    private void cancel(String reason) { if (goal != null) report("cancel", "Navigation canceled: " + reason, goal); clearPath(); }

    private void fail(Node node, String reason) {
        // Each failure adds a recovery, capped at 8.
        recoveries = Math.min(8, recoveries + 1);
        if (sampleAt != 0) { measurementTicks = mob.field_70170_p.func_82737_E() - sampleAt; displacement = Math.sqrt(horizontalSq(mob.field_70165_t, mob.field_70161_v, sampleX, sampleZ)); verticalDisplacement = mob.field_70121_D.field_72338_b - sampleY; }
        pathResult = searching || route.isEmpty() ? "search rejected" : "execution rejected";
        report("navigation", "Navigation failed: " + reason + "; recoveryAction=" + (roam != null ? "choose a different roaming destination" : "exclude failed landing and replan nearby"), goal);
        // Denies the failing node, or the segment when no node is given, so replanning picks
        // something else.
        if (node != null) deny(node); else if (segment != null) deny(segment);
        // clearPath also clears failed, so it must run before failed is set; the wait is min(40, 5
        // × recoveries), so three recoveries wait 15 ticks.
        clearPath(); failed = true; retryUntil = mob.field_70170_p.func_82737_E() + Math.min(40, recoveries * 5);
    }

    private boolean isDenied(int x, double y, int z) {
        Long until = denied.get(key(x, y, z));
        // An expired denial stays in the map until deny prunes it.
        return until != null && until > mob.field_70170_p.func_82737_E();
    }

    private void deny(Node node) {
        // When full, expired entries go first, then the first key in HashMap order.
        if (denied.size() >= 64) denied.entrySet().removeIf(entry -> entry.getValue() <= mob.field_70170_p.func_82737_E());
        if (denied.size() >= 64) denied.remove(denied.keySet().iterator().next());
        // Denied for 240 ticks from now.
        denied.put(node.key(), mob.field_70170_p.func_82737_E() + 240);
    }

    private void report(String event, String message, Vec3 target) {
        // Without debug, no floor scan or string work is done.
        if (!mob.huntingDebugEnabled()) return;
        double feetY = mob.field_70121_D.field_72338_b;
        // When not on the ground, the nearest floor within 4 blocks below is reported.
        Double ground = mob.field_70122_E ? Double.valueOf(feetY) : floorLevels(mob.field_70165_t, mob.field_70161_v, feetY - 4, feetY).floor(feetY + EPS);
        double horizontal = target == null ? 0 : Math.sqrt(horizontalSq(mob.field_70165_t, mob.field_70161_v, target.field_72450_a, target.field_72449_c));
        String state = mob.surfaceMovementState();
        // The generic surface state is replaced by this object's own mode.
        if ("surface".equals(state)) state = remembered != null ? "pursuit" : investigation != null ? "investigating" : dispersing ? "dispersal" : "roaming";
        mob.huntingDiagnostic(event, message + "; ai=" + state + "; action=" + mob.state() + "; position=" + mob.field_70165_t + "," + mob.field_70163_u + "," + mob.field_70161_v
            + "; destination=" + target + "; feetY=" + feetY + "; groundY=" + (ground == null ? "-" : ground)
            + "; destinationGroundY=" + (segment == null ? (target == null ? "-" : target.field_72448_b) : segment.y)
            + "; horizontalDistance=" + horizontal + "; verticalDifference=" + (target == null ? 0 : target.field_72448_b - feetY)
            + "; landing=" + landingResult + "; path=" + pathResult + "; waypoint=" + step + "/" + route.size()
            + "; horizontalDisplacement=" + displacement + "; verticalDisplacement=" + verticalDisplacement
            + "; measurementTicks=" + measurementTicks + "; recoveries=" + recoveries + "; carryingPrey=" + mob.captureState() + mob.nestNavigationContext());
    }

    /** Classifies the edge from a node to a landing, or returns null if it cannot be traversed. */
    private Motion edge(Node from, double x, double y, double z) {
        // top is the higher of the two floors; the horizontal sweep is tested at that height.
        double dx = x - from.x, dz = z - from.z, rise = y - from.y, top = Math.max(y, from.y);
        AxisAlignedBB source = body(from.x, from.y, from.z), targetBox = body(x, y, z);
        // Sweeping at the higher level means neither a step up nor a step down clips the lip
        // between columns.
        if (!clear(body(from.x, top, from.z).func_72321_a(dx, 0, dz))) return null;
        // Drops over 0.025 need a clear column down to the lower floor.
        if (rise < -.025D) {
            if (!clear(targetBox.func_72321_a(0, -rise, 0))) return null;
            // Up to 4 blocks (plus EPS) is a free descent.
            if (rise >= -MAX_DROP - EPS) return Motion.DESCEND;
            // Lowering down a taller drop needs wall contact at every block.
            for (double braceY = top; braceY > y; braceY--) {
                // Checks each whole block from the top down for a wall toward the source: from 70
                // down to 63 that is 7 checks.
                if (!wallContact(body(x, braceY, z), -dx, -dz)) return null;
            }
            return Motion.LOWER;
        }
        // Level within EPS is a walk.
        if (rise <= EPS) return Motion.WALK;
        // Any rise needs headroom above the source for its full height.
        if (!clear(source.func_72321_a(0, rise, 0))) return null;
        // Rises up to field_70138_W are walks.
        if (rise <= mob.field_70138_W + EPS) return Motion.WALK;
        // Taller rises need a wall toward the landing at each block from the source upward.
        for (double braceY = from.y; braceY < y; braceY++) if (!wallContact(body(from.x, braceY, from.z), dx, dz)) return null;
        return Motion.CLIMB;
    }

    /** Checks for collision boxes directly beside the body in the given direction. */
    private boolean wallContact(AxisAlignedBB body, double normalX, double normalZ) {
        // The direction is normalised; a zero direction has no face and fails.
        double length = Math.sqrt(normalX * normalX + normalZ * normalZ);
        if (length < EPS) return false;
        // Probes 1.05 blocks out, just past a full block next to the body.
        double depth = 1.05D, faceX = depth * normalX / length, faceZ = depth * normalZ / length;
        // Only the face in the dominant direction counts.
        AxisAlignedBB contact = body.func_72321_a(faceX, 0, faceZ);
        // Trims the box to a thin slab starting at the face the direction mostly points to; equal
        // X and Z counts as the X face.
        if (Math.abs(faceX) >= Math.abs(faceZ)) {
            if (faceX > 0) contact.field_72340_a = body.field_72336_d - EPS;
            else contact.field_72336_d = body.field_72340_a + EPS;
        } else {
            if (faceZ > 0) contact.field_72339_c = body.field_72334_f - EPS;
            else contact.field_72334_f = body.field_72339_c + EPS;
        }
        // Reach slightly below the feet.
        contact.field_72338_b -= .12D;
        // An unloaded probe counts as no wall.
        if (!GardenerNests.loaded(mob.field_70170_p, contact.func_72314_b(1D, 0D, 1D))) return false;
        return !mob.field_70170_p.func_147461_a(contact).isEmpty();
    }

    /**
     * Weighted Manhattan estimate to the segment: 10 per horizontal block, 5 per block of height.
     */
    private double heuristic(Node node) { return 10 * (Math.abs(node.x - segment.x) + Math.abs(node.z - segment.z)) + 5 * Math.abs(node.y - segment.y); }
    /**
     * Straight horizontal distance to the goal plus half the height difference; used to choose the
     * frontier.
     */
    private double remaining(Node node) { return Math.sqrt(horizontalSq(node.x, node.z, goal.field_72450_a, goal.field_72449_c)) + .5D * Math.abs(node.y - goal.field_72448_b); }

    private void routeTo(Node node, boolean staging) {
        // Stops before the origin, which has no parent, then reverses so route starts with the
        // first step.
        for (Node current = node; current.parent != null; current = current.parent) route.add(current);
        Collections.reverse(route); searching = false; nodes.clear(); open.clear(); floors.clear(); neighbors.clear();
        pathResult = "ready after " + visited + " nodes"; report("path", staging ? "Connected route to an alternate staging point" : "Surface route ready", goal);
        // A staging route is not final, so running out of nodes just leads to a replan.
        if (staging) finalSegment = false;
    }

    private void search() {
        // At most eight expansions per call, and LIMIT in total per search.
        for (int budget = 0; budget < 8 && visited < LIMIT && !open.isEmpty(); budget++) {
            Node current = open.poll();
            Node known = nodes.get(current.key());
            // Skips a queued node that a cheaper one has since replaced in nodes; the origin is
            // exempt because it is never put there.
            if (current.parent != null && known != current || current.closed) continue;
            current.closed = true; visited++;
            if (current.parent != null) {
                // Keys match on block column and sixteenth-block height, so reaching the segment's
                // floor ends the search.
                if (current.key() == segment.key()) { routeTo(current, false); return; }
                double value = remaining(current);
                // The first frontier must be 3 closer than the origin; later ones only need to be
                // closer than the current one.
                if (value < frontierDistance - (frontier == null ? 3 : 0)) { frontier = current; frontierDistance = value; }
            }
            int blockX = MathHelper.func_76128_c(current.x), blockZ = MathHelper.func_76128_c(current.z);
            for (int[] offset : DIRECTIONS) connect(current, blockX + offset[0], blockZ + offset[1]);
            // The origin also tries its own column, such as a lower floor right below, and if that
            // gives nothing, landings two blocks out.
            if (current.parent == null) {
                connect(current, blockX, blockZ);
                if (open.isEmpty()) for (int[] offset : DIRECTIONS) connect(current, blockX + 2 * offset[0], blockZ + 2 * offset[1]);
            }
        }
        if (open.isEmpty() || visited >= LIMIT) {
            // A staging search with a frontier denies the segment and settles for the frontier; a
            // final segment must reach its landing or fail.
            if (!finalSegment && frontier != null) { deny(segment); routeTo(frontier, true); }
            else fail(null, "no connected path after " + visited + " expanded nodes" + (visited == 1 ? " (supported origin has no clear walking, climbing or descent edge)" : ""));
        }
    }

    private void connect(Node from, int x, int z) {
        // Skips zero-length edges and any landing more than 29 blocks from the mob on either axis.
        double px = x + .5D, pz = z + .5D; double h = Math.sqrt(horizontalSq(px, pz, from.x, from.z)); if (h < EPS || Math.abs(px - mob.field_70165_t) > 29 || Math.abs(pz - mob.field_70161_v) > 29) return;
        long columnKey = key(x, from.y, z); TreeSet<Double> levels = floors.get(columnKey);
        // Normal routes scan 9 blocks down and 3 up; precise routes scan 9 up as well.
        if (levels == null) { levels = floorLevels(px, pz, from.y - MAX_BRACED_LEDGE, from.y + (preciseRoute ? MAX_BRACED_LEDGE : MAX_CLIMB)); floors.put(columnKey, levels); }
        AxisAlignedBB fromBox = body(from.x, from.y, from.z);
        // TreeSet order gives heights from low to high.
        for (double y : levels) {
            long key = key(x, y, z); if (isDenied(x, y, z)) continue;
            AxisAlignedBB box = body(px, y, pz); if (!safeFooting(box)) continue;
            // 10 per block of horizontal travel plus 4 per block of height: a diagonal up 1 adds
            // about 14.1 + 4.
            double cost = from.cost + 10 * h + 4 * Math.abs(y - from.y);
            // Skips when an equal or cheaper node is already known, or when the map or queue caps
            // are reached.
            Node old = nodes.get(key); if (old != null && old.cost <= cost || nodes.size() >= LIMIT || open.size() >= LIMIT * 2) continue;
            // Landings that would crowd a collected neighbour are skipped.
            boolean blocked = false; for (EntityGardener other : neighbors) if (other.func_70089_S() && crowds(fromBox, box, other.field_70121_D)) { blocked = true; break; }
            if (blocked) continue;
            Motion motion = edge(from, px, y, pz); if (motion == null) continue;
            // Climbing costs extra over plain support travel.
            double moveCost = cost + (motion == Motion.CLIMB ? 6 : 0);
            // Rechecked with the climb surcharge, which can make the existing node cheaper.
            if (old != null && old.cost <= moveCost) continue;
            // The heuristic is weighted 1.25, which favours nodes nearer the segment over cheaper
            // ones.
            Node next = new Node(px, y, pz, from, motion, moveCost, 0); next.score = moveCost + heuristic(next) * 1.25D;
            // Replaces any older node for this key; its queue entry then becomes stale and is
            // skipped in search.
            nodes.put(key, next); open.add(next);
        }
    }

    /**
     * Squared distance on X and Z only.
     */
    private static double horizontalSq(double x, double z, double otherX, double otherZ) { double dx = otherX - x, dz = otherZ - z; return dx * dx + dz * dz; }
    /**
     * Packs 26 bits of block X, 26 of block Z and 12 of Y in sixteenths: Y 64.5 gives 1032 in the
     * low bits; heights of 256 or more wrap.
     */
    private static long key(int x, double y, int z) { return (x & 0x3FFFFFFL) << 38 | (z & 0x3FFFFFFL) << 12 | Math.round(y * 16D) & 0xFFFL; }
}
