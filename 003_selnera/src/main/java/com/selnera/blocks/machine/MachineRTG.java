/*
 * RTG block on the shared machine base. It gets horizontal placement, the server ticker, the menu
 * click and comparator output from the base, and adds only its own block entity.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.machines.ModBlocksMachinesRtg;
import com.selnera.tileentity.machine.TileEntityMachineRTG;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** RTG block, backed by {@link TileEntityMachineRTG}. */
public class MachineRTG extends BlockMachineBase {

    public MachineRTG(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // The type is read from the RTG registry holder each time a block entity is created.
        return new TileEntityMachineRTG(ModBlocksMachinesRtg.RTG_BE.get(), pos, state);
    }
}
