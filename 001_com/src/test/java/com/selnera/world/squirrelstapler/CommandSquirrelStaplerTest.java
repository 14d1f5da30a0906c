/*
 * Drives the squirrelstapler command through a test host that is booted once for the whole class,
 * typing command lines through Hosts.run and checking the replies as text. Both tests share one
 * world and one campaign, so a test that depends on the starting day has to reset the campaign
 * itself.
 */
package com.selnera.world.squirrelstapler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.Hosts;
import com.selnera.entity.mob.squirrel.EntitySquirrel;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubhost.forge1710.ForgeHost;

/** /squirrelstapler on a new world of the Squirrel Stapler type. */
class CommandSquirrelStaplerTest {

	private static ForgeHost host;

	@BeforeAll
	static void boot() throws Exception {
		// The level type is set as a system property before the host is built, which is why the
		// first test can assert that the world is of the Squirrel Stapler type.
		System.setProperty("forgehost.levelType", StaplerWorldType.NAME);
		host = new ForgeHost("com.selnera.main.MainRegistry", Files.createTempDirectory("stapler").toFile(), System.out);
	}

	private static String type(String line) {
		return Hosts.run(host, line);
	}

	@Test
	void theCampaignMovesThroughItsDaysToTheFinale() {
		assertTrue(StaplerWorldType.active(host.world));
		// A fresh campaign starts on day 1 of 5, so the status reply opens with this prefix.
		assertTrue(type("/squirrelstapler status").startsWith("[Player] Day 1/5."));
		type("/squirrelstapler day 2");
		type("/squirrelstapler completeobjective");
		assertTrue(type("/squirrelstapler status").contains("Day 2/5. Rack: 5/5 normal and 1/1 large. Sleep at the cabin to continue."));
		type("/squirrelstapler finale");
		assertTrue(type("/squirrelstapler status").contains("Countdown:"));
		assertTrue(type("/squirrelstapler finale").contains("already started"));
	}

	@Test
	void preyIsSpawnedNearThePlayerWhileHunting() {
		// The other test may already have moved the shared campaign to the finale, so it is reset
		// first; after that, day reads 1 again.
		type("/squirrelstapler reset");
		type("/squirrelstapler spawn squirrel");
		assertTrue(Hosts.count(host, EntitySquirrel.class) > 0);
		assertEquals(1, StaplerCampaign.get(host.world).day);
	}
}
