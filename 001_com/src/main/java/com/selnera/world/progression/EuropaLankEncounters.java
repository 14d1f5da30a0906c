/*
 * Keeps an excavation counter, an unlock latch, an encounter cooldown and a stored active count in
 * a single saved-data instance held by the overworld, and spawns natural EntityFRIEND encounters.
 * EuropaExcavation feeds recordExcavation, which raises the count and may latch the unlock. tick
 * runs for each matching world: it flushes queued block events first, then every CHECK_INTERVAL
 * ticks it reconciles the stored active count with the living encounters. It then checks the
 * gates, rolls the odds, picks a random player and calls spawnNear. The cooldown is scheduled only
 * after a successful spawn or when the live count falls below the stored count.
 */
package com.selnera.world.progression;

import com.selnera.config.EuropaLankConfig;
import com.selnera.entity.mob.EntityFRIEND;
import com.selnera.entity.mob.ai.LankTerrain;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.event.ForgeEventFactory;

/** Persistent natural F.R.I.E.N.D. stalking-encounter promotion and per-dimension active cap. */
public final class EuropaLankEncounters extends WorldSavedData {

    /**
     * This is the key under which the data is stored in the overworld's map storage.
     */
    private static final String NAME = "rntEuropaLankEncounters";
    private static final int CHECK_INTERVAL = 200;
    /** Natural rarity once eligible: one one-in-twelve roll per check interval. */
    private static final int ENCOUNTER_ODDS = 12;

    private long excavated;
    /** Latched once the excavation threshold has been reached. */
    private boolean unlocked;
    private long nextEncounterTick;
    private int activeEncounters;

    public EuropaLankEncounters(String name) {
        super(name);
    }

    /**
     * The instance is looked up in the overworld's storage and created and registered there when
     * absent, so every caller shares one instance.
     */
    private static EuropaLankEncounters get(World overworld) {
        EuropaLankEncounters data = (EuropaLankEncounters)
                overworld.field_72988_C.func_75742_a(EuropaLankEncounters.class, NAME);
        if (data == null) {
            data = new EuropaLankEncounters(NAME);
            overworld.field_72988_C.func_75745_a(NAME, data);
        }
        return data;
    }

    static void recordExcavation() {
        // Dimension 0 holds the data. If that world is not loaded, the excavation is not counted.
        World overworld = DimensionManager.getWorld(0);
        if (overworld == null) return;
        EuropaLankEncounters data = get(overworld);
        // The counter stops at Long.MAX_VALUE instead of wrapping to a negative value.
        if (data.excavated < Long.MAX_VALUE) data.excavated++;
        data.updateUnlock(EuropaLankConfig.settings);
        data.func_76185_a();
    }

    private void updateUnlock(EuropaLankConfig.Values settings) {
        // Once unlocked is set it is never cleared. Because tick also calls this method, lowering
        // the configured threshold unlocks without any new digging, while raising it never locks
        // the encounters again.
        if (!unlocked && excavated >= settings.excavationThreshold) {
            unlocked = true;
            func_76185_a();
        }
    }

    public static void tick(World world) {
        if (!EuropaExcavation.isEuropa(world)) return;
        /* Resolve queued block-event records before any early return. */
        EuropaExcavation.finishBlockEvents(world);
        // The check interval uses this world's time, while the cooldown below uses overworld time.
        if (world.func_82737_E() % CHECK_INTERVAL != 0L) return;

        World overworld = DimensionManager.getWorld(0);
        if (overworld == null) return;
        EuropaLankConfig.Values settings = EuropaLankConfig.settings;
        EuropaLankEncounters data = get(overworld);
        data.updateUnlock(settings);
        long now = overworld.func_82737_E();

        int active = 0;
        // The entity list of this world is scanned only while the stored count is positive. Only
        // entities that are natural encounters and pass func_70089_S are counted.
        if (data.activeEncounters > 0) {
            for (Object entry : world.field_72996_f)
                if (entry instanceof EntityFRIEND && ((EntityFRIEND) entry).isNaturalEncounter()
                        && ((EntityFRIEND) entry).func_70089_S()) active++;
            /* Encounters that died or despawned lower the stored count and restart the cooldown. */
            if (active < data.activeEncounters) {
                // Returning here means no spawn is attempted in the same check in which a drop was
                // detected.
                data.scheduleCooldown(now, settings, active);
                return;
            }
        }
        if (!settings.enabled || (settings.requireExcavation && !data.unlocked)
                || now < data.nextEncounterTick
                || active >= settings.maxActivePerDimension
                || world.field_73010_i.isEmpty()
                || !world.func_82736_K().func_82766_b("doMobSpawning")) return;
        /* One roll per check interval; a failed roll waits for the next check. */
        if (world.field_73012_v.nextInt(ENCOUNTER_ODDS) != 0) return;

        EntityPlayer player = (EntityPlayer) world.field_73010_i.get(world.field_73012_v.nextInt(world.field_73010_i.size()));
        // The cooldown and the count are updated only when spawnNear succeeds, and the new
        // encounter adds one to the live count.
        if (LankTerrain.isTarget(player) && EntityFRIEND.isUnclaimed(player, null)
                && spawnNear(world, player, settings)) data.scheduleCooldown(now, settings, active + 1);
    }

    private void scheduleCooldown(long now, EuropaLankConfig.Values settings, int active) {
        // Math.max keeps any cooldown that already ends later. For example, with now at 10000 and
        // a minimum of 6000, the next encounter is not before 16000.
        nextEncounterTick = Math.max(nextEncounterTick, now + settings.minimumCooldownTicks);
        activeEncounters = active;
        func_76185_a();
    }

    /**
     * Tries eight directions around the player at a random stalking distance and spawns on the
     * hidden footing that is best occluded from, and least in line with, the player's view.
     */
    private static boolean spawnNear(World world, EntityPlayer player, EuropaLankConfig.Values settings) {
        EntityFRIEND lank = new EntityFRIEND(world);
        lank.beginNaturalEncounter(player);
        // The bounds are squared so they can be compared directly with the squared distance below.
        double minSq = settings.minimumStalkingDistance * settings.minimumStalkingDistance;
        double maxSq = settings.maximumStalkingDistance * settings.maximumStalkingDistance;
        int nearY = MathHelper.func_76128_c(player.field_70121_D.field_72338_b);
        double angle = world.field_73012_v.nextDouble() * Math.PI * 2.0;
        ChunkCoordinates selected = null;
        double bestScore = Double.NEGATIVE_INFINITY;
        // There are eight attempts, 45 degrees apart, starting at a random angle, and each attempt
        // draws its own radius within the band.
        for (int attempt = 0; attempt < 8; attempt++, angle += Math.PI / 4.0) {
            double radius = settings.minimumStalkingDistance + (settings.maximumStalkingDistance
                    - settings.minimumStalkingDistance) * world.field_73012_v.nextDouble();
            int x = MathHelper.func_76128_c(player.field_70165_t + Math.cos(angle) * radius);
            int z = MathHelper.func_76128_c(player.field_70161_v + Math.sin(angle) * radius);
            if (!LankTerrain.loadedBetween(world, x, z, x, z, 32)) continue;
            ChunkCoordinates spot = LankTerrain.findFooting(lank, x, nearY, z, 6, true);
            if (spot == null) continue;
            double distance = player.func_70092_e(x + 0.5, spot.field_71572_b, z + 0.5);
            // The footing may change the height, so the full distance is checked against the band
            // again.
            if (distance < minSq || distance > maxSq) continue;
            if (!LankTerrain.hiddenFromObservers(world, x + 0.5, spot.field_71572_b, z + 0.5,
                    lank.field_70131_O, true)) continue;
            lank.func_70107_b(x + 0.5, spot.field_71572_b, z + 0.5);
            if (!lank.func_70601_bi()) continue;
            double midY = spot.field_71572_b + lank.field_70131_O * 0.5;
            // The score adds 2 for occlusion and subtracts the absolute lookDot. For example, an
            // occluded spot with lookDot 0.9 scores 1.1 and beats an open spot with lookDot 0,
            // which scores 0.
            double score = (LankTerrain.occluded(player, lank.field_70165_t, midY, lank.field_70161_v)
                    ? 2.0 : 0.0) - Math.abs(LankTerrain.lookDot(player, lank.field_70165_t, midY,
                            lank.field_70161_v));
            if (score > bestScore) {
                bestScore = score;
                selected = spot;
            }
        }
        if (selected == null) return false;
        // atan2 of the z and x offsets from the spot's centre to the player, turned into degrees
        // minus 90, gives a yaw that faces the player.
        float yaw = (float) (Math.atan2(player.field_70161_v - selected.field_71573_c - 0.5,
                player.field_70165_t - selected.field_71574_a - 0.5) * 180.0 / Math.PI) - 90.0F;
        lank.func_70012_b(selected.field_71574_a + 0.5, selected.field_71572_b,
                selected.field_71573_c + 0.5, yaw, 0.0F);
        // A DENY from the Forge spawn check, or a failed add to the world, returns false so no
        // cooldown is scheduled.
        if (ForgeEventFactory.canEntitySpawn(lank, world, (float) lank.field_70165_t,
                (float) lank.field_70163_u, (float) lank.field_70161_v) == Event.Result.DENY) return false;
        if (!world.func_72838_d(lank)) return false;
        // When doSpecialSpawn returns false, lank.func_110161_a(null) is called.
        if (!ForgeEventFactory.doSpecialSpawn(lank, world, (float) lank.field_70165_t,
                (float) lank.field_70163_u, (float) lank.field_70161_v)) lank.func_110161_a(null);
        return true;
    }

    @Override
    public void func_76184_a(NBTTagCompound tag) {
        // Negative values from a damaged save are clamped to zero.
        excavated = Math.max(0L, tag.func_74763_f("Excavated"));
        unlocked = tag.func_74767_n("Unlocked");
        nextEncounterTick = Math.max(0L, tag.func_74763_f("NextEncounterTick"));
        activeEncounters = Math.max(0, tag.func_74762_e("ActiveEncounters"));
    }

    @Override
    public void func_76187_b(NBTTagCompound tag) {
        tag.func_74772_a("Excavated", excavated);
        tag.func_74757_a("Unlocked", unlocked);
        tag.func_74772_a("NextEncounterTick", nextEncounterTick);
        tag.func_74768_a("ActiveEncounters", activeEncounters);
    }
}
