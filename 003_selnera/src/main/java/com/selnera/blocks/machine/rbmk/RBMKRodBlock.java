/*
 * Defines the fuel rod column block: each instance stores a moderated flag and a texture name
 * given at construction, while every instance creates a TileEntityRBMKRod from one shared rod type
 * in ModBlocksMachinesRbmk.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmk;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKRod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class RBMKRodBlock extends RBMKBase {

    /**
     * Fixed per block instance by the constructor; createBlockEntity below never reads it, so
     * moderated and plain rods get the same entity type.
     */
    public final boolean moderated;

    public RBMKRodBlock(final boolean moderated, final String textureName, final BlockBehaviour.Properties properties) {
        super(textureName, properties);
        this.moderated = moderated;
    }

    @Override
    protected BlockEntity createBlockEntity(final BlockPos blockPos, final BlockState blockState) {
        // One type serves every rod variant, whatever texture name or moderated flag the block was
        // built with.
        return new TileEntityRBMKRod(ModBlocksMachinesRbmk.RBMK_ROD_BE.get(), blockPos, blockState);
    }

}
