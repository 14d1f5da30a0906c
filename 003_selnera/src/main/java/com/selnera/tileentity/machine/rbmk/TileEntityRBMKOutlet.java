/*
 * Each server tick, when the REASIM boiler dial is on, the outlet pulls reasimSteam out of the
 * column block entities on its four horizontal sides into its own tank. While the tank holds
 * steam, it subscribes as a provider on all six faces, and the fluid net then draws the steam
 * through useUpFluid. The tank is saved under "tank".
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmkColumns;
import com.selnera.fluidnet.FluidNetRegistry;
import com.selnera.fluidnet.IFluidProvider;
import com.selnera.tileentity.machine.TileEntityMachineBase;
import com.selnera.uninos.DirPos;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * RBMK steam outlet: with REASIM boilers enabled, draws the REASIM steam of the horizontally
 * adjacent columns into its tank and hands it to the fluid net on all six sides.
 */
public class TileEntityRBMKOutlet extends TileEntityMachineBase implements IFluidProvider {

    /**
     * Fixed steam type with a 32,000 cap; the pull loop never fills past it.
     */
    public final RbmkFluidTank steam = new RbmkFluidTank("steam", 32000);

    public TileEntityRBMKOutlet(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesRbmkColumns.RBMK_OUTLET_BE.get(), pos, state);
    }

    public TileEntityRBMKOutlet(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0, 0, 0);
    }

    @Override
    protected SideMode getActiveEnergyMode() {
        return SideMode.NONE;
    }

    @Override
    protected void onServerTick() {
        if (RBMKDials.getReasimBoilers(level)) {
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                if (level.getBlockEntity(worldPosition.relative(dir)) instanceof TileEntityRBMKBase rbmk) {
                    // Takes only what fits: with 31,500 stored and 800 offered, it takes 500 and
                    // leaves 300 in the column.
                    int rec = Math.min(rbmk.reasimSteam, steam.getMaxFill() - steam.getFill());
                    // The amount is subtracted from the column's own field, so the steam moves
                    // rather than being copied.
                    rbmk.reasimSteam -= rec;
                    steam.setFill(steam.getFill() + rec);
                }
            }
        }

        if (steam.getFill() > 0) {
            DirPos[] con = new DirPos[6];
            // Indexed by ordinal, so all six slots are filled, each pointing at the neighbour on
            // that face.
            for (Direction dir : Direction.values()) con[dir.ordinal()] = new DirPos(worldPosition.relative(dir), dir);
            // With an empty tank, no subscription is made on that tick.
            FluidNetRegistry.subscribeProvider(level, worldPosition, steam.getTankType(), con, this);
        }
    }

    @Override public int[] getProvidingPressureRange(String fluidKey) { return new int[] {0, 0}; }
    @Override public long getFluidAvailable(String fluidKey, int pressure) { return steam.isType(fluidKey) ? steam.getFill() : 0; }
    @Override public long getProviderSpeed(String fluidKey, int pressure) { return steam.getFill(); }
    @Override
    public long useUpFluid(String fluidKey, int pressure, long amount) {
        if (!steam.isType(fluidKey)) return 0;
        // Other fluid keys get 0; otherwise the long request is capped to int for the drain, and
        // the drained amount is returned.
        return steam.drain((int) Math.min(amount, Integer.MAX_VALUE));
    }

    public IFluidHandler getFluidHandler() { return new RbmkFluidHandlerAdapter(steam); }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        steam.writeToNBT(tag, "tank");
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        steam.readFromNBT(tag, "tank", registries);
    }
}
