package com.selnera.multiblock;

import com.selnera.tileentity.machine.TileEntityMachineBase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A machine block entity that is the core of a multiblock, so the dummies around it keep standing
 * while it exists.
 */
public abstract class TileEntityMultiblockMachineBase extends TileEntityMachineBase implements IMultiblockCore {

    protected TileEntityMultiblockMachineBase(BlockEntityType<?> type, BlockPos pos, BlockState state,
                                              long energyCapacity, long maxEnergyReceive, long maxEnergyExtract) {
        super(type, pos, state, energyCapacity, maxEnergyReceive, maxEnergyExtract);
    }
}
