/*
 * Keeps one server-wide ledger of sandworm encounters, stored as saved data on the overworld. Each
 * admitted worm gets an encounter with a numbered slot in the interior dimension, where tick()
 * builds its rooms block by block and later clears them. Players move in and out through a
 * transfer queue that tick() drains first, and a return record keeps where each player came from
 * so they can be sent back to a safe spot nearby. tick() also cancels abandoned encounters, spawns
 * organs and room mobs near players, and drops finished records. On load everything is rebuilt
 * from NBT except the live-entity map and the pending transfers, which start empty.
 */
package com.selnera.world.sandworm;

import com.selnera.config.SandwormConfig;
import com.selnera.entity.mob.sandworm.EntityBrain;
import com.selnera.entity.mob.sandworm.EntityHeart;
import com.selnera.entity.mob.sandworm.EntitySandworm;
import com.selnera.entity.mob.sandworm.EntitySpark;
import com.selnera.entity.mob.sandworm.EntityTick;
import com.selnera.entity.mob.sandworm.EntityWormMonster;
import com.selnera.items.ModItems;
import com.selnera.world.progression.BossProgression;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.fluids.BlockFluidClassic;

public final class WormEncounters extends WorldSavedData {

	private static final String NAME = "rntSandwormEncounters";

	/**
	 * Encounters keyed by the worm's UUID; insertion order is the order tick() walks them and the
	 * order they are saved in.
	 */
	private final Map<UUID, WormEncounter> records = new LinkedHashMap<>();
	/**
	 * Index from slot number to encounter for retiringAt(); it is filled and emptied together with
	 * records on admit, load and removal.
	 */
	private final Map<Integer, WormEncounter> slots = new HashMap<>();
	/**
	 * Per-player return record; inside turns true only when an inward transfer actually runs.
	 */
	private final Map<UUID, Return> players = new HashMap<>();
	/**
	 * World time until which swallow() refuses a player; it is set on every outward transfer and
	 * pruned every 20 ticks.
	 */
	private final Map<UUID, Long> reentryAfter = new HashMap<>();
	/**
	 * Live entity instance per UUID, used by track() to refuse a second copy; it is never saved.
	 */
	private final Map<UUID, Entity> loaded = new HashMap<>();
	/**
	 * Pending moves, where true means into the interior and false means out; a later request for
	 * the same player overwrites the value.
	 */
	private final Map<UUID, Boolean> transfers = new LinkedHashMap<>();
	private final Map<Integer, Long> lastNaturalSpawn = new HashMap<>();
	public final WormSurfaceEncounters surface = new WormSurfaceEncounters();
	/**
	 * Only ever grows, so slots are never reused; load raises it above the highest saved slot.
	 */
	private int nextSlot;
	/**
	 * Rotates which encounter gets the block budget first each tick.
	 */
	private int turn;
	/**
	 * Written on save and checked against the configured interior dimension on load.
	 */
	private int savedDimension = SandwormConfig.dimension;

	public WormEncounters() { super(NAME); }
	public WormEncounters(String name) { super(name); }

	/**
	 * Every dimension gets the same ledger from the overworld's storage. It is created and
	 * registered the first time it is asked for, and it throws when there is no overworld or the
	 * flag check on the given world fails.
	 */
	public static WormEncounters get(World world) {
		World root = DimensionManager.getWorld(0);
		if(root == null || world.field_72995_K) { throw new IllegalStateException("Sandworm ledger is server overworld-owned"); }
		WormEncounters ledger = (WormEncounters)root.field_72988_C.func_75742_a(WormEncounters.class, NAME);
		if(ledger == null) {
			ledger = new WormEncounters();
			root.field_72988_C.func_75745_a(NAME, ledger);
		}
		return ledger;
	}

	public Collection<WormEncounter> entries() { return Collections.unmodifiableCollection(records.values()); }
	public WormEncounter find(UUID id) { return records.get(id); }
	/**
	 * Example: x=600, z=1100 gives slot 2 + 2*1024 = 2050. Negative coordinates, and x at or past
	 * 1024 slots of 256 blocks, return false. The result is true only when that slot's encounter
	 * contains the point and is retired.
	 */
	public boolean retiringAt(int x, int z) {
		if(x < 0 || z < 0 || x >= 262144) { return false; }
		// slots are laid out in tracks: 256 blocks wide along x, 512 blocks deep along z, 1024 per track
		WormEncounter e = slots.get(x / 256 + z / 512 * 1024);
		return e != null && e.contains(x, z) && e.retired();
	}

	/**
	 * Returns the stored entity only while it is not dead and its flag is set; stale entries are
	 * pruned in tick().
	 */
	public Entity loaded(UUID id) {
		Entity e = loaded.get(id);
		return e != null && !e.field_70128_L && e.field_70175_ag ? e : null;
	}

	/**
	 * Removes the entry only when it is this very instance, so a newer entity with the same UUID
	 * stays tracked.
	 */
	public void untrack(Entity entity) {
		if(loaded.get(entity.func_110124_au()) == entity) { loaded.remove(entity.func_110124_au()); }
	}

	/**
	 * Refuses a different live instance with the same UUID. A spark is also counted into its
	 * encounter's set, capped at sparkLimit + rows*3; for example, sparkLimit 8 with 4 rows allows
	 * 20.
	 */
	public boolean track(Entity entity) {
		Entity existing = loaded(entity.func_110124_au());
		if(existing != null && existing != entity) { return false; }
		if(entity instanceof EntitySpark) {
			WormEncounter e = find(((EntitySpark)entity).encounter);
			if(e != null && !e.sparks.contains(entity.func_110124_au())) {
				if(e.sparks.size() >= SandwormConfig.sparkLimit + e.rows * 3) { return false; }
				e.sparks.add(entity.func_110124_au());
				func_76185_a();
			}
		}
		loaded.put(entity.func_110124_au(), entity);
		return true;
	}

	/**
	 * Counts non-retired encounters against maxEncounters and stops admitting once nextSlot
	 * reaches 1,000,000.
	 */
	public boolean room() {
		int active = 0;
		for(WormEncounter e : records.values()) { if(!e.retired()) { active++; } }
		return active < SandwormConfig.maxEncounters && nextSlot < 1000000;
	}

	/**
	 * Returns false during the cooldown after that dimension's last natural spawn. It also returns
	 * false once active encounters there reach maxPerDimension; with a limit of 2, the second
	 * active one fails at ++active. Otherwise it defers to the global limit.
	 */
	boolean hasNaturalRoom(int dimension, long now) {
		Long last = lastNaturalSpawn.get(dimension);
		if(last != null && now - last < SandwormConfig.surface.cooldown) { return false; }
		int active = 0;
		for(WormEncounter e : records.values()) {
			if(e.sourceDimension == dimension && !e.retired() && ++active >= SandwormConfig.surface.maxPerDimension) { return false; }
		}
		return room();
	}

	void recordNaturalSpawn(int dimension, long now) { lastNaturalSpawn.put(dimension, now); func_76185_a(); }

	/**
	 * A known worm is only re-tracked. A new record is refused when the worm is already marked
	 * registered, when there is no room, or when the worm stands in the interior dimension. The
	 * layout is generated once here. The method returns null when track() rejects a duplicate
	 * instance.
	 */
	public WormEncounter admit(EntitySandworm worm) {
		WormEncounter e = find(worm.func_110124_au());
		if(e == null) {
			if(worm.registered) { return null; }
			if(!room() || worm.field_71093_bK == SandwormConfig.dimension) { return null; }
			e = new WormEncounter();
			e.id = worm.func_110124_au();
			e.slot = nextSlot++;
			e.sourceDimension = worm.field_71093_bK;
			e.sourceX = worm.field_70165_t;
			e.sourceY = worm.field_70163_u;
			e.sourceZ = worm.field_70161_v;
			e.natural = worm.naturalSpawn;
			e.rows = SandwormConfig.rows;
			e.lastActive = time();
			e.generateLayout();
			records.put(e.id, e);
			slots.put(e.slot, e);
			func_76185_a();
		}
		if(!track(worm)) { return null; }
		worm.registered = true;
		return e;
	}

	/**
	 * Overworld total time is the one clock behind every deadline in the ledger.
	 */
	public long time() { return DimensionManager.getWorld(0).func_82737_E(); }

	/**
	 * True when any return record marks a player inside this encounter, or any player in the
	 * interior stands within its area.
	 */
	private boolean occupied(WormEncounter e) {
		for(Return r : players.values()) { if(r.inside && e.id.equals(r.encounter)) { return true; } }
		WorldServer interior = DimensionManager.getWorld(SandwormConfig.dimension);
		if(interior != null) {
			for(Object object : interior.field_73010_i) {
				EntityPlayer p = (EntityPlayer)object;
				if(e.contains(p.field_70165_t, p.field_70161_v)) { return true; }
			}
		}
		return false;
	}

	public void organDied(EntityWormMonster organ) {
		WormEncounter e = find(organ.encounter);
		// The spark is removed before the retired check, so its slot under the cap frees even
		// after the encounter ends.
		if(e != null && organ instanceof EntitySpark && e.sparks.remove(organ.func_110124_au())) { func_76185_a(); }
		if(e == null || e.retired()) { return; }
		// Only the brain or heart whose UUID matches its spawn id counts, and only its first
		// death; anything else returns without saving.
		if(organ instanceof EntityBrain && e.spawnId("brain").equals(organ.func_110124_au()) && !e.brainDead) { e.brainDead = true; }
		else if(organ instanceof EntityHeart && e.spawnId("heart").equals(organ.func_110124_au()) && !e.heartDead) { e.heartDead = true; }
		else { return; }
		// Once both organs are dead, this stamps the completion time and records the boss defeat.
		// It drops loot if the doMobLoot rule allows, and messages online players whose return
		// record points at this encounter.
		if(e.complete()) {
			e.completedAt = time();
			BossProgression.get(organ.field_70170_p).recordDefeat(BossProgression.Boss.SANDWORM);
			if(organ.field_70170_p.func_82736_K().func_82766_b("doMobLoot")) {
				organ.func_70099_a(new ItemStack(WormContent.tumor, 2), .5F);
				organ.func_70099_a(new ItemStack(ModItems.ingot_saturnite, 4), .5F);
				organ.func_70099_a(new ItemStack(ModItems.circuit_targeting_tier6), .5F);
			}
			for(Object object : MinecraftServer.func_71276_C().func_71203_ab().field_72404_b) {
				EntityPlayerMP p = (EntityPlayerMP)object;
				Return r = players.get(p.func_110124_au());
				if(r != null && e.id.equals(r.encounter)) { p.func_145747_a(new ChatComponentTranslation("sandworm.complete")); }
			}
		}
		func_76185_a();
	}

	/**
	 * Refused during re-entry grace, and also when the encounter is unbuilt or retired, when the
	 * player is already in the interior, dead or riding, or in creative mode unless the config
	 * allows it. The origin is recorded unless the player already has an inside record for this
	 * encounter. The move itself happens in tick().
	 */
	public boolean swallow(EntityPlayerMP p, WormEncounter e) {
		Long grace = reentryAfter.get(p.func_110124_au());
		if(grace != null && time() < grace) { return false; }
		if(!e.ready() || e.retired() || p.field_71093_bK == SandwormConfig.dimension || !p.func_70089_S() || p.field_70154_o != null
			|| (!SandwormConfig.swallowCreative && p.field_71075_bZ.field_75098_d)) { return false; }
		Return r = players.get(p.func_110124_au());
		if(r == null || !e.id.equals(r.encounter) || !r.inside) {
			r = new Return();
			r.encounter = e.id;
			r.dimension = p.field_71093_bK;
			r.x = p.field_70165_t;
			r.y = p.field_70163_u;
			r.z = p.field_70161_v;
			players.put(p.func_110124_au(), r);
		}
		e.lastActive = time();
		transfers.put(p.func_110124_au(), true);
		func_76185_a();
		return true;
	}

	/**
	 * Acts only for a player in the interior at a point inside their own encounter. Exit is queued
	 * once the encounter is complete or canceled; otherwise the locked message repeats every 40
	 * ticks of the player's age, not every call.
	 */
	public void requestExit(EntityPlayer p, double x, double z) {
		Return r = players.get(p.func_110124_au());
		WormEncounter e = r == null ? null : find(r.encounter);
		if(e == null || p.field_71093_bK != SandwormConfig.dimension || !e.contains(x, z)) { return; }
		if(e.complete() || e.canceled) { transfers.put(p.func_110124_au(), false); }
		else if(p.field_70173_aa % 40 == 0) { p.func_145747_a(new ChatComponentTranslation("sandworm.exitLocked")); }
	}

	/**
	 * Queues an exit when the record says inside but the player is elsewhere, when its encounter
	 * is gone, or when a player in the interior has no record.
	 */
	public void recover(EntityPlayer p) {
		Return r = players.get(p.func_110124_au());
		if(r != null && ((r.inside && p.field_71093_bK != SandwormConfig.dimension) || find(r.encounter) == null)) {
			transfers.put(p.func_110124_au(), false);
		} else if(p.field_71093_bK == SandwormConfig.dimension && r == null) {
			transfers.put(p.func_110124_au(), false);
		}
	}

	/**
	 * Falls back to dimension 0 when there is no record, the saved dimension is unregistered, or
	 * it is the interior.
	 */
	public int returnDimension(EntityPlayer p) {
		Return r = players.get(p.func_110124_au());
		return r != null && DimensionManager.isDimensionRegistered(r.dimension) && r.dimension != SandwormConfig.dimension ? r.dimension : 0;
	}

	public void respawn(EntityPlayer p) {
		Return r = players.get(p.func_110124_au());
		if(r != null && r.inside) { transfers.put(p.func_110124_au(), false); }
	}

	/**
	 * Puts the player back at room 0's centre 65.1 blocks up and clears fall distance. If the
	 * encounter is missing, unbuilt or cleaned, it queues an exit instead.
	 */
	public void rescue(EntityPlayerMP p) {
		Return r = players.get(p.func_110124_au());
		WormEncounter e = r == null ? null : find(r.encounter);
		if(e == null || !e.ready() || e.cleaned) { transfers.put(p.func_110124_au(), false); return; }
		p.field_71135_a.func_147364_a(e.x() + 10.5D, 65.1D, e.z() + 10.5D, p.field_70177_z, 0F);
		p.field_70143_R = 0F;
	}

	/**
	 * Stamping completedAt makes the cleanup delay count from the cancel; retired encounters are
	 * left alone.
	 */
	public void cancel(UUID id) { WormEncounter e = find(id); if(e != null && !e.retired()) { e.canceled = true; e.completedAt = time(); func_76185_a(); } }

	private WorldServer interior() {
		if(DimensionManager.getWorld(SandwormConfig.dimension) == null) { DimensionManager.initDimension(SandwormConfig.dimension); }
		return DimensionManager.getWorld(SandwormConfig.dimension);
	}

	/**
	 * Queued transfers run before any state below changes, so requests made since the last tick
	 * use the current records.
	 */
	public void tick() {
		processTransfers();
		long now = time();
		if(now % 20 == 0) {
			for(Iterator<Long> i = reentryAfter.values().iterator(); i.hasNext();) {
				if(i.next() <= now) { i.remove(); func_76185_a(); }
			}
		}
		// Drops entities that are dead, have the flag unset, or no longer belong to their
		// dimension's loaded world.
		for(Iterator<Entity> i = loaded.values().iterator(); i.hasNext();) {
			Entity e = i.next();
			if(e.field_70128_L || !e.field_70175_ag || DimensionManager.getWorld(e.field_71093_bK) != e.field_70170_p) { i.remove(); }
		}
		if(records.isEmpty()) { return; }

		// The work list holds unbuilt live encounters, plus retired, unoccupied ones whose cleanup
		// delay has passed; cleaned ones never return.
		List<WormEncounter> work = new ArrayList<>();
		for(WormEncounter e : records.values()) {
			boolean occupied = occupied(e);
			// Occupied encounters refresh lastActive every 100 ticks, which keeps them under
			// abandonTicks.
			if(occupied && now % 100 == 0) { e.lastActive = now; func_76185_a(); }
			// Canceling here also stamps completedAt = now, so the cleanup check on the next line
			// waits the full cleanupTicks.
			if(!e.retired() && !occupied && now - e.lastActive >= SandwormConfig.abandonTicks) { cancel(e.id); }
			if(!e.cleaned && (!e.ready() && !e.retired() || e.retired() && !occupied && now - e.completedAt >= SandwormConfig.cleanupTicks)) { work.add(e); }
		}
		int budget = SandwormConfig.blocksPerTick;
		int chunks = SandwormConfig.chunksPerTick;
		if(!work.isEmpty()) {
			WorldServer w = interior();
			// floorMod keeps the start index non-negative even if turn overflows.
			int start = Math.floorMod(turn++, work.size());
			for(int n = 0; n < work.size() && budget > 0; n++) {
				WormEncounter e = work.get((start + n) % work.size());
				// Fair share with a floor of 32. With blocksPerTick 1000 and 3 encounters each
				// gets 333; with 100 and 5 each gets 32, so later ones may get nothing until the
				// rotation reaches them.
				int allowance = Math.min(budget, Math.max(32, SandwormConfig.blocksPerTick / work.size()));
				for(; allowance-- > 0 && budget > 0;) {
					boolean cleanup = e.retired();
					int cursor = cleanup ? e.cleanupCursor : e.buildCursor;
					// At the end of the volume, cleanup marks the encounter cleaned and forgets
					// its sparks; building just stops.
					if(cursor >= e.volume()) {
						if(cleanup) { e.cleaned = true; e.sparks.clear(); }
						break;
					}
					// each room is a 21x21x10 block, walked x first, then z, then layer by layer
					int room = cursor / 4410;
					int i = cursor % 4410;
					// Example: cursor 9000 gives room 2 and i 180, so lx 12, lz 8, ly 0.
					int lx = i % 21;
					int lz = i / 21 % 21;
					int ly = i / 441;
					// The low two bits pick the room's rotation; local offsets are rotated and
					// then added to the room origin, with layers starting at y 64.
					int rotation = e.rotations[room] & 3;
					int rx = WormSchematic.rotatedX(lx, lz, rotation);
					int rz = WormSchematic.rotatedZ(lx, lz, rotation);
					int x = e.roomX(room) + rx;
					int z = e.roomZ(room) + rz;
					int y = 64 + ly;
					// Each unloaded chunk costs one from the chunk budget. When the budget runs
					// out the loop breaks with the cursor unchanged, so the same block is retried
					// next tick.
					if(!w.func_72863_F().func_73149_a(x >> 4, z >> 4)) {
						if(chunks-- <= 0) { break; }
						w.func_72964_e(x >> 4, z >> 4);
					}
					// Only blocks that are not already air are replaced, but the cursor advances
					// either way.
					if(cleanup) {
						if(w.func_147439_a(x, y, z) != Blocks.field_150350_a) { w.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 2); }
						e.cleanupCursor++;
					} else {
						// Brain and heart rooms use the organ template; other rooms with index 1
						// mod 3 are corridors, and the rest are chambers.
						String kind = room == e.brainRoom() || room == e.heartRoom() ? "organ" : (room % 3 == 1 ? "corridor" : "chamber");
						WormSchematic template = WormSchematic.get(kind);
						Block block = template.block(i);
						int meta = template.meta(i, rotation);
						int doors = e.doors[room];
						// Door bits open a gap 5 wide (8 to 12) and 3 deep at an edge: bit 1 at
						// low rz, 4 at high rz, 8 at low rx, 2 at high rx. Layers 1 to 5 are
						// cleared to air.
						boolean doorway = (rx >= 8 && rx <= 12 && (rz <= 2 && (doors & 1) != 0 || rz >= 18 && (doors & 4) != 0))
							|| (rz >= 8 && rz <= 12 && (rx <= 2 && (doors & 8) != 0 || rx >= 18 && (doors & 2) != 0));
						if(doorway && ly >= 1 && ly <= 5) { block = Blocks.field_150350_a; meta = 0; }
						// Room 0's floor gets a 3x3 exit pad at its centre.
						if(room == 0 && ly == 0 && rx >= 9 && rx <= 11 && rz >= 9 && rz <= 11) { block = WormContent.exit; meta = 0; }
						w.func_147465_d(x, y, z, block, meta, 2);
						// Fluid blocks get an update scheduled 20 ticks later.
						if(block instanceof BlockFluidClassic) { w.func_147464_a(x, y, z, block, 20); }
						e.buildCursor++;
					}
					budget--;
				}
				// Saves after each encounter's share, because both cursors live in the saved
				// records.
				func_76185_a();
			}
		}

		if(now % 20 == 0) { activateRooms(); }
		// Return records are dropped for players already outside whose encounter has retired.
		for(Iterator<Return> i = players.values().iterator(); i.hasNext();) {
			Return r = i.next();
			WormEncounter e = find(r.encounter);
			if(!r.inside && e != null && e.retired()) { i.remove(); func_76185_a(); }
		}
		// A record goes only when its blocks are cleaned, exteriorRetired is set and nobody is in
		// it; its slot leaves the index but is not reused.
		for(Iterator<WormEncounter> i = records.values().iterator(); i.hasNext();) {
			WormEncounter e = i.next();
			if(e.cleaned && e.exteriorRetired && !occupied(e)) { slots.remove(Integer.valueOf(e.slot)); i.remove(); func_76185_a(); }
		}
	}

	/**
	 * Every 20 ticks, for each interior player standing in their own live, built encounter, it
	 * checks each room whose centre lies within 28 blocks (784 is 28 squared) and whose
	 * surrounding area passes the func_72904_c check.
	 */
	private void activateRooms() {
		WorldServer w = DimensionManager.getWorld(SandwormConfig.dimension);
		if(w == null || w.field_73010_i.isEmpty()) { return; }
		for(Object object : new ArrayList<>(w.field_73010_i)) {
			EntityPlayer p = (EntityPlayer)object;
			Return r = players.get(p.func_110124_au());
			WormEncounter e = r == null ? null : find(r.encounter);
			if(e == null || !e.ready() || e.retired() || !e.contains(p.field_70165_t, p.field_70161_v)) { continue; }
			for(int room = 0; room < e.rows * 3; room++) {
				int x = e.roomX(room) + 10;
				int z = e.roomZ(room) + 10;
				if(p.func_70092_e(x, 65D, z) > 784D || !w.func_72904_c(x - 6, 64, z - 6, x + 6, 73, z + 6)) { continue; }
				if(room == e.brainRoom() || room == e.heartRoom()) {
					boolean brain = room == e.brainRoom();
					if(brain ? e.brainDead : e.heartDead) { continue; }
					UUID id = e.spawnId(brain ? "brain" : "heart");
					if(loaded(id) != null) { if(brain) { e.brainMissing = 0; } else { e.heartMissing = 0; } continue; }
					// only respawn an organ after it has been missing for several checks in a row
					int missing = brain ? ++e.brainMissing : ++e.heartMissing;
					if(missing < 5) { continue; }
					EntityWormMonster boss = brain ? new EntityBrain(w) : new EntityHeart(w);
					spawn(w, e, boss, id, x + .5D, z + .5D);
					if(brain) { e.brainMissing = 0; } else { e.heartMissing = 0; }
				} else if(room != 0 && (e.roomSpawns & (1L << room)) == 0) {
					e.roomSpawns |= 1L << room;
					func_76185_a();
					spawn(w, e, new EntityTick(w), e.spawnId("tick" + room), x - 4D, z - 4D);
					EntitySpark spark = new EntitySpark(w);
					spark.setVariant(1 + room % 4);
					spawn(w, e, spark, e.spawnId("spark" + room), x + 4D, z + 4D);
				}
			}
		}
	}

	/**
	 * Binding to the encounter id and a fixed spawn id lets track() and organDied() recognise the
	 * mob later.
	 */
	private void spawn(WorldServer w, WormEncounter e, EntityWormMonster mob, UUID id, double x, double z) {
		mob.bind(e.id, id);
		mob.func_70012_b(x, 65D, z, 0F, 0F);
		w.func_72838_d(mob);
	}

	/**
	 * The queue is copied and then cleared, so requests added while it runs wait for the next
	 * tick. Inward requests that are no longer valid are dropped. Outward ones fall back to the
	 * overworld, set the re-entry grace, and drop the record when its encounter is gone or
	 * retired.
	 */
	private void processTransfers() {
		Map<UUID, Boolean> queue = new LinkedHashMap<>(transfers);
		transfers.clear();
		for(Map.Entry<UUID, Boolean> request : queue.entrySet()) {
			EntityPlayerMP p = findPlayer(request.getKey());
			if(p == null || !p.func_70089_S()) { continue; }
			Return r = players.get(request.getKey());
			WormEncounter e = r == null ? null : find(r.encounter);
			if(request.getValue().booleanValue()) {
				if(e != null && e.ready() && !e.retired() && p.field_71093_bK != SandwormConfig.dimension) {
					r.inside = true;
					func_76185_a();
					WormTeleporter.transfer(p, interior(), e.x() + 10.5D, 65.1D, e.z() + 10.5D);
					p.func_145747_a(new ChatComponentTranslation("sandworm.enter"));
				}
			} else {
				WorldServer destination = MinecraftServer.func_71276_C().func_71218_a(returnDimension(p));
				if(destination == null) { destination = DimensionManager.getWorld(0); }
				double[] safe = safeReturn(destination, r);
				WormTeleporter.transfer(p, destination, safe[0], safe[1], safe[2]);
				// Discards any request queued for this player during the transfer itself.
				transfers.remove(p.func_110124_au());
				reentryAfter.put(p.func_110124_au(), time() + SandwormConfig.returnGrace);
				if(r != null) { r.inside = false; if(e == null || e.retired()) { players.remove(p.func_110124_au()); } }
				func_76185_a();
			}
		}
	}

	/**
	 * Linear scan over the online player list.
	 */
	private static EntityPlayerMP findPlayer(UUID id) {
		for(Object object : MinecraftServer.func_71276_C().func_71203_ab().field_72404_b) {
			EntityPlayerMP p = (EntityPlayerMP)object;
			if(id.equals(p.func_110124_au())) { return p; }
		}
		return null;
	}

	/**
	 * Starts from the saved position with y clamped to 2..250, or the world spawn when there is no
	 * record. It scans a 9x9 area from its corner: i=0 is offset (-4,-4) and i=40 is the centre.
	 * Each column tries the saved y first, then the clamped height value. A spot needs solid,
	 * non-liquid ground and two air blocks above.
	 */
	private double[] safeReturn(WorldServer w, Return r) {
		int cx = r == null ? w.func_72861_E().field_71574_a : MathHelper.func_76128_c(r.x);
		int cz = r == null ? w.func_72861_E().field_71573_c : MathHelper.func_76128_c(r.z);
		int cy = r == null ? w.func_72861_E().field_71572_b : MathHelper.func_76125_a(MathHelper.func_76128_c(r.y), 2, 250);
		for(int i = 0; i < 81; i++) {
			int x = cx + i % 9 - 4;
			int z = cz + i / 9 - 4;
			for(int j = 0; j < 2; j++) {
				int y = j == 0 ? cy : MathHelper.func_76125_a(w.func_72825_h(x, z), 2, 250);
				if(w.func_147439_a(x, y - 1, z).func_149688_o().func_76220_a() && !w.func_147439_a(x, y - 1, z).func_149688_o().func_76224_d()
					&& w.func_147437_c(x, y, z) && w.func_147437_c(x, y + 1, z)) {
					return new double[] { x + .5D, y + .1D, z + .5D };
				}
			}
		}
		// no safe spot nearby: build a small cobblestone platform with clear headroom
		int y = Math.min(250, Math.max(cy + 4, w.func_72825_h(cx, cz) + 2));
		for(int dx = -1; dx <= 1; dx++) for(int dz = -1; dz <= 1; dz++) {
			w.func_147449_b(cx + dx, y - 1, cz + dz, Blocks.field_150347_e);
			w.func_147468_f(cx + dx, y, cz + dz);
			w.func_147468_f(cx + dx, y + 1, cz + dz);
		}
		return new double[] { cx + .5D, y + .1D, cz + .5D };
	}

	/**
	 * Live entities and pending transfers are not written; after a reload they start empty.
	 */
	@Override
	public void func_76187_b(NBTTagCompound tag) {
		tag.func_74768_a("version", 1);
		tag.func_74768_a("dimension", savedDimension);
		tag.func_74768_a("nextSlot", nextSlot);
		NBTTagList encounters = new NBTTagList();
		for(WormEncounter e : records.values()) { encounters.func_74742_a(e.write()); }
		tag.func_74782_a("encounters", encounters);
		NBTTagList returns = new NBTTagList();
		for(Map.Entry<UUID, Return> entry : players.entrySet()) {
			Return r = entry.getValue();
			NBTTagCompound p = new NBTTagCompound();
			p.func_74778_a("player", entry.getKey().toString());
			p.func_74778_a("encounter", r.encounter.toString());
			p.func_74768_a("dimension", r.dimension);
			p.func_74780_a("x", r.x);
			p.func_74780_a("y", r.y);
			p.func_74780_a("z", r.z);
			p.func_74757_a("inside", r.inside);
			returns.func_74742_a(p);
		}
		tag.func_74782_a("returns", returns);
		NBTTagList grace = new NBTTagList();
		for(Map.Entry<UUID, Long> entry : reentryAfter.entrySet()) {
			NBTTagCompound g = new NBTTagCompound();
			g.func_74778_a("player", entry.getKey().toString());
			g.func_74772_a("until", entry.getValue());
			grace.func_74742_a(g);
		}
		tag.func_74782_a("returnGrace", grace);
		NBTTagList naturalSpawns = new NBTTagList();
		for(Map.Entry<Integer, Long> entry : lastNaturalSpawn.entrySet()) {
			NBTTagCompound spawn = new NBTTagCompound();
			spawn.func_74768_a("dimension", entry.getKey());
			spawn.func_74772_a("time", entry.getValue());
			naturalSpawns.func_74742_a(spawn);
		}
		tag.func_74782_a("lastNaturalSpawn", naturalSpawns);
	}

	/**
	 * Loading fails when the configured interior dimension differs from the saved one, because
	 * slot coordinates refer to that dimension.
	 */
	public void func_76184_a(NBTTagCompound tag) {
		savedDimension = tag.func_74762_e("dimension");
		if(savedDimension != SandwormConfig.dimension) { throw new IllegalStateException("Restore saved Sandworm dimensionID " + savedDimension + " before opening this world"); }
		records.clear();
		slots.clear();
		players.clear();
		reentryAfter.clear();
		loaded.clear();
		transfers.clear();
		nextSlot = tag.func_74762_e("nextSlot");
		NBTTagList encounters = tag.func_150295_c("encounters", 10);
		for(int i = 0; i < encounters.func_74745_c(); i++) {
			WormEncounter e = WormEncounter.read(encounters.func_150305_b(i));
			records.put(e.id, e);
			slots.put(e.slot, e);
			// Keeps nextSlot past every saved slot, even if the stored counter is lower.
			nextSlot = Math.max(nextSlot, e.slot + 1);
		}
		lastNaturalSpawn.clear();
		NBTTagList naturalSpawns = tag.func_150295_c("lastNaturalSpawn", 10);
		for(int i = 0; i < naturalSpawns.func_74745_c(); i++) {
			NBTTagCompound spawn = naturalSpawns.func_150305_b(i);
			lastNaturalSpawn.put(spawn.func_74762_e("dimension"), spawn.func_74763_f("time"));
		}
		NBTTagList returns = tag.func_150295_c("returns", 10);
		for(int i = 0; i < returns.func_74745_c(); i++) {
			NBTTagCompound p = returns.func_150305_b(i);
			Return r = new Return();
			r.encounter = UUID.fromString(p.func_74779_i("encounter"));
			r.dimension = p.func_74762_e("dimension");
			r.x = p.func_74769_h("x");
			r.y = p.func_74769_h("y");
			r.z = p.func_74769_h("z");
			r.inside = p.func_74767_n("inside");
			players.put(UUID.fromString(p.func_74779_i("player")), r);
		}
		NBTTagList grace = tag.func_150295_c("returnGrace", 10);
		for(int i = 0; i < grace.func_74745_c(); i++) {
			NBTTagCompound g = grace.func_150305_b(i);
			reentryAfter.put(UUID.fromString(g.func_74779_i("player")), g.func_74763_f("until"));
		}
	}

	/**
	 * A player's origin position and dimension, the encounter they entered, and whether they are
	 * currently inside it.
	 */
	private static final class Return {
		UUID encounter;
		int dimension;
		double x;
		double y;
		double z;
		boolean inside;
	}
}
