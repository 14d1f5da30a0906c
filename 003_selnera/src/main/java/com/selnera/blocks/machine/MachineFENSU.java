package com.selnera.blocks.machine;

import com.selnera.blocks.machines.ModBlocksMachinesFensu;
import com.selnera.tileentity.machine.TileEntityMachineFENSU;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** FENSU block, backed by {@link TileEntityMachineFENSU}. */
public class MachineFENSU extends BlockMachineBase {

    public MachineFENSU(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineFENSU(ModBlocksMachinesFensu.FENSU_BE.get(), pos, state);
    }
}
