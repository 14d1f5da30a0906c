/*
 * Turns coolant in the feed tank into hot coolant while the column's heat is above 600, spending
 * 300 feed units, making 1 hot unit and removing 1/2000 of a heat unit per operation. Each server
 * tick runs the conversion, then subscribes this column to the fluid net as a receiver for feed
 * and, while hot coolant is stored, as a provider, using the ports from getConPos. The net then
 * calls the receiver methods to fill the feed tank and the provider methods to drain the output
 * tank. Both tanks also fill the console snapshot and are saved and loaded under fixed tag keys.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.machines.ModBlocksMachinesRbmkColumns;
import com.selnera.fluidnet.FluidNetRegistry;
import com.selnera.fluidnet.FluidPriority;
import com.selnera.fluidnet.IFluidProvider;
import com.selnera.fluidnet.IFluidReceiver;
import com.selnera.menu.ContainerMachineRbmkHeater;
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
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Heat exchanger: feed coolant is converted to hot coolant ("coolant_hot").
 * Requires the column heat to exceed the production temperature.
 */
public class TileEntityRBMKHeater extends TileEntityRBMKSlottedBase implements
		IFluidReceiver, IFluidProvider, MenuProvider {

	/**
	 * Input tank of capacity 16000; the net fills it and each operation takes STEP_AMOUNT_REQ from
	 * it.
	 */
	public final RbmkFluidTank feed = new RbmkFluidTank("coolant", 16000);
	/**
	 * Output tank for hot coolant despite its field name; its free space of up to 16000 caps how
	 * many operations fit in one tick.
	 */
	public final RbmkFluidTank steam = new RbmkFluidTank("coolant_hot", 16000);

	private static final int STEP_AMOUNT_REQ = 300;
	private static final int STEP_AMOUNT_PRODUCED = 1;
	private static final int STEP_HEAT_REQ = 1;
	private static final double EFFICIENCY = 1.0;
	/**
	 * Threshold heat: only the margin above this value drives conversion, and that margin also
	 * bounds the operation count.
	 */
	private static final double PRODUCED_TEMP = 600.0;

	public TileEntityRBMKHeater(BlockPos pos, BlockState state) {
		this(ModBlocksMachinesRbmkColumns.RBMK_HEATER_BE.get(), pos, state);
	}

	public TileEntityRBMKHeater(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(1, type, pos, state);
	}

	@Override
	public String getName() {
		return "container.rbmkHeater";
	}

	@Override
	protected void onServerTick() {

		if(this.level == null || this.level.isClientSide()) return;

		// The feed type is kept as "coolant", so the heater keeps accepting feed whatever the
		// heat or feed level. Conversion itself is gated by the heat and fill checks below.
		if(!"coolant".equals(this.feed.getTankType())) this.feed.setTankType("coolant");
		if("coolant".equals(this.feed.getTankType())) {

			this.steam.setTankType("coolant_hot");

			// At or below the threshold tempRange is not positive and nothing converts this tick.
			double tempRange = this.heat - PRODUCED_TEMP;
			double tuPerDegree = 2000.0;

			if(tempRange > 0) {

				int inputOps = this.feed.getFill() / STEP_AMOUNT_REQ;
				int outputOps = (this.steam.getMaxFill() - this.steam.getFill()) / STEP_AMOUNT_PRODUCED;
				// Each degree of margin allows 2000 operations; the narrowing cast saturates at
				// Integer.MAX_VALUE for very large margins.
				int tempOps = (int) Math.floor(tempRange * tuPerDegree / STEP_HEAT_REQ);
				// The smallest of the three limits wins, e.g. heat 700, feed 16000 and an empty
				// output give tempOps 200000, inputOps 53 and outputOps 16000, so ops is 53.
				int ops = Math.min(inputOps, Math.min(outputOps, tempOps));

				// With ops 53 this drains 15900 feed, leaving 100, and adds 53 hot coolant.
				this.feed.setFill(this.feed.getFill() - STEP_AMOUNT_REQ * ops);
				this.steam.setFill(this.steam.getFill() + STEP_AMOUNT_PRODUCED * ops);
				// Continuing the example, heat drops by 53 / 2000 = 0.0265, so fluid runs out long
				// before the column cools much.
				this.heat -= STEP_AMOUNT_PRODUCED * ops / tuPerDegree * EFFICIENCY;
			}

		} else {
			this.feed.setTankType("none");
			this.steam.setTankType("none");
		}

		// The receiver is registered every tick under the feed type. The
		// provider is registered only while there is output to hand out.
		DirPos[] con = this.getConPos();
		FluidNetRegistry.subscribeReceiver(this.level, this.worldPosition,
				this.feed.getTankType(), con, this);
		if(this.steam.getFill() > 0) FluidNetRegistry.subscribeProvider(this.level, this.worldPosition,
				this.steam.getTankType(), con, this);

		// The base tick runs after conversion and subscription, so it sees this tick's heat and
		// tank levels.
		super.onServerTick();
	}

	/**
	 * Always includes an UP port one block above the column top, whose height comes from the
	 * world's dial; when a loader block sits one or two blocks below, five more ports ring that
	 * loader on its four sides and beneath it.
	 */
	public DirPos[] getConPos() {
		BlockPos p = this.worldPosition;
		// The loader directly below is checked first, so it wins when loaders sit at both depths.
		if(this.level.getBlockState(p.below(1)).getBlock() == ModBlocks.rbmk_loader.get()) {
			int y = p.getY() - 1;
			return new DirPos[]{
					new DirPos(p.getX(), p.getY() + RBMKDials.getColumnHeight(this.level) + 1, p.getZ(), Direction.UP),
					new DirPos(p.getX() + 1, y, p.getZ(), Direction.EAST),
					new DirPos(p.getX() - 1, y, p.getZ(), Direction.WEST),
					new DirPos(p.getX(), y, p.getZ() + 1, Direction.SOUTH),
					new DirPos(p.getX(), y, p.getZ() - 1, Direction.NORTH),
					new DirPos(p.getX(), y - 1, p.getZ(), Direction.DOWN)
			};
		} else if(this.level.getBlockState(p.below(2)).getBlock() == ModBlocks.rbmk_loader.get()) {
			int y = p.getY() - 2;
			return new DirPos[]{
					new DirPos(p.getX(), p.getY() + RBMKDials.getColumnHeight(this.level) + 1, p.getZ(), Direction.UP),
					new DirPos(p.getX() + 1, y, p.getZ(), Direction.EAST),
					new DirPos(p.getX() - 1, y, p.getZ(), Direction.WEST),
					new DirPos(p.getX(), y, p.getZ() + 1, Direction.SOUTH),
					new DirPos(p.getX(), y, p.getZ() - 1, Direction.NORTH),
					new DirPos(p.getX(), y - 1, p.getZ(), Direction.DOWN)
			};
		}

		// Without a loader only the top port is offered.
		return new DirPos[] { new DirPos(p.getX(), p.getY() + RBMKDials.getColumnHeight(this.level)+ 1, p.getZ(), Direction.UP) };
	}

	// IFluidReceiver
	@Override
	public int[] getReceivingPressureRange(String fluidKey) { return new int[]{0, 0}; }

	@Override
	public long getDemand(String fluidKey, int pressure) {
		// Demand is the feed tank's free space, and zero for any other fluid key.
		return this.feed.isType(fluidKey) ? this.feed.getMaxFill() - this.feed.getFill() : 0;
	}

	@Override
	public long getReceiverSpeed(String fluidKey, int pressure) {
		// The speed ignores both key and fill, always offering the whole capacity as the
		// per-transfer limit.
		return this.feed.getMaxFill();
	}

	@Override
	public FluidPriority getFluidPriority() {
		return FluidPriority.NORMAL;
	}

	@Override
	public long transferFluid(String fluidKey, int pressure, long amount) {
		// Returns what was not taken, so a wrong fluid hands the whole amount back.
		if(!this.feed.isType(fluidKey)) return amount;
		// The long amount is clamped into int range before filling; e.g. 20000 offered to an empty
		// tank of 16000 returns 4000.
		int accepted = this.feed.fill((int) Math.min(amount, Integer.MAX_VALUE));
		return amount - accepted;
	}

	// IFluidProvider
	@Override
	public int[] getProvidingPressureRange(String fluidKey) { return new int[]{0, 0}; }

	@Override
	public long getFluidAvailable(String fluidKey, int pressure) {
		// Only the output tank's fluid counts as available; other keys get zero.
		return this.steam.isType(fluidKey) ? this.steam.getFill() : 0;
	}

	@Override
	public long getProviderSpeed(String fluidKey, int pressure) {
		// Unlike getFluidAvailable this does not check the key.
		return this.steam.getFill();
	}

	@Override
	public long useUpFluid(String fluidKey, int pressure, long amount) {
		// Returns the amount actually drained, clamped to int range first.
		if(!this.steam.isType(fluidKey)) return 0;
		return this.steam.drain((int) Math.min(amount, Integer.MAX_VALUE));
	}

	@Override
	public RBMKColumn.ColumnType getConsoleType() { return RBMKColumn.ColumnType.HEATEX; }

	@Override
	public RBMKColumn getConsoleData() {
		// Snapshot for the console: heat, moderation, REASIM values, the crane indicator, both
		// tank levels and numeric codes for both tank types.
		RbmkFluidColumns.HeaterColumn data = new RbmkFluidColumns.HeaterColumn();
		data.heat = this.heat;
		data.maxHeat = this.maxHeat();
		data.moderated = this.isModerated();
		data.reasimWater = this.reasimWater;
		data.reasimSteam = this.reasimSteam;
		data.indicator = this.craneIndicator;
		data.water = this.feed.getFill();
		data.maxWater = this.feed.getMaxFill();
		data.steam = this.steam.getFill();
		data.maxSteam = this.steam.getMaxFill();
		data.coldType = typeIndex(this.feed.getTankType());
		data.hotType = typeIndex(this.steam.getTankType());
		return data;
	}

	/**
	 * Maps "coolant" to 0 and "coolant_hot" to 1; any other key, including "none", becomes -1.
	 */
	private static short typeIndex(String key) {
		return switch(key) {
			case "coolant" -> 0;
			case "coolant_hot" -> 1;
			default -> (short) -1;
		};
	}

	/**
	 * A new adapter over both tanks is built on every call.
	 */
	public IFluidHandler getFluidHandler() { return new RbmkFluidHandlerAdapter(this.feed, this.steam); }

	public RbmkFluidTank getFeed() { return this.feed; }

	public RbmkFluidTank getSteam() { return this.steam; }

	@Override
	public AbstractContainerMenu createMenu(int stateId, Inventory inventory, Player player) {
		return new ContainerMachineRbmkHeater(stateId, inventory, this,
				ContainerLevelAccess.create(this.level, this.worldPosition));
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(this.getName());
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		// The keys "feed" and "steam" must match those read in loadAdditional, or saved fill is
		// lost on reload.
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
