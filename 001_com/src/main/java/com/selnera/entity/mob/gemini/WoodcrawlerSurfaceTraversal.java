/*
 * Plans and drives a mob's movement over block surfaces (floors, ceilings, the four walls and
 * ladders) toward a goal point. tick is the per-tick entry: it decides whether to start, retarget
 * or drop a route. It then runs a Search, a weighted best-first search over surface-attached
 * Nodes, a few expansions per tick under a budget shared per world. Finally it steers toward the
 * current route node by storing a velocity. move and afterPhysics apply and re-impose that
 * velocity, checking each step with segment. Failures blacklist spots for a while and delay
 * retries; write and read keep face and goal so a reloaded mob heads back to ground.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.world.gemini.GardenerNests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

final class WoodcrawlerSurfaceTraversal {

    /**
     * Face codes name the side of the body that rests on a surface; for example WEST means the
     * surface lies at lower x. LADDER means support comes from a ladder block inside the body's
     * column instead of from collision geometry.
     */
    private static final int GROUND = 0;
    private static final int CEILING = 1;
    private static final int WEST = 2;
    private static final int EAST = 3;
    private static final int NORTH = 4;
    private static final int SOUTH = 5;
    private static final int LADDER = 6;
    /**
     * HALF and HEIGHT size the body box around a node's feet point; GAP is the clearance kept from
     * surfaces; CONTACT is how far contact probes and loaded checks reach.
     */
    private static final double HALF = 0.30000001192092896D;
    private static final double HEIGHT = 1.7999999523162842D;
    private static final double GAP = 0.003D;
    private static final double CONTACT = 0.1D;
    /**
     * When a search expands more than MAX_NODES nodes or holds more than MAX_SITES sites, it is
     * abandoned through fail(null).
     */
    private static final int MAX_NODES = 4096;
    private static final int MAX_SITES = 16384;
    /**
     * Per-world expansion budget shared by every traversal in that world; weak keys let an
     * unloaded world be collected.
     */
    private static final Map<World, Budget> BUDGETS = new WeakHashMap<>();

    private final EntityWoodcrawler mob;
    private final World world;
    /**
     * Route nodes are followed in order, with step indexing the next one; the traversal stays
     * active while step < route.size().
     */
    private final List<Node> route = new ArrayList<>();
    /**
     * Recently blocked nodes (at most 12) that candidate and fail use to avoid re-planning through
     * the same spot.
     */
    private final List<Failure> failures = new ArrayList<>();
    private Search search;
    private int step;
    /**
     * Tick (compared against mob.field_70173_aa) before which tick will not start a new search.
     */
    private int retryAt;
    /**
     * Ticks without progress toward the current route node; past 45 the node is failed.
     */
    private int stalled;
    private int face = GROUND;
    /**
     * Throttles goal retargeting to once every 20 ticks.
     */
    private int validateAt;
    /**
     * Consecutive exhausted searches, capped at 8, each adding 20 ticks to the retry delay in
     * fail.
     */
    private int failedSearches;
    private double goalX;
    private double goalY;
    private double goalZ;
    /**
     * Velocity chosen by tick and applied by move and afterPhysics; reset to zero at the start of
     * each tick.
     */
    private double vx;
    private double vy;
    private double vz;
    private double bestDistance = Double.MAX_VALUE;
    private boolean attached;
    /**
     * While returning, any GROUND node counts as a goal and the heuristic is zero.
     */
    private boolean returning;
    /**
     * Records whether the route was started during a hunt, so tick can abandon it once the hunt
     * ends.
     */
    private boolean huntingRoute;

    WoodcrawlerSurfaceTraversal(EntityWoodcrawler mob) {
        this.mob = mob;
        this.world = mob.field_70170_p;
    }

    boolean active() {
        return attached || search != null || step < route.size();
    }

    /**
     * True only when attached and the surface on the current face is still touching the body.
     */
    boolean leapContact() {
        return attached && contact(new Node(mob.field_70165_t, mob.field_70163_u, mob.field_70161_v, face), null);
    }

    /**
     * Drops all surface state and blocks a new search for 20 ticks.
     */
    void suspendForLeap() {
        clear();
        retryAt = mob.field_70173_aa + 20;
    }

    /**
     * Keeps attached and face, so the mob clings where it is. tick then sees an attached mob with
     * no route and starts a search for any ground node.
     */
    void returnToGround() {
        if (!active())
            return;
        returning = true;
        route.clear();
        step = 0;
        search = null;
        retryAt = 0;
    }

    /**
     * The arguments are unused; returns the next route node, or null once the route is exhausted.
     */
    Vec3 waypoint(double ignoredX, double ignoredY, double ignoredZ) {
        if (step >= route.size())
            return null;
        Node next = route.get(step);
        return Vec3.func_72443_a(next.x, next.y, next.z);
    }

    /**
     * Looks for a collision box whose top lies within 0.12 below the feet and that is narrower
     * than 0.6 along x or z. For example, a box 0.25 wide with its top level with the feet returns
     * true; a full block does not.
     */
    boolean standingOnBarrier() {
        AxisAlignedBB feet = body(mob.field_70165_t, mob.field_70163_u, mob.field_70161_v)
                .func_72321_a(0.0D, -0.12D, 0.0D);
        for (AxisAlignedBB box : boxes(feet, null)) {
            if (box.field_72337_e <= mob.field_70163_u + GAP && box.field_72337_e > mob.field_70163_u - 0.12D
                    && (box.field_72336_d - box.field_72340_a < 0.6D || box.field_72334_f - box.field_72339_c < 0.6D))
                return true;
        }
        return false;
    }

    /**
     * Full reset with no retry delay; failures and failedSearches are kept.
     */
    private void clear() {
        route.clear();
        step = 0;
        search = null;
        huntingRoute = false;
        returning = false;
        attached = false;
        face = GROUND;
        vx = vy = vz = 0.0D;
        mob.setClimbing(false);
        mob.setSurfaceFace(GROUND);
    }

    /**
     * Used when the mob ends up back on ground: resets, waits 30 ticks before searching again,
     * zeroes the mob's motion fields and notifies the mob.
     */
    private void finish() {
        clear();
        retryAt = mob.field_70173_aa + 30;
        mob.field_70159_w = mob.field_70181_x = mob.field_70179_y = 0.0D;
        mob.onSurfaceTraversalFinished();
    }

    /**
     * A non-null blocked node is remembered for 160 ticks, evicting the oldest at 12 entries. Only
     * a search exhausted without a route (blocked == null) raises failedSearches.
     */
    private void fail(Node blocked) {
        if (blocked != null) {
            if (failures.size() == 12)
                failures.remove(0);
            failures.add(new Failure(blocked, mob.field_70173_aa + 160));
        }
        route.clear();
        step = 0;
        search = null;
        stalled = 0;
        if (blocked == null)
            failedSearches = Math.min(8, failedSearches + 1);
        // Backoff grows with failedSearches and is offset by entity id so mobs desynchronise; for
        // example id 45 with failedSearches 3 gives 30 + 5 + 60 = 95 ticks.
        retryAt = mob.field_70173_aa + 30 + mob.func_145782_y() % 20 + failedSearches * 20;
        vx = vy = vz = 0.0D;
        // Ground contact releases the cling; without it the mob stays attached on its current
        // face.
        if (contact(new Node(mob.field_70165_t, mob.field_70163_u, mob.field_70161_v, GROUND), null)) {
            attached = false;
            face = GROUND;
            mob.setClimbing(false);
            mob.setSurfaceFace(GROUND);
        }
    }

    /**
     * Walks backwards so removing expired entries doesn't skip unvisited ones. A node is rejected
     * when it has the same face as a live failure and lies within 0.4 of it.
     */
    private boolean rejected(Node node) {
        for (int i = failures.size() - 1; i >= 0; --i) {
            Failure failure = failures.get(i);
            if (failure.until <= mob.field_70173_aa) {
                failures.remove(i);
            } else if (node.face == failure.node.face && node.distance(failure.node.x, failure.node.y, failure.node.z) < 0.4D) {
                return true;
            }
        }
        return false;
    }

    private AxisAlignedBB body(double x, double y, double z) {
        return AxisAlignedBB.func_72330_a(x - HALF, y, z - HALF, x + HALF, y + HEIGHT, z + HALF);
    }

    /**
     * Requires the box to lie inside the world's vertical range and to pass GardenerNests.loaded
     * for the box padded by one block horizontally.
     */
    private boolean loaded(AxisAlignedBB box) {
        return box.field_72338_b >= 0.0D && box.field_72337_e < this.world.func_72800_K()
                && GardenerNests.loaded(this.world, box.func_72314_b(1.0D, 0.0D, 1.0D));
    }

    /**
     * Collects collision boxes of every block the area touches, starting one layer below it so
     * boxes rising from the block underneath are found. An unloaded area yields an empty list, so
     * callers must check loaded separately rather than read empty as free.
     */
    private List<AxisAlignedBB> boxes(AxisAlignedBB area, Search cache) {
        List<AxisAlignedBB> result = new ArrayList<>();
        if (!loaded(area))
            return result;
        for (int x = MathHelper.func_76128_c(area.field_72340_a); x <= MathHelper.func_76128_c(area.field_72336_d); ++x)
            for (int y = Math.max(0, MathHelper.func_76128_c(area.field_72338_b) - 1); y <= MathHelper.func_76128_c(area.field_72337_e); ++y)
                for (int z = MathHelper.func_76128_c(area.field_72339_c); z <= MathHelper.func_76128_c(area.field_72334_f); ++z) {
                    // Packs x and z into 26 bits each and y into the low 12 bits to key the
                    // per-search geometry cache.
                    long key = ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | y;
                    List<AxisAlignedBB> cell = cache == null ? null : cache.geometry.get(Long.valueOf(key));
                    if (cell == null) {
                        cell = new ArrayList<>();
                        Block block = this.world.func_147439_a(x, y, z);
                        // Queries a 3x3x3 volume around the block so boxes reaching past its own
                        // cell are included; the whole cell list is cached and filtered against
                        // each caller's area below.
                        AxisAlignedBB volume = AxisAlignedBB.func_72330_a(x - 1, y - 1, z - 1, x + 2, y + 2, z + 2);
                        block.func_149743_a(this.world, x, y, z, volume, cell, mob);
                        // Stores copies, so later changes to returned boxes can't alter cached
                        // geometry.
                        for (int i = 0; i < cell.size(); ++i)
                            cell.set(i, cell.get(i).func_72329_c());
                        if (cache != null)
                            cache.geometry.put(key, cell);
                    }
                    for (AxisAlignedBB box : cell)
                        if (box.func_72326_a(area))
                            result.add(box);
                }
        return result;
    }

    /**
     * The slightly shrunken body lets a node pressed flat against a surface still count as clear.
     */
    private boolean clearBody(Node node, Search cache) {
        AxisAlignedBB box = body(node.x, node.y, node.z).func_72331_e(0.001D, 0.001D, 0.001D);
        return loaded(box) && boxes(box, cache).isEmpty() && !this.world.func_72953_d(box);
    }

    /**
     * Scans the block column at the node's x and z over the body's height for a ladder block.
     */
    private boolean ladder(Node node) {
        int x = MathHelper.func_76128_c(node.x);
        int z = MathHelper.func_76128_c(node.z);
        for (int y = MathHelper.func_76128_c(node.y); y <= MathHelper.func_76128_c(node.y + HEIGHT - GAP); ++y)
            if (this.world.func_72899_e(x, y, z) && this.world.func_147439_a(x, y, z).isLadder(this.world, x, y, z, mob))
                return true;
        return false;
    }

    /**
     * LADDER nodes need a ladder in the column; other faces need matching geometry within CONTACT
     * of the body.
     */
    private boolean contact(Node node, Search cache) {
        AxisAlignedBB body = body(node.x, node.y, node.z);
        if (!loaded(body.func_72314_b(CONTACT, CONTACT, CONTACT)))
            return false;
        if (node.face == LADDER)
            return ladder(node);
        return contactGeometry(node, boxes(body.func_72314_b(CONTACT, CONTACT, CONTACT), cache));
    }

    /**
     * Builds a thin probe slab just outside the body on the face's side. It widens the slab by
     * CONTACT along the surface's two tangent axes so edges still count. A box counts only if it
     * lies wholly on that outer side (within 0.01) and meets the probe. Example for GROUND: feet
     * at y 64.003 give a probe spanning about 63.903 to 64.006; a block top at 64.0 passes.
     */
    private boolean contactGeometry(Node node, List<AxisAlignedBB> geometry) {
        AxisAlignedBB body = body(node.x, node.y, node.z);
        AxisAlignedBB probe = body.func_72329_c();
        if (node.face == GROUND) {
            probe.field_72337_e = body.field_72338_b + GAP;
            probe.field_72338_b -= CONTACT;
        }
        if (node.face == CEILING) {
            probe.field_72338_b = body.field_72337_e - GAP;
            probe.field_72337_e += CONTACT;
        }
        if (node.face == WEST) {
            probe.field_72336_d = body.field_72340_a + GAP;
            probe.field_72340_a -= CONTACT;
        }
        if (node.face == EAST) {
            probe.field_72340_a = body.field_72336_d - GAP;
            probe.field_72336_d += CONTACT;
        }
        if (node.face == NORTH) {
            probe.field_72334_f = body.field_72339_c + GAP;
            probe.field_72339_c -= CONTACT;
        }
        if (node.face == SOUTH) {
            probe.field_72339_c = body.field_72334_f - GAP;
            probe.field_72334_f += CONTACT;
        }
        if (node.face <= CEILING)
            probe = probe.func_72314_b(CONTACT, 0.0D, CONTACT);
        else if (node.face <= EAST)
            probe = probe.func_72314_b(0.0D, CONTACT, CONTACT);
        else
            probe = probe.func_72314_b(CONTACT, CONTACT, 0.0D);
        for (AxisAlignedBB box : geometry) {
            boolean outward = node.face == GROUND ? box.field_72337_e <= body.field_72338_b + 0.01D
                    : node.face == CEILING ? box.field_72338_b >= body.field_72337_e - 0.01D
                    : node.face == WEST ? box.field_72336_d <= body.field_72340_a + 0.01D
                    : node.face == EAST ? box.field_72340_a >= body.field_72336_d - 0.01D
                    : node.face == NORTH ? box.field_72334_f <= body.field_72339_c + 0.01D
                    : box.field_72339_c >= body.field_72334_f - 0.01D;
            if (outward && box.func_72326_a(probe))
                return true;
        }
        return false;
    }

    /**
     * Prefers the node's own face, then tries faces 0 through LADDER in order and returns the
     * first that touches, or -1.
     */
    private int support(Node node, Search cache) {
        if (contact(node, cache))
            return node.face;
        for (int side = 0; side <= LADDER; ++side)
            if (side != node.face && contact(new Node(node.x, node.y, node.z, side), cache))
                return side;
        return -1;
    }

    /**
     * When not returning, the node must be within 0.8 vertically and 1.5 horizontally of the goal
     * (2.25 is 1.5 squared). The area between must be loaded, and world.func_147447_a between
     * points about 0.9 above each must return null.
     */
    private boolean goal(Node node) {
        if (returning)
            return node.face == GROUND;
        if (Math.abs(node.y - goalY) > 0.8D || square(node.x - goalX) + square(node.z - goalZ) > 2.25D)
            return false;
        Vec3 from = Vec3.func_72443_a(node.x, node.y + 0.8999999761581421D, node.z);
        Vec3 to = Vec3.func_72443_a(goalX, goalY + 0.9D, goalZ);
        return loaded(body(node.x, node.y, node.z).func_72321_a(goalX - node.x, goalY - node.y, goalZ - node.z))
                && this.world.func_147447_a(from, to, false, true, false) == null;
    }

    /**
     * State of one search: cached block geometry, the cheapest node per key, the open queue
     * ordered by score, and the starting block used for keys and bounds.
     */
    private final class Search {
        final Map<Long, List<AxisAlignedBB>> geometry = new HashMap<>();
        final Map<Long, Node> sites = new HashMap<>();
        final PriorityQueue<Node> open = new PriorityQueue<>(64, Comparator.comparingDouble(n -> n.score));
        final int ox = MathHelper.func_76128_c(mob.field_70165_t);
        final int oy = MathHelper.func_76128_c(mob.field_70163_u);
        final int oz = MathHelper.func_76128_c(mob.field_70161_v);
        int expanded;

        Search() {
            Node start = new Node(mob.field_70165_t, mob.field_70163_u, mob.field_70161_v, face);
            start.score = heuristic(start);
            sites.put(key(start), start);
            open.add(start);
        }

        /**
         * Quantises offsets from the starting block to 1/1024 of a block in 18 bits per axis, with
         * the face from bit 54. Search bounds keep offsets within 32 blocks (32768 units), well
         * inside the 18-bit range, so masked negative offsets stay distinct.
         */
        long key(Node node) {
            return (Math.round((node.x - ox) * 1024.0D) & 0x3FFFFL)
                    | (Math.round((node.z - oz) * 1024.0D) & 0x3FFFFL) << 18
                    | (Math.round((node.y - oy) * 1024.0D) & 0x3FFFFL) << 36
                    | (long) node.face << 54;
        }

        /**
         * Zero while returning, which makes the search uniform-cost toward the nearest ground.
         */
        double heuristic(Node node) {
            return returning ? 0.0D : node.distance(goalX, goalY, goalZ);
        }

        /**
         * Allows a partial route when the goal lies more than 22 blocks away on x or z, beyond the
         * 24-block search bounds. A ground node qualifies if it is at least 6 closer in
         * straight-line distance than the start and more than 1 closer vertically. Example: start
         * 30 away with 10 vertical, node 23 away with 8 vertical passes.
         */
        boolean usefulFrontier(Node node) {
            if (returning || node.face != GROUND || Math.abs(goalX - ox) <= 22.0D
                    && Math.abs(goalZ - oz) <= 22.0D)
                return false;
            return node.distance(goalX, goalY, goalZ) < Math.sqrt(square(goalX - ox)
                    + square(goalY - oy) + square(goalZ - oz)) - 6.0D
                    && Math.abs(node.y - goalY) < Math.abs(oy - goalY) - 1.0D;
        }

        /**
         * Cheap bound, step-length and duplicate checks run before the collision, contact and link
         * tests. considered only dedupes within one expansion.
         */
        void candidate(Node from, Node next, Set<Long> considered) {
            if (Math.abs(next.x - ox) > 24.0D || Math.abs(next.z - oz) > 24.0D
                    || Math.abs(next.y - oy) > 32.0D || next.y < 1.0D
                    || next.y + HEIGHT >= world.func_72800_K())
                return;
            double distance = next.distance(from.x, from.y, from.z);
            if (distance < 0.03D || distance > 1.55D)
                return;
            long key = key(next);
            if (!considered.add(key))
                return;
            Node old = sites.get(key);
            // Cost adds the step length, 0.2 for changing face and 0.02 for any non-ladder node.
            double cost = from.cost + distance
                    + (next.face == from.face ? 0.0D : 0.2D)
                    + (next.face == LADDER ? 0.0D : 0.02D);
            if (old != null && (old.closed || old.cost <= cost))
                return;
            if (rejected(next) || !clearBody(next, this) || !contact(next, this)
                    || mob.isHazardAt(next.x, next.y, next.z))
                return;
            List<Node> link = WoodcrawlerSurfaceTraversal.this.link(from, next, this);
            if (link == null)
                return;
            // Penalises brightness above level 7 by 0.04 per level, so light 12 adds 0.2; the
            // cheaper-path check is repeated after it.
            cost += Math.max(0, mob.lightAt(MathHelper.func_76128_c(next.x),
                    MathHelper.func_76128_c(next.y + 1.0D),
                    MathHelper.func_76128_c(next.z)) - 7) * 0.04D;
            if (old != null && old.cost <= cost)
                return;
            // The replaced node leaves the queue, so each key has one queued node.
            if (old != null)
                open.remove(old);
            next.parent = from;
            next.link = link;
            next.cost = cost;
            // Weighting the heuristic by 1.15 makes the search greedier, trading optimal routes
            // for fewer expansions.
            next.score = cost + heuristic(next) * 1.15D;
            sites.put(key, next);
            open.add(next);
        }

        void expand(Node from) {
            // Snaps the height to the nearest half block, so wall and ladder candidates sit on a
            // half-block grid.
            double sy = Math.rint(from.y * 2.0D) / 2.0D;
            Set<Long> considered = new HashSet<>();
            AxisAlignedBB area = body(from.x, from.y, from.z).func_72314_b(1.1D, 0.75D, 1.1D);
            for (AxisAlignedBB box : boxes(area, this)) {
                double x = (box.field_72340_a + box.field_72336_d) * 0.5D;
                double z = (box.field_72339_c + box.field_72334_f) * 0.5D;
                // From each nearby box: standing on its top, hanging under its bottom with the
                // head GAP below it, and pressed against each of its four sides.
                candidate(from, new Node(x, box.field_72337_e + GAP, z, GROUND), considered);
                candidate(from, new Node(x, box.field_72338_b - HEIGHT - GAP, z, CEILING), considered);
                for (int offset = -1; offset <= 1; ++offset) {
                    double y = sy + offset * 0.5D;
                    // Wall candidates are made only at heights where the body overlaps the box's
                    // vertical span, from 0.04 above its bottom to CONTACT above its top.
                    if (y + HEIGHT > box.field_72338_b + 0.04D && y < box.field_72337_e + CONTACT) {
                        candidate(from, new Node(box.field_72340_a - HALF - GAP, y, z, EAST), considered);
                        candidate(from, new Node(box.field_72336_d + HALF + GAP, y, z, WEST), considered);
                        candidate(from, new Node(x, y, box.field_72339_c - HALF - GAP, SOUTH), considered);
                        candidate(from, new Node(x, y, box.field_72334_f + HALF + GAP, NORTH), considered);
                    }
                }
            }
            // Adds ladder-centre candidates at three half-block heights for every ladder block in
            // the 3x3 columns around the body.
            for (int x = MathHelper.func_76128_c(from.x) - 1; x <= MathHelper.func_76128_c(from.x) + 1; ++x)
                for (int z = MathHelper.func_76128_c(from.z) - 1; z <= MathHelper.func_76128_c(from.z) + 1; ++z)
                    for (int y = MathHelper.func_76128_c(from.y) - 1; y <= MathHelper.func_76128_c(from.y + HEIGHT); ++y)
                        if (world.func_72899_e(x, y, z) && world.func_147439_a(x, y, z).isLadder(world, x, y, z, mob))
                            for (int dy = -1; dy <= 1; ++dy)
                                candidate(from, new Node(x + 0.5D, sy + dy * 0.5D, z + 0.5D, LADDER), considered);
        }
    }

    private static double square(double value) {
        return value * value;
    }

    /**
     * Uses a straight segment when possible. Otherwise it tries six axis orders, most starting
     * with y, moving one axis at a time. Each corner takes whichever face supports it, and every
     * leg must pass segment. The last element is replaced by to so the route ends with the
     * searched node's face. Returns null when no order works.
     */
    private List<Node> link(Node from, Node to, Search cache) {
        if (segment(from, to, cache))
            return Collections.singletonList(to);
        int[][] orders = {{1, 0, 2}, {1, 2, 0}, {0, 2, 1}, {2, 0, 1}, {0, 1, 2}, {2, 1, 0}};
        for (int[] order : orders) {
            List<Node> link = new ArrayList<>();
            Node previous = from;
            boolean valid = true;
            for (int axis : order) {
                Node next = new Node(axis == 0 ? to.x : previous.x, axis == 1 ? to.y : previous.y,
                        axis == 2 ? to.z : previous.z, previous.face);
                if (next.distance(previous.x, previous.y, previous.z) < 0.001D)
                    continue;
                int side = support(next, cache);
                if (side < 0) {
                    valid = false;
                    break;
                }
                next = new Node(next.x, next.y, next.z, side);
                if (!segment(previous, next, cache)) {
                    valid = false;
                    break;
                }
                link.add(next);
                previous = next;
            }
            if (valid && !link.isEmpty()) {
                link.set(link.size() - 1, to);
                return link;
            }
        }
        return null;
    }

    /**
     * Grows each box by the body size, minus 0.001, into feet-point space, so the body is blocked
     * exactly when the line between feet points enters, starts or ends inside a grown box.
     */
    private boolean segment(Node from, Node to, Search cache) {
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        double dz = to.z - from.z;
        AxisAlignedBB swept = body(from.x, from.y, from.z).func_72321_a(dx, dy, dz);
        if (!loaded(swept.func_72314_b(CONTACT, CONTACT, CONTACT)))
            return false;
        List<AxisAlignedBB> geometry = boxes(swept.func_72314_b(CONTACT, CONTACT, CONTACT), cache);
        Vec3 start = Vec3.func_72443_a(from.x, from.y, from.z);
        Vec3 end = Vec3.func_72443_a(to.x, to.y, to.z);
        for (AxisAlignedBB box : geometry) {
            AxisAlignedBB obstacle = AxisAlignedBB.func_72330_a(box.field_72340_a - HALF + 0.001D,
                    box.field_72338_b - HEIGHT + 0.001D, box.field_72339_c - HALF + 0.001D,
                    box.field_72336_d + HALF - 0.001D, box.field_72337_e - 0.001D,
                    box.field_72334_f + HALF - 0.001D);
            if (obstacle.func_72318_a(start) || obstacle.func_72318_a(end)
                    || obstacle.func_72327_a(start, end) != null)
                return false;
        }
        // Samples the path at most 0.12 apart (a 1.0 step gives 9 samples). Each sample must touch
        // a surface on one of the six sides or have a ladder, and world.func_72953_d must be false
        // for its body.
        int samples = Math.max(1, MathHelper.func_76143_f(from.distance(to.x, to.y, to.z) / 0.12D));
        for (int i = 1; i <= samples; ++i) {
            double t = i / (double) samples;
            Node point = new Node(from.x + dx * t, from.y + dy * t, from.z + dz * t, from.face);
            boolean supported = false;
            for (int side = 0; side < 6 && !supported; ++side)
                supported = contactGeometry(new Node(point.x, point.y, point.z, side), geometry);
            if (!supported && !ladder(point) || world.func_72953_d(body(point.x, point.y, point.z)))
                return false;
        }
        return true;
    }

    private void searchTick() {
        // spread path searches of different mobs over different ticks
        long slot = world.func_82737_E() * 0x9E3779B97F4A7C15L ^ mob.func_145782_y() * -4658895280553007687L;
        if (((slot ^ (slot >>> 27)) & 3L) != 0L)
            return;
        // Each world gets 96 expansions per world tick, shared by all mobs; one call takes at most
        // 16 and deducts them up front.
        Budget budget = BUDGETS.get(world);
        if (budget == null) {
            budget = new Budget();
            BUDGETS.put(world, budget);
        }
        if (budget.tick != world.func_82737_E()) {
            budget.tick = world.func_82737_E();
            budget.left = 96;
        }
        int count = Math.min(16, budget.left);
        budget.left -= count;
        while (search != null && count-- > 0) {
            Node next = search.open.poll();
            // Empty queue or exceeded caps count as an exhausted search.
            if (next == null || search.expanded++ >= MAX_NODES || search.sites.size() > MAX_SITES) {
                fail(null);
                return;
            }
            // Stale entries for already-closed nodes are skipped.
            if (next.closed)
                continue;
            next.closed = true;
            if (goal(next) || search.usefulFrontier(next)) {
                // Walks parents back to the start, excluding the start itself, and concatenates
                // each node's link. An empty route means the start already met the goal, so the
                // traversal finishes.
                List<Node> chain = new ArrayList<>();
                for (Node node = next; node.parent != null; node = node.parent)
                    chain.add(node);
                Collections.reverse(chain);
                route.clear();
                for (Node node : chain)
                    route.addAll(node.link);
                step = 0;
                search = null;
                bestDistance = Double.MAX_VALUE;
                stalled = 0;
                failedSearches = 0;
                if (route.isEmpty())
                    finish();
                return;
            }
            search.expand(next);
        }
    }

    /**
     * Returns whether surface traversal owns the mob's movement this tick.
     */
    boolean tick(double gx, double gy, double gz, boolean hasGoal, boolean allowed) {
        vx = vy = vz = 0.0D;
        // Grabbing or probing while clinging holds the mob in place without searching.
        if ((mob.isGrabbing() || mob.isProbing()) && attached && mob.func_70089_S()
                && contact(new Node(mob.field_70165_t, mob.field_70163_u, mob.field_70161_v, face), null)) {
            mob.setClimbing(face != GROUND);
            mob.setSurfaceFace(face);
            return true;
        }
        // Outside allowed conditions, or when mob.func_70090_H() or mob.func_70058_J() is true,
        // surface state is dropped.
        if (!allowed || mob.func_70090_H() || mob.func_70058_J()) {
            if (active())
                clear();
            return false;
        }
        if (active() && !returning && (huntingRoute && !mob.hasActiveHunt() || !hasGoal))
            returnToGround();
        Node here = new Node(mob.field_70165_t, mob.field_70163_u, mob.field_70161_v, face);
        // Revalidates the current cling; another touching face is adopted, otherwise the current
        // node is failed and the mob falls back to ground.
        if (attached && (!clearBody(here, null) || !contact(here, null))) {
            int nextFace = support(here, null);
            if (nextFace < 0 || !clearBody(here, null)) {
                fail(step < route.size() ? route.get(step) : null);
                attached = false;
                face = GROUND;
                mob.setSurfaceFace(GROUND);
                mob.setClimbing(false);
            } else
                face = nextFace;
        }
        // A goal that moved more than 2 blocks (4 is 2 squared) is retargeted at most every 20
        // ticks. A route whose end no longer meets the new goal is dropped for a fresh search.
        double distanceSq = square(gx - goalX) + square(gy - goalY) + square(gz - goalZ);
        // Worth climbing when a hunt permits it, or without a hunt when the goal is more than a
        // block above.
        boolean useful = hasGoal && (mob.hasActiveHunt() ? mob.allowsHuntClimbing() : gy > mob.field_70163_u + 1.0D);
        if ((active() || useful) && distanceSq > 4.0D && !returning && mob.field_70173_aa >= validateAt) {
            goalX = gx;
            goalY = gy;
            goalZ = gz;
            validateAt = mob.field_70173_aa + 20;
            failedSearches = 0;
            search = null;
            if (!route.isEmpty() && !goal(route.get(route.size() - 1))) {
                route.clear();
                step = 0;
                retryAt = 0;
            }
        }
        // Starts planning when idle and climbing is useful, or when attached with no route and no
        // search.
        if (!active() && useful || attached && step >= route.size() && search == null) {
            // At the goal with ground underneath, the traversal ends.
            if (attached && goal(here) && contact(new Node(here.x, here.y, here.z, GROUND), null)) {
                finish();
                return false;
            }
            // Clings at a reached goal, or waits for retryAt before searching again.
            if (attached && goal(here) && !returning || mob.field_70173_aa < retryAt) {
                mob.setSurfaceFace(attached ? face : GROUND);
                mob.setClimbing(attached && face != GROUND);
                return attached;
            }
            goalX = gx;
            goalY = gy;
            goalZ = gz;
            mob.setCrouching(true);
            here = new Node(mob.field_70165_t, mob.field_70163_u, mob.field_70161_v, face);
            // A search can start only from a spot with support and a clear body.
            int initial = support(here, null);
            if (initial < 0 || !clearBody(here, null))
                return false;
            face = initial;
            attached = true;
            huntingRoute = mob.hasActiveHunt();
            search = new Search();
            mob.func_70661_as().func_75499_g();
        }
        if (search != null)
            searchTick();
        // move clamps speed to the remaining distance, so the mob lands exactly on the node and
        // the 0.001 arrival test triggers.
        if (step < route.size()) {
            Node next = route.get(step);
            double distance = next.distance(mob.field_70165_t, mob.field_70163_u, mob.field_70161_v);
            if (distance < 0.001D) {
                face = next.face;
                ++step;
                bestDistance = Double.MAX_VALUE;
                stalled = 0;
                // At route end: on ground it finishes; at a clinging goal it holds for 40 ticks;
                // otherwise, after a partial route, it re-searches at once.
                if (step == route.size()) {
                    if (face == GROUND) {
                        finish();
                        return false;
                    }
                    if (goal(next)) {
                        route.clear();
                        step = 0;
                        retryAt = mob.field_70173_aa + 40;
                    } else {
                        route.clear();
                        step = 0;
                        retryAt = 0;
                    }
                }
            } else {
                // Progress must beat the best distance by 0.015 to reset the stall counter.
                if (distance < bestDistance - 0.015D) {
                    bestDistance = distance;
                    stalled = 0;
                } else
                    ++stalled;
                if (stalled > 45 || !clearBody(next, null) || !contact(next, null)) {
                    fail(next);
                } else {
                    // 0.24 per tick on ground and 0.16 otherwise, never more than the remaining
                    // distance; for example 0.1 left gives speed 0.1.
                    double speed = Math.min(distance, face == GROUND ? 0.24D : 0.16D);
                    vx = (next.x - mob.field_70165_t) / distance * speed;
                    vy = (next.y - mob.field_70163_u) / distance * speed;
                    vz = (next.z - mob.field_70161_v) / distance * speed;
                }
            }
        }
        if (active()) {
            mob.setCrouching(true);
            mob.func_70661_as().func_75499_g();
            // attached becomes false when no face touches, for example after a fall.
            attached = support(new Node(mob.field_70165_t, mob.field_70163_u, mob.field_70161_v, face), null) >= 0;
            mob.setClimbing(face != GROUND);
            mob.setSurfaceFace(face);
            mob.field_70159_w = vx;
            mob.field_70181_x = vy;
            mob.field_70179_y = vz;
            mob.field_70143_R = 0.0F;
            double dx = vx;
            double dz = vz;
            // On walls the mob faces the wall; EAST gives dx 1, so yaw is atan2(0, 1) in degrees
            // minus 90, which is -90. Turning is limited to 20 degrees per tick.
            if (face >= WEST && face <= SOUTH) {
                dx = face == WEST ? -1.0D : face == EAST ? 1.0D : 0.0D;
                dz = face == NORTH ? -1.0D : face == SOUTH ? 1.0D : 0.0D;
            }
            if (dx * dx + dz * dz > 0.0001D) {
                float yaw = (float) (Math.atan2(dz, dx) * 180.0D / Math.PI - 90.0D);
                mob.field_70177_z += MathHelper.func_76131_a(MathHelper.func_76142_g(yaw - mob.field_70177_z), -20.0F, 20.0F);
                mob.field_70761_aq = mob.field_70177_z;
            }
        }
        return active();
    }

    /**
     * While active, the given vector is ignored in favour of the planned velocity. A step that
     * fails segment or hits a hazard blacklists the current node and the mob stands still.
     */
    void move(double x, double y, double z) {
        if (!active()) {
            mob.moveSurfaceBody(x, y, z);
            return;
        }
        if (mob.isGrabbing() || mob.isProbing())
            vx = vy = vz = 0.0D;
        Node from = new Node(mob.field_70165_t, mob.field_70163_u, mob.field_70161_v, face);
        Node next = new Node(mob.field_70165_t + vx, mob.field_70163_u + vy, mob.field_70161_v + vz, face);
        if (!segment(from, next, null) || mob.isHazardAt(next.x, next.y, next.z)) {
            if (step < route.size())
                fail(route.get(step));
            vx = vy = vz = 0.0D;
        }
        mob.moveSurfaceBody(vx, vy, vz);
        mob.field_70143_R = 0.0F;
    }

    /**
     * Re-imposes the planned velocity on the mob's motion fields after physics.
     */
    void afterPhysics() {
        if (!active())
            return;
        mob.field_70159_w = vx;
        mob.field_70181_x = vy;
        mob.field_70179_y = vz;
        mob.field_70143_R = 0.0F;
    }

    /**
     * Only face and goal are saved; the route and search are rebuilt after loading.
     */
    void write(NBTTagCompound parent) {
        if (!active())
            return;
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74768_a("Version", 2);
        tag.func_74768_a("Face", face);
        tag.func_74780_a("GoalX", goalX);
        tag.func_74780_a("GoalY", goalY);
        tag.func_74780_a("GoalZ", goalZ);
        parent.func_74782_a("WoodcrawlerSurface", tag);
    }

    void read(NBTTagCompound parent) {
        if (!parent.func_150297_b("WoodcrawlerSurface", 10))
            return;
        NBTTagCompound tag = parent.func_74775_l("WoodcrawlerSurface");
        // Other versions load as GROUND, with attached taken from the "Mode" entry; face is
        // clamped to 0 through 6.
        this.face = tag.func_74762_e("Version") == 2 ? MathHelper.func_76125_a(tag.func_74762_e("Face"), 0, 6) : GROUND;
        this.attached = tag.func_74762_e("Version") == 2 ? face != GROUND : tag.func_74762_e("Mode") != 0;
        this.goalX = tag.func_74769_h("GoalX");
        this.goalY = tag.func_74769_h("GoalY");
        this.goalZ = tag.func_74769_h("GoalZ");
        // A reloaded clinging mob has no route, so it is set returning and tick searches for
        // ground.
        if (attached) {
            returning = true;
            mob.setCrouching(true);
            mob.setSurfaceFace(face);
            mob.setClimbing(face != GROUND);
        }
    }

    /**
     * Search node at the body's feet point with a face. parent, link, cost, score and closed are
     * used only during a search; link holds the nodes from the parent to this one.
     */
    private static final class Node {
        final double x, y, z;
        final int face;
        Node parent;
        List<Node> link;
        double cost;
        double score;
        boolean closed;

        Node(double x, double y, double z, int face) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.face = face;
        }

        double distance(double ox, double oy, double oz) {
            return Math.sqrt(square(x - ox) + square(y - oy) + square(z - oz));
        }
    }

    private static final class Failure {
        final Node node;
        final int until;

        Failure(Node node, int until) {
            this.node = node;
            this.until = until;
        }
    }

    private static final class Budget {
        /**
         * Starting at Long.MIN_VALUE makes the first searchTick reset left for the current world
         * tick.
         */
        long tick = Long.MIN_VALUE;
        int left;
    }
}
