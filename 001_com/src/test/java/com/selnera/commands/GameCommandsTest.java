package com.selnera.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.config.SandwormConfig;
import com.selnera.entity.Hosts;
import com.selnera.entity.mob.gemini.EntityGardener;
import com.selnera.entity.mob.gemini.EntityWretch;
import com.selnera.items.ModItems;
import com.selnera.items.weapon.ItemMace;
import com.selnera.items.weapon.ItemTaser;
import com.selnera.world.gemini.GeminiSpawning;

import java.nio.file.Files;

import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.world.WorldServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import stubhost.forge1710.ForgeHost;

/** The game's own commands, typed at the started mod's console beside the mod's. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameCommandsTest {

	private static ForgeHost host;

	@BeforeAll
	static void boot() throws Exception {
		host = Hosts.boot(Files.createTempDirectory("gamecommands"));
	}

	private static int planks() {
		int planks = 0;
		for (int x = 0; x < 40; x++) for (int z = 0; z < 40; z++) for (int y = 64; y < 80; y++) if (host.world.func_147439_a(x, y, z) == Blocks.field_150344_f) planks++;
		return planks;
	}

	/** A settlement wand builds for a creative player only; /gamemode makes the player one. */
	@Test @Order(1)
	void gamemodeCreativeLetsTheSettlementWandBuild() {
		Hosts.flatten(host, 20, 20, 20);
		host.run("give hbm:item.structure_wand_suburban_house");
		host.run("use 20 63 20 1");
		host.run("tick 300");
		assertEquals(0, planks(), "a survival player is refused");
		host.run("/gamemode creative");
		host.run("use 20 63 20 1");
		host.run("tick 300");
		assertTrue(planks() > 100, "planks " + planks());
	}

	/** /time set sets the time of day; the clock moves once a tick with the worm's dimension loaded too. */
	@Test
	void timeIsSetAndTicksOnceAcrossDimensions() {
		host.run("/time set 13000");
		assertEquals(13000, host.world.func_72820_D());
		WorldServer worm = host.server.func_71218_a(SandwormConfig.dimension);
		long before = host.world.func_82737_E();
		host.run("tick 10");
		assertEquals(before + 10, host.world.func_82737_E());
		assertEquals(13010, worm.func_72820_D());
	}

	/** Summoned bare, a gardener or wretch is set up as hatched from an egg (a manual spawn); with a data tag it is read from the tag instead. */
	@Test
	void summonedGeminiAreManualUnlessReadFromATag() {
		Hosts.flatten(host, -20, -20, 10);
		// Manual spawns are let in once the invasion has begun.
		host.run("/gemini phase set 1");
		host.run("/summon hbm.entity_gardener -20 64 -20");
		assertTrue(GeminiSpawning.isManual(Hosts.find(host, EntityGardener.class)));
		host.run("/summon hbm.entity_wretch -15 64 -15");
		EntityWretch wretch = Hosts.find(host, EntityWretch.class);
		assertTrue(GeminiSpawning.isManual(wretch));
		wretch.func_70106_y();
		host.run("/summon hbm.entity_wretch -25 64 -25 {Health:5f}");
		wretch = Hosts.find(host, EntityWretch.class);
		assertEquals(5F, wretch.func_110143_aJ(), 0.001F);
		assertFalse(GeminiSpawning.isManual(wretch));
	}

	/** /give drops the stack, data tag and all, for the player to pick up on its next tick. */
	@Test
	void givenTaserAndMaceArriveChargedAndFilled() {
		host.run("/give Player hbm:item.taser 1 0 {energyQuanta:400L}");
		host.run("/give Player hbm:item.mace 1 0 {sprayFluid:7}");
		host.run("tick 1");
		long charge = -1;
		int fill = -1;
		for (int i = 0; i < host.player.field_71071_by.func_70302_i_(); i++) {
			ItemStack stack = host.player.field_71071_by.func_70301_a(i);
			if (stack != null && stack.func_77973_b() == ModItems.taser) charge = ((ItemTaser) ModItems.taser).getStoredEnergyQuanta(stack);
			if (stack != null && stack.func_77973_b() == ModItems.mace) fill = ((ItemMace) ModItems.mace).getFill(stack);
		}
		assertEquals(400L, charge);
		assertEquals(7, fill);
		assertSame(null, Hosts.find(host, net.minecraft.entity.item.EntityItem.class), "nothing left on the ground");
	}
}
