/*
 * Static helpers for the storm entity. They check whether chunks are loaded, filter which entities
 * may be targeted or eaten, interpolate positions and rotate head offsets, clamp numbers, pull
 * entities toward a point on the server, store UUIDs in NBT, and scan nearby entities within a
 * budget. safe is the shared gate behind targetable and edible. nearby accepts an entity if either
 * filter passes, and pull runs edible itself before moving anything.
 */
package com.selnera.entity.mob.witherstorm;

import com.selnera.config.WitherStormConfig;

import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.util.FakePlayer;

public final class WitherStormMath {

    /**
     * Default eye offsets; WitherStormStage.eyeY and eyeZ fall back to these when a stage lacks
     * shallow heads.
     */
    public static final double EYE_Y = 1.02D;
    public static final double EYE_Z = -0.947D;
    public static final float HEAD_SCALE = 1.5F;

    private WitherStormMath() {}

    /**
     * Floors and then shifts by 4 to get chunk coordinates, so x = -0.5 floors to -1 and lands in
     * chunk -1, not 0. It only asks whether the chunk exists and never loads it.
     */
    public static boolean loaded(World world, double x, double z) {
        return world.getChunkProvider().chunkExists(MathHelper.floor_double(x) >> 4, MathHelper.floor_double(z) >> 4);
    }

    /**
     * Tests every chunk the square [x-radius, x+radius] touches and fails on the first missing
     * one; x = 10 with radius 20 covers chunks -1 through 1.
     */
    public static boolean areaLoaded(World world, double x, double z, double radius) {
        int minX = MathHelper.floor_double(x - radius) >> 4;
        int maxX = MathHelper.floor_double(x + radius) >> 4;
        int minZ = MathHelper.floor_double(z - radius) >> 4;
        int maxZ = MathHelper.floor_double(z + radius) >> 4;

        for(int chunkX = minX; chunkX <= maxX; chunkX++) {
            for(int chunkZ = minZ; chunkZ <= maxZ; chunkZ++) {
                if(!world.getChunkProvider().chunkExists(chunkX, chunkZ)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shared gate for targetable and edible. It rejects the storm's own entities, non-finite or
     * degenerate bodies, unloaded positions, noClip and fake players, disconnected server players,
     * and stale entity objects.
     */
    private static boolean safe(Entity entity, World world) {
        if(entity == null || entity.isDead || entity.worldObj != world || entity instanceof EntityWitherStorm || entity instanceof EntityWitherStormPart
                || entity instanceof EntityWitherStormSkull) {
            return false;
        }
        if(!Double.isFinite(entity.posX) || !Double.isFinite(entity.posY) || !Double.isFinite(entity.posZ)
                || !Float.isFinite(entity.height) || !Float.isFinite(entity.width) || entity.height <= 0.0F || entity.width <= 0.0F
                || entity.boundingBox == null || !loaded(world, entity.posX, entity.posZ)) {
            return false;
        }
        if(entity.noClip || entity instanceof FakePlayer) {
            return false;
        }
        Entity vehicle = entity.ridingEntity;
        // Walks the riding chain upward; the depth cap of 16 stops a cyclic chain from looping
        // forever.
        for(int depth = 0; vehicle != null; vehicle = vehicle.ridingEntity, depth++) {
            if(depth >= 16 || vehicle instanceof EntityWitherStorm || vehicle instanceof EntityWitherStormPart || vehicle instanceof EntityWitherStormSkull) {
                return false;
            }
        }
        if(entity instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer) entity;
            if(player instanceof EntityPlayerMP
                    && (((EntityPlayerMP) player).playerNetServerHandler == null
                    || !((EntityPlayerMP) player).playerNetServerHandler.netManager.isChannelOpen())) {
                return false;
            }
        }
        // Identity comparison, so an object whose id now maps to a different entity in this world
        // is rejected.
        return world.getEntityByID(entity.getEntityId()) == entity;
    }

    public static boolean targetable(Entity entity, World world) {
        return entity instanceof EntityLivingBase && safe(entity, world) && ((EntityLivingBase) entity).isEntityAlive();
    }

    public static boolean edible(Entity entity, World world) {
        if(!safe(entity, world)) {
            return false;
        }
        // Creative and damage-immune players can still be targeted but are never eaten.
        if(entity instanceof EntityPlayer && (((EntityPlayer) entity).capabilities.disableDamage || ((EntityPlayer) entity).capabilities.isCreativeMode)) {
            return false;
        }
        // Living entities must be alive; of non-living entities only dropped items and falling
        // blocks qualify.
        return entity instanceof EntityLivingBase ? ((EntityLivingBase) entity).isEntityAlive() : entity instanceof EntityItem || entity instanceof EntityFallingBlock;
    }

    /**
     * Linear interpolation between last and current tick positions (partialTicks 0 gives the old
     * position, 1 the new one), aimed at mid-height.
     */
    public static Vec3 targetPoint(Entity entity, float partialTicks) {
        return Vec3.createVectorHelper(
                entity.lastTickPosX + (entity.posX - entity.lastTickPosX) * partialTicks,
                entity.lastTickPosY + (entity.posY - entity.lastTickPosY) * partialTicks + entity.height * 0.5D,
                entity.lastTickPosZ + (entity.posZ - entity.lastTickPosZ) * partialTicks);
    }

    /**
     * Rotates a local offset about the pitch axis first, mixing up and forward, then about the
     * vertical by yaw. With yaw 90, pitch 0 and forward 1, the result is x = -1, z ≈ 0.
     */
    public static Vec3 headOffset(double right, double up, double forward, float yaw, float pitch) {
        double yawRadians = yaw * Math.PI / 180.0D;
        double pitchRadians = pitch * Math.PI / 180.0D;
        double offsetY = up * Math.cos(pitchRadians) - forward * Math.sin(pitchRadians);
        double offsetZ = up * Math.sin(pitchRadians) + forward * Math.cos(pitchRadians);
        return Vec3.createVectorHelper(
                right * Math.cos(yawRadians) - offsetZ * Math.sin(yawRadians),
                offsetY,
                right * Math.sin(yawRadians) + offsetZ * Math.cos(yawRadians));
    }

    /**
     * NaN and infinities become 0 so they never reach motion fields.
     */
    public static double finite(double value) {
        return Double.isNaN(value) || Double.isInfinite(value) ? 0.0D : value;
    }

    /**
     * Non-finite input becomes 0 before it is clamped to [-maxAbsolute, maxAbsolute].
     */
    public static double limit(double value, double maxAbsolute) {
        return Math.max(-maxAbsolute, Math.min(maxAbsolute, finite(value)));
    }

    /**
     * Runs on the server only and aims from the entity's mid-height toward the target.
     */
    public static void pull(Entity entity, double targetX, double targetY, double targetZ, double acceleration) {
        if(entity.worldObj.isRemote || !edible(entity, entity.worldObj)) {
            return;
        }

        double offsetX = targetX - entity.posX;
        double offsetY = targetY - (entity.posY + entity.height * 0.5D);
        double offsetZ = targetZ - entity.posZ;
        double distance = Math.sqrt(offsetX * offsetX + offsetY * offsetY + offsetZ * offsetZ);
        // Stops when the entity is almost at the target, which also avoids dividing by a near-zero
        // distance.
        if(distance < 1.0E-3D || !Double.isFinite(distance)) {
            return;
        }
        // Clamps acceleration to [0, 0.12] and then scales it down linearly inside 2 blocks. For
        // example, 0.3 at distance 1 gives 0.12 * 0.5 = 0.06.
        acceleration = Math.max(0.0D, limit(acceleration, 0.12D)) * Math.min(1.0D, distance / 2.0D);
        // Within 2 blocks only 65% of the existing velocity survives each call instead of 94%.
        double damping = distance < 2.0D ? 0.65D : 0.94D;
        entity.motionX = limit(entity.motionX * damping + offsetX / distance * acceleration, 0.8D);
        // Extra upward push only when the target is more than 0.1 above; living entities get twice
        // the lift of items and falling blocks.
        double lift = offsetY > 0.1D ? (entity instanceof EntityLivingBase ? 0.08D : 0.04D) : 0.0D;
        entity.motionY = limit(entity.motionY * damping + offsetY / distance * acceleration + lift, 0.8D);
        entity.motionZ = limit(entity.motionZ * damping + offsetZ / distance * acceleration, 0.8D);
        // Clears accumulated fall height while carried and flags the new motion for sending to
        // clients.
        entity.fallDistance = 0.0F;
        entity.velocityChanged = true;
    }

    /**
     * Returns null for an absent key or a string that is not a valid UUID.
     */
    public static UUID uuid(NBTTagCompound nbt, String key) {
        if(!nbt.hasKey(key)) {
            return null;
        }
        try {
            return UUID.fromString(nbt.getString(key));
        } catch(IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * A null value writes nothing, so reading the key back yields null.
     */
    public static void uuid(NBTTagCompound nbt, String key, UUID value) {
        if(value != null) {
            nbt.setString(key, value.toString());
        }
    }

    // Scans loaded chunks around the storm, starting at a rotating chunk, section and entry so repeated calls spread over the area within the query budget.
    public static void nearby(Entity storm, double radius, List<Entity> candidates, int rotation) {
        // Clears first so callers can reuse one list between calls.
        candidates.clear();
        int centerX = MathHelper.floor_double(storm.posX) >> 4;
        int centerZ = MathHelper.floor_double(storm.posZ) >> 4;
        // Grid half-width in chunks; radius 40 gives margin 3, side 7 and 49 chunks.
        int margin = MathHelper.ceiling_double_int(radius / 16.0D);
        int side = margin * 2 + 1;
        int scanned = 0;
        for(int offset = 0; offset < side * side; offset++) {
            // floorMod keeps the start cell in range even for negative rotation. With side 7 and
            // rotation 50, the first cell is grid 1, which is chunk offset (-2, -3).
            int grid = Math.floorMod(offset + rotation, side * side);
            int chunkX = centerX + grid % side - margin;
            int chunkZ = centerZ + grid / side - margin;
            // Missing chunks are skipped, so provideChunk only fetches chunks that already exist.
            if(!storm.worldObj.getChunkProvider().chunkExists(chunkX, chunkZ)) {
                continue;
            }
            Chunk chunk = storm.worldObj.getChunkProvider().provideChunk(chunkX, chunkZ);
            for(int vertical = 0; vertical < 16; vertical++) {
                List<Entity> entities = chunk.entityLists[(vertical + (rotation & 15)) & 15];
                for(int i = 0; i < entities.size(); i++) {
                    // Counts every entry inspected, rejected ones included, across all chunks;
                    // going past WitherStormConfig.queryBudget ends the scan with a partial list.
                    if(++scanned > WitherStormConfig.queryBudget) {
                        return;
                    }
                    // Rotates the starting index inside each section list; with size 5 and
                    // rotation 7, reading starts at index 2.
                    Entity candidate = entities.get((i + Math.floorMod(rotation, Math.max(1, entities.size()))) % entities.size());
                    // The chunk grid is a square, so the squared-distance test trims it to a
                    // sphere of the given radius.
                    if((targetable(candidate, storm.worldObj) || edible(candidate, storm.worldObj)) && storm.getDistanceSqToEntity(candidate) <= radius * radius) {
                        candidates.add(candidate);
                        // The list never grows beyond 64 entries.
                        if(candidates.size() == 64) {
                            return;
                        }
                    }
                }
            }
        }
    }
}
