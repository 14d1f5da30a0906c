/*
 * Gathers the block columns a settlement will place, keyed by world x and z. Each column holds a
 * surface state plus a stack of states in layers relative to its surface height. Plot claims a
 * rectangle of columns for one building and maps local coordinates through a rotation. Its helpers
 * write blocks and turn local facings 0 to 3 into world metadata by adding the rotation's ordinal.
 * addColumn refuses a second column at the same x and z, so any overlapping footprints throw.
 */
package com.selnera.world.gen.structure;

import com.selnera.util.fauxpointtwelve.BlockPos;
import com.selnera.util.fauxpointtwelve.Rotation;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraftforge.common.util.ForgeDirection;

final class SettlementPlan {
    static final State AIR = new State(Blocks.field_150350_a, 0);
    /**
     * Layers are offsets from the column's surface y, with layer 0 as the surface itself. Layer -6
     * is stored at index 0, and set needs layer >= MIN_LAYER.
     */
    static final int MIN_LAYER = -6;
    private static final ForgeDirection[] COMPASS = {
            ForgeDirection.NORTH, ForgeDirection.EAST, ForgeDirection.SOUTH, ForgeDirection.WEST};
    /**
     * Indexed by the rotated compass index (0 north, 1 east, 2 south, 3 west); BUTTON_FACING is
     * indexed the same way.
     */
    private static final int[] STAIR_FACING = {3, 0, 2, 1};
    private static final int[] BUTTON_FACING = {4, 1, 3, 2};

    /**
     * Keys pack block x and z, not chunk coordinates, through ChunkCoordIntPair's two-int packing.
     * Insertion order is kept.
     */
    final Map<Long, Column> columns = new LinkedHashMap<Long, Column>();

    Column addColumn(int x, int y, int z, State surface, int top) {
        Column column = new Column(x, y, z, surface, top);
        long key = ChunkCoordIntPair.func_77272_a(x, z);
        // The new column replaces the old one before the exception is thrown.
        if (columns.put(key, column) != null) {
            throw new IllegalStateException("Overlapping settlement columns at " + x + ", " + z);
        }
        return column;
    }

    static final class State {
        final Block block;
        final int meta;
        final String[] sign;

        State(Block block, int meta) {
            this(block, meta, null);
        }

        State(Block block, int meta, String[] sign) {
            this.block = block;
            this.meta = meta;
            this.sign = sign;
        }
    }

    static final class Column {
        final int x;
        final int y;
        final int z;
        final State surface;
        /**
         * bottom starts at 0 and set only lowers it. top starts from the constructor argument and
         * set only raises it.
         */
        int bottom;
        int top;
        private State[] layers;
        String livestock;

        Column(int x, int surfaceY, int z, State surface, int top) {
            this.x = x;
            this.y = surfaceY;
            this.z = z;
            this.surface = surface;
            this.top = top;
        }

        /**
         * Storage is created lazily. The first array covers layers -6 to 5 (12 slots); a higher
         * layer copies it to fit. For example, layer 9 is index 15, so the array grows to 16.
         */
        void set(int layer, State state) {
            int index = layer - MIN_LAYER;
            if (layers == null) layers = new State[Math.max(12, index + 1)];
            if (index >= layers.length) layers = Arrays.copyOf(layers, index + 1);
            layers[index] = state;
            bottom = Math.min(bottom, layer);
            top = Math.max(top, layer);
        }

        /**
         * Lookup order: an explicit state first, then the surface at layer 0, then AIR at or above
         * bottom, then null. For example, with bottom -2 and nothing set, layer -1 is AIR and
         * layer -4 is null.
         */
        State at(int layer) {
            int index = layer - MIN_LAYER;
            if (layers != null && index >= 0 && index < layers.length && layers[index] != null) return layers[index];
            if (layer == 0) return surface;
            return layer >= bottom ? SettlementPlan.AIR : null;
        }
    }

    static final class Plot {
        final int halfWidth;
        final int depth;
        private final Column[][] columns;
        private final Rotation rotation;

        /**
         * Columns are indexed [localX + halfWidth][localZ], with localZ running 0 to depth - 1
         * back from the origin. Each column starts as grass at originY with top 2. Each is
         * registered in owner, so plots sharing any x and z throw.
         */
        Plot(SettlementPlan owner, int halfWidth, int depth, int originX, int originY, int originZ, Rotation rotation) {
            this.halfWidth = halfWidth;
            this.depth = depth;
            this.rotation = rotation;
            columns = new Column[halfWidth * 2 + 1][depth];
            State grass = new State(Blocks.field_150349_c, 0);
            for (int localX = -halfWidth; localX <= halfWidth; localX++) {
                for (int localZ = 0; localZ < depth; localZ++) {
                    BlockPos transformed = new BlockPos(localX, 0, localZ).rotate(rotation);
                    columns[localX + halfWidth][localZ] = owner.addColumn(originX + transformed.getX(), originY,
                            originZ + transformed.getZ(), grass, 2);
                }
            }
        }

        void block(int localX, int y, int localZ, Block block) {
            block(localX, y, localZ, block, 0);
        }

        void block(int localX, int y, int localZ, Block block, int meta) {
            columns[localX + halfWidth][localZ].set(y, new State(block, meta));
        }

        void fill(int fromX, int y1, int fromZ, int toX, int y2, int toZ, Block block) {
            fill(fromX, y1, fromZ, toX, y2, toZ, block, 0);
        }

        void fill(int fromX, int y1, int fromZ, int toX, int y2, int toZ, Block block, int meta) {
            // Air reuses the shared AIR instance; other blocks get a new State for each call.
            State state = block == Blocks.field_150350_a ? AIR : new State(block, meta);
            for (int x = fromX; x <= toX; x++) {
                for (int z = fromZ; z <= toZ; z++) {
                    for (int y = y1; y <= y2; y++) columns[x + halfWidth][z].set(y, state);
                }
            }
        }

        void facing(int localX, int y, int localZ, Block block, int localMeta) {
            // The stored meta is the ForgeDirection ordinal of the rotated compass direction.
            block(localX, y, localZ, block, COMPASS[rotated(localMeta)].ordinal());
        }

        void fillFacing(int x1, int y1, int z1, int x2, int y2, int z2, Block block, int localMeta) {
            fill(x1, y1, z1, x2, y2, z2, block, COMPASS[rotated(localMeta)].ordinal());
        }

        void door(int localX, int y, int localZ, boolean iron, int localFacing, boolean hingeRight) {
            Block block = iron ? Blocks.field_150454_av : Blocks.field_150466_ao;
            // For example, local facing 0 under a rotation with ordinal 1 gives rotated 1, so (1 +
            // 3) & 3 = 0. The upper half stores 8 or 9 to record which side the hinge is on.
            int facing = (rotated(localFacing) + 3) & 3;
            block(localX, y, localZ, block, facing);
            block(localX, y + 1, localZ, block, hingeRight ? 9 : 8);
        }

        void stairs(int localX, int y, int localZ, Block block, int uphillLocalFacing) {
            block(localX, y, localZ, block, STAIR_FACING[rotated(uphillLocalFacing)]);
        }

        void bed(int localX, int y, int localZ, int localFacingTowardHead) {
            // The head cell is offset with the unrotated local facing, because offsets address
            // this plot's local grid. The foot gets the meta and the head gets meta | 8.
            ForgeDirection head = COMPASS[localFacingTowardHead];
            int meta = (rotated(localFacingTowardHead) + 2) & 3;
            block(localX, y, localZ, Blocks.field_150324_C, meta);
            block(localX + head.offsetX, y, localZ + head.offsetZ, Blocks.field_150324_C, meta | 8);
        }

        void cardinal(int localX, int y, int localZ, Block block, int localFacing) {
            block(localX, y, localZ, block, (rotated(localFacing) + 2) & 3);
        }

        void pipe(int localX, int y, int localZ, Block block, int localAxis) {
            // An even rotated axis stores 8 and an odd one stores 4, so turning the plot by one
            // step swaps them.
            block(localX, y, localZ, block, (rotated(localAxis) & 1) == 0 ? 8 : 4);
        }

        void button(int localX, int y, int localZ, int localFacingTowardWall) {
            block(localX, y, localZ, Blocks.field_150430_aB, BUTTON_FACING[rotated(localFacingTowardWall)]);
        }

        void sign(int localX, int y, int localZ, int localFacing, String... lines) {
            // The sign lines travel with the state so they can be written when the sign is placed.
            columns[localX + halfWidth][localZ].set(y,
                    new State(Blocks.field_150444_as, COMPASS[rotated(localFacing)].ordinal(), lines));
        }

        void livestock(int localX, int localZ, String type) {
            columns[localX + halfWidth][localZ].livestock = type;
        }

        /**
         * Adds the rotation's ordinal modulo 4; for example, local facing 3 under ordinal 2
         * becomes 1.
         */
        private int rotated(int localFacing) {
            return (localFacing + rotation.ordinal()) & 3;
        }
    }
}
