/*
 * Counts player digging of natural terrain in worlds whose provider is WorldProviderLaythe,
 * leaving out terrain that players placed themselves. Break and place events are queued per world,
 * chunk and block position, then resolved later by finishBlockEvents, onSave or onUnload, or at
 * once when a second event hits the same position. Resolution compares the queued block with the
 * block actually present and drops canceled events. A BitSet per chunk marks placed terrain and is
 * stored in the chunk's NBT. Removing a marked block clears its bit, while removing an unmarked
 * one calls EuropaLankEncounters.recordExcavation.
 */
package com.selnera.world.progression;

import com.selnera.blocks.ModBlocks;
import com.selnera.dim.laythe.WorldProviderLaythe;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ChunkDataEvent;
import net.minecraftforge.event.world.WorldEvent;

/** Records excavated terrain once per block, tracking player-placed terrain per chunk. */
public final class EuropaExcavation {

    /** Chunk NBT key for Europa terrain that is known to have been player-placed. */
    private static final String PLACED_TERRAIN = "RNTPlacedEuropaTerrain";

    /** WeakHashMap holds chunks weakly: unloaded chunks are collected, loaded chunks stay fast. */
    private static final Map<Chunk, BitSet> placed = new WeakHashMap<>();
    /** Per dimension, chunk and block index. Break/place decisions wait until the complete
     * canceled/successful block event has passed every mod's listener. */
    private static final Map<World, Map<Chunk, Map<Integer, Change>>> pending = new WeakHashMap<>();

    static boolean isEuropa(World world) {
        return !world.field_72995_K && world.field_73011_w instanceof WorldProviderLaythe;
    }

    /** Natural Europa terrain blocks. */
    private static boolean isTerrain(Block block) {
        return block == Blocks.field_150403_cj || block == Blocks.field_150433_aE
                || block == Blocks.field_150348_b || block == ModBlocks.laythe_silt
                || block == ModBlocks.ore_oil || block == Blocks.field_150424_aL
                || block == Blocks.field_150435_aG
                || block == ModBlocks.ore_sulfur || block == ModBlocks.ore_asbestos;
    }

    private static int index(int x, int y, int z) {
        // The position packs y<<8 | z<<4 | x, with x and z reduced to chunk-local values from 0 to
        // 15. For example, (-3, 70, 18) gives 17920 + 32 + 13 = 17965.
        return (y << 8) | ((z & 15) << 4) | (x & 15);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onBreak(BlockEvent.BreakEvent event) {
        if (!isEuropa(event.world) || !isTerrain(event.block)) return;
        // Only breaks by an EntityPlayerMP that is not a FakePlayer are queued.
        if (!(event.getPlayer() instanceof EntityPlayerMP) || event.getPlayer() instanceof FakePlayer) return;
        queue(event, event.x, event.y, event.z, event.block, event.block);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onPlace(BlockEvent.PlaceEvent event) {
        if (!isEuropa(event.world)) return;
        // A multi-place event carries one snapshot for each affected position. Each snapshot is
        // queued with its current block and the block it replaced.
        if (event instanceof BlockEvent.MultiPlaceEvent) {
            for (BlockSnapshot snapshot : ((BlockEvent.MultiPlaceEvent) (Object) event).getReplacedBlockSnapshots())
                queue(event, snapshot.x, snapshot.y, snapshot.z, snapshot.getCurrentBlock(), snapshot.getReplacedBlock());
        } else queue(event, event.x, event.y, event.z, event.placedBlock,
                event.blockSnapshot.getReplacedBlock());
    }

    private static void queue(BlockEvent event, int x, int y, int z, Block block, Block before) {
        World world = event.world;
        if (!world.func_72899_e(x, y, z)) return;
        Chunk chunk = world.func_72938_d(x, z);
        int position = index(x, y, z);
        // A placement that involves no terrain and does not overwrite a marked position cannot
        // change any state, so it is not queued.
        if (event instanceof BlockEvent.PlaceEvent && !isTerrain(block) && !isTerrain(before)
                && !isPlaced(chunk, position)) return;
        Map<Chunk, Map<Integer, Change>> chunks = pending.computeIfAbsent(world, key -> new HashMap<>());
        Map<Integer, Change> changes = chunks.computeIfAbsent(chunk, key -> new HashMap<>());
        // When a second event arrives at the same position before the queue is resolved, it takes
        // that slot. The earlier event is settled at once, using the block the new event replaced
        // as its outcome.
        Change previous = changes.put(position, new Change(event, block));
        if (previous != null) finish(chunk, position, previous, before);
    }

    /** Machine destruction bypasses block events, so its removals are recorded directly. */
    public static void recordMachineRemoval(World world, int x, int y, int z, Block block) {
        if (!isEuropa(world) || !isTerrain(block) || !world.func_72899_e(x, y, z)) return;
        Chunk chunk = world.func_72938_d(x, z);
        int position = index(x, y, z);
        // Plain get calls are used so that no empty maps are created. Any change still pending at
        // this position is settled against the removed block before the removal is recorded.
        Map<Chunk, Map<Integer, Change>> chunks = pending.get(world);
        Map<Integer, Change> changes = chunks == null ? null : chunks.get(chunk);
        Change previous = changes == null ? null : changes.remove(position);
        if (previous != null) finish(chunk, position, previous, block);
        recordRemoval(chunk, position);
    }

    /** Resolves every queued block change of the world against the blocks now present. */
    public static void finishBlockEvents(World world) {
        // The world's whole map is removed before it is resolved, so each queued change is
        // resolved only once.
        Map<Chunk, Map<Integer, Change>> chunks = pending.remove(world);
        if (chunks != null) chunks.forEach(EuropaExcavation::finishChunk);
    }

    private static void finishChunk(Chunk chunk, Map<Integer, Change> changes) {
        // The position is decoded back into x from the low 4 bits, y from the bits above 8, and z
        // from bits 4 to 7, the reverse of index.
        changes.forEach((position, change) -> finish(chunk, position, change, chunk.func_150810_a(
                position & 15, position >> 8, (position >> 4) & 15)));
    }

    private static void finish(Chunk chunk, int position, Change change, Block after) {
        // A canceled event leaves both the marks and the count unchanged.
        if (change.event.isCanceled()) return;
        if (change.event instanceof BlockEvent.PlaceEvent) {
            // A placement counts only if the placed block is still present. The bit is then set
            // for terrain and cleared for anything else, so placing non-terrain over placed
            // terrain removes the mark.
            if (change.block == after) setPlaced(chunk, position, isTerrain(after));
        } else if (change.block != after) recordRemoval(chunk, position);
    }

    /**
     * Removing placed terrain only clears its mark, so placing a block and mining it again does
     * not raise the count.
     */
    private static void recordRemoval(Chunk chunk, int position) {
        if (isPlaced(chunk, position)) {
            setPlaced(chunk, position, false);
            return;
        }
        EuropaLankEncounters.recordExcavation();
    }

    private static boolean isPlaced(Chunk chunk, int position) {
        BitSet blocks = placed.get(chunk);
        return blocks != null && blocks.get(position);
    }

    /** Placed-terrain state must reach disk with the block data it describes, so the chunk is
     * marked modified. The chunk itself is weakly keyed, so the registry cannot keep it alive. */
    private static void setPlaced(Chunk chunk, int position, boolean value) {
        // Returning early when nothing changes avoids marking the chunk as modified without need.
        if (value == isPlaced(chunk, position)) return;
        BitSet blocks = placed.computeIfAbsent(chunk, key -> new BitSet());
        blocks.set(position, value);
        // An empty set is dropped, so the map holds only chunks with placed terrain and onSave
        // writes no tag for the others.
        if (blocks.isEmpty()) placed.remove(chunk);
        chunk.func_76630_e();
    }

    /** The placed-terrain bits are stored as the BitSet's little-endian byte array. */
    @SubscribeEvent
    public void onLoad(ChunkDataEvent.Load event) {
        if (!isEuropa(event.world) || !event.getData().func_74764_b(PLACED_TERRAIN)) return;
        // BitSet.valueOf reverses the toByteArray call in onSave.
        BitSet blocks = BitSet.valueOf(event.getData().func_74770_j(PLACED_TERRAIN));
        if (!blocks.isEmpty()) placed.put(event.getChunk(), blocks);
    }

    @SubscribeEvent
    public void onSave(ChunkDataEvent.Save event) {
        if (!isEuropa(event.world)) return;
        Chunk chunk = event.getChunk();
        Map<Chunk, Map<Integer, Change>> chunks = pending.get(event.world);
        // Pending changes for this chunk are resolved and taken out of the queue before writing,
        // so the saved bits match the saved blocks and nothing is resolved twice.
        Map<Integer, Change> changes = chunks == null ? null : chunks.remove(chunk);
        if (changes != null) finishChunk(chunk, changes);
        BitSet blocks = placed.get(chunk);
        if (blocks != null) event.getData().func_74773_a(PLACED_TERRAIN, blocks.toByteArray());
    }

    @SubscribeEvent
    public void onUnload(WorldEvent.Unload event) {
        // Changes still queued when the world unloads are resolved here so they are not lost.
        if (isEuropa(event.world)) finishBlockEvents(event.world);
    }

    /**
     * A Change holds the event, so cancellation can be checked later, and the block expected
     * afterwards. For a placement that is the placed block; for a break it is the block that was
     * broken.
     */
    private static final class Change {
        final BlockEvent event;
        final Block block;
        Change(BlockEvent event, Block block) {
            this.event = event;
            this.block = block;
        }
    }
}
