package com.selnera.tileentity.machine;

import com.selnera.api.fluid.HbmFluidTank;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Base for machines that own several {@link HbmFluidTank}s with stable
 * NBT keys. The tanks are passed to the constructor, each paired with the
 * key at the same index, and can be looked up by index or by key.
 */
public abstract class TileEntityMultiTankMachineBase extends TileEntityMachineBase {

    private final List<HbmFluidTank> tanks;
    private final String[] tankKeys;

    /**
     * tankKeys must have an entry for every tank at the same index, because save and load read
     * tankKeys[i] for each tank.
     */
    protected TileEntityMultiTankMachineBase(BlockEntityType<?> type, BlockPos pos, BlockState state,
            long maxEnergy, long maxReceive, long maxExtract,
            List<HbmFluidTank> tanks, String[] tankKeys) {
        super(type, pos, state, maxEnergy, maxReceive, maxExtract);
        // Copied so later changes to the caller's list or array do not affect this machine.
        // List.copyOf rejects null tanks.
        this.tanks = List.copyOf(tanks);
        this.tankKeys = tankKeys.clone();
    }

    @Override
    protected List<HbmFluidTank> createTanks() {
        // Returns an empty list. The tanks live in this class's own list instead.
        return new ArrayList<>();
    }

    @Override
    public int getTankCount() {
        return tanks.size();
    }

    @Override
    public HbmFluidTank getTank(int index) {
        // Returns null for an out-of-range index instead of throwing.
        if (index < 0 || index >= tanks.size()) return null;
        return tanks.get(index);
    }

    /** Look up a tank by its NBT key. */
    public HbmFluidTank getTank(String key) {
        // If keys repeat, the first match wins. An unknown key returns null.
        for (int i = 0; i < tankKeys.length; i++) {
            if (tankKeys[i].equals(key)) return tanks.get(i);
        }
        return null;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        for (int i = 0; i < tanks.size(); i++) {
            tanks.get(i).writeToNbt(tag, tankKeys[i]);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        for (int i = 0; i < tanks.size(); i++) {
            tanks.get(i).readFromNbt(tag, tankKeys[i]);
        }
    }
}
