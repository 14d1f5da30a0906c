/*
 * Builds the rows shown under "Fuels and Heat", one Process per machine and fuel pairing, each
 * holding its input icons and explanatory text lines, and caches them until the data revision
 * changes. snapshot fills the list in a fixed order: legacy furnace and isotope fuels first, then
 * per-fluid rows for the flare, burners, engines and turbines, then solid fuels for the
 * heat-producing blocks, and finally the Stirling engines and the electric heater. The list is
 * then frozen as unmodifiable. The helpers fuelNote and rate turn a fluid's chemical energy per
 * unit and an efficiency in parts per million into efficiency and consumption text.
 */
package com.selnera.handler.nei;

import api.hbm.energymk2.EnergyUnits;

import com.selnera.blocks.ModBlocks;
import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.trait.FT_Combustible;
import com.selnera.inventory.fluid.trait.FT_Flammable;
import com.selnera.inventory.fluid.trait.FT_Gaseous;
import com.selnera.inventory.fluid.trait.FluidTraitSimple;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemFluidIcon;
import com.selnera.items.machine.ItemPistons;
import com.selnera.items.machine.ItemRTGPellet;
import com.selnera.realsim.Combustion;
import com.selnera.realsim.FuelSuitability;
import com.selnera.realsim.MachineInfo;
import com.selnera.realsim.MaterialRole;
import com.selnera.realsim.TurbineFuelAccount;
import com.selnera.tileentity.machine.TileEntityFurnaceIron;
import com.selnera.tileentity.machine.TileEntityMachineDiesel;
import com.selnera.tileentity.machine.TileEntityNukeFurnace;
import com.selnera.tileentity.machine.TileEntityStirling;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntityFurnace;
import net.minecraftforge.oredict.OreDictionary;

/** Fuel usage and generation rows at rated machine settings. */
public class FuelUseHandler extends ProcessInfoHandler {

	/**
	 * Last built rows. The field is volatile so that a call to invalidate from another thread is
	 * seen by the next synchronized snapshot, which then rebuilds even if the revision has not
	 * changed.
	 */
	private static volatile List<Process> cache;
	/**
	 * Starts at -1 so the first snapshot has a value to compare against. It is read and written
	 * only inside the synchronized snapshot.
	 */
	private static long revision = -1;
	/** Drops the cached rows so the next lookup rebuilds them. */
	public static void invalidate() { cache = null; }

	@Override public String getRecipeName() { return "Fuels and Heat"; }
	@Override public String getOverlayIdentifier() { return "ntmFuelUses"; }
	@Override protected List<Process> processes() { return snapshot(); }

	/**
	 * Every block used as a row machine in snapshot and legacyFurnaceFuels appears in this list.
	 */
	@Override protected Block[] machineBlocks() {
		return new Block[] {ModBlocks.heater_firebox, ModBlocks.heater_oven, ModBlocks.heater_oilburner,
				ModBlocks.heater_electric, ModBlocks.machine_wood_burner, ModBlocks.machine_diesel,
				ModBlocks.machine_combustion_engine, ModBlocks.machine_turbinegas, ModBlocks.machine_turbofan,
				ModBlocks.machine_stirling, ModBlocks.machine_stirling_steel, ModBlocks.machine_industrial_boiler,
				ModBlocks.machine_flare,
				ModBlocks.furnace_iron, ModBlocks.machine_furnace_brick_off, ModBlocks.machine_press,
				ModBlocks.machine_nuke_furnace_off, ModBlocks.machine_rtg_furnace_off,
				ModBlocks.machine_difurnace_rtg_off};
	}

	/**
	 * Returns the cached rows when the stored revision matches dataRevision, and otherwise
	 * rebuilds them. The new revision is recorded before building, and the method is synchronized
	 * so concurrent callers do not build twice.
	 */
	private static synchronized List<Process> snapshot() {
		long current = dataRevision();
		if (cache != null && revision == current) return cache;
		revision = current;
		List<Process> rows = new ArrayList<>();
		legacyFurnaceFuels(rows);
		// Fluids are visited in Fluids.getInNiceOrder order. Rows for one fluid therefore stay
		// together, in the order flare, industrial boiler, oil burner, wood burner, diesel, piston
		// sets, gas turbine, turbofan.
		for (FluidType fluid : Fluids.getInNiceOrder()) {
			// The flare row is added before the burner-fuel check, so a gaseous or flammable fluid
			// that is not a burner fuel still gets a disposal row and nothing else.
			if (fluid.hasTrait(FT_Gaseous.class)
				|| fluid.hasTrait(FluidTraitSimple.FT_Gaseous_ART.class)
				|| fluid.hasTrait(FT_Flammable.class)) {
				rows.add(new Process(ModBlocks.machine_flare, inputs(ItemFluidIcon.make(fluid, 1)),
					new ItemStack[0], "Disposal, not a generator; no recovered fluid or power",
					"Gas vent: up to 60,000 standard L/min base (4x with upgrades)",
					"Flammable burn: up to 12,000 L/min base (4x with upgrades)",
					"Burning needs breathable air; gas can vent when burning fails",
					"Actual flow limited by inventory; releases pollution"));
			}
			if (!Combustion.isBurnerFuel(fluid)) continue;
			// Only the two heavy-oil and two heating-oil variants get an industrial-boiler row,
			// rated at 12 MW thermal and 85%.
			if (fluid == Fluids.HEAVYOIL || fluid == Fluids.HEAVYOIL_VACUUM
					|| fluid == Fluids.HEATINGOIL || fluid == Fluids.HEATINGOIL_VACUUM) {
				fuel(rows, ModBlocks.machine_industrial_boiler, fluid, 12_000_000L, 850_000, true,
					"Internal firing requires air, boiler feed and outlet space");
			}
			fuel(rows, ModBlocks.heater_oilburner, fluid, 200_000L, 850_000, true,
				"Switch on; firing setting and heat demand govern consumption");
			fuel(rows, ModBlocks.machine_wood_burner, fluid, 40_000L, 70_000, false,
				"Liquid firing mode; requires breathable atmosphere");
			if (Combustion.dieselEfficiency(fluid) > 0) {
				fuel(rows, ModBlocks.machine_diesel, fluid, TileEntityMachineDiesel.ratedPowerWatts,
					Combustion.dieselEfficiency(fluid),
					false, "Breathable atmosphere; idle firing and load response apply");
			}
			if (Combustion.isReciprocatingFuel(fluid)) {
				for (ItemPistons.EnumPistonType piston : ItemPistons.EnumPistonType.values()) {
					// Efficiency depends on both the piston set and the fuel grade. A set with no
					// positive efficiency for this grade is skipped, so a fluid can get fewer
					// engine rows than there are piston types.
					int eta = piston.getElectricalEfficiencyPpm(
						fluid.getTrait(FT_Combustible.class).getGrade());
					if (eta <= 0) continue;
					rows.add(new Process(ModBlocks.machine_combustion_engine,
						inputs(ItemFluidIcon.make(fluid, 1), new ItemStack(ModItems.piston_set, 1,
							piston.ordinal())), new ItemStack[0],
						"Fuel parcel: 1 L; piston set is retained hardware",
						fuelNote(fluid, eta), rate(fluid, 750_000L, eta, false),
						"Requires breathable air; idle firing and governor response apply"));
				}
			}
			// Gas turbine rows are fixed at 3 MW electrical and 30% efficiency. The lubricant icon
			// carries amount 0 because lubricant is not counted per fuel parcel.
			if (TurbineFuelAccount.suitable(fluid.getName())) {
				rows.add(new Process(ModBlocks.machine_turbinegas,
					inputs(ItemFluidIcon.make(fluid, 1), ItemFluidIcon.make(Fluids.LUBRICANT, 0)),
					new ItemStack[0], "Fuel parcel: 1 standard L; lubricant is a separate utility",
					fuelNote(fluid, 300_000), rate(fluid, 3_000_000L, 300_000, false),
					"Lubricant: 0.06 L/min while firing; paid 29 s startup",
					"Up to 55% LHV enters exhaust; optional HRSG consumes water"));
			}
			// The turbofan needs all three conditions: aviation-fuel suitability, a combustible
			// trait and the AERO grade. The hasTrait check runs before getTrait, so a fluid
			// without the trait is never asked for its grade.
			if (FuelSuitability.has(fluid.getName(), MaterialRole.AVIATION_FUEL)
					&& fluid.hasTrait(FT_Combustible.class)
					&& fluid.getTrait(FT_Combustible.class).getGrade()
						== FT_Combustible.FuelGrade.AERO) {
				fuel(rows, ModBlocks.machine_turbofan, fluid, 1_000_000L, 250_000, false,
					"Base mode; afterburners reduce efficiency to 25% / (1 + level)");
			}
		}

		for (ItemStack stack : NEISafe.solidFuelCandidates()) {
			long chemical = Combustion.solidChemicalMicrojoules(stack);
			if (chemical <= 0) continue;
			boolean duplicate = false;
			// Rows already built are scanned for a firebox row with a matching input. Only this
			// loop adds firebox rows, so the scan drops a candidate that repeats a stack handled
			// earlier in the candidate list.
			for (Process row : rows) {
				if (row.machine.func_77973_b() == Item.func_150898_a(ModBlocks.heater_firebox)
					&& NEISafe.matchesRecipeStack(row.inputs[0][0], stack)) {
					duplicate = true;
					break;
				}
			}
			if (duplicate) continue;
			ItemStack fuel = stack.func_77946_l();
			fuel.field_77994_a = 1;
			// Each accepted solid fuel yields four rows. The wood burner reports electrical energy
			// at 7%, and the other three report heat at 85%.
			for (Block block : new Block[] {ModBlocks.heater_firebox, ModBlocks.heater_oven,
					ModBlocks.machine_wood_burner, ModBlocks.machine_industrial_boiler}) {
				int eta = block == ModBlocks.machine_wood_burner ? 70_000 : 850_000;
				// Useful energy is chemical × eta / 500,000,000,000, computed in BigInteger so the
				// product cannot overflow a long. longValueExact throws ArithmeticException if the
				// quotient does not fit in a long. Example: 1,000,000,000,000 × 850,000 /
				// 500,000,000,000 = 1,700,000.
				long useful = BigInteger.valueOf(chemical).multiply(BigInteger.valueOf(eta))
					.divide(BigInteger.valueOf(500_000_000_000L)).longValueExact();
				rows.add(new Process(block, inputs(fuel), new ItemStack[0],
					"One whole fuel item; unused energy is retained",
					"Useful " + (block == ModBlocks.machine_wood_burner ? "electrical" : "heat")
						+ " energy: " + EnergyUnits.formatJoules(useful),
					"Requires oxygen/air and output demand; ash accumulates",
					"Fuel heat and electrical output are separate quantities"));
			}
		}

		// A fresh tile entity is created for each Stirling block only to read its rated heat
		// input, output and efficiency. The efficiency in ppm divided by 10,000 gives a percent,
		// so 250,000 shows as 25.0%.
		for (Block block : new Block[] {ModBlocks.machine_stirling, ModBlocks.machine_stirling_steel}) {
			TileEntityStirling engine = new TileEntityStirling(block);
			rows.add(new Process(block, inputs(), new ItemStack[0],
				"External heat -> electrical work; requires installed cog",
				"Heat intake: " + MachineInfo.thermalWatts(engine.getRatedHeatInputWatts()),
				"Electrical ceiling: " + MachineInfo.watts(engine.getRatedOutputWatts()),
				String.format(Locale.US, "Efficiency <= %.1f%% and Carnot temperature limit",
					engine.getConfiguredEfficiencyPpm() / 10_000D),
				"Delivered output varies with source temperature and load"));
		}
		// The electric heater row has no inputs, and its text sends the reader to the machine
		// itself for ratings.
		rows.add(new Process(ModBlocks.heater_electric, inputs(), new ItemStack[0],
			"Electricity -> process heat", "Set target temperature; heat delivery is demand limited",
			"Ratings and temperature: hover the machine"));
		// The list is wrapped as unmodifiable so that callers sharing the cached list cannot alter
		// it.
		cache = Collections.unmodifiableList(rows);
		return cache;
	}

	/**
	 * Adds the standard single-fluid row: a 1 L fluid icon input, the efficiency note from
	 * fuelNote, rated power and L/min from rate, the given conditions and a full-load note. The
	 * heat flag picks thermal rather than electrical wording for the wattage.
	 */
	private static void fuel(List<Process> rows, Block machine, FluidType fluid, long watts,
			int eta, boolean heat, String conditions) {
		rows.add(new Process(machine, inputs(ItemFluidIcon.make(fluid, 1)), new ItemStack[0],
			"Fuel parcel: 1 L (standard L for gases)", fuelNote(fluid, eta),
			rate(fluid, watts, eta, heat), conditions,
			"Rated full-load values; partial load/startup changes consumption"));
	}

	/**
	 * Adds rows for furnaces that run on burn ticks, operation counts or retained isotope sources
	 * rather than on chemical energy: iron furnace, brick furnace, press, nuclear furnace and the
	 * two RTG furnaces.
	 */
	private static void legacyFurnaceFuels(List<Process> rows) {
		TileEntityFurnaceIron iron = new TileEntityFurnaceIron();
		List<ItemStack> candidates = NEISafe.solidFuelCandidates();
		// Every registered item and every ore dictionary entry is added to the candidates, so
		// items outside solidFuelCandidates are probed for burn time as well.
		for (Object item : Item.field_150901_e) candidates.add(new ItemStack((Item) item));
		for (String name : OreDictionary.getOreNames()) candidates.addAll(NEISafe.copyValid(
			OreDictionary.getOres(name)));
		Map<Item, Set<Integer>> seen = new IdentityHashMap<>();
		for (ItemStack raw : candidates) {
			if (!NEISafe.isValid(raw)) continue;
			ItemStack stack = raw.func_77946_l();
			stack.field_77994_a = 1;
			// 32767 is the ore dictionary wildcard value. It is reset to 0 before deduplication,
			// so wildcard entries land on a concrete variant.
			if (stack.func_77960_j() == 32767) stack.func_77964_b(0);
			// seen maps each item, by identity, to the variant values already handled. When
			// Set.add returns false the stack is a repeat and is skipped.
			if (!seen.computeIfAbsent(stack.func_77973_b(), ignored -> new HashSet<>())
					.add(stack.func_77960_j())) continue;
			int vanilla = TileEntityFurnace.func_145952_a(stack);
			int modified = iron.burnModule.getBurnTime(stack);
			// The iron furnace reads its own burn module, so its value can differ from the vanilla
			// furnace burn time used for the brick furnace and press. Either value can be zero
			// independently of the other.
			if (modified > 0) {
				rows.add(new Process(ModBlocks.furnace_iron, inputs(stack), new ItemStack[0],
					"One fuel item supplies " + modified + " native burn-credit ticks",
					"Native iron-furnace material/time modifiers apply",
					"Loaded smelting recipes are shown separately; no fixed items per fuel"));
			}
			if (vanilla > 0) {
				for (Block block : new Block[] {ModBlocks.machine_furnace_brick_off,
						ModBlocks.machine_press}) {
					rows.add(new Process(block, inputs(stack), new ItemStack[0],
						"One fuel item supplies " + vanilla + " native burn-credit ticks",
						"Processing rate follows the machine, stock and upgrades",
						"Fuel containers follow the native fuel-slot return behavior"));
				}
			}
		}
		// Nuclear furnace rows come from that furnace's own fuel table, where each value is the
		// number of smelting operations one item buys.
		for (Map.Entry<RecipesCommon.ComparableStack, Integer> entry
				: TileEntityNukeFurnace.getFuelDefinitions().entrySet()) {
			rows.add(new Process(ModBlocks.machine_nuke_furnace_off,
				inputs(entry.getKey().toStack()), new ItemStack[0],
				"One nuclear fuel item buys " + entry.getValue() + " smelting operations",
				"25 ticks per operation; no fuel charge paid per idle tick",
				"Fuel item's native container is returned; recipes are shown separately"));
		}
		// Each RTG pellet yields one row for each of the two RTG furnaces.
		for (ItemRTGPellet pellet : ItemRTGPellet.pelletList) {
			for (Block block : new Block[] {ModBlocks.machine_rtg_furnace_off,
					ModBlocks.machine_difurnace_rtg_off}) {
				rows.add(new Process(block, inputs(new ItemStack(pellet)), new ItemStack[0],
					"Retained isotope source supplies native furnace heating",
					"Pellet heat, source age and loaded material recipe govern progress",
					"Source is not consumed per smelt; decay configuration still applies"));
			}
		}
	}

	/**
	 * Formats eta, given in parts per million, as a percent, and the useful energy per unit as
	 * chemical × eta / 500,000,000,000. Example: eta 300,000 prints as 30.0%.
	 */
	private static String fuelNote(FluidType fluid, int eta) {
		long useful = BigInteger.valueOf(fluid.getPhysicalState().chemicalMicrojoulesPerUnit())
			.multiply(BigInteger.valueOf(eta)).divide(BigInteger.valueOf(500_000_000_000L)).longValueExact();
		return String.format(Locale.US, "%.1f%% LHV; %s useful / L", eta / 10_000D,
			EnergyUnits.formatJoules(useful));
	}

	private static String rate(FluidType fluid, long watts, int eta, boolean heat) {
		// L/min at rated power = watts × 60 × 10^12 / (chemical per unit × eta), in double
		// arithmetic. Example: 200,000 W, eta 850,000 and 1,000,000,000,000 per unit give 1.2e19 /
		// 8.5e17 ≈ 14.118 L/min. A zero chemical value yields Infinity rather than an exception.
		double liters = watts * 60.0 * 1E12
			/ ((double) fluid.getPhysicalState().chemicalMicrojoulesPerUnit() * eta);
		return String.format(Locale.US, "%s rated; %.3f L/min at full load",
			heat ? MachineInfo.thermalWatts(watts) : MachineInfo.watts(watts), liters);
	}
}
