// Stand-in for the game's WaterFluid: still and flowing water, which the water tag holds (no flow simulation).
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public abstract class WaterFluid extends FlowingFluid {
    @Override public Fluid getFlowing() { return Fluids.FLOWING_WATER; }

    @Override public Fluid getSource() { return Fluids.WATER; }

    /**
     * The game gives the water bucket, not air.
     */
    @Override public Item getBucket() { return Items.AIR; }

    /**
     * isSame is identity here, so still and flowing water differ; the game's water checks the
     * water tag.
     */
    @Override public boolean canBeReplacedWith(FluidState s, BlockGetter l, BlockPos p, Fluid f, Direction d) { return d == Direction.DOWN && !f.isSame(this); }

    @Override public int getTickDelay(LevelReader level) { return 5; }

    @Override protected float getExplosionResistance() { return 100.0F; }

    @Override public BlockState createLegacyBlock(FluidState state) { return Blocks.WATER.defaultBlockState().setValue(LiquidBlock.LEVEL, getLegacyLevel(state)); }

    /**
     * The game's water reads the water source conversion game rule instead.
     */
    @Override protected boolean canConvertToSource(Level level) { return true; }

    @Override protected void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state) { }

    @Override public int getSlopeFindDistance(LevelReader level) { return 4; }

    @Override public int getDropOff(LevelReader level) { return 1; }

    public static class Source extends WaterFluid {
        @Override public boolean isSource(FluidState state) { return true; }

        @Override public int getAmount(FluidState state) { return 8; }
    }

    public static class Flowing extends WaterFluid {
        @Override
        protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.createFluidStateDefinition(builder);
            builder.add(LEVEL);
        }

        @Override public boolean isSource(FluidState state) { return false; }

        @Override public int getAmount(FluidState state) { return state.getValue(LEVEL); }
    }
}
