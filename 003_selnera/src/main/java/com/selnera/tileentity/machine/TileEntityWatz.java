/*
 * Reactor core with 24 pellet slots, three fluid tanks and heat, flux and lock state. onServerTick
 * burns pellets first, then adds mud, then trades heat for hot coolant, so mud and cooling see
 * this tick's totals. The lock is read live by both the insert filter and extractItem, so toggling
 * it needs no re-registration. All state goes to NBT, and opening the menu writes only the block
 * position for the client.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluid.HbmFluidTank;
import com.selnera.blocks.machines.ModBlocksMachinesWatz;
import com.selnera.capability.fluid.HbmMultiTankFluidHandler;
import com.selnera.capability.item.MachineItemHandler;
import com.selnera.items.ModItems;
import com.selnera.menu.ContainerWatz;
import com.selnera.multiblock.TileEntityMultiblockMachineBase;
import com.selnera.util.watz.EnumWatzType;
import com.selnera.util.watz.WatzFluids;
import com.selnera.util.watz.WatzPellet;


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
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Watz reactor core. The 24 slots hold pellets; each burning pellet spends {@link EnumWatzType#flux}
 * of its yield per tick, adds that much flux and {@code flux * heat} heat, and leaves 1 mB of
 * watz mud. A spent pellet becomes a depleted pellet of the same damage value. Heat is carried off
 * by turning coolant into hot coolant. While locked the pellet slots can be neither filled nor
 * emptied from outside.
 */
public class TileEntityWatz extends TileEntityMultiblockMachineBase implements MenuProvider {

	/**
	 * Sizes both the insert-filter loop and the per-tick pellet loop.
	 */
	public static final int SLOT_COUNT = 24;
	public static final int COOLANT_CAPACITY = 64_000;
	public static final int MUD_CAPACITY = 16_000;
	/** Heat one mB of coolant carries off. */
	public static final int HEAT_PER_MB = 50;

	/**
	 * Each tank accepts only the fluid its WatzFluids key names, via the Zirnox validator.
	 */
	private final HbmFluidTank coolant = new HbmFluidTank(COOLANT_CAPACITY, TileEntityReactorZirnox.fluidValidator(WatzFluids.COOLANT));
	private final HbmFluidTank hotCoolant = new HbmFluidTank(COOLANT_CAPACITY, TileEntityReactorZirnox.fluidValidator(WatzFluids.COOLANT_HOT));
	private final HbmFluidTank mud = new HbmFluidTank(MUD_CAPACITY, TileEntityReactorZirnox.fluidValidator(WatzFluids.WATZ));

	private final MachineItemHandler inventory = new MachineItemHandler(SLOT_COUNT) {
		@Override
		protected void onContentsChanged(int slot) {
			TileEntityWatz.this.setChanged();
		}

		@Override
		public ItemStack extractItem(int slot, int amount, boolean simulate) {
			// Lock blocks extraction, simulated or not; the tick itself writes slots with
			// setStackInSlot instead.
			return locked ? ItemStack.EMPTY : super.extractItem(slot, amount, simulate);
		}
	};

	/**
	 * Heat accumulates across ticks; flux is rebuilt from zero every tick.
	 */
	private int heat;
	private double flux;
	private boolean locked;

	public TileEntityWatz(BlockPos pos, BlockState state) {
		this(ModBlocksMachinesWatz.WATZ_BE.get(), pos, state);
	}

	public TileEntityWatz(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		// Zero energy capacity and rates: the Watz holds no energy, matching the NONE energy mode
		// below.
		super(type, pos, state, 0L, 0L, 0L);
		for (int i = 0; i < SLOT_COUNT; i++) {
			// The filter reads locked at call time, and only watz_pellet passes, so depleted
			// pellets cannot be put back.
			inventory.setInsertFilter(i, stack -> !locked && isPellet(stack));
		}
	}

	public MachineItemHandler getInventory() { return inventory; }

	/** Coolant, hot coolant and mud, in that order. */
	public IFluidHandler getFluidHandler() { return HbmMultiTankFluidHandler.of(coolant, hotCoolant, mud); }

	public int getHeat() { return heat; }

	/** On while any pellet burned this tick. */
	public boolean isOn() { return flux > 0; }

	public boolean isLocked() { return locked; }

	public double getFluxDisplay() { return flux; }

	public void toggleLock() {
		locked = !locked;
		setChanged();
	}

	/** Fill of tank 0 (coolant), 1 (hot coolant) or 2 (mud). */
	public int getSyncFill(int tank) { return syncTank(tank).getFluidAmount(); }

	public int getSyncCapacity(int tank) { return syncTank(tank).getCapacity(); }

	private HbmFluidTank syncTank(int tank) {
		// Any index other than 0 or 1 gives mud, e.g. 5 reads the mud tank.
		return tank == 0 ? coolant : tank == 1 ? hotCoolant : mud;
	}

	@Override
	protected SideMode getActiveEnergyMode() { return SideMode.NONE; }

	@Override
	protected void onServerTick() {
		flux = 0;
		int burning = 0;
		for (int i = 0; i < SLOT_COUNT; i++) {
			ItemStack stack = inventory.getStackInSlot(i);
			if (!isPellet(stack)) continue;
			EnumWatzType type = WatzPellet.type(stack);
			double left = WatzPellet.getYield(stack);
			// Burn is capped by what is left: with 3 yield left and a type flux of 5, burn is 3
			// and the pellet finishes.
			double burn = Math.min(left, type.flux);
			// A pellet with no yield left is skipped and stays in its slot unchanged.
			if (burn <= 0) continue;
			burning++;
			flux += burn;
			// Rounded per pellet: burn 0.5 with type heat 3 gives 1.5, which adds 2.
			heat += (int) Math.round(burn * type.heat);
			ItemStack next = stack.copy();
			WatzPellet.setYield(next, left - burn);
			// Once yield reaches zero the copy is replaced by a depleted pellet with the same
			// damage value.
			if (left - burn <= 0) next = depleted(stack.getDamageValue());
			inventory.setStackInSlot(i, next);
		}
		Fluid mudFluid = TileEntityReactorZirnox.resolveFluid(WatzFluids.WATZ);
		// One mB per burning pellet; fill stops at MUD_CAPACITY and the rest is not kept.
		if (burning > 0 && mudFluid != null) {
			mud.fill(new FluidStack(mudFluid, burning), IFluidHandler.FluidAction.EXECUTE);
		}
		// Cooling is limited by the heat on hand, the coolant and the room for hot coolant.
		Fluid hot = TileEntityReactorZirnox.resolveFluid(WatzFluids.COOLANT_HOT);
		// Example: heat 1230 allows 24 mB, but with 10 mB of coolant only 10 moves, taking heat to
		// 730.
		int cool = Math.min(heat / HEAT_PER_MB,
				Math.min(coolant.getFluidAmount(), hotCoolant.getCapacity() - hotCoolant.getFluidAmount()));
		// Without a hot coolant fluid nothing is cooled and heat keeps growing.
		if (cool > 0 && hot != null) {
			coolant.drain(cool, IFluidHandler.FluidAction.EXECUTE);
			hotCoolant.fill(new FluidStack(hot, cool), IFluidHandler.FluidAction.EXECUTE);
			heat -= cool * HEAT_PER_MB;
		}
		// Marked changed on every tick, burning or not.
		setChanged();
	}

	private static boolean isPellet(ItemStack stack) {
		return stack.is(ModItems.watz_pellet.get());
	}

	/** A depleted pellet of the given damage value. */
	private static ItemStack depleted(int damage) {
		ItemStack out = new ItemStack(ModItems.watz_pellet_depleted.get());
		out.setDamageValue(damage);
		return out;
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
		super.saveAdditional(tag, provider);
		tag.putInt("heat", heat);
		tag.putDouble("flux", flux);
		tag.putBoolean("locked", locked);
		coolant.writeToNbt(tag, "coolant");
		hotCoolant.writeToNbt(tag, "hotCoolant");
		mud.writeToNbt(tag, "mud");
		tag.put("inventory", inventory.serializeNBT(provider));
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
		super.loadAdditional(tag, provider);
		// Missing keys read as 0 or false; the inventory is replaced only when its tag is present.
		heat = tag.getInt("heat");
		flux = tag.getDouble("flux");
		locked = tag.getBoolean("locked");
		coolant.readFromNbt(tag, "coolant");
		hotCoolant.readFromNbt(tag, "hotCoolant");
		mud.readFromNbt(tag, "mud");
		if (tag.contains("inventory")) inventory.deserializeNBT(provider, tag.getCompound("inventory"));
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
		// The server-side menu gets this block entity directly.
		return new ContainerWatz(id, inv, this, ContainerLevelAccess.create(level, worldPosition));
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable("container.watz");
	}

	@Override
	public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buf) {
		// Only the position is sent; a client factory that reads readBlockPos first, as
		// MachineMenuBase.open does, finds the block entity from it.
		buf.writeBlockPos(worldPosition);
	}
}
