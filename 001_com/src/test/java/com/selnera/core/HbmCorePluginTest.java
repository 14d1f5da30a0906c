/*
 * Checks the core plugin's bytecode transformers by running game code through a LaunchClassLoader
 * that applies them. loader() builds that loader over the whole test class path. The tests then do
 * one of three things: load the host through it and drive it by reflection, transform a class's
 * bytes directly and read the result with ASM, or load Inside through it so plain Java runs
 * against the transformed game classes. Classes from that loader are distinct from the test's own
 * copies, so objects crossing between the two are held as Object and reached by reflection.
 */
package com.selnera.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.selnera.entity.mob.witherstorm.EntityWitherStorm;
import com.selnera.handler.GeminiCaptures;
import com.selnera.handler.restraint.RestraintState;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.passive.EntityCow;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.client.C03PacketPlayer;
import net.minecraft.network.play.client.C07PacketPlayerDigging;
import net.minecraft.network.play.client.C0BPacketEntityAction;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import stubhost.forge1710.ForgeHost;

/** The core plugin's transformers, applied by the host's class loader to the game classes they name. */
class HbmCorePluginTest {

	/** A class loader like the host's under -Dfml.coreMods.load naming the plugin. */
	private static LaunchClassLoader loader() throws Exception {
		// Every entry of the test's class path becomes a URL of the loader, so the classes it
		// loads come from the same jars and folders as the test's.
		List<URL> urls = new ArrayList<URL>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) urls.add(new File(entry).toURI().toURL());
		LaunchClassLoader loader = new LaunchClassLoader(urls.toArray(new URL[0]));
		// Each transformer class the plugin names is registered, and every class loaded afterwards
		// passes through them.
		for (String transformer : new HbmCorePlugin().getASMTransformerClass()) loader.registerTransformer(transformer);
		return loader;
	}

	@Test
	void theHostWithThePluginSpawnsNaturalVillagersApartByTheLocalLimit(@TempDir Path dir) throws Exception {
		// At most one natural villager within 48 blocks of another.
		Files.createDirectories(dir.resolve("config"));
		// Written before the host boots, so the mod reads these values as its config: a local
		// limit of 1 within a radius of 48.
		Files.writeString(dir.resolve("config/hbm.cfg"), "12_mobs.naturalVillagers {\n    I:localLimit=1\n    I:limitRadius=48\n}\n");
		LaunchClassLoader loader = loader();
		// The host class comes from the transforming loader, so it is built and driven by
		// reflection; a cast to the test's own ForgeHost would fail.
		Class<?> hostClass = loader.loadClass("stubhost.forge1710.ForgeHost");
		Object host = hostClass.getConstructor(String.class, File.class, PrintStream.class).newInstance("com.selnera.main.MainRegistry", dir.toFile(), System.out);
		// The chunks within the spawner's reach of the player; creatures spawn every 400 ticks.
		Object world = hostClass.getField("world").get(host);
		// Loads 17 by 17 chunks, -8 to 8, through the world's chunk provider, which is looked up
		// by name on the loaded classes.
		Object chunks = world.getClass().getField("field_73059_b").get(world);
		Method load = chunks.getClass().getMethod("func_73158_c", int.class, int.class);
		for (int x = -8; x <= 8; x++) for (int z = -8; z <= 8; z++) load.invoke(chunks, x, z);
		Method tick = hostClass.getMethod("tick");
		Class<?> living = loader.loadClass("net.minecraft.entity.EntityLivingBase");
		// Shows that the game class came from the transforming loader and not from the test's own.
		assertEquals(loader, living.getClassLoader());
		// Throws if the member the transformers add is missing, which fails the test before the
		// long run starts.
		living.getDeclaredMethod("rnt$runTaskAi");
		// Each villager is measured against the others on the tick it appears: villagers wander once spawned.
		List<Object> seen = new ArrayList<Object>();
		// 801 ticks, so at least two 400-tick spawn rounds pass.
		for (int i = 0; i <= 800; i++) {
			tick.invoke(host);
			List<Object> natural = new ArrayList<Object>();
			for (Object entity : (List<?>) world.getClass().getField("field_72996_f").get(world)) {
				Object data = entity.getClass().getMethod("getEntityData").invoke(entity);
				// An entity counts as a natural villager only when its entity data holds the
				// RNTNaturalVillager flag set to true.
				if ((Boolean) data.getClass().getMethod("func_74767_n", String.class).invoke(data, "RNTNaturalVillager")) natural.add(entity);
			}
			// Only villagers that are new this tick are measured, each against every natural
			// villager present, since older ones may have walked close since.
			for (Object a : natural) if (!seen.contains(a)) for (Object b : natural) {
				// Distance is measured on x and z only. Villagers at (0, 0) and (30, 40) are 50
				// apart and pass; at (30, 30) they are about 42.4 apart and fail.
				assertTrue(a == b || Math.hypot(x(a) - x(b), z(a) - z(b)) > 47.5D, "two natural villagers within 48 blocks");
			}
			// Added to seen after the check, so each villager is measured once, on its first tick.
			for (Object a : natural) if (!seen.contains(a)) seen.add(a);
		}
		// At least one natural villager must have spawned; otherwise the distance check would have
		// passed on nothing.
		assertTrue(!seen.isEmpty(), "no natural villager spawned");
	}

	/**
	 * Position is read by field name, since the entity's class comes from the other loader.
	 */
	private static double x(Object entity) throws Exception { return entity.getClass().getField("field_70165_t").getDouble(entity); }
	private static double z(Object entity) throws Exception { return entity.getClass().getField("field_70161_v").getDouble(entity); }

	private static byte[] bytes(String className) throws Exception {
		// The untransformed class file as the test's own loader finds it; try-with-resources
		// closes the stream.
		try (InputStream in = HbmCorePluginTest.class.getClassLoader().getResourceAsStream(className.replace('.', '/') + ".class")) {
			return in.readAllBytes();
		}
	}

	@Test
	void onlyTheFirstSpawnListLookupIsRedirectedAndAClassWithoutTheSitesIsLeftAsItIs() throws Exception {
		byte[] world = bytes("net.minecraft.world.WorldServer");
		ClassNode node = new ClassNode();
		// The transformer is called directly with the class's real name, and its output bytes are
		// parsed into a tree.
		new ClassReader(new NaturalVillagerSpawnTransformer().transform("x", "net.minecraft.world.WorldServer", world)).accept(node, 0);
		List<String> calls = new ArrayList<String>();
		for (MethodNode m : node.methods) {
			if (!m.name.equals("func_73057_a")) continue;
			// Collects the names of every method call in the spawning method, in instruction
			// order.
			for (AbstractInsnNode insn : m.instructions.toArray()) if (insn instanceof MethodInsnNode) calls.add(((MethodInsnNode) insn).name);
		}
		// The redirected lookup must be present, and no call to the original lookup may remain in
		// that method.
		assertTrue(calls.contains("potentialSpawns") && !calls.contains("getPotentialSpawns"), calls.toString());
		// Handed in under the spawner's name, the world server has no spawning method with all three sites.
		assertArrayEquals(world, new NaturalVillagerSpawnTransformer().transform("x", "net.minecraft.world.SpawnerAnimals", world));
	}

	/** Runs a body of {@link Inside} in a host booted inside a class loader applying the plugin's transformers. */
	private static void inside(String body, Path dir) throws Throwable {
		try {
			// Builds a fresh loader on each call, so each body boots its host with its own copy of
			// every static field. Inside is loaded by name through it, and its static method
			// taking a Path is invoked with no instance.
			loader().loadClass(Inside.class.getName()).getMethod(body, Path.class).invoke(null, dir);
		} catch (InvocationTargetException e) {
			// Rethrows what the body threw, so a failed assertion reports as this test's own
			// failure instead of a reflection wrapper.
			throw e.getCause();
		}
	}

	@Test
	void naturalVillagersCountTowardTheCreatureCap(@TempDir Path dir) throws Throwable {
		// This test and the three below only forward to the Inside body of the same name.
		inside("naturalVillagersCountTowardTheCreatureCap", dir);
	}

	@Test
	void aStunnedPlayerIsHeldUntilTheStunRunsOut(@TempDir Path dir) throws Throwable {
		inside("aStunnedPlayerIsHeldUntilTheStunRunsOut", dir);
	}

	@Test
	void aGeminiGripHoldsItsPlayerAndMobInPlace(@TempDir Path dir) throws Throwable {
		inside("aGeminiGripHoldsItsPlayerAndMobInPlace", dir);
	}

	@Test
	void aMobNearAWitherStormRunsFromIt(@TempDir Path dir) throws Throwable {
		inside("aMobNearAWitherStormRunsFromIt", dir);
	}

	/** Bodies loaded by the plugin's class loader, so the game classes they name are the transformed ones. */
	public static final class Inside {

		/**
		 * Each body boots its own host in the directory its test was given.
		 */
		private static ForgeHost boot(Path dir) throws Exception {
			return new ForgeHost("com.selnera.main.MainRegistry", dir.toFile(), System.out);
		}

		public static void naturalVillagersCountTowardTheCreatureCap(Path dir) throws Exception {
			ForgeHost host = boot(dir);
			int before = host.world.countEntities(EnumCreatureType.creature, true);
			EntityVillager villager = new EntityVillager(host.world);
			villager.func_70012_b(0.5D, 70D, 0.5D, 0F, 0F);
			host.world.func_72838_d(villager);
			// Spawned without the flag, a villager leaves the creature count unchanged.
			assertEquals(before, host.world.countEntities(EnumCreatureType.creature, true), "a villager is no creature");
			// Setting the flag after spawning is enough, since the count reads it when the count
			// runs.
			villager.getEntityData().func_74757_a("RNTNaturalVillager", true);
			assertEquals(before + 1, host.world.countEntities(EnumCreatureType.creature, true), "a natural one counts");
		}

		public static void aStunnedPlayerIsHeldUntilTheStunRunsOut(Path dir) throws Exception {
			ForgeHost host = boot(dir);
			EntityPlayerMP player = host.player;
			// Packets are sent from the client end of the connection and then handled by ticking
			// the player's server handler.
			NetworkManager client = Minecraft.func_71410_x().field_71453_ak;
			// Two of one item in the selected slot, so a drop shows as the count going from 2 to
			// 1.
			player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, new ItemStack(Items.field_151034_e, 2));
			double x = player.field_70165_t;
			// With 2 ticks of stun, round 1 counts down to 1 and the player is still held; round 2
			// counts down to 0 and the player is free.
			RestraintState.get(player).stunTicks = 2;
			for (int round = 1; round <= 2; round++) {
				// the client drops an item, sneaks and reports a step aside; the stun counts down first
				client.func_150725_a(new C07PacketPlayerDigging(4, 0, 0, 0, 0));
				client.func_150725_a(new C0BPacketEntityAction(player.func_145782_y(), 1));
				// A move packet placing the player 3 blocks along x from where it stood.
				client.func_150725_a(new C03PacketPlayer(x + 3D, player.field_70163_u, player.field_70161_v, 0F, 0F, true, true, false));
				player.field_71135_a.func_147233_a();
				boolean stunned = round == 1;
				assertEquals(2 - round, RestraintState.get(player).stunTicks);
				assertEquals(stunned ? 2 : 1, player.func_70694_bm().field_77994_a, "dropping");
				assertEquals(!stunned, player.func_70093_af(), "sneaking");
				// While stunned the player stays at x; once free it ends 3 blocks further on.
				assertEquals(stunned ? x : x + 3D, player.field_70165_t, 1E-9D, "moving");
			}

			EntityVillager villager = new EntityVillager(host.world);
			villager.func_70012_b(0.5D, 70D, 0.5D, 0F, 0F);
			host.world.func_72838_d(villager);
			// The same state on a mob: 10 ticks of stun.
			RestraintState.get(villager).stunTicks = 10;
			// Forward input is set by hand, and a single living update must clear it while the
			// stun lasts.
			villager.field_70701_bs = 1F;
			villager.func_70636_d();
			assertEquals(0F, villager.field_70701_bs, "a stunned mob makes no headway");
		}

		public static void aGeminiGripHoldsItsPlayerAndMobInPlace(Path dir) throws Exception {
			ForgeHost host = boot(dir);
			EntityPlayerMP player = host.player;
			double x = player.field_70165_t, y = player.field_70163_u, z = player.field_70161_v;
			EntityCow captor = new EntityCow(host.world), held = new EntityCow(host.world);
			captor.func_70012_b(x + 2D, y, z, 0F, 0F);
			held.func_70012_b(x + 4D, y, z + 4D, 0F, 0F);
			host.world.func_72838_d(captor);
			host.world.func_72838_d(held);
			// The no-op callback takes the release reason. The same captor holds the player and
			// then a second cow.
			assertTrue(GeminiCaptures.attach(captor, player, false, reason -> { }));
			assertTrue(GeminiCaptures.attach(captor, held, false, reason -> { }));
			// the held player's client reports a step aside; the held mob is pushed
			Minecraft.func_71410_x().field_71453_ak.func_150725_a(new C03PacketPlayer(x + 1D, y, z, 0F, 0F, true, true, false));
			player.field_71135_a.func_147233_a();
			// Pushes the held cow 1 block along x.
			held.func_70091_d(1D, 0D, 0D);
			assertEquals(x, player.field_70165_t, 1E-9D, "a held player's step");
			// The cow stays at x + 4, where it was placed.
			assertEquals(x + 4D, held.field_70165_t, 1E-9D, "a held mob's push");
			GeminiCaptures.release(captor, held);
			held.func_70091_d(1D, 0D, 0D);
			// Once released, the same push moves the cow from x + 4 to x + 5.
			assertEquals(x + 5D, held.field_70165_t, 1E-9D, "a released mob's push");
		}

		public static void aMobNearAWitherStormRunsFromIt(Path dir) throws Exception {
			ForgeHost host = boot(dir);
			// Loads 7 by 7 chunks around the player, so the cow has loaded ground to run on.
			for (int cx = -3; cx <= 3; cx++) for (int cz = -3; cz <= 3; cz++) host.world.field_73059_b.func_73158_c(cx, cz);
			double x = host.player.field_70165_t, y = host.player.field_70163_u, z = host.player.field_70161_v;
			EntityWitherStorm storm = new EntityWitherStorm(host.world);
			// The storm starts 16 blocks from the cow along x.
			storm.func_70012_b(x - 16D, y, z, 0F, 0F);
			host.world.func_72838_d(storm);
			EntityCow cow = new EntityCow(host.world);
			cow.func_70012_b(x, y, z, 0F, 0F);
			host.world.func_72838_d(cow);
			// two seconds of the cow's living update, the world's clock running on
			for (int i = 0; i < 40; i++) {
				// Only the cow's update runs here, not a world tick, so the world's total time is
				// moved on by one by hand before each update.
				host.world.func_72912_H().func_82572_b(host.world.func_82737_E() + 1L);
				cow.func_70636_d();
			}
			// Starting 16 blocks away, the cow must have opened the gap by more than 10 blocks in
			// 40 updates.
			assertTrue(cow.func_70032_d(storm) > 26D, "the cow ran from the storm");
		}
	}
}
