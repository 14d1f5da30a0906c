/*
 * Lets one PuF6 tank block class create entities of either a type chosen at construction or the
 * default registered type.
 */
package com.selnera.blocks.machine.storage;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesStorage;
import com.selnera.tileentity.machine.storage.TileEntityMachinePuF6Tank;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** PuF6 tank block, backed by {@link TileEntityMachinePuF6Tank}; a null type means the registered {@code PUF6_TANK_BE}. */
public class BlockMachinePuF6Tank extends BlockMachineBase {

    /**
     * It may be null; the fallback is chosen at entity creation, not here, so a block can be built
     * before PUF6_TANK_BE is bound.
     */
    private final BlockEntityType<?> beType;

    public BlockMachinePuF6Tank(BlockBehaviour.Properties props, BlockEntityType<?> beType) {
        super(props);
        this.beType = beType;
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // Example: built with null, each entity gets PUF6_TANK_BE.get(); built with another type,
        // every entity of this block uses that one.
        return new TileEntityMachinePuF6Tank(beType != null ? beType : ModBlocksMachinesStorage.PUF6_TANK_BE.get(), pos, state);
    }
}
