/*
 * Lets one tank block class create entities of either a type chosen at construction or the default
 * registered type.
 */
package com.selnera.blocks.machine.storage;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesStorage;
import com.selnera.tileentity.machine.storage.TileEntityMachineFluidTank;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Fluid tank block, backed by {@link TileEntityMachineFluidTank}; a null type means the registered {@code FLUIDTANK_BE}. */
public class BlockMachineFluidTank extends BlockMachineBase {

    /**
     * It may be null; the fallback is chosen at entity creation, not here, so a block can be built
     * before FLUIDTANK_BE is bound.
     */
    private final BlockEntityType<?> beType;

    public BlockMachineFluidTank(BlockBehaviour.Properties props, BlockEntityType<?> beType) {
        super(props);
        this.beType = beType;
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // Example: built with null, each entity gets FLUIDTANK_BE.get(); built with another type,
        // every entity of this block uses that one.
        return new TileEntityMachineFluidTank(beType != null ? beType : ModBlocksMachinesStorage.FLUIDTANK_BE.get(), pos, state);
    }
}
