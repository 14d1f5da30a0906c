// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.pathfinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;
import net.minecraft.world.IBlockAccess;

public class PathFinder {
    private final IBlockAccess worldMap;
    private final boolean isPathingInWater;

    /**
     * Only the world and the water flag are kept; the door, movement-block and drowning flags,
     * which the game's finder uses, are ignored.
     */
    public PathFinder(IBlockAccess world, boolean doors, boolean movementBlocks, boolean water, boolean drown) {
        worldMap = world; isPathingInWater = water;
    }

    public PathEntity func_75856_a(Entity from, Entity to, float range) { return func_75859_a(from, MathHelper.func_76128_c(to.field_70165_t), MathHelper.func_76128_c(to.field_70121_D.field_72338_b), MathHelper.func_76128_c(to.field_70161_v), range); }

    /** A* over block positions from the entity's feet to the target, no farther than range. */
    public PathEntity func_75859_a(Entity e, int tx, int ty, int tz, float range) {
        PathPoint size = new PathPoint(MathHelper.func_76141_d(e.field_70130_N + 1.0F), MathHelper.func_76141_d(e.field_70131_O + 1.0F), MathHelper.func_76141_d(e.field_70130_N + 1.0F));
        PathPoint start = new PathPoint(MathHelper.func_76128_c(e.field_70121_D.field_72340_a), MathHelper.func_76128_c(e.field_70121_D.field_72338_b), MathHelper.func_76128_c(e.field_70121_D.field_72339_c));
        PathPoint end = new PathPoint(MathHelper.func_76128_c(tx + 0.5F - e.field_70130_N / 2.0F), ty, MathHelper.func_76128_c(tz + 0.5F - e.field_70130_N / 2.0F));
        Map<PathPoint, PathPoint> known = new HashMap<PathPoint, PathPoint>();
        PriorityQueue<PathPoint> open = new PriorityQueue<PathPoint>((a, b) -> Float.compare(a.totalPathDistance + a.distanceToTarget, b.totalPathDistance + b.distanceToTarget));
        start.distanceToTarget = start.func_75829_a(end);
        known.put(start, start);
        open.add(start);
        PathPoint best = start;
        while (!open.isEmpty()) {
            PathPoint p = open.poll();
            if (p.equals(end)) { best = p; break; }
            if (p.distanceToTarget < best.distanceToTarget) best = p;
            p.isFirst = true;
            for (int[] d : new int[][] { { 0, 1 }, { -1, 0 }, { 1, 0 }, { 0, -1 } }) {
                // The game tries stepping up only when the block above the current point is free;
                // this stub always tries one block.
                PathPoint n = safePoint(e, p.field_75839_a + d[0], p.field_75837_b, p.field_75838_c + d[1], size, 1);
                if (n == null) continue;
                PathPoint k = known.get(n);
                if (k == null) { known.put(n, n); k = n; }
                // This stub bounds neighbours by their distance from the start; the game's finder
                // measures that distance to the target.
                if (k.isFirst || k.func_75829_a(start) >= range) continue;
                float g = p.totalPathDistance + p.func_75829_a(k);
                if (open.contains(k) && g >= k.totalPathDistance) continue;
                open.remove(k);
                k.previous = p;
                k.totalPathDistance = g;
                k.distanceToTarget = k.func_75829_a(end);
                open.add(k);
            }
        }
        if (best == start) return null;
        List<PathPoint> route = new ArrayList<PathPoint>();
        for (PathPoint p = best; p != null; p = p.previous) route.add(0, p);
        return new PathEntity(route.toArray(new PathPoint[0]));
    }

    /** The point to stand on when stepping to x,z from height y: up one block if needed, or down a fall of at most three. */
    private PathPoint safePoint(Entity e, int x, int y, int z, PathPoint size, int climb) {
        int o = func_75855_a(e, x, y, z, size);
        if (o == 2) return new PathPoint(x, y, z);
        if (o != 1 && climb > 0 && func_75855_a(e, x, y + climb, z, size) == 1) { y += climb; o = 1; }
        if (o != 1) return null;
        for (int fall = 0; y > 0; fall++) {
            int below = func_75855_a(e, x, y - 1, z, size);
            if (below != 1) return below == -1 && !isPathingInWater || below == -2 ? null : new PathPoint(x, y, z);
            if (fall >= 3) return null;
            --y;
        }
        return null;
    }

    /** 1 = the space is free, 0 = blocked, -1 = water (not allowed), -2 = lava, -3 = fence, -4 = closed trapdoor, 2 = open door or water that may be crossed. */
    public int func_75855_a(Entity e, int x, int y, int z, PathPoint size) {
        // This stub never returns -3 or -4 and leaves doors, fences and trapdoors to the
        // blocks-movement check, while the game tests those blocks by type.
        boolean water = false;
        for (int i = x; i < x + size.field_75839_a; i++)
            for (int j = y; j < y + size.field_75837_b; j++)
                for (int k = z; k < z + size.field_75838_c; k++) {
                    Block b = worldMap.func_147439_a(i, j, k);
                    if (b.func_149688_o() == Material.field_151579_a) continue;
                    if (b.func_149688_o() == Material.field_151586_h) { if (!isPathingInWater) return -1; water = true; continue; }
                    if (b.func_149688_o() == Material.field_151587_i) return -2;
                    if (!b.func_149655_b(worldMap, i, j, k)) return 0;
                }
        return water ? 2 : 1;
    }
}
