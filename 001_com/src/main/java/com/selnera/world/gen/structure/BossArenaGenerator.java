/*
 * Builds boss arenas during chunk population in the overworld and the nether. The world is split
 * into square cells of chunks. Each cell yields one seeded candidate arena, whose boss depends on
 * the dimension and the cell's parity. A chunk inside the arena's 4x4-chunk window reserves it in
 * BossProgression once every check passes. Each such chunk then writes only its own 16x16 slice
 * and records that slice as a bit, so later chunks of the window find the arena through the
 * recorded set instead of rolling it again. surveyCandidate repeats the same candidate math to
 * locate the nearest placeable arena without building anything.
 */
package com.selnera.world.gen.structure;

import com.selnera.blocks.ModBlocks;
import com.selnera.config.BossProgressionConfig;
import com.selnera.config.StructureConfig;
import com.selnera.world.progression.BossArenaBlock;
import com.selnera.world.progression.BossProgression;
import com.selnera.world.squirrelstapler.StaplerWorldType;

import cpw.mods.fml.common.IWorldGenerator;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;

/**
 * Holds no instance state; arenas and their placed slices live in BossProgression.
 */
public final class BossArenaGenerator implements IWorldGenerator {

    /** The core's z offset from the arena origin. */
    public static final int CORE_OFFSET = 22;

    /**
     * Half the arena width in blocks: slices cover offsets -32..31 from the arena centre on each
     * axis, and EXTENT >> 4, which is 2 chunks, is part of the cell width.
     */
    private static final int EXTENT = 32;
    /**
     * The 5x5 shaft is centred at offset (7, 27). That lands in the same slice as the core at (0,
     * 22), namely x 0..15 and z 16..31.
     */
    private static final int SHAFT_X = 7;
    private static final int SHAFT_Z = 27;
    /**
     * FIRST_SLICE..LAST_SLICE is the range of chunk offsets from the arena's chunk, four chunks
     * per axis.
     */
    private static final int FIRST_SLICE = -2;
    private static final int LAST_SLICE = 1;
    /**
     * Centres beyond this absolute block coordinate are neither generated nor surveyed.
     */
    private static final int MAP_LIMIT = 29_999_960;
    private static final long SALT = 4778129346706687310L;

    /** The feature toggles and the global structure switch. */
    public static boolean generatesIn(World world) {
        // Both the progression config and the world-type suppression must allow arenas.
        // StructureConfig.enableStructures of 1 passes, 2 defers to a flag read from the world
        // info, and any other value disables arenas.
        BossProgressionConfig.Values config = BossProgressionConfig.settings;
        return config.enabled && config.enableStructures
                && !StaplerWorldType.suppressStructures(world)
                && (StructureConfig.enableStructures == 1
                || StructureConfig.enableStructures == 2 && world.func_72912_H().func_76089_r());
    }

    @Override
    public void generate(Random rand, int chunkX, int chunkZ, World world, IChunkProvider chunkGenerator, IChunkProvider chunkProvider) {
        int dimension = world.field_73011_w.field_76574_g;
        // When field_72995_K is set, or the dimension is neither 0 nor -1, nothing is built.
        if (world.field_72995_K || dimension != 0 && dimension != -1 || StaplerWorldType.suppressStructures(world)) return;

        // Slices start at a chunk's middle column (block 8), so the 16x16 area written spans parts
        // of this chunk and the next one on each axis.
        int originX = center(chunkX);
        int originZ = center(chunkZ);
        if (Math.abs(originX) > MAP_LIMIT || Math.abs(originZ) > MAP_LIMIT) return;
        // All of that area, from y 1 to 100, must pass func_72904_c before any block is set.
        if (!world.func_72904_c(originX, 1, originZ, originX + 15, 100, originZ + 15)) return;

        BossProgression progression = BossProgression.get(world);
        // An arena already reserved nearby takes precedence; a fresh candidate is rolled only when
        // none covers this chunk and generation is enabled.
        BossProgression.Arena arena = recordedWindow(progression, dimension, chunkX, chunkZ);
        if (arena == null && generatesIn(world)) {
            int size = cellSize();
            // Only this chunk's own cell needs rolling. The whole window stays inside one cell,
            // because the arena chunk sits 2..2+jitter chunks into a cell at least jitter + 4
            // chunks wide.
            arena = candidate(world.func_72905_C(), dimension, Math.floorDiv(chunkX, size), Math.floorDiv(chunkZ, size));
            int arenaChunkX = arena.x >> 4;
            int arenaChunkZ = arena.z >> 4;
            // Any failed check drops the candidate for this chunk without recording anything.
            // Another chunk of the same window rolls the identical seeded candidate and tries
            // again.
            if (!inWindow(chunkX - arenaChunkX) || !inWindow(chunkZ - arenaChunkZ)
                    || !arena.boss.isEnabled()
                    || world.func_72940_L() <= roof(arena.boss) + 4
                    || !progression.hasSeparation(arena.boss, arena.x, arena.z)
                    || dimension == 0 && OceanTempleGenerator.intersectsArena(world, arena.x, arena.z)
                    || !StructurePopulation.untouched(world, arenaChunkX, arenaChunkZ, chunkX, chunkZ)) return;
            // The result of reserve replaces the candidate, and a null result ends generation on
            // the next line.
            arena = progression.reserve(arena.boss, arena.x, arena.z);
        }
        if (arena == null) return;

        // column and row are 0..3 here. Bit row * 4 + column names the slice: chunk offset (-2,
        // -2) gives bit 0 and (1, 1) gives 3 * 4 + 3 = 15, so a finished arena holds 16 bits.
        int column = chunkX - (arena.x >> 4) - FIRST_SLICE;
        int row = chunkZ - (arena.z >> 4) - FIRST_SLICE;
        int window = 1 << (row * 4 + column);
        if (arena.hasSlice(window)) return; // already placed; never place it twice

        placeWindow(world, arena, originX, originZ);
        progression.recordSlice(arena, window);
    }

    /** The recorded arena whose slice window covers this chunk, if any. */
    private static BossProgression.Arena recordedWindow(BossProgression progression, int dimension, int chunkX, int chunkZ) {
        // Tries all 16 window offsets, taking center(chunk - offset) as a possible arena centre,
        // since candidates always sit at chunk centres. The nether looks up only giant ghast
        // arenas; the overworld looks up magma golem arenas first, then enderman arenas.
        for (int sliceZ = FIRST_SLICE; sliceZ <= LAST_SLICE; sliceZ++) {
            for (int sliceX = FIRST_SLICE; sliceX <= LAST_SLICE; sliceX++) {
                int x = center(chunkX - sliceX);
                int z = center(chunkZ - sliceZ);
                if (dimension == -1) {
                    BossProgression.Arena arena = progression.arenaAt(BossProgression.Boss.GIANT_GHAST, x, z);
                    if (arena != null) return arena;
                } else {
                    BossProgression.Arena arena = progression.arenaAt(BossProgression.Boss.GIANT_MAGMA_GOLEM, x, z);
                    if (arena == null) arena = progression.arenaAt(BossProgression.Boss.GIANT_ENDERMAN, x, z);
                    if (arena != null) return arena;
                }
            }
        }
        return null;
    }

    /**
     * The closest arena of one kind that could still be placed near (x, z),
     * probed across the surrounding cells.
     */
    public static int[] surveyCandidate(World seedWorld, World generatingWorld, BossProgression.Boss boss, int x, int z) {
        // Returns null when arenas are off, the boss is disabled, or the generating world is not
        // taller than the boss's roof plus 4.
        if (!generatesIn(seedWorld) || !boss.isEnabled()) return null;
        if (generatingWorld != null && generatingWorld.func_72940_L() <= roof(boss) + 4) return null;
        int size = cellSize();
        // The block position becomes a cell, and the 9x9 cells around it are rolled with the same
        // seeded candidate() that generation uses.
        int originChunkX = Math.floorDiv(x >> 4, size);
        int originChunkZ = Math.floorDiv(z >> 4, size);
        long best = Long.MAX_VALUE;
        int[] bestPos = null;
        BossProgression progression = BossProgression.get(seedWorld);
        for (int dz = -4; dz <= 4; dz++) {
            for (int dx = -4; dx <= 4; dx++) {
                BossProgression.Arena arena = candidate(seedWorld.func_72905_C(), boss.dimension, originChunkX + dx, originChunkZ + dz);
                // Cells that roll a different boss for this dimension are skipped.
                if (arena.boss != boss || Math.abs(arena.x) > MAP_LIMIT || Math.abs(arena.z) > MAP_LIMIT) continue;
                // Squares are taken in long: offsets can reach about 60 million blocks, whose
                // square of about 3.6e15 overflows int but fits a long.
                long ddx = (long) arena.x - x, ddz = (long) arena.z - z;
                long distance = ddx * ddx + ddz * ddz;
                // The cheap distance test runs first, so the separation, temple and population
                // checks run only for a spot that would be closer.
                if (distance >= best) continue;
                if (!progression.hasSeparation(boss, arena.x, arena.z)) continue;
                if (boss.dimension == 0
                        && OceanTempleGenerator.intersectsArena(seedWorld, arena.x, arena.z)) continue;
                /* With a generating world at hand, the spot must also be untouched there. */
                if (generatingWorld != null && !StructurePopulation.untouched(generatingWorld,
                        arena.x >> 4, arena.z >> 4, Integer.MIN_VALUE, Integer.MIN_VALUE)) continue;
                best = distance;
                bestPos = new int[] {arena.x, arena.z};
            }
        }
        // Stays null when no cell passes.
        return bestPos;
    }

    /** Deterministic in seed, dimension and cell. */
    private static BossProgression.Arena candidate(long seed, int dimension, int cellX, int cellZ) {
        // Since + binds tighter than ^, the seed is XORed with the sum of the scaled cell,
        // dimension and salt terms. The same seed, dimension and cell always give the same arena.
        Random random = new Random(seed
                ^ cellX * 341873128712L + cellZ * 132897987541L + dimension * 78168472331L + SALT);
        int band = jitter();
        int size = cellSize();
        // The arena chunk lies 2 to 2 + jitter chunks into the cell. For example, cell 1 with size
        // 52 and a roll of 5 gives chunk 59, whose centre is block 952.
        int x = center(cellX * size + 2 + random.nextInt(band + 1));
        int z = center(cellZ * size + 2 + random.nextInt(band + 1));
        // Overworld bosses alternate in a checkerboard by the parity of cellX + cellZ; & 1 reads
        // that parity correctly for negative cells too.
        BossProgression.Boss boss = dimension == -1 ? BossProgression.Boss.GIANT_GHAST
                : ((cellX + cellZ) & 1) == 0 ? BossProgression.Boss.GIANT_MAGMA_GOLEM
                : BossProgression.Boss.GIANT_ENDERMAN;
        return new BossProgression.Arena(boss, x, z);
    }

    private static int center(int chunk) {
        // Block coordinate of a chunk's middle column; chunk -1 gives -8.
        return (chunk << 4) + 8;
    }

    private static boolean inWindow(int offset) {
        return offset >= FIRST_SLICE && offset <= LAST_SLICE;
    }

    /** The minimum separation in chunks, rounded up. */
    private static int gap() {
        // Ceiling division: a separation of 500 blocks gives 32 chunks, and 0 gives 0.
        return (BossProgressionConfig.settings.minimumSeparation + 15) / 16;
    }

    private static int jitter() {
        // Random spread of the arena inside its cell: half the gap, capped at 32 chunks.
        return Math.min(32, gap() / 2);
    }

    /** Width of a candidate cell, in chunks. */
    private static int cellSize() {
        // Gap 32 gives jitter 16 and a cell of 32 + 16 + 2 + 2 = 52 chunks. Arena chunks in
        // neighbouring cells are therefore at least gap + 4 chunks apart along that axis.
        return gap() + jitter() + (EXTENT >> 4) + 2;
    }

    /**
     * Highest y of each arena's shell. Generation also requires the world height to exceed this
     * value by more than 4.
     */
    public static int roof(BossProgression.Boss boss) {
        switch (boss) {
            case GIANT_GHAST:
                return 94;
            case GIANT_MAGMA_GOLEM:
                return 46;
            default:
                return 144;
        }
    }

    /** Whether every chunk of the arena is loaded. */
    public static boolean isLoaded(World world, BossProgression.Arena arena) {
        // Covers the full -32..31 footprint, from y 1 up to the boss's roof.
        return world.func_72904_c(arena.x - EXTENT, 1, arena.z - EXTENT,
                arena.x + EXTENT - 1, roof(arena.boss), arena.z + EXTENT - 1);
    }

    private static void placeWindow(World world, BossProgression.Arena arena, int originX, int originZ) {
        BossProgression.Boss boss = arena.boss;
        int floor = boss.floor;
        // The enderman ruin starts at a fixed y of 54; the other arenas start two blocks below
        // their floor. Ghast columns run to 107, but fortress() returns null above 94, so only the
        // shaft rises that far.
        int bottom = boss == BossProgression.Boss.GIANT_ENDERMAN ? 54 : floor - 2;
        int top = boss == BossProgression.Boss.GIANT_GHAST ? 107 : roof(boss);
        // Only the slice at chunk offset (0, 1), covering x 0..15 and z 16..31, holds the core and
        // the whole shaft.
        boolean core = originX == arena.x && originZ == arena.z + 16;
        int shaftFloor = boss == BossProgression.Boss.GIANT_ENDERMAN ? bottom + 1 : floor + 1;
        int shaftCeiling = top;
        /* The magma shaft is carried up to just above the surrounding surface. */
        if (core && boss == BossProgression.Boss.GIANT_MAGMA_GOLEM) {
            // Takes the highest value func_72825_h reports over the 5x5 shaft area, never below
            // 52. The ceiling is 2 above that, but capped 3 below the world height.
            int surface = 52;
            for (int x = -2; x <= 2; x++)
                for (int z = -2; z <= 2; z++)
                    surface = Math.max(surface, world.func_72825_h(arena.x + SHAFT_X + x, arena.z + SHAFT_Z + z));
            shaftCeiling = Math.min(surface + 2, world.func_72940_L() - 3);
        } else if (boss == BossProgression.Boss.GIANT_ENDERMAN) {
            // The enderman shaft is only a stub, from y 55 up to 3 above the floor.
            shaftCeiling = floor + 3;
        }

        for (int lx = originX; lx < originX + 16; lx++) {
            for (int lz = originZ; lz < originZ + 16; lz++) {
                int x = lx - arena.x, z = lz - arena.z;
                boolean shaft = Math.abs(x - SHAFT_X) <= 2 && Math.abs(z - SHAFT_Z) <= 2;
                // A magma shaft column can rise above top (46), because its ceiling follows the
                // surface and is at least 54 unless the world is short.
                int columnTop = shaft ? Math.max(top, shaftCeiling) : top;
                for (int y = bottom; y <= columnTop; y++) {
                    Block block;
                    int meta = 0;
                    // The core rule wins over every other rule at offset (0, 22) on the floor.
                    if (x == 0 && z == CORE_OFFSET && y == floor) {
                        block = BossArenaBlock.core;
                    } else if (shaft && y >= shaftFloor && y <= shaftCeiling) {
                        block = towerShaft(boss, x - SHAFT_X, y, z - SHAFT_Z, shaftFloor, shaftCeiling);
                        if (block == Blocks.field_150468_ap) meta = 3;
                    } else {
                        switch (boss) {
                            case GIANT_GHAST:
                                block = fortress(x, y, z, floor);
                                break;
                            case GIANT_MAGMA_GOLEM:
                                block = crucible(x, y, z, floor);
                                break;
                            default:
                                block = ruin(x, y, z, floor);
                                break;
                        }
                        // The fortress's ladders at x = 28 get meta 4, and those at x = -28 get
                        // meta 5.
                        if (block == Blocks.field_150468_ap) meta = x > 0 ? 4 : 5;
                        /* Scatter cracked stone bricks. */
                        if (block == Blocks.field_150417_aV && ((x * 31 + z * 17 + y) & 3) == 0) meta = 2;
                    }
                    // A null block leaves the existing block in place, so terrain outside each
                    // shape's radius is kept.
                    if (block != null) world.func_147465_d(lx, y, lz, block, meta, 2);
                }
            }
        }
    }

    /** A 5x5 shaft: walls with a doorway, and a ladder inside. */
    private static Block towerShaft(BossProgression.Boss boss, int x, int y, int z, int floor, int ceiling) {
        // Coordinates are relative to the shaft centre, so an |x| or |z| of 2 is the outer ring.
        boolean wall = Math.abs(x) == 2 || Math.abs(z) == 2;
        if (wall) {
            /* The doorway through the -x wall. */
            boolean door = x == -2 && z == 0
                    && (y <= floor + 2 || y >= ceiling - 1 || boss == BossProgression.Boss.GIANT_ENDERMAN && y > boss.floor);
            // The doorway is open in the bottom three rows and the top two; for the enderman it is
            // also open in every row above the arena floor.
            if (door) return Blocks.field_150350_a;
            // Every 8th y, the middle of the +z wall takes field_150426_aN instead of wall
            // material.
            if (y % 8 == 0 && x == 0 && z == 2) return Blocks.field_150426_aN;
            return boss == BossProgression.Boss.GIANT_GHAST ? Blocks.field_150385_bj
                    : boss == BossProgression.Boss.GIANT_MAGMA_GOLEM ? ModBlocks.basalt_brick : Blocks.field_150417_aV;
        }
        // The ladder sits on the centre column, just inside the -z wall.
        if (x == 0 && z == -1) return Blocks.field_150468_ap; // the ladder
        return Blocks.field_150350_a;
    }

    private static Block fortress(int x, int y, int z, int floor) {
        int ax = Math.abs(x), az = Math.abs(z), radius = Math.max(ax, az);
        // Returns null outside the 61x61 square of radius 30 or above the roof, which leaves the
        // terrain there.
        if (radius > 30 || y > roof(BossProgression.Boss.GIANT_GHAST)) return null;
        // Two solid layers lie under the floor. On the floor itself, field_150426_aN marks each
        // point where both |x| and |z| are multiples of 8.
        if (y <= floor) return y == floor ? ax % 8 == 0 && az % 8 == 0 ? Blocks.field_150426_aN : Blocks.field_150385_bj : Blocks.field_150385_bj;
        if (y == roof(BossProgression.Boss.GIANT_GHAST)) return Blocks.field_150385_bj;
        // Radius 29..30 is the outer wall. The gate is 5 wide and 4 high above the floor, and it
        // cuts through both z sides.
        if (radius >= 29) {
            if (az >= 29 && ax <= 2 && y <= floor + 4) return Blocks.field_150350_a; // the gate
            return y % 8 == 0 && Math.min(ax, az) % 5 == 0 ? Blocks.field_150426_aN : Blocks.field_150385_bj;
        }
        // Ladders at x = ±28, z = ±16 climb to floor + 22.
        if (ax == 28 && az == 16 && y <= floor + 22) return Blocks.field_150468_ap; // ladders up to the wall walk
        // This band at floor + 18 covers |x| 25..28, since radius is below 29 here.
        if (ax >= 25 && y == floor + 18) return az % 8 == 0 ? Blocks.field_150426_aN : Blocks.field_150385_bj;
        // With |x| at most 28 here, this walk is only the |x| = 27 column, which leaves ladder
        // column 28 open.
        if (ax >= 27 && ax != 28 && y == floor + 22) return Blocks.field_150385_bj;
        // Pillars at |x| 25 and |z| 8 or 24 run up to the floor + 18 band.
        if (ax == 25 && (az == 24 || az == 8) && y < floor + 18) return Blocks.field_150385_bj;
        return Blocks.field_150350_a;
    }

    private static Block crucible(int x, int y, int z, int floor) {
        int ax = Math.abs(x), az = Math.abs(z), radius = Math.max(ax, az);
        if (radius > 29 || y > roof(BossProgression.Boss.GIANT_MAGMA_GOLEM)) return null;
        // Platform covers the cross arms (|x| or |z| up to 3), the outer ring from radius 24, and
        // the inner 39x39 square; everything else is open.
        boolean platform = ax <= 3 || az <= 3 || radius >= 24 || ax <= 19 && az <= 19;
        if (y == floor - 2) return ModBlocks.brick_obsidian;
        // Under open ground, the layer below the floor is field_150353_l instead of brick, and the
        // floor above it is left empty.
        if (y == floor - 1) return platform ? ModBlocks.brick_obsidian : Blocks.field_150353_l;
        if (y == floor) {
            // Eight floor points, at x = ±26 with z = ±7 or ±8, take field_150355_j.
            if (ax == 26 && az == 7 || ax == 26 && az == 8) return Blocks.field_150355_j;
            return !platform ? Blocks.field_150350_a : ax % 7 == 0 && az % 7 == 0 ? Blocks.field_150426_aN : ModBlocks.basalt_tiles;
        }
        // The outer wall at radius 29 and the roof are lit every 7th y, wherever min(|x|, |z|) is
        // a multiple of 6.
        if (radius == 29 || y == roof(BossProgression.Boss.GIANT_MAGMA_GOLEM))
            return y % 7 == 0 && Math.min(ax, az) % 6 == 0 ? Blocks.field_150426_aN : ModBlocks.basalt_brick;
        return Blocks.field_150350_a;
    }

    private static Block ruin(int x, int y, int z, int floor) {
        int ax = Math.abs(x), az = Math.abs(z), radius = Math.max(ax, az);
        if (radius > 30) return null;
        boolean spire = ax >= 25 && az >= 25; // the corner towers
        // Below floor - 2, only the corner spires and the wall posts reach down. The posts stand
        // at radius 28 or more, where min(|x|, |z|) mod 7 is 0 or 1; elsewhere null keeps the
        // terrain.
        if (y < floor - 2) return spire || radius >= 28 && Math.min(ax, az) % 7 <= 1 ? Blocks.field_150417_aV : null;
        if (y <= floor) {
            // The floor opens over the 3x3 interior of the shaft.
            if (y == floor && Math.max(Math.abs(x - SHAFT_X), Math.abs(z - SHAFT_Z)) < 2) return Blocks.field_150350_a;
            return y == floor && ax % 8 == 0 && az % 8 == 0 ? Blocks.field_150426_aN : Blocks.field_150417_aV;
        }
        // Spires are taller in the quadrants where x and z share a sign, and ragged by (|x| + |z|)
        // & 3. For example, (26, 27) gives 48 - 1 = 47, and (-26, 27) gives 35 - 1 = 34.
        int height = (x * z > 0 ? 48 : 35) - ((ax + az) & 3);
        if (spire && y <= floor + height) return y % 9 == 0 && (ax == 25 || az == 25) ? Blocks.field_150426_aN : Blocks.field_150417_aV;
        // The ring at radius 30 keeps stubs two blocks above the floor, in stretches of 3 out of
        // every 6 blocks.
        if (radius == 30 && y <= floor + 2 && Math.min(ax, az) % 6 < 3) return Blocks.field_150417_aV;
        return Blocks.field_150350_a;
    }
}
