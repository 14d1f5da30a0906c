/*
 * Lets one entity hold another in place on the server and mirrors that hold to clients. attach
 * records a Grip per victim in a per-world map, zeroes the victim's motion and sends the grip mode
 * to trackers, plus a position packet when the victim is a player; position and center then move
 * the victim while the hold lasts. Event handlers cancel the victim's living update, re-check
 * every grip at the end of each world tick, and end grips through the captor's interrupt callback
 * on invalidity, logout, dimension change or world unload. On the client, clientGrip stores the
 * received state and clientTick eases a held player toward the sent position over three ticks.
 */
package com.selnera.handler;

import com.selnera.entity.mob.squirrel.EntitySquirrel;
import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toclient.GeminiGripPacket;
import com.selnera.world.gemini.GeminiInvasionManager;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.play.client.C03PacketPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.world.WorldEvent;

public final class GeminiCaptures {

	/**
	 * Grip modes sent in GeminiGripPacket; RELEASED removes the client entry, and attach picks
	 * STRUGGLE or HELD from its struggle flag.
	 */
	public static final int RELEASED = 0;
	public static final int HELD = 1;
	public static final int STRUGGLE = 2;

	/** Server-side grips per world, keyed by victim; cleared when the world unloads. */
	private static final Map<World, Map<Entity, Grip>> SERVER = new HashMap<World, Map<Entity, Grip>>();
	/** Client-side grip state received from the server, keyed by victim. */
	private static final Map<Entity, ClientGrip> CLIENT = new IdentityHashMap<Entity, ClientGrip>();

	/**
	 * One active hold; x, y, z is where the victim is expected to be and moves only through
	 * position(), while sentX..sentZ is the last position sent to a held player.
	 */
	private static final class Grip {
		final Entity captor;
		final Entity victim;
		final World world;
		final Consumer<String> interrupt;
		final BooleanSupplier update;
		final int mode;
		double x;
		double y;
		double z;
		double captorX;
		double captorY;
		double captorZ;
		double sentX;
		double sentY;
		double sentZ;

		Grip(Entity captor, Entity victim, boolean struggle, Consumer<String> interrupt, BooleanSupplier update) {
			this.captor = captor;
			this.victim = victim;
			this.world = captor.worldObj;
			this.interrupt = interrupt;
			this.update = update;
			this.mode = struggle ? STRUGGLE : HELD;
			this.x = victim.posX;
			this.y = victim.posY;
			this.z = victim.posZ;
			updateCaptorPosition();
		}

		void updateCaptorPosition() {
			captorX = captor.posX;
			captorY = captor.posY;
			captorZ = captor.posZ;
		}

		/**
		 * Returns the first failing reason or null, checking the captor before the victim; e.g. a
		 * victim 2.5 blocks from its recorded spot gives 6.25 > 4.0 and fails, and a captor more
		 * than 8 blocks from its anchor fails the 64.0 check.
		 */
		String invalid() {
			if(!loaded(captor, world)) return "Captor died or left the world";
			if(!loaded(victim, world) || victim.noClip || victim.ridingEntity != null ||
				victim instanceof EntityPlayerMP && !connected((EntityPlayerMP)victim))
				return "Victim died, mounted or left the world";
			if(victim.getDistanceSq(x, y, z) > 4.0D) return "Victim was moved out of the grip";
			if(captor.getDistanceSq(captorX, captorY, captorZ) > 64.0D) return "Captor moved out of range";
			return null;
		}
	}

	/**
	 * steps counts the remaining interpolation ticks toward x, z and the target bounding-box
	 * bottom in feet.
	 */
	private static final class ClientGrip {
		int mode;
		int steps;
		double x;
		double feet;
		double z;
	}

	/**
	 * True only if the entity is in that world, alive, added to a chunk, the same instance the
	 * world returns for its ID, and its chunk is loaded.
	 */
	private static boolean loaded(Entity entity, World world) {
		return entity.worldObj == world && entity.isEntityAlive() && entity.addedToChunk &&
			world.getEntityByID(entity.getEntityId()) == entity &&
			world.getChunkProvider().chunkExists(entity.chunkCoordX, entity.chunkCoordZ);
	}

	/**
	 * Always null on the client, so the server-only queries below report no grip there.
	 */
	private static Grip grip(Entity victim) {
		if(victim.worldObj.isRemote) return null;
		Map<Entity, Grip> grips = SERVER.get(victim.worldObj);
		return grips == null ? null : grips.get(victim);
	}

	/**
	 * A victim can be taken only if no grip holds it, it is not noClip, and it is not an attached
	 * squirrel.
	 */
	public static boolean available(Entity victim) {
		return grip(victim) == null && !victim.noClip &&
			(!(victim instanceof EntitySquirrel) || !((EntitySquirrel)victim).isAttached());
	}

	/**
	 * Linear scan of the captor's world grips; returns the first still-valid victim of the given
	 * type, and with several matches the map's iteration order decides which.
	 */
	public static <T extends Entity> T captive(Entity captor, Class<T> type) {
		Map<Entity, Grip> grips = SERVER.get(captor.worldObj);
		if(grips != null) for(Grip grip : grips.values()) {
			if(grip.captor == captor && type.isInstance(grip.victim) && grip.invalid() == null)
				return type.cast(grip.victim);
		}
		return null;
	}

	/**
	 * Unlike valid, this ignores whether the grip would fail its checks.
	 */
	public static boolean heldBy(Entity captor, Entity victim) {
		Grip grip = grip(victim);
		return grip != null && grip.captor == captor;
	}

	public static boolean valid(Entity captor, Entity victim) {
		Grip grip = grip(victim);
		return grip != null && grip.captor == captor && grip.invalid() == null;
	}

	public static boolean attach(Entity captor, Entity victim, boolean struggle, Consumer<String> interrupt) {
		return attach(captor, victim, struggle, interrupt, null);
	}

	/**
	 * Refuses on the client, for victims already held or unavailable, for unloaded entities,
	 * mounted victims or disconnected players; returns true once the grip is stored and announced.
	 */
	public static boolean attach(Entity captor, Entity victim, boolean struggle, Consumer<String> interrupt,
			BooleanSupplier update) {
		if(captor.worldObj.isRemote || !available(victim) || !loaded(victim, captor.worldObj) ||
			!loaded(captor, captor.worldObj) || victim.ridingEntity != null ||
			(victim instanceof EntityPlayerMP && !connected((EntityPlayerMP)victim))) return false;
		Grip grip = new Grip(captor, victim, struggle, interrupt, update);
		// Inner maps compare victims by identity, and available() above guarantees no existing
		// entry is overwritten.
		SERVER.computeIfAbsent(grip.world, world -> new IdentityHashMap<Entity, Grip>()).put(victim, grip);
		stop(victim);
		if(victim instanceof EntityLiving) ((EntityLiving)victim).getNavigator().clearPathEntity();
		victim.velocityChanged = true;
		broadcast(grip, grip.mode);
		// Players also get their own position so their client has an interpolation target.
		if(victim instanceof EntityPlayerMP) sendPosition(grip);
		return true;
	}

	/**
	 * Only the captor that owns the grip can release it; other callers are ignored.
	 */
	public static void release(Entity captor, Entity victim) {
		Map<Entity, Grip> grips = SERVER.get(captor.worldObj);
		Grip grip = grips == null ? null : grips.get(victim);
		if(grip != null && grip.captor == captor) release(grip);
	}

	private static void release(Grip grip) {
		Entity victim = grip.victim;
		Map<Entity, Grip> grips = SERVER.get(grip.world);
		// remove(victim, grip) drops only this exact grip, so a repeated release or a stale grip
		// is a no-op; empty world maps are discarded.
		if(grips == null || !grips.remove(victim, grip)) return;
		if(grips.isEmpty()) SERVER.remove(grip.world);
		stop(victim);
		victim.velocityChanged = true;
		broadcast(grip, RELEASED);
		if(victim instanceof EntityPlayerMP && connected((EntityPlayerMP)victim)) {
			EntityPlayerMP player = (EntityPlayerMP)victim;
			PacketDispatcher.wrapper.sendTo(new GeminiGripPacket(player, RELEASED, false), player);
			// Resending the player's own location pushes the server-side position back to the
			// client after release.
			if(player.worldObj == grip.world && player.isEntityAlive())
				player.playerNetServerHandler.setPlayerLocation(
					player.posX, player.posY, player.posZ, player.rotationYaw, player.rotationPitch);
		}
	}

	private static boolean connected(EntityPlayerMP player) {
		return player.playerNetServerHandler != null &&
			player.playerNetServerHandler.netManager.isChannelOpen();
	}

	/**
	 * Clears motion, fall distance, ground and collision flags, and for living entities their
	 * movement input; sprinting is reset only on the server.
	 */
	private static void stop(Entity victim) {
		victim.motionZ = 0.0D;
		victim.motionY = 0.0D;
		victim.motionX = 0.0D;
		victim.fallDistance = 0.0F;
		victim.onGround = false;
		victim.isCollidedHorizontally = false;
		victim.isCollidedVertically = false;
		victim.isCollided = false;
		if(!(victim instanceof EntityLivingBase)) return;
		EntityLivingBase living = (EntityLivingBase)victim;
		living.moveStrafing = 0.0F;
		living.moveForward = 0.0F;
		living.setJumping(false);
		if(!victim.worldObj.isRemote) victim.setSprinting(false);
	}

	public static void position(Entity victim, double x, double y, double z) {
		Grip grip = grip(victim);
		// Once the victim has drifted over 2 blocks from its recorded spot the move is ignored,
		// leaving the tick check to end the grip.
		if(grip == null || victim.getDistanceSq(grip.x, grip.y, grip.z) > 4.0D) return;
		victim.setPosition(x, y, z);
		grip.x = x;
		grip.y = y;
		grip.z = z;
		// Refreshing the captor anchor here lets a captor that keeps repositioning its victim
		// travel without tripping the 8-block range check.
		grip.updateCaptorPosition();
		stop(victim);
		if(victim.riddenByEntity != null) victim.updateRiderPosition();
	}

	/**
	 * y is the body center: center minus half height gives the box bottom, plus the posY offset
	 * above it; e.g. height 1.8, posY equal to minY, center 65.9 gives posY 65.0.
	 */
	public static void center(Entity victim, double x, double y, double z) {
		position(victim, x, y - victim.height * 0.5D +
			(victim.posY - victim.boundingBox.minY), z);
	}

	/**
	 * Smoothstep of the clamped fraction: tick 5 of 10 gives 0.5, tick 2 gives 0.04 * 2.6 = 0.104,
	 * and ticks past duration give 1.
	 */
	public static double liftProgress(int tick, int duration) {
		double t = Math.min(1.0D, Math.max(0.0D, (double)tick / duration));
		return t * t * (3.0D - 2.0D * t);
	}

	private static void broadcast(Grip grip, int mode) {
		((WorldServer)grip.world).getEntityTracker().func_151247_a(grip.victim,
			PacketDispatcher.wrapper.getPacketFrom(new GeminiGripPacket(grip.victim, mode, false)));
	}

	/**
	 * Records what was sent so tick can resend only after the player drifts.
	 */
	private static void sendPosition(Grip grip) {
		EntityPlayerMP player = (EntityPlayerMP)grip.victim;
		if(!connected(player)) return;
		grip.sentX = grip.x;
		grip.sentY = grip.y;
		grip.sentZ = grip.z;
		PacketDispatcher.wrapper.sendTo(new GeminiGripPacket(player, grip.mode, true), player);
	}

	// Held victims skip the living update; only the base entity update runs, with movement cleared around it.
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public void living(LivingEvent.LivingUpdateEvent event) {
		// LOWEST priority means other handlers have already run; the event is cancelled so the
		// normal living update is skipped.
		EntityLivingBase victim = event.entityLiving;
		if(victim.worldObj.isRemote || grip(victim) == null) return;
		stop(victim);
		victim.onEntityUpdate();
		// The base update may have ended the grip, so movement is cleared again only if it still
		// holds.
		if(grip(victim) != null) stop(victim);
		event.setCanceled(true);
	}

	@SubscribeEvent
	public void tracking(PlayerEvent.StartTracking event) {
		// Players who begin tracking a held entity learn its current mode, since the earlier
		// broadcast missed them.
		if(!(event.entityPlayer instanceof EntityPlayerMP)) return;
		Grip grip = grip(event.target);
		if(grip != null) PacketDispatcher.wrapper.sendTo(new GeminiGripPacket(event.target, grip.mode, false),
			(EntityPlayerMP)event.entityPlayer);
	}

	@SubscribeEvent
	public void tick(TickEvent.WorldTickEvent event) {
		// Failed grips are gathered and interrupted after the loop because interrupt removes
		// entries from the map being iterated.
		if(event.phase != TickEvent.Phase.END || event.world.isRemote) return;
		Map<Entity, Grip> grips = SERVER.get(event.world);
		if(grips == null || grips.isEmpty()) return;
		Map<Grip, String> invalid = null;
		for(Grip grip : grips.values()) {
			String reason = grip.invalid();
			if(reason == null && grip.update != null && !grip.update.getAsBoolean())
				reason = "Captor stopped carrying prey";
			if(reason != null) {
				if(invalid == null) invalid = new HashMap<>();
				invalid.put(grip, reason);
				continue;
			}
			stop(grip.victim);
			// Resync held players every third tick once they drift from the last sent position.
			if(grip.victim instanceof EntityPlayerMP && event.world.getTotalWorldTime() % 3L == 0L &&
				grip.victim.getDistanceSq(grip.sentX, grip.sentY, grip.sentZ) > 1.0E-6D) sendPosition(grip);
		}
		if(invalid != null) invalid.forEach(GeminiCaptures::interrupt);
	}

	private static void interrupt(Grip grip, String reason) {
		Map<Entity, Grip> grips = SERVER.get(grip.world);
		// Skips grips already replaced or released, so a reason is delivered at most once per
		// grip.
		if(reason == null || grips == null || grips.get(grip.victim) != grip) return;
		diagnostic(grip.captor, grip.victim, "invalid", reason, 0, null);
		// The callback runs before release, so during it heldBy still reports the grip.
		grip.interrupt.accept(reason);
		release(grip);
	}

	@SubscribeEvent
	public void logout(cpw.mods.fml.common.gameevent.PlayerEvent.PlayerLoggedOutEvent event) {
		// A leaving player can be both a victim and a captor, so both roles are ended.
		Grip grip = grip(event.player);
		if(grip != null) interrupt(grip, "Victim disconnected");
		interruptCaptor(event.player.worldObj, event.player, "Captor disconnected");
	}

	@SubscribeEvent
	public void dimension(cpw.mods.fml.common.gameevent.PlayerEvent.PlayerChangedDimensionEvent event) {
		// Grips are keyed by the world left, so the lookup uses the source dimension's world.
		World oldWorld = DimensionManager.getWorld(event.fromDim);
		Map<Entity, Grip> grips = SERVER.get(oldWorld);
		Grip grip = grips == null ? null : grips.get(event.player);
		if(grip != null) interrupt(grip, "Victim changed dimension");
		interruptCaptor(oldWorld, event.player, "Captor changed dimension");
	}

	private static void interruptCaptor(World world, Entity captor, String reason) {
		Map<Entity, Grip> grips = SERVER.get(world);
		if(grips == null) return;
		// Iterates over a copy because interrupt removes entries from the live map.
		for(Grip grip : new ArrayList<>(grips.values()))
			if(grip.captor == captor) interrupt(grip, reason);
	}

	@SubscribeEvent
	public void unload(WorldEvent.Unload event) {
		// On the client only the cached state of entities in that world is dropped.
		if(event.world.isRemote) {
			CLIENT.keySet().removeIf(entity -> entity.worldObj == event.world);
			return;
		}
		Map<Entity, Grip> grips = SERVER.get(event.world);
		if(grips != null)
			for(Grip grip : new ArrayList<>(grips.values())) interrupt(grip, "World unloaded");
		SERVER.remove(event.world);
	}

	/**
	 * Returns true while the entity is held, using the client map on the client and the server
	 * grip otherwise, after zeroing its motion.
	 */
	public static boolean blockTravel(Object entity) {
		Entity victim = (Entity)entity;
		if(victim.worldObj == null) return false;
		if(!(victim.worldObj.isRemote ? CLIENT.containsKey(victim) : grip(victim) != null)) return false;
		stop(victim);
		return true;
	}

	public static boolean handlePlayerPosition(Object handler, Object message) {
		EntityPlayerMP player = ((NetHandlerPlayServer)handler).playerEntity;
		// Returns false to leave the packet to normal handling when the player is not held or has
		// finished the End.
		if(grip(player) == null || player.playerConqueredTheEnd) return false;
		C03PacketPlayer packet = (C03PacketPlayer)message;
		if(packet.func_149463_k() && Float.isFinite(packet.func_149462_g()) &&
			Float.isFinite(packet.func_149470_h())) {
			// Victim input may only aim; position and motion come from the grip.
			player.rotationYaw = packet.func_149462_g();
			player.rotationPitch = packet.func_149470_h();
		}
		player.onUpdateEntity();
		MinecraftServer.getServer().getConfigurationManager().func_72358_d(player);
		return true;
	}

	/**
	 * A position update stores the target and restarts the three-step interpolation; a mode-only
	 * packet keeps the old target.
	 */
	public static void clientGrip(Entity victim, int mode, boolean position, double x, double feet, double z) {
		if(mode == RELEASED) {
			CLIENT.remove(victim);
			stop(victim);
			return;
		}
		ClientGrip grip = CLIENT.computeIfAbsent(victim, entity -> new ClientGrip());
		stop(victim);
		grip.mode = mode;
		if(position) {
			grip.steps = 3;
			grip.x = x;
			grip.feet = feet;
			grip.z = z;
		}
	}

	public static int clientTick(EntityLivingBase player) {
		// Prunes entries for entities that died, changed world or are no longer registered under
		// their ID.
		if(!CLIENT.isEmpty()) CLIENT.keySet().removeIf(entity -> entity.worldObj != player.worldObj ||
			entity.isDead || player.worldObj.getEntityByID(entity.getEntityId()) != entity);
		ClientGrip grip = CLIENT.get(player);
		if(grip == null) return RELEASED;
		if(grip.steps > 0) {
			// Each tick covers 1/steps of the remaining gap, so x going 0 to 3 passes 1, 2, 3; y
			// compares the box bottom with feet.
			player.setPosition(player.posX + (grip.x - player.posX) / grip.steps,
				player.posY + (grip.feet - player.boundingBox.minY) / grip.steps,
				player.posZ + (grip.z - player.posZ) / grip.steps);
			grip.steps--;
		}
		stop(player);
		player.setSprinting(false);
		return grip.mode;
	}

	public static boolean clientHeld(Entity victim) {
		return CLIENT.containsKey(victim);
	}

	/**
	 * Runs only while debugging is on; distance is from the victim's center to the goal, and both
	 * gravitySuspended and movementRestricted report heldBy.
	 */
	public static void diagnostic(Entity captor, Entity victim, String state, String event, int progress, Vec3 goal) {
		if(victim == null || !GeminiInvasionManager.debugging(captor.worldObj)) return;
		boolean held = heldBy(captor, victim);
		double distance = goal == null ? 0.0D : Math.sqrt(victim.getDistanceSq(
			goal.xCoord, goal.yCoord + victim.posY - victim.boundingBox.minY - victim.height * 0.5D,
			goal.zCoord));
		GeminiInvasionManager.debug(captor.worldObj, "grip-" + captor.getUniqueID() + "-" +
			victim.getEntityId() + "-" + state + "-" + event,
			captor.getClass().getSimpleName() + "#" + captor.getEntityId() + " holding " +
			victim.getClass().getSimpleName() + "#" + victim.getEntityId() + " state=" + state +
			" center=(" + victim.posX + "," + (victim.boundingBox.minY + victim.height * 0.5D) + "," +
			victim.posZ + ") target=" + goal + " distance=" + distance +
			" gravitySuspended=" + held + " movementRestricted=" + held + " progress=" +
			progress + " " + event);
	}
}
