/*
 * Makes ordinary mobs run from a nearby Wither Storm: each call to update either returns false and
 * leaves the mob alone, or returns true after driving its movement for that call. Escape state for
 * each mob lives in a weak map keyed by the mob, and isFleeing only reads that map. update rescans
 * for the nearest threat once per fearInterval and resets targets when a new threat appears, then
 * hands off to move. move either plans a short path through tryPath, checked by awayPath, or
 * steers directly through steer and clearStep. Squid motion and the despawn check are driven
 * through reflection helpers.
 */
package com.selnera.entity.mob.witherstorm;

import com.selnera.config.WitherStormConfig;

import cpw.mods.fml.relauncher.ReflectionHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityFlying;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.boss.IBossDisplayData;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.monster.EntityGhast;
import net.minecraft.entity.monster.EntitySlime;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.passive.EntityBat;
import net.minecraft.entity.passive.EntitySquid;
import net.minecraft.entity.passive.EntityWaterMob;
import net.minecraft.pathfinding.PathEntity;
import net.minecraft.pathfinding.PathNavigate;
import net.minecraft.pathfinding.PathPoint;
import net.minecraft.util.MathHelper;
import net.minecraft.world.EnumDifficulty;

public final class WitherStormFear {
    /**
     * Heading offsets in radians, tried in turn after a failed or blocked escape: straight away,
     * then plus and minus 45 degrees, then plus and minus 60 degrees.
     */
    private static final double[] ANGLES = { 0.0, Math.PI / 4.0, -Math.PI / 4.0, Math.PI / 3.0, -Math.PI / 3.0 };
    /**
     * Escape state per mob; because the keys are weak, an entry can vanish once its mob is no
     * longer referenced elsewhere.
     */
    private static final Map<EntityLiving, Escape> fleeing = new WeakHashMap<EntityLiving, Escape>();

    private WitherStormFear() {
    }

    /**
     * The threat is held weakly, so a storm that is gone reads as null and inRange then ends
     * fleeing. retryAt gates replanning, direction is an ever-growing index into ANGLES, heading
     * is the offset in use, and blocked records whether the last direct steer failed.
     */
    private static final class Escape {
        WeakReference<EntityWitherStorm> threat;
        long retryAt;
        int direction;
        double heading;
        boolean blocked;

        Escape(EntityWitherStorm threat) {
            this.threat = new WeakReference<EntityWitherStorm>(threat);
        }
    }

    // Read-only query of the steering state; it never scans for threats.
    public static boolean isFleeing(final EntityLiving mob) {
        final Escape escape = fleeing.get(mob);
        return escape != null && inRange(mob, escape.threat.get());
    }

    /**
     * The storm must be non-null, share the mob's field_70170_p and pass func_70089_S. Squared
     * distance is compared with the squared range to avoid a square root, so a range of 32 accepts
     * squared distances up to 1024.
     */
    private static boolean inRange(final EntityLiving mob, final EntityWitherStorm storm) {
        final double range = WitherStormConfig.fearRange;
        return storm != null && storm.field_70170_p == mob.field_70170_p && storm.func_70089_S()
                && mob.func_70068_e(storm) <= range * range;
    }

    // Returns true while the mob is being steered away from a nearby Wither Storm.
    public static boolean update(final Object entity) {
        // Non-living entities and boss entities are never made to flee.
        if (!(entity instanceof EntityLiving) || entity instanceof IBossDisplayData) {
            return false;
        }
        final EntityLiving mob = (EntityLiving) entity;
        // Skips the mob when field_72995_K is set or the mob fails func_70089_S, and skips ghasts
        // on peaceful difficulty.
        if (mob.field_70170_p.field_72995_K || !mob.func_70089_S()
                || entity instanceof EntityGhast && mob.field_70170_p.field_73013_u == EnumDifficulty.PEACEFUL) {
            return false;
        }

        // The nearest threat is only rescanned once per interval, staggered by entity id.
        Escape escape = fleeing.get(mob);
        EntityWitherStorm threat = escape == null ? null : escape.threat.get();
        final long now = mob.field_70170_p.func_82737_E();
        final int interval = WitherStormConfig.fearInterval;
        // Adding the entity id spreads scans across time values. With interval 20, a mob with id 7
        // rescans at now 13, 33, 53 and so on, and reuses the stored threat in between. floorMod
        // keeps the result non-negative, and fearInterval must be positive because floorMod throws
        // on zero.
        if (Math.floorMod(now + mob.func_145782_y(), interval) == 0L) {
            threat = WitherStormEncounters.get(mob.field_70170_p).nearestThreat(mob, WitherStormConfig.fearRange);
        }
        // When the threat is lost or out of range, the entry is removed and the path is cleared.
        // The func_70637_d flag and the field_70701_bs value that steer writes are also reset.
        if (!inRange(mob, threat)) {
            if (escape != null) {
                fleeing.remove(mob);
                clearPath(mob);
                mob.func_70637_d(false);
                mob.field_70701_bs = 0.0F;
            }
            return false;
        }
        // A new or changed threat starts a fresh Escape whose retryAt is 0, so move replans on the
        // same call. The path and the targets held through func_70604_c, func_70784_b and
        // func_70778_a are cleared.
        if (escape == null || escape.threat.get() != threat) {
            escape = new Escape(threat);
            fleeing.put(mob, escape);
            clearPath(mob);
            mob.func_70604_c(null);
            if (mob instanceof EntityCreature) {
                ((EntityCreature) mob).func_70784_b(null);
                ((EntityCreature) mob).func_70778_a(null);
            }
        }

        // Drop attack targets and attack states while fleeing.
        if (mob.func_70638_az() != null) {
            // This runs on every fleeing call, not only when a new threat appears, so a target set
            // again elsewhere is dropped on the next update.
            mob.func_70624_b(null);
        }
        if (mob instanceof EntityCreeper) {
            ((EntityCreeper) mob).func_70829_a(-1);
        }
        if (mob instanceof EntityGhast) {
            ((EntityGhast) mob).field_70794_e = 0;
            ((EntityGhast) mob).field_70791_f = 0;
        }
        if (mob instanceof EntityBat) {
            ((EntityBat) mob).func_82236_f(false);
        }
        // The despawn check may remove the mob, so func_70089_S is checked again before moving.
        VanillaDespawn.tick(mob);
        if (mob.func_70089_S()) {
            move(mob, threat, escape, now);
        }
        return true;
    }

    private static void clearPath(final EntityLiving mob) {
        if (mob.func_70661_as() != null) {
            mob.func_70661_as().func_75499_g();
        }
    }

    // Once per interval, replans an escape path or picks a new heading; then follows the
    // path if there is one, or steers directly otherwise.
    private static void move(final EntityLiving mob, final EntityWitherStorm storm, final Escape escape, final long now) {
        // IMob instances use the hostile flee speed; all other mobs use the passive one.
        final double speed = mob instanceof IMob ? WitherStormConfig.hostileFleeSpeed : WitherStormConfig.passiveFleeSpeed;
        // Angle in the horizontal plane pointing from the storm to the mob. atan2 takes z first,
        // so cos gives x and sin gives z, matching steer and tryPath; a mob 10 blocks along +x
        // from the storm gets angle 0.
        final double away = Math.atan2(mob.field_70161_v - storm.field_70161_v, mob.field_70165_t - storm.field_70165_t);
        final boolean flying = mob instanceof EntityFlying || mob instanceof EntityBat;
        final boolean swimming = mob.func_70090_H();
        final PathNavigate nav = mob.func_70661_as();

        // Replanning happens at most once per fearInterval for each mob; between replans the
        // current path or heading is kept.
        if (now >= escape.retryAt) {
            escape.retryAt = now + WitherStormConfig.fearInterval;
            // For land mobs with a navigator, a live path is dropped if field_70123_F is set or
            // awayPath rejects it. If no path remains, the next ANGLES offset is tried.
            if (nav != null && !flying && !swimming && !(mob instanceof EntitySlime)) {
                if (!nav.func_75500_f() && (mob.field_70123_F || !awayPath(nav.func_75505_d(), mob, storm))) {
                    nav.func_75499_g();
                }
                if (nav.func_75500_f()) {
                    // As direction counts 0 to 4, this yields 0, +45, -45, +60 and -60 degrees,
                    // and then the cycle repeats.
                    escape.heading = ANGLES[escape.direction++ % ANGLES.length];
                    tryPath(nav, mob, storm, away + escape.heading, speed);
                }
            } else if (escape.blocked || mob.field_70123_F) {
                escape.heading = ANGLES[escape.direction++ % ANGLES.length];
            }
        }

        // Land mobs with a live path follow it; all others steer directly.
        mob.field_70702_br = 0.0F;
        // func_75501_e advances along the path. If the path is still live afterwards, the move and
        // jump helpers apply it and direct steering is skipped. A path that finishes on this call
        // falls through to steer.
        if (!flying && !swimming && nav != null && !nav.func_75500_f()) {
            nav.func_75501_e();
            if (!nav.func_75500_f()) {
                mob.func_70605_aq().func_75641_c();
                mob.func_70683_ar().func_75661_b();
                return;
            }
        }

        // blocked feeds the next replan in the branch that has no path.
        escape.blocked = !steer(mob, storm, away + escape.heading, speed, flying, swimming);
    }

    // Plans a short path along the given angle for land mobs; it is only taken when it
    // leads away from the storm and reaches the chosen point.
    private static void tryPath(final PathNavigate nav, final EntityLiving mob, final EntityWitherStorm storm, final double angle, final double speed) {
        // search values below 5 or above 64 are not used, and the area within search + 9 of the
        // mob must be loaded.
        final double search = nav.func_111269_d();
        if (search < 5.0 || search > 64.0 || !WitherStormMath.areaLoaded(mob.field_70170_p, mob.field_70165_t, mob.field_70161_v, search + 9.0)) {
            return;
        }
        final double distance = Math.sqrt(mob.func_70068_e(storm));
        // Leg length is the distance still needed to reach fearEscapeDistance, but at least 4 and
        // at most 16 or search - 2. For example, distance 20, escape distance 48 and search 16
        // give min(min(16, 14), max(4, 28)) = 14.
        final double leg = Math.min(Math.min(16.0, search - 2.0), Math.max(4.0, WitherStormConfig.fearEscapeDistance - distance));
        final int x = MathHelper.func_76128_c(mob.field_70165_t + Math.cos(angle) * leg);
        final int z = MathHelper.func_76128_c(mob.field_70161_v + Math.sin(angle) * leg);
        // Starting half a block above the bounding box floor, y drops while the block below fails
        // func_76230_c, by at most 4 below the mob. It then rises while the block at y passes
        // func_76230_c, by at most 4 above. The bounds 1 and 254 keep the probes inside the
        // world's height.
        int y = MathHelper.func_76128_c(mob.field_70121_D.field_72338_b + 0.5);
        while (y > 1 && y > mob.field_70163_u - 4.0 && !mob.field_70170_p.func_147439_a(x, y - 1, z).func_149688_o().func_76230_c()) {
            --y;
        }
        while (y < 254 && y < mob.field_70163_u + 4.0 && mob.field_70170_p.func_147439_a(x, y, z).func_149688_o().func_76230_c()) {
            ++y;
        }
        // Paths that bring the mob nearer to the storm on any point are refused.
        final PathEntity path = nav.func_75488_a(x, y, z);
        // awayPath also rejects null or finished paths, so the end point read below always comes
        // from a live path.
        if (!awayPath(path, mob, storm)) {
            return;
        }
        // Only a path that ends at the chosen point is taken.
        final PathPoint end = path.func_75870_c();
        if (end.field_75839_a == x && end.field_75837_b == y && end.field_75838_c == z) {
            nav.func_75484_a(path, speed);
        }
    }

    /**
     * Walks the remaining points from func_75873_e. A path is rejected if any point comes more
     * than 1 squared block nearer the storm than the mob is now, and it is accepted only if its
     * end lies strictly farther out. Points are block corners, so adding 0.5 centres them. With a
     * current value of 100, a point at 99.5 is tolerated but one at 98.9 is not.
     */
    private static boolean awayPath(final PathEntity path, final EntityLiving mob, final EntityWitherStorm storm) {
        if (path == null || path.func_75879_b()) {
            return false;
        }
        final double current = horizontalDistanceSq(mob.field_70165_t, mob.field_70161_v, storm);
        for (int i = path.func_75873_e(); i < path.func_75874_d(); ++i) {
            final PathPoint point = path.func_75877_a(i);
            final double distance = horizontalDistanceSq(point.field_75839_a + 0.5, point.field_75838_c + 0.5, storm);
            if (distance + 1.0 < current) {
                return false;
            }
        }
        final PathPoint end = path.func_75870_c();
        return horizontalDistanceSq(end.field_75839_a + 0.5, end.field_75838_c + 0.5, storm) > current;
    }

    private static double horizontalDistanceSq(final double x, final double z, final EntityWitherStorm storm) {
        final double dx = x - storm.field_70165_t;
        final double dz = z - storm.field_70161_v;
        return dx * dx + dz * dz;
    }

    // Steers the mob directly along the angle; returns false when the way is unloaded or blocked.
    private static boolean steer(final EntityLiving mob, final EntityWitherStorm storm, final double angle, final double speed, final boolean flying, final boolean swimming) {
        final double dx = Math.cos(angle);
        final double dz = Math.sin(angle);
        mob.field_70701_bs = 0.0F;
        mob.func_70637_d(false);
        // The spot one step ahead, with a margin of field_70130_N + 2, must be loaded. Otherwise a
        // squid's motion is zeroed and the steer reports failure.
        if (!WitherStormMath.areaLoaded(mob.field_70170_p, mob.field_70165_t + dx, mob.field_70161_v + dz, (double) mob.field_70130_N + 2.0)) {
            if (mob instanceof EntitySquid) {
                SquidMovement.steer((EntitySquid) mob, 0.0, 0.0);
            }
            return false;
        }
        if (flying || swimming) {
            // Flyers get a vertical term of 0.15 times their height above the storm, passed
            // through WitherStormMath.limit with 0.6; swimmers keep 0.
            double dy = flying ? WitherStormMath.limit((mob.field_70163_u - storm.field_70163_u) * 0.15, 0.6) : 0.0;
            // When field_70122_E is set and dy is negative, dy becomes 0.4, so the flyer rises
            // instead.
            if (flying && dy < 0.0 && mob.field_70122_E) {
                dy = 0.4;
            }
            // If the step is obstructed, a flyer first tries a level step and then a 0.6 climb. A
            // swimmer, or a flyer with no clear option, reports failure.
            if (!clearStep(mob, dx, dy, dz)) {
                if (flying && dy != 0.0 && clearStep(mob, dx, 0.0, dz)) {
                    dy = 0.0;
                } else if (flying && clearStep(mob, dx, 0.6, dz)) {
                    dy = 0.6;
                } else {
                    if (mob instanceof EntitySquid) {
                        SquidMovement.steer((EntitySquid) mob, 0.0, 0.0);
                    }
                    return false;
                }
            }
            if (mob instanceof EntitySquid) {
                // Squids swim along their random motion vector, so that is steered instead.
                SquidMovement.steer((EntitySquid) mob, dx * speed * 0.2, dz * speed * 0.2);
                return true;
            }
            // Keeps 80 percent of the old motion and adds the new push. With nothing else changing
            // it, motion settles at 0.045 / 0.2 = 0.225 times speed.
            mob.field_70159_w = mob.field_70159_w * 0.8 + dx * speed * 0.045;
            mob.field_70179_y = mob.field_70179_y * 0.8 + dz * speed * 0.045;
            if (flying) {
                mob.field_70181_x = mob.field_70181_x * 0.8 + dy * 0.12;
            } else if (!(mob instanceof EntityWaterMob)) {
                mob.func_70637_d(true);
            }
        } else {
            // Land mobs get speed times the field_111263_d attribute value, so a factor of 1.5
            // with a value of 0.25 gives 0.375. Jumping is set while field_70123_F holds, and
            // always for slimes.
            mob.func_70659_e((float) (speed * mob.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e()));
            mob.func_70637_d(mob.field_70123_F || mob instanceof EntitySlime);
        }
        // Converts radians to degrees with a -90 offset: angle 0 gives -90, and angle pi/2 gives
        // 0.
        mob.field_70177_z = (float) (angle * 180.0 / Math.PI - 90.0);
        mob.field_70759_as = mob.field_70177_z;
        return true;
    }

    // Checks for block collisions a quarter step ahead.
    private static boolean clearStep(final EntityLiving mob, final double x, final double y, final double z) {
        // The bounding box is shifted by a quarter of each step component. The step counts as
        // clear only when func_147461_a returns an empty list for the shifted box.
        return mob.field_70170_p.func_147461_a(mob.field_70121_D.func_72325_c(x * 0.25, y * 0.25, z * 0.25)).isEmpty();
    }

    // Sets a squid's random motion vector by reflection.
    private static final class SquidMovement {
        /**
         * ReflectionHelper accepts either name for each field. The lookups run when this nested
         * class is first used.
         */
        private static final Field X = ReflectionHelper.findField(EntitySquid.class, "randomMotionVecX", "field_70872_bC");
        private static final Field Y = ReflectionHelper.findField(EntitySquid.class, "randomMotionVecY", "field_70869_bD");
        private static final Field Z = ReflectionHelper.findField(EntitySquid.class, "randomMotionVecZ", "field_70870_bE");

        static void steer(final EntitySquid squid, final double x, final double z) {
            try {
                X.setFloat(squid, (float) x);
                Y.setFloat(squid, 0.0F);
                Z.setFloat(squid, (float) z);
            } catch (final IllegalAccessException e) {
                throw new IllegalStateException("Could not steer squid", e);
            }
        }
    }

    // Ages the mob and runs the vanilla despawn check by reflection.
    private static final class VanillaDespawn {
        private static final Field AGE = ReflectionHelper.findField(EntityLivingBase.class, "entityAge", "field_70708_bq");
        private static final Method DESPAWN = ReflectionHelper.findMethod(EntityLiving.class, null, new String[] { "despawnEntity", "func_70623_bb" });

        /**
         * Adds one to the value read by func_70654_ax and then invokes the despawn method.
         * Reflection failures surface as IllegalStateException.
         */
        static void tick(final EntityLiving mob) {
            try {
                AGE.setInt(mob, mob.func_70654_ax() + 1);
                DESPAWN.invoke(mob);
            } catch (final ReflectiveOperationException e) {
                throw new IllegalStateException("Could not run native mob despawn checks", e);
            }
        }
    }
}
