/*
 * Occasionally sends a fake person to a nearby raised, standable spot with an open view and plays
 * a scream sound there. func_75250_a fires on a random configured interval, rolls a chance that is
 * quartered outside night, and calls findDestination, which scores sampled columns through
 * consider and keeps the best one it can reach. func_75249_e starts that stored route.
 * func_75253_b ends travel on timeout, a lost or replaced path or unloaded route ground, and marks
 * the spot rejected for a time. func_75246_d stands the mob at the spot, faces a nearby player or
 * the chosen view point, and screams once, with terrain reads mostly gated by loadedBetween and
 * LoadedPathFinder.
 */
package com.selnera.entity.mob.ai;

import com.selnera.config.GeminiConfig;
import com.selnera.entity.mob.gemini.EntityFakePerson;
import com.selnera.world.gemini.GeminiSpawning;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.pathfinding.PathEntity;
import net.minecraft.pathfinding.PathFinder;
import net.minecraft.pathfinding.PathPoint;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * Chooses a loaded hill top within the configured search radius, paths to it,
 * then screams after a short, deliberate pause.
 */
public final class EntityAIFakePersonHilltop extends EntityAIBase {

	/**
	 * Tick and block counts: view points 10 blocks out, scream at stand count 12, stand for 84
	 * ticks, travel for at most 400, reject for 6000.
	 */
	private static final int VIEW_DISTANCE = 10, SCREAM_TICK = 12, STAND_TICKS = 84,
			TRAVEL_TICKS = 400, REJECT_TICKS = 6000;
	/**
	 * 32 blocks squared; a huntable target this close blocks the task, and it also caps the
	 * look-target search.
	 */
	private static final double PREY_RANGE_SQ = 32.0D * 32.0D;
	private static final int[][] VIEW_DIRECTIONS = {{1, 0}, {0, 1}, {-1, 0}, {0, -1}};

	private final EntityFakePerson mob;
	private final World world;
	/**
	 * Maps a rejected spot to the world time its rejection ends; expired entries are pruned before
	 * each search.
	 */
	private final Map<ChunkCoordinates, Long> rejected = new HashMap<>();

	/**
	 * The value -1 means unscheduled, so the first check only schedules an attempt instead of
	 * trying at once.
	 */
	private long nextAttempt = -1L;
	private long travelUntil;
	private Hilltop destination;
	private PathEntity route;
	/**
	 * Block rectangle covering the route points and the mob's start, rechecked for loaded chunks
	 * during travel.
	 */
	private int routeMinX, routeMinZ, routeMaxX, routeMaxZ;
	private int standTicks;
	private EntityPlayer lookTarget;

	public EntityAIFakePersonHilltop(EntityFakePerson mob) {
		this.mob = mob;
		this.world = mob.field_70170_p;
		this.func_75248_a(3);
	}

	@Override
	public boolean func_75250_a() {
		if(!canAct()) return false;
		long time = world.func_82737_E();
		if(nextAttempt < 0L) scheduleAttempt(time);
		if(time < nextAttempt || !mob.field_70122_E) return false;

		// The interval is consumed before the chance roll, so a failed roll waits a full new
		// interval.
		scheduleAttempt(time);
		long dayTime = Math.floorMod(world.func_72820_D(), 24000L);
		// Night means a false field_76576_e and day time 13000 to 22999; with probability 0.4 the
		// chance is 0.4 at night and 0.1 otherwise.
		boolean night = !world.field_73011_w.field_76576_e && dayTime >= 13000L && dayTime < 23000L;
		float chance = GeminiConfig.fakePersonScreamNightProbability * (night ? 1F : 0.25F);
		if(mob.func_70681_au().nextFloat() >= chance) return false;

		rejected.values().removeIf(until -> until <= time);
		return findDestination();
	}

	@Override
	public void func_75249_e() {
		mob.func_70661_as().func_75499_g();
		// route is null when the chosen spot was already reached, so the mob then just stays.
		if(route != null) mob.func_70661_as().func_75484_a(route, 0.6D);
		travelUntil = world.func_82737_E() + TRAVEL_TICKS;
		standTicks = 0;
	}

	@Override
	public boolean func_75253_b() {
		if(!canAct() || standTicks >= STAND_TICKS) return false;
		// Once at the spot the task continues whatever the route's state.
		if(atDestination(destination.position)) return true;

		long time = world.func_82737_E();
		// After standing began, leaving the spot ends the task without rejecting it.
		if(standTicks > 0) return false;
		if(time >= travelUntil || mob.func_70661_as().func_75505_d() != route
				|| mob.func_70661_as().func_75500_f() || !routeLoaded()) {
			reject(destination.position);
			return false;
		}
		return true;
	}

	@Override
	public void func_75251_c() {
		// Only clears navigation if it still holds this task's route.
		if(route != null && mob.func_70661_as().func_75505_d() == route) mob.func_70661_as().func_75499_g();
		route = null;
		destination = null;
		lookTarget = null;
	}

	@Override
	public void func_75246_d() {
		ChunkCoordinates at = destination.position;
		// Nothing happens until arrival; the look target is refreshed every 10 standing ticks and
		// on the scream tick.
		if(!atDestination(at)) return;
		if(standTicks == 0) mob.func_70661_as().func_75499_g();
		if(standTicks % 10 == 0 || standTicks == SCREAM_TICK) lookTarget = findLookTarget();

		if(lookTarget != null) {
			mob.func_70671_ap().func_75651_a(lookTarget, 30F, 30F);
		} else {
			// With no player in view, the mob faces the chosen view point at its own eye height.
			mob.func_70671_ap().func_75650_a(destination.viewX, at.field_71572_b + mob.func_70047_e(),
					destination.viewZ, 30F, 30F);
		}

		// The post-increment means the scream plays on the thirteenth standing tick, when the
		// counter reads 12.
		if(standTicks++ != SCREAM_TICK) return;
		// The spot is checked again before screaming; if it failed, jumping the counter to 84
		// makes func_75253_b end the task.
		if(!isStandable(at.field_71574_a, at.field_71572_b, at.field_71573_c)) {
			reject(at);
			standTicks = STAND_TICKS;
			return;
		}
		boolean mimic = mob.isPlayerMimic();
		String sound = mimic ? "hbm:gemini.fake_person.scream_player" : "hbm:gemini.fake_person.scream_villager";
		// Pitch spans 0.88 to 1.04 for mimics and 0.52 to 0.68 otherwise, and volume is the
		// configured audible distance divided by 16.
		float pitch = (mimic ? 0.88F : 0.52F) + mob.func_70681_au().nextFloat() * 0.16F;
		world.func_72908_a(mob.field_70165_t, mob.field_70163_u + mob.func_70047_e(), mob.field_70161_v, sound,
				GeminiConfig.fakePersonScreamAudibleDistance / 16F, pitch);
		// The next attempt is counted from the scream.
		scheduleAttempt(world.func_82737_E());
	}

	private boolean canAct() {
		if(world.field_72995_K || !GeminiConfig.fakePersonHilltopScreaming || mob.isRecovering() || mob.isTyping()
				|| !mob.func_70089_S() || mob.func_70090_H() || mob.func_70115_ae()) return false;
		EntityLivingBase prey = mob.func_70638_az();
		// A huntable target within 32 blocks stops hilltop behavior.
		if(mob.canHunt(prey) && mob.func_70068_e(prey) <= PREY_RANGE_SQ) return false;
		return GeminiSpawning.canAct(mob, 1);
	}

	/**
	 * Picks a uniform tick from min*20 to max*20 inclusive, for example 60 and 120 seconds give
	 * 1200 to 2400 ticks. nextInt throws if max is below min.
	 */
	private void scheduleAttempt(long time) {
		int minimum = GeminiConfig.fakePersonScreamMinIntervalSeconds * 20;
		int maximum = GeminiConfig.fakePersonScreamMaxIntervalSeconds * 20;
		nextAttempt = time + minimum + mob.func_70681_au().nextInt(maximum - minimum + 1);
	}

	private void reject(ChunkCoordinates pos) { rejected.put(pos, world.func_82737_E() + REJECT_TICKS); }

	/**
	 * Samples 13 columns: the mob's own and three rings of four at 0.25, 0.58 and 0.92 of the
	 * radius, each ring turned by a random angle. A radius of 48 gives rings near 12, 28 and 44
	 * blocks. Candidates are tried best score first, and a spot already reached is taken without
	 * pathing. At most two path searches are made per attempt, and each failed search rejects its
	 * spot.
	 */
	private boolean findDestination() {
		int range = GeminiConfig.fakePersonHilltopSearchRadius;
		int startX = MathHelper.func_76128_c(mob.field_70165_t), startZ = MathHelper.func_76128_c(mob.field_70161_v);
		Random random = mob.func_70681_au();
		List<Hilltop> candidates = new ArrayList<>();
		consider(candidates, startX, startZ, range);
		for(int ring = 1; ring <= 3; ++ring) {
			double rotation = random.nextDouble() * Math.PI * 2.0D;
			double distance = range * (ring - 0.25D) / 3.0D;
			for(int i = 0; i < 4; ++i, rotation += Math.PI / 2.0D) {
				consider(candidates, startX + (int) Math.round(Math.cos(rotation) * distance),
						startZ + (int) Math.round(Math.sin(rotation) * distance), range);
			}
		}
		candidates.sort(Comparator.comparingDouble((Hilltop hill) -> hill.score).reversed());
		int paths = 0;
		for(Hilltop hill : candidates) {
			if(atDestination(hill.position)) {
				destination = hill;
				return true;
			}
			if(paths >= 2 || rejected.containsKey(hill.position)) continue;
			++paths;
			PathEntity path = findPath(hill.position);
			if(path == null) {
				reject(hill.position);
			} else {
				destination = hill;
				route = path;
				return true;
			}
		}
		return false;
	}

	private void consider(List<Hilltop> candidates, int x, int z, int range) {
		// The column's func_72976_f height is the candidate spot; under 1 it is skipped.
		int floorY = world.func_72976_f(x, z);
		if(floorY < 1) return;
		double distance = mob.func_70092_e(x + 0.5D, floorY, z + 0.5D);
		ChunkCoordinates pos = new ChunkCoordinates(x, floorY, z);
		if(distance > range * range || rejected.containsKey(pos) || !isStandable(x, floorY, z)) return;

		double eye = floorY + mob.func_70047_e();
		// Each loaded direction 10 blocks out measures the height drop, and drops of 3 or more
		// count as steps. A ray from eye height to half a block lower at the view point that
		// returns null counts as a clear line, and the clear line with the largest drop becomes
		// the view point.
		int preyLines = 0, steps = 0, bestStep = Integer.MIN_VALUE, bestX = x, bestZ = z;
		for(int[] direction : VIEW_DIRECTIONS) {
			int viewX = x + direction[0] * VIEW_DISTANCE, viewZ = z + direction[1] * VIEW_DISTANCE;
			if(!loadedBetween(x, z, viewX, viewZ, 1)) continue;
			int step = floorY - world.func_72976_f(viewX, viewZ);
			if(step >= 3) steps++;
			if(world.func_147447_a(Vec3.func_72443_a(x + 0.5D, eye, z + 0.5D),
					Vec3.func_72443_a(viewX + 0.5D, eye - 0.5D, viewZ + 0.5D), false, true, false) == null) {
				preyLines++;
				if(step > bestStep) {
					bestStep = step;
					bestX = viewX;
					bestZ = viewZ;
				}
			}
		}
		// ascent is how far the spot stands above the mob's feet.
		double ascent = floorY - mob.field_70121_D.field_72338_b;
		// A spot needs a clear line with a drop of at least 2, plus either an ascent of 3 or two
		// steps.
		if(preyLines == 0 || bestStep < 2 || (ascent < 3D && steps < 2)) return;
		// For example, 2 lines, 1 step, drop 4, ascent 5 and 20 blocks away score 6 + 2 + 4 + 5 -
		// 3.6 = 13.4.
		double score = preyLines * 3 + steps * 2 + Math.min(bestStep, 10) + Math.min(ascent, 8D)
				- Math.sqrt(distance) * 0.18D;
		candidates.add(new Hilltop(pos, bestX + 0.5D, bestZ + 0.5D, score));
	}

	/**
	 * Needs y of at least 1 with the mob's height fitting below func_72940_L, loaded ground,
	 * func_72937_j true, and a solid top below that is neither leaves nor wood.
	 */
	private boolean isStandable(int x, int y, int z) {
		if(y < 1 || y + mob.field_70131_O >= world.func_72940_L() || !loadedBetween(x, z, x, z, 1)
				|| !world.func_72937_j(x, y, z)) return false;
		Block below = world.func_147439_a(x, y - 1, z);
		if(!world.isSideSolid(x, y - 1, z, ForgeDirection.UP) || below.isLeaves(world, x, y - 1, z)
				|| below.isWood(world, x, y - 1, z)) return false;
		// The mob's box is moved so its bottom sits at y and it centres on the block, and it must
		// collide with nothing and fail func_72953_d.
		AxisAlignedBB box = mob.field_70121_D.func_72325_c(x + 0.5D - mob.field_70165_t,
				y - mob.field_70121_D.field_72338_b, z + 0.5D - mob.field_70161_v);
		return world.func_147461_a(box).isEmpty() && !world.func_72953_d(box);
	}

	/**
	 * Arrival means grounded, feet within 0.5 of the spot's y, and horizontally within 0.8 blocks
	 * (0.64 squared) of the block centre.
	 */
	private boolean atDestination(ChunkCoordinates pos) {
		double dx = mob.field_70165_t - (pos.field_71574_a + 0.5D);
		double dz = mob.field_70161_v - (pos.field_71573_c + 0.5D);
		return mob.field_70122_E && Math.abs(mob.field_70121_D.field_72338_b - pos.field_71572_b) < 0.5D
				&& dx * dx + dz * dz < 0.64D;
	}

	private PathEntity findPath(ChunkCoordinates pos) {
		LoadedPathFinder finder = new LoadedPathFinder();
		// The search range is the straight distance plus 6 blocks.
		float range = (float) mob.func_70011_f(pos.field_71574_a + 0.5D, pos.field_71572_b, pos.field_71573_c + 0.5D);
		PathEntity path = finder.func_75859_a(mob, pos.field_71574_a, pos.field_71572_b,
				pos.field_71573_c, range + 6F);
		PathPoint end = path == null ? null : path.func_75870_c();
		// A path is dropped if the check budget ran out, if it has no end, or if it ends anywhere
		// but the exact spot.
		if(finder.checksRemaining <= 0 || end == null || end.field_75839_a != pos.field_71574_a
				|| end.field_75837_b != pos.field_71572_b || end.field_75838_c != pos.field_71573_c) return null;
		routeMinX = routeMaxX = MathHelper.func_76128_c(mob.field_70165_t);
		routeMinZ = routeMaxZ = MathHelper.func_76128_c(mob.field_70161_v);
		for(int i = 0; i < path.func_75874_d(); i++) {
			PathPoint point = path.func_75877_a(i);
			routeMinX = Math.min(routeMinX, point.field_75839_a);
			routeMinZ = Math.min(routeMinZ, point.field_75838_c);
			routeMaxX = Math.max(routeMaxX, point.field_75839_a);
			routeMaxZ = Math.max(routeMaxZ, point.field_75838_c);
		}
		// The route box is filled above, so the path is kept only if that box plus a 2-block
		// margin is loaded.
		return routeLoaded() ? path : null;
	}

	private boolean routeLoaded() {
		int x = MathHelper.func_76128_c(mob.field_70165_t), z = MathHelper.func_76128_c(mob.field_70161_v);
		return loadedBetween(Math.min(routeMinX, x), Math.min(routeMinZ, z),
				Math.max(routeMaxX, x), Math.max(routeMaxZ, z), 2);
	}

	/**
	 * Tests the inclusive rectangle widened by margin blocks on every side, passing 0 for both y
	 * bounds.
	 */
	private boolean loadedBetween(int x1, int z1, int x2, int z2, int margin) {
		return world.func_72904_c(Math.min(x1, x2) - margin, 0, Math.min(z1, z2) - margin,
				Math.max(x1, x2) + margin, 0, Math.max(z1, z2) + margin);
	}

	/**
	 * Finds the nearest huntable player within 32 blocks whose ground between is loaded and that
	 * passes func_75522_a.
	 */
	private EntityPlayer findLookTarget() {
		EntityPlayer closest = null;
		double best = PREY_RANGE_SQ;
		int startX = MathHelper.func_76128_c(mob.field_70165_t), startZ = MathHelper.func_76128_c(mob.field_70161_v);
		for(Object object : world.field_73010_i) {
			EntityPlayer player = (EntityPlayer) object;
			double distance = mob.func_70068_e(player);
			if(distance < best && mob.canHunt(player) && loadedBetween(startX, startZ,
					MathHelper.func_76128_c(player.field_70165_t), MathHelper.func_76128_c(player.field_70161_v), 1)
					&& mob.func_70635_at().func_75522_a(player)) {
				best = distance;
				closest = player;
			}
		}
		return closest;
	}

	/** PathFinder that treats unloaded chunks as impassable and gives up after a fixed number of checks. */
	private final class LoadedPathFinder extends PathFinder {
		/**
		 * One budget covers the whole search, and findPath discards any result made once it is
		 * spent.
		 */
		private int checksRemaining = 12_000;

		LoadedPathFinder() {
			super(world, true, mob.func_70661_as().func_75507_c(), mob.func_70661_as().func_75486_a(), false);
		}

		@Override
		public int func_75855_a(Entity entity, int x, int y, int z, PathPoint size) {
			// An exhausted budget or an unloaded footprint returns -3 before the normal check
			// runs.
			if(--checksRemaining <= 0 || !loadedBetween(x, z, x + size.field_75839_a - 1,
					z + size.field_75838_c - 1, 1)) return -3;
			return super.func_75855_a(entity, x, y, z, size);
		}
	}

	/**
	 * A scored spot, plus the block-centred point the mob faces when no player is in view.
	 */
	private static final class Hilltop {
		final ChunkCoordinates position;
		final double viewX, viewZ, score;

		Hilltop(ChunkCoordinates position, double viewX, double viewZ, double score) {
			this.position = position;
			this.viewX = viewX;
			this.viewZ = viewZ;
			this.score = score;
		}
	}
}
