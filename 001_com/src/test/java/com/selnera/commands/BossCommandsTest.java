/*
 * Types the boss commands at the console of one host booted for the class and checks the entities
 * each command spawns, removes or lists. The 9x9 loaded chunks span blocks -64 to 79 on x and z,
 * so spawns at 0, 20, 40 and 60 land on loaded ground and one at 4000 does not. The helpers return
 * the console reply and pull the entity id out of it.
 */
package com.selnera.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.Hosts;
import com.selnera.entity.mob.colossus.EntityPrismarineColossus;
import com.selnera.entity.mob.giantghast.EntityGiantGhast;
import com.selnera.entity.mob.sandworm.EntitySandworm;
import com.selnera.entity.mob.witherstorm.EntityWitherStorm;

import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubhost.forge1710.ForgeHost;

/** The boss commands typed at the started mod's console, on the loaded ground around the player at 0 64 0. */
class BossCommandsTest {

	private static ForgeHost host;

	@BeforeAll
	static void boot() throws Exception {
		host = Hosts.boot(Files.createTempDirectory("bosses"));
		// The ground the bosses are asked onto: 9x9 chunks around the player.
		for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) host.world.field_73059_b.func_73158_c(x, z);
	}

	/**
	 * Returns the console's reply to the line, which the tests then search.
	 */
	private static String type(String line) {
		return Hosts.run(host, line);
	}

	private static int id(String reply) {
		// Takes the first "ID=" followed by digits, so a reply "spawned ID=42" gives 42. With no
		// match, the assertion fails and shows the whole reply.
		Matcher m = Pattern.compile("ID=(\\d+)").matcher(reply);
		assertTrue(m.find(), reply);
		return Integer.parseInt(m.group(1));
	}

	@Test
	void colossusSpawnsOnLoadedGroundAndIsRemovedByItsId() {
		int id = id(type("/rntcolossus spawn dormant 0 64 0"));
		assertTrue(host.world.func_73045_a(id) instanceof EntityPrismarineColossus);
		type("/rntcolossus remove " + id);
		// One tick runs before the lookup so that the removal is seen in the world.
		host.run("tick 1");
		assertNull(host.world.func_73045_a(id));
		// Far from the player nothing is loaded, so nothing comes.
		assertTrue(type("/rntcolossus spawn active 4000 64 4000").contains("Unsafe location"));
	}

	@Test
	void giantGhastSpawnsAndKillEndsItsEncounter() {
		type("/rntgiantghast spawn 20 80 20");
		// Exactly one, since no other test in this class spawns a giant ghast.
		assertEquals(1, Hosts.count(host, EntityGiantGhast.class));
		assertTrue(type("/rntgiantghast kill").contains("Removed 1 Giant Ghast"));
	}

	@Test
	void sandwormSpawnsAndIsListed() {
		String reply = type("/rntsandworm spawn worm 40 64 40");
		assertTrue(host.world.func_73045_a(id(reply)) instanceof EntitySandworm, reply);
		// Everything after "UUID=" up to the end, trimmed, is taken as the id, so the UUID must
		// end the reply.
		String uuid = reply.substring(reply.indexOf("UUID=") + 5).trim();
		assertTrue(type("/rntsandworm list").contains(uuid));
	}

	@Test
	void witherStormSpawnsAndIsCountedAmongEncounters() {
		int id = id(type("/rntwitherstorm spawn storm 60 70 60"));
		assertTrue(host.world.func_73045_a(id) instanceof EntityWitherStorm);
		// The count of 1 holds because this is the only wither storm spawned in the shared world.
		assertTrue(type("/rntwitherstorm list").contains("encounters (including unloaded): 1"));
	}
}
