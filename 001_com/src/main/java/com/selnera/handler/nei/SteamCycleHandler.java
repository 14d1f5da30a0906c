/*
 * Builds the read-only list of steam-cycle rows for the recipe viewer. Condensers and cooling
 * towers turn spent steam back into cold water, and turbines expand steam down to spent steam. The
 * heat exchanger cools each steam state or coolant fluid, and the gas turbine raises cold water to
 * steam. Row figures come from SteamLedger transitions priced per kilogram and from ratings read
 * off freshly built tile entities. snapshot() caches the list against dataRevision() and rebuilds
 * it when that value moves or after invalidate() clears the cache.
 */
package com.selnera.handler.nei;

import api.hbm.energymk2.EnergyUnits;

import com.selnera.blocks.ModBlocks;
import com.selnera.inventory.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.trait.FT_Coolable;
import com.selnera.inventory.fluid.trait.FT_Coolable.CoolingType;
import com.selnera.items.machine.ItemFluidIcon;
import com.selnera.realsim.GeneratorContract;
import com.selnera.realsim.MachineInfo;
import com.selnera.realsim.PhysicalState;
import com.selnera.realsim.ProcessRecipe;
import com.selnera.realsim.SteamLedger;
import com.selnera.realsim.SteamLedger.State;
import com.selnera.tileentity.machine.TileEntityChungus;
import com.selnera.tileentity.machine.TileEntityCondenser;
import com.selnera.tileentity.machine.TileEntityCondenserPowered;
import com.selnera.tileentity.machine.TileEntityMachineLargeTurbine;
import com.selnera.tileentity.machine.TileEntityMachineTurbine;
import com.selnera.tileentity.machine.TileEntityRadiator;
import com.selnera.tileentity.machine.TileEntitySteamEngine;
import com.selnera.tileentity.machine.TileEntityTowerLarge;
import com.selnera.tileentity.machine.TileEntityTowerSmall;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;

public class SteamCycleHandler extends ProcessInfoHandler {
	/**
	 * Volatile so invalidate() can clear it without taking the lock that snapshot() holds while
	 * reading and replacing it.
	 */
	private static volatile List<Process> cache;
	/**
	 * dataRevision() value the cached list was built for; starts at -1.
	 */
	private static long revision = -1L;

	/**
	 * Forces the next snapshot() call to rebuild even when dataRevision() has not changed.
	 */
	public static void invalidate() {
		cache = null;
	}

	@Override
	public String getRecipeName() {
		return "Steam Cycle";
	}

	@Override
	public String getOverlayIdentifier() {
		return "ntmSteamCycle";
	}

	@Override
	protected List<Process> processes() {
		return snapshot();
	}

	@Override
	protected Block[] machineBlocks() {
		return new Block[] {ModBlocks.machine_condenser, ModBlocks.machine_condenser_powered,
			ModBlocks.machine_tower_small, ModBlocks.machine_tower_large,
			ModBlocks.machine_radiator, ModBlocks.machine_steam_engine, ModBlocks.machine_turbine,
			ModBlocks.machine_large_turbine, ModBlocks.machine_chungus,
			ModBlocks.heater_heatex, ModBlocks.machine_turbinegas};
	}

	/**
	 * Returns the cached list while it is non-null and matches the current dataRevision().
	 * Otherwise it rebuilds rows in a fixed order: condensers, turbines, heat-exchanger steam
	 * rows, coolant rows, then gas-turbine rows.
	 */
	private static synchronized List<Process> snapshot() {
		long current = dataRevision();
		if (cache != null && revision == current) return cache;
		revision = current;
		List<Process> rows = new ArrayList<Process>();

		condenser(rows, ModBlocks.machine_condenser, new TileEntityCondenser());
		condenser(rows, ModBlocks.machine_condenser_powered, new TileEntityCondenserPowered());
		condenser(rows, ModBlocks.machine_tower_small, new TileEntityTowerSmall());
		condenser(rows, ModBlocks.machine_tower_large, new TileEntityTowerLarge());
		condenser(rows, ModBlocks.machine_radiator, new TileEntityRadiator());

		// The steam engine passes a fixed 25,000 W rating instead of reading one from the engine.
		TileEntitySteamEngine engine = new TileEntitySteamEngine();
		turbine(rows, ModBlocks.machine_steam_engine, State.ORDINARY, engine.getSteamFlowMassPerTick(),
			engine.getExpansionEfficiencyPpm(), 25_000);

		TileEntityMachineTurbine small = new TileEntityMachineTurbine();
		// Caps the small turbine's flow at maxSteamPerTick converted through ORDINARY.mass, with a
		// negative setting clamped to 0.
		turbine(rows, ModBlocks.machine_turbine, State.HOT,
			Math.min(small.getSteamFlowMassPerTick(), State.ORDINARY.mass(
				Math.max(0, TileEntityMachineTurbine.maxSteamPerTick))),
			small.getExpansionEfficiencyPpm(), small.getRatedOutputWatts());

		TileEntityMachineLargeTurbine large = new TileEntityMachineLargeTurbine();
		turbine(rows, ModBlocks.machine_large_turbine, State.SUPERHOT, large.getSteamFlowMassPerTick(),
			large.getExpansionEfficiencyPpm(), large.getRatedOutputWatts());
		TileEntityChungus leviathan = new TileEntityChungus();
		turbine(rows, ModBlocks.machine_chungus, State.ULTRAHOT, leviathan.getSteamFlowMassPerTick(),
			leviathan.getExpansionEfficiencyPpm(), leviathan.getRatedOutputWatts());

		// One heat-exchanger row per steam state: SPENT goes to COLD, other states go to their
		// expansion outlet, and a state with no outlet gets no row.
		for (State in : State.values()) {
			State out = in == State.SPENT ? State.COLD : SteamLedger.expansionOutlet(in);
			if (out == null) continue;
			SteamLedger.Transition bill = SteamLedger.transition(in, out, SteamLedger.Route.HEAT_EXCHANGER, 1_000_000);
			rows.add(new Process(ModBlocks.heater_heatex, inputs(parcel(in)), new ItemStack[] {parcel(out)},
				"1 kg mass parcel; fractional outlet accumulates",
				"Recovered heat: " + energy(bill.rejectionJPerKg) + "/kg",
				"Up to 2 MWth and 4 kg/s; heat/output room required",
				"Heat quality: " + Math.max(0, out.temperatureC - 30)
					+ " C; stored heat loses 0.1%/tick"));
		}

		// Coolable fluids that are not steam states (those are listed above) get a row, provided
		// their trait names a product and positive amounts.
		for (FluidType in : Fluids.getInNiceOrder()) {
			if (SteamLedger.state(in.getName()) != null || !in.hasTrait(FT_Coolable.class)) continue;
			FT_Coolable trait = in.getTrait(FT_Coolable.class);
			if (trait.coolsTo == null || trait.amountReq <= 0 || trait.amountProduced <= 0) continue;
			PhysicalState hot = in.getPhysicalState();
			PhysicalState cold = trait.coolsTo.getPhysicalState();
			// Heat is heatEnergy floored at 0, times the heat-exchanger efficiency clamped to
			// 0..1, then truncated; 500 at 0.8 gives 400.
			long heat = (long) (Math.max(0, trait.heatEnergy) * Math.max(0.0,
				Math.min(1.0, trait.getEfficiency(CoolingType.HEATEXCHANGER))));
			// With both physical states resolved, input mass units times amountReq must equal
			// output mass units times amountProduced, and the heating value must not rise, or the
			// row is skipped. multiplyExact throws on overflow.
			if (hot.isResolved() && cold.isResolved()) {
				long mass = Math.multiplyExact(hot.massUnits, (long) trait.amountReq);
				if (mass != Math.multiplyExact(cold.massUnits, (long) trait.amountProduced)
					|| cold.lhvJoulesPerKg.compareTo(hot.lhvJoulesPerKg) > 0) continue;
				// Caps heat at twice the sensible-heat drop, rounded down and never negative, the
				// same doubling energy() applies. A cap of 300 turns 400 into 300, and a cap of 0
				// drops the row. Unresolved fluids keep the uncapped figure.
				long available = ProcessRecipe.sensible(in.getName(), mass)
					.subtract(ProcessRecipe.sensible(trait.coolsTo.getName(), mass))
					.max(BigDecimal.ZERO)
					.multiply(BigDecimal.valueOf(2L))
					.setScale(0, RoundingMode.DOWN)
					.longValueExact();
				heat = Math.min(heat, available);
				if (heat <= 0) continue;
			}
			rows.add(new Process(ModBlocks.heater_heatex,
				inputs(ItemFluidIcon.make(in, trait.amountReq)),
				new ItemStack[] {ItemFluidIcon.make(trait.coolsTo, trait.amountProduced)},
				"Coolant heat recovery; configured inlet cadence",
				"Useful heat: " + EnergyUnits.formatJoules(heat) + " per parcel",
				"Up to 2 MWth; retained parcel waits for heat/output room",
				"Same pipe pressure class at both ends"));
		}

		// Gas-turbine rows raise COLD water to each of the three lower steam states on the boiler
		// route at 900,000. The exhaust must be 30 C above the steam temperature.
		for (State out : new State[] {State.ORDINARY, State.HOT, State.SUPERHOT}) {
			SteamLedger.Transition bill = SteamLedger.transition(State.COLD, out, SteamLedger.Route.BOILER, 900_000);
			rows.add(new Process(ModBlocks.machine_turbinegas, inputs(parcel(State.COLD)),
				new ItemStack[] {parcel(out)},
				"HRSG: 1 kg feed/output parcel; not free steam",
				"Requires burning eligible gas and paid lubricant",
				"Exhaust >= " + (out.temperatureC + 30) + " C; heat: "
					+ energy(bill.heatJPerKg) + "/kg",
				"Pump work: " + energy(bill.workJPerKg) + "/kg; up to 6 MWth",
				"Steam tier/flow varies with exhaust and load"));
		}

		cache = Collections.unmodifiableList(rows);
		return cache;
	}

	/**
	 * Icon for one unit of the state's fluid, which the row text calls a 1 kg parcel.
	 */
	static ItemStack parcel(State state) {
		return ItemFluidIcon.makePhysical(new FluidStack(Fluids.fromName(state.identity), 1), 1_000_000L);
	}

	/**
	 * Formats twice the given joules; multiplyExact throws ArithmeticException if doubling
	 * overflows a long.
	 */
	static String energy(long joules) {
		return EnergyUnits.formatJoules(Math.multiplyExact(joules, 2L));
	}

	/**
	 * The powered condenser is priced at 850,000 and every other machine at 1,000,000. Flow is
	 * rated rejection watts over per-kg rejection, capped at 20: 1,000,000 W over 500,000 J/kg
	 * shows 2.000 kg/s. A zero per-kg figure with a positive rating divides to infinity and shows
	 * 20.000.
	 */
	private static void condenser(List<Process> rows, Block block, TileEntityCondenser machine) {
		boolean powered = machine instanceof TileEntityCondenserPowered;
		SteamLedger.Transition bill = SteamLedger.transition(State.SPENT, State.COLD,
			SteamLedger.Route.CONDENSER, powered ? 850_000 : 1_000_000);
		rows.add(new Process(block, inputs(parcel(State.SPENT)), new ItemStack[] {parcel(State.COLD)},
			"1 kg steam -> 1 kg recovered fresh water",
			"Heat rejection: " + energy(bill.rejectionJPerKg) + "/kg; "
				+ MachineInfo.thermalWatts(machine.getRatedRejectionWatts()) + " rated",
			"Auxiliary work: " + energy(bill.workJPerKg) + "/kg; "
				+ MachineInfo.watts(machine.getRatedAuxiliaryWatts()) + " ceiling",
			String.format(Locale.US, "Flow <= %.3f kg/s (also <= 20 kg/s)",
				Math.min(20.0, machine.getRatedRejectionWatts() / (double) bill.rejectionJPerKg)),
			machine instanceof TileEntityRadiator
				? "Vacuum compatible; disabled during world fire"
				: "Atmosphere >= 0.01; outside orbit; no world fire"));
	}

	/**
	 * One row per steam state accepted up to the maximum tier, each expanding to SPENT;
	 * non-positive efficiency adds no rows. Flow shows massPerTick / 50,000, and the work factor
	 * shows efficiency / 10,000 as a percent, so 850,000 reads 85.0%.
	 */
	private static void turbine(List<Process> rows, Block block, State maximum, long massPerTick,
		int efficiency, long watts) {
		for (State in : State.values()) {
			if (!GeneratorContract.acceptsSteam(in, maximum) || efficiency <= 0) continue;
			SteamLedger.Transition bill = SteamLedger.transition(in, State.SPENT, SteamLedger.Route.TURBINE, efficiency);
			rows.add(new Process(block, inputs(parcel(in)), new ItemStack[] {parcel(State.SPENT)},
				"1 kg inlet -> 1 kg Low Pressure Steam",
				"Electrical work: " + energy(bill.electricJPerKg) + "/kg",
				"Rated output: " + MachineInfo.watts(watts) + "; depends on flow/load",
				String.format(Locale.US, "Flow <= %.3f kg/s; work factor %.1f%%",
					massPerTick / 50_000.0, efficiency / 10_000.0),
				"Drain exhaust; ambient sink rejects unused heat/work"));
		}
	}
}
