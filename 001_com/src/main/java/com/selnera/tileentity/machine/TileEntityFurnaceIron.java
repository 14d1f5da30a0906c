package com.selnera.tileentity.machine;

import com.selnera.tileentity.TileEntityLoadedBase;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntityFurnace;

/** The iron furnace: burns ordinary fuel, its hotter firebox getting more out of coal and less out of wood. */
public class TileEntityFurnaceIron extends TileEntityLoadedBase {

	public final BurnModule burnModule = new BurnModule();

	/** Burn times of the fuels, scaled by their material. */
	public static class BurnModule {

		/** Burn-credit ticks one item gives, from its vanilla burn time; 0 for no fuel. */
		public int getBurnTime(ItemStack stack) {
			int vanilla = TileEntityFurnace.func_145952_a(stack);
			if(vanilla <= 0) return 0;
			Item item = stack.func_77973_b();
			if(item == Items.field_151044_h || item == Item.func_150898_a(Blocks.field_150402_ci)) return vanilla * 3 / 2;
			if(item == Items.field_151055_y || item == Item.func_150898_a(Blocks.field_150344_f) || item == Item.func_150898_a(Blocks.field_150364_r)) return vanilla / 2;
			return vanilla;
		}
	}
}
