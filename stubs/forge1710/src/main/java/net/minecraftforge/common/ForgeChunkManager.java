// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.entity.Entity;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.World;

/** Keeps the chunk-loading tickets mods ask for and the chunks each ticket forces. */
public class ForgeChunkManager {

    /** Chunks one ticket may force (the host's default). */
    private static final int MAX_DEPTH = 25;
    private static final Map<World, List<Ticket>> TICKETS = new HashMap<>();

    public enum Type { ENTITY }

    public static class Ticket {
        public final World world;
        private final Set<ChunkCoordIntPair> chunks = new LinkedHashSet<>();
        private Entity entity;

        Ticket(World world) {
            this.world = world;
        }

        public void bindEntity(Entity entity) {
            this.entity = entity;
        }

        public Entity getEntity() {
            return entity;
        }

        public int getChunkListDepth() {
            return MAX_DEPTH;
        }

        public Set<ChunkCoordIntPair> getChunkList() {
            // A copy, as the host hands out, so a caller may unforce chunks while going through it.
            return java.util.Collections.unmodifiableSet(new LinkedHashSet<>(chunks));
        }
    }

    /** Which tickets force which chunks of a world (a snapshot). */
    public static class PersistentChunks {
        private final Map<ChunkCoordIntPair, Set<Ticket>> byChunk = new HashMap<>();

        public boolean containsEntry(Object chunk, Object ticket) {
            Set<Ticket> tickets = byChunk.get(chunk);
            return tickets != null && tickets.contains(ticket);
        }
    }

    public static PersistentChunks getPersistentChunksFor(World world) {
        PersistentChunks persistent = new PersistentChunks();
        for (Ticket t : TICKETS.getOrDefault(world, List.of()))
            for (ChunkCoordIntPair c : t.chunks) persistent.byChunk.computeIfAbsent(c, k -> new HashSet<>()).add(t);
        return persistent;
    }

    /** Hears the mod's saved tickets when a world loads. */
    public interface LoadingCallback {
        void ticketsLoaded(List<Ticket> tickets, World world);
    }

    /** The host hands a mod's saved tickets to this callback when it loads a world; the stand-in saves no tickets, so it has none to hand. */
    public static void setForcedChunkLoadingCallback(Object mod, LoadingCallback callback) {
    }

    public static Ticket requestTicket(Object mod, World world, Type type) {
        Ticket ticket = new Ticket(world);
        TICKETS.computeIfAbsent(world, w -> new ArrayList<>()).add(ticket);
        return ticket;
    }

    public static void releaseTicket(Ticket ticket) {
        if (ticket == null) return;
        ticket.chunks.clear();
        List<Ticket> list = TICKETS.get(ticket.world);
        if (list != null) list.remove(ticket);
    }

    public static void forceChunk(Ticket ticket, ChunkCoordIntPair chunk) {
        if (ticket == null || chunk == null) return;
        if (ticket.chunks.size() >= MAX_DEPTH) ticket.chunks.remove(ticket.chunks.iterator().next());
        ticket.chunks.add(chunk);
    }

    public static void unforceChunk(Ticket ticket, ChunkCoordIntPair chunk) {
        if (ticket != null) ticket.chunks.remove(chunk);
    }
}
