/*
 * Holds invasion progress once per server in the overworld's map storage. It tracks a phase from 0
 * (not started) to 4 (open-ended), ticks within the phase, total elapsed ticks, an event
 * countdown, a debug flag and nested iris and probe state. initialize() starts phase 1,
 * advancePhase() and advanceTicks() move forward as GeminiConfig day lengths pass, and setPhase(),
 * setElapsedTicks() and reset() jump directly. Each phase transition calls
 * GeminiInvasionManager.phaseChanged, and the mutators mark the data dirty.
 */
package com.selnera.world.gemini;

import com.selnera.config.GeminiConfig;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;

public final class GeminiWorldSavedData extends WorldSavedData {

    private static final String DATA_NAME = "GeminiInvasion";

    private boolean geminiMarsVisited;
    private int eventSecondsRemaining;
    private int phase;
    private long phaseTicks;
    private long elapsedTicks;
    private boolean debug;

    final GeminiIris iris = new GeminiIris();
    final GeminiLights lights = new GeminiLights();
    final GeminiProbeMissions probes = new GeminiProbeMissions();
    final Map<String, Long> debugMessages = new HashMap<String, Long>();

    public GeminiWorldSavedData(String name) {
        super(name);
    }

    /**
     * Returns null for client or non-server worlds and while the overworld is unavailable;
     * otherwise every dimension shares the one overworld instance, created and registered on first
     * use.
     */
    static GeminiWorldSavedData get(World world) {
        /* Persistent data is stored in the overworld only. */
        if (!(world instanceof WorldServer) || world.field_72995_K) return null;

        WorldServer overworld = DimensionManager.getWorld(0);
        if (overworld == null) return null;

        GeminiWorldSavedData data = (GeminiWorldSavedData) overworld.field_72988_C
                .func_75742_a(GeminiWorldSavedData.class, DATA_NAME);
        if (data == null) {
            data = new GeminiWorldSavedData(DATA_NAME);
            overworld.field_72988_C.func_75745_a(DATA_NAME, data);
        }
        return data;
    }

    boolean hasMarsVisited() {
        return geminiMarsVisited;
    }

    void setMarsVisited(boolean value) {
        // Skips marking dirty when the value is unchanged.
        if (geminiMarsVisited == value) return;
        geminiMarsVisited = value;
        func_76185_a();
    }


    boolean initialize() {
        // Only a phase-0 save can start; returns false if the invasion already began.
        if (phase != 0) return false;
        phase = 1;
        phaseTicks = 0L;
        func_76185_a();
        return true;
    }


    int getPhase() {
        return phase;
    }


    long getElapsedTicks() {
        return elapsedTicks;
    }

    /** -1 before the first phase and at the final phase, which remains open-ended. */
    long getRemainingTicks() {
        // Example: phase 2, phaseTicks 10000, duration 48000 gives 38000 remaining.
        return getPhase() < 1 || phase >= 4 ? -1L : Math.max(0L, phaseDuration(phase) - phaseTicks);
    }

    boolean isDebug() {
        return debug;
    }

    void setDebug(boolean value) {
        debug = value;
        debugMessages.clear();
        func_76185_a();
    }

    static long phaseDuration(int phase) {
        // A phase's length is the configured delay before the next phase: phase 1 uses
        // phase2DelayDays, and any phase other than 1 or 2 uses phase4DelayDays. Days below 1
        // count as 1, at 24000 ticks each.
        int days =
                phase == 1 ? GeminiConfig.phase2DelayDays
                        : phase == 2 ? GeminiConfig.phase3DelayDays : GeminiConfig.phase4DelayDays;
        return Math.max(1, days) * 24000L;
    }

    /** Total ticks elapsed before {@code phase} begins. */
    static long phaseStart(int phase) {
        long ticks = 0L;
        // Example: phaseStart(3) is phaseDuration(1) + phaseDuration(2); phaseStart(1) is 0.
        for (int current = 1; current < phase; current++) ticks += phaseDuration(current);
        return ticks;
    }

    void advanceTicks(World world, long amount) {
        // Saturating add so elapsedTicks cannot overflow.
        elapsedTicks += Math.min(amount, Long.MAX_VALUE - elapsedTicks);
        // A large amount can cross several phases, firing phaseChanged for each step, with the
        // remainder carried into the next phase. Example: phase 1 of 24000 at 20000, amount 10000,
        // gives phase 2 at 6000 if phase 2 is longer than 6000.
        while (phase < 4) {
            long remaining = Math.max(0L, phaseDuration(phase) - phaseTicks);
            if (amount < remaining) {
                phaseTicks += amount;
                break;
            }
            amount -= remaining;
            int old = phase++;
            phaseTicks = 0L;
            GeminiInvasionManager.phaseChanged(world, old, phase);
        }
        func_76185_a();
    }


    void setPhase(World world, int value, int target) {
        if (value == target) return;
        // The phase is clamped to at most target and at least 1. A clamp that changes it from
        // value reports one direct jump, and the loop then steps upward one phase per phaseChanged
        // call.
        phase = Math.max(1, Math.min(phase, target));
        if (value != phase) GeminiInvasionManager.phaseChanged(world, value, phase);
        while (phase < target) {
            int old = phase++;
            GeminiInvasionManager.phaseChanged(world, old, phase);
        }
        phaseTicks = 0L;
        // Elapsed time snaps to the start of target, and a running event is cancelled.
        elapsedTicks = phaseStart(target);
        eventSecondsRemaining = 0;
        func_76185_a();
    }

    void setElapsedTicks(World world, long ticks) {
        int old = phase;
        elapsedTicks = ticks;
        int target = 1;
        // Subtracts whole phase lengths to find the phase containing ticks. Example: lengths of
        // 24000 each and 50000 ticks give phase 3 with 2000 left over.
        while (target < 4 && ticks >= phaseDuration(target)) {
            ticks -= phaseDuration(target);
            target++;
        }
        // Moving backward is reported as one jump and cancels the event; moving forward is
        // reported phase by phase.
        if (target < old) {
            phase = target;
            GeminiInvasionManager.phaseChanged(world, old, phase);
        }
        while (phase < target) {
            int from = phase++;
            GeminiInvasionManager.phaseChanged(world, from, phase);
        }
        phaseTicks = phase == 4 ? 0L : ticks;
        if (target < old) eventSecondsRemaining = 0;
        func_76185_a();
    }

    void reset(World world, int old) {
        // A started invasion returns to phase 1; an unstarted one stays at 0.
        phase = old > 0 ? 1 : 0;
        elapsedTicks = 0L;
        phaseTicks = 0L;
        eventSecondsRemaining = 0;
        if (old != getPhase()) GeminiInvasionManager.phaseChanged(world, old, getPhase());
        func_76185_a();
    }

    void advancePhase(World world) {
        // Each call adds one second of 20 ticks. At phase 4 the condition short-circuits, so
        // phaseTicks stops growing.
        elapsedTicks += Math.min(20, Long.MAX_VALUE - elapsedTicks);
        if (phase >= 4 || (phaseTicks += 20L) < phaseDuration(phase)) {
            func_76185_a();
            return;
        }
        int old = phase++;
        phaseTicks = 0L;
        GeminiInvasionManager.phaseChanged(world, old, phase);
        func_76185_a();
    }

    int getEventSecondsRemaining() {
        return eventSecondsRemaining;
    }

    void setEventSecondsRemaining(int value) {
        eventSecondsRemaining = value;
        func_76185_a();
    }

    @Override
    public void func_76184_a(NBTTagCompound nbt) {
        geminiMarsVisited = nbt.func_74767_n("geminiMarsVisited");
        /* Legacy saves without a phase enter at most phase 1. */
        phase = nbt.func_74764_b("phase")
                ? Math.max(0, Math.min(4, nbt.func_74762_e("phase")))
                : geminiMarsVisited ? 1 : 0;
        // phaseTicks is clamped to 0..240000000 and the event countdown to non-negative; saves
        // without elapsedTicks rebuild it from the phase start plus phaseTicks.
        phaseTicks = Math.max(0L, Math.min(240000000L, nbt.func_74763_f("phaseTicks")));
        eventSecondsRemaining = Math.max(0, nbt.func_74762_e("eventSecondsRemaining"));
        elapsedTicks = nbt.func_74764_b("elapsedTicks")
                ? Math.max(0L, nbt.func_74763_f("elapsedTicks"))
                : phaseStart(Math.max(1, phase)) + phaseTicks;
        debug = nbt.func_74767_n("debug");
        iris.read(nbt.func_74775_l("iris"));
        probes.read(nbt.func_74775_l("probes"));
        // Debug message history is not saved, so a reload starts with none.
        debugMessages.clear();
    }

    @Override
    public void func_76187_b(NBTTagCompound nbt) {
        nbt.func_74757_a("geminiMarsVisited", geminiMarsVisited);
        nbt.func_74768_a("phase", phase);
        nbt.func_74772_a("phaseTicks", phaseTicks);
        nbt.func_74768_a("eventSecondsRemaining", eventSecondsRemaining);
        nbt.func_74772_a("elapsedTicks", elapsedTicks);
        nbt.func_74757_a("debug", debug);
        nbt.func_74782_a("iris", iris.write());
        nbt.func_74782_a("probes", probes.write());
    }
}
