/*
 * Decides whether Woodcrawler mobs may join a world, and runs the scheduled forest encounter that
 * places a batch of them around players. The static checks (forest tests, canSpawn, canConvert)
 * gate admission, and the two Forge handlers apply them to spawn checks and world joins.
 * onInvasion and spawnCampResident build mobs themselves. They put each mob into the INVASION set,
 * and camp residents also into CAMP, before firing Forge spawn events, then remove it in a finally
 * block. While in those sets, the handlers skip the random encounter roll, and for camp residents
 * the forest rule, for that mob only. Diagnostics are logged per world with a rate limit.
 */
package com.selnera.world.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.entity.mob.gemini.EntityWoodcrawler;
import com.selnera.main.MainRegistry;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.BiomeGenForest;
import net.minecraftforge.common.BiomeDictionary;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;

/**
 * Forest-bound Woodcrawler admission and budgeted forest encounter scheduler.
 */
public final class WoodcrawlerSpawning {

	/**
	 * Identity set of mobs that onInvasion or spawnCampResident are placing right now; membership
	 * lasts only for that call and lets onCheckSpawn skip the encounter-percent roll.
	 */
	private static final Set<EntityWoodcrawler> INVASION =
			Collections.newSetFromMap(new IdentityHashMap<EntityWoodcrawler, Boolean>());
	/**
	 * Identity set of camp residents during spawnCampResident; members are exempt from the
	 * forest-column requirement in onCheckSpawn and validInvasionPlacement.
	 */
	private static final Set<EntityWoodcrawler> CAMP =
			Collections.newSetFromMap(new IdentityHashMap<EntityWoodcrawler, Boolean>());
	/**
	 * Per world, the world time at which each diagnostic reason was last logged; weak keys let the
	 * entries of discarded worlds be collected.
	 */
	private static final Map<World, Map<String, Long>> DIAGNOSTICS =
			new WeakHashMap<World, Map<String, Long>>();

	/**
	 * A biome matches if it is non-null and is one specific biome constant, a BiomeGenForest
	 * subclass, the biome array entry 128 slots past that constant's id, or tagged FOREST by the
	 * Forge BiomeDictionary.
	 */
	public static boolean isForest(final BiomeGenBase biome) {
		return biome != null && (biome == BiomeGenBase.field_76767_f
				|| biome instanceof BiomeGenForest
				|| biome == BiomeGenBase.func_150565_n()[BiomeGenBase.field_76767_f.field_76756_M + 128]
				|| BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.FOREST));
	}

	/**
	 * Walks the whole biome array, where null slots are rejected by isForest's null check, and
	 * returns a new array of matches in array order.
	 */
	public static BiomeGenBase[] forestBiomes() {
		final List<BiomeGenBase> forests = new ArrayList<BiomeGenBase>();
		for (final BiomeGenBase biome : BiomeGenBase.func_150565_n()) {
			if (isForest(biome)) forests.add(biome);
		}
		return forests.toArray(new BiomeGenBase[forests.size()]);
	}

	/**
	 * The biome lookup is reached only after the provider's id field equals 0 and the world check
	 * at (x, 0, z) passes.
	 */
	public static boolean isForest(final World world, final int x, final int z) {
		return world.field_73011_w.field_76574_g == 0 && world.func_72899_e(x, 0, z)
				&& isForest(world.func_72807_a(x, z));
	}

	/**
	 * Since && binds tighter than ||, manual admission alone is enough; otherwise activity,
	 * nonzero weight and loaded cap, non-peaceful difficulty and room under the population cap are
	 * all required.
	 */
	public static boolean canSpawn(final World world, final EntityWoodcrawler candidate) {
		return GeminiSpawning.manualAdmission(candidate) || GeminiInvasionManager.canActivityOccur(world)
				&& GeminiConfig.woodcrawlerSpawnWeight != 0 && GeminiConfig.woodcrawlerMaxLoaded != 0
				&& world.field_73013_u != EnumDifficulty.PEACEFUL
				&& GeminiPopulation.canAdmit(world, EntityWoodcrawler.class, candidate,
					GeminiConfig.woodcrawlerMaxLoaded);
	}

	public static boolean canConvert(final World world) {
		return canConvert(world, null);
	}

	/**
	 * For conversions: ignores spawn weight and manual admission, and uses the hatch-specific
	 * population test, which can leave one exempt entity out of the count.
	 */
	public static boolean canConvert(final World world, final Entity exempt) {
		return GeminiInvasionManager.canActivityOccur(world)
				&& world.field_73013_u != EnumDifficulty.PEACEFUL
				&& GeminiPopulation.canAdmitHatch(world, EntityWoodcrawler.class,
					GeminiConfig.woodcrawlerMaxLoaded, exempt);
	}

	/**
	 * Lowest priority, so this runs after other listeners and a DENY here is the final result.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public void onCheckSpawn(final LivingSpawnEvent.CheckSpawn event) {
		if (event.world.field_72995_K) return;
		// Denied if admission fails, or the mob is not a camp resident and its column is not
		// forest, or it was not placed by this class and a 0 to 99 roll reaches encounterPercent;
		// with 30, rolls 0 to 29 pass.
		if (event.entityLiving instanceof EntityWoodcrawler && (
				!canSpawn(event.world, (EntityWoodcrawler) event.entityLiving)
				|| !CAMP.contains(event.entityLiving)
					&& !isForest(event.world, MathHelper.func_76141_d(event.x),
						MathHelper.func_76141_d(event.z))
				|| !INVASION.contains(event.entityLiving)
						&& event.world.field_73012_v.nextInt(100) >= GeminiInvasionManager
							.encounterPercent(event.world))) {
			event.setResult(Event.Result.DENY);
		}
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public void onJoin(final EntityJoinWorldEvent event) {
		if (event.world.field_72995_K || !(event.entity instanceof EntityWoodcrawler)) return;
		final EntityWoodcrawler mob = (EntityWoodcrawler) event.entity;
		// Vetting only happens while field_70175_ag is false; the debug line below uses the same
		// condition.
		if (!mob.field_70175_ag) {
			// Converted mobs skip the spawn weight and manual admission checks but still need
			// activity, non-peaceful difficulty and room under the loaded cap.
			if (mob.getEntityData().func_74767_n("WoodcrawlerConverted")) {
				if (!GeminiInvasionManager.canActivityOccur(event.world)
						|| event.world.field_73013_u == EnumDifficulty.PEACEFUL
						|| !GeminiPopulation.canAdmit(event.world, EntityWoodcrawler.class,
							mob, GeminiConfig.woodcrawlerMaxLoaded)) {
					event.setCanceled(true);
				}
			} else if (!canSpawn(event.world, mob)) {
				event.setCanceled(true);
			}
		}
		if (!mob.field_70175_ag && GeminiInvasionManager.debugging(event.world)) {
			GeminiInvasionManager.debug(event.world, "woodcrawler-join",
				"Woodcrawler join " + (event.isCanceled() ? "vetoed" : "admitted")
					+ " at " + MathHelper.func_76128_c(mob.field_70165_t)
					+ ", " + MathHelper.func_76128_c(mob.field_70163_u)
					+ ", " + MathHelper.func_76128_c(mob.field_70161_v)
					+ (mob.getEntityData().func_74767_n("WoodcrawlerConverted") ? " (conversion)." : "."));
		}
	}

	@SubscribeEvent
	public void onInvasion(final GeminiInvasionManager.InvasionEvent event) {
		final WorldServer world = event.world;
		if (!GeminiInvasionManager.canActivityOccur(world)) return;
		if (world.field_73013_u == EnumDifficulty.PEACEFUL
				|| GeminiConfig.woodcrawlerSpawnWeight == 0) {
			diagnostic(world, "admission", "Woodcrawler encounters disabled by difficulty or spawn weight");
			return;
		}

		final List<EntityPlayer> players = new ArrayList<EntityPlayer>();
		final List<EntityPlayer> forestPlayers = new ArrayList<EntityPlayer>();
		// Only players that are not dead and whose capability flag is unset count; those standing
		// in a forest column are also listed as preferred anchors.
		for (final Object element : world.field_73010_i) {
			final EntityPlayer player = (EntityPlayer) element;
			if (!player.field_70128_L && !player.field_71075_bZ.field_75102_a) {
				players.add(player);
				if (isForest(world, MathHelper.func_76128_c(player.field_70165_t),
						MathHelper.func_76128_c(player.field_70161_v))) forestPlayers.add(player);
			}
		}
		if (players.isEmpty()) {
			diagnostic(world, "players", "No active survival/adventure players in the Overworld");
			return;
		}

		// Maps phase 1 to index 0 and caps at index 3, so phase 6 uses 3; assumes getPhase returns
		// at least 1.
		final int phase = Math.min(3, GeminiInvasionManager.getPhase(world) - 1);
		final int minimum = GeminiConfig.woodcrawlerInvasionMinCount[phase];
		final int maximum = GeminiConfig.woodcrawlerInvasionMaxCount[phase];
		// Uniform in minimum..maximum: with 2 and 5, nextInt(4) gives 2 to 5; needs maximum >=
		// minimum.
		final int target = minimum + world.field_73012_v.nextInt(maximum - minimum + 1);
		int spawned = 0;
		// Sized to target because spawned stops there.
		final int[] placedX = new int[target];
		final int[] placedZ = new int[target];
		int unsupported = 0;
		int unavailable = 0;
		int placement = 0;
		int forge = 0;
		int insertion = 0;
		boolean population = false;
		EntityWoodcrawler mob = null;
		final int budget = GeminiConfig.woodcrawlerInvasionMaxSpawnAttempts;

		for (int attempt = 0; attempt < budget && spawned < target; attempt++) {
			if (!GeminiPopulation.canAdmit(world, EntityWoodcrawler.class, null,
					GeminiConfig.woodcrawlerMaxLoaded)) {
				population = true;
				break;
			}
			// The first two thirds of the budget prefer players already standing in a forest
			final List<EntityPlayer> anchors = !forestPlayers.isEmpty()
					&& attempt < budget * 2 / 3 ? forestPlayers : players;
			final EntityPlayer player = anchors.get(world.field_73012_v.nextInt(anchors.size()));
			final double angle = world.field_73012_v.nextDouble() * Math.PI * 2.0;
			// Distance from the anchor is 28 to 64 blocks.
			final int radius = 28 + world.field_73012_v.nextInt(37);
			final int x = MathHelper.func_76128_c(player.field_70165_t + Math.cos(angle) * radius);
			final int z = MathHelper.func_76128_c(player.field_70161_v + Math.sin(angle) * radius);
			// The area check spans a 5 by 5 column box around the spot; failures count as
			// unavailable.
			if (!world.func_72904_c(x - 2, 0, z - 2, x + 2, world.func_72800_K() - 1, z + 2)) {
				unavailable++;
				continue;
			}
			if (!isForest(world, x, z)) {
				unsupported++;
				continue;
			}
			boolean crowded = false;
			for (final Object element : world.field_73010_i) {
				final EntityPlayer near = (EntityPlayer) element;
				if (near.field_70128_L) continue;
				final double dx = x + 0.5 - near.field_70165_t;
				final double dz = z + 0.5 - near.field_70161_v;
				// 784 is 28 squared and 4096 is 64 squared; the dot product test flags spots
				// within about 75 degrees of where a player faces, e.g. 40 blocks straight ahead
				// gives 40 > 10.
				final double distanceSq = dx * dx + dz * dz;
				final Vec3 look = near.func_70040_Z();
				// Too close, or (early in the budget) within view of a nearby player
				if (distanceSq < 784.0
						|| (attempt < budget * 2 / 3 && distanceSq < 4096.0
							&& look != null && look.field_72450_a * dx + look.field_72449_c * dz
								> Math.sqrt(distanceSq) * 0.25)) {
					crowded = true;
				}
			}
			// Keeps spots at least 8 blocks (64 = 8 squared) from this encounter's earlier
			// placements.
			for (int i = 0; i < spawned; i++) {
				final double dx = x - placedX[i];
				final double dz = z - placedZ[i];
				if (dx * dx + dz * dz < 64.0) crowded = true;
			}
			if (crowded) {
				placement++;
				continue;
			}
			// On every third attempt, when the anchor is more than 8 blocks below the surface,
			// start 4 above their feet and step down to a supported block, at most 12 and never
			// below 2: player y 30 scans 34 down to 22.
			int y = world.func_72825_h(x, z);
			final boolean cave = player.field_70163_u + 8.0 < y && attempt % 3 == 0;
			if (cave) {
				y = MathHelper.func_76128_c(player.field_70163_u) + 4;
				final int bottom = Math.max(2, y - 12);
				while (y > bottom && !World.func_147466_a(world, x, y - 1, z)) y--;
			}
			if (y < 2 || y > world.func_72800_K() - 4
					|| !World.func_147466_a(world, x, y - 1, z)) {
				placement++;
				continue;
			}
			// A mob survives rejections that happen before the try block; once inside it, finally
			// clears it so the next attempt builds a fresh one.
			if (mob == null) mob = new EntityWoodcrawler(world);
			mob.func_70012_b(x + 0.5, y, z + 0.5, world.field_73012_v.nextFloat() * 360.0F, 0);
			mob.setCrouching(true);
			if (!validInvasionPlacement(world, mob)) {
				placement++;
				continue;
			}
			// Membership during the Forge events lets onCheckSpawn skip the encounter roll;
			// finally removes it on continue, break or success.
			INVASION.add(mob);
			try {
				if (ForgeEventFactory.canEntitySpawn(mob, world, (float) mob.field_70165_t,
						(float) mob.field_70163_u, (float) mob.field_70161_v) == Event.Result.DENY) {
					forge++;
					continue;
				}
				GeminiSpawning.markNatural(mob);
				// When no special-spawn listener handles it, the mob's own setup runs with null
				// data.
				if (!ForgeEventFactory.doSpecialSpawn(mob, world, (float) mob.field_70165_t,
						(float) mob.field_70163_u, (float) mob.field_70161_v)) {
					mob.func_110161_a(null);
				}
				// Population is checked again after the events; a failure ends the whole
				// encounter, not just this attempt.
				if (!GeminiPopulation.canAdmit(world, EntityWoodcrawler.class, null,
						GeminiConfig.woodcrawlerMaxLoaded)) {
					population = true;
					break;
				}
				// Admission and placement are repeated on the mob's state after the spawn events
				// and setup.
				if (!canSpawn(world, mob) || !validInvasionPlacement(world, mob)) {
					placement++;
					continue;
				}
				// Positions are recorded only when world insertion succeeds, so rejected mobs do
				// not crowd later spots.
				if (world.func_72838_d(mob)) {
					if (cave) mob.beginUndergroundEmergenceIfNeeded();
					placedX[spawned] = x;
					placedZ[spawned] = z;
					spawned++;
				} else {
					insertion++;
				}
			} finally {
				INVASION.remove(mob);
				mob = null;
			}
		}
		if (GeminiConfig.woodcrawlerInvasionDiagnostics
				|| GeminiInvasionManager.debugging(world)) {
			diagnostic(world, spawned > 0 ? "success" : "encounter",
				"Phase " + (phase + 1) + " encounter spawned " + spawned + "/" + target
					+ "; Unsupported biome=" + unsupported
					+ "; No valid loaded spawn position=" + unavailable
					+ "; Population limit reached=" + population
					+ "; Spawn placement rejected=" + placement
					+ "; Forge spawn event rejected=" + forge
					+ "; World insertion rejected=" + insertion);
		}
	}

	/**
	 * The caller positions the mob. It returns true only if it is added to the world, and
	 * re-checks camp activity and the doMobSpawning rule after the spawn events.
	 */
	static boolean spawnCampResident(final WorldServer world, final EntityWoodcrawler mob) {
		if (!WretchCamps.active(world) || !canSpawn(world, mob)) return false;
		mob.setCrouching(true);
		CAMP.add(mob);
		INVASION.add(mob);
		try {
			if (!validInvasionPlacement(world, mob)) return false;
			if (ForgeEventFactory.canEntitySpawn(mob, world, (float) mob.field_70165_t,
					(float) mob.field_70163_u, (float) mob.field_70161_v) == Event.Result.DENY) return false;
			GeminiSpawning.markNatural(mob);
			if (!ForgeEventFactory.doSpecialSpawn(mob, world, (float) mob.field_70165_t,
					(float) mob.field_70163_u, (float) mob.field_70161_v)) mob.func_110161_a(null);
			return WretchCamps.active(world) && world.func_82736_K().func_82766_b("doMobSpawning")
					&& canSpawn(world, mob) && validInvasionPlacement(world, mob)
					&& world.func_72838_d(mob);
		} finally {
			INVASION.remove(mob);
			CAMP.remove(mob);
		}
	}

	/**
	 * Requires y of at least 2, the box top below the height limit, the surrounding area check,
	 * forest unless a camp resident, a supported block below, block light of at most 7, and three
	 * bounding-box world checks: the first passes, the returned list is empty, the third fails.
	 */
	private static boolean validInvasionPlacement(final WorldServer world, final EntityWoodcrawler mob) {
		final int x = MathHelper.func_76128_c(mob.field_70165_t);
		final int y = MathHelper.func_76128_c(mob.field_70163_u);
		final int z = MathHelper.func_76128_c(mob.field_70161_v);
		return y >= 2 && mob.field_70121_D.field_72337_e < world.func_72800_K()
				&& world.func_72904_c(x - 2, y - 1, z - 2, x + 2, y + 3, z + 2)
				&& (CAMP.contains(mob) || isForest(world, x, z))
				&& World.func_147466_a(world, x, y - 1, z)
				&& world.func_72972_b(EnumSkyBlock.Block, x, y, z) <= 7
				&& world.func_72855_b(mob.field_70121_D)
				&& world.func_72945_a(mob, mob.field_70121_D).isEmpty()
				&& !world.func_72953_d(mob.field_70121_D);
	}

	/**
	 * The debug channel is always fed; the log needs the diagnostics option and a server world.
	 * Success always logs; other reasons log at most once per 1200 ticks each, so logged at 5000,
	 * a repeat at 5600 is dropped and one at 6200 logs. If time went backwards, the message logs
	 * and resets the stamp.
	 */
	static void diagnostic(final World world, final String reason, final String message) {
		if (!world.field_72995_K && GeminiInvasionManager.debugging(world)) {
			GeminiInvasionManager.debug(world, "woodcrawler-" + reason, message);
		}
		if (!GeminiConfig.woodcrawlerInvasionDiagnostics || world.field_72995_K) return;
		Map<String, Long> last = DIAGNOSTICS.get(world);
		if (last == null) {
			last = new HashMap<String, Long>();
			DIAGNOSTICS.put(world, last);
		}
		final long now = world.func_82737_E();
		final Long previous = last.get(reason);
		// Rate-limit repeated non-success messages to once per 1200 ticks per reason
		if (!"success".equals(reason) && previous != null && now >= previous && now - previous < 1200L) {
			return;
		}
		last.put(reason, now);
		MainRegistry.logger.info("[Gemini invasion] " + message);
	}
}
