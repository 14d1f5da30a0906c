/*
 * Lays out one settlement around an anchor point as a row of building lots along a local axis,
 * then turns that layout into a SettlementPlan. alternatives draws a rotation, a variant and a lot
 * seed from a single seeded Random, and returns candidates in a fixed order. When roads are
 * enabled, a road-connected district comes first. After it come single-lot, roadless districts for
 * each variant reachable through smallerVariant, in four rotations each. add and include map local
 * (along, across) coordinates through position into world space, widening bounds and the chunk-key
 * set as they go. build samples ground heights, sets each lot on a pad level, checks the road
 * grade, and draws the road into the same plan.
 */
package com.selnera.world.gen.structure;

import com.selnera.config.SettlementConfig;
import com.selnera.util.fauxpointtwelve.BlockPos;
import com.selnera.util.fauxpointtwelve.Rotation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.IntBinaryOperator;

import net.minecraft.util.MathHelper;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.gen.structure.StructureBoundingBox;

final class SettlementDistrict {
    private static final Rotation[] ROTATIONS = Rotation.values();
    /**
     * The road runs END blocks past the last lot's centre. It also starts END blocks before the
     * first lot's centre, unless a turning bulb moves roadStart.
     */
    private static final int END = 9;

    final SettlementKind kind;
    final int x;
    final int z;
    final Rotation rotation;
    final SettlementRoads.Profile road;
    final List<Lot> lots = new ArrayList<>();
    final Set<Long> chunks = new LinkedHashSet<>();
    /**
     * include widens this box to cover every lot and road footprint, at full height 0 to 255.
     */
    final StructureBoundingBox bounds = StructureBoundingBox.func_78887_a();
    private int roadStart = -END;
    /**
     * Zero means no turning bulb; build tests for bulbRadius > 0 before grading or drawing one.
     */
    private int bulbRadius;

    private SettlementDistrict(SettlementKind kind, int x, int z, Rotation rotation, SettlementRoads.Profile road) {
        this.kind = kind;
        this.x = x;
        this.z = z;
        this.rotation = rotation;
        this.road = road;
    }

    static List<SettlementDistrict> alternatives(SettlementKind kind, int x, int z, long seed,
                                                 SettlementConfig.Values config) {
        // Every later choice comes from this Random in a fixed order, so the same seed always
        // yields the same candidate list. Inserting a draw before lotSeed shifts all the values
        // that follow.
        Random random = new Random(seed);
        Rotation rotation = ROTATIONS[random.nextInt(4)];
        int variant = variant(kind, random);
        long lotSeed = random.nextLong();
        List<SettlementDistrict> options = new ArrayList<>();
        SettlementRoads.Profile littoral = config.roads ? profile(kind) : null;
        // connected goes on drawing from the same Random, so the connected district's extra lots
        // use draws that come after lotSeed.
        if (littoral != null) options.add(connected(kind, x, z, rotation, variant, lotSeed, littoral, random, config));

        // Walks down the fallback chain. A DATA_CENTER variant 2 tries 2, 1, 0; a HOUSE variant 4
        // tries 4, 0; any variant without a smaller one tries only itself, because smallerVariant
        // returns -1.
        for (int candidate = variant; candidate >= 0; candidate = kind.smallerVariant(candidate)) {
            for (int turn = 0; turn < ROTATIONS.length; turn++) {
                SettlementDistrict single = new SettlementDistrict(kind, x, z,
                        ROTATIONS[(rotation.ordinal() + turn) & 3], null);
                single.add(kind, candidate, 0, true, lotSeed);
                options.add(single);
            }
        }
        return options;
    }

    private static SettlementDistrict connected(SettlementKind kind, int x, int z, Rotation rotation, int variant,
                                                long lotSeed, SettlementRoads.Profile road, Random random,
                                                SettlementConfig.Values config) {
        SettlementDistrict district = new SettlementDistrict(kind, x, z, rotation, road);
        district.add(kind, variant, 0, true, lotSeed);

        // By default there is one lot. A neighborhood of houses gets 2 to neighborhoodSize lots
        // with a 3 in 4 chance; for example, size 4 gives 2 + nextInt(3), so 2 to 4 lots.
        int count = 1;
        if (kind == SettlementKind.HOUSE && config.neighborhoods && config.neighborhoodSize > 1 && random.nextInt(4) != 0)
            count = 2 + random.nextInt(config.neighborhoodSize - 1);
        if (kind == SettlementKind.STORE && SettlementKind.RESTAURANT.frequency(config) > 0) count = 2;
        if (kind == SettlementKind.RESTAURANT && SettlementKind.HOUSE.frequency(config) > 0 && random.nextInt(3) == 0)
            count = 2;
        if (kind == SettlementKind.FARM && random.nextBoolean()) count = 2;
        if (kind == SettlementKind.DATA_CENTER && variant != 2 && random.nextInt(3) == 0) count = 2;

        int cursor = 0;
        for (int i = 1; i < count; i++) {
            // A store is followed by a restaurant and a restaurant by a house; every other kind
            // repeats itself.
            SettlementKind next = kind == SettlementKind.STORE ? SettlementKind.RESTAURANT :
                    kind == SettlementKind.RESTAURANT ? SettlementKind.HOUSE : kind;
            int nextVariant = next == SettlementKind.DATA_CENTER ? 0 : variant(next, random);
            Lot previous = district.lots.get(i - 1);
            // Centres are spaced by both half widths plus a 4-block gap. For a house variant 0
            // (11) followed by a variant 4 (13), the cursor is 0 + 11 + 13 + 4 = 28, and the
            // visible end is 28 + 19 = 47. If that exceeds roadLength, this lot and all later ones
            // are dropped.
            cursor += previous.kind.halfWidth(previous.variant) + next.halfWidth(nextVariant) + 4;
            int visibleEnd = cursor + END * 2 + 1;
            if (visibleEnd > config.roadLength) break;
            // Sides alternate: the first lot is south (added as true), i = 1 goes north, and i = 2
            // goes south again.
            district.add(next, nextVariant, cursor, (i & 1) == 0, random.nextLong());
        }
        if (kind == SettlementKind.HOUSE) {
            // The bulb is centred one radius plus one block beyond the first lot's edge. For
            // example, with a road radius of 2, radius is 4 and a half width of 11 gives start =
            // -16. The bulb is used only if the whole road, measured from the bulb's far edge,
            // fits roadLength, and then only on a coin flip.
            int radius = road.radius() + 2;
            int start = -kind.halfWidth(variant) - radius - 1;
            if (district.last().along + END - start + radius + 1 <= config.roadLength && random.nextBoolean()) {
                district.roadStart = start;
                district.bulbRadius = radius;
                district.include(start - radius, -radius, start + radius, radius);
            }
        }
        // The road strip runs from roadStart (-END without a bulb) to END past the last lot, and
        // spans the road's radius on each side of the centre line.
        district.include(district.roadStart, -road.radius(), district.last().along + END, road.radius());
        return district;
    }

    /**
     * A district is rejected when its road or multi-house neighborhood is turned off in config, or
     * when any of its lot kinds has frequency 0.
     */
    boolean enabled(SettlementConfig.Values config) {
        if ((road != null && !config.roads) ||
                (kind == SettlementKind.HOUSE && lots.size() > 1 && !config.neighborhoods)) return false;
        for (Lot lot : lots) if (lot.kind.frequency(config) == 0) return false;
        return true;
    }

    /**
     * This is the variant of the anchor lot, which is always added first.
     */
    int variant() {
        return lots.get(0).variant;
    }

    String description() {
        StringBuilder builder = new StringBuilder(rotation.name());
        if (road != null) builder.append(" road=").append(road.name());
        for (Lot lot : lots) builder.append(' ').append(lot.kind.variantName(lot.variant));
        return builder.toString();
    }

    /**
     * surface maps world x and z to a ground height. Lots on the south side sit radius + 1 blocks
     * toward positive local z, and north lots the same distance toward negative z. grade maps
     * along-road positions to road heights, with two keys at the edges of each lot's entrance.
     */
    SettlementPlan build(IntBinaryOperator surface) {
        SettlementPlan plan = new SettlementPlan();
        TreeMap<Integer, Integer> grade = new TreeMap<Integer, Integer>();
        for (Lot lot : lots) {
            int side = road == null ? 0 : (road.radius() + 1) * (lot.south ? 1 : -1);
            BlockPos pos = position(lot.along, side);
            int level = padLevel(lot, side, surface);
            // A pad level below 1 means the sampled terrain gave no usable ground, so the whole
            // district is rejected.
            if (level < 1) throw new IllegalStateException("no supporting surface for " +
                    lot.kind.variantName(lot.variant));
            if (road != null) {
                grade.put(lot.along - lot.entranceHalfWidth(), level);
                grade.put(lot.along + lot.entranceHalfWidth(), level);
            }
            // North lots are turned 180 degrees so that both rows face the road.
            Rotation side_rotation = lot.south ? rotation : rotation.add(Rotation.CLOCKWISE_180);
            SettlementBuildings.build(plan, lot.kind, lot.variant, pos.getX(), level, pos.getZ(), side_rotation, lot.seed);
        }
        if (road == null) return plan;

        // Both road ends are graded against their nearest entrance key. After that, the bulb's
        // inner edge is pinned to the start level, so the bulb's flat radius stays level.
        extendGrade(grade, roadStart, bulbRadius, grade.firstEntry(), surface);
        if (bulbRadius > 0) grade.put(roadStart + bulbRadius, grade.get(roadStart));
        extendGrade(grade, last().along + END, 0, grade.lastEntry(), surface);
        Map.Entry<Integer, Integer> previous = null;
        // The grade may rise at most one block per four blocks along the road. For example, keys
        // 10 and 18 at levels 64 and 67 give 3 * 4 = 12 > 8 and throw, while 66 gives 8 and
        // passes.
        for (Map.Entry<Integer, Integer> entry : grade.entrySet()) {
            if (previous != null && Math.abs(entry.getValue() - previous.getValue()) * 4 >
                    entry.getKey() - previous.getKey())
                throw new IllegalStateException("road grade exceeds one block per four horizontal blocks");
            previous = entry;
        }

        SettlementRoads.Grid grid = new SettlementRoads.Grid(road);
        // The height between keys is interpolated linearly using integer division. For example,
        // between (0, 64) and (8, 66), along = 3 gives 64 + 6 / 8 = 64, and along = 4 gives 65.
        // Both road ends are keys, so floorEntry and ceilingEntry are never null inside the range.
        grid.line(true, 0, roadStart, last().along + END, along -> {
            Map.Entry<Integer, Integer> low = grade.floorEntry(along);
            Map.Entry<Integer, Integer> high = grade.ceilingEntry(along);
            if (low.getKey().equals(high.getKey())) return low.getValue();
            return low.getValue() + (high.getValue() - low.getValue()) * (along - low.getKey()) /
                    (high.getKey() - low.getKey());
        });
        if (bulbRadius > 0) grid.bulb(roadStart, 0, grade.get(roadStart), bulbRadius);
        // Three blocks at each end of the road, across its full width, are passed to unmarked.
        grid.unmarked(roadStart, -road.radius(), roadStart + 2, road.radius());
        grid.unmarked(last().along + END - 2, -road.radius(), last().along + END, road.radius());
        for (Lot lot : lots) grid.access(lot.along, lot.south, lot.entranceHalfWidth());
        grid.addTo(plan, x, z, rotation);
        return plan;
    }

    /**
     * Samples a 3 by 3 grid. Along the road, points sit at the centre and at ±3/4 of the half
     * width; across, they sit at the near edge, the middle and the far edge of the footprint. For
     * a house, 11 * 3 / 4 = 8 and 1 * 25 / 2 = 12 give offsets -8, 0, 8 and 0, ±12, ±25.
     */
    private int padLevel(Lot lot, int side, IntBinaryOperator surface) {
        int[] samples = new int[9];
        int count = 0;
        for (int across = -1; across <= 1; across++) {
            for (int inward = 0; inward < 3; inward++) {
                int along = lot.along + across * lot.kind.halfWidth(lot.variant) * 3 / 4;
                int depth = side + (lot.south ? 1 : -1) * inward * (lot.kind.depth(lot.variant) - 1) / 2;
                BlockPos pos = position(along, depth);
                samples[count++] = surface.applyAsInt(pos.getX(), pos.getZ());
            }
        }
        // After sorting, the average of the second-lowest and second-highest samples ignores a
        // single outlier at each end. For example, 60, 62, 63, 63, 64, 64, 65, 66, 80 gives (62 +
        // 66) / 2 = 64.
        Arrays.sort(samples);
        return (samples[1] + samples[samples.length - 2]) / 2;
    }

    private void extendGrade(TreeMap<Integer, Integer> grade, int end, int flatRadius,
                             Map.Entry<Integer, Integer> anchor, IntBinaryOperator surface) {
        BlockPos pos = position(end, 0);
        // The end height is clamped to the anchor's level plus or minus a quarter of the sloping
        // distance, which keeps the one-in-four rule. For example, an anchor at -1 and an end at
        // -16 with flatRadius 4 give (15 - 4) / 4 = 2.
        int allowance = (Math.abs(end - anchor.getKey()) - flatRadius) / 4;
        int level = MathHelper.func_76125_a(surface.applyAsInt(pos.getX(), pos.getZ()),
                anchor.getValue() - allowance, anchor.getValue() + allowance);
        grade.put(end, level);
    }

    private void add(SettlementKind type, int variant, int along, boolean south, long seed) {
        Lot lot = new Lot(type, variant, along, south, seed);
        lots.add(lot);
        int halfWidth = type.halfWidth(variant);
        int depth = type.depth(variant);
        int lotNear = road == null ? 0 : road.radius() + 1;
        // Without a road, lotNear is 0 and a south lot spans local z 0 to depth - 1. With a road
        // of radius 2 and depth 26, a south lot spans 3 to 28 and a north lot spans -28 to -3.
        int near = south ? lotNear : -lotNear - depth + 1;
        int far = south ? lotNear + depth - 1 : -lotNear;
        include(along - halfWidth, near, along + halfWidth, far);
    }

    private void include(int x1, int z1, int x2, int z2) {
        BlockPos p1 = position(x1, z1);
        BlockPos p2 = position(x2, z2);
        // Rotation can swap or negate axes, so the corners are reordered into min and max after
        // mapping.
        int minX = Math.min(p1.getX(), p2.getX());
        int minZ = Math.min(p1.getZ(), p2.getZ());
        int maxX = Math.max(p1.getX(), p2.getX());
        int maxZ = Math.max(p1.getZ(), p2.getZ());
        bounds.func_78888_b(new StructureBoundingBox(minX, 0, minZ, maxX, 255, maxZ));
        // >> 4 floors negative coordinates too; for example, -1 >> 4 is -1, so chunk -1 is
        // included.
        for (int chunkX = minX >> 4; chunkX <= maxX >> 4; chunkX++) {
            for (int chunkZ = minZ >> 4; chunkZ <= maxZ >> 4; chunkZ++) {
                chunks.add(ChunkCoordIntPair.func_77272_a(chunkX, chunkZ));
            }
        }
    }

    private BlockPos position(int localX, int localZ) {
        // Local x runs along the road and local z across it. The point is rotated about the anchor
        // and then shifted to world x and z.
        return new BlockPos(localX, 0, localZ).rotate(rotation).add(x, 0, z);
    }

    private Lot last() {
        return lots.get(lots.size() - 1);
    }

    private static int variant(SettlementKind kind, Random random) {
        if (kind != SettlementKind.DATA_CENTER) return random.nextInt(kind.variantCount());
        int roll = random.nextInt(100);
        // Data center variants are weighted 70, 25 and 5 percent for 0, 1 and 2; every other kind
        // picks uniformly.
        return roll < 70 ? 0 : roll < 95 ? 1 : 2;
    }

    private static SettlementRoads.Profile profile(SettlementKind kind) {
        switch (kind) {
            case RESTAURANT:
                return SettlementRoads.Profile.TWO_LANE;
            case STORE:
                return SettlementRoads.Profile.FOUR_LANE;
            case HOUSE:
                return SettlementRoads.Profile.RESIDENTIAL;
            case FARM:
                return SettlementRoads.Profile.DIRT;
            default:
                // DATA_CENTER and ROAD fall through to the ACCESS profile.
                return SettlementRoads.Profile.ACCESS;
        }
    }

    /**
     * One building: its centre along the road, which side of the road it sits on, and the seed
     * passed to SettlementBuildings.build.
     */
    private static final class Lot {
        final SettlementKind kind;
        final int variant;
        final int along;
        final boolean south;
        final long seed;

        Lot(SettlementKind kind, int variant, int along, boolean south, long seed) {
            this.kind = kind;
            this.variant = variant;
            this.along = along;
            this.south = south;
            this.seed = seed;
        }

        /**
         * Houses and farms have a 3-wide entrance (±1); all other kinds have a 7-wide one (±3).
         * The entrance width sets both the grade keys and the road access gap.
         */
        int entranceHalfWidth() {
            return kind == SettlementKind.HOUSE || kind == SettlementKind.FARM ? 1 : 3;
        }
    }
}
