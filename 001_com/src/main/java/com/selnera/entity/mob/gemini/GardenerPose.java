/*
 * Computes world positions of the gardener's six limbs, each with five joints from root (0) to tip
 * (4), and provides segment collision tests. The public point overloads fill in defaults for
 * extension, contact and reaching, then call the private point. That method hands the ocean form
 * to OceanGardenerPose. Otherwise it builds a rest pose from the tables, bends it toward an aim
 * point according to the arm's state, scales it by extension, applies stepping or a disabled
 * droop, and adds the boss's interpolated position. bounds, rayTouches and touches let callers
 * test the resulting segments against other segments or boxes.
 */
package com.selnera.entity.mob.gemini;

import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Vec3;

public final class GardenerPose {

  public static final int ARMS = 6;
  public static final int SEGMENTS = 4;
  public static final double RADIUS = 0.28;
  private GardenerPose() {
  }

  /**
   * Per-joint rest distance from the body centre and height, indexed by joint 0 to 4; ANGLE below
   * gives each arm's heading in radians, indexed by arm 0 to 5.
   */
  private static final double[] RADIAL = { 2.9, 5.8, 8.8, 10.5, 13.2 };
  private static final double[] HEIGHT = { 4.3, 8.8, 7.6, 2.7, 0.35 };
  private static final double[] ANGLE = { 0.15, 1.10, 2.25, 3.28, 4.24, 5.43 };

  static double angle(int arm) {
    return ANGLE[arm];
  }

  static double tipRadius(int arm) {
    // Same length jitter as the joint radii: arm 0 gets 13.2 * 0.965 = 12.738, arm 1 stays at
    // 13.2, arm 2 gets 13.662, and arms 3 to 5 repeat the pattern.
    return RADIAL[4] * (1 + (arm % 3 - 1) * 0.035);
  }

  public static Vec3 point(EntityGardener boss, int arm, int joint, float partial) {
    return point(boss, arm, joint, partial, boss.limbExtension(arm));
  }

  public static Vec3 point(EntityGardener boss, int arm, int joint, float partial, double extension) {
    return point(boss, arm, joint, partial, extension, null);
  }

  static Vec3 point(EntityGardener boss, int arm, int joint, float partial, double extension, Vec3 contact) {
    return point(boss, arm, joint, partial, extension, contact, false);
  }

  static Vec3 reachPoint(EntityGardener boss, int arm, int joint, Vec3 contact) {
    return point(boss, arm, joint, 1, 1, contact, true);
  }

  private static Vec3 point(EntityGardener boss, int arm, int joint, float partial, double extension,
      Vec3 contact, boolean reaching) {
    // The ocean form uses its own tables and ignores extension, contact and reaching.
    if (boss.isOcean()) return OceanGardenerPose.point(boss, arm, joint, partial);

    // t runs from 0 at the root to 1 at the tip and weights most of the later blends.
    double t = joint / 4.0, angle = ANGLE[arm];
    int state = boss.armState(arm);
    // Arms other than 0 and 3 root on an ellipse of 2.55 by 1.836 instead of the 2.9 circle.
    boolean diagonal = arm != 0 && arm != 3;
    double rootX = Math.cos(angle) * (diagonal ? 2.55 : RADIAL[0]);
    double rootZ = Math.sin(angle) * (diagonal ? 1.8359999999999999 : RADIAL[0]);
    // Age stays 0 while the boss is asleep, which freezes the sway.
    double age = boss.isAwake() ? boss.field_70170_p.func_82737_E() + partial : 0;
    double radial = RADIAL[joint] * (1 + (arm % 3 - 1) * 0.035);
    double x = Math.cos(angle) * radial;
    double z = Math.sin(angle) * radial;
    // Body shift moves the root fully and fades to nothing at the tip, so the tip stays put.
    double y = HEIGHT[joint] + boss.bodyShift(partial) * (1 - t);
    // Sway runs sideways to the arm's heading, reaching at most 0.18 at the tip and zero at the
    // root.
    double sway = Math.sin(age * 0.025 + arm * 1.7 - joint * 0.8) * 0.18 * t;
    x += Math.sin(angle) * sway;
    z -= Math.cos(angle) * sway;
    if (joint == 0 && diagonal) {
      x = rootX;
      z = rootZ;
    }

    // holding states and state 9 pull the limb onto a straight line from root to the grip point
    if (EntityGardener.holdingState(state) || state == 9) {
      Vec3 aim = contact == null ? boss.limbAim(arm, partial) : contact;
      // State 9 releases the grip: recoil falls from 1 to 0 over 24 time units so the limb eases
      // back to rest, while holding states keep recoil at 1.
      double recoil = state == 9
          ? Math.max(0, 1 - boss.armStateTime(arm, partial) / 24.0)
          : 1;
      double gripX = rootX * (1 - t) + aim.field_72450_a * t;
      double gripZ = rootZ * (1 - t) + aim.field_72449_c * t;
      double gripY = (HEIGHT[0] + boss.bodyShift(partial)) * (1 - t) + aim.field_72448_b * t;
      // Middle joints bulge upward when the aim is above the root; for example, aim height 10.3
      // gives (10.3 - 4.3) * 0.12 = 0.72 at t = 0.5, capped at 1.2.
      gripY += Math.sin(t * Math.PI) * Math.min(1.2, Math.max(0, aim.field_72448_b - HEIGHT[0]) * 0.12);
      x += (gripX - x) * recoil;
      y += (gripY - y) * recoil;
      z += (gripZ - z) * recoil;
      // Extension is pushed toward 1 so the final scaling does not pull the straight grip line
      // back toward the root.
      extension += (1 - extension) * recoil;
    }

    if (reaching || (state != 0 && !EntityGardener.holdingState(state)
        && state != 9)) {
      double armAge = boss.armStateTime(arm, partial);
      // State 1 ramps in over 24 time units and state 4 ramps out over 24; reaching and other
      // states apply fully.
      double enlist = reaching ? 1
          : state == 1
              ? Math.min(1, armAge / 24.0)
              : state == 9 || state == 4
                  ? Math.max(0, 1 - armAge / 24.0)
                  : 1;
      // Squaring t keeps joints near the root almost still, while the tip carries the whole offset
      // from its rest spot to the aim.
      double contraction = t * t * enlist;
      extension += (1 - extension) * enlist;
      Vec3 aim = reaching ? contact : boss.limbAim(arm, partial);
      x += (aim.field_72450_a - Math.cos(angle) * RADIAL[4]) * contraction;
      z += (aim.field_72449_c - Math.sin(angle) * RADIAL[4]) * contraction;
      y += (aim.field_72448_b - HEIGHT[4]) * contraction;
      // The tip is blended straight onto the aim, so at full enlist it lands exactly on it.
      if (joint == 4) {
        x = x * (1 - enlist) + aim.field_72450_a * enlist;
        y = y * (1 - enlist) + aim.field_72448_b * enlist;
        z = z * (1 - enlist) + aim.field_72449_c * enlist;
      }
      if (!reaching && state == 3) {
        // State 3 lifts the limb in an arc that peaks at 4 units when armAge is 13 and returns to
        // zero at 26, scaled by t.
        y += Math.sin(Math.min(1, armAge / 26.0) * Math.PI) * 4.0 * t;
      }
    }

    // Extension scales each joint's offset from the root: 0 folds every joint onto the root and 1
    // leaves the pose unchanged.
    x = rootX + (x - rootX) * extension;
    z = rootZ + (z - rootZ) * extension;
    y = HEIGHT[0] + boss.bodyShift(partial) + (y - HEIGHT[0] - boss.bodyShift(partial)) * extension;
    // Only idle arms that are not disabled take their joints from the boss's stepping.
    if (!reaching && state == 0 && !boss.armDisabled(arm)) {
      Vec3 stepped = boss.locomotionJoint(arm, t, x, y, z, partial, extension);
      x = stepped.field_72450_a;
      y = stepped.field_72448_b;
      z = stepped.field_72449_c;
    }
    // A disabled arm hangs: x and z shrink to 45% at the tip, and height falls linearly from the
    // root to 0.3, replacing the earlier height.
    if (boss.armDisabled(arm)) {
      x *= 1 - 0.55 * t;
      z *= 1 - 0.55 * t;
      y = HEIGHT[0] + boss.bodyShift(partial) + (0.3 - HEIGHT[0] - boss.bodyShift(partial)) * t;
    }
    // Offsets are not rotated; they are added to the boss position, interpolated between the last
    // and current tick by partial.
    double ox = boss.field_70142_S + (boss.field_70165_t - boss.field_70142_S) * partial;
    double oy = boss.field_70137_T + (boss.field_70163_u - boss.field_70137_T) * partial;
    double oz = boss.field_70136_U + (boss.field_70161_v - boss.field_70136_U) * partial;
    return Vec3.func_72443_a(ox + x, oy + y, oz + z);
  }

  /**
   * The box encloses both ends and is grown by radius on every side.
   */
  public static AxisAlignedBB bounds(Vec3 start, Vec3 end, double radius) {
    return AxisAlignedBB.func_72330_a(
        Math.min(start.field_72450_a, end.field_72450_a) - radius, Math.min(start.field_72448_b, end.field_72448_b) - radius,
        Math.min(start.field_72449_c, end.field_72449_c) - radius,
        Math.max(start.field_72450_a, end.field_72450_a) + radius, Math.max(start.field_72448_b, end.field_72448_b) + radius,
        Math.max(start.field_72449_c, end.field_72449_c) + radius);
  }

  /** Closest distance between two segments, compared against the radius. */
  public static boolean rayTouches(Vec3 a0, Vec3 a1, Vec3 b0, Vec3 b1, double radius) {
    // s is the fraction along a0-a1 and t the fraction along b0-b1 of the closest pair of points;
    // r is the offset between the two start points.
    double ux = a1.field_72450_a - a0.field_72450_a, uy = a1.field_72448_b - a0.field_72448_b, uz = a1.field_72449_c - a0.field_72449_c;
    double vx = b1.field_72450_a - b0.field_72450_a, vy = b1.field_72448_b - b0.field_72448_b, vz = b1.field_72449_c - b0.field_72449_c;
    double rx = a0.field_72450_a - b0.field_72450_a, ry = a0.field_72448_b - b0.field_72448_b, rz = a0.field_72449_c - b0.field_72449_c;
    double aa = ux * ux + uy * uy + uz * uz, bb = vx * vx + vy * vy + vz * vz;
    double ab = ux * vx + uy * vy + uz * vz, ar = ux * rx + uy * ry + uz * rz;
    double br = vx * rx + vy * ry + vz * rz, s, t;
    // Segments shorter than about 3e-5 are treated as points, which avoids dividing by a near-zero
    // length.
    if (aa < 1.0e-9) {
      s = 0;
      t = bb < 1.0e-9 ? 0 : clamp(br / bb);
    } else if (bb < 1.0e-9) {
      t = 0;
      s = clamp(-ar / aa);
    } else {
      double denom = aa * bb - ab * ab;
      // Near-parallel segments have no unique closest pair, so s starts at 0.
      s = denom > 1.0e-9 ? clamp((ab * br - ar * bb) / denom) : 0;
      t = (ab * s + br) / bb;
      // If b's parameter falls off its segment, it is clamped to the nearer end and the best s for
      // that end is recomputed.
      if (t < 0) {
        t = 0;
        s = clamp(-ar / aa);
      } else if (t > 1) {
        t = 1;
        s = clamp((ab - ar) / aa);
      }
    }
    double dx = rx + ux * s - vx * t, dy = ry + uy * s - vy * t, dz = rz + uz * s - vz * t;
    // Comparing squared distances avoids a square root.
    return dx * dx + dy * dy + dz * dz <= radius * radius;
  }

  private static double clamp(double value) {
    return Math.max(0, Math.min(1, value));
  }

  /** Ternary search along the segment for the point closest to the box. */
  public static boolean touches(Vec3 start, Vec3 end, AxisAlignedBB bounds, double radius) {
    double low = 0, high = 1;
    // Distance to a box is convex along a segment, so ternary search converges; 20 rounds shrink
    // the interval to (2/3)^20, about 0.0003 of the segment.
    for (int i = 0; i < 20; i++) {
      double left = (low * 2 + high) / 3, right = (low + high * 2) / 3;
      if (distance(start, end, bounds, left) < distance(start, end, bounds, right)) {
        high = right;
      } else {
        low = left;
      }
    }
    // The endpoints are checked as well, because the search interval never reaches exactly 0 or 1.
    double best = Math.min(Math.min(distance(start, end, bounds, 0), distance(start, end, bounds, 1)),
        distance(start, end, bounds, (low + high) * 0.5));
    return best <= radius * radius;
  }

  private static double distance(Vec3 start, Vec3 end, AxisAlignedBB box, double f) {
    double x = start.field_72450_a + (end.field_72450_a - start.field_72450_a) * f;
    double y = start.field_72448_b + (end.field_72448_b - start.field_72448_b) * f;
    double z = start.field_72449_c + (end.field_72449_c - start.field_72449_c) * f;
    // This is the per-axis gap to the box, zero when the coordinate lies between its bounds; the
    // method returns the squared distance.
    double dx = Math.max(box.field_72340_a - x, Math.max(0, x - box.field_72336_d));
    double dy = Math.max(box.field_72338_b - y, Math.max(0, y - box.field_72337_e));
    double dz = Math.max(box.field_72339_c - z, Math.max(0, z - box.field_72334_f));
    return dx * dx + dy * dy + dz * dz;
  }
}
