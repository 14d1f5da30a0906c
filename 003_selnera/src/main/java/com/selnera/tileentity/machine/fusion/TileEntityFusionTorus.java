/*
 * Runs the central fusion process. Klystrons call addKlystronEnergy during a tick; at the start of
 * its next tick the torus moves that sum into klystronSync and compares it with the ignition
 * temperature of the recipe its fuel tanks match. The FusionProcessModel runs only when ignited
 * and cool, and the collector count on its plasma net sets its bonus. When the process ran, each
 * receiver gets the recipe's output temperature as plasma. onTemperatureTick adds passive heat and
 * spends cold coolant to cool the magnets, moving it into the warm coolant tank.
 */
package com.selnera.tileentity.machine.fusion;

import com.selnera.api.fluid.HbmFluidTank;
import com.selnera.blocks.machines.ModBlocksMachinesFusionTorus;
import com.selnera.capability.fluid.HbmMultiTankFluidHandler;
import com.selnera.capability.item.MachineItemHandler;
import com.selnera.menu.ContainerMachineFusionTorus;
import com.selnera.multiblock.IMultiblockCore;
import com.selnera.multiblock.TileEntityDummyBlock;
import com.selnera.tileentity.machine.TileEntityHeatPressureMachineBase;
import com.selnera.uninos.DirPos;
import com.selnera.uninos.UniNodespace;
import com.selnera.uninos.networkproviders.PlasmaNetwork;
import com.selnera.util.BatteryItemClassifier;

import java.util.ArrayList;
import java.util.List;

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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Fusion torus. Its magnets must be cooled below {@link #TEMPERATURE_TARGET} by cold
 * perfluoromethyl, and the klystron power it receives in a tick must reach the ignition
 * temperature of the recipe its fuel tanks match. Then its {@link FusionProcessModel} runs on the
 * torus battery, and the recipe's plasma goes to every receiver on the plasma network of its four
 * ports (three blocks out on each side, two up); each {@link IFusionCollector} there adds bonus
 * speed.
 */
public class TileEntityFusionTorus extends TileEntityHeatPressureMachineBase implements MenuProvider, IMultiblockCore {

    /**
     * Used as both the capacity and the receive rate; the extract rate is 0.
     */
    public static final long MAX_POWER = 10_000_000L;
    public static final int FUEL_CAPACITY = 16_000;
    public static final int COOLANT_CAPACITY = 8_000;
    /**
     * Three collectors on the net give a bonus of 1.5 to preUpdate.
     */
    public static final double BONUS_PER_COLLECTOR = 0.5D;

    public static final int SLOT_BATTERY = 0;
    public static final int SLOT_BLUEPRINT = 1;
    public static final int SLOT_OUTPUT = 2;

    /** Tanks 0-2 are fuel, 3 the output, 4 cold and 5 used coolant. */
    public static final int TANK_COOLANT_IN = 4;
    public static final int TANK_COOLANT_OUT = 5;
    /**
     * Fluid ids used both by the tank validators and to resolve the warm fluid when coolant is
     * spent.
     */
    private static final String COOLANT_COLD = "perfluoromethyl_cold";
    private static final String COOLANT_WARM = "perfluoromethyl";

    /**
     * Three slots: battery, blueprint and output.
     */
    private final MachineItemHandler inventory = new MachineItemHandler(3) {
        @Override
        protected void onContentsChanged(int slot) {
            TileEntityFusionTorus.this.setChanged();
        }
    };
    private final FusionProcessModel process;

    /**
     * Summed while klystrons tick, then moved into klystronSync and zeroed at the start of this
     * block's tick.
     */
    private long klystronEnergy;
    private long klystronSync;
    /**
     * The recipe's output temperature in a tick where the process ran, otherwise 0; not saved.
     */
    private long plasmaEnergy;
    /**
     * Total fuel used in the last tick, for display only; not saved.
     */
    private int fuelConsumption;
    private boolean ignited;
    /**
     * A single node spanning all four ports; rebuilt whenever it is missing or expired.
     */
    private PlasmaNetwork.PlasmaNode plasmaNode;

    public TileEntityFusionTorus(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesFusionTorus.FUSION_TORUS_BE.get(), pos, state);
    }

    public TileEntityFusionTorus(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        // Tank order matters: the indices are those named by the TANK_ constants and passed to the
        // process below, and each name belongs to the tank at the same index.
        super(type, pos, state, MAX_POWER, MAX_POWER, 0L,
                List.of(new HbmFluidTank(FUEL_CAPACITY), new HbmFluidTank(FUEL_CAPACITY), new HbmFluidTank(FUEL_CAPACITY),
                        new HbmFluidTank(FUEL_CAPACITY), new HbmFluidTank(COOLANT_CAPACITY, TileEntityFusionBoiler.fluidValidator(COOLANT_COLD)),
                        new HbmFluidTank(COOLANT_CAPACITY, TileEntityFusionBoiler.fluidValidator(COOLANT_WARM))),
                new String[]{"fuel0", "fuel1", "fuel2", "output", "coolant", "coolantHot"});
        // Only dischargeable batteries may go into the battery slot, and nothing may be inserted
        // into the output slot from outside.
        inventory.setInsertFilter(SLOT_BATTERY, BatteryItemClassifier::isDischargeableBattery);
        inventory.setInsertFilter(SLOT_OUTPUT, stack -> false);
        FusionProcessModel.EnergyPort battery = new FusionProcessModel.EnergyPort() {
            @Override public long getPower() { return getPowerLong(); }
            @Override public void setPower(long power) { getEnergyStorage().setEnergyStored(power); }
        };
        // Only tanks 0 to 2 are fed to the process as fuel, and tank 3 takes its output; the
        // coolant tanks are used only by onTemperatureTick.
        process = new FusionProcessModel(0, battery, inventory,
                new HbmFluidTank[]{getTank(0), getTank(1), getTank(2)}, new HbmFluidTank[]{getTank(3)});
    }

    /** The torus behind {@code pos}, directly or through one of its dummies; null if none. */
    public static TileEntityFusionTorus at(Level level, BlockPos pos) {
        BlockEntity be = level.getBlockEntity(pos);
        // A dummy whose target is null stays a dummy, so the result is null.
        if (be instanceof TileEntityDummyBlock dummy && dummy.getTarget() != null) be = level.getBlockEntity(dummy.getTarget());
        return be instanceof TileEntityFusionTorus torus ? torus : null;
    }

    /** Adds klystron power for this tick's ignition check. */
    public void addKlystronEnergy(long energy) {
        // Saturating add: with klystronEnergy at Long.MAX_VALUE minus 10 and energy 20, it stays
        // at Long.MAX_VALUE instead of wrapping negative.
        klystronEnergy = Long.MAX_VALUE - klystronEnergy < energy ? Long.MAX_VALUE : klystronEnergy + energy;
    }

    public MachineItemHandler getInventory() { return inventory; }

    public IFluidHandler getFluidHandler() {
        // All six tanks, in index order.
        return HbmMultiTankFluidHandler.of(getTank(0), getTank(1), getTank(2), getTank(3), getTank(4), getTank(5));
    }

    public FusionProcessModel getProcess() { return process; }

    /** Klystron power of the last tick. */
    public long getKlystronEnergy() { return klystronSync; }

    /** Plasma energy sent out in the last tick. */
    public long getPlasmaEnergy() { return plasmaEnergy; }

    public int getFuelConsumption() { return fuelConsumption; }

    public boolean isIgnited() { return ignited; }

    /**
     * A temperature exactly at the target counts as cool.
     */
    public boolean isCool() { return temperature <= TEMPERATURE_TARGET; }

    @Override
    protected SideMode getActiveEnergyMode() { return SideMode.IN; }

    @Override
    protected void onTemperatureTick() {
        // The magnets warm up on their own; each mB of cold coolant pulls them back, to the target.
        temperature += TEMP_PASSIVE_HEATING;
        HbmFluidTank cold = getTank(TANK_COOLANT_IN);
        HbmFluidTank warm = getTank(TANK_COOLANT_OUT);
        // At or below the target the excess is not positive, so nothing is wanted. Otherwise, for
        // example, an excess of 25 with each mB removing 10 gives ceil(2.5) = 3 mB.
        int wanted = (int) Math.ceil(Math.min(temperature - TEMPERATURE_TARGET, TEMP_CHANGE_MAX) / TEMP_CHANGE_PER_MB);
        // Also limited by the cold coolant available and the room left in the warm tank.
        int mb = Math.min(wanted, Math.min(cold.getFluidAmount(), warm.getCapacity() - warm.getFluidAmount()));
        Fluid warmFluid = TileEntityFusionBoiler.resolveFluid(COOLANT_WARM);
        // If the warm fluid does not resolve, no coolant moves and the magnets are not cooled.
        if (mb > 0 && warmFluid != null) {
            cold.drain(mb, IFluidHandler.FluidAction.EXECUTE);
            warm.fill(new FluidStack(warmFluid, mb), IFluidHandler.FluidAction.EXECUTE);
            // Clamped to the target, because rounding up can remove more heat than the excess.
            temperature = Math.max(TEMPERATURE_TARGET, temperature - mb * TEMP_CHANGE_PER_MB);
        }
    }

    @Override
    protected void onServerTick() {
        // The base class's tick runs before this method's own work.
        super.onServerTick();
        Level level = getLevel();
        if (level == null) return;
        ItemStack battery = inventory.getStackInSlot(SLOT_BATTERY);
        if (!battery.isEmpty()) {
            // Draws from the battery no more than the free room left in storage.
            getEnergyStorage().setEnergyStored(getPowerLong() + BatteryItemClassifier.discharge(battery, MAX_POWER - getPowerLong()));
        }
        // Klystrons that tick after the torus in a tick are counted in its next tick.
        klystronSync = klystronEnergy;
        klystronEnergy = 0L;

        FusionRecipe recipe = process.selectRecipe();
        // Only this tick's klystron total counts; no matching recipe means not ignited.
        ignited = recipe != null && klystronSync >= recipe.getIgnitionTemp();
        List<IFusionPowerReceiver> receivers = receivers(level);
        int collectors = 0;
        for (IFusionPowerReceiver receiver : receivers) {
            if (receiver instanceof IFusionCollector) collectors++;
        }
        process.preUpdate(1.0D, collectors * BONUS_PER_COLLECTOR);
        // Progress is made only when ignited and cool together; the blueprint slot's stack is
        // passed to the process.
        process.update(1.0D, 1.0D, ignited && isCool(), inventory.getStackInSlot(SLOT_BLUEPRINT));

        plasmaEnergy = 0L;
        fuelConsumption = 0;
        if (process.didProcess) {
            for (FusionRecipe.FluidIngredient in : recipe.getInputFluids()) {
                // Each input is rounded up on its own: amount 10 at speed 1.5 gives 15, and amount
                // 3 gives ceil(4.5) = 5.
                fuelConsumption += (int) Math.ceil(in.amount() * process.processSpeed);
            }
            plasmaEnergy = recipe.getOutputTemp();
            // Every receiver gets the full plasma amount rather than a share, and the colour comes
            // from the recipe.
            for (IFusionPowerReceiver receiver : receivers) {
                if (receiver.receivesFusionPower()) {
                    receiver.receiveFusionPower(plasmaEnergy, recipe.getNeutronFlux(), recipe.getR(), recipe.getG(), recipe.getB());
                }
            }
        }
        setChanged();
    }

    private List<IFusionPowerReceiver> receivers(Level level) {
        if (plasmaNode == null || plasmaNode.expired) {
            BlockPos[] ports = new BlockPos[4];
            DirPos[] connections = new DirPos[4];
            int i = 0;
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                // Each port is three blocks out on one horizontal side and two blocks up, and its
                // connection reaches one block further out.
                ports[i] = worldPosition.relative(dir, 3).above(2);
                connections[i] = new DirPos(ports[i].relative(dir), dir);
                i++;
            }
            // An existing node is looked up by the first port alone.
            plasmaNode = UniNodespace.getNode(level, ports[0], PlasmaNetwork.THE_PROVIDER);
            if (plasmaNode == null) {
                plasmaNode = new PlasmaNetwork.PlasmaNode(PlasmaNetwork.THE_PROVIDER, ports);
                plasmaNode.setConnections(connections);
                UniNodespace.createNode(level, plasmaNode);
            }
        }
        // A copy, so changes to the net during delivery do not affect the loop; without a valid
        // net the list is empty, giving no collectors and no receivers.
        return plasmaNode.hasValidNet() ? new ArrayList<>(plasmaNode.net.receiverEntries.keySet()) : List.of();
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        if (level != null && !level.isClientSide && plasmaNode != null) UniNodespace.destroyNode(level, plasmaNode);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        // Process state and inventory are saved after the base class's data.
        process.writeToNbt(tag);
        tag.put("inventory", inventory.serializeNBT(provider));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        process.readFromNbt(tag);
        // A tag without an inventory leaves the slots as they are.
        if (tag.contains("inventory")) inventory.deserializeNBT(provider, tag.getCompound("inventory"));
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new ContainerMachineFusionTorus(id, inv, this, ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.fusionTorus");
    }

    @Override
    public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buf) {
        buf.writeBlockPos(worldPosition);
    }
}
