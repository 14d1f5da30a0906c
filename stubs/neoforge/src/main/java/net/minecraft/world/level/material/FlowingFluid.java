// Stand-in for the game's FlowingFluid (no flow simulation).
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BlockStateProperties.FALLING;
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_FLOWING;

    @Override
    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
        builder.add(FALLING);
    }

    public abstract Fluid getFlowing();

    public abstract Fluid getSource();

    public FluidState getFlowing(int amount, boolean falling) {
        return getFlowing().defaultFluidState().setValue(LEVEL, amount).setValue(FALLING, falling);
    }

    public FluidState getSource(boolean falling) { return getSource().defaultFluidState().setValue(FALLING, falling); }

    protected abstract boolean canConvertToSource(Level level);

    protected abstract void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state);

    public abstract int getSlopeFindDistance(LevelReader level);

    public abstract int getDropOff(LevelReader level);

    /** Source is level 0; otherwise 8 - amount, plus 8 when falling. */
    protected static int getLegacyLevel(FluidState state) {
        if (state.isSource()) return 0;
        // A state lacking the falling property counts as not falling here, whereas the game's
        // getValue would throw.
        return 8 - Math.min(state.getAmount(), 8) + (state.hasProperty(FALLING) && state.getValue(FALLING) ? 8 : 0);
    }
}
