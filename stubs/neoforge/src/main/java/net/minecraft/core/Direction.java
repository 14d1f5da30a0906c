// Stand-in for the game's Direction; plain behaviour only.
package net.minecraft.core;

import java.util.Locale;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(1, -1, "down", new Vec3i(0, -1, 0)),
    UP(0, -1, "up", new Vec3i(0, 1, 0)),
    NORTH(3, 2, "north", new Vec3i(0, 0, -1)),
    SOUTH(2, 0, "south", new Vec3i(0, 0, 1)),
    WEST(5, 1, "west", new Vec3i(-1, 0, 0)),
    EAST(4, 3, "east", new Vec3i(1, 0, 0));

    private final int oppositeIndex;
    private final int data2d;
    private final String name;
    private final Vec3i normal;

    Direction(int oppositeIndex, int data2d, String name, Vec3i normal) {
        this.oppositeIndex = oppositeIndex;
        this.data2d = data2d;
        this.name = name;
        this.normal = normal;
    }

    /**
     * Negative values wrap with floorMod, so -1 gives EAST here. The game takes the absolute
     * remainder, which gives WEST.
     */
    public static Direction from2DDataValue(int v) {
        int i = Math.floorMod(v, 4);
        for (Direction d : values()) if (d.data2d == i) return d;
        return NORTH;
    }

    public static Direction getNearest(double x, double y, double z) {
        Direction best = NORTH;
        // Because the search starts at negative infinity, a zero vector picks DOWN, the first
        // constant. The game starts at the smallest positive float and returns NORTH for a zero
        // vector.
        double max = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            double dot = x * d.getStepX() + y * d.getStepY() + z * d.getStepZ();
            if (dot > max) {
                max = dot;
                best = d;
            }
        }
        return best;
    }

    public static Direction fromYRot(double yRot) { return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5) & 3); }

    public Direction getOpposite() { return values()[oppositeIndex]; }

    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public Direction getCounterClockWise() { return getClockWise().getOpposite(); }

    public int getStepX() { return normal.getX(); }

    public int getStepY() { return normal.getY(); }

    public int getStepZ() { return normal.getZ(); }

    public String getName() { return name; }

    @Override
    public String getSerializedName() { return name; }

    public static Direction byName(String name) {
        if (name == null) return null;
        for (Direction d : values()) if (d.name.equals(name.toLowerCase(Locale.ROOT))) return d;
        return null;
    }

    @Override
    public String toString() { return name; }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL, VERTICAL;

        @Override
        public java.util.Iterator<Direction> iterator() {
            return java.util.Arrays.asList(faces()).iterator();
        }

        public java.util.stream.Stream<Direction> stream() {
            return java.util.Arrays.stream(faces());
        }

        public Direction[] faces() {
            return this == HORIZONTAL ? new Direction[]{NORTH, EAST, SOUTH, WEST} : new Direction[]{UP, DOWN};
        }
    }
}
