/*
 * Is the control column block. It records whether the column is moderated in a public field and
 * creates a manual-control entity of the RBMK_CONTROL_BE type. Subclasses may override the entity.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmk;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKControlManual;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RBMKControlBlock extends RBMKBase {

    /** A moderated control column slows the neutrons passing it. */
    public final boolean moderated;

    public RBMKControlBlock(final boolean moderated, final String textureName, final Properties properties) {
        super(textureName, properties);
        // The field is final, so a block's moderation is fixed for its lifetime.
        this.moderated = moderated;
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        // The moderated flag plays no part here: moderated and unmoderated blocks both get the
        // same manual entity type.
        return new TileEntityRBMKControlManual(ModBlocksMachinesRbmk.RBMK_CONTROL_BE.get(), blockPos, blockState);
    }

}
