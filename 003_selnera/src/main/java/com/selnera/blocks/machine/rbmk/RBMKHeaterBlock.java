/*
 * Is the RBMK heater column. It extends RBMKPipedBase, like the boiler and cooler, and takes its
 * entity type from ModBlocksMachinesRbmkColumns.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmkColumns;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKHeater;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RBMKHeaterBlock extends RBMKPipedBase {

    public RBMKHeaterBlock(final Properties properties) {
        super("rbmk_heater", properties);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        // The holder is resolved per call, so it must be bound first.
        return new TileEntityRBMKHeater(ModBlocksMachinesRbmkColumns.RBMK_HEATER_BE.get(), blockPos, blockState);
    }

}
