/*
 * Keeps a fourteen-joint skeleton for the magma golem, poses it for one moment of an action, and
 * maps bone-local points and boxes into world space. The constructor fixes each joint's parent and
 * rest offset. sample then rewrites rotations and some heights from the action, the ticks into it,
 * walking, breathing and head-look inputs, and solves arms onto slam surfaces when present. point
 * walks a bone's parent chain to the root, applying each joint's rotation and offset, then the
 * golem's yaw and position. box and fistBox build axis-aligned bounds from such points, so they
 * reflect whatever sample last wrote.
 */
package com.selnera.entity.mob.magmagolem;

import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Vec3;

/**
 * Skeleton of the giant magma golem. It is posed per action and turned into world-space
 * points and boxes.
 */
public final class MagmaGolemPose {

    /** Bone indices; limb offsets below are added to LEFT or RIGHT. */
    public static final int ROOT = 0;
    public static final int BODY = 1;
    public static final int HEAD = 2;
    public static final int JAW = 3;
    /**
     * Each side takes five consecutive slots from its base, so LEFT spans 4 to 8 and RIGHT 9 to
     * 13; for example RIGHT + HIP is slot 11.
     */
    public static final int LEFT = 4;
    public static final int RIGHT = 9;
    public static final int SHOULDER = 0;
    public static final int FOREARM = 1;
    public static final int HIP = 2;
    public static final int SHIN = 3;
    public static final int FOOT = 4;
    public static final float STEP = (float) Math.PI;

    /** Slam surfaces are packed ten bits per side (left low, right high); zero means no surface,
     * otherwise the height is (code - SLAM_HEIGHT_BIAS) / SLAM_HEIGHT_STEPS. */
    static final int SLAM_HOLD = 200;
    static final double SLAM_FORWARD = 4.45D;
    static final int SLAM_HEIGHT_STEPS = 256;
    /**
     * Worked codes: 257 gives height 0, 385 gives 0.5 and 513 gives 1.0, while code 0 stays
     * reserved for no surface.
     */
    static final int SLAM_HEIGHT_BIAS = 257;
    static final int SLAM_MAX_SURFACE = 577;
    private static final double SHOULDER_X = 2.95D, SHOULDER_Y = 4.02D,
            UPPER_LENGTH = 2.92D, FIST_END = 4.125D, FIST_DEPTH = 1.3125D,
            SLAM_CROUCH = 2.35D,
            SLAM_LEAN = 0.55D, TORSO_HEIGHT = 4.65D;

    /** Action lengths and strike ticks. */
    public enum Action {
        /**
         * Each pair is length then strike, both in ticks of the fraction passed to sample; a punch
         * swings through ticks 15 to 20 and settles back by tick 36.
         */
        IDLE(0, 0), PUNCH_LEFT(36, 20), PUNCH_RIGHT(36, 20),
        SLAM(247, 33), FIREBALL(48, 17), BREATH(63, 24),
        SUMMON(45, 26), LEAP(62, 21), STOMP(38, 21),
        STAGGER(28, 1), DOWN(28, 1), DYING(76, 1);

        public final int length, strike;
        Action(int length, int strike) { this.length = length; this.strike = strike; }
    }

    /**
     * x, y, z is the joint's offset in its parent's frame and rx, ry, rz its own rotations in
     * radians, applied to everything below it; parent -1 marks the root and ends the walk in
     * point.
     */
    public static final class Joint {
        public final int parent;
        public double x, y, z, rx, ry, rz;
        Joint(int parent, double x, double y, double z) { this.parent = parent; this.x = x; this.y = y; this.z = z; }
    }

    /**
     * Every slot is filled in the constructor and reused, so any value sample does not rewrite
     * carries over from the previous call.
     */
    public final Joint[] joints = new Joint[14];

    /**
     * Arms hang from the body and legs from the root, and the two sides mirror each other through
     * the sign of x, left positive.
     */
    public MagmaGolemPose() {
        joints[ROOT] = new Joint(-1, 0D, 0D, 0D);
        joints[BODY] = new Joint(ROOT, 0D, TORSO_HEIGHT, 0D);
        joints[HEAD] = new Joint(BODY, 0D, 4.98D, 0.08D);
        joints[JAW] = new Joint(HEAD, 0D, 0.51D, 0.48D);
        for (int base : new int[] { LEFT, RIGHT }) {
            int side = base == LEFT ? 1 : -1;
            joints[base] = new Joint(BODY, side * SHOULDER_X, SHOULDER_Y, 0D);
            joints[base + FOREARM] = new Joint(base, 0D, -UPPER_LENGTH, 0D);
            joints[base + HIP] = new Joint(ROOT, side * 1.16D, 4.74D, 0D);
            joints[base + SHIN] = new Joint(base + HIP, 0D, -2.19D, 0D);
            joints[base + FOOT] = new Joint(base + SHIN, 0D, -2.07D, 0D);
        }
    }

    /**
     * fraction is the tick count into action, walkPosition a gait phase in radians and slam the
     * packed surface word; root height and tilt are reset first so a previous action does not
     * linger.
     */
    public void sample(Action action, float fraction, float worldTick, float walkPosition,
            float walkBlend, float yawDelta, float pitchDelta, boolean left, boolean right,
            int stage, boolean landed, int slam) {
        float gait = (float) Math.sin(walkPosition);
        double breath = Math.sin(worldTick * 0.073D);
        Joint body = joints[BODY], root = joints[ROOT], head = joints[HEAD], jaw = joints[JAW];
        root.y = 0D; root.rx = 0D; root.rz = 0D;
        body.y = TORSO_HEIGHT + breath * 0.08D + 0.09D * Math.abs(gait) * walkBlend;
        body.rx = 0.04D + 0.12D * walkBlend;
        // When exactly one of left and right is set the body leans to that side, more strongly in
        // stage 3, which also adds a slow sway.
        body.rz = gait * walkBlend * 0.06D + (left != right
                ? (left ? -1 : 1) * (stage == 3 ? 0.15D : 0.07D) : 0D);
        if (stage == 3) body.rz += Math.sin(worldTick * 0.17D) * 0.05D;
        head.rx = pitchDelta; head.ry = yawDelta; jaw.rx = 0D;
        double leftStrike = 0D, rightStrike = 0D, crouch = 0D, slamMask = 0D, charge = 0D,
                forearmBend = 0D;

        // warm ramps 0 to 1 over the first strike-5 ticks and settle falls 1 to 0 between strike
        // and length; the max(1, ...) guards keep IDLE, whose ticks are 0, from dividing by zero
        // or a negative span.
        double warm = ease(fraction / Math.max(1, action.strike - 5));
        double settle = 1D - ease((fraction - action.strike)
                / Math.max(1, action.length - action.strike));
        switch (action) {
            case PUNCH_LEFT: case PUNCH_RIGHT: {
                // The arm draws back to 0.94, then over the last five ticks before the strike
                // swings to -1.14; at tick 17.5 ease(0.5) is 0.5, giving -0.1 radians.
                double arm = fraction < action.strike - 5 ? warm * 0.94D : blend(0.94D, -1.14D,
                        ease((fraction - action.strike + 5F) / 5F)) * settle;
                if (action == Action.PUNCH_LEFT) leftStrike = arm; else rightStrike = arm;
                double impact = ease((fraction - action.strike + 6F) / 6F) * settle;
                body.rx += impact * 0.47D;
                body.rz += impact * (action == Action.PUNCH_LEFT ? -0.08D : 0.08D);
                crouch = 0.75D * impact;
                break;
            }
            case SLAM: {
                // preload raises the arms over ticks 0 to 25; slamMask fades the planted pose in
                // over ticks 25 to 33, holds it for SLAM_HOLD ticks and fades it out over the next
                // 14.
                double preload = ease(fraction / (action.strike - 8));
                slamMask = ease((fraction - action.strike + 8F) / 8F)
                        * (1D - ease((fraction - action.strike - SLAM_HOLD) / 14F));
                double raise = -2.68D * preload;
                // A side with surface code 0 only swings down by 0.80; a side with a surface keeps
                // the fading raise here and is solved onto the surface in the arm loop below.
                leftStrike = slamSurface(slam, LEFT) == 0 ? -0.80D * slamMask : raise * (1D - slamMask);
                rightStrike = slamSurface(slam, RIGHT) == 0 ? -0.80D * slamMask : raise * (1D - slamMask);
                body.y = blend(body.y, TORSO_HEIGHT, slamMask);
                body.rx = blend(body.rx, SLAM_LEAN, slamMask);
                body.rz *= 1D - slamMask; crouch = SLAM_CROUCH * slamMask; walkBlend *= 1D - slamMask;
                break;
            }
            case FIREBALL: case BREATH: {
                double draw = ease(fraction / 12F);
                // charge rises over 12 ticks and drops over the last 9, so a 63-tick breath holds
                // full charge from tick 12 to 54.
                charge = draw * (1D - ease((fraction - action.length + 9F) / 9F));
                body.rx += 0.21D * charge;
                head.rx -= 0.12D * charge;
                jaw.rx = (action == Action.BREATH ? 0.74D : 0.42D + 0.18D * Math.sin(fraction * 0.49D)) * charge;
                leftStrike = rightStrike = 0.32D * charge;
                break;
            }
            case SUMMON:
                charge = warm * settle;
                leftStrike = rightStrike = -1.85D * charge;
                head.rx -= 0.29D * charge;
                jaw.rx = 0.62D * charge;
                break;
            case LEAP: {
                // The golem coils before the strike; afterwards the crouch holds at 0.27 until
                // landed is set, then follows settle scaled to 0.55.
                double coil = fraction < action.strike ? warm : landed ? settle * 0.55D : 0.27D;
                crouch = coil;
                body.rx += 0.36D * coil;
                leftStrike = rightStrike = 0.60D * coil;
                forearmBend = -0.34D * coil;
                break;
            }
            case STOMP:
                body.rz -= 0.16D * warm * settle;
                crouch = 0.44D * ease((fraction - action.strike + 4F) / 4F) * settle;
                break;
            case STAGGER:
                body.rx -= Math.sin(fraction / action.length * Math.PI) * 0.58D;
                body.rz += Math.sin(fraction * 0.24D) * 0.21D * settle;
                break;
            case DOWN: case DYING: {
                // DYING starts fully fallen while DOWN tips over across its whole length; the
                // dying sink then runs from tick 35 to 70.
                double fall = action == Action.DYING ? 1D : ease(fraction / action.length);
                root.rx = -1.43D * fall; root.rz = 0.16D * fall; root.y = 0.93D * fall;
                if (action == Action.DYING) {
                    double sink = ease((fraction - 35F) / 35F);
                    body.y -= 1.30D * sink;
                    head.rz = -0.60D * sink;
                    jaw.rx = 0.28D * (1D - sink);
                }
                break;
            }
            default:
                break;
        }
        // Only DYING sets head.rz, so every other action clears it here instead of keeping an
        // earlier call's value.
        if (action != Action.DYING) head.rz = 0D;
        // Crouch lowers the root and the hips with it, while the legs below bend by the same
        // amount.
        root.y -= crouch;
        // stance is 1 at rest and at the ends of an action and 0 in its middle; at tick 3.5 of a
        // punch it is 1 - ease(0.5) = 0.5.
        double stance = action == Action.IDLE || action == Action.FIREBALL || action == Action.BREATH ? 1D
                : 1D - Math.min(ease(fraction / 7F), ease((action.length - fraction) / 7F));
        // Visits LEFT then RIGHT, stepping by the five-slot gap; side mirrors the signed values
        // for the right limbs.
        for (int base = LEFT; base <= RIGHT; base += RIGHT - LEFT) {
            int side = base == LEFT ? 1 : -1;
            Joint shoulder = joints[base + SHOULDER], elbow = joints[base + FOREARM],
                  hip = joints[base + HIP], knee = joints[base + SHIN], foot = joints[base + FOOT];
            shoulder.rx = side * gait * walkBlend * 0.64D + breath * 0.045D
                    + (base == LEFT ? leftStrike : rightStrike);
            shoulder.rz = side * (0.075D + 0.03D * breath + 0.32D * stance);
            double bend = -0.13D - Math.max(0F, side * gait) * walkBlend * 0.17D;
            elbow.rx = bend + forearmBend; elbow.rz = side * (-0.30D * stance);
            // Only sides with a nonzero surface code are planted, with plantArm blending its solve
            // over the swing already written, weighted by slamMask.
            if (action == Action.SLAM && slamMask > 0D) {
                int code = slamSurface(slam, base);
                if (code != 0) plantArm(shoulder, elbow, (code - SLAM_HEIGHT_BIAS) / (double) SLAM_HEIGHT_STEPS, slamMask);
            }
            // Only the left leg lifts for a stomp, rising with warm and dropping over the five
            // ticks before the strike.
            double step = action == Action.STOMP && base == LEFT
                    ? warm * (1D - ease((fraction - action.strike + 5F) / 5F)) : 0D;
            hip.rx = -side * gait * walkBlend * 0.47D - crouch * 0.52D - step * 0.70D;
            knee.rx = Math.max(0F, side * gait) * walkBlend * 0.37D + crouch * 0.94D + step * 1.25D;
            // Counter-rotates the foot by most of the leg's total bend so it stays nearer level.
            foot.rx = -(hip.rx + knee.rx) * 0.76D;
        }
    }

    /**
     * Left uses bits 0 to 9 and right bits 10 to 19; slam = (513 << 10) | 385 puts the left
     * surface at 0.5 and the right at 1.0.
     */
    static int slamSurface(int slam, int side) { return (slam >> (side == LEFT ? 0 : 10)) & 0x3ff; }
    static double slamLateral(int side) { return side == LEFT ? SHOULDER_X : -SHOULDER_X; }

    /** Two-bone solve that rests the fist on a surface at the given height, {@link #SLAM_FORWARD}
     * ahead of the crouched, leaning body, blended in by the given weight. */
    private static void plantArm(Joint shoulder, Joint elbow, double target, double mask) {
        // Works in the crouched, leaning body: downward is the drop from shoulder to target
        // height, alongSlab the forward reach left after the lean's own shoulder offset; for
        // target 0 these are about 5.73 and 2.35.
        double downward = TORSO_HEIGHT - SLAM_CROUCH + SHOULDER_Y * Math.cos(SLAM_LEAN) - target;
        double alongSlab = SLAM_FORWARD - SHOULDER_Y * Math.sin(SLAM_LEAN);
        // The forearm and fist act as one straight bone to the fist corner, about 4.33 long, for a
        // full reach of about 7.25.
        double armLength = Math.hypot(FIST_END, FIST_DEPTH);
        double cosine = (downward * downward + alongSlab * alongSlab - UPPER_LENGTH * UPPER_LENGTH
                - armLength * armLength) / (2D * UPPER_LENGTH * armLength);
        // Law of cosines for the elbow; clamping makes an unreachable target give a straight arm
        // and a too-near one a folded arm instead of NaN. For target 0 the cosine is about 0.44, a
        // bend of about -1.12 radians.
        double bend = -Math.acos(Math.max(-1D, Math.min(1D, cosine)));
        double shaft = Math.atan2(alongSlab, downward)
                - Math.atan2(armLength * Math.sin(bend), UPPER_LENGTH + armLength * Math.cos(bend));
        // Subtracting SLAM_LEAN cancels the body's lean, the atan2 term corrects for the fist
        // sitting off the forearm axis, and sideways spread fades with the same weight.
        shoulder.rx = blend(shoulder.rx, -shaft - SLAM_LEAN, mask);
        elbow.rx = blend(elbow.rx, -bend - Math.atan2(FIST_DEPTH, FIST_END), mask);
        shoulder.rz *= 1D - mask; elbow.rz *= 1D - mask;
    }

    /** World-space bounds of the fist at the end of the given arm's forearm. */
    AxisAlignedBB fistBox(int side, float yaw, double x, double y, double z) {
        // The box is centred 3.3125 down the forearm with half-height 0.8125, spanning 2.5 to
        // FIST_END along the bone; side must be LEFT or RIGHT.
        double half = 0.8125D;
        return box(side + FOREARM, 0D, -FIST_END + half, 0D, 1.25D, half, FIST_DEPTH, yaw, x, y, z);
    }

    public Vec3 point(int bone, double x, double y, double z, float yaw, double baseX, double baseY, double baseZ) {
        // At each joint up to the root the point is rotated about x, then y, then z, then shifted
        // by the joint's offset into the parent frame.
        for (int index = bone; index >= 0; index = joints[index].parent) {
            Joint joint = joints[index];
            double sin = Math.sin(joint.rx), cos = Math.cos(joint.rx);
            double rotatedY = y * cos - z * sin; z = y * sin + z * cos; y = rotatedY;
            sin = Math.sin(joint.ry); cos = Math.cos(joint.ry);
            double rotatedX = x * cos + z * sin; z = z * cos - x * sin; x = rotatedX;
            sin = Math.sin(joint.rz); cos = Math.cos(joint.rz);
            rotatedX = x * cos - y * sin; y = x * sin + y * cos + joint.y; x = rotatedX + joint.x;
            z += joint.z;
        }
        // yaw is in degrees and turns the result about the vertical axis before the base position
        // is added.
        double radians = Math.toRadians(yaw);
        return Vec3.func_72443_a(baseX + x * Math.cos(radians) - z * Math.sin(radians), baseY + y,
                baseZ + x * Math.sin(radians) + z * Math.cos(radians));
    }

    public AxisAlignedBB box(int bone, double x, double y, double z, double sx, double sy,
            double sz, float yaw, double baseX, double baseY, double baseZ) {
        // c is the box centre and a, b, d the ends of its three half-axes, so sx, sy, sz are
        // half-sizes along the bone's own axes.
        Vec3 c = point(bone, x, y, z, yaw, baseX, baseY, baseZ);
        Vec3 a = point(bone, x + sx, y, z, yaw, baseX, baseY, baseZ);
        Vec3 b = point(bone, x, y + sy, z, yaw, baseX, baseY, baseZ);
        Vec3 d = point(bone, x, y, z + sz, yaw, baseX, baseY, baseZ);
        // Each world half-extent sums the three half-axes' projections, bounding the rotated box;
        // an unrotated box gives back sx, sy and sz.
        double hx = extent(c.field_72450_a, a.field_72450_a, b.field_72450_a, d.field_72450_a);
        double hy = extent(c.field_72448_b, a.field_72448_b, b.field_72448_b, d.field_72448_b);
        double hz = extent(c.field_72449_c, a.field_72449_c, b.field_72449_c, d.field_72449_c);
        return AxisAlignedBB.func_72330_a(c.field_72450_a - hx, c.field_72448_b - hy, c.field_72449_c - hz,
                c.field_72450_a + hx, c.field_72448_b + hy, c.field_72449_c + hz);
    }

    private static double extent(double center, double a, double b, double d) {
        return Math.abs(a - center) + Math.abs(b - center) + Math.abs(d - center);
    }

    /**
     * Clamped smoothstep: below 0 gives 0, above 1 gives 1, and ease(0.25) is 0.15625.
     */
    private static double ease(double value) {
        double t = Math.max(0D, Math.min(1D, value));
        return t * t * (3D - 2D * t);
    }

    private static double blend(double a, double b, double amount) {
        return a + (b - a) * amount;
    }
}
