/*
 * Builds the recipe-viewer pages for the small and industrial boilers. The work happens in
 * generateRecipes, which fills a static map of fluid-icon input stacks to outputs. Each key's tag
 * data can record a "boilerSteamOutlet" and a "boilerTemperature". The constructor marks keys with
 * a hot-steam outlet as industrial-only through machineOverrides, and loadUsageRecipes hides those
 * keys when the small boiler is looked up. drawExtras and handleItemTooltip read the same tags to
 * print the heat source and the steam-ledger figures.
 */
package com.selnera.handler.nei;

import codechicken.nei.recipe.GuiRecipe;

import com.selnera.blocks.ModBlocks;
import com.selnera.inventory.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.trait.FT_Heatable;
import com.selnera.inventory.recipes.loader.PetroleumRecipeLoader;
import com.selnera.items.machine.ItemFluidIcon;
import com.selnera.realsim.ProcessRecipe;
import com.selnera.realsim.SteamLedger;
import com.selnera.tileentity.machine.TileEntityHeatBoilerBase;

import java.util.HashMap;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class BoilingHandler extends NEIUniversalHandler {

	public BoilingHandler() {

		// generateRecipes runs before the loop below, so recipes is already filled when the
		// overrides are derived from its keys.
		super(ModBlocks.machine_boiler.func_149732_F(), new ItemStack[] { new ItemStack(ModBlocks.machine_boiler), new ItemStack(ModBlocks.machine_industrial_boiler) }, generateRecipes());

		this.machineOverrides = new HashMap<Object, Object>();
		for(Object key : recipes.keySet()) {
			if(industrialOnly((ItemStack) key)) machineOverrides.put(key, new ItemStack(ModBlocks.machine_industrial_boiler));
		}
	}

	@Override
	public String getKey() {
		return "ntmBoiling";
	}

	/**
	 * Setting this forces one full rebuild; generateRecipes clears it afterwards.
	 */
	public static boolean isReload = false;
	/**
	 * Compared with the fluid registry revision so the cache is rebuilt after the registry
	 * changes.
	 */
	private static long fluidRevision = -1L;

	/** Recipes producing hot steam can only run in the industrial boiler. */
	private static boolean industrialOnly(ItemStack key) {
		// Stacks without tag data short-circuit to false before any tag is read.
		return key.func_77942_o() && key.func_77978_p().func_74779_i("boilerSteamOutlet").equals("HOTSTEAM");
	}

	@Override
	public void loadUsageRecipes(ItemStack ingredient) {

		if(!NEISafe.isValid(ingredient)) return;
		boolean small = ingredient.func_77973_b() == Item.func_150898_a(ModBlocks.machine_boiler);
		boolean industrial = ingredient.func_77973_b() == Item.func_150898_a(ModBlocks.machine_industrial_boiler);
		if(small || industrial) {
			// Looking up either boiler lists every recipe of this handler, not just recipes that
			// use the boiler item.
			super.loadCraftingRecipes(getKey());
			// Only the small boiler drops the hot-steam pages; the industrial boiler keeps them
			// all.
			if(small) arecipes.removeIf(page -> industrialOnly((ItemStack) ((NEIUniversalHandler.RecipeSet) page).originalInputInstance));
			return;
		}
		super.loadUsageRecipes(ingredient);
	}

	@Override
	public void drawExtras(int recipe) {

		ItemStack input = (ItemStack) ((NEIUniversalHandler.RecipeSet) this.arecipes.get(recipe)).originalInputInstance;
		// The stored value is the outlet temperature plus 30, so a 200 C outlet draws "Heat
		// source: 230 C+".
		if(input.func_77942_o() && input.func_77978_p().func_74764_b("boilerTemperature")) {
			int temperature = input.func_77978_p().func_74762_e("boilerTemperature");
			Minecraft.func_71410_x().field_71466_p.func_78276_b("Heat source: " + temperature + " C+", 4, 55, 0x404040);
		}
	}

	@Override
	public List<String> handleItemTooltip(GuiRecipe gui, ItemStack stack, List<String> lines, int recipe) {
		if(isRecipeItem(stack, recipe)) {
			ItemStack input = (ItemStack) ((NEIUniversalHandler.RecipeSet) this.arecipes.get(recipe)).originalInputInstance;
			// The stack's damage value is read as the fluid ID; fluids the ledger has no state for
			// get no extra lines.
			SteamLedger.State in = SteamLedger.state(Fluids.fromID(input.func_77960_j()).getName());
			if(in != null && input.func_77942_o() && input.func_77978_p().func_74764_b("boilerSteamOutlet")) {
				SteamLedger.State out = SteamLedger.state(input.func_77978_p().func_74779_i("boilerSteamOutlet"));
				SteamLedger.Transition bill = SteamLedger.transition(in, out, SteamLedger.Route.BOILER, 980_000);
				lines.add("Mass conserving: one feed unit; fractional steam accumulates");
				lines.add("Heat: " + SteamCycleHandler.energy(bill.heatJPerKg) + "/kg; pump work: " + SteamCycleHandler.energy(bill.workJPerKg) + "/kg");
				lines.add(out == SteamLedger.State.HOT ? "Industrial boiler only; up to 12 MWth; paid feed-pump work" : "Small boiler: 200 kWth; industrial boiler: 12 MWth");
				// Repeats the 30-degree margin stored in "boilerTemperature".
				lines.add("Heat source >= " + (out.temperatureC + 30) + " C; startup heat required; feed and output room limit flow");
			}
		}

		// The base tooltip lines are added whether or not the lines above were.
		return super.handleItemTooltip(gui, stack, lines, recipe);
	}

	public static HashMap<Object, Object> generateRecipes() {

		// A rebuild happens only on the first call, on a requested reload, or after a registry
		// change.
		if(cache != null && !isReload && fluidRevision == Fluids.getRegistryRevision()) return cache;

		fluidRevision = Fluids.getRegistryRevision();
		cache = new HashMap<Object, Object>();
		// Two pressure levels times two air stages give four entries.
		for(int pressure = 0; pressure <= 1; pressure++) {
			addBlast(Fluids.AIR, Fluids.AIR_HEATED, pressure);
			addBlast(Fluids.AIR_HEATED, Fluids.AIRBLAST, pressure);
		}

		for(FluidType type : Fluids.getInNiceOrder()) {

			// The air types are skipped here because addBlast has already covered them.
			if(!TileEntityHeatBoilerBase.supportsFeed(type) || type == Fluids.AIR || type == Fluids.AIR_HEATED) continue;
			SteamLedger.State steam = SteamLedger.state(type.getName());
			// Only water feeds boil by the ledger's boiler route; steam stages heat by their trait.
			if(steam == SteamLedger.State.COLD || steam == SteamLedger.State.WARM) {
				// Each water feed yields two recipes, one per outlet; the continue keeps it out of
				// the heating-recipe and trait branches.
				for(SteamLedger.State outlet : new SteamLedger.State[]{SteamLedger.State.ORDINARY, SteamLedger.State.HOT}) {
					// Each outlet needs its own stack, since the keys differ only by their tag
					// data.
					ItemStack input = ItemFluidIcon.make(type, 1);
					input.func_77978_p().func_74778_a("boilerSteamOutlet", outlet.identity);
					input.func_77978_p().func_74768_a("boilerTemperature", outlet.temperatureC + 30);
					cache.put(input, ItemFluidIcon.makePhysical(new FluidStack(Fluids.fromName(outlet.identity), 1), steam.massPerUnit));
				}
				continue;
			}
			// A heating recipe takes precedence over the fluid's heatable trait.
			ProcessRecipe bill = TileEntityHeatBoilerBase.heatingRecipe(type);
			if(bill != null) {
				ItemStack input = ItemFluidIcon.make(type, bill.quantities[0], bill.pressures[0]);
				input.func_77978_p().func_74768_a("boilerTemperature", bill.temperatureC);
				PetroleumRecipeLoader.describe(input, bill);
				cache.put(input, AtmosphericTowerHandler.products(bill));
			} else if(type.hasTrait(FT_Heatable.class)) {
				FT_Heatable trait = type.getTrait(FT_Heatable.class);
				// Only fluids that a boiler heats with positive efficiency get an entry, and only
				// their first heating step is shown.
				if(trait.getEfficiency(FT_Heatable.HeatingType.BOILER) > 0) {
					FT_Heatable.HeatingStep step = trait.getFirstStep();
					cache.put(ItemFluidIcon.make(type, step.amountReq), ItemFluidIcon.make(step.typeProduced, step.amountProduced));
				}
			}
		}

		// Clears the reload request so later calls can return the cache.
		isReload = false;
		return cache;
	}

	/**
	 * Writes straight into cache, so it must only be called after cache has been reassigned in
	 * generateRecipes.
	 */
	private static void addBlast(FluidType input, FluidType output, int pressure) {
		ItemStack key = ItemFluidIcon.make(input, 1, pressure);
		key.func_77978_p().func_74768_a("boilerTemperature", output.temperature + 30);
		cache.put(key, ItemFluidIcon.make(output, 1, pressure));
	}

	/**
	 * Shared by all instances; it holds whatever map generateRecipes last built.
	 */
	public static HashMap<Object, Object> cache;
}
