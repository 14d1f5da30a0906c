/*
 * Moves deuterium and tritium from two internal tanks into a fuel core placed in front of it,
 * without using energy. Each server tick, onServerTick scans forward along the facing. On finding
 * a core it calls transferTo, which pairs this block's tanks 0 and 1 with the core's tanks of the
 * same index. beam records the distance to the core and stays 0 when none is reached. Tanks are
 * filled from outside through getFluidHandler, which exposes both tanks together.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluid.HbmFluidTank;
import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesDfc;
import com.selnera.capability.fluid.HbmMultiTankFluidHandler;
import com.selnera.capability.item.MachineItemHandler;
import com.selnera.menu.ContainerMachineDfcInjector;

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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Injector: no energy; beams its two fuel tanks into the first core along its direction
 * (range 15), stopping at the first non-air block.
 */
public class TileEntityDfcInjector extends TileEntityMachineBase implements MenuProvider {
    public static final int SLOT_COUNT = 4;
    public static final int RANGE = 15;
    public static final int TANK_CAPACITY = 128000;

    private final MachineItemHandler inventory = new MachineItemHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            TileEntityDfcInjector.this.setChanged();
        }
    };

    /**
     * Tank index 0 accepts only fluid types whose registry path is deuterium, and index 1 only
     * tritium, matching the index order transferTo uses for the core.
     */
    private final HbmFluidTank fuelTankA = new HbmFluidTank(TANK_CAPACITY, fuelValidator("deuterium"));
    private final HbmFluidTank fuelTankB = new HbmFluidTank(TANK_CAPACITY, fuelValidator("tritium"));

    /**
     * Distance in blocks to the core that was fed this tick, or 0 if none.
     */
    public int beam;

    public TileEntityDfcInjector(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesDfc.DFC_INJECTOR_BE.get(), pos, state);
    }

    public TileEntityDfcInjector(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0, 0, 0);
    }

    public MachineItemHandler getInventory() { return inventory; }

    public HbmFluidTank getFuelTank(int index) {
        // Any index other than 0 returns the tritium tank, so callers must pass 0 or 1.
        return index == 0 ? fuelTankA : fuelTankB;
    }

    @Override
    protected void onServerTick() {
        Level world = getLevel();
        if (world == null) return;
        beam = 0;
        Direction dir = facing();
        for (int i = 1; i <= RANGE; i++) {
            BlockPos target = worldPosition.relative(dir, i);
            BlockEntity te = world.getBlockEntity(target);
            if (te instanceof TileEntityDfcCore core) {
                transferTo(core);
                beam = i;
                break;
            } else if (!world.getBlockState(target).isAir()) {
                break;
            }
        }
        // Marked dirty on every tick, even when nothing moved.
        setChanged();
    }

    private void transferTo(TileEntityDfcCore core) {
        for (int t = 0; t < 2; t++) {
            HbmFluidTank self = getFuelTank(t);
            HbmFluidTank other = core.getFuelTank(t);
            // An empty source tank is skipped, so one fuel can still flow while the other is out.
            if (self.isEmpty()) continue;
            boolean sameType = !other.isEmpty() && sameFluid(self.getFluid(), other.getFluid());
            // A core tank holding a different fluid is left alone rather than mixed; an empty core
            // tank accepts whatever this tank holds.
            if (!sameType && !other.isEmpty()) continue;
            int space = other.getCapacity() - other.getFluidAmount();
            // Moves as much as fits: 128,000 here against 10,000 free in the core moves 10,000,
            // and a full core tank gives 0 and is skipped.
            int f = Math.min(self.getFluidAmount(), space);
            if (f <= 0) continue;
            FluidStack moved = self.drain(f, IFluidHandler.FluidAction.EXECUTE);
            // Only the stack the drain actually returned is offered to the core.
            if (!moved.isEmpty()) other.fill(moved, IFluidHandler.FluidAction.EXECUTE);
            // The core is marked dirty here because its tank was changed from outside its own
            // code.
            core.setChanged();
        }
    }

    private static boolean sameFluid(FluidStack a, FluidStack b) {
        // Compares fluid and data components but not amounts.
        return FluidStack.isSameFluidSameComponents(a, b);
    }

    private Direction facing() {
        BlockState state = getBlockState();
        return state.hasProperty(BlockMachineBase.FACING) ? state.getValue(BlockMachineBase.FACING) : Direction.NORTH;
    }

    private static Predicate<FluidStack> fuelValidator(String key) {
        return s -> {
            if (s == null || s.isEmpty()) return false;
            ResourceLocation rk = NeoForgeRegistries.FLUID_TYPES.getKey(s.getFluid().getFluidType());
            return rk != null && key.equals(rk.getPath());
        };
    }

    public IFluidHandler getFluidHandler() { return HbmMultiTankFluidHandler.of(fuelTankA, fuelTankB); }

    @Override
    protected SideMode getActiveEnergyMode() { return SideMode.NONE; }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        super.saveAdditional(tag, lookupProvider);
        // Saved under fuel1 and fuel2; load reads the same keys, so renaming only one side loses
        // stored fuel.
        fuelTankA.writeToNbt(tag, "fuel1");
        fuelTankB.writeToNbt(tag, "fuel2");
        tag.put("inventory", inventory.serializeNBT(lookupProvider));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        super.loadAdditional(tag, lookupProvider);
        fuelTankA.readFromNbt(tag, "fuel1");
        fuelTankB.readFromNbt(tag, "fuel2");
        // The inventory is read only when the key exists, so a tag without it leaves the slots as
        // they were.
        if (tag.contains("inventory")) inventory.deserializeNBT(lookupProvider, tag.getCompound("inventory"));
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new ContainerMachineDfcInjector(containerId, playerInventory, this, ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    public Component getDisplayName() { return Component.translatable("container.dfcInjector"); }

    @Override
    public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buf) {
        buf.writeBlockPos(worldPosition);
    }
}
