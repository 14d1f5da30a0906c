/*
 * Builds the fusion reactor rows and caches them per data revision. For each plasma with a
 * byproduct it adds one timed-byproduct row, then one coolant row for each heatable fluid whose
 * first heating step produces a fluid. The rows are frozen as an unmodifiable list and returned
 * through processes.
 */
package com.selnera.handler.nei;

import codechicken.nei.recipe.TemplateRecipeHandler;

import com.selnera.blocks.ModBlocks;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.trait.FT_Heatable;
import com.selnera.inventory.gui.GUIITER;
import com.selnera.inventory.recipes.FusionRecipes;
import com.selnera.items.machine.ItemFluidIcon;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.item.ItemStack;

/** Continuous fusion cost and byproduct schedule. */
public class FusionRecipeHandler extends ProcessInfoHandler {

	/**
	 * Cached rows, read and replaced only inside the synchronized snapshot.
	 */
	private static List<Process> cache;
	private static long revision = -1;

	@Override public String getRecipeName() { return "Fusion Reactor"; }
	@Override public String getOverlayIdentifier() { return "fusion"; }
	@Override protected Block[] machineBlocks() { return new Block[] {ModBlocks.iter}; }
	@Override public Class<? extends GuiContainer> getGuiClass() { return GUIITER.class; }

	@Override public void loadTransferRects() {
		// Clicking this area of the reactor screen opens rows under the id "fusion", the same id
		// that getOverlayIdentifier returns.
		transferRects.add(new TemplateRecipeHandler.RecipeTransferRect(new Rectangle(69, 16, 44, 37), "fusion"));
	}

	@Override protected List<Process> processes() { return snapshot(); }

	/**
	 * The revision is stored only after the full list has been built and cached.
	 */
	private static synchronized List<Process> snapshot() {
		long current = dataRevision();
		if (cache != null && revision == current) return cache;
		List<Process> rows = new ArrayList<>();
		for (FluidType plasma : FusionRecipes.byproducts.keySet()) {
			rows.add(new Process(ModBlocks.iter,
				inputs(ItemFluidIcon.make(plasma, 0)),
				new ItemStack[] {FusionRecipes.getByproduct(plasma)},
				"Timed byproduct: one item / "
					+ FusionRecipes.getByproductDelay(plasma) / 20D + " s of powered plasma operation",
				"Plasma icon identifies continuous feed; no fixed batch quantity",
				"Requires intact fusion shield, magnet power and output space",
				"1 MW base auxiliary draw; shield changes power and breeding"));
			// The coolant amount is set once per plasma and used for every coolant, and a value
			// below 1 is raised to 1.
			int amount = Math.max(1, FusionRecipes.getCoolant(plasma));
			for (FluidType cold : Fluids.getInNiceOrder()) {
				if (!cold.hasTrait(FT_Heatable.class)) continue;
				FT_Heatable.HeatingStep step = cold.getTrait(FT_Heatable.class).getFirstStep();
				// Fluids with no first heating step, or whose step produces no fluid, are skipped.
				// The number of coolant rows per plasma therefore equals the number of fluids with
				// a usable first step.
				if (step == null || step.typeProduced == null) continue;
				rows.add(new Process(ModBlocks.iter,
					inputs(ItemFluidIcon.make(plasma, 1), ItemFluidIcon.make(cold, amount)),
					new ItemStack[] {ItemFluidIcon.make(step.typeProduced, amount)},
					"One native plasma packet consumed per coolant operation",
					amount + " L cold coolant -> " + amount + " L hot coolant",
					"Up to 20 operations/tick (24,000/min); not fixed output",
					"Requires shield, magnet power and matching hot-fluid outlet",
					"Blocked cooling causes heat stress and shield damage",
					"Timed byproducts shown separately; no direct electrical output"));
			}
		}
		cache = Collections.unmodifiableList(rows);
		revision = current;
		return cache;
	}
}
