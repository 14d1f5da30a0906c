/*
 * Tracks, per world, EntityFalloutRain entities by UUID and the EntityFallingBlockNT entities
 * flagged by isFalloutCollapse, so that spawners can be throttled and nearby collapses detected.
 * Callers ask canSpawn for the current tick and report each spawn through spawned. An Observer
 * attached to each observed world adds and drops entities as the world reports them. World unload
 * and clear purge the static maps, which every world shares.
 */
package com.selnera.explosion;

import com.selnera.entity.effect.EntityFalloutRain;
import com.selnera.entity.item.EntityFallingBlockNT;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.IWorldAccess;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.world.WorldEvent;

/** Per-world admission and reverse indexes for fallout rain and collapsing blocks. */
public final class FalloutCollapseManager {
    public static final int MAX_SPAWNS_PER_TICK = 32;
    public static final int MAX_ACTIVE_ENTITIES = 256;
    /**
     * Holds entities only if isFalloutCollapse was true when they were registered; canSpawn
     * compares its size with MAX_ACTIVE_ENTITIES, and hasActiveNear scans it.
     */
    private static final Set<EntityFallingBlockNT> active = new HashSet<>();
    private static final Map<World, Observer> observers = new IdentityHashMap<>();
    /**
     * Keyed by world identity; each inner map is dropped once its last rain leaves.
     */
    private static final Map<World, Map<UUID, EntityFalloutRain>> rains = new IdentityHashMap<>();
    private static final int MAX_TRACKED_RAIN = 4096;
    /**
     * Long.MIN_VALUE makes the first canSpawn call reset the counter, whatever tick it gets.
     */
    private static long spawnTick = Long.MIN_VALUE;
    private static int spawns;
    public static boolean canSpawn(long tick) {

        // Counts apply per tick value: after 32 spawns at tick 100, canSpawn(100) is false, while
        // canSpawn(101) zeroes the count. Only spawned increments it.
        if (spawnTick != tick) { spawnTick = tick; spawns = 0; }
        return spawns < MAX_SPAWNS_PER_TICK && active.size() < MAX_ACTIVE_ENTITIES;
    }
    public static void spawned(EntityFallingBlockNT entity) { spawns++; register(entity); }

    private static void register(Entity entity) {

        // Worlds with field_72995_K set and entities with field_70128_L set are never indexed.
        // After 4096 rains in one world, further rains go untracked and rain returns null for
        // them; a repeated UUID replaces the earlier entry.
        if (entity instanceof EntityFalloutRain && !entity.field_70170_p.field_72995_K && !entity.field_70128_L) {
            Map<UUID, EntityFalloutRain> worldRains = rains.get(entity.field_70170_p);
            if (worldRains == null) rains.put(entity.field_70170_p, worldRains = new HashMap<>());
            if (worldRains.size() < MAX_TRACKED_RAIN) worldRains.put(entity.func_110124_au(), (EntityFalloutRain) entity);
        }
        if (entity instanceof EntityFallingBlockNT && !entity.field_70170_p.field_72995_K && !entity.field_70128_L
                && ((EntityFallingBlockNT)entity).isFalloutCollapse()) active.add((EntityFallingBlockNT)entity);
    }
    public static void remove(EntityFallingBlockNT entity) { active.remove(entity); }
    public static EntityFalloutRain rain(World world, UUID id) {

        Map<UUID, EntityFalloutRain> worldRains = rains.get(world);
        return worldRains == null ? null : worldRains.get(id);
    }
    /**
     * Whether an active collapse entity sits within one chunk of the given
     * chunk. The scan is bounded; once the bound is reached the answer is true.
     */
    public static boolean hasActiveNear(World world, int cx, int cz) {

        int inspected = 0;
        for (EntityFallingBlockNT entity : active) {
            // Observer callbacks add entities without the MAX_ACTIVE_ENTITIES check, so active can
            // grow past 256; on reaching the 257th entry the scan answers true without testing it.
            if (inspected++ == MAX_ACTIVE_ENTITIES) return true;
            // Chunks come from flooring field_70165_t and field_70161_v over 16, so x = -1 lies in
            // chunk -1; the test covers the 3 by 3 chunks centred on (cx, cz).
            if (entity.field_70170_p == world && !entity.field_70128_L
                    && Math.abs((int) Math.floor(entity.field_70165_t / 16.0D) - cx) <= 1
                    && Math.abs((int) Math.floor(entity.field_70161_v / 16.0D) - cz) <= 1) return true;
        }
        return false;
    }

    private static void observe(World world) {

        // At most one Observer is attached per world, so repeated load or join events do nothing.
        if (world.field_72995_K || observers.containsKey(world)) return;
        Observer observer = new Observer();
        observers.put(world, observer);
        world.func_72954_a(observer);
    }
    @SubscribeEvent public void load(WorldEvent.Load event) { observe(event.world); }
    @SubscribeEvent(receiveCanceled=true) public void join(EntityJoinWorldEvent event) {

        // Because cancelled joins are still received, the observer gets attached even when the
        // join is cancelled.
        if (event.entity instanceof EntityFalloutRain || event.entity instanceof EntityFallingBlockNT && ((EntityFallingBlockNT)event.entity).isFalloutCollapse()) observe(event.world);
    }
    @SubscribeEvent public void unload(WorldEvent.Unload event) {

        // Detaches the observer through func_72848_b, then drops this world's entries from active
        // and rains.
        Observer observer = observers.remove(event.world);
        if (observer != null) event.world.func_72848_b(observer);
        active.removeIf(entity -> entity.field_70170_p == event.world);
        rains.remove(event.world);
    }
    public static void clear() {

        // Detaches every observer before emptying the maps; the spawn state returns to its initial
        // values.
        for (Map.Entry<World, Observer> entry : observers.entrySet()) entry.getKey().func_72848_b(entry.getValue());
        observers.clear(); active.clear(); rains.clear(); spawnTick = Long.MIN_VALUE; spawns = 0;
    }
    /**
     * Only the two entity callbacks do anything: one feeds register and the other removes the
     * entity from both indexes.
     */
    private static final class Observer implements IWorldAccess {
        public void func_72703_a(Entity entity) { register(entity); }
        public void func_72709_b(Entity entity) {
            if (entity instanceof EntityFallingBlockNT) remove((EntityFallingBlockNT)entity);
            // Removing a world's last rain also removes its inner map, so empty maps do not
            // linger.
            if (entity instanceof EntityFalloutRain) { Map<UUID, EntityFalloutRain> worldRains = rains.get(entity.field_70170_p);
                if (worldRains != null) { worldRains.remove(entity.func_110124_au()); if (worldRains.isEmpty()) rains.remove(entity.field_70170_p); } }
        }
        public void func_147586_a(int x, int y, int z) {}
        public void func_147588_b(int x, int y, int z) {}
        public void func_147585_a(int x, int y, int z, int w, int h, int l) {}
        public void func_72704_a(String sound, double x, double y, double z, float volume, float pitch) {}
        public void func_85102_a(EntityPlayer player, String sound, double x, double y, double z, float volume, float pitch) {}
        public void func_72708_a(String particle, double x, double y, double z, double vx, double vy, double vz) {}
        public void func_72702_a(String record, int x, int y, int z) {}
        public void func_82746_a(int sound, int x, int y, int z, int data) {}
        public void func_72706_a(EntityPlayer player, int effect, int x, int y, int z, int data) {}
        public void func_147587_b(int entity, int x, int y, int z, int progress) {}
        public void func_147584_b() {}
    }
}
