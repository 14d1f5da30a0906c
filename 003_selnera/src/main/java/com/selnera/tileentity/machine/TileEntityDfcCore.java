/*
 * Runs a fusion core that other code drives by calling burn each time it passes energy through: a
 * ready core drains the same amount from both fuel tanks, adds heat, and returns the energy
 * multiplied by the core item's factor and both fuels' efficiencies. applyStabilizer raises the
 * field, which decays by one per server tick. Each server tick first compares the heat gathered by
 * burn calls since the previous tick against the field to set meltdownPending, then zeroes heat
 * and consumption, so the check must precede the reset. The catalyst colour, recomputed each tick,
 * also gates readiness.
 */
package com.selnera.tileentity.machine;

import com.selnera.Tags;
import com.selnera.api.fluid.HbmFluidTank;
import com.selnera.blocks.machines.ModBlocksMachinesDfc;
import com.selnera.capability.fluid.HbmMultiTankFluidHandler;
import com.selnera.capability.item.MachineItemHandler;
import com.selnera.menu.ContainerMachineDfcCore;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Dark Fusion Core: burns two fuel tanks with a core item and two catalysts, multiplying the energy
 * passed to {@link #burn(long)}. Heat above the stabilizer field flags a meltdown.
 */
public class TileEntityDfcCore extends TileEntityMachineBase implements MenuProvider {

	public static final int SLOT_COUNT = 3;
	public static final int SLOT_CATALYST_A = 0;
	public static final int SLOT_CORE = 1;
	public static final int SLOT_CATALYST_B = 2;

	public static final int TANK_CAPACITY = 128_000; // mB

	/**
	 * The fuel validator accepts only these paths in the hbm namespace, and getFuelEfficiency
	 * gives each of them a nonzero efficiency.
	 */
	private static final String[] FUEL_PATHS = new String[]{
			"hydrogen", "deuterium", "tritium", "oxygen", "peroxide",
			"xenon", "sas3", "balefire", "amat", "aschrab"};
	private static final String CORE_SING = "ams_core_sing";
	private static final String CORE_WORMHOLE = "ams_core_wormhole";
	private static final String CORE_EYE = "ams_core_eyeofharmony";
	private static final String CORE_THINGY = "ams_core_thingy";
	/**
	 * Each row pairs an item path with an RGB colour, boxed as Integer and cast back in
	 * catalystColor; both lookups scan the rows in order.
	 */
	private static final Object[][] CATALYST_COLORS = new Object[][]{
			{"ams_catalyst_iron", 0xFF7E22}, {"ams_catalyst_copper", 0xAADE29},
			{"ams_catalyst_aluminium", 0xCCCCCC}, {"ams_catalyst_lithium", 0xFF2727},
			{"ams_catalyst_beryllium", 0x978B8B}, {"ams_catalyst_tungsten", 0xF5FF48},
			{"ams_catalyst_cobalt", 0x789BBE}, {"ams_catalyst_niobium", 0x3BF1B6},
			{"ams_catalyst_cerium", 0x1D3FFF}, {"ams_catalyst_thorium", 0x653B22},
			{"ams_catalyst_strontium", 0xDD0D35}, {"ams_catalyst_caesium", 0x6400FF},
			{"ams_catalyst_schrabidium", 0x32FFFF}, {"ams_catalyst_euphemium", 0xFF9CD2},
			{"ams_catalyst_dineutronium", 0x334077}};

	/**
	 * Marks the block entity dirty on any slot change so the items are saved.
	 */
	private final MachineItemHandler inventory = new MachineItemHandler(SLOT_COUNT) {
		@Override
		protected void onContentsChanged(int slot) {
			TileEntityDfcCore.this.setChanged();
		}
	};

	/**
	 * Both tanks use the same validator, so nothing stops them from holding the same fuel.
	 */
	private final HbmFluidTank fuelTankA = new HbmFluidTank(TANK_CAPACITY, fuelValidator());
	private final HbmFluidTank fuelTankB = new HbmFluidTank(TANK_CAPACITY, fuelValidator());

	/**
	 * Heat is summed by burn during a tick and zeroed at the end of onServerTick, with prevHeat
	 * keeping the finished total.
	 */
	private int heat;
	private int prevHeat;
	/**
	 * Field holds the largest stabilizer value applied and drops by one per valid tick.
	 */
	private int field;
	private int color;
	/**
	 * Millibuckets drained from each tank since the last tick; prevConsumption keeps the previous
	 * total.
	 */
	protected int consumption;
	protected int prevConsumption;

	/**
	 * Set server-side when the meltdown condition is met; cleared at the start of each server tick.
	 */
	public boolean meltdownPending;

	/**
	 * Set by the first burn that passes isReady and persisted.
	 */
	private boolean hasGranted;

	public TileEntityDfcCore(BlockPos pos, BlockState state) {
		this((BlockEntityType<? extends TileEntityDfcCore>) ModBlocksMachinesDfc.DFC_CORE_BE.get(), pos, state);
	}

	public TileEntityDfcCore(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		// The core stores no power of its own.
		super(type, pos, state, 0L, 0L, 0L);
	}

	public MachineItemHandler getInventory() {
		return inventory;
	}

	public HbmFluidTank getFuelTankA() {
		return fuelTankA;
	}

	public HbmFluidTank getFuelTankB() {
		return fuelTankB;
	}

	/**
	 * Index 0 selects tank A; any other value selects tank B.
	 */
	public HbmFluidTank getFuelTank(int index) {
		return index == 0 ? fuelTankA : fuelTankB;
	}

	public int getHeat() {
		return heat;
	}

	public int getPrevHeat() {
		return prevHeat;
	}

	public int getField() {
		return field;
	}

	public int getColor() {
		return color;
	}

	public int getConsumption() {
		return consumption;
	}

	/** Field strength scaled to {@code i}. */
	public int getFieldScaled(int i) {
		// Integer division truncates: field 57 scaled to 16 gives 912 / 100 = 9; a field above 100
		// yields more than i.
		return (field * i) / 100;
	}

	/** Heat scaled to {@code i}. */
	public int getHeatScaled(int i) {
		return (heat * i) / 100;
	}

	public boolean hasCore() {
		return getCore() != 0;
	}

	@Override
	protected void onServerTick() {
		Level level = getLevel();
		if (level == null) return;

		prevConsumption = consumption;
		consumption = 0;

		// Recomputed every tick, so the flag stays set only while the condition holds.
		meltdownPending = false;

		// Unloaded surrounding chunks skip both the meltdown check and field decay.
		boolean lastTickValid = chunksValid(level);
		// A tick with no burns leaves heat at 0, so a zero field alone does not trigger this.
		if (lastTickValid && heat > 0 && heat >= field) {
			int fill = fuelTankA.getFluidAmount() + fuelTankB.getFluidAmount();
			int max = fuelTankA.getCapacity() + fuelTankB.getCapacity();
			int mod = heat * 10;
			// Example: one tank full gives fill 128000 of max 256000; heat 20 gives mod 200, so
			// 128000 * 200 / 256000 = 100, inside the 50 to 1000 clamp.
			int size = Math.max(Math.min(max == 0 ? 0 : (fill * mod) / max, 1000), 50);
			meltdownPending = true;
			Tags.LOGGER.debug("DFC core @{} meltdown condition reached (heat={}, field={}, size={}); explosion deferred to P10/P12",
					worldPosition, heat, field, size);
		}

		ItemStack a = inventory.getStackInSlot(SLOT_CATALYST_A);
		ItemStack b = inventory.getStackInSlot(SLOT_CATALYST_B);
		// Both slots must hold listed catalysts; otherwise colour 0 makes isReady false.
		if (isCatalyst(a) && isCatalyst(b)) {
			color = calcAvgHex(catalystColor(a), catalystColor(b));
		} else {
			color = 0;
		}

		prevHeat = heat;
		heat = 0;

		// A stabilizer must call applyStabilizer every tick to keep the field from running down.
		if (lastTickValid && field > 0) field--;

		setChanged();
	}

	/**
	 * Burns fuel for the given energy.
	 *
	 * @return the energy multiplied by core and fuel efficiency, or {@code joules} unchanged if nothing
	 * was burned
	 */
	public long burn(long joules) {
		// When not ready nothing is drained and heat is unchanged.
		if (!isReady()) return joules;

		if (!hasGranted) {
			hasGranted = true;
		}

		// Example: 2500 J gives demand ceil(2.5) = 3 mB per tank and adds ceil(0.25) = 1 heat.
		int demand = (int) Math.ceil(joules / 1000D);

		// Both tanks must hold the full demand; a partial burn is never done.
		if (fuelTankA.getFluidAmount() >= demand && fuelTankB.getFluidAmount() >= demand) {
			consumption += demand;
			heat += (int) Math.ceil(joules / 10000D);

			fuelTankA.drain(demand, IFluidHandler.FluidAction.EXECUTE);
			fuelTankB.drain(demand, IFluidHandler.FluidAction.EXECUTE);

			// Example: 2500 J with the 500 core, hydrogen 1.0 and deuterium 1.5 returns 2500 * 500
			// * 1.0 * 1.5 = 1875000; the float product is truncated by the cast.
			return (long) (joules * getCore() * getFuelEfficiency(fuelTankA) * getFuelEfficiency(fuelTankB));
		}

		return joules;
	}

	/** Whether chunks are loaded and the core, catalysts and both fuels are usable. */
	public boolean isReady() {
		Level level = getLevel();
		if (level == null || !chunksValid(level)) return false;
		if (getCore() == 0) return false;
		if (color == 0) return false;
		if (getFuelEfficiency(fuelTankA) <= 0F || getFuelEfficiency(fuelTankB) <= 0F) return false;
		return true;
	}

	public static float getFuelEfficiency(HbmFluidTank tank) {
		// Only the path is matched here; the tanks' validator already restricts contents to the
		// hbm namespace.
		if (tank == null || tank.isEmpty()) return 0F;

		ResourceLocation typeKey = NeoForgeRegistries.FLUID_TYPES.getKey(tank.getFluid().getFluidType());
		if (typeKey == null) return 0F;

		return switch (typeKey.getPath()) {
			case "hydrogen" -> 1.0F;
			case "deuterium" -> 1.5F;
			case "tritium" -> 1.7F;
			case "oxygen" -> 1.2F;
			case "peroxide" -> 1.4F;
			case "xenon" -> 1.5F;
			case "sas3" -> 2.0F;
			case "balefire" -> 2.5F;
			case "amat" -> 2.2F;
			case "aschrab" -> 2.7F;
			default -> 0F;
		};
	}

	/** Energy multiplier of the item in the core slot, 0 if none. */
	public int getCore() {
		ItemStack slot = inventory.getStackInSlot(SLOT_CORE);
		if (slot.isEmpty()) return 0;
		// Matched by item path alone, so any namespace's item with one of these paths counts.
		return switch (itemPath(slot)) {
			case CORE_SING -> 500;
			case CORE_WORMHOLE -> 650;
			case CORE_EYE -> 800;
			case CORE_THINGY -> 2500;
			default -> 0;
		};
	}

	public void applyStabilizer(int watts) {
		// Taking the maximum keeps the strongest of several stabilizers rather than summing them.
		field = Math.max(field, watts);
		setChanged();
	}

	/**
	 * Averages each channel with truncation: iron 0xFF7E22 and copper 0xAADE29 give D4 from (255 +
	 * 170) / 2, AE from (126 + 222) / 2 and 25 from (34 + 41) / 2, so 0xD4AE25.
	 */
	private static int calcAvgHex(int h1, int h2) {
		int r1 = (h1 & 0xFF0000) >> 16;
		int g1 = (h1 & 0x00FF00) >> 8;
		int b1 = (h1 & 0x0000FF);
		int r2 = (h2 & 0xFF0000) >> 16;
		int g2 = (h2 & 0x00FF00) >> 8;
		int b2 = (h2 & 0x0000FF);

		int r = ((r1 + r2) / 2) << 16;
		int g = ((g1 + g2) / 2) << 8;
		int b = ((b1 + b2) / 2);

		return r | g | b;
	}

	/**
	 * The core's own chunk and the 4 diagonal chunks around it must be loaded.
	 */
	private boolean chunksValid(Level level) {
		// Shifting by 4 floors to the chunk index for negatives too; x = 37 gives chunk 2, so the
		// probes sit at block x 48 and 16, the origins of the diagonal chunks.
		BlockPos p = worldPosition;
		int chunkX = p.getX() >> 4;
		int chunkZ = p.getZ() >> 4;
		return level.hasChunkAt(p)
				&& level.hasChunkAt(new BlockPos((chunkX + 1) << 4, p.getY(), (chunkZ + 1) << 4))
				&& level.hasChunkAt(new BlockPos((chunkX + 1) << 4, p.getY(), (chunkZ - 1) << 4))
				&& level.hasChunkAt(new BlockPos((chunkX - 1) << 4, p.getY(), (chunkZ + 1) << 4))
				&& level.hasChunkAt(new BlockPos((chunkX - 1) << 4, p.getY(), (chunkZ - 1) << 4));
	}

	private static boolean isCatalyst(ItemStack stack) {
		if (stack.isEmpty()) return false;
		String path = itemPath(stack);
		// The blank catalyst is rejected by name even though the table lists no such row.
		if ("ams_catalyst_blank".equals(path)) return false;
		for (Object[] row : CATALYST_COLORS) {
			if (row[0].equals(path)) return true;
		}
		return false;
	}

	/**
	 * Returns 0 for unknown items, but is only called after isCatalyst has matched.
	 */
	private static int catalystColor(ItemStack stack) {
		String path = itemPath(stack);
		for (Object[] row : CATALYST_COLORS) {
			if (row[0].equals(path)) return (int) row[1];
		}
		return 0;
	}

	private static String itemPath(ItemStack stack) {
		return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
	}

	private static Predicate<FluidStack> fuelValidator() {
		return stack -> {
			if (stack == null || stack.isEmpty()) return false;
			ResourceLocation typeKey = NeoForgeRegistries.FLUID_TYPES.getKey(stack.getFluid().getFluidType());
			// Only fluid types registered under the hbm namespace pass.
			if (typeKey == null || !"hbm".equals(typeKey.getNamespace())) return false;
			for (String key : FUEL_PATHS) {
				if (key.equals(typeKey.getPath())) return true;
			}
			return false;
		};
	}

	public IFluidHandler getFluidHandler() {
		// Exposes both tanks through one handler for pipes and capabilities.
		return HbmMultiTankFluidHandler.of(fuelTankA, fuelTankB);
	}

	@Override
	protected SideMode getActiveEnergyMode() {
		// The core neither accepts nor sends energy on any side.
		return SideMode.NONE;
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookupProvider) {
		super.saveAdditional(tag, lookupProvider);
		// Heat, colour and consumption are not saved; they are rebuilt by the next tick and burn
		// calls.
		fuelTankA.writeToNbt(tag, "fuel1");
		fuelTankB.writeToNbt(tag, "fuel2");
		tag.putInt("field", field);
		tag.putBoolean("hasGranted", hasGranted);
		tag.put("inventory", inventory.serializeNBT(lookupProvider));
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookupProvider) {
		super.loadAdditional(tag, lookupProvider);
		fuelTankA.readFromNbt(tag, "fuel1");
		fuelTankB.readFromNbt(tag, "fuel2");
		// Absent keys fall back to zero and false, so older saves load cleanly.
		field = tag.contains("field") ? tag.getInt("field") : 0;
		hasGranted = tag.contains("hasGranted") && tag.getBoolean("hasGranted");
		if (tag.contains("inventory")) {
			inventory.deserializeNBT(lookupProvider, tag.getCompound("inventory"));
		}
	}

	@Override
	public AbstractContainerMenu createMenu(int stateId, Inventory inventory, Player player) {
		// The inventory parameter is the player's, shadowing the field of the same name.
		return new ContainerMachineDfcCore(stateId, inventory, this,
				ContainerLevelAccess.create(level, worldPosition));
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable("container.dfcCore");
	}

	/** Tells the client which core position it's looking at when the menu opens remotely. */
	@Override
	public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buffer) {
		// The client-side menu reads this position to find the core it belongs to.
		buffer.writeBlockPos(worldPosition);
	}
}
