/*
 * Plans and follows a route that lets a woodcrawler mob reach a target point by walking and
 * breaking through blocks it is allowed to breach. start seeds an A* search over two-high columns
 * inside a box around the mob. Each tick call then runs a bounded slice of that search until a
 * route is found, and afterwards walks the route cell by cell, calling dig whenever a breakable
 * cell blocks the way. Search state is shared between expand, cellCost and claim and is dropped
 * once a route exists. Failures set a retry countdown that cooldown lowers, and start refuses to
 * begin while it is positive.
 */
package com.selnera.entity.mob.ai;

import com.selnera.entity.mob.gemini.EntityWoodcrawler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDoor;
import net.minecraft.init.Blocks;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

final class WoodcrawlerBreach {
    /**
     * Counted in tick calls through age, which dig resets to 0 after each block it breaks.
     */
    private static final int TIMEOUT = 1200;
    private static final int RETRY = 100;
    /**
     * With 48 nodes per tick, the full budget of 768 is spent after 16 ticks.
     */
    private static final int EXPANSIONS_PER_TICK = 48;
    private static final int EXPANSIONS = 768;
    /**
     * Search box: x and z within 16 of the start cell, y from startY - 3 to startY + 6.
     */
    private static final int SPAN = 16;
    private static final int BELOW = 3;
    private static final int ABOVE = 6;

    private final EntityWoodcrawler mob;
    private final World world;
    /**
     * Holds the cheapest node found per key; expand uses identity against it to skip older queue
     * entries for the same cell.
     */
    private final Map<String, Node> visited = new HashMap<>();
    /**
     * Cache of cellCost results, filled only while planning.
     */
    private final Map<String, Double> terrain = new HashMap<>();
    /**
     * Blocks whose break attempt failed, mapped to the world time until which inspectCell treats
     * them as impassable; clear() leaves this map intact.
     */
    private final Map<String, Long> rejected = new HashMap<>();
    private final PriorityQueue<Node> frontier = new PriorityQueue<>();
    private final List<Node> route = new ArrayList<>();
    /**
     * Positions other crawlers are working on; each one near a candidate cell adds 160 to that
     * step's cost.
     */
    private List<Vec3> claims = Collections.emptyList();
    private int startX;
    private int startY;
    private int startZ;
    private int expanded;
    private int index;
    private int retry;
    private int age;
    /**
     * Last stage sent to func_147443_d, or -1 when none was sent, so clearDig knows whether a
     * reset is needed.
     */
    private int damage = -1;
    private int digX;
    private int digY;
    private int digZ;
    private int digMeta;
    private int digTicks;
    private int stuck;
    private double targetX;
    private double targetY;
    private double targetZ;
    /**
     * Position sampled every 20 ticks to detect a mob that is not moving.
     */
    private double sampleX;
    private double sampleY;
    private double sampleZ;
    private Block digging;
    private boolean planning;
    /**
     * Set after tick replans around another crawler, so a route is rerouted at most once per
     * outside start.
     */
    private boolean diverted;

    /** A* search node, ordered by cost plus estimate. */
    private static final class Node implements Comparable<Node> {
        final int x;
        final int y;
        final int z;
        final double cost;
        final double estimate;
        final Node parent;

        Node(int x, int y, int z, double cost, double estimate, Node parent) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.cost = cost;
            this.estimate = estimate;
            this.parent = parent;
        }

        @Override
        public int compareTo(Node other) {
            return Double.compare(cost + estimate, other.cost + other.estimate);
        }

        String key() {
            return x + ":" + y + ":" + z;
        }
    }

    WoodcrawlerBreach(EntityWoodcrawler mob) {
        this.mob = mob;
        world = mob.field_70170_p;
    }

    boolean active() {
        return planning || !route.isEmpty();
    }

    void cooldown() {
        if (retry > 0) retry--;
    }

    /** The block being dug, or the next route cell that still has to be broken through. */
    Vec3 claim() {
        // While digging, the dig block is the claim; otherwise the first remaining node whose foot
        // or head cell still has positive cost, and impassable (-1) cells are passed over.
        if (digging != null) return Vec3.func_72443_a(digX + 0.5D, digY, digZ + 0.5D);
        for (int i = index; i < route.size(); i++) {
            Node n = route.get(i);
            if (cellCost(n.x, n.y, n.z) > 0.0D || cellCost(n.x, n.y + 1, n.z) > 0.0D) return Vec3.func_72443_a(n.x + 0.5D, n.y, n.z + 0.5D);
        }
        return null;
    }

    void clear() {
        clearDig();
        planning = false;
        route.clear();
        frontier.clear();
        visited.clear();
        terrain.clear();
        claims = Collections.emptyList();
        index = 0;
        stuck = 0;
        age = 0;
    }

    private void failed() {
        clear();
        retry = RETRY;
    }

    private void clearDig() {
        // Sends -1 only when a stage was actually sent.
        if (damage >= 0) world.func_147443_d(mob.func_145782_y(), digX, digY, digZ, -1);
        digging = null;
        digTicks = 0;
        damage = -1;
    }

    private double heuristic(int x, int y, int z) {
        // Manhattan distance times 4, with x and z taken from cell centres; a target exactly 3
        // blocks east on the same level gives 12. Each step costs at least 8, so the estimate
        // stays below the real cost.
        return (Math.abs(x + 0.5D - targetX) + Math.abs(z + 0.5D - targetZ) + Math.abs(y - targetY)) * 4.0D;
    }

    boolean start(double x, double y, double z, List<Vec3> occupied) {
        // Rejects the request when a plan is active, the retry countdown is running, field_70122_E
        // is false, or func_70092_e to the target exceeds 400 (20 squared).
        if (active() || retry > 0 || !mob.field_70122_E || mob.func_70092_e(x, y, z) > 20.0D * 20.0D) return false;
        clear();
        diverted = false;
        targetX = x;
        targetY = y;
        targetZ = z;
        // The list is kept as passed and read during every expansion.
        claims = occupied;
        startX = MathHelper.func_76128_c(mob.field_70165_t);
        startY = MathHelper.func_76128_c(mob.field_70163_u);
        startZ = MathHelper.func_76128_c(mob.field_70161_v);
        Node first = new Node(startX, startY, startZ, 0.0D, heuristic(startX, startY, startZ), null);
        frontier.add(first);
        visited.put(first.key(), first);
        expanded = 0;
        planning = true;
        sampleX = mob.field_70165_t;
        sampleY = mob.field_70163_u;
        sampleZ = mob.field_70161_v;
        return true;
    }

    /** Cost of passing a single cell: 0 if open, positive if breakable, -1 if impassable. Cached while planning. */
    private double cellCost(int x, int y, int z) {
        // Outside planning, results are not cached because digging changes blocks while the route
        // is walked.
        if (!planning) return inspectCell(x, y, z);
        String key = x + ":" + y + ":" + z;
        Double cached = terrain.get(key);
        if (cached != null) return cached;
        double cost = inspectCell(x, y, z);
        terrain.put(key, cost);
        return cost;
    }

    private double inspectCell(int x, int y, int z) {
        // Cells outside y 1..253, or where func_72899_e is false, are impassable.
        if (y < 1 || y > 253 || !world.func_72899_e(x, y, z)) return -1.0D;
        Long until = rejected.get(x + ":" + y + ":" + z);
        if (until != null && until.longValue() > world.func_82737_E()) return -1.0D;
        Block block = world.func_147439_a(x, y, z);
        if (block == Blocks.field_150350_a) return 0.0D;
        if (block.func_149688_o().func_76224_d() || block == Blocks.field_150480_ab || block == Blocks.field_150321_G || block == Blocks.field_150427_aO) return -1.0D;
        if (block.func_149668_a(world, x, y, z) == null) return 0.0D;
        if (block instanceof BlockDoor) return -1.0D;
        // A breakable block costs 30 plus 30 times func_149712_f; a value of 2 gives 90.
        return mob.canBreachBlock(x, y, z) ? 30.0F + block.func_149712_f(world, x, y, z) * 30.0F : -1.0D;
    }

    /** Cost of standing in a two-high column with solid ground below, or -1. */
    private double columnCost(int x, int y, int z) {
        // Returns the sum of the foot and head cell costs: an open foot cell and a head cell
        // costing 90 give 90, and either cell at -1 gives -1.
        if (!world.func_72904_c(x - 1, y - 1, z - 1, x + 1, y + 2, z + 1) || !world.func_147439_a(x, y - 1, z).func_149721_r() || mob.isHazardAt(x + 0.5D, y, z + 0.5D)) return -1.0D;
        double low = cellCost(x, y, z);
        double high = cellCost(x, y + 1, z);
        return low < 0.0D || high < 0.0D ? -1.0D : low + high;
    }

    /** Runs a bounded slice of the A* search each tick. */
    private void expand() {
        for (int budget = 0; budget < EXPANSIONS_PER_TICK && !frontier.isEmpty() && expanded < EXPANSIONS; budget++) {
            Node node = frontier.poll();
            if (visited.get(node.key()) != node) continue;
            expanded++;
            // A node counts as the goal within 1.5 blocks of the target horizontally and 1.1
            // vertically.
            if (Math.abs(node.x + 0.5D - targetX) < 1.5D && Math.abs(node.z + 0.5D - targetZ) < 1.5D && Math.abs(node.y - targetY) < 1.1D) {
                // The start node has no parent and is left out, so reaching the goal from the
                // start cell yields an empty route, which is treated as failure.
                for (Node n = node; n.parent != null; n = n.parent) route.add(n);
                Collections.reverse(route);
                planning = false;
                frontier.clear();
                visited.clear();
                terrain.clear();
                if (route.isEmpty()) failed();
                return;
            }
            // Four horizontal neighbours, each one level down, level or up, giving 12 candidates
            // per node.
            for (int side = 0; side < 4; side++) {
                for (int dy = -1; dy <= 1; dy++) {
                    int x = node.x + (side == 0 ? -1 : side == 1 ? 1 : 0);
                    int z = node.z + (side == 2 ? -1 : side == 3 ? 1 : 0);
                    int y = node.y + dy;
                    if (Math.abs(x - startX) > SPAN || Math.abs(z - startZ) > SPAN || y < startY - BELOW || y > startY + ABOVE) continue;
                    double cost = columnCost(x, y, z);
                    // Stepping up also needs the cell two above the current node to be passable.
                    double head = dy > 0 ? cellCost(node.x, node.y + 2, node.z) : 0.0D;
                    if (cost < 0.0D || head < 0.0D) continue;
                    // steer away from cells other crawlers are already working on
                    double crowd = 0.0D;
                    for (Vec3 claim : claims) if (claim.func_72445_d(x + 0.5D, y, z + 0.5D) < 4.0D) crowd += 160.0D;
                    // A level step into an open column costs 8; a step up whose target column
                    // holds one block costing 90 costs 8 + 6 + 90 = 104, before head and crowd
                    // costs.
                    Node next = new Node(x, y, z, node.cost + 8.0D + Math.abs(dy) * 6 + cost + head + crowd, heuristic(x, y, z), node);
                    Node old = visited.get(next.key());
                    // A node is only replaced by a strictly cheaper one; the older copy stays
                    // queued but is skipped when polled.
                    if (old == null || next.cost < old.cost) {
                        visited.put(next.key(), next);
                        frontier.add(next);
                    }
                }
            }
        }
        // Reached only when no goal was found in this slice, so an empty frontier or a spent total
        // budget ends the search.
        if (frontier.isEmpty() || expanded >= EXPANSIONS) failed();
    }

    boolean tick(double x, double y, double z, List<Vec3> occupied) {
        if (!active()) return false;
        // Fails if the target has moved more than 3 blocks (squared distance above 9) from the
        // planned target, or after TIMEOUT ticks.
        if (square(x - targetX) + square(y - targetY) + square(z - targetZ) > 9.0D || ++age > TIMEOUT) {
            failed();
            return false;
        }
        // If the next claimed cell lies near any position in occupied, the route is dropped and
        // planned again with a copy of occupied as penalties.
        if (!planning && !diverted) {
            Vec3 entry = claim();
            for (Vec3 other : occupied) {
                if (entry != null && entry.func_72436_e(other) < 4.0D) {
                    clear();
                    boolean started = start(x, y, z, new ArrayList<Vec3>(occupied));
                    diverted = true;
                    if (!started) return false;
                    break;
                }
            }
        }
        mob.func_70661_as().func_75499_g();
        mob.setClimbing(false);
        mob.setCrouching(true);
        if (planning) {
            mob.func_70605_aq().func_75642_a(mob.field_70165_t, mob.field_70163_u, mob.field_70161_v, 0.0D);
            mob.setHuntState(3);
            expand();
            return active();
        }
        // A walked route ends with the shorter 40-tick cooldown instead of RETRY.
        if (index >= route.size()) {
            clear();
            retry = 40;
            return false;
        }
        Node n = route.get(index);
        // Every 20 ticks the squared movement since the last sample is checked; under 0.04 (0.2
        // blocks) while not digging adds 20, so five still samples in a row reach 100 and fail.
        if (mob.field_70173_aa % 20 == 0) {
            double progress = mob.func_70092_e(sampleX, sampleY, sampleZ);
            stuck = digging == null && progress < 0.04D ? stuck + 20 : 0;
            sampleX = mob.field_70165_t;
            sampleY = mob.field_70163_u;
            sampleZ = mob.field_70161_v;
            if (stuck >= 100) {
                failed();
                return false;
            }
        }
        // Within 0.4 blocks (0.16 squared) of the cell centre, the next node becomes current.
        if (mob.func_70092_e(n.x + 0.5D, n.y, n.z + 0.5D) < 0.16D) {
            index++;
            clearDig();
            return true;
        }
        // Rechecked live because the world may have changed since planning.
        if (columnCost(n.x, n.y, n.z) < 0.0D) {
            failed();
            return false;
        }
        int bx = n.x;
        int by = n.y;
        int bz = n.z;
        // when stepping up, the block above the current head has to go first
        if (n.parent != null && n.y > n.parent.y && cellCost(n.parent.x, n.parent.y + 2, n.parent.z) > 0.0D) {
            bx = n.parent.x;
            by = n.parent.y + 2;
            bz = n.parent.z;
        } else if (cellCost(bx, by, bz) == 0.0D) {
            by++;
        }
        // The block to break is the one above the old head when stepping up, otherwise the foot
        // cell, or the head cell if the foot is open; with nothing to break, the mob walks to the
        // cell centre.
        if (cellCost(bx, by, bz) > 0.0D) return dig(bx, by, bz);
        clearDig();
        mob.setHuntState(6);
        mob.func_70605_aq().func_75642_a(n.x + 0.5D, n.y, n.z + 0.5D, 1.5D);
        return true;
    }

    private boolean dig(int x, int y, int z) {
        // The point one block above the feet must stay within 2.5 blocks of the block's center.
        if (mob.func_70092_e(x + 0.5D, y + 0.5D - 1.0D, z + 0.5D) > 2.5D * 2.5D) {
            failed();
            return false;
        }
        // Ray from one block above the feet to the block centre; hitting any other block fails the
        // plan.
        MovingObjectPosition hit = world.func_147447_a(Vec3.func_72443_a(mob.field_70165_t, mob.field_70163_u + 1.0D, mob.field_70161_v), Vec3.func_72443_a(x + 0.5D, y + 0.5D, z + 0.5D), false, true, false);
        if (hit != null && (hit.field_72311_b != x || hit.field_72312_c != y || hit.field_72309_d != z)) {
            failed();
            return false;
        }
        Block block = world.func_147439_a(x, y, z);
        int meta = world.func_72805_g(x, y, z);
        // A different block, metadata or position restarts the dig progress.
        if (digging != block || digMeta != meta || x != digX || y != digY || z != digZ) {
            clearDig();
            digging = block;
            digMeta = meta;
            digX = x;
            digY = y;
            digZ = z;
        }
        mob.onDoorInteraction();
        mob.setHuntState(5);
        mob.func_70605_aq().func_75642_a(mob.field_70165_t, mob.field_70163_u, mob.field_70161_v, 0.0D);
        mob.func_70671_ap().func_75650_a(x + 0.5D, y + 0.5D, z + 0.5D, 30.0F, 30.0F);
        // Dig time in ticks is 30 plus 30 times func_149712_f, at least 30; a value of 2 gives 90.
        int duration = Math.max(30, (int) (30.0F + block.func_149712_f(world, x, y, z) * 30.0F));
        // Stage is digTicks * 10 / duration, capped at 9; with 90 ticks, tick 45 gives stage 5.
        int stage = Math.min(9, ++digTicks * 10 / duration);
        if (stage != damage) {
            damage = stage;
            world.func_147443_d(mob.func_145782_y(), x, y, z, stage);
        }
        // Every 12 ticks func_72926_e is sent the block id with the metadata shifted left by 12.
        if (digTicks % 12 == 0) world.func_72926_e(2001, x, y, z, Block.func_149682_b(block) | (meta << 12));
        if (digTicks >= duration) {
            // A refused break marks the block impassable for 600 world time units; the map is
            // emptied once it holds 16 entries.
            if (!mob.breakBreachBlock(x, y, z)) {
                if (rejected.size() >= 16) rejected.clear();
                rejected.put(x + ":" + y + ":" + z, world.func_82737_E() + 600L);
                failed();
                return false;
            }
            clearDig();
            mob.setHuntState(6);
            // Each broken block restarts the TIMEOUT count.
            age = 0;
        }
        return true;
    }

    private static double square(double d) {
        return d * d;
    }
}
