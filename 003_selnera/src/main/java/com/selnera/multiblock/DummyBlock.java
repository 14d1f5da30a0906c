/*
 * Each cell carries a TileEntityDummyBlock whose getTarget() is the core position used by every
 * forwarding step. A click without an item replays useWithoutItem on the core's state, with the
 * hit moved to the core. When the cell is replaced by another block on the server, the core is
 * looked up before the block entity goes away and is then destroyed with drops. The ticker runs
 * dummyTick on the cell's block entity.
 */
package com.selnera.multiblock;

import com.selnera.blocks.machine.BlockMachineBase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * One non-core cell of a multiblock. {@link #CHAIN} points toward the core; clicks go to the core,
 * and breaking a cell breaks the whole machine.
 */
public class DummyBlock extends Block implements EntityBlock {

    public static final DirectionProperty CHAIN = DirectionProperty.create("chain");

    public DummyBlock(BlockBehaviour.Properties props) {
        super(props);
        // Every state starts with CHAIN = NORTH until a state with another value is set.
        registerDefaultState(stateDefinition.any().setValue(CHAIN, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CHAIN);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityDummyBlock(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker is built by BlockMachineBase.serverTicker, with dummyTick as the per-tick
        // action for TileEntityDummyBlock.
        return BlockMachineBase.serverTicker(level, TileEntityDummyBlock.class, TileEntityDummyBlock::dummyTick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        BlockPos core = coreOf(level, pos);
        // With no dummy block entity, or no stored target, the click passes on.
        if (core == null) return InteractionResult.PASS;
        // withPosition keeps the face and hit vector but swaps in the core's position, so the
        // core's handler sees its own block.
        return level.getBlockState(core).useWithoutItem(level, player, hit.withPosition(core));
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // The core is read before super.onRemove, since that removes the block entity once the
        // block changes and coreOf would then find nothing; same-block state changes and the
        // client give null.
        BlockPos core = state.is(newState.getBlock()) || level.isClientSide() ? null : coreOf(level, pos);
        super.onRemove(state, level, pos, newState, isMoving);
        // Only a core still standing is broken; one being removed already clears its dummies.
        if (core != null && level.getBlockState(core).getBlock() instanceof BlockMultiblockMachineBase) {
            level.destroyBlock(core, true);
        }
    }

    private static BlockPos coreOf(Level level, BlockPos pos) {
        // Null when the block entity here is not a dummy, or when its target is null.
        return level.getBlockEntity(pos) instanceof TileEntityDummyBlock dummy ? dummy.getTarget() : null;
    }
}
