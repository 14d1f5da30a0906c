/*
 * Runs at most one sky encounter per world, of kind Lights or Harvest, and spawns and tracks the
 * EntityGeminiLight entities that make it up. tick drives everything: while an encounter is active
 * it ends it on timeout or lost conditions, prunes and caps the lights, and starts their departure
 * near the end. While idle, it checks every 300 ticks, picks a random exposed player and rolls for
 * Harvest before Lights. start places the lights in the air around a point, and finish kills them
 * and delays the next check. Each Encounter is shared with its lights through claims, so a prey is
 * pursued by one light, and the static command methods reach the instance through
 * GeminiWorldSavedData.
 */
package com.selnera.world.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.entity.mob.gemini.EntityGeminiLight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.command.CommandException;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.FakePlayer;

public final class GeminiLights {
    /**
     * Matches the 300-tick idle check interval, since 300 / 20 = 15 seconds.
     */
    private static final int CHECK_SECONDS = 15;
    /**
     * 16384 is 128 squared, so harvestNear tests a 128-block horizontal radius.
     */
    private static final double GARDENER_RANGE_SQ = 16384.0;
    public enum Kind {
        LIGHTS("Lights in the Sky"), HARVEST("Harvest");
        public final String name;
        Kind(String name) {this.name = name;}
    }
    /**
     * State shared by one encounter and its lights: which light has claimed each prey id, which
     * prey are already captured, and whether the encounter is closing.
     */
    public static final class Encounter {
        public final Kind kind;
        public final double x;
        public final double z;
        /**
         * Absolute tick at which the encounter times out, set by start to its begin tick plus 20 ×
         * lightsDurationSeconds.
         */
        private final long endsAt;
        /**
         * Forced encounters ignore the player, phase and night checks in tick and end only on
         * timeout or when no lights remain.
         */
        private final boolean forced;
        private final List<EntityGeminiLight> lights = new ArrayList<>();
        private final Map<UUID, EntityGeminiLight> claims = new HashMap<>();
        private final Set<UUID> captured = new HashSet<>();
        private boolean closing;

        private Encounter(Kind kind, double x, double z, long endsAt, boolean forced) {
            this.kind = kind;
            this.x = x;
            this.z = z;
            this.endsAt = endsAt;
            this.forced = forced;
        }
        /**
         * A prey is open to a light only while the encounter is not closing and the prey is not
         * captured, and only if it is unclaimed or claimed by this same light; a prey claimed by
         * light A is therefore unavailable to light B.
         */
        public boolean available(Entity prey, EntityGeminiLight light) {
            UUID id = prey.func_110124_au();
            EntityGeminiLight owner = claims.get(id);
            return !closing && !captured.contains(id) && (owner == null || owner == light);
        }
        public boolean claim(Entity prey, EntityGeminiLight light) {
            if (!available(prey, light)) return false;
            claims.put(prey.func_110124_au(), light);
            return true;
        }
        public void captured(Entity prey) {captured.add(prey.func_110124_au());}
        /**
         * The two-argument remove only drops the entry while it still maps to this light, so a
         * claim held by another light survives.
         */
        public void relinquish(Entity prey, EntityGeminiLight light) {
            claims.remove(prey.func_110124_au(), light);
        }
        /**
         * Guarded so the lights' depart runs once; setting closing also makes available return
         * false for every prey and makes harvestNear return false.
         */
        private void depart() {
            if (closing) return;
            closing = true; for (EntityGeminiLight light : lights) light.depart();
        }
    }
    private Encounter active;
    /**
     * -1 means no check is scheduled yet; tick randomizes the first one.
     */
    private long nextCheck = -1L;
    void tick(WorldServer world) {
        long now = world.func_82737_E();
        if (active != null) {
            // Unforced encounters also end when no players remain, lights become unavailable, or
            // the saved phase falls below the kind's required phase.
            if (now >= active.endsAt ||
                !active.forced && (world.field_73010_i.isEmpty() || !lightsAvailable(world) ||
                GeminiInvasionManager.getSavedPhase(world) < requiredPhase(active.kind))) {
                finish(world); return;
            }
            // Any light that fails the liveness, registration, id-lookup or area checks is killed
            // and removed, so the list holds only lights still present in the world.
            active.lights.removeIf(light -> {
                if (light.func_70089_S() && light.field_70175_ag && world.func_73045_a(light.func_145782_y()) == light &&
                world.func_72873_a(MathHelper.func_76128_c(light.field_70165_t), MathHelper.func_76128_c(light.field_70163_u),
                MathHelper.func_76128_c(light.field_70161_v), 32)) return false;
                light.func_70106_y(); return true;
            });
            // If lightsMaxActive is below the count, for example 3 with 5 lights, the last two
            // lights are killed.
            while (active.lights.size() > GeminiConfig.lightsMaxActive)
                active.lights.remove(active.lights.size() - 1).func_70106_y();
            if (active.lights.isEmpty()) finish(world);
            else if (now + 100L >= active.endsAt || (!active.forced && nightEnding(world))) active.depart();
            return;
        }
        if (!eligible(world, Kind.LIGHTS) || !night(world) || nightEnding(world) ||
            GeminiConfig.lightsMaxActive == 0 || world.field_73010_i.isEmpty()) return;
        // The first check falls within 0–299 ticks rather than immediately; after that, checks run
        // every 300 ticks.
        if (nextCheck < 0L) nextCheck = now + world.field_73012_v.nextInt(300);
        if (now < nextCheck) return;
        nextCheck = now + 300L;
        // Reservoir sampling: the k-th exposed player replaces the anchor with chance 1/k, so with
        // three exposed players each ends up chosen with chance 1/3.
        EntityPlayer anchor = null; int seen = 0;
        for (Object object : world.field_73010_i) {
            EntityPlayer player = (EntityPlayer) object;
            if (!player.func_70089_S() || player.field_71075_bZ.field_75102_a || player instanceof FakePlayer)
                continue;
            if (exposed(player) && world.field_73012_v.nextInt(++seen) == 0) anchor = player;
        }
        if (anchor == null) return;
        int phase = GeminiInvasionManager.getPhase(world);
        double pressure = GeminiPopulation.gardenPressure(anchor);
        if (GardenerNests.active(world)) pressure += GardenerNests.irisPressure(anchor);
        if (WretchCamps.active(world)) pressure += WretchCamps.irisPressure(anchor);
        // Example: at lightsMinPhase + 2 with pressure 0.5, weight = (1 + 1.0) × 1.5 = 3, which
        // triples the rate of both rolls.
        double weight = (1.0 + 0.5*(phase-GeminiConfig.lightsMinPhase)) * (1.0 + pressure);
        // Harvest is tried first and returns only if it spawned lights; a failed roll or a failed
        // start still lets Lights roll on the same check.
        if (eligible(world, Kind.HARVEST) && roll(world, GeminiConfig.harvestIntervalSeconds, weight) &&
            start(world, Kind.HARVEST, anchor.field_70165_t, anchor.field_70161_v, false) > 0) return;
        if (roll(world, GeminiConfig.lightsIntervalSeconds, weight)) start(world, Kind.LIGHTS,
            anchor.field_70165_t, anchor.field_70161_v, false);
    }
    // Chance of at least one event within one check interval, given a mean interval of seconds / weight.
    private static boolean roll(World world, int seconds, double weight) {
        // Example: seconds 600, weight 1 gives 1 − e^(−15/600) ≈ 0.0247 per check.
        return world.field_73012_v.nextDouble() < -Math.expm1(-CHECK_SECONDS*weight/seconds);
    }
    private static boolean eligible(World world, Kind kind) {
        return lightsAvailable(world) && GeminiInvasionManager.canActivityOccur(world, requiredPhase(kind));
    }
    private static boolean lightsAvailable(World world) {
        return GeminiConfig.lightsEnabled && !world.field_73011_w.field_76576_e &&
            world.field_73013_u != EnumDifficulty.PEACEFUL;
    }
    private static int requiredPhase(Kind kind) {
        // Harvest never starts before phase 3, even when lightsMinPhase is lower.
        return kind == Kind.HARVEST ? Math.max(3, GeminiConfig.lightsMinPhase) : GeminiConfig.lightsMinPhase;
    }
    /**
     * floorMod keeps the clock in 0–23999 even when the raw value is negative.
     */
    private static long clock(World world) {return Math.floorMod(world.func_72820_D(), 24000L);}
    private static boolean night(World world) {return clock(world) >= 13000L && clock(world) < 23000L;}
    /**
     * The last 500 ticks of night, from 22500, already count as ending.
     */
    private static boolean nightEnding(World world) {return !night(world) || clock(world) >= 22500L;}
    /**
     * True only when the prey's chunk passes func_73149_a and the floored field_72337_e of its
     * field_70121_D is at or above func_72976_f for its column.
     */
    public static boolean exposed(Entity prey) {
        World world = prey.field_70170_p;
        int x = MathHelper.func_76128_c(prey.field_70165_t);
        int z = MathHelper.func_76128_c(prey.field_70161_v);
        int y = MathHelper.func_76128_c(prey.field_70121_D.field_72337_e);
        return world.func_72863_F().func_73149_a(x >> 4, z >> 4) && y >= world.func_72976_f(x, z);
    }
    private int start(WorldServer world, Kind kind, double x, double z, boolean forced) {
        // Harvest wants 8–10 lights and Lights wants 3–4, both capped by lightsMaxActive; the
        // minimum is 4 or 2, but never above desired.
        int desired = Math.min(GeminiConfig.lightsMaxActive, kind == Kind.HARVEST ?
            8 + world.field_73012_v.nextInt(3) : 3 + world.field_73012_v.nextInt(2));
        int minimum = Math.min(desired, kind == Kind.HARVEST ? 4 : 2);
        List<Vec3> sites = new ArrayList<>();
        double heading = world.field_73012_v.nextDouble()*Math.PI*2.0;
        for (int n = 0; n < 48 && sites.size() < desired; ++n) {
            // Sites fan out around a random heading, within ±2.6 radians for Harvest and ±1.1 for
            // Lights.
            double angle = heading + (world.field_73012_v.nextDouble()-0.5)*(kind == Kind.HARVEST ? 5.2 : 2.2);
            // Distance is 34–69 blocks from the centre; forced starts switch to 0–16 blocks after
            // 32 failed-or-used attempts so tight spaces can still fill.
            double distance = forced && n >= 32 ? world.field_73012_v.nextDouble()*16.0 :
                34.0 + world.field_73012_v.nextDouble()*35.0;
            int bx = MathHelper.func_76128_c(x + Math.cos(angle)*distance);
            int bz = MathHelper.func_76128_c(z + Math.sin(angle)*distance);
            if (Math.abs(bx) >= 29999984 || Math.abs(bz) >= 29999984 ||
                !world.func_72863_F().func_73149_a(bx >> 4, bz >> 4)) continue;
            int surface = world.func_72976_f(bx, bz);
            // Unforced starts skip columns whose surface is below 2 or whose top block's material
            // reports func_76224_d.
            if (!forced && (surface < 2 || world.func_147439_a(bx, surface-1, bz).func_149688_o().func_76224_d()))
                continue;
            // Height is 32–54 blocks above the surface, capped at func_72940_L() − 3; a site the
            // cap pushes within 2 blocks of the surface is rejected.
            double y = Math.min(world.func_72940_L()-3.0, surface+32.0 + world.field_73012_v.nextInt(23));
            if (y <= surface+2.0 || !world.func_72873_a(bx, MathHelper.func_76128_c(y), bz, 32) ||
                !world.func_147437_c(bx, MathHelper.func_76128_c(y), bz)) continue;
            Vec3 site = Vec3.func_72443_a(bx+0.5, y, bz+0.5);
            // Sites must be at least 9 blocks apart, as 81 is 9 squared.
            if (sites.stream().allMatch(other -> other.func_72436_e(site) >= 81.0)) sites.add(site);
        }
        // isEmpty also rejects the case where minimum is 0 because lightsMaxActive is 0.
        if (sites.size() < minimum || sites.isEmpty()) return 0;
        // A running encounter is replaced only once enough sites exist, so a failed start leaves
        // it untouched.
        if (active != null) finish(world);
        Encounter encounter = new Encounter(kind, x, z, world.func_82737_E() + 20L*GeminiConfig.lightsDurationSeconds, forced);
        active = encounter;
        for (Vec3 site : sites) {
            EntityGeminiLight light = new EntityGeminiLight(world, encounter, site);
            encounter.lights.add(light);
            // A refused spawn is dropped; if too few lights spawn, the new encounter is finished
            // at once and start reports 0.
            if (!world.func_72838_d(light)) { encounter.lights.remove(light); light.func_70106_y(); }
        }
        if (encounter.lights.size() < minimum) { finish(world); return 0; }
        if (kind == Kind.HARVEST) GeminiIris.invasionPulse(world);
        // The sound plays 8 blocks above the centre column's surface; Harvest is louder and
        // lower-pitched.
        double y = world.func_72976_f(MathHelper.func_76128_c(x), MathHelper.func_76128_c(z)) + 8.0;
        world.func_72908_a(x, y, z, "hbm:gemini.iris_rumble", kind == Kind.HARVEST ? 3.6F : 1.6F,
                kind == Kind.HARVEST ? 0.48F : 1.35F);
        GeminiInvasionManager.debug(world, "sky-encounter", kind.name + " began with " +
            encounter.lights.size() + " Lights.");
        return encounter.lights.size();
    }
    private void finish(World world) {
        if (active == null) return;
        // Clearing active before killing the lights makes owns return false for them from this
        // point.
        Encounter encounter = active; active = null;
        // After any finish, the next idle roll waits 1200 ticks (60 seconds) instead of 300.
        nextCheck = world.func_82737_E() + 1200L;
        for (EntityGeminiLight light : encounter.lights) light.func_70106_y();
        GeminiInvasionManager.debug(world, "sky-encounter-end", encounter.kind.name + " ended.");
    }
    boolean owns(EntityGeminiLight light) {return active != null && active.lights.contains(light);}
    void unloadChunk(int x, int z) {
        if (active == null) return;
        // The list is not changed here, which avoids modifying it during the loop.
        for (EntityGeminiLight light : active.lights)
            if (light.field_70176_ah == x && light.field_70164_aj == z) light.func_70106_y();
    }
    void unload(World world) {finish(world);}
    public static boolean harvestNear(World world, double x, double z) {
        // Only field_76574_g 0 has encounters; a closing Harvest no longer counts as near.
        if (world.field_73011_w.field_76574_g != 0) return false;
        GeminiWorldSavedData data = GeminiWorldSavedData.get(world);
        Encounter active = data == null ? null : data.lights.active;
        if (active == null || active.kind != Kind.HARVEST || active.closing) return false;
        double dx = x-active.x, dz = z-active.z;
        return dx*dx+dz*dz <= GARDENER_RANGE_SQ;
    }
    public static void forceStart(WorldServer world, Kind kind, double x, double z) {
        GeminiLights lights = commandState(world);
        if (GeminiConfig.lightsMaxActive == 0)
            throw new CommandException("The Gemini Light cap is zero.");
        // Forced starts relax placement, and a zero result becomes a CommandException.
        if (lights.start(world, kind, x, z, true) == 0)
            throw new CommandException("Insufficient clear, loaded airspace or Light admission was vetoed.");
    }
    public static void forceStop(WorldServer world, Kind kind) {
        GeminiLights lights = commandState(world);
        // Stops only an encounter of the requested kind; otherwise nothing happens.
        if (lights.active != null && lights.active.kind == kind) lights.finish(world);
    }
    public static String status(WorldServer world, Kind kind) {
        GeminiLights lights = commandState(world);
        Encounter active = lights.active;
        if (active == null || active.kind != kind) return kind.name + " is inactive.";
        // Rounds ticks up to whole seconds, so 21 ticks gives (21 + 19) / 20 = 2, and the result
        // is clamped at 0.
        long seconds = Math.max(0L, (active.endsAt - world.func_82737_E() + 19L)/20L);
        return kind.name + " is " + (active.closing ? "ending" : "active") + " with " + active.lights.size() +
            " Lights and " + seconds + " seconds remaining" + (active.forced ? " (forced)." : ".");
    }
    /**
     * Shared guard for the command methods: outside field_76574_g 0, or without saved data, it
     * throws instead of returning state.
     */
    private static GeminiLights commandState(WorldServer world) {
        GeminiWorldSavedData data = GeminiWorldSavedData.get(world);
        if (world.field_73011_w.field_76574_g != 0 || data == null)
            throw new CommandException("Light encounters run only in the Overworld.");
        return data.lights;
    }
}
