/*
 * Computes joint positions for the gardener's ocean form and is called from GardenerPose.point
 * with the same arm and joint indices. A rest pose from the tables gets a slow wave, stronger in
 * water, or a crawling gait on land. State 2 lays the limb straight to the aim, other non-zero
 * states contract it toward the aim, and a disabled arm hangs downward. The result is offset from
 * the boss's interpolated position.
 */
package com.selnera.entity.mob.gemini;

import net.minecraft.util.Vec3;

public final class OceanGardenerPose {

    private OceanGardenerPose() {
    }

    /**
     * ANGLE and DROP are indexed per arm, while RADIAL and HEIGHT are indexed per joint, with
     * roots high at 27.4 and tips near the ground.
     */
    private static final double[] ANGLE = { 0.12, 1.04, 2.36, 3.25, 4.42, 5.55 };
    private static final double[] DROP = { 25, 23.5, 24.8, 25.4, 22.9, 24.2 };
    private static final double[] RADIAL = { 1.2, 3.4, 5.6, 7.3, 9.2 };
    private static final double[] HEIGHT = { 27.4, 23.0, 15.7, 8.0, 0.28 };

    public static Vec3 point(EntityGardener boss, int arm, int joint, float partial) {
        double t = joint / 4.0, angle = ANGLE[arm];
        int state = boss.armState(arm);
        double age = boss.isAwake() ? boss.field_70170_p.func_82737_E() + partial : 0;
        double wave = Math.sin(age * 0.017 - joint * 0.8 + arm * 1.9);
        boolean water = boss.func_70090_H();
        // In the gait phase, arm * PI puts odd and even arms in opposite phase, and arm / 2
        // (integer division) offsets each pair by 0.8; crawlAmount scales the stride.
        double pace = Math.sin(age * 0.075 + arm * Math.PI + (arm / 2) * 0.8) * boss.crawlAmount(partial);

        double radial = RADIAL[joint] + wave * t * (water ? 0.7 : 0.18);
        // While the boss has an eye target, the middle joints pull inward by up to 0.7.
        if (boss.eyeTarget() != null) radial -= Math.sin(t * Math.PI) * 0.7;

        double x = Math.cos(angle) * radial, z = Math.sin(angle) * radial * (joint == 0 ? 0.85 : 1);
        // Arms with a lower DROP arch higher mid-limb; for arm 4, (25 - 22.9) * 0.4 = 0.84 at t =
        // 0.5.
        double y = HEIGHT[joint] + Math.sin(t * Math.PI) * (25 - DROP[arm]) * 0.4
                + boss.bodyShift(partial) * (1 - t);
        if (water) {
            y += Math.sin(age * 0.021 + arm * 2.3 - joint) * t * 0.2;
        } else {
            x -= Math.sin(angle) * pace * t * 0.7;
            z += Math.cos(angle) * pace * t * 0.7;
            // Only the positive half of the gait cosine lifts the limb, so it rises during half of
            // each cycle and rests during the other half.
            y += Math.max(0, Math.cos(age * 0.075 + arm * Math.PI + (arm / 2) * 0.8))
                    * boss.crawlAmount(partial) * t * 0.65;
        }

        // state 2 lays the limb straight from its root to the aim point
        if (state == 2) {
            Vec3 aim = boss.limbAim(arm, partial);
            double baseX = Math.cos(angle) * RADIAL[0], baseZ = Math.sin(angle) * RADIAL[0] * 0.85;
            double baseY = HEIGHT[0] + boss.bodyShift(partial);
            x = baseX + (aim.field_72450_a - baseX) * t;
            y = baseY + (aim.field_72448_b - baseY) * t;
            z = baseZ + (aim.field_72449_c - baseZ) * t;
        }

        // States 9 and 4 ramp out over 24 time units, state 1 ramps in, and other states apply
        // fully; the tip is then blended onto the aim.
        if (state != 0 && state != 2) {
            double enlist = state == 1
                    ? Math.min(1, boss.armStateTime(arm, partial) / 24.0)
                    : state == 9 || state == 4
                            ? Math.max(0, 1 - boss.armStateTime(arm, partial) / 24.0)
                            : 1;
            double contraction = t * t * enlist;
            Vec3 aim = boss.limbAim(arm, partial);
            x += (aim.field_72450_a - Math.cos(angle) * RADIAL[4]) * contraction;
            z += (aim.field_72449_c - Math.sin(angle) * RADIAL[4]) * contraction;
            y += (aim.field_72448_b - HEIGHT[4]) * contraction;
            if (joint == 4) {
                x = x * (1 - enlist) + aim.field_72450_a * enlist;
                y = y * (1 - enlist) + aim.field_72448_b * enlist;
                z = z * (1 - enlist) + aim.field_72449_c * enlist;
            }
        }

        if (boss.armDisabled(arm)) {
            x *= 1 - 0.5 * t;
            z *= 1 - 0.5 * t;
            // The tip of a disabled arm hangs 7 units below the root, replacing the earlier
            // height.
            y = HEIGHT[0] + boss.bodyShift(partial) - t * 7;
        }

        double ox = boss.field_70142_S + (boss.field_70165_t - boss.field_70142_S) * partial;
        double oy = boss.field_70137_T + (boss.field_70163_u - boss.field_70137_T) * partial;
        double oz = boss.field_70136_U + (boss.field_70161_v - boss.field_70136_U) * partial;
        return Vec3.func_72443_a(ox + x, oy + y, oz + z);
    }
}
