/*
 * Builds the boss's skeletal pose each frame: a leaning, twisting torso, a head, two arms solved
 * by two-bone inverse kinematics towards state-driven hand targets, and two legs whose feet step
 * across sampled terrain. update works in body-local space (x right, y up, z forward relative to
 * the facing), then toWorld rotates by the interpolated yaw and adds the interpolated position to
 * fill the world arrays. Results are cached on the tick, partial tick and a few boss fields, so
 * repeated calls in one frame are cheap. The world points feed fifty collision slots used by
 * bounds, rayTouches and touches, while reachable, pursuitError and reachObstruction test whether
 * a point lies within arm reach.
 */
package com.selnera.entity.mob.gemini;

import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;

public final class WretchPose {
    /**
     * State ids compared with boss.state(); only WATCH and WINDOW let the stride animation run.
     */
    public static final int WATCH = 0, WINDOW = 1, SCRATCH = 2, ROOF = 3;
    public static final double ARM_RADIUS = 0.38;
    public static final float WIDTH = 3.2F, HEIGHT = 20.0F;
    /**
     * Collision slot layout: 0 to 31 are quarters of the eight limb segments, 32 to 35 the head,
     * 36 to 43 the fingers, 44 and 45 the hands, 46 and 47 the feet, 48 and 49 the torso; radius
     * and slice both depend on these boundaries.
     */
    public static final int HEAD_END = 36, HAND_END = 44, PARTS = 50, SLICES = 4, ARM_PARTS = 16, LIMB_PARTS = 32;

    private final EntityWretch boss;
    /**
     * Indexed [limb][joint]: limbs 0 and 1 are arms, 2 and 3 legs; joints are root, middle and
     * end. joints is body-local, world holds the same points after toWorld.
     */
    private final Vec3[][] joints = new Vec3[4][3], world = new Vec3[4][3];
    private final Vec3[] head = new Vec3[2], worldHead = new Vec3[2], fingerTips = new Vec3[2], worldFingers = new Vec3[2];
    /**
     * Per leg, index 0 is 0.35 behind the ankle and index 1 is 0.85 ahead, giving each foot's
     * collision segment.
     */
    private final Vec3[][] worldFeet = new Vec3[2][2];
    private final Vec3[] worldTorso = { vector(), vector(), vector() };
    /**
     * Scratch vectors reused on every call; anchor and remain are also handed to callers, so a
     * later call overwrites what an earlier caller holds.
     */
    private final Vec3 previous = vector(), target = vector(), anchor = vector(), remain = vector();

    /**
     * Torso centre in body-local space; bodyPoint measures from here, so it must be set before any
     * bodyPoint call in update.
     */
    public final Vec3 body = vector();
    public float lean, torsoYaw, headYaw, headPitch, curl, breath, stride;
    public double age;

    /**
     * Integer.MIN_VALUE never matches a real tick, so resetting it forces the next update to
     * recompute.
     */
    private int cachedTick = Integer.MIN_VALUE;
    private float cachedPartial = -1.0F;
    private double cachedX, cachedY, cachedZ;
    private float cachedYaw;
    private int cachedState, cachedHurt, cachedDeath;

    /**
     * ground and lift are heights relative to the boss, footX and footZ absolute world
     * coordinates; each old copy holds the previous tick's value for partial-tick interpolation.
     */
    private final double[] ground = new double[2], oldGround = new double[2];
    public final float[] footPitch = new float[2], footRoll = new float[2];
    private final double[] footX = new double[2], footZ = new double[2];
    private final double[] oldFootX = new double[2], oldFootZ = new double[2];
    private final double[] startX = new double[2], startZ = new double[2], goalX = new double[2], goalZ = new double[2];
    private final double[] lift = new double[2], oldLift = new double[2];
    /**
     * Starting at -100 makes both steps count as finished on the first tick; 16 is the longest
     * duration sampleGround ever assigns.
     */
    private final int[] stepStart = { -100, -100 }, stepDuration = { 16, 16 };
    private boolean planted;
    private int groundTick = Integer.MIN_VALUE;
    /**
     * reach holds shoulder, elbow and target for reachable; after a sweep check it is left in
     * world coordinates, which reachObstruction reads.
     */
    private final Vec3 sliceA = vector(), sliceB = vector(), reach[] = { vector(), vector(), vector() };
    /**
     * Lean and body position before the vault and aim bend are added; pursuitError and reachable
     * rebuild shoulders from these.
     */
    private double standingLean, standingX, standingY;

    /**
     * Every vector slot is filled here and only mutated afterwards, so references handed out by
     * the accessors stay current across updates.
     */
    public WretchPose(EntityWretch wretch) {
        this.boss = wretch;
        for (int arm = 0; arm < 4; arm++) for (int i = 0; i < 3; i++) {
            joints[arm][i] = vector(); world[arm][i] = vector();
        }
        for (int i = 0; i < 2; i++) {
            head[i] = vector(); worldHead[i] = vector(); fingerTips[i] = vector(); worldFingers[i] = vector();
        }
        for (int leg = 0; leg < 2; leg++) for (int foot = 0; foot < 2; foot++) worldFeet[leg][foot] = vector();
    }

    private static Vec3 vector() {
        return Vec3.func_72443_a(0.0, 0.0, 0.0);
    }

    private static void set(Vec3 vector, double x, double y, double z) {
        vector.field_72450_a = x;
        vector.field_72448_b = y;
        vector.field_72449_c = z;
    }

    /**
     * Clamps to 0..1 and applies smoothstep: ease(0.25) is 0.0625 × 2.5 = 0.15625 and ease(0.5) is
     * 0.5, while inputs outside the range give exactly 0 or 1, so time windows read as ease((t -
     * start) / length).
     */
    private static double ease(double value) {
        value = MathHelper.func_151237_a(value, 0.0, 1.0);
        return value * value * (3.0 - 2.0 * value);
    }

    public void invalidate() {
        cachedTick = Integer.MIN_VALUE;
    }

    /**
     * Recomputes the whole pose for partial tick pt unless every cached key matches, in which case
     * the earlier result is returned untouched.
     */
    public WretchPose update(float pt) {
        if (cachedTick == boss.field_70173_aa && cachedPartial == pt && cachedX == boss.field_70165_t
                && cachedY == boss.field_70163_u && cachedZ == boss.field_70161_v && cachedYaw == boss.field_70177_z
                && cachedState == boss.state() && cachedHurt == boss.field_70737_aN && cachedDeath == boss.field_70725_aQ) return this;
        cachedTick = boss.field_70173_aa;
        cachedPartial = pt;
        cachedX = boss.field_70165_t;
        cachedY = boss.field_70163_u;
        cachedZ = boss.field_70161_v;
        cachedYaw = boss.field_70177_z;
        cachedState = boss.state();
        cachedHurt = boss.field_70737_aN;
        cachedDeath = boss.field_70725_aQ;

        age = boss.field_70170_p.func_82737_E() + pt;
        double wake = boss.awakeAmount(pt);
        // The partial tick is only added once the death counter is positive, so a living boss
        // gives exactly 0; a counter of 10 gives ease(0.5) = 0.5 and the fall completes at 20.
        double death = ease((boss.field_70725_aQ + (boss.field_70725_aQ > 0 ? pt : 0.0F)) / 20.0);
        stride = Math.min(1.0F, boss.field_70722_aY + (boss.field_70721_aZ - boss.field_70722_aY) * pt);
        // Walking only animates while awake, in WATCH or WINDOW, and not dying.
        if (!boss.isAwake() || (boss.state() != WATCH && boss.state() != WINDOW) || death > 0.0) stride = 0.0F;
        breath = (float) Math.sin(age * (boss.isAwake() ? 0.045 : 0.023));

        // Crossfades behaviour 8 over 8 ticks: leaving it fades chargeValue from 1 to 0, entering
        // raises it from 0 to 1, otherwise it stays 0.
        double charge = ease(boss.behaviorTime(pt) / 8.0);
        double chargeValue = (boss.previousBehavior() == 8 ? 1.0 - charge : 0.0)
            + (boss.behavior() == 8 ? charge : 0.0);
        lean = (float) (0.10 + Math.sin(age * 0.019) * 0.015 + stride * 0.08 + chargeValue * 0.11 + death * 0.48);
        // The hurt counter adds a sideways shudder of up to 0.15; body height starts at 12.8 and
        // sinks 5.2 when fully asleep and 7.5 when fully dead, so a sleeping boss sits at 7.6.
        double hurt = boss.field_70737_aN > 0 ? Math.sin((boss.field_70737_aN - pt) * 0.55) * 0.15 : 0.0;
        set(body, Math.sin(age * 0.021) * 0.07 + hurt, 12.8 - (1.0 - wake) * 5.2 - death * 7.5 + breath * 0.06, -0.20);

        standingLean = lean;
        standingY = body.field_72448_b;
        standingX = body.field_72450_a;
        double vault = boss.isVaulting() ? boss.vaultTime(pt) : 0.0;
        // The arc is 0 at both ends of a vault and peaks mid-vault, where it adds 0.22 to lean,
        // drops the body 0.35 and moves it 0.45 forward.
        double arc = Math.sin(Math.PI * vault);
        lean = (float) (lean + arc * 0.22);
        body.field_72448_b -= arc * 0.35;
        body.field_72449_c += arc * 0.45;

        float stateValue = boss.stateTime(pt);
        // Blends from the previous state's pose into the current one over 7 ticks, or 14 for state
        // 6.
        double blend = ease(stateValue / (boss.state() == 6 ? 14.0 : 7.0));
        double bend = bend(boss.previousState(), boss.previousStateTime()) * (1.0 - blend) + bend(boss.state(), stateValue) * blend;
        torsoYaw = (float) (aimYaw() * bend);
        lean = (float) (lean + bendAngle(boss.aimY()) * bend);
        // These offsets keep the point 3 units down the spine, where the legs attach, at its
        // standing position while lean and torsoYaw change, apart from a 0.45 drop at full bend;
        // without them bending would swing the hips.
        body.field_72448_b += 3.0 * (Math.cos(lean) - Math.cos(standingLean)) - 0.45 * bend;
        body.field_72450_a += -Math.sin(torsoYaw) * 3.0 * Math.sin(lean);
        body.field_72449_c += Math.cos(torsoYaw) * 3.0 * Math.sin(lean) - 3.0 * Math.sin(standingLean);

        // Head turn relative to the body's facing, clamped to ±42 degrees and converted to
        // radians; pitch is clamped to -30..45 degrees.
        headYaw = MathHelper.func_76131_a(
            MathHelper.func_76142_g(boss.field_70758_at + MathHelper.func_76142_g(boss.field_70759_as - boss.field_70758_at) * pt
                - facing(pt)), -42.0F, 42.0F) * (float) Math.PI / 180.0F;
        headPitch = MathHelper.func_76131_a(boss.field_70127_C + (boss.field_70125_A - boss.field_70127_C) * pt, -30.0F, 45.0F)
            * (float) Math.PI / 180.0F;
        headPitch += (float) (Math.sin(age * 0.017) * 0.035 + death * 0.60);
        // head[1] lies 2.9 units from the neck base along the gaze, forming the head's collision
        // segment.
        bodyPoint(head[0], 0.12, 5.9, 1.05);
        set(head[1],
            head[0].field_72450_a - Math.sin(headYaw) * Math.cos(headPitch) * 2.9,
            head[0].field_72448_b - Math.sin(headPitch) * 2.9,
            head[0].field_72449_c + Math.cos(headYaw) * Math.cos(headPitch) * 2.9);

        curl = (float) (curl(boss.previousState(), boss.previousStateTime()) * (1.0 - blend)
            + curl(boss.state(), stateValue) * blend);
        for (int arm = 0; arm < 2; arm++) {
            double side = arm == 0 ? -1.0 : 1.0;
            // Shoulders are asymmetric: arm 0 sits 1.45 left and 4.4 up, arm 1 sits 1.70 right and
            // 3.8 up.
            bodyPoint(joints[arm][0], side * (arm == 0 ? 1.45 : 1.70), arm == 0 ? 4.4 : 3.8, 0.20);
            handTarget(arm, boss.state(), stateValue, target);
            if (blend < 1.0) {
                handTarget(arm, boss.previousState(), boss.previousStateTime(), previous);
                set(target, previous.field_72450_a + (target.field_72450_a - previous.field_72450_a) * blend,
                    previous.field_72448_b + (target.field_72448_b - previous.field_72448_b) * blend,
                    previous.field_72449_c + (target.field_72449_c - previous.field_72449_c) * blend);
            }
            set(joints[arm][2], target.field_72450_a, target.field_72448_b, target.field_72449_c);
            // Upper arm 9.3 plus forearm 9.6 gives the 18.899 maximum reach that reachable and
            // pursuitError test; the bend hint pushes each elbow outward and back.
            solve(joints[arm], 9.3, 9.6, side, -0.65);
            Vec3 palm = joints[arm][2];
            double fan = Math.toRadians(arm == 0 ? -13.0 : 19.0);
            // Curling shortens the fingers: curl 1 gives 2.25 × cos(0.8), about 1.57, and lowers
            // the tips by about 0.47.
            double reach = 2.25 * Math.cos(curl * 0.80);
            set(fingerTips[arm], palm.field_72450_a + Math.sin(fan) * reach, palm.field_72448_b - Math.sin(curl * 0.80) * 0.65,
                palm.field_72449_c + Math.cos(fan) * reach);
        }
        // Must run before the legs are built, because it advances the world-space foot positions
        // they read.
        sampleGround();
        for (int leg = 0; leg < 2; leg++) {
            Vec3[] joint = joints[leg + 2];
            double side = leg == 0 ? -1.0 : 1.0;
            bodyPoint(joint[0], side * 1.00, -3.00, -0.25);
            // Subtracting the interpolated position and applying the inverse of toWorld's rotation
            // turns world-space feet into body-local ankles, so planted feet stay put while the
            // body moves.
            double x = oldFootX[leg] + (footX[leg] - oldFootX[leg]) * pt - (boss.field_70142_S + (boss.field_70165_t - boss.field_70142_S) * pt);
            double z = oldFootZ[leg] + (footZ[leg] - oldFootZ[leg]) * pt - (boss.field_70136_U + (boss.field_70161_v - boss.field_70136_U) * pt);
            double yaw = Math.toRadians(facing(pt));
            set(joint[2], x * Math.cos(yaw) + z * Math.sin(yaw),
                oldGround[leg] + (ground[leg] - oldGround[leg]) * pt + 0.28 + oldLift[leg] + (lift[leg] - oldLift[leg]) * pt,
                -x * Math.sin(yaw) + z * Math.cos(yaw));

            // Each foot follows its own sine arc during a vault: leg 0 over the first three
            // quarters, leg 1 over the last, at most 3 units high.
            if (boss.isVaulting()) {
                double start = leg == 0 ? 0.0 : 0.25;
                double alpha = MathHelper.func_151237_a((vault - start) / 0.75, 0.0, 1.0), shape = Math.sin(Math.PI * alpha);
                set(joint[2], side * 1.15, 0.28 + shape * Math.min(3.0, boss.vaultHeight() * 0.65 + 0.5), 1.70 * shape);
            }
            // Stomp with the attack leg: it rises towards 1.6 above the aim height over 20 ticks,
            // slides onto the aim between ticks 20 and 28, drops onto it between 28 and 34, and
            // unwinds over 8 ticks after 38; a positive stompRetreat replaces the timer.
            if (boss.state() == 11 && leg == boss.attackArm()) {
                double enemyX = boss.aimX() * Math.cos(yaw) + boss.aimZ() * Math.sin(yaw);
                double enemyZ = -boss.aimX() * Math.sin(yaw) + boss.aimZ() * Math.cos(yaw);
                double stamp = boss.stompRetreat() > 0 ? (double) boss.stompRetreat() : Math.min(stateValue, 34.0F);
                if (stateValue > 38.0F) stamp *= 1.0 - ease((stateValue - 38.0F) / 8.0);
                double advance = ease((stamp - 20.0) / 8.0);
                double raised = Math.max(joint[2].field_72448_b, boss.aimY() + 1.6);
                double y = joint[2].field_72448_b + (raised - joint[2].field_72448_b) * ease(stamp / 20.0);
                y += (boss.aimY() - raised) * ease((stamp - 28.0) / 6.0);
                set(joint[2], joint[2].field_72450_a + (enemyX - joint[2].field_72450_a) * advance,
                    y, joint[2].field_72449_c + (enemyZ - joint[2].field_72449_c) * advance);
                footPitch[leg] = footRoll[leg] = 0.0F;
            }
            // Thigh 5.6 and shin 5.3, with a hint that points the knee forward and slightly
            // outward.
            solve(joint, 5.6, 5.3, side * 0.18, 1.0);
        }
        for (int arm = 0; arm < 4; arm++) for (int joint = 0; joint < 3; joint++) toWorld(joints[arm][joint], world[arm][joint], pt);
        for (int joint = 0; joint < 2; joint++) {
            toWorld(head[joint], worldHead[joint], pt);
            toWorld(fingerTips[joint], worldFingers[joint], pt);
        }
        for (int leg = 0; leg < 2; leg++) for (int side = 0; side < 2; side++) {
            Vec3 ankle = joints[leg + 2][2];
            set(target, ankle.field_72450_a, ankle.field_72448_b - 0.04, ankle.field_72449_c + (side == 0 ? -0.35 : 0.85));
            toWorld(target, worldFeet[leg][side], pt);
        }
        // Spine points at up -3.2, 0.5 and 4.2 in the torso frame.
        for (int i = 0; i < 3; i++) {
            bodyPoint(target, 0.0, -3.2 + i * 3.7, 0.0);
            toWorld(target, worldTorso[i], pt);
        }
        return this;
    }

    /**
     * Pitches a torso-frame offset forward by lean, turns it by torsoYaw and adds body; update
     * must have set all three first.
     */
    public void bodyPoint(Vec3 out, double right, double up, double forward) {
        double y = up * Math.sin(lean) + forward * Math.cos(lean);
        set(out,
            body.field_72450_a + right * Math.cos(torsoYaw) - y * Math.sin(torsoYaw),
            body.field_72448_b + up * Math.cos(lean) - forward * Math.sin(lean),
            body.field_72449_c + right * Math.sin(torsoYaw) + y * Math.cos(torsoYaw));
    }

    /**
     * Bearing of the aim offset in the body's frame, 0 straight ahead, clamped to ±1.75 radians.
     */
    private double aimYaw() {
        double yaw = Math.toRadians(facing(cachedPartial));
        double x = boss.aimX() * Math.cos(yaw) + boss.aimZ() * Math.sin(yaw);
        double z = -boss.aimX() * Math.sin(yaw) + boss.aimZ() * Math.cos(yaw);
        return MathHelper.func_151237_a(Math.atan2(-x, z), -1.75, 1.75);
    }

    /**
     * Extra forward lean for a target at height targetY: 0 at 17 or above, 0.41 at 9.5, the full
     * 0.82 at 2 or below.
     */
    private static double bendAngle(double targetY) {
        return 0.82 * ease((17.0 - targetY) / 15.0);
    }

    /**
     * Scores a target from a given position as how far it lies beyond the nearer of the two
     * shoulders' 18.899 reach, plus a quarter of the straight distance, so a target inside reach
     * costs only that quarter. Shoulders are rebuilt in closed form from the standing fields,
     * matching bodyPoint plus the hip offsets in update, so the result depends on the last update.
     */
    double pursuitError(double fromX, double fromY, double fromZ, double targetX, double targetY, double targetZ) {
        double dx = targetX - fromX, dz = targetZ - fromZ, dy = targetY - fromY, yaw = Math.toRadians(facing(1.0F));
        double x = dx * Math.cos(yaw) + dz * Math.sin(yaw), z = -dx * Math.sin(yaw) + dz * Math.cos(yaw);
        double torso = MathHelper.func_151237_a(Math.atan2(-x, z), -1.75, 1.75), lean = standingLean + bendAngle(dy);
        double best = Double.POSITIVE_INFINITY;
        for (int arm = 0; arm < 2; arm++) {
            double side = arm == 0 ? -1.45 : 1.70, y = arm == 0 ? 4.4 : 3.8, forward = (y + 3.0) * Math.sin(lean) + 0.20 * Math.cos(lean);
            double px = standingX + side * Math.cos(torso) - forward * Math.sin(torso);
            double py = standingY + (y + 3.0) * Math.cos(lean) - 3.0 * Math.cos(standingLean) - 0.20 * Math.sin(lean) - 0.45;
            double pz = -0.20 + side * Math.sin(torso) + forward * Math.cos(torso) - 3.0 * Math.sin(standingLean);
            best = Math.min(best, Math.max(0.0,
                Math.sqrt((x - px) * (x - px) + (dy - py) * (dy - py) + (z - pz) * (z - pz)) - 18.899));
        }
        return best + Math.sqrt(dx * dx + dy * dy + dz * dz) * 0.25;
    }

    /**
     * States 3 and 8 bend over 24 ticks, 4 and 5 bend fully, 9 straightens over 60 ticks, and
     * every other state stays upright.
     */
    private double bend(int state, double value) {
        if (state == 3 || state == 8) return ease(value / 24.0);
        if (state == 4 || state == 5) return 1.0;
        return state == 9 ? 1.0 - ease(value / 60.0) : 0.0;
    }

    /**
     * The sum rejects NaN or infinite coordinates in one test. update(1.0F) replaces the cached
     * pose with the end-of-tick pose as a side effect.
     */
    boolean reachable(int arm, double targetX, double targetY, double targetZ, boolean sweep) {
        if (!Double.isFinite(targetX + targetY + targetZ)) return false;
        update(1.0F);
        double yaw = Math.toRadians(facing(1.0F)), dx = targetX - boss.field_70165_t, dz = targetZ - boss.field_70161_v;
        double x = dx * Math.cos(yaw) + dz * Math.sin(yaw), z = -dx * Math.sin(yaw) + dz * Math.cos(yaw);
        double torso = MathHelper.func_151237_a(Math.atan2(-x, z), -1.75, 1.75), lean = standingLean + bendAngle(targetY - boss.field_70163_u);
        double side = arm == 0 ? -1.45 : 1.70, y = arm == 0 ? 4.4 : 3.8, forward = (y + 3.0) * Math.sin(lean) + 0.20 * Math.cos(lean);
        set(reach[0], standingX + side * Math.cos(torso) - forward * Math.sin(torso),
            standingY + (y + 3.0) * Math.cos(lean) - 3.0 * Math.cos(standingLean) - 0.20 * Math.sin(lean) - 0.45,
            -0.20 + side * Math.sin(torso) + forward * Math.cos(torso) - 3.0 * Math.sin(standingLean));
        set(reach[2], x, targetY - boss.field_70163_u, z);
        // Beyond 18.899 even a straight arm falls short.
        if (reach[0].func_72438_d(reach[2]) > 18.899) return false;
        if (!sweep) return true;
        solve(reach, 9.3, 9.6, arm == 0 ? -1.0 : 1.0, -0.65);
        // toWorld can write in place because all three outputs are computed before set stores
        // them.
        for (Vec3 out : reach) toWorld(out, out, 1.0F);
        return boss.clearRay(reach[0], reach[1], false) && boss.clearRay(reach[1], reach[2], false);
    }

    /**
     * Returns the first block hit along an arm that reaches the point by distance but fails the
     * sweep, trying arm 0 then arm 1, or null when neither arm is in that case.
     */
    MovingObjectPosition reachObstruction(double targetX, double targetY, double targetZ) {
        for (int arm = 0; arm < 2; arm++) {
            // The sweep call runs last and leaves reach holding the world-space shoulder, elbow
            // and target traced below.
            if (!reachable(arm, targetX, targetY, targetZ, false) || reachable(arm, targetX, targetY, targetZ, true)) continue;
            for (int i = 0; i < 2; i++) if (WretchBrain.lineLoaded(boss.field_70170_p, reach[i], reach[i + 1])) {
                MovingObjectPosition warn = boss.field_70170_p.func_147447_a(Vec3.func_72443_a(reach[i].field_72450_a, reach[i].field_72448_b, reach[i].field_72449_c), reach[i + 1], false, true, false);
                if (warn != null) return warn;
            }
        }
        return null;
    }

    private float facing(float pt) {
        return boss.field_70126_B + MathHelper.func_76142_g(boss.field_70177_z - boss.field_70126_B) * pt;
    }

    /**
     * x and z are rotated by the facing; y is only translated, so body-local up stays world up.
     */
    private void toWorld(Vec3 local, Vec3 out, float pt) {
        double yaw = Math.toRadians(facing(pt)), cos = Math.cos(yaw), sin = Math.sin(yaw);
        set(out,
            boss.field_70142_S + (boss.field_70165_t - boss.field_70142_S) * pt + local.field_72450_a * cos - local.field_72449_c * sin,
            boss.field_70137_T + (boss.field_70163_u - boss.field_70137_T) * pt + local.field_72448_b,
            boss.field_70136_U + (boss.field_70161_v - boss.field_70136_U) * pt + local.field_72450_a * sin + local.field_72449_c * cos);
    }

    /**
     * Arms not in use stay at a breathing home spot beside the body that swings with the gait
     * while walking; the gait phase is half a turn apart so the arms alternate.
     */
    private void handTarget(int arm, int state, double value, Vec3 out) {
        double side = arm == 0 ? -1.0 : 1.0;
        double gait = (boss.field_70754_ba - boss.field_70721_aZ * (1.0F - cachedPartial)) * 0.32 + arm * Math.PI;
        double homeX = side * (2.60 + Math.sin(age * 0.027 + arm * 2.0) * 0.15);
        double homeY = 0.95 + Math.max(0.0, Math.sin(gait)) * stride * 0.70;
        double homeZ = 1.25 + Math.cos(gait) * stride * 0.90;
        double yaw = Math.toRadians(facing(cachedPartial));
        double aimX = boss.aimX() * Math.cos(yaw) + boss.aimZ() * Math.sin(yaw);
        double aimZ = -boss.aimX() * Math.sin(yaw) + boss.aimZ() * Math.cos(yaw);
        // State 2 drives both arms; other states only move the attack arm.
        boolean active = arm == boss.attackArm() || state == 2;
        double x = homeX, y = homeY, z = homeZ;
        if (active) {
            // The hand rises in an arc peaking 5.5 above the aim at tick 11, reaches 3 to 10 units
            // out over 22 ticks, then sweeps from 1.15 radians on one side of the aim to 1.15 on
            // the other between ticks 22 and 32.
            if (state == 1) {
                double alpha = ease((value - 22.0) / 10.0);
                double angle = Math.atan2(aimX, aimZ) + (alpha * 2.0 - 1.0) * 1.15 * side;
                double reach = Math.max(3.0, Math.min(10.0, Math.sqrt(aimX * aimX + aimZ * aimZ)));
                double ready = ease(value / 22.0);
                x += (Math.sin(angle) * reach - x) * ready;
                z += (Math.cos(angle) * reach - z) * ready;
                y = boss.aimY() + Math.sin(Math.min(1.0, value / 22.0) * Math.PI) * 5.5;
            } else if (state == 8) {
                double advance = ease((value - 20.0) / 8.0), ready = ease(value / 20.0);
                x += (aimX - x) * advance;
                z += (aimZ - z) * advance;
                y = (0.95 + ready * 11.0) * (1.0 - advance) + boss.aimY() * advance;
            } else if (state == 2) {
                double ready = ease(value / 26.0), slam = ease((value - 26.0) / 8.0);
                x = side * 2.60 * (1.0 - slam) + aimX * slam;
                z = 1.25 * (1.0 - slam) + aimZ * slam;
                y = (0.95 + ready * 13.5) * (1.0 - slam) + 0.38 * slam;
            } else if (state == 3) {
                double alpha = ease((value - 20.0) / 8.0);
                x += (aimX - x) * alpha;
                z += (aimZ - z) * alpha;
                y += (boss.aimY() - y) * alpha;
            } else if (state == 9 || state == 10) {
                double hold = state == 9 ? ease(value / 60.0) : 1.0;
                bodyPoint(out, side * 0.80, -1.30, 3.00 - (state == 10 ? ease(value / 100.0) * 0.35 : 0.0));
                x = aimX + (out.field_72450_a - aimX) * hold;
                y = boss.aimY() + (out.field_72448_b - boss.aimY()) * hold;
                z = aimZ + (out.field_72449_c - aimZ) * hold;
            } else if (state == 4 || state == 5 || state == 7) {
                x = aimX;
                y = boss.aimY();
                z = aimZ;
                if (state == 5) y += Math.sin(Math.min(1.0, value / 16.0) * Math.PI) * 1.30;
            } else if (state == 0 && boss.presentation() != 0) {
                double alpha = Math.sin(Math.PI * boss.presentationTime(cachedPartial))
                    * Math.sin(Math.PI * boss.presentationTime(cachedPartial));
                x += (aimX - x) * alpha;
                z += (aimZ - z) * alpha;
                y += (boss.aimY() - y) * alpha;
                if (boss.presentation() == 2) y += Math.sin(age * 0.24) * 0.22 * alpha;
            }
        }
        // State 6 lowers every hand, active or not.
        if (state == 6) { y = 0.60; z = 1.50; }
        // While vaulting in WATCH the hands reach forward to 3.40, their target height falling
        // from the vault height to 1 over the first half.
        if (state == WATCH && boss.isVaulting()) {
            double alpha = boss.vaultTime(cachedPartial), shape = Math.sin(Math.PI * alpha);
            x += (side * 1.50 - x) * shape;
            y += (Math.max(1.0, boss.vaultHeight() * (1.0 - ease(alpha * 2.0))) - y) * shape;
            z += (3.40 - z) * shape;
        }
        set(out, x, y, z);
    }

    /**
     * A full fist in states 4, 7, 9 and 10, closing between ticks 25 and 35 in state 3, otherwise
     * a slight idle flex around 0.18.
     */
    private double curl(int state, double value) {
        if (state == 4 || state == 9 || state == 10 || state == 7) return 1.0;
        if (state == 3) return ease((value - 25.0) / 10.0);
        return 0.18 + Math.sin(age * 0.031) * 0.08;
    }

    // Two-bone solver: clamps the end point into reach and places the middle joint towards the bend direction.
    private static void solve(Vec3[] limb, double upper, double lower, double bendX, double bendZ) {
        Vec3 root = limb[0], elbow = limb[1], hand = limb[2];
        double dx = hand.field_72450_a - root.field_72450_a, dy = hand.field_72448_b - root.field_72448_b, dz = hand.field_72449_c - root.field_72449_c;
        double distance = Math.max(0.001, Math.sqrt(dx * dx + dy * dy + dz * dz));
        // Keeping the distance just inside |upper - lower| and upper + lower keeps the triangle
        // valid; the end point is moved onto that distance, so an out-of-reach target ends at full
        // extension.
        double d = MathHelper.func_151237_a(distance, Math.abs(upper - lower) + 0.001, upper + lower - 0.001);
        dx /= distance; dy /= distance; dz /= distance;
        set(hand, root.field_72450_a + dx * d, root.field_72448_b + dy * d, root.field_72449_c + dz * d);
        // Law of cosines: for upper 9.3, lower 9.6 and d 12, along is 138.33 / 24 ≈ 5.76 and
        // offset √(86.49 − 33.22) ≈ 7.30.
        double along = (upper * upper - lower * lower + d * d) / (2.0 * d);
        double offset = Math.sqrt(Math.max(0.0, upper * upper - along * along));
        // The bend hint is made perpendicular to the limb so the elbow leaves the line towards it.
        double perpendicularDot = bendX * dx + bendZ * dz;
        double px = bendX - perpendicularDot * dx, py = -perpendicularDot * dy, pz = bendZ - perpendicularDot * dz;
        double length = Math.sqrt(px * px + py * py + pz * pz);
        // When the hint runs along the limb, a perpendicular in the x-y plane is used instead.
        if (length < 0.001) { px = -dy; py = dx; pz = 0.0; length = Math.sqrt(px * px + py * py); }
        set(elbow,
            root.field_72450_a + dx * along + px / length * offset,
            root.field_72448_b + dy * along + py / length * offset,
            root.field_72449_c + dz * along + pz / length * offset);
    }

    // Steps the feet towards their rest spots one at a time and samples the terrain beneath them.
    private void sampleGround() {
        // At most once per tick; asleep and planted, it also waits until 20 ticks have passed
        // since the last run.
        if (groundTick == boss.field_70173_aa) return;
        if (!boss.isAwake() && planted && boss.field_70173_aa - groundTick < 20) return;
        groundTick = boss.field_70173_aa;
        double yaw = Math.toRadians(boss.field_70177_z), cos = Math.cos(yaw), sin = Math.sin(yaw);
        for (int leg = 0; leg < 2; leg++) {
            oldGround[leg] = ground[leg];
            oldFootX[leg] = footX[leg];
            oldFootZ[leg] = footZ[leg];
            oldLift[leg] = lift[leg];
            // Rest spot 1.25 to each side and 0.15 back, rotated by the current yaw; distance is
            // squared.
            double localX = leg == 0 ? -1.25 : 1.25, localZ = -0.15;
            double x = boss.field_70165_t + localX * cos - localZ * sin;
            double z = boss.field_70161_v + localX * sin + localZ * cos;
            double distance = (x - footX[leg]) * (x - footX[leg]) + (z - footZ[leg]) * (z - footZ[leg]);
            // Before the first run, or once the rest spot is over 6 units away, the foot snaps
            // there and its step counts as long finished.
            if (!planted || distance > 36.0) {
                oldFootX[leg] = footX[leg] = x;
                oldFootZ[leg] = footZ[leg] = z;
                stepStart[leg] = boss.field_70173_aa - 20;
                distance = 0.0;
            }
            int age = boss.field_70173_aa - stepStart[leg];
            // States 3 and 11 pin both feet: the step is forced finished and none starts.
            boolean plant = boss.state() == 3 || boss.state() == 11;
            if (plant) {
                age = stepDuration[leg];
                stepStart[leg] = boss.field_70173_aa - age;
            }
            // A step starts only when both feet have finished, so they alternate, and the rest
            // spot is more than about 0.84 units off.
            if (!plant && age >= stepDuration[leg] && boss.field_70173_aa - stepStart[1 - leg] >= stepDuration[1 - leg]
                && distance > 0.70) {
                age = 0;
                stepStart[leg] = boss.field_70173_aa;
                startX[leg] = footX[leg];
                startZ[leg] = footZ[leg];
                double speed = Math.sqrt(boss.field_70159_w * boss.field_70159_w + boss.field_70179_y * boss.field_70179_y);
                // Horizontal speed 0.15 gives 1.80 / 0.15 = 12 ticks, clamped to 5..16, and a goal
                // 1.35 ahead of the rest spot along the facing.
                stepDuration[leg] = MathHelper.func_76125_a((int) (1.80 / Math.max(0.04, speed)), 5, 16);
                double reach = Math.min(1.40, speed * 9.0);
                goalX[leg] = x - sin * reach;
                goalZ[leg] = z + cos * reach;
            }
            if (age < stepDuration[leg]) {
                double alpha = ease((double) age / stepDuration[leg]);
                footX[leg] = startX[leg] + (goalX[leg] - startX[leg]) * alpha;
                footZ[leg] = startZ[leg] + (goalZ[leg] - startZ[leg]) * alpha;
                // Lift follows a sine arc peaking at 0.80 mid-step.
                lift[leg] = Math.sin(Math.PI * age / stepDuration[leg]) * 0.80;
            } else lift[leg] = 0.0;
            x = footX[leg]; z = footZ[leg];
            // Where the world check on the foot's block fails, ground and tilt keep their old
            // values.
            if (!boss.field_70170_p.func_72899_e(MathHelper.func_76128_c(x), MathHelper.func_76128_c(boss.field_70163_u), MathHelper.func_76128_c(z))) continue;
            // A vertical ray from 1.6 above to 2.5 below the boss's height finds the surface; no
            // hit counts as level with the boss.
            MovingObjectPosition hit = boss.field_70170_p.func_147447_a(Vec3.func_72443_a(x, boss.field_70163_u + 1.60, z), Vec3.func_72443_a(x, boss.field_70163_u - 2.50, z), false, true, false);
            double desired = hit == null ? 0.0 : hit.field_72307_f.field_72448_b - boss.field_70163_u;
            // Ground follows the surface by at most 0.25 per tick, smoothing drops.
            ground[leg] += MathHelper.func_151237_a(desired - ground[leg], -0.25, 0.25);
            // Tilt uses heights 0.55 ahead and behind and 0.30 to each side, each angle clamped to
            // ±0.5 radians.
            double ahead = terrain(x - sin * 0.55, z + cos * 0.55, desired), back = terrain(x + sin * 0.55, z - cos * 0.55, desired);
            double leftSide = terrain(x - cos * 0.30, z - sin * 0.30, desired), rightSide = terrain(x + cos * 0.30, z + sin * 0.30, desired);
            footPitch[leg] = (float) MathHelper.func_151237_a(-Math.atan2(ahead - back, 1.10), -0.50, 0.50);
            footRoll[leg] = (float) MathHelper.func_151237_a(Math.atan2(rightSide - leftSide, 0.60), -0.50, 0.50);
        }
        planted = true;
    }

    /**
     * Surface height relative to the boss, or fallback when the block check fails or the ray hits
     * nothing.
     */
    private double terrain(double x, double z, double fallback) {
        if (!boss.field_70170_p.func_72899_e(MathHelper.func_76128_c(x), MathHelper.func_76128_c(boss.field_70163_u),
            MathHelper.func_76128_c(z))) return fallback;
        MovingObjectPosition hit = boss.field_70170_p.func_147447_a(Vec3.func_72443_a(x, boss.field_70163_u + 1.60, z),
            Vec3.func_72443_a(x, boss.field_70163_u - 2.50, z), false, true, false);
        return hit == null ? fallback : hit.field_72307_f.field_72448_b - boss.field_70163_u;
    }

    public Vec3 joint(int arm, int index) { return joints[arm][index]; }
    public Vec3 head(int index) { return head[index]; }
    public Vec3 worldHead() { return worldHead[0]; }

    /**
     * Grip point 0.15 above and 0.45 ahead of the attack hand, in world space, written to a shared
     * vector.
     */
    public Vec3 captureAnchor() {
        Vec3 hand = joints[boss.attackArm()][2];
        set(anchor, hand.field_72450_a, hand.field_72448_b + 0.15, hand.field_72449_c + 0.45);
        toWorld(anchor, anchor, cachedPartial);
        return anchor;
    }

    /**
     * salt modulo 1009 picks an angle up to about 6.28 radians on an ellipse 1.12 across and 1.22
     * deep; salt shifted right 10 bits, modulo 997, picks a height from -3.10 to about 3.19,
     * non-negative in its offset even for negative salt.
     */
    public void remainLocal(Vec3 out, int salt) {
        double angle = (salt % 1009) * 0.006227141037839035;
        double height = -3.10 + ((salt >>> 10) % 997) * 0.006318956870611835;
        bodyPoint(out, Math.sin(angle) * 1.12, height, Math.cos(angle) * 1.22);
    }

    public Vec3 remainPoint(int salt) {
        remainLocal(remain, salt);
        toWorld(remain, remain, cachedPartial);
        return remain;
    }

    /**
     * Return the pose's own vectors, which later updates overwrite.
     */
    public static Vec3 local(EntityWretch wretch, int arm, int index, float pt) {
        return wretch.pose(pt).joints[arm][index];
    }

    public static Vec3 point(EntityWretch wretch, int arm, int index, float pt) {
        return wretch.pose(pt).world[arm][index];
    }

    public Vec3 fingerTip(int arm) { return worldFingers[arm]; }

    /**
     * Arm slices 0.38, leg 0.32, head 0.48, fingers 0.30, hands 0.62, feet 0.38, torso 1.25.
     */
    public double radius(int group) {
        return group < LIMB_PARTS ? (group < ARM_PARTS ? ARM_RADIUS : 0.32) : group < HEAD_END ? 0.48
            : group < HAND_END ? 0.30 : group < 46 ? 0.62 : group < 48 ? 0.38 : 1.25;
    }

    // Resolves a collision slot to the segment it covers: limb quarters, head, fingers, hands, feet and torso.
    private void slice(int group) {
        Vec3 from, to;
        if (group >= PARTS - 2) {
            int i = group - 48;
            from = worldTorso[i]; to = worldTorso[i + 1];
        } else if (group >= 46) {
            int i = group - 46; from = worldFeet[i][0]; to = worldFeet[i][1];
        } else if (group >= HAND_END) {
            // Hand slots have zero length, so they act as spheres around the palm.
            from = to = world[group - HAND_END][2];
        } else if (group >= HEAD_END) {
            int arm = (group - HEAD_END) / SLICES; from = world[arm][2]; to = worldFingers[arm];
        } else if (group >= LIMB_PARTS) {
            from = worldHead[0]; to = worldHead[1];
        } else {
            // limb = group / 4, then limb / 2 selects the arm or leg and limb % 2 the segment;
            // slot 13 gives limb 3, arm 1's forearm, quarter 0.25 to 0.5.
            int limb = group / SLICES; from = world[limb / 2][limb % 2]; to = world[limb / 2][limb % 2 + 1];
        }
        double start = (group % SLICES) / (double) SLICES, end = start + 0.25;
        // Hands, feet and torso take the whole segment.
        if (group >= HAND_END) { start = 0.0; end = 1.0; }
        set(sliceA, from.field_72450_a + (to.field_72450_a - from.field_72450_a) * start,
            from.field_72448_b + (to.field_72448_b - from.field_72448_b) * start,
            from.field_72449_c + (to.field_72449_c - from.field_72449_c) * start);
        set(sliceB, from.field_72450_a + (to.field_72450_a - from.field_72450_a) * end,
            from.field_72448_b + (to.field_72448_b - from.field_72448_b) * end,
            from.field_72449_c + (to.field_72449_c - from.field_72449_c) * end);
    }

    /**
     * Each query fills the shared sliceA and sliceB first, so queries must not interleave.
     */
    public AxisAlignedBB bounds(int group) { slice(group); return GardenerPose.bounds(sliceA, sliceB, radius(group)); }
    public boolean rayTouches(int group, Vec3 from, Vec3 to, double extra) { slice(group); return GardenerPose.rayTouches(sliceA, sliceB, from, to, radius(group) + extra); }
    public boolean touches(int group, AxisAlignedBB box) { slice(group); return GardenerPose.touches(sliceA, sliceB, box, radius(group)); }
}
