/*
 * Keeps blocks destroyed by a nuclear explosion from dropping items. While a Scope is open for a
 * world on the current thread, harvest drops and new EntityItem spawns in that world are cancelled
 * and counted. Leaves, fragile plants and falling blocks that break later because of the blast are
 * recorded beforehand by the prepare methods in a per-world saved map from packed position to
 * block id. The harvest and spawning handlers consume matching entries, tick prunes stale ones,
 * and the map is saved as NBT int triples.
 */
package com.selnera.explosion;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.block.Block;
import net.minecraft.block.BlockFalling;
import net.minecraft.block.BlockLeaves;
import net.minecraft.block.BlockLog;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.IInventory;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.world.BlockEvent;

public final class NuclearDropSuppression extends WorldSavedData {

	private static final String NAME = "rntNuclearLeafDrops";
	/**
	 * Once the map holds this many positions, the prepare methods refuse any new position and
	 * loading stops reading.
	 */
	private static final int MAX_LEAVES = 65536;
	/**
	 * Insertion order matters: tick treats the first entry as the oldest and re-inserts entries it
	 * keeps at the end.
	 */
	private final LinkedHashMap<Long, Integer> leaves = new LinkedHashMap<>();

	/**
	 * Static scope state shared by all worlds; it only counts as active on scopedThread while
	 * depth is above zero.
	 */
	private static World scopedWorld;
	private static Thread scopedThread;
	private static int depth;
	private static long suppressed;

	public NuclearDropSuppression() { super(NAME); }
	public NuclearDropSuppression(String name) { super(name); }

	/**
	 * Creates and registers the instance on first use; spawning, removed and tick only look it up
	 * and do nothing when it is absent.
	 */
	private static NuclearDropSuppression data(World world) {
		NuclearDropSuppression data = (NuclearDropSuppression) world.perWorldStorage.func_75742_a(NuclearDropSuppression.class, NAME);
		if(data == null) world.perWorldStorage.func_75745_a(NAME, data = new NuclearDropSuppression());
		return data;
	}

	public static long suppressed() { return suppressed; }

	/**
	 * Meant for try-with-resources; scopes may nest.
	 */
	public static Scope enter(World world) { return new Scope(world); }

	public static final class Scope implements AutoCloseable {
		private final World previous;

		/**
		 * The previous world is saved so that a nested scope for another world hands it back on
		 * close.
		 */
		private Scope(World world) {
			previous = scopedWorld;
			scopedWorld = world;
			scopedThread = Thread.currentThread();
			depth++;
		}

		@Override
		public void close() {
			// Only the outermost close clears the scope, so closes must mirror enters in reverse
			// order or depth and world drift.
			if(--depth == 0) {
				scopedWorld = null;
				scopedThread = null;
			} else {
				scopedWorld = previous;
			}
		}
	}

	/**
	 * Empties an inventory tile entity so its contents cannot spill, counting one per non-empty
	 * slot rather than per item.
	 */
	public static void clearInventory(World world, int x, int y, int z) {
		TileEntity tile = world.func_147438_o(x, y, z);
		if(!(tile instanceof IInventory)) return;
		IInventory inventory = (IInventory) tile;
		for(int i = 0; i < inventory.func_70302_i_(); i++) if(inventory.func_70301_a(i) != null) {
			inventory.func_70299_a(i, null);
			suppressed++;
		}
	}

	/** Hands the game's drop and spawn events to the handlers below. */
	public static final class Events {
		@SubscribeEvent public void harvest(BlockEvent.HarvestDropsEvent event) { NuclearDropSuppression.harvest(event); }
		@SubscribeEvent public void spawning(EntityJoinWorldEvent event) { NuclearDropSuppression.spawning(event); }
	}

	public static void harvest(BlockEvent.HarvestDropsEvent event) {
		// Client worlds and harvests with a player harvester are never touched.
		if(event.world.field_72995_K || event.harvester != null) return;
		boolean nuclear = depth != 0 && scopedWorld == event.world && scopedThread == Thread.currentThread();
		// Outside a scope, a leaves or fragile-plant break counts only if its position was
		// recorded with the same id and, for leaves, metadata bit 8 is set, or, for plants, the
		// stay check fails; the entry is consumed so a later replacement drops normally.
		if(!nuclear && (event.block instanceof BlockLeaves || NuclearBlockBehavior.fragilePlant(event.block))) {
			NuclearDropSuppression data = data(event.world);
			long key = key(event.x, event.y, event.z);
			Integer id = data.leaves.get(key);
			nuclear = id != null && id == Block.func_149682_b(event.block) && (event.block instanceof BlockLeaves ? (event.world.func_72805_g(event.x, event.y, event.z) & 8) != 0 : !event.block.func_149718_j(event.world, event.x, event.y, event.z));
			if(nuclear) {
				data.leaves.remove(key);
				data.func_76185_a();
			}
		}
		if(nuclear) {
			// Counts stacks, not items.
			suppressed += event.drops.size();
			event.drops.clear();
			event.dropChance = 0.0F;
		}
	}

	public static void spawning(EntityJoinWorldEvent event) {
		// A falling block spawning at a recorded position with the same id has field_145813_c
		// cleared and the entry consumed.
		if(!event.world.field_72995_K && event.entity instanceof EntityFallingBlock) {
			EntityFallingBlock falling = (EntityFallingBlock) event.entity;
			NuclearDropSuppression data = (NuclearDropSuppression) event.world.perWorldStorage.func_75742_a(NuclearDropSuppression.class, NAME);
			long key = key(MathHelper.func_76128_c(falling.field_70165_t), MathHelper.func_76128_c(falling.field_70163_u), MathHelper.func_76128_c(falling.field_70161_v));
			Integer id = data == null ? null : data.leaves.get(key);
			if(id != null && id == Block.func_149682_b(falling.func_145805_f())) {
				falling.field_145813_c = false;
				data.leaves.remove(key);
				data.func_76185_a();
			}
		}
		// Only EntityItem spawns inside an active scope on this thread and world are candidates
		// for cancelling.
		if(depth == 0 || scopedWorld != event.world || scopedThread != Thread.currentThread() || !(event.entity instanceof EntityItem)) return;
		// items from chunk loading, entity deaths and players are left alone
		for(StackTraceElement frame : Thread.currentThread().getStackTrace()) {
			String name = frame.getClassName();
			String method = frame.getMethodName();
			// Each World method is matched by either of two names.
			if(name.equals("net.minecraft.world.World") && (method.equals("addLoadedEntities") || method.equals("func_72868_a") || method.equals("joinEntityInSurroundings") || method.equals("func_72897_h"))) return;
			if(name.startsWith("net.minecraft.entity.") && (method.equals("onDeath") || method.equals("func_70645_a") || name.startsWith("net.minecraft.entity.player."))) return;
		}
		suppressed++;
		event.setCanceled(true);
	}

	/**
	 * Records every leaves block in a cube of side 2r+1 (radius 4 gives 9x9x9), skipping unloaded
	 * chunks and clamping y to 0-255. Returns false as soon as a new key is needed and the map is
	 * full; entries already added stay.
	 */
	static boolean prepareLeaves(World world, int x, int y, int z, int radius) {
		NuclearDropSuppression data = data(world);
		for(int dx = -radius; dx <= radius; dx++) for(int dz = -radius; dz <= radius; dz++) {
			if(!world.func_72863_F().func_73149_a(x + dx >> 4, z + dz >> 4)) continue;
			for(int yy = Math.max(0, y - radius); yy <= Math.min(255, y + radius); yy++) {
				Block b = world.func_147439_a(x + dx, yy, z + dz);
				if(!(b instanceof BlockLeaves)) continue;
				long key = key(x + dx, yy, z + dz);
				if(!data.leaves.containsKey(key) && data.leaves.size() == MAX_LEAVES) return false;
				data.leaves.put(key, Block.func_149682_b(b));
				data.func_76185_a();
			}
		}
		return true;
	}

	/**
	 * Only a falling block directly above the position is recorded.
	 */
	static boolean prepareGravity(World world, int x, int y, int z) {
		Block above = world.func_147439_a(x, y + 1, z);
		if(!(above instanceof BlockFalling)) return true;
		NuclearDropSuppression data = data(world);
		long key = key(x, y + 1, z);
		if(!data.leaves.containsKey(key) && data.leaves.size() == MAX_LEAVES) return false;
		data.leaves.put(key, Block.func_149682_b(above));
		data.func_76185_a();
		return true;
	}

	public static boolean prepareMutation(World world, int x, int y, int z) {
		Block old = world.func_147439_a(x, y, z);
		// Logs scan radius 4 and leaves radius 1; any capacity failure stops the chain early with
		// false, leaving earlier entries in place.
		if((old instanceof BlockLog || old instanceof BlockLeaves) && !prepareLeaves(world, x, y, z, old instanceof BlockLog ? 4 : 1)) return false;
		Block above = world.func_147439_a(x, y + 1, z);
		if(NuclearBlockBehavior.fragilePlant(above)) {
			NuclearDropSuppression data = data(world);
			long key = key(x, y + 1, z);
			if(!data.leaves.containsKey(key) && data.leaves.size() == MAX_LEAVES) return false;
			data.leaves.put(key, Block.func_149682_b(above));
			data.func_76185_a();
		}
		return prepareGravity(world, x, y, z);
	}

	/**
	 * Marks the data dirty only when an entry was actually removed.
	 */
	static void removed(World world, int x, int y, int z) {
		NuclearDropSuppression data = (NuclearDropSuppression) world.perWorldStorage.func_75742_a(NuclearDropSuppression.class, NAME);
		if(data != null && data.leaves.remove(key(x, y, z)) != null) data.func_76185_a();
	}

	/**
	 * Checks at most 64 entries per call.
	 */
	public static void tick(World world) {
		if(world.field_72995_K) return;
		NuclearDropSuppression data = (NuclearDropSuppression) world.perWorldStorage.func_75742_a(NuclearDropSuppression.class, NAME);
		if(data == null) return;
		// checks the oldest entries; still valid ones are moved to the back
		for(int count = Math.min(64, data.leaves.size()); count-- > 0;) {
			Iterator<Map.Entry<Long, Integer>> iterator = data.leaves.entrySet().iterator();
			Map.Entry<Long, Integer> entry = iterator.next();
			long key = entry.getKey();
			int id = entry.getValue();
			iterator.remove();
			// Unpacks the key with sign extension, e.g. x=-3, y=70, z=10 pack and unpack back to
			// -3, 70, 10 because the arithmetic shifts restore the sign of each 26-bit field.
			int x = (int)(key >> 38), y = (int)(key & 255), z = (int)(key << 26 >> 38);
			// Entries in unloaded chunks are kept unchecked.
			boolean keep = !world.func_72863_F().func_73149_a(x >> 4, z >> 4);
			if(!keep) {
				Block b = world.func_147439_a(x, y, z);
				// A loaded entry survives only while the same block is still about to break:
				// leaves with metadata bit 8, a fragile plant failing its stay check, or a falling
				// block for which func_149831_e holds below.
				keep = Block.func_149682_b(b) == id && (b instanceof BlockLeaves ? (world.func_72805_g(x, y, z) & 8) != 0 : (NuclearBlockBehavior.fragilePlant(b) ? !b.func_149718_j(world, x, y, z) : b instanceof BlockFalling && BlockFalling.func_149831_e(world, x, y - 1, z)));
			}
			// Re-adding a kept entry only moves it to the back, so the data is marked dirty only
			// when an entry is dropped.
			if(keep) data.leaves.put(key, id);
			else data.func_76185_a();
		}
	}

	// x in the top 26 bits, z in the next 26, y in the low 8
	private static long key(int x, int y, int z) { return (x & 67108863L) << 38 | (z & 67108863L) << 12 | y & 255L; }

	@Override
	public void func_76184_a(NBTTagCompound tag) {
		leaves.clear();
		int[] values = tag.func_74759_k("leaves");
		// Each triple holds the key's high int, its low int masked to avoid sign extension, and
		// the block id; a trailing partial triple is ignored.
		for(int i = 0; i + 2 < values.length && leaves.size() < MAX_LEAVES; i += 3) leaves.put((long) values[i] << 32 | values[i + 1] & 0xFFFFFFFFL, values[i + 2]);
	}

	@Override
	public void func_76187_b(NBTTagCompound tag) {
		// Entries are written in map order, so the oldest-first order survives a reload.
		int[] values = new int[leaves.size() * 3];
		int i = 0;
		for(Map.Entry<Long, Integer> entry : leaves.entrySet()) {
			values[i++] = (int)(entry.getKey() >> 32);
			values[i++] = (int)(long) entry.getKey();
			values[i++] = entry.getValue();
		}
		tag.func_74783_a("leaves", values);
	}
}
