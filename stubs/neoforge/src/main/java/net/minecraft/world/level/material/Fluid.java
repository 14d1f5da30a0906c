// Stand-in for the game's Fluid.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.neoforged.neoforge.fluids.FluidType;

public abstract class Fluid {
    protected final StateDefinition<Fluid, FluidState> stateDefinition;
    private FluidState defaultFluidState;

    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> builder = new StateDefinition.Builder<>(this);
        createFluidStateDefinition(builder);
        stateDefinition = builder.create(Fluid::defaultFluidState, FluidState::new);
        registerDefaultState(stateDefinition.any());
    }

    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
    }

    protected final void registerDefaultState(FluidState state) { defaultFluidState = state; }

    public final FluidState defaultFluidState() { return defaultFluidState; }

    public abstract Item getBucket();

    public abstract boolean canBeReplacedWith(FluidState state, BlockGetter level, BlockPos pos, Fluid fluid, Direction direction);

    public abstract int getTickDelay(LevelReader level);

    protected abstract float getExplosionResistance();

    public abstract BlockState createLegacyBlock(FluidState state);

    public abstract boolean isSource(FluidState state);

    public abstract int getAmount(FluidState state);

    public boolean isSame(Fluid fluid) { return fluid == this; }

    public boolean is(TagKey<Fluid> tag) { return tag.contains(this); }

    protected boolean isEmpty() { return false; }

    /**
     * Every fluid that does not override this, water too, gets the empty type here; NeoForge gives
     * vanilla water its water type.
     */
    public FluidType getFluidType() { return net.neoforged.neoforge.common.NeoForgeMod.EMPTY_TYPE.value(); }

    @Override
    public String toString() { return String.valueOf(net.minecraft.core.registries.BuiltInRegistries.FLUID.getKey(this)); }
}
