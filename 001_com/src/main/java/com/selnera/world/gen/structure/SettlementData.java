/*
 * Keeps, as per-world saved data, the queue of settlement placement requests and every accepted
 * site, each split into per-chunk slices of block and animal operations. enqueue adds a request,
 * request reads the head and finishRequest drops it. A built Site is checked with overlaps and
 * tooClose, then accept sorts each slice's work and indexes the site by id, by chunk and by
 * 128-block region. saved retires a slice's work and drops the site from the active set once no
 * slice is pending, and fail removes a site from every index. func_76187_b and func_76184_a
 * round-trip sites, requests and the id counter through NBT.
 */
package com.selnera.world.gen.structure;

import com.selnera.util.fauxpointtwelve.Rotation;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBed;
import net.minecraft.block.BlockBush;
import net.minecraft.block.BlockButton;
import net.minecraft.block.BlockCarpet;
import net.minecraft.block.BlockDoor;
import net.minecraft.block.BlockLadder;
import net.minecraft.block.BlockPressurePlate;
import net.minecraft.block.BlockSign;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;
import net.minecraft.world.gen.structure.StructureBoundingBox;

/** Saved settlement sites, their per-chunk block work and queued placement requests. */
public final class SettlementData extends WorldSavedData {

    /**
     * Key under which get both loads the data from per-world storage and registers it there.
     */
    private static final String NAME = "RNTMSettlements";

    /**
     * Every indexed site by id, in insertion order, which is the order func_76187_b writes them.
     */
    private final Map<Long, Site> sites = new LinkedHashMap<>();
    /**
     * Sites that still have at least one pending slice; index adds a site only when remaining > 0
     * and saved removes it at zero. Insertion order makes nextPlacement return the oldest unplaced
     * site.
     */
    private final Map<Long, Site> active = new LinkedHashMap<>();
    /**
     * FIFO of requests; the head is what request() returns and finishRequest removes.
     */
    private final ArrayDeque<Placement> requests = new ArrayDeque<>();
    /**
     * Chunk key to the slices of all sites in that chunk; removeFrom drops a key when its list
     * empties, so a missing key means no slice.
     */
    private final Map<Long, List<Slice>> byChunk = new HashMap<>();
    /**
     * Region key (x and z shifted right by 7, so 128-block squares of 8 by 8 chunks) to each site
     * whose x/z bounds touch that region; a site spanning several regions is in each list.
     */
    private final Map<Long, List<Site>> byRegion = new HashMap<>();
    /**
     * Only ever increases, and on load is raised above every saved id, so ids are not reused after
     * fail.
     */
    private long nextId = 1L;

    public SettlementData(String name) {
        super(name);
    }

    /**
     * Returns the instance saved under NAME or, when none exists, creates one and registers it so
     * later calls share the same object.
     */
    static SettlementData get(World world) {
        SettlementData data = (SettlementData) world.perWorldStorage.func_75742_a(SettlementData.class, NAME);
        if (data == null) {
            data = new SettlementData(NAME);
            world.perWorldStorage.func_75745_a(NAME, data);
        }
        return data;
    }

    /**
     * Outstanding work is queued requests plus active sites not yet placed; for example, 5
     * requests and 3 unplaced sites give 8, which counts as busy.
     */
    boolean busy() {
        int pending = requests.size();
        for (Site site : active.values()) {
            if (!site.placed) {
                pending++;
            }
        }
        return pending >= 8;
    }

    /**
     * Checks queued requests and unplaced active sites with samePlacement, which ignores owner and
     * attempt, so a forced and a natural request for the same spot match.
     */
    boolean queued(Placement request) {
        for (Placement pending : requests) {
            if (request.samePlacement(pending)) {
                return true;
            }
        }
        for (Site site : active.values()) {
            if (!site.placed && request.samePlacement(site.placement)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Head of the queue without removing it; null when the queue is empty.
     */
    Placement request() {
        return requests.peekFirst();
    }

    void enqueue(Placement request) {
        requests.addLast(request);
        // Marks the data dirty so the change is written on the next save.
        func_76185_a();
    }

    /**
     * Must only be called while a request is queued, since ArrayDeque.removeFirst throws on an
     * empty deque.
     */
    void finishRequest() {
        requests.removeFirst();
        func_76185_a();
    }

    Site nextPlacement() {
        for (Site site : active.values()) {
            if (!site.placed) {
                return site;
            }
        }
        return null;
    }

    Site site(long id) {
        return sites.get(id);
    }

    /**
     * The empty fallback is immutable, so callers must not add to the result.
     */
    List<Slice> at(long key) {
        return byChunk.getOrDefault(key, Collections.emptyList());
    }

    /**
     * Column-level collision: in each chunk the proposal covers, its footprint bits are
     * intersected with each existing slice's. Height is ignored, so sharing any x,z column
     * clashes, while bounds-cover slices with empty footprints never do.
     */
    boolean overlaps(Site proposal) {
        for (Map.Entry<Long, Slice> entry : proposal.slices.entrySet()) {
            for (Slice existing : at(entry.getKey())) {
                if (existing.footprint.intersects(entry.getValue().footprint)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when any indexed site's x/z bounds come within gap blocks of bounds; y is ignored.
     */
    boolean tooClose(StructureBoundingBox bounds, int gap) {
        // Scans the regions under bounds widened by gap; minX 100, maxX 140 and gap 32 cover x 68
        // to 172, so regions 0 and 1.
        for (int rx = (bounds.field_78897_a - gap) >> 7; rx <= (bounds.field_78893_d + gap) >> 7; rx++) {
            for (int rz = (bounds.field_78896_c - gap) >> 7; rz <= (bounds.field_78892_f + gap) >> 7; rz++) {
                List<Site> region = byRegion.get(ChunkCoordIntPair.func_77272_a(rx, rz));
                if (region == null) {
                    continue;
                }
                for (Site site : region) {
                    StructureBoundingBox box = site.bounds;
                    // The stored box is grown by gap on each side; a site listed in several
                    // scanned regions may be tested repeatedly with the same result.
                    if (box.field_78893_d + gap >= bounds.field_78897_a
                            && box.field_78897_a - gap <= bounds.field_78893_d
                            && box.field_78892_f + gap >= bounds.field_78896_c
                            && box.field_78896_c - gap <= bounds.field_78892_f) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Gives a freshly built site the next id, sorts each slice with prepare, counts pending slices
     * into remaining and operations into totalWork, then indexes it. Call once per site, since the
     * counters are added to, not reset.
     */
    void accept(Site site) {
        site.id = nextId++;
        for (Slice slice : site.slices.values()) {
            // prepare clears slices with no operations, so only slices with work are counted as
            // pending.
            slice.prepare();
            if (slice.pending()) {
                site.remaining++;
            }
            site.totalWork += slice.size();
        }
        index(site);
        func_76185_a();
    }

    /**
     * Adds the slice's operation count and the caller's completed and unchanged counts to the
     * site's saved totals and frees the slice's work. After the last pending slice the site leaves
     * active but stays in sites and the chunk and region indexes.
     */
    void saved(Slice slice, int completed, int unchanged) {
        // Cleared slices are ignored, so saving the same slice twice does not count its work
        // twice.
        if (!slice.pending()) {
            return;
        }
        slice.site.savedWork += slice.size();
        slice.site.savedCompleted += completed;
        slice.site.savedUnchanged += unchanged;
        slice.clearWork();
        if (--slice.site.remaining == 0) {
            active.remove(slice.site.id);
        }
        func_76185_a();
    }

    /**
     * Removes a site from sites, active and each chunk and region list; queued requests are
     * untouched. The site must be indexed, since removeFrom expects each key to exist.
     */
    void fail(Site site) {
        sites.remove(site.id);
        active.remove(site.id);
        for (Slice slice : site.slices.values()) {
            removeFrom(byChunk, slice.key(), slice);
        }
        // Shifting by 4 and then 3 equals the shift by 7 in index, so the same regions are
        // visited.
        for (int x = site.bounds.field_78897_a >> 4 >> 3; x <= site.bounds.field_78893_d >> 4 >> 3; x++) {
            for (int z = site.bounds.field_78896_c >> 4 >> 3; z <= site.bounds.field_78892_f >> 4 >> 3; z++) {
                removeFrom(byRegion, ChunkCoordIntPair.func_77272_a(x, z), site);
            }
        }
        func_76185_a();
    }

    private static <T> void removeFrom(Map<Long, List<T>> index, long key, T value) {
        List<T> entries = index.get(key);
        entries.remove(value);
        if (entries.isEmpty()) {
            index.remove(key);
        }
    }

    /**
     * byChunk gets every slice, bounds-cover slices included, and byRegion gets each 128-block
     * region under the x/z bounds.
     */
    private void index(Site site) {
        sites.put(site.id, site);
        if (site.remaining > 0) {
            active.put(site.id, site);
        }
        for (Slice slice : site.slices.values()) {
            byChunk.computeIfAbsent(slice.key(), k -> new ArrayList<>()).add(slice);
        }
        for (int x = site.bounds.field_78897_a >> 7; x <= site.bounds.field_78893_d >> 7; x++) {
            for (int z = site.bounds.field_78896_c >> 7; z <= site.bounds.field_78892_f >> 7; z++) {
                byRegion.computeIfAbsent(ChunkCoordIntPair.func_77272_a(x, z), k -> new ArrayList<>()).add(site);
            }
        }
    }

    /**
     * Clears everything first so a reload replaces state rather than merging into it.
     */
    @Override
    public void func_76184_a(NBTTagCompound root) {
        sites.clear();
        byChunk.clear();
        byRegion.clear();
        active.clear();
        requests.clear();
        // A missing or zero NextId falls back to 1.
        nextId = Math.max(1L, root.func_74763_f("NextId"));
        NBTTagList list = root.func_150295_c("Sites", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            Site site = new Site(list.func_150305_b(i));
            // Sites saved without chunks are dropped and not indexed.
            if (!site.slices.isEmpty()) {
                index(site);
                // Keeps nextId above every loaded id even when the saved counter is lower.
                nextId = Math.max(nextId, site.id + 1L);
            }
        }
        NBTTagList queued = root.func_150295_c("Requests", 10);
        for (int i = 0; i < queued.func_74745_c(); i++) {
            requests.addLast(new Placement(queued.func_150305_b(i)));
        }
    }

    @Override
    public void func_76187_b(NBTTagCompound root) {
        root.func_74772_a("NextId", nextId);
        NBTTagList list = new NBTTagList();
        for (Site site : sites.values()) {
            list.func_74742_a(site.write());
        }
        root.func_74782_a("Sites", list);
        NBTTagList queued = new NBTTagList();
        for (Placement placement : requests) {
            queued.func_74742_a(placement.write());
        }
        root.func_74782_a("Requests", queued);
    }

    /**
     * One settlement piece to place: kind and variant, anchor, rotation, optional road profile and
     * optional owner; attempt is stored and shown but not compared.
     */
    static final class Placement {
        final SettlementKind kind;
        final int variant;
        final int x;
        final int y;
        final int z;
        final int attempt;
        final Rotation rotation;
        final SettlementRoads.Profile profile;
        /**
         * Null for natural requests; Site sets natural to owner == null.
         */
        final UUID owner;

        Placement(SettlementKind kind, int variant, Rotation rotation, SettlementRoads.Profile profile,
                  int x, int y, int z, UUID owner, int attempt) {
            this.kind = kind;
            this.variant = variant;
            this.rotation = rotation;
            this.profile = profile;
            this.x = x;
            this.y = y;
            this.z = z;
            this.owner = owner;
            this.attempt = attempt;
        }

        /**
         * Kind, Rotation and Profile go through enum valueOf, which throws on an unknown name;
         * absent Profile and Owner keys give null.
         */
        Placement(NBTTagCompound tag) {
            this(SettlementKind.valueOf(tag.func_74779_i("Kind")), tag.func_74762_e("Variant"),
                    Rotation.valueOf(tag.func_74779_i("Rotation")),
                    tag.func_74764_b("Profile") ? SettlementRoads.Profile.valueOf(tag.func_74779_i("Profile")) : null,
                    tag.func_74762_e("X"), tag.func_74762_e("Y"), tag.func_74762_e("Z"),
                    tag.func_74764_b("Owner") ? UUID.fromString(tag.func_74779_i("Owner")) : null,
                    tag.func_74762_e("Attempt"));
        }

        boolean samePlacement(Placement other) {
            return other != null && kind == other.kind && variant == other.variant
                    && rotation == other.rotation && profile == other.profile && x == other.x
                    && y == other.y && z == other.z;
        }

        /**
         * Profile and Owner are written only when non-null, matching the optional reads in the tag
         * constructor.
         */
        NBTTagCompound write() {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74778_a("Kind", kind.name());
            tag.func_74768_a("Variant", variant);
            tag.func_74778_a("Rotation", rotation.name());
            if (profile != null) {
                tag.func_74778_a("Profile", profile.name());
            }
            if (owner != null) {
                tag.func_74778_a("Owner", owner.toString());
            }
            tag.func_74768_a("X", x);
            tag.func_74768_a("Y", y);
            tag.func_74768_a("Z", z);
            tag.func_74768_a("Attempt", attempt);
            return tag;
        }

        /**
         * ROAD requests are built by SettlementRoads; other kinds fill a new plan through
         * SettlementBuildings with a position-derived seed.
         */
        SettlementPlan build(long worldSeed) {
            if (kind == SettlementKind.ROAD) {
                return SettlementRoads.component(x, y, z, rotation, profile, variant);
            }
            SettlementPlan plan = new SettlementPlan();
            // Multiplication binds tighter than xor, so this is worldSeed ^ (x*341873128712) ^
            // (z*132897987541) ^ y; kind, variant, rotation and attempt do not affect it.
            long seed = worldSeed ^ (long) x * 341873128712L ^ (long) z * 132897987541L ^ (long) y;
            SettlementBuildings.build(plan, kind, variant, x, y, z, rotation, seed);
            return plan;
        }

        /**
         * Produces text such as "forced <variant name> at 10,64,-20 rotation=... attempt=2", with
         * the road part only when a profile is set.
         */
        String description() {
            return (owner == null ? "natural " : "forced ") + kind.variantName(variant)
                    + " at " + x + "," + y + "," + z + " rotation=" + rotation
                    + (profile == null ? "" : " road=" + profile) + " attempt=" + attempt;
        }
    }

    static final class Site {
        /**
         * Chunk key to slice, in the order columns and then bounds chunks were first seen.
         */
        final Map<Long, Slice> slices = new LinkedHashMap<>();
        final StructureBoundingBox bounds;
        final boolean natural;
        final Placement placement;
        long id;
        /**
         * Pending slices left; saved decrements it and removes the site from active at zero.
         */
        int remaining;
        /**
         * Operations retired through saved, kept in NBT because saved slices drop their
         * operations.
         */
        int savedWork;
        int savedCompleted;
        int savedUnchanged;
        /**
         * Counts retired and pending operations; on load it is savedWork plus each pending slice's
         * size.
         */
        int totalWork;
        /**
         * Not written by write(), so a site read back from NBT starts with it false.
         */
        boolean placed;

        /**
         * Each plan column sets one footprint bit in its chunk's slice and widens bounds in x and
         * z by its position and in y by its y plus bottom and top offsets.
         */
        Site(SettlementPlan plan, Placement placement) {
            this.placement = placement;
            natural = placement.owner == null;
            bounds = StructureBoundingBox.func_78887_a();
            for (SettlementPlan.Column column : plan.columns.values()) {
                int x = column.x >> 4;
                int z = column.z >> 4;
                long key = ChunkCoordIntPair.func_77272_a(x, z);
                // A column at x 37, z -3 falls in chunk (2, -1) and sets bit 13*16+5 = 213.
                slices.computeIfAbsent(key, k -> new Slice(this, x, z)).footprint.set(columnIndex(column.x, column.z));
                bounds.field_78897_a = Math.min(bounds.field_78897_a, column.x);
                bounds.field_78893_d = Math.max(bounds.field_78893_d, column.x);
                bounds.field_78896_c = Math.min(bounds.field_78896_c, column.z);
                bounds.field_78892_f = Math.max(bounds.field_78892_f, column.z);
                bounds.field_78895_b = Math.min(bounds.field_78895_b, column.y + column.bottom);
                bounds.field_78894_e = Math.max(bounds.field_78894_e, column.y + column.top);
            }
            // Runs after the loop, since it needs the final bounds.
            includeBoundsChunks();
        }

        /**
         * Adds an empty-footprint slice for each chunk under the x/z bounds that no column
         * reached, so the site is indexed under every chunk it spans; existing slices are kept.
         */
        private void includeBoundsChunks() {
            for (int x = bounds.field_78897_a >> 4; x <= bounds.field_78893_d >> 4; x++) {
                for (int z = bounds.field_78896_c >> 4; z <= bounds.field_78892_f >> 4; z++) {
                    final int cx = x;
                    final int cz = z;
                    slices.computeIfAbsent(ChunkCoordIntPair.func_77272_a(x, z), k -> new Slice(this, cx, cz));
                }
            }
        }

        /**
         * remaining counts saved slices that still have operations, and totalWork starts from
         * savedWork so retired work stays counted.
         */
        Site(NBTTagCompound tag) {
            id = tag.func_74763_f("Id");
            natural = tag.func_74767_n("Natural");
            placement = tag.func_74764_b("Request") ? new Placement(tag.func_74775_l("Request")) : null;
            savedWork = tag.func_74762_e("SavedWork");
            savedCompleted = tag.func_74762_e("SavedCompleted");
            savedUnchanged = tag.func_74762_e("SavedUnchanged");
            totalWork = savedWork;
            bounds = new StructureBoundingBox(tag.func_74759_k("Bounds"));
            NBTTagList list = tag.func_150295_c("Chunks", 10);
            for (int i = 0; i < list.func_74745_c(); i++) {
                Slice slice = new Slice(this, list.func_150305_b(i));
                slices.put(slice.key(), slice);
                if (slice.pending()) {
                    remaining++;
                }
                totalWork += slice.size();
            }
            // Restores bounds chunks absent from the saved list; skipped with no slices, since
            // func_76184_a drops such sites.
            if (!slices.isEmpty()) {
                includeBoundsChunks();
            }
        }

        NBTTagCompound write() {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74772_a("Id", id);
            tag.func_74757_a("Natural", natural);
            if (placement != null) {
                tag.func_74782_a("Request", placement.write());
            }
            tag.func_74768_a("SavedWork", savedWork);
            tag.func_74768_a("SavedCompleted", savedCompleted);
            tag.func_74768_a("SavedUnchanged", savedUnchanged);
            // Order is min x, y, z then max x, y, z, which the int[] StructureBoundingBox
            // constructor reads back.
            tag.func_74783_a("Bounds", new int[] { bounds.field_78897_a, bounds.field_78895_b, bounds.field_78896_c,
                    bounds.field_78893_d, bounds.field_78894_e, bounds.field_78892_f });
            NBTTagList list = new NBTTagList();
            for (Slice slice : slices.values()) {
                list.func_74742_a(slice.write());
            }
            tag.func_74782_a("Chunks", list);
            return tag;
        }
    }

    /**
     * Packs a position inside its chunk into 0..255 as low 4 bits of z above low 4 bits of x; x
     * 37, z -3 gives 13<<4|5 = 213, as & 15 keeps the low bits of negative values.
     */
    static int columnIndex(int x, int z) {
        return (z & 15) << 4 | (x & 15);
    }

    /**
     * Slice.at and Slice.limit compare ordinals, so reordering these changes which operations each
     * phase reaches.
     */
    enum Phase {
        BASE,
        ATTACHMENTS,
        VERIFY,
        ANIMALS
    }

    /**
     * One site's share of a chunk: a 256-bit column footprint plus operations that move a block
     * from a before state to an after state or carry an animal, with states held once in a
     * palette.
     */
    static final class Slice {
        final Site site;
        final int x;
        final int z;
        final BitSet footprint;

        private List<SettlementPlan.State> palette = new ArrayList<>();
        /**
         * Block id<<4|meta to palette index, used only while add builds the palette; prepare and
         * loading with BaseEnd null it, so add must come before either.
         */
        private Map<Integer, Integer> paletteIndex = new HashMap<>();
        private List<Operation> operations = new ArrayList<>();
        /**
         * After prepare, operations [0, base) are plain blocks, [base, blocks) attachments and
         * [blocks, size) animals.
         */
        private int base;
        private int blocks;
        String unavailable;

        Slice(Site site, int x, int z) {
            this.site = site;
            this.x = x;
            this.z = z;
            footprint = new BitSet(256);
        }

        /**
         * A cleared slice was saved with only X, Z, Footprint and Unavailable, so it loads with no
         * operations.
         */
        Slice(Site site, NBTTagCompound tag) {
            this.site = site;
            x = tag.func_74762_e("X");
            z = tag.func_74762_e("Z");
            footprint = BitSet.valueOf(tag.func_74770_j("Footprint"));
            unavailable = tag.func_74764_b("Unavailable") ? tag.func_74779_i("Unavailable") : null;
            NBTTagList states = tag.func_150295_c("Palette", 10);
            for (int i = 0; i < states.func_74745_c(); i++) {
                NBTTagCompound entry = states.func_150305_b(i);
                String name = entry.func_74779_i("Block");
                // Names missing from the block registry load as a null block.
                Block block = Block.field_149771_c.func_148741_d(name) ? (Block) Block.field_149771_c.func_82594_a(name) : null;
                palette.add(new SettlementPlan.State(block, entry.func_74771_c("Meta")));
            }
            int[] steps = tag.func_74759_k("Placement");
            // Placement holds position, before, after triples; a trailing partial triple is
            // ignored.
            for (int i = 0; i + 2 < steps.length; i += 3) {
                operations.add(new Operation(steps[i], steps[i + 1], steps[i + 2], null, null));
            }
            NBTTagList extras = tag.func_150295_c("Details", 10);
            for (int i = 0; i < extras.func_74745_c(); i++) {
                NBTTagCompound entry = extras.func_150305_b(i);
                int step = entry.func_74762_e("Step");
                // Details entries pointing outside the operation list are skipped.
                if (step < 0 || step >= operations.size()) {
                    continue;
                }
                Operation op = operations.get(step);
                if (entry.func_74764_b("LegacyStep")) {
                    op.legacyStep = entry.func_74762_e("LegacyStep");
                }
                if (entry.func_74764_b("Animal")) {
                    op.animal = entry.func_74779_i("Animal");
                }
                // Sign text is restored only when Line0 exists, and then exactly four lines are
                // read.
                if (entry.func_74764_b("Line0")) {
                    op.sign = new String[4];
                    for (int line = 0; line < 4; line++) {
                        op.sign[line] = entry.func_74779_i("Line" + line);
                    }
                }
            }
            // Data without Phased gets each animal operation's pre-sort index as legacyStep; this
            // runs before prepare below reorders the list.
            if (!tag.func_74767_n("Phased")) {
                for (int i = 0; i < operations.size(); i++) {
                    if (operations.get(i).animal != null) {
                        operations.get(i).legacyStep = i;
                    }
                }
            }
            // With BaseEnd the saved list is already sorted and counted; without it prepare sorts
            // and counts now.
            if (tag.func_74764_b("BaseEnd")) {
                base = tag.func_74762_e("BaseEnd");
                blocks = tag.func_74762_e("BlockEnd");
                paletteIndex = null;
            } else {
                prepare();
            }
        }

        long key() {
            return ChunkCoordIntPair.func_77272_a(x, z);
        }

        /**
         * False both for an empty list and after clearWork has nulled it.
         */
        boolean pending() {
            return operations != null && !operations.isEmpty();
        }

        int size() {
            return operations == null ? 0 : operations.size();
        }

        /**
         * BASE and ATTACHMENTS use the cursor as the index; VERIFY and ANIMALS subtract blocks, so
         * VERIFY walks the block operations again and ANIMALS reaches the animals after them.
         */
        Operation at(int cursor, Phase phase) {
            return operations.get(phase.ordinal() >= Phase.VERIFY.ordinal() ? cursor - blocks : cursor);
        }

        SettlementPlan.State state(int index) {
            return palette.get(index);
        }

        /**
         * Phase ends for one rising cursor: with base 10, blocks 14 and 17 operations, BASE covers
         * 0..9, ATTACHMENTS 10..13, VERIFY 14..27 (operations 0..13) and ANIMALS 28..30
         * (operations 14..16), limit 31.
         */
        int limit(Phase phase) {
            if (!pending()) {
                return 0;
            }
            switch (phase) {
                case BASE: return base;
                case ATTACHMENTS: return blocks;
                case VERIFY: return blocks * 2;
                default: return blocks + size();
            }
        }

        /**
         * Position packs y above the column index, so y 64 at column 213 gives 64*256+213 = 16597;
         * both states are interned into the palette.
         */
        void add(int column, int y, Block previous, int meta, SettlementPlan.State target, String animal) {
            operations.add(new Operation(y << 8 | column, palette(previous, meta), palette(target.block, target.meta),
                    target.sign, animal));
        }

        /**
         * Returns a state's palette index, appending it on first sight; the key assumes meta fits
         * in 4 bits.
         */
        private int palette(Block block, int meta) {
            int key = Block.func_149682_b(block) << 4 | meta;
            Integer found = paletteIndex.get(key);
            if (found != null) {
                return found;
            }
            int index = palette.size();
            paletteIndex.put(key, index);
            palette.add(new SettlementPlan.State(block, meta));
            return index;
        }

        /**
         * Sorts by order group, then by position, which within a group rises by y, then z, then x,
         * and counts base and blocks. Run once, since the counts are not reset; an empty slice is
         * cleared instead.
         */
        void prepare() {
            if (operations.isEmpty()) {
                clearWork();
                return;
            }
            operations.sort(Comparator.comparingInt(this::order).thenComparingInt(operation -> operation.position));
            for (Operation op : operations) {
                int order = order(op);
                if (order == 0) {
                    base++;
                }
                if (order < 2) {
                    blocks++;
                }
            }
            paletteIndex = null;
        }

        /** 0 for plain blocks, 1 for blocks that attach to others, 2 for animals. */
        private int order(Operation op) {
            if (op.animal != null) {
                return 2;
            }
            // A null block, as from an unknown registry name, matches no class and counts as
            // plain.
            Block block = state(op.after).block;
            return block instanceof BlockBush
                    || block instanceof BlockBed
                    || block instanceof BlockDoor
                    || block instanceof BlockLadder
                    || block instanceof BlockSign
                    || block instanceof BlockButton
                    || block instanceof BlockPressurePlate
                    || block instanceof BlockCarpet
                    ? 1 : 0;
        }

        /**
         * operations null makes pending() false and size() 0.
         */
        void clearWork() {
            operations = null;
            palette = null;
            paletteIndex = null;
        }

        NBTTagCompound write() {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74768_a("X", x);
            tag.func_74768_a("Z", z);
            tag.func_74773_a("Footprint", footprint.toByteArray());
            if (unavailable != null) {
                tag.func_74778_a("Unavailable", unavailable);
            }
            if (!pending()) {
                return tag;
            }
            // Phased marks the saved order as sorted, so loading skips the legacyStep backfill
            // and, with BaseEnd, skips prepare.
            tag.func_74757_a("Phased", true);
            tag.func_74768_a("BaseEnd", base);
            tag.func_74768_a("BlockEnd", blocks);
            NBTTagList states = new NBTTagList();
            NBTTagList extras = new NBTTagList();
            for (SettlementPlan.State state : palette) {
                NBTTagCompound entry = new NBTTagCompound();
                // A null block is saved without a Block key.
                if (state.block != null) {
                    entry.func_74778_a("Block", Block.field_149771_c.func_148750_c(state.block));
                }
                entry.func_74774_a("Meta", (byte) state.meta);
                states.func_74742_a(entry);
            }
            int[] steps = new int[operations.size() * 3];
            for (int i = 0; i < operations.size(); i++) {
                Operation op = operations.get(i);
                steps[i * 3] = op.position;
                steps[i * 3 + 1] = op.before;
                steps[i * 3 + 2] = op.after;
                // Only sign or animal operations get a Details entry, keyed by their index in the
                // sorted list.
                if (op.sign != null || op.animal != null) {
                    NBTTagCompound entry = new NBTTagCompound();
                    entry.func_74768_a("Step", i);
                    if (op.animal != null) {
                        entry.func_74778_a("Animal", op.animal);
                    }
                    if (op.legacyStep >= 0) {
                        entry.func_74768_a("LegacyStep", op.legacyStep);
                    }
                    if (op.sign != null) {
                        for (int line = 0; line < op.sign.length; line++) {
                            entry.func_74778_a("Line" + line, op.sign[line]);
                        }
                    }
                    extras.func_74742_a(entry);
                }
            }
            tag.func_74782_a("Palette", states);
            tag.func_74783_a("Placement", steps);
            tag.func_74782_a("Details", extras);
            return tag;
        }
    }

    /**
     * position is y<<8 | column index, before and after are palette indices, sign holds line text,
     * animal marks the last sort group, and legacyStep stays -1 unless set.
     */
    static final class Operation {
        final int position;
        final int before;
        final int after;
        String[] sign;
        String animal;
        int legacyStep = -1;

        Operation(int position, int before, int after, String[] sign, String animal) {
            this.position = position;
            this.before = before;
            this.after = after;
            this.sign = sign;
            this.animal = animal;
        }
    }
}
