package com.selnera.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.mob.colossus.EntityPrismarineColossus;
import com.selnera.entity.mob.giantenderman.EntityGiantEnderman;
import com.selnera.entity.mob.giantghast.EntityGiantGhast;
import com.selnera.entity.mob.magmagolem.EntityGiantMagmaGolem;
import com.selnera.entity.mob.sandworm.EntitySandworm;
import com.selnera.entity.mob.witherstorm.EntityWitherStorm;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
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
		host = new ForgeHost("com.selnera.main.MainRegistry", Files.createTempDirectory("bosses").toFile(), System.out);
		// The ground the bosses are asked onto: 9x9 chunks around the player.
		for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) host.world.field_73059_b.func_73158_c(x, z);
	}

	/** Runs the line and returns what the player was told. */
	static String type(ForgeHost host, String line) {
		PrintStream console = System.out;
		ByteArrayOutputStream chat = new ByteArrayOutputStream();
		System.setOut(new PrintStream(chat, true, StandardCharsets.UTF_8));
		try {
			host.run(line);
		} finally {
			System.setOut(console);
		}
		return chat.toString(StandardCharsets.UTF_8);
	}

	private static int count(Class<?> type) {
		int n = 0;
		for (Object entity : host.world.field_72996_f) if (type.isInstance(entity)) n++;
		return n;
	}

	private static int id(String reply) {
		Matcher m = Pattern.compile("ID=(\\d+)").matcher(reply);
		assertTrue(m.find(), reply);
		return Integer.parseInt(m.group(1));
	}

	@Test
	void colossusSpawnsOnLoadedGroundAndIsRemovedByItsId() {
		int id = id(type(host, "/rntcolossus spawn dormant 0 64 0"));
		assertTrue(host.world.func_73045_a(id) instanceof EntityPrismarineColossus);
		type(host, "/rntcolossus remove " + id);
		host.run("tick 1");
		assertNull(host.world.func_73045_a(id));
		// Far from the player nothing is loaded, so nothing comes.
		assertTrue(type(host, "/rntcolossus spawn active 4000 64 4000").contains("Unsafe location"));
	}

	@Test
	void giantEndermanAndMagmaGolemSpawnWhereAsked() {
		type(host, "/rntgiantenderman spawn 10 64 10");
		type(host, "/rntmagmagolem spawn 30 64 30");
		assertEquals(1, count(EntityGiantEnderman.class));
		assertEquals(1, count(EntityGiantMagmaGolem.class));
	}

	@Test
	void giantGhastSpawnsAndKillEndsItsEncounter() {
		type(host, "/rntgiantghast spawn 20 80 20");
		assertEquals(1, count(EntityGiantGhast.class));
		assertTrue(type(host, "/rntgiantghast kill").contains("Removed 1 Giant Ghast"));
	}

	@Test
	void sandwormSpawnsAndIsListed() {
		String reply = type(host, "/rntsandworm spawn worm 40 64 40");
		assertTrue(host.world.func_73045_a(id(reply)) instanceof EntitySandworm, reply);
		String uuid = reply.substring(reply.indexOf("UUID=") + 5).trim();
		assertTrue(type(host, "/rntsandworm list").contains(uuid));
	}

	@Test
	void witherStormSpawnsAndIsCountedAmongEncounters() {
		int id = id(type(host, "/rntwitherstorm spawn storm 60 70 60"));
		assertTrue(host.world.func_73045_a(id) instanceof EntityWitherStorm);
		assertTrue(type(host, "/rntwitherstorm list").contains("encounters (including unloaded): 1"));
	}
}
