/*
 * Boots the mod once through Pages and queries the recipe viewer's registered handlers, either
 * every page of a recipe id or the pages that use a given stack. Pages.page returns the single
 * page matching a predicate and fails when zero or several match, so each lookup also asserts
 * uniqueness. Calls whose result is dropped exist only for that check. In and out then list the
 * shown stacks, and out puts the result first and further products or the machine after it.
 */
package com.selnera.handler.nei;

import static com.selnera.handler.nei.Pages.in;
import static com.selnera.handler.nei.Pages.isFluid;
import static com.selnera.handler.nei.Pages.out;
import static com.selnera.handler.nei.Pages.page;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import codechicken.nei.recipe.TemplateRecipeHandler.CachedRecipe;

import com.selnera.blocks.ModBlocks;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemFluidIcon;
import com.selnera.realsim.SteamLedger;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The information pages of the cryogenic column, rotary furnace, fusion reactor, spent fuel drum and furnaces. */
class MachineProcessHandlersTest {

	@BeforeAll
	static void boot() throws Exception { Pages.boot(); }

	/**
	 * True only when the page has an output and its first one, the result, is the given item with
	 * the given metadata; the isEmpty check keeps get(0) from throwing.
	 */
	private static boolean made(CachedRecipe page, Item item, int meta) {
		return !out(page).isEmpty() && out(page).get(0).func_77973_b() == item && out(page).get(0).func_77960_j() == meta;
	}

	@Test
	void cryogenicColumnSplitsAirIntoItsGases() {
		// Chosen by its first input being 1000 of air, so the output checks read 2 nitrogen and 1
		// oxygen on that scale.
		CachedRecipe air = page(Pages.all(CryoHandler.class, "ntmCryodistill"), p -> isFluid(in(p).get(0), Fluids.AIR, 1000));
		assertTrue(isFluid(out(air).get(0), Fluids.NITROGEN, 2));
		assertTrue(isFluid(out(air).get(1), Fluids.OXYGEN, 1));
		// Air of any amount looks up the column.
		page(Pages.usage(CryoHandler.class, ItemFluidIcon.make(Fluids.AIR, 1)), p -> true);
	}

	@Test
	void rotaryFurnaceTakesAnyEligibleFuelAndExhaustsItsSteam() {
		RotaryFurnaceHandler all = Pages.all(RotaryFurnaceHandler.class, "ntmRotaryFurnace");
		// The iron page is picked by its first input; out index 1 is the exhaust because index 0
		// is the result.
		CachedRecipe iron = page(all, p -> in(p).get(0).func_77973_b() == Item.func_150898_a(Blocks.field_150366_p));
		ItemStack exhaust = out(iron).get(1);
		assertTrue(isFluid(exhaust, Fluids.SPENTSTEAM, 1));
		// The exhaust icon's physicalMass tag, read as a long, must equal the ordinary-state mass
		// that SteamLedger gives for 8000.
		assertEquals(SteamLedger.State.ORDINARY.mass(8000), exhaust.func_77978_p().func_74763_f("physicalMass"));
		// Planks are fuel, so every job lists them.
		assertEquals(all.arecipes.size(), Pages.usage(RotaryFurnaceHandler.class, new ItemStack(Blocks.field_150344_f)).arecipes.size());
	}

	@Test
	void fusionCoolantHeatsWaterIntoSteam() {
		// anyMatch requires just one fusion page with exactly two inputs, the second being 60
		// fresh water, whose result is 60 steam; other pages may differ.
		assertTrue(Pages.all(FusionRecipeHandler.class, "fusion").arecipes.stream()
				.anyMatch(p -> in(p).size() == 2 && isFluid(in(p).get(1), Fluids.FRESH_WATER, 60) && isFluid(out(p).get(0), Fluids.STEAM, 60)));
		// The lookup uses 1 water, yet every page it finds must show 60 steam; Pages.usage fails
		// first if no fusion handler answers.
		assertTrue(Pages.usage(FusionRecipeHandler.class, ItemFluidIcon.make(Fluids.FRESH_WATER, 1)).arecipes.stream()
				.allMatch(p -> isFluid(out(p).get(0), Fluids.STEAM, 60)));
	}

	@Test
	void spentFuelDrumCoolsHotFuelOfTheSameKind() {
		// Result dropped: this asserts that exactly one drum page turns a metadata-1 input into
		// depleted fuel of metadata 1.
		page(Pages.all(FuelPoolHandler.class, "ntmSpentDrum"), p -> made(p, ModItems.pwr_fuel_depleted, 1) && in(p).get(0).func_77960_j() == 1);
		// Hot fuel of metadata 2 must find exactly one page, and its result must keep metadata 2.
		CachedRecipe hot = page(Pages.usage(FuelPoolHandler.class, new ItemStack(ModItems.pwr_fuel_hot, 1, 2)), p -> true);
		assertTrue(made(hot, ModItems.pwr_fuel_depleted, 2));
	}

	@Test
	void furnacesSmeltTheLoadedRecipesAndTheArcFurnaceKeepsItsElectrodes() {
		NativeSmeltingHandler all = Pages.all(NativeSmeltingHandler.class, "ntmNativeSmelting");
		// The microwave page is told apart from other pages with the same input by its machine at
		// out index 1, right after the result.
		CachedRecipe microwave = page(all, p -> in(p).get(0).func_77973_b() == Items.field_151076_bf && out(p).get(1).func_77973_b() == Item.func_150898_a(ModBlocks.machine_microwave));
		assertSame(Items.field_151077_bg, out(microwave).get(0).func_77973_b());
		// Each arc furnace page the electrode lookup returns must end with the arc furnace block
		// and show 3 in its second input stack.
		for (CachedRecipe arc : Pages.usage(NativeSmeltingHandler.class, new ItemStack(ModItems.arc_electrode)).arecipes) {
			assertSame(Item.func_150898_a(ModBlocks.machine_arc_furnace_off), out(arc).get(out(arc).size() - 1).func_77973_b());
			assertEquals(3, in(arc).get(1).field_77994_a);
		}
	}
}
