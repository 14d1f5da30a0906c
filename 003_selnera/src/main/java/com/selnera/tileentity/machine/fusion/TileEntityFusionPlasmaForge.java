/*
 * Runs fusion recipes on plasma it receives rather than on klystrons. The base class gathers last
 * tick's plasma into plasmaSync, then onFusionTick asks the FusionProcessModel for the recipe
 * matching the input tank. It steps the process at base speed with no bonus, and lets it run only
 * when that plasma meets the recipe's ignition temperature. The process draws power through an
 * EnergyPort bound to this block's own storage. Storage takes power in but lets none out.
 */
package com.selnera.tileentity.machine.fusion;

import com.selnera.api.fluid.HbmFluidTank;
import com.selnera.blocks.machines.ModBlocksMachinesFusionPeripheral;
import com.selnera.capability.fluid.HbmMultiTankFluidHandler;
import com.selnera.capability.item.MachineItemHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Plasma forge: runs the fusion recipe its input tank matches on its own battery, but only in a
 * tick in which the plasma it got reaches the recipe's ignition temperature. Products go to slot 2
 * and the output tank.
 */
public class TileEntityFusionPlasmaForge extends TileEntityFusionReceiverBase {

    public static final long MAX_POWER = 10_000_000L;
    public static final int TANK_CAPACITY = 16_000;

    private final HbmFluidTank input = new HbmFluidTank(TANK_CAPACITY);
    private final HbmFluidTank output = new HbmFluidTank(TANK_CAPACITY);
    /**
     * Three slots; the stack in slot 0 goes to the process on each update.
     */
    private final MachineItemHandler inventory = new MachineItemHandler(3) {
        @Override
        protected void onContentsChanged(int slot) {
            TileEntityFusionPlasmaForge.this.setChanged();
        }
    };
    /**
     * Holds recipe progress; saved and loaded with the block.
     */
    private final FusionProcessModel process;

    public TileEntityFusionPlasmaForge(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesFusionPeripheral.FUSION_PLASMA_FORGE_BE.get(), pos, state);
    }

    public TileEntityFusionPlasmaForge(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, MAX_POWER, MAX_POWER, 0L);
        // Slot 2 refuses every insert from outside.
        inventory.setInsertFilter(2, stack -> false);
        // The port reads and writes this block's storage directly, so the process spends power
        // from it.
        process = new FusionProcessModel(0, new FusionProcessModel.EnergyPort() {
            @Override public long getPower() { return getPowerLong(); }
            @Override public void setPower(long power) { getEnergyStorage().setEnergyStored(power); }
        }, inventory, new HbmFluidTank[]{input}, new HbmFluidTank[]{output});
    }

    public MachineItemHandler getInventory() { return inventory; }

    public IFluidHandler getFluidHandler() { return HbmMultiTankFluidHandler.of(input, output); }

    @Override
    protected SideMode getActiveEnergyMode() { return SideMode.IN; }

    @Override
    protected void onFusionTick(Level level) {
        // The recipe is chosen before the update, so the ignition check and the process use the
        // same recipe.
        FusionRecipe recipe = process.selectRecipe();
        process.preUpdate(1.0D, 0.0D);
        // Only plasma received since the last tick counts, summed over all sources: with an
        // ignition temperature of 1000, two sources of 600 in the same tick give 1200 and let it
        // run.
        process.update(1.0D, 1.0D, recipe != null && plasmaSync >= recipe.getIgnitionTemp(), inventory.getStackInSlot(0));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        input.writeToNbt(tag, "input");
        output.writeToNbt(tag, "output");
        // Process state is written into the same tag as the tanks.
        process.writeToNbt(tag);
        tag.put("inventory", inventory.serializeNBT(provider));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        input.readFromNbt(tag, "input");
        output.readFromNbt(tag, "output");
        process.readFromNbt(tag);
        if (tag.contains("inventory")) inventory.deserializeNBT(provider, tag.getCompound("inventory"));
    }
}
