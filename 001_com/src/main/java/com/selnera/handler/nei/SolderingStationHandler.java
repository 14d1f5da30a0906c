/*
 * Shows soldering station recipes in NEI. Every load path picks matching SolderingRecipe entries
 * and passes them to addRecipe. That method expands toppings, PCB, solder and the optional fluid
 * icon into display choices, drops incomplete recipes or ones that involve item_secret, and stores
 * a RecipeSet that keeps the recipe as originalInputInstance. drawExtras reads that recipe back to
 * print the time, energy and power figures.
 */
package com.selnera.handler.nei;

import api.hbm.energymk2.EnergyUnits;

import codechicken.nei.recipe.TemplateRecipeHandler;

import com.selnera.blocks.ModBlocks;
import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.gui.GUIMachineSolderingStation;
import com.selnera.inventory.recipes.SolderingRecipes;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemFluidIcon;
import com.selnera.realsim.MachineInfo;
import com.selnera.util.InventoryUtil;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.item.ItemStack;

public class SolderingStationHandler extends NEIUniversalHandler {
	public SolderingStationHandler() {
		// Passes the block's name, the machine block and an empty map to the universal handler.
		super(ModBlocks.machine_soldering_station.func_149732_F(), ModBlocks.machine_soldering_station, new HashMap());
	}

	@Override
	public String getKey() {
		return "ntmSoldering";
	}

	@Override
	public void loadCraftingRecipes(String s, Object... results) {
		// The "ntmSoldering" key lists every recipe; any other key is handled by the superclass.
		if(s.equals(getKey())) {
			for(SolderingRecipes.SolderingRecipe recipe : SolderingRecipes.recipes) this.addRecipe(recipe);
		} else {
			super.loadCraftingRecipes(s, results);
		}
	}

	@Override
	public void loadCraftingRecipes(ItemStack result) {
		for(SolderingRecipes.SolderingRecipe recipe : SolderingRecipes.recipes)
			if(NEISafe.matchesRecipeStack(recipe.output, result))
				this.addRecipe(recipe);
	}

	@Override
	public void loadUsageRecipes(ItemStack ingredient) {
		for(SolderingRecipes.SolderingRecipe recipe : SolderingRecipes.recipes) {
			for(Object input : getInputs(recipe)) {
				// AStack inputs match through matchesRecipe with true, while the fluid icon is a
				// plain ItemStack compared by matchesRecipeStack. The break stops one recipe from
				// being added again when several of its inputs match.
				if((input instanceof RecipesCommon.AStack) ? ((RecipesCommon.AStack)input).matchesRecipe(ingredient, true) : NEISafe.matchesRecipeStack((ItemStack)input, ingredient)) {
					this.addRecipe(recipe);
					break;
				}
			}
		}
	}

	/**
	 * The order here (toppings, PCB, solder, then fluid) sets the order of the input rows in the
	 * built recipe.
	 */
	private List<Object> getInputs(SolderingRecipes.SolderingRecipe recipe) {
		List<Object> inputs = new ArrayList<Object>();
		for(RecipesCommon.AStack stack : recipe.toppings) inputs.add(stack);
		for(RecipesCommon.AStack stack : recipe.pcb) inputs.add(stack);
		for(RecipesCommon.AStack stack : recipe.solder) inputs.add(stack);
		if(recipe.fluid != null) inputs.add(ItemFluidIcon.make(recipe.fluid));
		return inputs;
	}

	private void addRecipe(SolderingRecipes.SolderingRecipe recipe) {
		List<Object> inputs = getInputs(recipe);
		ItemStack[][] in = NEISafe.copyValid2D(InventoryUtil.extractObject(inputs.toArray()));
		ItemStack[][] out = NEISafe.copyValid2D(InventoryUtil.extractObject(recipe.output));
		// Needs one choice row per input and a valid output; otherwise the recipe is skipped
		// without showing anything.
		if(in == null || in.length != inputs.size() || out == null) return;
		// If any input choice or the output is item_secret, the recipe is hidden entirely.
		for(ItemStack[] choices : in) for(ItemStack stack : choices) if(stack.func_77973_b() == ModItems.item_secret) return;
		if(recipe.output.func_77973_b() == ModItems.item_secret) return;
		// The recipe passed here is what drawExtras later casts from originalInputInstance.
		arecipes.add(new RecipeSet(in, out, recipe));
	}

	@Override
	public void loadTransferRects() {
		// Adds a clickable area on the soldering GUI that opens the "ntmSoldering" recipe list,
		// and registers it for that GUI class.
		super.loadTransferRects();
		transferRectsGui.add(new TemplateRecipeHandler.RecipeTransferRect(new Rectangle(67, 17, 32, 14), "ntmSoldering"));
		guiGui.add(GUIMachineSolderingStation.class);
		RecipeTransferRectHandler.registerRectsToGuis(guiGui, transferRectsGui);
	}

	@Override
	public void drawExtras(int i) {
		// These casts rely on addRecipe storing only RecipeSet entries built from a
		// SolderingRecipe.
		RecipeSet rec = (RecipeSet) arecipes.get(i);
		SolderingRecipes.SolderingRecipe sol = (SolderingRecipes.SolderingRecipe) rec.originalInputInstance;
		FontRenderer fontRenderer = Minecraft.func_71410_x().field_71466_p;
		// A duration of 100 shows as "5.0 s / " followed by consumption×duration in joules;
		// multiplyExact throws if that product overflows.
		String duration = String.format(Locale.US, "%.1f s / ", sol.duration / 20D) + EnergyUnits.formatJoules(Math.multiplyExact(sol.consumption, sol.duration));
		// The multiplication is done in long, so consumption×10 cannot overflow int before it
		// reaches watts.
		String consumption = MachineInfo.watts(sol.consumption * 10L);
		// Each string is drawn at 160 minus its own width, so both lines end at the same right
		// edge.
		int side = 160;
		fontRenderer.func_78276_b(duration, side - fontRenderer.func_78256_a(duration), 43, 4210752);
		fontRenderer.func_78276_b(consumption, side - fontRenderer.func_78256_a(consumption), 55, 4210752);
	}
}
