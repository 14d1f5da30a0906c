/*
 * Counts down "active seconds" to decide when an automatic structure search runs, and keeps
 * diagnostics for the latest search, saved under an "AutomaticGeneration" NBT compound. When due()
 * returns true, a Candidates object samples fully loaded footprint centres within a radius of an
 * anchor. candidate() hands these out, preferred annulus first. When no loaded footprint exists,
 * fallback() supplies one nearby point and loadFallback() loads its chunks one per call. success()
 * or failed() then set the next countdown, and the pending fallback point is shared by these
 * methods and survives saves.
 */
package com.selnera.world.gemini;

import com.selnera.main.MainRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;
import net.minecraft.world.WorldServer;

/** Active-tick scheduler and bounded observer-distance search for automatic generation. */
final class GeminiStructureSchedule {
    /**
     * ATTEMPTS caps each reservoir at 24 points; RETRY_SECONDS is the countdown set when an
     * attempt starts or fails.
     */
    static final int ATTEMPTS = 24;
    static final int RETRY_SECONDS = 60;

    /**
     * Starts at 20, so with an unchanged interval the twentieth due() call is the first to return
     * true.
     */
    private int seconds = 20;
    private int failures;
    private String lastFailure = "none";
    private int configuredInterval;
    /**
     * Long.MIN_VALUE here and in lastTick means "never happened"; failed() and status() test for
     * it explicitly.
     */
    private long lastLog = Long.MIN_VALUE;
    private long lastTick = Long.MIN_VALUE;
    private int calls;
    private int examined;
    private int unloaded;
    private int spacing;
    private int plans;
    private int loadedChunks;
    private boolean fallbackUsed;
    private ChunkCoordinates fallbackPoint;
    private String lastSuccess = "none";
    private String searchMode = "not searched";

    GeminiStructureSchedule(int interval) { this.configuredInterval = interval; }
    /**
     * Records world time for status()'s liveness check; calls stops at Integer.MAX_VALUE rather
     * than wrapping negative.
     */
    void tick(WorldServer world) { lastTick = world.func_82737_E(); if (calls < Integer.MAX_VALUE) calls++; }
    void examined() { examined++; }
    void spacing() { spacing++; }
    void plan() { plans++; }
    void unloaded() { unloaded++; }
    /**
     * Setting seconds to 1 makes the very next due() call fire; the saved data is marked dirty so
     * the change is written.
     */
    void loading(WorldSavedData data) { seconds = 1; data.func_76185_a(); }
    void discardFallback() { fallbackPoint = null; }

    /**
     * Picks the reason with the highest count; ties keep whichever comes first in map order. With
     * an empty map, or no count above zero, the reason stays "no candidate locations". Example:
     * {spacing=3, unloaded=5} gives "unloaded".
     */
    String failure(Map<String, Integer> rejections) {
        String reason = "no candidate locations";
        int count = 0;
        for (Map.Entry<String, Integer> rejection : rejections.entrySet()) {
            if (rejection.getValue() > count) { count = rejection.getValue(); reason = rejection.getKey(); }
        }
        return "most common rejection=" + reason + "; rejections=" + rejections;
    }

    /**
     * Only shortens the wait: a countdown above 20 drops to 20, a smaller one is kept.
     */
    void reschedule(WorldSavedData data) { seconds = Math.min(seconds, 20); data.func_76185_a(); }

    /**
     * A changed interval caps the current countdown at the smaller of the new interval and 60, so
     * a shorter setting takes effect promptly. Example: seconds 3000, new interval 30, gives 30.
     */
    boolean due(WorldSavedData data, int interval) {
        if (configuredInterval != interval) {
            configuredInterval = interval;
            seconds = Math.min(seconds, Math.min(interval, RETRY_SECONDS));
        }
        // Each call costs one second; after read() clamps seconds to at least 1, the call that
        // reaches 0 is the one that fires.
        if (--seconds > 0) { data.func_76185_a(); return false; }
        // Setting the retry delay before the search means a search that never reports success or
        // failure still retries after 60 calls.
        seconds = RETRY_SECONDS;
        // Per-search counters and the one-shot fallback flag restart, so status() describes only
        // the newest search.
        loadedChunks = plans = spacing = unloaded = examined = 0;
        fallbackUsed = false;
        searchMode = "configured distance";
        data.func_76185_a();
        return true;
    }

    void success(WorldSavedData data, WorldServer world, String structure, int x, int y, int z,
            int interval) {
        // After a success the full configured interval applies, and the failure streak clears.
        seconds = interval;
        failures = 0;
        lastFailure = "none";
        lastSuccess = x + ", " + y + ", " + z + " (dimension " + world.field_73011_w.field_76574_g + ")";
        data.func_76185_a();
        MainRegistry.logger.info("[Gemini] Generated " + structure + " at " + x + ", " + y + ", " + z
                + " in dimension " + world.field_73011_w.field_76574_g + '.');
    }

    void failed(WorldSavedData data, WorldServer world, String structure, String reason) {
        seconds = RETRY_SECONDS;
        // Saturating increment so a long failure streak cannot overflow negative.
        if (failures < Integer.MAX_VALUE) failures++;
        lastFailure = reason;
        data.func_76185_a();
        long now = world.func_82737_E();
        // Logs at most once per 6000 world ticks; now < lastLog covers a world clock set
        // backwards. The debug message below is sent every time regardless.
        if (lastLog == Long.MIN_VALUE || now < lastLog || now - lastLog >= 6000L) {
            MainRegistry.logger.info("[Gemini] Automatic " + structure + " attempt failed in dimension "
                    + world.field_73011_w.field_76574_g + ": " + reason + "; retry in " + seconds
                    + " active seconds.");
            lastLog = now;
        }
        GeminiInvasionManager.debug(world, structure + "-search", reason);
    }

    String status(net.minecraft.world.World world) {
        long current = world.func_82737_E();
        // Counts as executing only if tick() ran within the last 40 world ticks; a clock earlier
        // than lastTick reads as not executing.
        boolean enabled = lastTick != Long.MIN_VALUE && current >= lastTick && current - lastTick <= 40L;
        return "scheduler executing=" + enabled + "; callbacks this session=" + calls
                + "; next attempt=" + seconds + " active seconds; last search candidates examined=" + examined
                + "; rejected unloaded=" + unloaded + "; rejected spacing=" + spacing
                + "; placement plans attempted=" + plans + "; fallback chunks requested=" + loadedChunks
                + "; search=" + searchMode + "; failures since last success=" + failures
                + "; last failure=" + lastFailure + "; last success=" + lastSuccess;
    }

    /**
     * Without the compound the defaults stay. Seconds is clamped to 1..86400 and counters to
     * non-negative; the interval, call count, last tick, last log and fallback-used flag are not
     * stored and restart each session.
     */
    void read(NBTTagCompound tag) {
        if (!tag.func_74764_b("AutomaticGeneration")) return;
        NBTTagCompound status = tag.func_74775_l("AutomaticGeneration");
        seconds = MathHelper.func_76125_a(status.func_74762_e("Seconds"), 1, 86400);
        failures = Math.max(0, status.func_74762_e("Failures"));
        lastFailure = status.func_74779_i("LastFailure");
        if (status.func_74764_b("LastSuccess")) lastSuccess = status.func_74779_i("LastSuccess");
        examined = Math.max(0, status.func_74762_e("Examined"));
        unloaded = Math.max(0, status.func_74762_e("Unloaded"));
        spacing = Math.max(0, status.func_74762_e("Spacing"));
        plans = Math.max(0, status.func_74762_e("Plans"));
        loadedChunks = Math.max(0, status.func_74762_e("LoadedChunks"));
        if (status.func_74764_b("SearchMode")) searchMode = status.func_74779_i("SearchMode");
        // A fallback point exists only when FallbackX was written; its y is always 0.
        if (status.func_74764_b("FallbackX"))
            fallbackPoint = new ChunkCoordinates(status.func_74762_e("FallbackX"), 0,
                    status.func_74762_e("FallbackZ"));
    }

    void write(NBTTagCompound tag) {
        NBTTagCompound status = new NBTTagCompound();
        status.func_74768_a("Seconds", seconds);
        status.func_74768_a("Failures", failures);
        status.func_74778_a("LastFailure", lastFailure);
        status.func_74778_a("LastSuccess", lastSuccess);
        status.func_74768_a("Examined", examined);
        status.func_74768_a("Unloaded", unloaded);
        status.func_74768_a("Spacing", spacing);
        status.func_74768_a("Plans", plans);
        status.func_74768_a("LoadedChunks", loadedChunks);
        status.func_74778_a("SearchMode", searchMode);
        // Fallback coordinates are written only while a point is pending, so read() restores none
        // otherwise.
        if (fallbackPoint != null) {
            status.func_74768_a("FallbackX", fallbackPoint.field_71574_a);
            status.func_74768_a("FallbackZ", fallbackPoint.field_71573_c);
        }
        tag.func_74782_a("AutomaticGeneration", status);
    }

    /** Living players in this world, examining at most 128 entries of the player list. */
    static List<EntityPlayer> players(World world) {
        List<EntityPlayer> players = new ArrayList<EntityPlayer>();
        int checked = 0;
        for (Object value : world.field_73010_i) {
            // Stops after 128 list entries, even if fewer players have qualified.
            if (++checked > 128) break;
            EntityPlayer player = (EntityPlayer) value;
            // Keeps only living players whose world reference is this world.
            if (player.func_70089_S() && player.field_70170_p == world) players.add(player);
        }
        return players;
    }

    /** Fixed-size reservoir sample: O(area) CPU, O(bound^2 / 256) predictable chunk queries. */
    static final class Candidates {
        final List<ChunkCoordinates> preferred = new ArrayList<ChunkCoordinates>();
        final List<ChunkCoordinates> closer = new ArrayList<ChunkCoordinates>();
        final int x;
        final int z;
        final int min;
        final int max;
        final int half;
        final boolean loadedAvailable;

        /**
         * x and z are the anchor, min and max the inner and outer radii, and half the footprint
         * half-width in blocks.
         */
        Candidates(WorldServer world, int sx, int sz, int min, int max, int half) {
            x = sx;
            z = sz;
            this.min = min;
            this.max = max;
            this.half = half;
            // Chunk range covering every footprint any candidate can touch; >> 4 floors toward
            // negative infinity, so negative coordinates map correctly. Example: sx 0, max 100,
            // half 8 gives chunks -7..6, width 14.
            int minChunkX = (sx - max - half) >> 4;
            int minChunkZ = (sz - max - half) >> 4;
            int width = ((sx + max + half) >> 4) - minChunkX + 1;
            int depth = ((sz + max + half) >> 4) - minChunkZ + 1;
            // 2D prefix sum of chunks that are not loaded: cell [i][j] counts missing chunks in
            // the first i columns and j rows. Each chunk is queried once, and any footprint is
            // then checked with four lookups.
            int[][] missingPrefix = new int[width + 1][depth + 1];
            for (int chunkX = 0; chunkX < width; chunkX++)
                for (int chunkZ = 0; chunkZ < depth; chunkZ++)
                    missingPrefix[chunkX + 1][chunkZ + 1] = missingPrefix[chunkX][chunkZ + 1]
                            + missingPrefix[chunkX + 1][chunkZ] - missingPrefix[chunkX][chunkZ]
                            + (world.func_72863_F()
                            .func_73149_a(minChunkX + chunkX, minChunkZ + chunkZ) ? 0 : 1);
            int preferredCount = 0;
            int closerCount = 0;
            // Scans every block offset in the square; squares use long so large radii cannot
            // overflow int.
            for (int dx = -max; dx <= max; dx++)
                for (int dz = -max; dz <= max; dz++) {
                    long distance = (long) dx * dx + (long) dz * dz;
                    if (distance > (long) max * max || !safeBounds(sx + dx, sz + dz, half)) continue;
                    int fromX = (sx + dx - half) >> 4; int toX = (sx + dx + half) >> 4;
                    int fromZ = (sz + dz - half) >> 4; int toZ = (sz + dz + half) >> 4;
                    // Inclusion–exclusion over the prefix table gives the number of missing chunks
                    // in the chunk rectangle fromX..toX by fromZ..toZ.
                    int missing = missingPrefix[toX - minChunkX + 1][toZ - minChunkZ + 1]
                            - missingPrefix[fromX - minChunkX][toZ - minChunkZ + 1]
                            - missingPrefix[toX - minChunkX + 1][fromZ - minChunkZ]
                            + missingPrefix[fromX - minChunkX][fromZ - minChunkZ];
                    if (missing != 0) continue;
                    // Points at least min from the anchor go to preferred, nearer ones to closer,
                    // each with its own seen counter.
                    boolean preferredRange = distance >= (long) min * min;
                    List<ChunkCoordinates> reservoir = preferredRange ? preferred : closer;
                    int seen = preferredRange ? ++preferredCount : ++closerCount;
                    // Reservoir sampling: the first 24 points append in order; the n-th later
                    // point draws nextInt(n) and replaces that slot only if it is below 24, so
                    // every qualifying point is kept with equal chance. Example: the 25th point
                    // draws 0..24, and 24 discards it.
                    int slot = seen <= ATTEMPTS ? reservoir.size() : world.field_73012_v.nextInt(seen);
                    if (slot >= ATTEMPTS) continue;
                    ChunkCoordinates point = new ChunkCoordinates(sx + dx, 0, sz + dz);
                    if (slot == reservoir.size()) reservoir.add(point);
                    else reservoir.set(slot, point);
                }
            // The first 24 entries sit in scan order, so shuffling makes the draw order in
            // candidate() random.
            Collections.shuffle(preferred, world.field_73012_v);
            Collections.shuffle(closer, world.field_73012_v);
            // True if any footprint in range was fully loaded, even if both lists were later
            // drained.
            loadedAvailable = preferredCount != 0 || closerCount != 0;
        }
    }

    /**
     * A pending fallback point that is now outside the radius or world bounds is dropped. A
     * still-valid one makes this return null, so the caller proceeds to fallback(). Points are
     * taken from the tail, preferred first, then closer, which also records the search mode.
     */
    ChunkCoordinates candidate(Candidates data) {
        if (fallbackPoint != null) {
            long dx = (long) fallbackPoint.field_71574_a - data.x;
            long dz = (long) fallbackPoint.field_71573_c - data.z;
            if (dx * dx + dz * dz > (long) data.max * data.max
                    || !safeBounds(fallbackPoint.field_71574_a, fallbackPoint.field_71573_c, data.half))
                fallbackPoint = null;
        }
        if (fallbackPoint != null) return null;
        if (!data.preferred.isEmpty()) return data.preferred.remove(data.preferred.size() - 1);
        if (!data.closer.isEmpty()) {
            searchMode = "closer loaded footprint (configured annulus unavailable/exhausted)";
            return data.closer.remove(data.closer.size() - 1);
        }
        return null;
    }

    /**
     * At most once per search: reuses a pending fallback point, or, when no loaded footprint is
     * available, picks a random point near the anchor, clamped to the world interior.
     */
    ChunkCoordinates fallback(WorldServer world, Candidates data) {
        // fallbackUsed is cleared only in due(), so each search gets one fallback: the pending
        // point if there is one, otherwise a fresh point only when no loaded footprint was found.
        if (fallbackPoint != null && !fallbackUsed) {
            fallbackUsed = true;
            return fallbackPoint;
        }
        if (fallbackUsed || data.loadedAvailable) return null;
        fallbackUsed = true;
        // Radius is the smallest of max, min and half + 24. Example: max 200, min 64, half 16
        // gives 40.
        int radius = Math.min(data.max, Math.min(data.min, data.half + 24));
        double angle = world.field_73012_v.nextDouble() * Math.PI * 2.0D;
        // The clamps match safeBounds: x - half stays at least -29999984 and x + half + 1 at most
        // 29999984.
        int remoteX = MathHelper.func_76125_a(data.x + (int) Math.round(Math.cos(angle) * radius),
                -29999984 + data.half, 29999983 - data.half);
        int remoteZ = MathHelper.func_76125_a(data.z + (int) Math.round(Math.sin(angle) * radius),
                -29999984 + data.half, 29999983 - data.half);
        fallbackPoint = new ChunkCoordinates(remoteX, 0, remoteZ);
        return fallbackPoint;
    }

    /** Requests one missing footprint chunk per call; returns true once the whole footprint is loaded. */
    boolean loadFallback(WorldServer world, ChunkCoordinates point, int half) {
        searchMode = "bounded nearby footprint loading (no loaded footprint available)";
        for (int cx = (point.field_71574_a - half) >> 4; cx <= (point.field_71574_a + half) >> 4; cx++)
            for (int cz = (point.field_71573_c - half) >> 4; cz <= (point.field_71573_c + half) >> 4;
                    cz++) {
                // Loaded chunks are skipped; the first unloaded one is requested, and returning
                // right after keeps each call to one chunk load.
                if (world.func_72863_F().func_73149_a(cx, cz)) continue;
                loadedChunks++;
                world.func_72964_e(cx, cz);
                return false;
            }
        // Clearing the point once all chunks are loaded lets the next search sample normally.
        fallbackPoint = null;
        return true;
    }

    /**
     * The footprint spans x - half through x + half inclusive, so the exclusive upper edge is x +
     * half + 1; long arithmetic avoids int overflow near the limits.
     */
    private static boolean safeBounds(int x, int z, int half) {
        return (long) x - half >= -29999984L
                && (long) x + half + 1L <= 29999984L
                && (long) z - half >= -29999984L
                && (long) z + half + 1L <= 29999984L;
    }

    /** True if the footprint lies inside the world bounds and its whole volume is loaded. */
    static boolean footprint(net.minecraft.world.World world, int x, int z, int half) {
        // The box runs from y 0 to the world height, covering the whole column of every footprint
        // block.
        return safeBounds(x, z, half) && GardenerNests.loadedVolume(world,
                AxisAlignedBB.func_72330_a(x - half, 0, z - half, x + half + 1, world.func_72940_L(),
                        z + half + 1));
    }

    static String playerStatus(net.minecraft.world.World world) {
        int best = 0, survival = 0, adventure = 0;
        for (EntityPlayer player : players(world)) {
            // Players with the field_75098_d capability flag count as Creative, EntityPlayerMP
            // with game type id 2 as Adventure, and all others as Survival.
            if (player.field_71075_bZ.field_75098_d) best++;
            else if (player instanceof EntityPlayerMP
                    && ((EntityPlayerMP) player).field_71134_c.func_73081_b().func_77148_a() == 2)
                adventure++;
            else survival++;
        }
        return "Living eligible players: Creative=" + best + ", Survival=" + survival + ", Adventure="
                + adventure + "; all three game modes can anchor automatic generation";
    }
}
