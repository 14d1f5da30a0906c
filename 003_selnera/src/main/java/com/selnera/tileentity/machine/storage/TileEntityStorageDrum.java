/*
 * Holds 24 item slots that accept any non-empty stack and allow extraction, plus two 16,000 mB
 * fluid tanks. One tank is limited to the fluid type registered under the liquid key and the other
 * to the type under the gas key. Nothing happens per tick; contents change only through the item
 * handler, the tank getters and the combined fluid handler, and all of them are saved to and
 * loaded from NBT.
 */
package com.selnera.tileentity.machine.storage;

import com.selnera.api.fluid.HbmFluidTank;
import com.selnera.blocks.machines.ModBlocksMachinesStorage;
import com.selnera.capability.fluid.HbmMultiTankFluidHandler;
import com.selnera.capability.item.MachineItemHandler;
import com.selnera.fluids.ModFluids;
import com.selnera.menu.ContainerStorageDrum;
import com.selnera.tileentity.machine.TileEntityMachineBase;

import java.util.function.Predicate;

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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * 24 slots of solid waste storage plus two internal tanks: {@link #liquid}
 * (waste fluid) and {@link #gas} (waste gas) at 16 buckets each. Both tanks
 * are exposed together through a {@link HbmMultiTankFluidHandler}.
 * This block entity is passive storage.
 */
public class TileEntityStorageDrum extends TileEntityMachineBase implements MenuProvider {

    public static final int SLOT_COUNT = 24;
    /** 16 buckets in mB. */
    public static final int WASTE_FLUID_CAPACITY = 16_000;
    public static final int WASTE_GAS_CAPACITY = 16_000;

    /**
     * Lookup keys passed to ModFluids.getFluidType to decide which fluid each tank accepts; they
     * are not the NBT keys the tanks are saved under.
     */
    private static final String FLUID_KEY_LIQUID = "wastefluid";
    private static final String FLUID_KEY_GAS = "wastegas";

    private final MachineItemHandler inventory;
    private final HbmFluidTank liquid;
    private final HbmFluidTank gas;

    public TileEntityStorageDrum(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesStorage.STORAGE_DRUM_BE.get(), pos, state);
    }

    public TileEntityStorageDrum(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0L, 0L, 0L);
        // Any slot change only marks the block entity dirty so the change is saved.
        this.inventory = new MachineItemHandler(SLOT_COUNT) {
            @Override protected void onContentsChanged(int slot) { TileEntityStorageDrum.this.setChanged(); }
        };
        // Each tank gets its own validator, so each accepts only the fluid type found for its own
        // key.
        this.liquid = new HbmFluidTank(WASTE_FLUID_CAPACITY, fluidValidator(FLUID_KEY_LIQUID));
        this.gas = new HbmFluidTank(WASTE_GAS_CAPACITY, fluidValidator(FLUID_KEY_GAS));

        for (int i = 0; i < SLOT_COUNT; i++) {
            inventory.setInsertFilter(i, stack -> !stack.isEmpty());
            inventory.setExtractAllowed(i, true);
        }
    }

    public MachineItemHandler getInventory() { return inventory; }
    public HbmFluidTank getLiquidTank() { return liquid; }
    public HbmFluidTank getGasTank() { return gas; }

    /**
     * Exposes both tanks together as one IFluidHandler for callers that need a single fluid
     * handler.
     */
    public IFluidHandler getFluidHandler() {
        return HbmMultiTankFluidHandler.of(liquid, gas);
    }

    @Override protected SideMode getActiveEnergyMode() { return SideMode.NONE; }

    @Override
    protected void onServerTick() {
        // Passive storage; nothing to do per tick.
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Tanks are written under "liquid" and "gas", and loadAdditional reads the same keys, so
        // renaming one side alone loses the stored fluid.
        liquid.writeToNbt(tag, "liquid");
        gas.writeToNbt(tag, "gas");
        tag.put("inventory", inventory.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        liquid.readFromNbt(tag, "liquid");
        gas.readFromNbt(tag, "gas");
        // An absent inventory tag leaves the slots as they are rather than clearing them.
        if (tag.contains("inventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        }
    }

    private static Predicate<FluidStack> fluidValidator(String key) {
        // Accepts a stack only when it is non-empty and the type found for the key is the same
        // instance as the stack's fluid type; if the key resolves to no type, the tank accepts
        // nothing.
        return stack -> stack != null && !stack.isEmpty()
            && ModFluids.getFluidType(key)
                 .filter(type -> type == stack.getFluid().getFluidType())
                 .isPresent();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inv, Player player) {
        return new ContainerStorageDrum(containerId, inv, this,
            ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.machine_storage_drum");
    }

    public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buf) {
        buf.writeBlockPos(worldPosition);
    }
}
