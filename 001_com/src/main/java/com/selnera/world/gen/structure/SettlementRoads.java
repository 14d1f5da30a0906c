/*
 * Builds road pieces for settlement plans. component draws one of seven shapes into a Grid in
 * local coordinates, with the road leaving the origin along +Z. addTo then rotates each cell about
 * the anchor and writes it into a new SettlementPlan. Grid keeps one Cell per x,z column, so line,
 * bulb and rightCurve must run before unmarked and access, which only flag cells that already
 * exist. A cell's distance from a centre line and its step along the road decide its block and its
 * paint.
 */
package com.selnera.world.gen.structure;

import com.selnera.blocks.ModBlocks;
import com.selnera.util.fauxpointtwelve.BlockPos;
import com.selnera.util.fauxpointtwelve.Rotation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.IntUnaryOperator;

import net.minecraft.init.Blocks;
import net.minecraft.world.ChunkCoordIntPair;

/**
 * Road toolkit for settlement components. Components are rasterised locally
 * and then rotated into a settlement plan.
 */
public final class SettlementRoads {

    public enum Profile {
        TWO_LANE("two_lane", 3, true),
        FOUR_LANE("four_lane", 6, true),
        RESIDENTIAL("residential", 3, true),
        DIRT("dirt", 2, false),
        ACCESS("access", 2, true);

        private final String id;
        final int halfWidth;
        final boolean sidewalk;

        Profile(String id, int halfWidth, boolean sidewalk) {
            this.id = id;
            this.halfWidth = halfWidth;
            this.sidewalk = sidewalk;
        }

        /**
         * Full reach from the centre line, e.g. TWO_LANE 3+1=4 and DIRT 2+0=2; cells beyond
         * halfWidth but within this reach become sidewalk in addTo.
         */
        int radius() {
            return halfWidth + (sidewalk ? 1 : 0);
        }

        public String nameKey() {
            return "settlement.road." + id;
        }
    }

    private SettlementRoads() {
    }

    static SettlementPlan component(int x, int y, int z, Rotation rotation,
            Profile profile, int variant) {
        Grid road = new Grid(profile);
        IntUnaryOperator flat = ignored -> y;
        int radius = profile.radius();
        switch (variant) {
        case 0: // Straight road.
            road.line(false, 0, 0, 19, flat);
            break;
        case 1: { // Right-hand curve.
            // The bend radius clears the road's full width by five blocks. For TWO_LANE, bend 9
            // means the straight ends at z=9, the arc runs to x=9, z=19, and the road leaves along
            // +X at z=19 from x=10 to 18.
            int bend = radius + 5;
            road.line(false, 0, 0, 9, flat);
            road.rightCurve(10, bend, y);
            road.line(true, 10 + bend, bend + 1, bend + 9, flat);
            break;
        }
        case 2: // T-junction.
        case 3: { // Crossroads.
            // For TWO_LANE, centre is 14, so the cross road runs x=-14..14 at z=14. The T stops
            // the main road there while the crossroads carries it on to z=28, and the 9 by 9
            // square around the junction loses its markings.
            int centre = 10 + radius;
            road.line(false, 0, 0, variant == 2 ? centre : centre * 2, flat);
            road.line(true, centre, -centre, centre, flat);
            road.unmarked(-radius, centre - radius, radius, centre + radius);
            break;
        }
        case 4: // Slope, rising one block every six steps.
            // Integer division holds each height for six steps: steps 0-5 at y, 6-11 at y+1, 12-17
            // at y+2 and 18-19 at y+3.
            road.line(false, 0, 0, 19, step -> y + step / 6);
            break;
        case 5: { // Dead end.
            road.line(false, 0, 0, 15, flat);
            road.unmarked(-radius, 13, radius, 15);
            break;
        }
        case 6: { // Circular turning bulb.
            road.line(false, 0, 0, 16, flat);
            // The bulb is two blocks wider than the road and centred on its last step.
            // Straight-road cells nearer the centre line survive the bulb, so the unmarked call
            // strips their paint in rows 14 to 16.
            road.bulb(0, 16, y, radius + 2);
            road.unmarked(-radius, 14, radius, 16);
            break;
        }
        default:
            throw new IllegalArgumentException("Unknown road component " + variant);
        }
        SettlementPlan plan = new SettlementPlan();
        road.addTo(plan, x, z, rotation);
        return plan;
    }

    /** Road rasteriser; where shapes overlap, the cell nearest a centre line wins. */
    static final class Grid {
        private final Profile profile;
        /**
         * Keyed by x and z only, so a later cell at another height can replace an earlier one.
         * LinkedHashMap keeps each key's first insertion position, which fixes the order in which
         * addTo writes columns.
         */
        private final Map<Long, Cell> cells = new LinkedHashMap<>();

        Grid(Profile profile) {
            this.profile = profile;
        }

        void line(boolean alongX, int cross, int start, int end, IntUnaryOperator y) {
            for (int step = start; step <= end; step++) {
                int level = y.applyAsInt(step);
                for (int side = -profile.radius(); side <= profile.radius(); side++) {
                    int x = alongX ? step : cross + side;
                    int z = alongX ? cross + side : step;
                    put(new Cell(x, level, z, Math.abs(side), step, false));
                }
            }
        }

        void bulb(int centreX, int centreZ, int y, int radius) {
            int deckRadius = profile.sidewalk ? radius - 1 : radius;
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    int distance = x * x + z * z;
                    if (distance > radius * radius) {
                        continue;
                    }
                    // Deck cells take halfWidth-1, which beats the road's lane-edge and sidewalk
                    // cells in put; ring cells take the full radius and become sidewalk. For
                    // TWO_LANE with bulb radius 6, cells within 5 get distance 2 and the rest get
                    // 4.
                    int lane = distance <= deckRadius * deckRadius ? profile.halfWidth - 1 : profile.radius();
                    put(new Cell(centreX + x, y, centreZ + z, lane, 0, true));
                }
            }
        }

        void rightCurve(int start, int radius, int y) {
            for (int x = -profile.radius(); x <= radius; x++) {
                for (int z = start; z <= start + radius + profile.radius(); z++) {
                    double dx = radius - x;
                    double dz = z - start;
                    int side = (int) Math.round(Math.abs(Math.sqrt(dx * dx + dz * dz) - radius));
                    if (side <= profile.radius()) {
                        // Step is arc length, the angle times the radius. With radius 9 it runs
                        // from 10 at z=start up to 10+round(9 × π/2)=24 at the far end, so dashes
                        // stay spaced along the bend.
                        int step = start + (int) Math.round(Math.atan2(dz, dx) * radius);
                        put(new Cell(x, y, z, side, step, false));
                    }
                }
            }
        }

        private void put(Cell cell) {
            long key = ChunkCoordIntPair.func_77272_a(cell.x, cell.z);
            Cell current = cells.get(key);
            // Only a strictly smaller distance replaces, so on a tie the cell drawn first stays. A
            // replacement also brings its own height and step.
            if (current == null || cell.distance < current.distance) {
                cells.put(key, cell);
            }
        }

        void unmarked(int minX, int minZ, int maxX, int maxZ) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    Cell cell = cells.get(ChunkCoordIntPair.func_77272_a(x, z));
                    if (cell != null) {
                        cell.unmarked = true;
                    }
                }
            }
        }

        void access(int localX, boolean southEdge, int width) {
            // Flags the outermost row on one side (z=radius or z=-radius) across localX±width,
            // then removes paint in that x range from the edge up to, but not including, the
            // centre row.
            int z = southEdge ? profile.radius() : -profile.radius();
            for (int x = -width; x <= width; x++) {
                Cell cell = cells.get(ChunkCoordIntPair.func_77272_a(localX + x, z));
                if (cell != null) {
                    cell.access = true;
                }
            }
            unmarked(localX - width, southEdge ? 1 : -profile.radius(),
                localX + width, southEdge ? profile.radius() : -1);
        }

        void addTo(SettlementPlan plan, int anchorX, int anchorZ, Rotation rotation) {
            SettlementPlan.State asphalt = new SettlementPlan.State(ModBlocks.asphalt, 0);
            SettlementPlan.State concrete = new SettlementPlan.State(ModBlocks.concrete_smooth, 0);
            SettlementPlan.State yellow = new SettlementPlan.State(ModBlocks.concrete_colored, 4);
            SettlementPlan.State white = new SettlementPlan.State(ModBlocks.concrete_colored, 0);
            SettlementPlan.State dirt = new SettlementPlan.State(Blocks.field_150346_d, 1);
            for (Cell cell : cells.values()) {
                SettlementPlan.State state = asphalt;
                // Checked in priority order: DIRT overrides everything, then access cells, then
                // sidewalk, and only the remaining marked carriageway can be painted; anything
                // unmatched stays asphalt.
                if (profile == Profile.DIRT) {
                    state = dirt;
                } else if (cell.access) {
                    state = profile == Profile.RESIDENTIAL ? concrete : asphalt;
                } else if (cell.distance > profile.halfWidth) {
                    state = concrete;
                } else if (!cell.unmarked) {
                    // floorMod keeps the phase in 0-5 for the negative steps on the crossroads'
                    // cross line. Step -1 gives 5, where % would give -1 and paint it.
                    int phase = Math.floorMod(cell.step, 6);
                    if (profile == Profile.FOUR_LANE && cell.distance == 0) {
                        state = yellow; // solid centre line
                    } else if (profile == Profile.FOUR_LANE && cell.distance == 3 && phase < 3) {
                        state = white; // dashed lane divider
                    } else if (profile == Profile.TWO_LANE && cell.distance == 0 && phase < 3) {
                        state = yellow; // broken centre line
                    } else if (profile == Profile.RESIDENTIAL && cell.distance == 0 && phase < 2) {
                        state = white; // centre dashes
                    } else if (profile == Profile.ACCESS && cell.distance == profile.halfWidth) {
                        state = white; // edge stripe
                    }
                }
                // Only x and z are rotated about the local origin; the cell's height passes
                // through unchanged.
                BlockPos offset = new BlockPos(cell.x, 0, cell.z).rotate(rotation);
                plan.addColumn(anchorX + offset.getX(), cell.y, anchorZ + offset.getZ(), state, 3);
            }
        }
    }

    private static final class Cell {
        final int x;
        final int y;
        final int z;
        final int distance;
        final int step;
        boolean unmarked;
        boolean access;

        Cell(int x, int y, int z, int distance, int step, boolean unmarked) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.distance = distance;
            this.step = step;
            this.unmarked = unmarked;
        }
    }
}
