package com.selnera.tileentity.machine.fusion;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesFusionTorus;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Builder of the fusion torus. Once a second it checks the 7 x 3 x 7 box the torus fills (three
 * blocks out on each side, two up, this block at the bottom centre); when all 146 other blocks are
 * fusion components they are cleared and the torus core put in this place, which then places its
 * own dummies.
 */
public class TileEntityFusionTorusStruct extends BlockEntity {

    public TileEntityFusionTorusStruct(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesFusionTorus.TORUS_STRUCT_BE.get(), pos, state);
    }

    public TileEntityFusionTorusStruct(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public void serverTick() {
        Level level = getLevel();
        if (level == null || level.isClientSide || level.getGameTime() % 20L != 0L) return;
        Iterable<BlockPos> box = BlockPos.betweenClosed(worldPosition.offset(-3, 0, -3), worldPosition.offset(3, 2, 3));
        for (BlockPos at : box) {
            if (!at.equals(worldPosition) && !level.getBlockState(at).is(ModBlocks.fusion_component.get())) return;
        }
        for (BlockPos at : box) {
            if (!at.equals(worldPosition)) level.setBlock(at.immutable(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        Block torus = ModBlocks.fusion_torus.get();
        BlockState core = torus.defaultBlockState().setValue(BlockMachineBase.FACING, Direction.NORTH);
        level.setBlock(worldPosition, core, Block.UPDATE_ALL);
        torus.setPlacedBy(level, worldPosition, core, null, ItemStack.EMPTY);
    }
}
