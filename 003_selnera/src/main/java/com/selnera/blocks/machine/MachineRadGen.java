/*
 * Radiation generator block whose only additions to BlockMachineBase are its block entity, a
 * TileEntityMachineRadGen of the registered RADGEN_BE type, and a use handler that opens that
 * block entity's menu.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.machines.ModBlocksMachinesRadGen;
import com.selnera.tileentity.machine.TileEntityMachineRadGen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** Radiation generator block. */
public class MachineRadGen extends BlockMachineBase {

    public MachineRadGen(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineRadGen(
                ModBlocksMachinesRadGen.RADGEN_BE.get(), pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // A sneaking player gets PASS so the click can fall through; otherwise the menu opens only
        // if the block entity at pos is a TileEntityMachineRadGen, and anything else also yields
        // PASS.
        if (player.isShiftKeyDown()) return InteractionResult.PASS;
        if (level.getBlockEntity(pos) instanceof TileEntityMachineRadGen be) {
            player.openMenu(be);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }
}
