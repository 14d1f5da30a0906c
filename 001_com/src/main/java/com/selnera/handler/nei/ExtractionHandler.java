/*
 * Builds the read-only rows a recipe viewer shows for resource extraction. Rows cover the oil
 * drills, the excavator's configured bedrock drops and weighted bedrock ore deposits, the two
 * world-mining machines, and the groundwater pumps on each landable body. snapshot assembles every
 * row into one cached, unmodifiable list and reuses it while dataRevision(), the excavator drop
 * config and the bedrock replacement flags are unchanged. invalidate drops the cache to force a
 * rebuild on the next call. The helpers oil, bedrock and pump append rows to the list they are
 * given, and products and rate format shared output and timing details.
 */
package com.selnera.handler.nei;

import com.selnera.blocks.ModBlocks;
import com.selnera.config.GeneralConfig;
import com.selnera.config.MiningConfig;
import com.selnera.dim.CelestialBody;
import com.selnera.dim.SolarSystem;
import com.selnera.dim.trait.CBT_Water;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.machine.ItemFluidIcon;
import com.selnera.realsim.Groundwater;
import com.selnera.realsim.MachineInfo;
import com.selnera.tileentity.machine.TileEntityMachinePumpBase;
import com.selnera.tileentity.machine.oil.TileEntityMachineFrackingTower;
import com.selnera.tileentity.machine.oil.TileEntityMachineOilWell;
import com.selnera.tileentity.machine.oil.TileEntityMachinePumpjack;
import com.selnera.tileentity.machine.oil.TileEntityOilDrillBase;
import com.selnera.util.WeightedRandomGeneric;
import com.selnera.world.feature.BedrockOre;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class ExtractionHandler extends ProcessInfoHandler {
	/**
	 * Cleared by invalidate without taking the lock, so it is volatile; snapshot reads and writes
	 * it under the class lock.
	 */
	private static volatile List<Process> cache;
	/**
	 * dataRevision() value the cache was built from; -1 before any build.
	 */
	private static long revision = -1;
	/**
	 * Config state captured at build time; a change to the drop list or the replacement flags
	 * forces a rebuild even when the revision is unchanged.
	 */
	private static String[] cachedDrops;
	private static boolean cachedReplacement;

	public static void invalidate() {
		cache = null;
	}

	@Override public String getRecipeName() { return "Resource Extraction"; }
	@Override public String getOverlayIdentifier() { return "ntmExtraction"; }
	@Override protected List<Process> processes() { return snapshot(); }
	@Override protected Block[] machineBlocks() {
		return new Block[] {
			ModBlocks.machine_well, ModBlocks.machine_pumpjack, ModBlocks.machine_fracking_tower,
			ModBlocks.machine_excavator, ModBlocks.machine_mining_laser, ModBlocks.pump_electric, ModBlocks.pump_steam
		};
	}

	/**
	 * Synchronized so that concurrent callers build the rows once. toArray creates a fresh array
	 * on every call, so the drop list is compared by content with Arrays.equals rather than by
	 * reference.
	 */
	private static synchronized List<Process> snapshot() {
		long current = dataRevision();
		String[] drops = MiningConfig.excavatorBedrockDrops.toArray(new String[0]);
		boolean replacement = GeneralConfig.enable528 && GeneralConfig.enable528BedrockReplacement;
		if(cache != null && revision == current && Arrays.equals(cachedDrops, drops) && cachedReplacement == replacement) return cache;
		List<Process> rows = new ArrayList<Process>();
		oil(rows, ModBlocks.machine_well, new TileEntityMachineOilWell());
		oil(rows, ModBlocks.machine_pumpjack, new TileEntityMachinePumpjack());
		oil(rows, ModBlocks.machine_fracking_tower, new TileEntityMachineFrackingTower());
		// Each entry must have exactly four space-separated fields: registry name, metadata, min
		// and max. Null entries, other field counts and unparsable numbers are skipped without a
		// row.
		for(String entry : drops) {
			if(entry == null) continue;
			String[] fields = entry.split(" ");
			if(fields.length != 4) continue;
			try {
				// The item registry is tried first, so a name found as both an item and a block
				// produces the item stack.
				Item item = (Item)Item.field_150901_e.func_82594_a(fields[0]);
				Block block = Block.func_149684_b(fields[0]);
				ItemStack output = item != null ? new ItemStack(item, 1, Integer.parseInt(fields[1])) :
					block != null ? new ItemStack(block, 1, Integer.parseInt(fields[1])) : null;
				int min = Integer.parseInt(fields[2]);
				int max = Integer.parseInt(fields[3]);
				// min and max may be given in either order; the row shows lowest..highest.
				int lowest = Math.min(min, max);
				int highest = Math.max(min, max);
				// Entries whose range never goes above zero give no row; for example, min 0 with
				// max 0 is skipped.
				if(!NEISafe.isValid(output) || highest <= 0) continue;
				// highest / (highest - lowest + 1) is the share of positive counts in the range,
				// capped at 1. For example, 0..3 gives 3/4 = 75%, while 2..5 gives 5/4, which is
				// capped to 100%. The long cast keeps the subtraction from overflowing.
				double chance = highest > lowest ? Math.min(1D, highest / (double)((long)highest - lowest + 1)) : 1D;
				rows.add(new Process(ModBlocks.machine_excavator, inputs(), new ItemStack[]{ output },
					"Ordinary bedrock; installed drill required", "Output: " + lowest + ".." + highest + " items per completed ring work",
					String.format(Locale.US, "Nonzero chance: %.4f%%; independent config roll", chance * 100D),
					"Every configured material rolls; not a weighted loot pick", "Bedrock cycle: ceil(1200 / effective drill speed) ticks",
					"Effective speed = drill speed * (1 + speed level / 2)", "Renewable bedrock; drill wear/upgrades still apply"));
			} catch(NumberFormatException ignored) {}
		}
		// Each body's deposits are weighted only against the other deposits of that same body.
		bedrock(rows, "Earth", BedrockOre.weightedOres);
		bedrock(rows, "Nether", BedrockOre.weightedOresNether);
		for(Map.Entry<SolarSystem.Body, List<WeightedRandomGeneric<BedrockOre.BedrockOreDefinition>>> entry : BedrockOre.weightedPlanetOres.entrySet())
			bedrock(rows, entry.getKey().name(), entry.getValue());
		// These rows have no outputs because the yield depends on the blocks actually placed in
		// the world.
		rows.add(new Process(ModBlocks.machine_excavator, inputs(), new ItemStack[0],
			"World mining: real placed blocks, not a fixed ore pool", "Installed drill, ring radius and block hardness set cycle",
			"Fortune/silk/crusher upgrades change native block drops", "Blocks deplete; protected/unbreakable blocks are excluded"));
		rows.add(new Process(ModBlocks.machine_mining_laser, inputs(), new ItemStack[0],
			"Mines targeted placed blocks; no random resource pool", "Cycle depends on block hardness, speed and upgrades",
			"Can apply crystallizer, centrifuge, shredder or smelting upgrades", "Native block drops/IMiningDrill interactions; blocks deplete"));
		// Only landable bodies whose water trait names a real fluid get pump rows, one for the
		// electric pump and one for the steam pump.
		for(CelestialBody body : CelestialBody.getAllBodies()) {
			if(!body.canLand) continue;
			CBT_Water water = body.getTrait(CBT_Water.class);
			if(water == null || water.fluid == Fluids.NONE) continue;
			pump(rows, body.name, water.fluid, false); pump(rows, body.name, water.fluid, true);
			// Salt and fresh water depend on the biome at the pump, so a body with either one also
			// lists the other.
			if(water.fluid == Fluids.SALT_WATER || water.fluid == Fluids.FRESH_WATER) {
				FluidType alternative = water.fluid == Fluids.SALT_WATER ? Fluids.FRESH_WATER : Fluids.SALT_WATER;
				pump(rows, body.name, alternative, false); pump(rows, body.name, alternative, true);
			}
		}
		// Unmodifiable, because the same list is returned to every caller until the next rebuild.
		cache = Collections.unmodifiableList(rows);
		revision = current; cachedDrops = drops; cachedReplacement = replacement;
		return cache;
	}

	/**
	 * Iterates four locations. 0 is an ordinary OIL deposit and 1 is Duna, which is OIL with
	 * dunaOil. 2 is Laythe, which uses OIL_DS with the ordinary amount. 3 is renewable bedrock,
	 * which uses bedrockOil and the bedGas range. Rates divide by profile.interval in ticks: 1200
	 * ticks make one minute, so 500 L every 600 ticks shows as 1000 L/min.
	 */
	private static void oil(List<Process> rows, Block machine, TileEntityOilDrillBase owner) {
		TileEntityOilDrillBase.ExtractionProfile profile = owner.getExtractionProfile();
		for(int location = 0; location < 4; location++) {
			boolean bedrock = location == 3, duna = location == 1;
			FluidType oil = location == 2 ? Fluids.OIL_DS : Fluids.OIL;
			int amount = bedrock ? profile.bedrockOil : duna ? profile.dunaOil : profile.oil;
			int lo = bedrock ? profile.bedGasMin : profile.gasMin, hi = bedrock ? profile.bedGasMax : profile.gasMax;
			ItemStack[] output = products(oil, amount, Fluids.RAW_NATURAL_GAS, hi);
			// A location where both the crude and the gas amounts are zero yields no row.
			if(output.length == 0) continue;
			rows.add(new Process(machine, profile.solution > 0 ? inputs(ItemFluidIcon.make(Fluids.FRACKSOL, profile.solution)) : inputs(), output,
				(bedrock ? "Renewable bedrock" : duna ? "Duna oil deposit" : location == 2 ? "Laythe oil deposit" : "Ordinary oil deposit") + "; drill must reach source",
				"Crude: " + amount + " L; raw gas: " + lo + ".." + hi + " standard L / extraction",
				String.format(Locale.US, "Ceilings before delays: %.3f L/min crude; %.3f standard L/min gas", amount * 1200D / profile.interval, hi * 1200D / profile.interval),
				rate(owner, profile),
				bedrock ? "No depletion" : String.format(Locale.US, "Depletion chance: %.3f%% / success", (duna ? profile.dunaDepletion : profile.depletion) * 100D),
				"Needs room for both products; scan delay/upgrades may slow flow", "Afterburn upgrade can consume raw gas for auxiliary power"));
		}
		// The gas deposit row is added only for profiles that define a positive gasDeposit.
		if(profile.gasDeposit > 0) rows.add(new Process(machine, inputs(),
			products(Fluids.RAW_NATURAL_GAS, profile.gasDeposit, Fluids.PETROLEUM, profile.petroleumMax),
			"Natural gas deposit; finite source below the drill", "Raw gas: " + profile.gasDeposit + " standard L; petroleum: " + profile.petroleumMin + ".." + profile.petroleumMax + " standard L / extraction",
			String.format(Locale.US, "Ceilings before delays: %.3f standard L/min gas; %.3f standard L/min petroleum", profile.gasDeposit * 1200D / profile.interval, profile.petroleumMax * 1200D / profile.interval),
			rate(owner, profile), String.format(Locale.US, "Depletion chance %.3f%% / success", profile.depletion * 100D), "Both output tanks must have room"));
	}

	/**
	 * interval is in ticks; dividing by 20 gives seconds, so an interval of 600 shows as 6.00 s.
	 */
	private static String rate(TileEntityOilDrillBase owner, TileEntityOilDrillBase.ExtractionProfile profile) {
		return String.format(Locale.US, "Extraction >= %.2f s; base electrical draw %s", profile.interval / 20D,
			MachineInfo.watts(owner.getPowerReq() * 10L));
	}

	/**
	 * Non-positive amounts are dropped so that no row shows an empty fluid. The result may be
	 * empty, which callers such as oil check.
	 */
	private static ItemStack[] products(FluidType fluidA, int amountA, FluidType fluidB, int amountB) {
		List<ItemStack> products = new ArrayList<ItemStack>();
		if(amountA > 0) products.add(ItemFluidIcon.make(fluidA, amountA));
		if(amountB > 0) products.add(ItemFluidIcon.make(fluidB, amountB));
		return products.toArray(new ItemStack[0]);
	}

	/**
	 * The total sums only positive weights, so negative entries neither count nor get a row, and a
	 * body whose total is zero gets no rows. For example, weights 30 and 10 show 30/40 (75.000%)
	 * and 10/40 (25.000%).
	 */
	private static void bedrock(List<Process> rows, String body, List<WeightedRandomGeneric<BedrockOre.BedrockOreDefinition>> definitions) {
		long total = 0L;
		for(WeightedRandomGeneric<BedrockOre.BedrockOreDefinition> entry : definitions) total += Math.max(0, entry.field_76292_a);
		if(total == 0L) return;
		for(WeightedRandomGeneric<BedrockOre.BedrockOreDefinition> entry : definitions) {
			BedrockOre.BedrockOreDefinition ore = entry.get();
			// An Earth replacement swaps the ore that is shown but keeps the weight of the
			// original entry.
			if("Earth".equals(body) && GeneralConfig.enable528 && GeneralConfig.enable528BedrockReplacement) {
				BedrockOre.BedrockOreDefinition replacement = BedrockOre.replacements.get(ore.id);
				if(replacement != null) ore = replacement;
			}
			if(entry.field_76292_a <= 0 || !NEISafe.isValid(ore.stack)) continue;
			rows.add(new Process(ModBlocks.machine_excavator, ore.acid == null ? inputs() : inputs(ItemFluidIcon.make(ore.acid)),
				new ItemStack[]{ ore.stack }, body + " bedrock deposit; drill tier >= " + ore.tier,
				String.format(Locale.US, "Deposit selection weight: %d/%d (%.3f%%)", entry.field_76292_a, total, entry.field_76292_a * 100D / total),
				"Weight selects deposit at world generation, not each extraction", "Configured deposit yields shown stack per completed work cycle",
				"No deposit depletion in collectBedrock; acid paid each cycle", "Cycle depends on ring hardness and installed drill speed"));
		}
	}

	/**
	 * The steam pump is rated at 2000 W and the electric pump at 10000 W. The nameplate liters per
	 * minute is passed as liters per second. Non-water fluids divide the result by nonWaterDebuff,
	 * floored at 1 to avoid division by zero.
	 */
	private static void pump(List<Process> rows, String body, FluidType fluid, boolean steam) {
		long watts = steam ? 2000L : 10000L;
		int nameplate = steam ? TileEntityMachinePumpBase.steamLitersPerMinute : TileEntityMachinePumpBase.electricLitersPerMinute;
		// Microliters per tick convert to liters per minute as µL * 1200 / 1,000,000, so 500 µL
		// per tick shows as 0.600 L/min.
		long microliters = Groundwater.microlitersPerTick(watts, nameplate / 60D);
		if(fluid != Fluids.SALT_WATER && fluid != Fluids.FRESH_WATER) microliters /= (long)Math.max(1, TileEntityMachinePumpBase.nonWaterDebuff);
		List<ItemStack> outputs = new ArrayList<ItemStack>();
		// An amount of 1 only identifies the fluid; the real rate is given in the text.
		outputs.add(ItemFluidIcon.make(fluid, 1));
		if(steam) outputs.add(ItemFluidIcon.make(Fluids.SPENTSTEAM, 1));
		rows.add(new Process(steam ? ModBlocks.pump_steam : ModBlocks.pump_electric,
			steam ? inputs(ItemFluidIcon.make(Fluids.STEAM, 100)) : inputs(), outputs.toArray(new ItemStack[0]),
			body + " groundwater; Y <= " + TileEntityMachinePumpBase.groundHeight + "; valid ground footing",
			fluid == Fluids.SALT_WATER ? "Ocean biome (Forge OCEAN tag) at pump center" : fluid == Fluids.FRESH_WATER ? "Non-ocean biome at pump center" : "Planetary fluid; biome salinity does not apply",
			String.format(Locale.US, "Groundwater <= %.3f L/min; output icon is identity only", microliters * 1200D / 1000000D),
			steam ? "100 steam counts -> 1 spent count; 100 kJ shaft credit" : "Electrical demand: " + MachineInfo.watts(watts),
			steam ? "2 kW shaft draw while operating; 30 L/min nameplate" : "No aquifer depletion; full tank pauses pumping",
			"Not available in orbit/no-sky worlds; no live-world scan"));
	}
}
