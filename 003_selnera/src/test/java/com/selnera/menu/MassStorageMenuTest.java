package com.selnera.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.MachineTestWorld;
import com.selnera.blocks.ModBlocks;
import com.selnera.items.ModItems;
import com.selnera.tileentity.machine.storage.TileEntityMassStorage;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class MassStorageMenuTest {

    /** Hotbar slot 0 in a menu with three machine slots. */
    private static final int HOTBAR_0 = 30;

    /** Shift-clicks fill only the input; the filter that locks the stored type is never set this way. */
    @Test
    void shiftClickFeedsOnlyTheInput() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        player.getInventory().clearContent();
        BlockPos pos = player.blockPosition().offset(0, 0, -3);
        player.serverLevel().setBlockAndUpdate(pos, ModBlocks.mass_storage.get().defaultBlockState());
        TileEntityMassStorage storage = (TileEntityMassStorage) player.serverLevel().getBlockEntity(pos);
        player.openMenu(storage);
        ContainerMassStorage menu = (ContainerMassStorage) player.containerMenu;

        // Without a filter the input refuses the stack, and nothing lands in the filter instead.
        player.getInventory().setItem(0, new ItemStack(ModItems.canister_fuel.get(), 5));
        assertTrue(menu.quickMoveStack(player, HOTBAR_0).isEmpty());
        assertTrue(storage.getInventory().getStackInSlot(TileEntityMassStorage.SLOT_FILTER).isEmpty());
        assertEquals(5, player.getInventory().getItem(0).getCount());

        storage.getInventory().setStackInSlot(TileEntityMassStorage.SLOT_FILTER, new ItemStack(ModItems.canister_fuel.get()));
        menu.quickMoveStack(player, HOTBAR_0);
        assertEquals(5, storage.getInventory().getStackInSlot(TileEntityMassStorage.SLOT_INPUT).getCount());
        assertEquals(1, storage.getInventory().getStackInSlot(TileEntityMassStorage.SLOT_FILTER).getCount());
        player.closeContainer();
    }
}
