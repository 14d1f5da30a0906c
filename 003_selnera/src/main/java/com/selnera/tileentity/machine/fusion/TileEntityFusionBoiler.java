package com.selnera.tileentity.machine.fusion;

import com.selnera.api.fluid.HbmFluidTank;
import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesFusionPeripheral;
import com.selnera.capability.fluid.HbmMultiTankFluidHandler;
import com.selnera.fluidnet.FluidNetRegistry;
import com.selnera.fluidnet.FluidPriority;
import com.selnera.fluidnet.IFluidProvider;
import com.selnera.fluidnet.IFluidReceiver;
import com.selnera.uninos.DirPos;
import com.selnera.uninos.UniNodespace;
import com.selnera.uninos.networkproviders.PlasmaNetwork;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Fusion Boiler. Receives water from the fluid network, converts it to superheated steam using fusion
 * power delivered over the plasma network, and provides the steam back to the fluid network.
 */
public class TileEntityFusionBoiler extends BlockEntity implements IFluidReceiver, IFluidProvider, IFusionPowerReceiver {

    /** Water/steam tank capacity in mB. */
    public static final int TANK_CAPACITY = 32_000;

    /** Fusion power needed to turn one mB of water into one mB of steam. */
    private static final int WATER_HEAT_REQ = 5 * 40;

    /** Fluid key for the water tank. */
    private static final String FLUID_KEY_WATER = "water";
    /** Fluid key for the steam tank. */
    private static final String FLUID_KEY_STEAM = "superhotsteam";

    /** Fusion power received this tick, and the value from the previous tick. */
    public long plasmaEnergy;
    public long plasmaEnergySync;

    /** Saved as {@code t0} (water) and {@code t1} (steam). */
    private final HbmFluidTank tankWater;
    private final HbmFluidTank tankSteam;

    /** The plasma network node this boiler receives through. */
    private PlasmaNetwork.PlasmaNode plasmaNode;

    public TileEntityFusionBoiler(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesFusionPeripheral.FUSION_BOILER_BE.get(), pos, state);
    }

    public TileEntityFusionBoiler(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);

        // Each tank only accepts its own fluid type, matched by registry path.
        this.tankWater = new HbmFluidTank(TANK_CAPACITY, fluidValidator(FLUID_KEY_WATER));
        this.tankSteam = new HbmFluidTank(TANK_CAPACITY, fluidValidator(FLUID_KEY_STEAM));
    }

    public HbmFluidTank getWaterTank() {
        return tankWater;
    }

    public HbmFluidTank getSteamTank() {
        return tankSteam;
    }

    public IFluidHandler getFluidHandler() {
        return HbmMultiTankFluidHandler.of(tankWater, tankSteam);
    }

    /** Pulls water in, offers steam out and registers with the plasma network. */
    public void serverTick() {

        Level level = getLevel();
        if (level == null || level.isClientSide) {
            return;
        }

        // Copy the value before clearing it, so the last tick's power stays readable after the
        // reset.
        plasmaEnergySync = plasmaEnergy;
        plasmaEnergy = 0L;

        // Water is pulled from connected sources.
        FluidNetRegistry.subscribeReceiver(level, this.worldPosition, FLUID_KEY_WATER, this.getConPos(), this);

        // Steam is only offered while there is some in the tank.
        if (tankSteam.getFluidAmount() > 0) {
            FluidNetRegistry.subscribeProvider(level, this.worldPosition, FLUID_KEY_STEAM, this.getConPos(), this);
        }

        ensurePlasmaNode(level);
        // Re-registered as a receiver every tick while the node has a valid network.
        if (plasmaNode != null && plasmaNode.hasValidNet()) {
            plasmaNode.net.addReceiver(this);
        }
    }

    /**
     * Finds or creates the plasma node behind this boiler, connected one block further back.
     */
    private void ensurePlasmaNode(Level level) {

        // An existing node is reused until it expires.
        if (plasmaNode != null && !plasmaNode.expired) {
            return;
        }

        // The node sits 4 blocks behind and 2 up, and connects to the block 5 behind, facing away
        // from the boiler.
        Direction rot = facing().getOpposite();
        BlockPos nodePos = worldPosition.relative(rot, 4).above(2);
        // Adopts a node already present at that position before creating a new one.
        plasmaNode = UniNodespace.getNode(level, nodePos, PlasmaNetwork.THE_PROVIDER);
        if (plasmaNode == null) {
            plasmaNode = new PlasmaNetwork.PlasmaNode(PlasmaNetwork.THE_PROVIDER, nodePos);
            BlockPos conPos = worldPosition.relative(rot, 5).above(2);
            plasmaNode.setConnections(new DirPos(conPos, rot));
            UniNodespace.createNode(level, plasmaNode);
        }
    }

    @Override
    public boolean receivesFusionPower() {
        return true;
    }

    /**
     * Converts fusion power to steam: {@code min(power / 200, water mB, free steam space)} mB of water
     * become the same amount of superheated steam.
     */
    @Override
    public void receiveFusionPower(long fusionPower, double neutronPower, float r, float g, float b) {
        plasmaEnergy = fusionPower;
        // The conversion is limited by the water on hand and the free steam space, 1 mB to 1 mB.
        int waterCycles = Math.min(tankWater.getFluidAmount(), tankSteam.getCapacity() - tankSteam.getFluidAmount());
        // The cast cannot overflow, because the result is at most waterCycles.
        int steamCycles = (int) Math.min(fusionPower / WATER_HEAT_REQ, waterCycles);
        if (steamCycles > 0) {
            tankWater.drain(steamCycles, IFluidHandler.FluidAction.EXECUTE);
            Fluid steam = resolveFluid(FLUID_KEY_STEAM);
            if (steam != null) {
                tankSteam.fill(new FluidStack(steam, steamCycles), IFluidHandler.FluidAction.EXECUTE);
            }
        }
    }

    /**
     * Fluid connection points, rotated to the machine's facing.
     */
    public DirPos[] getConPos() {

        BlockPos p = this.worldPosition;
        Direction dir = facing();
        Direction rot = dir.getClockWise();

        // Four ports, two 1 block behind and two 2 blocks ahead, each 2 to either side and facing
        // outward.
        return new DirPos[]{
                new DirPos(p.relative(dir.getOpposite(), 1).relative(rot, 2), rot),
                new DirPos(p.relative(dir.getOpposite(), 1).relative(rot.getOpposite(), 2), rot.getOpposite()),
                new DirPos(p.relative(dir, 2).relative(rot, 2), rot),
                new DirPos(p.relative(dir, 2).relative(rot.getOpposite(), 2), rot.getOpposite())};
    }

    /** Facing of this boiler (NORTH when the state has no facing property). */
    private Direction facing() {
        BlockState state = getBlockState();
        // Falls back to NORTH, so ports and node still resolve on a state without FACING.
        return state.hasProperty(BlockMachineBase.FACING) ? state.getValue(BlockMachineBase.FACING) : Direction.NORTH;
    }

    // =========================================================================================
    // IFluidReceiver — water
    // =========================================================================================

    @Override
    public int[] getReceivingPressureRange(String fluidKey) {
        return new int[]{0, 5};
    }

    @Override
    public long getDemand(String fluidKey, int pressure) {
        // Demand is the free water space in mB.
        return tankWater.getCapacity() - tankWater.getFluidAmount();
    }

    @Override
    public long getReceiverSpeed(String fluidKey, int pressure) {
        // No per-tick transfer limit beyond the tank size.
        return tankWater.getCapacity();
    }

    @Override
    public FluidPriority getFluidPriority() {
        return FluidPriority.NORMAL;
    }

    @Override
    public long transferFluid(String fluidKey, int pressure, long amount) {
        // Any fluid other than water is refused and returned whole.
        if (!FLUID_KEY_WATER.equals(fluidKey) || amount <= 0) {
            return amount;
        }
        Fluid fluid = resolveFluid(fluidKey);
        if (fluid == null) {
            return amount;
        }
        // Clamped because FluidStack amounts are int while the network uses long.
        int accepted = tankWater.fill(new FluidStack(fluid, (int) Math.min(amount, Integer.MAX_VALUE)), IFluidHandler.FluidAction.EXECUTE);
        // return what did not fit
        return amount - accepted;
    }

    // =========================================================================================
    // IFluidProvider — steam
    // =========================================================================================

    @Override
    public int[] getProvidingPressureRange(String fluidKey) {
        return new int[]{0, 5};
    }

    @Override
    public long getFluidAvailable(String fluidKey, int pressure) {
        return tankSteam.getFluidAmount();
    }

    @Override
    public long getProviderSpeed(String fluidKey, int pressure) {
        return tankSteam.getCapacity();
    }

    @Override
    public long useUpFluid(String fluidKey, int pressure, long amount) {
        // Returns the amount actually drained, which may be less than requested.
        return tankSteam.drain((int) Math.min(amount, Integer.MAX_VALUE), IFluidHandler.FluidAction.EXECUTE).getAmount();
    }

    // =========================================================================================
    // BlockEntity lifecycle
    // =========================================================================================

    @Override
    public void setRemoved() {
        super.setRemoved();
        // remove the plasma node from the network
        Level level = getLevel();
        // Destroys the node only on the server. A client copy leaves the network alone.
        if (level != null && !level.isClientSide && plasmaNode != null) {
            UniNodespace.destroyNode(level, plasmaNode);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        // The keys t0 and t1 must stay unchanged for saved tanks to load.
        tankWater.writeToNbt(tag, "t0");
        tankSteam.writeToNbt(tag, "t1");
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        tankWater.readFromNbt(tag, "t0");
        tankSteam.readFromNbt(tag, "t1");
    }

    // =========================================================================================
    // fluid-type resolution helpers
    // =========================================================================================

    /** Resolves an hbm fluid registry path to a {@link Fluid}, or null if absent. */
    static Fluid resolveFluid(String key) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("hbm", key);
        return BuiltInRegistries.FLUID.getOptional(id).orElse(null);
    }

    /** Validator admitting only stacks whose fluid-type registry path equals {@code key}. */
    static Predicate<FluidStack> fluidValidator(String key) {
        return stack -> {
            if (stack == null || stack.isEmpty()) {
                return false;
            }
            ResourceLocation typeKey = NeoForgeRegistries.FLUID_TYPES.getKey(stack.getFluid().getFluidType());
            // Compares the path only, so any namespace whose fluid type has this path is accepted.
            return typeKey != null && key.equals(typeKey.getPath());
        };
    }
}
