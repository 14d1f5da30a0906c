/*
 * Runs an RBMK cooler column that turns cold coolant into hot coolant and uses each 50-unit batch
 * to pull heat out of the columns in a 5x5 area around it. Each server tick it may refresh a
 * cached neighbour array, converts one batch if both tanks allow it, lowers the heat of the cached
 * columns, and then re-registers with the fluid network. It registers as a receiver of the cold
 * fluid and, only while the hot tank holds fluid, as a provider of the hot fluid, at the positions
 * chosen by getOutputPos. The receiver and provider methods connect the network to the two tanks,
 * and getConsoleData packs their state for the console.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.machines.ModBlocksMachinesRbmkColumns;
import com.selnera.fluidnet.FluidNetRegistry;
import com.selnera.fluidnet.FluidPriority;
import com.selnera.fluidnet.IFluidProvider;
import com.selnera.fluidnet.IFluidReceiver;
import com.selnera.uninos.DirPos;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class TileEntityRBMKCooler extends TileEntityRBMKBase implements IFluidReceiver, IFluidProvider {
    public final RbmkFluidTank cold;
    public final RbmkFluidTank hot;
    /**
     * Starts at 0 and is not saved, so the first tick after creation or loading rebuilds the
     * cache. After that the countdown from 60 to 0 makes a rebuild happen every 61 ticks.
     */
    protected int timer = 0;
    public int lastCooled;
    /**
     * Slot i holds the column at x offset i/5-2 and z offset i%5-2 on this column's own y. Slot 12
     * is offset (0,0), which is this cooler itself, so it is cooled along with its neighbours.
     */
    protected final TileEntityRBMKBase[] neighborCache = new TileEntityRBMKBase[25];

    public TileEntityRBMKCooler(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesRbmkColumns.RBMK_COOLER_BE.get(), pos, state);
    }
    public TileEntityRBMKCooler(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type,pos,state);
        this.cold = new RbmkFluidTank("perfluoromethyl_cold",4000);
        this.hot = new RbmkFluidTank("perfluoromethyl",4000);
    }

    @Override
    protected void onServerTick() {
        if (level == null || level.isClientSide()) return;
        if (timer <= 0) {
            timer = 60;

            // refresh the cache of columns in the 5x5 area around
            for (int i = 0; i < 25; i++) {
                // Example: i=7 gives x offset 7/5-2 = -1 and z offset 7%5-2 = 0.
                int x = worldPosition.getX() - 2 + i / 5;
                int z = worldPosition.getZ() - 2 + i % 5;

                BlockEntity te = level.getBlockEntity(new BlockPos(x, worldPosition.getY(), z));

                // Missing or non-RBMK block entities become null so the cooling loop skips them.
                // Between rebuilds, the isRemoved check guards against columns that were broken.
                neighborCache[i] = te instanceof TileEntityRBMKBase tile ?  tile : null;
            }

        } else {
            timer--;
        }

        // Needs 50 cold units and 50 free hot units. If either is short, nothing is moved, nothing
        // is cooled and lastCooled reports 0.
        if (cold.getFill() >= 50 && hot.getMaxFill() - hot.getFill() >= 50) {
            cold.setFill(cold.getFill() - 50);
            hot.setFill(hot.getFill() + 50);

            // cool columns around

            int cooled = 0;
            for (TileEntityRBMKBase neighbor : neighborCache) {
                if (neighbor != null && !neighbor.isRemoved()) {
                    double before = neighbor.heat;
                    // Heat drops by up to 200 and is floored at 20. Example: 150 becomes -50, is
                    // raised to 20, and adds a delta of 130. A column already below 20 is set to
                    // 20, gives a negative delta and adds nothing to cooled.
                    neighbor.heat -= 200;
                    if (neighbor.heat < 20) neighbor.heat = 20;
                    int delta = (int) (before - neighbor.heat);
                    if (delta > 0) {
                        cooled += delta;
                        neighbor.setChanged();
                    }
                }
            }
            lastCooled = cooled;
        } else {
            lastCooled = 0;
        }

        // Subscription is repeated on every tick. The provider side is offered only while hot
        // holds fluid.
        FluidNetRegistry.subscribeReceiver(level,worldPosition,cold.getTankType(),getOutputPos(),this);
        if (hot.getFill() > 0) {
            FluidNetRegistry.subscribeProvider(level,worldPosition,hot.getTankType(),getOutputPos(),this);
        }
        super.onServerTick();
    }

    /**
     * Always returns the port above the column top, at y plus column height plus 1. If a loader
     * block sits directly below, or two below, it also returns that loader's four horizontal
     * neighbours and the block under it. Example: cooler at y=10 with the loader at y=9 gives side
     * ports at y=9 and a down port at y=8. The one-below loader is checked first.
     */
    protected DirPos[] getOutputPos() {
        BlockPos p = worldPosition;
        if (level.getBlockState(p.below()).getBlock() == ModBlocks.rbmk_loader.get()) {
            int y = p.getY()-1;
            return new DirPos[] {
                new DirPos(p.getX(), p.getY() + RBMKDials.getColumnHeight(level) + 1, p.getZ(), Direction.UP),

                new DirPos(p.getX() + 1, y, p.getZ(), Direction.EAST),
                new DirPos(p.getX() - 1, y, p.getZ(), Direction.WEST),
                new DirPos(p.getX(), y, p.getZ() + 1, Direction.SOUTH),
                new DirPos(p.getX(), y, p.getZ() - 1, Direction.NORTH),
                new DirPos(p.getX(), y - 1, p.getZ(), Direction.DOWN)
            };
        } else if (level.getBlockState(p.below(2)).getBlock() == ModBlocks.rbmk_loader.get()) {
            int y = p.getY()-2;
            return new DirPos[] {
                new DirPos(p.getX(), p.getY() + RBMKDials.getColumnHeight(level) + 1, p.getZ(), Direction.UP),

                new DirPos(p.getX() + 1, y, p.getZ(), Direction.EAST),
                new DirPos(p.getX() - 1, y, p.getZ(), Direction.WEST),
                new DirPos(p.getX(), y, p.getZ() + 1, Direction.SOUTH),
                new DirPos(p.getX(), y, p.getZ() - 1, Direction.NORTH),
                new DirPos(p.getX(), y - 1, p.getZ(), Direction.DOWN)
            };
        } else {
            return new DirPos[] {
                    new DirPos(p.getX(), p.getY() + RBMKDials.getColumnHeight(level) + 1, p.getZ(), Direction.UP)
            };
        }
    }

    @Override
    public int[] getReceivingPressureRange(String type) {
        // Both bounds are 0, so only pressure 0 is served, on the receiving and the providing side
        // alike.
        return new int[] {0, 0};
    }

    @Override
    public long getDemand(String type, int pressure) {
        // Demand is the cold tank's free space, or 0 for any other fluid type.
        return cold.isType(type) ? cold.getMaxFill() - cold.getFill() : 0;
    }

    @Override
    public long getReceiverSpeed(String type, int pressure) {
        // Returns the tank capacity regardless of the fluid type or the current fill.
        return cold.getMaxFill();
    }

    @Override
    public FluidPriority getFluidPriority() {
        return FluidPriority.NORMAL;
    }

    @Override
    public long transferFluid(String type, int pressure, long amount) {
        // Returns the amount left over. A wrong type therefore hands back everything.
        if (!cold.isType(type)) return amount;
        // The long is clamped before the int cast so huge offers cannot wrap negative. For
        // example, 5,000,000,000 becomes Integer.MAX_VALUE.
        int accepted = cold.fill((int) Math.min(amount, Integer.MAX_VALUE));
        return amount - accepted;
    }

    @Override
    public int[] getProvidingPressureRange(String type) {
        return new int[] {0, 0};
    }

    @Override
    public long getFluidAvailable(String type, int pressure) {
        return hot.isType(type) ? hot.getFill() : 0;
    }

    @Override
    public long getProviderSpeed(String type, int pressure) {
        return hot.getFill();
    }

    @Override
    public long useUpFluid(String type, int pressure, long amount) {
        // Returns the amount actually removed. A wrong type removes nothing.
        if (!hot.isType(type)) return 0;
        return hot.drain((int) Math.min(amount, Integer.MAX_VALUE));
    }

    @Override
    public RBMKColumn.ColumnType getConsoleType() {
        return RBMKColumn.ColumnType.COOLER;
    }

    @Override
    public RBMKColumn getConsoleData() {
        RbmkFluidColumns.CoolerColumn data = new RbmkFluidColumns.CoolerColumn();
        data.heat = this.heat;
        data.maxHeat = this.maxHeat();
        data.moderated = this.isModerated();
        data.reasimWater = this.reasimWater;
        data.reasimSteam = this.reasimSteam;
        data.indicator = this.craneIndicator;
        data.cooled = this.lastCooled;
        data.cryo = cold.getFill();
        data.maxCryo = cold.getMaxFill();
        data.hot = hot.getFill();
        data.maxHot = hot.getMaxFill();
        // typeIndex gives 0 for the cold fluid, 1 for the hot fluid and -1 for any other fluid.
        data.coldType = typeIndex(cold.getTankType());
        data.hotType = typeIndex(hot.getTankType());
        return data;
    }

    private static short typeIndex(String type) {
        return switch (type) {
            case "perfluoromethyl_cold" -> 0;
            case "perfluoromethyl" -> 1;
            default -> -1;
        };
    }

    /**
     * A new adapter is built on each call, but it wraps these same two tank objects.
     */
    public IFluidHandler getFluidHandler() {
        return new RbmkFluidHandlerAdapter(cold,hot);
    }

    public RbmkFluidTank getCold() {
        return cold;
    }

    public RbmkFluidTank getHot() {
        return hot;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Cold is stored under "t0" and hot under "t1". loadAdditional reads the same keys.
        cold.writeToNBT(tag, "t0");
        hot.writeToNBT(tag, "t1");
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        cold.readFromNBT(tag, "t0", registries);
        hot.readFromNBT(tag, "t1", registries);
    }
}
