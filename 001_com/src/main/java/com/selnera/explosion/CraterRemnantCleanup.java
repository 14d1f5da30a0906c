/*
 * Finds and removes leftover clusters of blocks inside a crater that touch nothing but air and
 * each other. Sections registered through affect are scanned cell by cell, and the first eligible
 * solid cell seeds a component. search grows that component face by face, then verifies it again,
 * and remove deletes it through the owner only in the tick it was validated. World-change
 * callbacks that reach the component's bounding box force a retire or a fresh verification, and
 * fallout settling state gates every step. Visited bits per section, the cursors and the probe
 * count persist through write and read, and restore reloads the sections in deadline-bounded
 * slices.
 */
package com.selnera.explosion;

import com.selnera.entity.effect.EntityFalloutRain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.util.ForgeDirection;

final class CraterRemnantCleanup {
    /**
     * Caps on tracked sections, on cells per component, on each cell's per-axis distance from the
     * seed, and on total block reads before close ends the whole cleanup.
     */
    private static final int MAX_SECTIONS = 4096;
    private static final int MAX_COMPONENT = 512;
    private static final int MAX_DISTANCE = 32;
    private static final long MAX_PROBES = 8_000_000L;

    private final ExplosionNukeRayBatched owner;
    private final ArrayList<Section> sections = new ArrayList<>();
    /**
     * Maps a section's packed origin key to its Section, so section() can find it from any cell
     * coordinate.
     */
    private final Map<Long, Section> index = new HashMap<>();
    /**
     * Cells in discovery order, with the seed at index 0; search walks this list as a queue
     * through head.
     */
    private final ArrayList<Cell> component = new ArrayList<>();
    private final Set<Long> members = new HashSet<>();
    /**
     * Member keys reported through removed; search skips such a cell when it now reads as air,
     * instead of retiring the component.
     */
    private final Set<Long> knownAir = new HashSet<>();
    private int sectionCursor;
    private int bitCursor;
    /**
     * head is the component cell being examined and side is the next of its six faces; phase is 0
     * while growing, 1 while verifying and 2 once validated; removal counts the cells already
     * removed.
     */
    private int head;
    private int side;
    private int phase;
    private int removal;
    private int minX;
    private int minY;
    private int minZ;
    private int maxX;
    private int maxY;
    private int maxZ;
    private long probes;
    /**
     * Tick in which the scan met a chunk that is still settling; ready returns false for the rest
     * of that tick.
     */
    private long blockedTick = Long.MIN_VALUE;
    /**
     * Tick of the last successful verification; removal runs only in that same tick.
     */
    private long validatedTick = Long.MIN_VALUE;
    private boolean complete;
    private boolean invalid;
    private boolean recheck;
    private boolean awaitingFallout;
    private boolean falloutFinished;
    private UUID fallout;
    /**
     * Key of the block this code is changing itself, so that changed can ignore its own
     * single-block notification.
     */
    private long changing = Long.MIN_VALUE;
    /**
     * Per-tick cache of up to 16 chunk settle states, keyed by packed chunk coordinates.
     */
    private final long[] settledKeys = new long[16];
    private final int[] settledStates = new int[16];
    private int settledCount;
    private long settledTick = Long.MIN_VALUE;
    private NBTTagList restoring;
    private int restoreCursor;

    private static final class Section {
        final long key;
        /**
         * One bit per cell, indexed by bit(); a set bit means the cell was rejected or belonged to
         * a retired component, and it is never scanned or added again.
         */
        final BitSet visited = new BitSet(4096);

        Section(long key) {
            this.key = key;
        }
    }

    private static final class Cell {
        final long key;
        /**
         * Block and meta seen when the cell was added; search retires the component if either
         * later differs, and removeRemnant receives both.
         */
        final Block block;
        final int meta;

        Cell(long key, Block block, int meta) {
            this.key = key;
            this.block = block;
            this.meta = meta;
        }
    }

    CraterRemnantCleanup(ExplosionNukeRayBatched owner) {
        this.owner = owner;
    }

    // Packs 26 bits of x, 26 bits of z and 12 bits of y into one long.
    private static long key(int x, int y, int z) {
        // x and z keep their low 26 bits, which covers the ±30,000,000 range that restore accepts;
        // y is taken unsigned, so y=64 becomes 0x040.
        return (x & 0x3ff_ffffL) << 38 | (z & 0x3ff_ffffL) << 12 | y & 0xfffL;
    }

    private static int x(long key) {
        // The arithmetic shift sign-extends the 26 x bits, so x=-1, stored as 0x3ffffff, reads
        // back as -1.
        return (int) (key >> 38);
    }

    private static int y(long key) {
        return (int) (key & 0xfffL);
    }

    private static int z(long key) {
        // Shifting left by 26 puts z's top bit at bit 63, so the arithmetic shift back by 38
        // sign-extends it.
        return (int) ((key << 26) >> 38);
    }

    private static int bit(int x, int y, int z) {
        // Gives the index y*256 + z*16 + x from the low 4 bits of each coordinate; advance decodes
        // it the same way.
        return (y & 15) << 8 | (z & 15) << 4 | x & 15;
    }

    private Section section(int x, int y, int z) {
        // & ~15 rounds down even for negative values, so x=-1 maps to the section starting at -16.
        return index.get(key(x & ~15, y & ~15, z & ~15));
    }

    /**
     * Ignored once the cleanup is complete, for a section already known, or when MAX_SECTIONS is
     * reached.
     */
    void affect(int cx, int sy, int cz) {
        if (complete) return;
        long key = key(cx << 4, sy << 4, cz << 4);
        if (index.containsKey(key) || sections.size() == MAX_SECTIONS) return;

        Section section = new Section(key);
        sections.add(section);
        index.put(key, section);
    }

    boolean pending() {
        return !complete;
    }

    boolean ready(long tick) {
        return !complete && blockedTick != tick;
    }

    boolean valid() {
        return !invalid && !recheck;
    }

    long changingAt(int x, int y, int z) {
        long previous = changing;
        changing = key(x, y, z);
        return previous;
    }

    void finishChange(long previous) {
        changing = previous;
    }

    void removed(int x, int y, int z) {
        long key = key(x, y, z);
        if (members.contains(key)) knownAir.add(key);
    }

    void awaitFallout() {
        awaitingFallout = true;
    }

    void bindFallout(UUID id) {
        fallout = id;
        awaitingFallout = false;
    }

    void noFallout() {
        awaitingFallout = false;
    }

    void finishedFallout(UUID id) {
        if (id.equals(fallout)) falloutFinished = true;
    }
    /**
     * Returns localState for a chunk column, cached for the current tick; entries past the
     * sixteenth are computed on every call, and changed and renderChanged empty the cache.
     */
    private int settled(int cx, int cz) {
        long tick = ExplosionWorkScheduler.currentTick();
        if (settledTick != tick) {
            settledTick = tick;
            settledCount = 0;
        }

        long key = ChunkCoordIntPair.func_77272_a(cx, cz);

        for (int i = 0; i < settledCount; i++) {
            if (settledKeys[i] == key) return settledStates[i];
        }

        int state = localState(cx, cz);

        if (settledCount < settledKeys.length) {
            settledKeys[settledCount] = key;
            settledStates[settledCount++] = state;
        }

        return state;
    }

    // 0: fallout entity unavailable, 1: still settling, 2: settled
    private int localState(int cx, int cz) {
        if (awaitingFallout) return 1;

        // With a bound fallout that has not finished, a missing rain entity gives 0 and an
        // unsettled chunk gives 1; otherwise any active fallout near the chunk keeps the state at
        // 1.
        if (fallout != null && !falloutFinished) {
            EntityFalloutRain rain = FalloutCollapseManager.rain(owner.world, fallout);

            if (rain == null) return 0;
            if (!rain.isChunkSettled(cx, cz)) return 1;
        }

        return FalloutCollapseManager.hasActiveNear(owner.world, cx, cz) ? 1 : 2;
    }
    /**
     * A change box that overlaps the component's bounding box grown by one marks it invalid: with
     * maxX=12, a change at x=13 counts but one at x=14 does not. A single-block change at the key
     * this code is changing is skipped.
     */
    void changed(int x, int y, int z, int x2, int y2, int z2) {
        settledCount = 0;
        if (component.isEmpty()) return;

        if (x == x2 && y == y2 && z == z2 && key(x, y, z) == changing) return;

        if (x <= maxX + 1 && x2 >= minX - 1 && y <= maxY + 1 && y2 >= minY - 1
                && z <= maxZ + 1 && z2 >= minZ - 1) invalid = true;
    }

    /**
     * Uses the same overlap test as changed, but it only asks for a new verification and does not
     * skip the changing key.
     */
    void renderChanged(int x, int y, int z, int x2, int y2, int z2) {
        settledCount = 0;
        if (component.isEmpty()) return;

        if (x <= maxX + 1 && x2 >= minX - 1 && y <= maxY + 1 && y2 >= minY - 1
                && z <= maxZ + 1 && z2 >= minZ - 1) recheck = true;
    }

    void unloaded(int cx, int cz) {
        changed(cx << 4, 0, cz << 4, (cx << 4) + 15, 255, (cz << 4) + 15);
    }

    /**
     * Does nothing else until the persisted sections are restored. Then, while time remains, it
     * either advances the current component or scans the next unvisited cell for a new seed.
     */
    void advance(long deadline, long tick) {
        if (!restore(deadline)) return;

        while (!complete && ExplosionWorkScheduler.before(deadline)) {
            // Going over the probe budget ends the whole cleanup, not just the current component.
            if (probes >= MAX_PROBES) {
                close();
                return;
            }

            if (!component.isEmpty()) {
                if (invalid) {
                    retire();
                    continue;
                }

                // A recheck restarts from the first cell; in phase 0 the growth itself restarts,
                // and members stops any cell from being added twice.
                if (recheck) {
                    side = 0;
                    head = 0;
                    if (phase == 2) phase = 1;
                    recheck = false;
                }

                if (phase < 2) {
                    search(deadline, tick);
                    continue;
                }

                // A validation from an earlier tick is stale, so verification runs again before
                // any removal.
                if (validatedTick != tick) {
                    side = 0;
                    head = 0;
                    phase = 1;
                    continue;
                }

                remove(deadline);
                continue;
            }

            if (sectionCursor >= sections.size()) {
                close();
                return;
            }

            Section section = sections.get(sectionCursor);
            int bx = x(section.key);
            int by = y(section.key);
            int bz = z(section.key);
            int settled = settled(bx >> 4, bz >> 4);
            // A chunk that is still settling blocks the job for this tick, and the cursor stays on
            // this section.
            if (settled == 1) {
                blockedTick = tick;
                return;
            }

            Chunk chunk = ExplosionTerrainAccess.loaded(owner.world, bx >> 4, bz >> 4);
            // A section whose fallout entity is gone or whose chunk is not loaded is marked fully
            // visited and skipped.
            if (settled == 0 || chunk == null) {
                section.visited.set(0, 4096);
                sectionCursor++;
                bitCursor = 0;
                continue;
            }

            if (bitCursor >= 4096) {
                sectionCursor++;
                bitCursor = 0;
                continue;
            }

            int bit = bitCursor;
            if (section.visited.get(bit)) {
                bitCursor++;
                continue;
            }

            int x = bx + (bit & 15);
            int y = by + (bit >> 8);
            int z = bz + (bit >> 4 & 15);
            probes++;
            Block block = chunk.func_150810_a(x & 15, y, z & 15);
            // Rejected cells are marked visited. An accepted cell is not, so it stays at bitCursor
            // until retire marks it, and then this loop steps past it.
            if (!owner.insideCrater(x, y, z) || block == Blocks.field_150350_a
                    || block.isAir(owner.world, x, y, z) || !eligible(block, x, y, z)) {
                section.visited.set(bit);
                bitCursor++;
                continue;
            }

            add(x, y, z, block, chunk.func_76628_c(x & 15, y, z & 15));
        }
    }

    /**
     * Rejects a block when its material test returns true or when NuclearBlockBehavior.cost from
     * the owner's position is infinite.
     */
    private boolean eligible(Block block, int x, int y, int z) {
        return !block.func_149688_o().func_76224_d()
                && !Float.isInfinite(NuclearBlockBehavior.cost(owner.world, block, x, y, z,
                owner.posX, owner.posY, owner.posZ));
    }

    private void add(int x, int y, int z, Block block, int meta) {
        if (component.isEmpty()) {
            minX = maxX = x;
            minY = maxY = y;
            minZ = maxZ = z;
        } else {
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
            minZ = Math.min(minZ, z);
            maxZ = Math.max(maxZ, z);
        }

        long key = key(x, y, z);
        component.add(new Cell(key, block, meta));
        members.add(key);
    }

    // Phase 0 grows the component, phase 1 re-verifies it without growing, phase 2 means validated.
    private void search(long deadline, long tick) {
        // Resumable walk: each slice continues from head and side and probes one face per
        // iteration, until the deadline, the probe budget or the end of the component is reached.
        while (head < component.size() && ExplosionWorkScheduler.before(deadline) && probes < MAX_PROBES) {
            Cell cell = component.get(head);
            int x = x(cell.key);
            int y = y(cell.key);
            int z = z(cell.key);
            Chunk chunk = ExplosionTerrainAccess.loaded(owner.world, x >> 4, z >> 4);

            // Cells before removal are already gone, so verification skips them.
            if (phase == 1 && head < removal) {
                head++;
                side = 0;
                continue;
            }

            if (chunk != null && knownAir.contains(cell.key)
                    && chunk.func_150810_a(x & 15, y, z & 15) == Blocks.field_150350_a) {
                head++;
                side = 0;
                continue;
            }

            // The component ends if a cell's chunk is unloaded, its block or meta changed, its
            // column is not settled, or it is no longer eligible.
            if (chunk == null
                    || chunk.func_150810_a(x & 15, y, z & 15) != cell.block
                    || chunk.func_76628_c(x & 15, y, z & 15) != cell.meta
                    || settled(x >> 4, z >> 4) != 2
                    || !eligible(cell.block, x, y, z)) {
                retire();
                return;
            }

            ForgeDirection dir = ForgeDirection.VALID_DIRECTIONS[side];
            int xx = x + dir.offsetX;
            int yy = y + dir.offsetY;
            int zz = z + dir.offsetZ;
            probes++;

            // Faces below 0 or above 255 count as open, the same as air.
            if (yy < 0 || yy > 255) {
                side++;
                if (side == 6) {
                    side = 0;
                    head++;
                }
                continue;
            }

            Chunk neighbor = ExplosionTerrainAccess.loaded(owner.world, xx >> 4, zz >> 4);
            if (neighbor == null) {
                retire();
                return;
            }

            Block block = neighbor.func_150810_a(xx & 15, yy, zz & 15);
            if (block == Blocks.field_150350_a || block.isAir(owner.world, xx, yy, zz)
                    || members.contains(key(xx, yy, zz))) {
                side++;
                if (side == 6) {
                    side = 0;
                    head++;
                }
                continue;
            }

            // During verification, any solid neighbour that is not a member means the component is
            // not isolated.
            if (phase == 1) {
                retire();
                return;
            }
            Section section = section(xx, yy, zz);
            Cell seed = component.get(0);
            // Growth adds a neighbour only if it is inside the crater, in a tracked and unvisited
            // cell, within MAX_DISTANCE of the seed on each axis, settled and eligible, and the
            // component is below MAX_COMPONENT; anything else retires the component, so only
            // clusters bounded by air are kept.
            if (!owner.insideCrater(xx, yy, zz) || section == null
                    || section.visited.get(bit(xx, yy, zz)) || component.size() == MAX_COMPONENT
                    || Math.abs(xx - x(seed.key)) > MAX_DISTANCE
                    || Math.abs(yy - y(seed.key)) > MAX_DISTANCE
                    || Math.abs(zz - z(seed.key)) > MAX_DISTANCE
                    || settled(xx >> 4, zz >> 4) != 2 || !eligible(block, xx, yy, zz)) {
                retire();
                return;
            }
            add(xx, yy, zz, block, neighbor.func_76628_c(xx & 15, yy, zz & 15));

            side++;
            if (side == 6) {
                side = 0;
                head++;
            }
        }

        // Finishing phase 0 starts a verification pass; finishing phase 1 validates the component
        // for this tick.
        if (head == component.size()) {
            if (phase == 0) {
                phase = 1;
                side = 0;
                head = 0;
            } else {
                phase = 2;
                validatedTick = tick;
            }
        }
    }

    /**
     * Removes one cell per call after checking that each chunk spanned by the cell and its
     * horizontal neighbours is loaded and settled: x=16 spans chunks 0 and 1, while x=20 spans
     * only chunk 1.
     */
    private void remove(long deadline) {
        if (removal == component.size()) {
            retire();
            return;
        }

        Cell cell = component.get(removal);
        int x = x(cell.key);
        int y = y(cell.key);
        int z = z(cell.key);
        for (int cx = (x - 1) >> 4; cx <= (x + 1) >> 4; cx++) {
            for (int cz = (z - 1) >> 4; cz <= (z + 1) >> 4; cz++) {
                if (ExplosionTerrainAccess.loaded(owner.world, cx, cz) == null
                        || settled(cx, cz) != 2) {
                    retire();
                    return;
                }
            }
        }

        // When time is up it returns without removing anything.
        if (!ExplosionWorkScheduler.before(deadline)) return;
        probes++;
        // Marks the cell as this code's own change, so the resulting changed callback does not
        // invalidate the component.
        changing = cell.key;
        try {
            if (owner.removeRemnant(x, y, z, cell.block, cell.meta, deadline)) {
                removal++;
            } else if (invalid || !recheck && ExplosionWorkScheduler.before(deadline)) {
                retire();
            }
        } finally {
            changing = Long.MIN_VALUE;
        }
    }

    /**
     * Marks each component cell visited so it is never seeded again, then clears the component and
     * its search state.
     */
    private void retire() {
        for (Cell cell : component) {
            Section section = section(x(cell.key), y(cell.key), z(cell.key));
            if (section != null) {
                section.visited.set(bit(x(cell.key), y(cell.key), z(cell.key)));
            }
        }

        component.clear();
        members.clear();
        knownAir.clear();
        removal = 0;
        phase = 0;
        side = 0;
        head = 0;
        recheck = false;
        invalid = false;
    }

    void close() {
        retire();
        sections.clear();
        index.clear();
        settledCount = 0;
        restoring = null;
        complete = true;
    }

    /**
     * Resets through close, then loads the cursors and fallout state, and keeps the section list
     * for restore. The component in progress is not stored, so the scan finds it again.
     */
    void read(NBTTagCompound tag) {
        close();
        complete = tag.func_74767_n("complete");
        sectionCursor = Math.max(0, tag.func_74762_e("section"));
        bitCursor = Math.max(0, Math.min(4096, tag.func_74762_e("bit")));
        probes = Math.max(0L, tag.func_74763_f("probes"));
        awaitingFallout = tag.func_74767_n("awaitingFallout");
        falloutFinished = tag.func_74767_n("falloutFinished");
        fallout = tag.func_74764_b("falloutMost")
                ? new UUID(tag.func_74763_f("falloutMost"), tag.func_74763_f("falloutLeast")) : null;
        if (!complete) restoring = tag.func_150295_c("sections", 10);
        restoreCursor = 0;
        blockedTick = Long.MIN_VALUE;
    }

    boolean restore(long deadline) {
        while (restoring != null && restoreCursor < Math.min(MAX_SECTIONS, restoring.func_74745_c())
                && ExplosionWorkScheduler.before(deadline)) {
            NBTTagCompound data = restoring.func_150305_b(restoreCursor++);
            int x = data.func_74762_e("x");
            int y = data.func_74762_e("y");
            int z = data.func_74762_e("z");
            // Coordinates outside these bounds would not survive the key packing, and such data
            // ends the cleanup.
            if (x < -30_000_000 || x >= 30_000_000 || z < -30_000_000 || z >= 30_000_000
                    || y < 0 || y > 255) {
                close();
                return true;
            }

            affect(x >> 4, y >> 4, z >> 4);
            byte[] bits = data.func_74770_j("visited");
            // Takes at most 512 bytes, the 4096 bits of one section, and merges them into any bits
            // already set.
            section(x, y, z).visited.or(BitSet.valueOf(bits.length <= 512 ? bits : Arrays.copyOf(bits, 512)));
        }

        if (restoring != null && restoreCursor >= Math.min(MAX_SECTIONS, restoring.func_74745_c())) {
            restoring = null;
        }

        return restoring == null;
    }

    NBTTagCompound write() {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74757_a("complete", complete);
        tag.func_74768_a("section", sectionCursor);
        tag.func_74768_a("bit", bitCursor);
        tag.func_74772_a("probes", probes);
        tag.func_74757_a("awaitingFallout", awaitingFallout);
        tag.func_74757_a("falloutFinished", falloutFinished);
        if (fallout != null) {
            tag.func_74772_a("falloutMost", fallout.getMostSignificantBits());
            tag.func_74772_a("falloutLeast", fallout.getLeastSignificantBits());
        }

        // While a restore is unfinished, the pending list is written back, so sections not yet
        // reloaded are kept.
        if (restoring != null) {
            tag.func_74782_a("sections", restoring.func_74737_b());
            return tag;
        }

        NBTTagList list = new NBTTagList();
        for (Section section : sections) {
            NBTTagCompound data = new NBTTagCompound();
            data.func_74768_a("x", x(section.key));
            data.func_74768_a("y", y(section.key));
            data.func_74768_a("z", z(section.key));
            data.func_74773_a("visited", section.visited.toByteArray());
            list.func_74742_a(data);
        }
        tag.func_74782_a("sections", list);
        return tag;
    }
}
