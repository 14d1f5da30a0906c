/*
 * Runs the timed scares of the hunt, the two-stage finale and the top-up of huntable squirrels
 * near a player. The world tick is expected to call tickHunt while the campaign stage is 0 and
 * tickFinale in later stages; both share one instance's cue, timers, spawned actor and witness. An
 * encounter starts through begin, which may spawn an apparition via place. It then lasts a fixed
 * number of ticks and is torn down by tickHunt, which also schedules the next one. replenishPrey
 * and spawnPrey are static and keep their timing in the campaign data instead.
 */
package com.selnera.world.squirrelstapler;

import com.selnera.config.SquirrelStaplerConfig;
import com.selnera.entity.mob.squirrel.EntitySquirrel;

import cpw.mods.fml.common.eventhandler.Event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * Timed supernatural encounters and forest replenishment for Squirrel Stapler.
 */
final class StaplerEncounters {

    /**
     * Active encounter, or null when none runs; begin refuses to start another while it is set.
     */
    private Cue cue;
    /**
     * World time at which the active cue ends, set by begin to start time plus the cue length.
     */
    private long endAt;
    /**
     * World time of the next encounter attempt; 0 means not yet scheduled, so tickHunt picks a
     * first delay.
     */
    private long nextAt;
    /**
     * World time of the next ambient sound, shared by the hunt drone and the finale hum; 0 means
     * unscheduled.
     */
    private long nextAmbient;
    /**
     * Entity spawned for the current cue or the finale arrival; owns() compares by identity
     * against it.
     */
    private Entity actor;
    private EntityPlayer witness;
    /**
     * Set once the first GHOST or BEAR encounter of day 3 or later has started; only clear()
     * resets it.
     */
    private boolean featuredEncounter;

    /**
     * Each cue has the earliest campaign day it may be picked on and its duration in ticks, e.g.
     * BEAR from day 4 for 460 ticks.
     */
    enum Cue {
        SCREAM(2, 100),
        FOOTSTEPS(2, 100),
        FALSE_CALL(2, 100),
        SHADOW(2, 115),
        SILHOUETTE(3, 150),
        MESSAGE(2, 100),
        ANIMALS(3, 140),
        CABIN(3, 360),
        LIGHTS(3, 240),
        SILENCE(3, 180),
        GHOST(3, 260),
        BEAR(4, 460);

        final int day;
        final int length;

        Cue(int day, int length) {
            this.day = day;
            this.length = length;
        }
    }

    boolean owns(Entity entity) {
        return actor == entity;
    }

    boolean silent() {
        return cue == Cue.SILENCE;
    }

    boolean dark() {
        return cue == Cue.LIGHTS || cue == Cue.CABIN;
    }

    boolean cabinDark() {
        return cue == Cue.CABIN;
    }

    /**
     * Resets every timer to 0, so the next tickHunt reschedules ambient sound and encounters from
     * scratch.
     */
    void clear() {
        if (actor != null) actor.func_70106_y();
        actor = null;
        witness = null;
        cue = null;
        nextAmbient = 0L;
        nextAt = 0L;
        endAt = 0L;
        featuredEncounter = false;
    }

    /**
     * Takes chunk coordinates; shifting the floored block position right by 4 turns blocks into
     * chunks. Only the actor is dropped; the cue keeps running until tickHunt ends it.
     */
    void chunkUnloaded(int x, int z) {
        if (actor != null && MathHelper.func_76128_c(actor.field_70165_t) >> 4 == x
                && MathHelper.func_76128_c(actor.field_70161_v) >> 4 == z) {
            actor.func_70106_y();
            actor = null;
        }
    }

    void tickHunt(World world, StaplerCampaign data) {
        long time = world.func_82737_E();
        if (cue != null) {
            // Ends the cue early if it has been turned off in config or its witness left, died or
            // changed world, and then waits a full day-based interval.
            if (time >= endAt || !permitted(cue) || witness == null || witness.field_70170_p != world
                    || !witness.func_70089_S()) {
                if (actor != null) actor.func_70106_y();
                actor = null;
                witness = null;
                cue = null;
                nextAt = time + interval(world, data.day);
                return;
            }
            // Steps fire whenever the remaining time is a multiple of 14. For a 100-tick cue that
            // is at 98, 84 … 14 ticks left, seven steps; at 0 the end check above runs first.
            if (cue == Cue.FOOTSTEPS && (endAt - time) % 14L == 0L)
                soundBehind(witness, "step.grass", 0.85F,
                    0.65F + world.field_73012_v.nextFloat() * 0.25F,
                    9.0 + world.field_73012_v.nextInt(3));
            return;
        }

        // A 180-tick grace period before the first ambient sound.
        if (nextAmbient == 0L) nextAmbient = time + 180L;
        if (time >= nextAmbient) {
            EntityPlayer listener = player(world);
            if (listener != null) {
                // Day is capped at 5. Day 3 gives wind at volume 0.57 and pitch 0.95; from day 4
                // the hum plays, louder and lower.
                int atmosphere = Math.min(data.day, 5);
                soundBehind(listener, atmosphere >= 4 ? "hbm:stapler.hum" : "hbm:stapler.wind",
                    0.36F + atmosphere * 0.07F, 1.22F - atmosphere * 0.09F, 7.0);
            }
            // Next ambient sound comes 450 to 819 ticks later.
            nextAmbient = time + 450L + world.field_73012_v.nextInt(370);
        }
        if (!SquirrelStaplerConfig.settings.events || data.day < 2) return;
        // From day 3 the first encounter comes 360 to 659 ticks in, sooner than the day-based
        // interval.
        if (nextAt == 0L) nextAt = time + (data.day >= 3
            ? 360 + world.field_73012_v.nextInt(300) : interval(world, data.day));
        if (time < nextAt) return;
        // Reschedules 100 ticks ahead before trying, so a failed begin or a missing player is
        // retried shortly instead of every tick.
        nextAt = time + 100L;
        EntityPlayer listener = player(world);
        if (listener == null) return;
        // The first encounter from day 3 onward is GHOST, or BEAR from day 4 when bears are
        // enabled. If it fails to start, a random cue is tried in the same tick.
        if (!featuredEncounter && data.day >= 3) {
            Cue featured = data.day >= 4 && permitted(Cue.BEAR) ? Cue.BEAR : Cue.GHOST;
            if (begin(world, data, listener, featured, false)) {
                featuredEncounter = true;
                return;
            }
        }
        List<Cue> available = new ArrayList<Cue>();
        // Candidates are every cue unlocked by the current day and allowed by config, chosen
        // uniformly.
        for (Cue value : Cue.values())
            if (value.day <= data.day && permitted(value)) available.add(value);
        if (!available.isEmpty()) begin(world, data, listener,
            available.get(world.field_73012_v.nextInt(available.size())), false);
    }

    /**
     * Shrinks with the day, capped at 5. Day 2 gives base 950 and a result of 950–1899 ticks; day
     * 5 or later gives 350–699.
     */
    private static int interval(World world, int day) {
        int base = 1350 - Math.min(5, day) * 200;
        return base + world.field_73012_v.nextInt(base);
    }

    /**
     * Only GHOST and BEAR depend on config switches; every other cue is always permitted.
     */
    private static boolean permitted(Cue cue) {
        SquirrelStaplerConfig.Values settings = SquirrelStaplerConfig.settings;
        return (cue != Cue.GHOST || settings.ghosts) && (cue != Cue.BEAR || settings.bears);
    }

    /**
     * Returns true only when a cue actually started. The debug flag skips only the day check; a
     * running cue, a non-zero stage or a disabled cue still refuse.
     */
    boolean begin(World world, StaplerCampaign data, EntityPlayer listener, Cue requested, boolean debug) {
        if (cue != null || data.stage != 0 || !permitted(requested)
                || (!debug && requested.day > data.day)) return false;
        switch (requested) {
            case SCREAM:
                soundBehind(listener, "hbm:stapler.scream", 2.3F, 0.83F, 24.0);
                break;
            case FALSE_CALL:
                soundBehind(listener, "hbm:stapler.chatter", 1.5F, 0.65F, 17.0);
                break;
            case MESSAGE:
                String[] lines = {
                    "The forest has reviewed your paperwork.",
                    "If the trees start counting, let them finish.",
                    "Keep your voice down. The woods have excellent hearing."
                };
                StaplerCampaign.tell(listener, lines[world.field_73012_v.nextInt(lines.length)]);
                break;
            case ANIMALS:
                for (Object value : world.func_72872_a(EntitySquirrel.class,
                        listener.field_70121_D.func_72314_b(22.0, 10.0, 22.0))) {
                    if (!(value instanceof StaplerSquirrels.Apparition)) {
                        ((EntitySquirrel) value).frighten(listener);
                    }
                }
                soundBehind(listener, "hbm:stapler.chatter", 1.2F, 1.4F, 12.0);
                break;
            case CABIN:
                // The cabin cue needs the forest area loaded. The lamp, the knock sound at x 40, z
                // 8 and the message (within 40 blocks, 1600 squared) all assume that spot.
                if (!StaplerForest.loaded(world, data)) return false;
                StaplerForest.lamp(world, data, true);
                world.func_72908_a(40.0, data.cabinY + 1, 8.0, "hbm:stapler.knock", 2.0F, 0.8F);
                if (listener.func_70092_e(40.0, data.cabinY, 8.0) < 1600.0)
                    StaplerCampaign.tell(listener, "Something turned off the lamp.");
                break;
            case LIGHTS:
                soundBehind(listener, "hbm:stapler.wind", 0.9F, 0.61F, 9.0);
                break;
            case FOOTSTEPS:
            case SILENCE:
                // These cues need no setup: footsteps play from tickHunt, and silence is read
                // through silent().
                break;
            default:
                // SHADOW and SILHOUETTE both use a Silhouette. SHADOW is placed closer, 9–16
                // blocks against 16–30 for the others.
                StaplerSquirrels.Apparition creature = requested == Cue.GHOST
                    ? new StaplerSquirrels.Ghost(world)
                    : requested == Cue.BEAR ? new StaplerSquirrels.Bear(world)
                    : new StaplerSquirrels.Silhouette(world);
                if (!place(world, listener, creature,
                        requested == Cue.SHADOW ? 9 : 16,
                        requested == Cue.SHADOW ? 16 : 30)) return false;
                // Bears get 90–150 ticks in steps of 10. From day 4 other apparitions get 170 −
                // 20·day with a floor of 40, e.g. day 4 → 90 and day 7 → 40. Before day 4 the
                // value is unbounded.
                int pursuit = requested == Cue.BEAR ? 90 + 10 * world.field_73012_v.nextInt(7)
                    : data.day >= 4 ? Math.max(40, 170 - data.day * 20) : Integer.MAX_VALUE;
                creature.begin(listener, requested.length, pursuit);
                if (requested == Cue.SHADOW) ((StaplerSquirrels.Silhouette) creature).setShadow();
                // The actor is recorded before being added to the world, so owns() already matches
                // during that call. It is cleared again if the world refuses the entity.
                actor = creature;
                if (!world.func_72838_d(creature)) {
                    actor = null;
                    return false;
                }
                if (requested == Cue.BEAR) creature.func_85030_a("hbm:stapler.growl", 2.2F, 0.7F);
                break;
        }
        witness = listener;
        cue = requested;
        // Uses the current world time, the same clock tickHunt compares against.
        endAt = world.func_82737_E() + requested.length;
        return true;
    }

    void tickFinale(World world, StaplerCampaign data) {
        // Stage 1 is a countdown whose hum gets louder, higher and more frequent as it runs.
        if (data.stage == 1) {
            if (data.remainingTicks > 0) {
                int elapsed = data.countdownDuration - data.remainingTicks;
                // Gap between hums narrows from 200 ticks at the start to 114 halfway and 28 at
                // the end.
                int interval = Math.max(28, 200 - 172 * elapsed / data.countdownDuration);
                long now = world.func_82737_E();
                if (now >= nextAmbient) {
                    for (Object entry : world.field_73010_i) {
                        EntityPlayer player = (EntityPlayer) entry;
                        soundBehind(player, "hbm:stapler.hum",
                            0.75F + 0.9F * elapsed / data.countdownDuration,
                            0.65F + 0.32F * elapsed / data.countdownDuration, 5.0);
                    }
                    nextAmbient = now + interval;
                }
                data.remainingTicks--;
            }
            // Stage 2 lasts 160 ticks.
            if (data.remainingTicks == 0) {
                data.stage = 2;
                data.remainingTicks = 160;
            }
            data.func_76185_a();
            return;
        }

        // In stage 2 the arrival is respawned next to a random player whenever it is gone or dead,
        // or its witness is invalid or over 40 blocks away.
        if (actor == null || actor.field_70128_L || witness == null
                || witness.field_70170_p != world || !witness.func_70089_S()
                || actor.func_70068_e(witness) > 1600.0) {
            if (actor != null) actor.func_70106_y();
            actor = null;
            witness = player(world);
            if (witness == null) return;
            EntityStaplerArrival arrival = new EntityStaplerArrival(world);
            placeArrival(world, witness, arrival);
            actor = arrival;
            if (!world.func_72838_d(arrival)) {
                actor = null;
                return;
            }
            arrival.func_85030_a("hbm:stapler.arrival", 3.0F, 0.8F);
        }
        // At the end the stage becomes 3 and clear() removes the arrival and resets all timers
        // before every player is told.
        if (--data.remainingTicks <= 0) {
            data.stage = 3;
            clear();
            for (Object entry : world.field_73010_i)
                StaplerCampaign.tell((EntityPlayer) entry, "THE FOREST HAS CLOSED ITS LEDGER.");
        }
        data.func_76185_a();
    }

    /**
     * Tries distances 11, 6 and then 3, and at each one yaw offsets that widen from straight ahead
     * to directly behind. Subtracting sin and adding cos of the yaw gives a point in the player's
     * view direction. The first spot with loaded chunks and a clear line from the eye to 2.6
     * blocks above it wins, facing the player. If none qualifies, the arrival goes 3 blocks above
     * the player.
     */
    private static void placeArrival(World world, EntityPlayer player, EntityStaplerArrival actor) {
        Vec3 eye = Vec3.func_72443_a(player.field_70165_t,
            player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        int ox = MathHelper.func_76128_c(player.field_70165_t);
        int oz = MathHelper.func_76128_c(player.field_70161_v);
        for (int distance : new int[] {11, 6, 3}) {
            for (int offset : new int[] {0, 42, -42, 85, -85, 132, -132, 180}) {
                float yaw = player.field_70177_z + offset;
                double angle = Math.toRadians(yaw);
                double x = player.field_70165_t - Math.sin(angle) * distance;
                double z = player.field_70161_v + Math.cos(angle) * distance;
                int bx = MathHelper.func_76128_c(x), bz = MathHelper.func_76128_c(z);
                if (!world.func_72904_c(Math.min(ox, bx), 0, Math.min(oz, bz),
                        Math.max(ox, bx), 0, Math.max(oz, bz))) continue;
                // Never placed lower than 0.55 below the player, even where the ground is deeper.
                double y = Math.max(player.field_70163_u - 0.55,
                    StaplerForest.ground(world, bx, bz) + 0.2);
                if (world.func_72933_a(eye, Vec3.func_72443_a(x, y + 2.6, z)) == null) {
                    actor.func_70012_b(x, y, z, yaw + 180.0F, 0.0F);
                    return;
                }
            }
        }
        actor.func_70012_b(player.field_70165_t, player.field_70163_u + 3.0, player.field_70161_v,
            player.field_70177_z + 180.0F, 0.0F);
    }

    /**
     * Checks every 70–100 ticks within 44 blocks horizontally of a random player, counting only
     * live, unattached squirrels that are not apparitions.
     */
    static void replenishPrey(World world, StaplerCampaign data) {
        long time = world.func_82737_E();
        if (time < data.nextPreyCheck) return;
        data.nextPreyCheck = time + 70L + world.field_73012_v.nextInt(31);
        EntityPlayer hunter = player(world);
        if (hunter == null) return;
        AxisAlignedBB search = AxisAlignedBB.func_72330_a(
            hunter.field_70165_t - 44.0, 0.0, hunter.field_70161_v - 44.0,
            hunter.field_70165_t + 44.0, world.func_72940_L(), hunter.field_70161_v + 44.0);
        int normal = 0, large = 0;
        for (Object value : world.func_72872_a(EntitySquirrel.class, search)) {
            EntitySquirrel squirrel = (EntitySquirrel) value;
            if (!squirrel.func_70089_S() || squirrel.isAttached()
                    || squirrel instanceof StaplerSquirrels.Apparition) continue;
            if (squirrel.isLargeHuntingSquirrel()) large++;
            else normal++;
        }
        // A large squirrel is tried with 1 in 5 odds only when none is nearby and some remain;
        // otherwise a normal one is added while fewer than six are nearby and some remain.
        boolean big = data.largeLeft() > 0 && large == 0 && world.field_73012_v.nextInt(5) == 0;
        if (big || data.normalLeft() > 0 && normal < 6)
            spawnPrey(world, hunter, big, false);
    }

    /**
     * Debug spawns land 4–10 blocks away instead of 16–36. The steps run in order and stop at the
     * first failure: placement, the Forge spawn check, then adding to the world.
     */
    static boolean spawnPrey(World world, EntityPlayer player, boolean large, boolean debug) {
        EntitySquirrel squirrel = large ? new StaplerSquirrels.Large(world) : new EntitySquirrel(world);
        return place(world, player, squirrel, debug ? 4 : 16, debug ? 10 : 36)
            && ForgeEventFactory.canEntitySpawn(squirrel, world, (float) squirrel.field_70165_t,
                (float) squirrel.field_70163_u, (float) squirrel.field_70161_v) != Event.Result.DENY
            && world.func_72838_d(squirrel);
    }

    /**
     * Makes up to 14 random tries at a distance between near and far inclusive. A spot is skipped
     * if it lies within 8 blocks of x 40, z 8, or if the surrounding 5×5 blocks are not loaded. It
     * is also skipped when there is no ground or the block below is not solid, or when a player
     * stands within max(2, near/2) blocks. The entity's own spawn check decides the rest.
     */
    private static boolean place(World world, EntityPlayer player, EntitySquirrel squirrel, int near, int far) {
        for (int attempt = 0; attempt < 14; attempt++) {
            double angle = world.field_73012_v.nextDouble() * Math.PI * 2.0;
            int dist = near + world.field_73012_v.nextInt(far - near + 1);
            int x = MathHelper.func_76128_c(player.field_70165_t + Math.cos(angle) * dist);
            int z = MathHelper.func_76128_c(player.field_70161_v + Math.sin(angle) * dist);
            if (Math.abs(x - 40) < 8 && Math.abs(z - 8) < 8) continue;
            if (!world.func_72904_c(x - 2, 0, z - 2, x + 2, 0, z + 2)) continue;
            int y = StaplerForest.ground(world, x, z);
            if (y < 0 || !world.func_147439_a(x, y - 1, z).func_149688_o().func_76230_c()) continue;
            if (world.func_72977_a(x + 0.5, y, z + 0.5, Math.max(2.0, near / 2.0)) != null) continue;
            squirrel.func_70012_b(x + 0.5, y, z + 0.5,
                world.field_73012_v.nextFloat() * 360.0F, 0.0F);
            if (squirrel.func_70601_bi()) return true;
        }
        return false;
    }

    /**
     * Starts at a random index and wraps around, so each call can pick a different player. It
     * returns the first one that is alive and not sleeping, or null if none is.
     */
    static EntityPlayer player(World world) {
        if (world.field_73010_i.isEmpty()) return null;
        int offset = world.field_73012_v.nextInt(world.field_73010_i.size());
        for (int i = 0; i < world.field_73010_i.size(); i++) {
            EntityPlayer player = (EntityPlayer) world.field_73010_i.get((offset + i) % world.field_73010_i.size());
            if (player.func_70089_S() && !player.func_70608_bn()) return player;
        }
        return null;
    }

    /**
     * Plays the sound at the given distance behind the listener's facing. It varies by up to about
     * 0.85 radians either side and is level with the listener's feet.
     */
    private static void soundBehind(EntityPlayer listener, String sound, float volume, float pitch, double distance) {
        double angle = Math.toRadians(listener.field_70177_z + 180.0)
            + (listener.field_70170_p.field_73012_v.nextDouble() - 0.5) * 1.7;
        listener.field_70170_p.func_72908_a(listener.field_70165_t - Math.sin(angle) * distance,
            listener.field_70163_u, listener.field_70161_v + Math.cos(angle) * distance,
            sound, volume, pitch);
    }
}
