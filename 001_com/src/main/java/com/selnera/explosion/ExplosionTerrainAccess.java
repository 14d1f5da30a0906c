/*
 * Brokers all terrain reads for explosion jobs. Loaded chunks answer lookups at once; otherwise a
 * bounded load request is queued, and service() serves it on later ticks under a per-tick load
 * cap. Sections are captured into palette-compressed snapshots of resistance and flags, keyed by
 * world, chunk, section and a view. The view is 0 for live terrain, or a History id whose retained
 * originals stand in for air. A registered world observer and chunk events mark snapshot bits
 * dirty, queue revalidation and narrow known-air column masks. Snapshots, pressure sections, air
 * masks and retained originals share one byte counter, and reserve() frees least recently used
 * entries to stay within the configured budget.
 */
package com.selnera.explosion;

import com.selnera.config.BombConfig;
import com.selnera.entity.logic.EntityNukeExplosionMK5;
import com.selnera.main.MainRegistry;
import com.selnera.world.WorldUtil;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiPredicate;

import net.minecraft.block.Block;
import net.minecraft.block.BlockAir;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.LongHashMap;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.IWorldAccess;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldServerMulti;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.AnvilChunkLoader;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.WorldEvent;

/** Bounded shared terrain requests and resistance snapshots.
 * Misses become queued chunk requests served on later ticks. */
public final class ExplosionTerrainAccess {
    /**
     * Caps queued chunk requests; chunk() does not queue a new key once this many are pending, but
     * it still defers the access.
     */
    public static final int MAX_CHUNK_REQUESTS = 128;
    /**
     * Upper bound on the number of snapshot entries in snapshot() and on air-column masks in
     * rememberAir().
     */
    public static final int MAX_SNAPSHOTS = 16_384;
    /**
     * Bounds both the count of unfinished captures and the length of the validation queue.
     */
    public static final int MAX_CAPTURE_REQUESTS = 128;
    /** Byte accounting for snapshots, air snapshots, air-column masks, capture scratch and expanded palettes. */
    private static final long SNAPSHOT_BYTES = 4_096L * 2L;
    private static final long AIR_SNAPSHOT_BYTES = 2_048L;
    private static final long AIR_COLUMN_BYTES = 256L;
    private static final long CAPTURE_SCRATCH_BYTES = 4_096L * 2L;
    /**
     * Charged once per snapshot whose capture outgrows its 256-entry palette and switches to
     * per-bit arrays.
     */
    private static final long EXPANDED_BYTES = 20_544L;

    /**
     * Insertion order serves as a FIFO. service() removes the head and puts still-waiting requests
     * back at the tail.
     */
    private static final LinkedHashMap<Key, Request> requests = new LinkedHashMap<>();
    /** View 0 holds live terrain; each History id is a separate view that reads its retained originals. */
    private static final LinkedHashMap<Key, Capture> snapshots = new LinkedHashMap<>(16, 0.75F, true);
    /**
     * Maps a (world, chunk, section -2) key to a 16-bit mask whose bit y is set when section y is
     * known to have no storage. Access order puts the least recently used mask first, and that
     * mask is dropped first.
     */
    private static final LinkedHashMap<Key, Integer> airColumns = new LinkedHashMap<>(16, 0.75F, true);
    /**
     * Complete snapshots waiting for a recheck of their dirty bits. Each entry holds one reader
     * reference, which finishValidation returns.
     */
    private static final ArrayDeque<Validation> validations = new ArrayDeque<>();
    /**
     * Chunks that service() loaded itself, in access order. chunk() touches an entry on each hit,
     * so trimTerrainLoads unloads the ones left untouched longest.
     */
    private static final LinkedHashMap<Key, Chunk> terrainLoads = new LinkedHashMap<>(16, 0.75F, true);
    private static final int MAX_RECENT_TERRAIN_LOADS = 128;
    /**
     * One running total for snapshots, pressure sections, air masks and retained originals,
     * checked against the budget in reserve().
     */
    private static final AtomicLong bytes = new AtomicLong();
    /**
     * Shared id source for histories, accesses, requests, snapshots and observers, so a History id
     * used as a view cannot equal another object's id.
     */
    private static final AtomicLong sequence = new AtomicLong();
    /**
     * Tick for which loads counts chunk loads; service() zeroes the count when it sees a new tick.
     */
    private static long loadTick = Long.MIN_VALUE;
    private static int loads;
    /**
     * Number of captures not yet complete. It rises when a capture starts and falls when the
     * capture completes or is retired unfinished, with the complete flag keeping those two paths
     * apart.
     */
    private static int captures;
    private static long evictions;
    private static long invalidations;
    private static long unchangedValidations;
    private static long airSectionReuses;
    private static long uniformAirCaptures;
    private static long chunkLoadsStarted;
    private static long validationNanos;
    /** Cumulative time spent inside chunk load calls. */
    private static long loadingNanos;

    /**
     * Elapsed times are nanoseconds divided down to whole milliseconds, so anything below 1 ms
     * reports 0.
     */
    public static String diagnostics() { return "globalSnapshotEvictions=" + evictions + " globalSnapshotInvalidations=" + invalidations + " globalUnchangedValidations=" + unchangedValidations + " globalAirSectionReuses=" + airSectionReuses + " globalUniformAirCaptures=" + uniformAirCaptures + " globalChunkLoads=" + chunkLoadsStarted + " pendingSnapshotValidations=" + validations.size() + " globalValidationActiveElapsedMs=" + (validationNanos / 1_000_000) + " globalChunkLoadActiveElapsedMs=" + (loadingNanos / 1_000_000) + " unchangedAirLightChecks=" + unchangedAirLightChecks + " snapshotBytes=" + bytes.get(); }
    static boolean hasValidationWork() { return !validations.isEmpty(); }

    /** World change observers and live histories by id. */
    private static final Map<World, Observer> observers = new IdentityHashMap<>();
    /**
     * Kept in insertion order. The observer walks it to mark each history's view when a block
     * changes.
     */
    private static final Map<Long, History> histories = new LinkedHashMap<>();
    /**
     * Total bytes of retained originals across all histories. remember() holds it to half the
     * snapshot budget, on top of the shared counter.
     */
    private static long retainedBytes;
    private static long unchangedAirLightChecks;

    public static float groundShieldingCost(World world, Block block, int x, int y, int z, double sx, double sy, double sz) { return NuclearBlockBehavior.cost(world, block, x, y, z, sx, sy, sz); }

    /** Live pressure sections and cached block classification (0 passable, 1 target, 2 barrier). */
    private static final Set<PressureSection> pressureSections = new HashSet<>();
    /**
     * Filled lazily by refresh(). Keys are compared by block identity.
     */
    private static final IdentityHashMap<Block, Byte> pressureKinds = new IdentityHashMap<>();

    /**
     * Pressure classification of one section for one history. Bits are laid out as z<<8 | x<<4 |
     * (15 - y), so each 16-bit run is one column ordered from top to bottom. For example, x=3,
     * y=15, z=2 gives 2<<8 | 3<<4 | 0 = 560, and y=0 in the same column gives 575.
     */
    static final class PressureSection implements AutoCloseable {
        final History history;
        final int x;
        final int y;
        final int z;
        final BitSet interesting = new BitSet(4_096);
        final BitSet targets = new BitSet(4_096);
        final BitSet dirty = new BitSet(4_096);
        /**
         * Starts fully dirty so the first refresh classifies all 4096 blocks. It also registers
         * itself so observer callbacks can dirty it, and it charges the 2048 bytes that
         * pressureSection() reserved room for.
         */
        private PressureSection(History history, int x, int y, int z) {
            this.history = history;
            this.x = x;
            this.y = y;
            this.z = z;
            dirty.set(0, 4_096);
            pressureSections.add(this);
            bytes.addAndGet(2_048L);
        }

        /** Reclassifies dirty bits; within a column the lowest bit is the highest block. True once nothing is dirty. */
        boolean refresh(Access access, BitSet blocked, int minimum, int maximum, int legacyColumn, int legacyY, int cursor, long deadline) {
            Chunk chunk = chunk(access, x, z, deadline);
            if (chunk == null) return false;
            // Each pass takes the lowest dirty bit, which is the topmost dirty block of the
            // lowest-numbered dirty column. Stopping at the deadline leaves the remaining bits
            // dirty for the next call.
            for (int i; (i = dirty.nextSetBit(0)) >= 0 && ExplosionWorkScheduler.before(deadline);) {
                // Columns the caller already marks blocked are discarded from this bit to the
                // column's end. For example, i=37 clears bits 37 through 47.
                if (blocked.get(i >> 4)) { dirty.clear(i, (i | 15) + 1); continue; }
                int xx = (x << 4) + (i >> 4 & 15);
                int yy = (y << 4) + 15 - (i & 15);
                int zz = (z << 4) + (i >> 8);
                int column = i >> 4;
                // A block outside the caller's window is cleared from all three sets. That covers
                // world Y outside minimum..maximum, columns before legacyColumn, and, in
                // legacyColumn itself, blocks above legacyY when legacyY is non-negative.
                if (yy < minimum || yy > maximum || column < legacyColumn || column == legacyColumn && legacyY >= 0 && yy > legacyY) {
                    interesting.clear(i);
                    targets.clear(i);
                    dirty.clear(i);
                    continue;
                }
                // Where the live block is field_150350_a, the history's retained original is
                // classified in its place.
                Block live = chunk.func_150810_a(xx & 15, yy, zz & 15), source = pressureSource(history, xx, yy, zz, live);
                Byte kind = pressureKinds.get(source);
                // Kind 1 is a pressure target; kind 2 is a block whose material passes either
                // material test; any other block is 0. The result is cached per block.
                if (kind == null) pressureKinds.put(source, kind = (byte) (NuclearBlockBehavior.pressureTarget(source) ? 1 : source.func_149688_o().func_76230_c() || source.func_149688_o().func_76224_d() ? 2 : 0));
                boolean wasBarrier = interesting.get(i) && !targets.get(i);
                // A retained original can act as a barrier, but it only counts as a target where
                // the live block is not field_150350_a.
                boolean target = kind == 1 && live != Blocks.field_150350_a;
                targets.set(i, target);
                interesting.set(i, target || kind == 2);
                dirty.clear(i);
                int end = (i | 15) + 1;
                // A barrier hides every block below it in the column, so the rest of the column
                // leaves all three sets. A barrier that lies before the caller's cursor also
                // blocks the column for the caller.
                if (kind == 2) {
                    // A barrier before the cursor blocks its whole column.
                    if (i < cursor) blocked.set(column);
                    interesting.clear(i + 1, end);
                    targets.clear(i + 1, end);
                    dirty.clear(i + 1, end);
                } else if (wasBarrier) {
                    dirty.set(i + 1, end);
                }
            }
            return dirty.isEmpty();
        }
        void dirty(int xx, int yy, int zz) {
            dirty.set((zz & 15) << 8 | (xx & 15) << 4 | (15 - (yy & 15)));
        }
        /**
         * Refunds only when this section was still registered, so a second close() changes
         * nothing.
         */
        @Override public void close() { if (pressureSections.remove(this)) bytes.addAndGet(-2_048L); }
    }
    /** Null means refusal under the hard snapshot budget. */
    static PressureSection pressureSection(History history, int x, int y, int z) { return reserve(AIR_SNAPSHOT_BYTES, null) ? new PressureSection(history, x, y, z) : null; }
    /**
     * A negative value means either no original or one marked as replaced, and in both cases the
     * live block stands. Otherwise the block id is read from bits 35 to 50.
     */
    static Block pressureSource(History history, int x, int y, int z, Block live) {
        if (live != Blocks.field_150350_a) return live;
        long value = history.original(x >> 4, y >> 4, z >> 4, (y & 15) << 8 | (z & 15) << 4 | x & 15);
        return value < 0 ? live : Block.func_149729_e((int) (value >>> 35) & 65_535);
    }
    /** Fast section removal is limited to plain vanilla server worlds, chunks and storages within world bounds, with no block snapshot capture. */
    static boolean canRemoveSection(World world, Chunk chunk, int section) {
        // 1_875_000 chunks times 16 is 30,000,000 blocks, the same bound that neighbors() and
        // sight() apply to block coordinates.
        return (world.getClass() == WorldServer.class || world.getClass() == WorldServerMulti.class) && !world.captureBlockSnapshots && chunk.getClass() == Chunk.class && chunk.func_76587_i()[section] != null && chunk.func_76587_i()[section].getClass() == ExtendedBlockStorage.class && Blocks.field_150350_a.getClass() == BlockAir.class && chunk.field_76635_g >= -1_875_000 && chunk.field_76635_g < 1_875_000 && chunk.field_76647_h >= -1_875_000 && chunk.field_76647_h < 1_875_000;
    }

    /**
     * bits holds section-local positions laid out as y<<8 | z<<4 | x, all in one x,z column, with
     * count at least 1. Every entry except the last is written straight into the storage with
     * metadata 0. When the removed y is at or above that column's height-array entry minus one,
     * the entry is set to -999.
     */
    static void removeSectionColumn(World world, Chunk chunk, int sy, int[] bits, int count, BitSet changed) {
        ExtendedBlockStorage storage = chunk.func_76587_i()[sy];
        int last = bits[count - 1], lx = last & 15, lz = last >> 4 & 15, x = (chunk.field_76635_g << 4) + lx, z = (chunk.field_76647_h << 4) + lz;
        for (int i = 0; i < count - 1; i++) {
            int bit = bits[i], y = (sy << 4) + (bit >> 8);
            if (y >= chunk.field_76638_b[lz << 4 | lx] - 1) chunk.field_76638_b[lz << 4 | lx] = -999;
            storage.func_150818_a(lx, bit >> 8, lz, Blocks.field_150350_a);
            storage.func_76654_b(lx, bit >> 8, lz, 0);
            changed.set(bit);
        }
        // The finally block runs even if the chunk setter throws, so every block already written
        // is still flagged, relit and notified.
        try {
            // The last block goes through the chunk's own setter so its height data is refreshed.
            if (chunk.func_150807_a(lx, (sy << 4) + (last >> 8), lz, Blocks.field_150350_a, 0)) changed.set(last);
        } finally {
            if (!changed.isEmpty()) chunk.func_76630_e();
            for (int bit = changed.nextSetBit(0); bit >= 0; bit = changed.nextSetBit(bit + 1)) {
                int y = (sy << 4) + (bit >> 8);
                // Light is settled before markAndNotifyBlock, which is called with flag 2 for each
                // removed position.
                updateRemovedAirLight(world, x, y, z);
                world.markAndNotifyBlock(x, y, z, chunk, null, Blocks.field_150350_a, 2);
            }
        }
    }
    /** Skips relighting when the neighbours already imply the current light levels. */
    private static void updateRemovedAirLight(World world, int x, int y, int z) {
        // If field_150350_a reports light emission or opacity at this spot, the neighbour shortcut
        // does not apply and a full relight runs.
        if (Blocks.field_150350_a.getLightValue(world, x, y, z) != 0 || Blocks.field_150350_a.getLightOpacity(world, x, y, z) != 0) { world.func_147451_t(x, y, z); return; }
        // The expected level for each light type is the brightest of the six neighbours minus one.
        // For example, neighbour block light of 12, 5 and 0 gives an expected level of 11.
        int block = 0, sky = 0;
        for (ForgeDirection side : ForgeDirection.VALID_DIRECTIONS) {
            int xx = x + side.offsetX, yy = y + side.offsetY, zz = z + side.offsetZ;
            // A neighbour outside 0..255 or in an unloaded chunk cannot be read, so a full relight
            // runs instead.
            if (yy < 0 || yy > 255 || loaded(world, xx >> 4, zz >> 4) == null) { world.func_147451_t(x, y, z); return; }
            block = Math.max(block, world.func_72972_b(EnumSkyBlock.Block, xx, yy, zz) - 1);
            if (!world.field_73011_w.field_76576_e) sky = Math.max(sky, world.func_72972_b(EnumSkyBlock.Sky, xx, yy, zz) - 1);
        }
        if (!world.field_73011_w.field_76576_e) {
            // Sky light is only checked when the provider flag is false. A true result from the
            // world's check at this position raises the expected sky level to 15.
            if (world.func_72937_j(x, y, z)) sky = 15;
            if (world.func_72972_b(EnumSkyBlock.Sky, x, y, z) != sky) world.func_147463_c(EnumSkyBlock.Sky, x, y, z); else unchangedAirLightChecks++;
        }
        // Only a light type whose stored level differs from the expected one is recomputed; a
        // matching level is counted as an unchanged check.
        if (world.func_72972_b(EnumSkyBlock.Block, x, y, z) != block) world.func_147463_c(EnumSkyBlock.Block, x, y, z); else unchangedAirLightChecks++;
    }

    /** Original blocks removed by one explosion, kept per section for its view and for saving. */
    public static final class History {
        final long id = sequence.incrementAndGet();
        final World world;
        final double sourceX;
        final double sourceY;
        final double sourceZ;
        private final LinkedHashMap<Key, Originals> sections = new LinkedHashMap<>();
        private long allocated;
        private int cachedX;
        private int cachedY;
        private int cachedZ;
        private boolean cached;
        private Originals cachedSection;
        private Iterator<Map.Entry<Key, Originals>> releasing;
        private boolean releasedUnowned;
        private int restored;

        public History(World world) { this(world, 0, 0, 0); }
        public History(World world, double x, double y, double z) { this.world = world; sourceX = x; sourceY = y; sourceZ = z; histories.put(id, this); }
        float cost(Block block, int x, int y, int z) { return NuclearBlockBehavior.cost(world, block, x, y, z, sourceX, sourceY, sourceZ); }
        public long bytes() { return allocated; }
        /**
         * A cache hit also returns a cached null, so any code that adds or removes a section has
         * to reset cached or set cachedSection.
         */
        private Originals section(int x, int y, int z) {
            if (!cached || cachedX != x || cachedY != y || cachedZ != z) {
                cachedX = x;
                cachedY = y;
                cachedZ = z;
                cached = true;
                cachedSection = sections.get(new Key(world, x, y, z));
            }
            return cachedSection;
        }
        boolean hasSection(int x, int y, int z) { return section(x, y, z) != null; }
        /** Highest section with retained originals in this column, or -1. */
        int highestSection(int x, int z) { for (int y = 15; y >= 0; y--) if (hasSection(x, y, z)) return y; return -1; }
        private long original(int x, int y, int z, int bit) { Originals section = section(x, y, z); return section == null ? -1 : section.get(bit); }
        /**
         * Yields field_150350_a when there is no original or the original was marked replaced.
         */
        public Block source(int x, int y, int z) { long value = original(x >> 4, y >> 4, z >> 4, (y & 15) << 8 | (z & 15) << 4 | x & 15); return value < 0 ? Blocks.field_150350_a : Block.func_149729_e((int) (value >>> 35) & 65_535); }

        public boolean remember(int x, int y, int z, Block block) {
            // Resetting the iterator here matters because putting a new section into the map
            // during a pending iteration would make the next releasing.next() fail.
            releasing = null;
            releasedUnowned = false;
            Originals section = section(x >> 4, y >> 4, z >> 4);
            int bit = (y & 15) << 8 | (z & 15) << 4 | x & 15;
            boolean existing = section != null && section.get(bit) != -1;
            int capacity = section == null ? 32 : section.values.length, nextCapacity = capacity * 2;
            boolean ordinary = NuclearBlockBehavior.ordinaryTerrain(block);
            // A new section costs 24*32 + 8*32 = 1024 bytes. A sparse section grows by doubling
            // once half its slots are used by non-ordinary originals; for example, 32 to 64 slots
            // costs 8*32 = 256 more bytes. Ordinary terrain only sets a bit, so it never triggers
            // growth.
            long needed = section == null ? 24L * 32 + 8L * capacity : !ordinary && !existing && !section.dense && section.size >= capacity / 2 ? 8L * (nextCapacity - capacity) : 0;
            // Originals may use at most half the budget. For example, a 256 MiB budget leaves 128
            // MiB for them, and reserve() must also find room in the shared counter.
            if (retainedBytes + needed > BombConfig.explosionSnapshotBudgetMiB * 1_048_576L / 2 || !reserve(needed, null)) return false;
            if (section == null) {
                section = new Originals(capacity);
                sections.put(new Key(world, x >> 4, y >> 4, z >> 4), section);
                // The cache coordinates already match this section, so only the cached value needs
                // updating.
                cachedSection = section;
            } else if (needed != 0) section.grow(nextCapacity);
            allocated += needed;
            retainedBytes += needed;
            bytes.addAndGet(needed);
            // Flag bit 1 marks a block other than field_150350_a, bit 2 a liquid material, and bit
            // 4 a true result from the world check at the position. Snapshot's liquid(),
            // vanillaAir() and air() read the same bits.
            byte flags = (byte) ((block != Blocks.field_150350_a ? 1 : 0) | (block.func_149688_o().func_76224_d() ? 2 : 0) | (world.func_147437_c(x, y, z) ? 4 : 0));
            // The layout is the position in bits 51 to 62, the block id in bits 35 to 50, flags in
            // bits 32 to 34 and the float cost in the low 32 bits. Bit 63 stays clear, so stored
            // values are non-negative until replace() sets it.
            long value = (long) bit << 51 | (long) (Block.func_149682_b(block) & 65_535) << 35 | (long) flags << 32 | Float.floatToIntBits(cost(block, x, y, z)) & 4_294_967_295L;
            section.put(bit, value);
            return true;
        }

        private void replaced(int x, int y, int z, int bit) { Originals section = section(x, y, z); if (section != null) section.replace(bit); }
        /**
         * Setting releasedUnowned stops later releaseUnowned calls without a predicate from
         * rescanning an empty map. Snapshots of this view are retired because they were built from
         * the originals just dropped.
         */
        public void clear() {
            sections.clear();
            releasing = null;
            releasedUnowned = true;
            cached = false;
            cachedSection = null;
            retainedBytes -= allocated;
            bytes.addAndGet(-allocated);
            allocated = 0;
            restored = 0;
            retireView(id);
        }
        boolean releasePending() { return allocated != 0 && !releasedUnowned; }
        void releaseUnowned(LongHashMap owners, long deadline) { releaseUnowned(owners, null, deadline); }
        /** Frees sections of chunks that are neither in owners nor accepted by needed; resumes across calls. */
        void releaseUnowned(LongHashMap owners, BiPredicate<Integer, Integer> needed, long deadline) {
            // Passes with a predicate always run, but a pass without one runs only once until the
            // map changes.
            if (needed == null && releasedUnowned) return;
            if (releasing == null) releasing = sections.entrySet().iterator();
            while (releasing.hasNext() && ExplosionWorkScheduler.before(deadline)) {
                Map.Entry<Key, Originals> entry = releasing.next();
                // Chunk keys carry x in the low 32 bits and z in the high 32 bits. An entry is
                // kept when owners reports its key or the predicate accepts its x,z.
                if (owners.func_76161_b(entry.getKey().chunk) || needed != null && needed.test((int) entry.getKey().chunk, (int) (entry.getKey().chunk >> 32))) continue;
                long freed = 24L * 32 + 8L * entry.getValue().values.length;
                releasing.remove();
                allocated -= freed;
                retainedBytes -= freed;
                bytes.addAndGet(-freed);
                cached = false;
                cachedSection = null;
            }
            // A finished pass without a predicate marks the history fully released; a pass with a
            // predicate leaves it open for the next call.
            if (!releasing.hasNext()) { releasing = null; releasedUnowned = needed == null; }
        }
        /** Drops all retained sections of one chunk column. */
        public void releaseChunk(int x, int z) {
            releasing = null;
            releasedUnowned = false;
            cached = false;
            cachedSection = null;
            // Chunk columns span 16 sections, 0 through 15.
            for (int y = 0; y < 16; y++) {
                Originals data = sections.remove(new Key(world, x, y, z));
                if (data != null) {
                    long freed = 24L * 32 + 8L * data.values.length;
                    allocated -= freed;
                    retainedBytes -= freed;
                    bytes.addAndGet(-freed);
                }
            }
        }
        public void close() { clear(); histories.remove(id); retireView(id); }

        /**
         * Each section is saved as x, y, z, a values array of int pairs (low half, then high half)
         * and an overburden byte array holding the ordinary-terrain bits.
         */
        public void write(NBTTagCompound tag) {
            NBTTagList list = new NBTTagList();
            for (Map.Entry<Key, Originals> entry : sections.entrySet()) {
                NBTTagCompound item = new NBTTagCompound();
                Key key = entry.getKey();
                Originals data = entry.getValue();
                item.func_74768_a("x", (int) key.chunk);
                item.func_74768_a("y", key.section);
                item.func_74768_a("z", (int) (key.chunk >> 32));
                int[] values = new int[data.size * 2];
                long[] ordered = data.values;
                // A sparse table is in hash order, so its used entries are collected and
                // insertion-sorted by the position in bits 51 to 62. A dense table is already in
                // position order.
                if (!data.dense) {
                    ordered = new long[data.size];
                    int used = 0;
                    for (long value : data.values) if (value != -1) ordered[used++] = value;
                    for (int i = 1; i < ordered.length; i++) {
                        long value = ordered[i];
                        int j = i;
                        while (j > 0 && (ordered[j - 1] >>> 51 & 4_095) > (value >>> 51 & 4_095)) ordered[j] = ordered[--j];
                        ordered[j] = value;
                    }
                }
                int cursor = 0;
                for (long value : ordered) {
                    if (value == -1) continue;
                    if (cursor == values.length) break;
                    values[cursor++] = (int) value;
                    values[cursor++] = (int) (value >>> 32);
                }
                item.func_74783_a("values", values);
                list.func_74742_a(item);
                item.func_74773_a("overburden", data.terrain.toByteArray());
            }
            tag.func_74782_a("originalTerrain", list);
        }

        /** Restores saved sections incrementally; false while unfinished or when the budget refuses a section. */
        public boolean restore(NBTTagCompound tag, long deadline) {
            NBTTagList list = tag.func_150295_c("originalTerrain", 10);
            while (restored < list.func_74745_c() && ExplosionWorkScheduler.before(deadline)) {
                NBTTagCompound item = list.func_150305_b(restored);
                int[] values = item.func_74759_k("values");
                Key key = new Key(world, item.func_74762_e("x"), item.func_74762_e("y"), item.func_74762_e("z"));
                // Sections outside 0..15 or already present are counted as done and skipped.
                if (key.section < 0 || key.section >= 16 || sections.containsKey(key)) { restored++; continue; }
                // 8192 ints is 4096 pairs, one entry per position in a section.
                if (values.length > 8_192) values = Arrays.copyOf(values, 8_192);
                int capacity = 32;
                while (capacity < 4_096 && capacity / 2 < values.length / 2) capacity *= 2;
                long needed = 24L * 32 + 8L * capacity;
                // Returns without advancing restored, so the next call retries this same section.
                if (!reserve(needed, null)) return false;
                Originals data = new Originals(capacity);
                sections.put(key, data);
                releasing = null;
                releasedUnowned = false;
                cached = false;
                cachedSection = null;
                allocated += needed;
                retainedBytes += needed;
                bytes.addAndGet(needed);
                byte[] overburden = item.func_74770_j("overburden");
                // 512 bytes cover the 4096 position bits.
                data.terrain.or(BitSet.valueOf(overburden.length <= 512 ? overburden : Arrays.copyOf(overburden, 512)));
                for (int i = 0; i + 1 < values.length; i += 2) {
                    // The low int is masked to unsigned before the high int is shifted above it,
                    // undoing the split done in write().
                    long value = values[i] & 4_294_967_295L | (long) values[i + 1] << 32;
                    data.put((int) (value >>> 51 & 4_095), value);
                }
                restored++;
            }
            return restored == list.func_74745_c();
        }
    }

    /**
     * Originals of one section in an open-addressed table keyed by 12-bit position, with -1
     * marking an empty slot. At capacity 4096 the table is dense and the position is the index.
     * Ordinary terrain lives only as a bit in terrain and is read back as a synthetic entry built
     * from field_150348_b, with flags 1 and cost 1.
     */
    private static final class Originals {
        final BitSet terrain = new BitSet(4_096);
        long[] values;
        int size;
        boolean dense;
        Originals(int capacity) { values = new long[capacity]; dense = capacity == 4_096; Arrays.fill(values, -1); }
        int index(int bit) {
            // Capacity is always a power of two, so the mask turns the multiplied position into a
            // slot. Linear probing then runs to a free slot or the one holding this position;
            // growth in remember() keeps sparse tables at most half full.
            int slot = bit * -1_640_531_527 >>> 16 & values.length - 1;
            while (values[slot] != -1 && (values[slot] >>> 51 & 4_095) != bit) slot = slot + 1 & values.length - 1;
            return slot;
        }
        long get(int bit) {
            long value = values[dense ? bit : index(bit)];
            // An empty slot with its terrain bit set returns the synthetic entry, so ordinary
            // terrain reads like a stored original.
            return value == -1 && terrain.get(bit) ? (long) bit << 51 | (long) Block.func_149682_b(Blocks.field_150348_b) << 35 | 1L << 32 | Float.floatToIntBits(1) & 4_294_967_295L : value;
        }
        void put(int bit, long value) {
            Block source = Block.func_149729_e((int) (value >>> 35) & 65_535);
            // Non-negative ordinary terrain only sets its bit. An existing slot for the same
            // position is overwritten with the synthetic entry so both forms agree, and size does
            // not grow.
            if (value >= 0 && NuclearBlockBehavior.ordinaryTerrain(source)) {
                terrain.set(bit);
                int previous = dense ? bit : index(bit);
                if (values[previous] != -1) values[previous] = (long) bit << 51 | (long) Block.func_149682_b(Blocks.field_150348_b) << 35 | 1L << 32 | Float.floatToIntBits(1) & 4_294_967_295L;
                return;
            }
            int i = dense ? bit : index(bit);
            if (values[i] == -1) size++;
            values[i] = value;
        }
        /**
         * Clears the terrain bit and sets bit 63 on any stored value, so get() returns a negative
         * number and the position no longer counts as an original.
         */
        void replace(int bit) { terrain.clear(bit); int i = dense ? bit : index(bit); if (values[i] != -1) values[i] |= Long.MIN_VALUE; }
        /**
         * Rebuilds the table at the new capacity, re-inserting every used entry and recounting
         * size.
         */
        void grow(int capacity) { long[] previous = values; values = new long[capacity]; Arrays.fill(values, -1); dense = capacity == 4_096; size = 0; for (long value : previous) if (value != -1) put((int) (value >>> 51 & 4_095), value); }
    }

    /**
     * Drops every snapshot of the given view from the cache and retires it.
     */
    private static void retireView(long view) {
        for (Iterator<Map.Entry<Key, Capture>> iterator = snapshots.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<Key, Capture> entry = iterator.next();
            if (entry.getKey().view == view) { iterator.remove(); retire(entry.getValue().data); }
        }
    }

    /** Per-job terrain access; remembers the chunk it is waiting for. */
    public static final class Access {
        public final World world;
        public final long id = sequence.incrementAndGet();
        public final long worldLifecycleId;
        final History history;
        final long view;
        private boolean pending;
        private int x;
        private int z;
        private long blockedTick = Long.MIN_VALUE;
        public long snapshotCaptures;
        public long snapshotReuses;

        public Access(World world) { this(world, null); }
        /**
         * Without a history the access reads view 0. The world's observer id is recorded so
         * requests can tell when the world was replaced.
         */
        public Access(World world, History history) { this.world = world; this.history = history; view = history == null ? 0 : history.id; observe(world); worldLifecycleId = worldLifecycleId(world); }
        /**
         * An access deferred in tick 10 is not ready again in tick 10 unless the chunk it waits
         * for has since loaded; in tick 11 it is ready.
         */
        public boolean ready(long tick) { return blockedTick != tick || pending && loaded(world, x, z) != null; }
        public void defer() { blockedTick = ExplosionWorkScheduler.currentTick(); }
        /** Primary blocked reason for streaming diagnostics. */
        public String status() { return pending ? "waitingForChunk=" + x + "," + z + " loading=" + BombConfig.explosionTerrainLoading + " generation=" + BombConfig.explosionTerrainGeneration : "terrainReady=true"; }
        public void write(NBTTagCompound tag) { tag.func_74757_a("chunkRequest", pending); tag.func_74768_a("requestX", x); tag.func_74768_a("requestZ", z); }
        /**
         * Resetting blockedTick makes a loaded access ready at once.
         */
        public void read(NBTTagCompound tag) { pending = tag.func_74767_n("chunkRequest"); x = tag.func_74762_e("requestX"); z = tag.func_74762_e("requestZ"); blockedTick = Long.MIN_VALUE; }

        /**
         * Drops this job's queued requests and the captures it started but did not finish;
         * complete snapshots stay cached for other jobs.
         */
        public void cancel() { requests.values().removeIf(request -> request.jobId == id); for (Iterator<Capture> iterator = snapshots.values().iterator(); iterator.hasNext();) { Capture capture = iterator.next(); if (capture.jobId == id && capture.cursor < 4_096) { iterator.remove(); retire(capture.data); } } }
    }

    /**
     * Chunk packs x in the low 32 bits and z in the high 32 bits. Section is 0 to 15 for snapshots
     * and originals, -1 for chunk requests and loaded-chunk entries, and -2 for air-column masks.
     * Worlds are compared by identity.
     */
    private static final class Key {
        final World world;
        final long chunk;
        final int section;
        final long view;
        Key(World world, int x, int y, int z) { this(world, x, y, z, 0); }
        Key(World world, int x, int y, int z, long view) { this.world = world; this.chunk = ChunkCoordIntPair.func_77272_a(x, z); this.section = y; this.view = view; }
        public int hashCode() { return System.identityHashCode(world) * 31 + (int) (chunk ^ chunk >>> 32) * 17 + section + (int) view * 31; }
        public boolean equals(Object other) { if (!(other instanceof Key)) return false; Key key = (Key) other; return world == key.world && chunk == key.chunk && section == key.section && view == key.view; }
    }

    /**
     * chunk() refreshes requested on each repeat miss; service() drops a request not refreshed
     * since the previous tick. attempted stops a second load try within one tick.
     */
    private static final class Request {
        final Key key;
        final long id = sequence.incrementAndGet();
        final long jobId;
        final long worldLifecycleId;
        long requested;
        long attempted = Long.MIN_VALUE;
        Request(Key key, long jobId) { this.key = key; this.jobId = jobId; worldLifecycleId = worldLifecycleId(key.world); requested = ExplosionWorkScheduler.currentTick(); }
    }

    /** Captured section of resistances and flags; uniform air sections drop the palette. */
    public static final class Snapshot {
        /**
         * Bit positions in a snapshot are laid out as y<<8 | z<<4 | x.
         */
        public final long id;
        public final long captureJobId;
        public final long worldLifecycleId;
        final long view;
        public final int chunkX;
        public final int sectionY;
        public final int chunkZ;
        public final boolean zeroAirSection;
        private float[] paletteResistance;
        private byte[] paletteFlags;
        private byte[] indices;
        private float[] expandedResistance;
        private byte[] expandedFlags;
        private int paletteSize;

        private long allocatedBytes;
        private final BitSet solids = new BitSet();
        /** Grass blocks and the topmost solid block of each column. */
        private final BitSet surface = new BitSet();
        /** Bits whose live value may differ from this snapshot. */
        private final BitSet dirty = new BitSet(4_096);
        /**
         * Once cleared, valid stays false; readers counts holders that keep the bytes accounted
         * until release().
         */
        public volatile boolean valid = true;
        private volatile int readers;
        private boolean retired;
        private boolean complete;
        private boolean validationQueued;
        private boolean uniformAir;

        /**
         * A zero-air snapshot allocates no arrays but is charged 2048 bytes. Any other starts with
         * a 256-entry palette and a 4096-byte index, and is also charged the capture scratch until
         * it completes.
         */
        private Snapshot(Key key, boolean zeroAirSection, long captureJobId) {
            this.id = sequence.incrementAndGet();
            this.captureJobId = captureJobId;
            this.worldLifecycleId = worldLifecycleId(key.world);
            this.view = key.view;
            chunkX = (int) key.chunk;
            chunkZ = (int) (key.chunk >> 32);
            sectionY = key.section;
            this.zeroAirSection = zeroAirSection;
            paletteResistance = zeroAirSection ? null : new float[256];
            paletteFlags = zeroAirSection ? null : new byte[256];
            indices = zeroAirSection ? null : new byte[4_096];
            allocatedBytes = zeroAirSection ? AIR_SNAPSHOT_BYTES : SNAPSHOT_BYTES + CAPTURE_SCRATCH_BYTES;
        }
        public boolean isZeroAir() { return zeroAirSection || uniformAir; }
        /**
         * Values come from one of three forms: zero for air sections, the palette through the
         * index byte, or the expanded array once the palette overflowed.
         */
        public float resistance(int bit) { return isZeroAir() ? 0 : expandedResistance == null ? paletteResistance[indices[bit] & 255] : expandedResistance[bit]; }
        private byte flags(int bit) { return isZeroAir() ? 4 : expandedFlags == null ? paletteFlags[indices[bit] & 255] : expandedFlags[bit]; }
        public boolean liquid(int bit) { return (flags(bit) & 2) != 0; }
        public boolean vanillaAir(int bit) { return (flags(bit) & 1) == 0; }
        public boolean air(int bit) { return (flags(bit) & 4) != 0; }
        /**
         * Returns copies so callers cannot alter the snapshot's sets.
         */
        public BitSet solids() { return (BitSet) solids.clone(); }
        public BitSet surfaceSamples() { return (BitSet) surface.clone(); }
        public boolean contains(int x, int y, int z) { return x >> 4 == chunkX && y >> 4 == sectionY && z >> 4 == chunkZ; }
    }

    /**
     * source is the chunk instance being read, and cursor counts scanned bits from 0 to 4096.
     * paletteKeys and paletteCodes form a 512-slot hash of (resistance, flags) pairs, holding code
     * plus one so that 0 marks an empty slot.
     */
    private static final class Capture {
        final Snapshot data;
        Chunk source;
        int cursor;
        long requested;
        final long jobId;
        private long[] paletteKeys;
        private short[] paletteCodes;
        Capture(Key key, Chunk source, long jobId, boolean air) {
            data = new Snapshot(key, air, jobId);
            if (!air) {
                paletteKeys = new long[512];
                paletteCodes = new short[512];
            }
            this.source = source;
            this.jobId = jobId;
        }
        boolean put(int bit, float resistance, byte flags) {
            if (data.expandedResistance == null) {
                // Flags use three bits, so shifting the float bits left by three leaves room for
                // them. The multiply and the unsigned shift by 55 keep the top 9 bits, a slot from
                // 0 to 511.
                long key = (long) Float.floatToIntBits(resistance) << 3 | flags;
                int slot = (int) ((key ^ key >>> 32) * -7_046_029_254_386_353_131L >>> 55);
                while (paletteCodes[slot] != 0 && paletteKeys[slot] != key) slot = slot + 1 & 511;
                int code = paletteCodes[slot] - 1;
                // A new pair takes the next code while fewer than 256 exist. The code is stored as
                // a byte and read back with & 255.
                if (code < 0 && data.paletteSize < 256) {
                    code = data.paletteSize++;
                    data.paletteResistance[code] = resistance;
                    data.paletteFlags[code] = flags;
                    paletteKeys[slot] = key;
                    paletteCodes[slot] = (short) (code + 1);
                }
                if (code >= 0) {
                    data.indices[bit] = (byte) code;
                    return true;
                }
                // A 257th distinct pair switches the snapshot to per-bit arrays, filled from the
                // palette for all 4096 bits. Every later put writes them directly. A refused
                // reservation returns false with the bit unwritten.
                if (!reserve(EXPANDED_BYTES, data)) return false;
                data.expandedResistance = new float[4_096];
                data.expandedFlags = new byte[4_096];
                data.allocatedBytes += EXPANDED_BYTES;
                bytes.addAndGet(EXPANDED_BYTES);
                for (int i = 0; i < 4_096; i++) {
                    int index = data.indices[i] & 255;
                    data.expandedResistance[i] = data.paletteResistance[index];
                    data.expandedFlags[i] = data.paletteFlags[index];
                }
            }
            data.expandedResistance[bit] = resistance;
            data.expandedFlags[bit] = flags;
            return true;
        }
    }

    private static final class Validation {
        final World world;
        final Chunk source;
        final Snapshot data;
        Validation(World world, Chunk source, Snapshot data) { this.world = world; this.source = source; this.data = data; }
    }
    /**
     * Only complete snapshots with a loaded source are queued, once each, while the queue is below
     * its cap. The reader reference taken here keeps evict() from freeing the snapshot while it
     * waits.
     */
    private static void queueValidation(World world, Chunk source, Snapshot data) {
        if (source == null || !data.complete || data.validationQueued || validations.size() >= MAX_CAPTURE_REQUESTS || !tryRetain(data)) return;
        data.validationQueued = true;
        validations.addLast(new Validation(world, source, data));
    }
    private static void finishValidation(Validation validation) { validation.data.validationQueued = false; release(validation.data); }
    /**
     * Each call spends at most 1 ms of the deadline. Entries that became invalid or clean, or
     * whose chunk was replaced by another instance, are dropped. An unfinished compare leaves the
     * head in place for the next call.
     */
    private static void serviceValidations(long deadline) {
        if (validations.isEmpty()) return;
        long started = System.nanoTime(), slice = Math.min(deadline, System.nanoTime() + 1_000_000L);
        try {
            while (!validations.isEmpty() && ExplosionWorkScheduler.before(slice)) {
                Validation validation = validations.peekFirst();
                Snapshot data = validation.data;
                if (!data.valid || data.dirty.isEmpty() || loaded(validation.world, data.chunkX, data.chunkZ) != validation.source) { validations.removeFirst(); finishValidation(validation); continue; }
                if (!compare(validation.world, data, slice)) return;
                validations.removeFirst();
                finishValidation(validation);
            }
        } finally { validationNanos += System.nanoTime() - started; }
    }
    /**
     * Only checks headroom and never charges the bytes itself. Captures other than keep that are
     * complete, or not requested since before the previous tick, are evicted oldest first when
     * they have no readers; air masks go next. For example, with 4096 bytes free and 8192 needed,
     * it evicts until at least 4096 more are freed.
     */
    private static boolean reserve(long needed, Snapshot keep) {
        long budget = BombConfig.explosionSnapshotBudgetMiB * 1_024L * 1_024L;
        for (Iterator<Capture> iterator = snapshots.values().iterator(); bytes.get() + needed > budget && iterator.hasNext();) {
            Capture old = iterator.next();
            if (old.data != keep && (old.data.complete || old.requested < ExplosionWorkScheduler.currentTick() - 1) && evict(old.data)) { iterator.remove(); evictions++; }
        }
        for (; bytes.get() + needed > budget && !airColumns.isEmpty();) {
            Iterator<Key> columns = airColumns.keySet().iterator();
            columns.next();
            columns.remove();
            bytes.addAndGet(-AIR_COLUMN_BYTES);
        }
        return bytes.get() + needed <= budget;
    }
    /**
     * Bit y is set where the chunk's storage array entry y is null. Refreshing an existing mask
     * costs nothing; a new one first drops the oldest mask at the cap, then reserves and charges
     * 256 bytes.
     */
    private static void rememberAir(Chunk chunk) {
        int mask = 0;
        for (int y = 0; y < 16; y++) if (chunk.func_76587_i()[y] == null) mask |= 1 << y;
        Key key = new Key(chunk.field_76637_e, chunk.field_76635_g, -2, chunk.field_76647_h);
        if (airColumns.containsKey(key)) { airColumns.put(key, mask); return; }
        if (airColumns.size() >= MAX_SNAPSHOTS) { Iterator<Key> iterator = airColumns.keySet().iterator(); iterator.next(); iterator.remove(); bytes.addAndGet(-AIR_COLUMN_BYTES); }
        if (reserve(AIR_COLUMN_BYTES, null)) { airColumns.put(key, mask); bytes.addAndGet(AIR_COLUMN_BYTES); }
    }

    /**
     * Clears the bits of sections minY to maxY, clamped to 0..15, and leaves an unknown column
     * unknown.
     */
    private static void forgetAir(World world, int x, int z, int minY, int maxY) {
        Key key = new Key(world, x, -2, z);
        Integer mask = airColumns.get(key);
        if (mask == null) return;
        int remaining = mask;
        for (int y = Math.max(0, minY); y <= Math.min(15, maxY); y++) remaining &= ~(1 << y);
        airColumns.put(key, remaining);
    }
    /**
     * Only adds bits to a mask that already exists; it never creates a column entry.
     */
    private static void rememberVerifiedAir(World world, Snapshot data) {
        if (!data.isZeroAir()) return;
        Key key = new Key(world, data.chunkX, -2, data.chunkZ);
        Integer mask = airColumns.get(key);
        if (mask != null) airColumns.put(key, mask | 1 << data.sectionY);
    }

    /**
     * Looks the chunk up in the server provider's map of loaded chunks without causing a load; any
     * other world yields null.
     */
    public static Chunk loaded(World world, int x, int z) { return !(world instanceof WorldServer) ? null : (Chunk) ((WorldServer) world).field_73059_b.field_73244_f.func_76164_a(ChunkCoordIntPair.func_77272_a(x, z));}
    /** Returns a loaded chunk, or queues a load request and defers the access. */
    public static Chunk chunk(Access access, int x, int z, long deadline) {
        Chunk chunk = loaded(access.world, x, z);
        Key key = new Key(access.world, x, -1, z);
        if (chunk != null) {
            access.pending = false;
            // The get refreshes this chunk's place in the access-ordered map, so chunks still in
            // use are trimmed last.
            terrainLoads.get(key);
            return chunk;
        }
        access.pending = true;
        access.x = x;
        access.z = z;
        // Past the deadline nothing is queued, but the access is still marked pending and
        // deferred.
        if (ExplosionWorkScheduler.before(deadline)) {
            Request request = requests.get(key);
            if (request != null) request.requested = ExplosionWorkScheduler.currentTick();
            else if (requests.size() < MAX_CHUNK_REQUESTS) requests.put(key, new Request(key, access.id));
        }
        access.defer();
        return null;
    }

    /**
     * Covers the chunks under x-1..x+1 and z-1..z+1. For example, x=16 spans chunks 0 and 1, while
     * x=20 needs only chunk 1. Chunks beyond 30,000,000 blocks are skipped, and the first missing
     * chunk is queued by chunk().
     */
    public static boolean neighbors(Access access, int x, int z, long deadline) {
        for (int cx = x - 1 >> 4; cx <= x + 1 >> 4; cx++) for (int cz = z - 1 >> 4; cz <= z + 1 >> 4; cz++)
            if (cx * 16L >= -30_000_000L && cx * 16L < 30_000_000L && cz * 16L >= -30_000_000L && cz * 16L < 30_000_000L && (!ExplosionWorkScheduler.before(deadline) || chunk(access, cx, cz, deadline) == null)) return false;
        return true;
    }

    /**
     * Resumable progress for one line of sight: the chunks already seen and the next sample step.
     * reset() must run before reuse for another line.
     */
    public static final class Sight {
        private static final int MAX_SIGHT_CHUNKS = 128;

        private final long[] chunks = new long[MAX_SIGHT_CHUNKS];
        private int count;
        private int step;
        public void reset() { step = 0; count = 0; }
    }

    public static boolean sight(Access access, Sight sight, double x, double y, double z, double tx, double ty, double tz, long deadline) {
        // Chunks recorded on earlier calls must still be loaded before sampling resumes.
        for (int i = 0; i < sight.count; i++) {
            long key = sight.chunks[i];
            if (!ExplosionWorkScheduler.before(deadline) || chunk(access, (int) key, (int) (key >> 32), deadline) == null) return false;
        }
        double span = Math.max(Math.abs(tx - x), Math.max(Math.abs(ty - y), Math.abs(tz - z)));
        // Samples lie half a block apart along the longest axis, with the span capped at 208
        // blocks. For example, a span of 10 gives 20 steps, and step 7 sits at fraction 7 * 0.5 /
        // 10 = 0.35.
        int steps = (int) Math.ceil(Math.min(208, span) * 2);
        while (sight.step <= steps && ExplosionWorkScheduler.before(deadline)) {
            double fraction = span == 0 ? 0 : Math.min(1, sight.step * 0.5 / span);
            int bx = (int) Math.floor(x + (tx - x) * fraction), bz = (int) Math.floor(z + (tz - z) * fraction);
            for (int cx = bx - 1 >> 4; cx <= bx + 1 >> 4; cx++)
                for (int cz = bz - 1 >> 4; cz <= bz + 1 >> 4; cz++)
                    if (cx * 16L >= -30_000_000L && cx * 16L < 30_000_000L && cz * 16L >= -30_000_000L && cz * 16L < 30_000_000L) {
                        if (chunk(access, cx, cz, deadline) == null) return false;
                        long key = ChunkCoordIntPair.func_77272_a(cx, cz);
                        boolean seen = false;
                        for (int i = 0; i < sight.count; i++) if (sight.chunks[i] == key) { seen = true; break; }
                        if (!seen) {
                            // A line touching more than 128 distinct chunks defers the access and
                            // reports false.
                            if (sight.count == sight.chunks.length) { access.defer(); return false; }
                            sight.chunks[sight.count++] = key;
                        }
                    }
            sight.step++;
        }
        return sight.step > steps;
    }

    public static void service(long deadline) {
        serviceValidations(deadline);
        if (!ExplosionWorkScheduler.before(deadline)) return;
        long tick = ExplosionWorkScheduler.currentTick();
        if (loadTick != tick) { loadTick = tick; loads = 0; }
        if (loads >= BombConfig.explosionChunkLoadsPerTick) return;
        // Each pass takes the oldest request and re-queues it at the end while it still waits.
        for (int attempts = requests.size(); attempts-- > 0 && !requests.isEmpty() && ExplosionWorkScheduler.before(deadline);) {
            Iterator<Map.Entry<Key, Request>> iterator = requests.entrySet().iterator();
            Map.Entry<Key, Request> first = iterator.next();
            Key key = first.getKey();
            Request request = first.getValue();
            iterator.remove();
            // A request is discarded when its world was replaced, when no job refreshed it since
            // the previous tick, or when its chunk is already loaded.
            if (request.worldLifecycleId != worldLifecycleId(key.world) || request.requested < tick - 1 || loaded(key.world, (int) key.chunk, (int) (key.chunk >> 32)) != null) continue;
            requests.put(key, request);
            // A request already tried this tick, or one past the load cap, stays queued for a
            // later tick.
            if (request.attempted == tick || loads >= BombConfig.explosionChunkLoadsPerTick) continue;
            request.attempted = tick;
            // With loading disabled, requests stay queued and jobs wait until something else loads
            // the chunk.
            if (!BombConfig.explosionTerrainLoading) continue;
            WorldServer world = (WorldServer) key.world;
            int x = (int) key.chunk;
            int z = (int) (key.chunk >> 32);
            boolean anvil = world.field_73059_b.field_73247_e instanceof AnvilChunkLoader;
            boolean existing = anvil && ((AnvilChunkLoader) world.field_73059_b.field_73247_e).chunkExists(world, x, z);
            if (!ExplosionWorkScheduler.before(deadline)) return;
            // With generation disabled, a chunk is skipped when the Anvil loader reports it absent
            // on disk, or when there is no loader at all.
            if (!existing && !BombConfig.explosionTerrainGeneration && (anvil || world.field_73059_b.field_73247_e == null)) continue;
            loads++;
            chunkLoadsStarted++;
            long loadStarted = System.nanoTime();
            try {
                // Without generation only an existing chunk is loaded. With it, a chunk on disk
                // goes through WorldUtil.provideChunk, and any other goes through the provider's
                // own load call.
                Chunk chunk = !BombConfig.explosionTerrainGeneration ? WorldUtil.loadExistingChunk(world, x, z) : existing ? WorldUtil.provideChunk(world, x, z) : world.field_73059_b.func_73158_c(x, z);
                // The load counts as done only if the provider's map now holds this same instance.
                // After a failure the request stays queued, and the attempt still counts toward
                // the per-tick cap.
                if (chunk != null && loaded(world, x, z) == chunk) {
                    requests.remove(key);
                    terrainLoads.put(key, chunk);
                    trimTerrainLoads();
                }
            } catch (Throwable failure) {
                MainRegistry.logger.error("Explosion terrain chunk request failed in dimension " + world.field_73011_w.field_76574_g + " at " + x + "," + z, failure);
            } finally { loadingNanos += System.nanoTime() - loadStarted; }
            if (!ExplosionWorkScheduler.before(deadline)) return;
        }
    }
    /**
     * Beyond 128 entries the least recently touched is dropped. If it is still the loaded
     * instance, its coordinates go to the provider's func_73241_b.
     */
    private static void trimTerrainLoads() { while (terrainLoads.size() > MAX_RECENT_TERRAIN_LOADS) { Iterator<Map.Entry<Key, Chunk>> iterator = terrainLoads.entrySet().iterator(); Map.Entry<Key, Chunk> first = iterator.next(); iterator.remove(); if (loaded(first.getKey().world, first.getValue().field_76635_g, first.getValue().field_76647_h) == first.getValue()) ((WorldServer) first.getKey().world).field_73059_b.func_73241_b(first.getValue().field_76635_g, first.getValue().field_76647_h); } }
    /** Null means the chunk is missing, the capture is unfinished, or the budget refused it. */
    public static Snapshot snapshot(Access access, int x, int y, int z, long deadline) {
        Key key = new Key(access.world, x, y, z, access.view);
        Capture capture = snapshots.get(key);
        // A cached snapshot is rechecked first. An unfinished recheck returns null, and one found
        // to differ falls through to a fresh capture.
        if (capture != null && capture.data.complete && capture.data.valid) {
            if (!validate(access, capture.data, deadline)) return null;
            if (capture.data.valid) { rememberVerifiedAir(access.world, capture.data); access.pending = false; access.snapshotReuses++; return capture.data; }
        }
        // A mask bit lets an empty section skip the chunk load. A section with retained originals
        // is never treated as empty, because those originals change what it reads.
        Integer knownAir = airColumns.get(new Key(access.world, x, -2, z));
        boolean air = knownAir != null && (knownAir & 1 << y) != 0;
        boolean original = access.history != null && access.history.hasSection(x, y, z);
        if (original) air = false;
        if (air) { airSectionReuses++; access.snapshotReuses++; }
        Chunk chunk = air ? null : chunk(access, x, z, deadline);
        if ((air || chunk != null) && ExplosionWorkScheduler.before(deadline)) {
            // A loaded chunk refreshes the column mask, and emptiness is then taken from the
            // chunk's own storage.
            if (chunk != null) { rememberAir(chunk); air = !original && chunk.func_76587_i()[y] == null; }
            // An invalid capture, or an unfinished one started on another chunk instance, is
            // discarded before a new one begins.
            if (capture != null && (!capture.data.valid || !capture.data.complete && capture.source != chunk)) { snapshots.remove(key); retire(capture.data); capture = null; }
            if (capture == null) {
                // Too many unfinished captures: drop stalled ones first.
                if (captures >= MAX_CAPTURE_REQUESTS) for (Iterator<Capture> stale = snapshots.values().iterator(); stale.hasNext() && captures >= MAX_CAPTURE_REQUESTS;) { Capture old=stale.next(); if(old.cursor<4_096&&old.requested<ExplosionWorkScheduler.currentTick()-1){stale.remove();retire(old.data);}}
                if (captures >= MAX_CAPTURE_REQUESTS) { access.defer(); return null; }
                long budget = BombConfig.explosionSnapshotBudgetMiB * 1_024L * 1_024L;
                long requiredBytes = air ? AIR_SNAPSHOT_BYTES : SNAPSHOT_BYTES + CAPTURE_SCRATCH_BYTES;
                // Complete or stale captures are evicted while the bytes or the snapshot count
                // would exceed their limits.
                for (Iterator<Capture> iterator = snapshots.values().iterator(); ((bytes.get() + requiredBytes > budget) || snapshots.size() >= MAX_SNAPSHOTS) && iterator.hasNext();) { Capture old=iterator.next(); if((old.cursor==4_096||old.requested<ExplosionWorkScheduler.currentTick()-1)&&evict(old.data)){iterator.remove();evictions++;}}
                if (!reserve(requiredBytes, null) || snapshots.size() >= MAX_SNAPSHOTS) { access.defer(); return null; }
                capture = new Capture(key, chunk, access.id, air);
                snapshots.put(key, capture);
                bytes.addAndGet(capture.data.allocatedBytes);
                captures++;
                access.snapshotCaptures++;
            } else if (capture.data.complete) access.snapshotReuses++;
            capture.requested = ExplosionWorkScheduler.currentTick();
            // An empty section needs no scan, so its cursor jumps straight to the end.
            if (capture.data.zeroAirSection && capture.cursor == 0) { capture.cursor = 4_096; }
            while (capture.cursor < 4_096 && ExplosionWorkScheduler.before(deadline)) {
                // For example, bit 419 gives x=3, z=10 and section-local y=1.
                int bit = capture.cursor, bx = (x << 4) + (bit & 15), by = (y << 4) + (bit >> 8), bz = (z << 4) + (bit >> 4 & 15);
                Block block = access.world.func_147439_a(bx, by, bz);
                boolean liquid = block.func_149688_o().func_76224_d();
                float resistance = NuclearBlockBehavior.summaryCost(access.world, block, bx, by, bz);
                byte flags = (byte) ((block != Blocks.field_150350_a ? 1 : 0) | (liquid ? 2 : 0) | (access.world.func_147437_c(bx, by, bz) ? 4 : 0));
                long retained = original(access.history, x, y, z, bit, block);
                // A retained original replaces the live resistance and takes its low three flag
                // bits from bits 32 to 34.
                if (retained != -1) { resistance = Float.intBitsToFloat((int) retained); flags = (byte) (int) (retained >>> 32 & 7); }
                Block source = retained == -1 ? block : Block.func_149729_e((int) (retained >>> 35) & 65_535);
                // A surface sample is either a field_150349_c source or a block with neither
                // liquid nor air flag lying one below the chunk's func_76611_b value for its
                // column.
                if (source == Blocks.field_150349_c || (flags & 6) == 0 && by == chunk.func_76611_b(bx & 15, bz & 15) - 1) capture.data.surface.set(bit);
                // The cursor does not advance on refusal, so the next call resumes at this same
                // bit.
                if (!capture.put(bit, resistance, flags)) { access.defer(); return null; }
                if ((flags & 6) == 0) capture.data.solids.set(bit);
                capture.cursor++;
                // A capture invalidated in mid-scan, such as by a chunk unload, stops here.
                if (!capture.data.valid) return null;
            }
            if (capture.cursor != 4_096) return null;
            if (!capture.data.complete) {
                // The integer-bit check admits only +0.0 resistance. One palette entry of flags 4
                // and zero cost means the section reads as air, so the palette is dropped and 8192
                // - 2048 = 6144 bytes are refunded.
                if (!capture.data.zeroAirSection && capture.data.paletteSize == 1 && capture.data.paletteFlags[0] == 4 && Float.floatToIntBits(capture.data.paletteResistance[0]) == 0) {
                    capture.data.uniformAir = true;
                    capture.data.paletteResistance = null;
                    capture.data.paletteFlags = null;
                    capture.data.indices = null;
                    capture.data.allocatedBytes -= SNAPSHOT_BYTES - AIR_SNAPSHOT_BYTES;
                    bytes.addAndGet(AIR_SNAPSHOT_BYTES - SNAPSHOT_BYTES);
                    uniformAirCaptures++;
                }
                capture.source = null;
                capture.paletteKeys = null;
                capture.paletteCodes = null;

                // Capture scratch is refunded now that scanning is finished; zero-air snapshots
                // were never charged it.
                if (!capture.data.zeroAirSection) {
                    capture.data.allocatedBytes -= CAPTURE_SCRATCH_BYTES;
                    bytes.addAndGet(-CAPTURE_SCRATCH_BYTES);
                }
                capture.data.complete = true;
                captures--;
            }
            if (validate(access, capture.data, deadline) && capture.data.valid) { rememberVerifiedAir(access.world, capture.data); access.pending = false; return capture.data; }
        }
        return null;
    }
    /** Rechecks dirty bits against the live world; false while the check is unfinished. */
    static boolean validate(Access access, Snapshot snapshot, long deadline) {
        if (!snapshot.valid || snapshot.dirty.isEmpty()) return true;
        if (chunk(access, snapshot.chunkX, snapshot.chunkZ, deadline) == null) return false;
        return compare(access.world, snapshot, deadline);
    }
    private static boolean compare(World world, Snapshot snapshot, long deadline) {
        // Each dirty bit is recomputed the way a capture computes it. The first mismatch
        // invalidates the snapshot and finishes at once, while matching bits are cleared one by
        // one until the deadline.
        for (int bit; (bit = snapshot.dirty.nextSetBit(0)) >= 0 && ExplosionWorkScheduler.before(deadline);) {
            int x = (snapshot.chunkX << 4) + (bit & 15), y = (snapshot.sectionY << 4) + (bit >> 8), z = (snapshot.chunkZ << 4) + (bit >> 4 & 15);
            Block block = world.func_147439_a(x, y, z);
            boolean liquid = block.func_149688_o().func_76224_d();
            float resistance = NuclearBlockBehavior.summaryCost(world, block, x, y, z);
            byte flags = (byte) ((block != Blocks.field_150350_a ? 1 : 0) | (liquid ? 2 : 0) | (world.func_147437_c(x, y, z) ? 4 : 0));
            // For view 0 no history is registered, so only live values are compared.
            long retained = original(histories.get(snapshot.view), snapshot.chunkX, snapshot.sectionY, snapshot.chunkZ, bit, block);
            if (retained != -1) { resistance = Float.intBitsToFloat((int) retained); flags = (byte) (int) (retained >>> 32 & 7); }
            if (flags != snapshot.flags(bit) || Float.floatToIntBits(resistance) != Float.floatToIntBits(snapshot.resistance(bit))) { snapshot.valid = false; invalidations++; return true; }
            snapshot.dirty.clear(bit); unchangedValidations++;
        }
        if (!snapshot.dirty.isEmpty()) return false;
        rememberVerifiedAir(world, snapshot);
        return true;
    }
    /**
     * Returns -1 when live values apply. A live block other than field_150350_a also marks the
     * original as replaced, so later reads ignore it.
     */
    private static long original(History history, int x, int y, int z, int bit, Block live) {
        if (history == null) return -1;
        if (live != Blocks.field_150350_a) { history.replaced(x, y, z, bit); return -1; }
        long value = history.original(x, y, z, bit);
        return value < 0 ? -1 : value;
    }
    public static void retain(Snapshot snapshot) { if (snapshot != null && !tryRetain(snapshot)) throw new IllegalStateException("Cannot retain a retired explosion snapshot"); }
    /**
     * Fails once a snapshot is retired or invalid, so no new reader can attach to it.
     */
    static boolean tryRetain(Snapshot snapshot) {
        synchronized (snapshot) {
            if (snapshot.retired || !snapshot.valid) return false;
            snapshot.readers++;
            return true;
        }
    }
    /**
     * Whichever of release() and retire() happens last returns the snapshot's bytes to the
     * counter.
     */
    public static void release(Snapshot snapshot) { if (snapshot != null) synchronized (snapshot) { if (--snapshot.readers == 0 && snapshot.retired) bytes.addAndGet(-snapshot.allocatedBytes); } }
    /**
     * Repeat calls change nothing. An unfinished snapshot leaves the capture count here, and its
     * bytes are refunded at once only if no reader holds it.
     */
    private static void retire(Snapshot snapshot) { synchronized (snapshot) { snapshot.valid = false; if (!snapshot.retired) { snapshot.retired = true; if (!snapshot.complete) captures--; if (snapshot.readers == 0) bytes.addAndGet(-snapshot.allocatedBytes); } } }
    /**
     * A snapshot with readers cannot be evicted, and the caller must keep its map entry.
     */
    private static boolean evict(Snapshot snapshot) { synchronized (snapshot) { if (snapshot.readers != 0) return false; retire(snapshot); return true; } }

    @SubscribeEvent
    public void load(ChunkEvent.Load event) { invalidate(event.getChunk()); }
    @SubscribeEvent
    public void unload(ChunkEvent.Unload event) {
        Chunk chunk = event.getChunk();
        // Client worlds are ignored.
        if (chunk.field_76637_e.field_72995_K) return;
        ExplosionNukeRayBatched.unloadChunkWorkers(chunk.field_76637_e, chunk.field_76635_g, chunk.field_76647_h);
        // Captures that read this instance become invalid and will be recaptured from whatever
        // instance loads next.
        for (Capture capture : snapshots.values()) if (capture.source == chunk) capture.data.valid = false;
        terrainLoads.remove(new Key(chunk.field_76637_e, chunk.field_76635_g, -1, chunk.field_76647_h));
    }
    @SubscribeEvent
    public void loadWorld(WorldEvent.Load event) { observe(event.world); }
    private static void observe(World world) {
        // Only server worlds get an observer, and each world gets at most one.
        if (world.field_72995_K || observers.containsKey(world)) return;
        Observer observer = new Observer(world);
        observers.put(world, observer);
        world.func_72954_a(observer);
    }
    /**
     * Grows with each observed block or range change and each chunk load; an unobserved world
     * reports 0.
     */
    static long revision(World world) { Observer observer = observers.get(world); return observer == null ? 0 : observer.revision; }
    /**
     * A world that is unloaded and observed again gets a new observer id, so requests and
     * snapshots made before then no longer match it.
     */
    private static long worldLifecycleId(World world) { Observer observer = observers.get(world); return observer == null ? 0 : observer.id; }
    private static void invalidate(Chunk chunk) {
        if (chunk.field_76637_e.field_72995_K) return;
        // The whole column, 16 by 256 by 16 blocks, is reported changed to the batched ray
        // workers.
        ExplosionNukeRayBatched.terrainChanged(chunk.field_76637_e, chunk.field_76635_g << 4, 0, chunk.field_76647_h << 4, (chunk.field_76635_g << 4) + 15, 255, (chunk.field_76647_h << 4) + 15);
        Observer observer = observers.get(chunk.field_76637_e);
        if (observer != null) observer.revision++;
        for (PressureSection section : pressureSections) if (section.history.world == chunk.field_76637_e && section.x == chunk.field_76635_g && section.z == chunk.field_76647_h) section.dirty.set(0, 4_096);
        boolean known = airColumns.containsKey(new Key(chunk.field_76637_e, chunk.field_76635_g, -2, chunk.field_76647_h));
        long coord = ChunkCoordIntPair.func_77272_a(chunk.field_76635_g, chunk.field_76647_h);
        for (Iterator<Map.Entry<Key, Capture>> iterator = snapshots.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<Key, Capture> entry = iterator.next();
            if (entry.getKey().world == chunk.field_76637_e && entry.getKey().chunk == coord) {
                known = true;
                Capture capture = entry.getValue();
                // Complete captures are kept but fully dirtied and queued for recheck. Unfinished
                // ones are retired because their partial data may be stale.
                if (capture.data.complete) { capture.data.dirty.set(0, 4_096); queueValidation(chunk.field_76637_e, chunk, capture.data); continue; }
                iterator.remove();
                retire(capture.data);
            }
        }
        terrainLoads.remove(new Key(chunk.field_76637_e, chunk.field_76635_g, -1, chunk.field_76647_h));
        // The air mask is rebuilt when the column already had one or held any capture.
        if (known) rememberAir(chunk);
    }

    /** Drops all state kept for a world. */
    public static void unload(World world) {
        // Arrays are copied first because close() removes entries from these collections.
        for (PressureSection section : pressureSections.toArray(new PressureSection[0])) if (section.history.world == world) section.close();
        for (History history : histories.values().toArray(new History[0])) if (history.world == world) history.close();
        for (Iterator<Validation> pending = validations.iterator(); pending.hasNext();) { Validation validation = pending.next(); if (validation.world == world) { pending.remove(); finishValidation(validation); } }
        Observer observer = observers.remove(world);
        if (observer != null) world.func_72848_b(observer);
        requests.keySet().removeIf(key -> key.world == world);
        for (Iterator<Map.Entry<Key, Capture>> iterator = snapshots.entrySet().iterator(); iterator.hasNext();) { Map.Entry<Key, Capture> entry = iterator.next(); if (entry.getKey().world == world) { iterator.remove(); retire(entry.getValue().data); } }
        terrainLoads.keySet().removeIf(key -> key.world == world);
        for (Iterator<Key> iterator = airColumns.keySet().iterator(); iterator.hasNext();) if (iterator.next().world == world) { iterator.remove(); bytes.addAndGet(-AIR_COLUMN_BYTES); }
    }
    /**
     * Resets every registry and the load counters. Validations return their references before
     * captures are retired, so the byte counter ends up consistent.
     */
    public static void clear() {
        for (PressureSection section : pressureSections.toArray(new PressureSection[0])) section.close();
        for (History history : histories.values().toArray(new History[0])) history.close();
        while (!validations.isEmpty()) finishValidation(validations.removeFirst());
        for (Map.Entry<World, Observer> entry : observers.entrySet()) entry.getKey().func_72848_b(entry.getValue());
        observers.clear();
        requests.clear();
        for (Capture capture : snapshots.values()) retire(capture.data);
        bytes.addAndGet(-AIR_COLUMN_BYTES * airColumns.size());
        airColumns.clear();
        snapshots.clear();
        terrainLoads.clear();
        loadTick = Long.MIN_VALUE;
        loads = 0;
    }

    /**
     * Receives the world's change callbacks and turns each one into dirty bits, narrowed air masks
     * and a revision bump.
     */
    private static final class Observer implements IWorldAccess {
        final World world;
        final long id = sequence.incrementAndGet();
        long revision;
        Observer(World world) { this.world = world; }
        /**
         * Clamps the change box to this section's local coordinates. For example, at a section
         * with origin 0,0,0, a change over x 3..20, y 5 and z 0..1 sets bits 1283..1295 and
         * 1299..1311.
         */
        private void dirty(Capture capture, Key key, int x, int y, int z, int x2, int y2, int z2) {
            int bx = (int) key.chunk << 4, by = key.section << 4, bz = (int) (key.chunk >> 32) << 4;
            int minX = Math.max(0, x - bx), maxX = Math.min(15, x2 - bx), minY = Math.max(0, y - by), maxY = Math.min(15, y2 - by), minZ = Math.max(0, z - bz), maxZ = Math.min(15, z2 - bz);
            // A box covering the whole section marks all 4096 bits at once.
            if (minX == 0 && maxX == 15 && minY == 0 && maxY == 15 && minZ == 0 && maxZ == 15) { capture.data.dirty.set(0, 4_096); return; }
            for (int yy = minY; yy <= maxY; yy++) for (int zz = minZ; zz <= maxZ; zz++) {
                int row = yy << 8 | zz << 4;
                capture.data.dirty.set(row + minX, row + maxX + 1);
            }
        }
        /**
         * A single-block change bumps the revision, tells the ray workers, dirties the matching
         * pressure section and clears that section's air bit. It then marks live view 0 and the
         * view of every history in this world.
         */
        @Override public void func_147586_a(int x, int y, int z) {
            revision++;
            ExplosionNukeRayBatched.terrainChanged(world, x, y, z, x, y, z);
            for (PressureSection section : pressureSections) if (section.history.world == world && section.x == (x >> 4) && section.y == (y >> 4) && section.z == (z >> 4)) section.dirty(x, y, z);
            forgetAir(world, x >> 4, z >> 4, y >> 4, y >> 4);
            if (snapshots.isEmpty()) return;
            markPoint(x, y, z, 0);
            for (History history : histories.values()) if (history.world == world) markPoint(x, y, z, history.id);
        }
        private void markPoint(int x, int y, int z, long view) {
            Capture capture = snapshots.get(new Key(world, x >> 4, y >> 4, z >> 4, view));
            if (capture != null) {
                capture.data.dirty.set((y & 15) << 8 | (z & 15) << 4 | x & 15);
                queueValidation(world, loaded(world, x >> 4, z >> 4), capture.data);
            }
        }
        @Override public void func_147588_b(int x, int y, int z) { func_147586_a(x, y, z); }
        @Override public void func_147585_a(int x, int y, int z, int x2, int y2, int z2) {
            revision++;
            ExplosionNukeRayBatched.terrainRenderChanged(world, x, y, z, x2, y2, z2);
            // Any pressure section inside the range's chunk and section bounds is fully dirtied.
            for (PressureSection section : pressureSections) if (section.history.world == world && section.x >= (x >> 4) && section.x <= (x2 >> 4) && section.y >= (y >> 4) && section.y <= (y2 >> 4) && section.z >= (z >> 4) && section.z <= (z2 >> 4)) section.dirty.set(0, 4_096);
            int minX = x >> 4, maxX = x2 >> 4, minZ = z >> 4, maxZ = z2 >> 4, minY = Math.max(0, y >> 4), maxY = Math.min(15, y2 >> 4);
            if (minX <= maxX && minY <= maxY && minZ <= maxZ) {
                // Up to 64 columns are looked up directly; larger ranges scan every stored mask
                // instead.
                if (((long) maxX - minX + 1) * ((long) maxZ - minZ + 1) <= 64) for (int cx = minX; cx <= maxX; cx++) for (int cz = minZ; cz <= maxZ; cz++) forgetAir(world, cx, cz, minY, maxY); else
                for (Map.Entry<Key, Integer> column : airColumns.entrySet()) {
                    Key key = column.getKey();
                    if (key.world != world || (int) key.chunk < minX || (int) key.chunk > maxX || (int) (key.chunk >> 32) < minZ || (int) (key.chunk >> 32) > maxZ) continue;
                    int mask = column.getValue();
                    for (int sy = minY; sy <= maxY; sy++) mask &= ~(1 << sy);
                    column.setValue(mask);
                }
                if (snapshots.isEmpty()) return;
                // For example, 2 by 2 columns over 4 sections is 16 sections, within the 64 limit,
                // so each view's keys are looked up directly.
                if (((long) maxX - minX + 1) * ((long) maxZ - minZ + 1) * (maxY - minY + 1) <= 64) {
                    for (int cx = minX; cx <= maxX; cx++) for (int cz = minZ; cz <= maxZ; cz++) for (int sy = minY; sy <= maxY; sy++) {
                        markRange(new Key(world, cx, sy, cz), x, y, z, x2, y2, z2);
                        for (History history : histories.values()) if (history.world == world) markRange(new Key(world, cx, sy, cz, history.id), x, y, z, x2, y2, z2);
                    }
                    return;
                }
                // Large ranges scan the retained snapshots instead of every covered section.
                for (Iterator<Map.Entry<Key, Capture>> iterator = snapshots.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry<Key, Capture> entry = iterator.next();
                    Key key = entry.getKey();
                    if (key.world != world || (int) key.chunk < x >> 4 || (int) key.chunk > x2 >> 4 || (int) (key.chunk >> 32) < z >> 4 || (int) (key.chunk >> 32) > z2 >> 4 || key.section < y >> 4 || key.section > y2 >> 4) continue;
                    dirty(entry.getValue(), key, x, y, z, x2, y2, z2);
                    queueValidation(world, loaded(world, (int) key.chunk, (int) (key.chunk >> 32)), entry.getValue().data);
                }
            }
        }
        private void markRange(Key key, int x, int y, int z, int x2, int y2, int z2) {
            Capture capture = snapshots.get(key);
            if (capture != null) { dirty(capture, key, x, y, z, x2, y2, z2); queueValidation(world, loaded(world, (int) key.chunk, (int) (key.chunk >> 32)), capture.data); }
        }
        @Override public void func_72703_a(Entity entity) { }
        /**
         * Removal of an EntityNukeExplosionMK5 detaches its terrain use.
         */
        @Override public void func_72709_b(Entity entity) { if (entity instanceof EntityNukeExplosionMK5) ((EntityNukeExplosionMK5) entity).detachTerrain(); }
        /**
         * The remaining callbacks carry no block change and do nothing.
         */
        @Override public void func_72704_a(String sound, double x, double y, double z, float volume, float pitch) { }
        @Override public void func_85102_a(EntityPlayer player, String sound, double x, double y, double z, float volume, float pitch) { }
        @Override public void func_72708_a(String particle, double x, double y, double z, double vx, double vy, double vz) { }
        @Override public void func_72702_a(String record, int x, int y, int z) { }
        @Override public void func_82746_a(int sound, int x, int y, int z, int data) { }
        @Override public void func_72706_a(EntityPlayer player, int effect, int x, int y, int z, int data) { }
        @Override public void func_147587_b(int entity, int x, int y, int z, int progress) { }
        @Override public void func_147584_b() { }
    }
}
