/*
 * Checks and records the groundwork for placing settlement columns. survey walks one column from
 * the lowest solid support up to the highest block to clear. For each cell it queues a write into
 * the slice, widens the site's vertical bounds and tallies cut, fill and cleared counts in a
 * shared Earthwork. It returns a reason string on rejection and null on success. The block
 * classifiers earth, soil, vegetation and replaceable back these checks, and naturallyChanged
 * compares a stored baseline block with the current one.
 */
package com.selnera.world.gen.structure;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.generic.BlockOre;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

/**
 * Terrain services for settlement placement.
 *
 * <p>On natural sites, cut and fill are limited to a given depth, and only air,
 * soils, stones, plain ores, water and vegetation may be replaced. Anything else
 * rejects the placement. Forced sites skip these checks.</p>
 */
final class SettlementTerrain {
    private static final SettlementPlan.State FILL = new SettlementPlan.State(Blocks.field_150346_d, 0);

    private SettlementTerrain() {
    }

    /** Topmost terrain Y, ignoring natural vegetation. */
    static int surface(World world, Chunk chunk, int worldX, int worldZ) {
        if (chunk == null) {
            return -1;
        }
        // worldX & 15 gives the chunk-local coordinate even for negative x (-1 & 15 = 15); a null
        // chunk or a column of only air and vegetation gives -1.
        for (int y = top(world, chunk); y >= 0; y--) {
            Block block = chunk.func_150810_a(worldX & 15, y, worldZ & 15);
            if (block != Blocks.field_150350_a && !vegetation(world, block, worldX, y, worldZ)) {
                return y;
            }
        }
        return -1;
    }

    /** Adds terrain writes to a candidate slice, or returns the obstruction that rejected it. */
    static String survey(World world, Chunk chunk, SettlementData.Slice slice, SettlementPlan.Column column,
            int supportReach, int structureBase, Earthwork earthwork) {
        boolean forced = !slice.site.natural;
        int x = column.x & 15;
        int z = column.z & 15;
        int bottom = column.y + column.bottom;
        int top = column.y + column.top;
        // Checked before any scan or write, so an out-of-range column is refused even on forced
        // sites.
        if (!inBounds(world, column)) {
            return "world limits";
        }
        int surface = -1;
        if (forced) {
            top = forcedCeiling(world, chunk, column, structureBase);
            surface = top;
        } else {
            // Natural sites raise top to the highest non-air block, vegetation included, so trees
            // above the ground fall inside the cleared range; surface is the first non-vegetation
            // block below.
            for (int y = top(world, chunk); y >= 0; y--) {
                Block block = chunk.func_150810_a(x, y, z);
                if (block == Blocks.field_150350_a) {
                    continue;
                }
                top = Math.max(y, top);
                if (!vegetation(world, block, column.x, y, column.z)) {
                    surface = y;
                    break;
                }
            }
        }
        int support = bottom - 1;
        // Searches down for the first non-vegetation block whose material passes func_76230_c; the
        // loop stops at y=1, so with none found base ends up at 1.
        for (; support > 0; support--) {
            Block block = chunk.func_150810_a(x, support, z);
            if (block.func_149688_o().func_76230_c()
                    && !vegetation(world, block, column.x, support, column.z)) {
                break;
            }
        }
        int base = support + 1;
        // Example with supportReach 4 and column.y 64: a surface at 70 (6 off) rejects the column,
        // as does support at 58 under a bottom of 64 (base 59, five blocks of fill). A surface
        // below 1 means no ground was found.
        if (!forced && (surface < 1 || Math.abs(surface - column.y) > supportReach
                || bottom - base > supportReach)) {
            return "natural cut or fill exceeds " + supportReach + " blocks (surface=" + surface
                    + ", support=" + support + ")";
        }

        int address = SettlementData.columnIndex(x, z);
        slice.site.bounds.field_78895_b = Math.min(slice.site.bounds.field_78895_b, base);
        slice.site.bounds.field_78894_e = Math.max(slice.site.bounds.field_78894_e, top);
        for (int y = base; y <= top; y++) {
            Block oldBlock = chunk.func_150810_a(x, y, z);
            int oldMeta = chunk.func_76628_c(x, y, z);
            if (!forced && !replaceable(world, oldBlock, column.x, y, column.z)) {
                return "protected natural obstruction "
                        + Block.field_149771_c.func_148750_c(oldBlock) + " at Y=" + y;
            }
            // Cells below the structure's bottom get FILL; from bottom up, the column's own state
            // is looked up relative to column.y.
            SettlementPlan.State target = y < bottom ? FILL : column.at(y - column.y);
            boolean replacing = oldBlock != target.block || oldMeta != target.meta;
            boolean clearing = target.block == Blocks.field_150350_a;
            // Unchanged air on natural sites is not queued. Forced sites queue every cell, and
            // non-air targets are queued even when the block already matches.
            if (forced || replacing || !clearing) {
                slice.add(address, y, oldBlock, oldMeta, target, null);
            }
            // Only real changes are tallied, each in at most one counter: below bottom is fill,
            // earth removed between column.y and the surface is cut, and other removals to air are
            // cleared. Solid replacements above bottom that are not cut go uncounted.
            if (replacing) {
                if (y < bottom) {
                    earthwork.fill++;
                } else if (y > column.y && y <= surface && earth(oldBlock)) {
                    earthwork.cut++;
                } else if (clearing) {
                    earthwork.cleared++;
                }
            }
        }
        // Livestock rides on a separate write one block above column.y, passed with air as both
        // the old block and the target.
        if (column.livestock != null) {
            slice.add(address, column.y + 1, Blocks.field_150350_a, 0,
                    SettlementPlan.AIR, column.livestock);
        }
        return null;
    }

    /**
     * Horizontal limits are ±30,000,000 with the upper bound exclusive; vertically the whole
     * column must lie between 0 and the lower of 256 and the world height.
     */
    static boolean inBounds(World world, SettlementPlan.Column column) {
        return column.x >= -30_000_000 && column.x < 30_000_000
                && column.z >= -30_000_000 && column.z < 30_000_000
                && column.y + column.bottom >= 0
                && column.y + column.top < Math.min(256, world.func_72940_L());
    }

    private static int top(World world, Chunk chunk) {
        // One below the lesser of 256 and the world height, and no more than 15 above the chunk's
        // func_76625_h value.
        return Math.min(Math.min(256, world.func_72940_L()) - 1, chunk.func_76625_h() + 15);
    }

    /**
     * Raises the ceiling through vegetation and contiguous earth above the structure;
     * stops at the first other block, or at any solid block above an air gap.
     */
    private static int forcedCeiling(World world, Chunk chunk, SettlementPlan.Column column, int structureBase) {
        int x = column.x & 15;
        int z = column.z & 15;
        int highest = top(world, chunk);
        int ceiling = structureBase;
        boolean openAbove = false;
        // Example from structureBase 60: earth at 61 and 62 raises the ceiling to 62, and air at
        // 63 opens a gap. Leaves at 64 raise it to 64, then earth at 65 ends the scan at 64
        // because it sits above air.
        for (int y = structureBase + 1; y <= highest; y++) {
            Block block = chunk.func_150810_a(x, y, z);
            if (block == Blocks.field_150350_a) {
                openAbove = true;
            } else if (vegetation(world, block, column.x, y, column.z) || !openAbove && earth(block)) {
                ceiling = y;
            } else {
                return ceiling;
            }
        }
        return ceiling;
    }

    private static boolean earth(Block block) {
        Material material = block.func_149688_o();
        return material == Material.field_151576_e || material == Material.field_151578_c
                || material == Material.field_151577_b || material == Material.field_151595_p
                || material == Material.field_151588_w || material == Material.field_151598_x
                || material == Material.field_151596_z || material.func_76224_d();
    }

    private static boolean soil(Block block) {
        // Beyond the fixed vanilla list, the getClass comparison admits only blocks whose class is
        // exactly BlockOre, never its subclasses.
        return block == Blocks.field_150349_c || block == Blocks.field_150346_d
                || block == Blocks.field_150348_b || block == Blocks.field_150354_m
                || block == Blocks.field_150351_n || block == Blocks.field_150435_aG
                || block == Blocks.field_150322_A || block == Blocks.field_150391_bh
                || block == Blocks.field_150405_ch || block == Blocks.field_150406_ce
                || block == Blocks.field_150433_aE || block == Blocks.field_150365_q
                || block == Blocks.field_150366_p || block == Blocks.field_150352_o
                || block == Blocks.field_150450_ax || block == Blocks.field_150439_ay
                || block == Blocks.field_150482_ag || block == Blocks.field_150369_x
                || block == Blocks.field_150412_bA
                // Plain ores count as soil; oil, gas and fire ores do not.
                || block.getClass() == BlockOre.class
                && block != ModBlocks.ore_oil && block != ModBlocks.ore_oil_empty
                && block != ModBlocks.ore_gas && block != ModBlocks.ore_gas_empty
                && block != ModBlocks.ore_fire;
    }

    private static boolean vegetation(World world, Block block, int x, int y, int z) {
        Material material = block.func_149688_o();
        // Two materials and three specific blocks, plus anything that isWood or isLeaves reports
        // true for at that position.
        return material == Material.field_151585_k || material == Material.field_151582_l
                || block == Blocks.field_150431_aC || block == Blocks.field_150434_aF
                || block == Blocks.field_150436_aH || block.isWood(world, x, y, z)
                || block.isLeaves(world, x, y, z);
    }

    private static boolean replaceable(World world, Block block, int x, int y, int z) {
        return block == Blocks.field_150350_a || soil(block)
                || block.func_149688_o() == Material.field_151586_h
                || vegetation(world, block, x, y, z);
    }

    /**
     * A changed cell counts as natural when grass and dirt turned into one another,
     * or when only vegetation appeared, vanished or changed. Any other change is
     * treated as not natural.
     */
    static boolean naturallyChanged(World world, Block baseline, Block current, int x, int y, int z) {
        // A null baseline always counts as not natural.
        if (baseline == null) {
            return false;
        }
        if ((baseline == Blocks.field_150349_c || baseline == Blocks.field_150346_d)
                && (current == Blocks.field_150349_c || current == Blocks.field_150346_d)) {
            return true;
        }
        if (baseline == Blocks.field_150350_a) {
            return vegetation(world, current, x, y, z); // vegetation grew into air
        }
        if (current == Blocks.field_150350_a) {
            return vegetation(world, baseline, x, y, z); // vegetation disappeared
        }
        // Both blocks must be vegetation, so identical blocks that are neither vegetation nor
        // grass or dirt also return false.
        return vegetation(world, baseline, x, y, z) && vegetation(world, current, x, y, z);
    }

    /**
     * Counters that survey increments in place, so one instance passed to several calls sums their
     * totals.
     */
    static final class Earthwork {
        int cut;
        int fill;
        int cleared;

        @Override
        public String toString() {
            return "cut=" + cut + " fill=" + fill + " cleared=" + cleared;
        }
    }
}
