/*
 * Defines the outgasser column: it creates a TileEntityRBMKOutgasser from the column parts'
 * registered type and, when a player uses it with an empty hand while not sneaking, opens that
 * entity's menu.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmkColumns;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKOutgasser;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class RBMKOutgasserBlock extends RBMKBase {

    public RBMKOutgasserBlock(final Properties properties) {
        super("rbmk_outgasser", properties);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new TileEntityRBMKOutgasser(ModBlocksMachinesRbmkColumns.RBMK_OUTGASSER_BE.get(), blockPos, blockState);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState blockState, Level world, BlockPos blockPos, Player player,
                                               BlockHitResult blockHitResult) {

        // Sneak-use returns PASS, so the interaction falls through to other handling instead of
        // opening the menu.
        if (player.isShiftKeyDown()) return InteractionResult.PASS;

        // The pattern check also covers a missing or different entity at this position; the
        // outgasser itself is handed to openMenu as the menu provider.
        if (world.getBlockEntity(blockPos) instanceof TileEntityRBMKOutgasser outgasser) {
            player.openMenu(outgasser);
            return InteractionResult.SUCCESS;
        }

        // Reached only when no outgasser entity sits here, so nothing opens.
        return InteractionResult.PASS;
    }

}
