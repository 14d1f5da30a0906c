/*
 * Shared behaviour for the hbm source and flowing fluids, both built from one HbmFluidDefinition.
 * Each variant finds its partner fluid, its FluidType and its liquid block through ModFluids by
 * the definition's registry key, so those lookups work only once ModFluids has registered that
 * key. The fluid spreads but never forms new sources, has no bucket item, and loses one level per
 * block it flows sideways.
 */
package com.selnera.fluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.fluids.FluidType;

public abstract class HbmFlowingFluidBase extends FlowingFluid {

    protected final HbmFluidDefinition definition;

    protected HbmFlowingFluidBase(HbmFluidDefinition definition) {
        this.definition = definition;
    }

    @Override public Fluid getFlowing() {
        // Looked up on each call rather than stored, so the source and flowing instances can refer
        // to each other even though each is created by its own supplier.
        return ModFluids.flowing(definition.registryKey());
    }

    @Override public FluidType getFluidType() {
        return ModFluids.getFluidType(definition.registryKey())
            .orElseThrow(() -> new IllegalStateException("Missing hbm FluidType for " + definition.registryKey()));
    }

    @Override public Fluid getSource() {
        return ModFluids.source(definition.registryKey());
    }

    @Override public Item getBucket() {
        return Items.AIR;
    }

    @Override protected boolean canConvertToSource(Level level) {
        return false;
    }

    @Override protected void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState blockState) {
    }

    @Override public int getSlopeFindDistance(net.minecraft.world.level.LevelReader level) {
        return 4;
    }

    @Override public BlockState createLegacyBlock(FluidState fluidState) {
        return ModFluids.block(definition.registryKey()).defaultBlockState()
            .setValue(LiquidBlock.LEVEL, getLegacyLevel(fluidState));
    }

    /**
     * The source and flowing forms of the same key count as one fluid, which lets FlowingFluid
     * treat them as the same fluid while spreading.
     */
    @Override public boolean isSame(Fluid fluid) {
        return fluid == getSource() || fluid == getFlowing();
    }

    @Override public int getDropOff(net.minecraft.world.level.LevelReader level) {
        return 1;
    }

    @Override public int getTickDelay(net.minecraft.world.level.LevelReader level) {
        return 5;
    }

    @Override protected float getExplosionResistance() {
        return 100.0F;
    }

    @Override public boolean canBeReplacedWith(FluidState fluidState, BlockGetter blockReader, BlockPos pos, Fluid fluid, Direction direction) {
        // Only a flow coming straight down can replace this fluid, whatever that other fluid is.
        return direction == Direction.DOWN;
    }
}
