/*
 * Builds and caches the NEI display rows for the rotary furnace, one row for each furnace recipe
 * that passes the checks below. processes() returns snapshot(), which rebuilds the list only when
 * dataRevision() has changed or invalidate() has cleared the cache. Otherwise it hands back the
 * same unmodifiable list. Each row combines the recipe's ingredient choices, its optional process
 * fluid, one shared list of accepted solid fuels, a steam input and a spent-steam exhaust, plus
 * text lines on timing, heat and fuel energy.
 */
package com.selnera.handler.nei;

import api.hbm.energymk2.EnergyUnits;

import codechicken.nei.recipe.TemplateRecipeHandler;

import com.selnera.blocks.ModBlocks;
import com.selnera.inventory.FluidStack;
import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.gui.GUIMachineRotaryFurnace;
import com.selnera.inventory.recipes.RotaryFurnaceRecipes;
import com.selnera.items.machine.ItemFluidIcon;
import com.selnera.items.machine.ItemScraps;
import com.selnera.realsim.PetroleumProcesses;
import com.selnera.realsim.SolidFuel;
import com.selnera.realsim.SteamLedger;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.block.Block;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.item.ItemStack;

public class RotaryFurnaceHandler extends ProcessInfoHandler {

	/**
	 * The cache is volatile so that a clear from invalidate(), which is not synchronized, is seen
	 * by snapshot(). revision stores the dataRevision value the cache was built for and starts at
	 * -1.
	 */
	private static volatile List<ProcessInfoHandler.Process> cache;
	private static long revision = -1L;

	/**
	 * Leaves revision alone, so the next snapshot() rebuilds even if the revision has not moved.
	 */
	public static void invalidate() {
		cache = null;
	}

	@Override
	public String getRecipeName() {
		return ModBlocks.machine_rotary_furnace.func_149732_F();
	}

	@Override
	public String getOverlayIdentifier() {
		return "ntmRotaryFurnace";
	}

	@Override
	public void loadTransferRects() {
		transferRects.add(new TemplateRecipeHandler.RecipeTransferRect(new Rectangle(58, 19, 32, 10), "ntmRotaryFurnace"));
	}

	@Override
	public Class<? extends GuiContainer> getGuiClass() {
		return GUIMachineRotaryFurnace.class;
	}

	@Override
	protected List<ProcessInfoHandler.Process> processes() {
		return snapshot();
	}

	@Override
	protected Block[] machineBlocks() {
		return new Block[] { ModBlocks.machine_rotary_furnace };
	}

	/**
	 * Synchronized so that two callers cannot rebuild at the same time, and so that revision and
	 * cache are updated as a pair.
	 */
	private static synchronized List<ProcessInfoHandler.Process> snapshot() {
		long current = dataRevision();
		if (cache != null && revision == current) return cache;
		revision = current;

		List<ItemStack> fuels = new ArrayList<>();
		// Keeps only candidates that SolidFuel resolves, and skips any copy that matches a fuel
		// already collected, so each fuel appears once in the shared alternatives slot.
		for (ItemStack stack : NEISafe.solidFuelCandidates()) {
			if (SolidFuel.resolve(stack) == null) continue;
			ItemStack fuel = stack.func_77946_l();
			fuel.field_77994_a = 1;
			boolean duplicate = false;
			for (ItemStack present : fuels) if (NEISafe.matchesRecipeStack(fuel, present)) { duplicate = true; break; }
			if (!duplicate) fuels.add(fuel);
		}

		List<ProcessInfoHandler.Process> rows = new ArrayList<>();
		for (RotaryFurnaceRecipes.RotaryFurnaceRecipe bill : RotaryFurnaceRecipes.recipes) {
			// A recipe with no fuel available is skipped, like one with missing parts or a
			// non-positive duration or steam, because every row needs a fuel slot.
			if (bill == null || bill.ingredients == null || bill.output == null || bill.duration <= 0 || bill.steam <= 0 || fuels.isEmpty()) continue;
			List<ItemStack[]> in = new ArrayList<>();
			boolean valid = true;
			for (RecipesCommon.AStack ingredient : bill.ingredients) {
				// A null ingredient, or one that copyValid rejects with null, discards the whole
				// recipe instead of showing a partial input list.
				ItemStack[] choices = ingredient == null ? null : NEISafe.copyValid(ingredient.extractForNEI().toArray(new ItemStack[0]));
				if (choices == null) { valid = false; break; }
				in.add(choices);
			}
			if (!valid) continue;
			if (bill.fluid != null) in.add(new ItemStack[] { ItemFluidIcon.make(bill.fluid) });
			in.add(fuels.toArray(new ItemStack[0]));
			// Total steam is the rate times the duration, so steam 10 over 200 gives 2000, shown
			// as 20.00 L. multiplyExact throws on int overflow instead of wrapping.
			int steam = Math.multiplyExact(bill.steam, bill.duration);
			in.add(new ItemStack[] { ItemFluidIcon.make(Fluids.STEAM, steam) });
			// The doubled thermalJoules are spread over the duration and then multiplied back, so
			// heat always comes out as a multiple of the duration.
			long heat = Math.multiplyExact(PetroleumProcesses.ceilDiv(bill.thermalJoules * 2L, bill.duration), bill.duration);
			// The exhaust amount is the ORDINARY-state mass of the total steam.
			ItemStack exhaust = ItemFluidIcon.makePhysical(new FluidStack(Fluids.SPENTSTEAM, 1), SteamLedger.State.ORDINARY.mass(steam));
			// The fuel line divides heat×1,000,000 by 850,000, which is heat/0.85, so 8500 J of
			// heat shows as 10000 J.
			rows.add(new ProcessInfoHandler.Process(ModBlocks.machine_rotary_furnace, in.toArray(new ItemStack[0][]),
					new ItemStack[] { ItemScraps.create(bill.output, true), exhaust },
					String.format(Locale.US, "%.2f s; %.2f L water-equivalent steam/job", bill.duration / 20.0, steam / 100.0),
					"Firebox heat: " + EnergyUnits.formatJoules(heat) + " per job",
					"Fuel LHV: " + EnergyUnits.formatJoules(PetroleumProcesses.ceilDiv(heat * 1_000_000L, 850_000L)) + " per job (85% useful)",
					"Fuel alternatives are eligibility, not one item/job; credit retained",
					"Steam drive: " + bill.steam * 20 + " kW shaft; drain fractional exhaust",
					"Requires air; ingredients and process fluid consumed per job"));
		}
		// Wrapped as unmodifiable so that every caller can share the cached list without changing
		// it.
		cache = Collections.unmodifiableList(rows);
		return cache;
	}
}
