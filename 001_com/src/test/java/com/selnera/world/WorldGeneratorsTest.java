/*
 * Boots the mod once and runs its world generators on real chunks. A structure wand queues a house
 * that world ticks build, a boss arena is placed where the survey says as the chunks around it
 * generate, and the Sirocco generator is given a prepared site and a chosen seed. The tests share
 * one host and the static StructureConfig, which the arena test changes and then puts back.
 */
package com.selnera.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.ModBlocks;
import com.selnera.config.SpaceConfig;
import com.selnera.config.StructureConfig;
import com.selnera.dim.sirocco.WorldGeneratorSirocco;
import com.selnera.items.ModItems;
import com.selnera.world.gen.structure.BossArenaGenerator;
import com.selnera.world.progression.BossArenaBlock;
import com.selnera.world.progression.BossProgression;

import java.nio.file.Files;
import java.util.Random;

import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.tileentity.TileEntitySign;
import net.minecraft.world.WorldServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubhost.forge1710.ForgeHost;

/** The mod's world generators as the started mod runs them on chunks. */
class WorldGeneratorsTest {

	private static ForgeHost host;

	@BeforeAll
	static void boot() throws Exception {
		host = new ForgeHost("com.selnera.main.MainRegistry", Files.createTempDirectory("worldgen").toFile(), System.out);
	}

	@Test
	void aHouseWandQueuesAHouseThatTheWorldTicksBuild() {
		host.player.field_71075_bZ.field_75098_d = true;
		host.run("give hbm:item.structure_wand_suburban_house");
		host.run("use 20 63 20 1");
		host.run("tick 300");
		// Counts planks in a 40 by 40 box from y 64 to 79 around the used spot; more than 100
		// means the house was built.
		int planks = 0;
		for (int x = 0; x < 40; x++) for (int z = 0; z < 40; z++) for (int y = 64; y < 80; y++) if (host.world.func_147439_a(x, y, z) == Blocks.field_150344_f) planks++;
		assertTrue(planks > 100, "planks " + planks);
	}

	@Test
	void theArenaOfTheNearestCellIsBuiltAsItsChunksGenerate() {
		int[] at = BossArenaGenerator.surveyCandidate(host.world, host.world, BossProgression.Boss.GIANT_ENDERMAN, 0, 0);
		// Generates a 5 by 5 square of chunks centred on the arena's chunk; an at[0] of 100, for
		// example, is chunk 6, so chunks 4 to 8 are generated.
		for (int x = (at[0] >> 4) - 2; x <= (at[0] >> 4) + 2; x++) for (int z = (at[1] >> 4) - 2; z <= (at[1] >> 4) + 2; z++) host.world.field_73059_b.func_73158_c(x, z);
		assertTrue(BossProgression.get(host.world).arenaAt(BossProgression.Boss.GIANT_ENDERMAN, at[0], at[1]).isComplete());
		int cores = 0;
		// Exactly one core block must lie in the column CORE_OFFSET along z from the surveyed
		// point, between y 1 and 255.
		for (int y = 1; y < 256; y++) if (host.world.func_147439_a(at[0], y, at[1] + BossArenaGenerator.CORE_OFFSET) == BossArenaBlock.core) cores++;
		assertEquals(1, cores);
		// With structures switched off there is no arena left to find.
		int setting = StructureConfig.enableStructures;
		StructureConfig.enableStructures = 0;
		try {
			assertNull(BossArenaGenerator.surveyCandidate(host.world, host.world, BossProgression.Boss.GIANT_MAGMA_GOLEM, 0, 0));
		} finally {
			// Restored in finally so the later tests, which share the static config, still
			// generate structures even if the assertion fails.
			StructureConfig.enableStructures = setting;
		}
	}

	@Test
	void aSiroccoChunkRolledForAnOutpostGetsItsCacheAndWarning() {
		WorldServer sirocco = host.server.func_71218_a(SpaceConfig.siroccoDimension);
		for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) sirocco.field_73059_b.func_73158_c(x, z);
		// A flat site of sand at height 70 around the chunk's centre (8, 8).
		for (int x = 4; x <= 12; x++) for (int z = 4; z <= 12; z++) {
			sirocco.func_147465_d(x, 70, z, ModBlocks.duna_sands, 0, 2);
			for (int y = 71; y < 200; y++) sirocco.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 2);
		}
		long seed = 0;
		while (new Random(seed).nextInt(512) != 0) seed++;
		new WorldGeneratorSirocco().generate(new Random(seed), 0, 0, sirocco, sirocco.field_73059_b, sirocco.field_73059_b);
		// The cache chest and the warning sign stand on the flat site at y 71, just above the
		// sand.
		TileEntityChest cache = (TileEntityChest) sirocco.func_147438_o(6, 71, 6);
		assertSame(ModItems.ingot_saturnite, cache.func_70301_a(4).func_77973_b());
		assertEquals("MINING OUTPOST", ((TileEntitySign) sirocco.func_147438_o(8, 71, 10)).field_145915_a[0]);
	}
}
