/*
 * Boots the mod and queries the recipe viewer's information pages through Pages, where each page
 * lists its machine as the last out stack. The at helper tests that last stack against a block,
 * and notes joins the page's process notes into one string so tests can search for formatted
 * values. Pages.page fails unless exactly one page matches, so calls whose result is dropped are
 * uniqueness checks. The excavator test swaps MiningConfig's static drop list and restores an
 * empty list in a finally block.
 */
package com.selnera.handler.nei;

import static com.selnera.handler.nei.Pages.in;
import static com.selnera.handler.nei.Pages.isFluid;
import static com.selnera.handler.nei.Pages.out;
import static com.selnera.handler.nei.Pages.page;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import api.hbm.energymk2.EnergyUnits;

import codechicken.nei.recipe.TemplateRecipeHandler.CachedRecipe;

import com.selnera.blocks.ModBlocks;
import com.selnera.config.MiningConfig;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModItems;
import com.selnera.realsim.ChemistryProcesses;
import com.selnera.realsim.SteamLedger;

import java.util.ArrayList;
import java.util.Arrays;

import net.minecraft.block.Block;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The information pages of fuels, the steam cycle, resource plants, utilities, extraction and reactors. */
class PlantProcessHandlersTest {

	@BeforeAll
	static void boot() throws Exception { Pages.boot(); }

	/**
	 * The machine is the last out stack because out puts the result first; a page with no out
	 * stacks would throw here.
	 */
	private static boolean at(CachedRecipe page, Block machine) {
		return out(page).get(out(page).size() - 1).func_77973_b() == Item.func_150898_a(machine);
	}

	/**
	 * The cast fails for pages not built by ProcessInfoHandler; Arrays.toString joins the notes in
	 * brackets, separated by commas.
	 */
	private static String notes(CachedRecipe page) { return Arrays.toString(((ProcessInfoHandler.Page) page).process.notes); }

	@Test
	void fireboxGetsEightyFivePercentOfCoalsHeatingValue() {
		FuelUseHandler all = Pages.all(FuelUseHandler.class, "ntmFuelUses");
		// Restricting the coal to metadata 0 keeps another metadata of the same item from making
		// the match ambiguous.
		CachedRecipe coal = page(all, p -> at(p, ModBlocks.heater_firebox) && in(p).get(0).func_77973_b() == Items.field_151044_h && in(p).get(0).func_77960_j() == 0);
		// 27 MJ per coal item, 85 % useful: 22.95 MJ, 45,900,000 half-joule quanta.
		assertTrue(notes(coal).contains("Useful heat energy: " + EnergyUnits.formatJoules(45_900_000L)), notes(coal));
		// Result dropped: exactly one gas turbine page takes gas.
		page(all, p -> at(p, ModBlocks.machine_turbinegas) && isFluid(in(p).get(0), Fluids.GAS, 1));
		assertTrue(all.arecipes.stream().noneMatch(p -> at(p, ModBlocks.machine_turbinegas) && isFluid(in(p).get(0), Fluids.OIL, 1)));
	}

	@Test
	void turbineTakesSteamUpToItsRatingAndCondenserReturnsWater() {
		SteamCycleHandler all = Pages.all(SteamCycleHandler.class, "ntmSteamCycle");
		// Exactly two turbine pages exist, and the line below requires one of them to take hot
		// steam.
		assertEquals(2, all.arecipes.stream().filter(p -> at(p, ModBlocks.machine_turbine)).count());
		page(all, p -> at(p, ModBlocks.machine_turbine) && isFluid(in(p).get(0), Fluids.HOTSTEAM, 1));
		CachedRecipe condenser = page(all, p -> at(p, ModBlocks.machine_condenser));
		assertTrue(isFluid(in(condenser).get(0), Fluids.SPENTSTEAM, 1) && isFluid(out(condenser).get(0), Fluids.FRESH_WATER, 1));
		// The expected text comes from the handler's own energy formatter applied to the
		// spent-steam enthalpy, so the check follows that formatter's output.
		assertTrue(notes(condenser).contains("Heat rejection: " + SteamCycleHandler.energy(SteamLedger.State.SPENT.enthalpyJPerKg)), notes(condenser));
	}

	@Test
	void geothermalHeaterHeatsCrudeKeepingItsMass() {
		CachedRecipe oil = page(Pages.all(ResourceProcessHandler.class, "ntmResourceProcesses"),
				p -> at(p, ModBlocks.machine_hephaestus) && isFluid(in(p).get(0), Fluids.OIL, 1));
		// HOTOIL is looked up by name; out index 0 is the heated product.
		assertTrue(isFluid(out(oil).get(0), Fluids.fromName("HOTOIL"), 1));
		// Mass is kept: the hot oil icon's physicalMass long must equal ChemistryProcesses' mass
		// for one unit of crude.
		assertEquals(ChemistryProcesses.mass("OIL", 1), out(oil).get(0).func_77978_p().func_74763_f("physicalMass"));
	}

	@Test
	void radioisotopeGeneratorShowsEachPelletsFreshHeat() {
		// Found through the pellet's usage lookup, then narrowed to the grey RTG's page.
		CachedRecipe pellet = page(Pages.usage(UtilityProcessHandler.class, new ItemStack(ModItems.pellet_rtg)), p -> at(p, ModBlocks.machine_rtg_grey));
		assertTrue(notes(pellet).contains("Fresh thermal power: 60 Wth"), notes(pellet));
	}

	@Test
	void oilWellDrawsCrudeAndRawGas() {
		// Of the well pages, the one whose notes name an ordinary oil deposit; the line below
		// compares outs 0 and 1 by metadata, which for fluid icons is the fluid id that
		// Pages.isFluid also checks.
		CachedRecipe well = page(Pages.all(ExtractionHandler.class, "ntmExtraction"),
				p -> at(p, ModBlocks.machine_well) && notes(p).contains("Ordinary oil deposit"));
		assertTrue(out(well).get(0).func_77960_j() == Fluids.OIL.getID() && out(well).get(1).func_77960_j() == Fluids.RAW_NATURAL_GAS.getID());
	}

	@Test
	void excavatorDropRowSpansARangeGivenHighestFirst() {
		// The range is written 1 then -2, highest first, and the notes print it low to high; the
		// four rolls -2, -1, 0 and 1 with one of them yielding coal give 1/4, shown as 25.0000%.
		MiningConfig.excavatorBedrockDrops = Arrays.asList("minecraft:coal 0 1 -2");
		try {
			CachedRecipe coal = page(Pages.all(ExtractionHandler.class, "ntmExtraction"), p -> at(p, ModBlocks.machine_excavator) && notes(p).contains("per completed ring work"));
			// Rolls -2..1: only the roll of 1 gives coal.
			assertTrue(notes(coal).contains("Output: -2..1") && notes(coal).contains("Nonzero chance: 25.0000%"), notes(coal));
		} finally {
			// Runs even when the assert fails, so the one-entry list does not stay in the static
			// field for later lookups.
			MiningConfig.excavatorBedrockDrops = new ArrayList<String>();
		}
	}

	@Test
	void pressurisedReactorTurnsEachFuelIntoItsHotForm() {
		// pwr_fuel of metadata 2 must lead, on the reactor controller's page, to pwr_fuel_hot with
		// the same metadata 2.
		CachedRecipe fuel = page(Pages.usage(NuclearProcessHandler.class, new ItemStack(ModItems.pwr_fuel, 1, 2)), p -> at(p, ModBlocks.pwr_controller));
		assertTrue(out(fuel).get(0).func_77973_b() == ModItems.pwr_fuel_hot && out(fuel).get(0).func_77960_j() == 2);
	}

	@Test
	void researchReactorBurnsEachPlateIntoItsWastePlate() {
		// Both plate items come from the item registry by name, and the fuel plate's research
		// reactor page must have the waste plate as its result.
		Item waste = (Item) Item.field_150901_e.func_82594_a("hbm:item.waste_plate_mox");
		CachedRecipe plate = page(Pages.usage(NuclearProcessHandler.class, new ItemStack((Item) Item.field_150901_e.func_82594_a("hbm:item.plate_fuel_mox"))), p -> at(p, ModBlocks.reactor_research));
		assertTrue(out(plate).get(0).func_77973_b() == waste);
	}
}
