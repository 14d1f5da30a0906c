/*
 * Checks the recipe pages that the NEI handlers build over the boiler, woodchipper and soldering
 * recipe tables, after Pages.boot has started the mod once for the whole class. Each test asks
 * Pages either for all pages of a handler or for the pages that use one item. It then picks a page
 * with a predicate over its input and output stacks and asserts what that page shows. The
 * steamOutlet helper reads the boiler setting kept in a page's original input stack, which tells
 * the plain steam page apart from the hot steam one.
 */
package com.selnera.handler.nei;

import static com.selnera.handler.nei.Pages.in;
import static com.selnera.handler.nei.Pages.isFluid;
import static com.selnera.handler.nei.Pages.out;
import static com.selnera.handler.nei.Pages.page;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import codechicken.nei.recipe.TemplateRecipeHandler.CachedRecipe;

import com.selnera.blocks.ModBlocks;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModItems;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The recipe pages built over the boiler, woodchipper and soldering tables. */
class UniversalHandlersTest {

	@BeforeAll
	static void boot() throws Exception { Pages.boot(); }

	/**
	 * True only when the page's original input stack has a tag whose boilerSteamOutlet string
	 * equals the given name; a stack without a tag is no match. The cast expects every boiling
	 * page to be a RecipeSet keyed by an ItemStack.
	 */
	private static boolean steamOutlet(CachedRecipe page, String outlet) {
		ItemStack key = (ItemStack) ((NEIUniversalHandler.RecipeSet) page).originalInputInstance;
		return key.func_77942_o() && outlet.equals(key.func_77978_p().func_74779_i("boilerSteamOutlet"));
	}

	@Test
	void boilersBoilWaterAndOnlyTheIndustrialOneMakesHotSteam() {
		BoilingHandler all = Pages.all(BoilingHandler.class, "ntmBoiling");
		CachedRecipe water = page(all, p -> isFluid(in(p).get(0), Fluids.FRESH_WATER, 1) && steamOutlet(p, "STEAM"));
		// One kilogram of water boils into one kilogram of steam.
		assertTrue(isFluid(out(water).get(0), Fluids.STEAM, 1));
		// The steam output's physicalMass tag must read 1,000,000 for that one kilogram.
		assertEquals(1_000_000L, out(water).get(0).func_77978_p().func_74763_f("physicalMass"));
		CachedRecipe hot = page(all, p -> isFluid(in(p).get(0), Fluids.FRESH_WATER, 1) && steamOutlet(p, "HOTSTEAM"));
		// The hot steam page names the industrial boiler as its second output stack.
		assertSame(Item.func_150898_a(ModBlocks.machine_industrial_boiler), out(hot).get(1).func_77973_b());
		// Steam is no boiler feed of the ledger: it heats into the next stage by its trait.
		page(all, p -> isFluid(in(p).get(0), Fluids.STEAM, 10) && isFluid(out(p).get(0), Fluids.HOTSTEAM, 1));

		// A usage lookup for the small boiler must list pages, and the loop below requires that
		// none of them is a hot steam page.
		BoilingHandler small = Pages.usage(BoilingHandler.class, new ItemStack(ModBlocks.machine_boiler));
		assertFalse(small.arecipes.isEmpty());
		for (CachedRecipe page : small.arecipes) assertFalse(steamOutlet(page, "HOTSTEAM"));
	}

	@Test
	void woodchipperChipsAnyLog() {
		// Picks the page whose first input is the plain log item, which the woodchipper turns into
		// compressed biomass.
		CachedRecipe logs = page(Pages.all(WoodchipperHandler.class, "ntmWoodchipper"), p -> in(p).get(0).func_77973_b() == Item.func_150898_a(Blocks.field_150364_r));
		assertSame(ModItems.biomass_compressed, out(logs).get(0).func_77973_b());
		// A birch log is a log too.
		assertEquals(1, Pages.usage(WoodchipperHandler.class, new ItemStack(Blocks.field_150364_r, 1, 2)).arecipes.size());
	}

	@Test
	void solderingListsTheRecipesThatTakeAnIngredient() {
		// The soldering table shows exactly two recipes.
		assertEquals(2, Pages.all(SolderingStationHandler.class, "ntmSoldering").arecipes.size());
		SolderingStationHandler gold = Pages.usage(SolderingStationHandler.class, new ItemStack(Items.field_151043_k));
		// The always-true predicate accepts whichever page the gold ingot usage lookup gives, and
		// that page's first output must be mp_chip_2.
		CachedRecipe chip = page(gold, p -> true);
		assertSame(ModItems.mp_chip_2, out(chip).get(0).func_77973_b());
	}
}
