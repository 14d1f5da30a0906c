package com.selnera.tileentity.machine;

import api.hbm.energymk2.EnergyUnits;

import com.selnera.inventory.OreDictManager;
import com.selnera.inventory.RecipesCommon;
import com.selnera.items.ModItems;
import com.selnera.tileentity.TileEntityLoadedBase;

import net.minecraft.item.ItemStack;

/** The discharger: draws the electrical charge out of charged ingots, leaving a spent ingot. */
public class TileEntityMachineDischarger extends TileEntityLoadedBase {

	/** Energy one ingot gives up, in quanta; 0 for what cannot be discharged. */
	public static long conversionQuanta(ItemStack stack) {
		if(stack == null) return 0L;
		if(stack.func_77973_b() == ModItems.ingot_electronium) return EnergyUnits.joulesToQuanta(5_000_000_000L);
		if(new RecipesCommon.OreDictStack(OreDictManager.U233.ingot()).matchesRecipe(stack, true)) return EnergyUnits.joulesToQuanta(500_000_000L);
		return 0L;
	}
}
