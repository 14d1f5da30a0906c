/*
 * Computes the animated arm positions of an EntityGardener from its movement and the mode it is
 * given. The server sets mode and facing through `command` and packs them with a quantized gait
 * phase into one int via `snapshot`, and clients unpack it with `read`, blending phase corrections
 * in gradually rather than jumping. `advance` runs once per tick: it eases speed, heading, walk
 * direction, wall blend and pitch, steps the gait phase, and samples ground height and wall grips
 * for two arms. `joint` then places a point along an arm at a partial tick by blending a walking
 * pose on the floor with a pose holding the wall. Every smoothed quantity keeps a previous-tick
 * copy so that rendering can interpolate between the two.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.world.gemini.GardenerNests;

import java.util.Arrays;

import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;

/** Smoothed gait, wall-grip and pitch state for the Gardener's arms, synced through
 * a packed pose int. */
final class GardenerLocomotion {

    /**
     * Ten modes need four bits; `fullClimbPose`, `changingGrip` and the blend and pitch tables in
     * `advance` and `joint` group them.
     */
    static final int WALK = 0, APPROACH = 1, GRIP = 2, CLIMB = 3, CREST = 4, BURROW = 5,
            PURSUE = 6, CARRY = 7, ENTRY = 8, LOWER = 9;

    /**
     * The pose int holds mode bits 0 to 2 in bits 0 to 2, facing in bits 3 to 10, phase in bits 11
     * to 18 and mode bit 3 in bit 19; the mask covers mode and facing but not phase.
     */
    private static final int MODE_HIGH_BIT = 1 << 19, POSE_MASK = 0x807FF;
    private static final double TAU = Math.PI * 2D, STANCE = .64;
    /**
     * Gait offsets per arm: arms 0, 2 and 4 start near 0 and arms 1, 3 and 5 near half a cycle, so
     * neighbouring arms alternate.
     */
    private static final double[] PHASE = {0, .54, .08, .5, .04, .58};

    private final EntityGardener mob;
    /**
     * Per-arm samples relative to the body, eased toward new readings; `ground` is height above
     * the feet, and `gripReach` and `gripHeight` give the wall-hold point.
     */
    private final double[] ground = new double[6], previousGround = new double[6];
    private final double[] gripReach = new double[6], gripHeight = new double[6];
    private final double[] previousGripReach = new double[6], previousGripHeight = new double[6];
    /**
     * `facing` is a heading in 256 steps per turn; `checkpoint` is the last pose read, with -1
     * meaning none yet.
     */
    private int mode, facing, checkpoint = -1;
    private double phase, previousPhase, phaseCorrection;
    private double speed, previousSpeed, burrowSpeed, heading, previousHeading;
    /**
     * Walk direction starts as the unit vector (0, -1) and is only changed by real horizontal
     * movement.
     */
    private double walkX, walkZ = -1, previousWalkX, previousWalkZ = -1;
    private double wallBlend, previousWallBlend, pitch, previousPitch, verticalSign = 1;

    GardenerLocomotion(EntityGardener mob) {
        this.mob = mob;
        // Default grip samples used until `sampleGrip` refreshes an arm.
        Arrays.fill(this.gripReach, 2.6D);
        Arrays.fill(this.gripHeight, 3.0D);
    }

    void command(int mode, double dx, double dz) {
        this.mode = mode;
        // Example: dx 0, dz 1 gives atan2 of π/2, so facing 64; dz -1 gives -64, which masks to
        // 192. A zero vector keeps the old facing.
        if (dx != 0D || dz != 0D) this.facing =
                (int) Math.round(Math.atan2(dz, dx) * 256D / TAU) & 255;
    }

    boolean fullClimbPose() {
        return this.mode == GRIP || this.mode == CLIMB || this.mode == CREST
                || this.mode == ENTRY || this.mode == LOWER;
    }

    private boolean changingGrip() {
        return this.mode == CLIMB || this.mode == LOWER;
    }

    void read(int pose) {
        // Rebuilds the four-bit mode by moving bit 19 down to bit 3; for example, LOWER (9)
        // arrives as bits 0 and 19.
        this.mode = pose & 7 | (pose & MODE_HIGH_BIT) >> 16;
        this.facing = (pose >> 3) & 255;
        // A repeated pose carries no new phase, so it must not restart the correction.
        if (pose == this.checkpoint) return;
        double sent = ((pose >> 11) & 255) / 256D;
        // The first pose snaps the phase directly; later ones only record an offset that `advance`
        // blends in.
        if (this.checkpoint == -1) this.phase = sent;
        this.checkpoint = pose;
        double correction = sent - this.phase;
        // Wraps the offset to at most half a cycle: sent 0.02 with phase 0.97 gives -0.95, minus
        // rint(-1), so +0.05 forward.
        this.phaseCorrection = correction - Math.rint(correction);
    }

    int snapshot(int old) {
        int pose = this.mode & 7 | (this.mode & 8) << 16 | this.facing << 3;
        // An unchanged mode and facing keeps the old value, so the phase is resent only on every
        // eighth tick, staggered by entity id.
        if ((old & POSE_MASK) == pose && (this.mob.field_70173_aa + this.mob.func_145782_y()) % 8 != 0)
            return old;
        // Phase is quantized to 1/256 of a cycle; for example, 0.5 is stored as 128 in bits 11 to
        // 18.
        return pose | ((int) (unit(this.phase) * 256D) << 11);
    }

    void advance(double movementX, double movementY, double movementZ) {
        this.previousSpeed = this.speed;
        this.previousWallBlend = this.wallBlend;
        this.previousPitch = this.pitch;
        this.previousWalkX = this.walkX;
        this.previousWalkZ = this.walkZ;
        this.previousHeading = this.heading;

        // Heading turns straight to the facing while pitch is below 0.2 degrees, and otherwise
        // closes 28% of the wrapped gap per tick.
        this.heading += MathHelper.func_76138_g(this.facing * 360D / 256D - this.heading)
                * (Math.abs(this.pitch) < .2 ? 1D : .28D);
        double horizontal = Math.sqrt(movementX * movementX + movementZ * movementZ);
        // Moves of 0.003 or less, or above 0.65 per tick, leave walk direction alone and count as
        // zero speed.
        if (horizontal > .003 && horizontal <= .65) {
            this.walkX += (movementX / horizontal - this.walkX) * .6;
            this.walkZ += (movementZ / horizontal - this.walkZ) * .6;
        }
        double observed = horizontal > .003 && horizontal <= .65 ? horizontal : 0D;
        this.speed += (observed - this.speed) * .35;
        // Snapping tiny speeds to zero stops the gait from creeping forever.
        if (this.speed < .002) this.speed = 0D;

        boolean verticalTravel = changingGrip() || this.mode == BURROW;
        // Vertical movement drives the gait only in CLIMB, LOWER and BURROW; the last clear sign
        // is kept for grip sampling.
        double gait = verticalTravel && Math.abs(movementY) <= .65 ? Math.abs(movementY) : 0D;
        if (gait > .003) this.verticalSign = Math.signum(movementY);
        this.burrowSpeed += ((this.mode == BURROW ? gait : 0D) - this.burrowSpeed) * .3;

        // Wrapping before copying keeps `previousPhase` and `phase` on one continuous segment for
        // interpolation; `cycle` wraps the sum afterwards.
        this.phase = unit(this.phase);
        this.previousPhase = this.phase;
        // Cycles per tick: at a speed of 0.1 the stride is 2.5 + 0.5 = 3.0, so walking 0.1 adds
        // about 0.033, and vertical gait adds half its speed.
        double advance = observed / strideLength(this.speed) + gait / 2D;
        double limit = advance * .3;
        // Correction is paid off at 15% per tick and capped at 30% of this tick's advance, so a
        // standing mob never shifts its phase.
        double blend = MathHelper.func_151237_a(this.phaseCorrection * .15, -limit, limit);
        this.phase += advance + blend;
        this.phaseCorrection -= blend;

        // Wall weight per mode: full while gripping, climbing or lowering, 0.72 at crest or entry,
        // 0.45 on approach, none otherwise.
        double plantedWeight = this.mode == APPROACH ? .45D
                : this.mode == GRIP || changingGrip() ? 1D
                : this.mode == CREST || this.mode == ENTRY ? .72D : 0D;
        this.wallBlend += (plantedWeight - this.wallBlend) * .22;
        double desiredPitch = this.mode == LOWER ? -16 : this.mode == ENTRY ? -12
                : this.mode == CLIMB ? 19 : this.mode == GRIP ? 12
                : this.mode == CREST ? 7 : this.mode == APPROACH ? 4 : 0;
        this.pitch += (desiredPitch - this.pitch) * .22;

        // Ground and grip samples are refreshed for two arms per tick.
        int group = 2 * ((this.mob.field_70173_aa + this.mob.func_145782_y()) % 3);
        for (int slot = 0; slot < 6; slot++) {
            this.previousGround[slot] = this.ground[slot];
            this.previousGripReach[slot] = this.gripReach[slot];
            this.previousGripHeight[slot] = this.gripHeight[slot];
            // Each tick refreshes the pair of arms chosen above (0-1, 2-3 or 4-5), so one arm is
            // resampled every third tick; the rest just repeat last tick's value.
            if (slot < group || slot >= group + 2 || !this.mob.isAwake() || this.mob.armDisabled(slot)) continue;
            double azimuth = GardenerPose.angle(slot);
            double extension = this.mob.limbExtension(slot);
            double push = forwardOffset(slot, 1F);
            double radius = GardenerPose.tipRadius(slot);
            // Extension moves the sample point out from radius 2.9 toward the arm's tip radius,
            // then it is pushed along the walk direction by the arm's stride offset.
            double sampleX = this.mob.field_70165_t
                    + Math.cos(azimuth) * (2.9 + (radius - 2.9) * extension)
                    + this.walkX * push * extension;
            double sampleZ = this.mob.field_70161_v
                    + Math.sin(azimuth) * (2.9 + (radius - 2.9) * extension)
                    + this.walkZ * push * extension;
            double found = floor(sampleX, sampleZ, this.mob.field_70121_D.field_72338_b,
                    2.1D, 2.6D);
            // No floor found, or terrain not loaded, eases the sample back toward 0.
            this.ground[slot] += ((Double.isNaN(found) ? 0D : found) - this.ground[slot]) * .55;

            if (plantedWeight > 0D) sampleGrip(slot);
        }
    }

    /**
     * Scans a 0.3-wide column from `below` under the feet to `above` over them and returns the
     * highest block-collision top inside it, relative to the feet, or NaN.
     */
    private double floor(double x, double z, double feet, double above, double below) {
        double floor = feet - below;
        AxisAlignedBB column = AxisAlignedBB.func_72330_a(x - .15, floor, z - .15,
                x + .15, feet + above, z + .15);
        if (!GardenerNests.loaded(this.mob.field_70170_p, column)) return Double.NaN;
        for (Object value : this.mob.field_70170_p.func_147461_a(column)) {
            double top = ((AxisAlignedBB) value).field_72337_e;
            // Keeps the highest top in range whatever order the boxes come in; for example, feet
            // 64 with a top at 65 gives 1.0.
            if (top <= feet + above && top > floor) floor = top;
        }
        // If no top rose above the starting bottom, nothing was found and NaN is returned.
        return floor > feet - below ? floor - feet : Double.NaN;
    }


    /**
     * 1 for an arm pointing along the facing, -1 for one pointing straight back.
     */
    private double front(int slot) {
        return Math.cos(GardenerPose.angle(slot) - this.facing * TAU / 256D);
    }

    /**
     * Sideways offset up to 2.8 along the facing's perpendicular; the sign tells which side.
     */
    private double lateral(int slot) {
        return Math.sin(GardenerPose.angle(slot) - this.facing * TAU / 256D) * 2.8;
    }

    private void sampleGrip(int slot) {
        // Origin sits beside the body on the arm's side; `heightOffset` is higher for front arms
        // and shifts with the stride in the current vertical direction.
        double wx = wallX(), wz = wallZ(), side = lateral(slot);
        double originX = this.mob.field_70165_t - wz * side;
        double originZ = this.mob.field_70161_v + wx * side;
        double heightOffset = 3.7 + front(slot) * 2.5
                + this.verticalSign * cycleStride(slot, 1F) * .9;
        double depth = 3.8 + front(slot) * 1.3;
        // At the crest, arms look for a floor on top at `depth` ahead; if there is none, they hold
        // a fixed point 2.6 ahead and 2.2 up.
        if (this.mode == CREST) {
            double found = floor(originX + wx * depth, originZ + wz * depth,
                    this.mob.field_70121_D.field_72338_b, 1.6D, .8D);
            updateGrip(slot, Double.isNaN(found) ? 2.6D : depth,
                    Double.isNaN(found) ? 2.2D : found + .35D);
            return;
        }
        if (this.mode == ENTRY) {
            // Short forward probe first, then a sideways probe if nothing is found.
            double shortGrip = 3.4 + front(slot) * 1.8;
            double found = floor(originX + wx * shortGrip, originZ + wz * shortGrip,
                    this.mob.field_70121_D.field_72338_b, .6D, 3.5D);
            if (Double.isNaN(found)) {
                // The sideways probe goes 1.25 toward the arm's own side, as given by the sign of
                // `side`.
                double edgeGrip = Math.copySign(1.25D, side);
                found = floor(originX - wz * edgeGrip, originZ + wx * edgeGrip,
                        this.mob.field_70121_D.field_72338_b, .6D, 4.5D);
            }
            // If both probes miss, the arm stays at 80% of the short reach and dips below the
            // feet, deeper for front arms.
            updateGrip(slot, Double.isNaN(found)
                    ? shortGrip * .8D
                    : shortGrip, Double.isNaN(found)
                    ? -.8 - Math.max(0D, front(slot)) * 1.4
                    : found + .16D);
            return;
        }
        // Reach ranges from 7.6 for a front arm to 4.8 for a rear one, with 2.5 as the floor.
        double gripReach = Math.max(2.5D, 6.2 + front(slot) * 1.4);
        double shoulderY = this.mob.field_70163_u + heightOffset;
        // The ray aims down for LOWER, slightly above the shoulder for CLIMB, and 3.8 above it
        // otherwise.
        double targetY = this.mode == LOWER ? shoulderY
                - 2.4D - lift(slot, 1F)
                : this.mode == CLIMB ? shoulderY + .6D : shoulderY + 3.8D;
        MovingObjectPosition obstacle = null;
        // The box spans every ray below from origin to full reach, so rays run only when all the
        // terrain they can touch is loaded.
        AxisAlignedBB sample = AxisAlignedBB.func_72330_a(originX, Math.min(this.mob.field_70163_u - .75D, targetY), originZ,
                originX, Math.max(shoulderY, targetY + 4D), originZ).func_72321_a(wx*gripReach,0D,wz*gripReach);
        if (GardenerNests.loaded(this.mob.field_70170_p, sample)) {
            obstacle = this.mob.field_70170_p.func_147447_a(
                    Vec3.func_72443_a(originX, shoulderY, originZ),
                    Vec3.func_72443_a(originX+wx*gripReach, targetY,
                            originZ+wz*gripReach), false, true, false);
            // While changing grip, a second ray aims 4 higher before the downward fallback.
            if (obstacle == null && changingGrip()) obstacle =
                    this.mob.field_70170_p.func_147447_a(
                            Vec3.func_72443_a(originX, shoulderY,
                                    originZ),
                            Vec3.func_72443_a(originX+wx*gripReach,
                                    targetY+4, originZ+wz*gripReach),
                                    false, true, false);
            // Last fallback: a downward ray from just above the body.
            if (obstacle == null && changingGrip()) obstacle =
                    this.mob.field_70170_p.func_147447_a(
                            Vec3.func_72443_a(originX, this.mob.field_70163_u + 1.2, originZ),
                            Vec3.func_72443_a(originX+wx*gripReach,
                                    this.mob.field_70163_u - .75D,
                                    originZ+wz*gripReach), false, true, false);
        }
        // A hit gives reach as the hit's distance along the facing minus 0.28, at least 0.6, and
        // height relative to the body plus 0.12; a miss keeps the arm short at the nominal height.
        updateGrip(slot, obstacle == null ? Math.min(depth, 2.65D)
                : Math.max(.6D, (obstacle.field_72307_f.field_72450_a - originX) * wx
                        + (obstacle.field_72307_f.field_72449_c - originZ) * wz - .28D),
                obstacle == null ? heightOffset
                : obstacle.field_72307_f.field_72448_b - this.mob.field_70163_u + .12D);
    }

    private void updateGrip(int slot, double reach, double height) {
        // Grip samples close 65% of the gap to each new reading.
        this.gripReach[slot] += (reach - this.gripReach[slot]) * .65;
        this.gripHeight[slot] += (height - this.gripHeight[slot]) * .65;
    }

    private static double unit(double value) { return value - Math.floor(value); }
    /**
     * Interpolated gait phase for one arm plus its `PHASE` offset, wrapped into [0, 1).
     */
    private double cycle(int leg, float t) { return unit(lerp(this.previousPhase, this.phase, t) + PHASE[leg]); }
    /**
     * Stride grows from 2.5 to at most 3.3 once speed reaches 0.16.
     */
    private static double strideLength(double speed) { return 2.5 + Math.min(.8, speed * 5.0); }
    private double cycleStride(int leg, float t) {
        double c = cycle(leg, t);
        // Stance, c below 0.64, runs linearly from 1 to -1; swing returns by a half cosine. For
        // example, c 0.32 gives 0 and c 0.82 gives 0.
        return c < STANCE ? 1 - 2 * c / STANCE : -Math.cos(Math.PI * (c - STANCE) / (1 - STANCE));
    }
    /**
     * 0 during stance and a sin² bump during swing, peaking at 1 when c is 0.82.
     */
    private double lift(int leg, float t) { double c = Math.max(0D, (cycle(leg, t) - STANCE) / (1 - STANCE)); double a = Math.sin(Math.PI * c); return a * a; }
    /**
     * Gait amplitude scale, reaching 1 at a speed of 0.055.
     */
    private double intensity(float t) { return Math.min(1, lerp(this.previousSpeed, this.speed, t) / .055); }
    private double forwardOffset(int leg, float t) {
        // At full intensity and stride 3.3, the offset swings up to ±1.056.
        return cycleStride(leg, t) * strideLength(lerp(this.previousSpeed, this.speed, t)) * STANCE / 2 * intensity(t);
    }
    /**
     * Unit vector of the facing; wall grips and sampling treat it as the direction of the wall.
     */
    private double wallX() { return Math.cos(this.facing * TAU / 256D); }
    private double wallZ() { return Math.sin(this.facing * TAU / 256D); }

    /**
     * Unit vector of the eased heading in degrees, used as the axis that pitch tilts around.
     */
    double tiltX(float t) { return Math.cos(Math.toRadians(lerp(this.previousHeading, this.heading, t))); }
    double tiltZ(float t) { return Math.sin(Math.toRadians(lerp(this.previousHeading, this.heading, t))); }
    double pitch(float t) { return lerp(this.previousPitch, this.pitch, t); }
    /** Bobs at twice the gait frequency. */
    double bodyBob(float t) { return Math.cos(lerp(this.previousPhase, this.phase, t) * TAU * 2D) * .15 * intensity(t); }

    /**
     * `fraction` runs from 0 at the shoulder to 1 at the tip; `climbReach` scales floor stride and
     * lift, and `joint` needs `advance` to have run so previous and current values are filled.
     */
    Vec3 joint(int leg, double fraction, double restX, double restY, double restZ,
            float tick, double climbReach) {
        double pitchRadians = Math.toRadians(pitch(tick));
        double shoulderY = 4.3 + this.mob.bodyShift(tick);
        // Squaring keeps points near the shoulder almost still while the tip gets the full motion.
        double planted = fraction * fraction;
        double wall = lerp(this.previousWallBlend, this.wallBlend, tick);
        // Pitch rotates the rest point around shoulder height in the plane of the heading, less
        // toward the tip, so the tip stays in place.
        if (Math.abs(pitchRadians) > .0002 && fraction < 1D) {
            double ux = tiltX(tick), uz = tiltZ(tick);
            double radial = restX * ux + restZ * uz;
            double dy = (1D - fraction) * (radial * (Math.cos(pitchRadians) - 1D)
                    - (restY - shoulderY) * Math.sin(pitchRadians));
            restX += ux * dy; restZ += uz * dy;
            restY += (1D - fraction) * (radial * Math.sin(pitchRadians)
                    + (restY - shoulderY) * (Math.cos(pitchRadians) - 1D));
        }
        // The shoulder point gets only the tilt.
        if (fraction == 0D) return Vec3.func_72443_a(restX, restY, restZ);

        double swing = lift(leg, tick), amount = forwardOffset(leg, tick);
        double travelX = lerp(this.previousWalkX, this.walkX, tick);
        double travelZ = lerp(this.previousWalkZ, this.walkZ, tick);
        double angle = GardenerPose.angle(leg);
        // In PURSUE, arms pointing along the travel direction reach forward further.
        double dash = this.mode == PURSUE
                ? Math.max(0D, Math.cos(angle) * travelX + Math.sin(angle) * travelZ) : 0D;
        amount += dash * .65 * intensity(tick);
        amount *= planted * climbReach;
        double weighted = lerp(this.previousGround[leg], this.ground[leg], tick) * planted;
        // Elevation is the planted ground height plus a lift during swing that bulges mid-arm
        // through `sin(π·fraction)`; CARRY flattens it by 15%.
        double elevation = weighted + swing * intensity(tick) * (.85 + Math.sin(Math.PI * fraction) * .9) * fraction;
        if (this.mode == CARRY) elevation *= .85D;
        double floorX = restX + travelX * amount * (1D - wall);
        // Burrowing adds up to 0.7 of extra lift during swing, and the wall blend fades all floor
        // motion out.
        double floorY = restY + (elevation + Math.min(.7, this.burrowSpeed * 8D) * planted * swing)
                * (1D - wall) * climbReach;
        double floorZ = restZ + travelZ * amount * (1D - wall);
        // With almost no wall blend, the floor pose is final.
        if (wall <= .002) return Vec3.func_72443_a(floorX, floorY, floorZ);
        // During APPROACH and ENTRY, back arms hold the wall at 45% of the blend and front arms up
        // to full.
        double wx = wallX(), wz = wallZ(), wallWeight = wall * (this.mode == APPROACH || this.mode == ENTRY
                ? .45 + Math.max(0D, front(leg)) * .55
                : 1D);
        // While climbing or lowering, a swinging arm pulls its grip in by up to 0.8.
        double side = lateral(leg), grip = lerp(this.previousGripReach[leg], this.gripReach[leg], tick) - (changingGrip() ? .8 * swing : 0D);
        // Blend from the shoulder towards the wall grip point along an outward arc.
        double tipX = wx * grip - wz * side, tipZ = wz * grip + wx * side;
        double arc = Math.sin(Math.PI * fraction);
        // The shoulder end sits on an ellipse of radii 2.7 and 2.3; the middle bows 0.24 of `side`
        // outward and 1.8 upward.
        double heldX = Math.cos(angle) * 2.7 * (1D - fraction) + tipX * fraction
                - wz * side * .24 * arc;
        double heldZ = Math.sin(angle) * 2.3 * (1D - fraction) + tipZ * fraction
                + wx * side * .24 * arc;
        double heldY = shoulderY * (1D - fraction)
                + (lerp(this.previousGripHeight[leg], this.gripHeight[leg], tick)
                    + (changingGrip() ? swing * (this.mode == LOWER
                    ? -.8D : .8D) : 0D)) * fraction
                + arc * 1.8;
        // The wall weight picks the final point between the floor pose at 0 and the wall hold at
        // 1.
        floorX += (heldX - floorX) * wallWeight;
        floorY += (heldY - floorY) * wallWeight;
        floorZ += (heldZ - floorZ) * wallWeight;
        return Vec3.func_72443_a(floorX, floorY, floorZ);
    }

    private static double lerp(double a, double b, float t) { return a + (b - a) * t; }
}
