/*
 * Boiler column block entity that, on each server tick, turns column heat above the current steam
 * tier's threshold into steam by consuming feedwater. It then registers on the fluid network as a
 * receiver for feed and, while it holds steam, as a provider of steam. The two tanks are shared by
 * the tick, the fluid-net receiver and provider methods, the NeoForge handler from
 * getFluidHandler, the console snapshot and NBT save and load. cycleCompressor changes the steam
 * tier, which changes the threshold and water-to-steam ratio the next tick uses.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.machines.ModBlocksMachinesRbmkColumns;
import com.selnera.fluidnet.FluidNetRegistry;
import com.selnera.fluidnet.FluidPriority;
import com.selnera.fluidnet.IFluidProvider;
import com.selnera.fluidnet.IFluidReceiver;
import com.selnera.menu.ContainerMachineRbmkBoiler;
import com.selnera.uninos.DirPos;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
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
 * Boiler column: converts column heat and feedwater into steam of the selected tier.
 *
 * Heat consumption per mB of water comes from RBMKDials.
 */
public class TileEntityRBMKBoiler extends TileEntityRBMKSlottedBase implements IFluidReceiver, IFluidProvider, MenuProvider {

    /**
     * Feedwater tank holding 10,000 mB. Its type is "water" unless NBT loading replaces it.
     */
    public final RbmkFluidTank feed = new RbmkFluidTank("water", 1_000 * 10);
    /**
     * Steam tank holding 1,000,000 mB. Its type is the current tier, which this class changes only
     * in cycleCompressor and on NBT load.
     */
    public final RbmkFluidTank steam = new RbmkFluidTank("steam", 1_000 * 1000);
    /**
     * Water used and steam made in the latest tick. Both are reset at the start of each tick and
     * are not written to NBT.
     */
    protected int consumption;
    protected int output;
    /**
     * Countdown armed to 20 to 29 ticks when produced steam overflows the tank, and decremented
     * once per tick.
     */
    protected int ventDelay;

    public TileEntityRBMKBoiler(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesRbmkColumns.RBMK_BOILER_BE.get(), pos, state);
    }

    public TileEntityRBMKBoiler(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(0, type, pos, state);
    }

    @Override
    public String getName() {
        return "container.rbmkBoiler";
    }

    @Override
    protected void onServerTick() {
        if (level == null || level.isClientSide()) return;
        consumption = 0;
        output = 0;
        if (ventDelay > 0) ventDelay--;

        // Only heat above the tier's threshold does work. For example, tier "steam" (threshold
        // 100) with heat 150 gives heatProvided 50. At or below the threshold nothing boils.
        double heatCap = getHeatFromSteam(steam.getTankType());
        double heatProvided = heat - heatCap;
        if (heatProvided > 0) {
            double heatPerMbWater = RBMKDials.getBoilerHeatConsumption(level);
            double steamFactor = getFactorFromSteam(steam.getTankType());

            int steamProduced, waterUsed;
            // For ultrahotsteam, 10 mB of water make 1 mB of steam, so output is sized in whole
            // steam units and water follows from it. With heatProvided 50 and a dial value of 0.5,
            // this gives 10 mB steam from 100 mB water. With only 40 mB of feed, it is resized to
            // 4 mB steam and 40 mB water.
            if ("ultrahotsteam".equals(steam.getTankType())) { //ultrahot steam: sized by steam output
                steamProduced = (int) Math.floor(heatProvided / heatPerMbWater * 100D / steamFactor);
                waterUsed = (int) Math.floor(steamProduced / 100D * steamFactor);

                if (feed.getFill() < waterUsed) {
                    steamProduced = (int) Math.floor(feed.getFill() * 100D / steamFactor);
                    waterUsed = (int) Math.floor(steamProduced / 100D * steamFactor);
                }
            } else { //lower tiers: sized by water use
                // With the same numbers, 100 mB of water is used, capped by the feed level, giving
                // 10,000 mB of "steam" or 1,000 mB of "hotsteam".
                waterUsed = (int) Math.floor(heatProvided / heatPerMbWater);
                waterUsed = Math.min(waterUsed, feed.getFill());
                steamProduced = (int) Math.floor(waterUsed * 100 / steamFactor);
            }
            consumption = waterUsed;
            output = steamProduced;
            feed.setFill(feed.getFill() - waterUsed);
            // Steam is summed before clamping so that overflow can be detected below. Water and
            // heat are still charged for any steam that did not fit.
            int newSteam = steam.getFill() + steamProduced;
            steam.setFill(newSteam);

            if (newSteam > steam.getMaxFill()) {
                steam.setFill(steam.getMaxFill());
                // A countdown that is already running is not restarted.
                if (ventDelay <= 0) ventDelay = 20 + level.random.nextInt(10);
            }
            // Heat is charged per mB of water actually used, not the whole heatProvided. In the
            // example above, heat drops by 50 back to the threshold, but a feed shortage or the
            // flooring leaves excess heat in the column.
            heat -= waterUsed * heatPerMbWater;
        }

        DirPos[] con = getConPos();
        // Subscriptions are renewed every tick. The feed receiver is always registered, and the
        // steam provider only while the steam tank holds any steam.
        FluidNetRegistry.subscribeReceiver(level, worldPosition, feed.getTankType(), con, this);
        if (steam.getFill() > 0) FluidNetRegistry.subscribeProvider(level, worldPosition, steam.getTankType(), con, this);

        // The base tick runs after boiling, so it sees the already reduced heat.
        super.onServerTick();
    }

    /** Heat the column must exceed before this steam type is produced. */
    public static double getHeatFromSteam(String type) {
        // Unknown types, including "none", give 0, so any positive heat counts as heatProvided.
        return switch (type) {
            case "steam" -> 100;
            case "hotsteam" -> 300;
            case "superhotsteam" -> 450;
            case "ultrahotsteam" -> 600;
            default -> 0;
        };
    }

    /** Water-to-steam ratio: this many mB of water make 100 mB of the given steam type. */
    public static double getFactorFromSteam(String type) {
        // A factor of 1 means 1 mB of water per 100 mB of steam, while ultrahotsteam needs 1,000
        // mB of water. Unknown types give 0.
        return switch (type) {
            case "steam" -> 1;
            case "hotsteam" -> 10;
            case "superhotsteam" -> 100;
            case "ultrahotsteam" -> 1000;
            default -> 0;
        };
    }

    public DirPos[] getConPos() {
        BlockPos p = worldPosition;
        // This needs level to be non-null. With a loader directly below, the side ports sit at the
        // loader's height and the bottom port is one block under it. A loader two blocks below
        // shifts both down by one.
        if (level.getBlockState(p.below(1)).getBlock() == ModBlocks.rbmk_loader.get()) {
            int y = p.getY() - 1;
            return new DirPos[] {
                    new DirPos(p.getX(), p.getY() + RBMKDials.getColumnHeight(level) + 1, p.getZ(), Direction.UP),
                    new DirPos(p.getX() + 1, y, p.getZ(), Direction.EAST),
                    new DirPos(p.getX() - 1, y, p.getZ(), Direction.WEST),
                    new DirPos(p.getX(), y, p.getZ() + 1, Direction.SOUTH),
                    new DirPos(p.getX(), y, p.getZ() - 1, Direction.NORTH),
                    new DirPos(p.getX(), y - 1, p.getZ(), Direction.DOWN)
            };
        } else if (level.getBlockState(p.below(2)).getBlock() == ModBlocks.rbmk_loader.get()) {
            int y = p.getY() - 2;
            return new DirPos[] {
                    new DirPos(p.getX(), p.getY() + RBMKDials.getColumnHeight(level) + 1, p.getZ(), Direction.UP),
                    new DirPos(p.getX() + 1, y, p.getZ(), Direction.EAST),
                    new DirPos(p.getX() - 1, y, p.getZ(), Direction.WEST),
                    new DirPos(p.getX(), y, p.getZ() + 1, Direction.SOUTH),
                    new DirPos(p.getX(), y, p.getZ() - 1, Direction.NORTH),
                    new DirPos(p.getX(), y - 1, p.getZ(), Direction.DOWN)
            };
        } else {
            // With no loader, only the top port remains, RBMKDials.getColumnHeight + 1 blocks
            // above this position.
            return new DirPos[]{new DirPos(p.getX(), p.getY() + RBMKDials.getColumnHeight(level) + 1, p.getZ(), Direction.UP)};
        }
    }

    /**
     * Switches the steam to the next tier, dividing the fill by 10. Ultrahot steam wraps back to
     * regular steam with 1000x the fill. Only allowed while heat is at most 50 or there is no feedwater.
     */
    public void cycleCompressor() {
        // Switching is blocked while the column is hotter than 50 and feed is present. Cooling to
        // 50 or emptying the feed allows it.
        if (heat > 50 && feed.getFill() > 0) return;

        switch (steam.getTankType()) {
            case "steam" -> {
                steam.setTankType("hotsteam");
                // Integer division truncates, so 1,234 mB of steam becomes 123 mB of hotsteam.
                steam.setFill(steam.getFill() / 10);
            }
            case "hotsteam" -> {
                steam.setTankType("superhotsteam");
                steam.setFill(steam.getFill() / 10);
            }
            case "superhotsteam" -> {
                steam.setTankType("ultrahotsteam");
                steam.setFill(steam.getFill() / 10);
            }
            case "ultrahotsteam" -> {
                steam.setTankType("steam");
                // The product cannot overflow an int, since at most 1,000,000 times 1000 is
                // 1,000,000,000. For example, 2,000 mB of ultrahotsteam would become 2,000,000 mB
                // and is capped to 1,000,000.
                steam.setFill(Math.min(steam.getFill() * 1000, steam.getMaxFill()));
            }
        }
        // This runs even when the type matched no case and nothing changed.
        setChanged();
    }

    // Feed intake: only the feed tank's fluid type, straight into the feed tank via the fluid-net
    // receiver port.
    @Override public int[] getReceivingPressureRange(String fluidKey) { return new int[] {0, 0}; }
    /**
     * Demand is the feed tank's free space for the feed's type, and 0 for any other fluid.
     */
    @Override public long getDemand(String fluidKey, int pressure) { return feed.isType(fluidKey) ? feed.getMaxFill() - feed.getFill() : 0; }
    @Override public long getReceiverSpeed(String fluidKey, int pressure) { return feed.getMaxFill(); }
    @Override public FluidPriority getFluidPriority() { return FluidPriority.NORMAL; }
    @Override
    public long transferFluid(String fluidKey, int pressure, long amount) {
        // Returns the leftover the tank did not take, so a wrong fluid returns the whole amount.
        // Amounts above Integer.MAX_VALUE are clamped before filling.
        if (!feed.isType(fluidKey)) return amount;
        int accepted = feed.fill((int) Math.min(amount, Integer.MAX_VALUE));
        return amount - accepted;
    }

    // Steam output: steam only.
    @Override public int[] getProvidingPressureRange(String fluidKey) { return new int[] {0, 0}; }
    @Override public long getFluidAvailable(String fluidKey, int pressure) { return steam.isType(fluidKey) ? steam.getFill() : 0; }
    @Override public long getProviderSpeed(String fluidKey, int pressure) { return steam.getFill(); }
    @Override
    public long useUpFluid(String fluidKey, int pressure, long amount) {
        // Unlike transferFluid, this returns the amount removed, not the leftover.
        if (!steam.isType(fluidKey)) return 0;
        return steam.drain((int) Math.min(amount, Integer.MAX_VALUE));
    }

    @Override
    public RBMKColumn.ColumnType getConsoleType() {
        return RBMKColumn.ColumnType.BOILER;
    }

    @Override
    public RBMKColumn getConsoleData() {
        // Builds a console snapshot from the base column state and both tank levels. The steam
        // tier is sent as an index from steamTypeIndex.
        RbmkFluidColumns.BoilerColumn data = new RbmkFluidColumns.BoilerColumn();
        data.heat = heat;
        data.maxHeat = maxHeat();
        data.moderated = isModerated();
        data.reasimWater = reasimWater;
        data.reasimSteam = reasimSteam;
        data.indicator = craneIndicator;
        data.water = feed.getFill();
        data.maxWater = feed.getMaxFill();
        data.steam = steam.getFill();
        data.maxSteam = steam.getMaxFill();
        data.steamType = steamTypeIndex(steam.getTankType());
        return data;
    }

    /** {@link RbmkFluidColumns.BoilerColumn#steamType} index: 0 steam, 1 hotsteam, 2 superhotsteam, 3 ultrahotsteam, -1 otherwise. */
    private static short steamTypeIndex(String key) {
        return switch (key) {
            case "steam" -> 0;
            case "hotsteam" -> 1;
            case "superhotsteam" -> 2;
            case "ultrahotsteam" -> 3;
            default -> -1;
        };
    }

    /**
     * Each call creates a new adapter over the same two tanks, with feed first. As a result,
     * drain(int) takes feedwater before steam, and fill matches each tank by its current type.
     */
    public IFluidHandler getFluidHandler() { return new RbmkFluidHandlerAdapter(feed, steam); }

    public RbmkFluidTank getFeed() { return feed; }

    public RbmkFluidTank getSteam() { return steam; }

    public int getConsumption() { return this.consumption; }

    public int getOutput() { return this.output; }

    public ItemStack snapshotItem() { return ItemStack.EMPTY; }

    @Override
    public AbstractContainerMenu createMenu(int stateId, Inventory inventory, Player player) {
        return new ContainerMachineRbmkBoiler(stateId, inventory, this, ContainerLevelAccess.create(this.level, this.worldPosition));
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable(this.getName());
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The keys "feed" and "steam" must match loadAdditional. A missing key on load leaves that
        // tank at its constructor defaults.
        this.feed.writeToNBT(tag, "feed");
        this.steam.writeToNBT(tag, "steam");
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.feed.readFromNBT(tag, "feed", registries);
        this.steam.readFromNBT(tag, "steam", registries);
    }
}
