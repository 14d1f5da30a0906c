package com.selnera.world.squirrelstapler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.mob.squirrel.EntitySquirrel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubhost.forge1710.ForgeHost;

/** /squirrelstapler on a new world of the Squirrel Stapler type. */
class CommandSquirrelStaplerTest {

	private static ForgeHost host;

	@BeforeAll
	static void boot() throws Exception {
		System.setProperty("forgehost.levelType", StaplerWorldType.NAME);
		host = new ForgeHost("com.selnera.main.MainRegistry", Files.createTempDirectory("stapler").toFile(), System.out);
	}

	/** Runs the line and returns what the player was told. */
	private static String type(String line) {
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

	@Test
	void theCampaignMovesThroughItsDaysToTheFinale() {
		assertTrue(StaplerWorldType.active(host.world));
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
		type("/squirrelstapler reset");
		type("/squirrelstapler spawn squirrel");
		int squirrels = 0;
		for (Object entity : host.world.field_72996_f) if (entity instanceof EntitySquirrel) squirrels++;
		assertTrue(squirrels > 0);
		assertEquals(1, StaplerCampaign.get(host.world).day);
	}
}
