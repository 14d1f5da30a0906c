/*
 * Defines the storage column: it creates a TileEntityRBMKStorage from the column parts' registered
 * type and, when a non-sneaking player uses it with an empty hand, opens that entity's menu for
 * them.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmkColumns;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKStorage;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class RBMKStorageBlock extends RBMKBase {

    public RBMKStorageBlock(final BlockBehaviour.Properties properties) {
        super("rbmk_storage", properties);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new TileEntityRBMKStorage(ModBlocksMachinesRbmkColumns.RBMK_STORAGE_BE.get(), blockPos, blockState);
    }

    @Override
    protected InteractionResult useWithoutItem(
            final BlockState blockState,
            final Level world,
            final BlockPos blockPos,
            final Player player,
            final BlockHitResult blockHitResult
    ) {

        // Sneaking returns PASS before any lookup, so the menu never opens and other handling can
        // take the interaction.
        if (player.isShiftKeyDown()) return InteractionResult.PASS;

        // The pattern match both checks that the entity here really is a storage entity and binds
        // it, so a missing or foreign entity falls through; the storage entity serves as the menu
        // provider.
        if (world.getBlockEntity(blockPos) instanceof TileEntityRBMKStorage storage) {
            player.openMenu(storage);
            return InteractionResult.SUCCESS;
        }

        // Reached only when no storage entity is present at the position; the interaction passes
        // on unhandled.
        return InteractionResult.PASS;
    }

}
