package com.selnera.world.squirrelstapler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.Hosts;
import com.selnera.items.ModItems;
import java.nio.file.Files;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubhost.forge1710.ForgeHost;

/** The cabin's rules on a new world of the Squirrel Stapler type, reached by the player's right-clicks. */
class StaplerInteractionsTest {

	private static ForgeHost host;
	private static StaplerCampaign data;

	@BeforeAll
	static void boot() throws Exception {
		System.setProperty("forgehost.levelType", StaplerWorldType.NAME);
		host = new ForgeHost("com.selnera.main.MainRegistry", Files.createTempDirectory("stapler").toFile(), System.out);
		host.tick();
		data = StaplerCampaign.get(host.world);
	}

	/** The new world's spawn point is the clearing at (8, 8), not the host's default. */
	@Test
	void spawnIsTheClearing() {
		assertEquals(8, host.world.func_72861_E().field_71574_a);
		assertEquals(8, host.world.func_72861_E().field_71573_c);
	}

	/** The cabin bed turns the player away until the day's trophies are on the rack, then takes it by night. */
	@Test
	void cabinBedWaitsForTheTrophies() {
		assertTrue(Hosts.run(host, "use 38 " + data.cabinY + " 9").contains("Bring today's trophies to the cabin rack before sleeping."));
		assertFalse(host.player.func_70608_bn());

		Hosts.run(host, "/squirrelstapler completeobjective");
		host.world.func_72877_b(14000L);
		host.tick();
		Hosts.run(host, "use 38 " + data.cabinY + " 9");
		assertTrue(host.player.func_70608_bn());
	}

	/** The supply sign by the cabin door hands out the day's rifle, stapler, rounds and staples. */
	@Test
	void supplySignRestocks() {
		assertTrue(Hosts.run(host, "use 44 " + (data.cabinY + 1) + " 8").contains("Supplies topped up"));
		int staples = 0;
		for (ItemStack stack : host.player.field_71071_by.field_70462_a)
			if (stack != null && stack.func_77973_b() == ModItems.staples) staples += stack.field_77994_a;
		assertTrue(staples >= 16, "staples: " + staples);
	}
}
