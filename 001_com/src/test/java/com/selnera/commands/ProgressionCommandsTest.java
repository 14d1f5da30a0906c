/*
 * Types the progression, Gemini probe, Squirrel Stapler and disease commands at one shared host's
 * console. It checks the replies and, where there is one, the saved state behind them, such as
 * BossProgression or the Mars flag. Within each test the commands build on one another: set, then
 * read back, then undo.
 */
package com.selnera.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.Hosts;
import com.selnera.world.gemini.GeminiInvasionManager;
import com.selnera.world.progression.BossProgression;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubhost.forge1710.ForgeHost;

/** The progression, Gemini and disease commands typed at the started mod's console. */
class ProgressionCommandsTest {

	private static ForgeHost host;

	@BeforeAll
	static void boot() throws Exception {
		// Booted directly with ForgeHost rather than Hosts.boot, in its own temporary directory.
		host = new ForgeHost("com.selnera.main.MainRegistry", Files.createTempDirectory("progression").toFile(), System.out);
	}

	private static String type(String line) {
		return Hosts.run(host, line);
	}

	@Test
	void completingABossUnlocksTheNextAndResetLocksItAgain() {
		type("/bossprogression complete ender_dragon");
		// The saved progression is read from the world, not only from the reply.
		assertTrue(BossProgression.get(host.world).isDefeated(BossProgression.Boss.ENDER_DRAGON));
		assertTrue(type("/bossprogression list").contains("wither_storm — available"));
		// Reset must undo completion, so the wither storm names the Ender Dragon as its lock
		// again.
		type("/bossprogression reset ender_dragon");
		assertTrue(type("/bossprogression list").contains("wither_storm — locked by Ender Dragon"));
	}

	/** The tab key offers an operator the actions, then the bosses an action takes (the sandworm is none of them). */
	@Test
	void tabCompletionOffersTheActionsThenTheBosses() {
		// Only one action begins with "un", so the list holds exactly "unlock".
		assertEquals(List.of("unlock"), host.server.func_71187_D().func_71558_b(host.player, "bossprogression un"));
		// The trailing space asks for the next argument, which is the bosses this action takes.
		List<?> bosses = host.server.func_71187_D().func_71558_b(host.player, "bossprogression unlock ");
		assertTrue(bosses.contains("wither_storm") && !bosses.contains("sandworm"), bosses.toString());
	}

	@Test
	void witherStormBypassAndVisitedMarsAreSavedFlags() {
		assertTrue(type("/witherstormbypass true").contains("bypass is enabled"));
		type("/visitedmars true");
		// The flag is read back from the world after each change, first true and then false.
		assertTrue(GeminiInvasionManager.hasMarsVisited(host.world));
		type("/visitedmars false");
		assertFalse(GeminiInvasionManager.hasMarsVisited(host.world));
	}

	@Test
	void aProbeLaunchedPastNeptuneLosesItsSignal() {
		// Kerbin orbits 13.6 million km out and the survey reaches 5% past Neptune's 4.5 billion.
		assertTrue(type("/gemini probe launch").contains("IN_TRANSIT"));
		// The probe id is 1 because this test launches the only probe in this world.
		assertTrue(type("/gemini probe advance 1").contains("Distance traveled 4,706,213,160 km"));
		type("/gemini probe discover 1");
		// Discovery happens before the signal is lost, and the status must still keep the
		// discovery.
		assertTrue(type("/gemini probe signallost 1").contains("SIGNAL_LOST"));
		assertTrue(type("/gemini status").contains("Iris discovery recorded by probe #1"));
	}

	@Test
	void squirrelStaplerRefusesAnOrdinaryWorld() {
		// This host's default world is not such a world, so the command refuses.
		assertTrue(type("/squirrelstapler status").contains("requires an enabled Squirrel Stapler Overworld"));
	}

	@Test
	void deepRootInfectionIsCreatedStagedAndCleared() {
		type("/ntmdisease infect Player deep_root");
		// The stage is set by name, and inspect must report it with the infection still active.
		type("/ntmdisease stage Player deep_root BULBS");
		assertTrue(type("/ntmdisease inspect Player deep_root").contains("deep_root: BULBS, active=true"));
		type("/ntmdisease clear Player deep_root");
		// After clear, inspect reports that there is no infection rather than an empty one.
		assertTrue(type("/ntmdisease inspect Player deep_root").contains("No established Deep Root Disease infection"));
	}
}
