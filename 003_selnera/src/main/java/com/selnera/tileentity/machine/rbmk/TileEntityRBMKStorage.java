/*
 * A twelve-slot column that only stores items: it opens a storage menu for players and shows as a
 * storage column on the console.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmkColumns;
import com.selnera.menu.ContainerMachineRbmkStorage;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Storage column with twelve slots.
 */
public class TileEntityRBMKStorage extends TileEntityRBMKSlottedBase implements MenuProvider {

    public TileEntityRBMKStorage(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesRbmkColumns.RBMK_STORAGE_BE.get(), pos, state);
    }

    public TileEntityRBMKStorage(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        // The 12 slots are the only state this column adds to the base.
        super(12, type, pos, state);
    }

    @Override
    public String getName() {
        // Translation key that getDisplayName turns into the menu title.
        return "container.rbmkStorage";
    }

    @Override
    public RBMKColumn.ColumnType getConsoleType() {
        return RBMKColumn.ColumnType.STORAGE;
    }

    @Override
    public AbstractContainerMenu createMenu(int stateId, Inventory inventory, Player player) {
        // The menu receives this block entity itself, with the level and position passed through
        // ContainerLevelAccess.
        return new ContainerMachineRbmkStorage(stateId, inventory, this, ContainerLevelAccess.create(level, worldPosition));
    }
}
