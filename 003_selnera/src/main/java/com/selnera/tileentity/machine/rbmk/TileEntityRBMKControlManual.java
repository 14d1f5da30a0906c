/*
 * A control rod whose target comes only from outside calls to setTarget, made through its menu. It
 * adds a saved, optional colour to the shared rod behaviour and reports CONTROL to the console.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmk;
import com.selnera.menu.ContainerRBMKControl;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Control rod moved by hand from its menu; a colour tag groups rods for the operator.
 */
public class TileEntityRBMKControlManual extends TileEntityRBMKControl implements MenuProvider {

    public enum RBMKColor { RED, YELLOW, GREEN, BLUE, PURPLE }

    /** Null while no colour is chosen. */
    public RBMKColor color;

    public TileEntityRBMKControlManual(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesRbmk.RBMK_CONTROL_BE.get(), pos, state);
    }

    public TileEntityRBMKControlManual(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public String getName() {
        return "container.rbmkControl";
    }

    /**
     * The index is the ordinal: 0 is RED and 4 is PURPLE.
     */
    public void setColor(int index) {
        this.color = RBMKColor.values()[index];
        setChanged();
    }

    @Override
    public RBMKColumn.ColumnType getConsoleType() {
        return RBMKColumn.ColumnType.CONTROL;
    }

    @Override
    public AbstractContainerMenu createMenu(int stateId, Inventory inventory, Player player) {
        return new ContainerRBMKControl(stateId, inventory, this, ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // When no colour is chosen, the key is left out of the tag.
        if (color != null) tag.putInt("color", color.ordinal());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key restores the no-colour state of null.
        color = tag.contains("color") ? RBMKColor.values()[tag.getInt("color")] : null;
    }
}
