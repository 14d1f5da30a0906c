/*
 * Builds the shredder recipe table and hands it to RecipeTables. register() first sends a fixed
 * list of single-input recipes in one registerAll call. It then walks three material-name arrays
 * and registers one tag-based recipe per name, turning each ingot, plate or nugget tag into the
 * matching powder_ id. Two private factories build every ProcessRecipe, each with one input stack,
 * one output stack and three empty stack arrays, and every recipe here runs 60 ticks at 5 energy
 * per tick. The static arrays are set when the class initialises, before register() can run, so
 * their place below the method does not matter.
 */
package com.selnera.recipe.tables;

import com.selnera.recipe.ProcessRecipe;
import com.selnera.recipe.RecipeFamily;
import com.selnera.recipe.RecipeStack;
import com.selnera.recipe.RecipeTables;

import java.util.List;

/**
 * 碎纸机配方表（上游 ShredderRecipes.registerDefaults）。固定物品 29 条（1 物品 → N 产物），
 * 另按锭/板/粒三组材料表以 tag 派生为对应粉（`derived:shape-frame`）。
 */
public final class ShredderTable {
	/**
	 * The class has only static members, so this private constructor stops instances from being
	 * made.
	 */
	private ShredderTable() {}

	public static void register() {
		// Each fixed entry takes exactly one input item, while output counts range from 1 to 31;
		// the anvil entry yields 31 powder_iron. Some entries keep the item id: scrap gives dust
		// and dust gives dust. The list is not ordered by ref, since the 235-series refs follow
		// the 279 one.
		RecipeTables.registerAll(RecipeFamily.SHREDDER, List.of(
				// ShredderRecipes.java:208
				shred("ShredderRecipes.java:208", "scrap", 1, "dust", 1, 60, 5L),
				// ShredderRecipes.java:209
				shred("ShredderRecipes.java:209", "dust", 1, "dust", 1, 60, 5L),
				// ShredderRecipes.java:210
				shred("ShredderRecipes.java:210", "dust_tiny", 1, "dust_tiny", 1, 60, 5L),
				// ShredderRecipes.java:211
				shred("ShredderRecipes.java:211", "minecraft:glowstone", 1, "minecraft:glowstone_dust", 4, 60, 5L),
				// ShredderRecipes.java:217
				shred("ShredderRecipes.java:217", "minecraft:quartz", 1, "powder_quartz", 1, 60, 5L),
				// ShredderRecipes.java:218
				shred("ShredderRecipes.java:218", "minecraft:quartz_ore", 1, "powder_quartz", 2, 60, 5L),
				// ShredderRecipes.java:220
				shred("ShredderRecipes.java:220", "minecraft:packed_ice", 1, "powder_ice", 1, 60, 5L),
				// ShredderRecipes.java:229
				shred("ShredderRecipes.java:229", "minecraft:obsidian", 1, "gravel_obsidian", 1, 60, 5L),
				// ShredderRecipes.java:230
				shred("ShredderRecipes.java:230", "minecraft:stone", 1, "minecraft:gravel", 1, 60, 5L),
				// ShredderRecipes.java:232
				shred("ShredderRecipes.java:232", "minecraft:cobblestone", 1, "minecraft:gravel", 1, 60, 5L),
				// ShredderRecipes.java:234
				shred("ShredderRecipes.java:234", "minecraft:gravel", 1, "minecraft:sand", 1, 60, 5L),
				// ShredderRecipes.java:239
				shred("ShredderRecipes.java:239", "minecraft:sandstone", 1, "minecraft:sand", 4, 60, 5L),
				// ShredderRecipes.java:241
				shred("ShredderRecipes.java:241", "minecraft:clay", 1, "minecraft:clay_ball", 4, 60, 5L),
				// ShredderRecipes.java:243
				shred("ShredderRecipes.java:243", "minecraft:tnt", 1, "minecraft:gunpowder", 5, 60, 5L),
				// ShredderRecipes.java:273
				shred("ShredderRecipes.java:273", "minecraft:dirt", 1, "dust", 1, 60, 5L),
				// ShredderRecipes.java:274
				shred("ShredderRecipes.java:274", "minecraft:sugar_cane", 1, "minecraft:sugar", 3, 60, 5L),
				// ShredderRecipes.java:275
				shred("ShredderRecipes.java:275", "minecraft:apple", 1, "minecraft:sugar", 1, 60, 5L),
				// ShredderRecipes.java:276
				shred("ShredderRecipes.java:276", "minecraft:carrot", 1, "minecraft:sugar", 1, 60, 5L),
				// ShredderRecipes.java:279
				shred("ShredderRecipes.java:279", "minecraft:sand", 1, "dust", 2, 60, 5L),
				// ShredderRecipes.java:235
				shred("ShredderRecipes.java:235", "minecraft:bricks", 1, "minecraft:clay_ball", 4, 60, 5L),
				// ShredderRecipes.java:236
				shred("ShredderRecipes.java:236", "minecraft:brick_stairs", 1, "minecraft:clay_ball", 3, 60, 5L),
				// ShredderRecipes.java:237
				shred("ShredderRecipes.java:237", "minecraft:flower_pot", 1, "minecraft:clay_ball", 3, 60, 5L),
				// ShredderRecipes.java:238
				shred("ShredderRecipes.java:238", "minecraft:brick", 1, "minecraft:clay_ball", 1, 60, 5L),
				// ShredderRecipes.java:240
				shred("ShredderRecipes.java:240", "minecraft:sandstone_stairs", 1, "minecraft:sand", 6, 60, 5L),
				// ShredderRecipes.java:242
				shred("ShredderRecipes.java:242", "minecraft:terracotta", 1, "minecraft:clay_ball", 4, 60, 5L),
				// ShredderRecipes.java:264
				shred("ShredderRecipes.java:264", "minecraft:diamond_ore", 1, "gravel_diamond", 2, 60, 5L),
				// ShredderRecipes.java:344
				shred("ShredderRecipes.java:344", "minecraft:anvil", 1, "powder_iron", 31, 60, 5L),
				// ShredderRecipes.java:212
				shred("ShredderRecipes.java:212", "minecraft:quartz_block", 1, "powder_quartz", 4, 60, 5L),
				// ShredderRecipes.java:215
				shred("ShredderRecipes.java:215", "minecraft:quartz_stairs", 1, "powder_quartz", 3, 60, 5L)
		));
		// 形状帧派生：同材料锭/板/粒 → 粉，按 tag 入表
		for (String material : INGOT_TO_POWDER) {
			// Ids are plain concatenations: "steel" gives input tag:hbm:ingots/steel and output
			// powder_steel. A name that appears in several arrays, such as lead, therefore gets
			// one recipe per shape, all with the same output and the same ref.
			RecipeTables.register(tagShred("tag:hbm:ingots/" + material, "powder_" + material, 60, 5L));
		}
		for (String material : PLATE_TO_POWDER) {
			// Plates go through the same path as ingots and cost one plate per powder, because
			// tagShred only special-cases the nugget prefix.
			RecipeTables.register(tagShred("tag:hbm:plates/" + material, "powder_" + material, 60, 5L));
		}
		for (String material : NUGGET_TO_POWDER) {
			// The prefix built here must match the one tagShred tests, or nuggets would be
			// registered at an input count of 1 instead of 9.
			RecipeTables.register(tagShred("tag:hbm:nuggets/" + material, "powder_" + material, 60, 5L));
		}
		// Passes a descriptive note string for the SHREDDER family, and nothing in this class
		// reads it back.
		RecipeTables.setUpstreamNote(RecipeFamily.SHREDDER,
				"上游 registerDefaults 显式条目约 166 条 + logWood/plankWood/sapling/wool/clay/skull/bobblehead 循环生成；固定物品 29 条 + 形状帧派生（同材料 ingot/plate/nugget→powder）按 tag 入表；剩余 OreDict 矿帧、DictFrame 枚举变体与 wood/wool/clay/skull/bobble 循环待材料级 tag 细化后补抄。");
	}

	/**
	 * Each name yields one ingot-tag recipe, and the array order is the registration order. A
	 * repeated name would register the same recipe twice.
	 */
	private static final String[] INGOT_TO_POWDER = { "actinium", "aluminium", "asbestos",
			"astatine", "au198", "australium", "bakelite", "beryllium", "bismuth", "boron",
			"bromine", "cadmium", "caesium", "calcium", "cdalloy", "cerium", "co60", "cobalt",
			"combine_steel", "copper", "daffergon", "desh", "dineutronium", "dura_steel",
			"euphemium", "i131", "iodine", "lanthanium", "lead", "magnetized_tungsten",
			"meteorite", "neptunium", "niobium", "osmiridium", "pb209", "plutonium", "polonium",
			"polymer", "ra226", "red_copper", "reiium", "schrabidate", "schrabidium", "sr90",
			"steel", "tantalium", "tcalloy", "tennessine", "titanium", "tungsten", "unobtainium",
			"uranium", "verticium", "weidanium", "zirconium" };

	/**
	 * iron and gold appear only in this list, so in this table their powders come only from
	 * plates.
	 */
	private static final String[] PLATE_TO_POWDER = { "iron", "copper", "titanium", "aluminium",
			"gold", "lead", "steel", "combine_steel", "schrabidium", "polymer", "desh",
			"bismuth", "euphemium", "dineutronium", "dura_steel" };

	/**
	 * strontium appears only in this list, so powder_strontium can be made here only from nine
	 * nuggets.
	 */
	private static final String[] NUGGET_TO_POWDER = { "uranium", "plutonium", "neptunium",
			"polonium", "lead", "beryllium", "cadmium", "bismuth", "zirconium", "tantalium",
			"desh", "osmiridium", "schrabidium", "euphemium", "dineutronium", "niobium",
			"actinium", "cobalt", "co60", "strontium", "sr90", "pb209", "au198", "ra226",
			"reiium", "weidanium", "australium", "verticium", "unobtainium", "daffergon" };

	/** 形状帧派生：tag 输入（锭/板 1 个，粒 9 个）→ 1 个对应粉。 */
	private static ProcessRecipe tagShred(String tagId, String outputId, int duration, long energyPerTick) {
		// All derived recipes share the ref "derived:shape-frame", so only the tag id tells them
		// apart. Output is fixed at 1 whatever the shape; nuggets take 9 inputs, so nine nuggets
		// and one ingot each give one powder.
		return new ProcessRecipe(RecipeFamily.SHREDDER, "derived:shape-frame",
				new RecipeStack[] { new RecipeStack(tagId, tagId.startsWith("tag:hbm:nuggets/") ? 9 : 1) },
				new RecipeStack[] { new RecipeStack(outputId, 1) },
				new RecipeStack[0], new RecipeStack[0], new RecipeStack[0], duration, energyPerTick,
				"形状帧派生：同材料锭/板/粒 → 粉");
	}

	/**
	 * Copies the ref, ids and counts unchanged into a single-input, single-output recipe with an
	 * empty note string. tagShred instead fixes the ref, forces the output count to 1 and sets its
	 * own note.
	 */
	private static ProcessRecipe shred(String ref, String inputId, int inputCount, String outputId,
			int outputCount, int duration, long energyPerTick) {
		return new ProcessRecipe(RecipeFamily.SHREDDER, ref,
				new RecipeStack[] { new RecipeStack(inputId, inputCount) },
				new RecipeStack[] { new RecipeStack(outputId, outputCount) },
				new RecipeStack[0], new RecipeStack[0], new RecipeStack[0], duration, energyPerTick, "");
	}
}
