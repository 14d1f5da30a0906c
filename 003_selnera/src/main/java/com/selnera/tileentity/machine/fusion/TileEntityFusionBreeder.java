/*
 * Turns one fluid into another, paced by neutron flux. Each server tick the base class moves the
 * flux received since the last tick into neutronSync and then calls onFusionTick. onFusionTick
 * finds the fluid breeder recipe for the input tank's fluid and adds that flux to progress, capped
 * at the recipe's input amount. A batch converts only when progress is full, the product fluid
 * resolves, the input tank holds a whole batch and the output tank can take the whole product. It
 * then drains, fills and zeroes progress. Progress is also zeroed in any tick with no matching
 * recipe.
 */
package com.selnera.tileentity.machine.fusion;

import com.selnera.api.fluid.HbmFluidTank;
import com.selnera.blocks.machines.ModBlocksMachinesFusionPeripheral;
import com.selnera.capability.fluid.HbmMultiTankFluidHandler;
import com.selnera.capability.item.MachineItemHandler;
import com.selnera.menu.ContainerMachineFusionBreeder;
import com.selnera.recipe.ProcessRecipe;
import com.selnera.recipe.RecipeFamily;
import com.selnera.recipe.RecipeStack;
import com.selnera.recipe.RecipeTables;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Fusion breeder: the neutron flux of the plasma it gets builds up progress; once the progress
 * reaches the input amount of the fluid breeder recipe of its input fluid, that much input becomes
 * the recipe's output fluid.
 */
public class TileEntityFusionBreeder extends TileEntityFusionReceiverBase implements MenuProvider {

    /**
     * Capacity in mB, shared by the input and output tanks.
     */
    public static final int TANK_CAPACITY = 16_000;

    private final HbmFluidTank input = new HbmFluidTank(TANK_CAPACITY);
    private final HbmFluidTank output = new HbmFluidTank(TANK_CAPACITY);
    /**
     * Has no slots and is neither saved nor loaded; it exists only so getInventory has something
     * to return.
     */
    private final MachineItemHandler inventory = new MachineItemHandler(0);

    /**
     * Flux gathered toward the current batch, kept as a double so fractional flux adds up;
     * onFusionTick holds it between 0 and the recipe's input amount.
     */
    private double progress;

    public TileEntityFusionBreeder(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesFusionPeripheral.FUSION_BREEDER_BE.get(), pos, state);
    }

    public TileEntityFusionBreeder(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0L, 0L, 0L);
    }

    public MachineItemHandler getInventory() { return inventory; }

    /**
     * One handler over both tanks, input first then output.
     */
    public IFluidHandler getFluidHandler() { return HbmMultiTankFluidHandler.of(input, output); }

    public HbmFluidTank getInputTank() { return input; }

    public HbmFluidTank getOutputTank() { return output; }

    /** Neutron flux received in the last tick. */
    public double getNeutronFlux() { return neutronSync; }

    /**
     * Truncates toward zero, so 12.7 gathered flux reads as 12.
     */
    public int getProgress() { return (int) progress; }

    /** Flux one operation needs, 0 without a recipe for the input fluid. */
    public int getCapacity() {
        ProcessRecipe recipe = recipe();
        // recipe() only returns recipes with at least one fluid input and one fluid output, so
        // index 0 is always present here.
        return recipe == null ? 0 : recipe.fluidInputs()[0].count();
    }

    @Override
    protected SideMode getActiveEnergyMode() { return SideMode.NONE; }

    @Override
    protected void onFusionTick(Level level) {
        ProcessRecipe recipe = recipe();
        if (recipe == null) {
            // Partial progress is lost as soon as the input tank empties or holds a fluid with no
            // recipe.
            progress = 0;
            return;
        }
        RecipeStack in = recipe.fluidInputs()[0];
        RecipeStack out = recipe.fluidOutputs()[0];
        // Capping means flux beyond one batch is not carried over: with an input amount of 1000,
        // progress 950 and flux 80, progress becomes 1000, not 1030.
        progress = Math.min(progress + neutronSync, in.count());
        Fluid product = TileEntityFusionBoiler.resolveFluid(out.id());
        // If any condition fails, progress stays at its cap and the batch waits for a later tick;
        // the simulated fill keeps a product from being only partly stored.
        if (progress < in.count() || product == null || input.getFluidAmount() < in.count()
                || output.fill(new FluidStack(product, out.count()), IFluidHandler.FluidAction.SIMULATE) < out.count()) {
            return;
        }
        // Exactly one batch is drained, so extra input stays for the next cycle.
        input.drain(in.count(), IFluidHandler.FluidAction.EXECUTE);
        output.fill(new FluidStack(product, out.count()), IFluidHandler.FluidAction.EXECUTE);
        progress = 0;
    }

    /** The fluid breeder recipe whose input is the fluid in the input tank. */
    private ProcessRecipe recipe() {
        // A null key, such as from an empty tank, means no recipe.
        String key = FusionProcessModel.fluidKey(input);
        if (key == null) return null;
        // The first matching recipe in table order wins; entries without fluid inputs or outputs
        // are skipped, so onFusionTick can index both at 0.
        for (ProcessRecipe recipe : RecipeTables.all(RecipeFamily.FLUID_BREEDER)) {
            if (recipe.fluidInputs().length > 0 && recipe.fluidOutputs().length > 0 && key.equals(recipe.fluidInputs()[0].id())) {
                return recipe;
            }
        }
        return null;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        input.writeToNbt(tag, "input");
        output.writeToNbt(tag, "output");
        tag.putDouble("progress", progress);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        input.readFromNbt(tag, "input");
        output.readFromNbt(tag, "output");
        // getDouble gives 0 when the key is absent, so a tag without progress starts from zero.
        progress = tag.getDouble("progress");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new ContainerMachineFusionBreeder(id, inv, this, ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.fusionBreeder");
    }

    @Override
    public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buf) {
        // The block position is the only extra data written for the client-side menu.
        buf.writeBlockPos(worldPosition);
    }
}
