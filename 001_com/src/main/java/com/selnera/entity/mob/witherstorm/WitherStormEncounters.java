/*
 * Keeps one saved ledger of Wither Storm encounters, mapping each storm UUID to the dimension it
 * was admitted in, together with the challenge countdown state, and holds it in the overworld's
 * map storage so every dimension reads the same object. Only the encounter ids, the challenge
 * flags and the countdown start are saved. The map of loaded storms, parts and skulls and the
 * per-dimension player trails exist only at runtime. Entities enter through admit and track and
 * leave through untrack, unload, pruneProjectiles and remove. tickChallenge and challengeStatus
 * both call updateChallenge first, so a config change takes effect on the next call.
 */
package com.selnera.entity.mob.witherstorm;

import com.selnera.config.WitherStormConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;
import net.minecraftforge.common.DimensionManager;

/** Saved record of active Wither Storm encounters and the challenge countdown, stored with the overworld. */
public final class WitherStormEncounters extends WorldSavedData {

    private static final String NAME = "rntWitherStorms";
    /**
     * Countdown length; at 20 ticks per second this is 20 minutes of world time.
     */
    private static final long CHALLENGE_TICKS = 24_000L;
    /**
     * Saved and capped by maxEncounters; the stored dimension is written only when an id is first
     * admitted and is not updated later.
     */
    private final Map<UUID, Integer> encounters = new HashMap<>();
    /**
     * Runtime UUID-to-entity map shared by storms, parts and skulls; emptied on load and never
     * written out.
     */
    private final Map<UUID, Entity> loaded = new HashMap<>();
    /**
     * 0 follows the config, 1 forces the challenge on and 2 forces it off, so the saved default of
     * 0 means no override.
     */
    private byte challengeOverride;
    private boolean challengeActive, challengeCompleted, legacyChallengeSpawned;
    /**
     * retryAt is not saved, so after a load it is 0 and a pending spawn may be attempted on the
     * first eligible tick.
     */
    private long challengeStart, retryAt;
    /** Runtime-only player trails, keyed by dimension id; not saved. */
    private final Map<Integer, WitherStormPursuit.Trails> trails = new HashMap<>();
    WitherStormPursuit.Trails playerTrails(World w) {
        // Trails are created on first use for a dimension id and dropped by unload or whenever
        // updateChallenge toggles an unfinished challenge.
        return trails.computeIfAbsent(w.field_73011_w.field_76574_g, k -> new WitherStormPursuit.Trails());
    }

    public WitherStormEncounters() {
        this(NAME);
    }

    public WitherStormEncounters(String key) {
        super(key);
    }

    public static WitherStormEncounters get(World world) {
        // Uses dimension 0 so all dimensions share one ledger; if it is not loaded, the caller's
        // world storage is used instead.
        World overworld = DimensionManager.getWorld(0);
        if (overworld == null) overworld = world;
        WitherStormEncounters data = (WitherStormEncounters)
                overworld.field_72988_C.func_75742_a(WitherStormEncounters.class, NAME);
        if (data == null) {
            data = new WitherStormEncounters();
            overworld.field_72988_C.func_75745_a(NAME, data);
        }
        return data;
    }

    public boolean contains(UUID id) { return encounters.containsKey(id); }

    public Map<UUID, Integer> entries() { return Collections.unmodifiableMap(encounters); }

    /**
     * A new id is refused once the ledger is full, but a known id is still accepted at the cap.
     * Example: with maxEncounters 2 and two ids stored, a third new storm returns false while a
     * reloaded copy of either stored storm passes on to the duplicate check.
     */
    public boolean admit(EntityWitherStorm storm) {
        UUID id = storm.func_110124_au();
        if (!encounters.containsKey(id)) {
            if (encounters.size() >= WitherStormConfig.maxEncounters) return false;
            encounters.put(id, storm.field_71093_bK);
            func_76185_a();
        }
        Entity current = loaded.get(id);
        // A different, still-living entity already holding this UUID means this storm is a
        // duplicate copy, so it is refused.
        if (current != null && current != storm && !current.field_70128_L) return false;
        loaded.put(id, storm);
        return true;
    }

    public boolean room() { return encounters.size() < WitherStormConfig.maxEncounters; }

    boolean hasLegacyChallengeSpawn() { return legacyChallengeSpawned; }

    /** Nearest living, loaded storm in the mob's world within range. */
    EntityWitherStorm nearestThreat(EntityLivingBase mob, double range) {
        EntityWitherStorm best = null;
        // Compares squared distances to avoid a square root; because nearest starts at the cap and
        // the test is <=, a storm exactly at range still counts. Example: range 10 gives cap 100,
        // so a storm at squared distance 100 qualifies.
        double cap = range * range, nearest = cap;
        for (UUID id : encounters.keySet()) {
            Entity e = loaded.get(id);
            if (!(e instanceof EntityWitherStorm) || e.field_70170_p != mob.field_70170_p || !e.func_70089_S()) continue;
            double d = mob.func_70068_e(e);
            if (d <= nearest) { nearest = d; best = (EntityWitherStorm) e; }
        }
        return best;
    }

    /** Programmatic override: true = enable, false = disable. */
    public void setChallenge(World world, boolean enabled) {
        // Enabled is stored as 1 and disabled as 2, so 0 remains free to mean no override.
        challengeOverride = (byte) (enabled ? 1 : 2);
        updateChallenge(world);
        func_76185_a();
    }

    private void updateChallenge(World world) {
        boolean want = challengeOverride == 0 ? WitherStormConfig.challengeMode : challengeOverride == 1;
        // Acts only on a change of state; after a load challengeActive comes from the save, so a
        // matching config keeps the saved start and the countdown continues.
        if (challengeActive == want) return;
        challengeActive = want;
        if (want && !challengeCompleted) {
            // Enabling an unfinished challenge restarts the countdown from the current total world
            // time.
            challengeStart = world.func_82737_E();
            retryAt = challengeStart;
        }
        if (!challengeCompleted) trails.clear();
        func_76185_a();
    }

    private long remaining(World world) {
        // Example: start 1000 and now 13000 give 24000 - 12000 = 12000 ticks left; once past the
        // end the result stays 0.
        return Math.max(0L, CHALLENGE_TICKS - (world.func_82737_E() - challengeStart));
    }

    public String challengeStatus(World world) {
        updateChallenge(world);
        String head = "Wither Storm challenge " + (challengeActive ? "enabled. " : "disabled. ");
        if (challengeCompleted) return head + "The automatic spawn has already occurred.";
        if (!challengeActive) return head + "No countdown is active.";
        long rem = remaining(world);
        return head + (rem > 0 ? rem + " ticks remaining." : "0 ticks remaining. Spawn pending.");
    }

    /** Runs the challenge countdown and, once it ends, tries to spawn the boss near the world spawn. */
    void tickChallenge(World world) {
        updateChallenge(world);
        if (!challengeActive || challengeCompleted) return;
        // Trails are sampled on every active tick, even before the countdown ends.
        playerTrails(world).sample(world);
        long now = world.func_82737_E();
        // A spawn is attempted only when the countdown is at 0, the retry time has passed, the
        // ledger has room and a connected player is found below.
        if (remaining(world) != 0 || now < retryAt || !room()) return;
        boolean connected = false;
        for (Object candidate : MinecraftServer.func_71276_C().func_71203_ab().field_72404_b)
            if (candidate instanceof EntityPlayerMP && WitherStormPursuit.connected((EntityPlayerMP) candidate)) {
                connected = true;
                break;
            }
        if (!connected) return;

        // Set before searching, so a search that finds no spot or a failed spawn waits 20 ticks
        // before the next try.
        retryAt = now + 20L;
        ChunkCoordinates spawn = world.func_72861_E();
        // Searches square rings of half-width 0, 8 and 16 around the world spawn in steps of 8: 1
        // point, then 8, then 16, for 25 candidates in total; the max-equals-ring test keeps only
        // each ring's outer edge.
        for (int ring = 0; ring <= 16; ring += 8) for (int dx = -ring; dx <= ring; dx += 8) for (int dz = -ring; dz <= ring; dz += 8) {
            if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
            int x = spawn.field_71574_a + dx, z = spawn.field_71573_c + dz;
            if (!WitherStormMath.areaLoaded(world, x + 0.5D, z + 0.5D, 3.0D)) continue;
            // Places the boss 7 blocks above the higher of the two height queries, then requires
            // its 2x4x2 box to have no block collisions, no entities and no liquid.
            int y = Math.max(world.func_72825_h(x, z), world.func_72976_f(x, z)) + 7;
            AxisAlignedBB box = AxisAlignedBB.func_72330_a(x - 0.5D, y, z - 0.5D, x + 1.5D, y + 4, z + 1.5D);
            if (!world.func_147461_a(box).isEmpty() || !world.func_72855_b(box) || world.func_72953_d(box)) continue;
            if (WitherStormEvents.spawnChallenge(world, x + 0.5D, y, z + 0.5D)) {
                challengeCompleted = true;
                func_76185_a();
            }
            // Stops at the first acceptable spot whether or not the spawn succeeded; a failure is
            // retried after retryAt.
            return;
        }
    }

    public void track(Entity entity) {
        EntityWitherStormSkull incoming = null;
        if (entity instanceof EntityWitherStormSkull) {
            incoming = (EntityWitherStormSkull) entity;
            // A skull whose parent is unknown to the ledger, or that has expired, is killed and
            // not tracked.
            if (incoming.parentId == null || !contains(incoming.parentId) || incoming.expired()) {
                entity.func_70106_y();
                return;
            }
            EntityWitherStormSkull oldest = null;
            int count = 0;
            for (Entity e : loaded.values()) {
                if (!(e instanceof EntityWitherStormSkull)) continue;
                EntityWitherStormSkull other = (EntityWitherStormSkull) e;
                if (incoming.parentId == null || !incoming.parentId.equals(other.parentId)) continue;
                count++;
                if (oldest == null || other.birthTime() < oldest.birthTime()) oldest = other;
            }
            // Caps each parent at 24 tracked skulls by killing the oldest by birth time; that
            // skull is only marked dead here and stays in the map until pruned or untracked.
            if (count >= 24 && oldest != null) oldest.func_70106_y();
        }
        loaded.put(entity.func_110124_au(), entity);
    }

    /** Retires this boss's skulls that have expired or left loaded chunks. */
    public void pruneProjectiles(EntityWitherStorm boss) {
        // Uses the iterator's remove so entries can be dropped while walking the map; 34 is the
        // radius passed to the loaded-area check.
        for (Iterator<Entity> it = loaded.values().iterator(); it.hasNext();) {
            Entity entity = it.next();
            if (!(entity instanceof EntityWitherStormSkull)) continue;
            EntityWitherStormSkull skull = (EntityWitherStormSkull) entity;
            if (!boss.func_110124_au().equals(skull.parentId)) continue;
            if (skull.expired() || !WitherStormMath.areaLoaded(skull.field_70170_p, skull.field_70165_t, skull.field_70161_v, 34.0D)) {
                it.remove();
                skull.func_70106_y();
            }
        }
    }

    public void untrack(Entity entity) {
        // Removes the entry only if it still points to this exact instance, so an old copy
        // unloading does not drop a newer entity registered under the same UUID.
        if (loaded.get(entity.func_110124_au()) == entity) loaded.remove(entity.func_110124_au());
    }

    public Entity find(UUID id, World world) {
        Entity entity = loaded.get(id);
        // Returns the entity only if it is alive, in the same world and its position is in a
        // loaded chunk; otherwise returns null.
        return entity != null && !entity.field_70128_L && entity.field_70170_p == world
                && WitherStormMath.loaded(world, entity.field_70165_t, entity.field_70161_v)
                ? entity : null;
    }

    public void unload(World world) {
        loaded.values().removeIf(entity -> entity.field_70170_p == world);
        trails.remove(Integer.valueOf(world.field_73011_w.field_76574_g));
    }

    public boolean remove(UUID id) {
        if (encounters.remove(id) == null) return false;
        Entity entity = loaded.remove(id);
        if (entity != null) entity.func_70106_y();
        // Walks a snapshot array so the loop is unaffected if the map changes while parts and
        // skulls of the removed storm are killed.
        for (Entity stale : loaded.values().toArray(new Entity[loaded.size()])) {
            if (stale instanceof EntityWitherStormPart && id.equals(((EntityWitherStormPart) stale).parentId)) stale.func_70106_y();
            if (stale instanceof EntityWitherStormSkull && id.equals(((EntityWitherStormSkull) stale).parentId)) stale.func_70106_y();
        }
        func_76185_a();
        return true;
    }

    @Override
    public void func_76184_a(NBTTagCompound tag) {
        challengeOverride = tag.func_74771_c("ChallengeOverride");
        challengeActive = tag.func_74767_n("ChallengeActive");
        challengeCompleted = tag.func_74767_n("ChallengeCompleted");
        // Type 1 is a byte tag; saves without this key take the completed flag as their legacy
        // value.
        legacyChallengeSpawned = tag.func_150297_b("LegacyChallengeSpawned", 1)
                ? tag.func_74767_n("LegacyChallengeSpawned") : challengeCompleted;
        challengeStart = tag.func_74763_f("ChallengeStart");
        encounters.clear();
        // Loaded entities are runtime references and are rebuilt as entities join again.
        loaded.clear();
        NBTTagList list = tag.func_150295_c("Encounters", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound ref = list.func_150305_b(i);
            UUID id = WitherStormMath.uuid(ref, "UUID");
            // Entries whose UUID cannot be read are skipped.
            if (id != null) encounters.put(id, ref.func_74762_e("Dimension"));
        }
    }

    @Override
    public void func_76187_b(NBTTagCompound tag) {
        // Writes the same keys the reader expects; retryAt and the runtime maps are left out.
        tag.func_74774_a("ChallengeOverride", challengeOverride);
        tag.func_74757_a("ChallengeActive", challengeActive);
        tag.func_74757_a("ChallengeCompleted", challengeCompleted);
        tag.func_74757_a("LegacyChallengeSpawned", legacyChallengeSpawned);
        tag.func_74772_a("ChallengeStart", challengeStart);
        NBTTagList list = new NBTTagList();
        for (Map.Entry<UUID, Integer> entry : encounters.entrySet()) {
            NBTTagCompound ref = new NBTTagCompound();
            WitherStormMath.uuid(ref, "UUID", entry.getKey());
            ref.func_74768_a("Dimension", entry.getValue());
            list.func_74742_a(ref);
        }
        tag.func_74782_a("Encounters", list);
    }
}
