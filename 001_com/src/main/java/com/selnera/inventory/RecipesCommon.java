package com.selnera.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

/** Recipe ingredients: one exact item, or any item of an ore dictionary name. */
public class RecipesCommon {

	public static abstract class AStack {

		public int stacksize;

		/** Every stack this ingredient stands for, for display. */
		public abstract List<ItemStack> extractForNEI();

		/** Whether the stack is this ingredient; with ignoreSize the count is not checked. */
		public abstract boolean matchesRecipe(ItemStack stack, boolean ignoreSize);
	}

	/** One item and metadata; usable as a map key. 32767 matches any metadata. */
	public static class ComparableStack extends AStack {

		public final Item item;
		public final int meta;

		public ComparableStack(Item item, int stacksize, int meta) {
			this.item = item;
			this.stacksize = stacksize;
			this.meta = meta;
		}

		public ComparableStack(Item item) { this(item, 1, 0); }
		public ComparableStack(Block block) { this(Item.func_150898_a(block), 1, 0); }

		public ItemStack toStack() { return new ItemStack(item, stacksize, meta); }

		@Override public List<ItemStack> extractForNEI() {
			List<ItemStack> list = new ArrayList<ItemStack>();
			list.add(toStack());
			return list;
		}

		@Override public boolean matchesRecipe(ItemStack stack, boolean ignoreSize) {
			return stack != null && stack.func_77973_b() == item && (meta == 32767 || stack.func_77960_j() == meta)
					&& (ignoreSize || stack.field_77994_a >= stacksize);
		}

		/** Equal stacks are the same item and metadata; the count does not count. */
		@Override public boolean equals(Object o) {
			return o instanceof ComparableStack && ((ComparableStack) o).item == item && ((ComparableStack) o).meta == meta;
		}

		@Override public int hashCode() { return System.identityHashCode(item) * 31 + meta; }
	}

	public static class OreDictStack extends AStack {

		public final String name;

		public OreDictStack(String name) { this(name, 1); }

		public OreDictStack(String name, int stacksize) {
			this.name = name;
			this.stacksize = stacksize;
		}

		@Override public List<ItemStack> extractForNEI() {
			List<ItemStack> list = new ArrayList<ItemStack>();
			for(ItemStack ore : OreDictionary.getOres(name)) {
				ItemStack stack = ore.func_77946_l();
				stack.field_77994_a = stacksize;
				list.add(stack);
			}
			return list;
		}

		@Override public boolean matchesRecipe(ItemStack stack, boolean ignoreSize) {
			if(stack == null || !ignoreSize && stack.field_77994_a < stacksize) return false;
			for(ItemStack ore : OreDictionary.getOres(name))
				if(ore.func_77973_b() == stack.func_77973_b() && (ore.func_77960_j() == 32767 || ore.func_77960_j() == stack.func_77960_j())) return true;
			return false;
		}
	}
}
