/*
 * Drives the woodcrawler's leap attack. pursue is called each tick with the target's position and
 * velocity, and moves through three phases: walking to a nearby launch spot, a ten-tick wind-up,
 * and flight. afterPhysics runs after movement each tick to strike, detect the landing and end the
 * leap. solve picks a landing point that leads the target and fits a launch velocity to the air
 * physics, and trajectory replays that arc against block collisions before it is accepted. Failed
 * landing points are remembered per start position, and cooldown() must be ticked for the cooldown
 * and decision delay to run down.
 */
package com.selnera.entity.mob.ai;

import com.selnera.config.GeminiConfig;
import com.selnera.entity.mob.gemini.EntityWoodcrawler;
import com.selnera.world.gemini.GardenerNests;

import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.pathfinding.PathEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

final class WoodcrawlerLeap {
   /**
    * Because windup starts at 1 and is compared before it is incremented, the tenth pursue call
    * after the wind-up begins performs the launch.
    */
   private static final int WINDUP = 10;
   /**
    * afterPhysics ends a flight after this many ticks, and it counts as a failure unless the mob
    * is on the ground near the target.
    */
   private static final int MAX_FLIGHT = 64;
   /**
    * Per-tick air physics shared by solve and trajectory: horizontal motion is multiplied by DRAG,
    * while vertical motion has GRAVITY subtracted and is then multiplied by VERTICAL_DRAG.
    */
   private static final double DRAG = 0.9100000262260437d, VERTICAL_DRAG = 0.9800000190734863d, GRAVITY = 0.08d;
   private final EntityWoodcrawler mob; private final EntityAIWoodcrawler hunt; private final World world;
   /**
    * Six-slot ring of rejected landing points, kept together with the start positions they were
    * tried from.
    */
   private final double[] failedX = new double[6], failedY = new double[6], failedZ = new double[6];
   private final double[] failedFromX = new double[6], failedFromY = new double[6], failedFromZ = new double[6];
   private final int[] failedUntil = new int[6];
   /**
    * cooldown and decisionDelay are in ticks and only count down in cooldown(). trajectoryBudget
    * caps how many fitted arcs one solve may replay.
    */
   private int cooldown, decisionDelay, windup, flightTicks, failureCursor, failures, launchCursor, trajectoryBudget;
   /**
    * collided is set by a wall, ceiling, unloaded or out-of-range event during flight, and it
    * turns the landing into a failure.
    */
   private boolean airborne, hit, collided;
   private EntityLivingBase prey; private Plan plan;
   private double aimX, aimY, aimZ, velocityX, velocityY, velocityZ, startX, startY, startZ;
   /**
    * The launch spot being walked to, and the aim point at the time it was chosen.
    */
   private double approachX, approachY, approachZ, approachAimX, approachAimY, approachAimZ;
   /**
    * approachUntil is an absolute tick count, compared against field_70173_aa.
    */
   private int approachUntil; private EntityLivingBase approachPrey;

   WoodcrawlerLeap(EntityWoodcrawler mob, EntityAIWoodcrawler hunt) { this.mob = mob; this.hunt = hunt; world = mob.field_70170_p; }

   boolean active() { return windup > 0 || airborne; }
   void cooldown() { if (cooldown > 0) cooldown--; if (decisionDelay > 0) decisionDelay--; }

   /**
    * Ending an active wind-up or flight always leaves at least the full configured cooldown,
    * converted from seconds at 20 ticks each.
    */
   void reset() {
      if (active()) cooldown = Math.max(cooldown, GeminiConfig.woodcrawlerLeapCooldownSeconds * 20);
      flightTicks = windup = 0; airborne = false; prey = null; plan = null; approachUntil = 0; approachPrey = null;
      mob.setLeapAnimation(0, false);
   }

   void write(NBTTagCompound tag) {
      // An active leap is saved with its full cooldown, so reloading cannot skip it.
      tag.func_74768_a("WoodcrawlerLeapCooldown", Math.max(cooldown, active() ? GeminiConfig.woodcrawlerLeapCooldownSeconds * 20 : 0));
      tag.func_74757_a("WoodcrawlerLeapInFlight", airborne);
   }
   /**
    * The loaded cooldown is clamped to 0 to 1200 ticks. The flight itself is not restored; only
    * the surface state is suspended, as at launch.
    */
   void read(NBTTagCompound tag) { reset(); cooldown = MathHelper.func_76125_a(tag.func_74762_e("WoodcrawlerLeapCooldown"), 0, 60 * 20); if (tag.func_74767_n("WoodcrawlerLeapInFlight")) mob.suspendSurfaceForLeap(); }

   /**
    * Returns true while leap logic is steering the mob (approach, wind-up or flight), and false to
    * let the caller hunt normally.
    */
   boolean pursue(EntityLivingBase target, double x, double y, double z, double velocityX, double velocityY, double velocityZ, boolean allowApproach) {
      if (airborne) return true;
      if (windup > 0) {
         // The wind-up is abandoned as a failure if the target changes or the mob can no longer
         // launch from where it stands.
         if (target != prey || !eligible(target) || mob.avoidsExposure() || !launchable(mob.field_70165_t, mob.field_70163_u, mob.field_70161_v)) { fail(); return false; }
         aimX = x; aimY = y; aimZ = z; this.velocityX = velocityX; this.velocityY = velocityY; this.velocityZ = velocityZ;
         // Navigation is cleared on every wind-up tick so the mob stays put, and it keeps facing a
         // point one block above the aim.
         mob.func_70661_as().func_75499_g(); mob.func_70671_ap().func_75650_a(x, y + 1.0d, z, 30.0f, 30.0f);
         mob.setLeapAnimation(windup, false);
         if (windup++ < WINDUP) return true;
         // The trajectory is solved again once the wind-up completes, against the latest aim.
         trajectoryBudget = 12;
         Plan updated = solve(mob.field_70165_t, mob.field_70163_u, mob.field_70161_v);
         // A failed re-solve passes the earlier plan's landing point to fail, since plan still
         // holds it.
         if (updated == null) { fail(); return false; }
         plan = updated; mob.suspendSurfaceForLeap(); windup = 0; airborne = true; collided = hit = false; flightTicks = 0;
         startX = mob.field_70165_t; startY = mob.field_70163_u; startZ = mob.field_70161_v;
         mob.setLeapAnimation(0, true); mob.setClimbing(false); mob.field_70122_E = false;
         mob.field_70159_w = plan.vx; mob.field_70181_x = plan.vy; mob.field_70179_y = plan.vz;
         // The two flags mark the new motion as changed and the mob as airborne. The cooldown
         // starts at launch, so it is already running during the flight.
         mob.field_70133_I = mob.field_70160_al = true; cooldown = GeminiConfig.woodcrawlerLeapCooldownSeconds * 20; return true;
      }

      // Approach phase: an earlier decision chose a launch spot and walks the mob there for up to
      // 40 ticks. It is dropped if the aim drifts more than three blocks.
      if (approachUntil > mob.field_70173_aa) {
         if (!allowApproach || target != approachPrey || !eligible(target)
            || square(x - approachAimX) + square(y - approachAimY) + square(z - approachAimZ) > 9d) {
            approachUntil = 0; approachPrey = null;
         } else if (mob.func_70092_e(approachX, approachY, approachZ) < 0.4d) approachUntil = decisionDelay = 0;
         else if (!mob.func_70661_as().func_75500_f()) {
            mob.setMovementGoal(approachX, approachY, approachZ);
            return true;
         } else approachUntil = 0;
      }

      // A target already in melee reach gets no leap. Otherwise a decision is made at most once
      // every 20 ticks, whatever its outcome.
      if (cooldown > 0 || decisionDelay > 0 || !eligible(target) || mob.canStrike(target)) return false;
      decisionDelay = 20;
      double horizontal = Math.hypot(x - mob.field_70165_t, z - mob.field_70161_v);
      // This is a cheap range check with slack (3 blocks horizontally, 2 vertically) before any
      // path or trajectory work; solve applies the exact limits to the chosen landing point.
      if (horizontal > GeminiConfig.woodcrawlerLeapMaxHorizontal + 3
         || y - mob.field_70163_u > GeminiConfig.woodcrawlerLeapMaxUp + 2
         || mob.field_70163_u - y > GeminiConfig.woodcrawlerLeapMaxDown + 2
         || mob.func_70092_e(x, y, z) < square(GeminiConfig.woodcrawlerLeapMinDistance)) return false;

      PathEntity direct = hunt.findLoadedPath(x, y, z);
      // A walkable path with no closed door that is not much longer than the straight line is
      // preferred to leaping. For example, a target 5 blocks away allows up to max(6, 5 × 1.6 + 2)
      // = 10 path points.
      if (hunt.reaches(direct, x, y, z) && !hunt.pathHasClosedDoor(direct) && direct.func_75874_d() <= Math.max(6d, horizontal * 1.6d + 2d))
         return false;

      this.aimX = x; this.aimY = y; this.aimZ = z; this.velocityX = velocityX; this.velocityY = velocityY; this.velocityZ = velocityZ;
      trajectoryBudget = 12;
      // A successful solve here only starts the wind-up; the arc is solved again at launch.
      Plan leapPlan = launchable(mob.field_70165_t, mob.field_70163_u, mob.field_70161_v) ? solve(mob.field_70165_t, mob.field_70163_u, mob.field_70161_v) : null;
      if (leapPlan != null) {
         prey = target; plan = leapPlan; windup = 1; startX = mob.field_70165_t; startY = mob.field_70163_u; startZ = mob.field_70161_v;
         mob.onDoorInteraction(); mob.setCrouching(true); mob.setHuntState(2);
         mob.func_70661_as().func_75499_g(); mob.setLeapAnimation(1, false); return true;
      }
      // A launch spot is sought only when approach is allowed, the mob is on the ground and
      // isSurfaceTraversal is false.
      if (!allowApproach || mob.isSurfaceTraversal() || !mob.field_70122_E) return false;

      // Try a nearby launch spot, rotating through directions around the line to the target.
      int side = launchCursor++ % 8;
      double baseYaw = Math.atan2(z - mob.field_70161_v, x - mob.field_70165_t);
      // One bearing is tried per decision. Side 0 keeps the direct bearing, sides 1 and 2 give
      // +45° and −45°, 3 and 4 give ±90°, 5 and 6 give ±135°, and side 7 gives +180°.
      double angle = baseYaw + (side == 0 ? 0d : ((side + 1) / 2) * (side % 2 == 0 ? -1d : 1d) * Math.PI / 4.0d);
      // The spot lies two blocks out, snapped to the centre of its block column. Its floor is
      // searched from one block above the mob's feet down two blocks.
      double ax = MathHelper.func_76128_c(mob.field_70165_t + Math.cos(angle) * 2.0d) + 0.5d;
      double az = MathHelper.func_76128_c(mob.field_70161_v + Math.sin(angle) * 2.0d) + 0.5d;
      double ay = floor(ax, mob.field_70163_u + 1.0d, az, 2.0d);
      if (Double.isNaN(ay) || mob.func_70092_e(ax, ay, az) < 0.5d || !clear(body(ax, ay, az))) return false;
      // The test solve uses a smaller budget and its plan is discarded. The real plan is solved
      // when the decision runs again at the spot.
      trajectoryBudget = 6;
      if (solve(ax, ay, az) == null) return false;
      PathEntity path = hunt.findLoadedPath(ax, ay, az);
      if (!hunt.reaches(path, ax, ay, az) || hunt.pathHasClosedDoor(path) || path.func_75874_d() > 8) return false;
      mob.setMovementGoal(ax, ay, az); mob.setCrouching(true); mob.func_70661_as().func_75484_a(path, 2.5d);
      approachX = ax; approachY = ay; approachZ = az; approachAimX = x; approachAimY = y; approachAimZ = z;
      approachPrey = target; approachUntil = mob.field_70173_aa + 40;
      return true;
   }

   /**
    * Only players and villagers are leapt at, and only while the mob is not busy, not in water or
    * lava and has a null field_70154_o.
    */
   private boolean eligible(EntityLivingBase target) {
      return (target instanceof EntityPlayer || target instanceof EntityVillager) && mob.isPrey(target) && !mob.isBurrowing()
         && !mob.isCaptureBusy() && !mob.hasCapturedVillager() && !mob.isGrabbing() && !mob.isProbing()
         && !mob.func_70090_H() && !mob.func_70058_J() && mob.field_70154_o == null;
   }

   /**
    * A launch needs a clear body box with no hazard, plus either wall contact during surface
    * traversal or a floor within 0.2 blocks below the feet.
    */
   private boolean launchable(double x, double y, double z) {
      return clear(body(x, y, z)) && !mob.isHazardAt(x, y, z)
         && (mob.isSurfaceTraversal() && mob.hasLeapWallContact() || !Double.isNaN(floor(x, y, z, 0.2d)));
   }

   /**
    * Matches only an unexpired entry whose landing point and start are both within 1.5 blocks, a
    * squared distance of 2.25.
    */
   private boolean rejected(double targetX, double targetY, double targetZ, double startX, double startY, double startZ) {
      for (int i = 0; i < failedUntil.length; i++)
         if (failedUntil[i] > mob.field_70173_aa && square(targetX - failedX[i]) + square(targetY - failedY[i]) + square(targetZ - failedZ[i]) < 2.25d
            && square(startX - failedFromX[i]) + square(startY - failedFromY[i]) + square(startZ - failedFromZ[i]) < 2.25d)
            return true;
      return false;
   }

   private void reject(double x, double y, double z, double startX, double startY, double startZ) {
      // The slots are overwritten in turn, and each entry blocks its landing and start pair for
      // 160 ticks.
      int i = failureCursor++ % failedUntil.length;
      failedX[i] = x; failedY[i] = y; failedZ[i] = z; failedUntil[i] = mob.field_70173_aa + 160;
      failedFromX[i] = startX; failedFromY[i] = startY; failedFromZ[i] = startZ;
   }

   private void fail() {
      if (plan != null) reject(plan.x, plan.y, plan.z, startX, startY, startZ);
      // The failure streak is capped at 4 and adds 20 ticks per failure, so three failures in a
      // row give the configured cooldown plus 60 ticks. Only a successful landing clears it.
      failures = Math.min(4, failures + 1); reset();
      cooldown = Math.max(cooldown, GeminiConfig.woodcrawlerLeapCooldownSeconds * 20 + failures * 20);
      hunt.onLeapFinished(false);
   }

   /**
    * Tries up to three landing points and returns the first plan whose replayed arc lands. A
    * candidate that yields no landing arc is rejected for this start.
    */
   private Plan solve(double startX, double startY, double startZ) {
      for (int candidate = 0; candidate < 3; candidate++) {
         // Candidate 0 leads the target by its velocity over horizontal distance / 0.6 ticks,
         // clamped to 8–24. Candidate 1 aims at the current position. Candidate 2 leads like 0 but
         // lands one block short toward the start. Example: aim 6 blocks away with velocityX 0.1
         // gives t = 10, so targetX is aim + 1, and candidate 2 pulls that 7-block point back to
         // 6.
         double t = candidate == 1 ? 0d
            : MathHelper.func_151237_a(Math.hypot(aimX - startX, aimZ - startZ) / 0.60d, 8d, 24d);
         double targetX = aimX + MathHelper.func_151237_a(velocityX * t, -3d, 3d);
         double targetZ = aimZ + MathHelper.func_151237_a(velocityZ * t, -3d, 3d);
         if (candidate == 2) {
            double length = Math.max(0.1d, Math.hypot(targetX - startX, targetZ - startZ));
            targetX -= (targetX - startX) / length; targetZ -= (targetZ - startZ) / length;
         }
         // The landing height is the highest floor from one block above the led aim height down
         // three blocks. NaN means there is no floor.
         double targetY = floor(targetX, aimY + MathHelper.func_151237_a(velocityY * t, -1d, 1d) + 1.0d, targetZ, 3.0d);
         if (Double.isNaN(targetY) || rejected(targetX, targetY, targetZ, startX, startY, startZ)
            || !clear(body(targetX, targetY, targetZ)) || mob.isHazardAt(targetX, targetY, targetZ)) continue;

         double horizontal = Math.hypot(targetX - startX, targetZ - startZ), rise = targetY - startY;
         if (horizontal > GeminiConfig.woodcrawlerLeapMaxHorizontal || rise > GeminiConfig.woodcrawlerLeapMaxUp
            || -rise > GeminiConfig.woodcrawlerLeapMaxDown || horizontal * horizontal + rise * rise < square(GeminiConfig.woodcrawlerLeapMinDistance)) continue;

         // Flight durations from 12 to 48 ticks are tried in steps of 4, shortest first.
         for (int ticks = 12; ticks <= 48; ticks += 4) {
            // dx and dy sum the per-tick drag factors, giving the distance travelled per unit of
            // launch speed. dz accumulates only the drop caused by gravity, with mz as gravity's
            // share of vertical velocity.
            double dx = 0d, dy = 0d, dz = 0d, mx = 1d, my = 1d, mz = 0d;
            for (int i = 0; i < ticks; i++) {
               dx += mx; dy += my; dz += mz; mx *= DRAG; my *= VERTICAL_DRAG; mz = (mz - GRAVITY) * VERTICAL_DRAG;
            }
            // Displacement is linear in launch velocity, so each component is the needed
            // displacement divided by that sum. The vertical component first removes gravity's
            // drop.
            double vx = (targetX - startX) / dx, vy = (rise - GRAVITY - dz) / dy, vz = (targetZ - startZ) / dx;
            // Rejects launches that are too weak or too strong, and arcs not falling faster than
            // 0.03 per tick at the end, so the landing is always a descent.
            if (vy < 0.15d || vy > 1.60d || Math.hypot(vx, vz) > 1.60d || my * vy + mz >= -0.03d) continue;
            double falling = vy, y = 0d, peak = 0d;
            for (int i = 0; i < ticks; i++) { y += falling; peak = Math.max(peak, y); falling = (falling - GRAVITY) * VERTICAL_DRAG; }
            if (peak > GeminiConfig.woodcrawlerLeapMaxUp) continue;
            // Each fitted arc spends one unit of budget. Once the budget runs out, the whole solve
            // gives up, even if candidates remain.
            if (trajectoryBudget-- <= 0) return null;
            Plan plan = new Plan();
            plan.x = targetX; plan.y = targetY; plan.z = targetZ; plan.vx = vx; plan.vy = vy; plan.vz = vz; plan.ticks = ticks;
            if (trajectory(startX, startY, startZ, plan)) return plan;
         }
         reject(targetX, targetY, targetZ, startX, startY, startZ);
      }
      return null;
   }

   // Replays per-axis collision resolution tick by tick, so an arc is only accepted if the body
   // would actually follow it and land near the planned target.
   private boolean trajectory(double startX, double startY, double startZ, Plan plan) {
      AxisAlignedBB box = body(startX, startY, startZ);
      double velocityX = plan.vx, velocityY = plan.vy, velocityZ = plan.vz;
      // The replay allows two ticks beyond the planned duration; an arc that has not touched down
      // by then fails.
      for (int tick = 0; tick < plan.ticks + 2; tick++) {
         AxisAlignedBB swept = box.func_72321_a(velocityX, velocityY, velocityZ);
         // Any unloaded or liquid region along the swept path rejects the arc.
         if (!loaded(swept) || world.func_72953_d(swept)) return false;
         List<?> colliders = world.func_72945_a(mob, swept);
         double dy = velocityY, dx = velocityX, dz = velocityZ;
         // Resolving Y, then X, then Z matches the entity movement order, so the replay follows
         // the body's real motion.
         for (Object object : colliders) dy = ((AxisAlignedBB)object).func_72323_b(box, dy);
         box.func_72317_d(0d, dy, 0d);
         for (Object object : colliders) dx = ((AxisAlignedBB)object).func_72316_a(box, dx);
         box.func_72317_d(dx, 0d, 0d);
         for (Object object : colliders) dz = ((AxisAlignedBB)object).func_72322_c(box, dz);
         box.func_72317_d(0d, 0d, dz);
         // Any horizontal clipping means a wall hit, which rejects the arc.
         if (Math.abs(dx - velocityX) > 1.0E-5d || Math.abs(dz - velocityZ) > 1.0E-5d) return false;
         double x = (box.field_72340_a + box.field_72336_d) * 0.5d, z = (box.field_72339_c + box.field_72334_f) * 0.5d;
         if (mob.isHazardAt(x, box.field_72338_b, z)) return false;
         if (Math.abs(dy - velocityY) > 1.0E-5d) {
            // A vertical collision only counts as the landing at the end of the arc near the target.
            return velocityY < 0d && tick >= plan.ticks - 3 && Math.abs(box.field_72338_b - plan.y) < 0.15d
               && square(x - plan.x) + square(z - plan.z) < 0.64d && !Double.isNaN(floor(x, box.field_72338_b, z, 0.15d));
         }
         velocityX *= DRAG; velocityZ *= DRAG; velocityY = (velocityY - GRAVITY) * VERTICAL_DRAG;
         // Velocities below 0.005 are zeroed, as entity movement does.
         if (Math.abs(velocityX) < 0.005d) velocityX = 0d; if (Math.abs(velocityY) < 0.005d) velocityY = 0d; if (Math.abs(velocityZ) < 0.005d) velocityZ = 0d;
      }
      return false;
   }

   void afterPhysics() {
      if (!airborne) return;
      flightTicks++;
      // Strikes only the current attack target, once it is descending at 0.10 or less or is within
      // 6 ticks of the planned end.
      if (!hit && prey == mob.func_70638_az() && mob.isPrey(prey) && (mob.field_70181_x <= 0.10d || flightTicks + 6 >= plan.ticks)) {
         hit = true; if (!mob.tryLeapStrike(prey)) hit = false;
         // tryLeapStrike may itself end the leap, and then nothing more is done.
         if (!airborne || plan == null) return;
      }
      // A horizontal collision, or a vertical one while not on the ground (a ceiling), spoils the
      // landing.
      if (mob.field_70123_F || mob.field_70124_G && !mob.field_70122_E) collided = true;
      AxisAlignedBB next = mob.field_70121_D.func_72321_a(mob.field_70159_w, mob.field_70181_x, mob.field_70179_y);
      if (!loaded(next)) { collided = true; mob.field_70179_y = mob.field_70159_w = 0d; }

      // Flight ends on the ground, in water or lava, after MAX_FLIGHT ticks, or once the mob is no
      // longer alive.
      if (mob.field_70122_E || mob.func_70090_H() || mob.func_70058_J() || flightTicks >= MAX_FLIGHT || !mob.func_70089_S()) {
         // Only a collision-free landing on the ground near the planned target counts as success.
         boolean landed = !collided && mob.field_70122_E && mob.func_70092_e(plan.x, plan.y, plan.z) < 2.25d;
         if (!landed) fail();
         else { failures = 0; reset(); hunt.onLeapFinished(true); }
         return;
      }
      // Drifting past the horizontal range plus one block, or below the allowed drop, marks a
      // collision and stops horizontal motion, so the leap ends as a failure.
      if (Math.hypot(mob.field_70165_t - startX, mob.field_70161_v - startZ) > GeminiConfig.woodcrawlerLeapMaxHorizontal + 1
         || mob.field_70163_u < startY - GeminiConfig.woodcrawlerLeapMaxDown - 1.0d) {
         collided = true; mob.field_70179_y = mob.field_70159_w = 0d;
      }
   }

   /**
    * Acts as a movement gate. It returns false and marks a collision when the moved box, widened a
    * block horizontally, reaches unloaded ground.
    */
   boolean allowsMovement(double motionX, double motionY, double motionZ) {
      if (GardenerNests.loaded(world, mob.field_70121_D.func_72321_a(motionX, motionY, motionZ).func_72314_b(1d, 0d, 1d))) return true;
      collided = true; return false;
   }

   /**
    * A box 0.6 wide and 1.8 tall with its feet at y.
    */
   private AxisAlignedBB body(double x, double y, double z) {
      double radius = 0.3f; return AxisAlignedBB.func_72330_a(x - radius, y, z - radius, x + radius, y + 1.8f, z + radius);
   }
   private boolean loaded(AxisAlignedBB box) {
      // The box must lie within world height, and its area with a one-block horizontal margin must
      // be loaded.
      return box.field_72338_b >= 0d && box.field_72337_e < world.func_72800_K() && GardenerNests.loaded(world, box.func_72314_b(1d, 0d, 1d));
   }
   private boolean clear(AxisAlignedBB box) { return loaded(box) && world.func_72945_a(mob, box).isEmpty() && !world.func_72953_d(box); }
   /**
    * Returns the top of the highest collision box in a 0.2-wide column from descent below y up to
    * 0.05 above it, ignoring tops above y + 0.05. It returns NaN when the column is unloaded or
    * empty.
    */
   private double floor(double x, double y, double z, double descent) {
      AxisAlignedBB probe = AxisAlignedBB.func_72330_a(x - 0.1d, y - descent, z - 0.1d, x + 0.1d, y + 0.05d, z + 0.1d);
      if (!loaded(probe)) return Double.NaN;
      double best = Double.NaN;
      for (Object object : world.func_72945_a(mob, probe)) {
         AxisAlignedBB floor = (AxisAlignedBB)object;
         if (floor.field_72337_e <= y + 0.05d && (Double.isNaN(best) || floor.field_72337_e > best)) best = floor.field_72337_e;
      }
      return best;
   }
   private static double square(double value) { return value * value; }

   /**
    * A fitted arc's landing point, launch velocity and planned flight ticks.
    */
   private static final class Plan { double x, y, z, vx, vy, vz; int ticks; }
}
