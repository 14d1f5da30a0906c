/*
 * Holds 12 item slots that accept any non-empty stack and allow extraction, and keeps a count of
 * water in the six neighboring positions. The count is recomputed only when onNeighborSignal
 * fires, not per tick. It is saved and restored along with the inventory, so a loaded value stands
 * until the next neighbor update.
 */
package com.selnera.tileentity.machine.storage;

import com.selnera.blocks.machines.ModBlocksMachinesStorage;
import com.selnera.capability.item.MachineItemHandler;
import com.selnera.menu.ContainerWasteDrum;
import com.selnera.tileentity.machine.TileEntityMachineBase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Slim 12-slot container that holds solid-state waste items and keeps a
 * count of adjacent water blocks.
 */
public class TileEntityWasteDrum extends TileEntityMachineBase implements MenuProvider {

    public static final int SLOT_COUNT = 12;

    /** Cached number of adjacent water blocks; updated on demand. */
    private int water;

    private final MachineItemHandler inventory;

    public TileEntityWasteDrum(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesStorage.WASTE_DRUM_BE.get(), pos, state);
    }

    public TileEntityWasteDrum(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0L, 0L, 0L);
        // Slot changes only mark the block entity dirty; each slot accepts any non-empty stack and
        // allows extraction.
        this.inventory = new MachineItemHandler(SLOT_COUNT) {
            @Override protected void onContentsChanged(int slot) { TileEntityWasteDrum.this.setChanged(); }
        };
        for (int i = 0; i < SLOT_COUNT; i++) {
            inventory.setInsertFilter(i, stack -> !stack.isEmpty());
            inventory.setExtractAllowed(i, true);
        }
    }

    public MachineItemHandler getInventory() { return inventory; }
    public int getWater() { return water; }

    /**
     * Refresh the cached adjacent-water count by scanning the 6 neighbors.
     */
    public void refreshWater() {
        // Without a level the scan is skipped and the previous count is kept.
        if (getLevel() == null) return;
        int count = 0;
        for (Direction dir : Direction.values()) {
            BlockState state = getLevel().getBlockState(worldPosition.relative(dir));
            // Checks the fluid state rather than the block, so a waterlogged neighbor counts as
            // well as a water block; the result ranges from 0 to 6.
            if (state.getFluidState().is(FluidTags.WATER)) {
                count++;
            }
        }
        this.water = count;
        // Marks the block entity dirty so the new count is saved.
        setChanged();
    }

    @Override protected SideMode getActiveEnergyMode() { return SideMode.NONE; }

    /** Listen for neighbor changes so {@link #water} stays correct. */
    @Override
    public void onNeighborSignal(boolean powered) {
        // The powered flag is ignored; any neighbor signal triggers a full rescan of all six
        // sides.
        refreshWater();
    }

    @Override
    protected void onServerTick() {
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("water", water);
        tag.put("inventory", inventory.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // The saved count is restored as-is without rescanning, so it can be stale until the next
        // neighbor signal.
        water = tag.contains("water") ? tag.getInt("water") : 0;
        if (tag.contains("inventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        }
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inv, Player player) {
        return new ContainerWasteDrum(containerId, inv, this,
            ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.machine_waste_drum");
    }

    /**
     * Only the block position is written to the buffer for the opening menu.
     */
    public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buf) {
        buf.writeBlockPos(worldPosition);
    }
}
