/*
 * Works out where the storm should fly to chase a player. Trails records each eligible player's
 * position at most every 20 ticks, keeping a point only after 6 blocks of movement. destination
 * picks or keeps a target player and copies that player's trail into route, starting from the
 * point nearest the storm. It drops waypoints that are reached or stale and returns the front
 * waypoint, or else the player's last known position. write and read persist the target, route and
 * import progress.
 */
package com.selnera.entity.mob.witherstorm;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.util.FakePlayer;

final class WitherStormPursuit {
    /**
     * Ticks between trail samples and between target refreshes.
     */
    private static final int SAMPLE_INTERVAL = 20;
    /**
     * Cap for route and for each trail; append drops the oldest point when full.
     */
    private static final int MAX_POINTS = 96;
    /**
     * A waypoint counts as reached within 4 blocks horizontally.
     */
    private static final double WAYPOINT_RADIUS_SQ = 16.0D;

    /**
     * Oldest first; the storm heads to the front entry.
     */
    private final ArrayDeque<Waypoint> route = new ArrayDeque<Waypoint>();
    private UUID target;
    private Waypoint lastKnown;
    private long nextRefresh;
    /**
     * Tick of the last trail point copied into route; Long.MIN_VALUE means nothing has been copied
     * yet for this target.
     */
    private long importedThrough = Long.MIN_VALUE;

    /**
     * Excludes fake players and players with no handler or a closed channel.
     */
    static boolean connected(EntityPlayerMP player) {
        return !(player instanceof FakePlayer) && player.playerNetServerHandler != null && player.playerNetServerHandler.netManager.isChannelOpen();
    }

    /**
     * Adds alive, not noClip, not creative and not damage-immune to the connection check.
     */
    static boolean eligible(EntityPlayerMP player) {
        return connected(player) && player.isEntityAlive() && !player.noClip && !player.capabilities.isCreativeMode && !player.capabilities.disableDamage;
    }

    Vec3 destination(EntityWitherStorm storm, Trails trails) {
        World world = storm.worldObj;
        long now = world.getTotalWorldTime();
        EntityPlayerMP tracked = null;
        EntityPlayerMP nearest = null;
        double nearestDistance = Double.POSITIVE_INFINITY;
        for(Object object : world.playerEntities) {
            if(!(object instanceof EntityPlayerMP)) continue;
            EntityPlayerMP player = (EntityPlayerMP) object;
            if(!eligible(player) || player.worldObj != world) continue;
            if(player.getUniqueID().equals(target)) tracked = player;
            double distance = storm.getDistanceSqToEntity(player);
            if(distance < nearestDistance) {
                nearestDistance = distance;
                nearest = player;
            }
        }

        // No eligible player: nextRefresh is set to now so the next call that sees a player
        // refreshes at once.
        if(nearest == null) {
            nextRefresh = now;
            return null;
        }
        // Refreshes every 20 ticks, or at once when the tracked player is no longer eligible or
        // present.
        if(now >= nextRefresh || tracked == null) {
            nextRefresh = now + SAMPLE_INTERVAL;
            trails.sample(world);
            // Switches only when the nearest player is closer than the current target by max(4, 5%
            // of the nearest distance). At 100 blocks the margin is 5, so the target must be
            // beyond 105. A switch discards the old route.
            if(nearest != null && (tracked == null || Math.sqrt(nearestDistance) + Math.max(4.0D, Math.sqrt(nearestDistance) * 0.05D) < storm.getDistanceToEntity(tracked))) {
                tracked = nearest;
                target = tracked.getUniqueID();
                route.clear();
                lastKnown = null;
                importedThrough = Long.MIN_VALUE;
            }
            if(tracked != null) {
                ArrayDeque<Waypoint> trail = trails.history.get(target);
                // The nearest-segment search runs only on the first import for a target; later
                // imports take points newer than importedThrough.
                long start = importedThrough == Long.MIN_VALUE && trail != null ? routeStart(storm, trail) : Long.MIN_VALUE;
                if(trail != null) {
                    for(Waypoint point : trail) {
                        if(point.tick >= start && point.tick > importedThrough) {
                            append(route, point);
                            importedThrough = point.tick;
                        }
                    }
                }
                if(lastKnown == null || tracked.getDistanceSq(lastKnown.position.xCoord, lastKnown.position.yCoord, lastKnown.position.zCoord) > 0.0D) {
                    lastKnown = new Waypoint(now, tracked.posX, tracked.posY, tracked.posZ);
                }
            }
        }

        // Drops waypoints within 4 blocks horizontally or older than 2400 ticks, the same age
        // limit that Trails uses.
        while(!route.isEmpty() && (horizontalDistanceSq(storm, route.peekFirst().position) <= WAYPOINT_RADIUS_SQ || route.peekFirst().tick < now - 2400L)) {
            route.removeFirst();
        }
        if(tracked != null) {
            // Updated on every call while the target is present, so the storm can head to the spot
            // where the player was last seen.
            lastKnown = new Waypoint(now, tracked.posX, tracked.posY, tracked.posZ);
        }
        return !route.isEmpty() ? route.peekFirst().position : lastKnown == null ? null : lastKnown.position;
    }

    /**
     * Projects the storm's horizontal position onto each trail segment and returns the end tick of
     * the closest one; ties go to the later point. For points (0,0) and (10,0) with the storm at
     * (4,3), the first point is 25 away and the segment is 9 away, so the second point's tick
     * wins.
     */
    private static long routeStart(EntityWitherStorm storm, ArrayDeque<Waypoint> trail) {
        Waypoint previous = null;
        long start = Long.MIN_VALUE;
        double smallest = Double.POSITIVE_INFINITY;
        for(Waypoint waypoint : trail) {
            Vec3 a = previous == null ? waypoint.position : previous.position;
            Vec3 b = waypoint.position;
            double dx = b.xCoord - a.xCoord;
            double dz = b.zCoord - a.zCoord;
            double length = dx * dx + dz * dz;
            double fraction = length < 1.0E-3D ? 1.0D : Math.max(0.0D, Math.min(1.0D, ((storm.posX - a.xCoord) * dx + (storm.posZ - a.zCoord) * dz) / length));
            double ox = storm.posX - a.xCoord - fraction * dx;
            double oz = storm.posZ - a.zCoord - fraction * dz;
            double distance = ox * ox + oz * oz;
            if(distance <= smallest) {
                smallest = distance;
                start = waypoint.tick;
            }
            previous = waypoint;
        }
        return start;
    }

    private static double horizontalDistanceSq(EntityWitherStorm storm, Vec3 position) {
        double dx = storm.posX - position.xCoord;
        double dz = storm.posZ - position.zCoord;
        return dx * dx + dz * dz;
    }

    private static void append(ArrayDeque<Waypoint> route, Waypoint waypoint) {
        if(route.size() >= MAX_POINTS) route.removeFirst();
        route.addLast(waypoint);
    }

    /**
     * Per-player position histories shared across calls; destination reads history by target UUID.
     */
    static final class Trails {
        private final Map<UUID, ArrayDeque<Waypoint>> history = new HashMap<UUID, ArrayDeque<Waypoint>>();
        private long nextSample;

        /**
         * Calls more often than every 20 ticks return without sampling.
         */
        void sample(World world) {
            long now = world.getTotalWorldTime();
            if(now < nextSample) return;
            nextSample = now + SAMPLE_INTERVAL;
            Set<UUID> active = new HashSet<UUID>();
            for(Object object : world.playerEntities) {
                if(!(object instanceof EntityPlayerMP)) continue;
                EntityPlayerMP player = (EntityPlayerMP) object;
                if(!eligible(player) || player.worldObj != world) continue;
                UUID id = player.getUniqueID();
                active.add(id);
                ArrayDeque<Waypoint> trail = history.computeIfAbsent(id, key -> new ArrayDeque<Waypoint>());
                while(!trail.isEmpty() && trail.peekFirst().tick < now - 2400L) trail.removeFirst();
                Waypoint last = trail.peekLast();
                // A new point is recorded only after the player moves at least 6 blocks (36
                // squared) from the last one.
                if(last == null || player.getDistanceSq(last.position.xCoord, last.position.yCoord, last.position.zCoord) >= 36.0D) {
                    append(trail, new Waypoint(now, player.posX, player.posY, player.posZ));
                }
            }
            // Drops histories of players who were not eligible in this sample, such as those now
            // in creative mode.
            history.keySet().retainAll(active);
        }

        void clear() {
            history.clear();
            // Resetting nextSample lets the next sample run immediately.
            nextSample = 0L;
        }
    }

    /**
     * A null target writes no Player key; the route is written oldest first.
     */
    void write(NBTTagCompound nbt) {
        WitherStormMath.uuid(nbt, "Player", target);
        nbt.setLong("ImportedThrough", importedThrough);
        if(lastKnown != null) nbt.setTag("LastKnown", lastKnown.write());
        NBTTagList points = new NBTTagList();
        for(Waypoint waypoint : route) points.appendTag(waypoint.write());
        nbt.setTag("Route", points);
    }

    /**
     * nextRefresh is not stored, so setting it to 0 makes the next destination call refresh.
     */
    void read(NBTTagCompound nbt) {
        route.clear();
        lastKnown = null;
        nextRefresh = 0L;
        target = WitherStormMath.uuid(nbt, "Player");
        importedThrough = nbt.getLong("ImportedThrough");
        if(nbt.hasKey("LastKnown", 10)) lastKnown = Waypoint.read(nbt.getCompoundTag("LastKnown"));
        NBTTagList points = nbt.getTagList("Route", 10);
        // Keeps only the newest MAX_POINTS entries; type 10 selects compound tags.
        for(int index = Math.max(0, points.tagCount() - MAX_POINTS); index < points.tagCount(); index++) {
            Waypoint waypoint = Waypoint.read(points.getCompoundTagAt(index));
            if(waypoint != null) route.addLast(waypoint);
        }
    }

    private static final class Waypoint {
        final long tick;
        final Vec3 position;

        Waypoint(long tick, double x, double y, double z) {
            this.tick = tick;
            this.position = Vec3.createVectorHelper(x, y, z);
        }

        NBTTagCompound write() {
            NBTTagCompound nbt = new NBTTagCompound();
            nbt.setLong("Tick", tick);
            nbt.setDouble("X", position.xCoord);
            nbt.setDouble("Y", position.yCoord);
            nbt.setDouble("Z", position.zCoord);
            return nbt;
        }

        /**
         * Returns null for non-finite coordinates, which read then skips.
         */
        static Waypoint read(NBTTagCompound nbt) {
            double x = nbt.getDouble("X");
            double y = nbt.getDouble("Y");
            double z = nbt.getDouble("Z");
            return !Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z) ? null : new Waypoint(nbt.getLong("Tick"), x, y, z);
        }
    }
}
