package com.selnera.blocks.bomb;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.tileentity.bomb.TileEntityFuseHbm;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.phys.BlockHitResult;

/**
 * Charge or nuke on a timer: a right-click or a redstone signal arms its {@link TileEntityFuseHbm}
 * for the spec's fuse ticks, and the block goes off where it stands when the fuse runs out.
 */
public class HbmTimedBombBlock extends HbmBombBlock implements EntityBlock {

    public HbmTimedBombBlock(BlockBehaviour.Properties props, BombSpec spec) {
        super(props, spec);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFuseHbm(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return BlockMachineBase.serverTicker(level, TileEntityFuseHbm.class, TileEntityFuseHbm::serverTick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        arm(level, pos);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
                                   BlockPos neighborPos, boolean movedByPiston) {
        if (level.hasNeighborSignal(pos)) arm(level, pos);
    }

    /** Arms the fuse once; a fuse already running is left alone. */
    private void arm(Level level, BlockPos pos) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof TileEntityFuseHbm fuse && !fuse.isArmed()) {
            fuse.arm(spec.fuseTicks());
        }
    }
}
