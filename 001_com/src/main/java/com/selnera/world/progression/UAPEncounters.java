/*
 * Tracks two milestones, a Moon arrival and an overworld nuclear detonation, and uses them to gate
 * spawns of EntityUAP near overworld players. The state is one saved-data object kept on the
 * overworld, fetched or created by get and saved through the NBT methods at the end. Each record
 * method sets its flag once and calls startDelay, which fixes the first tick an encounter may
 * occur once the configured requirements hold. tick runs the gate checks, picks a random player
 * and hands off to spawnNear, and a successful spawn restarts the cooldown.
 */
package com.selnera.world.progression;

import com.selnera.config.SpaceConfig;
import com.selnera.config.UAPConfig;
import com.selnera.dim.moon.WorldProviderMoon;
import com.selnera.entity.mob.EntityUAP;
import com.selnera.world.gemini.GeminiHostileSpawning;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.util.FakePlayer;

public final class UAPEncounters extends WorldSavedData {

	private static final String NAME = "rntUAPEncounters";
	/**
	 * Attempts run only on world-time ticks that are multiples of 600, once every 30 seconds at 20
	 * ticks per second.
	 */
	private static final int ATTEMPT_INTERVAL = 600;
	private static final double OBSERVATION_RANGE = 64.0D;
	private static final double ENCOUNTER_SEPARATION = OBSERVATION_RANGE * 2.0D;

	private boolean moonVisited;
	private boolean nuclearDetonation;
	/**
	 * -1 means the delay has not started; startDelay sets it only once.
	 */
	private long initialReadyTick = -1L;
	private long lastEncounterTick = -1L;

	public UAPEncounters(String name) {
		super(name);
	}

	/**
	 * If nothing is stored under NAME, a new instance is registered in the overworld's storage so
	 * later calls and saves share it.
	 */
	private static UAPEncounters get(World overworld) {
		UAPEncounters data = (UAPEncounters) overworld.field_72988_C.func_75742_a(UAPEncounters.class, NAME);
		if (data == null) {
			data = new UAPEncounters(NAME);
			overworld.field_72988_C.func_75745_a(NAME, data);
		}
		return data;
	}

	public static void recordArrival(EntityPlayer player) {
		World world = player.field_70170_p;
		// Counts only a real server player in the Moon provider whose dimension matches both that
		// provider's id and the configured Moon dimension.
		if (!(player instanceof EntityPlayerMP) || player instanceof FakePlayer || world.field_72995_K ||
				!(world.field_73011_w instanceof WorldProviderMoon) ||
				player.field_71093_bK != world.field_73011_w.field_76574_g ||
				player.field_71093_bK != SpaceConfig.moonDimension) return;
		// The flag lives on the overworld, so an arrival while dimension 0 is unloaded is dropped.
		World overworld = DimensionManager.getWorld(0);
		if (overworld == null) return;
		UAPEncounters data = get(overworld);
		if (data.moonVisited) return;
		data.moonVisited = true;
		data.func_76185_a();
		data.startDelay(overworld.func_82737_E(), UAPConfig.settings);
	}

	public static void recordNuclearDetonation(World world) {
		if (world.field_72995_K || world.field_73011_w.field_76574_g != 0) return;
		UAPEncounters data = get(world);
		if (data.nuclearDetonation) return;
		data.nuclearDetonation = true;
		data.func_76185_a();
		data.startDelay(world.func_82737_E(), UAPConfig.settings);
	}

	private boolean requirementsMet(UAPConfig.Values settings) {
		return (!settings.requireMoonExploration || moonVisited) && (!settings.requireNuclearDetonation || nuclearDetonation);
	}

	private void startDelay(long now, UAPConfig.Values settings) {
		// An already-set ready tick or unmet requirements leave it untouched. Example: met at tick
		// 10000 with initialDelayTicks 24000 gives a ready tick of 34000.
		if (initialReadyTick >= 0L || !requirementsMet(settings)) return;
		initialReadyTick = now + settings.initialDelayTicks;
		func_76185_a();
	}

	public static void tick(World world) {
		if (world.field_72995_K || world.field_73011_w.field_76574_g != 0) return;
		long now = world.func_82737_E();
		// Runs once a second, so startDelay is retried even without a new milestone.
		if (now % 20L != 0L) return;
		UAPConfig.Values settings = UAPConfig.settings;
		UAPEncounters data = get(world);
		data.startDelay(now, settings);
		// Every gate must pass before any randomness is used; the cooldown is skipped while no
		// encounter has happened yet.
		if (now % ATTEMPT_INTERVAL != 0L || !settings.enabled || settings.maxActivePerDimension == 0 ||
				!data.requirementsMet(settings) || now < data.initialReadyTick ||
				(data.lastEncounterTick >= 0L && now - data.lastEncounterTick < settings.minimumCooldownTicks) ||
				world.field_73010_i.isEmpty() || world.field_73013_u == EnumDifficulty.PEACEFUL ||
				!world.func_82736_K().func_82766_b("doMobSpawning")) return;
		long timeOfDay = world.func_72820_D() % 24000L;
		boolean night = timeOfDay >= 13000L && timeOfDay < 23000L;
		// Chance is 1 in 12 per attempt, or 1 in 96 by day when night is preferred; night is
		// day-time ticks 13000 to 22999.
		if (world.field_73012_v.nextInt(settings.preferNighttime && !night ? 96 : 12) != 0) return;
		EntityPlayer player = (EntityPlayer) world.field_73010_i.get(world.field_73012_v.nextInt(world.field_73010_i.size()));
		if (!(player instanceof EntityPlayerMP) || player instanceof FakePlayer || !player.func_70089_S() || player.func_70608_bn()) return;
		List<EntityUAP> active = new ArrayList<EntityUAP>();
		// Gives up as soon as the count of live UAPs reaches the cap; with a cap of 2, a second
		// live UAP ends the attempt.
		for (Object entity : world.field_72996_f) if (entity instanceof EntityUAP && !((EntityUAP) entity).field_70128_L) { active.add((EntityUAP) entity); if (active.size() >= settings.maxActivePerDimension) return; }
		if (spawnNear(world, (EntityPlayerMP) player, active)) {
			data.lastEncounterTick = now;
			data.func_76185_a();
		}
	}

	private static boolean spawnNear(World world, EntityPlayerMP player, List<EntityUAP> active) {
		// Below 24 no spawn ring fits between the fixed 24-block minimum and this maximum, so
		// nothing spawns.
		int maxRadius = Math.min(40, player.field_71133_b.func_71203_ab().func_72372_a() - 1);
		if (maxRadius < 24) return false;
		for (int attempt = 0; attempt < 4; attempt++) {
			double angle = world.field_73012_v.nextDouble() * Math.PI * 2.0D;
			// nextInt(maxRadius - 23) gives 0 to maxRadius - 24, so with maxRadius 40 the radius
			// runs 24 to 40.
			int radius = 24 + world.field_73012_v.nextInt(maxRadius - 23);
			int x = MathHelper.func_76128_c(player.field_70165_t + Math.cos(angle) * radius);
			int z = MathHelper.func_76128_c(player.field_70161_v + Math.sin(angle) * radius);
			if (!world.func_72899_e(x, 0, z) || !farFromActiveEncounters(x + 0.5D, z + 0.5D, active)) continue;
			// 18 to 34 blocks above the column's height value, but never under 12 blocks above the
			// player's feet.
			int y = Math.max(world.func_72976_f(x, z) + 18 + world.field_73012_v.nextInt(17), MathHelper.func_76128_c(player.field_70163_u) + 12);
			// 4096 is 64 squared, the observation range, so the UAP is never placed out of that
			// range.
			if (y + 6 >= world.func_72940_L() || player.func_70092_e(x + 0.5D, y + 1.0D, z + 0.5D) > 4096.0D) continue;
			EntityUAP uap = new EntityUAP(world, true);
			uap.func_70012_b(x + 0.5D, y, z + 0.5D, world.field_73012_v.nextFloat() * 360.0F, 0.0F);
			AxisAlignedBB box = uap.field_70121_D;
			int px = MathHelper.func_76128_c(player.field_70165_t), pz = MathHelper.func_76128_c(player.field_70161_v);
			// Needs loaded chunks around player and UAP, open sky, a box free of blocks, liquid
			// and entities, and a clear ray from the player's eyes, so the UAP appears in plain
			// view.
			if (!world.func_72904_c(Math.min(px, MathHelper.func_76128_c(box.field_72340_a)), y, Math.min(pz, MathHelper.func_76128_c(box.field_72339_c)),
					Math.max(px, MathHelper.func_76128_c(box.field_72336_d)), (int) box.field_72337_e, Math.max(pz, MathHelper.func_76128_c(box.field_72334_f))) ||
					!world.func_72937_j(x, y, z) || !world.func_72945_a(uap, box).isEmpty() || world.func_72953_d(box) || !world.func_72855_b(box) ||
					world.func_72933_a(Vec3.func_72443_a(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v),
					Vec3.func_72443_a(uap.field_70165_t, uap.field_70163_u + 1.0D, uap.field_70161_v)) != null) continue;
			// A veto ends the whole attempt instead of trying another position.
			if (!GeminiHostileSpawning.allowAutomaticHostile(uap)) return false;
			return world.func_72838_d(uap);
		}
		return false;
	}

	private static boolean farFromActiveEncounters(double x, double z, List<EntityUAP> active) {
		for (EntityUAP uap : active) {
			double dx = uap.field_70165_t - x, dz = uap.field_70161_v - z;
			// Horizontal distance only, compared squared: exactly 128 blocks away still counts as
			// too close.
			if (dx * dx + dz * dz <= ENCOUNTER_SEPARATION * ENCOUNTER_SEPARATION) return false;
		}
		return true;
	}

	/**
	 * Missing tick keys load as -1, meaning the delay and cooldown have not started.
	 */
	@Override public void func_76184_a(NBTTagCompound tag) { moonVisited = tag.func_74767_n("MoonVisited"); nuclearDetonation = tag.func_74767_n("NuclearDetonation"); initialReadyTick = tag.func_74764_b("InitialReadyTick") ? tag.func_74763_f("InitialReadyTick") : -1L; lastEncounterTick = tag.func_74764_b("LastEncounterTick") ? tag.func_74763_f("LastEncounterTick") : -1L; }
	@Override public void func_76187_b(NBTTagCompound tag) { tag.func_74757_a("MoonVisited", moonVisited); tag.func_74757_a("NuclearDetonation", nuclearDetonation); tag.func_74772_a("InitialReadyTick", initialReadyTick); tag.func_74772_a("LastEncounterTick", lastEncounterTick); }
}
