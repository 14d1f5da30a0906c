/*
 * Steers a large walker across terrain toward a goal point one tick at a time: goal() sets the
 * destination and tick() is called every tick to plan, follow the route and recover from stalls.
 * Planning first samples a straight line toward a goal capped at 14 blocks away and, if that
 * fails, runs a bounded A* search over a 33 by 33 block area. Both check each step with
 * quarter-block collision tests of a feet box plus a torso box and two leg boxes. Stalls and
 * repeated blocked moves mark the current node as avoided for 200 ticks and force a replan.
 * tryVault simulates a jump arc before committing to it, then tickJump drives the jump tick by
 * tick and remembers failed takeoff and landing pairs.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.world.gemini.GardenerNests;
import com.selnera.world.gemini.GeminiInvasionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;

/**
 * Local ground navigation. A sampled straight line is tried first, then a
 * bounded A* search; failed nodes and vaults are remembered by discrete ground
 * key and avoided for a while.
 */
final class WretchNavigation {
  /**
   * FOOT_HEIGHT is the height of the feet collision box and also the arrival radius used by
   * tick(); MAX_DROP is how far below the boss a vault may land; EPSILON is the tolerance when
   * resolved motion is compared with requested motion.
   */
  static final double FOOT_HEIGHT = 0.8, EPSILON = 1.0e-4, MAX_DROP = 1.6;

  /**
   * One route step: a block column x,z with the exact ground height y. g is the cost so far and h
   * is the 3D distance left to the capped target. Ordering by g + h makes the PriorityQueue poll
   * the node with the lowest estimated total first.
   */
  private static final class Node implements Comparable<Node> {
    final int x, z;
    final double y;
    double g, h;
    Node parent;
    /**
     * Set once a node has been expanded, so it is skipped if polled again and is never relaxed
     * afterwards.
     */
    boolean closed;

    Node(int x, double y, int z) {
      this.x = x;
      this.y = y;
      this.z = z;
    }

    public int compareTo(Node o) {
      return Double.compare(g + h, o.g + o.h);
    }
  }

  private final EntityWretch boss;
  private final ArrayList<Node> path = new ArrayList<>();
  /**
   * cursor indexes the node being walked to; next is the earliest tick for a new plan; horizon is
   * the tick of the next progress check; collisions counts consecutive blocked-move reports;
   * diagnosticAt throttles the debug report.
   */
  private int cursor, next, horizon, collisions, diagnosticAt;
  /**
   * Counts stalls and failed plans, capped at 12 and reset when a progress check sees movement. It
   * stretches the replan backoff, picks the side in alternate() and gates walkingUnavailable().
   */
  int failures;
  /**
   * gx, gy, gz and speed hold the goal; vx and vz are the smoothed horizontal velocity; pprog,
   * pprogY and pprogZ are the position recorded at the last progress check.
   */
  private double gx, gy, gz, speed, vx, vz, pprog, pprogY, pprogZ;
  private double displacement, directionX, directionZ;
  /**
   * Human-readable reasons for the debug output. pathBlock is overwritten by surface() and
   * segmentSurface() whenever a test fails, so it holds the most recent rejection.
   */
  private String wishBlock = "navigation", pathBlock = "no ground support";
  private double diagWishX, diagWishY, diagWishZ, diagMoveX, diagMoveY, diagMoveZ;
  private double diagTargetY;
  /**
   * noRoute means the last plan found nothing usable. planningVegetation is true only inside
   * plan(); it makes collisions() ignore the boxes of stompable blocks.
   */
  private boolean moving, noRoute, planningVegetation;
  private int stompAt;
  /**
   * Per-plan cache of stompable() answers, keyed by packed block coordinates.
   */
  private final Map<Long, Boolean> vegetationPreflight = new HashMap<>();
  /**
   * Ring buffer of 16 avoided node keys with their expiry ticks. New entries overwrite the oldest
   * slot, so at most 16 nodes are avoided at once.
   */
  private final long[] avoided = new long[16];
  private final int[] avoidedUntil = new int[16];
  private int avoidedCursor;
  private int pathVersion;
  /**
   * jump counts ticks of the active vault up to jumpDuration; horizontal motion is applied only
   * from tick jumpA up to, but not including, jumpB. jumpAt and alternateAt are cooldown
   * deadlines.
   */
  private int jump, jumpDuration, jumpA, jumpB, jumpAt, alternateAt;
  private double jumpX, jumpZ, landingX, landingY, landingZ, jumpRise;
  private boolean jumping;
  /**
   * Ring of 12 recently failed vault attempts, keyed by takeoff and landing, with expiry ticks.
   */
  private final long[] failedJumps = new long[12];
  private final int[] failedJumpsUntil = new int[12];
  private int failedJumpCursor;
  private long failedJumpKey;

  WretchNavigation(EntityWretch boss) {
    this.boss = boss;
  }

  /**
   * Non-finite goals and goals outside the territory stop the boss instead of being stored.
   */
  void goal(double x, double y, double z, double speed) {
    if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)
        || !boss.inTerritory(x, z, boss.territoryRadius())) { halt(); return; }
    // Keep the active route and cursor when the new goal is close to the old
    // one, so repeated calls do not restart path planning.
    if (!moving || square(gx - x, gz - z) > 9 || Math.abs(gy - y) > 1.25) {
      noRoute = false;
      path.clear();
      cursor = 0;
      // A new goal can only bring the next plan forward to within 5 ticks; it never postpones a
      // plan already due sooner.
      next = Math.min(next, boss.field_70173_aa + 5);
      // Starting from rest resets the progress baseline and the direction, so the first check 40
      // ticks later measures only this trip.
      if (!moving) {
        pprog = boss.field_70165_t;
        pprogY = boss.field_70163_u;
        pprogZ = boss.field_70161_v;
        horizon = boss.field_70173_aa + 40;
        directionX = x - boss.field_70165_t;
        directionZ = z - boss.field_70161_v;
      }
    }
    gx = x;
    gy = y;
    gz = z;
    this.speed = speed;
    moving = true;
  }

  void halt() {
    moving = false;
    path.clear();
    cursor = 0;
    vx = vz = 0;
    boss.field_70159_w = boss.field_70179_y = 0;
    boss.field_70702_br = boss.field_70701_bs = 0;
  }

  /**
   * Horizontal distance within the given radius and height within 1.25. Always false while not
   * moving.
   */
  boolean arrived(double distance) {
    return moving && square(gx - boss.field_70165_t, gz - boss.field_70161_v) <= distance * distance
        && Math.abs(gy - boss.field_70163_u) <= 1.25;
  }

  boolean isMoving() {
    return moving;
  }

  int routeVersion() {
    return pathVersion;
  }

  /**
   * Sums straight segments from the current position through the centre of each remaining node,
   * height included. Example: from (0.5, 64, 0.5) through nodes (1, 64, 0) and (2, 65, 0) gives 1
   * + sqrt(2), about 2.41. No route, or a finished path, gives infinity.
   */
  double remainingPath() {
    if (cursor >= path.size() || noRoute) return Double.POSITIVE_INFINITY;
    double x = boss.field_70165_t, y = boss.field_70163_u, z = boss.field_70161_v, sum = 0;
    for (int i = cursor; i < path.size(); i++) {
      Node node = path.get(i);
      sum += Math.sqrt(square(node.x + 0.5 - x, node.z + 0.5 - z) + (node.y - y) * (node.y - y));
      x = node.x + 0.5;
      y = node.y;
      z = node.z + 0.5;
    }
    return sum;
  }

  /** Drops the current route and all avoided nodes so planning starts over. */
  void obstructionRemoved() {
    noRoute = false;
    path.clear();
    cursor = 0;
    // Lets tick() replan on the very next tick.
    next = boss.field_70173_aa + 1;
    collisions = 0;
    // Zeroing the expiry times makes every avoided entry lapse without touching the stored keys.
    java.util.Arrays.fill(avoidedUntil, 0);
  }

  /**
   * Compares the requested motion (dx, dy, dz) with the motion actually made (rx, ry, rz). A move
   * counts as blocked when a block is named or the actual horizontal distance squared is under 10%
   * of the request, i.e. under about 32% of the distance. Example: requesting 0.2 and moving 0.05
   * gives 0.0025 < 0.004, so it counts. Requests too small to judge are ignored.
   */
  void collision(String block, double dx, double dy, double dz, double rx, double ry, double rz) {
    if (!moving || square(dx, dz) < EPSILON) return;
    diagWishX = dx;
    diagWishY = dy;
    diagWishZ = dz;
    diagMoveX = rx;
    diagMoveY = ry;
    diagMoveZ = rz;
    if (block != null || square(rx, rz) < square(dx, dz) * 0.1) {
      wishBlock = block == null ? feetBlock(boss.field_70165_t, boss.field_70121_D.field_72338_b, boss.field_70161_v, dx, dz) : block;
      collisions++;
    } else {
      collisions = 0;
      wishBlock = "none";
    }
  }

  Vec3 obstruction() {
    // Uses the last heading and falls back to the goal direction when that heading is almost zero.
    double dx = directionX, dz = directionZ;
    if (dx * dx + dz * dz < 0.001) {
      dx = gx - boss.field_70165_t;
      dz = gz - boss.field_70161_v;
    }
    return boss.brain.building.movementObstruction(corridor(dx, dz));
  }

  /** Feet, upper body and both legs, swept a short way along the movement direction. */
  AxisAlignedBB[] corridor(double dx, double dz) {
    // The sweep length is clamped to 1.25 blocks and is zero for a zero direction. Example:
    // direction (3, 4) has length 5, scale 0.25 and a sweep of (0.75, 1).
    double mag = Math.sqrt(dx * dx + dz * dz), scale = mag > 0.001 ? Math.min(1.25, mag) / mag : 0;
    dx *= scale;
    dz *= scale;
    double x = boss.field_70165_t, y = boss.field_70163_u, z = boss.field_70161_v,
        a = Math.toRadians(boss.field_70177_z);
    AxisAlignedBB[] boxes = new AxisAlignedBB[4];
    // boxes[0] is a 3.2-block-wide slab from 0.25 below the feet to FOOT_HEIGHT above; boxes[1]
    // covers the upper body from 8.05 to 20 above.
    boxes[0] = AxisAlignedBB.func_72330_a(x - 1.6, y - 0.25, z - 1.6, x + 1.6, y + FOOT_HEIGHT, z + 1.6).func_72321_a(dx, 0, dz);
    boxes[1] = AxisAlignedBB.func_72330_a(x - 1.6, y + 8.05, z - 1.6, x + 1.6, y + 20.0, z + 1.6)
        .func_72321_a(dx, 0, dz);
    for (int leg = 0; leg < 2; leg++) {
      double offset = leg == 0 ? -1.15 : 1.15;
      // Forward is (-sin yaw, cos yaw), as in obstacleX/obstacleZ, so (cos yaw, sin yaw) is the
      // sideways axis and the legs sit 1.15 blocks to either side.
      double lx = x + offset * Math.cos(a), lz = z + offset * Math.sin(a);
      boxes[leg + 2] = AxisAlignedBB.func_72330_a(lx - 0.28, y + 0.55, lz - 0.28, lx + 0.28, y + 9.0, lz + 0.28).func_72321_a(dx, 0, dz);
    }
    return boxes;
  }

  /**
   * Point 2.3 blocks ahead along the facing. The forward vector matches the atan2(-dx, dz) that
   * tick() uses to turn the yaw.
   */
  double obstacleX() { return boss.field_70165_t - Math.sin(Math.toRadians(boss.field_70177_z)) * 2.3; }

  double obstacleZ() { return boss.field_70161_v + Math.cos(Math.toRadians(boss.field_70177_z)) * 2.3; }

  /**
   * Order matters: state 11 freezes motion, an active vault takes over completely, arrival halts,
   * then stomping, the progress check, planning and finally steering toward the current node.
   */
  void tick() {
    boss.field_70702_br = boss.field_70701_bs = 0;
    if (boss.state() == 11) { vx = vz = 0; boss.field_70159_w = boss.field_70179_y = 0; return; }
    if (jumping) { tickJump(); return; }
    if (!moving || arrived(FOOT_HEIGHT)) { halt(); return; }
    // Stomping along the corridor is tried at most every 6 ticks in state 0. A successful stomp
    // skips steering for this tick.
    if (boss.field_70173_aa >= stompAt && boss.state() == 0) {
      stompAt = boss.field_70173_aa + 6;
      double dx = directionX, dz = directionZ;
      if (square(dx, dz) < 0.001) { dx = gx - boss.field_70165_t; dz = gz - boss.field_70161_v; }
      if (boss.brain.building.tryStomp(corridor(dx, dz))) { vx = vz = 0; return; }
    }
    // Every 40 ticks in states 0 or 1, the 3D distance moved since the last check decides the
    // outcome. Under 0.5 blocks with nonzero speed is a stall; anything else clears failures,
    // collisions and all avoided nodes.
    if ((boss.state() == 0 || boss.state() == 1) && boss.field_70173_aa >= horizon) {
      displacement = Math.sqrt(square(boss.field_70165_t - pprog, boss.field_70161_v - pprogZ) + (boss.field_70163_u - pprogY) * (boss.field_70163_u - pprogY));
      if (displacement < 0.5 && speed > 0) {
        // The debug report is sent at most once per 200 ticks. obstruction() runs first so the
        // building's lastObstruction() in the message is current.
        if (boss.field_70173_aa >= diagnosticAt && GeminiInvasionManager.isDebug(boss.field_70170_p)) {
          diagnosticAt = boss.field_70173_aa + 200;
          obstruction();
          EntityLivingBase target = boss.func_70638_az();
          GeminiInvasionManager.debug(boss.field_70170_p, "wretch-movement",
              "Wretch at " + boss.field_70165_t + "," + boss.field_70163_u + "," + boss.field_70161_v
                  + " target=" + (target == null ? gx + "," + gy + "," + gz : target.field_70165_t + "," + target.field_70163_u + "," + target.field_70161_v)
                  + " state=" + boss.behavior() + "/" + boss.state() + " navigation=" + (cursor < path.size() ? "following" : "waiting for route")
                  + " path=" + cursor + "/" + path.size() + " currentY=" + boss.field_70163_u + " destinationY=" + (cursor < path.size() ? diagTargetY : gy)
                  + " groundY=" + surface(boss.field_70165_t, boss.field_70121_D.field_72338_b, boss.field_70161_v)
                  + " request=" + diagWishX + "," + diagWishY + "," + diagWishZ
                  + " direction=" + directionX + "," + directionZ + " actual=" + diagMoveX + "," + diagMoveY + "," + diagMoveZ
                  + " failures=" + failures + " displacement=" + displacement + " preventedBy=" + wishBlock
                  + " obstruction=" + boss.brain.building.lastObstruction() + " rejection=" + boss.brain.building.lastRejection());
        }
        failCurrent();
      }
      else { failures = 0; collisions = 0; java.util.Arrays.fill(avoidedUntil, 0); boss.brain.movementProgress(); }
      // The baseline moves on after either outcome, so each check measures only the last 40 ticks.
      pprog = boss.field_70165_t;
      pprogY = boss.field_70163_u;
      pprogZ = boss.field_70161_v;
      horizon = boss.field_70173_aa + 40;
    }
    // Replans only when the route is used up and the backoff in next has passed; a plan can still
    // leave the path empty.
    if ((path.isEmpty() || cursor >= path.size()) && boss.field_70173_aa >= next) plan();
    // While waiting for a route, direction points straight at the goal so stomping and
    // obstruction() still look the right way, and the boss stands still.
    if (cursor >= path.size()) {
      directionX = gx - boss.field_70165_t;
      directionZ = gz - boss.field_70161_v;
      if (!noRoute && collisions == 0) wishBlock = "waiting for path search";
      vx = vz = 0;
      boss.field_70159_w = boss.field_70179_y = 0;
      return;
    }
    Node node = path.get(cursor);
    // A node counts as reached within 0.3 blocks of its centre (0.09 = 0.3 squared) and 0.6 blocks
    // vertically. At most one node is advanced per tick.
    if (square(node.x + 0.5 - boss.field_70165_t, node.z + 0.5 - boss.field_70161_v) < 0.09
        && Math.abs(node.y - boss.field_70121_D.field_72338_b) < 0.6) {
      cursor++;
      if (cursor >= path.size()) { vx = vz = 0; return; }
      node = path.get(cursor);
    }
    double dx = node.x + 0.5 - boss.field_70165_t, dz = node.z + 0.5 - boss.field_70161_v;
    diagTargetY = node.y;
    directionX = dx;
    directionZ = dz;
    double len = Math.max(0.001, Math.sqrt(dx * dx + dz * dz));
    float desired = (float) Math.toDegrees(Math.atan2(-dx, dz));
    // Turn rate per tick is 9 degrees in behavior 8, otherwise 16 degrees above speed 0.15 and 7
    // degrees at or below it.
    float limit = boss.behavior() == 8 ? 9.0F : speed > 0.15 ? 16.0F : 7.0F;
    boss.field_70177_z += MathHelper.func_76131_a(MathHelper.func_76142_g(desired - boss.field_70177_z), -limit, limit);
    // Speed scales with the cosine of the remaining yaw error, floored at 0.12. A 60 degree error
    // gives half speed; facing 90 degrees away still gives 12%.
    double turnEffect = Math.max(0.12, Math.cos(Math.toRadians(MathHelper.func_76142_g(desired - boss.field_70177_z))));
    double desiredX = dx / len * speed * turnEffect, desiredZ = dz / len * speed * turnEffect;
    // Velocity changes by at most this much per axis per tick. Example: at speed 0.2 the step is
    // 0.04, so reaching full speed from rest takes 5 ticks.
    double step = speed > 0.3 ? 0.065 : speed > 0.15 ? 0.04 : 0.012;
    vx += MathHelper.func_151237_a(desiredX - vx, -step, step);
    vz += MathHelper.func_151237_a(desiredZ - vz, -step, step);
    // Six blocked reports from collision() in a row abandon the current node instead of pushing
    // on.
    if (collisions >= 6) { failCurrent(); return; }
    double measured = Math.sqrt(square(vx, vz));
    // Caps speed so one tick never carries the boss past the node. Example: 0.1 blocks left at
    // speed 0.25 scales the velocity by 0.4.
    double limiterScale = Math.min(1.0, len / Math.max(0.001, measured));
    vx *= limiterScale;
    vz *= limiterScale;
    boss.field_70159_w = vx;
    boss.field_70179_y = vz;
  }

  /**
   * Avoids the current node for 200 ticks, counts a failure (up to 12), drops the route, stops and
   * allows a replan after 8 ticks. With no current node only the failure is counted.
   */
  private void failCurrent() {
    if (cursor < path.size()) {
      Node node = path.get(cursor);
      avoided[avoidedCursor] = key(node.x, node.y, node.z);
      avoidedUntil[avoidedCursor] = boss.field_70173_aa + 200;
      avoidedCursor = (avoidedCursor + 1) % avoided.length;
    }
    failures = Math.min(12, failures + 1);
    path.clear();
    cursor = 0;
    collisions = 0;
    vx = vz = 0;
    boss.field_70159_w = boss.field_70179_y = 0;
    next = boss.field_70173_aa + 8;
  }

  private boolean avoided(long key) {
    // Linear scan; an entry matches only while its expiry is later than now.
    for (int i = 0; i < avoided.length; i++) if (avoided[i] == key && avoidedUntil[i] > boss.field_70173_aa) return true;
    return false;
  }

  private void plan() {
    planningVegetation = true;
    // The vegetation cache only lives for a single planning request.
    vegetationPreflight.clear();
    // The finally block resets the flag and empties the cache even if planning throws, so
    // collision checks outside planning never skip vegetation.
    try { planSurface(); } finally { planningVegetation = false; vegetationPreflight.clear(); }
  }

  private void planSurface() {
    // pathVersion grows on every attempt, including failed ones, so routeVersion() callers can
    // detect replanning.
    pathVersion++;
    // Backoff grows with failures. Example: 3 failures give 20 + 12 = 32 ticks; the backoff tops
    // out at 40 ticks from 5 failures on.
    next = boss.field_70173_aa + 20 + Math.min(20, failures * 4);
    path.clear();
    cursor = 0;
    int sx = MathHelper.func_76128_c(boss.field_70165_t), sz = MathHelper.func_76128_c(boss.field_70161_v);
    double tdx = gx - boss.field_70165_t, tdz = gz - boss.field_70161_v;
    double tdistance = Math.sqrt(tdx * tdx + tdz * tdz);
    double maxLocal = 14.0;
    // Long goals are approached in 14-block legs. Example: a goal 28 blocks away is scaled by 0.5.
    double targetScale = tdistance > maxLocal ? maxLocal / tdistance : 1.0;
    double targetX = boss.field_70165_t + tdx * targetScale;
    double targetZ = boss.field_70161_v + tdz * targetScale;
    double directPrevious = boss.field_70121_D.field_72338_b;
    boolean straightClear = true;
    // Sample the straight line to the (capped) target every 0.75 blocks.
    double approval = Math.min(tdistance, maxLocal), stepLength = 0.75;
    // Example: a 14-block leg gives ceil(14 / 0.75) = 19 samples. Each sample is snapped to a
    // block centre and checked from the last kept node, or from the boss itself, at the last
    // ground height.
    int samples = Math.max(1, (int) Math.ceil(approval / stepLength));
    for (int i = 1; i <= samples; i++) {
      double progress = (double) i / samples;
      double sampleX = Math.floor(boss.field_70165_t + (targetX - boss.field_70165_t) * progress) + 0.5;
      double sampleZ = Math.floor(boss.field_70161_v + (targetZ - boss.field_70161_v) * progress) + 0.5;
      double previousX = path.isEmpty() ? boss.field_70165_t : path.get(path.size() - 1).x + 0.5;
      double previousZ = path.isEmpty() ? boss.field_70161_v : path.get(path.size() - 1).z + 0.5;
      double sampleY = segmentSurface(previousX, directPrevious, previousZ, sampleX, sampleZ);
      if (!Double.isFinite(sampleY)) { straightClear = false; break; }
      if (avoided(key(MathHelper.func_76128_c(sampleX), sampleY, MathHelper.func_76128_c(sampleZ)))) {
        pathBlock = "temporarily avoided failed node";
        straightClear = false;
        break;
      }
      // Samples that fall in the same block column as the last node are checked but not added
      // again.
      if (path.isEmpty() || sampleX != previousX || sampleZ != previousZ)
        path.add(new Node(MathHelper.func_76128_c(sampleX), sampleY, MathHelper.func_76128_c(sampleZ)));
      directPrevious = sampleY;
    }
    // The straight line is accepted when every sample is valid and either the leg stops short of
    // the real goal or it ends within 1.25 of the goal height. Otherwise A* runs.
    if (straightClear && (tdistance > maxLocal || Math.abs(directPrevious - gy) <= 1.25)) {
      noRoute = false;
      wishBlock = "none";
      return;
    }
    // Saves the straight-line rejection for the no-route message, because A* overwrites pathBlock.
    String directBlock = pathBlock;
    path.clear();
    PriorityQueue<Node> open = new PriorityQueue<>();
    Map<Long, Node> known = new HashMap<>();
    Node start = new Node(sx, boss.field_70121_D.field_72338_b, sz), best = start;
    // The heuristic measures from the block centre to the capped target, but uses the real goal
    // height.
    start.h = routeError(targetX - sx - 0.5, gy - start.y, targetZ - sz - 0.5);
    open.add(start);
    known.put(key(sx, boss.field_70163_u, sz), start);
    int expansions = 0;
    // Search stops after 112 expansions or once 256 nodes are known, whichever comes first.
    while (!open.isEmpty() && expansions++ < 112 && known.size() < 256) {
      Node current = open.poll();
      if (current.closed) continue;
      current.closed = true;
      if (current.h < best.h) best = current;
      // Within 1.8 blocks of the target counts as reached; otherwise best tracks the closest node,
      // so a partial route toward the target can still be used.
      if (current.h < 1.8) { best = current; break; }
      for (int direction = 0; direction < 8; direction++) {
        // Directions 0 to 3 are +x, -x, +z and -z; 4 to 7 are the diagonals (1, 1), (1, -1), (-1,
        // 1) and (-1, -1).
        int dx = direction < 4 ? direction == 0 ? 1 : direction == 1 ? -1 : 0 : direction < 6 ? 1 : -1;
        int dz = direction < 4 ? direction == 2 ? 1 : direction == 3 ? -1 : 0 : direction % 2 == 0 ? 1 : -1;
        int nx = current.x + dx, nz = current.z + dz;
        if (Math.abs(nx - sx) > 16 || Math.abs(nz - sz) > 16 || !boss.inTerritory(nx + 0.5, nz + 0.5, boss.territoryRadius())) continue;
        // Segments leaving the start begin at the boss's exact position rather than at its block
        // centre.
        double ny = segmentSurface(current == start ? boss.field_70165_t : current.x + 0.5, current.y,
            current == start ? boss.field_70161_v : current.z + 0.5, nx + 0.5, nz + 0.5);
        if (!Double.isFinite(ny)) continue;
        // The key includes the height, so one column can hold separate nodes at different ground
        // heights.
        long key = key(nx, ny, nz);
        Node child = known.get(key);
        if (avoided(key) || child != null && child.closed) continue;
        if (child == null) { child = new Node(nx, ny, nz); known.put(key, child); child.g = Double.POSITIVE_INFINITY; }
        // Cost is the step length (1 or sqrt(2)) plus twice the height change. Example: a diagonal
        // step up 0.5 costs 1.41 + 1.0 = 2.41.
        double cost = current.g + Math.sqrt(dx * dx + dz * dz) + Math.abs(current.y - child.y) * 2.0;
        if (cost >= child.g) continue;
        // The queue does not reorder an element when its cost changes, so it is removed and
        // re-added with the new priority.
        open.remove(child);
        child.g = cost;
        child.parent = current;
        child.h = routeError(targetX - nx - 0.5, gy - ny, targetZ - nz - 0.5);
        open.add(child);
      }
    }
    // The route is kept only if the best node is at least 0.5 closer to the target than the start;
    // otherwise the failure is counted and the path stays empty.
    if (best == start || best.h > start.h - 0.5) {
      noRoute = true;
      wishBlock = "no valid path (" + directBlock + ")";
      failures = Math.min(12, failures + 1);
      return;
    }
    // Walks parents back from the best node, leaving out the parentless start, then reverses them
    // into walking order.
    for (Node node = best; node.parent != null; node = node.parent) path.add(node);
    Collections.reverse(path);
    noRoute = false;
    wishBlock = "none";
  }

  private static double routeError(double dx, double dy, double dz) {
    return Math.sqrt(square(dx, dz) + dy * dy);
  }

  /** Tries a six-block side step to one side of the target, otherwise restores the original goal. */
  boolean alternate(double targetX, double targetY, double targetZ) {
    // At most one side step per 40 ticks.
    if (boss.field_70173_aa < alternateAt) return false;
    alternateAt = boss.field_70173_aa + 40;
    // Clearing the route first also marks the node that was being walked to as avoided.
    failCurrent();
    double toward = Math.atan2(targetZ - boss.field_70161_v, targetX - boss.field_70165_t);
    // The preferred side flips with the parity of the entity id plus failures, so successive
    // attempts tend to alternate sides.
    int preferred = (boss.func_145782_y() + failures) % 2 == 0 ? 1 : -1;
    for (int candidate = 0; candidate < 2; candidate++) {
      // Candidates lie 90 degrees to the left and right of the target direction, preferred side
      // first.
      double angle = toward + preferred * (candidate == 0 ? 1 : -1) * Math.PI / 2.0;
      double x = boss.field_70165_t + Math.cos(angle) * 6.0, z = boss.field_70161_v + Math.sin(angle) * 6.0;
      double y = surface(x, boss.field_70163_u, z);
      // Candidates need firm ground and must stay 2 blocks inside the territory edge.
      if (!Double.isFinite(y) || !canStand(x, y, z) || !boss.inTerritory(x, z, boss.territoryRadius() - 2.0)) continue;
      goal(x, y, z, GeminiConfig.wretchHuntSpeed);
      plan();
      // A side step counts only if its route is at least 2 blocks long. The break means only the
      // first standable candidate is planned.
      if (!noRoute && !path.isEmpty() && remainingPath() >= 2.0) return true;
      break;
    }
    // Falls back to chasing the original target when no side step was taken.
    goal(targetX, targetY, targetZ, GeminiConfig.wretchHuntSpeed);
    return false;
  }

  boolean vaulting() { return jumping; }
  /**
   * Ends a vault and zeroes horizontal motion; tickJump calls it on landing as well as on failure.
   */
  void cancelVault() {
    jumping = false;
    boss.syncVault(0, 0, 0.0);
    boss.field_70179_y = boss.field_70159_w = 0;
  }

  boolean tryVault(double targetX, double targetY, double targetZ, double maxRise) {
    // Vaults start only from state 0 and need field_70122_E set. The 10-tick cooldown is spent
    // even when no vault is found.
    if (jumping || !boss.field_70122_E || boss.field_70173_aa < jumpAt || boss.state() != 0) return false;
    jumpAt = boss.field_70173_aa + 10;
    double dx = targetX - boss.field_70165_t, dz = targetZ - boss.field_70161_v;
    double length = Math.sqrt(square(dx, dz));
    // Target is almost straight above; vault along the current facing.
    if (length < 0.5) {
      // Target is almost straight above; vault along the current facing.
      dx = -Math.sin(Math.toRadians(boss.field_70177_z));
      dz = Math.cos(Math.toRadians(boss.field_70177_z));
      length = 1.0;
    }
    dx /= length;
    dz /= length;
    float desired = (float) Math.toDegrees(Math.atan2(-dx, dz));
    float heading = MathHelper.func_76142_g(desired - boss.field_70177_z);
    boss.field_70177_z += MathHelper.func_76131_a(heading, -16.0F, 16.0F);
    // The turn is capped at 16 degrees per call, so a vault needs the facing within 30 degrees of
    // the target and may take several calls to line up.
    if (Math.abs(MathHelper.func_76142_g(desired - boss.field_70177_z)) > 30.0F) return false;
    for (int offset = 0; offset < 3; offset++) {
      // Landing candidates are tried at 2.5, 4.5 and 6.5 blocks ahead.
      double distance = 2.5 + offset * 2;
      double lx = boss.field_70165_t + dx * distance, lz = boss.field_70161_v + dz * distance;
      if (!boss.inTerritory(lx, lz, boss.territoryRadius() - 2.0)) continue;
      // surface() accepts tops up to field_70138_W above the height it is given, so starting it at
      // the current height plus maxRise minus field_70138_W limits landings to at most maxRise
      // above the boss.
      double ly = surface(lx, boss.field_70163_u + maxRise - boss.field_70138_W, lz);
      if (!Double.isFinite(ly) || ly < boss.field_70163_u - MAX_DROP || ly > boss.field_70163_u + maxRise + EPSILON
          || !landingSpace(lx, ly, lz)) continue;
      // XOR with a rotated landing key makes the takeoff and landing pair, not either point alone,
      // identify the attempt.
      long attempt = key(MathHelper.func_76128_c(boss.field_70165_t), boss.field_70163_u,
          MathHelper.func_76128_c(boss.field_70161_v)) ^
          Long.rotateLeft(key(MathHelper.func_76128_c(lx), ly, MathHelper.func_76128_c(lz)), 23);
      boolean failed = false;
      for (int i = 0; i < failedJumps.length; i++) if (failedJumps[i] == attempt && failedJumpsUntil[i] > boss.field_70173_aa) failed = true;
      if (failed) continue;
      // The feet box swept across the whole jump distance and up by maxRise; the tallest collision
      // top inside it becomes the crest.
      AxisAlignedBB occupied = feet(boss.field_70165_t, boss.field_70163_u + 1.0e-4, boss.field_70161_v).func_72321_a(dx * distance, maxRise, dz * distance);
      if (!GardenerNests.loaded(boss.field_70170_p, occupied.func_72314_b(1, 21, 1))) continue;
      // Simulate launch speeds until one arc clears the crest, covers the
      // horizontal distance while above it, and lands on the target.
      double crest = Math.max(boss.field_70163_u, ly);
      for (Object o : boss.field_70170_p.func_72945_a(boss, occupied)) crest = Math.max(crest, ((AxisAlignedBB)o).field_72337_e);
      double rise = crest - boss.field_70163_u;
      // A rise no higher than field_70138_W needs no vault, and one above maxRise is out of reach.
      if (rise <= boss.field_70138_W || rise > maxRise + EPSILON) continue;
      boolean clear = false;
      // Tries launch speeds 0.48, 0.56 and so on up to 1.04; the 1.081 bound only absorbs
      // rounding.
      for (double launch = 0.48; launch <= 1.081 && !clear; launch += 0.08) {
        double y0 = boss.field_70163_u, velocity = launch;
        int forward = -1, end = -1, duration = -1;
        // Each tick adds the velocity to the height, then applies (v - 0.08) * 0.98. forward is
        // the first tick above crest + 0.08, end is the tick before the arc drops below crest +
        // 0.12, and duration is the tick it reaches the landing height. Example: launch 0.48 over
        // a crest 1.0 up gives forward 2 and end 8, so a 2.5-block jump needs 2.5 / 6, about 0.42
        // per tick, under the 0.48 cap.
        for (int u = 0; u < 48; u++) {
          y0 += velocity;
          velocity = (velocity - 0.08) * 0.98;
          if (forward < 0 && y0 >= crest + 0.08) forward = u;
          if (forward >= 0 && end < 0 && velocity < 0 && y0 < crest + 0.12) end = u - 1;
          if (velocity < 0 && y0 <= ly) { duration = u + 1; break; }
        }
        // Rejects arcs that never clear the crest, stay above it for under two ticks, or do not
        // come down within 48 ticks.
        if (forward < 0 || end <= forward + 1 || duration < 0) continue;
        if (distance / (end - forward) > 0.48) continue;
        clear = true;
        double x = boss.field_70165_t, z = boss.field_70161_v, y = boss.field_70163_u;
        velocity = launch;
        double jumpX = dx * distance / (end - forward), jumpZ = dz * distance / (end - forward);
        // Replays the arc one tick at a time. Only the final tick may stop short vertically, as it
        // touches down.
        for (int u = 0; u < duration && clear; u++) {
          double sx = u >= forward && u < end ? jumpX : 0;
          double sz = u >= forward && u < end ? jumpZ : 0;
          if (!jumpSegment(x, y, z, sx, velocity, sz, u == duration - 1)) { clear = false; break; }
          x += sx;
          y += velocity;
          velocity = (velocity - 0.08) * 0.98;
          z += sz;
        }
        if (!clear) continue;
        // Commits the vault: walking stops, the plan is stored for tickJump, upward motion is set
        // to the launch speed and syncVault reports the first tick.
        halt();
      jumping = true;
      jump = 0;
      jumpDuration = duration;
      jumpA = forward;
      jumpB = end;
      this.jumpX = jumpX;
      this.jumpZ = jumpZ;
      landingX = lx;
      landingY = ly;
      landingZ = lz;
      jumpRise = rise;
      failedJumpKey = attempt;
      boss.clearPresentation();
      boss.field_70181_x = launch;
      boss.field_70133_I = true;
      boss.syncVault(1, jumpDuration, jumpRise);
      return true;
      }
      // No launch speed worked for this landing, so the pair is skipped for 200 ticks and the next
      // distance is tried.
      failedJumps[failedJumpCursor] = attempt;
      failedJumpsUntil[failedJumpCursor] = boss.field_70173_aa + 200;
      failedJumpCursor = (failedJumpCursor + 1) % failedJumps.length;
    }
    return false;
  }

  private boolean landingSpace(double x, double y, double z) {
    // The body must be able to stand there and both soles need support.
    if (!canStand(x, y, z)) return false;
    // Each foothold is a 0.56-block square reaching 0.12 below the landing height and must touch
    // some collision box. The current yaw is used for the leg positions.
    double a = Math.toRadians(boss.field_70177_z);
    for (int leg = 0; leg < 2; leg++) {
      double offset = leg == 0 ? -1.15 : 1.15;
      double lx = x + offset * Math.cos(a), lz = z + offset * Math.sin(a);
      AxisAlignedBB foothold = AxisAlignedBB.func_72330_a(lx - 0.28,
          y - 0.12, lz - 0.28,
          lx + 0.28, y + EPSILON, lz + 0.28);
      if (boss.field_70170_p.func_72945_a(boss, foothold).isEmpty()) return false;
    }
    return true;
  }

  /**
   * Checks one airborne tick of a vault: the feet must move exactly as
   * requested (a landing may stop early on the way down), the upper body must
   * stay clear and the feet must not end up in liquid.
   */
  private boolean jumpSegment(double x, double y, double z, double sx, double sy, double sz, boolean landing) {
    // The swept feet box must be loaded with a 1-block horizontal and 21-block vertical margin,
    // enough to cover the 20-block-tall body.
    AxisAlignedBB swept = feet(x, y, z).func_72321_a(sx, sy, sz).func_72314_b(1, 21, 1);
    if (!GardenerNests.loaded(boss.field_70170_p, swept)) return false;
    Motion normal = nativeMovement(x, y, z, sx, sy, sz, 0, false);
    return Math.abs(normal.x - sx) < EPSILON && Math.abs(normal.z - sz) < EPSILON
        && (Math.abs(normal.y - sy) < EPSILON || landing && sy < 0) && anatomyMovement(x, y, z, normal) == null
        && !boss.field_70170_p.func_72953_d(feet(x + sx, y + normal.y, z + sz));
  }

  private void tickJump() {
    // The vault ends on touching ground after its first tick, or 10 ticks past the planned
    // duration. It succeeds within 1 block horizontally and 0.6 vertically of the landing point.
    if ((jump > 0 && boss.field_70122_E) || jump > jumpDuration + 10) {
      boolean success = square(boss.field_70165_t - landingX, boss.field_70161_v - landingZ) < 1.0
          && Math.abs(boss.field_70163_u - landingY) < 0.6;
      // A failed landing blocks this takeoff and landing pair for 240 ticks.
      if (!success) {
        failedJumps[failedJumpCursor] = failedJumpKey;
        failedJumpsUntil[failedJumpCursor] = boss.field_70173_aa + 240;
        failedJumpCursor = (failedJumpCursor + 1) % failedJumps.length;
      }
      cancelVault();
      jumpAt = boss.field_70173_aa + 40;
      // Either way the next vault waits 40 ticks, and the route and avoided nodes are reset
      // because the boss is now somewhere new.
      obstructionRemoved();
      if (success) boss.brain.traversalProgress();
      return;
    }
    // Horizontal motion is applied only inside the planned forward window. Vertical motion is not
    // set here; the current field_70181_x is only checked.
    double x = jump >= jumpA && jump < jumpB ? jumpX : 0;
    double z = jump >= jumpA && jump < jumpB ? jumpZ : 0;
    // A tick that would be blocked aborts the vault and blocks the pair for 240 ticks.
    if (!jumpSegment(boss.field_70165_t, boss.field_70163_u, boss.field_70161_v, x, boss.field_70181_x, z, boss.field_70181_x < 0)) {
      failedJumps[failedJumpCursor] = failedJumpKey;
      failedJumpsUntil[failedJumpCursor] = boss.field_70173_aa + 240;
      failedJumpCursor = (failedJumpCursor + 1) % failedJumps.length;
      cancelVault();
      jumpAt = boss.field_70173_aa + 40;
      obstructionRemoved();
      return;
    }
    boss.field_70159_w = x;
    boss.field_70179_y = z;
    jump++;
    // Progress reported to the boss is clamped so late ticks never exceed the planned duration.
    boss.syncVault(Math.min(jump, jumpDuration), jumpDuration, jumpRise);
  }

  boolean canStand(double x, double y, double z) {
    // The 20-block-tall body must fit below height 256. The feet box is lifted by 1.0e-4 so the
    // ground under it does not count as a collision, and something must lie within 0.05 below the
    // feet.
    return y >= 1 && y + 20.0 < 256 && anatomyClear(x, y, z)
        && clear(feet(x, y + 1.0e-4, z)) && !boss.field_70170_p.func_72945_a(boss,
        feet(x, y, z).func_72321_a(0, -0.05, 0)).isEmpty();
  }

  private double segmentSurface(double startX, double startY, double startZ, double endX, double endZ) {
    // Walk the segment in quarter-block steps.
    int steps = Math.max(1, (int) Math.ceil(Math.sqrt(square(endX - startX, endZ - startZ)) / 0.25));
    double sx = (endX - startX) / steps, sz = (endZ - startZ) / steps;
    double x = startX, y = startY, z = startZ;
    for (int i = 1; i <= steps; i++) {
      double nextX = x + sx, nextZ = z + sz;
      // Ground is searched from the current height, so anything taller than field_70138_W above it
      // is not found as ground.
      double ground = surface(nextX, y, nextZ);
      if (!Double.isFinite(ground)) return Double.NaN;
      // Drops deeper than MAX_DROP are refused, with a small tolerance.
      if (y - ground > 1.6001) { pathBlock = "elevation exceeds safe drop"; return Double.NaN; }
      if (!canStand(nextX, ground, nextZ)) {
        String block = anatomyBlock(nextX, ground, nextZ, 0, 0, 0);
        pathBlock = block == null ? feetBlock(x, y, z, sx, sz) : block;
        return Double.NaN;
      }
      // The step-up height is limited by how far the upper boxes can rise, at most field_70138_W.
      double rise = Math.max(0, verticalMovement(x, y, z, boss.field_70138_W));
      // Tries the step with a slight downward push and auto-step preferred; the horizontal part
      // has to be achieved in full.
      Motion motion = nativeMovement(x, y, z, sx, -0.08, sz, rise, true);
      if (Math.abs(motion.x - sx) > EPSILON || Math.abs(motion.z - sz) > EPSILON) {
        pathBlock = ground > y + EPSILON ? "elevation exceeds stepping capability" : "feet collision";
        return Double.NaN;
      }
      String block = anatomyMovement(x, y, z, motion);
      // If the ground lies below where the feet ended, the drop from there down to the ground is
      // also checked for the torso and legs.
      if (block == null && ground < y + motion.y) block = anatomyBlock(nextX, y + motion.y, nextZ, 0, ground - y - motion.y, 0);
      if (block != null) { pathBlock = block; return Double.NaN; }
      // Height snaps to the found ground so the next quarter step starts on it.
      x = nextX; y = ground; z = nextZ;
    }
    return y;
  }

  boolean anatomyClear(double x, double y, double z) {
    return anatomyBlock(x, y, z, 0, 0, 0) == null;
  }

  /**
   * Sweeps the torso box and both leg boxes by (dx, dy, dz). It returns the first problem found
   * (world bounds, unloaded terrain, liquid or a collision), or null when all are clear.
   */
  private String anatomyBlock(double x, double y, double z, double dx, double dy, double dz) {
    double lowest = y + Math.min(0, dy), highest = y + Math.max(0, dy) + 20.0;
    if (lowest < 0 || highest > 256) return "world height boundary";
    AxisAlignedBB[] boxes = upperBoxes(x, y, z);
    for (int i = 0; i < boxes.length; i++) {
      AxisAlignedBB moved = boxes[i].func_72321_a(dx, dy, dz);
      if (!GardenerNests.loaded(boss.field_70170_p, moved.func_72314_b(1, 0, 1))) return "unloaded terrain";
      if (boss.field_70170_p.func_72953_d(moved) || !collisions(moved).isEmpty()) return i == 0 ? "torso collision" : "leg collision";
    }
    return null;
  }

  private AxisAlignedBB[] upperBoxes(double x, double y, double z) {
    AxisAlignedBB[] boxes = new AxisAlignedBB[3];
    // The torso uses the boss width and spans 8.3 to 20 above the feet; each leg is a 0.56-block
    // square from 0.8 to 9 above, offset 1.15 to either side.
    double radius = boss.field_70130_N * 0.5;
    boxes[0] = AxisAlignedBB.func_72330_a(x - radius, y + 8.3,
        z - radius, x + radius, y + 20.0, z + radius);
    double angle = Math.toRadians(boss.field_70177_z);
    for (int leg = 0; leg < 2; leg++) {
      double offset = leg == 0 ? -1.15 : 1.15;
      double lx = x + offset * Math.cos(angle), lz = z + offset * Math.sin(angle);
      boxes[leg + 1] = AxisAlignedBB.func_72330_a(lx - 0.28,
          y + 0.8, lz - 0.28,
          lx + 0.28, y + 9.0, lz + 0.28);
    }
    return boxes;
  }

  double verticalMovement(double wish) {
    return verticalMovement(boss.field_70165_t, boss.field_70121_D.field_72338_b, boss.field_70161_v, wish);
  }

  private double verticalMovement(double x, double y, double z, double wish) {
    // Clamps the wish against every box touching each swept part. A positive result is the room
    // left to rise, a negative one the room to sink.
    for (AxisAlignedBB box : upperBoxes(x, y, z)) for (Object o : collisions(box.func_72321_a(0, wish, 0)))
      wish = ((AxisAlignedBB)o).func_72323_b(box, wish);
    return wish;
  }

  /**
   * Resolves a feet move from the boss's current position, allowing auto-step only when
   * field_70122_E is set, then returns the first body part blocked along it, or null.
   */
  String movementBlock(double dx, double dy, double dz, double step) {
    return anatomyMovement(boss.field_70165_t, boss.field_70121_D.field_72338_b, boss.field_70161_v,
        nativeMovement(boss.field_70165_t, boss.field_70121_D.field_72338_b, boss.field_70161_v, dx, dy, dz, step, boss.field_70122_E));
  }

  private String anatomyMovement(double x, double y, double z, Motion movement) {
    // Checks the body in the same axis order the feet were resolved: up by the step rise (or the
    // plain vertical move), then x, then z, then back down after a step.
    double rise = movement.rise > 0 ? movement.rise : movement.y;
    String block = anatomyBlock(x, y, z, 0, rise, 0);
    if (block == null) block = anatomyBlock(x, y + rise, z, movement.x, 0, 0);
    if (block == null) block = anatomyBlock(x + movement.x, y + rise, z, 0, 0, movement.z);
    if (block == null && movement.rise > 0) block = anatomyBlock(x + movement.x, y + rise, z + movement.z, 0, movement.y - rise, 0);
    return block;
  }

  private AxisAlignedBB feet(double x, double y, double z) {
    double radius = boss.field_70130_N * 0.5;
    return AxisAlignedBB.func_72330_a(x - radius, y, z - radius, x + radius, y + FOOT_HEIGHT, z + radius);
  }

  /**
   * Finds the tallest collision top in the feet box swept forward and up by field_70138_W.
   * Anything taller than that cannot be stepped; a smaller rise means the feet could step, so the
   * blocker is looked for in the upper body.
   */
  private String feetBlock(double x, double y, double z, double dx, double dz) {
    double rise = 0;
    for (Object o : boss.field_70170_p.func_72945_a(boss, feet(x, y, z).func_72321_a(dx, boss.field_70138_W, dz)))
      rise = Math.max(rise, ((AxisAlignedBB)o).field_72337_e - y);
    if (rise > boss.field_70138_W + EPSILON) return "elevation exceeds stepping capability (feet collision)";
    if (rise > EPSILON) {
      String upper = anatomyBlock(x, y, z, 0, boss.field_70138_W, 0);
      if (upper != null) return upper + " prevents foot step";
    }
    return "feet collision";
  }

  /**
   * Resolved feet motion; rise is the height climbed by an automatic step, and stays 0 when no
   * step was used.
   */
  private static final class Motion {
    double x, y, z, rise;
  }

  private Motion nativeMovement(double x, double y, double z, double dx, double dy, double dz, double riseAmount, boolean preferAutoStep) {
    AxisAlignedBB normalBox = feet(x, y, z);
    // Each attempt builds its box from normalBox, since resolve() offsets the box it works on.
    AxisAlignedBB box = normalBox.func_72329_c();
    List<?> terrain = collisions(box.func_72321_a(dx, dy, dz));
    Motion direct = resolve(box, terrain, dx, dy, dz);
    // The direct result is kept when no step height is given, when stepping is neither preferred
    // nor needed after a blocked fall, or when the horizontal move already went through in full.
    if (riseAmount <= 0 || !(preferAutoStep || dy < 0 && direct.y != dy) || Math.abs(direct.x - dx) < EPSILON && Math.abs(direct.z - dz) < EPSILON) return direct;
    box = normalBox.func_72329_c();
    terrain = collisions(box.func_72321_a(dx, riseAmount, dz));
    Motion better = resolve(box, terrain, dx, riseAmount, dz);
    better.rise = better.y;
    double down = -riseAmount;
    // Settle the raised box back down onto the terrain, like an automatic step.
    for (Object o : terrain) down = ((AxisAlignedBB)o).func_72323_b(box, down);
    better.y += down;
    // Example: on a 0.5-high ledge with a step of 0.6, the raised box rises 0.6, goes the full
    // distance and settles by 0.1, giving y = 0.5 and rise = 0.6. The stepped result wins only if
    // it travels farther horizontally.
    return square(better.x, better.z) > square(direct.x, direct.z) ? better : direct;
  }

  private Motion resolve(AxisAlignedBB box, List<?> terrain, double dx, double dy, double dz) {
    Motion result = new Motion();
    // Clamps y, then x, then z against every terrain box, moving the box after each axis. Changing
    // this order changes which blocks stop the move.
    for (Object o : terrain) dy = ((AxisAlignedBB)o).func_72323_b(box, dy);
    box.func_72317_d(0, dy, 0);
    for (Object o : terrain) dx = ((AxisAlignedBB)o).func_72316_a(box, dx);
    box.func_72317_d(dx, 0, 0);
    for (Object o : terrain) dz = ((AxisAlignedBB)o).func_72322_c(box, dz);
    box.func_72317_d(0, 0, dz);
    result.x = dx;
    result.y = dy;
    result.z = dz;
    return result;
  }

  private boolean clear(AxisAlignedBB box) {
    // Needs loaded terrain with a 1-block horizontal margin, no liquid and no collision box.
    return GardenerNests.loaded(boss.field_70170_p, box.func_72314_b(1, 0, 1))
        && !boss.field_70170_p.func_72953_d(box) && collisions(box).isEmpty();
  }

  private boolean plannedVegetation(int x, int y, int z) {
    if (!planningVegetation) return false;
    // Packs 26 bits of x, 26 bits of z and 12 bits of y into one long.
    long key = (long) (x & 0x3ffffff) << 38 | (long) (z & 0x3ffffff) << 12 | (y & 0xfff);
    Boolean value = vegetationPreflight.get(key);
    if (value == null) {
      // Once 2048 blocks are cached, further blocks count as not stompable for the rest of the
      // plan.
      if (vegetationPreflight.size() >= 2048) return false;
      value = boss.brain.building.stompable(x, y, z);
      vegetationPreflight.put(key, value);
    }
    return value;
  }

  private List<?> collisions(AxisAlignedBB box) {
    List<?> hit = boss.field_70170_p.func_72945_a(boss, box);
    // Outside planning the raw list is returned; during planning, boxes of stompable blocks are
    // dropped so routes can pass through vegetation.
    if (!planningVegetation || hit.isEmpty()) return hit;
    ArrayList<AxisAlignedBB> filtered = new ArrayList<>(hit.size());
    // Scratch list for the collision boxes of a single stompable block.
    ArrayList<AxisAlignedBB> actual = new ArrayList<>(2);
    for (Object object : hit) {
      AxisAlignedBB candidate = (AxisAlignedBB) object;
      // The owning block is found from the box's minimum corner, nudged by EPSILON so a corner
      // lying exactly on a block edge is not floored into the neighbouring block.
      int bx = MathHelper.func_76128_c(candidate.field_72340_a + EPSILON);
      int by = MathHelper.func_76128_c(candidate.field_72338_b + EPSILON);
      int bz = MathHelper.func_76128_c(candidate.field_72339_c + EPSILON);
      boolean keep = true;
      if (plannedVegetation(bx, by, bz)) {
        actual.clear();
        boss.field_70170_p.func_147439_a(bx, by, bz).func_149743_a(boss.field_70170_p, bx, by, bz, box, actual, boss);
        keep = true;
        // A box is dropped only when one of the block's own boxes matches all six bounds exactly.
        for (AxisAlignedBB expected : actual) if (expected.field_72340_a == candidate.field_72340_a && expected.field_72338_b == candidate.field_72338_b
            && expected.field_72339_c == candidate.field_72339_c && expected.field_72336_d == candidate.field_72336_d
            && expected.field_72337_e == candidate.field_72337_e && expected.field_72334_f == candidate.field_72334_f) { keep = false; break; }
      }
      if (keep) filtered.add(candidate);
    }
    return filtered;
  }

  double surface(double x, double y, double z) {
    // The feet footprint from 12 blocks below the given height up to field_70138_W above it; the
    // scan visits block layers from the top down.
    AxisAlignedBB column = feet(x, y, z).func_72321_a(0, boss.field_70138_W, 0).func_72321_a(0, -12.0, 0);
    if (!GardenerNests.loaded(boss.field_70170_p, column.func_72314_b(1, 0, 1))) { pathBlock = "unloaded terrain"; return Double.NaN; }
    ArrayList<AxisAlignedBB> shapes = new ArrayList<>(4);
    // Example: with field_70138_W at 1.0 and a height of 64, layers 65 down to 51 are scanned. The
    // first layer holding any qualifying top supplies the ground height.
    for (int y0 = Math.min(254, MathHelper.func_76128_c(y + boss.field_70138_W)); y0 >= Math.max(0, MathHelper.func_76128_c(y - 12.0) - 1); y0--) {
      double highest = Double.NEGATIVE_INFINITY;
      for (int x0 = MathHelper.func_76128_c(column.field_72340_a); x0 <= MathHelper.func_76128_c(column.field_72336_d); x0++)
        for (int z0 = MathHelper.func_76128_c(column.field_72339_c); z0 <= MathHelper.func_76128_c(column.field_72334_f); z0++) {
          // Leaves are skipped and never count as ground support.
          Block block = boss.field_70170_p.func_147439_a(x0, y0, z0);
          if (block.isLeaves(boss.field_70170_p, x0, y0, z0)) continue;
          // Liquid anywhere in the scanned layers rejects the spot, even below solid ground.
          if (block.func_149688_o().func_76224_d()) { pathBlock = "liquid terrain"; return Double.NaN; }
          shapes.clear();
          block.func_149743_a(boss.field_70170_p, x0, y0, z0, column, shapes, boss);
          for (AxisAlignedBB shape : shapes)
            if (shape.field_72337_e <= y + boss.field_70138_W + EPSILON && shape.field_72337_e >= y - 12.0)
              highest = Math.max(highest, shape.field_72337_e);
        }
      if (Double.isFinite(highest)) return highest;
    }
    pathBlock = "no ground support";
    return Double.NaN;
  }

  boolean walkingUnavailable() {
    // True only while a goal is active, the last plan found no route and at least two failures
    // have piled up.
    return moving && noRoute && failures >= 2;
  }

  private static double square(double a, double b) { return a * a + b * b; }

  private static long key(int x, double y, int z) {
    // Packs 26 bits of x and 26 bits of z, with y in half-block units in the low 12 bits. Example:
    // y = 64.3 rounds to 129, so heights within the same half block share a key.
    return ((long) (x & 0x3ffffff) << 38) | ((long) (z & 0x3ffffff) << 12) | (Math.round(y * 2) & 0xfff);
  }
}
