package com.selnera.lib;

import com.selnera.dim.sirocco.WorldGeneratorSirocco;
import com.selnera.world.gemini.FakePersonSpawning;
import com.selnera.world.gemini.GardenerNests;
import com.selnera.world.gemini.GeminiHostileSpawning;
import com.selnera.world.gemini.GeminiInvasionManager;
import com.selnera.world.gemini.GeminiPopulation;
import com.selnera.world.gemini.MockeryEvents;
import com.selnera.world.gemini.MockerySpawning;
import com.selnera.world.gemini.OceanGardenerSpawning;
import com.selnera.world.gemini.WoodcrawlerSpawning;
import com.selnera.world.gemini.WretchCamps;
import com.selnera.world.gen.structure.BossArenaGenerator;
import com.selnera.world.gen.structure.OceanTempleGenerator;
import com.selnera.world.gen.structure.SettlementGenerator;
import com.selnera.world.progression.BossProgression;
import com.selnera.world.progression.EuropaExcavation;
import com.selnera.world.sandworm.WormEvents;
import com.selnera.world.squirrelstapler.StaplerMode;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.IWorldGenerator;
import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraftforge.common.MinecraftForge;

/** The mod's world generation and the world events its structures, invasions and encounters follow. */
public final class HbmWorld {

	private HbmWorld() {
	}

	public static void mainRegistry() {
		SettlementGenerator.register();
		OceanTempleGenerator.register();
		registerWorldGen(new OceanTempleGenerator(), 500);
		registerWorldGen(new BossArenaGenerator(), 600);
		registerWorldGen(new WretchCamps.Generator(), 700);
		registerWorldGen(new WorldGeneratorSirocco(), 400);
		StaplerMode.register();

		// Forge's world, entity and block events.
		for (Object handler : new Object[] {new EuropaExcavation(), new MockerySpawning(), new GeminiHostileSpawning(),
				new FakePersonSpawning(), new WoodcrawlerSpawning(), new BossProgression.Events()}) {
			MinecraftForge.EVENT_BUS.register(handler);
		}
		// These also follow FML's tick and player events.
		GardenerNests.Events nests = new GardenerNests.Events();
		for (Object handler : new Object[] {new WormEvents(), new WretchCamps.Events(), new OceanGardenerSpawning.Events(), new GeminiPopulation(),
				new GeminiInvasionManager(), nests, new MockeryEvents()}) {
			MinecraftForge.EVENT_BUS.register(handler);
			FMLCommonHandler.instance().bus().register(handler);
		}
		// The nests keep clear of the structures the terrain generators start.
		MinecraftForge.TERRAIN_GEN_BUS.register(nests);
	}

	/** Runs the generator on every populated chunk; lighter weights run first. */
	public static void registerWorldGen(IWorldGenerator generator, int weight) {
		GameRegistry.registerWorldGenerator(generator, weight);
	}
}
