/*
 * Moves a Woodcrawler toward a goal point. Each tick it first hands control to
 * WoodcrawlerSurfaceTraversal for climbing. Otherwise it samples the mob's position every 10 ticks
 * to detect being stuck, then picks an escape point and steers toward it, digging through at most
 * four blocks if progress stalls. prepareBody runs separately and forces a 1.8-high crouched body
 * whenever the 5.6-high body would not fit. Door, leap and surface-finish callbacks drop the stuck
 * and dig state and block a new escape for 40 ticks. Breach breaking, natural excavation and
 * escape digging all pass through one griefing and protection check.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.world.gemini.GardenerNests;
import com.selnera.world.gemini.WretchCamps;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDoor;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.world.BlockEvent;

/** Body swapping, surface commitment, protected doorway clearance, and collision-based recovery. */
final class WoodcrawlerLocomotion {
	private final EntityWoodcrawler mob;
	private final World world;
	private final WoodcrawlerSurfaceTraversal surface;
	/**
	 * The goal is the requested target, the sampled position is where the mob stood at the last
	 * 10-tick check, and the escape point is the recovery target set by chooseEscape.
	 */
	private double goalX, goalY, goalZ, sampledX, sampledY, sampledZ, escapeX, escapeY, escapeZ;
	/**
	 * goalAge starts at 100, so no goal counts as fresh (below 60) until goal() resets it.
	 * attempts rotates escape directions, and dug caps the blocks broken per escape at four.
	 */
	private int goalAge = 100, crawlTicks, stuckTicks, escapeTicks, retryTicks, attempts, dug, digX, digY, digZ, digTicks,
			digDelay;
	private Block digging;
	private boolean sampled;

	WoodcrawlerLocomotion(EntityWoodcrawler mob) {
		this.mob = mob;
		world = mob.worldObj;
		surface = new WoodcrawlerSurfaceTraversal(mob);
	}

	void goal(double x, double y, double z) { goalX = x; goalY = y; goalZ = z; goalAge = 0; }
	boolean recovering() { return escapeTicks > 0; }
	/**
	 * prepareBody turns crouching on while any of these hold, and never turns it off itself.
	 */
	boolean keepCrawling() { return crawlTicks > 0 || recovering() || surface.active() || mob.isEnteringDoorway() || mob.isLeaping(); }
	boolean traversing() { return surface.active(); }
	void returnToGround() { surface.returnToGround(); }
	boolean leapContact() { return surface.leapContact(); }

	void suspendForLeap() {
		surface.suspendForLeap();
		onDoorInteraction();
		crawlTicks = Math.max(crawlTicks, 40);
	}

	boolean controlsMovement() { return recovering() || surface.active(); }

	/**
	 * Cancels recovery and any dig target and discards the last sample, so stuck detection
	 * restarts from zero.
	 */
	void onDoorInteraction() {
		stuckTicks = 0;
		escapeTicks = 0;
		digging = null;
		sampled = false;
		retryTicks = 40;
	}

	Vec3 waypoint(double x, double y, double z) { return surface.waypoint(x, y, z); }
	void move(double x, double y, double z) { surface.move(x, y, z); }
	void afterPhysics() { surface.afterPhysics(); }
	void write(NBTTagCompound tag) { surface.write(tag); }
	void read(NBTTagCompound tag) { surface.read(tag); }

	/**
	 * Does the same reset as a door interaction, and also marks the goal stale so it stops
	 * steering escapes.
	 */
	void onSurfaceFinished() {
		goalAge = 100; stuckTicks = 0; escapeTicks = 0; sampled = false;
		retryTicks = 40; digging = null; crawlTicks = Math.max(crawlTicks, 40);
	}

	/**
	 * Width is 0.6 up to height 1.8 and 0.85 above it; at x=10 a 5.6-high body spans 9.575 to
	 * 10.425, then shrinks by 0.001 per side so a block face it merely touches does not count as a
	 * collision.
	 */
	private AxisAlignedBB body(double x, double y, double z, double height) {
		double width = height <= 1.8F ? 0.6F : 0.85F;
		return AxisAlignedBB.getBoundingBox(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2)
				.contract(0.001, 0.001, 0.001);
	}

	/**
	 * An unloaded area counts as blocked, as does any colliding box or liquid.
	 */
	private boolean clear(AxisAlignedBB box) {
		return GardenerNests.loaded(world, box) && world.getCollidingBoundingBoxes(mob, box).isEmpty()
				&& !world.isAnyLiquid(box);
	}

	void prepareBody() {
		if (mob.isBurrowing()) return;
		if (crawlTicks > 0) crawlTicks--;
		boolean folded = mob.isCrouching();
		if (!clear(body(mob.posX, mob.posY, mob.posZ, 5.6F))) crawlTicks = 40;
		// With a fresh goal it probes 0.8 blocks ahead: a spot where the tall body is blocked but
		// the crouched body fits, such as a low opening, also starts crawling.
		if (goalAge < 60) {
			double dx = goalX - mob.posX, dz = goalZ - mob.posZ, distance = Math.sqrt(dx * dx + dz * dz);
			if (distance > 0.1) {
				double x = mob.posX + dx / distance * .8, z = mob.posZ + dz / distance * .8;
				if (!clear(body(x, mob.posY, z, 5.6F)) && clear(body(x, mob.posY, z, 1.8F)))
					crawlTicks = 40;
			}
		}
		if (keepCrawling()) mob.setCrouching(true);
		// A posture change drops the current path unless surface traversal is steering.
		if (folded != mob.isCrouching() && !surface.active()) mob.getNavigator().clearPathEntity();
	}

	void tick() {
		// The goal only ages while on the ground, so time spent climbing does not make it stale.
		if (!surface.active()) goalAge = Math.min(100, goalAge + 1);
		if (retryTicks > 0) retryTicks--;
		if (digDelay > 0) digDelay--;
		if (mob.isEnteringDoorway() && !surface.active()) {
			mob.setClimbing(false);
			return;
		}
		// dig sets hunt state 5, so that state blocks movement only when no dig is in progress.
		boolean allowed = !mob.isBurrowing() && !mob.isGrabbing() && !mob.isProbing()
				&& !mob.isCaptureBusy() && (mob.getHuntState() != 5 || digging != null);
		// The escape point replaces the goal during recovery. Traversal is permitted only while
		// the mob is alive and not digging, and an active traversal may go on even when allowed is
		// false. A true return ends this tick's work.
		if (surface.tick(recovering() ? escapeX : goalX, recovering() ? escapeY : goalY, recovering() ? escapeZ : goalZ,
				recovering() || goalAge < 60,
				mob.isEntityAlive() && (allowed || surface.active() && !mob.isBurrowing()
				&& !mob.isGrabbing() && !mob.isProbing()) && digging == null))
			return;
		if (!allowed) {
			mob.setClimbing(false);
			return;
		}
		// A move under 0.2 blocks (squared 0.04) between samples while trying adds 10 to
		// stuckTicks, capped at 400; anything else resets it.
		if (mob.ticksExisted % 10 == 0) {
			double dx = mob.posX - sampledX, dy = mob.posY - sampledY, dz = mob.posZ - sampledZ;
			boolean blocked = mob.isCollidedHorizontally
					|| !clear(body(mob.posX, mob.posY, mob.posZ, mob.height));
			// With no fresh goal, standing on the ground also counts as blocked when three of the
			// four spots one block away fail the crouched test, or on a barrier.
			if (!blocked && mob.onGround && goalAge >= 60) {
				int sides = 0;
				for (int side = 0; side < 4; side++) {
					double angle = side * Math.PI / 2;
					if (!clear(body(mob.posX + Math.cos(angle), mob.posY, mob.posZ + Math.sin(angle), 1.8F)))
						sides++;
				}
				blocked = sides >= 3 || surface.standingOnBarrier();
			}
			boolean trying = blocked || goalAge < 60 && mob.getDistanceSq(goalX, goalY, goalZ) > 2;
			stuckTicks = sampled && trying && dx * dx + dy * dy + dz * dz < 0.04
					? Math.min(400, stuckTicks + 10) : 0;
			sampledX = mob.posX; sampledY = mob.posY; sampledZ = mob.posZ; sampled = true;
			// Two stuck samples in a row reach 20; an escape also needs no recovery under way, the
			// 40-tick cooldown over and no active hunt.
			if (stuckTicks >= 20 && !recovering() && retryTicks == 0 && !mob.hasActiveHunt()) chooseEscape();
		}
		double tx = recovering() ? escapeX : goalX, tz = recovering() ? escapeZ : goalZ;
		double dx = tx - mob.posX, dz = tz - mob.posZ, distance = Math.sqrt(dx * dx + dz * dz);
		if (recovering()) {
			mob.getNavigator().clearPathEntity();
			mob.setCrouching(true);
			// Recovery ends after 200 ticks or within about 0.71 blocks (squared 0.5), returning
			// state 5 to 4.
			if (--escapeTicks == 0 || mob.getDistanceSq(escapeX, escapeY, escapeZ) < .5) {
				escapeTicks = 0; digging = null; stuckTicks = 0; retryTicks = 40;
				if (mob.getHuntState() == 5) mob.setHuntState(4);
			} else if (distance > .05) {
				// Speed 0.13 toward the escape point; digging begins at stuckTicks 60, six stuck
				// samples, and continues while a block is targeted.
				mob.motionX = dx / distance * .13; mob.motionZ = dz / distance * .13;
				if (digging != null || stuckTicks >= 60) dig(dx / distance, dz / distance);
			}
		}
		mob.setClimbing(false);
	}

	private void chooseEscape() {
		double best = Double.MAX_VALUE;
		// With no fresh goal, each attempt turns the heading by 45 degrees.
		double direction = goalAge < 60 ? Math.atan2(goalZ - mob.posZ, goalX - mob.posX) : attempts * .785398;
		boolean found = false;
		for (int side = 0; side < 8; side++)
			for (int radius = 1; radius <= 2; radius++) {
				// Eight directions 45 degrees apart, each at 1.5 and 3 blocks and snapped to a
				// block center.
				double angle = direction + Math.PI * (side + attempts) / 4;
				double x = MathHelper.floor_double(mob.posX + Math.cos(angle) * radius * 1.5) + .5;
				double z = MathHelper.floor_double(mob.posZ + Math.sin(angle) * radius * 1.5) + .5;
				// Looks from four blocks down to four up for solid footing with crouched room, no
				// hazard and at least one block of distance.
				for (int dy = -4; dy <= 4; dy++) {
					double y = MathHelper.floor_double(mob.posY) + dy;
					int bx = MathHelper.floor_double(x), by = (int) y, bz = MathHelper.floor_double(z);
					if (!world.blockExists(bx, by - 1, bz)
							|| !world.getBlock(bx, by - 1, bz).getMaterial().isSolid()) continue;
					if (mob.isHazardAt(x, y, z) || !clear(body(x, y, z, 1.8F))
							|| mob.getDistanceSq(x, y, z) < 1) continue;
					// Toward a fresh goal, a spot must cut the squared horizontal distance by over
					// 0.25, except on attempts 2, 5, 8 and so on.
					if (goalAge < 60 && attempts % 3 != 2
							&& (x - goalX) * (x - goalX) + (z - goalZ) * (z - goalZ) >= (mob.posX - goalX) * (mob.posX - goalX)
							+ (mob.posZ - goalZ) * (mob.posZ - goalZ) - .25) continue;
					// The lowest score wins; a spot about 1.5 blocks across and 2 down at side 2
					// scores roughly 6.25 + 0.4 + 1.0 = 7.65.
					double score = mob.getDistanceSq(x, y, z) + side * .2 + Math.max(0, -dy) * .5;
					if (score < best) { best = score; escapeX = x; escapeY = y; escapeZ = z; found = true; }
				}
			}
		attempts++;
		// With no spot found, it aims two blocks along the heading at the same height.
		if (!found) {
			escapeX = mob.posX + Math.cos(direction) * 2;
			escapeY = mob.posY;
			escapeZ = mob.posZ + Math.sin(direction) * 2;
		}
		escapeTicks = 200; dug = 0; digging = null; digTicks = 0; crawlTicks = 40;
	}

	/**
	 * Server-side and subject to mobGriefing. Rejects air, doors, non-solid blocks, unbreakable
	 * blocks, hardness above 5 and tile entities. With protection it also asks the fake player and
	 * posts a BreakEvent; a cancelled event, where post returns true, refuses.
	 */
	private boolean diggable(int x, int y, int z, boolean protection) {
		if (world.isRemote || !(world instanceof WorldServer) || !world.blockExists(x, y, z)
				|| !world.getGameRules().getGameRuleBooleanValue("mobGriefing")) return false;
		Block block = world.getBlock(x, y, z);
		int meta = world.getBlockMetadata(x, y, z);
		float hardness = block.getBlockHardness(world, x, y, z);
		if (block == Blocks.air || block instanceof BlockDoor || !block.getMaterial().isSolid()
				|| hardness < 0 || hardness > 5 || block.hasTileEntity(meta)
				|| world.getTileEntity(x, y, z) != null || !block.canEntityDestroy(world, x, y, z, mob)) return false;
		if (!protection) return true;
		EntityPlayer actor = FakePlayerFactory.getMinecraft((WorldServer) world);
		return world.canMineBlock(actor, x, y, z) && !MinecraftForge.EVENT_BUS.post(
				new BlockEvent.BreakEvent(x, y, z, world, block, meta, actor));
	}

	boolean canBreach(int x, int y, int z) { return diggable(x, y, z, false); }

	/**
	 * Event listeners can change the world, so block and metadata are compared with the snapshot
	 * and rechecked before breaking.
	 */
	boolean breakBreach(int x, int y, int z) {
		if (!canBreach(x, y, z)) return false;
		Block before = world.getBlock(x, y, z);
		int meta = world.getBlockMetadata(x, y, z);
		return diggable(x, y, z, true) && world.getBlock(x, y, z) == before
				&& world.getBlockMetadata(x, y, z) == meta && canBreach(x, y, z) && world.func_147480_a(x, y, z, true);
	}

	boolean canExcavateNatural(int x, int y, int z) {
		if (!world.blockExists(x, y, z)
				|| !WoodcrawlerEmergence.natural(world.getBlock(x, y, z))) return false;
		return diggable(x, y, z, false);
	}

	boolean excavateNatural(int x, int y, int z) {
		// The 3x3x3 cube around the block must be loaded, free of player placements and clear of
		// structures.
		AxisAlignedBB area = AxisAlignedBB.getBoundingBox(x - 1, y - 1, z - 1, x + 2, y + 2, z + 2);
		if (!GardenerNests.loaded(world, area) || !canExcavateNatural(x, y, z)
				|| WretchCamps.hasPlayerPlacement(world, area)
				|| GardenerNests.overlapsStructure(world, area)) return false;
		Block before = world.getBlock(x, y, z);
		int meta = world.getBlockMetadata(x, y, z);
		return diggable(x, y, z, true) && world.getBlock(x, y, z) == before
				&& world.getBlockMetadata(x, y, z) == meta && canExcavateNatural(x, y, z)
				&& world.func_147480_a(x, y, z, true);
	}

	private void dig(double dx, double dz) {
		if (dug >= 4 || digDelay > 0) return;
		if (digging == null) {
			// Offsets 0 and 1 look 0.9 blocks ahead, 2 and 3 at the mob's own column, each at feet
			// level and one above.
			for (int offset = 0; offset < 4; offset++) {
				int x = MathHelper.floor_double(mob.posX + (offset < 2 ? dx * 0.9 : 0));
				int y = MathHelper.floor_double(mob.posY) + (offset % 2);
				int z = MathHelper.floor_double(mob.posZ + (offset < 2 ? dz * 0.9 : 0));
				if (!diggable(x, y, z, true)) continue;
				digging = world.getBlock(x, y, z); digX = x; digY = y; digZ = z; digTicks = 0; break;
			}
			if (digging == null) { digDelay = 20; return; }
		}
		// Abandons the dig and returns to state 4 if the block changed, is no longer diggable, or
		// is over 2.5 blocks away.
		if (world.getBlock(digX, digY, digZ) != digging || !diggable(digX, digY, digZ, false)
				|| mob.getDistanceSq(digX + 0.5, digY + 0.5, digZ + 0.5) > 6.25) { digging = null; mob.setHuntState(4); return; }
		mob.setHuntState(5);
		mob.getLookHelper().setLookPosition(digX + 0.5, digY + 0.5, digZ + 0.5, 30, 30);
		digTicks++;
		// World event 2001, given the block id with metadata shifted left 12, plays the
		// block-break effect.
		if (digTicks % 12 == 0) world.playAuxSFX(2001, digX, digY, digZ, Block.getIdFromBlock(digging)
				| world.getBlockMetadata(digX, digY, digZ) << 12);
		// Takes 20 ticks plus 20 per point of hardness, so hardness 1.5 needs 50 calls.
		if (digTicks < 20 + digging.getBlockHardness(world, digX, digY, digZ) * 20) return;
		if (diggable(digX, digY, digZ, true) && world.func_147480_a(digX, digY, digZ, true)) dug++;
		digging = null; digDelay = 20; mob.setHuntState(4);
	}
}
