/*
 * Is the RBMK cooler column. It extends RBMKPipedBase, like the boiler and heater, and takes its
 * entity type from ModBlocksMachinesRbmkColumns.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmkColumns;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKCooler;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RBMKCoolerBlock extends RBMKPipedBase {

    public RBMKCoolerBlock(final Properties properties) {
        super("rbmk_cooler", properties);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        // The holder is resolved per call, so it must be bound first.
        return new TileEntityRBMKCooler(ModBlocksMachinesRbmkColumns.RBMK_COOLER_BE.get(), blockPos, blockState);
    }

}
