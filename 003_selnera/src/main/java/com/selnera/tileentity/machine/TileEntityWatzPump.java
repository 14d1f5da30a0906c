package com.selnera.tileentity.machine;

import com.selnera.blocks.machines.ModBlocksMachinesWatz;
import com.selnera.multiblock.TileEntityDummyBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Pump on top of a Watz. Each tick it pulls up to {@link #RATE} mB from every horizontal neighbour
 * with a fluid handler into the coolant tank of the Watz below, and pushes up to
 * {@link #RATE} mB of the reactor's hot coolant and mud back out to them.
 */
public class TileEntityWatzPump extends BlockEntity {

	public static final int RATE = 1_000;

	public TileEntityWatzPump(BlockPos pos, BlockState state) {
		this(ModBlocksMachinesWatz.WATZ_PUMP_BE.get(), pos, state);
	}

	public TileEntityWatzPump(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/** The Watz below, reached directly or through one of its dummies. */
	private TileEntityWatz getWatz() {
		Level level = getLevel();
		if (level == null) return null;
		BlockEntity below = level.getBlockEntity(worldPosition.below());
		if (below instanceof TileEntityDummyBlock dummy && dummy.getTarget() != null) {
			below = level.getBlockEntity(dummy.getTarget());
		}
		return below instanceof TileEntityWatz watz ? watz : null;
	}

	public void serverTick() {
		Level level = getLevel();
		if (level == null || level.isClientSide) return;
		TileEntityWatz watz = getWatz();
		if (watz == null) return;
		IFluidHandler reactor = watz.getFluidHandler();
		for (Direction dir : Direction.Plane.HORIZONTAL) {
			IFluidHandler outside = level.getCapability(Capabilities.FluidHandler.BLOCK, worldPosition.relative(dir), dir.getOpposite());
			if (outside == null) continue;
			FluidStack offered = outside.drain(RATE, IFluidHandler.FluidAction.SIMULATE);
			int taken = offered.isEmpty() || !reactor.isFluidValid(0, offered) ? 0 : reactor.fill(offered, IFluidHandler.FluidAction.EXECUTE);
			if (taken > 0) outside.drain(offered.copyWithAmount(taken), IFluidHandler.FluidAction.EXECUTE);
			// Reactor tanks 1 and 2 are hot coolant and mud.
			for (int tank = 1; tank <= 2; tank++) {
				FluidStack held = reactor.getFluidInTank(tank);
				if (held.isEmpty()) continue;
				int given = outside.fill(held.copyWithAmount(Math.min(RATE, held.getAmount())), IFluidHandler.FluidAction.EXECUTE);
				if (given > 0) reactor.drain(held.copyWithAmount(given), IFluidHandler.FluidAction.EXECUTE);
			}
		}
	}
}
