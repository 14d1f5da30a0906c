/*
 * Boots the mod once into a temporary directory and, in each test, loads a square of chunks around
 * one dimension's origin through generate. It then checks the blocks that generation left in
 * columns of the populated middle. All tests share the one host, and the moon test also ticks it
 * to compare the two clocks.
 */
package com.selnera.dim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.ModBlocks;
import com.selnera.config.SpaceConfig;
import com.selnera.dim.moon.WorldProviderMoon;

import java.nio.file.Files;

import net.minecraft.init.Blocks;
import net.minecraft.world.WorldServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubhost.forge1710.ForgeHost;

/** The celestial dimensions the started mod registers, generated as a player would reach them. */
class CelestialDimensionsTest {

	private static ForgeHost host;

	@BeforeAll
	static void boot() throws Exception {
		host = new ForgeHost("com.selnera.main.MainRegistry", Files.createTempDirectory("dims").toFile(), System.out);
	}

	/** Loads the chunks within the radius of the dimension's origin, so all but the outermost are populated. */
	private static WorldServer generate(int dimension, int radius) {
		WorldServer world = host.server.func_71218_a(dimension);
		// Both loops run from -radius to radius inclusive, so radius 1 loads 3 by 3 = 9 chunks
		// with only chunk (0, 0) in the middle, and radius 4 loads 81.
		for (int x = -radius; x <= radius; x++) for (int z = -radius; z <= radius; z++) world.field_73059_b.func_73158_c(x, z);
		return world;
	}

	@Test
	void theMunIsDustOverRockOnBedrockAndKeepsTheOverworldsClock() {
		WorldServer mun = generate(SpaceConfig.moonDimension, 1);
		assertTrue(mun.field_73011_w instanceof WorldProviderMoon);
		// x takes 0, 5, 10 and 15 at z 7, all inside chunk (0, 0), the one populated chunk for
		// radius 1.
		for (int x = 0; x < 16; x += 5) {
			int top = mun.func_72976_f(x, 7) - 1;
			assertSame(Blocks.field_150351_n, mun.func_147439_a(x, top, 7));
			assertSame(Blocks.field_150348_b, mun.func_147439_a(x, top - 4, 7));
			assertSame(Blocks.field_150357_h, mun.func_147439_a(x, 0, 7));
		}
		host.run("tick 5");
		assertEquals(host.world.func_82737_E(), ((WorldProviderCelestial) mun.field_73011_w).getMasterWorldTime());
	}

	@Test
	void laythesSeaFreezesOverASiltBedAndItsLandIsSnow() {
		WorldServer laythe = generate(SpaceConfig.laytheDimension, 4);
		int sea = 0, land = 0;
		// The scan covers blocks -48 to 47 on both axes, that is chunks -3 to 2, so it stays
		// inside the populated chunks -3 to 3 of radius 4.
		for (int x = -48; x < 48; x++) for (int z = -48; z < 48; z++) {
			int top = laythe.func_72976_f(x, z) - 1;
			// A column counts as sea only by its block at y 63, and below that the walk down from
			// 62 expects silt at the first block of another kind. Columns that are neither sea nor
			// at least 64 high fall in neither tally.
			if (laythe.func_147439_a(x, 63, z) == Blocks.field_150403_cj) {
				sea++;
				int bed = 62;
				while (laythe.func_147439_a(x, bed, z) == Blocks.field_150355_j) bed--;
				assertSame(ModBlocks.laythe_silt, laythe.func_147439_a(x, bed, z));
			} else if (top >= 64) {
				land++;
				assertSame(Blocks.field_150433_aE, laythe.func_147439_a(x, top, z));
			}
		}
		// The world's seed is random, so islands may or may not rise in this area; sea there always is.
		assertTrue(sea > land, sea + " frozen sea columns, " + land + " land columns");
	}

	@Test
	void dunaIsSandOverRedRock() {
		WorldServer duna = generate(SpaceConfig.dunaDimension, 1);
		int top = duna.func_72976_f(3, 3) - 1;
		assertSame(ModBlocks.duna_sands, duna.func_147439_a(3, top, 3));
		assertSame(ModBlocks.duna_rock, duna.func_147439_a(3, top - 6, 3));
	}
}
