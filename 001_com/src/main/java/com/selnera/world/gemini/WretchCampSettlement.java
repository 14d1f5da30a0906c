/*
 * Plans a wretch camp as a list of block placements on a grid local to the camp origin. create
 * fixes a seeded size. plan then arranges the pieces, grades their floor levels from the terrain
 * and links every entrance to the centre through a searched road network. It emits footprint,
 * road, building and fence blocks into a GardenerNests.PlacementPlan. Pieces, roads, the graded
 * flag and fence posts are stored on the Camp, so a camp that already has pieces is not
 * re-arranged and a graded camp skips the road search. Piece.tx and tz turn local offsets by the
 * piece's quarter-turn rotation, and every builder and apron test goes through them.
 */
package com.selnera.world.gemini;

import com.selnera.blocks.ModBlocks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockFalling;
import net.minecraft.init.Blocks;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/** Lays out and plans the buildings, roads and fence of a wretch camp. */
final class WretchCampSettlement {
    /**
     * Written into camp.layout by create.
     */
    static final int VERSION = 1;
    /**
     * The order matters: tests of kind <= ORGANIC pick the wider core padding and road width for
     * CENTER, SHELTER, HOUSE, HALL and ORGANIC, and the narrower ones for BURROW, LOOKOUT and
     * STORE.
     */
    static final int CENTER = 0, SHELTER = 1, HOUSE = 2, HALL = 3, ORGANIC = 4,
            BURROW = 5, LOOKOUT = 6, STORE = 7;
    /**
     * Resident roles handed out at the end of arrange; a piece left at 0 has no role.
     */
    static final int CRAWLER = 1, PERSON = 2;

    /**
     * A building on the camp-local grid: x and z are its centre relative to the camp origin, y is
     * its absolute floor level and rotation is 0 to 3 quarter-turns. y is rewritten by grading in
     * plan and again by road linking.
     */
    static final class Piece {
        final int kind, x, z, rotation;
        int y, role, resident, retries;
        Piece(int kind, int x, int y, int z, int rotation) {
            this.kind = kind; this.x = x; this.y = y; this.z = z; this.rotation = rotation;
        }
        /**
         * Half-extents of the footprint on the local axes, for example HALL 8 by 7 and BURROW 5 by
         * 9; SHELTER, HOUSE and ORGANIC fall through to 7 by 7.
         */
        int halfX() { return kind == CENTER ? 10 : kind == HALL ? 8 : kind == BURROW ? 5
                : kind == LOOKOUT ? 4 : kind == STORE ? 3 : 7; }
        int halfZ() { return kind == CENTER ? 10 : kind == BURROW ? 9 : kind == LOOKOUT ? 4 : kind == STORE ? 3 : 7; }
        /**
         * Rotation 0 keeps a local offset, 1 sends local +z to -x, 2 flips both axes and 3 sends
         * local +z to +x; a piece at (20, 0) with rotation 1 maps local (0, 10) to (10, 0).
         */
        int tx(int dx, int dz) { return x + (rotation == 0 ? dx : rotation == 1 ? -dz : rotation == 2 ? -dx : dz); }
        int tz(int dx, int dz) { return z + (rotation == 0 ? dz : rotation == 1 ? dx : rotation == 2 ? -dz : -dx); }
        /**
         * World-axis half-extents, with the local axes swapped on odd rotations.
         */
        int radiusX() { return (rotation & 1) == 0 ? halfX() : halfZ(); }
        int radiusZ() { return (rotation & 1) == 0 ? halfZ() : halfX(); }
        // The doorway point lies three cells beyond the footprint's front edge.
        int doorX() { return tx(0, halfZ() + 3); }
        int doorZ() { return tz(0, halfZ() + 3); }
        /**
         * Two footprints conflict unless at least one clear cell separates them on some axis: two
         * STOREs of radius 3 overlap at an x distance of 7 but not at 8.
         */
        boolean overlaps(Piece other) {
            return Math.abs(x - other.x) <= radiusX() + other.radiusX() + 1
                    && Math.abs(z - other.z) <= radiusZ() + other.radiusZ() + 1;
        }
    }


    /**
     * One road cell at floor level y; width is the half-width it is widened by in plan, and fence
     * posts reuse width as their post height.
     */
    static final class Road {
        final int x, y, z, width;
        Road(int x, int y, int z, int width) { this.x = x; this.y = y; this.z = z; this.width = width; }
    }

    /**
     * The seed mixes the world seed with the camp's x and z. A roll of 0 gives size 80 and 4 gives
     * 144, so 112 (rolls 1 to 3) is three times as likely as either.
     */
    static WretchCamps.Camp create(World world, int x, int y, int z) {
        WretchCamps.Camp camp = new WretchCamps.Camp(x, y, z);
        camp.layout = VERSION;
        camp.seed = world.func_72905_C() ^ x * 341873128712L ^ z * 132897987541L;
        Random random = new Random(camp.seed);
        int roll = random.nextInt(5);
        camp.size = roll == 0 ? 80 : roll == 4 ? 144 : 112;
        return camp;
    }

    /**
     * A square of the camp size around camp x and z, grown by margin on every side, from y 0 up to
     * height.
     */
    static AxisAlignedBB bounds(WretchCamps.Camp camp, int margin, int height) {
        int half = camp.size / 2;
        return AxisAlignedBB.func_72330_a(camp.x - half - margin, 0D, camp.z - half - margin,
                camp.x + half + margin, height, camp.z + half + margin);
    }

    /**
     * Picks the rotation that turns the local +z door side back toward the origin along the
     * dominant axis; equal magnitudes use the z branch. For example, (-22, 0) gives 3, so its door
     * faces +x.
     */
    private static int facing(int x, int z) {
        return Math.abs(x) > Math.abs(z) ? (x > 0 ? 1 : 3) : (z > 0 ? 2 : 0);
    }

    /**
     * A candidate must lie within [-half, half) with its door inside the camp. It must keep a
     * clear cell from every piece, and its door must stay out of each existing padded core while
     * theirs stay out of its core (padding 2 for kinds up to ORGANIC, else 1). Its apron must not
     * cross any apron except the centre's.
     */
    private static boolean fits(WretchCamps.Camp camp, Piece candidate) {
        int half = camp.size / 2;
        if (candidate.x - candidate.radiusX() < -half || candidate.x + candidate.radiusX() >= half
                || candidate.z - candidate.radiusZ() < -half || candidate.z + candidate.radiusZ() >= half
                || !inside(camp, candidate.doorX(), candidate.doorZ())) return false;
        for (Piece existing : camp.pieces) {
            if (candidate.overlaps(existing) || coreContains(existing, candidate.doorX(), candidate.doorZ(),
                    candidate.kind <= ORGANIC ? 2 : 1)
                    || coreContains(candidate, existing.doorX(), existing.doorZ(),
                    existing.kind <= ORGANIC ? 2 : 1)) return false;
            // The candidate's entry apron must not cross another building's apron.
            if (existing.kind != CENTER) {
                // Apron cells run from local z halfZ-1 to halfZ+3 and from -1 to 1 across, the
                // same box inApron tests and plan levels with gravel.
                for (int along = candidate.halfZ() - 1; along <= candidate.halfZ() + 3; along++) {
                    for (int across = -1; across <= 1; across++) {
                        if (inApron(existing, candidate.tx(across, along), candidate.tz(across, along)))
                            return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Fixed-frame pieces start at camp.y and face the origin.
     */
    private static void add(WretchCamps.Camp camp, int kind, int x, int z) {
        camp.pieces.add(new Piece(kind, x, camp.y, z, facing(x, z)));
    }

    /**
     * A camp that already has pieces is left as it is. Otherwise each attempt reseeds, so plan's
     * three tries give three layouts. The frame is the centre, four edge lookouts and two corner
     * burrows, seven pieces at indices 0 to 6. Any failed placement clears the list and returns
     * false.
     */
    private static boolean arrange(WretchCamps.Camp camp, int attempt) {
        if (!camp.pieces.isEmpty()) return true;
        Random random = new Random(camp.seed + attempt * 104729L);
        int half = camp.size / 2;
        camp.pieces.add(new Piece(CENTER, 0, camp.y, 0, 0));
        add(camp, LOOKOUT, -half + 4, 0); add(camp, LOOKOUT, half - 5, 0);
        add(camp, LOOKOUT, 0, -half + 4); add(camp, LOOKOUT, 0, half - 5);
        add(camp, BURROW, -half + 12, -half + 12); add(camp, BURROW, half - 13, half - 13);

        // Major counts are 6–7 for size 80, 8–9 for 112 and 10–12 for 144; minor counts are 8–10,
        // 12–14 and 16 after the cap. The loops place major-1 buildings and minor-6 stores, so
        // size 112 with major 9 and minor 13 gets 8 buildings and 7 stores.
        camp.major = (camp.size == 80 ? 6 : camp.size == 112 ? 8 : 10) + random.nextInt(camp.size == 144 ? 3 : 2);
        camp.minor = Math.min(16, 8 + (camp.size - 80) / 8 + random.nextInt(3));
        if (camp.size == 80) {
            // Smallest footprint offers only six fixed slots.
            List<int[]> major = new ArrayList<int[]>();
            // The slot lists suffice: major is at most 7 here, so at most six buildings, and minor
            // is at most 10, so at most four stores.
            for (int[] p : new int[][]{{-22,0},{21,0},{0,-22},{0,21},{23,-23},{-23,23}}) major.add(p);
            Collections.shuffle(major, random);
            for (int i = 1; i < camp.major; i++) {
                int[] p = major.get(i - 1);
                Piece piece = new Piece(majorKind(i), p[0], camp.y, p[1], facing(p[0], p[1]));
                if (fits(camp, piece)) camp.pieces.add(piece); else { camp.pieces.clear(); return false; }
            }
            List<int[]> minor = new ArrayList<int[]>();
            for (int[] p : new int[][]{{-13,-34},{13,33},{-34,11},{33,-11}}) minor.add(p);
            Collections.shuffle(minor, random);
            for (int i = 6; i < camp.minor; i++) {
                int[] p = minor.get(i - 6);
                Piece piece = new Piece(STORE, p[0], camp.y, p[1], facing(p[0], p[1]));
                if (fits(camp, piece)) camp.pieces.add(piece); else { camp.pieces.clear(); return false; }
            }
        } else {
            // The phase turns the whole ring, so buildings land at evenly spaced angles from a
            // random start.
            double phase = random.nextDouble() * Math.PI * 2D;
            for (int i = 1; i < camp.major; i++) {
                int kind = majorKind(i);
                boolean placed = false;
                for (int tries = 0; tries < 32 && !placed; tries++) {
                    // Each try jitters the angle by up to ±0.2 rad. Dividing cos and sin by the
                    // larger of their magnitudes projects onto a square, so one coordinate equals
                    // ±radius. The radius cycles through four rings; at size 112 (half 56) these
                    // are 40, 38, 36 and 34.
                    double angle = phase + i * Math.PI * 2D / (camp.major - 1) + (random.nextDouble() - 0.5D) * 0.4D;
                    double scale = Math.max(Math.abs(Math.cos(angle)), Math.abs(Math.sin(angle)));
                    int radius = half - 16 - (tries % 4) * 2;
                    int x = (int) Math.round(Math.cos(angle) / scale * radius);
                    int z = (int) Math.round(Math.sin(angle) / scale * radius);
                    Piece piece = new Piece(kind, x, camp.y, z, facing(x, z));
                    if (fits(camp, piece)) { camp.pieces.add(piece); placed = true; }
                }
                // If 32 ring tries fail, a grid scan with step 3 takes the first cell that fits.
                for (int z = -half + 10; z < half - 9 && !placed; z += 3)
                    for (int x = -half + 10; x < half - 9 && !placed; x += 3) {
                        Piece piece = new Piece(kind, x, camp.y, z, facing(x, z));
                        if (fits(camp, piece)) { camp.pieces.add(piece); placed = true; }
                    }
                if (!placed) { camp.pieces.clear(); return false; }
            }
            // Stores try 160 random centres in [-half+5, half-5), then fall back to a grid scan
            // with step 2.
            for (int i = 6; i < camp.minor; i++) {
                boolean placed = false;
                for (int tries = 0; tries < 160 && !placed; tries++) {
                    int x = random.nextInt(camp.size - 10) - half + 5;
                    int z = random.nextInt(camp.size - 10) - half + 5;
                    Piece piece = new Piece(STORE, x, camp.y, z, facing(x, z));
                    if (fits(camp, piece)) { camp.pieces.add(piece); placed = true; }
                }
                for (int z = -half + 5; z < half - 5 && !placed; z += 2)
                    for (int x = -half + 5; x < half - 5 && !placed; x += 2) {
                        Piece piece = new Piece(STORE, x, camp.y, z, facing(x, z));
                        if (fits(camp, piece)) { camp.pieces.add(piece); placed = true; }
                    }
                if (!placed) { camp.pieces.clear(); return false; }
            }
        }

        // Size 112 gives 6 crawler and 4 person roles. Houses take person roles first, and other
        // pieces in list order take crawlers and then persons. The centre and lookouts get none,
        // and pieces beyond both counts keep 0.
        int crawlers = 2 + camp.size / 24, people = camp.size / 24;
        for (Piece piece : camp.pieces) {
            if (piece.kind == CENTER || piece.kind == LOOKOUT) continue;
            if (piece.kind == HOUSE && people > 0) { piece.role = PERSON; people--; }
            else if (crawlers > 0) { piece.role = CRAWLER; crawlers--; }
            else if (people > 0) { piece.role = PERSON; people--; }
        }
        return true;
    }

    /**
     * For i = 1 to 8 this yields SHELTER, HOUSE, HALL, ORGANIC, SHELTER, HALL, SHELTER, ORGANIC.
     */
    private static int majorKind(int index) {
        return index % 4 == 0 ? ORGANIC : index % 3 == 0 ? HALL : index % 2 == 0 ? HOUSE : SHELTER;
    }

    /**
     * A cached pair for one world column: the surface (at least 1) and the height-map top, which
     * prepare uses to extend clearing.
     */
    private static final class Column {
        final int surface, top;
        Column(World world, int x, int z) {
            this.surface = Math.max(1, GardenerNests.surface(world, x, z));
            this.top = world.func_72976_f(x, z);
        }
    }

    /**
     * Columns are fetched lazily and cached by local key. shift moves every surface so the
     * origin's surface lands on camp.y: with an origin surface of 70 and camp.y 64, shift is -6
     * and a surface of 73 reads as 67.
     */
    private static final class Terrain {
        final WorldServer world; final WretchCamps.Camp camp; final Map<Long, Column> columns = new HashMap<>();
        final int shift;
        Terrain(WorldServer world, WretchCamps.Camp camp) {
            this.world = world; this.camp = camp; this.shift = camp.y - column(0, 0).surface;
        }
        Column column(int x, int z) {
            long key = key(x, z); Column c = columns.get(key);
            if (c == null) { c = new Column(world, camp.x + x, camp.z + z); columns.put(key, c); }
            return c;
        }
        /**
         * Clamped to leave 20 blocks below the world height, the same headroom plan checks for
         * camp.y.
         */
        int height(int x, int z) { return MathHelper.func_76125_a(column(x, z).surface + shift, 1,
                world.func_72940_L() - 20); }
    }

    /**
     * Registers the written and read boxes, then stops with a reason if camp.y is out of range or
     * the bounds check fails. Otherwise it grades and connects the layout once, levels footprints,
     * aprons and widened roads, builds every piece and the fence, and rechecks the bounds last. A
     * non-null reason reports failure.
     */
    static GardenerNests.PlacementPlan plan(WorldServer world, WretchCamps.Camp camp) {
        GardenerNests.PlacementPlan plan = new GardenerNests.PlacementPlan();
        // The plan writes within the camp bounds and reads two blocks beyond them.
        plan.regions.add(bounds(camp, 0, world.func_72940_L()));
        plan.readBounds = bounds(camp, 2, world.func_72940_L());
        if (camp.y < 1 || camp.y + 20 > world.func_72940_L())
            plan.reason = "unsafe camp foundation/resident world height";
        else
            plan.reason = plan.checkBounds(world);
        if (plan.reason != null) return plan;
        Terrain ground = new Terrain(world, camp);
        if (!camp.graded) {
            boolean connected = false;
            // A camp that arrived with pieces gets one attempt and keeps its pieces on failure; a
            // fresh camp gets up to three seeded layouts.
            boolean loaded = !camp.pieces.isEmpty();
            for (int attempt = 0; attempt < (loaded ? 1 : 3) && !connected; attempt++) {
                if (!arrange(camp, attempt)) continue;
                for (Piece piece : camp.pieces) {
                    if (piece.kind == CENTER) continue;
                    // Median of five height samples, limited by the distance from the centre.
                    List<Integer> samples = new ArrayList<Integer>();
                    samples.add(ground.height(piece.x, piece.z));
                    for (int dx : new int[]{-3, 3}) for (int dz : new int[]{-3, 3})
                        samples.add(ground.height(piece.x + dx, piece.z + dz));
                    Collections.sort(samples);
                    // The allowance grows with distance from the centre: 1 within 13 cells, 8 for
                    // a piece at x 20 and 16 from 28 outward, so central pieces stay close to
                    // camp.y.
                    int allowance = Math.min(16, Math.max(1, Math.max(
                            Math.abs(piece.x), Math.abs(piece.z)) - 12));
                    // After sorting, index 2 is the median of the five samples.
                    piece.y = MathHelper.func_76125_a(samples.get(2),
                            Math.max(1, camp.y - allowance),
                            Math.min(world.func_72940_L() - 20, camp.y + allowance));
                }
                // Try wide roads first, then fall back to single-width roads.
                connected = roads(camp, ground, true) || roads(camp, ground, false);
                // Clearing is needed because arrange keeps any existing pieces, so without it the
                // next attempt would reuse the failed layout.
                if (!connected && !loaded) { camp.pieces.clear(); camp.roads.clear(); }
            }
            if (!connected) {
                plan.reason = "could not connect all camp entrances within the settlement bounds after three bounded layouts";
                return plan;
            }
            camp.graded = true;
        }
        for (Piece piece : camp.pieces) {
            // Level each footprint with a grass floor, then its entry apron with gravel.
            for (int lz = -piece.halfZ(); lz <= piece.halfZ(); lz++)
                for (int lx = -piece.halfX(); lx <= piece.halfX(); lx++)
                    prepare(plan, ground, piece.tx(lx, lz), piece.tz(lx, lz), piece.y, 20,
                            Blocks.field_150349_c);
            // Apron cells outside the camp are skipped, and aprons get only 8 blocks of headroom.
            for (int step = piece.halfZ() - 1; step <= piece.halfZ() + 3; step++)
                for (int across = -1; across <= 1; across++) {
                    int tx = piece.tx(across, step), tz = piece.tz(across, step);
                    if (inside(camp, tx, tz)) prepare(plan, ground, tx, tz, piece.y, 8, Blocks.field_150351_n);
                }
        }
        // Each road cell spreads over a square of its width. A cell reached by several roads takes
        // the level of the nearest road centre by squared distance: 1 cell from a road at 64 and 2
        // from one at 66 gives 64, since 1 < 4. Cells in a core or outside the camp are skipped.
        Map<Long, Road> widened = new HashMap<>();
        Map<Long, Integer> nearest = new HashMap<>();
        for (Road road : camp.roads) for (int dx = -road.width; dx <= road.width; dx++)
            for (int dz = -road.width; dz <= road.width; dz++) {
                int x = road.x + dx, z = road.z + dz;
                if (!inside(camp, x, z) || blocked(camp, x, z, 0)) continue;
                long key = key(x, z); int distance = dx * dx + dz * dz;
                if (!nearest.containsKey(key) || distance < nearest.get(key)) {
                    widened.put(key, new Road(x, road.y, z, 0)); nearest.put(key, distance);
                }
            }
        for (Road road : widened.values()) prepare(plan, ground, road.x, road.z, road.y, 20, Blocks.field_150351_n);
        // Road centre cells are prepared again, which also covers those the widening skipped.
        for (Road road : camp.roads) prepare(plan, ground, road.x, road.z, road.y, 20, Blocks.field_150351_n);
        for (Piece piece : camp.pieces) build(plan, camp, piece);
        // The widened map is passed so fence posts avoid every road surface cell.
        perimeter(plan, camp, ground, widened);
        // Rechecked after every placement has been added.
        plan.reason = plan.checkBounds(world);
        return plan;
    }

    // Fills dirt down to solid ground, lays the floor block and clears the air above it.
    private static void prepare(GardenerNests.PlacementPlan plan, Terrain ground, int x, int z,
            int y, int transparentHeadroom, Block floor) {
        // Scans down from just below the floor for the first block with a solid top that is not a
        // falling block, so sand or gravel is filled over rather than stood on. If none is found,
        // support ends at -1 and the fill starts at 0.
        int wx = ground.camp.x + x, wz = ground.camp.z + z, support = y - 1;
        while (support >= 0) {
            Block block = ground.world.func_147439_a(wx, support, wz);
            if (World.func_147466_a(ground.world, wx, support, wz) && !(block instanceof BlockFalling)) break;
            support--;
        }
        // Dirt fills the gap up to the floor layer, and the floor block replaces whatever is at
        // y-1.
        for (int fill = support + 1; fill < y - 1; fill++) plan.put(wx, fill, wz, Blocks.field_150346_d, 0);
        plan.put(wx, y - 1, wz, floor, 0);
        // The column is cleared for at least the headroom and up to its height-map top, capped at
        // the world height.
        int clearTop = Math.min(ground.world.func_72940_L(),
                Math.max(y + transparentHeadroom, ground.column(x, z).top));
        for (int dy = y; dy < clearTop; dy++) plan.put(wx, dy, wz, Blocks.field_150350_a, 0);
    }

    /**
     * The range is half-open, so size 112 covers -56 to 55 on each axis.
     */
    private static boolean inside(WretchCamps.Camp camp, int x, int z) {
        int half = camp.size / 2; return x >= -half && x < half && z >= -half && z < half;
    }

    /**
     * x goes in the high 32 bits and z in the low 32 bits as unsigned, so a negative z cannot
     * spill into x and every pair gets its own key.
     */
    private static long key(int x, int z) { return ((long) x << 32) ^ (z & 0xffffffffL); }

    private static boolean blocked(WretchCamps.Camp camp, int x, int z, int padding) {
        for (Piece piece : camp.pieces) if (coreContains(piece, x, z, padding)) return true;
        return false;
    }

    // Whether (x, z) lies within the solid core of a piece, grown by the padding.
    private static boolean coreContains(Piece piece, int x, int z, int padding) {
        // The core is the footprint shrunk by 2 on each side with a minimum of 1; the centre,
        // stores and lookouts use fixed radii of 7, 2 and 3.
        int rx = piece.kind == CENTER ? 7 : Math.max(1, piece.radiusX() - 2);
        int rz = piece.kind == CENTER ? 7 : Math.max(1, piece.radiusZ() - 2);
        if (piece.kind == STORE) { rx = 2; rz = 2; }
        if (piece.kind == LOOKOUT) { rx = 3; rz = 3; }
        // The centre's tower and banner row also count as core.
        if (piece.kind == CENTER && x >= piece.x - 8 - padding && x <= piece.x - 5 + padding
                && Math.abs(z - piece.z + 8) <= padding) return true;
        return Math.abs(x - piece.x) <= rx + padding && Math.abs(z - piece.z) <= rz + padding;
    }

    private static boolean inApron(Piece piece, int x, int z) {
        int rx = x - piece.x, rz = z - piece.z;
        // Undoes the tx/tz rotation, returning the offset to the piece's local axes.
        int localX = piece.rotation == 0 ? rx : piece.rotation == 1 ? rz : piece.rotation == 2 ? -rx : -rz;
        int localZ = piece.rotation == 0 ? rz : piece.rotation == 1 ? -rx : piece.rotation == 2 ? -rz : rx;
        return Math.abs(localX) <= 1 && localZ >= piece.halfZ() - 1 && localZ <= piece.halfZ() + 3;
    }

    /**
     * The source piece is excluded so a road may run through the target's own apron.
     */
    private static boolean reservedApron(WretchCamps.Camp camp, Piece source, int x, int z) {
        for (Piece piece : camp.pieces) if (piece != source && inApron(piece, x, z)) return true;
        return false;
    }

    /**
     * Lays the five apron centre cells at the piece's level, with width 3 for kinds up to ORGANIC
     * and 2 otherwise; it overwrites any road already stored at those keys.
     */
    private static void apron(Map<Long, Road> roads, Piece piece) {
        for (int z = piece.halfZ() - 1; z <= piece.halfZ() + 3; z++) {
            int x = piece.tx(0, z), localZ = piece.tz(0, z);
            roads.put(key(x, localZ), new Road(x, piece.y, localZ, piece.kind <= ORGANIC ? 3 : 2));
        }
    }

    /**
     * steps counts moves from the door, and parent links back toward it so the path can be walked
     * in reverse.
     */
    private static final class Node {
        final int x, z, steps, cost; final Node parent;
        Node(int x, int z, int steps, int cost, Node parent) {
            this.x = x; this.z = z; this.steps = steps; this.cost = cost; this.parent = parent;
        }
    }

    /**
     * Links every piece to a network that starts from the centre's apron. If any piece cannot be
     * reached, the road list is left empty and false is returned; otherwise the network is stored
     * on the camp.
     */
    private static boolean roads(WretchCamps.Camp camp, Terrain ground, boolean wide) {
        // Start each attempt from an empty road list.
        camp.roads.clear();
        Map<Long, Road> network = new HashMap<>();
        apron(network, camp.pieces.get(0));
        // Sorting by squared distance from the origin links inner pieces first, so outer pieces
        // can join their aprons and paths.
        List<Piece> targets = new ArrayList<>(camp.pieces);
        Collections.sort(targets, new Comparator<Piece>() {
            @Override public int compare(Piece a, Piece b) {
                return Integer.compare(a.x * a.x + a.z * a.z, b.x * b.x + b.z * b.z);
            }
        });
        for (Piece target : targets) {
            if (target.kind == CENTER) continue;
            Road link = null;
            for (int step = target.halfZ() - 1; step <= target.halfZ() + 3 && link == null; step++)
                link = network.get(key(target.tx(0, step), target.tz(0, step)));
            // If an apron centre cell already lies on the network, the piece adopts that road's
            // level and needs no search.
            if (link != null) { target.y = link.y; apron(network, target); continue; }
            // Ties on cost are broken by x and then z, so the search is deterministic.
            PriorityQueue<Node> open = new PriorityQueue<Node>(64, new Comparator<Node>() {
                @Override public int compare(Node a, Node b) {
                    int value = Integer.compare(a.cost, b.cost);
                    if (value == 0) value = Integer.compare(a.x, b.x);
                    return value == 0 ? Integer.compare(a.z, b.z) : value;
                }
            });
            Map<Long, Node> best = new HashMap<>();
            // Dijkstra search from the door cell, the last apron cell, until any network cell is
            // polled.
            Node start = new Node(target.doorX(), target.doorZ(), 0, 0, null), goal = null;
            open.add(start); best.put(key(start.x, start.z), start);
            // Polls are capped at 4×size²; at size 112 that is 50176.
            int budget = camp.size * camp.size * 4, used = 0;
            while (!open.isEmpty() && used++ < budget) {
                Node node = open.poll();
                // A queue entry that has been replaced by a cheaper node for the same cell is
                // stale and is dropped.
                if (best.get(key(node.x, node.z)) != node) continue;
                if (network.containsKey(key(node.x, node.z))) { goal = node; break; }
                for (int direction = 0; direction < 4; direction++) {
                    int x = node.x + (direction == 0 ? 1 : direction == 1 ? -1 : 0);
                    int z = node.z + (direction == 2 ? 1 : direction == 3 ? -1 : 0);
                    // A cell already in the network can be entered. Any other cell must avoid
                    // padded cores (padding 0 on the narrow pass) and the aprons of other pieces.
                    if (!inside(camp, x, z) || (!network.containsKey(key(x, z)) && (blocked(camp, x, z,
                            wide ? (target.kind <= ORGANIC ? 2 : 1) : 0)
                            || reservedApron(camp, target, x, z)))) continue;
                    // A step costs 10, plus twice the height change capped at 12, plus a seeded 0
                    // to 3 tie-breaker; climbing 3 with a tie of 2 costs 18.
                    int slope = Math.min(12, Math.abs(ground.height(x, z) - ground.height(node.x, node.z)) * 2);
                    int tie = (int) (((long) x * 73428767L ^ (long) z * 912931L ^ camp.seed) & 3L);
                    int cost = node.cost + 10 + slope + tie;
                    Node previous = best.get(key(x, z));
                    if (previous == null || previous.cost > cost) {
                        Node next = new Node(x, z, node.steps + 1, cost, node);
                        best.put(key(x, z), next); open.add(next);
                    }
                }
            }
            if (goal == null) { camp.roads.clear(); return false; }
            int base = network.get(key(goal.x, goal.z)).y, offset = goal.steps;
            // The target's level is clamped to within steps of the network level, so a ramp of one
            // block per cell can reach it.
            target.y = MathHelper.func_76125_a(target.y, base - offset, base + offset);
            for (Node node = goal.parent; node != null; node = node.parent) {
                // Going back toward the door, each cell is kept within 1 of the previous cell and
                // within the remaining steps of target.y. With base 64, 3 steps and target.y 70,
                // the target becomes 67 and the cells read 65, 66 and then 67 at the door.
                offset--; int low = Math.max(base - 1, target.y - offset), high = Math.min(base + 1, target.y + offset);
                base = MathHelper.func_76125_a(ground.height(node.x, node.z), low, high);
                network.put(key(node.x, node.z), new Road(node.x, base, node.z,
                        wide ? (target.kind <= ORGANIC ? 3 : 2) : 1));
            }
            // The target's apron then overwrites the door cell at the piece's own level.
            apron(network, target);
        }
        // Sorting by x and then z makes the stored order independent of HashMap iteration.
        camp.roads.addAll(network.values());
        Collections.sort(camp.roads, new Comparator<Road>() {
            @Override public int compare(Road a, Road b) {
                int value = Integer.compare(a.x, b.x); return value == 0 ? Integer.compare(a.z, b.z) : value;
            }
        });
        return true;
    }

    private static void put(GardenerNests.PlacementPlan plan, WretchCamps.Camp camp, Piece piece,
            int lx, int y, int lz, Block block, int metadata) {
        // Air carries no metadata. For logs on odd rotations only axis values 4 and 8 swap (4
        // becomes 8), while 0 and 12 stay as they are.
        if (block == Blocks.field_150350_a) metadata = 0;
        // Swap a log's horizontal axis when the piece is turned by a quarter.
        if (block == Blocks.field_150364_r && (piece.rotation & 1) != 0
                && ((metadata & 12) == 4 || (metadata & 12) == 8)) metadata ^= 12;
        plan.put(camp.x + piece.tx(lx, lz), piece.y + y, camp.z + piece.tz(lx, lz), block, metadata);
    }


    /**
     * Draws each kind in local coordinates through put, which applies the rotation, piece.y and
     * the camp origin; y -1 is the floor layer. STORE takes the final else branch.
     */
    private static void build(GardenerNests.PlacementPlan plan, WretchCamps.Camp camp, Piece piece) {
        Block wall = Blocks.field_150344_f, floor = Blocks.field_150344_f,
                brace = Blocks.field_150364_r, roof = Blocks.field_150325_L;
        if (piece.kind == CENTER) {
            primary(plan, camp, piece);
            // The centre keeps rotation 0, so this column sits at camp offset (-8, -8), the spot
            // coreContains adds to the centre's core; flesh goes at y 0, 3, 6, 9 and 12.
            for (int y = 0; y < 14; y++) put(plan, camp, piece, -8, y, -8,
                    y % 3 == 0 ? ModBlocks.gardener_flesh : Blocks.field_150364_r, 0);
            for (int x = -8; x <= -5; x++) for (int y = 11; y <= 13; y++)
                put(plan, camp, piece, x, y, -8, Blocks.field_150325_L, 12);
            return;
        }
        if (piece.kind == SHELTER || piece.kind == HALL) {
            int half = piece.kind == HALL ? 5 : 4, wing = piece.kind == HALL ? 5 : 4;
            // The roof height 3 + (half-|x|)/2 peaks along the middle, reaching 5 at x 0 for a
            // hall and 3 at its edges. Fence posts stand on the side walls every third z from
            // -wing, reaching up to the roof.
            for (int z = -wing; z <= wing; z++) for (int x = -half; x <= half; x++) {
                put(plan, camp, piece, x, -1, z, (x + z) % 5 == 0 ? Blocks.field_150351_n : floor, 1);
                int top = 3 + (half - Math.abs(x)) / 2;
                put(plan, camp, piece, x, top, z, roof, 12);
                if (Math.abs(x) == half && (z + wing) % 3 == 0) for (int y = 0; y < top; y++)
                    put(plan, camp, piece, x, y, z, Blocks.field_150422_aJ, 0);
            }
            for (int x : new int[]{-3, 3}) for (int z = -2; z <= 1; z++)
                put(plan, camp, piece, x, 0, z, Blocks.field_150364_r, 4);
            put(plan, camp, piece, -half + 1, 0, -wing + 1, Blocks.field_150321_G, 0);
        } else if (piece.kind == HOUSE) {
            // An 11 by 11 plank shell whose walls are 4 high, with a 3-wide doorway on the door
            // side z 5 and a gap in the back wall above y 0.
            for (int x = -5; x <= 5; x++) for (int z = -5; z <= 5; z++) {
                put(plan, camp, piece, x, -1, z, (x * 3 + z) % 7 == 0
                        ? ModBlocks.gardener_flesh : floor, 1);
                for (int y = 0; y < 4; y++) if (Math.abs(x) == 5 || Math.abs(z) == 5) {
                    boolean front = z == 5 && Math.abs(x) <= 1 && y < 3;
                    boolean missing = z == -5 && x >= 1 && x <= 3 && y >= 1;
                    put(plan, camp, piece, x, y, z, front || missing ? Blocks.field_150350_a
                            : y == 2 && (x + z) % 4 == 0 ? Blocks.field_150321_G : wall, 1);
                }
                if (x >= 3 && z >= 1) continue; // One off-axis roof opening.
                // (5-|x|)/3 puts the roof at 5 for |x| up to 2 and at 4 beyond.
                put(plan, camp, piece, x, 4 + (5 - Math.abs(x)) / 3, z, roof, 12);
            }
            for (int z = -3; z <= 0; z++) {
                put(plan, camp, piece, -3, 0, z, ModBlocks.gardener_flesh, 0);
                put(plan, camp, piece, -3, 1, z, ModBlocks.mockery_growth, 0);
            }
        } else if (piece.kind == ORGANIC) {
            for (int x = -5; x <= 5; x++) for (int z = -5; z <= 5; z++) {
                // The floor is a disc with x²+z² ≤ 29, which includes (5, 2) but not (5, 3).
                if (x * x + z * z > 29) continue;
                put(plan, camp, piece, x, -1, z, ModBlocks.gardener_flesh, 0);
                if ((x * 3 + z * 5) % 7 == 0 && Math.abs(x) > 1)
                    put(plan, camp, piece, x, 0, z, ModBlocks.mockery_growth, 0);
            }
            // Ribs stand at z -4, -1 and 2 on both sides, at x ±5 for y 0 to 2 and ±4 for y 3 to
            // 5.
            for (int side : new int[]{-1, 1}) for (int z = -4; z <= 2; z += 3)
                for (int y = 0; y <= 5; y++)
                    put(plan, camp, piece, side * (5 - y / 3), y, z,
                            ModBlocks.gardener_flesh, 0);
        } else if (piece.kind == BURROW) {
            // A sloping tunnel that descends toward its back wall.
            int side = 3, depth = Math.min(7, piece.y - 1);
            for (int z = 7; z >= -7; z--) {
                // The floor falls from -1 at the open front (z 7) to -depth-1 at the back wall.
                // Capping depth at piece.y-1 keeps the lowest floor at world y 0 or above. For
                // depth 7 at z 0 the value is -49/14 = -3, then -4.
                int floorY = -(7 - z) * depth / 14 - 1;
                for (int x = -side; x <= side; x++) for (int y = floorY; y <= floorY + 7; y++) {
                    // The hull is the floor, a ceiling 7 above it, the side walls and the back
                    // wall; the front slice has no end wall.
                    boolean hull = y == floorY || y == floorY + 7 || Math.abs(x) == side || z == -7;
                    put(plan, camp, piece, x, y, z, hull ? ((x + z + y) % 5 == 0
                            ? ModBlocks.gardener_flesh : Blocks.field_150348_b) : Blocks.field_150350_a, 0);
                }
            }
        } else if (piece.kind == LOOKOUT) {
            // Log legs at the four corners hold a 7 by 7 plank deck at y 8 with a fence rail
            // around it.
            for (int x : new int[]{-2, 2}) for (int z : new int[]{-2, 2})
                for (int y = 0; y <= 8; y++) put(plan, camp, piece, x, y, z, brace, 0);
            for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) {
                put(plan, camp, piece, x, 8, z, floor, 1);
                if (Math.abs(x) == 3 || Math.abs(z) == 3)
                    put(plan, camp, piece, x, 9, z, Blocks.field_150422_aJ, 0);
            }
            // The ladder column runs up beside the leg at (-2, 2); ladderMeta turns its metadata
            // with the piece.
            for (int y = 0; y <= 8; y++)
                put(plan, camp, piece, -2, y, 1, Blocks.field_150468_ap, ladderMeta(piece.rotation));
            for (int y = 9; y <= 13; y++)
                put(plan, camp, piece, 2, y, -2, Blocks.field_150422_aJ, 0);
            for (int x = 0; x <= 2; x++)
                put(plan, camp, piece, x, 12, -2, Blocks.field_150325_L, 12);
        } else {
            // A 5 by 4 wool canopy at y 3 rests on fence posts at the two back corners.
            for (int x = -2; x <= 2; x++) for (int z = -2; z <= 1; z++) {
                if (Math.abs(x) == 2 && z == -2)
                    for (int y = 0; y < 3; y++) put(plan, camp, piece, x, y, z, Blocks.field_150422_aJ, 0);
                put(plan, camp, piece, x, 3, z, Blocks.field_150325_L, 12);
            }
            put(plan, camp, piece, -1, 0, -1, Blocks.field_150407_cf, 0); // Hay bale.
            put(plan, camp, piece, 1, 0, -1, Blocks.field_150364_r, 4);    // Stored log.
            put(plan, camp, piece, 2, 0, 1, ModBlocks.gardener_flesh, 0);
        }
    }

    // Ladder metadata (2..5) for each piece rotation.
    private static int ladderMeta(int rotation) { return new int[]{2, 5, 3, 4}[rotation]; }


    /**
     * Builds the centre's core structure; build calls it for the centre piece before adding the
     * tower. Both sides are mirrored, and the skipped z values leave gaps in the low roof rows.
     */
    static void primary(GardenerNests.PlacementPlan plan, WretchCamps.Camp camp, Piece piece) {
        Block wall = Blocks.field_150344_f, support = Blocks.field_150364_r,
                roof = Blocks.field_150325_L;
        for (int side : new int[]{-1, 1}) {
            for (int z = -4; z <= -1; z++) {
                put(plan, camp, piece, side * 4, 2, z, roof, 12);
                if (z != -2) put(plan, camp, piece, side * 5, 1, z, roof, 12);
                if (z != -3) put(plan, camp, piece, side * 3, 1, z, roof, 12);
            }
            put(plan, camp, piece, side * 4, 0, -4, wall, 1);
            put(plan, camp, piece, side * 4, 0, -1, Blocks.field_150422_aJ, 0);
            put(plan, camp, piece, side * 4, 0, 4, support, 4);
            put(plan, camp, piece, side * 3, 0, 4, support, 4);
            put(plan, camp, piece, side * 5, 0, -5, Blocks.field_150362_t, 4);
            put(plan, camp, piece, side * 6, 1, -4, Blocks.field_150362_t, 4);
        }
        // A 3 by 3 cobblestone pad, with a different block at its middle cell (0, 3).
        for (int x = -1; x <= 1; x++) for (int z = 2; z <= 4; z++)
            put(plan, camp, piece, x, 0, z, x == 0 && z == 3 ? Blocks.field_150402_ci : Blocks.field_150347_e, 0);
        put(plan, camp, piece, -6, 1, -1, Blocks.field_150321_G, 0);
        put(plan, camp, piece, -2, -1, 5, Blocks.field_150351_n, 0);
        put(plan, camp, piece, 1, -1, 4, Blocks.field_150351_n, 0);
        put(plan, camp, piece, -3, 0, 5, Blocks.field_150364_r, 8);
        put(plan, camp, piece, -3, 0, 6, Blocks.field_150364_r, 8);
    }

    /**
     * Fence posts are sampled once and kept in camp.boundary, so later plans reuse them without
     * reading terrain again.
     */
    private static void perimeter(GardenerNests.PlacementPlan plan, WretchCamps.Camp camp,
            Terrain ground, Map<Long, Road> roads) {
        Block gravel = Blocks.field_150351_n, stout = Blocks.field_150364_r, light = Blocks.field_150422_aJ;
        // There are 4×size samples around the ring, 448 for size 112; the seed is cut to an int
        // for the gap pattern.
        int half = camp.size / 2, total = camp.size * 4, seed = (int) camp.seed;
        if (camp.boundary.isEmpty()) {
            for (int index = 0; index < total; index++) {
                double angle = index * Math.PI * 2D / total;
                // Leave gates near the four axes and short regular gaps elsewhere.
                if (Math.abs(Math.sin(angle * 2D)) < 0.2D || Math.floorMod(index + seed, 23) < 4)
                    continue;
                // |sin 2θ| < 0.2 keeps gates within about 0.1 rad of each axis, some 5 cells
                // either side at radius 52. floorMod skips 4 of every 23 consecutive indices. The
                // radius wobbles by ±2 over five waves, with a phase from the seed's low four
                // bits; for size 112 it runs from 50 to 54.
                double radius = half - 4 + Math.sin(angle * 5D + (camp.seed & 15L)) * 2D;
                int x = (int) Math.round(Math.cos(angle) * radius);
                int z = (int) Math.round(Math.sin(angle) * radius);
                // Posts are skipped outside the camp, within 3 cells of any core, and on road
                // surface.
                if (!inside(camp, x, z) || blocked(camp, x, z, 3) || roads.containsKey(key(x, z))) continue;
                int y = ground.height(x, z);
                // Every seventh index gets a tall post, and its height is carried in the width
                // field.
                int postHeight = index % 7 == 0 ? 4 : 2;
                camp.boundary.add(new Road(x, y, z, postHeight));
            }
        }
        for (Road post : camp.boundary) {
            // The headroom is the post height plus one; 4-high posts are logs and 2-high posts are
            // fences.
            prepare(plan, ground, post.x, post.z, post.y, post.width + 1, gravel);
            for (int h = 0; h < post.width; h++)
                plan.put(camp.x + post.x, post.y + h, camp.z + post.z,
                        post.width == 4 ? stout : light, 0);
        }
    }
}
