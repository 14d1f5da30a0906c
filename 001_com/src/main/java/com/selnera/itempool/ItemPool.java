package com.selnera.itempool;

import com.selnera.items.ModItems;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.WeightedRandom;
import net.minecraft.util.WeightedRandomChestContent;

/** Named loot pools: weighted stacks, each drawn with a random size between its minimum and maximum. */
public class ItemPool {

	private static final Map<String, WeightedRandomChestContent[]> pools = new HashMap<String, WeightedRandomChestContent[]>();

	/** The pool of the given name; an unknown name gives an empty pool. */
	public static WeightedRandomChestContent[] getPool(String name) {
		if(pools.isEmpty()) init();
		WeightedRandomChestContent[] pool = pools.get(name);
		return pool == null ? new WeightedRandomChestContent[0] : pool;
	}

	/** One draw from the pool: a copy of the weighted pick's stack, sized between its minimum and maximum. */
	public static ItemStack getStack(WeightedRandomChestContent[] pool, Random rand) {
		WeightedRandomChestContent pick = (WeightedRandomChestContent) WeightedRandom.func_76271_a(rand, Arrays.asList(pool));
		ItemStack stack = pick.field_76297_b.func_77946_l();
		stack.field_77994_a = pick.field_76295_d + rand.nextInt(pick.field_76296_c - pick.field_76295_d + 1);
		return stack;
	}

	private static void init() {
		pools.put("POOL_SAT_MINER", new WeightedRandomChestContent[] {
				new WeightedRandomChestContent(new ItemStack(Blocks.field_150366_p), 3, 8, 10),
				new WeightedRandomChestContent(new ItemStack(Blocks.field_150352_o), 1, 4, 5),
				new WeightedRandomChestContent(new ItemStack(ModItems.ingot_titanium), 1, 4, 6),
				new WeightedRandomChestContent(new ItemStack(ModItems.ingot_tungsten), 1, 3, 4),
				new WeightedRandomChestContent(new ItemStack(ModItems.ingot_desh), 1, 2, 2),
				new WeightedRandomChestContent(new ItemStack(Items.field_151045_i), 1, 2, 1)
		});
	}
}
