package com.selnera.multiblock;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMultiblock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Core block of a multiblock machine. Placing it fills the footprint given by
 * {@link #getDimensions()} with dummy blocks pointing back at it, or breaks it again when the
 * footprint is not free; removing it takes those dummies away.
 */
public abstract class BlockMultiblockMachineBase extends BlockMachineBase {

    protected BlockMultiblockMachineBase(BlockBehaviour.Properties props) {
        super(props);
    }

    /** Extents U, D, N, S, W, E of the footprint around the core, for a south facing. */
    protected abstract int[] getDimensions();

    protected abstract int getOffset();

    private MultiblockLayout layout() {
        return new MultiblockLayout(new MultiblockDimensions(getDimensions(), getOffset(), 0));
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (level.isClientSide()) return;
        MultiblockLayout layout = layout();
        if (layout.checkSpace(level, pos, state.getValue(FACING))) {
            layout.assemble(level, pos, state.getValue(FACING), ModBlocksMultiblock.DUMMY_BLOCK.get());
        } else {
            // No room: the core is broken again and drops as an item.
            level.destroyBlock(pos, true);
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (!state.is(newState.getBlock()) && !level.isClientSide()) {
            layout().disassemble(level, pos, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }
}
