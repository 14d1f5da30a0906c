/*
 * Keeps a per-player activity record keyed by UUID and uses it to decide when and where a sandworm
 * appears near a player. Callers feed the records through reset, sample and forget. sample raises
 * a tick counter while the player is on a sandy surface and lowers it otherwise. trySpawn reads
 * the records, picks the eligible player with the highest count and rolls against that count. It
 * then tries up to four ring positions around that player and records a successful spawn in the
 * WormEncounters data.
 */
package com.selnera.world.sandworm;

import com.selnera.config.SandwormConfig;
import com.selnera.config.SpaceConfig;
import com.selnera.entity.missile.EntityRideableRocket;
import com.selnera.entity.mob.sandworm.EntitySandworm;
import com.selnera.world.gemini.GeminiHostileSpawning;
import com.selnera.world.progression.BossProgression;
import com.selnera.world.squirrelstapler.StaplerWorldType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.MathHelper;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.BiomeGenBase;

/**
 * Server-side tracking of player activity on sand, used to spawn natural sandworm encounters
 * near the most active player.
 */
public final class WormSurfaceEncounters {

    /** Upper bound for a player's accumulated activity ticks. */
    private static final int ACTIVITY_LIMIT = 2_400;

    /**
     * Records are only created in eligible worlds, and a record is replaced when its dimension
     * differs from the player's field_71093_bK.
     */
    private final Map<UUID, Activity> players = new HashMap<>();

    /**
     * A world qualifies when its provider's field_76574_g equals siroccoDimension. It also
     * qualifies when extrasolarOnly is off, the ID is 0 and StaplerWorldType.active is false.
     */
    private static boolean eligible(World world) {
        int dimension = world.field_73011_w.field_76574_g;
        return dimension == SpaceConfig.siroccoDimension || (!SandwormConfig.surface.extrasolarOnly
                && dimension == 0 && !StaplerWorldType.active(world));
    }

    /**
     * The old record is dropped first, so the arrivalGrace window in mayPursue counts from this
     * now. In an ineligible world the player stays untracked.
     */
    void reset(EntityPlayerMP player, long now) {
        forget(player);
        if (eligible(player.field_70170_p)) players.put(player.func_110124_au(), new Activity(player, now));
    }

    void forget(EntityPlayerMP player) {
        players.remove(player.func_110124_au());
    }

    /**
     * Each call measures horizontal travel since the previous call, so the distance thresholds
     * below depend on how often this runs.
     */
    void sample(EntityPlayerMP player, long now) {
        if (!eligible(player.field_70170_p)) return;
        UUID id = player.func_110124_au();
        Activity activity = players.get(id);
        // A new record measures no distance yet, so the first sample after arrival never counts as
        // movement.
        if (activity == null || activity.dimension != player.field_71093_bK) {
            players.put(id, new Activity(player, now));
            return;
        }

        double distance = Math.hypot(player.field_70165_t - activity.x, player.field_70161_v - activity.z);
        activity.x = player.field_70165_t;
        activity.z = player.field_70161_v;
        // Both flags are cleared up front, so every exit except the sand branch leaves them false.
        activity.moving = false;
        activity.onSand = false;

        // On an EntityRideableRocket, arrived moves to now and ticks drop to 0. This restarts the
        // grace window and skips the decay step.
        if (player.field_70154_o instanceof EntityRideableRocket) {
            activity.arrived = now;
            activity.ticks = 0;
            return;
        }

        int x = MathHelper.func_76128_c(player.field_70165_t), z = MathHelper.func_76128_c(player.field_70161_v);
        // func_73149_a is checked on chunk coordinates (block >> 4) before sandySurface reads the
        // column.
        if (isTarget(player) && player.field_70122_E && player.field_70154_o == null
            && player.field_70170_p.func_72863_F().func_73149_a(x >> 4, z >> 4)) {
            int surface = sandySurface(player.field_70170_p, x, z);
            // The player's Y must be within 1.5 of the surface height; for example, surface 64
            // accepts 62.5 to 65.5.
            if (surface >= 0 && Math.abs(player.field_70163_u - surface) <= 1.5) {
                activity.onSand = true;
                // Movement needs at least 1.5 blocks since the last sample, or 4.0 when
                // func_70093_af is true. Jumps of 32 or more are not counted.
                activity.moving = distance >= (player.func_70093_af() ? 4.0 : 1.5) && distance < 32.0;
                // Moving with movementDetection on adds 20, otherwise 4, capped at ACTIVITY_LIMIT;
                // for example, 2390 plus 20 gives 2400.
                activity.ticks = Math.min(ACTIVITY_LIMIT, activity.ticks + (SandwormConfig.surface.movementDetection
                    && activity.moving ? 20 : 4));
                return;
            }
        }

        // Not active on sand: decay accumulated activity.
        activity.ticks = Math.max(0, activity.ticks - 40);
    }

    private static boolean isTarget(EntityPlayerMP player) {
        return player.func_70089_S() && !player.field_71075_bZ.field_75098_d && !player.field_71075_bZ.field_75100_b;
    }

    /**
     * The arrivalGrace check uses whatever time units the callers pass as now.
     */
    public boolean mayPursue(EntityPlayerMP player, long now) {
        Activity activity = players.get(player.func_110124_au());
        return activity != null && activity.dimension == player.field_71093_bK && isTarget(player) && player.field_70154_o == null
            && now - activity.arrived >= SandwormConfig.surface.arrivalGrace;
    }

    public boolean isOnSand(EntityPlayerMP player) {
        Activity activity = players.get(player.func_110124_au());
        return activity != null && activity.onSand;
    }

    public boolean vibrates(EntityPlayerMP player) {
        Activity activity = players.get(player.func_110124_au());
        return activity != null && activity.moving;
    }

    /**
     * Returns the func_72976_f height when the block below it has Material.field_151595_p,
     * otherwise -1. Heights under 8 are rejected, and in dimension 0 only the two listed biomes
     * pass.
     */
    private static int sandySurface(World world, int x, int z) {
        int top = world.func_72976_f(x, z);
        if (top < 8 || world.func_147439_a(x, top - 1, z).func_149688_o() != Material.field_151595_p) return -1;
        if (world.field_73011_w.field_76574_g == 0) {
            BiomeGenBase biome = world.func_72807_a(x, z);
            if (biome != BiomeGenBase.field_76769_d && biome != BiomeGenBase.field_76786_s) return -1;
        }
        return top;
    }

    /**
     * Any failed gate ends the call without spawning, including WormEncounters reporting no
     * natural room for this dimension.
     */
    void trySpawn(WorldServer world, WormEncounters data, long now) {
        if (world == null || world.field_73010_i.isEmpty() || !eligible(world)
            || world.field_73013_u == EnumDifficulty.PEACEFUL
            || !world.func_82736_K().func_82766_b("doMobSpawning")
            || !BossProgression.canVisitSirocco(world) || !data.hasNaturalRoom(world.field_73011_w.field_76574_g, now)) return;

        EntityPlayerMP candidate = null;
        int activityTicks = 0;
        // Keeps the first player with the strictly highest ticks, so a player at 0 is never
        // chosen.
        for (Object value : world.field_73010_i) {
            if (!(value instanceof EntityPlayerMP)) continue;
            EntityPlayerMP player = (EntityPlayerMP) value;
            if (mayPursue(player, now) && isOnSand(player)) {
                Activity activity = players.get(player.func_110124_au());
                if (activity.ticks > activityTicks) {
                    candidate = player;
                    activityTicks = activity.ticks;
                }
            }
        }
        // The chance is activityTicks out of 19200, starting at 320 ticks. For example, 320 gives
        // about 1.7% and the 2400 cap gives 12.5%.
        if (candidate == null || activityTicks < 320 || world.field_73012_v.nextInt(19_200) >= activityTicks) return;

        int playerX = MathHelper.func_76128_c(candidate.field_70165_t), playerZ = MathHelper.func_76128_c(candidate.field_70161_v);
        if (!world.func_72863_F().func_73149_a(playerX >> 4, playerZ >> 4)) return;
        int surface = sandySurface(world, playerX, playerZ);
        // Here the candidate gets a looser 2.0-block height tolerance than in sample.
        if (surface < 0 || Math.abs(candidate.field_70163_u - surface) > 2.0 || candidate.field_70154_o != null) return;

        for (int attempt = 0; attempt < 4; ++attempt) {
            double angle = world.field_73012_v.nextDouble() * Math.PI * 2;
            // The radius is targetRange minus 8, clamped to 18..72; for example, 40 gives 32 and
            // 100 gives 72.
            int offset = Math.min(72, Math.max(18, (int) SandwormConfig.targetRange - 8));
            int x = MathHelper.func_76128_c(candidate.field_70165_t + Math.sin(angle) * offset);
            int z = MathHelper.func_76128_c(candidate.field_70161_v + Math.cos(angle) * offset);
            // An attempt is skipped unless func_72904_c passes for the area within 12 blocks of
            // the point over heights 0 to 255.
            if (!world.func_72904_c(x - 12, 0, z - 12, x + 12, 255, z + 12)) continue;
            int ground = sandySurface(world, x, z);
            // Sand must also be present at both diagonal corners 8 blocks away, not just one
            // column.
            if (ground < 0 || sandySurface(world, x - 8, z - 8) < 0 || sandySurface(world, x + 8, z + 8) < 0) continue;

            EntitySandworm worm = new EntitySandworm(world);
            // A refusal ends the whole call, not only this attempt.
            if (!GeminiHostileSpawning.allowAutomaticHostile(worm)) return;
            float yaw = (float) Math.toDegrees(Math.atan2(candidate.field_70161_v - z, candidate.field_70165_t - x)) - 90.0F;
            // The worm starts 25 blocks under the sand top, but no lower than Y 8.
            worm.func_70012_b(x + 0.5, Math.max(8, ground - 25), z + 0.5, yaw, 0.0F);
            worm.naturalSpawn = true;
            if (world.func_72838_d(worm)) {
                data.recordNaturalSpawn(world.field_73011_w.field_76574_g, now);
                // Resetting ticks makes the candidate rebuild activity from 320 before another
                // roll.
                players.get(candidate.func_110124_au()).ticks = 0;
                candidate.func_145747_a(new ChatComponentTranslation("sandworm.tremors"));
            } else {
                // If func_72838_d rejects the worm, any entry stored under its UUID is cancelled
                // and, if still found, retired.
                data.cancel(worm.func_110124_au());
                WormEncounter record = data.find(worm.func_110124_au());
                if (record != null) {
                    record.exteriorRetired = true;
                    data.func_76185_a();
                }
            }
            // Only the first attempt that reaches spawning is used, whatever func_72838_d
            // returned.
            break;
        }
    }

    /**
     * dimension is final, so a dimension change needs a replacement record.
     */
    private static final class Activity {
        final int dimension;

        /**
         * Set at creation and on each rocket sample; mayPursue measures arrivalGrace from it.
         */
        long arrived;

        /**
         * Last sampled position, used as the origin for the next distance measurement.
         */
        double x, z;

        int ticks;

        boolean moving, onSand;

        Activity(EntityPlayerMP player, long now) {
            dimension = player.field_71093_bK;
            arrived = now;
            x = player.field_70165_t;
            z = player.field_70161_v;
        }
    }
}
