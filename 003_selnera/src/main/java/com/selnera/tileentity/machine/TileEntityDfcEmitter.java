/*
 * Turns stored energy and received beam energy into a laser fired along the block's facing, cooled
 * by a cryogel tank. Each server tick, onServerTick charges an internal joules counter from the
 * energy buffer while switched on. It adds anything other beams delivered through addEnergy, then
 * walks up to RANGE blocks. Cores reduce the beam through burn and let it pass, the first
 * ILaserable absorbs it, and a block holding fluid is removed. setWatts and toggleOn are the
 * controls, and watts scales both cost and output.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluid.HbmFluidTank;
import com.selnera.api.laser.ILaserable;
import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesDfc;
import com.selnera.capability.fluid.HbmMultiTankFluidHandler;
import com.selnera.menu.ContainerMachineDfcEmitter;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class TileEntityDfcEmitter extends TileEntityMachineBase implements MenuProvider, ILaserable {
    public static final long MAX_POWER = 1_000_000_000L;
    /**
     * Number of blocks scanned in front of the emitter; the beam ends earlier at the first
     * absorber or solid block.
     */
    public static final int RANGE = 50;
    public static final int TANK_CAPACITY = 64000;
    /**
     * Cryogel drained on each tick that starts with joules above zero; with less than this in the
     * tank, the tick ends as overheated.
     */
    public static final int CRYOGEL_PER_TICK = 20;

    private final HbmFluidTank tank = new HbmFluidTank(TANK_CAPACITY, cryogelValidator());

    /**
     * Held in 1..100 by setWatts and re-clamped each tick, since a loaded tag without the key
     * yields 0.
     */
    private int watts;
    public int beam;
    public long joules;
    /**
     * Snapshot of joules taken before firing, so the value survives the reset at the end of the
     * tick.
     */
    public long prev;
    public boolean isOn;
    public boolean overheated;

    public TileEntityDfcEmitter(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesDfc.DFC_EMITTER_BE.get(), pos, state);
    }

    public TileEntityDfcEmitter(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, MAX_POWER, MAX_POWER, 0);
    }

    public HbmFluidTank getTank() { return tank; }

    public int getWatts() { return watts; }

    public void setWatts(int watts) {
        this.watts = Mth.clamp(watts, 1, 100);
        setChanged();
    }

    public boolean isOn() { return isOn; }

    public void toggleOn() {
        this.isOn = !isOn;
        setChanged();
    }

    /**
     * Power bar scaling: with 500,000,000 stored and i = 52 this gives 26.
     */
    public long getPowerScaled(long i) { return getPowerLong() * i / MAX_POWER; }
    public int getWattsScaled(int i) { return watts * i / 100; }

    @Override
    protected void onServerTick() {
        Level world = getLevel();
        if (world == null) return;
        watts = Mth.clamp(watts, 1, 100);
        // Cost of one charge step: watts 100 gives 50,000,000 and watts 1 gives 500,000, so a full
        // buffer covers 20 ticks at the top setting.
        long demand = MAX_POWER * watts / 2000;
        beam = 0;
        overheated = false;
        // Joules left from an earlier overheated tick, or delivered by addEnergy or a loaded tag,
        // need cryogel before anything else runs.
        if (joules > 0) {
            if (tank.getFluidAmount() < CRYOGEL_PER_TICK) {
                overheated = true;
                // Returning here keeps joules, so the energy waits for cryogel; beam stays 0 and
                // setChanged is skipped.
                return;
            }
            tank.drain(CRYOGEL_PER_TICK, IFluidHandler.FluidAction.EXECUTE);
        }
        if (isOn) {
            // Without enough power nothing is charged this tick, but joules received from other
            // beams still fire.
            if (getPowerLong() >= demand) {
                getEnergyStorage().setEnergyStored(getPowerLong() - demand);
                joules += watts * 100L;
            }
            prev = joules;
            if (joules > 0) {
                // Five percent is lost on each emission: 10,000 joules from watts 100 leave as
                // 9,500.
                long out = joules * 95 / 100;
                Direction dir = facing();
                for (int i = 1; i <= RANGE; i++) {
                    beam = i;
                    BlockPos affected = worldPosition.relative(dir, i);
                    BlockState state = world.getBlockState(affected);
                    BlockEntity te = world.getBlockEntity(affected);
                    if (te instanceof ILaserable laser) {
                        laser.addEnergy(world, affected, out, dir);
                        break;
                    } else if (te instanceof TileEntityDfcCore core) {
                        // A core lets the beam continue with whatever burn returns, so several
                        // cores in a row each act on the reduced amount.
                        out = core.burn(out);
                    } else if (!state.isAir()) {
                        // Solid blocks stop the beam unharmed; only a block whose fluid state is
                        // non-empty is removed, and that also stops it.
                        if (state.getFluidState().isEmpty()) break;
                        world.removeBlock(affected, false);
                        break;
                    }
                }
                // All charge is spent on emission, whether or not anything absorbed it.
                joules = 0;
            }
        } else {
            joules = 0;
            prev = 0;
        }
        setChanged();
    }

    @Override
    public void addEnergy(Level world, BlockPos pos, long energy, Direction dir) {
        // A beam travelling opposite to this emitter's facing would enter through its firing face
        // and is ignored; every other side adds to joules.
        if (!dir.getOpposite().equals(facing())) joules += energy;
    }

    private Direction facing() {
        BlockState state = getBlockState();
        return state.hasProperty(BlockMachineBase.FACING) ? state.getValue(BlockMachineBase.FACING) : Direction.NORTH;
    }

    private static Predicate<FluidStack> cryogelValidator() {
        return s -> {
            if (s == null || s.isEmpty()) return false;
            ResourceLocation key = NeoForgeRegistries.FLUID_TYPES.getKey(s.getFluid().getFluidType());
            // Only the registry path is compared, so a cryogel fluid type from any namespace is
            // accepted.
            return key != null && "cryogel".equals(key.getPath());
        };
    }

    public IFluidHandler getFluidHandler() { return HbmMultiTankFluidHandler.of(tank); }

    @Override
    protected SideMode getActiveEnergyMode() { return SideMode.IN; }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        super.saveAdditional(tag, lookupProvider);
        // beam and overheated are not written, because each tick recomputes them.
        tag.putInt("watts", watts);
        tag.putLong("joules", joules);
        tag.putLong("prev", prev);
        tag.putBoolean("isOn", isOn);
        tank.writeToNbt(tag, "tank");
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        super.loadAdditional(tag, lookupProvider);
        watts = tag.contains("watts") ? tag.getInt("watts") : 0;
        joules = tag.contains("joules") ? tag.getLong("joules") : 0L;
        prev = tag.contains("prev") ? tag.getLong("prev") : 0L;
        isOn = tag.contains("isOn") && tag.getBoolean("isOn");
        tank.readFromNbt(tag, "tank");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new ContainerMachineDfcEmitter(containerId, playerInventory, this, ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    public Component getDisplayName() { return Component.translatable("container.dfcEmitter"); }

    @Override
    public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buf) {
        buf.writeBlockPos(worldPosition);
    }
}
