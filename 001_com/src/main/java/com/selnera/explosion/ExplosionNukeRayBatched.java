/*
 * Selects and removes terrain for one nuclear detonation in small time-boxed steps. Two selectors,
 * a crater scanned as an ellipsoid and an overpressure front widened through reachPressureFront,
 * walk chunks in a square spiral and mark blocks in per-section bitmasks through record.
 * applyMasks drains those masks chunk by chunk, cycling through chunk distances in ascending
 * order. It removes blocks singly or as batched section columns and replays deferred neighbor
 * updates. A history keeps original blocks while selection runs, and selector reads and deferred
 * neighbor updates draw on it. A loaded job must finish restore before any other stage runs, and
 * advance drives every stage under one deadline.
 */
package com.selnera.explosion;

import com.selnera.blocks.generic.BlockOutgas;
import com.selnera.config.GeneralConfig;
import com.selnera.entity.effect.EntityFalloutRain;
import com.selnera.explosion.nuclear.BurstType;
import com.selnera.explosion.nuclear.NuclearDetonationSpec;
import com.selnera.explosion.nuclear.NuclearEffectsProfile;
import com.selnera.main.MainRegistry;

import java.util.Arrays;
import java.util.BitSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.BlockLeaves;
import net.minecraft.block.BlockLog;
import net.minecraft.block.BlockNewLeaf;
import net.minecraft.block.BlockNewLog;
import net.minecraft.block.BlockOldLeaf;
import net.minecraft.block.BlockOldLog;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.LongHashMap;
import net.minecraft.util.MathHelper;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraftforge.common.util.ForgeDirection;

public class ExplosionNukeRayBatched {
	/**
	 * Checkpoint format number. readFromNBT resumes the crater cursor only when the saved
	 * workVersion equals it; otherwise the crater is marked complete and only the saved masks are
	 * replayed.
	 */
	private static final int WORK_VERSION = 4;
	/**
	 * Ceiling on pendingBlocks plus pendingEffects. Pressure selection stops at this value and
	 * crater selection at half of it, 16384.
	 */
	private static final int MAX_PENDING_BLOCKS = 32768;
	/**
	 * Ceiling on live chunk masks, split the same way: 128 for pressure selection, 64 for the
	 * crater.
	 */
	private static final int MAX_MASK_CHUNKS = 128;
	/**
	 * Chunk masks keyed by the packed chunk pair, with chunk X in the low 32 bits and chunk Z in
	 * the high 32 bits, matching how every method here decodes the key.
	 */
	private LongHashMap chunks = new LongHashMap();
	/**
	 * Head and tail of the list of all masks in creation order, linked through previous and next.
	 * Saving and cleanup walk this list, while removal order comes from ordering.
	 */
	private ChunkMask firstChunk;
	private ChunkMask lastChunk;
	/**
	 * Walks the creation-order list after a selector finishes, dropping masks that have no pending
	 * blocks or effects. Code that unlinks a mask moves this cursor past it first.
	 */
	private ChunkMask cleanupCursor;
	/**
	 * Queued masks grouped by Manhattan chunk distance from the detonation. Each bucket is a FIFO
	 * rotated on every pick, so chunks at the same distance take turns, and emptied buckets are
	 * removed so a lookup never lands on one.
	 */
	private final TreeMap<Integer, DistanceBucket> ordering = new TreeMap<Integer, DistanceBucket>();
	
	int posX;
	int posY;
	int posZ;
	World world;
	
	int strength;
	int length;
	
	private final ExplosionTerrainAccess.Access terrain;
	private final ExplosionTerrainAccess.Access removalTerrain;
	private final ExplosionTerrainAccess.History originals;
	private CraterWork crater;
	private PressureWork pressure;
	private final CraterRemnantCleanup remnants = new CraterRemnantCleanup(this);
	
	/**
	 * Mirrors crater.complete and is updated wherever the crater is replaced, resumed or finished.
	 */
	public boolean isAusf3Complete;
	/**
	 * Selected blocks not yet handled by the removal loop, summed over all masks; each
	 * ChunkMask.pending holds its own share.
	 */
	private long pendingBlocks;
	/**
	 * Removed blocks whose neighbor update is still owed; capacity checks count them alongside
	 * pending blocks.
	 */
	private long pendingEffects;
	/**
	 * Number of masks currently linked into ordering; excavationReady compares the per-tick
	 * blocked count against it.
	 */
	private int queuedChunks;
	private int maskChunks;
	/**
	 * Distance where the next round-robin search starts. Each pick sets it one past the bucket it
	 * used, so removal sweeps distances upward and wraps to the smallest.
	 */
	private int nextDistance;
	/**
	 * excavationTick is the tick the attempt count belongs to. excavationAttempts counts queued
	 * masks blocked during that tick, and enqueue, dequeue, wake and block keep it in step so
	 * excavationReady stops once every queued mask is blocked.
	 */
	private long excavationTick = Long.MIN_VALUE;
	private int excavationAttempts;
	/**
	 * Flips on every advance call; when set, removal gets a short slice before the selectors run.
	 */
	private boolean excavationFirst;
	/**
	 * Readable reason shown in the status log, updated as removal progresses or stalls.
	 */
	private String excavationWait = "no committed masks";
	/**
	 * Removal cursor: mask key, section ordinal in sectionAt order, and bit. applyMasks copies the
	 * section and bit back into the mask whenever it leaves a mask.
	 */
	private boolean removalActive;
	private long removalKey;
	private int removalSection;
	private int removalBit;
	/**
	 * selectedBlocks counts distinct destruction bits ever set, and destroyedBlocks counts
	 * successful removals; both are saved and logged.
	 */
	private long selectedBlocks;
	private long destroyedBlocks;
	private long lastDiagnosticTick = Long.MIN_VALUE;
	/**
	 * Keeps the rejected-removal message to one log line until a later removal succeeds.
	 */
	private boolean removalFailureReported;
	private boolean savedDiagnostics;
	/**
	 * Set once any removed block counts as ordinary terrain or a construction barrier; read by
	 * hasMaterialRelease.
	 */
	private boolean materialReleased;
	private long fastRemovals;
	private long normalRemovals;
	private long sectionsAdvanced;
	private long chunksAdvanced;
	private long preservationNanos;
	private long memoryWaits;
	private long surfaceCallbackNanos;
	private long surfaceSelected;
	private long surfaceRemoved;
	private long firstSurfaceRemovalAt;
	private long startedAt = System.nanoTime();
	private long firstRemovalAt;
	private long removalServerNanos;
	/**
	 * Removal counts by height band: below posY-16, within 16 blocks of posY, and above posY+16,
	 * as computed by band.
	 */
	private final long[] removedBands = new long[3];
	/**
	 * Scratch buffers for applySectionColumn. A column inside a section holds at most 16 blocks
	 * because the bit index steps by 256 per y level.
	 */
	private final int[] columnBits = new int[16];
	private final Block[] columnSources = new Block[16];
	private final int[] columnMetadata = new int[16];
	/**
	 * columnChanged receives the bits removeSectionColumn actually cleared, and columnMaterial the
	 * gathered bits whose blocks count as released material. Both are 4096-bit section masks.
	 */
	private final BitSet columnChanged = new BitSet(4096);
	private final BitSet columnMaterial = new BitSet(4096);
	/**
	 * Every constructed job, used by the static hooks to forward world and fallout events; dispose
	 * and unloadWorkers take a job out again.
	 */
	private static final Set<ExplosionNukeRayBatched> active = new HashSet<ExplosionNukeRayBatched>();
	/**
	 * Saved tag being replayed by restore, non-null until the replay ends. restorePhase 0 replays
	 * section masks and phases 1 and 2 the remaining point lists; restoreIndex and restoreSection
	 * mark the position.
	 */
	private NBTTagCompound restoring;
	private int restorePhase;
	private int restoreIndex;
	private int restoreSection;

	/**
	 * Moves the start time back so logged elapsed times include work done before construction;
	 * negative values are ignored.
	 */
	public void includeInitializationDelay(long nanos) {
		startedAt -= Math.max(0L, nanos);
	}

	/**
	 * Writes one status line only when extended logging is on. It reads crater.shield, which every
	 * constructor sets up.
	 */
	public void logStatus(String status) {
		if(!GeneralConfig.enableExtendedLogging) return;
		MainRegistry.logger.info("[NUKE TERRAIN] dim=" + world.field_73011_w.field_76574_g + " at=" + posX + "," + posY + "," + posZ + " status=" + status
				+ " craterComplete=" + isAusf3Complete
				+ " selected=" + selectedBlocks
				+ " removed=" + destroyedBlocks
				+ " pending=" + pendingBlocks
				+ " masks=" + maskChunks
				+ " effects=" + pendingEffects
				+ " pressure=" + (pressure == null ? "none" : pressure.status())
				+ " retainedOriginalBytes=" + originals.bytes()
				+ " fastRemoved=" + fastRemovals
				+ " normalRemoved=" + normalRemovals
				+ " wait=" + excavationWait
				+ " surfaceSelected=" + surfaceSelected
				+ " surfaceRemoved=" + surfaceRemoved
				+ " memoryWaits=" + memoryWaits
				+ " preservationMs=" + (preservationNanos / 1_000_000L)
				+ " callbackMs=" + (surfaceCallbackNanos / 1_000_000L)
				+ " craterShieldSamples=" + crater.shield.traversal
				+ " craterShieldReuse=" + crater.shield.reused
				+ " elapsedMs=" + ((System.nanoTime() - startedAt) / 1_000_000L)
				+ " " + ExplosionTerrainAccess.diagnostics());
	}

	/**
	 * Per-section bit sets indexed as (y&15)<<8 | (z&15)<<4 | (x&15), 4096 bits. destruction holds
	 * every bit ever selected, pending the selected bits not yet handled, completed the handled
	 * ones, notified those whose neighbor update is done, and effects completed bits still owed
	 * one. surface marks bits that were the column's top block at selection, and tips marks bits
	 * recorded with deferTile.
	 */
	private static class SectionMask {
		final BitSet destruction = new BitSet();
		final BitSet pending = new BitSet();
		final BitSet completed = new BitSet();
		final BitSet notified = new BitSet();
		final BitSet effects = new BitSet();
		final BitSet surface = new BitSet();
		BitSet tips;
	}

	/**
	 * One chunk's masks plus links in two lists: previous/next in creation order and
	 * orderPrevious/orderNext inside its distance bucket. distance is fixed at creation, and
	 * cursorSection/cursorBit are where removal resumes. pending and effects are this chunk's
	 * counts, and blockedTick is the last tick it could not progress.
	 */
	private static class ChunkMask {
		final long key;
		final int distance;
		final SectionMask[] sections = new SectionMask[16];
		ChunkMask previous;
		ChunkMask next;
		ChunkMask orderPrevious;
		ChunkMask orderNext;
		boolean queued;
		int cursorSection;
		int cursorBit;
		long pending;
		long effects;
		long blockedTick = Long.MIN_VALUE;
		ChunkMask(long key, int distance) {
			this.key = key;
			this.distance = distance;
		}
	}

	/**
	 * FIFO of queued masks sharing one distance.
	 */
	private static class DistanceBucket {
		ChunkMask first;
		ChunkMask last;
	}
	
	/**
	 * Shorthand: the crater centers on y and its reach follows strength.
	 */
	public ExplosionNukeRayBatched(World world, int x, int y, int z, int strength, int speed, int length) {
		this(world, x, y, z, strength, speed, length, false, y, strength);
	}

	public ExplosionNukeRayBatched(World world, int x, int y, int z, int strength, int speed, int length, boolean underground, int surfaceY) {
		this(world, x, y, z, strength, speed, length, underground, surfaceY, strength);
	}

	/**
	 * Builds a provisional crater from strength: radius strength/2, with depth 0.3 and upper
	 * extent 0.15 of that radius, so strength 100 gives radius 50, depth 15 and upper 7.5. The
	 * center height is y for underground bursts and surfaceY otherwise. The job joins active here,
	 * so dispose is what drops it.
	 */
	public ExplosionNukeRayBatched(World world, int x, int y, int z, int strength, int speed, int length, boolean underground, int surfaceY, int craterReach) {
		this.world = world;
		this.posX = x;
		this.posY = y;
		this.posZ = z;
		this.strength = strength;
		this.length = length;
		this.originals = new ExplosionTerrainAccess.History(world, x, y, z);
		// Selector reads go through an access built over the history, while removal reads go
		// through one built on the world alone.
		this.terrain = new ExplosionTerrainAccess.Access(world, originals);
		this.removalTerrain = new ExplosionTerrainAccess.Access(world);
		double radius = Math.max(0D, strength * 0.5D);
		this.crater = new CraterWork(radius, radius * 0.3D, radius * 0.15D, underground ? y : surfaceY);
		this.isAusf3Complete = crater.complete;
		active.add(this);
	}

	/**
	 * Replaces the provisional crater with one sized from the effects profile. The new CraterWork
	 * starts at spiral index 0, so crater progress made before this call is discarded. Subsurface
	 * bursts become a sphere of the cavity radius centered on the burst block. Air and vacuum
	 * bursts get radius 0, which the CraterWork constructor treats as complete, and other types
	 * get an upper extent of half the depth.
	 */
	public void configureCrater(NuclearDetonationSpec specification, NuclearEffectsProfile effects, double surfaceY) {
		boolean subsurface = specification.burstType == BurstType.SUBSURFACE;
		double radius = subsurface ? effects.cavityRadius : effects.craterRadius;
		if(specification.burstType == BurstType.AIR || specification.burstType == BurstType.VACUUM) radius = 0D;
		this.crater = new CraterWork(radius, subsurface ? effects.cavityRadius : effects.craterDepth, subsurface ? effects.cavityRadius : effects.craterDepth * 0.5D, subsurface ? posY + 0.5D : surfaceY);
		this.isAusf3Complete = crater.complete;
	}

	/**
	 * True while anything remains: a replay, either selector, any mask, retained original bytes,
	 * or remnant cleanup.
	 */
	public boolean hasPendingWork() {
		return restoring != null || !crater.complete || pressure != null && !pressure.complete || firstChunk != null || originals.bytes() != 0L || remnants.pending();
	}

	public void awaitFalloutCleanup() {
		remnants.awaitFallout();
	}

	public void bindFalloutCleanup(UUID cloudId) {
		remnants.bindFallout(cloudId);
	}

	public void configureFalloutCleanup(EntityFalloutRain cloud) {
		// The cloud receives crater geometry only when remnant cleanup still has work.
		if(remnants.pending()) cloud.setCraterCleanup(posX, posZ, crater.radius, crater.depth, crater.upper, crater.centerY);
	}

	public void noFalloutCleanup() {
		remnants.noFallout();
	}

	/**
	 * Forwards to every job in the same world; the two static hooks below do the same for terrain
	 * and render changes.
	 */
	public static void falloutFinished(World world, UUID cloudId) {
		for(ExplosionNukeRayBatched job : active) if(job.world == world) job.remnants.finishedFallout(cloudId);
	}

	static void terrainChanged(World world, int x, int y, int z, int x2, int y2, int z2) {
		for(ExplosionNukeRayBatched job : active) if(job.world == world) job.remnants.changed(x, y, z, x2, y2, z2);
	}

	static void terrainRenderChanged(World world, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
		for(ExplosionNukeRayBatched job : active) if(job.world == world) job.remnants.renderChanged(minX, minY, minZ, maxX, maxY, maxZ);
	}

	/**
	 * Crater selection is done and every selected block has been handled; pressure selection is
	 * not considered.
	 */
	public boolean craterFinished() {
		return restoring == null && crater.complete && pendingBlocks == 0L && pendingEffects == 0L;
	}

	public boolean hasMaterialRelease() {
		return materialReleased;
	}

	/**
	 * Gate for pressure selection; see MAX_PENDING_BLOCKS.
	 */
	private boolean selectionCapacity() {
		return pendingBlocks + pendingEffects < MAX_PENDING_BLOCKS && maskChunks < MAX_MASK_CHUNKS;
	}

	/**
	 * Gate for crater selection at half the pressure limits, so the crater stops selecting earlier
	 * than the pressure front does.
	 */
	private boolean craterCapacity() {
		return pendingBlocks + pendingEffects < MAX_PENDING_BLOCKS / 2 && maskChunks < MAX_MASK_CHUNKS / 2;
	}

	/**
	 * Logs status at most once every 200 ticks. It then reports whether any stage could progress
	 * this tick: a replay, the cleanup walk, removal, release of retained originals, remnant
	 * cleanup, or either selector with capacity and a ready access.
	 */
	public boolean canWork(long tick, int availableSections) {
		if(lastDiagnosticTick == Long.MIN_VALUE || tick - lastDiagnosticTick >= 200L) {
			logStatus("geometric excavation");
			lastDiagnosticTick = tick;
		}
		return restoring != null
				|| cleanupCursor != null
				|| excavationReady(tick)
				|| selectorsComplete() && originals.releasePending()
				|| selectorsComplete() && firstChunk == null && remnants.ready(tick)
				|| craterCapacity() && !crater.complete && terrain.ready(tick)
				|| selectionCapacity() && pressure != null && pressure.ready(tick);
	}

	/**
	 * Runs one slice of every stage, and nothing runs until restore finishes. On alternate calls
	 * removal gets up to 250 µs before the selectors, and each selector gets at most 250 µs;
	 * removal then takes what remains. Originals are released afterward: all unowned ones once
	 * both selectors are done, otherwise filtered through needsOriginals. The history is cleared
	 * and remnant cleanup runs only after selection ends and every mask is gone.
	 */
	public void advance(long deadline, long tick) {
		if(!restore(deadline)) return;
		if(excavationFirst) processChunk(Math.min(deadline, System.nanoTime() + 250_000L));
		if(!crater.complete && craterCapacity() && terrain.ready(tick)) crater.advance(Math.min(deadline, System.nanoTime() + 250_000L));
		if(pressure != null && pressure.ready(tick) && selectionCapacity()) pressure.advance(Math.min(deadline, System.nanoTime() + 250_000L));
		if(ExplosionWorkScheduler.before(deadline)) processChunk(deadline);
		if(selectorsComplete() && ExplosionWorkScheduler.before(deadline)) originals.releaseUnowned(chunks, deadline);
		else if(ExplosionWorkScheduler.before(deadline)) originals.releaseUnowned(chunks, (x, z) -> needsOriginals(x, z), deadline);
		if(selectorsComplete() && firstChunk == null) originals.clear();
		if(selectorsComplete() && firstChunk == null && remnants.ready(tick) && ExplosionWorkScheduler.before(deadline)) remnants.advance(deadline, tick);
		excavationFirst = !excavationFirst;
	}

	/**
	 * True while masks are queued and either a chunk is mid-removal, a new tick has begun, or
	 * fewer than all queued masks have been blocked this tick.
	 */
	private boolean excavationReady(long tick) {
		return queuedChunks > 0 && (removalActive || excavationTick != tick || excavationAttempts < queuedChunks);
	}

	/**
	 * Compares the Chebyshev chunk distance from the detonation with the spiral ring the crater is
	 * scanning, ring = ceil((sqrt(index+1)-1)/2), so index 24 is ring 2 and index 120 ring 5.
	 * While the crater runs, chunks at most 6 rings inside its current ring are kept, as are any
	 * the pressure selector still needs.
	 */
	private boolean needsOriginals(int x, int z) {
		int ring = Math.max(Math.abs(x - (posX >> 4)), Math.abs(z - (posZ >> 4)));
		if(!crater.complete && ring + 6 >= (int)Math.ceil((Math.sqrt(crater.chunkIndex + 1D) - 1D) / 2D)) return true;
		return pressure != null && pressure.needsOriginals(x, z);
	}

	/**
	 * Manhattan distance in chunks from the detonation chunk, with chunk X from the low half of
	 * the key and Z from the high half. A chunk two east and one north gets 3.
	 */
	private int distance(long key) {
		return Math.abs((posX >> 4) - (int)key) + Math.abs((posZ >> 4) - (int)(key >> 32));
	}

	private int enter(long key) {
		return Math.max(0, Math.min(Math.abs(posX - ((int)key << 4)), Math.abs(posZ - ((int)(key >> 32) << 4))) - 16);
	}

	/**
	 * Returns the existing mask or creates one appended to the creation-order list. A new mask is
	 * not queued until enqueue finds work in it.
	 */
	private ChunkMask chunkMask(long key) {
		ChunkMask chunk = (ChunkMask)chunks.func_76164_a(key);
		if(chunk != null) return chunk;
		chunk = new ChunkMask(key, distance(key));
		chunks.func_76163_a(key, chunk);
		this.maskChunks++;
		chunk.previous = lastChunk; if(lastChunk == null) firstChunk = chunk; else lastChunk.next = chunk;
		lastChunk = chunk;
		return chunk;
	}

	/**
	 * Appends the mask to the tail of its distance bucket unless it is already queued or has no
	 * work. If it was already blocked this tick, the blocked count grows with it so
	 * excavationReady's comparison stays consistent.
	 */
	private void enqueue(ChunkMask chunk) {
		if(chunk.queued || chunk.pending + chunk.effects == 0L) return;
		chunk.queued = true;
		this.queuedChunks++;
		if(excavationTick == ExplosionWorkScheduler.currentTick() && chunk.blockedTick == excavationTick) excavationAttempts++;
		DistanceBucket bucket = ordering.get(chunk.distance);
		if(bucket == null) { bucket = new DistanceBucket(); ordering.put(chunk.distance, bucket); }
		chunk.orderPrevious = bucket.last;
		if(bucket.last == null) bucket.first = chunk; else bucket.last.orderNext = chunk;
		bucket.last = chunk;
	}

	/**
	 * Unlinks the mask from the map, from the creation-order list and, if queued, from its bucket.
	 * Callers move cleanupCursor off this mask before calling.
	 */
	private void removeChunk(ChunkMask chunk) {
		chunks.func_76159_d(chunk.key);
		this.maskChunks--;
		if(chunk.previous == null) firstChunk = chunk.next; else chunk.previous.next = chunk.next;
		if(chunk.next == null) lastChunk = chunk.previous; else chunk.next.previous = chunk.previous;
		if(chunk.queued) dequeue(chunk);
	}

	/**
	 * Inverse of enqueue; a bucket left empty is removed from ordering.
	 */
	private void dequeue(ChunkMask chunk) {
		if(!chunk.queued) return;
		chunk.queued = false;
		this.queuedChunks--;
		if(excavationTick == ExplosionWorkScheduler.currentTick() && chunk.blockedTick == excavationTick) excavationAttempts--;
		DistanceBucket bucket = ordering.get(chunk.distance);
		if(chunk.orderPrevious == null) bucket.first = chunk.orderNext; else chunk.orderPrevious.orderNext = chunk.orderNext;
		if(chunk.orderNext == null) bucket.last = chunk.orderPrevious; else chunk.orderNext.orderPrevious = chunk.orderPrevious;
		if(bucket.first == null) ordering.remove(chunk.distance);
		chunk.orderNext = null;
		chunk.orderPrevious = null;
	}

	/**
	 * Moves the bucket's head to its tail so the next pick at this distance takes a different
	 * chunk; a single-entry bucket is left alone.
	 */
	private void rotate(DistanceBucket bucket) {
		ChunkMask chunk = bucket.first;
		if(chunk == bucket.last) return;
		bucket.first = chunk.orderNext;
		bucket.first.orderPrevious = null;
		chunk.orderPrevious = bucket.last;
		chunk.orderNext = null;
		bucket.last.orderNext = chunk;
		bucket.last = chunk;
	}

	/**
	 * Called when new work lands in a mask. It clears the blocked mark, undoing the mask's share
	 * of the blocked count, and restarts the cursor at section 0 bit 0 because the new bit may lie
	 * before the old cursor. A mask under removal has the live cursor reset too.
	 */
	private void wake(ChunkMask chunk) {
		if(chunk.queued && excavationTick == ExplosionWorkScheduler.currentTick() && chunk.blockedTick == excavationTick) excavationAttempts--;
		chunk.blockedTick = Long.MIN_VALUE;
		chunk.cursorBit = 0;
		chunk.cursorSection = 0;
		enqueue(chunk);
		if(removalActive && removalKey == chunk.key) {
			removalBit = 0;
			removalSection = 0;
		}
	}

	/**
	 * Marks the mask unable to progress this tick, counting it once per tick, and ends the active
	 * removal so the loop picks another mask.
	 */
	private void block(ChunkMask chunk, long tick) {
		if(chunk.queued && chunk.blockedTick != tick) excavationAttempts++;
		chunk.blockedTick = tick;
		removalActive = false;
	}

	/**
	 * Queues a neighbor update for a bit, ignoring bits already queued or already notified.
	 */
	private void addEffect(ChunkMask chunk, SectionMask section, int bit) {
		if(section.effects.get(bit) || section.notified.get(bit)) return;
		chunk.effects++;
		pendingEffects++;
		section.effects.set(bit);
	}

	/**
	 * Both selectors are done and no replay is running. Until then, every removal must first be
	 * stored in the history.
	 */
	private boolean selectorsComplete() {
		return restoring == null && crater.complete && (pressure == null || pressure.complete);
	}

	/**
	 * Starts the cleanup walk at the head of the creation-order list.
	 */
	private void beginCleanup() {
		this.cleanupCursor = firstChunk;
	}

	/**
	 * Drops the chunk's retained originals, but only once selectorsComplete holds.
	 */
	private void releaseOriginals(ChunkMask chunk) {
		if(selectorsComplete()) originals.releaseChunk((int)chunk.key, (int)(chunk.key >> 32));
	}

	/**
	 * Height band for removedBands: with posY 64, y 47 falls in band 0, y 48 through 80 in band 1,
	 * and y 81 in band 2.
	 */
	private int band(int y) {
		return y < posY - 16 ? 0 : (y > posY + 16 ? 2 : 1);
	}

	// Orders chunk sections outward from the detonation height, alternating up and down.
	private int sectionAt(int ordinal) {
		// With posY 70 the center section is 4, and ordinals 0 to 4 give sections 4, 5, 3, 6, 2.
		// Once one side runs out, the other continues alone, and an ordinal outside 0..15 throws.
		int center = MathHelper.func_76125_a(posY >> 4, 0, 15);
		int seen = 0;
		for(int offset = 0; offset < 16; offset++) {
			int up = center + offset;
			if(up < 16 && seen++ == ordinal) return up;
			int down = center - offset;
			if(offset != 0 && down >= 0 && seen++ == ordinal) return down;
		}
		throw new IllegalArgumentException("section ordinal " + ordinal);
	}

	/**
	 * Times attachment clearing into surfaceCallbackNanos.
	 */
	private boolean clearAttachments(int rootX, int rootY, int rootZ, long deadline) {
		long started = System.nanoTime();
		try { return clearAttachments(rootX, rootY, rootZ, deadline, 0, false); }
		finally { surfaceCallbackNanos += System.nanoTime() - started; }
	}

	/**
	 * Removes, depth first, the blocks attached to the root, each only after whatever hangs on it;
	 * the root itself stays. Any false aborts the whole clear: deadline reached, neighbors not
	 * loadable, gravity preparation refused, recursion at depth 256, or the history refusing a
	 * block. In remnant mode the 3x3 chunk area must be loaded, an attached block outside the
	 * crater aborts, and each block must be unchanged after its children are cleared.
	 */
	private boolean clearAttachments(int rootX, int rootY, int rootZ, long deadline, int depth, boolean remnant) {
		if(!ExplosionWorkScheduler.before(deadline)) return false;
		if(remnant) {
			if(!remnants.valid()) return false;
			for(int cx = (rootX - 1) >> 4; cx <= (rootX + 1) >> 4; cx++)
				for(int cz = (rootZ - 1) >> 4; cz <= (rootZ + 1) >> 4; cz++)
					if(ExplosionTerrainAccess.loaded(world, cx, cz) == null) return false;
		} else if(!ExplosionTerrainAccess.neighbors(removalTerrain, rootX, rootZ, deadline)) return false;
		if(!NuclearDropSuppression.prepareGravity(world, rootX, rootY, rootZ)) return false;
		for(ForgeDirection direction : ForgeDirection.VALID_DIRECTIONS) {
			int x = rootX + direction.offsetX;
			int y = rootY + direction.offsetY;
			int z = rootZ + direction.offsetZ;
			// Skips positions outside 0..255 and neighbors that NuclearBlockBehavior does not
			// report as attached to the root.
			if(y < 0 || y > 255 || !NuclearBlockBehavior.attachedTo(world, x, y, z, rootX, rootY, rootZ)) continue;
			if(remnant && !insideCrater(x, y, z)) return false;
			if(!ExplosionWorkScheduler.before(deadline) || depth >= 256) return false;
			Block child = world.func_147439_a(x, y, z);
			int childMeta = remnant ? world.func_72805_g(x, y, z) : 0;
			// Blocks with infinite cost are left in place and not descended into.
			if(Float.isInfinite(NuclearBlockBehavior.cost(world, child, x, y, z, posX, posY, posZ))) continue;
			if(!clearAttachments(x, y, z, deadline, depth + 1, remnant)) return false;
			if(remnant) {
				if(!remnants.valid() || world.func_147439_a(x, y, z) != child || world.func_72805_g(x, y, z) != childMeta || Float.isInfinite(NuclearBlockBehavior.cost(world, child, x, y, z, posX, posY, posZ))) return false;
			}
			// While selection runs, each child goes into the history before it changes.
			if(!selectorsComplete() && !remember(x, y, z, child)) return false;
			if(!ExplosionWorkScheduler.before(deadline)) return false;
			// Brackets the change for the remnant tracker; the saved value goes back through
			// finishChange on every exit path.
			long previousChange = remnant ? remnants.changingAt(x, y, z) : Long.MIN_VALUE;
			try {
				try (NuclearDropSuppression.Scope ignored = NuclearDropSuppression.enter(world)) {
					NuclearDropSuppression.clearInventory(world, x, y, z);
					// setBlock with flag 2 sends the change to clients without neighbor
					// notifications. Those are issued just below through
					// notifyBlocksOfNeighborChange with the removed block, both inside drop
					// suppression.
					world.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 2);
				}
				// The world did not accept air, so the clear stops.
				if(!world.func_147437_c(x, y, z)) return false;
				if(remnant) remnants.removed(x, y, z);
				destroyedBlocks++;
				normalRemovals++;
				removedBands[band(y)]++;
				materialReleased |= NuclearBlockBehavior.ordinaryTerrain(child) || NuclearBlockBehavior.constructionBarrier(child);
				try (NuclearDropSuppression.Scope ignored = NuclearDropSuppression.enter(world)) {
					world.func_147444_c(x, y, z, child);
				}
			} finally {
				if(remnant) remnants.finishChange(previousChange);
			}
		}
		// Succeeds only if the deadline has not passed.
		return ExplosionWorkScheduler.before(deadline);
	}

	/**
	 * Tests the crater ellipsoid. horizontal is the squared horizontal distance over the radius
	 * squared, and the allowed y range shrinks with sqrt(1 - horizontal). With centerY 64.5, depth
	 * 6 and upper 3, the center column spans y 58 to 67 and a column at the rim only y 64. A zero
	 * radius never matches.
	 */
	boolean insideCrater(int x, int y, int z) {
		if(y < 0 || y > 255 || crater.radiusSquared <= 0D) return false;
		double dx = x - posX;
		double dz = z - posZ;
		double horizontal = (dx * dx + dz * dz) / crater.radiusSquared;
		if(horizontal > 1D) return false;
		double shell = Math.sqrt(1D - horizontal);
		return y >= Math.ceil(crater.centerY - crater.depth * shell - 0.5D)
				&& y <= Math.floor(crater.centerY + crater.upper * shell - 0.5D);
	}

	/**
	 * Removes one remnant block for the cleanup pass; a position that is already air counts as
	 * done. A changed block, one outside the crater, or one with infinite cost fails. Attachments
	 * are cleared in remnant mode first and the block is checked again, because clearing may
	 * change it. Removal uses flag 3, which notifies neighbors as well as clients.
	 */
	boolean removeRemnant(int x, int y, int z, Block expected, int expectedMeta, long deadline) {
		Block live = world.func_147439_a(x, y, z);
		if(live == Blocks.field_150350_a) return true;
		if(live != expected || world.func_72805_g(x, y, z) != expectedMeta || !insideCrater(x, y, z)
				|| Float.isInfinite(NuclearBlockBehavior.cost(world, live, x, y, z, posX, posY, posZ))) return false;
		if(!clearAttachments(x, y, z, deadline, 0, true) || !remnants.valid()
				|| !NuclearDropSuppression.prepareMutation(world, x, y, z) || !ExplosionWorkScheduler.before(deadline)) return false;
		live = world.func_147439_a(x, y, z);
		if(live != expected || world.func_72805_g(x, y, z) != expectedMeta
				|| Float.isInfinite(NuclearBlockBehavior.cost(world, live, x, y, z, posX, posY, posZ))) return false;
		try (NuclearDropSuppression.Scope ignored = NuclearDropSuppression.enter(world)) {
			NuclearDropSuppression.clearInventory(world, x, y, z);
			world.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 3);
		}
		if(!world.func_147437_c(x, y, z)) return false;
		NuclearDropSuppression.removed(world, x, y, z);
		destroyedBlocks++;
		normalRemovals++;
		return true;
	}

	/**
	 * The first call with positive limits creates the pressure selector. Later calls only raise
	 * reached, the front radius selection may not pass, and their other arguments are ignored.
	 */
	public void reachPressureFront(double x, double y, double z, double reached, double maximum, double fivePsi, double factor) {
		if(maximum <= 0D || fivePsi <= 0D) return;
		if(pressure == null) pressure = new PressureWork(x, y, z, maximum, fivePsi, factor);
		pressure.reached = Math.max(pressure.reached, reached);
	}

	/**
	 * Selects blocks to flatten by overpressure. Chunks are visited in a spiral around the
	 * pressure center, sections top down, and only entries marked interesting are looked at. When
	 * the next candidate lies beyond the reached radius the selector waits for the next tick
	 * through frontWait. Blocks that pass the pressure test and the shielding trace are recorded
	 * with deferTile set.
	 */
	private final class PressureWork {
		final ExplosionTerrainAccess.Access access = new ExplosionTerrainAccess.Access(world, originals);
		double x, y, z;
		double maximum;
		double fivePsi;
		double factor;
		double reached;
		double energy;
		long chunkIndex;
		int sectionY = -1;
		/**
		 * entry indexes a section as column*16 + (15 - local y), so ascending entries run down
		 * each column in turn; column&15 is local x and column>>4 local z. Entry 35 is column 2 at
		 * local y 12.
		 */
		int entry;
		int targetX, targetY, targetZ;
		int chunkX;
		int chunkZ;
		/**
		 * Cursor carried from older checkpoints: columns before legacyColumn are skipped, and so
		 * are rows above legacyY in that column.
		 */
		int legacyColumn;
		int legacyY = -1;
		/**
		 * Columns whose downward scan met an interesting block that is not a target. The rest of
		 * each such column is skipped until the chunk changes, and when all 256 are set the chunk
		 * ends early.
		 */
		final BitSet blockedColumns = new BitSet(256);
		ExplosionTerrainAccess.PressureSection section;
		final Shielding shield;
		/**
		 * Set when a block passed the cheap checks and awaits its shielding trace. The trace may
		 * span several calls, and this flag makes select resume it first.
		 */
		boolean candidate;
		boolean complete;
		boolean chunkStarted;
		long frontWait = Long.MIN_VALUE;
		long inspected;
		long selected;
		long shielded;
		long skippedSections;
		long inspectedSections;
		long skippedChunks;
		long traversal;
		long reused;
		long activeNanos;

		/**
		 * Any non-finite input, or a non-positive maximum or fivePsi, makes the selector complete
		 * at once.
		 */
		PressureWork(double x, double y, double z, double maximum, double fivePsi, double factor) {
			this.x = x; this.y = y; this.z = z; this.maximum = maximum; this.fivePsi = fivePsi; this.factor = factor;
			shield = new Shielding(access, x, y, z);
			complete = !finite(x) || !finite(y) || !finite(z) || !finite(maximum) || !finite(fivePsi) || !finite(factor) || maximum <= 0D || fivePsi <= 0D;
		}

		/**
		 * Rebuilds a selector from its checkpoint. selectorVersion 1 tags carry the full cursor,
		 * while older tags supply only a column and y, which become the legacy cursor. Blocked
		 * bytes are cut to 32, which is 256 columns. Any out-of-range field retires the selector:
		 * with maximum 100 the extent is ceil(100/16)+1 = 8, so the chunk index may not exceed
		 * 17*17 = 289.
		 */
		PressureWork(NBTTagCompound tag) {
			this(tag.func_74769_h("x"), tag.func_74769_h("y"), tag.func_74769_h("z"), tag.func_74769_h("maximum"), tag.func_74769_h("fivePsi"), tag.func_74769_h("factor"));
			reached = tag.func_74769_h("reached");
			chunkIndex = tag.func_74763_f("chunk");
			if(tag.func_74762_e("selectorVersion") == 1) {
				sectionY = tag.func_74762_e("sectionY");
				entry = tag.func_74762_e("entry");
				chunkStarted = tag.func_74767_n("chunkStarted");
				byte[] saved = tag.func_74770_j("blocked");
				blockedColumns.or(BitSet.valueOf(saved.length <= 32 ? saved : Arrays.copyOf(saved, 32)));
				legacyColumn = tag.func_74762_e("legacyColumn");
				legacyY = tag.func_74762_e("legacyY");
			} else {
				legacyColumn = tag.func_74762_e("column");
				legacyY = tag.func_74762_e("scanY");
			}
			complete |= tag.func_74767_n("complete");
			inspected = tag.func_74763_f("inspected");
			selected = tag.func_74763_f("selected");
			shielded = tag.func_74763_f("shielded");
			skippedSections = tag.func_74763_f("skippedSections");
			inspectedSections = tag.func_74763_f("inspectedSections");
			skippedChunks = tag.func_74763_f("skippedChunks");
			traversal = tag.func_74763_f("traversal");
			reused = tag.func_74763_f("reused");
			activeNanos = tag.func_74763_f("activeNanos");
			shield.traversal = traversal;
			shield.reused = reused;
			long extent = (long)Math.ceil(maximum / 16D) + 1L;
			if(!tag.func_74764_b("chunk") || !finite(reached) || reached < 0D || chunkIndex < 0L || chunkIndex > (2L * extent + 1L) * (2L * extent + 1L)
					|| sectionY < -1 || sectionY > 15 || entry < 0 || entry > 4096 || legacyColumn < 0 || legacyColumn > 256 || legacyY < -1 || legacyY > 255) complete = true;
		}

		/**
		 * Not complete, not already waiting for the front this tick, and the access reports ready.
		 */
		boolean ready(long tick) { return !complete && frontWait != tick && access.ready(tick); }
		String status() {
			return "[chunk=" + chunkIndex + ",section=" + sectionY + ",entry=" + entry + ",inspected=" + inspected + ",selected=" + selected + ",shielded=" + shielded
					+ ",sectionsSkipped=" + skippedSections + ",sectionsInspected=" + inspectedSections + ",chunksRejected=" + skippedChunks
					+ ",traversalOps=" + traversal + ",reusedSamples=" + reused + ",activeMs=" + (activeNanos / 1_000_000L) + ",complete=" + complete + "]";
		}

		void closeSection() { if(section != null) { section.close(); section = null; } }
		void cancel() { closeSection(); access.cancel(); shield.cancel(); }

		/**
		 * Chunk for the current spiral index, offset from the chunk holding the pressure center.
		 */
		void coordinates() {
			int[] offset = spiral(chunkIndex);
			chunkX = (MathHelper.func_76128_c(x) >> 4) + offset[0];
			chunkZ = (MathHelper.func_76128_c(z) >> 4) + offset[1];
		}

		/**
		 * Squared horizontal distance from the center to the nearest block center in the chunk,
		 * where block centers run from +0.5 to +15.5. For x 40.5 and chunk 0 the x part is 40.5 -
		 * 15.5 = 25; a center inside the chunk's span contributes 0.
		 */
		double minimumDistanceSquared(int chunkX, int chunkZ) {
			double dx = Math.max(0D, Math.max((chunkX << 4) + 0.5D - x, x - ((chunkX << 4) + 15.5D)));
			double dz = Math.max(0D, Math.max((chunkZ << 4) + 0.5D - z, z - ((chunkZ << 4) + 15.5D)));
			return dx * dx + dz * dz;
		}

		/**
		 * Same ring test as the outer needsOriginals, against this selector's spiral position; a
		 * finished selector needs none.
		 */
		boolean needsOriginals(int x, int z) {
			int ring = Math.max(Math.abs(x - (MathHelper.func_76128_c(this.x) >> 4)), Math.abs(z - (MathHelper.func_76128_c(this.z) >> 4)));
			return !complete && ring + 6 >= (int)Math.ceil((Math.sqrt(chunkIndex + 1D) - 1D) / 2D);
		}

		/**
		 * Wraps select with timing and copies the shield counters for saving and logging.
		 */
		void advance(long deadline) {
			if(!ready(ExplosionWorkScheduler.currentTick())) return;
			long started = System.nanoTime();
			try { select(deadline); }
			finally {
				activeNanos += System.nanoTime() - started;
				traversal = shield.traversal;
				reused = shield.reused;
			}
		}

		/**
		 * Walks the spiral until capacity, the deadline, a front wait, an unloaded chunk or a
		 * deferred section stops it. Past the last index of the (2*extent+1) square, the selector
		 * completes and starts the mask cleanup.
		 */
		void select(long deadline) {
			long tick = ExplosionWorkScheduler.currentTick();
			int extent = (int)Math.ceil(maximum / 16D) + 1;
			// Vertical limits from the blast heights at full reach, clamped to 0..255.
			int minimum = Math.max(0, MathHelper.func_76128_c(y - ExplosionNukeGeneric.getBlastHeightBelow(maximum)));
			int maximumY = Math.min(255, MathHelper.func_76128_c(y + ExplosionNukeGeneric.getBlastHeightAbove(maximum)));
			while(selectionCapacity() && ExplosionWorkScheduler.before(deadline)) {
				if(candidate) { if(!selectCandidate(deadline)) return; continue; }
				if(chunkIndex >= (2L * extent + 1L) * (2L * extent + 1L)) { complete = true; cancel(); beginCleanup(); return; }
				coordinates();
				if(!chunkStarted) {
					double near = minimumDistanceSquared(chunkX, chunkZ);
					// Chunks beyond full reach or outside the world's chunk range are counted and
					// skipped. A chunk that is only beyond the current front waits for the front
					// to grow.
					if(near > maximum * maximum || chunkX < -1_875_000 || chunkX >= 1_875_000 || chunkZ < -1_875_000 || chunkZ >= 1_875_000) { skippedChunks++; nextChunk(); continue; }
					if(near > reached * reached) { frontWait = tick; return; }
				}
				Chunk live = ExplosionTerrainAccess.chunk(access, chunkX, chunkZ, deadline);
				if(live == null) return;
				// On the first visit the scan starts at the higher of the chunk's top filled
				// section and the history's highest section for it, but not above the blast
				// ceiling. Sections above that are counted as skipped.
				if(!chunkStarted) { sectionY = Math.min(maximumY >> 4, Math.max(live.func_76625_h() >> 4, originals.highestSection(chunkX, chunkZ))); skippedSections += Math.max(0, (maximumY >> 4) - sectionY); chunkStarted = true; }
				if(sectionY < (minimum >> 4) || blockedColumns.cardinality() == 256) { nextChunk(); continue; }
				if(section == null) {
					ExtendedBlockStorage storage = live.func_76587_i()[sectionY];
					// An absent or empty plain storage with no history is skipped; isEmpty is
					// trusted only for the base ExtendedBlockStorage class.
					if(!originals.hasSection(chunkX, sectionY, chunkZ) && (storage == null || (storage.getClass() == ExtendedBlockStorage.class && storage.func_76663_a()))) { skippedSections++; sectionY--; entry = 0; continue; }
					section = ExplosionTerrainAccess.pressureSection(originals, chunkX, sectionY, chunkZ);
					// No section view is available now, so the access is deferred and the call
					// returns with the cursor unchanged.
					if(section == null) { access.defer(); return; }
					inspectedSections++;
				}
				// refresh can fail on time or loading; the cursor stays put so the next call
				// repeats this step.
				if(!section.refresh(access, blockedColumns, minimum, maximumY, legacyColumn, legacyY, entry, deadline)) return;
				int next = section.interesting.nextSetBit(entry);
				// No interesting entries remain, so the scan moves one section down.
				if(next < 0) { closeSection(); sectionY--; entry = 0; continue; }
				entry = next;
				int column = entry >> 4;
				int yy = (sectionY << 4) + 15 - (entry & 15);
				// Blocked columns, and positions the legacy cursor already covered, jump to the
				// next column's first entry.
				if(blockedColumns.get(column) || column < legacyColumn || (column == legacyColumn && legacyY >= 0 && yy > legacyY)) { entry = (column + 1) << 4; continue; }
				int xx = (chunkX << 4) + (column & 15), zz = (chunkZ << 4) + (column >> 4);
				double distance = Math.sqrt((xx + 0.5D - x) * (xx + 0.5D - x) + (zz + 0.5D - z) * (zz + 0.5D - z));
				// Outside the blast's vertical range or horizontal reach: only this entry is
				// skipped.
				if(yy < minimum || yy > maximumY || distance > maximum) { entry++; continue; }
				if(distance > reached) { frontWait = tick; return; }
				inspected++;
				// An interesting block that is not a target ends its column below this point.
				if(!section.targets.get(entry)) { blockedColumns.set(column); entry = (column + 1) << 4; continue; }
				// Outside the vertical extent at full reach the entry is skipped; outside it at
				// the current reach the selector waits for the front.
				if(Math.abs(yy + 0.5D - y) > (yy >= y ? ExplosionNukeGeneric.getBlastHeightAbove(maximum) : ExplosionNukeGeneric.getBlastHeightBelow(maximum))) { entry++; continue; }
				if(Math.abs(yy + 0.5D - y) > (yy >= y ? ExplosionNukeGeneric.getBlastHeightAbove(reached) : ExplosionNukeGeneric.getBlastHeightBelow(reached))) { frontWait = tick; return; }
				Block target = live.func_150810_a(xx & 15, yy, zz & 15);
				float resistance = NuclearBlockBehavior.cost(world, target, xx, yy, zz, x, y, z);
				// Energy is the overpressure at distance/fivePsi, scaled by factor and capped at
				// 4096. The block becomes a candidate only if it is a pressure target with a
				// finite cost below that energy.
				energy = Math.min(4096D, ExplosionNukeGeneric.getOverpressurePsi(distance / fivePsi) * factor);
				if(!NuclearBlockBehavior.pressureTarget(target) || Float.isInfinite(resistance) || energy <= resistance) { entry++; continue; }
				targetX = xx; targetY = yy; targetZ = zz; candidate = true;
			}
		}

		/**
		 * Finishes a candidate by re-reading the live block and running the shielding trace with
		 * the energy margin as its budget. The block is recorded only if energy exceeds its
		 * resistance plus the shield cost; otherwise it is counted as shielded. Returns false when
		 * the chunk or the trace cannot finish now, leaving candidate set.
		 */
		private boolean selectCandidate(long deadline) {
			if(ExplosionTerrainAccess.chunk(access, targetX >> 4, targetZ >> 4, deadline) == null) return false;
			Block target = world.func_147439_a(targetX, targetY, targetZ);
			float resistance = NuclearBlockBehavior.cost(world, target, targetX, targetY, targetZ, x, y, z);
			if(energy <= resistance || !NuclearBlockBehavior.pressureTarget(target)) finishCandidate();
			else {
				if(!shield.prepare(targetX, targetY, targetZ, energy - resistance, deadline)) return false;
				if(NuclearBlockBehavior.pressureTarget(target) && energy > resistance + shield.cost) { record(targetX, targetY, targetZ, true); selected++; }
				else shielded++;
				finishCandidate();
			}
			return true;
		}

		private void finishCandidate() { candidate = false; entry++; }
		/**
		 * Resets all per-chunk cursor state, including blocked columns and the legacy cursor, for
		 * the next spiral index.
		 */
		private void nextChunk() { closeSection(); chunkIndex++; chunkStarted = false; sectionY = -1; entry = 0; blockedColumns.clear(); legacyColumn = 0; legacyY = -1; }

		/**
		 * Saves the full cursor as selectorVersion 1, with the counters, in the layout the tag
		 * constructor reads.
		 */
		NBTTagCompound write() {
			NBTTagCompound tag = new NBTTagCompound();
			tag.func_74780_a("x", x); tag.func_74780_a("y", y); tag.func_74780_a("z", z); tag.func_74780_a("maximum", maximum);
			tag.func_74780_a("fivePsi", fivePsi); tag.func_74780_a("factor", factor); tag.func_74780_a("reached", reached);
			tag.func_74768_a("selectorVersion", 1); tag.func_74772_a("chunk", chunkIndex); tag.func_74757_a("chunkStarted", chunkStarted);
			tag.func_74768_a("sectionY", sectionY); tag.func_74768_a("entry", entry); tag.func_74773_a("blocked", blockedColumns.toByteArray());
			tag.func_74768_a("legacyColumn", legacyColumn); tag.func_74768_a("legacyY", legacyY); tag.func_74757_a("complete", complete);
			tag.func_74772_a("inspected", inspected); tag.func_74772_a("selected", selected); tag.func_74772_a("shielded", shielded);
			tag.func_74772_a("skippedSections", skippedSections); tag.func_74772_a("inspectedSections", inspectedSections); tag.func_74772_a("skippedChunks", skippedChunks);
			tag.func_74772_a("traversal", traversal); tag.func_74772_a("reused", reused); tag.func_74772_a("activeNanos", activeNanos); return tag;
		}
	}

	/**
	 * Marks a block for removal. The destruction bit and selectedBlocks change only on first
	 * selection, when the block is also marked surface if its original is grass or a solid,
	 * non-liquid block at the top of its column by the height map. A bit neither pending nor
	 * completed becomes pending. With deferTile the bit becomes a tip, and a bit already removed
	 * then owes a neighbor update. Any new work wakes the mask.
	 */
	private void record(int x, int y, int z, boolean deferTile) {
		if(y < 0 || y >= 256) return;
		ChunkMask chunk = chunkMask(ChunkCoordIntPair.func_77272_a(x >> 4, z >> 4));
		SectionMask section = chunk.sections[y >> 4];
		if(section == null) chunk.sections[y >> 4] = section = new SectionMask();
		int bit = ((y & 15) << 8) | ((z & 15) << 4) | (x & 15);
		if(!section.destruction.get(bit)) {
			section.destruction.set(bit);
			selectedBlocks++;
			Chunk live = ExplosionTerrainAccess.loaded(world, x >> 4, z >> 4);
			if(live != null) {
				Block source = ExplosionTerrainAccess.pressureSource(originals, x, y, z, live.func_150810_a(x & 15, y, z & 15));
				if(source == Blocks.field_150349_c || !source.isAir(world, x, y, z) && !source.func_149688_o().func_76224_d() && y == live.func_76611_b(x & 15, z & 15) - 1) {
					section.surface.set(bit);
					surfaceSelected++;
				}
			}
		}
		boolean added = !section.completed.get(bit) && !section.pending.get(bit);
		if(added) { section.pending.set(bit); chunk.pending++; pendingBlocks++; }
		if(deferTile) {
			if(section.tips == null) section.tips = new BitSet();
			if(!section.tips.get(bit) && section.completed.get(bit)) { addEffect(chunk, section, bit); added = true; }
			section.tips.set(bit);
		}
		if(added) wake(chunk);
	}

	/**
	 * Runs only the crater selector, after any replay, up to the given deadline.
	 */
	public void collectTip(int availableSections) { collectTip(availableSections, Long.MAX_VALUE, ExplosionWorkScheduler.currentTick()); }
	public void collectTip(int availableSections, long deadline, long tick) { if(restore(deadline) && craterCapacity()) crater.advance(deadline); }

	/**
	 * Stops both accesses, the crater's shield and the pressure selector; masks and history are
	 * kept.
	 */
	public void cancelWorkers() {
		terrain.cancel(); removalTerrain.cancel(); crater.shield.cancel(); if(pressure != null) pressure.cancel();
	}

	/**
	 * Cancels workers, leaves the active set, closes remnant tracking and the history, and drops
	 * every mask.
	 */
	public void dispose() {
		cancelWorkers(); active.remove(this); remnants.close(); originals.close();
		this.chunks = new LongHashMap(); cleanupCursor = null; lastChunk = null; firstChunk = null; ordering.clear();
	}

	/**
	 * Iterates over a copy because jobs are removed inside the loop; these jobs are cancelled but
	 * not disposed.
	 */
	public static void unloadWorkers(World world) {
		for(ExplosionNukeRayBatched job : active.toArray(new ExplosionNukeRayBatched[0])) if(job.world == world) { job.cancelWorkers(); active.remove(job); }
	}

	public static void unloadChunkWorkers(World world, int chunkX, int chunkZ) {
		for(ExplosionNukeRayBatched job : active) if(job.world == world) job.remnants.unloaded(chunkX, chunkZ);
	}

	/**
	 * Cancels every job; clearJobs disposes them, again iterating over a copy.
	 */
	public static void shutdownWorkers() { for(ExplosionNukeRayBatched job : active.toArray(new ExplosionNukeRayBatched[0])) job.cancelWorkers(); }
	static void clearJobs() { for(ExplosionNukeRayBatched job : active.toArray(new ExplosionNukeRayBatched[0])) job.dispose(); }

	public static void startWorkers() {}
	
	public void processChunk() { processChunk(Long.MAX_VALUE); }
	/**
	 * Times removal into removalServerNanos.
	 */
	public void processChunk(long deadline) {
		long started = System.nanoTime();
		try { applyMasks(deadline); }
		finally { removalServerNanos += System.nanoTime() - started; }
	}

	/**
	 * Drains masks until the deadline. It first resets the per-tick blocked count on a new tick
	 * and continues the cleanup walk; with no masks left, it clears the history once selection is
	 * over. Otherwise it picks a mask, loads its chunk, and walks sections in sectionAt order,
	 * taking the lowest bit that is pending or owes a neighbor update. A failure blocks the mask
	 * for this tick, and running out of time leaves the cursor where it stopped.
	 */
	private void applyMasks(long deadline) {
		if(!restore(deadline) || !ExplosionWorkScheduler.before(deadline)) return;
		long tick = ExplosionWorkScheduler.currentTick();
		if(excavationTick != tick) { excavationTick = tick; excavationAttempts = 0; }
		while(cleanupCursor != null && ExplosionWorkScheduler.before(deadline)) {
			ChunkMask done = cleanupCursor;
			// The cursor moves on before removeChunk can unlink this mask.
			cleanupCursor = done.next;
			if(done.pending + done.effects == 0L) {
				releaseOriginals(done);
				removeChunk(done);
			}
		}
		if(firstChunk == null) {
			if(selectorsComplete()) { originals.clear(); excavationWait = "complete"; }
			return;
		}
		while(excavationReady(tick) && ExplosionWorkScheduler.before(deadline)) {
			// Continue the active mask if it is still queued; otherwise search for one.
			ChunkMask chunk = removalActive ? (ChunkMask)chunks.func_76164_a(removalKey) : null;
			if(chunk == null || !chunk.queued) {
				int searched = 0;
				// Round robin over distances: take the bucket at or after nextDistance, wrapping
				// to the smallest, rotate it, and stop at the first mask not blocked this tick. At
				// most queuedChunks masks are tried, so a tick where all are blocked ends the
				// search.
				do {
					Map.Entry<Integer, DistanceBucket> entry = ordering.ceilingEntry(nextDistance);
					if(entry == null) entry = ordering.firstEntry();
					if(entry == null) return;
					chunk = entry.getValue().first;
					nextDistance = entry.getKey() + 1;
					rotate(entry.getValue());
					if(chunk.blockedTick != tick) break;
					searched++;
				} while(searched < queuedChunks && ExplosionWorkScheduler.before(deadline));
				if(chunk.blockedTick == tick || !ExplosionWorkScheduler.before(deadline)) return;
				removalKey = chunk.key;
				removalSection = chunk.cursorSection;
				removalBit = chunk.cursorBit;
				removalActive = true;
			}
			try {
				// The chunk cannot be loaded through the removal access, so the mask is blocked
				// and the access status becomes the wait reason.
				Chunk live = ExplosionTerrainAccess.chunk(removalTerrain, (int)chunk.key, (int)(chunk.key >> 32), deadline);
				if(live == null) {
					block(chunk, tick);
					excavationWait = removalTerrain.status();
					continue;
				}
				while(removalSection < 16 && ExplosionWorkScheduler.before(deadline)) {
					SectionMask section = chunk.sections[sectionAt(removalSection)];
					// No mask exists for this section, so the walk goes to the next ordinal.
					if(section == null) {
						removalSection++;
						removalBit = 0;
						continue;
					}
					int bit = section.pending.nextSetBit(removalBit);
					// Neighbor updates are interleaved with removals in bit order by taking the
					// smaller of the next pending bit and the next effect bit.
					int terminal = section.effects.nextSetBit(removalBit);
					if(terminal >= 0 && (bit < 0 || terminal < bit)) bit = terminal;
					if(bit < 0) {
						sectionsAdvanced++;
						removalSection++;
						removalBit = 0;
						continue;
					}
					removalBit = bit;
					// Decodes the bit: x from bits 0-3, z from bits 4-7, and local y from bits
					// 8-11 added to the section base. Bit 0x235 in section 4 of chunk (1, 2) is
					// block (21, 66, 35).
					int x = ((int)chunk.key << 4) + (bit & 15), y = (sectionAt(removalSection) << 4) + (bit >> 8), z = ((int)(chunk.key >> 32) << 4) + ((bit >> 4) & 15);
					boolean tip = section.tips != null && section.tips.get(bit);

					if(!section.completed.get(bit)) {
						Block block = world.func_147439_a(x, y, z);
						if(!ExplosionWorkScheduler.before(deadline)) return;
						// Only a non-liquid, non-air block with finite cost is changed; anything
						// else is just marked done and notified.
						boolean change = !block.func_149688_o().func_76224_d() && !world.func_147437_c(x, y, z) && !Float.isInfinite(NuclearBlockBehavior.cost(world, block, x, y, z, posX, posY, posZ));
						if(!ExplosionWorkScheduler.before(deadline)) return;
						if(change) {
							boolean terminalReady = tip;
							// The batched column path applies only to this exact class, a section
							// the terrain access allows whole-section writes on, and a progressive
							// block; tips qualify only while selection still runs. True means this
							// bit was removed, and false falls through to single removal.
							if(getClass() == ExplosionNukeRayBatched.class
									&& ExplosionTerrainAccess.canRemoveSection(world, live, sectionAt(removalSection))
									&& safeProgressiveBlock(block)
									&& (!tip || !selectorsComplete())) {
								if(applySectionColumn(chunk, section, live, bit, deadline)) { removalBit = bit + 1; continue; }
								if(!ExplosionWorkScheduler.before(deadline)) return;
							}
							// Attachments go first; a failure blocks the mask and leaves this bit
							// pending for a later pass.
							if(!clearAttachments(x, y, z, deadline)) { block(chunk, tick); break; }
							block = world.func_147439_a(x, y, z);
							// Clearing attachments may already have removed or changed this block;
							// it is then done, with no neighbor update owed.
							if(block.func_149688_o().func_76224_d() || world.func_147437_c(x, y, z) || Float.isInfinite(NuclearBlockBehavior.cost(world, block, x, y, z, posX, posY, posZ))) {
								section.pending.clear(bit);
								section.completed.set(bit);
								section.notified.set(bit);
								chunk.pending--;
								pendingBlocks--;
								removalBit = bit + 1;
								continue;
							}
							// While selection runs the original must be kept, so a full history
							// blocks the mask.
							if(!selectorsComplete() && !remember(x, y, z, block)) { excavationWait = "original terrain memory ceiling"; block(chunk, tick); break; }
							// Vanilla logs and leaves need the leaf preparation, passing 4 for
							// logs and 1 for leaves.
							if(localLeafCallback(block) && !NuclearDropSuppression.prepareLeaves(world, x, y, z, block instanceof BlockLog ? 4 : 1)) {
								excavationWait = "leaf attribution ceiling";
								block(chunk, tick);
								break;
							}
							// A tip goes through handleTip, which notifies neighbors, so the
							// neighboring chunks must be loadable first.
							if(terminalReady && !ExplosionTerrainAccess.neighbors(removalTerrain, x, z, deadline)) { block(chunk, tick); break; }
							if(!ExplosionWorkScheduler.before(deadline)) return;
							try (NuclearDropSuppression.Scope ignored = NuclearDropSuppression.enter(world)) {
								NuclearDropSuppression.clearInventory(world, x, y, z);
								if(terminalReady) handleTip(x, y, z); else world.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 2);
							}
							// The world kept a block here, so the mask is blocked and the message
							// is logged once until a later removal succeeds.
							if(!world.func_147437_c(x, y, z)) {
								block(chunk, tick);
								excavationWait = "world rejected block removal";
								if(!removalFailureReported && (lastDiagnosticTick == Long.MIN_VALUE || tick - lastDiagnosticTick >= 200L)) {
									logStatus("waiting; world rejected block removal");
									lastDiagnosticTick = tick;
								}
								removalFailureReported = true;
								break;
							}
							if(block instanceof BlockLeaves) NuclearDropSuppression.removed(world, x, y, z);
							destroyedBlocks++;
							normalRemovals++;
							removedBands[band(y)]++;
							surfaceRemoved(section, bit);
							materialReleased |= NuclearBlockBehavior.ordinaryTerrain(block) || NuclearBlockBehavior.constructionBarrier(block);
							if(terminalReady) section.notified.set(bit);
							if(firstRemovalAt == 0L) { firstRemovalAt = System.nanoTime(); logStatus("first successful block removal"); }
							removalFailureReported = false;
							if(tip && !terminalReady) addEffect(chunk, section, bit);
						}
						// Shared finish for changed and unchanged blocks: the bit leaves pending
						// and enters completed.
						section.pending.clear(bit);
						section.completed.set(bit);
						chunk.pending--;
						pendingBlocks--;
						if(!change) section.notified.set(bit);
						removalBit = bit + 1;
						excavationWait = "progressing";
						continue;
					} else {
						// Owed neighbor update: once neighbors are loadable, neighbors are
						// notified with the original block from the history, inside drop
						// suppression.
						if(!ExplosionTerrainAccess.neighbors(removalTerrain, x, z, deadline)) { block(chunk, tick); break; }
						if(!ExplosionWorkScheduler.before(deadline)) return;
						long started = System.nanoTime();
						try {
							try (NuclearDropSuppression.Scope ignored = NuclearDropSuppression.enter(world)) {
								world.func_147444_c(x, y, z, originals.source(x, y, z));
							}
						} finally { surfaceCallbackNanos += System.nanoTime() - started; }
						section.notified.set(bit);
						section.effects.clear(bit);
						chunk.effects--;
						pendingEffects--;
						removalBit = bit + 1;
						continue;
					}
				}
				// After a full pass over all 16 sections, a mask with no work left is dequeued and
				// removed, with cleanupCursor moved off it first. Otherwise the cursor restarts at
				// section 0 for another pass.
				if(removalSection == 16) {
					removalActive = false;
					chunksAdvanced++;
					if(chunk.pending + chunk.effects == 0L) {
						dequeue(chunk);
						if(chunk.pending + chunk.effects == 0L) {
							releaseOriginals(chunk);
							if(cleanupCursor == chunk) cleanupCursor = chunk.next;
							removeChunk(chunk);
						}
						continue;
					}
					removalBit = 0;
					removalSection = 0;
				}
			} finally {
				// On every exit the cursor is saved into the mask so the next pick resumes there,
				// and removalActive is cleared.
				chunk.cursorSection = removalSection;
				chunk.cursorBit = removalBit;
				removalActive = false;
			}
		}
	}

	/**
	 * Stores the original in the history, counting refusals in memoryWaits and time in
	 * preservationNanos.
	 */
	private boolean remember(int x, int y, int z, Block block) {
		long started = System.nanoTime();
		try {
			boolean remembered = originals.remember(x, y, z, block);
			if(!remembered) memoryWaits++;
			return remembered;
		} finally { preservationNanos += System.nanoTime() - started; }
	}

	/**
	 * Counts the removal of a block marked surface at selection and stamps the time of the first
	 * one.
	 */
	private void surfaceRemoved(SectionMask section, int bit) {
		if(!section.surface.get(bit)) return;
		surfaceRemoved++;
		if(firstSurfaceRemovalAt == 0L) firstSurfaceRemovalAt = System.nanoTime();
	}

	/**
	 * Removes, in one section write, the column through bit first: bits first, first+256 and so
	 * on, the same x and z at each higher local y, so bit 0x123 yields 15 entries, 0x123 through
	 * 0xF23. Ineligible blocks are skipped, and a failure to clear attachments or store history
	 * stops the gathering. At least two blocks starting with first are required, and each is
	 * re-checked before the write. The result says whether first itself was removed, and false
	 * sends the caller to the single-block path.
	 */
	private boolean applySectionColumn(ChunkMask chunk, SectionMask section, Chunk live, int first, long deadline) {
		int count = 0;
		columnMaterial.clear();
		for(int bit = first; bit < 4096 && ExplosionWorkScheduler.before(deadline); bit += 256) {
			if(!section.pending.get(bit) || (selectorsComplete() && section.tips != null && section.tips.get(bit))) continue;
			int x = (live.field_76635_g << 4) + (bit & 15), y = (sectionAt(removalSection) << 4) + (bit >> 8), z = (live.field_76647_h << 4) + ((bit >> 4) & 15);
			Block block = live.func_150810_a(bit & 15, y, (bit >> 4) & 15);
			// Excluded from batching: non-progressive blocks, vanilla logs and leaves, the outgas
			// block class, liquids, air, infinite cost, blocks with tile entities, and blocks with
			// light opacity 0.
			if(!safeProgressiveBlock(block) || localLeafCallback(block) || block.getClass() == BlockOutgas.class || block.func_149688_o().func_76224_d() || world.func_147437_c(x, y, z)
					|| Float.isInfinite(NuclearBlockBehavior.cost(world, block, x, y, z, posX, posY, posZ))
					|| block.hasTileEntity(live.func_76628_c(bit & 15, y, (bit >> 4) & 15))
					|| world.func_147438_o(x, y, z) != null || block.getLightOpacity(world, x, y, z) <= 0) continue;
			if(!clearAttachments(x, y, z, deadline) || (!selectorsComplete() && !remember(x, y, z, block))) break;
			columnSources[count] = block;
			columnMetadata[count] = live.func_76628_c(bit & 15, y, (bit >> 4) & 15);
			columnBits[count++] = bit;
			if(NuclearBlockBehavior.ordinaryTerrain(block) || NuclearBlockBehavior.constructionBarrier(block)) columnMaterial.set(bit);
		}
		// Fewer than two blocks, or first not among them, leaves nothing to batch.
		if(count < 2 || columnBits[0] != first || !ExplosionWorkScheduler.before(deadline)) return false;
		for(int i = 0; i < count; i++) {
			int bit = columnBits[i];
			int y = (sectionAt(removalSection) << 4) + (bit >> 8), x = (live.field_76635_g << 4) + (bit & 15), z = (live.field_76647_h << 4) + ((bit >> 4) & 15);
			Block current = live.func_150810_a(bit & 15, y, (bit >> 4) & 15);
			// Re-check: block, metadata, tile entity, opacity and cost must still match what was
			// gathered.
			if(!ExplosionWorkScheduler.before(deadline) || current != columnSources[i] || live.func_76628_c(bit & 15, y, (bit >> 4) & 15) != columnMetadata[i]
					|| current.hasTileEntity(columnMetadata[i]) || world.func_147438_o(x, y, z) != null || current.getLightOpacity(world, x, y, z) <= 0
					|| Float.isInfinite(NuclearBlockBehavior.cost(world, current, x, y, z, posX, posY, posZ))) return false;
		}
		columnChanged.clear();
		// removeSectionColumn reports which bits it cleared. Only those are marked completed and
		// counted, and tips among them owe a neighbor update.
		ExplosionTerrainAccess.removeSectionColumn(world, live, sectionAt(removalSection), columnBits, count, columnChanged);
		materialReleased |= columnChanged.intersects(columnMaterial);
		for(int bit = columnChanged.nextSetBit(0); bit >= 0; bit = columnChanged.nextSetBit(bit + 1)) {
			section.pending.clear(bit);
			section.completed.set(bit);
			chunk.pending--;
			pendingBlocks--;
			destroyedBlocks++;
			fastRemovals++;
			removedBands[band((sectionAt(removalSection) << 4) + (bit >> 8))]++;
			surfaceRemoved(section, bit);
			if(section.tips != null && section.tips.get(bit)) addEffect(chunk, section, bit);
		}
		if(!columnChanged.isEmpty()) {
			excavationWait = "progressing section batches";
			if(firstRemovalAt == 0L) { firstRemovalAt = System.nanoTime(); logStatus("first successful section removal"); }
		}
		return columnChanged.get(first);
	}

	/**
	 * Blocks eligible for progressive handling: progressive per NuclearBlockBehavior, or a vanilla
	 * log or leaf.
	 */
	private static boolean safeProgressiveBlock(Block block) {
		return NuclearBlockBehavior.progressive(block) || localLeafCallback(block);
	}

	/**
	 * Exact class match, so subclasses of the vanilla log and leaf classes are not included.
	 */
	private static boolean localLeafCallback(Block block) {
		Class<?> type = block.getClass();
		return type == BlockOldLog.class || type == BlockNewLog.class || type == BlockOldLeaf.class || type == BlockNewLeaf.class;
	}

	/**
	 * Removes a tip with flag 3, notifying neighbors as well as clients. Subclasses can override
	 * it, and the batched path runs only when the runtime class is exactly this one.
	 */
	protected void handleTip(int x, int y, int z) {
		world.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 3);
	}

	/**
	 * Selects the crater. Chunks are visited in a spiral around the detonation chunk, each with
	 * 256 columns, and every column inside the radius is scanned top down between its ellipsoid
	 * bounds. Ordinary excavation and blocks in the inner zone are always recorded; others only
	 * when a shielding trace finds less resistance than the remaining budget. The cursor persists,
	 * so any check can stop the scan and a later call resumes it.
	 */
	private final class CraterWork {
		final double radius, radiusSquared, depth, upper, centerY;
		final int extent;
		long chunkIndex;
		int column;
		int scanY = -1;
		int bottom;
		boolean columnStarted;
		boolean complete;
		/**
		 * Traces run toward the center of the detonation block through the selector access.
		 */
		final Shielding shield = new Shielding(terrain, posX + 0.5D, posY + 0.5D, posZ + 0.5D);

		CraterWork(double radius, double depth, double upper, double centerY) {
			this.radius = radius;
			this.radiusSquared = radius * radius;
			this.depth = depth;
			this.upper = upper;
			this.centerY = centerY;
			// Chunks searched on each side: radius 50 gives ceil(50/16)+1 = 5, so the spiral has
			// 11*11 = 121 indices.
			this.extent = (int)Math.ceil(radius / 16D) + 1;
			// Complete at once for non-finite or non-positive geometry, or for a crater lying
			// wholly below y 0 or above y 255.
			complete = !finite(radius) || !finite(depth) || !finite(upper) || !finite(centerY)
					|| radius <= 0D || depth <= 0D || centerY + upper < 0.5D || centerY - depth > 255.5D;
		}

		void advance(long deadline) {
			while(!complete && craterCapacity() && ExplosionWorkScheduler.before(deadline)) {
				// Past the last spiral index the crater completes, stops its shield and starts the
				// mask cleanup.
				if(chunkIndex >= (2L * extent + 1L) * (2L * extent + 1L)) {
					isAusf3Complete = true;
					complete = true;
					shield.cancel();
					beginCleanup();
					return;
				}
				int[] offset = spiral(chunkIndex);
				int cx = (posX >> 4) + offset[0];
				int cz = (posZ >> 4) + offset[1];
				double nearX = Math.max(0D, Math.max((cx << 4) + 0.5D - (posX + 0.5D), (posX + 0.5D) - ((cx << 4) + 15.5D)));
				double nearZ = Math.max(0D, Math.max((cz << 4) + 0.5D - (posZ + 0.5D), (posZ + 0.5D) - ((cz << 4) + 15.5D)));
				// Chunks outside the world, or whose nearest block center lies beyond the radius,
				// are skipped.
				if(cx < -1_875_000 || cx >= 1_875_000 || cz < -1_875_000 || cz >= 1_875_000 || nearX * nearX + nearZ * nearZ > radiusSquared) { nextChunk(); continue; }
				Chunk live = ExplosionTerrainAccess.chunk(terrain, cx, cz, deadline);
				// The chunk is not loaded; the call returns and later retries the same index.
				if(live == null) return;
				while(column < 256 && craterCapacity() && ExplosionWorkScheduler.before(deadline)) {
					int x = (cx << 4) + (column & 15), z = (cz << 4) + (column >> 4);
					double dx = x - posX, dz = z - posZ;
					double horizontal = (dx * dx + dz * dz) / radiusSquared;
					// The column lies outside the circle.
					if(horizontal > 1D) { nextColumn(); continue; }
					if(!columnStarted) {
						double shell = Math.sqrt(1D - horizontal);
						// Column bounds come from the ellipsoid as in insideCrater. A bottom of
						// 256 means nothing to scan, and the top is capped at the top of the
						// chunk's highest filled section.
						bottom = Math.min(256, Math.max(0, (int)Math.ceil(centerY - depth * shell - 0.5D)));
						scanY = Math.min(255, Math.min(live.func_76625_h() + 15, (int)Math.floor(centerY + upper * shell - 0.5D)));
						columnStarted = true;
					}
					while(scanY >= bottom && craterCapacity() && ExplosionWorkScheduler.before(deadline)) {
						int y = scanY;
						int sy = y >> 4;
						ExtendedBlockStorage storage = live.func_76587_i()[sy];
						// An absent or empty plain storage sends the scan to the top of the
						// section below.
						if(storage == null || (storage.getClass() == ExtendedBlockStorage.class && storage.func_76663_a())) { scanY = (sy << 4) - 1; continue; }
						// Reports each non-empty section the scan enters to the remnant tracker.
						remnants.affect(cx, sy, cz);
						Block block = live.func_150810_a(x & 15, y, z & 15);
						if(block == Blocks.field_150350_a || block.func_149688_o().func_76224_d() || block.isAir(world, x, y, z)) { scanY--; continue; }
						float cost = NuclearBlockBehavior.cost(world, block, x, y, z, posX, posY, posZ);
						if(Float.isInfinite(cost)) { scanY--; continue; }
						boolean ordinary = NuclearBlockBehavior.ordinaryExcavation(world, block, x, y, z);
						// Vertical distance is normalized by depth below the center and by upper
						// above it, with upper taken as at least 0.5. zone is then the squared
						// normalized ellipsoid distance, reaching 1 on the shell.
						double vertical = (y + 0.5D - centerY) / (y + 0.5D < centerY ? depth : Math.max(0.5D, upper));
						double zone = horizontal + vertical * vertical;
						// Destruction is unconditional for ordinary excavation or a zone of at
						// most 0.36, within 0.6 of the shell's scale.
						boolean destroy = ordinary || zone <= 0.36D;
						if(!destroy) {
							// The budget is 24 + 160*(1 - zone) minus the block's cost, so zone
							// 0.5 and cost 10 leave 94. The block goes only if the shielding
							// between it and the center sums to less.
							double available = 24D + 160D * Math.max(0D, 1D - zone) - cost;
							if(available > 0D) {
								if(!shield.prepare(x, y, z, available, deadline)) return;
								destroy = available > shield.cost;
							}
						}
						if(destroy) record(x, y, z, false);
						scanY--;
					}
					// The scan stopped mid-column, so the call returns with the column cursor kept
					// for the next call.
					if(scanY >= bottom) return;
					nextColumn();
				}
				if(column < 256) return;
				nextChunk();
			}
		}

		void nextColumn() { column++; columnStarted = false; scanY = -1; }
		void nextChunk() { chunkIndex++; column = 0; columnStarted = false; scanY = -1; }

		/**
		 * Checks a restored mid-column cursor against geometry recomputed from the saved fields.
		 * The column must lie inside the circle, bottom must match, and scanY must lie between
		 * bottom and the ellipsoid top.
		 */
		boolean validColumnCursor() {
			if(!columnStarted) return true;
			if(column >= 256) return false;
			int[] offset = spiral(chunkIndex);
			double dx = ((posX >> 4) + offset[0]) * 16D + (column & 15) - posX;
			double dz = ((posZ >> 4) + offset[1]) * 16D + (column >> 4) - posZ;
			double horizontal = (dx * dx + dz * dz) / radiusSquared;
			if(!finite(horizontal) || horizontal > 1D) return false;
			double shell = Math.sqrt(1D - horizontal);
			int expectedBottom = Math.min(256, Math.max(0, (int)Math.ceil(centerY - depth * shell - 0.5D)));
			int maximum = Math.min(255, (int)Math.floor(centerY + upper * shell - 0.5D));
			return bottom == expectedBottom && scanY >= bottom && scanY <= maximum;
		}

		/**
		 * Saves geometry and cursor; readFromNBT requires every one of these keys.
		 */
		NBTTagCompound write() {
			NBTTagCompound tag = new NBTTagCompound();
			tag.func_74780_a("radius", radius); tag.func_74780_a("depth", depth); tag.func_74780_a("upper", upper); tag.func_74780_a("centerY", centerY);
			tag.func_74772_a("chunk", chunkIndex); tag.func_74768_a("column", column); tag.func_74768_a("y", scanY); tag.func_74768_a("bottom", bottom);
			tag.func_74757_a("columnStarted", columnStarted);
			tag.func_74757_a("complete", complete); return tag;
		}
	}

	/**
	 * Maps an index to a chunk offset spiralling outward ring by ring. Index 0 is (0, 0), and ring
	 * r holds indices (2r-1)^2 through (2r+1)^2-1, walked back from its last index in four sides
	 * of 2r. Index 1 gives (1, 0), 2 gives (1, 1), 3 gives (0, 1) and 8 gives (1, -1), so indices
	 * below (2e+1)^2 cover the square of half-width e.
	 */
	private static int[] spiral(long index) {
		int ring = (int)Math.ceil((Math.sqrt(index + 1D) - 1D) / 2D);
		int dx = 0, dz = 0;
		if(ring > 0) {
			long start = (2L * ring + 1L) * (2L * ring + 1L) - 1L;
			long remaining = start - index;
			int side = (int)(remaining / (2L * ring));
			int offset = (int)(remaining % (2L * ring));
			if(side == 0) { dx = ring - offset; dz = -ring; }
			else if(side == 1) { dx = -ring; dz = -ring + offset; }
			else if(side == 2) { dx = -ring + offset; dz = ring; }
			else { dx = ring; dz = ring - offset; }
		}
		return new int[] { dx, dz };
	}

	/**
	 * Sums block resistance in half-block steps along a line from a target toward the source
	 * point. Targets are grouped into cells of 4 by 1 by 4 blocks and traced from the cell center.
	 * Results are cached per cell in 256 slots, cleared when the world revision or the tick
	 * changes. A trace stops once its sum reaches the requested amount, and a trace cut off by the
	 * deadline continues on the next call for the same cell.
	 */
	private final class Shielding {
		final ExplosionTerrainAccess.Access access;
		final double sx, sy, sz;
		final ShieldCell[] cells = new ShieldCell[256];
		int gx, gy, gz, step, steps, lastX, lastY, lastZ;
		double dx, dy, dz, span, sum, cost;
		long revision = Long.MIN_VALUE;
		long tick = Long.MIN_VALUE;
		long traversal;
		long reused;
		boolean running;

		Shielding(ExplosionTerrainAccess.Access access, double sx, double sy, double sz) {
			this.access = access; this.sx = sx; this.sy = sy; this.sz = sz;
		}

		void cancel() { Arrays.fill(cells, null); running = false; }

		boolean prepare(int x, int y, int z, double atLeast, long deadline) {
			long now = ExplosionTerrainAccess.revision(world);
			long currentTick = ExplosionWorkScheduler.currentTick();
			// A new tick or revision empties the cache; only a revision change also abandons a
			// partial trace.
			if(revision != now || tick != currentTick) {
				Arrays.fill(cells, null);
				if(revision != now) running = false;
				revision = now;
				tick = currentTick;
			}
			int cx = x >> 2, cy = y, cz = z >> 2;
			// Hashes the cell into one of 256 slots; a colliding cell replaces the slot's entry.
			int slot = ((cx * 73428767) ^ (cy * 912931) ^ cz) & 255;
			ShieldCell saved = cells[slot];
			boolean matching = saved != null && saved.x == cx && saved.y == cy && saved.z == cz;
			// A cached exact cost, or a partial one already at least the requested amount, answers
			// without tracing.
			if(matching && (saved.exact || saved.cost >= atLeast)) { reused++; cost = saved.cost; return true; }
			// A new trace starts unless the running one is for this cell. A matching partial cache
			// entry resumes from its saved step and sum.
			if(!running || gx != cx || gy != cy || gz != cz) {
				gx = cx; gy = cy; gz = cz;
				dx = sx - (cx * 4D + 2D); dy = sy - (cy + 0.5D); dz = sz - (cz * 4D + 2D);
				span = Math.sqrt(dx * dx + dy * dy + dz * dz);
				// Two steps per block of distance, capped at 128, so only the 64 blocks nearest
				// the target are traced. A span of 10 gives 20 steps sampling 0.5, 1.0, ... 9.5
				// blocks toward the source; step 0, the cell itself, is never sampled.
				steps = Math.min(128, (int)Math.ceil(span * 2D));
				step = 1; sum = 0D; lastX = Integer.MIN_VALUE; running = true;
				if(matching) { step = saved.step; sum = saved.cost; lastX = saved.lastX; lastY = saved.lastY; lastZ = saved.lastZ; }
			}
			while(step < steps && sum < atLeast && ExplosionWorkScheduler.before(deadline)) {
				double f = step * 0.5D / Math.max(0.5D, span);
				int xx = MathHelper.func_76128_c(gx * 4D + 2D + dx * f), yy = MathHelper.func_76128_c(gy + 0.5D + dy * f), zz = MathHelper.func_76128_c(gz * 4D + 2D + dz * f);
				// Positions outside the world, and a repeat of the last sampled block, add
				// nothing.
				if(yy < 0 || yy >= 256 || xx < -30_000_000 || xx >= 30_000_000 || zz < -30_000_000 || zz >= 30_000_000
						|| (xx == lastX && yy == lastY && zz == lastZ)) { step++; continue; }
				ExplosionTerrainAccess.Snapshot sample = ExplosionTerrainAccess.snapshot(access, xx >> 4, yy >> 4, zz >> 4, deadline);
				// The snapshot is not ready; return false with the trace state kept.
				if(sample == null) return false;
				traversal++;
				int bit = ((yy & 15) << 8) | ((zz & 15) << 4) | (xx & 15);
				if(!sample.air(bit)) {
					float resistance = sample.resistance(bit);
					// A negative cached resistance means the snapshot holds no value, so the live
					// block's cost is read instead.
					if(resistance < 0F) {
						if(ExplosionTerrainAccess.chunk(access, xx >> 4, zz >> 4, deadline) == null) return false;
						Block block = world.func_147439_a(xx, yy, zz);
						resistance = NuclearBlockBehavior.cost(world, block, xx, yy, zz, sx, sy, sz);
					}
					sum += resistance;
				}
				lastX = xx; lastY = yy; lastZ = zz; step++;
			}
			// Time ran out before the trace reached the requested total or its last step.
			if(step < steps && sum < atLeast) return false;
			cost = Math.min(4096D, sum);
			// exact marks a trace that reached its last step, as opposed to one stopped at the
			// requested amount.
			cells[slot] = new ShieldCell(cx, cy, cz, cost, step, step >= steps, lastX, lastY, lastZ);
			running = false;
			return true;
		}
	}

	/**
	 * Cached trace result; step and the last coordinates let a partial trace resume.
	 */
	private static final class ShieldCell {
		final int x, y, z, step, lastX, lastY, lastZ;
		final double cost;
		final boolean exact;
		ShieldCell(int x, int y, int z, double cost, int step, boolean exact, int lastX, int lastY, int lastZ) {
			this.x = x; this.y = y; this.z = z; this.cost = cost; this.step = step; this.exact = exact;
			this.lastX = lastX; this.lastY = lastY; this.lastZ = lastZ;
		}
	}

	/**
	 * Clears all mask state and reloads remnants, the crater access, the pressure selector and
	 * counters. The crater resumes only from a checkpoint of this WORK_VERSION whose geometry is
	 * within length and whose cursor passes validColumnCursor. Otherwise the crater is marked
	 * complete and remnant cleanup dropped, though the saved masks still replay. The masks
	 * themselves are rebuilt later by restore, in deadline-sized steps.
	 */
	public void readFromNBT(NBTTagCompound tag) {
		cancelWorkers();
		originals.clear();
		chunks = new LongHashMap();
		cleanupCursor = null;
		lastChunk = null;
		firstChunk = null;
		this.ordering.clear();
		pendingEffects = 0L;
		pendingBlocks = 0L;
		nextDistance = 0;
		maskChunks = 0;
		queuedChunks = 0;
		removalActive = false;
		excavationTick = Long.MIN_VALUE;
		if(tag.func_74764_b("remnants")) remnants.read(tag.func_74775_l("remnants"));
		else remnants.close();
		terrain.read(tag);
		pressure = tag.func_74764_b("pressureWork") ? new PressureWork(tag.func_74775_l("pressureWork")) : null;
		savedDiagnostics = tag.func_74764_b("selectedBlocks");
		selectedBlocks = tag.func_74763_f("selectedBlocks");
		destroyedBlocks = tag.func_74763_f("destroyedBlocks");
		// Tags without the flag count any earlier removal as a material release.
		materialReleased = tag.func_74764_b("materialReleased") ? tag.func_74767_n("materialReleased") : destroyedBlocks > 0L;
		fastRemovals = tag.func_74763_f("fastRemovals");
		normalRemovals = tag.func_74763_f("normalRemovals");
		// Rewinds startedAt so elapsed times continue from the saved value.
		startedAt = System.nanoTime() - Math.max(0L, tag.func_74763_f("elapsedNanos"));
		if(tag.func_74762_e("workVersion") == WORK_VERSION && tag.func_74764_b("crater")) {
			NBTTagCompound saved = tag.func_74775_l("crater");
			double radius = saved.func_74769_h("radius"), depth = saved.func_74769_h("depth"), upper = saved.func_74769_h("upper"), center = saved.func_74769_h("centerY");
			boolean valid = saved.func_74764_b("chunk") && saved.func_74764_b("column") && saved.func_74764_b("y") && saved.func_74764_b("bottom")
					&& saved.func_74764_b("columnStarted") && saved.func_74764_b("complete")
					&& finite(radius) && finite(depth) && finite(upper) && finite(center) && radius >= 0D && radius <= Math.max(1, length)
					&& depth >= 0D && depth <= Math.max(1, length) && upper >= 0D && upper <= Math.max(1, length) && Math.abs(center) <= 30_000_000D;
			if(valid) {
				CraterWork loaded = new CraterWork(radius, depth, upper, center);
				loaded.chunkIndex = saved.func_74763_f("chunk");
				loaded.column = saved.func_74762_e("column");
				loaded.scanY = saved.func_74762_e("y");
				loaded.bottom = saved.func_74762_e("bottom");
				loaded.columnStarted = saved.func_74767_n("columnStarted");
				long limit = (2L * loaded.extent + 1L) * (2L * loaded.extent + 1L);
				valid = loaded.chunkIndex >= 0L && loaded.chunkIndex <= limit && loaded.column >= 0 && loaded.column <= 256
						&& loaded.scanY >= -1 && loaded.scanY <= 255 && loaded.bottom >= 0 && loaded.bottom <= 256 && loaded.validColumnCursor();
				if(valid) {
					// A cursor at the last spiral index also counts as complete.
					loaded.complete |= saved.func_74767_n("complete") || loaded.chunkIndex == limit;
					crater = loaded;
				}
			}
			if(!valid) {
				crater.complete = true;
				remnants.close();
				logStatus("invalid crater checkpoint; retaining committed terrain work only");
			}
		} else {
			crater.complete = true;
			remnants.close();
			logStatus("legacy checkpoint: applying committed work; unfinished rays retired");
		}
		isAusf3Complete = crater.complete;
		restoring = tag;
		restoreSection = 0;
		restoreIndex = 0;
		restorePhase = 0;
	}

	/**
	 * Replays a loaded tag across calls and returns true only when done. Remnants and the history
	 * load first. Phase 0 rebuilds one saved section per step, and phases 1 and 2 re-select saved
	 * points from the top-level and legacy remaining lists. The last phase ends the replay and
	 * starts cleanup.
	 */
	private boolean restore(long deadline) {
		if(restoring == null) return true;
		if(!remnants.restore(deadline)) return false;
		if(!originals.restore(restoring, deadline)) { excavationWait = "restoring shielding history"; return false; }
		while(restoring != null && ExplosionWorkScheduler.before(deadline)) {
			if(restorePhase == 0) {
				NBTTagList savedChunks = restoring.func_150295_c("chunks", 10);
				if(restoreIndex >= savedChunks.func_74745_c()) { restorePhase++; restoreIndex = 0; continue; }
				NBTTagCompound item = savedChunks.func_150305_b(restoreIndex);
				NBTTagList sections = item.func_150295_c("sections", 10);
				if(restoreSection >= sections.func_74745_c()) { restoreIndex++; restoreSection = 0; continue; }
				NBTTagCompound data = sections.func_150305_b(restoreSection++);
				int sy = data.func_74762_e("y");
				int cx = item.func_74762_e("x");
				int cz = item.func_74762_e("z");
				// Saved sections outside 0..15 or outside the world's chunk range are dropped.
				if(sy < 0 || sy >= 16 || cx < -1_875_000 || cx >= 1_875_000 || cz < -1_875_000 || cz >= 1_875_000) continue;
				SectionMask section = new SectionMask();
				section.destruction.or(bits(data, "destruction"));
				if(section.destruction.isEmpty()) continue;
				ChunkMask chunk = chunkMask(ChunkCoordIntPair.func_77272_a(cx, cz));
				// A second entry for the same chunk section is ignored.
				if(chunk.sections[sy] != null) continue;
				// Saved bits are forced consistent. Surface, pending, completed and tips lie
				// within destruction, pending excludes completed, and notified lies within
				// completed. Effects become the completed bits, tips included, not yet notified.
				// Tags without the progressive flag treat every selected bit as pending.
				section.surface.or(bits(data, "surface"));
				section.surface.and(section.destruction);
				section.pending.or(restoring.func_74767_n("progressive") ? bits(data, "pending") : section.destruction);
				section.pending.and(section.destruction);
				section.completed.or(bits(data, "completed"));
				section.completed.and(section.destruction);
				section.pending.andNot(section.completed);
				section.notified.or(bits(data, "notified"));
				section.notified.and(section.completed);
				section.tips = bits(data, "tips");
				section.tips.and(section.destruction);
				section.effects.or(bits(data, "effects"));
				section.effects.or(section.tips);
				section.effects.and(section.completed);
				section.effects.andNot(section.notified);
				chunk.sections[sy] = section;
				chunk.pending += section.pending.cardinality();
				pendingBlocks += section.pending.cardinality();
				chunk.effects += section.effects.cardinality();
				pendingEffects += section.effects.cardinality();
				// Without saved counters, selectedBlocks is rebuilt from the destruction bits.
				if(!savedDiagnostics) selectedBlocks += section.destruction.cardinality();
				enqueue(chunk);
			} else if(restorePhase <= 2) {
				NBTTagCompound source = restorePhase == 1 ? restoring : restoring.func_74775_l("legacy");
				NBTTagList remaining = source.func_150295_c("remaining", 10);
				if(restoreIndex >= remaining.func_74745_c()) { restorePhase++; restoreIndex = 0; continue; }
				NBTTagCompound point = remaining.func_150305_b(restoreIndex++);
				int x = point.func_74762_e("x"), y = point.func_74762_e("y"), z = point.func_74762_e("z");
				// record drops an out-of-range y itself, so only x and z are checked here.
				if(x >= -30_000_000 && x < 30_000_000 && z >= -30_000_000 && z < 30_000_000) record(x, y, z, false);
			} else { restoring = null; beginCleanup(); }
		}
		return restoring == null;
	}

	/**
	 * Reads a section bit set, cutting the bytes to 512, which is 4096 bits; a missing key yields
	 * an empty set.
	 */
	private static BitSet bits(NBTTagCompound tag, String key) {
		byte[] data = tag.func_74770_j(key);
		return BitSet.valueOf(data.length <= 512 ? data : Arrays.copyOf(data, 512));
	}
	
	/**
	 * During a replay the loaded tag is copied back unchanged with the current remnants, so an
	 * unfinished replay saves what it was given. Otherwise it writes the crater, counters, crater
	 * access state, history, pressure selector and every non-empty section mask. progressive is
	 * set so restore uses the saved pending bits.
	 */
	public void writeToNBT(NBTTagCompound tag) {
		if(restoring != null) {
			for(Object key : restoring.func_150296_c()) tag.func_74782_a((String)key, restoring.func_74781_a((String)key).func_74737_b());
			tag.func_74782_a("remnants", remnants.write());
			return;
		}
		tag.func_74768_a("workVersion", WORK_VERSION);
		tag.func_74782_a("crater", crater.write());
		tag.func_74757_a("complete", crater.complete);
		tag.func_74757_a("progressive", true);
		tag.func_74757_a("balancedSections", true);
		tag.func_74772_a("selectedBlocks", selectedBlocks);
		tag.func_74772_a("destroyedBlocks", destroyedBlocks);
		tag.func_74757_a("materialReleased", materialReleased);
		tag.func_74782_a("remnants", remnants.write());
		tag.func_74772_a("fastRemovals", fastRemovals);
		tag.func_74772_a("normalRemovals", normalRemovals);
		tag.func_74772_a("elapsedNanos", System.nanoTime() - startedAt);
		terrain.write(tag);
		originals.write(tag);
		if(pressure != null) tag.func_74782_a("pressureWork", pressure.write());

		NBTTagList chunks = new NBTTagList();
		for(ChunkMask chunk = firstChunk; chunk != null; chunk = chunk.next) {
			NBTTagCompound outer = new NBTTagCompound();
			outer.func_74768_a("x", (int)chunk.key);
			outer.func_74768_a("z", (int)(chunk.key >> 32));
			NBTTagList sections = new NBTTagList();
			for(int sy = 0; sy < 16; sy++) {
				SectionMask section = chunk.sections[sy];
				if(section == null || section.destruction.isEmpty()) continue;
				NBTTagCompound data = new NBTTagCompound();
				data.func_74768_a("y", sy);
				data.func_74773_a("destruction", section.destruction.toByteArray());
				data.func_74773_a("surface", section.surface.toByteArray());
				data.func_74773_a("pending", section.pending.toByteArray());
				data.func_74773_a("effects", section.effects.toByteArray());
				data.func_74773_a("completed", section.completed.toByteArray());
				data.func_74773_a("notified", section.notified.toByteArray());
				if(section.tips != null) data.func_74773_a("tips", section.tips.toByteArray());
				sections.func_74742_a(data);
			}
			outer.func_74782_a("sections", sections);
			chunks.func_74742_a(outer);
		}
		tag.func_74782_a("chunks", chunks);
	}
	
	/**
	 * Returns the block's explosion resistance, except for two blocks that report stone's value,
	 * one of them tripled.
	 */
	@Deprecated
	public static float masqueradeResistance(Block block) {
		if(block == Blocks.field_150322_A) return Blocks.field_150348_b.func_149638_a(null);
		else if(block == Blocks.field_150343_Z) return Blocks.field_150348_b.func_149638_a(null) * 3.0F;
		else return block.func_149638_a(null);
	}

	/**
	 * True when the value is neither NaN nor infinite.
	 */
	private static boolean finite(double value) {
		return !Double.isNaN(value) && !Double.isInfinite(value);
	}

}
