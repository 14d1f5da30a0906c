package com.selnera.multiblock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * Logical size of a multiblock — how far the occupied space extends from the core position in each
 * direction.
 */
public final class MultiblockDimensions {

    /**
     * Upper bound on positions returned by relativePositions.
     */
    public static final int MAX_BLOCKS = 2000;

    //          Ordinal   name  description                Axis     Direction
    public static final int U = 0; // Up                     Y+
    public static final int D = 1; // Down                   Y-
    public static final int N = 2; // North                  Z-
    public static final int S = 3; // South                  Z+
    public static final int W = 4; // West                   X-
    public static final int E = 5; // East                   X+

    private final int[] dim;
    private final int offset;
    private final int heightOffset;

    public MultiblockDimensions(int[] dim, int offset, int heightOffset) {
        if (dim == null || dim.length != 6)
            throw new IllegalArgumentException("multiblock dimensions must have length 6 (U,D,N,S,W,E)");
        // Copied so later changes to the caller's array do not alter this layout.
        this.dim = dim.clone();
        this.offset = offset;
        this.heightOffset = heightOffset;
    }

    public int[] getDimensions() {
        // A copy is returned so callers cannot change the stored extents.
        return dim.clone();
    }

    public int getOffset() {
        return offset;
    }

    public int getHeightOffset() {
        return heightOffset;
    }

    /** Rotates a U,D,N,S,W,E extent array to the given facing; {@code null} if the array is not of length 6. */
    public static int[] rotate(int[] dim, Direction dir) {
        // SOUTH and the vertical directions keep the extents unchanged. Example:
        // U=2,D=0,N=1,S=3,W=0,E=4 facing NORTH gives N=3,S=1,W=4,E=0, and facing EAST gives
        // N=4,S=0,W=1,E=3.
        if (dim == null || dim.length != 6) return null;
        if (dir == Direction.SOUTH) return dim.clone(); // don't rotate
        else if (dir == Direction.NORTH) return new int[] { dim[U], dim[D], dim[S], dim[N], dim[E], dim[W] }; // 180
        else if (dir == Direction.EAST) return new int[] { dim[U], dim[D], dim[E], dim[W], dim[N], dim[S] }; // 90
        else if (dir == Direction.WEST) return new int[] { dim[U], dim[D], dim[W], dim[E], dim[S], dim[N] }; // 270
        else return dim.clone();
    }

    /** Returns {@code rotate(dim, facing)}. */
    public int[] rotated(Direction facing) {
        return rotate(dim, facing);
    }

    /**
     * Returns the relative block positions occupied by the multiblock for the given facing.
     *
     * <p>{@code getOffset()}/{@code getHeightOffset()} are not applied. Iteration order is
     * {@code x-major, y-mid, z-inner} over the ranges of {@code rotate(dim, facing)}, with {@code (0,0,0)}
     * skipped (the core), capped at {@link #MAX_BLOCKS}.</p>
     */
    public List<BlockPos> relativePositions(Direction facing) {
        // Never null, because the constructor enforces length 6.
        int[] rot = rotated(facing);
        List<BlockPos> positions = new ArrayList<>();
        // Yields (W+E+1)*(D+U+1)*(N+S+1)-1 positions. With every extent 1 that is 27-1=26. A
        // negative extent gives an empty range on its axis.
        for (int x = -rot[W]; x <= rot[E]; x++) {
            for (int y = -rot[D]; y <= rot[U]; y++) {
                for (int z = -rot[N]; z <= rot[S]; z++) {
                    if (x == 0 && y == 0 && z == 0) continue;
                    positions.add(new BlockPos(x, y, z));
                    // Beyond 2000 the list is cut off in iteration order.
                    if (positions.size() >= MAX_BLOCKS) return positions;
                }
            }
        }
        return positions;
    }
}
