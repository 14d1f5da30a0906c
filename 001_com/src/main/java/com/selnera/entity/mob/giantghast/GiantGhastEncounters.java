/*
 * Keeps per-world saved records of giant ghast fights. Each boss UUID maps to a Fight holding its
 * children by UUID, where an expiry of 0 marks a summon and any other value is the world time a
 * fireball lapses. Runtime entity ids are not saved, so after a load the boss and its children
 * claim their records again through attach and bindChild. A claim is refused while another loaded
 * entity with the same UUID holds the record. Entities are then resolved by id plus a UUID check;
 * spawnChild enforces the configured caps, and retire and removeAll tear fights down.
 */
package com.selnera.entity.mob.giantghast;

import com.selnera.config.GiantGhastConfig;
import com.selnera.world.progression.BossProgression;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;
import net.minecraftforge.event.world.ExplosionEvent;

/**
 * One record per active giant ghast, holding the summons and fireballs bound to that boss.
 */
public final class GiantGhastEncounters extends WorldSavedData {
	/**
	 * Key under which the record is kept in per-world storage.
	 */
	private static final String NAME = "rntGiantGhasts";

	/** One boss and its summon and fireball children. */
	static final class Fight {
		/**
		 * Runtime entity id of the boss; it is 0 after a load until attach runs.
		 */
		int bossId;
		final Map<UUID, Child> children = new HashMap<UUID, Child>();
	}

	/** Summons have no expiry (0); fireballs expire at a world time. */
	private static final class Child {
		final long expires;
		/**
		 * Runtime id of the claiming entity; it is 0 after a load until a child binds.
		 */
		int entityId;
		Child(long expires) { this.expires = expires; }
	}

	/**
	 * Keyed by boss UUID.
	 */
	private final Map<UUID, Fight> fights = new HashMap<UUID, Fight>();

	public GiantGhastEncounters(String name) { super(name); }

	/**
	 * Loads the record from storage, or creates and registers an empty one so later calls share
	 * the same instance.
	 */
	public static GiantGhastEncounters get(World world) {
		GiantGhastEncounters data = (GiantGhastEncounters) world.perWorldStorage
				.func_75742_a(GiantGhastEncounters.class, NAME);
		if (data == null) {
			data = new GiantGhastEncounters(NAME);
			world.perWorldStorage.func_75745_a(NAME, data);
		}
		return data;
	}

	/**
	 * A new boss opens a fight, but a restored boss with no record gets null. Null is also
	 * returned when the stored id names a different loaded entity with the same UUID, so only one
	 * copy owns the fight. Otherwise the boss's current id is recorded.
	 */
	Fight attach(EntityGiantGhast boss, boolean restored) {
		UUID id = boss.func_110124_au();
		Fight fight = this.fights.get(id);
		if (fight == null) {
			if (restored) return null;
			fight = new Fight();
			this.fights.put(id, fight);
			this.func_76185_a();
		}
		Entity occupant = boss.field_70170_p.func_73045_a(fight.bossId);
		if (occupant != null && occupant != boss && occupant.func_110124_au().equals(id)) return null;
		fight.bossId = boss.func_145782_y();
		return fight;
	}

	boolean isEmpty() { return this.fights.isEmpty(); }

	boolean contains(UUID boss) { return this.fights.containsKey(boss); }

	Fight find(UUID boss) { return this.fights.get(boss); }

	/** Resolved through the entity id, rather than scanning the world for UUID ownership. */
	EntityGiantGhast boss(World world, UUID boss) {
		Fight fight = this.find(boss);
		Entity entity = fight == null ? null : world.func_73045_a(fight.bossId);
		return entity instanceof EntityGiantGhast && entity.func_110124_au().equals(boss)
				&& entity.func_70089_S() ? (EntityGiantGhast) entity : null;
	}

	/**
	 * Succeeds only when a record exists with the same expiry, so a summon (0) cannot claim a
	 * fireball record or the reverse. A later duplicate is refused while the current claimant
	 * stays loaded.
	 */
	boolean bindChild(UUID boss, Entity child, long expires) {
		Fight fight = this.find(boss);
		Child bound = fight == null ? null : fight.children.get(child.func_110124_au());
		if (bound != null && bound.expires == expires) {
			Entity occupant = child.field_70170_p.func_73045_a(bound.entityId);
			if (occupant != null && occupant != child
					&& occupant.func_110124_au().equals(child.func_110124_au())) return false;
			bound.entityId = child.func_145782_y();
			return true;
		}
		return false;
	}

	/** Records the child before spawning and drops the record if the world rejects it. */
	boolean spawnChild(EntityGiantGhast boss, Entity child, long expires) {
		Fight fight = this.find(boss.func_110124_au());
		// The count for the child's own kind is compared with that kind's cap. With maxSummons at
		// 3 and two summon records, the count is 2 and the spawn goes ahead.
		if (fight == null || this.count(boss.field_70170_p, fight, expires != 0L)
				>= (expires == 0L ? GiantGhastConfig.maxSummons : GiantGhastConfig.maxFireballs)) return false;
		Child bound = new Child(expires);
		bound.entityId = child.func_145782_y();
		fight.children.put(child.func_110124_au(), bound);
		// Removing the record again when the world refuses the spawn keeps rejected children from
		// using up the cap.
		if (!boss.field_70170_p.func_72838_d(child)) {
			fight.children.remove(child.func_110124_au());
			return false;
		}
		this.func_76185_a();
		return true;
	}

	int count(World world, Fight fight, boolean fireballs) {
		int count = 0;
		Iterator<Child> iterator = fight.children.values().iterator();
		long now = world.func_82737_E();
		while (iterator.hasNext()) {
			Child child = iterator.next();
			// Counting also prunes fireball records whose expiry has passed and marks the data
			// dirty.
			if (child.expires != 0L && child.expires <= now) { iterator.remove(); this.func_76185_a(); continue; }
			if ((child.expires != 0L) == fireballs) count++;
		}
		return count;
	}

	/** Removes one child record if it belongs to this entity. */
	void forget(UUID boss, Entity child) {
		Fight fight = this.find(boss);
		Child bound = fight == null ? null : fight.children.get(child.func_110124_au());
		// An id of 0 means no entity has claimed the record since the load, so any entity with
		// that UUID may drop it. Otherwise only the claimant can, so a duplicate's removal leaves
		// the record in place.
		if (bound != null && (bound.entityId == 0 || bound.entityId == child.func_145782_y())) {
			fight.children.remove(child.func_110124_au());
			this.func_76185_a();
		}
	}

	/** Looks up the loaded boss or child of a fight. */
	Entity member(World world, UUID boss, UUID member) {
		Fight fight = this.find(boss);
		if (member == null || fight == null) return null;
		// The boss UUID itself resolves to the boss through its stored id.
		if (boss.equals(member)) return this.boss(world, member);
		Child child = fight.children.get(member);
		return child == null ? null : loadedChild(world, member, child);
	}

	private static Entity loadedChild(World world, UUID id, Child child) {
		Entity entity = world.func_73045_a(child.entityId);
		// The id lookup is confirmed by UUID because a stored id may now name a different entity.
		// Entities flagged dead are excluded.
		return entity != null && entity.func_110124_au().equals(id) && !entity.field_70128_L
				? entity : null;
	}

	List<EntitySummonedGhast> summons(World world, Fight fight) {
		List<EntitySummonedGhast> found = new ArrayList<EntitySummonedGhast>();
		for (Map.Entry<UUID, Child> entry : fight.children.entrySet()) {
			// Fireballs have an expiry; only summons are wanted here.
			if (entry.getValue().expires != 0L) continue;
			Entity entity = loadedChild(world, entry.getKey(), entry.getValue());
			if (entity instanceof EntitySummonedGhast && entity.func_70089_S()) {
				found.add((EntitySummonedGhast) entity);
			}
		}
		return found;
	}

	/** Drops the fight record and kills its loaded children. */
	void retire(World world, UUID boss) {
		// The fight is removed before its children are killed, so a summon's removal hook finds no
		// fight and leaves the map being iterated unchanged.
		Fight fight = this.fights.remove(boss);
		if (fight == null) return;
		this.func_76185_a();
		for (Map.Entry<UUID, Child> child : fight.children.entrySet()) {
			Entity entity = loadedChild(world, child.getKey(), child.getValue());
			if (entity != null) entity.func_70106_y();
		}
	}

	/** Purges only ghast encounter entities from this one world; it is not a blanket entity kill. */
	public int removeAll(World world) {
		// The result starts from the fight count, and the second pass adds each living giant ghast
		// that was not admitted.
		int cancelled = this.fights.size();
		// The keys are copied because retire removes entries from the map during the loop.
		for (UUID boss : new ArrayList<UUID>(this.fights.keySet())) {
			EntityGiantGhast living = this.boss(world, boss);
			this.retire(world, boss);
			// Also releases the boss in BossProgression.
			BossProgression.get(world).release(boss);
			if (living != null) living.func_70106_y();
		}
		// The second pass catches encounter entities that have no record. Bosses killed in the
		// first pass are skipped by the dead check.
		for (Object raw : new ArrayList<Object>(world.field_72996_f)) {
			if (raw instanceof EntityGiantGhast && !((Entity) raw).field_70128_L) {
				EntityGiantGhast living = (EntityGiantGhast) raw;
				if (!living.wasAdmitted()) cancelled++;
				living.func_70106_y();
			} else if (raw instanceof EntitySummonedGhast || raw instanceof EntityGiantGhastFireball) {
				((Entity) raw).func_70106_y();
			}
		}
		return cancelled;
	}

	public static final class Effects {
		@SubscribeEvent
		public void onExplosion(ExplosionEvent.Detonate event) {
			if (event.explosion.field_77283_e instanceof EntityGiantGhastFireball) {
				EntityGiantGhastFireball fireball = (EntityGiantGhastFireball) event.explosion.field_77283_e;
				// Blasts from an encounter fireball leave that fight's own members unharmed; other
				// explosions are untouched.
				event.getAffectedEntities().removeIf(fireball::isEncounterMember);
			}
		}
	}

	static UUID readId(NBTTagCompound tag, String key) {
		// Both halves must be long tags (type 4); otherwise the result is null, which is what
		// writeId leaves behind for a null id.
		if (!tag.func_150297_b(key + "Most", 4) || !tag.func_150297_b(key + "Least", 4)) return null;
		return new UUID(tag.func_74763_f(key + "Most"), tag.func_74763_f(key + "Least"));
	}

	static void writeId(NBTTagCompound tag, String key, UUID id) {
		if (id == null) return;
		tag.func_74772_a(key + "Most", id.getMostSignificantBits());
		tag.func_74772_a(key + "Least", id.getLeastSignificantBits());
	}

	/**
	 * Searches the world's players in order; it returns null for a null id or when there is no
	 * match.
	 */
	static EntityPlayer player(World world, UUID id) {
		if (id == null) return null;
		for (Object raw : world.field_73010_i) {
			EntityPlayer player = (EntityPlayer) raw;
			if (id.equals(player.func_110124_au())) return player;
		}
		return null;
	}

	@Override
	public void func_76184_a(NBTTagCompound nbt) {
		// Clearing first makes a reload replace the records rather than merge them. Entries
		// without a boss UUID are skipped, and loaded children keep id 0 until they bind.
		this.fights.clear();
		NBTTagList list = nbt.func_150295_c("Fights", 10);
		for (int i = 0; i < list.func_74745_c(); i++) {
			NBTTagCompound saved = list.func_150305_b(i);
			UUID boss = readId(saved, "Boss");
			if (boss == null) continue;
			Fight fight = new Fight();
			NBTTagList children = saved.func_150295_c("Children", 10);
			for (int j = 0; j < children.func_74745_c(); j++) {
				NBTTagCompound record = children.func_150305_b(j);
				UUID id = readId(record, "Id");
				if (id != null) fight.children.put(id, new Child(record.func_74763_f("Expires")));
			}
			this.fights.put(boss, fight);
		}
	}

	@Override
	public void func_76187_b(NBTTagCompound nbt) {
		// Only UUIDs and expiries are written; runtime ids are rebuilt when entities claim their
		// records.
		NBTTagList list = new NBTTagList();
		for (Map.Entry<UUID, Fight> entry : this.fights.entrySet()) {
			NBTTagCompound saved = new NBTTagCompound();
			writeId(saved, "Boss", entry.getKey());
			NBTTagList children = new NBTTagList();
			for (Map.Entry<UUID, Child> child : entry.getValue().children.entrySet()) {
				NBTTagCompound record = new NBTTagCompound();
				writeId(record, "Id", child.getKey());
				record.func_74772_a("Expires", child.getValue().expires);
				children.func_74742_a(record);
			}
			saved.func_74782_a("Children", children);
			list.func_74742_a(saved);
		}
		nbt.func_74782_a("Fights", list);
	}
}
