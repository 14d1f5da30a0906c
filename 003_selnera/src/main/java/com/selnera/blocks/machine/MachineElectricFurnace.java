/*
 * Electric furnace block that only supplies its block entity: each placement gets a
 * TileEntityMachineElectricFurnace of the registered ELECTRIC_FURNACE_BE type, and everything else
 * is inherited from BlockMachineBase.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.machines.ModBlocksMachinesElectricFurnace;
import com.selnera.tileentity.machine.TileEntityMachineElectricFurnace;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Electric furnace block, backed by {@link TileEntityMachineElectricFurnace}. */
public class MachineElectricFurnace extends BlockMachineBase {

    public MachineElectricFurnace(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // The holder's get() is called on each creation, so the registered type must exist before
        // any furnace is placed.
        return new TileEntityMachineElectricFurnace(
                ModBlocksMachinesElectricFurnace.ELECTRIC_FURNACE_BE.get(), pos, state);
    }
}
