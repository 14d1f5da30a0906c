/*
 * Is the RBMK boiler column. It extends RBMKPipedBase, like the cooler and heater, and takes its
 * entity type from ModBlocksMachinesRbmkColumns.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmkColumns;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKBoiler;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RBMKBoilerBlock extends RBMKPipedBase {

    public RBMKBoilerBlock(final Properties properties) {
        super("rbmk_boiler", properties);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        // The holder is resolved per call, so it must be bound first.
        return new TileEntityRBMKBoiler(ModBlocksMachinesRbmkColumns.RBMK_BOILER_BE.get(), blockPos, blockState);
    }

}
