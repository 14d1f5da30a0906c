// Stand-in for the game's LevelReader.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter {
    int getMinBuildHeight();

    int getMaxBuildHeight();

    boolean isClientSide();

    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    /** Every chunk of the stand-in level is loaded. */
    default boolean hasChunkAt(BlockPos pos) { return true; }
}
