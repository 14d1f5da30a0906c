/*
 * Lets one waste drum block class create entities of either a type chosen at construction or the
 * default registered type.
 */
package com.selnera.blocks.machine.storage;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesStorage;
import com.selnera.tileentity.machine.storage.TileEntityWasteDrum;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Waste drum block, backed by {@link TileEntityWasteDrum}; a null type means the registered {@code WASTE_DRUM_BE}. */
public class BlockWasteDrum extends BlockMachineBase {

    /**
     * It may be null; the fallback is chosen at entity creation, not here, so a block can be built
     * before WASTE_DRUM_BE is bound.
     */
    private final BlockEntityType<?> beType;

    public BlockWasteDrum(BlockBehaviour.Properties props, BlockEntityType<?> beType) {
        super(props);
        this.beType = beType;
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // Example: built with null, each entity gets WASTE_DRUM_BE.get(); given another type,
        // every entity uses that one.
        return new TileEntityWasteDrum(beType != null ? beType : ModBlocksMachinesStorage.WASTE_DRUM_BE.get(), pos, state);
    }
}
