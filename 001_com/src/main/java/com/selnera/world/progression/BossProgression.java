/*
 * Keeps one world-wide record of which bosses are defeated, unlocked or rewarded, plus the arena
 * sites reserved for bosses that have one, and saves and restores all of it as NBT. All callers
 * reach the same instance through get, which stores it on the dimension 0 world when that world is
 * loaded. Summon checks walk each boss's prerequisite chain, skipping disabled bosses, and compare
 * it against the defeated set. A live kill reaches recordCombatDefeat either from the dragon death
 * handler or through the acceptCombatDeath then finishCombatDeath tag pair; for arena bosses it
 * first frees the arena bound to the entity's UUID. Arena occupancy lives both on each Arena and
 * in the UUID map and per-boss counts, which start, release and the NBT reader keep in step.
 */
package com.selnera.world.progression;

import com.selnera.config.BossProgressionConfig;
import com.selnera.config.ColossusConfig;
import com.selnera.config.SandwormConfig;
import com.selnera.config.WitherStormConfig;
import com.selnera.items.ModItems;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.io.File;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/** Persistent ledger for bossfight progression. */
public final class BossProgression extends WorldSavedData {

    private static final String NAME = "rntBossProgression";
    private static final String ARENA_ORIGIN = "RTMBossArena";
    private static final String COMBAT_DEATH = "RTMBossCombatDeath";

    /** Bosses in progression order; each is saved under its own key. */
    public enum Boss {
        ENDER_DRAGON("EnderDragon", "Ender Dragon", null),
        WITHER_STORM("WitherStorm", "Wither Storm", ENDER_DRAGON),
        PRISMARINE_COLOSSUS("PrismarineColossus", "Prismarine Colossus", WITHER_STORM),
        /**
         * Bosses built with this constructor have an encounter name, so hasArena is true for them
         * and they get NBT arena lists; the three-argument constructor leaves dimension and floor
         * at 0 and the name null.
         */
        GIANT_GHAST("GiantGhast", "Giant Ghast", PRISMARINE_COLOSSUS, -1, 32, "Nether Bastion"),
        GIANT_MAGMA_GOLEM("GiantMagmaGolem", "Giant Magma Golem", GIANT_GHAST, 0, 12, "Basalt Crucible"),
        GIANT_ENDERMAN("GiantEnderman", "Giant Enderman", GIANT_MAGMA_GOLEM, 0, 88, "Hollow Spires"),
        /**
         * Sandworm has no prerequisite and falls to the default branch of isEnabled, so it is
         * always enabled and never blocked by progression.
         */
        SANDWORM("Sandworm", "Sandworm", null);

        private final String saveKey;
        public final String displayName;
        public final String encounterName;
        public final int dimension;
        public final int floor;
        private final Boss prerequisite;

        Boss(String saveKey, String displayName, Boss prerequisite) {
            this(saveKey, displayName, prerequisite, 0, 0, null);
        }

        Boss(String saveKey, String displayName, Boss prerequisite, int dimension, int floor, String encounterName) {
            this.saveKey = saveKey;
            this.displayName = displayName;
            this.prerequisite = prerequisite;
            this.dimension = dimension;
            this.floor = floor;
            this.encounterName = encounterName;
        }

        public boolean hasArena() {
            return this.encounterName != null;
        }

        /** Nearest enabled predecessor. Disabled entries cannot block progression. */
        public Boss prerequisite() {
            // Walks the declared chain until it reaches an enabled boss. For example, with the
            // Wither Storm disabled and the dragon enabled, the Prismarine Colossus resolves to
            // ENDER_DRAGON; if every earlier boss is disabled the result is null.
            Boss predecessor = this.prerequisite;
            while (predecessor != null && !predecessor.isEnabled()) {
                predecessor = predecessor.prerequisite;
            }
            return predecessor;
        }

        public boolean isEnabled() {
            BossProgressionConfig.Values settings = BossProgressionConfig.settings;
            switch (this) {
                case ENDER_DRAGON:
                    return settings.enderDragon;
                case WITHER_STORM:
                    return settings.witherStorm && WitherStormConfig.survivalSummon;
                case PRISMARINE_COLOSSUS:
                    return settings.prismarineColossus && ColossusConfig.enabled;
                case GIANT_GHAST:
                    return settings.giantGhast;
                case GIANT_MAGMA_GOLEM:
                    return settings.giantMagmaGolem;
                case GIANT_ENDERMAN:
                    return settings.giantEnderman;
                default:
                    return true;
            }
        }

        public boolean dependsOn(Boss possiblePredecessor) {
            // Follows the raw declared chain without skipping disabled bosses, so dependency holds
            // even for bosses turned off in the config; reset relies on this to clear every later
            // boss.
            Boss predecessor = this.prerequisite;
            while (predecessor != null) {
                if (predecessor == possiblePredecessor) return true;
                predecessor = predecessor.prerequisite;
            }
            return false;
        }
    }

    /** World coordinates for one giant boss arena site. */
    public static final class Arena {
        public final Boss boss;
        public final int x;
        public final int z;
        /** Bitmask of generated dungeon slices; all sixteen bits mean complete. */
        private int slices;
        /** Boss currently occupying the arena; restored on load only for complete arenas. */
        private UUID active;

        public Arena(Boss boss, int x, int z) {
            this.boss = boss;
            this.x = x;
            this.z = z;
        }

        public boolean isComplete() {
            // Complete means all sixteen low bits are set; the NBT reader masks stored slices to
            // these bits.
            return this.slices == 0xffff;
        }

        public boolean isActive() {
            return this.active != null;
        }

        public boolean hasSlice(int bit) {
            return (this.slices & bit) != 0;
        }

        public boolean contains(double x, double z, int radius) {
            // Distances are measured from the block centre, so x = 10 with radius 5 accepts
            // positions from 5.5 to 15.5.
            return Math.abs(x - (this.x + 0.5D)) <= radius && Math.abs(z - (this.z + 0.5D)) <= radius;
        }
    }

    /**
     * The three sets are saved as one boolean per boss save key; rewarded is never cleared by
     * reset, so first-defeat drops happen at most once per boss per world.
     */
    private final EnumSet<Boss> defeated = EnumSet.noneOf(Boss.class);
    private final EnumSet<Boss> unlocked = EnumSet.noneOf(Boss.class);
    private final EnumSet<Boss> rewarded = EnumSet.noneOf(Boss.class);
    private final Map<Boss, Map<Long, Arena>> arenas = new EnumMap<Boss, Map<Long, Arena>>(Boss.class);
    /**
     * Indexed by the occupying entity's UUID; every entry points to an Arena whose active field
     * holds the same UUID.
     */
    private final Map<UUID, Arena> activeArenas = new HashMap<UUID, Arena>();
    /**
     * Per-boss count of occupied arenas, changed by start, release and the NBT reader rather than
     * counted from the arenas.
     */
    private final Map<Boss, Integer> activeCounts = new EnumMap<Boss, Integer>(Boss.class);
    private boolean witherStormBypass;
    private boolean bypass;
    private boolean legacyEndChecked;
    private boolean alienSteelAcquired;

    public BossProgression(String key) {
        super(key);
    }

    public static BossProgression get(World world) {
        // Every dimension shares one ledger; the calling world is used only when dimension 0 is
        // not loaded.
        World overworld = DimensionManager.getWorld(0);
        if (overworld == null) overworld = world;
        BossProgression data = (BossProgression) overworld.field_72988_C.func_75742_a(BossProgression.class, NAME);
        if (data == null) {
            data = new BossProgression(NAME);
            overworld.field_72988_C.func_75745_a(NAME, data);
        }
        return data;
    }

    /** Returns the nearest unmet progression predecessor. */
    public Boss missingPrerequisite(Boss boss) {
        BossProgressionConfig.Values config = BossProgressionConfig.settings;
        // Each of these conditions lifts the requirement entirely and returns null: progression or
        // the preceding-boss rule turned off, the global bypass, a per-boss unlock, the Wither
        // Storm bypass, or the Colossus rule not requiring a Wither Storm defeat.
        if (!config.enabled || !config.requirePrecedingBoss || this.bypass || this.unlocked.contains(boss)
                || boss == Boss.WITHER_STORM && this.witherStormBypass
                || boss == Boss.PRISMARINE_COLOSSUS && !ColossusConfig.requireWitherStormDefeat) return null;
        Boss predecessor = boss.prerequisite();
        // For example, asking about GIANT_ENDERMAN while GIANT_MAGMA_GOLEM is enabled and
        // undefeated returns GIANT_MAGMA_GOLEM.
        return predecessor != null && !this.isDefeated(predecessor) ? predecessor : null;
    }

    public boolean canSummon(Boss boss) {
        return boss.isEnabled() && this.missingPrerequisite(boss) == null;
    }

    public boolean isDefeated(Boss boss) {
        return this.defeated.contains(boss);
    }

    /** Records a command-backed defeat and marks the ledger dirty. */
    public void recordDefeat(Boss boss) {
        if (this.defeated.add(boss)) {
            this.func_76185_a();
        }
    }

    /** Records a live defeat once and drops the first-defeat rewards. */
    public void recordCombatDefeat(Boss boss, Entity dead) {
        // Returns early when either of these flags on the entity's world or the entity itself is
        // set.
        if (dead.field_70170_p.field_72995_K || dead.field_70128_L) return;
        if (boss.hasArena()) {
            // An entity tagged as arena-spawned counts only if its UUID is still bound to an arena
            // of the same boss; one without the tag counts only if the boss could be summoned now.
            if (hasArenaOrigin(dead)) {
                Arena active = this.activeArenas.get(dead.func_110124_au());
                if (active == null || active.boss != boss) return;
                // The arena is released before the duplicate check below, so killing an arena boss
                // frees its site even when that boss was already defeated.
                this.release(dead.func_110124_au());
            } else if (!this.canSummon(boss)) {
                return;
            }
        }
        if (!this.defeated.add(boss)) return;
        this.func_76185_a();
        // Drops need progression enabled, the doMobLoot rule, and a first addition to rewarded;
        // because recordDefeat does not touch rewarded, a command-recorded defeat does not use up
        // the drop.
        if (BossProgressionConfig.settings.enabled && dead.field_70170_p.func_82736_K().func_82766_b("doMobLoot") && this.rewarded.add(boss)) {
            switch (boss) {
                case GIANT_GHAST -> dead.func_70099_a(new ItemStack(Items.field_151072_bj, 4), 0.0F);
                case GIANT_MAGMA_GOLEM -> dead.func_70099_a(new ItemStack(ModItems.crystal_basaltic, 8), 0.0F);
                case GIANT_ENDERMAN -> {
                    dead.func_70099_a(new ItemStack(ModItems.ingot_desh, 4), 0.0F);
                    dead.func_70099_a(new ItemStack(Items.field_151079_bi, 8), 0.0F);
                }
                default -> {
                }
            }
            if (BossProgressionConfig.settings.locationRewards) {
                BossDiscovery.dropJournal(this, boss, dead);
            }
        }
    }
    /** Marks the entity's death as a combat death for finishCombatDeath. */
    public static void acceptCombatDeath(Entity dead) {
        dead.getEntityData().func_74757_a(COMBAT_DEATH, true);
    }

    public static void finishCombatDeath(Boss boss, Entity dead) {
        if (dead.field_70170_p.field_72995_K) return;
        // Only entities tagged by acceptCombatDeath are recorded, so deaths without that tag leave
        // progression unchanged.
        if (dead.getEntityData().func_74767_n(COMBAT_DEATH)) {
            get(dead.field_70170_p).recordCombatDefeat(boss, dead);
        }
    }

    public boolean isBypassEnabled() {
        return this.bypass;
    }

    public void setBypass(boolean bypass) {
        if (this.bypass == bypass) return;
        this.bypass = bypass;
        this.func_76185_a();
    }

    public boolean isUnlocked(Boss boss) {
        return this.unlocked.contains(boss);
    }

    /** Lets one boss be summoned regardless of its predecessor. */
    public void unlock(Boss boss) {
        if (this.unlocked.add(boss)) this.func_76185_a();
    }

    /** Forgets one boss and dependent entries, withdrawing its arena occupancy. */
    public void reset(Boss boss) {
        for (Boss candidate : Boss.values()) {
            // Clears the given boss and every boss whose declared chain reaches it; for example,
            // resetting WITHER_STORM also clears the Colossus and the three giants.
            if (candidate != boss && !candidate.dependsOn(boss)) continue;
            this.defeated.remove(candidate);
            this.unlocked.remove(candidate);
            Map<Long, Arena> map = this.arenas.get(candidate);
            if (map != null)
                for (Arena arena : map.values()) this.release(arena.active);
        }
        if (boss == Boss.ENDER_DRAGON) {
            // Prevents importLegacyEnd from re-recording the dragon from a portal still in the End
            // save after it was reset.
            this.legacyEndChecked = true;
        }
        this.func_76185_a();
    }

    /** Whether this boss may spawn ambiently while progression is disabled. */
    public static boolean allowsAmbientSpawns(Boss boss) {
        return !BossProgressionConfig.settings.enabled && boss.isEnabled();
    }

    /** Returns the reserved site of this boss at one coordinate. */
    public Arena arenaAt(Boss boss, int x, int z) {
        Map<Long, Arena> map = this.arenas.get(boss);
        return map == null ? null : map.get(siteKey(x, z));
    }

    /** Checks minimum separation from every reserved site in the same dimension. */
    public boolean hasSeparation(Boss boss, int x, int z) {
        long separation = BossProgressionConfig.settings.minimumSeparation;
        for (Map.Entry<Boss, Map<Long, Arena>> byBoss : this.arenas.entrySet()) {
            // Only sites whose boss shares the candidate boss's dimension value are compared,
            // across all bosses.
            if (byBoss.getKey().dimension != boss.dimension) continue;
            for (Arena arena : byBoss.getValue().values()) {
                long dx = (long) x - arena.x;
                long dz = (long) z - arena.z;
                // Squared distances are compared in long arithmetic to avoid int overflow; with
                // separation 100, a site at dx = 60 and dz = 80 gives exactly 10000, which is not
                // below 10000, so it passes.
                if (dx * dx + dz * dz < separation * separation) return false;
            }
        }
        return true;
    }

    /** Stores one generated site and immediately marks the ledger dirty. */
    public Arena reserve(Boss boss, int x, int z) {
        Arena arena = new Arena(boss, x, z);
        // A second reservation at the same coordinates replaces the earlier Arena and its slice
        // and occupancy state.
        this.arenas.computeIfAbsent(boss, b -> new HashMap<Long, Arena>()).put(siteKey(x, z), arena);
        this.func_76185_a();
        return arena;
    }

    /** Records one generated dungeon slice and immediately marks the ledger dirty. */
    public void recordSlice(Arena arena, int bit) {
        arena.slices |= bit;
        this.func_76185_a();
    }

    /** Finds the reservation nearest to a position, preferring complete ones. */
    public Arena nearestArena(Boss boss, double x, double z) {
        Map<Long, Arena> map = this.arenas.get(boss);
        if (map == null) return null;
        Arena nearest = null;
        double nearestDistance = Double.POSITIVE_INFINITY;
        for (Arena arena : map.values()) {
            double dx = arena.x - x;
            double dz = arena.z - z;
            double distance = dx * dx + dz * dz;
            // A complete arena always beats an incomplete one whatever the distance; between two
            // of the same state the closer wins, and ties keep the first met.
            boolean betterState = nearest == null || arena.isComplete() && !nearest.isComplete()
                || arena.isComplete() == nearest.isComplete() && distance < nearestDistance;
            if (betterState) {
                nearest = arena;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    private static long siteKey(int x, int z) {
        // x is masked so a negative value does not sign-extend into the z half; x = -1, z = 2
        // gives 0x00000002ffffffffL.
        return (x & 0xffffffffL) | ((long) z << 32);
    }

    /** Counts arenas of this boss that are currently occupied. */
    public int activeCount(Boss boss) {
        return this.activeCounts.getOrDefault(boss, 0);
    }

    /** Binds a spawned boss to its arena and tags it with its arena origin. */
    public void start(Arena arena, Entity boss) {
        UUID id = boss.func_110124_au();
        arena.active = id;
        this.activeArenas.put(id, arena);
        // Must be paired with release for the same UUID, otherwise the per-boss count stays
        // raised.
        this.activeCounts.put(arena.boss, this.activeCount(arena.boss) + 1);
        // The tag is what recordCombatDefeat, activeArena and releaseArena look for before
        // consulting the UUID map.
        boss.getEntityData().func_74757_a(ARENA_ORIGIN, true);
        this.func_76185_a();
    }

    public void release(UUID id) {
        Arena arena = this.activeArenas.remove(id);
        // Unknown or already released UUIDs return here, so repeated releases do not lower the
        // count twice.
        if (arena == null) return;
        arena.active = null;
        this.activeCounts.put(arena.boss, this.activeCount(arena.boss) - 1);
        this.func_76185_a();
    }

    public static boolean hasArenaOrigin(Entity entity) {
        return entity.getEntityData().func_74767_n(ARENA_ORIGIN);
    }

    public static Arena activeArena(Entity entity) {
        if (!hasArenaOrigin(entity)) return null;
        Arena arena = get(entity.field_70170_p).activeArenas.get(entity.func_110124_au());
        // Returns null when the entity's world dimension id differs from the arena boss's
        // dimension value, even if the UUID is bound.
        return arena == null || arena.boss.dimension != entity.field_70170_p.field_73011_w.field_76574_g ? null : arena;
    }

    public static void releaseArena(Entity entity) {
        if (!entity.field_70170_p.field_72995_K && hasArenaOrigin(entity)) {
            get(entity.field_70170_p).release(entity.func_110124_au());
        }
    }

    public boolean hasAlienSteel() {
        return this.alienSteelAcquired;
    }

    public static boolean canVisitSirocco(World world) {
        // Access is granted when the surface setting does not require alien steel, otherwise only
        // after recordAlienSteel has run in this world.
        return !SandwormConfig.surface.requireAlienSteel || get(world).hasAlienSteel();
    }

    public void recordAlienSteel() {
        if (this.alienSteelAcquired) return;
        this.alienSteelAcquired = true;
        this.func_76185_a();
    }

    public boolean isWitherStormBypassEnabled() {
        return this.witherStormBypass;
    }

    public void setWitherStormBypass(boolean enabled) {
        if (this.witherStormBypass == enabled) return;
        this.witherStormBypass = enabled;
        this.func_76185_a();
    }

    /** Checks the End save once for an exit portal left by an earlier dragon kill. */
    public static void importLegacyEnd(World overworld) {
        BossProgression data = get(overworld);
        // Skipped once checked, or when the dragon is already recorded as defeated.
        if (data.legacyEndChecked || data.defeated.contains(Boss.ENDER_DRAGON)) return;
        File dimension = new File(overworld.func_72860_G().func_75765_b(), "DIM1");
        EnderDragonHistory.Result result = EnderDragonHistory.findExitPortal(dimension);
        if (result == EnderDragonHistory.Result.FOUND) data.recordDefeat(Boss.ENDER_DRAGON);
        // An INCOMPLETE result leaves the flag unset, so the check runs again on a later call.
        if (result != EnderDragonHistory.Result.INCOMPLETE) {
            data.legacyEndChecked = true;
            data.func_76185_a();
        }
    }

    /** Detects natural Ender Dragon death in the End. */
    public static final class Events {

        /**
         * Lowest priority lets the other handlers see the event first before this one records the
         * kill.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void dragonDied(LivingDeathEvent event) {
            World world = event.entityLiving.field_70170_p;
            // Only an EntityDragon in a server world with dimension id 1 counts; the last two
            // checks drop the event by the entity's remaining value and by one specific damage
            // source.
            if (world.field_72995_K || world.field_73011_w.field_76574_g != 1
                    || !(event.entityLiving instanceof EntityDragon) || event.entityLiving.func_110143_aJ() > 0.0F
                    || event.source == DamageSource.field_76380_i) return;

            get(world).recordCombatDefeat(Boss.ENDER_DRAGON, event.entityLiving);
        }
    }

    @Override
    public void func_76184_a(NBTTagCompound nbt) {
        readFlags(nbt.func_74775_l("Defeated"), this.defeated);
        readFlags(nbt.func_74775_l("Unlocked"), this.unlocked);
        readFlags(nbt.func_74775_l("Rewarded"), this.rewarded);
        this.witherStormBypass = nbt.func_74767_n("WitherStormBypass");
        this.bypass = nbt.func_74767_n("Bypass");
        this.legacyEndChecked = nbt.func_74767_n("LegacyEndDimensionChecked");
        this.alienSteelAcquired = nbt.func_74767_n("AlienSteelAcquired");
        // All arena state is rebuilt from NBT, so the maps and counts reflect only what was saved.
        this.arenas.clear();
        this.activeArenas.clear();
        this.activeCounts.clear();
        NBTTagCompound arenaData = nbt.func_74775_l("Arenas");
        for (Boss boss : Boss.values()) {
            if (!boss.hasArena()) continue;
            // Type ids 10 and 4 are the NBT compound and long tag types; bosses without an arena
            // are never read.
            NBTTagList list = arenaData.func_150295_c(boss.saveKey, 10);
            for (int index = 0; index < list.func_74745_c(); index++) {
                NBTTagCompound value = list.func_150305_b(index);
                Arena arena = new Arena(boss, value.func_74762_e("X"), value.func_74762_e("Z"));
                this.arenas.computeIfAbsent(boss, b -> new HashMap<Long, Arena>()).put(siteKey(arena.x, arena.z), arena);
                arena.slices = value.func_74762_e("Slices") & 0xffff;
                // Occupancy is restored only for complete arenas with both UUID halves present;
                // the check below lets only the first arena holding a given UUID claim it, keeping
                // the counts from doubling.
                if (arena.isComplete() && value.func_150297_b("ActiveMost", 4) && value.func_150297_b("ActiveLeast", 4)) {
                    UUID id = new UUID(value.func_74763_f("ActiveMost"), value.func_74763_f("ActiveLeast"));
                    if (!this.activeArenas.containsKey(id)) {
                        arena.active = id;
                        this.activeArenas.put(id, arena);
                        this.activeCounts.put(boss, this.activeCount(boss) + 1);
                    }
                }
            }
        }
    }

    @Override
    public void func_76187_b(NBTTagCompound nbt) {
        nbt.func_74782_a("Defeated", writeFlags(this.defeated));
        nbt.func_74782_a("Unlocked", writeFlags(this.unlocked));
        nbt.func_74782_a("Rewarded", writeFlags(this.rewarded));
        nbt.func_74757_a("WitherStormBypass", this.witherStormBypass);
        nbt.func_74757_a("Bypass", this.bypass);
        nbt.func_74757_a("LegacyEndDimensionChecked", this.legacyEndChecked);
        nbt.func_74757_a("AlienSteelAcquired", this.alienSteelAcquired);
        NBTTagCompound arenaData = new NBTTagCompound();
        // Each boss with any reservation gets one list under its save key, written with the UUID
        // halves only for occupied arenas.
        for (Map.Entry<Boss, Map<Long, Arena>> bossArenas : this.arenas.entrySet()) {
            NBTTagList list = new NBTTagList();
            for (Arena arena : bossArenas.getValue().values()) {
                NBTTagCompound value = new NBTTagCompound();
                value.func_74768_a("X", arena.x);
                value.func_74768_a("Z", arena.z);
                value.func_74768_a("Slices", arena.slices);
                if (arena.active != null) {
                    value.func_74772_a("ActiveMost", arena.active.getMostSignificantBits());
                    value.func_74772_a("ActiveLeast", arena.active.getLeastSignificantBits());
                }
                list.func_74742_a(value);
            }
            arenaData.func_74782_a(bossArenas.getKey().saveKey, list);
        }
        nbt.func_74782_a("Arenas", arenaData);
    }

    private static void readFlags(NBTTagCompound nbt, EnumSet<Boss> values) {
        // Cleared first so flags for bosses missing from the tag end up false.
        values.clear();
        for (Boss boss : Boss.values()) {
            if (nbt.func_74767_n(boss.saveKey)) values.add(boss);
        }
    }

    private static NBTTagCompound writeFlags(EnumSet<Boss> values) {
        NBTTagCompound nbt = new NBTTagCompound();
        for (Boss boss : values) {
            nbt.func_74757_a(boss.saveKey, true);
        }
        return nbt;
    }

}
