/*
 * Defines the reflector column: it hands RBMKBase the fixed texture name "rbmk_reflector" and
 * creates a TileEntityRBMKReflector from the reflector type in ModBlocksMachinesRbmk whenever one
 * is placed or loaded.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmk;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKReflector;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class RBMKReflectorBlock extends RBMKBase {

    public RBMKReflectorBlock(final BlockBehaviour.Properties properties) {
        super("rbmk_reflector", properties);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        // get() runs on every call, so the reflector type must be registered by then.
        return new TileEntityRBMKReflector(ModBlocksMachinesRbmk.RBMK_REFLECTOR_BE.get(), blockPos, blockState);
    }

}
