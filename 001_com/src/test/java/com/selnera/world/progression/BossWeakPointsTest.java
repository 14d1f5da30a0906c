package com.selnera.world.progression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.Hosts;
import com.selnera.entity.mob.colossus.EntityColossusPart;
import com.selnera.entity.mob.giantghast.EntityGiantGhast;
import com.selnera.entity.mob.giantghast.GiantGhastShape;

import java.nio.file.Files;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.util.AxisAlignedBB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import stubhost.forge1710.ForgeHost;

/** Bosses beaten at their weak points by a creative player placed and turned from the console; the progression records each. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BossWeakPointsTest {

	private static ForgeHost host;

	@BeforeAll
	static void boot() throws Exception {
		host = Hosts.boot(Files.createTempDirectory("weakpoints"));
		Hosts.run(host, "/gamemode creative");
	}

	private static String status() {
		return Hosts.run(host, "bossprogression status");
	}

	/** Stands the player so that its eyes are at the point, looking along yaw and pitch. */
	private static void standAt(double x, double eyes, double z, String look) {
		Hosts.run(host, String.format(Locale.ROOT, "/tp Player %.3f %.3f %.3f", x, eyes - host.player.func_70047_e(), z));
		Hosts.run(host, "look " + look);
	}

	/** First, so the gauntlet given is the first thing in hand. */
	@Test @Order(1)
	void aGauntletBlowToTheColossusFaceKillsIt() {
		Hosts.flatten(host, 0, 24, 20);
		Hosts.run(host, "bossprogression complete ender_dragon");
		Hosts.run(host, "bossprogression complete wither_storm");
		Hosts.run(host, "/give Player hbm:prismarine_gauntlet");
		Hosts.run(host, "tick 1");
		Matcher id = Pattern.compile("ID=(\\d+)").matcher(Hosts.run(host, "/rntcolossus spawn active 0 64 24"));
		assertTrue(id.find());
		Hosts.run(host, "tick 1");
		AxisAlignedBB face = null;
		for (Object o : host.world.field_72996_f) if (o instanceof EntityColossusPart && ((EntityColossusPart) o).slot() == 2) face = ((EntityColossusPart) o).field_70121_D;
		// Three blocks in front of the face (the boss looks north), looking south at its middle.
		standAt((face.field_72340_a + face.field_72336_d) / 2, (face.field_72338_b + face.field_72337_e) / 2, face.field_72339_c - 3, "0 0");
		assertTrue(status().contains("prismarine_colossus — available"));
		Hosts.run(host, "attack " + id.group(1));
		Hosts.run(host, "tick 150");
		assertTrue(status().contains("prismarine_colossus — completed"));
	}

	@Test @Order(2)
	void eightCoreStrikesFinishTheExposedGiantGhast() {
		Hosts.flatten(host, 40, 40, 15);
		Hosts.run(host, "bossprogression unlock giant_ghast");
		// Worn down to its last tenth, it sinks to the ground and opens its roof.
		Hosts.run(host, "/summon hbm.entity_giant_ghast 40 80 40 {Health:150f}");
		EntityGiantGhast ghast = Hosts.find(host, EntityGiantGhast.class);
		Hosts.run(host, "tick 300");
		assertEquals(EntityGiantGhast.State.EXPOSED, ghast.state());
		int core = ghast.func_70021_al()[GiantGhastShape.CORE.ordinal()].func_145782_y();
		for (int strike = 0; strike < 8; strike++) {
			// Above the opening in its roof, looking straight down at the core.
			standAt(ghast.field_70165_t, ghast.field_70163_u + 18.5D, ghast.field_70161_v, "0 90");
			Hosts.run(host, "attack " + core);
			Hosts.run(host, "tick 11");
		}
		Hosts.run(host, "tick 80");
		assertTrue(status().contains("giant_ghast — completed"));
	}
}
