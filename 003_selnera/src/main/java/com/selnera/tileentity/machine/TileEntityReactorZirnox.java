package com.selnera.tileentity.machine;

import com.selnera.api.fluid.HbmFluidTank;
import com.selnera.blocks.machines.ModBlocksMachinesZirnox;
import com.selnera.capability.fluid.HbmMultiTankFluidHandler;
import com.selnera.capability.item.MachineItemHandler;
import com.selnera.items.ModItems;
import com.selnera.menu.ContainerMachineZirnox;
import com.selnera.multiblock.TileEntityMultiblockMachineBase;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Zirnox reactor controller tile.
 *
 * Inventory layout: slots 0-23 are the rod grid (only {@code rod_zirnox} stacks may be inserted; a
 * {@code meteorite_sword_bred} in one of these slots is turned into {@code meteorite_sword_irradiated}
 * while the reactor runs), slots 26 and 27 allow extraction.
 *
 * Fluid tanks: superhot steam (8000 mB), carbon dioxide (16000 mB) and water (32000 mB).
 *
 * Decay loop:
 *  - Each active rod decays once per tick for every neighbouring non-breeding fuel rod, plus once for
 *    itself if it is not a breeding rod.
 *  - Every decay step adds the rod's heat and increments its {@code life}. When {@code life} exceeds the
 *    rod's maximum life, the rod is replaced by its product.
 *
 * Steam generation:
 *  - Above a heat of 10256 the core boils water into superhot steam if CO2 is present; throughput scales
 *    with heat and with the CO2 fill up to 14000 mB.
 *  - Pressure is recomputed every tick: {@code pressure = co2 * 2 + heat * (co2/cap)}.
 *  - If pressure or heat exceeds 100000 the core melts down: all slots are cleared and the core shuts off.
 */
public class TileEntityReactorZirnox extends TileEntityMultiblockMachineBase implements MenuProvider {

	// ====================================================================
	// Constants
	// ====================================================================

	public static final int MAX_HEAT = 100_000;
	public static final int MAX_PRESSURE = 100_000;

	// Slot layout
	public static final int ROD_SLOT_COUNT = 24;
	public static final int SLOT_COUNT = 28;

	// Fluid tank capacities
	public static final int STEAM_CAPACITY = 8_000;
	public static final int CO2_CAPACITY = 16_000;
	public static final int WATER_CAPACITY = 32_000;

	// Fluid type paths accepted by the tanks
	private static final String FLUID_KEY_STEAM = "superhotsteam";
	private static final String FLUID_KEY_CO2 = "carbondioxide";
	private static final String FLUID_KEY_WATER = "water";

	// Item registry paths and custom-data keys used on rod stacks
	private static final String ROD_ITEM_PATH = "rod_zirnox";
	private static final String SWORD_BRED_PATH = "meteorite_sword_bred";
	private static final String KEY_META = "meta";
	private static final String KEY_LIFE = "life";

	// ====================================================================
	// Rod metadata table
	// ====================================================================

	/**
	 * Per-rod-variant decay/heat table, indexed by the {@code meta} field on the rod ItemStack.
	 * Breeding rods do not count as fuel for their neighbours and get no decay step of their own.
	 */
	private static final RodSpec[] ROD_SPECS = new RodSpec[]{
			new RodSpec(250_000, 30, false),
			new RodSpec(200_000, 50, false),
			new RodSpec(20_000, 0, true),     // breeding
			new RodSpec(200_000, 40, false),
			new RodSpec(165_000, 75, false),
			new RodSpec(175_000, 65, false),
			new RodSpec(150_000, 100, false),
			new RodSpec(165_000, 85, false),
			new RodSpec(150_000, 150, false),
			new RodSpec(20_000, 0, true),     // breeding
			new RodSpec(50_000, 35, false)
	};

	// Neighbouring rod slots for each slot of the rod grid.
	private static final int[][] NEIGHBOURS = new int[][]{
			{1, 7},
			{0, 2, 8},
			{1, 9},
			{4, 10},
			{3, 5, 11},
			{4, 6, 12},
			{5, 13},
			{0, 8, 14},
			{1, 7, 9, 15},
			{2, 8, 16},
			{3, 11, 17},
			{4, 10, 12, 18},
			{5, 11, 13, 19},
			{6, 12, 20},
			{7, 15, 21},
			{8, 14, 16, 22},
			{9, 15, 23},
			{10, 18},
			{11, 17, 19},
			{12, 18, 20},
			{13, 19},
			{14, 22},
			{15, 21, 23},
			{16, 22}
	};

	// ====================================================================
	// Item handler (extract-only outputs, item-validated active rods)
	// ====================================================================

	private final MachineItemHandler inventory;

	// ====================================================================
	// Fluid tanks
	// ====================================================================

	private final HbmFluidTank steam = new HbmFluidTank(STEAM_CAPACITY, fluidValidator(FLUID_KEY_STEAM));
	private final HbmFluidTank carbonDioxide = new HbmFluidTank(CO2_CAPACITY, fluidValidator(FLUID_KEY_CO2));
	private final HbmFluidTank water = new HbmFluidTank(WATER_CAPACITY, fluidValidator(FLUID_KEY_WATER));

	// ====================================================================
	// Server-side mutable state
	// ====================================================================

	private int heat;
	private int pressure;
	private boolean isOn;
	private boolean redstonePowered;

	public TileEntityReactorZirnox(BlockPos pos, BlockState state) {
		this(ModBlocksMachinesZirnox.ZIRNOX_BE.get(), pos, state);
	}

	public TileEntityReactorZirnox(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		// The energy arguments are zero because the reactor uses no energy.
		super(type, pos, state, 0L, 0L, 0L);
		this.inventory = new MachineItemHandler(SLOT_COUNT) {
			@Override
			protected void onContentsChanged(int slot) {
				TileEntityReactorZirnox.this.setChanged();
			}

			@Override
			public ItemStack extractItem(int slot, int amount, boolean simulate) {
				// Active fuel rods (slots 0-23) cannot be extracted.
				if (slot < ROD_SLOT_COUNT && isActiveRodStack(getStackInSlot(slot))) {
					return ItemStack.EMPTY;
				}
				return super.extractItem(slot, amount, simulate);
			}

			// One rod a slot in the grid, as the decay loop counts them.
			@Override
			public int getSlotLimit(int slot) {
				return slot < ROD_SLOT_COUNT ? 1 : super.getSlotLimit(slot);
			}
		};
		// Only rod stacks may be inserted into the 24 rod slots.
		for (int i = 0; i < ROD_SLOT_COUNT; i++) {
			// Any rod_zirnox passes, whatever its meta. The same test blocks extraction, so a rod
			// stays in the grid until decay replaces it.
			inventory.setInsertFilter(i, stack -> isActiveRodStack(stack));
		}
		inventory.setExtractAllowed(26, true);
		inventory.setExtractAllowed(27, true);
	}

	// ====================================================================
	// Accessors
	// ====================================================================

	public MachineItemHandler getInventory() { return inventory; }

	public HbmFluidTank getSteamTank() { return steam; }

	public HbmFluidTank getCo2Tank() { return carbonDioxide; }

	public HbmFluidTank getWaterTank() { return water; }

	public int getHeat() { return heat; }

	public int getPressure() { return pressure; }

	public boolean isOn() { return isOn; }

	public boolean isRedstonePowered() { return redstonePowered; }

	/** Combined fluid handler over the water, CO2 and steam tanks. */
	public IFluidHandler getFluidHandler() {
		// The argument order fixes the tank indices seen through the combined handler: water, then
		// CO2, then steam.
		return HbmMultiTankFluidHandler.of(water, carbonDioxide, steam);
	}

	/** Returns a tank fill level, the heat or the pressure scaled to a caller-supplied range. */
	public int getGaugeScaled(int scale, int type) {
		int d;
		switch (type) {
			case 0: d = steam.getCapacity() == 0 ? 0 : steam.getFluidAmount() * scale / steam.getCapacity(); break;
			case 1: d = carbonDioxide.getCapacity() == 0 ? 0 : carbonDioxide.getFluidAmount() * scale / carbonDioxide.getCapacity(); break;
			case 2: d = water.getCapacity() == 0 ? 0 : water.getFluidAmount() * scale / water.getCapacity(); break;
			// Integer arithmetic truncates. Heat 25000 at scale 52 gives 13. Unknown types return
			// 1.
			case 3: d = heat * scale / MAX_HEAT; break;
			case 4: d = pressure * scale / MAX_PRESSURE; break;
			default: d = 1; break;
		}
		return d;
	}

	/** Display temperature, from 20 at no heat up to 800 at maximum heat. */
	public int getDisplayTemperature() {
		double temp = heat * 1.0E-5;
		// Heat 50000 gives 780 * 0.5 + 20 = 410.
		return (int) Math.round((20 + 760) * temp + 20);
	}

	/** Display pressure, scaled up to 30 at maximum pressure. */
	public int getDisplayPressure() {
		// Pressure 50000 gives 15.
		return (int) Math.round(pressure * 1.0E-5 * 30.0);
	}

	// ====================================================================
	// Energy IO policy — the reactor uses no energy.
	// ====================================================================

	@Override protected SideMode getActiveEnergyMode() { return SideMode.NONE; }

	// ====================================================================
	// Redstone & user control
	// ====================================================================

	/** Updates the redstone latch. */
	public void setRedstonePowered(boolean powered) {
		// Falling edge shuts the reactor down even if the player did not press toggle.
		if (!powered && redstonePowered) {
			isOn = false;
		}
		this.redstonePowered = powered;
		setChanged();
	}

	@Override
	public void onNeighborSignal(boolean powered) {
		setRedstonePowered(powered);
	}

	/** User-driven toggle. No-op if a redstone signal is asserted. */
	public void toggleControl() {
		// Ignored while powered, since the next server tick would switch it back on anyway.
		if (!redstonePowered) {
			isOn = !isOn;
			setChanged();
		}
	}

	/** Vent one bucket of CO2 to lower pressure. */
	public void ventCo2() {
		// Drains up to 1000 mB, or less if the tank holds less. Pressure only reflects this at the
		// next tick's recompute.
		carbonDioxide.drain(1_000, IFluidHandler.FluidAction.EXECUTE);
		setChanged();
	}

	// ====================================================================
	// Server tick
	// ====================================================================

	@Override
	protected void onServerTick() {
		Level level = getLevel();
		if (level == null) {
			return;
		}

		// A redstone signal keeps the reactor switched on.
		if (redstonePowered) {
			isOn = true;
		}

		// ---- decay loop ----
		if (isOn) {
			for (int i = 0; i < ROD_SLOT_COUNT; i++) {
				ItemStack stack = inventory.getStackInSlot(i);
				if (stack.isEmpty()) continue;
				// Slots are visited in order 0-23. A rod replaced in an earlier slot already
				// counts, or no longer counts, as a neighbour for later slots in the same tick.
				// The meta 2 product is itself an active fuel rod.
				if (isActiveRodStack(stack)) {
					decay(i);
				} else if (itemPath(stack).equals(SWORD_BRED_PATH)) {
					inventory.setStackInSlot(i, new ItemStack(ModItems.meteorite_sword_irradiated.get()));
				}
			}
		}

		// ---- pressure recompute (linear in CO2 fill) ----
		int co2Fill = carbonDioxide.getFluidAmount();
		int co2Max = carbonDioxide.getCapacity();
		// Worked example: 8000 of 16000 mB CO2 at heat 40000 gives 16000 + 20000 = 36000. With a
		// full CO2 tank the base alone is 32000, so any heat above 68000 pushes pressure past
		// MAX_PRESSURE. This runs after the decay loop, so it includes this tick's added heat, but
		// before cooling. checkIfMeltdown then compares this pressure with the heat left after
		// cooling.
		pressure = (co2Fill * 2) + (int) (heat * ((float) co2Max == 0f ? 0f : (float) co2Fill / co2Max));

		// ---- heat-loss / steam generation ----
		if (heat > 0) {
			int waterFill = water.getFluidAmount();
			int steamFill = steam.getFluidAmount();
			int steamMax = steam.getCapacity();
			// Cooling needs water, some CO2 and free steam space. Without all three the core only
			// loses a fixed 10 per tick.
			if (waterFill > 0 && co2Fill > 0 && steamFill < steamMax) {
				generateSteam();
				// Pressure-scaled heat loss
				heat -= (int) ((float) heat * pressure / 1_000_000f);
			} else {
				// Slow ambient cool-down when no cooling is possible
				heat = Math.max(0, heat - 10);
			}
		}

		// ---- meltdown check ----
		checkIfMeltdown();
	}

	// ====================================================================
	// Steam generation
	// ====================================================================

	/**
	 * <pre>
	 *   cyclesPerTick = ((heat - 10256) / 100000) * min(co2/14000, 1) * 25 * 7.5
	 *   produce up to cyclesPerTick mB of STEAM, paying with WATER
	 * </pre>
	 * No steam is produced at or below a heat of 10256.
	 */
	private void generateSteam() {
		if (heat <= 10_256) return;
		int co2Fill = carbonDioxide.getFluidAmount();
		// Example: heat 50256 with 14000 mB CO2 gives 0.4 * 1 * 187.5 = 75 mB this tick. CO2 above
		// 14000 mB adds nothing. The result is truncated, so heat just above 10256 still yields 0.
		int cycle = (int) (((heat - 10_256.0f) / 100_000f) * Math.min((float) co2Fill / 14_000f, 1.0f) * 25f * 7.5f);
		if (cycle <= 0) return;
		Fluid steamFluid = resolveFluid(FLUID_KEY_STEAM);
		if (steamFluid == null) return;

		// Drain from water into the steam tank.
		int steamSpace = steam.getCapacity() - steam.getFluidAmount();
		int waterTaken = water.drain(Math.min(cycle, steamSpace), IFluidHandler.FluidAction.EXECUTE).getAmount();
		int steamAdded = Math.min(waterTaken, steamSpace);
		if (steamAdded > 0) {
			steam.fill(new FluidStack(steamFluid, steamAdded), IFluidHandler.FluidAction.EXECUTE);
		}
	}

	// ====================================================================
	// Decay logic
	// ====================================================================

	/** Returns true if the slot holds a non-breeding fuel rod. */
	private boolean hasFuelRod(int id) {
		ItemStack stack = inventory.getStackInSlot(id);
		if (stack.isEmpty() || !isActiveRodStack(stack)) return false;
		RodSpec spec = specOf(stack);
		return !spec.breeding;
	}

	private int getNeighbourCount(int id) {
		int count = 0;
		int[] neighbours = (id >= 0 && id < NEIGHBOURS.length) ? NEIGHBOURS[id] : null;
		if (neighbours == null) return 0;
		for (int neighbour : neighbours) {
			if (hasFuelRod(neighbour)) {
				count++;
			}
		}
		return count;
	}

	private void decay(int id) {
		ItemStack stack = inventory.getStackInSlot(id);
		RodSpec spec = specOf(stack);

		// Only neighbours holding non-breeding rods count. Example: a meta 0 rod (heat 30) with
		// two fuel neighbours decays three times this tick, adding 90 heat and 3 life. A breeding
		// rod with no fuel neighbours does not advance at all.
		int decay = getNeighbourCount(id);
		if (!spec.breeding) decay++; // own tick

		for (int i = 0; i < decay; i++) {
			heat += spec.heat;
			incrementLife(stack);
			// The test is strictly greater, so a rod with no stored life lasts maxLife + 1 steps.
			// On replacement, the remaining steps for this tick are dropped.
			if (getLife(stack) > spec.maxLife) {
				ItemStack out = makeProduct(rodOrdinal(stack));
				inventory.setStackInSlot(id, out);
				return;
			}
		}

		// Write back the mutated life value.
		inventory.setStackInSlot(id, stack);
	}

	// ====================================================================
	// Meltdown
	// ====================================================================

	private void checkIfMeltdown() {
		if (pressure > MAX_PRESSURE || heat > MAX_HEAT) {
			meltdown();
		}
	}

	private void meltdown() {
		// Clears all 28 slots, including 26 and 27. Tanks, heat and pressure are left as they are.
		for (int i = 0; i < SLOT_COUNT; i++) {
			inventory.setStackInSlot(i, ItemStack.EMPTY);
		}
		// Shut off after a meltdown.
		isOn = false;
		setChanged();
	}

	// ====================================================================
	// Rod metadata helpers
	// ====================================================================

	private static boolean isActiveRodStack(ItemStack stack) {
		return !stack.isEmpty() && ROD_ITEM_PATH.equals(itemPath(stack));
	}

	private static String itemPath(ItemStack stack) {
		return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
	}

	private static int rodOrdinal(ItemStack stack) {
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		int ord = (data != null && data.contains(KEY_META)) ? data.copyTag().getInt(KEY_META) : 0;
		// A missing meta reads as 0. Values outside 0-10 are clamped to the nearest ROD_SPECS
		// index, so every rod_zirnox stack maps to a spec.
		return Mth.clamp(ord, 0, ROD_SPECS.length - 1);
	}

	private static RodSpec specOf(ItemStack stack) {
		return ROD_SPECS[rodOrdinal(stack)];
	}

	private static int getLife(ItemStack stack) {
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		return (data != null && data.contains(KEY_LIFE)) ? data.copyTag().getInt(KEY_LIFE) : 0;
	}

	private static void incrementLife(ItemStack stack) {
		final int next = getLife(stack) + 1;
		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt(KEY_LIFE, next));
	}

	/**
	 * Produce the output stack for a spent rod of the given meta: mostly a {@code rod_zirnox_depleted}
	 * with the matching depleted meta; the two breeding rods yield a new rod or a tritium rod.
	 */
	private static ItemStack makeProduct(int sourceOrdinal) {
		// Depleted metas skip the breeding rods: fuel metas 0, 1, 3-8 and 10 map in order to
		// depleted 0-8. Meta 2 yields a fresh meta 3 rod with no stored life. The cases must stay
		// in step with the ROD_SPECS order.
		switch (sourceOrdinal) {
			case 0: return depletedRod(0);
			case 1: return depletedRod(1);
			case 2: {
				ItemStack tritium = new ItemStack(ModItems.rod_zirnox.get(), 1);
				putMeta(tritium, 3);
				return tritium;
			}
			case 3:  return depletedRod(2);
			case 4:  return depletedRod(3);
			case 5:  return depletedRod(4);
			case 6:  return depletedRod(5);
			case 7:  return depletedRod(6);
			case 8:  return depletedRod(7);
			case 9: {
				return new ItemStack(ModItems.rod_zirnox_tritium.get(), 1);
			}
			case 10: return depletedRod(8);
			default: return ItemStack.EMPTY;
		}
	}

	private static ItemStack depletedRod(int depletedOrdinal) {
		ItemStack stack = new ItemStack(ModItems.rod_zirnox_depleted.get(), 1);
		putMeta(stack, depletedOrdinal);
		return stack;
	}

	private static void putMeta(ItemStack stack, int ordinal) {
		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt(KEY_META, ordinal));
	}

	// ====================================================================
	// Fluid tank validators / fluid lookup
	// ====================================================================

	static Predicate<FluidStack> fluidValidator(String key) {
		return stack -> {
			if (stack == null || stack.isEmpty()) return false;
			ResourceLocation loc = NeoForgeRegistries.FLUID_TYPES.getKey(stack.getFluid().getFluidType());
			// Only the registry path is compared, so a fluid from any namespace with that path is
			// accepted. resolveFluid looks only in the "hbm" namespace.
			return loc != null && key.equals(loc.getPath());
		};
	}

	static Fluid resolveFluid(String key) {
		ResourceLocation id = ResourceLocation.fromNamespaceAndPath("hbm", key);
		// Returns null when no such fluid is registered. generateSteam then stops before draining
		// any water.
		return BuiltInRegistries.FLUID.getOptional(id).orElse(null);
	}

	// ====================================================================
	// Persistence
	// ====================================================================

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
		super.saveAdditional(tag, provider);
		tag.putInt("heat", heat);
		tag.putInt("pressure", pressure);
		tag.putBoolean("isOn", isOn);
		tag.putBoolean("redstonePowered", redstonePowered);
		steam.writeToNbt(tag, "steam");
		carbonDioxide.writeToNbt(tag, "carbondioxide");
		water.writeToNbt(tag, "water");
		tag.put("inventory", inventory.serializeNBT(provider));
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
		super.loadAdditional(tag, provider);
		// Missing keys fall back to 0 or false, so a tag without them loads as a cold,
		// switched-off reactor.
		heat = tag.contains("heat") ? tag.getInt("heat") : 0;
		pressure = tag.contains("pressure") ? tag.getInt("pressure") : 0;
		isOn = tag.contains("isOn") && tag.getBoolean("isOn");
		redstonePowered = tag.contains("redstonePowered") && tag.getBoolean("redstonePowered");
		steam.readFromNbt(tag, "steam");
		carbonDioxide.readFromNbt(tag, "carbondioxide");
		water.readFromNbt(tag, "water");
		// Without an "inventory" entry the current slot contents are kept.
		if (tag.contains("inventory")) inventory.deserializeNBT(provider, tag.getCompound("inventory"));
	}

	// ====================================================================
	// Container (server side)
	// ====================================================================

	@Override
	public AbstractContainerMenu createMenu(int stateId, Inventory inv, Player player) {
		return new ContainerMachineZirnox(stateId, inv, this, ContainerLevelAccess.create(level, worldPosition));
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable("container.zirnox");
	}

	@Override
	public void writeClientSideData(AbstractContainerMenu container, RegistryFriendlyByteBuf buf) {
		// Only the position is written, so the client-side menu must read exactly one block
		// position.
		buf.writeBlockPos(worldPosition);
	}

	// ====================================================================
	// RodSpec record
	// ====================================================================

	private record RodSpec(int maxLife, int heat, boolean breeding) {}
}
