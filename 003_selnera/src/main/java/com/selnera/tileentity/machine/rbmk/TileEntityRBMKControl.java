package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.machine.rbmk.RBMKControlBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Control rod column. rodLevel is the withdrawn share of the rod, 0 fully inserted and 1 fully
 * withdrawn; neutron streams pass it scaled by that share. The rod travels towards its target by
 * SPEED each tick.
 */
public abstract class TileEntityRBMKControl extends TileEntityRBMKSlottedBase {

    public static final double SPEED = 0.01D;

    public double rodLevel;
    protected double rodTarget;

    protected TileEntityRBMKControl(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(0, type, pos, state);
    }

    /** Target withdrawn share, held to 0..1; 0 drives the rod all the way in (AZ-5). */
    public void setTarget(double target) {
        this.rodTarget = Math.max(0D, Math.min(1D, target));
        setChanged();
    }

    public boolean isPowered() {
        return level != null && level.hasNeighborSignal(worldPosition);
    }

    @Override
    public boolean isModerated() {
        return getBlockState().getBlock() instanceof RBMKControlBlock control && control.moderated;
    }

    @Override
    protected void onServerTick() {
        if (rodLevel < rodTarget) rodLevel = Math.min(rodTarget, rodLevel + SPEED);
        else if (rodLevel > rodTarget) rodLevel = Math.max(rodTarget, rodLevel - SPEED);
        super.onServerTick();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putDouble("level", rodLevel);
        tag.putDouble("target", rodTarget);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        rodLevel = tag.getDouble("level");
        rodTarget = tag.getDouble("target");
    }
}
