/*
 * Supplies the keypad piece of the RBMK panel family: each placement builds a TileEntityRBMKKeyPad
 * from the keypad type in ModBlocksMachinesRbmkPanels, with other behaviour inherited from
 * RBMKMiniPanelBlock.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmkPanels;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKKeyPad;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RBMKKeyPadBlock extends RBMKMiniPanelBlock {

    public RBMKKeyPadBlock(final Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        // get() runs on every call, so the keypad type must already be registered whenever a
        // keypad entity is created.
        return new TileEntityRBMKKeyPad(ModBlocksMachinesRbmkPanels.RBMK_KEYPAD_BE.get(), blockPos, blockState);
    }

}
