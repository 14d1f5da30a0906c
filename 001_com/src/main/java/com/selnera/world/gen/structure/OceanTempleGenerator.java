/*
 * Places ocean temples in the overworld and builds each one a chunk-sized slice at a time during
 * chunk population. generate hands each populated chunk to a per-world TempleMap. The map picks at
 * most one seed-determined candidate chunk per grid cell, accepts it only over ocean and away from
 * boss arenas and other temples, and stores a Start holding one Piece. Each Piece keeps a 16-bit
 * mask of the slices it has built, and that mask is saved in the structure records. The public
 * static queries read those saved records, or re-derive candidates without creating records.
 */
package com.selnera.world.gen.structure;

import com.selnera.blocks.ModBlocks;
import com.selnera.config.ColossusConfig;
import com.selnera.config.StructureConfig;
import com.selnera.entity.mob.colossus.ColossusContent;
import com.selnera.world.progression.BossProgression;
import com.selnera.world.squirrelstapler.StaplerWorldType;

import cpw.mods.fml.common.IWorldGenerator;

import java.lang.ref.WeakReference;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.structure.MapGenStructure;
import net.minecraft.world.gen.structure.MapGenStructureData;
import net.minecraft.world.gen.structure.MapGenStructureIO;
import net.minecraft.world.gen.structure.StructureBoundingBox;
import net.minecraft.world.gen.structure.StructureComponent;
import net.minecraft.world.gen.structure.StructureStart;
import net.minecraftforge.common.BiomeDictionary;

/**
 * Overworld generator for <em>RTM</em> ocean temples. Temple positions are
 * derived from the world seed; each temple is built slice by slice as the
 * chunks it covers are populated.
 */
public final class OceanTempleGenerator implements IWorldGenerator {

    /**
     * Data name that the map saves its records under, through func_143025_a. records, isCompleteAt
     * and intersectsArena load the same name, so they see exactly what the map wrote.
     */
    private static final String ID = "RTMOceanTemples";
    /**
     * EXTENT is the piece's half-width, so a temple spans 63 blocks on each horizontal axis and y
     * 8..62. ALL_SLICES is the mask value once all 16 slices of the 4x4 grid are built.
     */
    private static final int EXTENT = 31, ARENA = 22, FLOOR = 8, ROOF = 59,
            WATER_SURFACE = 62, FIRST_SLICE = -2, LAST_SLICE = 1,
            ALL_SLICES = 0xFFFF;
    /**
     * Mixed into the per-cell seed in candidate; the loot seed in placeTreasure uses the same
     * multipliers without it.
     */
    private static final long SALT = 7557244446561180946L;

    /**
     * When the old world is collected, get() returns null, which differs from any live world, so
     * the map is rebuilt.
     */
    private WeakReference<World> world = new WeakReference<World>(null);
    /**
     * Holds loaded starts for one world only; generate replaces it whenever the world changes.
     */
    private TempleMap map;

    /**
     * Binds the two classes to the names stored in saved records, so temples can be reloaded from
     * disk; must run before any world loads its records.
     */
    public static void register() {
        MapGenStructureIO.func_143034_b(Start.class, "RTMOceanTemple");
        MapGenStructureIO.func_143031_a(Piece.class, "RTMOceanTemplePiece");
    }

    @Override
    public void generate(Random random, int chunkX, int chunkZ, World current,
                         IChunkProvider terrain, IChunkProvider chunks) {
        // Only the server-side overworld gets temples.
        if (current.field_72995_K ||
                current.field_73011_w.field_76574_g != 0 || StaplerWorldType.suppressStructures(current)) {
            return;
        }
        // Same 16x16 window that MapGenStructure builds into, offset 8 blocks from the chunk edge;
        // for chunkX 3 it covers x 56..71.
        int x = center(chunkX);
        int z = center(chunkZ);
        // The window reaches into the neighbouring chunks; if any of them is not loaded, nothing
        // is placed for this chunk.
        if (!current.func_72904_c(x, FLOOR, z, x + 15, WATER_SURFACE, z + 15)) return;
        // Gates only new starts; temples already recorded keep getting their remaining slices
        // built when this is false.
        boolean newStarts = ColossusConfig.generateOceanTemples &&
                (StructureConfig.enableStructures == 1 ||
                        (StructureConfig.enableStructures == 2 && current.func_72912_H().func_76089_r()));
        if (world.get() != current) {
            world = new WeakReference<World>(current);
            map = new TempleMap();
        }
        map.populate(current, chunks, random, chunkX, chunkZ, newStarts);
    }

    /**
     * Only a chunk centre at y FLOOR, as reported by nearestRecorded or surveyCandidate, can
     * match. The call also requires the whole arena's chunks to be loaded.
     */
    public static boolean isCompleteAt(World world, int x, int y, int z) {
        if (world.field_73011_w.field_76574_g != 0 || y != FLOOR ||
                (x & 15) != 8 || (z & 15) != 8) {
            return false;
        }
        MapGenStructureData data = (MapGenStructureData)
                world.perWorldStorage.func_75742_a(MapGenStructureData.class, ID);
        if (data == null) return false;
        NBTTagCompound start = data.func_143041_a().func_74775_l(
                MapGenStructureData.func_143042_b(x >> 4, z >> 4));
        // An unknown chunk reads as an empty record, so the first child's Slices reads 0 and the
        // temple counts as incomplete.
        return start.func_150295_c("Children", 10).func_150305_b(0)
                .func_74762_e("Slices") == ALL_SLICES &&
                world.func_72904_c(x - ARENA, FLOOR, z - ARENA,
                        x + ARENA, ROOF, z + ARENA);
    }

    /** Nearest temple in the saved records, preferring completed ones. */
    public static int[] nearestRecorded(World overworld, double x, double z) {
        // Returns null when there are no records. A complete temple always beats an incomplete
        // one, and distance only decides between temples of equal completeness. An incomplete
        // temple at squared distance 100 loses to a complete one at 10000.
        NBTTagCompound records = records(overworld);
        int[] nearest = null;
        double best = Double.POSITIVE_INFINITY;
        for (Object key : records.func_150296_c()) {
            NBTTagCompound start = records.func_74775_l((String) key);
            int cx = center(start.func_74762_e("ChunkX"));
            int cz = center(start.func_74762_e("ChunkZ"));
            boolean complete = start.func_150295_c("Children", 10)
                    .func_150305_b(0).func_74762_e("Slices") == ALL_SLICES;
            double distance = (cx - x) * (cx - x) + (cz - z) * (cz - z);
            if (nearest == null || (complete && nearest[3] == 0) ||
                    (complete == (nearest[3] == 1) && distance < best)) {
                best = distance;
                nearest = new int[] {cx, FLOOR, cz, complete ? 1 : 0};
            }
        }
        return nearest;
    }

    /** Nearest viable procedural candidate without creating generation records. */
    public static int[] surveyCandidate(World world, int x, int z) {
        // Mirrors the conditions under which generate may create starts, so it reports no site
        // where none could appear.
        if (!ColossusConfig.generateOceanTemples || StaplerWorldType.suppressStructures(world) ||
                StructureConfig.enableStructures == 0 ||
                (StructureConfig.enableStructures == 2 &&
                        !world.func_72912_H().func_76089_r())) {
            return null;
        }
        // Block coordinates become chunk coordinates, and then a grid cell.
        int size = cellSize();
        int cellX = Math.floorDiv(x >> 4, size);
        int cellZ = Math.floorDiv(z >> 4, size);
        int[] nearest = null;
        long best = Long.MAX_VALUE;
        NBTTagCompound records = records(world);
        // Scans an 11x11 block of cells around the caller's cell; a site farther out is not found.
        for (int dz = -5; dz <= 5; dz++) {
            for (int dx = -5; dx <= 5; dx++) {
                int[] chunk = candidate(world, cellX + dx, cellZ + dz);
                if (chunk == null) continue;
                int cx = center(chunk[0]), cz = center(chunk[1]);
                long offX = (long) cx - x, offZ = (long) cz - z;
                long distance = offX * offX + offZ * offZ;
                // The cheap distance test runs first, so the biome, arena and population checks
                // run only for sites that would improve the result.
                if (distance >= best || Math.abs(cx) >= 29999968 || Math.abs(cz) >= 29999968 ||
                        !deepOcean(world, cx, cz) ||
                        intersectsGiantArena(world, cx, cz) ||
                        !StructurePopulation.untouched(world, chunk[0], chunk[1],
                                Integer.MIN_VALUE, Integer.MIN_VALUE)) {
                    continue;
                }
                // Checks against recorded temples only. When the minimum is above zero, a
                // candidate that is already recorded fails here itself, because its distance to
                // its own record is zero.
                boolean separated = true;
                long minimum = ColossusConfig.oceanTempleMinSeparation;
                for (Object key : records.func_150296_c()) {
                    NBTTagCompound start = records.func_74775_l((String) key);
                    long sx = (long) cx - center(start.func_74762_e("ChunkX"));
                    long sz = (long) cz - center(start.func_74762_e("ChunkZ"));
                    if (sx * sx + sz * sz < minimum * minimum) {
                        separated = false;
                        break;
                    }
                }
                if (separated) {
                    best = distance;
                    nearest = new int[] {cx, FLOOR, cz};
                }
            }
        }
        return nearest;
    }

    private static NBTTagCompound records(World world) {
        MapGenStructureData data = (MapGenStructureData)
                world.perWorldStorage.func_75742_a(MapGenStructureData.class, ID);
        return data == null ? new NBTTagCompound() : data.func_143041_a();
    }

    /**
     * True when any of the 7x7 chunks around the given block holds a recorded temple start.
     */
    static boolean intersectsArena(World world, int centerX, int centerZ) {
        NBTTagCompound starts = records(world);
        for (int x = (centerX >> 4) - 3; x <= (centerX >> 4) + 3; x++) {
            for (int z = (centerZ >> 4) - 3; z <= (centerZ >> 4) + 3; z++) {
                if (starts.func_150297_b(MapGenStructureData.func_143042_b(x, z), 10)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Samples a 7x7 grid at 16-block steps, 48 blocks each way, against both giant bosses' arenas.
     */
    private static boolean intersectsGiantArena(World world, int x, int z) {
        BossProgression progress = BossProgression.get(world);
        for (int dx = -48; dx <= 48; dx += 16) {
            for (int dz = -48; dz <= 48; dz += 16) {
                if (progress.arenaAt(BossProgression.Boss.GIANT_MAGMA_GOLEM, x + dx, z + dz) != null ||
                        progress.arenaAt(BossProgression.Boss.GIANT_ENDERMAN, x + dx, z + dz) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Minimum separation rounded up to whole chunks; with 256 blocks this gives 16.
     */
    private static int gap() {
        return (ColossusConfig.oceanTempleMinSeparation + 15) / 16;
    }

    /**
     * With gap 16, jitter is min(32, 8) = 8, and the cell size is 24 chunks.
     */
    private static int jitter() {
        return Math.min(ARENA + 10, gap() / 2);
    }

    private static int cellSize() {
        return gap() + jitter();
    }

    /**
     * The same seed and cell always give the same chunk, offset 0..jitter chunks into the cell, or
     * nothing for all but one in oceanTempleRarity cells. Offsets stay below the cell size, so
     * candidates from different cells lie at least gap chunks apart on the axis where their cells
     * differ.
     */
    private static int[] candidate(World world, int cellX, int cellZ) {
        Random choice = new Random(world.func_72905_C() ^
                (cellX * 341873128712L + cellZ * 132897987541L + SALT));
        int x = cellX * cellSize() + choice.nextInt(jitter() + 1);
        int z = cellZ * cellSize() + choice.nextInt(jitter() + 1);
        return choice.nextInt(ColossusConfig.oceanTempleRarity) == 0
                ? new int[] {x, z} : null;
    }

    /**
     * Tests nine points, the centre plus the corners and edge midpoints of the piece's 63-block
     * square. All of them must be ocean biomes with a root height of at most -0.5.
     */
    private static boolean deepOcean(World world, int x, int z) {
        for (int dx = -EXTENT; dx <= EXTENT; dx += EXTENT) {
            for (int dz = -EXTENT; dz <= EXTENT; dz += EXTENT) {
                BiomeGenBase biome = world.func_72959_q().func_76935_a(x + dx, z + dz);
                if (!BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.OCEAN) ||
                        biome.field_76748_D > -0.5F) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Block coordinate of a chunk's centre column; chunk 3 gives 56.
     */
    private static int center(int chunk) {
        return (chunk << 4) + 8;
    }

    private static final class TempleMap extends MapGenStructure {

        private int populationX, populationZ;

        TempleMap() {
            // Range 2 means func_151539_a offers every chunk within two chunks of the populated
            // one to func_75047_a.
            field_75040_a = 2;
        }

        /**
         * Creating starts must happen before building, so that a start accepted now gets its first
         * slice in this same pass.
         */
        void populate(World world, IChunkProvider chunks, Random random,
                      int chunkX, int chunkZ, boolean newStarts) {
            populationX = chunkX;
            populationZ = chunkZ;
            try {
                if (newStarts) func_151539_a(chunks, world, chunkX, chunkZ, null);
                func_75051_a(world, random, chunkX, chunkZ);
            } finally {
                // Drops the world reference that the structure calls stored, so the map does not
                // keep the world between population calls.
                field_75039_c = null;
            }
        }

        @Override public String func_143025_a() {
            return ID;
        }

        /**
         * A temple at chunk c is built by the windows of chunks c-2..c+1. The start is therefore
         * created only while one of those chunks is being populated.
         */
        @Override protected boolean func_75047_a(int chunkX, int chunkZ) {
            if (populationX < chunkX - 2 || populationX > chunkX + 1 ||
                    populationZ < chunkZ - 2 || populationZ > chunkZ + 1) {
                return false;
            }
            // A chunk qualifies only if it is the chosen candidate of its own cell.
            int[] candidate = candidate(field_75039_c,
                    Math.floorDiv(chunkX, cellSize()),
                    Math.floorDiv(chunkZ, cellSize()));
            if (candidate == null || chunkX != candidate[0] || chunkZ != candidate[1]) {
                return false;
            }
            int x = center(chunkX), z = center(chunkZ);
            if (Math.abs(x) >= 29999968 || Math.abs(z) >= 29999968 ||
                    !deepOcean(field_75039_c, x, z) ||
                    intersectsGiantArena(field_75039_c, x, z)) {
                return false;
            }
            // Compares against every start loaded in this map, not only against the saved records.
            long separation = ColossusConfig.oceanTempleMinSeparation;
            for (Object value : field_75053_d.values()) {
                StructureStart start = (StructureStart) value;
                long dx = (long) x - center(start.func_143019_e());
                long dz = (long) z - center(start.func_143018_f());
                if (dx * dx + dz * dz < separation * separation) return false;
            }
            // Receives the chunk now being populated; surveyCandidate passes Integer.MIN_VALUE in
            // these two slots.
            return StructurePopulation.untouched(field_75039_c, chunkX, chunkZ,
                    populationX, populationZ);
        }

        @Override protected StructureStart func_75049_b(int chunkX, int chunkZ) {
            return new Start(chunkX, chunkZ);
        }
    }

    /**
     * The empty constructor is the one used when records are read back from disk.
     */
    public static final class Start extends StructureStart {
        public Start() { }

        Start(int chunkX, int chunkZ) {
            super(chunkX, chunkZ);
            // Exactly one Piece per start, which is why readers take child 0 of Children.
            field_75075_a.add(new Piece(center(chunkX), center(chunkZ)));
            func_75072_c();
        }
    }

    public static final class Piece extends StructureComponent {

        /**
         * Bit row*4+column is set once that slice is built; it is saved with the piece.
         */
        private int slices;

        public Piece() { }

        /**
         * The box spans 63 blocks on each horizontal axis and runs from the floor up to the water
         * surface.
         */
        Piece(int x, int z) {
            field_74887_e = new StructureBoundingBox(x - EXTENT, FLOOR,
                    z - EXTENT, x + EXTENT, WATER_SURFACE, z + EXTENT);
        }

        @Override protected void func_143012_a(NBTTagCompound nbt) {
            nbt.func_74768_a("Slices", slices);
        }

        @Override protected void func_143011_b(NBTTagCompound nbt) {
            slices = nbt.func_74762_e("Slices");
        }

        @Override
        public boolean func_74875_a(World world, Random random,
                                    StructureBoundingBox window) {
            // Rebuilds the centre from the saved box, because only the box survives a reload.
            int centerX = field_74887_e.field_78897_a + EXTENT;
            int centerZ = field_74887_e.field_78896_c + EXTENT;
            // one bit per chunk-sized slice of the 4x4 slice grid
            int column = (window.field_78897_a - centerX >> 4) - FIRST_SLICE;
            int row = (window.field_78896_c - centerZ >> 4) - FIRST_SLICE;
            // A window starting 16 blocks east of the centre and 32 blocks north gives column 3
            // and row 0, so the bit is 1 << 3 = 8. A slice whose bit is already set is never
            // rebuilt.
            int bit = 1 << (row * 4 + column);
            if ((slices & bit) != 0) return true;

            // Only the overlap of the window and the piece box is written, from FLOOR up to the
            // water surface.
            for (int x = Math.max(window.field_78897_a, field_74887_e.field_78897_a);
                 x <= Math.min(window.field_78893_d, field_74887_e.field_78893_d); x++) {
                for (int z = Math.max(window.field_78896_c, field_74887_e.field_78896_c);
                     z <= Math.min(window.field_78892_f, field_74887_e.field_78892_f); z++) {
                    for (int y = FLOOR; y <= WATER_SURFACE; y++) {
                        Block block = layout(x - centerX, y, z - centerZ);
                        // A null from layout leaves the existing block. Flag 2 sends the change to
                        // clients without notifying neighbours.
                        if (block != null) world.func_147465_d(x, y, z, block, 0, 2);
                    }
                }
            }
            // Only the one window containing each chest spot places that chest, so each chest is
            // placed once.
            if (window.func_78890_b(centerX - 27, 9, centerZ)) {
                placeTreasure(world, centerX - 27, centerZ, true);
            }
            if (window.func_78890_b(centerX + 27, 9, centerZ)) {
                placeTreasure(world, centerX + 27, centerZ, false);
            }
            // Generation writes the start back into the saved data after building, so this bit
            // persists.
            slices |= bit;
            return true;
        }

        /**
         * Coordinates are relative to the centre and folded into one quadrant. The central chamber
         * sits inside 22 blocks; entrance arms run along z, side rooms run along x, and the
         * corners are left untouched.
         */
        private static Block layout(int x, int y, int z) {
            int u = Math.abs(x), v = Math.abs(z);
            if (u <= ARENA && v <= ARENA) return arena(u, y, v);
            if (v > ARENA && u <= 5) return entrance(u, y, v);
            // Side rooms are 17 blocks wide and reach y 17, with a shell at the floor, the
            // ceiling, the outer wall and the v = 8 sides.
            if (u > ARENA && v <= 8 && y <= FLOOR + 9) {
                if (y == FLOOR || y == FLOOR + 9 || u == EXTENT || v == 8) {
                    return u == 27 && v == 4 && y == FLOOR + 9 ?
                            ColossusContent.seaLantern : ColossusContent.prismarine;
                }
                // chest spot is left for placeTreasure
                if (u == 27 && v == 0 && y == FLOOR + 1) return null;
                return Blocks.field_150355_j;
            }
            return null;
        }

        /**
         * Arena floor: the core is at the exact centre, and lanterns sit wherever both offsets are
         * multiples of 7.
         */
        private static Block arena(int u, int y, int v) {
            if (y == FLOOR) {
                if (u == 0 && v == 0) return ColossusContent.templeCore;
                if (u % 7 == 0 && v % 7 == 0) return ColossusContent.seaLantern;
                // This forms a ring of radius about 12 plus both diagonals. u=11, v=5 gives 146,
                // which is within 16 of 144; u=11, v=0 gives 121, which misses.
                if (Math.abs(u * u + v * v - 144) < 16 || u == v) {
                    return ModBlocks.gneiss_tile;
                }
                return ColossusContent.prismarine;
            }
            if (y == ROOF) {
                return u % 7 == 0 && v % 7 == 0 ? ColossusContent.seaLantern : ColossusContent.prismarine;
            }
            // A stepped chiseled rim above the roof: at y 60 it lies where max(u,v) is 22, and at
            // y 61 where it is 21. Higher blocks are left alone.
            if (y > ROOF) {
                return y <= 61 && Math.max(u, v) == 81 - y + 1 ?
                        ModBlocks.gneiss_chiseled : null;
            }
            // The water gaps up to y 13 open the wall into the side rooms (v <= 2) and into the
            // entrance arms (u <= 3).
            if (u == ARENA || v == ARENA) {
                if (y <= 13 && ((u == ARENA && v <= 2) || (v == ARENA && u <= 3))) {
                    return Blocks.field_150355_j;
                }
                return y % 8 == 0 && Math.min(u, v) % 5 == 0 ?
                        ColossusContent.seaLantern : ColossusContent.prismarine;
            }
            // One 3x3 pillar per quadrant, with banding that repeats every 8 blocks.
            if (u >= 18 && u <= 20 && v >= 18 && v <= 20) {
                if (y % 8 == 0) return ColossusContent.seaLantern;
                return y % 8 == 1 || y % 8 == 7 ?
                        ModBlocks.gneiss_chiseled : ColossusContent.prismarine;
            }
            return Blocks.field_150355_j;
        }

        /**
         * Each entrance arm is a covered tunnel from the arena wall to v 31. A shaft between v 25
         * and 31 rises from its ceiling to the surface.
         */
        private static Block entrance(int u, int y, int v) {
            boolean shaft = u <= 3 && v >= 25 && v <= 31;
            boolean rim = u == 3 || v == 25 || v == 31;
            // Above the tunnel ceiling, only the shaft is written: a water core inside a
            // lantern-banded wall.
            if (y > FLOOR + 8) {
                if (!shaft) return null;
                if (!rim) return Blocks.field_150355_j;
                return y % 8 == 0 ? ColossusContent.seaLantern : ColossusContent.prismarine;
            }
            // The tunnel ceiling stays open over the shaft's interior, so the tunnel connects to
            // the shaft.
            if (y == FLOOR || u == 5 || v == 31 || y == FLOOR + 8 && (!shaft || rim)) {
                return y == FLOOR + 8 && u == 0 && v == 24 ?
                        ColossusContent.seaLantern : ColossusContent.prismarine;
            }
            return Blocks.field_150355_j;
        }

        /**
         * The chest goes at y 9, on the side-room floor, 27 blocks west or east of the centre.
         * Both chest and loot stop if the block or tile entity cannot be placed.
         */
        private static void placeTreasure(World world, int x, int z, boolean gauntlet) {
            int y = FLOOR + 1;
            // Chest metadata 5 faces east and 4 faces west, so each chest faces the temple centre.
            if (!world.func_147465_d(x, y, z, Blocks.field_150486_ae, gauntlet ? 5 : 4, 2)) return;
            TileEntity tile = world.func_147438_o(x, y, z);
            if (!(tile instanceof TileEntityChest)) return;
            TileEntityChest chest = (TileEntityChest) tile;
            // The loot is seeded by world seed and position, so the same spot always gets the same
            // counts.
            Random loot = new Random(world.func_72905_C() ^
                    (x * 341873128712L + z * 132897987541L));
            // Slots 4, 13 and 22 form the middle column of the chest. The counts are 2–4, 4–8 and
            // 2–5.
            chest.func_70299_a(4, gauntlet ? new ItemStack(ColossusContent.gauntlet) :
                    new ItemStack(Items.field_151045_i, 2 + loot.nextInt(3)));
            chest.func_70299_a(13, new ItemStack(Items.field_151043_k, 4 + loot.nextInt(5)));
            chest.func_70299_a(22, new ItemStack(Items.field_151166_bC, 2 + loot.nextInt(4)));
        }
    }
}
