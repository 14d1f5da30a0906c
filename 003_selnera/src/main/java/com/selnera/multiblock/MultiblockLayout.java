package com.selnera.multiblock;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * A multiblock definition built on {@link MultiblockDimensions}, with the logic to validate, place, &amp;
 * tear down dummy blocks for a placed facing.
 */
public final class MultiblockLayout {

    private final MultiblockDimensions dimensions;

    public MultiblockLayout(MultiblockDimensions dimensions) {
        this.dimensions = dimensions;
    }

    public MultiblockDimensions getDimensions() {
        return dimensions;
    }

    /** {@code true} if every block position inside the footprint is free to build into. */
    public boolean checkSpace(Level level, BlockPos core, Direction facing) {
        // Always false on the client.
        if (level == null || level.isClientSide) return false;
        List<BlockPos> rels = dimensions.relativePositions(facing);
        int n = 0;
        for (BlockPos rel : rels) {
            BlockPos at = core.offset(rel);
            BlockState state = level.getBlockState(at);
            // Any non-air block fails the check, including dummies of another multiblock.
            if (!state.isAir()) return false;
            if (++n > MultiblockDimensions.MAX_BLOCKS) return false;
        }
        return true;
    }

    /**
     * Places a dummy block at every relative position with its chain direction pointing to the core and
     * wires each dummy's core target; the core position itself is left to the caller. Returns whether
     * assembly ran.
     *
     * @param dummy the block placed at the non-core positions.
     */
    public boolean assemble(Level level, BlockPos core, Direction facing, Block dummy) {
        // Does not check space itself; existing blocks at the footprint are overwritten.
        if (level == null || level.isClientSide || dummy == null) return false;
        for (BlockPos rel : dimensions.relativePositions(facing)) {
            BlockPos at = core.offset(rel);
            // The dummy's chain axis points device-ward (opposite to where it sits relative to core).
            Direction relativeSide = relativeSide(rel);
            // Flag 3 notifies neighbours and sends the change to clients.
            level.setBlock(at,
                    dummy.defaultBlockState().setValue(DummyBlock.CHAIN, relativeSide.getOpposite()), 3);
            BlockEntity be = level.getBlockEntity(at);
            // The block state stores the direction toward the core, while the block entity stores
            // the side it sits on, which is the opposite direction.
            if (be instanceof TileEntityDummyBlock dummyBe) {
                dummyBe.setTarget(core);
                dummyBe.setChainDirection(relativeSide);
            }
        }
        return true;
    }

    /** Removes every dummy block in the footprint that targets this core (does NOT touch the core block). */
    public boolean disassemble(Level level, BlockPos core, Direction facing) {
        if (level == null || level.isClientSide) return false;
        for (BlockPos rel : dimensions.relativePositions(facing)) {
            BlockPos at = core.offset(rel);
            BlockEntity be = level.getBlockEntity(at);
            // Only dummies targeting this core are removed, so overlapping dummies of a
            // neighbouring multiblock stay.
            if (be instanceof TileEntityDummyBlock dummyBe && core.equals(dummyBe.getTarget())) {
                level.removeBlock(at, false);
            }
        }
        return true;
    }

    /** Follows the dummy target chain from {@code start} to the core; {@code null} if the chain breaks or loops. */
    public BlockPos findCore(Level level, BlockPos start) {
        if (level == null || start == null) return null;
        BlockPos cursor = start;
        Set<BlockPos> visited = new HashSet<>();
        // The visited set stops a chain that loops; a dummy with no target ends the walk. If start
        // is the core itself it is returned.
        while (cursor != null && visited.add(cursor)) {
            BlockEntity be = level.getBlockEntity(cursor);
            if (be instanceof IMultiblockCore) return cursor;
            if (!(be instanceof TileEntityDummyBlock dummy)) return null;
            cursor = dummy.getTarget();
        }
        return null;
    }

    /** Outline of the whole occupied volume, world-space, as one AABB. */
    public List<AABB> outlineBoxes(BlockPos core, Direction facing) {
        int[] rot = dimensions.rotated(facing);
        // The max corner gets +1 so the far blocks are included. Example: core (10,64,10) with all
        // extents 1 gives (9,63,9)–(12,66,12). Offset and height offset are not applied.
        AABB box = new AABB(
                core.getX() - rot[MultiblockDimensions.W], core.getY() - rot[MultiblockDimensions.D],
                core.getZ() - rot[MultiblockDimensions.N],
                core.getX() + rot[MultiblockDimensions.E] + 1, core.getY() + rot[MultiblockDimensions.U] + 1,
                core.getZ() + rot[MultiblockDimensions.S] + 1);
        return List.of(box);
    }

    /** Which core-relative side a dummy at {@code rel} sits on, derived by sign of the displacement. */
    private static Direction relativeSide(BlockPos rel) {
        // Y takes priority over X, and X over Z: a dummy above and west counts as UP. (0,0,0)
        // would give SOUTH, but relativePositions never yields it.
        if (rel.getY() < 0) return Direction.DOWN;
        if (rel.getY() > 0) return Direction.UP;
        if (rel.getX() < 0) return Direction.WEST;
        if (rel.getX() > 0) return Direction.EAST;
        if (rel.getZ() < 0) return Direction.NORTH;
        return Direction.SOUTH;
    }
}
