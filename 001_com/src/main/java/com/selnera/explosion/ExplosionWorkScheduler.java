/*
 * Runs explosion jobs on the server within a time budget for each tick. Ticker increments the tick
 * counter at the start of each server tick and calls runTick at its end. runTick cycles a
 * round-robin queue and services ExplosionTerrainAccess before each job. It drops any job whose
 * owner is flagged or whose activeTick is not the current tick. registered mirrors the queue and
 * also holds a job while it runs, so removals still reach it.
 */
package com.selnera.explosion;

import com.selnera.config.BombConfig;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public final class ExplosionWorkScheduler {

    /**
     * activeTick must equal the current tick for the job to stay queued; run receives a nanoTime
     * deadline, and suspend is called whenever the job is dropped.
     */
    public interface Job {
        Entity owner();
        long activeTick();
        boolean ready(long tick);
        void run(long deadline, long tick);
        default void suspend() {}
    }

    private static final LinkedList<Job> queue = new LinkedList<>();
    private static final Set<Job> registered = new HashSet<>();
    private static long tick;
    private static long lastRun = Long.MIN_VALUE;
    /**
     * Longest single run slice, 1 ms, cut short by the tick deadline.
     */
    private static final long SLICE_NANOS = 1_000_000L;

    private ExplosionWorkScheduler() {
    }

    public static long currentTick() {
        return tick;
    }

    public static void beginTick() {
        tick++;
    }

    public static boolean before(long deadline) {
        // Long.MAX_VALUE means no deadline; comparing the difference keeps the test correct when
        // nanoTime wraps around.
        return deadline == Long.MAX_VALUE || System.nanoTime() - deadline < 0L;
    }

    public static void register(Job job) {
        // Ignores a job when the owner's world flag field_72995_K or the owner's field_70128_L is
        // set; a duplicate job is queued only once.
        if (job.owner().field_70170_p.field_72995_K || job.owner().field_70128_L) return;
        if (registered.add(job)) queue.addLast(job);
    }

    public static void remove(Job job) {
        if (registered.remove(job)) queue.remove(job);
    }

    public static void remove(Entity owner) {
        for (Iterator<Job> iterator = queue.iterator(); iterator.hasNext(); ) {
            Job job = iterator.next();
            if (job.owner() == owner) {
                job.suspend();
                iterator.remove();
                registered.remove(job);
            }
        }
        // Catches jobs that are registered but not queued, such as one that is running now.
        registered.removeIf(job -> {
            if (job.owner() != owner) return false;
            job.suspend();
            return true;
        });
    }

    public static void runTick() {
        // Runs at most once per tick, with a budget of BombConfig.explosionWorkBudgetMs and never
        // less than 1 ms.
        if (lastRun == tick) return;
        lastRun = tick;
        long deadline = System.nanoTime() + Math.max(1, BombConfig.explosionWorkBudgetMs) * 1_000_000L;
        int idle = 0;

        while (!queue.isEmpty() && before(deadline)) {
            ExplosionTerrainAccess.service(deadline);
            if (!before(deadline)) break;

            Job job = queue.removeFirst();
            if (job.owner().field_70128_L || job.activeTick() != tick) {
                job.suspend();
                registered.remove(job);
                continue;
            }
            if (job.ready(tick)) {
                idle = 0;
                long slice = System.nanoTime() + SLICE_NANOS;
                if (slice - deadline > 0L) slice = deadline;
                try {
                    job.run(slice, tick);
                } finally {
                    // A job is requeued only if it is still registered, so one that removed itself
                    // during run is dropped.
                    if (registered.contains(job)) queue.addLast(job);
                }
            } else {
                queue.addLast(job);
                // Stops once a full round of jobs in a row were not ready and the terrain access
                // has no validation work left.
                if (++idle >= queue.size() && !ExplosionTerrainAccess.hasValidationWork()) break;
            }
        }
    }

    public static void unload(World world) {
        ExplosionNukeRayBatched.unloadWorkers(world);

        ExplosionTerrainAccess.unload(world);
        for (Iterator<Job> iterator = queue.iterator(); iterator.hasNext(); ) {
            Job job = iterator.next();
            if (job.owner().field_70170_p == world) {
                job.suspend();
                iterator.remove();
                registered.remove(job);
            }
        }
        registered.removeIf(job -> {
            if (job.owner().field_70170_p != world) return false;
            job.suspend();
            return true;
        });
    }

    /** Starts each server tick, and spends the budget on the jobs their owners marked during it at its end. */
    public static final class Ticker {
        @SubscribeEvent
        public void tick(TickEvent.ServerTickEvent event) {
            if (event.phase == TickEvent.Phase.START) beginTick();
            else runTick();
        }
    }

    public static void clear() {
        for (Job job : registered) job.suspend();

        ExplosionNukeRayBatched.clearJobs();

        ExplosionTerrainAccess.clear();
        queue.clear();
        registered.clear();
        tick = 0L;
        lastRun = Long.MIN_VALUE;
    }
}
