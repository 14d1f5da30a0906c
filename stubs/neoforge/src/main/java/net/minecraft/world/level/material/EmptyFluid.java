// Stand-in for the game's EmptyFluid.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class EmptyFluid extends Fluid {
    @Override public Item getBucket() { return Items.AIR; }

    @Override public boolean canBeReplacedWith(FluidState s, BlockGetter l, BlockPos p, Fluid f, Direction d) { return true; }

    @Override public int getTickDelay(LevelReader level) { return 0; }

    @Override protected float getExplosionResistance() { return 0.0F; }

    @Override public BlockState createLegacyBlock(FluidState state) { return Blocks.AIR.defaultBlockState(); }

    @Override public boolean isSource(FluidState state) { return false; }

    @Override public int getAmount(FluidState state) { return 0; }

    @Override protected boolean isEmpty() { return true; }
}
