/*
 * Keeps per-world registries of loaded Gemini creatures and cocoons, keyed by UUID, and uses them
 * to cap how many may join a world. The join handler is the only writer: it admits or cancels each
 * arriving cocoon or creature. The tick, chunk-unload and world-unload handlers prune entries and
 * make Gardeners release what they hold before they are dropped. The admission checks, pressure
 * values, hunt arbitration and alerts all read the same maps, so their answers depend on how
 * recently pruning ran. Hatching passes its source cocoon through HATCHING so the cocoon is not
 * counted against the creature it becomes.
 */
package com.selnera.world.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.entity.mob.gemini.EntityFakePerson;
import com.selnera.entity.mob.gemini.EntityGardener;
import com.selnera.entity.mob.gemini.EntityGardenerCocoon;
import com.selnera.entity.mob.gemini.EntityNaturesMockery;
import com.selnera.entity.mob.gemini.EntityOceanGardener;
import com.selnera.entity.mob.gemini.EntityWoodcrawler;
import com.selnera.entity.mob.gemini.EntityWoodcrawlerCocoon;
import com.selnera.entity.mob.gemini.EntityWretch;
import com.selnera.entity.mob.gemini.IGeminiCreature;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.WorldEvent;

/** Tracks loaded Gemini creatures and cocoons and enforces their population limits. */
public final class GeminiPopulation
{
    /**
     * Creatures per world, keyed by UUID; entries are added in join and removed by the pruning
     * handlers, so they can briefly hold entities with field_70128_L set, which every reader
     * skips.
     */
    private static final Map<World, Map<UUID, EntityLiving>> WORLDS = new HashMap<>();
    /**
     * Gardener and Woodcrawler cocoons per world, kept apart from creatures so they can count as
     * pending biomass in admission checks.
     */
    private static final Map<World, Map<UUID, Entity>> COCOONS = new HashMap<>();
    /**
     * Maps a hatching mob to its cocoon only while spawnFromCocoon runs; an identity map matches
     * keys by reference, not by equals.
     */
    private static final Map<EntityLiving, Entity> HATCHING =
            new IdentityHashMap<>();

    /** Whether a live cocoon with this UUID is tracked in the world. */
    public static boolean hasCocoon(World world, java.util.UUID cocoon)
    {
        // Only entities with field_70128_L unset count, so a stale entry that pruning has not yet
        // removed gives false.
        Map<UUID, Entity> loaded = COCOONS.get(world);
        Entity entity = loaded == null ? null : loaded.get(cocoon);
        return entity != null && !entity.field_70128_L;
    }

    /** True when another tangible Underground Gardener cocoon may enter. */
    public static boolean canAdmitCocoon(World world)
    {
        // Gardener cocoons also face their own gardenerCocoonMaxLoaded cap.
        return canAdmitBiomass(world, true);
    }

    /** True when another tangible Woodcrawler nest may enter. */
    public static boolean canAdmitWoodcrawlerCocoon(World world)
    {
        return canAdmitBiomass(world, false);
    }

    /**
     * Counts live cocoons as pending and live creatures as the total, then requires all three
     * limits to hold. Example: woodcrawlerMaxPending 4, maxLoadedCreatures 10, three live cocoons
     * and six live creatures give 3 < 4 and 3 + 6 = 9 < 10, so it admits; a seventh creature would
     * make 10 and refuse.
     */
    private static boolean canAdmitBiomass(World world, boolean gardener)
    {
        // A zero or negative limit disables admission outright, and a world with field_72995_K set
        // never admits.
        if (world.field_72995_K || GeminiConfig.woodcrawlerMaxPending <= 0
                || GeminiConfig.maxLoadedCreatures <= 0
                || (gardener && GeminiConfig.gardenerCocoonMaxLoaded <= 0))
            return false;
        int pending = 0;
        int total = 0;
        int gardenerCocoons = 0;
        Map<UUID, Entity> loadedCocoons = COCOONS.get(world);
        if (loadedCocoons != null)
            for (Entity cocoon : loadedCocoons.values())
                if (!cocoon.field_70128_L)
                {
                    pending++;
                    if (cocoon instanceof EntityGardenerCocoon)
                        gardenerCocoons++;
                }
        Map<UUID, EntityLiving> loaded = WORLDS.get(world);
        if (loaded != null)
            for (EntityLiving mob : loaded.values())
                if (!mob.field_70128_L)
                    total++;
        return (!gardener || gardenerCocoons < GeminiConfig.gardenerCocoonMaxLoaded)
                && pending < GeminiConfig.woodcrawlerMaxPending
                && pending + total < GeminiConfig.maxLoadedCreatures;
    }

    /**
     * Creates the per-world map on first use; only the join handler calls this, so readers use
     * WORLDS.get and must handle null.
     */
    private static Map<UUID, EntityLiving> members(World world)
    {
        Map<UUID, EntityLiving> list = WORLDS.get(world);
        if (list == null)
        {
            list = new HashMap<>();
            WORLDS.put(world, list);
        }
        return list;
    }

    /**
     * Returns null for an unknown UUID, an entry with field_70128_L set, or an entity whose
     * field_70170_p is now a different world.
     */
    public static EntityLiving find(World world, UUID creature)
    {
        Map<UUID, EntityLiving> loaded = WORLDS.get(world);
        EntityLiving mob = loaded == null ? null : loaded.get(creature);
        return mob != null && !mob.field_70128_L && mob.field_70170_p == world ? mob : null;
    }

    /**
     * Adds 0.12 for each qualifying creature whose func_70068_e result against the player is below
     * 16384; the loop stops as soon as the sum reaches 0.60, so the result never goes above 0.60.
     */
    static float irisPressure(EntityPlayer player)
    {
        Map<UUID, EntityLiving> loaded = WORLDS.get(player.field_70170_p);
        float pressure = 0;
        if (loaded != null)
            for (EntityLiving mob : loaded.values())
                if (mob.func_70089_S() && mob.field_70175_ag
                        && mob.func_70068_e(player) < 16384D)
                {
                    pressure += 0.12F;
                    if (pressure >= 0.60F)
                        return 0.60F;
                }
        return pressure;
    }

    /**
     * All or nothing: the first qualifying Gardener cocoon that is neither hanging nor empty
     * yields 0.60 at once, otherwise 0.
     */
    static float gardenPressure(EntityPlayer player)
    {
        Map<UUID, Entity> cocoons = COCOONS.get(player.field_70170_p);
        if (cocoons != null)
            for (Entity entity : cocoons.values())
                if (entity instanceof EntityGardenerCocoon
                        && entity.func_70089_S()
                        && entity.field_70175_ag
                        && entity.func_70068_e(player) < 16384D)
                {
                    EntityGardenerCocoon cocoon = (EntityGardenerCocoon) entity;
                    if (!cocoon.isHanging() && !cocoon.isEmpty())
                        return 0.60F;
                }
        return 0;
    }

    /** Explains why another Underground Gardener cannot be admitted, or null if it can. */
    static String gardenerAdmissionReason(World world)
    {
        // Census and disabled-config reasons come first; the global limit is reported before the
        // Gardener limit when both are reached.
        if (!GardenerNests.censusReady(world))
            return "saved Underground Gardener census in progress";
        if (GeminiConfig.gardenerMaxLoaded <= 0)
            return "Gardener admission disabled (maxLoaded=0)";
        if (GeminiConfig.maxLoadedCreatures <= 0)
            return "global Gemini admission disabled (maxLoadedCreatures=0)";
        // Counts live creatures in this world, cocoons excluded, for comparison with
        // maxLoadedCreatures.
        int total = 0;
        int gardeners = gardenerCount(world, null);
        Map<UUID, EntityLiving> loaded = WORLDS.get(world);
        if (loaded != null)
            for (EntityLiving mob : loaded.values())
                if (!mob.field_70128_L && mob.field_70170_p == world)
                    total++;
        if (total >= GeminiConfig.maxLoadedCreatures)
            return "global Gemini population limit (" + total + "/"
                    + GeminiConfig.maxLoadedCreatures + ")";
        if (gardeners >= GeminiConfig.gardenerMaxLoaded)
            return "Underground Gardener population limit (" + gardeners + "/"
                    + GeminiConfig.gardenerMaxLoaded + ")";
        return null;
    }

    /** Counts saved Gardener nests plus loaded living Gardeners, excluding the candidate. */
    static int gardenerCount(World world, EntityLiving candidate)
    {
        // Uses a set of UUIDs so a Gardener both saved in a nest and loaded counts once. Example:
        // nests {A, B} plus loaded A and C give {A, B, C}, size 3; with candidate C the result is
        // 2.
        Set<UUID> ids = new HashSet<UUID>(GardenerNests.living(world));
        Map<UUID, EntityLiving> loaded = WORLDS.get(world);
        if (loaded != null)
            for (EntityLiving mob : loaded.values())
                if (mob instanceof EntityGardener
                        && !(mob instanceof EntityOceanGardener)
                        && mob.func_70089_S())
                    ids.add(mob.func_110124_au());
        if (candidate != null)
            ids.remove(candidate.func_110124_au());
        return ids.size();
    }

    /** Removes a rejected spawn so its UUID is no longer tracked. */
    static void forgetFailedSpawn(EntityLiving mob)
    {
        Map<UUID, EntityLiving> loaded = WORLDS.get(mob.field_70170_p);
        // Removes the entry only if it is this exact instance and field_70175_ag is unset, so a
        // same-UUID entity that has since joined stays tracked.
        if (loaded != null && loaded.get(mob.func_110124_au()) == mob
                && !mob.field_70175_ag)
            loaded.remove(mob.func_110124_au());
    }

    /** @return true when another creature of this class may enter. */
    public static boolean canAdmit(World world,
            Class<? extends EntityLiving> type, EntityLiving replacing, int cap)
    {
        // If spawnFromCocoon is running for replacing, HATCHING supplies its cocoon so that cocoon
        // is left out of the count.
        return canAdmit(world, type, replacing, cap, HATCHING.get(replacing));
    }

    /** Same check for a hatch, not counting the cocoon it hatches from. */
    public static boolean canAdmitHatch(World world,
            Class<? extends EntityLiving> type, int cap,
            Entity cocoon)
    {
        return canAdmit(world, type, null, cap, cocoon);
    }

    /**
     * replacing is skipped in the creature count so an entity is not counted against itself;
     * hatchingCocoon is skipped in the cocoon count.
     */
    private static boolean canAdmit(World world,
            Class<? extends EntityLiving> type, EntityLiving replacing,
            int cap, Entity hatchingCocoon)
    {
        // The Gardener cap is checked before manual admission, so manual admission cannot exceed
        // it; the cap is never above 16 whatever value is passed.
        if (type == EntityGardener.class
                && (world.field_72995_K || !GardenerNests.censusReady(world)
                        || gardenerCount(world, replacing)
                                >= Math.min(16, cap)))
            return false;
        /** Manually admitted creatures skip the population budget. */
        if (GeminiSpawning.manualAdmission(replacing))
            return true;
        // A cap of zero or less refuses, so types that limit maps to 0 only enter through manual
        // admission.
        if (world.field_72995_K || cap <= 0
                || GeminiConfig.maxLoadedCreatures <= 0)
            return false;
        /** Woodcrawlers also count pending cocoons, except the one hatching. */
        int loaded = 0;
        int count = 0;
        // Only Woodcrawlers count live cocoons toward the global total, since the cocoons hatch
        // into them.
        boolean demand = type == EntityWoodcrawler.class;
        Map<UUID, Entity> cocoons = COCOONS.get(world);
        if (demand && cocoons != null)
            for (Entity cocoon : cocoons.values())
                if (cocoon != hatchingCocoon && !cocoon.field_70128_L)
                {
                    loaded++;
                }
        // Refuses when cocoons alone already fill the global limit.
        if (loaded >= GeminiConfig.maxLoadedCreatures)
            return false;
        // With no map yet for the world, nothing is loaded, so admission succeeds.
        Map<UUID, EntityLiving> list = WORLDS.get(world);
        if (list == null)
            return true;
        // loaded keeps rising from the cocoon count. Example for a Woodcrawler with cap 3 and
        // maxLoadedCreatures 10: two cocoons start loaded at 2; the scan refuses when loaded
        // reaches 10 or on the third matching Woodcrawler. Gardeners match by exact class, so
        // subclasses are not counted; other types match with isInstance.
        for (EntityLiving mob : list.values())
            if (mob != replacing && !mob.field_70128_L
                    && mob.field_70170_p == world)
            {
                /** Abort once either cap has been reached. */
                if (++loaded >= GeminiConfig.maxLoadedCreatures
                        || (type == EntityGardener.class
                                ? mob.getClass() == type : type.isInstance(mob))
                                && ++count >= cap)
                    return false;
            }
        return true;
    }

    /** Spawns a hatched mob while remembering the cocoon it came from for admission. */
    public static boolean spawnFromCocoon(EntityLiving output,
            Entity cocoon)
    {
        // Registered before the spawn call so admission checks reached during it can find the
        // cocoon; finally removes the entry even if the call throws.
        HATCHING.put(output, cocoon);
        try
        {
            return output.field_70170_p.func_72838_d(output);
        }
        finally
        {
            HATCHING.remove(output);
        }
    }

    /**
     * Checks run in order and the first match wins, so a mob that is both an EntityOceanGardener
     * and an EntityGardener gets oceanGardenerMaxLoaded; any other type gets 0.
     */
    private static int limit(EntityLiving mob)
    {
        if (mob instanceof EntityWoodcrawler)
            return GeminiConfig.woodcrawlerMaxLoaded;
        if (mob instanceof EntityFakePerson)
            return GeminiConfig.fakePersonMaxLoaded;
        if (mob instanceof EntityNaturesMockery)
            return GeminiConfig.mockeryMaxActive;
        if (mob instanceof EntityOceanGardener)
            return GeminiConfig.oceanGardenerMaxLoaded;
        if (mob instanceof EntityGardener)
            return GeminiConfig.gardenerMaxLoaded;
        if (mob instanceof EntityWretch)
            return GeminiConfig.wretchMaxLoaded;
        return 0;
    }

    /** @return whether this Woodcrawler may hunt the goal without crowding other hunters. */
    public static boolean canWoodcrawlerHunt(EntityWoodcrawler seeker,
            EntityLivingBase goal)
    {
        // A null goal or one the seeker does not treat as prey is refused before any counting.
        if (goal == null || !seeker.isPrey(goal))
            return false;
        Map<UUID, EntityLiving> loaded = WORLDS.get(seeker.field_70170_p);
        if (loaded == null)
            return true;
        // keepingGoal is true when the seeker already targets this goal, which narrows who counts
        // as a rival below.
        boolean keepingGoal = seeker.func_70638_az() == goal;
        int contestants = 0;
        for (EntityLiving other : loaded.values())
        {
            /** Only count crawlers that are actually present in the world. */
            if (!(other instanceof EntityWoodcrawler) || other == seeker
                    || !other.func_70089_S() || !other.field_70175_ag
                    || other.field_70170_p != seeker.field_70170_p
                    || seeker.field_70170_p.func_73045_a(other.func_145782_y()) != other)
                continue;
            EntityWoodcrawler crawler = (EntityWoodcrawler) other;
            EntityLivingBase their = crawler.func_70638_az();
            /** Only active crawlers hunting valid prey compete. */
            if (crawler.isDormant() || crawler.hasCapturedVillager()
                    || !crawler.isPrey(their))
                continue;
            // Compares the rival's target position with the goal, so crawlers hunting different
            // prey close together still compete.
            double dx = their.field_70165_t - goal.field_70165_t;
            double dz = their.field_70161_v - goal.field_70161_v;
            boolean sameGoal = their == goal;
            // Same village means dx² + dz² at most 144 and field_70163_u within 8. Example: dx 9
            // and dz 8 give 145, too far; dx 9 and dz 7 give 130, close enough.
            boolean sameVillage = dx * dx + dz * dz <= 144.0D
                    && Math.abs(their.field_70163_u - goal.field_70163_u) <= 8.0D;
            if (!sameGoal && !sameVillage)
                continue;
            /** When keeping its goal, only crawlers with a lower entity id take precedence. */
            if (keepingGoal && crawler.func_145782_y() >= seeker.func_145782_y())
                continue;
            // Two rivals block the hunt, so at most one other crawler may share a goal. Example: a
            // seeker with id 50 keeping its goal beside crawlers 40 and 60 counts only 40 and may
            // hunt; a seeker new to the goal counts both and is refused.
            if (++contestants >= 2)
                return false;
        }
        return true;
    }

    /**
     * Runs at lowest priority so other handlers act first; only Gemini creatures are marked as
     * natural spawns.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void naturalSpawn(LivingSpawnEvent.SpecialSpawn event)
    {
        if (!event.world.field_72995_K
                && event.entityLiving instanceof IGeminiCreature)
            GeminiSpawning.markNatural(event.entityLiving);
    }

    /**
     * Receives canceled events too, so a Gardener still records a kill even when another handler
     * canceled the death event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST,
            receiveCanceled = true)
    public void feedingDeath(LivingDeathEvent event)
    {
        if (!event.entityLiving.field_70170_p.field_72995_K
                && event.source.func_76346_g() instanceof EntityGardener)
            ((EntityGardener) event.source.func_76346_g()).recordFeedingDeath(event);
    }

    /** Clears an orphaned Gardener grip on every living update. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void clearOrphanedGrip(LivingEvent.LivingUpdateEvent event)
    {
        // Runs on both sides and for every living entity, not only Gemini creatures.
        EntityGardener.clearOrphanedGrip(event.entityLiving);
    }

    /** Cancels in-wall suffocation damage for entities being dragged by a Gardener. */
    @SubscribeEvent
    public void captiveSuffocation(LivingAttackEvent event)
    {
        // Only damage equal to DamageSource.field_76368_d is canceled, and only for entities the
        // Gardener says it is protecting.
        if (event.source == DamageSource.field_76368_d
                && EntityGardener.preventsDraggingSuffocation(event.entityLiving))
            event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void join(EntityJoinWorldEvent event)
    {
        /** Non-living entities joining the world also get an orphaned grip cleared. */
        if (!event.world.field_72995_K
                && !(event.entity instanceof EntityLivingBase))
            EntityGardener.clearOrphanedGrip(event.entity);
        /** Track cocoons, rejecting live duplicates and new ones over the biomass limit. */
        if (!event.world.field_72995_K && (event.entity instanceof EntityGardenerCocoon
                || event.entity instanceof EntityWoodcrawlerCocoon))
        {
            // Cocoons are checked and tracked here, kept apart from creatures.
            Entity cocoon = event.entity;
            Map<UUID, Entity> loaded = COCOONS.get(event.world);
            if (loaded == null)
            {
                loaded = new HashMap<>();
                COCOONS.put(event.world, loaded);
            }
            // A duplicate UUID is allowed only if it is this same object or has field_70128_L set;
            // an entity with field_70175_ag already set skips the biomass limit, which only
            // applies to new cocoons.
            Entity duplicate = loaded.get(cocoon.func_110124_au());
            if ((duplicate == null || duplicate == cocoon || duplicate.field_70128_L)
                    && (cocoon.field_70175_ag
                        || canAdmitBiomass(event.world,
                                cocoon instanceof EntityGardenerCocoon)))
                loaded.put(cocoon.func_110124_au(), cocoon);
            else
                event.setCanceled(true);
            // Cocoons end here so they never reach the creature checks below.
            return;
        }
        // Only server-side entities that are both IGeminiCreature and EntityLiving are tracked.
        if (event.world.field_72995_K || !(event.entity instanceof IGeminiCreature)
                || !(event.entity instanceof EntityLiving))
            return;
        EntityLiving mob = (EntityLiving) event.entity;
        // find ignores entries with field_70128_L set or in another world, so such a stale UUID
        // does not block this entity.
        EntityLiving live = find(event.world, mob.func_110124_au());
        /** Reject a second live entity with the same UUID and new spawns over the limit. */
        if ((live != null && live != mob)
                || (!mob.field_70175_ag
                    && !canAdmit(event.world, mob.getClass(), mob,
                        limit(mob))))
            event.setCanceled(true);
        else
            members(event.world).put(mob.func_110124_au(), mob);
    }

    /**
     * Pruning lets admission counts fall as entities leave without an event that removes them
     * here.
     */
    @SubscribeEvent
    public void tick(TickEvent.WorldTickEvent event)
    {
        // Only the END phase on the server runs, once per world tick.
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K)
            return;
        /** The Gardener nest census runs every tick. */
        if (event.world instanceof WorldServer)
            GardenerNests.census((WorldServer) event.world);
        // The cleanup below runs only when func_82737_E is a multiple of 20: 40 runs it, 41 does
        // not.
        if (event.world.func_82737_E() % 20 != 0)
            return;
        Map<UUID, Entity> capsules = COCOONS.get(event.world);
        if (capsules != null)
            for (Iterator<Entity> it = capsules.values().iterator();
                    it.hasNext();)
            {
                Entity capsule = it.next();
                // Drops cocoons with field_70128_L set, without field_70175_ag, or that the world
                // no longer returns for their id.
                if (capsule.field_70128_L || !capsule.field_70175_ag
                        || event.world.func_73045_a(capsule.func_145782_y()) != capsule)
                    it.remove();
            }
        Map<UUID, EntityLiving> list = WORLDS.get(event.world);
        if (list == null)
            return;
        for (Iterator<EntityLiving> it = list.values().iterator(); it.hasNext();)
        {
            EntityLiving mob = it.next();
            // Creatures are also dropped when field_70170_p is another world or the chunk
            // provider's func_73149_a check fails for their chunk coordinates.
            if (mob.field_70128_L || !mob.field_70175_ag
                    || mob.field_70170_p != event.world
                    || event.world.func_73045_a(mob.func_145782_y()) != mob
                    || !event.world.func_72863_F().func_73149_a(
                    mob.field_70176_ah, mob.field_70164_aj))
            {
                /** A Gardener releases what it holds before it stops being tracked. */
                if (mob instanceof EntityGardener)
                    ((EntityGardener) mob).releaseForWorldUnload();
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the scan.
                it.remove();
            }
        }
    }

    @SubscribeEvent
    public void unload(WorldEvent.Unload event)
    {
        // The map is removed on both sides; only server-side Gardeners are told to release.
        Map<UUID, EntityLiving> list = WORLDS.remove(event.world);
        if (!event.world.field_72995_K && list != null)
            for (EntityLiving mob : list.values())
                if (mob instanceof EntityGardener)
                    ((EntityGardener) mob).releaseForWorldUnload();
        // Cocoons need no release step and are simply dropped with the world.
        COCOONS.remove(event.world);
    }

    @SubscribeEvent
    public void unloadChunk(ChunkEvent.Unload event)
    {
        if (event.world.field_72995_K)
            return;
        // Cocoons whose field_70176_ah and field_70164_aj match the chunk's field_76635_g and
        // field_76647_h are dropped.
        Map<UUID, Entity> capsules = COCOONS.get(event.world);
        if (capsules != null)
            for (Iterator<Entity> it = capsules.values().iterator();
                    it.hasNext();)
            {
                Entity capsule = it.next();
                if (capsule.field_70176_ah == event.getChunk().field_76635_g
                        && capsule.field_70164_aj == event
                                .getChunk().field_76647_h)
                    it.remove();
            }
        Map<UUID, EntityLiving> list = WORLDS.get(event.world);
        if (list == null)
            return;
        // Every tracked Gardener is told about the chunk, not only those inside it, before
        // entities in that chunk are removed.
        for (Iterator<EntityLiving> it = list.values().iterator(); it.hasNext();)
        {
            EntityLiving mob = it.next();
            if (mob instanceof EntityGardener)
                ((EntityGardener) mob).releaseForChunkUnload(
                        event.getChunk().field_76635_g,
                        event.getChunk().field_76647_h);
            if (mob.field_70176_ah == event.getChunk().field_76635_g
                    && mob.field_70164_aj == event.getChunk().field_76647_h)
                it.remove();
        }
    }

    /** Alerts up to four nearby idle Woodcrawlers and Fake People to a target. */
    public static void alert(EntityLiving caller,
            EntityLivingBase target)
    {
        // Stops when canActivityOccur refuses level 3, when the target is dead, another Gemini
        // creature, or in another world.
        if (!GeminiInvasionManager.canActivityOccur(caller.field_70170_p, 3)
                || target == null || !target.func_70089_S()
                || target instanceof IGeminiCreature
                || target.field_70170_p != caller.field_70170_p)
            return;
        Map<UUID, EntityLiving> loaded = WORLDS.get(caller.field_70170_p);
        if (loaded == null)
            return;
        // Counts only allies that were actually set on the target, to at most four.
        int alerted = 0;
        for (EntityLiving ally : loaded.values())
        {
            // Only idle allies, with no current func_70638_az, that are within 256 by func_70068_e
            // of both caller and target are asked.
            if (ally == caller || !ally.func_70089_S() || !ally.field_70175_ag
                    || ally.func_70638_az() != null
                    || ally.func_70068_e(caller) > 256D
                    || ally.func_70068_e(target) > 256D)
                continue;
            // The ally's box is stretched toward the target and grown by 1 on each side; the ally
            // is skipped unless GardenerNests reports that region loaded.
            if (!GardenerNests.loaded(caller.field_70170_p,
                    ally.field_70121_D.func_72321_a(target.field_70165_t - ally.field_70165_t,
                            target.field_70163_u - ally.field_70163_u,
                            target.field_70161_v - ally.field_70161_v)
                            .func_72314_b(1, 1, 1)))
                continue;
            if (ally instanceof EntityWoodcrawler
                    && !((EntityWoodcrawler) ally).hasCapturedVillager()
                    && ((EntityWoodcrawler) ally).isPrey(target)
                    && ally.func_70685_l(target))
            {
                ally.func_70624_b(target);
                // A Woodcrawler counts only if the target was actually taken; if not, it is
                // skipped and does not use up one of the four.
                if (ally.func_70638_az() != target)
                    continue;
            }
            else if (ally instanceof EntityFakePerson
                    && !((EntityFakePerson) ally).isRecovering()
                    && ((EntityFakePerson) ally).canHunt(target)
                    && ally.func_70685_l(target))
                ally.func_70624_b(target);
            else
                continue;
            // Fake People count as soon as they are given the target, without the check used for
            // Woodcrawlers.
            if (++alerted >= 4)
                return;
        }
    }
}
