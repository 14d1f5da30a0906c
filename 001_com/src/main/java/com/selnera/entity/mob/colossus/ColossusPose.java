/*
 * Builds a thirteen-bone skeleton for the Colossus each frame from its animation state, elapsed
 * time, walking inputs and target position, then composes every bone into a 4x4 matrix. evaluate
 * resets and re-links the bones, layers ambient sway, walking and head look, and then applies one
 * state's keyed curves. Legs are posed by two-bone inverse kinematics in plantLeg and crouch, and
 * arms in reachArm. Bone matrices are filled in by compose, which reads the parent's matrix, so
 * point and inversePoint give correct results only after the relevant bones have been composed.
 */
package com.selnera.entity.mob.colossus;

import net.minecraft.util.Vec3;

/**
 * Evaluates the Colossus's authored animations into a reusable hierarchy.
 *
 * Translation units are model pixels and rotations use Minecraft's model
 * degrees converted to radians.
 */
public final class ColossusPose {
    /** Animation indices. */
    public static final int IDLE = 0, PUNCH = 1, SLAM = 2, STOMP = 3, SWEEP = 4,
            GRAB = 5, STUN = 6, SHAKE = 7, CLOCK = 8, DEATH = 9;

    /**
     * Bone indices address bones, and each leg chain is laid out as leg, shin, foot on consecutive
     * indices, which leg and soleLift rely on through index + 1 and index + 2.
     */
    public static final int ROOT = 0, TORSO = 1, HEAD = 2, LEFT_ARM = 3,
            LEFT_HAND = 4, RIGHT_ARM = 5, RIGHT_HAND = 6, LEFT_LEG = 7,
            LEFT_SHIN = 8, LEFT_FOOT = 9, RIGHT_LEG = 10, RIGHT_SHIN = 11,
            RIGHT_FOOT = 12, GRAB_LOCK = 18, GRAB_START = 22, GRAB_END = 33,
            ESCAPE_TICKS = 80, PUNCH_LOCK = 22, PUNCH_START = 24,
            PUNCH_END = 32, SLAM_START = 33, SLAM_END = 44, STOMP_START = 24,
            STOMP_END = 31, SWEEP_START = 26, SWEEP_END = 42;

    /** Step length in model pixels; one gait cycle covers two steps. */
    public static final double STEP_LENGTH = 3.2;

    /** Standing measurements from the authored hierarchy. */
    public static final double HIPS = 9.0, THIGH = 4.25, SHIN = 3.5, SOLE = 1.25;
    public static final double SHOULDER_X = 4.625, SHOULDER_Y = 5.625, UPPER_ARM = 4.75;
    public static final double FIST_Y = -4.0, FIST_X_RADIUS = 1.625,
            FIST_Y_RADIUS = 1.375, FIST_Z_RADIUS = 1.625,
            RUNE_Y = 2.625, RUNE_Z = 2.5;

    /**
     * One slot per bone index 0 to 12; every parent has a lower index than its child, so composing
     * in array order composes parents first.
     */
    public final Bone[] bones = new Bone[13];

    public ColossusPose() {
        for (int i = 0; i < bones.length; i++) bones[i] = new Bone();
    }

    /**
     * Total length of each state in the units of evaluate's time; IDLE and any unknown state give
     * 0.
     */
    public static int duration(int state) {
        switch (state) {
            case PUNCH: return 55;
            case SLAM: return 80;
            case STOMP: return 58;
            case SWEEP: return 65;
            case GRAB: return 137;
            case STUN: return 110;
            case SHAKE: return 65;
            case CLOCK: return 100;
            case DEATH: return 140;
            default: return 0;
        }
    }

    /**
     * Clamped smoothstep: x = 0.25 gives 0.0625 * 2.5 = 0.15625, x = 0.5 gives 0.5, and anything
     * at or beyond 0 or 1 stays there.
     */
    public static double smooth(double x) {
        x = Math.max(0, Math.min(1, x));
        return x * x * (3 - 2 * x);
    }

    /**
     * Eases 0 to 1 as time moves from begin to end, e.g. ramp(11, 0, 22) = smooth(0.5) = 0.5;
     * begin and end must differ.
     */
    private static double ramp(double time, double begin, double end) {
        return smooth((time - begin) / (end - begin));
    }

    public void evaluate(int state, double time, double walkPhase, double moving,
            double leftGroundY, double rightGroundY, double headYaw,
            double headPitch, double age, double hitReaction, int side, double targetX,
            double targetY, double targetZ, int grabTick, int escapeTick) {
        // Clearing parents and offsets first keeps the previous frame's pose from leaking into
        // this one.
        for (Bone bone : bones) bone.reset();
        Bone root = bones[ROOT], torso = bones[TORSO], head = bones[HEAD];
        torso.set(root, 0, HIPS, 0); head.set(torso, 0, 6.5, 0);
        bones[LEFT_ARM].set(torso, SHOULDER_X, SHOULDER_Y, 0); bones[LEFT_HAND].set(bones[LEFT_ARM], 0, -UPPER_ARM, 0);
        bones[RIGHT_ARM].set(torso, -SHOULDER_X, SHOULDER_Y, 0); bones[RIGHT_HAND].set(bones[RIGHT_ARM], 0, -UPPER_ARM, 0);
        bones[LEFT_LEG].set(root, THIGH / 2, HIPS, 0); bones[LEFT_SHIN].set(bones[LEFT_LEG], 0, -THIGH, 0); bones[LEFT_FOOT].set(bones[LEFT_SHIN], 0, -SHIN, 0);
        bones[RIGHT_LEG].set(root, -THIGH / 2, HIPS, 0); bones[RIGHT_SHIN].set(bones[RIGHT_LEG], 0, -THIGH, 0); bones[RIGHT_FOOT].set(bones[RIGHT_SHIN], 0, -SHIN, 0);

        // Slow ambient sway driven by age; hitReaction adds a sideways lean.
        torso.ry = Math.sin(age * .018) * .025;
        torso.rz = Math.sin(age * .035) * .008 + hitReaction * .035;
        if (state == IDLE) {
            double leftPhase = stepPhase(walkPhase, false), rightPhase = stepPhase(walkPhase, true);
            double bob = Math.cos(leftPhase * Math.PI * 2) * moving;
            // The body only drops for ground below zero under both feet, plus a walking dip; at
            // moving = 1 and leftPhase 0 the dip is -0.45 - 0.13 = -0.58.
            root.y = Math.min(0, Math.max(leftGroundY, rightGroundY)) - .45 * moving - .13 * moving * Math.pow(Math.cos(leftPhase * Math.PI * 2), 2);
            walkLeg(LEFT_LEG, leftPhase, moving, leftGroundY);
            walkLeg(RIGHT_LEG, rightPhase, moving, rightGroundY);
            // Arms and torso counter-swing against the left foot's forward offset.
            double twist = footZ(leftPhase) * moving;
            bones[LEFT_ARM].rx = twist * .19; bones[RIGHT_ARM].rx = -twist * .19;
            torso.ry -= twist * .055;
            torso.rz -= bob * .045;
            torso.x = bob * .2;
        }
        // Head look is set after walking and before the state blocks, so states such as CLOCK,
        // STUN and DEATH can replace it.
        head.ry = -Math.toRadians(headYaw); head.rx = Math.toRadians(headPitch);
        bones[LEFT_ARM].rz = .035; bones[RIGHT_ARM].rz = -.035;

        if (state == PUNCH) {
            double wind = ramp(time, 0, 22), impact = ramp(time, 22, 31);
            double recover = 1 - ramp(time, 37, 55);
            // Any side that is not negative, including 0, picks the left arm.
            int arm = side < 0 ? RIGHT_ARM : LEFT_ARM, hand = side < 0 ? RIGHT_HAND : LEFT_HAND;
            bones[arm].rx = -.6 * wind * recover; bones[hand].rx = 1.45 * wind * recover;
            // Crouch fades out as the target gets higher: targetY 2 or less gives full depth, 13
            // or more gives none, and 7.5 gives 0.5.
            double crouch = (1 - smooth((targetY - 2) / 11)) * (.65 * wind + .35 * impact) * recover;
            // Torso rotation must be set before armGoal composes the torso, or the target would be
            // measured in last frame's torso space.
            crouch(crouch, 1.26); torso.rx = -.62 * crouch; torso.ry = side * (-.2 * wind + .52 * impact) * recover;
            reachArm(side, armGoal(torso, targetX, targetY, targetZ), impact * recover);
        } else if (state == SLAM) {
            double lift = ramp(time, 0, 32), drop = ramp(time, 32, 44);
            double recover = 1 - ramp(time, 55, 80);
            bones[LEFT_ARM].rx = bones[RIGHT_ARM].rx = (2.75 * lift - 1.92 * drop) * recover;
            bones[LEFT_HAND].rx = bones[RIGHT_HAND].rx = .25 * lift * (1 - drop) * recover; torso.rx = -.6 * drop * recover; crouch(drop * recover, 1.13);
        } else if (state == STOMP) {
            // raise peaks at time 23 and drops back to 0 by 31, while plant eases the feet onto
            // their ground heights.
            double raise = ramp(time, 0, 23) * (1 - ramp(time, 23, 31)), recover = 1 - ramp(time, 36, 58), plant = ramp(time, 5, 31) * recover;
            // root.y is set before plantLeg because plantLeg measures the hip-to-sole distance
            // from it.
            root.y = -.45 * recover * ramp(time, 0, 23) + Math.min(0, Math.min(leftGroundY, rightGroundY)) * plant;
            plantLeg(LEFT_LEG, -2.1 * plant, SOLE + leftGroundY * plant + 2.1 * raise); plantLeg(RIGHT_LEG, 0, SOLE + rightGroundY * plant); torso.rz = -.09 * raise;
        } else if (state == SWEEP) {
            double arm = ramp(time, 0, 25), sweep = ramp(time, 25, 42), recover = 1 - ramp(time, 47, 65);
            bones[RIGHT_ARM].rx = .8 * arm * recover; bones[RIGHT_ARM].rz = (-.65 * arm + 1.3 * sweep) * recover; crouch(arm * recover, 1.13); torso.rx = -.4 * arm * recover; torso.ry = (-.45 * arm + 1.0 * sweep) * recover;
        } else if (state == GRAB) {
            // After an escape the clock freezes at escapeTick so lock and recover stop moving, and
            // escape then fades the whole grab pose over 24 units.
            double escape = escapeTick > 0 ? ramp(time, escapeTick, escapeTick + 24) : 0;
            if (escapeTick > 0) time = Math.min(time, escapeTick);
            // Example grabTick = 20: lock eases in from 23 to 95 and recover fades out from 100 to
            // 119.
            double lock = grabTick > 0 ? ramp(time, grabTick + 3, grabTick + 80 - 5) : 0;
            // The reach pose freezes once the grab lands.
            double reachTime = grabTick > 0 ? Math.min(time, grabTick) : time;
            double arm = ramp(reachTime, 0, 26),
                    recover = grabTick > 0 ? 1 - ramp(time, grabTick + 80, grabTick + 80 + 19)
                            : 1 - ramp(time, 33, 52);
            recover *= 1 - escape;
            crouch(arm * (1 - lock) * recover, 1.26);
            torso.rx = -.62 * arm * (1 - lock) * recover; torso.ry = side * .3 * arm * (1 - lock) * recover;
            // Ambient roll fades over the first 18 units, and an escape adds a single sideways
            // jolt peaking halfway through.
            torso.rz = torso.rz * (1 - ramp(time, 0, 18)) + side * .23 * Math.sin(Math.PI * escape);
            head.rx *= 1 - .85 * lock * recover; head.ry *= 1 - lock * recover;
            Vec3 goal = armGoal(torso, targetX, targetY, targetZ);
            // head.compose needs the torso matrix that armGoal has just composed; the mouth point
            // is brought into torso space, where goal also lives.
            head.compose(); Vec3 mouth = head.point(side * .4, .35, -3.5);
            mouth = torso.inversePoint(mouth.field_72450_a, mouth.field_72448_b, mouth.field_72449_c);
            double reachFactor = ramp(reachTime, 6, 26);
            // As lock rises the hand goal slides from the target to the mouth, and the weight is
            // pushed toward full even before the reach has finished.
            reachArm(side, goal.func_72441_c((mouth.field_72450_a - goal.field_72450_a) * lock,
                    (mouth.field_72448_b - goal.field_72448_b) * lock,
                    (mouth.field_72449_c - goal.field_72449_c) * lock),
                    (reachFactor + (1 - reachFactor) * lock) * recover);
        } else if (state == CLOCK) {
            double rise = ramp(time, 0, 35) * (1 - ramp(time, 70, 100)); bones[LEFT_ARM].rx = 2.5 * rise;
            bones[LEFT_HAND].rx = .3 * rise; head.rx = -.3 * rise;
        } else if (state == STUN) {
            // A shallow crouch with a forward pitch, held from 16 to 88 and released by 110.
            double knee = ramp(time, 0, 16) * (1 - ramp(time, 88, 110)); crouch(knee, .75); torso.rx = .4 * knee; head.rx = -.4 * knee; bones[LEFT_ARM].rx = bones[RIGHT_ARM].rx = .35 * knee;
        } else if (state == SHAKE) {
            double shake = Math.sin(time * .55) * ramp(time, 10, 22) * (1 - ramp(time, 42, 65)); torso.rz = shake * .15; head.ry += shake * .12;
        } else if (state == DEATH) {
            // The body first sinks 4 pixels while the legs fold, then rises 5 while the root
            // pitches back 1.45 radians.
            double fall = ramp(time, 0, 50), collapse = ramp(time, 55, 125);
            root.y = -4 * fall + 5 * collapse; root.rx = -1.45 * collapse;
            torso.rz = Math.sin(time * .18) * .08 * (1 - collapse); leg(LEFT_LEG, -.6 * fall, 1.1 * fall);
            leg(RIGHT_LEG, -.6 * fall, 1.1 * fall); head.rx = .25 * fall;
            bones[LEFT_ARM].rz = .4 * fall; bones[RIGHT_ARM].rz = -.4 * fall;
        }
        for (Bone bone : bones) bone.compose();
    }

    public static int upperArm(int side) { return side < 0 ? RIGHT_ARM : LEFT_ARM; }
    public static int hand(int side) { return side < 0 ? RIGHT_HAND : LEFT_HAND; }

    /** Both legs complete one two-step cycle at every walking speed. */
    static double stepPhase(double walkPhase, boolean right) {
        // Example walkPhase = 3.2: left phase 0.5, right phase 1.0 wrapped to 0.
        double phase = walkPhase / (STEP_LENGTH * 2) + (right ? .5 : 0);
        return phase - Math.floor(phase);
    }

    /** Positive locomotion z sends the foot forward; range is ±STEP_LENGTH/2. */
    static double footZ(double phase) {
        // The first half slides linearly from -1.6 to about 1.6 pixels, and the second half eases
        // back, so footZ(0) = -1.6 and footZ(0.5) = 1.6.
        double slide = phase < .5 ? phase * 2 : 1 - smooth(phase * 2 - 1);
        return STEP_LENGTH * (slide - .5);
    }

    private void walkLeg(int index, double phase, double moving, double groundY) {
        // Lift appears only in the second half and peaks at phase 0.75, at 1.45 * moving pixels.
        double swing = phase < .5 ? 0 : Math.sin(Math.PI * (phase * 2 - 1));
        plantLeg(index, footZ(phase) * moving, SOLE + groundY + 1.45 * swing * swing * moving);
    }

    private void plantLeg(int index, double forward, double footY) {
        // Vertical distance from hip to sole target, so root.y must already hold this frame's
        // value.
        double localY = HIPS + bones[ROOT].y - footY;
        // Clamping to full leg length 7.75 keeps the acos argument at most 1, and at that length
        // the knee is straight (acos(1) = 0).
        double distance = Math.min(THIGH + SHIN, Math.hypot(forward, localY));
        double knee = Math.acos((distance * distance - THIGH * THIGH - SHIN * SHIN)
                / (2 * THIGH * SHIN));
        // Aim the thigh at the foot target, minus the angle the bent knee adds between the thigh
        // and the hip-to-foot line.
        double thigh = Math.atan2(-forward, localY)
                - Math.atan2(SHIN * Math.sin(knee), THIGH + SHIN * Math.cos(knee));
        leg(index, thigh, knee);
    }

    private void leg(int index, double thigh, double shin) {
        // The foot takes the negative sum of thigh and shin so its net rotation is zero and the
        // sole stays level.
        bones[index].rx = thigh; bones[index + 1].rx = shin; bones[index + 2].rx = -thigh - shin;
    }

    private double soleLift(int index) {
        double thigh = bones[index].rx, angle = thigh + bones[index + 1].rx;
        // Sum of both segments' vertical shortening; for crouch(1, 1.26) the thigh is -1.26, the
        // shin sits at 1.26, and the lift is 7.75 * (1 - cos 1.26), about 5.38.
        return THIGH * (1 - Math.cos(thigh)) + SHIN * (1 - Math.cos(angle));
    }

    private void crouch(double amount, double shin) {
        // A knee of twice the opposite thigh mirrors the shin, then the root drops by the lift so
        // the soles stay on the ground; this overwrites any earlier root.y.
        double thigh = -shin * amount; leg(LEFT_LEG, thigh, -2 * thigh); leg(RIGHT_LEG, thigh, -2 * thigh);
        bones[ROOT].y = -soleLift(LEFT_LEG);
    }

    private Vec3 armGoal(Bone torso, double targetX, double targetY, double targetZ) {
        // Root and torso are composed here so the target, given in the root's parent space, is
        // converted with this frame's torso transform.
        bones[ROOT].compose(); torso.compose(); return torso.inversePoint(targetX, targetY, targetZ);
    }

    private void reachArm(int side, Vec3 goal, double weight) {
        Bone shoulder = bones[upperArm(side)], elbow = bones[hand(side)];
        double x = goal.field_72450_a - shoulder.x, y = goal.field_72448_b - shoulder.y,
                z = goal.field_72449_c - shoulder.z;
        // The forearm is 4 pixels, so reach is clamped to [2, 8.7] to keep the elbow acos defined.
        double lower = UPPER_ARM + 4, distance = Math.max(2, Math.min(lower - .05, Math.sqrt(x * x + y * y + z * z)));
        double bend = Math.acos((distance * distance - UPPER_ARM * UPPER_ARM - 4 * 4)
                / (2 * UPPER_ARM * 4));
        double pitch = Math.atan2(Math.hypot(x, z), -y) - Math.atan2(4 * Math.sin(bend), UPPER_ARM + 4 * Math.cos(bend));
        // Weight 0 leaves the keyed pose and 1 applies the solved one; ry is scaled rather than
        // blended, and rz fades out.
        shoulder.rx += (pitch - shoulder.rx) * weight;
        shoulder.ry = Math.atan2(-x, -z) * weight;
        shoulder.rz *= 1 - weight;
        elbow.rx += (bend - elbow.rx) * weight;
    }

    /**
     * Valid only after evaluate has composed the bones.
     */
    public Vec3 point(int bone, double x, double y, double z) { return bones[bone].point(x, y, z); }

    public static final class Bone {
        public Bone parent; public double x, y, z, rx, ry, rz;
        /**
         * Column-major 4x4 transform, with the translation in entries 12 to 14.
         */
        public final double[] matrix = new double[16];

        public void reset() { parent = null; x = y = z = rx = ry = rz = 0; }
        public void set(Bone parent, double x, double y, double z) {
            this.parent = parent; this.x = x; this.y = y; this.z = z;
        }

        /** Mirrors Minecraft ModelRenderer: local transform, then rz, ry, rx. */
        public void compose() {
            double cx = Math.cos(rx), sx = Math.sin(rx), cy = Math.cos(ry),
                    sy = Math.sin(ry), cz = Math.cos(rz), sz = Math.sin(rz);
            double[] m = matrix;
            m[0] = cz * cy; m[1] = sz * cy; m[2] = -sy; m[3] = 0;
            m[4] = cz * sy * sx - sz * cx; m[5] = sz * sy * sx + cz * cx; m[6] = cy * sx; m[7] = 0;
            m[8] = cz * sy * cx + sz * sx; m[9] = sz * sy * cx - cz * sx; m[10] = cy * cx; m[11] = 0;
            m[12] = x; m[13] = y; m[14] = z; m[15] = 1;
            // The parent must already be composed, because its matrix is read as it stands.
            if (parent != null) {
                double[] p = parent.matrix;
                for (int column = 0; column < 4; column++) {
                    int c = column * 4;
                    // The column is copied out first because the product is written back into the
                    // same array.
                    double a = m[c], b = m[c + 1], d = m[c + 2], e = m[c + 3];
                    for (int row = 0; row < 4; row++)
                        m[c + row] = p[row] * a + p[4 + row] * b + p[8 + row] * d + p[12 + row] * e;
                }
            }
        }

        public Vec3 point(double px, double py, double pz) {
            double[] m = matrix;
            return Vec3.func_72443_a(m[0] * px + m[4] * py + m[8] * pz + m[12],
                    m[1] * px + m[5] * py + m[9] * pz + m[13],
                    m[2] * px + m[6] * py + m[10] * pz + m[14]);
        }

        /**
         * Rotations and translations alone keep the matrix rigid, so the transposed rotation
         * undoes it without a general inverse.
         */
        public Vec3 inversePoint(double wx, double wy, double wz) {
            double[] m = matrix;
            wx -= m[12]; wy -= m[13]; wz -= m[14];
            return Vec3.func_72443_a(m[0] * wx + m[1] * wy + m[2] * wz,
                    m[4] * wx + m[5] * wy + m[6] * wz,
                    m[8] * wx + m[9] * wy + m[10] * wz);
        }
    }
}
