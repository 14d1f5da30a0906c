/*
 * Powers a fusion torus with klystron energy. Each server tick it first moves charge from the
 * battery in slot 0 into storage, up to MAX_POWER. It then looks for a torus on the block behind
 * it, either directly or through one of its dummies, and sends the smaller of outputTarget and the
 * stored power. The amount sent is deducted from storage. With no torus there, nothing is sent and
 * output reads 0. The air tank is exposed, saved and loaded but not drawn on here. Storage accepts
 * power from outside but lets none be extracted.
 */
package com.selnera.tileentity.machine.fusion;

import com.selnera.api.fluid.HbmFluidTank;
import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesFusionPeripheral;
import com.selnera.capability.fluid.HbmMultiTankFluidHandler;
import com.selnera.capability.item.MachineItemHandler;
import com.selnera.menu.ContainerMachineFusionKlystron;
import com.selnera.tileentity.machine.TileEntityMachineBase;
import com.selnera.util.BatteryItemClassifier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Klystron: each tick sends up to its output target of stored power, as klystron power, into the
 * fusion torus behind it. The battery in its slot tops up its storage.
 */
public class TileEntityFusionKlystron extends TileEntityMachineBase implements MenuProvider {

    /**
     * Used as both the storage capacity and the receive rate; the extract rate is 0.
     */
    public static final long MAX_POWER = 100_000_000L;
    /**
     * Capacity in mB of the air tank.
     */
    public static final int AIR_CAPACITY = 4_000;

    /**
     * One slot, for a battery; changes mark the block entity as changed so they get saved.
     */
    private final MachineItemHandler inventory = new MachineItemHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            TileEntityFusionKlystron.this.setChanged();
        }
    };
    /**
     * Accepts only what the validator for "air" allows.
     */
    private final HbmFluidTank air = new HbmFluidTank(AIR_CAPACITY, TileEntityFusionBoiler.fluidValidator("air"));

    /**
     * Amount sent in the last tick; recomputed every tick and not saved.
     */
    private long output;
    /**
     * Per-tick cap set from outside; saved with the block.
     */
    private long outputTarget;

    public TileEntityFusionKlystron(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesFusionPeripheral.FUSION_KLYSTRON_BE.get(), pos, state);
    }

    public TileEntityFusionKlystron(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, MAX_POWER, MAX_POWER, 0L);
        // Only items that BatteryItemClassifier accepts as dischargeable batteries may be
        // inserted.
        inventory.setInsertFilter(0, BatteryItemClassifier::isDischargeableBattery);
    }

    public MachineItemHandler getInventory() { return inventory; }

    public IFluidHandler getFluidHandler() { return HbmMultiTankFluidHandler.of(air); }

    public HbmFluidTank getAirTank() { return air; }

    public long getPower() { return getPowerLong(); }

    public long getMaxPower() { return MAX_POWER; }

    /** Klystron power sent in the last tick. */
    public long getOutput() { return output; }

    public long getOutputTarget() { return outputTarget; }

    public void setOutputTarget(long target) {
        // Negative targets become 0, which sends nothing.
        outputTarget = Math.max(0L, target);
        setChanged();
    }

    @Override
    protected SideMode getActiveEnergyMode() { return SideMode.IN; }

    @Override
    protected void onServerTick() {
        Level level = getLevel();
        if (level == null) return;
        ItemStack battery = inventory.getStackInSlot(0);
        if (!battery.isEmpty()) {
            // The battery is asked for at most the free room: with 99,000,000 stored it is asked
            // for 1,000,000, and whatever it returns is added.
            getEnergyStorage().setEnergyStored(getPowerLong() + BatteryItemClassifier.discharge(battery, MAX_POWER - getPowerLong()));
        }
        // Reset first, so output stays 0 in ticks with no torus.
        output = 0L;
        // The torus is looked for on the side opposite the facing.
        TileEntityFusionTorus torus = TileEntityFusionTorus.at(level, worldPosition.relative(facing().getOpposite()));
        if (torus != null) {
            // Limited by what is stored: with a target of 5,000,000 and 2,000,000 stored,
            // 2,000,000 is sent.
            output = Math.min(outputTarget, getPowerLong());
            // The torus sums klystron energy from every source and checks the total on its next
            // tick.
            torus.addKlystronEnergy(output);
            getEnergyStorage().setEnergyStored(getPowerLong() - output);
        }
        setChanged();
    }

    private Direction facing() {
        BlockState state = getBlockState();
        // Falls back to north when the block state has no facing property.
        return state.hasProperty(BlockMachineBase.FACING) ? state.getValue(BlockMachineBase.FACING) : Direction.NORTH;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        tag.putLong("outputTarget", outputTarget);
        air.writeToNbt(tag, "air");
        tag.put("inventory", inventory.serializeNBT(provider));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // A missing key reads as 0, which sends nothing until a target is set.
        outputTarget = tag.getLong("outputTarget");
        air.readFromNbt(tag, "air");
        // A tag without an inventory leaves the slot as it is.
        if (tag.contains("inventory")) inventory.deserializeNBT(provider, tag.getCompound("inventory"));
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new ContainerMachineFusionKlystron(id, inv, this, ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.fusionKlystron");
    }

    @Override
    public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buf) {
        buf.writeBlockPos(worldPosition);
    }
}
