/*
 * Receives water from the fluid net into a 32000 tank and, when the world's REASIM boiler dial is
 * on, hands it to the RBMK columns beside it. Each server tick first subscribes the inlet as a
 * receiver on all six sides, then tops up the reasimWater of each horizontally adjacent RBMK
 * column toward 16000. The net uses the receiver methods to fill the tank, and the tank is saved
 * and loaded under the key "tank".
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.api.fluid.HbmFluidTank;
import com.selnera.blocks.machines.ModBlocksMachinesRbmkColumns;
import com.selnera.fluidnet.FluidNetRegistry;
import com.selnera.fluidnet.FluidPriority;
import com.selnera.fluidnet.IFluidReceiver;
import com.selnera.tileentity.machine.TileEntityMachineBase;
import com.selnera.uninos.DirPos;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * RBMK water inlet: receives water from the fluid net and, with REASIM boilers
 * enabled, passes it on to the adjacent RBMK columns.
 */
public class TileEntityRBMKInlet extends TileEntityMachineBase
		implements IFluidReceiver {

	/**
	 * The only tank; its type key decides which fluid the net delivers.
	 */
	public final RbmkFluidTank water = new RbmkFluidTank("water", 32000);

	public TileEntityRBMKInlet(BlockPos pos, BlockState state) {
		this(ModBlocksMachinesRbmkColumns.RBMK_INLET_BE.get(), pos, state);
	}

	public TileEntityRBMKInlet(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state, 0, 0, 0);
	}

	public String getName() {
		return "container.rbmkInlet";
	}

	@Override
	protected SideMode getActiveEnergyMode() {
		return SideMode.NONE;
	}

	@Override
	protected List<HbmFluidTank> createTanks() {
		// No tanks go to the base class through this hook; the water tank lives in its own field
		// and is saved by this class.
		return List.of();
	}

	@Override
	protected void onServerTick() {

		if(this.level == null || this.level.isClientSide()) return;

		// Subscribing every tick keeps the inlet in the net as long as it is ticking.
		FluidNetRegistry.subscribeReceiver(this.level, this.worldPosition,
				this.water.getTankType(), this.allAround(), this);

		// Top up the REASIM water of each horizontally adjacent RBMK column
		if(RBMKDials.getReasimBoilers(this.level)) {
			// Target REASIM water per neighbor column; each neighbor receives at most the gap to
			// this value.
			int total = 16000;
			// Neighbors are served in north, south, west, east order, so when water is short the
			// earlier sides fill first.
			for(Direction dir : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST}) {
				BlockPos neighbor = this.worldPosition.offset(dir.getStepX(), 0, dir.getStepZ());
				BlockEntity te = this.level.getBlockEntity(neighbor);
				if(te instanceof TileEntityRBMKBase rbmk) {
					// E.g. tank 10000 with the north column at 12000 sends 4000; the south column
					// at 0 then gets the remaining 6000 and west and east get nothing.
					int rec = Math.min(total - rbmk.reasimWater, this.water.getFill());
					rbmk.reasimWater += rec;
					// Taking from the tank right after each transfer keeps later neighbors from
					// receiving water already given away.
					this.water.setFill(this.water.getFill() - rec);
				}
			}
		}
	}

	/**
	 * Six ports, one on every face, each pointing away from the inlet.
	 */
	private DirPos[] allAround() {
		return new DirPos[]{
				new DirPos(this.worldPosition.above(), Direction.UP),
				new DirPos(this.worldPosition.below(), Direction.DOWN),
				new DirPos(this.worldPosition.north(), Direction.NORTH),
				new DirPos(this.worldPosition.south(), Direction.SOUTH),
				new DirPos(this.worldPosition.west(), Direction.WEST),
				new DirPos(this.worldPosition.east(), Direction.EAST)
		};
	}

	// IFluidReceiver
	@Override
	public int[] getReceivingPressureRange(String fluidKey) { return new int[]{0, 0}; }

	@Override
	public long getDemand(String fluidKey, int pressure) {
		// Demand is the tank's free space for water and zero for any other key.
		return this.water.isType(fluidKey) ? this.water.getMaxFill() - this.water.getFill() : 0;
	}

	@Override
	public long getReceiverSpeed(String fluidKey, int pressure) {
		// The speed ignores the key and fill, offering full capacity per transfer.
		return this.water.getMaxFill();
	}

	@Override
	public FluidPriority getFluidPriority() {
		return FluidPriority.NORMAL;
	}

	@Override
	public long transferFluid(String fluidKey, int pressure, long amount) {
		// Returns the unaccepted remainder; a non-water key gets the whole amount back.
		if(!this.water.isType(fluidKey)) return amount;
		// The amount is clamped to int range before filling; 40000 offered to an empty tank
		// returns 8000.
		int accepted = this.water.fill((int) Math.min(amount, Integer.MAX_VALUE));
		return amount - accepted;
	}

	public IFluidHandler getFluidHandler() { return new RbmkFluidHandlerAdapter(this.water); }

	public RbmkFluidTank getWater() { return this.water; }

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		// The key "tank" must match the one read in loadAdditional.
		this.water.writeToNBT(tag, "tank");
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		this.water.readFromNBT(tag, "tank", registries);
	}
}
