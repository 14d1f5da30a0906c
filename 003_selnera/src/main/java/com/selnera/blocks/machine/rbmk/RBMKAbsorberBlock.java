/*
 * Is the RBMK absorber column: it passes its fixed texture name to RBMKBase and creates absorber
 * entities of the RBMK_ABSORBER_BE type.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmk;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKAbsorber;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RBMKAbsorberBlock extends RBMKBase {

    public RBMKAbsorberBlock(final Properties properties) {
        super("rbmk_absorber", properties);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        // The holder is resolved on each call, so it must be bound by then.
        return new TileEntityRBMKAbsorber(ModBlocksMachinesRbmk.RBMK_ABSORBER_BE.get(), blockPos, blockState);
    }

}
