package com.selnera.blocks.machine;

import com.selnera.menu.ContainerWeaponTable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Weapon modification table. It has no block entity: a click opens a {@link ContainerWeaponTable}
 * bound to this position, whose slots live in the menu only.
 */
public class BlockWeaponTable extends Block {

    public BlockWeaponTable(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (!level.isClientSide) {
            // The client menu reads the table position from the buffer.
            player.openMenu(new SimpleMenuProvider((id, inv, p) -> ContainerWeaponTable.create(id, inv, pos),
                    Component.translatable("container.weaponTable")), buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.SUCCESS;
    }
}
