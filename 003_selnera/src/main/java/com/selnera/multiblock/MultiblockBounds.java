package com.selnera.multiblock;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.phys.AABB;

/**
 * The parsed interaction bounds of a multiblock, produced by {@link MultiblockBoundsParser}.
 *
 * <p>{@code offset} is the offset triple from the file header, {@code boxes} the master-block bounding
 * boxes, and {@code blocks} the per-block bounding boxes keyed by relative position. Both collections are
 * immutable copies.</p>
 */
public final class MultiblockBounds {

    public final Vec3i offset;
    public final List<AABB> boxes;
    public final Map<BlockPos, List<AABB>> blocks;

    public MultiblockBounds(Vec3i offset, List<AABB> boxes, Map<BlockPos, List<AABB>> blocks) {
        this.offset = offset;
        // The copies are immutable, so later changes to the caller's collections do not show here.
        // List.copyOf and Map.copyOf reject null entries with NullPointerException.
        this.boxes = List.copyOf(boxes);
        this.blocks = Map.copyOf(blocks);
    }
}
