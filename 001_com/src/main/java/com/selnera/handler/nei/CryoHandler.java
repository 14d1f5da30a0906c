/*
 * Supplies the cryogenic-distillation rows for the recipe viewer. snapshot walks the fluids in
 * display order and builds one row for each fluid that has a physical bill. A row holds the feed
 * icon, one display stack per product, and text lines for the batch size, the work and the rated
 * draw. The list is cached until dataRevision changes. snapshot is synchronized, so the build and
 * the cache update are never interleaved.
 */
package com.selnera.handler.nei;

import api.hbm.energymk2.EnergyUnits;

import com.selnera.blocks.ModBlocks;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.gui.GUIMachineCryoDistill;
import com.selnera.inventory.recipes.CryoRecipes;
import com.selnera.inventory.recipes.loader.PetroleumRecipeLoader;
import com.selnera.items.machine.ItemFluidIcon;
import com.selnera.realsim.MachineInfo;
import com.selnera.realsim.ProcessRecipe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.item.ItemStack;

public class CryoHandler extends ProcessInfoHandler {

	private static List<Process> cache;
	/**
	 * Read together with cache; cache is null on the first call, so that call always builds.
	 */
	private static long revision = -1L;

	@Override public String getRecipeName() { return "Cryogenic Distillation"; }
	@Override public String getOverlayIdentifier() { return "ntmCryodistill"; }
	@Override protected Block[] machineBlocks() { return new Block[]{ ModBlocks.machine_cryo_distill }; }
	public Class<? extends GuiContainer> getGuiClass() { return GUIMachineCryoDistill.class; }

	@Override protected List<Process> processes() { return snapshot(); }

	/** Rebuilds the process list only when the recipe data revision changes. */
	private static synchronized List<Process> snapshot() {

		// The revision is read before the build, so a change made during the build leaves a stale
		// stored revision, and the next call rebuilds.
		long current = dataRevision();
		if(cache != null && revision == current) return cache;
		List<Process> rows = new ArrayList<>();
		for(FluidType feed : Fluids.getInNiceOrder()) {

			ProcessRecipe bill = CryoRecipes.physicalBill(feed, CryoRecipes.getOutput(feed));
			// Fluids without a cryo bill produce no row.
			if(bill == null) continue;
			List<ItemStack> outputs = new ArrayList<>();
			for(int i = 0; i < bill.outputs.length; i++)
				outputs.add(PetroleumRecipeLoader.productDisplay(bill, i));
			rows.add(new Process(ModBlocks.machine_cryo_distill,
				inputs(ItemFluidIcon.make(feed, bill.quantities[0])),
				outputs.toArray(new ItemStack[0]),
				"Native batch: " + bill.quantities[0] + " standard L; " + bill.duration / 20.0 + " s",
				"Electrical work: " + api.hbm.energymk2.EnergyUnits.formatJoules(bill.workQuanta),
				"Rated draw: " + MachineInfo.watts(bill.electricalRatingWatts),
				"Exact fractional gas products accumulate; all active outlets need room"));
		}
		// Unmodifiable, so callers sharing the cached list cannot change it.
		cache = Collections.unmodifiableList(rows);
		revision = current;
		return cache;
	}
}
