/*
 * Holds up to 64,000 mB of one fluid in a single tank, alongside a four-slot item inventory and a
 * menu. The tank is built with a validator that accepts a stack only when its fluid type is the
 * one ModFluids returns for "puf6". Nothing runs per tick; contents change only through the
 * inventory, the fluid handler and the menu, and every slot change marks the block entity dirty.
 * Tank and slots are saved under the "tank" and "inventory" keys, and the comparator signal scales
 * with the fill level.
 */
package com.selnera.tileentity.machine.storage;

import com.selnera.api.fluid.HbmFluidTank;
import com.selnera.blocks.machines.ModBlocksMachinesStorage;
import com.selnera.capability.fluid.HbmMultiTankFluidHandler;
import com.selnera.capability.item.MachineItemHandler;
import com.selnera.fluids.ModFluids;
import com.selnera.menu.ContainerMachinePuF6Tank;
import com.selnera.tileentity.machine.TileEntityMachineBase;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Passive fluid buffer that only accepts PuF6.
 */
public class TileEntityMachinePuF6Tank extends TileEntityMachineBase implements MenuProvider {

    /**
     * Slots 0 and 2 are inputs, and 1 and 3 are the outputs the constructor makes take-only;
     * SLOT_COUNT sizes the handler, so it must stay one above the highest index.
     */
    public static final int SLOT_FILLED_IN  = 0;
    public static final int SLOT_EMPTY_OUT  = 1;  // take-only output
    public static final int SLOT_EMPTY_IN   = 2;
    public static final int SLOT_FILLED_OUT = 3;  // take-only output
    public static final int SLOT_COUNT      = 4;

    /** 64 buckets. */
    public static final int TANK_CAPACITY = 64_000;

    /**
     * This key is looked up again on each validator call; if no fluid type is registered under it,
     * the tank rejects every stack.
     */
    private static final String FLUID_KEY = "puf6";

    private final MachineItemHandler inventory = new MachineItemHandler(SLOT_COUNT) {
        @Override protected void onContentsChanged(int slot) { TileEntityMachinePuF6Tank.this.setChanged(); }
    };
    private final HbmFluidTank tank = new HbmFluidTank(TANK_CAPACITY, fluidValidator(FLUID_KEY));

    public TileEntityMachinePuF6Tank(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesStorage.PUF6_TANK_BE.get(), pos, state);
    }

    public TileEntityMachinePuF6Tank(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0, 0, 0);
        // Output slots get an insert filter that refuses every stack but stay extractable, so
        // items can only be taken out of them.
        inventory.setInsertFilter(SLOT_EMPTY_OUT, stack -> false);
        inventory.setExtractAllowed(SLOT_EMPTY_OUT, true);
        inventory.setInsertFilter(SLOT_FILLED_OUT, stack -> false);
        inventory.setExtractAllowed(SLOT_FILLED_OUT, true);
    }

    public MachineItemHandler getInventory() { return inventory; }
    public HbmFluidTank getTank() { return tank; }
    /**
     * This handler wraps the single tank with no mode gating, so outside callers can both fill and
     * drain it.
     */
    public IFluidHandler getFluidHandler() { return HbmMultiTankFluidHandler.of(tank); }

    /**
     * Returns 0 only when the tank is empty; otherwise floor(fraction × 15) + 1, capped at 15. For
     * example, 32,000 of 64,000 mB gives 7 + 1 = 8, one mB gives 1, and a full tank's 16 clamps to
     * 15. Math.max keeps a zero capacity from dividing by zero.
     */
    @Override public int getComparatorPower() {
        if (tank.isEmpty()) return 0;
        double frac = (double) tank.getFluidAmount() / Math.max(1, tank.getCapacity());
        return Mth.clamp((int) (frac * 15) + 1, 0, 15);
    }

    @Override protected SideMode getActiveEnergyMode() { return SideMode.NONE; }

    /**
     * The tick hook is empty, so this class never moves fluid between the tank and the item slots
     * by itself.
     */
    @Override protected void onServerTick() {}

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider regs) {
        super.saveAdditional(tag, regs);
        // These keys must match the ones loadAdditional reads, or saved contents will not come
        // back.
        tank.writeToNbt(tag, "tank");
        tag.put("inventory", inventory.serializeNBT(regs));
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider regs) {
        super.loadAdditional(tag, regs);
        tank.readFromNbt(tag, "tank");
        // The tank is read unconditionally, but the inventory only when its key exists, so a tag
        // without it leaves the current slots as they are.
        if (tag.contains("inventory")) inventory.deserializeNBT(regs, tag.getCompound("inventory"));
    }

    /** Accepts only non-empty stacks whose fluid type is the one registered under {@code name}. */
    private static Predicate<FluidStack> fluidValidator(String name) {
        // Null and empty stacks fail before the registry lookup, and the fluid types are compared
        // by identity.
        return stack -> stack != null && !stack.isEmpty()
                && ModFluids.getFluidType(name)
                        .filter(ft -> ft == stack.getFluid().getFluidType())
                        .isPresent();
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new ContainerMachinePuF6Tank(id, inv, this, ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.machine_puf6_tank");
    }

    @Override
    public void writeClientSideData(AbstractContainerMenu container, RegistryFriendlyByteBuf buf) {
        // Only the block position goes into this buffer, so whatever reads it must read a BlockPos
        // first.
        buf.writeBlockPos(worldPosition);
    }
}
