/*
 * Gives a column an item handler whose size the subclass fixes (one slot for a rod, two for the
 * outgasser, twelve for storage), a translated display name, and saving of the slots under
 * "inventory".
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.capability.item.MachineItemHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A column with item slots.
 */
public abstract class TileEntityRBMKSlottedBase extends TileEntityRBMKBase {

    protected final MachineItemHandler inventory;

    protected TileEntityRBMKSlottedBase(int slots, BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        this.inventory = new MachineItemHandler(slots) {
            @Override
            protected void onContentsChanged(int slot) {
                // Marks the block entity changed on every slot edit, so the new contents get
                // saved.
                setChanged();
            }
        };
    }

    /** Translation key of the column's name. */
    public abstract String getName();

    public Component getDisplayName() {
        // Wraps the subclass's translation key as a translatable component.
        return Component.translatable(getName());
    }

    public MachineItemHandler getInventory() {
        return inventory;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", inventory.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A tag without "inventory" leaves the slots as they are, which is empty for a new block
        // entity.
        if (tag.contains("inventory")) inventory.deserializeNBT(registries, tag.getCompound("inventory"));
    }
}
