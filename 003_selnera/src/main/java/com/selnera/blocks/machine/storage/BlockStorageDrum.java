/*
 * Lets one drum block class create entities of either a type chosen at construction or the default
 * registered type.
 */
package com.selnera.blocks.machine.storage;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesStorage;
import com.selnera.tileentity.machine.storage.TileEntityStorageDrum;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Storage drum block, backed by {@link TileEntityStorageDrum}; a null type means the registered {@code STORAGE_DRUM_BE}. */
public class BlockStorageDrum extends BlockMachineBase {

    /**
     * It may be null; the fallback is chosen at entity creation, not here, so a block can be built
     * before STORAGE_DRUM_BE is bound.
     */
    private final BlockEntityType<?> beType;

    public BlockStorageDrum(BlockBehaviour.Properties props, BlockEntityType<?> beType) {
        super(props);
        this.beType = beType;
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // Example: built with null, each entity gets STORAGE_DRUM_BE.get(); built with another
        // type, every entity uses that one.
        return new TileEntityStorageDrum(beType != null ? beType : ModBlocksMachinesStorage.STORAGE_DRUM_BE.get(), pos, state);
    }
}
