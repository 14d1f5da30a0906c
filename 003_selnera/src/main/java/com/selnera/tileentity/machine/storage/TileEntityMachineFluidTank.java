package com.selnera.tileentity.machine.storage;

import com.selnera.api.fluid.HbmFluidTank;
import com.selnera.blocks.machines.ModBlocksMachinesStorage;
import com.selnera.capability.fluid.HbmMultiTankFluidHandler;
import com.selnera.capability.item.MachineItemHandler;
import com.selnera.menu.ContainerMachineFluidTank;
import com.selnera.tileentity.machine.TileEntityMachineBase;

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
 * Universal fluid buffer.
 *
 * <p>External fluid access is gated by {@link #mode}, cycled via {@link #cycleMode()}.</p>
 *
 * <ul>
 *   <li>{@code MODE_RECEIVE} (0, default) – external fill accepted, external drain refused.</li>
 *   <li>{@code MODE_BOTH} (1) – external fill and drain both accepted.</li>
 *   <li>{@code MODE_SEND} (2) – external drain accepted, external fill refused.</li>
 *   <li>{@code MODE_DISABLED} (3) – nothing moves in or out; the tank keeps its contents.</li>
 * </ul>
 *
 * <p>The tank is passive storage: {@link #getActiveEnergyMode()} is NONE.</p>
 */
public class TileEntityMachineFluidTank extends TileEntityMachineBase implements MenuProvider {

    // Slot order: identifier in → identifier out → drain in → drain out → fill in → fill out
    public static final int SLOT_IDENTIFIER_IN = 0;
    public static final int SLOT_IDENTIFIER_OUT = 1;
    public static final int SLOT_DRAIN_IN = 2;
    public static final int SLOT_DRAIN_OUT = 3;
    public static final int SLOT_FILL_IN = 4;
    public static final int SLOT_FILL_OUT = 5;
    public static final int SLOT_COUNT = 6;

    /** 256 buckets (bucket = 1000 mB). */
    public static final int TANK_CAPACITY = 256_000;

    // ---- Mode constants & button ids ----
    /** Default — accept external fill only. */
    public static final int MODE_RECEIVE  = 0;
    /** Accept external fill and drain. */
    public static final int MODE_BOTH     = 1;
    /** Allow external drain only. */
    public static final int MODE_SEND     = 2;
    /** Nothing moves in/out; the tank keeps its contents. */
    public static final int MODE_DISABLED = 3;
    /**
     * cycleMode wraps modulo this value and loadAdditional clamps stored modes to 0..MODES-1.
     * ModeGatedFluidHandler only opens sides for the four named modes.
     */
    public static final int MODES = 4;
    /** Button id that cycles {@link #mode}. */
    public static final int BUTTON_MODE = 0;

    /**
     * Any slot change marks the block entity dirty so the inventory is saved.
     */
    private final MachineItemHandler inventory = new MachineItemHandler(SLOT_COUNT) {
        @Override protected void onContentsChanged(int slot) { TileEntityMachineFluidTank.this.setChanged(); }
    };
    private final HbmFluidTank tank = new HbmFluidTank(TANK_CAPACITY);
    /**
     * Changed by cycleMode and loadAdditional, and read again by every ModeGatedFluidHandler on
     * each fill or drain.
     */
    private int mode = MODE_RECEIVE;

    public TileEntityMachineFluidTank(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesStorage.FLUIDTANK_BE.get(), pos, state);
    }

    public TileEntityMachineFluidTank(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0, 0, 0);
        // OUT slots are take-only from outside
        inventory.setInsertFilter(SLOT_IDENTIFIER_OUT, stack -> false);
        inventory.setExtractAllowed(SLOT_IDENTIFIER_OUT, true);
        inventory.setInsertFilter(SLOT_DRAIN_OUT, stack -> false);
        inventory.setExtractAllowed(SLOT_DRAIN_OUT, true);
        inventory.setInsertFilter(SLOT_FILL_OUT, stack -> false);
        inventory.setExtractAllowed(SLOT_FILL_OUT, true);
    }

    public MachineItemHandler getInventory() { return inventory; }
    public HbmFluidTank getTank() { return tank; }

    public int getMode() { return mode; }

    /**
     * Cycle mode (RECEIVE → BOTH → SEND → DISABLED → …).
     */
    public void cycleMode() {
        // Wraps DISABLED back to RECEIVE: (3 + 1) % 4 = 0.
        mode = (mode + 1) % MODES;
        // Marks the block entity dirty so saveAdditional writes the new mode.
        setChanged();
    }

    /**
     * Fluid capability whose fill and drain sides are gated by {@link #mode}.
     */
    public IFluidHandler getFluidHandler() {
        // A new wrapper is built per call, but each one reads mode on every request, so a mode
        // change applies at once to handlers already handed out.
        return new ModeGatedFluidHandler(HbmMultiTankFluidHandler.of(tank), this);
    }

    // ========================= Monitor output =========================

    @Override public int getComparatorPower() {
        // Only an empty tank gives 0; any stored fluid gives at least 1.
        if (tank.isEmpty()) return 0;
        // Math.max avoids a division by zero if capacity is 0.
        double frac = (double) tank.getFluidAmount() / Math.max(1, tank.getCapacity());
        // The +1 maps any fill onto 1..15, and the clamp stops a full tank reaching 16. With
        // 256,000 mB, 1 mB gives 1, 128,000 mB gives 7 + 1 = 8, and 256,000 mB gives 15.
        return Mth.clamp((int) (frac * 15) + 1, 0, 15);
    }

    // ========================= TileEntityMachineBase stubs =========================

    @Override protected SideMode getActiveEnergyMode() { return SideMode.NONE; }

    @Override protected void onServerTick() {}

    // ========================= Persistence =========================

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider regs) {
        super.saveAdditional(tag, regs);
        tank.writeToNbt(tag, "tank");
        // Stored as a short, which loadAdditional reads back with getShort.
        tag.putShort("mode", (short) mode);
        tag.put("inventory", inventory.serializeNBT(regs));
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider regs) {
        super.loadAdditional(tag, regs);
        tank.readFromNbt(tag, "tank");
        // The clamp keeps an out-of-range saved value inside 0..3, so 7 loads as DISABLED and -1
        // as RECEIVE. A missing key leaves the current mode, which is RECEIVE on a new block
        // entity.
        if (tag.contains("mode"))        mode = Mth.clamp(tag.getShort("mode"), 0, MODES - 1);
        // Without the key the inventory keeps its current contents.
        if (tag.contains("inventory"))   inventory.deserializeNBT(regs, tag.getCompound("inventory"));
    }

    // ========================= Menu =========================

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new ContainerMachineFluidTank(id, inv, this, ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.machine_fluidtank");
    }

    @Override
    public void writeClientSideData(AbstractContainerMenu container, RegistryFriendlyByteBuf buf) {
        // Only the block position is written for the client side of the menu.
        buf.writeBlockPos(worldPosition);
    }

    // ========================= Fluid capability =========================

    /**
     * Wraps the tank's {@link IFluidHandler} while enforcing {@link #mode}:
     * <ul>
     *   <li>fill: only {@link #MODE_RECEIVE} and {@link #MODE_BOTH} accept input —
     *       in {@link #MODE_SEND} and {@link #MODE_DISABLED} the fill side is shut.</li>
     *   <li>drain: only {@link #MODE_BOTH} and {@link #MODE_SEND} allow extraction —
     *       in {@link #MODE_RECEIVE} and {@link #MODE_DISABLED} the drain side is shut.</li>
     * </ul>
     */
    private static final class ModeGatedFluidHandler implements IFluidHandler {
        private final IFluidHandler delegate;
        private final TileEntityMachineFluidTank tank;

        private ModeGatedFluidHandler(IFluidHandler delegate, TileEntityMachineFluidTank tank) {
            this.delegate = delegate;
            this.tank = tank;
        }

        /**
         * Queries are not gated, so contents and capacity stay visible in every mode, DISABLED
         * included.
         */
        @Override public int getTanks() { return delegate.getTanks(); }
        @Override public FluidStack getFluidInTank(int t) { return delegate.getFluidInTank(t); }
        @Override public int getTankCapacity(int t)       { return delegate.getTankCapacity(t); }
        @Override public boolean isFluidValid(int t, FluidStack s) { return delegate.isFluidValid(t, s); }

        @Override public int fill(FluidStack resource, FluidAction action) {
            // The request is refused before the delegate sees it, so SIMULATE and EXECUTE both
            // report 0 in SEND and DISABLED.
            if (tank.mode != MODE_RECEIVE && tank.mode != MODE_BOTH) return 0;
            return delegate.fill(resource, action);
        }
        @Override public FluidStack drain(FluidStack resource, FluidAction action) {
            // Returns EMPTY for either action in RECEIVE or DISABLED and leaves the tank
            // untouched.
            if (tank.mode != MODE_BOTH && tank.mode != MODE_SEND) return FluidStack.EMPTY;
            return delegate.drain(resource, action);
        }
        @Override public FluidStack drain(int maxDrain, FluidAction action) {
            // Same gate as the resource-based drain. Both overloads must stay in step, or one
            // drain path stays open in a shut mode.
            if (tank.mode != MODE_BOTH && tank.mode != MODE_SEND) return FluidStack.EMPTY;
            return delegate.drain(maxDrain, action);
        }
    }

}
