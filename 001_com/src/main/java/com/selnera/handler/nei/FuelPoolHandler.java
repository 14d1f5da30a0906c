/*
 * Builds the viewer rows for the spent fuel pool drum. There is one row per FuelPoolRecipes entry,
 * pairing its input stack with its cooled output. Every registered ItemRBMKRod item also gets a
 * row with no output, because the rod is kept and only its NBT temperatures change. The list is
 * built once and reused until dataRevision() changes.
 */
package com.selnera.handler.nei;

import com.selnera.blocks.ModBlocks;
import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.recipes.FuelPoolRecipes;
import com.selnera.items.machine.ItemRBMKRod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class FuelPoolHandler extends ProcessInfoHandler {
	private static List<Process> cache;
	private static long revision = -1;

	@Override public String getRecipeName() { return "Spent Fuel Pool Drum"; }
	@Override public String getOverlayIdentifier() { return "ntmSpentDrum"; }
	@Override protected Block[] machineBlocks() { return new Block[] { ModBlocks.machine_waste_drum }; }
	@Override protected List<Process> processes() { return snapshot(); }

	/**
	 * Synchronized so that concurrent callers build the rows once and share one unmodifiable list.
	 */
	private static synchronized List<Process> snapshot() {
		long current = dataRevision();
		if(cache != null && revision == current) return cache;
		List<Process> rows = new ArrayList<Process>();
		for(Map.Entry<RecipesCommon.ComparableStack, ItemStack> entry : FuelPoolRecipes.recipes.entrySet()) {
			rows.add(new Process(ModBlocks.machine_waste_drum, inputs(entry.getKey().toStack()), new ItemStack[]{ entry.getValue() },
				"Requires at least one adjacent water block; water is not consumed",
				"Each item rolls every tick: chance 1 / floor(72,000 / adjacent water faces)",
				"Mean cooling time: 3,600 / adjacent water faces seconds",
				"1..6 water faces; random duration, not a guaranteed timer"));
		}
		// Walks the whole item registry. Every instance of ItemRBMKRod gets a row, each using a
		// one-item stack with default metadata.
		for(Object registered : Item.field_150901_e) {
			if(!(registered instanceof ItemRBMKRod)) continue;
			rows.add(new Process(ModBlocks.machine_waste_drum, inputs(new ItemStack((Item)registered)), new ItemStack[0],
				"RBMK rod is retained; core/hull temperatures change in its NBT",
				"Requires adjacent water; native heat exchange coefficient 0.025",
				"Water sink: 20 C; actual cooling depends on rod heat and decay heat",
				"Automation extracts only when both core and hull are below 50 C",
				"No extra cooled rod item or fixed cooling time is promised"));
		}
		// Unmodifiable, because every caller receives this same shared list.
		cache = Collections.unmodifiableList(rows);
		revision = current;
		return cache;
	}
}
