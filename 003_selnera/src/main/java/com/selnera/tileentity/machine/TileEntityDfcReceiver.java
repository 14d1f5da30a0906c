/*
 * Converts laser energy arriving at its front into stored power, cooled by cryogel. addEnergy
 * collects beam energy into joules between ticks. onServerTick then spends cryogel, replaces the
 * energy buffer with joules times HE_PER_SPK and clears joules. Beams from any other side are
 * refused and flagged in rejectedBeam.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluid.HbmFluidTank;
import com.selnera.api.laser.ILaserable;
import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesDfc;
import com.selnera.capability.fluid.HbmMultiTankFluidHandler;
import com.selnera.menu.ContainerMachineDfcReceiver;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class TileEntityDfcReceiver extends TileEntityMachineBase implements MenuProvider, ILaserable {
    public static final long HE_PER_SPK = 5000L;
    public static final int TANK_CAPACITY = 64000;
    public static final int CRYOGEL_PER_TICK = 20;

    /**
     * 50,000,000, enough for 10,000 joules in one tick; a single emitter at watts 100 sends 9,500,
     * which converts to 47,500,000.
     */
    private static final long CAPACITY = HE_PER_SPK * 10_000L;

    private final HbmFluidTank tank = new HbmFluidTank(TANK_CAPACITY, cryogelValidator());

    public long joules;
    public long prevJoules;
    /**
     * Set on a hit through the wrong side; nothing in this class clears it.
     */
    public boolean rejectedBeam;
    public boolean overheated;

    public TileEntityDfcReceiver(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesDfc.DFC_RECEIVER_BE.get(), pos, state);
    }

    public TileEntityDfcReceiver(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, CAPACITY, 0, CAPACITY);
    }

    public HbmFluidTank getTank() { return tank; }

    public long getJoules() { return joules; }

    @Override
    protected void onServerTick() {
        Level world = getLevel();
        if (world == null) return;
        // Cryogel is needed only on ticks that received energy; idle ticks use none.
        if (joules > 0) {
            if (tank.getFluidAmount() < CRYOGEL_PER_TICK) {
                overheated = true;
                // Energy arriving without cryogel is discarded.
                joules = 0;
                return;
            }
            tank.drain(CRYOGEL_PER_TICK, IFluidHandler.FluidAction.EXECUTE);
        }
        // Reached only after cooling succeeded or when no energy arrived.
        overheated = false;
        // The stored amount is overwritten, not added to. 2,000 joules gives 10,000,000. This runs
        // after the cryogel check, so it is skipped when overheated.
        long joulesForSpark = joules * HE_PER_SPK;
        // With joules at 0 this sets the buffer to 0, so power stored in one tick lasts only until
        // the next tick replaces it.
        getEnergyStorage().setEnergyStored(joulesForSpark);
        // Kept for display, since joules is cleared on the next line.
        prevJoules = joules;
        joules = 0;
        setChanged();
    }

    @Override
    public void addEnergy(Level world, BlockPos pos, long energy, Direction dir) {
        // Accepts a beam whose travel direction is opposite to the facing, so a receiver facing
        // back toward the emitter that fires into it qualifies.
        if (dir.getOpposite().equals(facing())) {
            joules += energy;
        } else {
            rejectedBeam = true;
        }
    }

    private Direction facing() {
        BlockState state = getBlockState();
        return state.hasProperty(BlockMachineBase.FACING) ? state.getValue(BlockMachineBase.FACING) : Direction.NORTH;
    }

    private static Predicate<FluidStack> cryogelValidator() {
        return s -> {
            if (s == null || s.isEmpty()) return false;
            ResourceLocation key = NeoForgeRegistries.FLUID_TYPES.getKey(s.getFluid().getFluidType());
            // Matches a fluid type from any namespace with the path cryogel.
            return key != null && "cryogel".equals(key.getPath());
        };
    }

    public IFluidHandler getFluidHandler() { return HbmMultiTankFluidHandler.of(tank); }

    @Override
    protected SideMode getActiveEnergyMode() { return SideMode.OUT; }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        super.saveAdditional(tag, lookupProvider);
        // Only joules and the tank are saved; prevJoules, overheated and rejectedBeam start from
        // their defaults after a reload.
        tag.putLong("joules", joules);
        tank.writeToNbt(tag, "tank");
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        super.loadAdditional(tag, lookupProvider);
        joules = tag.contains("joules") ? tag.getLong("joules") : 0L;
        tank.readFromNbt(tag, "tank");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new ContainerMachineDfcReceiver(containerId, playerInventory, this, ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    public Component getDisplayName() { return Component.translatable("container.dfcReceiver"); }

    @Override
    public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buf) {
        buf.writeBlockPos(worldPosition);
    }
}
