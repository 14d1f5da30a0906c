/*
 * Shared block for machines. It keeps a facing in the block state, asks each subclass for its
 * block entity, and on the server passes every tick to TileEntityMachineBase.serverTick through
 * the static serverTicker, which blocks outside this base reuse. A plain right-click opens the
 * block entity's menu when it provides one. Neighbour updates pass the current redstone state to
 * the machine, and comparators read the machine's own power level.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityMachineBase;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Base block of the local machines: a facing, one block entity made by {@link #createBlockEntity},
 * a server ticker for {@link TileEntityMachineBase}, the menu on a plain right-click, redstone
 * passed on to the block entity and its comparator level.
 */
public abstract class BlockMachineBase extends Block implements EntityBlock {

    /**
     * Six-way; a plain machine is placed facing the player horizontally.
     */
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    protected BlockMachineBase(BlockBehaviour.Properties props) {
        super(props);
        // North is only the default; getStateForPlacement sets the real facing when a player
        // places the block.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    /**
     * Each subclass supplies its block entity here, and newBlockEntity simply forwards to it.
     */
    protected abstract BlockEntity createBlockEntity(BlockPos pos, BlockState state);

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return createBlockEntity(pos, state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING has to be registered here, or the setValue calls in the constructor and in
        // placement would throw.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces back toward the player along the horizontal look direction, so a player looking
        // north places a machine that faces south; the DFC component base overrides this to allow
        // up and down.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // A block entity that is not a TileEntityMachineBase is never ticked, because serverTicker
        // checks the class on every tick.
        return serverTicker(level, TileEntityMachineBase.class, TileEntityMachineBase::serverTick);
    }

    /** A ticker on the server only, handing each tick to the block entity if it is of the class. */
    public static <T extends BlockEntity, E> BlockEntityTicker<T> serverTicker(Level level, Class<E> kind, Consumer<E> tick) {
        // Returning null gives the client no ticker at all for blocks that use this helper.
        if (level.isClientSide) return null;
        return (l, p, s, be) -> {
            // The check and the cast keep the generic ticker type-safe when the block entity at
            // this position is of some other class.
            if (kind.isInstance(be)) tick.accept(kind.cast(be));
        };
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // Sneak-clicks return PASS, so they are left to other handling instead of opening the
        // menu.
        if (player.isShiftKeyDown()) return InteractionResult.PASS;
        // A block entity without a menu leaves the click unhandled.
        if (level.getBlockEntity(pos) instanceof MenuProvider menu) {
            player.openMenu(menu);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
                                   BlockPos neighborPos, boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighborBlock, neighborPos, movedByPiston);
        // Only the server forwards the signal. The machine receives the current powered state on
        // every neighbour update, not just when it changes, so onNeighborSignal can see the same
        // value twice in a row.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof TileEntityMachineBase machine) {
            machine.onNeighborSignal(level.hasNeighborSignal(pos));
        }
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        // Every machine block reports to comparators; the level itself comes from
        // getAnalogOutputSignal.
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        // A missing block entity, or one of another class, reads as 0.
        return level.getBlockEntity(pos) instanceof TileEntityMachineBase machine ? machine.getComparatorPower() : 0;
    }
}
