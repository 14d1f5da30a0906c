/*
 * Runs a server-side invasion campaign whose state lives in the Overworld's GeminiWorldSavedData,
 * which every method reaches through GeminiWorldSavedData.get. The static methods serve
 * administrative control: reading and setting the phase, the timer and the debug flag, and
 * reporting failures as CommandException. The instance methods are event handlers. They record
 * Mars arrivals, block sleep and cancel unowned lights. Once per second they run the Overworld
 * tick that activates the invasion, advances its phase, schedules nests and camps, and counts down
 * to each posted InvasionEvent. Whether activity is allowed depends on the configured activation
 * mode, Stapler suppression and the saved phase, and phaseChanged is where a transition's
 * notifications are sent.
 */
package com.selnera.world.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.config.SpaceConfig;
import com.selnera.dim.CelestialBody;
import com.selnera.dim.duna.WorldProviderDuna;
import com.selnera.entity.mob.gemini.EntityGeminiLight;
import com.selnera.main.MainRegistry;
import com.selnera.world.squirrelstapler.StaplerWorldType;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.command.CommandException;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.WorldEvent;

public final class GeminiInvasionManager {

    /**
     * Returns the saved invasion data, failing the command when the server Overworld is not available.
     */
    private static GeminiWorldSavedData requireData(World world) {
        // A null result is taken to mean the Overworld data cannot be reached, so command callers
        // get a readable CommandException instead of a NullPointerException.
        GeminiWorldSavedData data = GeminiWorldSavedData.get(world);
        if (data == null) throw new CommandException("The server Overworld is not available.");
        return data;
    }

    /**
     * Each of these accessors goes through requireData, so unlike the null-safe helpers below they
     * throw when the data is missing.
     */
    public static long getElapsedTicks(World world) { return requireData(world).getElapsedTicks(); }
    public static long getRemainingTicks(World world) { return requireData(world).getRemainingTicks(); }
    public static int getEventSecondsRemaining(World world) { return requireData(world).getEventSecondsRemaining(); }
    public static boolean isDebug(World world) { return requireData(world).isDebug(); }

    /**
     * Null-safe check of the debug flag; false when no saved data is available.
     */
    public static boolean debugging(World world) {
        GeminiWorldSavedData data = GeminiWorldSavedData.get(world);
        return data != null && data.isDebug();
    }

    /** Sets the persistent debug flag. */
    public static void setDebug(World world, boolean enabled) {
        requireData(world).setDebug(enabled);
    }

    /**
     * The world argument is ignored; the answer depends only on the loaded Overworld being
     * eligible for activity and having at least one player in it.
     */
    public static boolean progressionActive(World world) {
        WorldServer overworld = DimensionManager.getWorld(0);
        return overworld != null && canActivityOccur(overworld) && !overworld.field_73010_i.isEmpty();
    }

    /**
     * Answers why the global invasion clock cannot currently advance, or null if it can.
     */
    public static String progressionBlocker(World world) {
        // The checks are ordered, so the earliest failing condition is the one reported.
        return progressionBlocker(DimensionManager.getWorld(0), requireData(world));
    }

    private static String progressionBlocker(WorldServer overworld, GeminiWorldSavedData data) {
        if(StaplerWorldType.suppressGemini(overworld)) return "paused by the Squirrel Stapler campaign";
        String activation = activationBlocker(data);
        if(activation != null) return activation;
        if(!GeminiConfig.enabled) {
            return "Gemini invasion enabled is false";
        }
        if(overworld.field_73010_i.isEmpty()) {
            return "no players in the Overworld";
        }
        // A zero phase that passes the activation check means activation has not run yet;
        // onWorldTick attempts it once per second.
        if(data.getPhase() == 0) {
            return "waiting for the next invasion update";
        }
        return null;
    }

    public static int getControlPhase(World world) {
        return controlPhase(requireData(world));
    }

    private static int controlPhase(GeminiWorldSavedData data) {
        // In MARS mode the phase is hidden as 0 until Mars is visited, so a saved phase of 2
        // without a visit reads as 0 here; other modes use the saved phase directly.
        return GeminiConfig.geminiActivationMode == GeminiConfig.ActivationMode.MARS ? activePhase(data) : data.getPhase();
    }

    /** Sets the invasion phase; only the campaign phases 1 through 4 are accepted. */
    public static void setPhase(World world, int phase) {
        if(phase < 1 || phase > 4) {
            throw new CommandException("Supported phases are 1, 2, 3 and 4.");
        }

        GeminiWorldSavedData data = requireData(world);
        // This is read before the Mars flag is set, so in MARS mode without a visit the transition
        // is recorded as starting from phase 0.
        int previousPhase = controlPhase(data);
        long previous = data.getElapsedTicks();
        if(GeminiConfig.geminiActivationMode == GeminiConfig.ActivationMode.MARS) {
            // Setting the milestone stops activePhase from masking the newly set phase back to 0.
            data.setMarsVisited(true);
        }
        data.setPhase(world, previousPhase, phase);
        if(previousPhase == 0) debug(world, "activation", "Invasion activated by phase control.");
        // The timer message is logged only if setPhase actually moved the elapsed ticks.
        if(previous != data.getElapsedTicks()) {
            debug(world, "timer", "Phase control set invasion timer to " + data.getElapsedTicks() + " ticks.");
        }
    }

    /** Resets phase progression while retaining generated structures and exploration milestones. */
    public static void reset(World world) {
        GeminiWorldSavedData data = requireData(world);
        // The data receives the phase as seen by control, the same view setPhase uses for its
        // previous phase.
        data.reset(world, controlPhase(data));
        debug(world, "timer", "Invasion progression reset. Exploration milestones and existing structures retained.");
    }

    public static void setElapsedTicks(World world, long ticks) {
        // The value is validated before the data is fetched, so a negative value is rejected even
        // when the Overworld is unavailable.
        if(ticks < 0L) throw new CommandException("Ticks must be nonnegative.");
        GeminiWorldSavedData data = requireData(world);
        requireControlPhase(data);
        long previous = data.getElapsedTicks();
        data.setElapsedTicks(world, ticks);
        debug(world, "timer", "Invasion timer changed from " + previous + " to " + ticks + " ticks.");
    }

    public static void addElapsedTicks(World world, long ticks) {
        GeminiWorldSavedData data = requireData(world);
        // Rejects any value whose sum with the current timer would exceed Long.MAX_VALUE; for
        // example, with 10 ticks elapsed, adding Long.MAX_VALUE - 5 fails.
        if(ticks < 0L || ticks > Long.MAX_VALUE - data.getElapsedTicks()) {
            throw new CommandException("Ticks must be nonnegative and must not overflow the invasion timer.");
        }
        requireControlPhase(data);
        long previous = data.getElapsedTicks();
        data.advanceTicks(world, ticks);
        debug(world, "timer", "Invasion timer advanced from " + previous + " to " + data.getElapsedTicks() + " ticks.");
    }

    /**
     * Only a running invasion has a meaningful timer; rejects timer changes before the invasion has started.
     */
    private static void requireControlPhase(GeminiWorldSavedData data) {
        // Because this uses controlPhase, a MARS-mode world with a saved phase but no Mars visit
        // also counts as not started.
        if(controlPhase(data) == 0) {
            throw new CommandException("Invasion has not started. Use /gemini phase set 1 first.");
        }
    }

    /** Centralized phase-change notification. Reschedules camps and nests, logs the transition and pulses/syncs the Iris. */
    static void phaseChanged(World world, int from, int to) {
        // Camp and nest rescheduling is skipped when the Overworld is not loaded, but the debug
        // message and the Iris pulse and sync still run.
        WorldServer overworld = DimensionManager.getWorld(0);
        if(overworld != null) {
            WretchCamps.reschedule(overworld);
            GardenerNests.reschedule(overworld);
        }
        GeminiInvasionManager.debug(world, "phase-" + from + "-" + to, "Invasion phase " + from + " -> " + to + ".");
        GeminiIris.invasionPulse(world);
        GeminiIris.sync(world);
    }

    /** Reports a rejected administrative mutation in the same debug stream as successful changes. */
    static CommandException rejected(World world, String kind, String reason) {
        // The exception is returned rather than thrown so callers can write throw rejected(...)
        // and keep control flow visible.
        GeminiInvasionManager.debug(world, kind + "-failure", reason);
        return new CommandException(reason);
    }

    /** Logs a debug message and sends it to permitted players, at most once per 200 ticks for each key. */
    public static void debug(World world, String key, String message) {
        GeminiWorldSavedData data = GeminiWorldSavedData.get(world);
        // Nothing is logged or sent unless the saved debug flag is on.
        if(data == null || !data.isDebug()) return;

        WorldServer overworld = DimensionManager.getWorld(0);
        // Throttling uses the Overworld's tick clock, the same clock onWorldTick tests for its
        // once-per-second cadence.
        long now = overworld.func_82737_E();
        Long previous = data.debugMessages.get(key);
        // A key last sent at 1000 is suppressed at 1150 and sent again at 1200; if the clock has
        // gone backwards, the message is sent and the key re-stamped.
        if(previous != null && now >= previous && now - previous < 200L) return;
        data.debugMessages.put(key, now);

        MainRegistry.logger.info("[Gemini debug] " + message);
        // Every online player is checked, and chat goes only to those who pass the permission
        // check for the gemini command at level 2.
        for(Object entry : MinecraftServer.func_71276_C().func_71203_ab().field_72404_b) {
            EntityPlayerMP player = (EntityPlayerMP) entry;
            if(player.func_70003_b(2, "gemini")) {
                player.func_145747_a(new ChatComponentText("[Gemini] " + message));
            }
        }
    }

    /**
     * Immutable description of one campaign structure: its type, location, dimension and status.
     */
    public static final class StructureInfo {
        public final String type;
        public final String status;
        public final int x, y, z;
        public final int dimension;

        public StructureInfo(String type, int x, int y, int z, int dimension, String status) {
            this.type = type;
            this.x = x;
            this.y = y;
            this.z = z;
            this.dimension = dimension;
            this.status = status;
        }

        /**
         * X and Z are measured to the block's horizontal center and Y to its base; for a structure
         * at 0, 64, 0 and a point at 0.5, 64, 0.5, the result is 0.
         */
        public double distanceSq(double px, double py, double pz) {
            double dx = x + 0.5D - px;
            double dy = y - py;
            double dz = z + 0.5D - pz;
            return dx * dx + dy * dy + dz * dz;
        }

        @Override
        public String toString() {
            // Formats as, for example, "camp at 10, 64, -3 (dimension 0, active)".
            return type + " at " + x + ", " + y + ", " + z
                    + " (dimension " + dimension + ", " + status + ")";
        }
    }

    public static boolean hasMarsVisited(World world) {
        GeminiWorldSavedData data = GeminiWorldSavedData.get(world);
        return data != null && data.hasMarsVisited();
    }

    /** Stores the Mars milestone and, in MARS activation mode, tries to start the invasion. */
    public static boolean setMarsVisited(World world, boolean visited) {
        GeminiWorldSavedData data = GeminiWorldSavedData.get(world);
        if(data == null) return false;
        // It returns false only when there is no data; an unchanged value returns true without
        // logging or attempting activation.
        if(data.hasMarsVisited() == visited) return true;
        data.setMarsVisited(visited);
        debug(world, "activation", "Mars milestone=" + visited + ".");
        // A successful activation already syncs the Iris through phaseChanged, so a separate sync
        // is needed only when activation did not happen.
        if(GeminiConfig.geminiActivationMode == GeminiConfig.ActivationMode.MARS
                && !activateIfReady(world, data)) {
            GeminiIris.sync(world);
        }
        return true;
    }

    /** Returns the reason a configured activation condition has not been satisfied yet. */
    private static String activationBlocker(GeminiWorldSavedData data) {
        // Any new activation mode must be handled here and in activationRequirement, or the
        // default branch throws.
        switch(GeminiConfig.geminiActivationMode) {
            case DISABLED:
                return "geminiActivationMode is DISABLED";
            case IMMEDIATE:
                return null;
            case MARS:
                return data.hasMarsVisited() ? null : "waiting for a player to reach Mars (Duna)";
            case DEEP_SPACE_PROBE:
                // Once the invasion has a phase, probe state can no longer block it; before that,
                // the probe tracker supplies the reason.
                return data.getPhase() > 0 ? null : data.probes.activationBlocker();
            default:
                throw new IllegalStateException("Unknown Gemini activation mode");
        }
    }

    public static String activationRequirement() {
        switch(GeminiConfig.geminiActivationMode) {
            case DISABLED:
                return "natural activation disabled";
            case IMMEDIATE:
                return "no exploration requirement";
            case MARS:
                return "a player reaches Mars (Duna)";
            case DEEP_SPACE_PROBE:
                return "a probe discovers the Iris beyond Neptune and the post-signal-loss delay elapses before first activation";
            default:
                throw new IllegalStateException("Unknown Gemini activation mode");
        }
    }

    public static boolean activationConditionSatisfied(World world) {
        return activationBlocker(requireData(world)) == null;
    }

    /**
     * Manual activation is refused under Stapler campaign suppression; otherwise it is allowed in DISABLED
     * mode or once the configured activation condition is satisfied.
     */
    public static boolean manualActivationAllowed(World world) {
        if(StaplerWorldType.suppressGemini(world)) return false;
        GeminiWorldSavedData data = GeminiWorldSavedData.get(world);
        // DISABLED mode is let through explicitly because its activation check always returns a
        // reason.
        return data != null && (GeminiConfig.geminiActivationMode == GeminiConfig.ActivationMode.DISABLED
                || activationBlocker(data) == null);
    }

    /** Performs the phase 0 to 1 transition when the configured condition is met and the data initializes. */
    private static boolean activateIfReady(World world, GeminiWorldSavedData data) {
        // The data's initialize() is called only after the activation condition passes; if it
        // returns false, no transition is announced.
        if(activationBlocker(data) != null || !data.initialize()) return false;
        debug(world, "invasion-start", "Invasion started in " + GeminiConfig.geminiActivationMode + " mode.");
        phaseChanged(world, 0, 1);
        return true;
    }

    /**
     * Common guard for Gemini activity: the given world must be the server Overworld with an active invasion.
     */
    public static boolean canActivityOccur(World world) {
        return canActivityOccur(world, 1);
    }

    /** True when Gemini activity may occur in the server Overworld at the required phase or higher. */
    public static boolean canActivityOccur(World world, int requiredPhase) {
        // The required phase is raised to at least 1, so a requirement of 0 still demands a
        // started invasion; getPhase already accounts for suppression and the activation
        // condition.
        return GeminiConfig.enabled && world instanceof WorldServer && !world.field_72995_K
                && world.field_73011_w.field_76574_g == 0 && getPhase(world) >= Math.max(1, requiredPhase);
    }

    public static int getPhase(World world) {
        // Stapler suppression makes every phase-based check treat the invasion as inactive.
        if(StaplerWorldType.suppressGemini(world)) return 0;
        GeminiWorldSavedData data = GeminiWorldSavedData.get(world);
        return data == null ? 0 : activePhase(data);
    }

    /** Phase zero is reported until the configured activation condition is satisfied. */
    private static int activePhase(GeminiWorldSavedData data) {
        // The masking happens at read time, so the saved phase is kept intact and reappears as
        // soon as the condition is satisfied.
        return activationBlocker(data) == null ? data.getPhase() : 0;
    }

    /**
     * Returns the saved phase regardless of the activation condition.
     */
    public static int getSavedPhase(World world) {
        return requireData(world).getPhase();
    }

    /**
     * Returns null only when a new structure generator may act, otherwise the reason it may not.
     */
    static String structureGate(World world, int requiredPhase) {
        // The gate order matches progressionBlocker, but this also checks the saved phase against
        // the requirement; the player check comes last.
        if(!(world instanceof WorldServer) || world.field_72995_K || world.field_73011_w.field_76574_g != 0) {
            return "Overworld server only";
        }
        if(StaplerWorldType.suppressGemini(world)) return "paused by the Squirrel Stapler campaign";
        if(!GeminiConfig.enabled) return "Gemini invasion enabled is false";
        GeminiWorldSavedData data = GeminiWorldSavedData.get(world);
        if(data == null) return "server Overworld unavailable";
        String blocker = activationBlocker(data);
        if(blocker != null) return blocker;
        // The saved phase is compared here, which equals the active phase because the activation
        // check above has passed.
        if(data.getPhase() < requiredPhase) {
            return "requires invasion phase " + requiredPhase + "+ (current " + data.getPhase() + ")";
        }
        if(world.field_73010_i.isEmpty()) return "no players in the Overworld";
        return null;
    }

    public static String structurePlayers(World world) {
        return GeminiStructureSchedule.playerStatus(world);
    }

    /** Configured encounter percentage for the current phase, 0 before the invasion starts. */
    public static int encounterPercent(World world) {
        int phase = getPhase(world);
        if(phase < 1) return 0;
        // Phases above 4 use the last entry; phase 3 reads index 2.
        return GeminiConfig.phaseEncounterPercent[Math.min(phase, 4) - 1];
    }

    private static void recordArrival(EntityPlayer player) {
        // Only server-side players are considered, so client events never set the milestone.
        if(!(player instanceof EntityPlayerMP) || player.field_70170_p.field_72995_K) return;
        World world = player.field_70170_p;
        // The arrival counts only when the player's dimension matches the world they hold, and
        // that world qualifies as Mars.
        if(player.field_71093_bK == world.field_73011_w.field_76574_g && isMars(world)) setMarsVisited(world, true);
    }

    /** Mars is the Duna provider in the configured Duna dimension whose celestial body is named "duna". */
    private static boolean isMars(World world) {
        // All three must hold: the Duna provider type, the configured Duna dimension id, and a
        // registered body for that id named "duna".
        if(!(world.field_73011_w instanceof WorldProviderDuna)
                || world.field_73011_w.field_76574_g != SpaceConfig.dunaDimension) return false;
        CelestialBody body = CelestialBody.getBodyOrNull(world.field_73011_w.field_76574_g);
        return body != null && "duna".equals(body.name);
    }

    @SubscribeEvent
    public void onDimensionChanged(PlayerEvent.PlayerChangedDimensionEvent event) {
        recordArrival(event.player);
        // The Iris is synced for whichever world the player is now in, whether or not the arrival
        // counted.
        GeminiIris.sync(event.player.field_70170_p);
    }

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        recordArrival(event.player);
        GeminiIris.sync(event.player.field_70170_p);
    }

    @SubscribeEvent
    public void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        recordArrival(event.player);
        GeminiIris.sync(event.player.field_70170_p);
    }

    private static boolean preventsSleep(EntityPlayer player) {
        // Players whose capabilities flag is set are exempt, and the check applies only while the
        // player's world permits Gemini activity at phase 1 or higher.
        return GeminiConfig.geminiPreventSleeping && !player.field_71075_bZ.field_75098_d && GeminiInvasionManager.canActivityOccur(player.field_70170_p);
    }

    /**
     * The LOWEST priority makes this handler run after the others, so its refusal overrides any
     * result they set.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onSleep(PlayerSleepInBedEvent event) {
        if(!preventsSleep(event.entityPlayer)) return;
        event.result = EntityPlayer.EnumStatus.OTHER_PROBLEM;
        event.entityPlayer.func_146105_b(new ChatComponentText("I don't feel tired for some reason"));
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // This covers players already in bed, for example when the invasion becomes active while
        // they sleep; they are forced out of bed at the start of their tick.
        if(event.phase == TickEvent.Phase.START && event.player.func_70608_bn()
                && preventsSleep(event.player)) {
            event.player.func_70999_a(true, true, false);
        }
    }

    @SubscribeEvent
    public void onWorldTick(TickEvent.WorldTickEvent event) {
        // The body runs only at the end of a server Overworld tick whose clock is a multiple of
        // 20, so it runs once per second; the second-based countdown below depends on this.
        if(event.phase != TickEvent.Phase.END || !(event.world instanceof WorldServer) || event.world.field_72995_K || event.world.field_73011_w.field_76574_g != 0 || event.world.func_82737_E() % 20L != 0L) return;
        WorldServer overworld = (WorldServer) event.world;
        GeminiWorldSavedData data = GeminiWorldSavedData.get(overworld);
        if(data == null) return;

        // Probes tick before activation so DEEP_SPACE_PROBE mode sees their latest state in the
        // same pass.
        data.probes.tick(data, overworld.func_82737_E());
        // Activation needs the feature enabled, no Stapler suppression and players present, except
        // in DEEP_SPACE_PROBE mode, where an empty Overworld can still activate; short-circuiting
        // skips activateIfReady when any of these fail.
        boolean initialized = GeminiConfig.enabled && !StaplerWorldType.suppressGemini(overworld)
                && (!overworld.field_73010_i.isEmpty()
                || GeminiConfig.geminiActivationMode == GeminiConfig.ActivationMode.DEEP_SPACE_PROBE)
                && activateIfReady(overworld, data);
        // The Iris and lights tick even when progression is blocked below.
        GeminiIris.tick(overworld, data);
        data.lights.tick(overworld);

        String blocker = progressionBlocker(overworld, data);
        if(blocker != null) {
            // A blocked invasion only reports its reason and skips phase advance, scheduling and
            // the countdown.
            WoodcrawlerSpawning.diagnostic(overworld, blocker, blocker);
            return;
        }

        // On the pass that just activated the invasion, the phase is not advanced, so phase 1 is
        // not skipped straight away.
        if(!initialized) data.advancePhase(overworld);
        // The finally clause schedules camps even if nest scheduling throws; the exception still
        // propagates afterwards.
        try {
            GardenerNests.schedule(overworld);
        } finally {
            WretchCamps.schedule(overworld);
        }
        int remaining = data.getEventSecondsRemaining();
        // Zero means no event is pending, so a countdown is started without firing.
        if(remaining == 0) {
            scheduleNext(overworld, data);
            return;
        }
        // A countdown of 3 becomes 2, then 1, and the event fires on the following pass, so a
        // value of N fires on the Nth second.
        if(remaining > 1) {
            data.setEventSecondsRemaining(remaining - 1);
            return;
        }

        // The next interval is chosen before the event is posted, so handlers that read the
        // countdown see the new value.
        scheduleNext(overworld, data);
        MinecraftForge.EVENT_BUS.post(new InvasionEvent(overworld));
        // About one event in eight also pulses the Iris.
        if(overworld.field_73012_v.nextInt(8) == 0) GeminiIris.invasionPulse(overworld);
    }

    @SubscribeEvent
    public void onLightJoin(EntityJoinWorldEvent event) {
        // Client-side joins and other entity types are ignored.
        if(event.world.field_72995_K || !(event.entity instanceof EntityGeminiLight)) return;
        GeminiWorldSavedData data = event.world.field_73011_w.field_76574_g == 0
                ? GeminiWorldSavedData.get(event.world) : null;
        // Lights outside the Overworld, or not owned by the saved light tracker, are refused entry
        // to the world.
        if(data == null || !data.lights.owns((EntityGeminiLight) event.entity)) event.setCanceled(true);
    }

    @SubscribeEvent
    public void onLightChunkUnload(ChunkEvent.Unload event) {
        if(event.world.field_72995_K || event.world.field_73011_w.field_76574_g != 0) return;
        GeminiWorldSavedData data = GeminiWorldSavedData.get(event.world);
        // The tracker receives the unloaded chunk's coordinates so it can account for lights in
        // that chunk.
        if(data != null) data.lights.unloadChunk(event.getChunk().field_76635_g, event.getChunk().field_76647_h);
    }

    @SubscribeEvent
    public void onLightWorldUnload(WorldEvent.Unload event) {
        if(event.world.field_72995_K || event.world.field_73011_w.field_76574_g != 0) return;
        GeminiWorldSavedData data = GeminiWorldSavedData.get(event.world);
        if(data != null) data.lights.unload(event.world);
    }

    private static void scheduleNext(WorldServer world, GeminiWorldSavedData data) {
        // The phase is clamped to the array indexes 0 to 3, so phases 0 and 1 share index 0 and
        // any phase above 4 uses index 3.
        int phase = Math.max(0, Math.min(3, data.getPhase() - 1));
        int min = GeminiConfig.woodcrawlerInvasionMinIntervalSeconds[phase];
        int max = GeminiConfig.woodcrawlerInvasionMaxIntervalSeconds[phase];
        // The range is inclusive, so a minimum of 60 and a maximum of 120 yield 60 to 120 seconds;
        // the maximum must not be below the minimum, because nextInt needs a positive bound.
        int interval = min + world.field_73012_v.nextInt(max - min + 1);
        data.setEventSecondsRemaining(interval);
    }

    public static final class InvasionEvent extends Event {
        public final WorldServer world;

        /**
         * The constructor is private, so only this class can post the event; listeners on the
         * Forge event bus receive the Overworld it fired in.
         */
        private InvasionEvent(WorldServer world) {
            this.world = world;
        }
    }
}
