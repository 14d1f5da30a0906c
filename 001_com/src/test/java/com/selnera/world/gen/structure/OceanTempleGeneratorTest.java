/*
 * Marks the dragon and the wither storm done so the progression names the Ocean Temple next, then
 * reads the site's coordinates from that text. It teleports the player there so the site's chunks
 * generate, and checks the biome, the water, the temple core at (x, 8, z) and the answer of the
 * locate command.
 */
package com.selnera.world.gen.structure;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.Hosts;
import com.selnera.entity.mob.colossus.ColossusContent;

import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.init.Blocks;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.BiomeDictionary;

import org.junit.jupiter.api.Test;

import stubhost.forge1710.ForgeHost;

/** The world's seed lays out oceans; the survey names a deep-ocean site, and going there builds the temple. */
class OceanTempleGeneratorTest {

	@Test
	void theSurveyedSiteIsDeepOceanAndTheTempleRisesAsItsChunksGenerate() throws Exception {
		ForgeHost host = new ForgeHost("com.selnera.main.MainRegistry", Files.createTempDirectory("temple").toFile(), System.out);
		host.run("bossprogression complete ender_dragon");
		host.run("bossprogression complete wither_storm");
		// The pattern allows a minus sign because the site may lie at negative coordinates.
		Matcher site = Pattern.compile("near X (-?\\d+), Z (-?\\d+)").matcher(Hosts.run(host, "bossprogression next"));
		assertTrue(site.find());
		int x = Integer.parseInt(site.group(1)), z = Integer.parseInt(site.group(2));
		host.run("/tp Player " + x + " 70 " + z);
		host.run("tick 2");
		// Sampled 31 blocks off the site on both axes, where the biome must be ocean with the
		// value at most -0.5F that this test takes as deep.
		BiomeGenBase biome = host.world.func_72807_a(x + 31, z + 31);
		assertTrue(BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.OCEAN) && biome.field_76748_D <= -0.5F, biome.field_76791_y);
		// Outside the temple's rooms the sea is left as the terrain made it.
		assertSame(Blocks.field_150355_j, host.world.func_147439_a(x + 31, 62, z + 31));
		assertSame(ColossusContent.templeCore, host.world.func_147439_a(x, 8, z));
		assertTrue(Hosts.run(host, "bossprogression locate prismarine_colossus").contains("Ocean Temple core in the Overworld at X " + x + ", Y 8, Z " + z + "."));
	}
}
