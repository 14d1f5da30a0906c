/*
 * Turns neutron flux into processing. Between ticks, receiveFlux adds each stream's flux to
 * progress. On each server tick the column looks up the outgasser recipe for slot 0, spends
 * FLUX_REQUIRED of that progress to convert one item, and puts the product into slot 1 and the
 * recipe's first fluid output into the gas tank. While gas is stored, the column offers it to the
 * fluid net through a port above its top, and the provider methods answer the net from the same
 * tank.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmkColumns;
import com.selnera.fluidnet.FluidNetRegistry;
import com.selnera.fluidnet.IFluidProvider;
import com.selnera.handler.neutron.RBMKNeutronHandler;
import com.selnera.menu.ContainerMachineRbmkOutgasser;
import com.selnera.recipe.ProcessRecipe;
import com.selnera.recipe.RecipeFamily;
import com.selnera.recipe.RecipeStack;
import com.selnera.recipe.runtime.RecipeResolver;
import com.selnera.uninos.DirPos;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Irradiation column: flux that reaches it builds up progress on the item in slot 0; every
 * FLUX_REQUIRED turns one item into its outgasser product (slot 1) and gas (the gas tank, handed
 * out through the port above the column).
 */
public class TileEntityRBMKOutgasser extends TileEntityRBMKSlottedBase implements IRBMKFluxReceiver, IFluidProvider, MenuProvider {

    /**
     * Flux needed per converted item; any excess carries over, so 1250 leaves 250 after one item.
     */
    public static final double FLUX_REQUIRED = 1000D;

    /**
     * Starts with type "none" and takes its type from the recipe fluid it receives; its 64,000 cap
     * is checked in canProcess.
     */
    public final RbmkFluidTank gas = new RbmkFluidTank("none", 64_000);
    /**
     * Flux gathered towards the next item; it is reset to 0 on any tick without a recipe that can
     * be processed.
     */
    public double progress;

    public TileEntityRBMKOutgasser(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesRbmkColumns.RBMK_OUTGASSER_BE.get(), pos, state);
    }

    public TileEntityRBMKOutgasser(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(2, type, pos, state);
    }

    @Override
    public String getName() {
        return "container.rbmkOutgasser";
    }

    @Override
    public void receiveFlux(RBMKNeutronHandler.RBMKNeutronStream stream) {
        // NType.ANY counts fast and slow flux alike, unlike the fuel rod, which counts fast flux
        // at half.
        progress += stream.getFlux(NType.ANY);
    }

    @Override
    protected void onServerTick() {
        ProcessRecipe recipe = RecipeResolver.match(RecipeFamily.OUTGASSER, inventory.getStackInSlot(0));
        // With nothing to process, or no room for the result, the stored flux is thrown away
        // rather than kept.
        if (recipe == null || !canProcess(recipe)) {
            progress = 0;
        } else if (progress >= FLUX_REQUIRED) {
            progress -= FLUX_REQUIRED;
            inventory.extractItem(0, 1, false);
            ItemStack out = RecipeResolver.primaryOutput(recipe);
            if (!out.isEmpty()) inventory.insertItem(1, out, false);
            if (recipe.fluidOutputs().length > 0) {
                // The type is set before filling; canProcess has already checked that the tank was
                // empty or held this gas.
                gas.setTankType(fluidKey(recipe.fluidOutputs()[0]));
                gas.fill(recipe.fluidOutputs()[0].count());
            }
        }

        // Subscribes only while gas is stored, at a port column height plus one block above this
        // block, facing up.
        if (gas.getFill() > 0) FluidNetRegistry.subscribeProvider(level, worldPosition, gas.getTankType(), new DirPos[] {
                new DirPos(worldPosition.getX(), worldPosition.getY() + RBMKDials.getColumnHeight(level) + 1, worldPosition.getZ(), Direction.UP)}, this);
        super.onServerTick();
    }

    /** The product must fit in slot 1 and the gas in the tank, which holds one gas at a time. */
    private boolean canProcess(ProcessRecipe recipe) {
        ItemStack out = RecipeResolver.primaryOutput(recipe);
        // A simulated insert that returns a remainder means slot 1 cannot take the whole product.
        if (!out.isEmpty() && !inventory.insertItem(1, out, true).isEmpty()) return false;
        if (recipe.fluidOutputs().length == 0) return true;
        RecipeStack fluid = recipe.fluidOutputs()[0];
        // For example, a tank at 63,500 of 64,000 fails the room check for 1,000 more of the same
        // gas.
        return (gas.getFill() == 0 || gas.isType(fluidKey(fluid))) && gas.getFill() + fluid.count() <= gas.getMaxFill();
    }

    /** Tank key of a recipe fluid: its id without the namespace, e.g. "tritium". */
    private static String fluidKey(RecipeStack fluid) {
        String id = fluid.resolvedId();
        // With no ':' present, indexOf returns -1 and substring(0) keeps the whole id.
        return id.substring(id.indexOf(':') + 1);
    }

    @Override public int[] getProvidingPressureRange(String fluidKey) { return new int[] {0, 0}; }
    @Override public long getFluidAvailable(String fluidKey, int pressure) { return gas.isType(fluidKey) ? gas.getFill() : 0; }
    @Override public long getProviderSpeed(String fluidKey, int pressure) { return gas.getFill(); }
    @Override
    public long useUpFluid(String fluidKey, int pressure, long amount) {
        if (!gas.isType(fluidKey)) return 0;
        // The long request is capped at Integer.MAX_VALUE for the int drain, and the drained
        // amount is returned.
        return gas.drain((int) Math.min(amount, Integer.MAX_VALUE));
    }

    public IFluidHandler getFluidHandler() { return new RbmkFluidHandlerAdapter(gas); }

    public RbmkFluidTank getGas() { return gas; }

    @Override
    public RBMKColumn.ColumnType getConsoleType() {
        return RBMKColumn.ColumnType.OUTGASSER;
    }

    @Override
    public AbstractContainerMenu createMenu(int stateId, Inventory inventory, Player player) {
        return new ContainerMachineRbmkOutgasser(stateId, inventory, this, ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        gas.writeToNBT(tag, "gas");
        // Progress is saved, so flux gathered before an unload carries over.
        tag.putDouble("progress", progress);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        gas.readFromNBT(tag, "gas", registries);
        progress = tag.getDouble("progress");
    }
}
