/*
 * Boots the mod in a temporary game directory, then checks WoodchipperRecipes.getResult against
 * the default table and against tables loaded from JSON files in config/hbmRecipes.
 * SerializableRecipe.initialize reloads the table from that folder and raises a registry revision
 * counter. A file naming an unregistered item leaves the log recipe in effect. Both tests share
 * the static table, so the second test ends with logs chipping again.
 */
package com.selnera.inventory.recipes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.selnera.inventory.recipes.loader.SerializableRecipe;
import com.selnera.items.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubhost.forge1710.ForgeHost;

/** The woodchipper's recipe table as the booted mod loads it, and as a recipe file replaces it. */
class WoodchipperRecipesTest {

	@TempDir
	static Path gameDir;

	@BeforeAll
	static void boot() throws Exception {
		new ForgeHost("com.selnera.main.MainRegistry", gameDir.toFile(), System.out);
	}

	@Test
	void anyLogChipsIntoBiomassAndOtherItemsDoNot() {
		// Five birch logs (meta 2) still match, and the result holds 2 biomass whatever the input
		// count.
		ItemStack result = WoodchipperRecipes.getResult(new ItemStack(Blocks.field_150364_r, 5, 2));
		assertSame(ModItems.biomass_compressed, result.func_77973_b());
		assertEquals(2, result.field_77994_a);
		// A stick has no recipe, and getResult returns null for it rather than an empty stack.
		assertNull(WoodchipperRecipes.getResult(new ItemStack(Items.field_151055_y)));
	}

	@Test
	void aRecipeFileReplacesTheDefaultsAndABrokenOneKeepsThem() throws Exception {
		Path folder = gameDir.resolve("config/hbmRecipes");
		// The template written at start holds the defaults; a file of the table's name overrides them.
		String template = Files.readString(folder.resolve("_hbmWoodchipper.json"));
		// The copy swaps the log input for a stick and the wildcard damage 32767 for 0, so only a
		// stick of damage 0 matches.
		Files.writeString(folder.resolve("hbmWoodchipper.json"), template.replace("\"minecraft:log\"", "\"minecraft:stick\"").replace("32767", "0"));
		long revision = SerializableRecipe.getRegistryRevision();
		SerializableRecipe.initialize(folder.toFile(), new WoodchipperRecipes());
		// A successful reload raises the revision by exactly one.
		assertEquals(revision + 1, SerializableRecipe.getRegistryRevision());
		assertNull(WoodchipperRecipes.getResult(new ItemStack(Blocks.field_150364_r)));
		assertSame(ModItems.biomass_compressed, WoodchipperRecipes.getResult(new ItemStack(Items.field_151055_y)).func_77973_b());

		// This input names an item that is not registered, so the load cannot build the recipe.
		Files.writeString(folder.resolve("hbmWoodchipper.json"), "{\"recipes\": [ {\"input\": [\"item\", \"nothing:here\", 1, 0]} ]}");
		SerializableRecipe.initialize(folder.toFile(), new WoodchipperRecipes());
		assertSame(ModItems.biomass_compressed, WoodchipperRecipes.getResult(new ItemStack(Blocks.field_150364_r)).func_77973_b());
	}
}
