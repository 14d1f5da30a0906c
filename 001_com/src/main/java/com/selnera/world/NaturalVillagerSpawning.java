/*
 * Adds naturally spawned villager and squirrel groups to the creature spawn cycle through five
 * static hooks that take raw Object arguments. selectPack decides which packs a position qualifies
 * for and stores them in a thread-local SpawnSelection. It then runs the world's entry lookup.
 * While that selection is stored, potentialSpawns appends the packs once to the candidate list for
 * the same coordinates. When a pack is chosen, its group size is rolled into remaining, which
 * checkSpawn tests for each candidate and insert counts down after every successful add. Accepted
 * villagers carry the NATURAL flag, and belowLocalLimit and countsForSpawning use that flag to
 * count them.
 */
package com.selnera.world;

import com.selnera.config.MobConfig;
import com.selnera.config.SquirrelConfig;
import com.selnera.entity.mob.squirrel.EntitySquirrel;
import com.selnera.entity.mob.squirrel.SquirrelHabitat;
import com.selnera.world.gemini.GeminiInvasionManager;
import com.selnera.world.squirrelstapler.StaplerWorldType;

import cpw.mods.fml.common.eventhandler.Event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.world.SpawnerAnimals;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.event.ForgeEventFactory;

public final class NaturalVillagerSpawning {

    /**
     * Entity-data key written by checkSpawn on accepted villagers and read back by
     * isNaturalVillager.
     */
    private static final String NATURAL = "RNTNaturalVillager";

    /**
     * Set only for the duration of selectPack's lookup call, so potentialSpawns sees a selection
     * only while that call is in progress on the same thread.
     */
    private static final ThreadLocal<SpawnSelection> SELECTION = new ThreadLocal<SpawnSelection>();

    public static Object selectPack(Object select_world, Object select_creatureType, int select_x, int select_y, int select_z) {
        WorldServer world = (WorldServer) select_world;
        EnumCreatureType creatureType = (EnumCreatureType) select_creatureType;
        MobConfig.NaturalVillagerValues naturalSettings = MobConfig.naturalVillagers;

        // Only creature-type requests are considered, and only where the provider's field_76574_g
        // is 0 and func_72899_e passes. Anything else gets the lookup with no selection stored, so
        // potentialSpawns leaves its list untouched.
        if (creatureType != EnumCreatureType.creature
                || world.field_73011_w.field_76574_g != 0
                || !world.func_72899_e(select_x, select_y, select_z)) {
            return world.func_73057_a(creatureType, select_x, select_y, select_z);
        }

        VillagerPack villagers = null;
        // A villager pack needs all of these: the feature enabled, a positive weight and local
        // limit, an allowed biome, no Gemini activity, and select_y equal to the column height
        // func_72825_h reports. A null config section disables the pack.
        if (!StaplerWorldType.active(world) && naturalSettings != null && naturalSettings.enabled
                && naturalSettings.weight > 0 && naturalSettings.localLimit > 0
                && naturalSettings.allowsBiome(world.func_72807_a(select_x, select_z).field_76756_M)
                && !GeminiInvasionManager.canActivityOccur(world)
                && world.func_72825_h(select_x, select_z) == select_y) {
            villagers = new VillagerPack(naturalSettings);
        }

        SquirrelConfig.Values squirrelSettings = SquirrelConfig.settings;
        // Squirrel eligibility rests entirely on SquirrelHabitat.naturalSite, with the same
        // settings that checkSpawn later passes for each entity.
        SquirrelPack squirrels = SquirrelHabitat.naturalSite(world, select_x, select_y, select_z, squirrelSettings)
                ? new SquirrelPack(squirrelSettings) : null;

        if (villagers == null && squirrels == null) {
            return world.func_73057_a(creatureType, select_x, select_y, select_z);
        }

        // The previous selection is put back in finally. A nested selectPack on this thread then
        // cannot overwrite an outer one, and an exception from the lookup still clears the stored
        // state.
        SpawnSelection previous = SELECTION.get();
        SELECTION.set(new SpawnSelection(world, select_x, select_y, select_z, villagers, squirrels));
        try {
            BiomeGenBase.SpawnListEntry entry = world.func_73057_a(creatureType, select_x, select_y, select_z);
            // Only these packs get a group roll; other entries pass through unchanged. With
            // field_76301_c = 2 and field_76299_d = 4, nextInt(3) gives 0 to 2, so remaining
            // becomes 2, 3 or 4. That is the number of successful inserts checkSpawn will allow.
            if (entry instanceof SpawnPack) {
                SpawnPack pack = (SpawnPack) entry;
                pack.remaining = pack.field_76301_c
                        + world.field_73012_v.nextInt(pack.field_76299_d - pack.field_76301_c + 1);
            }
            return entry;
        } finally {
            if (previous == null) {
                SELECTION.remove();
            } else {
                SELECTION.set(previous);
            }
        }
    }

    public static List<BiomeGenBase.SpawnListEntry> potentialSpawns(Object potential_world, Object potential_creatureType, int potential_x, int potential_y, int potential_z, List<BiomeGenBase.SpawnListEntry> potential_list) {
        WorldServer world = (WorldServer) potential_world;
        EnumCreatureType creatureType = (EnumCreatureType) potential_creatureType;
        SpawnSelection selection = creatureType == EnumCreatureType.creature ? SELECTION.get() : null;
        // The offered flag adds the packs at most once per selectPack call, even if the list is
        // requested again. The world and position checks keep the packs out of lookups for other
        // spots.
        if (selection != null && !selection.offered
                && world == selection.world && potential_x == selection.x
                && potential_y == selection.y && potential_z == selection.z) {
            selection.offered = true;
            // The packs go into a copy, so the caller's list is never modified. A null list
            // becomes a new list holding only the packs.
            potential_list = potential_list == null ? new ArrayList<BiomeGenBase.SpawnListEntry>()
                    : new ArrayList<BiomeGenBase.SpawnListEntry>(potential_list);
            if (selection.villagers != null) {
                potential_list.add(selection.villagers);
            }
            if (selection.squirrels != null) {
                potential_list.add(selection.squirrels);
            }
        }
        // Forge's potential-spawns event always runs last, so its handlers see the added packs and
        // may change the list.
        return ForgeEventFactory.getPotentialSpawns(world, creatureType, potential_x, potential_y, potential_z, potential_list);
    }

    public static Event.Result checkSpawn(Object check_entity, Object check_world, float check_x, float check_y, float check_z, Object selected_pack) {
        EntityLiving entity = (EntityLiving) check_entity;
        World world = (World) check_world;
        // A squirrel is allowed only if all of these hold: the pack still has members left, the
        // site passes again at the floored entity position, Forge does not deny, and the local
        // limit holds. Any failure yields DENY, never DEFAULT.
        if (selected_pack instanceof SquirrelPack && entity instanceof EntitySquirrel) {
            SquirrelPack pack = (SquirrelPack) selected_pack;
            EntitySquirrel squirrel = (EntitySquirrel) entity;
            return pack.remaining > 0 && squirrel.func_70601_bi()
                    && SquirrelHabitat.naturalSite(world, MathHelper.func_76128_c(check_x),
                        MathHelper.func_76128_c(check_y), MathHelper.func_76128_c(check_z), pack.settings)
                    && ForgeEventFactory.canEntitySpawn(entity, world, check_x, check_y, check_z) != Event.Result.DENY
                    && SquirrelHabitat.belowLocalLimit(squirrel, pack.settings.localLimit)
                    ? Event.Result.ALLOW : Event.Result.DENY;
        }
        // The class is compared exactly, so EntityVillager subclasses fall through to Forge's own
        // result.
        if (selected_pack instanceof VillagerPack && entity.getClass() == EntityVillager.class) {
            VillagerPack pack = (VillagerPack) selected_pack;
            EntityVillager villager = (EntityVillager) entity;
            // belowLocalLimit runs before the candidate is tagged, so the candidate is never
            // counted against its own limit.
            boolean accepted = pack.remaining > 0 && canPlace(villager, pack.settings)
                    && ForgeEventFactory.canEntitySpawn(entity, world, check_x, check_y, check_z) != Event.Result.DENY
                    && belowLocalLimit(villager, pack.settings);
            if (accepted) {
                // The tag is written on acceptance, before insertion. From then on,
                // isNaturalVillager counts this villager in local limits and in countsForSpawning.
                entity.getEntityData().func_74757_a(NATURAL, true);
            }
            return accepted ? Event.Result.ALLOW : Event.Result.DENY;
        }
        return ForgeEventFactory.canEntitySpawn(entity, world, check_x, check_y, check_z);
    }

    public static boolean insert(Object insert_world, Object insert_entity, Object selected_pack) {
        // remaining drops only when func_72838_d accepts the entity, so a failed add does not use
        // up a group slot.
        boolean inserted = ((WorldServer) insert_world).func_72838_d((Entity) insert_entity);
        if (inserted && selected_pack instanceof SpawnPack) {
            ((SpawnPack) selected_pack).remaining--;
        }
        return inserted;
    }

    public static boolean countsForSpawning(Object check_entity, Object check_creatureType, boolean forSpawnCount) {
        Entity entity = (Entity) check_entity;
        EnumCreatureType type = (EnumCreatureType) check_creatureType;
        // Tagged villagers are added to the creature count only when forSpawnCount is true,
        // field_70175_ag is set and their provider's field_76574_g is 0. Every other case keeps
        // isCreatureType's answer.
        return entity.isCreatureType(type, forSpawnCount)
                || (forSpawnCount && type == EnumCreatureType.creature && entity.field_70175_ag
                    && isNaturalVillager(entity) && entity.field_70170_p.field_73011_w.field_76574_g == 0);
    }

    private static boolean canPlace(EntityVillager villager, MobConfig.NaturalVillagerValues settings) {
        World world = villager.field_70170_p;
        int x = MathHelper.func_76128_c(villager.field_70165_t);
        int y = MathHelper.func_76128_c(villager.field_70163_u);
        int z = MathHelper.func_76128_c(villager.field_70161_v);

        // The checks use the floored coordinates. They require y above 0, the box top below
        // func_72940_L, func_72904_c over a 5-by-4-by-5 region from y-1 to y+2, an allowed biome
        // and y equal to the column height. They also require the vanilla creature placement test,
        // no result from func_72977_a within playerDistance, and the villager's own func_70601_bi.
        return y > 0 && villager.field_70121_D.field_72337_e < world.func_72940_L()
                && world.func_72904_c(x - 2, y - 1, z - 2, x + 2, y + 2, z + 2)
                && settings.allowsBiome(world.func_72807_a(x, z).field_76756_M)
                && world.func_72825_h(x, z) == y
                && SpawnerAnimals.func_77190_a(EnumCreatureType.creature, world, x, y, z)
                && world.func_72977_a(villager.field_70165_t, villager.field_70163_u,
                    villager.field_70161_v, settings.playerDistance) == null
                && villager.func_70601_bi();
    }

    private static boolean belowLocalLimit(EntityVillager candidate, MobConfig.NaturalVillagerValues settings) {
        int radius = settings.radius;
        int squaredRadius = radius * radius;
        // The box spans full height from 0 to func_72800_K, and the loop then narrows it to a
        // horizontal circle. With radius 16, a villager at dx = 12, dz = 12 lies inside the box
        // but gives 288 > 256, so it is skipped.
        AxisAlignedBB search = AxisAlignedBB.func_72330_a(
                candidate.field_70165_t - radius, 0.0D, candidate.field_70161_v - radius,
                candidate.field_70165_t + radius, candidate.field_70170_p.func_72800_K(),
                candidate.field_70161_v + radius);
        int count = 0;
        for (Object raw : candidate.field_70170_p.func_72872_a(EntityVillager.class, search)) {
            EntityVillager other = (EntityVillager) raw;
            double dx = other.field_70165_t - candidate.field_70165_t;
            double dz = other.field_70161_v - candidate.field_70161_v;
            // Only tagged, living, exact EntityVillager instances count. With localLimit 3, the
            // method returns false as soon as the third one inside the circle is found.
            if (dx * dx + dz * dz <= squaredRadius && isNaturalVillager(other)) {
                count++;
                if (count >= settings.localLimit) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isNaturalVillager(Entity entity) {
        return entity.getClass() == EntityVillager.class && entity.func_70089_S()
                && entity.getEntityData().func_74767_n(NATURAL);
    }

    /**
     * Spawn entry carrying a countdown: selectPack sets remaining to the rolled group size,
     * checkSpawn denies once it reaches 0, and insert decrements it.
     */
    private abstract static class SpawnPack extends BiomeGenBase.SpawnListEntry {

        int remaining;

        SpawnPack(Class<? extends EntityLiving> type, int weight, int minimum, int maximum) {
            super(type, weight, minimum, maximum);
        }
    }

    /**
     * Keeps its config so that checkSpawn applies that config's placement, player-distance and
     * local-limit rules to each candidate.
     */
    private static final class VillagerPack extends SpawnPack {

        final MobConfig.NaturalVillagerValues settings;

        VillagerPack(MobConfig.NaturalVillagerValues settings) {
            super(EntityVillager.class, settings.weight, settings.minGroup, settings.maxGroup);
            this.settings = settings;
        }
    }

    private static final class SquirrelPack extends SpawnPack {

        final SquirrelConfig.Values settings;

        SquirrelPack(SquirrelConfig.Values settings) {
            super(EntitySquirrel.class, settings.spawnWeight,
                    settings.minGroupSize, settings.maxGroupSize);
            this.settings = settings;
        }
    }

    /**
     * Records one selectPack call: the position it was made for and the packs to offer there.
     * Either pack may be null, but selectPack never stores both as null.
     */
    private static final class SpawnSelection {

        final WorldServer world;
        final int x;
        final int y;
        final int z;
        final VillagerPack villagers;
        final SquirrelPack squirrels;
        boolean offered;

        SpawnSelection(WorldServer world, int x, int y, int z,
                VillagerPack villagers, SquirrelPack squirrels) {
            this.world = world;
            this.x = x;
            this.y = y;
            this.z = z;
            this.villagers = villagers;
            this.squirrels = squirrels;
        }
    }
}
