/*
 * Runs a squirrel's decisions and its scripted movement: sensing and fleeing threats, eating
 * dropped seeds and nuts, idling, walking to a log, climbing it and leaping between leaf or wood
 * blocks. tick() makes the choices and sets state, and move() carries out a climb or leap by
 * stepping the entity along positions it computes itself. Most timing is held as tick deadlines
 * compared with the squirrel's counter (the local "now"). A route from findTree leads to a climb,
 * and reaching the top or standing on leaves or wood starts a leap through findBranch; stop()
 * cancels all of these.
 */
package com.selnera.entity.mob.squirrel;

import com.selnera.items.ModItems;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.RandomPositionGenerator;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.pathfinding.PathEntity;
import net.minecraft.pathfinding.PathPoint;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.oredict.OreDictionary;

final class SquirrelBehavior {

    /**
     * Horizontal sides tried around each log; the cell one block off the trunk on that side
     * becomes the approach point.
     */
    private static final ForgeDirection[] SIDES = {
        ForgeDirection.NORTH, ForgeDirection.SOUTH, ForgeDirection.WEST, ForgeDirection.EAST
    };
    /**
     * Steps in one leap; arc() divides by this, so step 12 lands exactly on the target, and
     * arcClear checks the same 12 segments.
     */
    private static final int LEAP_TICKS = 12;

    private final EntitySquirrel squirrel;
    private final Random random;

    /**
     * Route being approached or climbed; move() dereferences it while climbing is true, so the two
     * are set and cleared together.
     */
    private TreeRoute tree;
    /**
     * Last findTree result, reused until cacheExpires passes or the squirrel is more than 7 blocks
     * (49 squared) from its approach point.
     */
    private TreeRoute cachedTree;
    private int cacheExpires;
    private int nextTreeAttempt;
    private int nextDecision;
    private int nextThreatCheck;
    private int threatenedUntil;
    private int nextMeal;
    /**
     * Position recorded by the latest frighten call; fleeing picks random targets away from it.
     */
    private double threatX;
    private double threatY;
    private double threatZ;
    /**
     * Radians; the look point sits 3 blocks out along (-sin, cos) of this angle.
     */
    private double watchYaw;
    private int watchUntil;
    /**
     * Ends the 60-tick window for reaching the route's approach point.
     */
    private int approachUntil;
    /**
     * Zero means the pause at the trunk top has not been chosen yet; move() sets it on first
     * reaching the top.
     */
    private int gripUntil;
    private boolean climbing;

    /**
     * A non-null leapTo means a leap is running; leapTick counts the arc steps already taken.
     */
    private Vec3 leapFrom;
    private Vec3 leapTo;
    private int leapTick;

    SquirrelBehavior(EntitySquirrel squirrel) {
        this.squirrel = squirrel;
        this.random = squirrel.func_70681_au();
    }

    /**
     * Cancels path, route, climb, leap and looking, and resets the action; threat and meal
     * deadlines stay, so fear outlasts the stop.
     */
    void stop() {
        this.squirrel.func_70661_as().func_75499_g();
        this.tree = null;
        this.climbing = false;
        this.leapTo = null;
        this.watchUntil = 0;
        this.squirrel.action((byte) 0);
    }

    void tick() {
        int now = this.squirrel.field_70173_aa;
        // When either check on the entity holds, all activity is cancelled each tick and nothing
        // else runs.
        if (this.squirrel.func_70090_H() || this.squirrel.func_70058_J()) {
            stop();
            return;
        }
        if (now >= this.nextThreatCheck) {
            // Threats are sensed every 8 to 12 ticks, not every tick.
            this.nextThreatCheck = now + 8 + this.random.nextInt(5);
            senseThreat();
        }
        // Climbs and leaps are driven by move(), so no decisions are made while one is running.
        if (this.climbing || this.leapTo != null) return;
        if (now < this.watchUntil) {
            // Looks at a point 3 blocks away at eye height for as long as the watch lasts.
            this.squirrel.func_70671_ap().func_75650_a(this.squirrel.field_70165_t - Math.sin(this.watchYaw) * 3.0, this.squirrel.field_70163_u + this.squirrel.func_70047_e(), this.squirrel.field_70161_v + Math.cos(this.watchYaw) * 3.0, 12.0F, 15.0F);
        }
        if (this.tree != null) {
            // Reaching the approach point switches to climbing; gripUntil goes back to 0 so move()
            // picks a fresh pause at the top.
            if (atTree(this.tree)) {
                this.climbing = true;
                this.gripUntil = 0;
                this.squirrel.func_70661_as().func_75499_g();
                this.squirrel.action((byte) 1);
                return;
            }
            // Keeps waiting while the approach window is open and func_75500_f reports false;
            // otherwise the route is dropped.
            if (now < this.approachUntil && !this.squirrel.func_70661_as().func_75500_f()) return;
            this.tree = null;
        }
        if (now < this.nextDecision) return;
        // Action 3 is set by eating in forage and is cleared at the next decision.
        if (this.squirrel.getAction() == 3) this.squirrel.action((byte) 0);
        if (now < this.threatenedUntil) {
            // While threatened a decision comes every 18 ticks, and escaping into trees is tried
            // before running.
            this.nextDecision = now + 18;
            if (this.squirrel.field_70122_E && now >= this.nextTreeAttempt && travelInTrees(now)) return;
            // flee away from the last known threat position
            if ((this.squirrel.func_70661_as().func_75500_f() || this.squirrel.func_70092_e(this.threatX, this.threatY, this.threatZ) < 9.0) && canSearch(6)) {
                moveTo(RandomPositionGenerator.func_75461_b(this.squirrel, 6, 3, Vec3.func_72443_a(this.threatX, this.threatY, this.threatZ)), 1.6, false);
            }
            return;
        }
        // Calm behaviour waits until func_75500_f is true and field_70122_E is set; order of
        // preference is eating, trees (1 chance in 8), then watching or wandering at even odds.
        if (!this.squirrel.func_70661_as().func_75500_f() || !this.squirrel.field_70122_E) return;
        if (now >= this.nextMeal && forage(now)) return;
        if (now >= this.nextTreeAttempt && this.random.nextInt(8) == 0 && travelInTrees(now)) return;
        if (this.random.nextBoolean()) {
            this.nextDecision = now + 24 + this.random.nextInt(41);
            this.watchUntil = this.nextDecision;
            // Looks up to 90 degrees either side of the body yaw, since (nextDouble - 0.5) * PI
            // spans -PI/2 to PI/2; the watch lasts 24 to 64 ticks.
            this.watchYaw = Math.toRadians(this.squirrel.field_70177_z) + (this.random.nextDouble() - 0.5) * Math.PI;
        } else {
            if (canSearch(6)) moveTo(RandomPositionGenerator.func_75463_a(this.squirrel, 6, 3), 0.85, false);
            // Wandering walks slowly to a random spot within 6 blocks, then waits 20 to 40 ticks.
            this.nextDecision = now + 20 + this.random.nextInt(21);
        }
    }

    private void senseThreat() {
        World world = this.squirrel.field_70170_p;
        EntityLivingBase threat = this.squirrel.func_70643_av();
        // The entity from func_70643_av stays the threat only if func_70089_S holds and it is
        // within 10 blocks (100 squared); otherwise a nearby player, then any mob targeting the
        // squirrel, is looked for.
        if (threat == null || !threat.func_70089_S() || this.squirrel.func_70068_e(threat) > 100.0) {
            threat = null;
            EntityPlayer player = world.func_72890_a(this.squirrel, 7.0);
            // A player within 7 blocks counts unless func_70093_af holds, and then only within 2
            // blocks (4 squared); func_70685_l must also pass.
            if (player != null && player.func_70089_S() && (!player.func_70093_af() || this.squirrel.func_70068_e(player) < 4.0) && canSearch(8) && this.squirrel.func_70685_l(player)) {
                threat = player;
            }
            if (threat == null) {
                for (Object o : world.func_72872_a(EntityLiving.class, this.squirrel.field_70121_D.func_72314_b(5.0, 2.0, 5.0))) {
                    EntityLiving mob = (EntityLiving) o;
                    if (mob.func_70089_S() && mob.func_70638_az() == this.squirrel) {
                        threat = mob;
                        break;
                    }
                }
            }
        }
        // Each sensed threat extends the fear by 36 ticks.
        if (threat != null) frighten(threat, 36);
    }

    void frighten(EntityLivingBase threat, int duration) {
        int now = this.squirrel.field_70173_aa;
        // Only a new scare clears the path, watching and decision delay so the squirrel reacts at
        // once; a scare during an existing one just updates the position.
        if (now >= this.threatenedUntil) {
            this.nextDecision = now;
            this.watchUntil = 0;
            this.squirrel.func_70661_as().func_75499_g();
        }
        this.threatX = threat.field_70165_t;
        this.threatY = threat.field_70163_u;
        this.threatZ = threat.field_70161_v;
        // The end time never moves earlier: with threatenedUntil 120, now 100 and duration 36 it
        // becomes 136.
        this.threatenedUntil = Math.max(this.threatenedUntil, now + duration);
    }

    private boolean travelInTrees(int now) {
        // The next attempt is set before any check, so a failed try also waits 80 to 120 ticks.
        this.nextTreeAttempt = now + 80 + this.random.nextInt(41);
        if (!this.squirrel.canUseTrees()) return false;
        // y is one below the feet, the block the squirrel stands on.
        int x = MathHelper.func_76128_c(this.squirrel.field_70165_t), y = MathHelper.func_76128_c(this.squirrel.field_70163_u) - 1, z = MathHelper.func_76128_c(this.squirrel.field_70161_v);
        World world = this.squirrel.field_70170_p;
        // already standing in a tree: try to leap to another branch
        if (world.func_72899_e(x, y, z)) {
            Block rest = world.func_147439_a(x, y, z);
            if ((rest.isLeaves(world, x, y, z) || rest.isWood(world, x, y, z)) && findBranch()) {
                this.squirrel.func_70661_as().func_75499_g();
                return true;
            }
        }
        // Refreshes the cached route when its time is up or it lies over 7 blocks away; a null
        // cache only refreshes on time.
        if (now >= this.cacheExpires || this.cachedTree != null && this.squirrel.func_70092_e(this.cachedTree.x, this.cachedTree.y, this.cachedTree.z) > 49.0) {
            this.cachedTree = findTree();
            this.cacheExpires = now + 100;
        }
        TreeRoute route = this.cachedTree;
        // The trunk may have changed since caching, so a log must still stand at the route's base.
        if (route == null || !route.hasSupport(world, route.y)) return false;
        // Runs at 1.6 while threatened, else 1.0; the path must end on the approach block itself.
        if (!atTree(route) && !moveTo(Vec3.func_72443_a(route.x, route.y, route.z), now < this.threatenedUntil ? 1.6 : 1.0, true)) {
            this.cachedTree = null;
            // An unreachable route is dropped, and with cachedTree null the next search waits 144
            // ticks.
            this.cacheExpires = now + 144;
            return false;
        }
        this.tree = route;
        this.approachUntil = now + 60;
        return true;
    }

    private boolean atTree(TreeRoute route) {
        // func_70092_e gives a squared distance, so 0.49 means within 0.7 blocks, with height
        // matching within 0.2.
        return this.squirrel.field_70122_E && Math.abs(this.squirrel.field_70163_u - route.y) < 0.2 && this.squirrel.func_70092_e(route.x, route.y, route.z) <= 0.49;
    }

    private TreeRoute findTree() {
        World world = this.squirrel.field_70170_p;
        int x = MathHelper.func_76128_c(this.squirrel.field_70165_t), y = MathHelper.func_76128_c(this.squirrel.field_70163_u), z = MathHelper.func_76128_c(this.squirrel.field_70161_v);
        TreeRoute best = null;
        double bestScore = Double.MAX_VALUE;
        for (int dx = -6; dx <= 6; dx++) {
            for (int dz = -6; dz <= 6; dz++) {
                // Searches a disc of radius 6 (dx² + dz² ≤ 36), skipping columns where
                // func_72899_e is false, over one layer below to one above.
                if (dx * dx + dz * dz > 36 || !world.func_72899_e(x + dx, y, z + dz)) continue;
                for (int dy = -1; dy <= 1; dy++) {
                    int tx = x + dx, ty = y + dy, tz = z + dz;
                    if (!SquirrelHabitat.isLog(world, tx, ty, tz)) continue;
                    for (ForgeDirection dir : SIDES) {
                        int ax = tx + dir.offsetX, az = tz + dir.offsetZ;
                        // The approach cell needs func_147466_a to hold for the block beneath it.
                        if (!world.func_72899_e(ax, ty - 1, az) || !World.func_147466_a(world, ax, ty - 1, az)) continue;
                        double apX = ax + 0.5, apZ = az + 0.5, score = this.squirrel.func_70092_e(apX, ty, apZ);
                        // The nearest approach point by squared distance wins; a candidate not
                        // nearer than the best skips the costlier climb check.
                        if (score >= bestScore || !SquirrelHabitat.clear(this.squirrel, EntitySquirrel.bodyBox(apX, ty, apZ))) continue;
                        // The climb line lies 0.19 from the cell centre toward the trunk; for a
                        // log at tx on the EAST side, apX is tx + 1.5 and ladderX is tx + 1.31.
                        double ladderX = apX - dir.offsetX * 0.19, ladderZ = apZ - dir.offsetZ * 0.19;
                        // measure how far up the trunk can be climbed, at most 6 blocks
                        int top = ty;
                        while (top < ty + 6 && SquirrelHabitat.isLog(world, tx, top, tz) && SquirrelHabitat.clear(this.squirrel, EntitySquirrel.bodyBox(ladderX, top + 1, ladderZ))) top++;
                        // A side with no climbable block (top still at ty) is rejected.
                        if (top <= ty) continue;
                        best = new TreeRoute(tx, tz, apX, ty, apZ, ladderX, ladderZ, top, EntitySquirrel.faceYaw(dir));
                        bestScore = score;
                    }
                }
            }
        }
        return best;
    }

    boolean move() {
        if (this.leapTo != null) return leap();
        if (!this.climbing) return false;
        int now = this.squirrel.field_70173_aa;
        // Each call moves at most 0.16 horizontally toward the climb line; when closer, f is 1 and
        // the squirrel reaches it exactly.
        double dx = this.tree.climbX - this.squirrel.field_70165_t, dz = this.tree.climbZ - this.squirrel.field_70161_v, len = Math.sqrt(dx * dx + dz * dz);
        // Rises 0.17 per call, capped at top; from y 64.0 to top 66 takes 12 calls.
        double f = len > 0.16 ? 0.16 / len : 1.0, y = Math.min(this.tree.top, this.squirrel.field_70163_u + 0.17);
        // The log at the current height (never below the base) must remain, and the step must
        // succeed, or the climb is abandoned.
        if (!this.tree.hasSupport(this.squirrel.field_70170_p, Math.max(this.tree.y, MathHelper.func_76128_c(y - 0.01))) || !step(this.squirrel.field_70165_t + dx * f, y, this.squirrel.field_70161_v + dz * f)) {
            stop();
            return false;
        }
        this.squirrel.field_70177_z = this.squirrel.field_70759_as = this.tree.yaw;
        if (y >= this.tree.top) {
            // Pauses 16 to 31 ticks at the top before looking for a branch.
            if (this.gripUntil == 0) this.gripUntil = now + 16 + this.random.nextInt(16);
            if (now >= this.gripUntil) {
                // With no reachable branch the squirrel stops; otherwise the leap set up by
                // findBranch takes over the next move() call.
                if (!findBranch()) {
                    stop();
                    return false;
                }
                this.climbing = false;
                this.tree = null;
            }
        }
        return true;
    }

    private boolean findBranch() {
        World world = this.squirrel.field_70170_p;
        int x = MathHelper.func_76128_c(this.squirrel.field_70165_t), y = MathHelper.func_76128_c(this.squirrel.field_70163_u), z = MathHelper.func_76128_c(this.squirrel.field_70161_v);
        Vec3 from = Vec3.func_72443_a(this.squirrel.field_70165_t, this.squirrel.field_70163_u, this.squirrel.field_70161_v), to = null;
        double bestScore = Double.MAX_VALUE;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // dx² + dz² ≥ 2 skips the own cell and the four next to it, leaving diagonals and
                // cells up to two away.
                if (dx * dx + dz * dz < 2 || !world.func_72899_e(x + dx, y, z + dz)) continue;
                for (int dy = -1; dy <= 1; dy++) {
                    int tx = x + dx, ty = y + dy, tz = z + dz;
                    double score = from.func_72445_d(tx + 0.5, ty, tz + 0.5);
                    // Squared distance from the current position; the nearest valid landing wins.
                    if (score >= bestScore || !world.func_72899_e(tx, ty - 1, tz)) continue;
                    Block support = world.func_147439_a(tx, ty - 1, tz);
                    if (!support.isLeaves(world, tx, ty - 1, tz) && !support.isWood(world, tx, ty - 1, tz)) continue;
                    // the landing spot must be covered by the block's collision box
                    AxisAlignedBB collision = support.func_149668_a(world, tx, ty - 1, tz);
                    // The support's collision box must reach the landing height and cover the
                    // block centre, so the squirrel lands on a solid top.
                    if (collision == null || collision.field_72337_e < ty || collision.field_72340_a > tx + 0.5 || collision.field_72336_d < tx + 0.5 || collision.field_72339_c > tz + 0.5 || collision.field_72334_f < tz + 0.5) continue;
                    Vec3 landing = Vec3.func_72443_a(tx + 0.5, ty, tz + 0.5);
                    if (!arcClear(from, landing)) continue;
                    to = landing;
                    bestScore = score;
                }
            }
        }
        if (to == null) return false;
        this.leapFrom = from;
        this.leapTo = to;
        this.leapTick = 0;
        // Turns the body and head toward the landing point from the horizontal offset between
        // start and end.
        this.squirrel.field_70177_z = this.squirrel.field_70759_as = (float) Math.toDegrees(Math.atan2(from.field_72450_a - to.field_72450_a, to.field_72449_c - from.field_72449_c));
        this.squirrel.action((byte) 2);
        return true;
    }

    private boolean arcClear(Vec3 from, Vec3 to) {
        Vec3 prev = from;
        for (int i = 1; i <= LEAP_TICKS; i++) {
            Vec3 point = arc(from, to, i);
            // Each segment's area comes from the body box at the previous point and the offset to
            // the next point, so the whole path is covered, not just 12 samples.
            AxisAlignedBB area = EntitySquirrel.bodyBox(prev.field_72450_a, prev.field_72448_b, prev.field_72449_c).func_72321_a(point.field_72450_a - prev.field_72450_a, point.field_72448_b - prev.field_72448_b, point.field_72449_c - prev.field_72449_c);
            if (!SquirrelHabitat.clear(this.squirrel, area)) return false;
            prev = point;
        }
        return true;
    }

    // linear interpolation with a parabolic height offset
    private static Vec3 arc(Vec3 from, Vec3 to, int tick) {
        // The offset 4.4·t·(1−t) is zero at both ends and peaks at t 0.5 (tick 6) at 1.1 blocks
        // above the straight line.
        double t = tick / (double) LEAP_TICKS;
        return Vec3.func_72443_a(from.field_72450_a + (to.field_72450_a - from.field_72450_a) * t, from.field_72448_b + (to.field_72448_b - from.field_72448_b) * t + 4.4 * t * (1.0 - t), from.field_72449_c + (to.field_72449_c - from.field_72449_c) * t);
    }

    private boolean leap() {
        // Advances one arc point per call; a blocked step ends the leap through stop().
        Vec3 next = arc(this.leapFrom, this.leapTo, ++this.leapTick);
        if (!step(next.field_72450_a, next.field_72448_b, next.field_72449_c)) {
            stop();
            return false;
        }
        if (this.leapTick >= LEAP_TICKS) {
            this.leapTo = null;
            this.squirrel.action((byte) 0);
            // After landing the squirrel rests 28 to 52 ticks before the next decision.
            this.nextDecision = this.squirrel.field_70173_aa + 28 + this.random.nextInt(25);
        }
        return true;
    }

    private boolean step(double x, double y, double z) {
        double dx = x - this.squirrel.field_70165_t, dy = y - this.squirrel.field_70163_u, dz = z - this.squirrel.field_70161_v;
        // The box moved by the step must be clear before func_70091_d runs.
        if (!SquirrelHabitat.clear(this.squirrel, this.squirrel.field_70121_D.func_72321_a(dx, dy, dz))) return false;
        this.squirrel.func_70091_d(dx, dy, dz);
        // Zeroes three motion fields and field_70143_R so the scripted position is not disturbed
        // by them.
        this.squirrel.field_70179_y = this.squirrel.field_70181_x = this.squirrel.field_70159_w = 0.0;
        this.squirrel.field_70143_R = 0.0F;
        // Succeeds only if the squirrel ended within 0.1 blocks (0.01 squared) of the target; a
        // partial move counts as failure and the caller stops.
        return this.squirrel.func_70092_e(x, y, z) < 0.01;
    }

    private boolean forage(int now) {
        // Food is checked again in 30 to 60 ticks whether or not any is found.
        this.nextMeal = now + 30 + this.random.nextInt(31);
        EntityItem best = null;
        // Starting at 25 limits candidates to under 5 blocks (squared distance), with the nearest
        // kept.
        double bestDist = 25.0;
        for (Object o : this.squirrel.field_70170_p.func_72872_a(EntityItem.class, this.squirrel.field_70121_D.func_72314_b(5.0, 2.0, 5.0))) {
            EntityItem item = (EntityItem) o;
            double dist = this.squirrel.func_70068_e(item);
            // Skips items with field_70128_L set or a positive field_145804_b.
            if (!item.field_70128_L && item.field_145804_b <= 0 && dist < bestDist && isFood(item.func_92059_d())) {
                best = item;
                bestDist = dist;
            }
        }
        if (best == null) return false;
        // Eats at up to about 1.07 blocks (1.15 squared); farther food is walked to instead.
        if (bestDist <= 1.15 && canSearch(2) && this.squirrel.func_70685_l(best)) {
            ItemStack stack = best.func_92059_d();
            // A single item removes the item entity; a larger stack is replaced with a copy
            // holding one less.
            if (stack.field_77994_a == 1) best.func_70106_y();
            else {
                ItemStack rest = stack.func_77946_l();
                rest.field_77994_a--;
                best.func_92058_a(rest);
            }
            this.squirrel.func_70691_i(1.0F);
            this.squirrel.func_85030_a("random.eat", 0.35F, 1.4F);
            this.squirrel.action((byte) 3);
            this.nextDecision = now + 16;
            // After eating, the next meal waits 100 to 160 ticks and the decision 16.
            this.nextMeal = now + 100 + this.random.nextInt(61);
            return true;
        }
        if (moveTo(Vec3.func_72443_a(best.field_70165_t, best.field_70121_D.field_72338_b, best.field_70161_v), 1.0, false)) {
            this.nextDecision = now + 18;
            return true;
        }
        return false;
    }

    private static boolean isFood(ItemStack stack) {
        // Null or empty stacks never count; four items match directly, others by ore dictionary
        // name.
        if (stack == null || stack.field_77994_a <= 0) return false;
        if (stack.func_77973_b() == Items.field_151014_N || stack.func_77973_b() == Items.field_151080_bb || stack.func_77973_b() == Items.field_151081_bc || stack.func_77973_b() == ModItems.teaseeds) return true;
        for (int id : OreDictionary.getOreIDs(stack)) {
            String name = OreDictionary.getOreName(id);
            if (name.equals("listAllseed") || name.equals("listAllnut") || name.equals("cropPeanut") || name.equals("cropChestnut") || name.equals("cropWalnut") || name.equals("cropHazelnut") || name.equals("cropAlmond") || name.equals("cropPecan") || name.equals("cropPistachio") || name.equals("cropCashew")) return true;
        }
        return false;
    }

    private boolean moveTo(Vec3 target, double speed, boolean requireDestination) {
        if (target == null) return false;
        // Pathfinding range is the attribute value plus 8, truncated to an int.
        int range = (int) ((float) this.squirrel.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111126_e() + 8.0F);
        if (!canSearch(range)) return false;
        PathEntity path = this.squirrel.func_70661_as().func_75488_a(target.field_72450_a, target.field_72448_b, target.field_72449_c);
        if (path == null) return false;
        PathPoint end = path.func_75870_c();
        // With requireDestination, a path ending anywhere but the target's floored block is
        // rejected, and no path is set.
        if (requireDestination && (end == null || end.field_75839_a != MathHelper.func_76128_c(target.field_72450_a) || end.field_75837_b != MathHelper.func_76128_c(target.field_72448_b) || end.field_75838_c != MathHelper.func_76128_c(target.field_72449_c))) return false;
        return this.squirrel.func_70661_as().func_75484_a(path, speed);
    }

    private boolean canSearch(int distance) {
        int x = MathHelper.func_76128_c(this.squirrel.field_70165_t), z = MathHelper.func_76128_c(this.squirrel.field_70161_v);
        // Checks a square reaching distance blocks on each side of the squirrel's column with
        // func_72904_c, at height 0.
        return this.squirrel.field_70170_p.func_72904_c(x - distance, 0, z - distance, x + distance, 0, z + distance);
    }

    /**
     * Holds one climb plan: trunk column, approach point and base height, climb line, highest
     * reachable level and facing yaw.
     */
    private static final class TreeRoute {

        final int trunkX;
        final int trunkZ;
        final int y;
        final int top;
        final double x;
        final double z;
        final double climbX;
        final double climbZ;
        final float yaw;

        TreeRoute(int trunkX, int trunkZ, double x, int y, double z, double climbX, double climbZ, int top, float yaw) {
            this.trunkX = trunkX;
            this.trunkZ = trunkZ;
            this.x = x;
            this.y = y;
            this.z = z;
            this.climbX = climbX;
            this.climbZ = climbZ;
            this.top = top;
            this.yaw = yaw;
        }

        boolean hasSupport(World world, int y) {
            // Support exists only while a log stands in the trunk column at the given height.
            return SquirrelHabitat.isLog(world, this.trunkX, y, this.trunkZ);
        }
    }
}
