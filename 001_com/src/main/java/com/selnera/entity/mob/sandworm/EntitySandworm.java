/*
 * Drives a giant sandworm made of eleven chained segments that hunts players or bait items and
 * swallows whoever comes near its mouth. The server steers the head toward a target each tick,
 * drags every later segment along at a fixed spacing, and every 5 ticks checks the mouth and
 * broadcasts the whole pose. The client eases its pose toward each received pose over 5 ticks. A
 * shared WormEncounter, fetched from WormEncounters on each server tick, decides whether the worm
 * lives and whether it behaves as a natural hunter or a scripted one. Poses travel as an absolute
 * head position plus float offsets per segment.
 */
package com.selnera.entity.mob.sandworm;

import com.selnera.config.SandwormConfig;
import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toclient.SandwormPosePacket;
import com.selnera.world.sandworm.WormContent;
import com.selnera.world.sandworm.WormEncounter;
import com.selnera.world.sandworm.WormEncounters;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.registry.IEntityAdditionalSpawnData;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.IEntityMultiPart;
import net.minecraft.entity.boss.EntityDragonPart;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public final class EntitySandworm extends Entity implements IEntityMultiPart, IEntityAdditionalSpawnData {

    /**
     * Segment index 0 is the mouth (head) and the last index is the tail.
     */
    public static final int SEGMENTS = 11;
    /**
     * Distance kept between neighbouring segment centres, so the tail sits about 10 × 18 = 180
     * blocks behind the head.
     */
    public static final double SPACING = 18.0;

    /**
     * Each row holds x, y, z, yaw in degrees and pitch in degrees for one segment. Row 0 is the
     * head; previousPose holds the rows as they were at the start of the current tick.
     */
    public final double[][] pose = new double[SEGMENTS][5];
    public final double[][] previousPose = new double[SEGMENTS][5];
    /**
     * On the client, the last pose received from the server, which pose approaches over lerpTicks
     * steps.
     */
    private final double[][] targetPose = new double[SEGMENTS][5];
    private final EntityDragonPart[] parts = new EntityDragonPart[SEGMENTS];

    /**
     * Stays false until the chain is laid out by initializePose, acceptPose or a loaded NBT pose;
     * several methods call initializePose lazily on this flag.
     */
    private boolean initialized;
    /**
     * Client ticks left to reach targetPose; the remaining gap is divided by this count.
     */
    private int lerpTicks;
    private double targetX;
    private double targetY;
    private double targetZ;
    /**
     * Server position on the worm's first tick, used as the centre for wandering and as the
     * retreat point when chunks ahead are unloaded.
     */
    private double homeX;
    private double homeY;
    private double homeZ;
    private boolean homeSet;
    /**
     * Flips on each new wander point in chooseTarget, alternating high points above ground with
     * deep ones below it.
     */
    private boolean surface;
    public boolean registered;
    public boolean naturalSpawn;
    /**
     * Tick count at which a natural worm breaches at the emergence column; -1 means no emergence
     * is scheduled.
     */
    private int emergenceTick = -1;
    /**
     * Until this tick a natural worm ignores players and keeps wandering deep.
     */
    private int retreatUntil;
    /**
     * Block column of the scheduled breach; emergenceY is the surface height there.
     */
    private int emergenceX;
    private int emergenceY;
    private int emergenceZ;

    /**
     * Sets a 16 × 16 box, lets the worm pass through blocks, makes it immune to fire and keeps it
     * rendered when off screen, then builds one hitbox part per segment, with a 10-block tail and
     * 16-block parts elsewhere.
     */
    public EntitySandworm(World world) {
        super(world);
        func_70105_a(16.0F, 16.0F);
        field_70145_X = true;
        field_70178_ae = true;
        field_70158_ak = true;
        for (int i = 0; i < SEGMENTS; i++) {
            parts[i] = new EntityDragonPart(this, i == 0 ? "mouth" : i == SEGMENTS - 1 ? "tail" : "body" + i, i == SEGMENTS - 1 ? 10.0F : 16.0F, i == SEGMENTS - 1 ? 10.0F : 16.0F);
        }
    }

    /**
     * Registers no synced watcher data; pose sync goes through packets.
     */
    @Override
    protected void func_70088_a() {
    }

    @Override
    public World func_82194_d() {
        return field_70170_p;
    }

    @Override
    public Entity[] func_70021_al() {
        // Once the worm is dead, its parts stop being exposed.
        return field_70128_L ? null : parts;
    }

    /** Segments cannot be damaged. */
    @Override
    public boolean func_70965_a(EntityDragonPart part, DamageSource source, float damage) {
        return false;
    }

    /** The worm cannot be damaged. */
    @Override
    public boolean func_70097_a(DamageSource source, float damage) {
        return false;
    }

    @Override
    public boolean func_70067_L() {
        return true;
    }

    @Override
    public boolean func_70112_a(double distance) {
        // Render range of 384 blocks, which matches the radius of the pose broadcast.
        return distance < 384.0 * 384.0;
    }

    /**
     * Lays the chain out in a straight line behind the head, along the current heading. With yaw 0
     * and pitch 0, segment i sits 18 × i blocks toward negative z, opposite to the +z direction
     * the head moves at that yaw.
     */
    private void initializePose() {
        double yaw = Math.toRadians(field_70177_z), pitch = Math.toRadians(field_70125_A);
        for (int i = 0; i < SEGMENTS; i++) {
            pose[i][0] = field_70165_t + Math.sin(yaw) * Math.cos(pitch) * SPACING * i;
            pose[i][1] = field_70163_u + Math.sin(pitch) * SPACING * i;
            pose[i][2] = field_70161_v - Math.cos(yaw) * Math.cos(pitch) * SPACING * i;
            pose[i][3] = field_70177_z;
            pose[i][4] = field_70125_A;
            // The previous pose equals the current pose, so the first rendered frame does not
            // sweep from zero.
            System.arraycopy(pose[i], 0, previousPose[i], 0, 5);
        }
        initialized = true;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (!initialized) initializePose();
        // The pose is snapshotted before any movement, so previousPose always holds the start of
        // this tick.
        for (int i = 0; i < SEGMENTS; i++) System.arraycopy(pose[i], 0, previousPose[i], 0, 5);

        if (field_70170_p.field_72995_K) {
            if (lerpTicks > 0) {
                for (int i = 0; i < SEGMENTS; i++) for (int j = 0; j < 5; j++) {
                    double delta = targetPose[i][j] - pose[i][j];
                    // Angle deltas are wrapped to ±180, so a move from yaw 170 to -170 turns +20
                    // degrees instead of -340.
                    if (j >= 3) delta = MathHelper.func_76138_g(delta);
                    // Dividing by the ticks left moves 1/5 of the gap, then 1/4 of what remains,
                    // and so on, landing exactly on the target when lerpTicks reaches 0.
                    pose[i][j] += delta / lerpTicks;
                }
                lerpTicks--;
            }
            // The entity's own position and angles follow the head segment.
            func_70107_b(pose[0][0], pose[0][1], pose[0][2]);
            field_70177_z = (float) pose[0][3];
            field_70125_A = (float) pose[0][4];
        } else {
            WormEncounters data = WormEncounters.get(field_70170_p);
            // A null encounter, or one that is retired, removes the worm; the retired state is
            // recorded and the saved data marked dirty first.
            WormEncounter encounter = data.admit(this);
            if (encounter == null || encounter.retired()) {
                if (encounter != null) { encounter.exteriorRetired = true; data.func_76185_a(); }
                func_70106_y();
                return;
            }
            // Home is taken on the first server tick; natural worms also aim at home at first,
            // which starts them at zero distance from their target.
            boolean first = !homeSet;
            if (first) {
                homeSet = true;
                homeX = field_70165_t;
                homeY = field_70163_u;
                homeZ = field_70161_v;
                if (encounter.natural) {
                    targetX = homeX;
                    targetY = homeY;
                    targetZ = homeZ;
                }
            }
            // Natural worms retarget every 20 ticks. Scripted worms also retarget once within 10
            // blocks of the target, since 100 is 10 squared.
            if (encounter.natural) {
                if (first || field_70173_aa % 20 == 0) chooseNaturalTarget(encounter, data);
            } else if (first || field_70173_aa % 20 == 0 || func_70092_e(targetX, targetY, targetZ) < 100.0) chooseTarget();
            // atan2 measures from +x, and 90 is subtracted to match the motion formulas. A target
            // straight toward +z gives atan2 = 90, so the yaw is 0, and motion z = cos 0 is
            // positive.
            float wantedYaw = (float) (Math.atan2(targetZ - field_70161_v, targetX - field_70165_t) * 180.0 / Math.PI) - 90.0F;
            double horizontal = Math.hypot(targetX - field_70165_t, targetZ - field_70161_v);
            // Pitch is negative when the target is above, and motion y = -sin(pitch) is then
            // positive, so the worm climbs.
            float wantedPitch = (float) (-Math.atan2(targetY - field_70163_u, horizontal) * 180.0 / Math.PI);
            // Turning is capped at 2 degrees of yaw and 1 degree of pitch per tick, which makes
            // the worm sweep wide arcs.
            field_70177_z = approach(field_70177_z, wantedYaw, 2.0F);
            field_70125_A = approach(field_70125_A, wantedPitch, 1.0F);
            double yaw = Math.toRadians(field_70177_z), pitch = Math.toRadians(field_70125_A);
            double distance = func_70092_e(targetX, targetY, targetZ);
            // Speed is full config speed beyond 48 blocks and scales down linearly closer in, with
            // a floor of 0.15. For example, at 24 blocks the factor is 0.5, and at 5 blocks the
            // raw 0.104 is raised to 0.15.
            double speed = SandwormConfig.speed * Math.max(0.15, Math.min(1.0, Math.sqrt(distance) / 48.0));
            field_70159_w = -Math.sin(yaw) * Math.cos(pitch) * speed;
            field_70181_x = -Math.sin(pitch) * speed;
            field_70179_y = Math.cos(yaw) * Math.cos(pitch) * speed;
            // The worm moves only if chunks within 10 blocks of the next column are loaded;
            // otherwise it halts and turns back toward home.
            if (loaded(field_70165_t + field_70159_w, field_70161_v + field_70179_y, 10)) {
                // Height is clamped to between 4 and 230.
                func_70107_b(field_70165_t + field_70159_w, Math.max(4.0, Math.min(230.0, field_70163_u + field_70181_x)), field_70161_v + field_70179_y);
            } else { targetX = homeX; targetY = homeY; targetZ = homeZ; field_70159_w = field_70181_x = field_70179_y = 0.0; }
            pose[0][0] = field_70165_t; pose[0][1] = field_70163_u; pose[0][2] = field_70161_v; pose[0][3] = field_70177_z; pose[0][4] = field_70125_A;
            // Follow-the-leader: each segment is pulled onto the line toward its predecessor at
            // exactly SPACING and faces along that line. For example, with the predecessor at the
            // origin and the segment at z = -20, the segment moves to z = -18 with yaw 0.
            for (int i = 1; i < SEGMENTS; i++) {
                double dx = pose[i - 1][0] - pose[i][0], dy = pose[i - 1][1] - pose[i][1], dz = pose[i - 1][2] - pose[i][2];
                double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
                // A segment that coincides with its predecessor keeps its old pose, which avoids
                // dividing by zero.
                if (length < 0.0001) continue;
                pose[i][0] = pose[i - 1][0] - dx / length * SPACING;
                pose[i][1] = pose[i - 1][1] - dy / length * SPACING;
                pose[i][2] = pose[i - 1][2] - dz / length * SPACING;
                pose[i][3] = Math.atan2(dz, dx) * 180.0 / Math.PI - 90.0;
                pose[i][4] = -Math.atan2(dy, Math.hypot(dx, dz)) * 180.0 / Math.PI;
            }
            if (field_70173_aa % 5 == 0) {
                // Natural worms only bite once their scheduled emergence tick has come; scripted
                // ones bite on every check.
                if (!encounter.natural || emergenceTick >= 0 && field_70173_aa >= emergenceTick) mouth(encounter, data);
                PacketDispatcher.wrapper.sendToAllAround(new SandwormPosePacket(this), new NetworkRegistry.TargetPoint(field_71093_bK, field_70165_t, field_70163_u, field_70161_v, 384.0));
            }
        }
        // Both sides place the hitboxes every tick, lowered by half their height so each box is
        // centred on its segment.
        for (int i = 0; i < SEGMENTS; i++)
            parts[i].func_70012_b(pose[i][0], pose[i][1] - parts[i].field_70131_O / 2.0F, pose[i][2], (float) pose[i][3], (float) pose[i][4]);
    }

    /**
     * Checks a point 10 blocks ahead of the head, along the direction of motion, as the mouth.
     * Players close to it are swallowed, players near the body are shoved aside, and bait inside
     * the mouth is eaten.
     */
    private void mouth(WormEncounter encounter, WormEncounters data) {
        double yaw = Math.toRadians(field_70177_z), pitch = Math.toRadians(field_70125_A);
        double x = field_70165_t - Math.sin(yaw) * Math.cos(pitch) * 10.0;
        double y = field_70163_u - Math.sin(pitch) * 10.0;
        double z = field_70161_v + Math.cos(yaw) * Math.cos(pitch) * 10.0;
        double radius = SandwormConfig.swallowRadius;
        for (Object object : field_70170_p.field_73010_i) {
            if (!(object instanceof EntityPlayerMP)) continue;
            EntityPlayerMP player = (EntityPlayerMP) object;
            // In natural encounters, only players that the surface tracker allows to be pursued
            // are affected.
            if (encounter.natural && !data.surface.mayPursue(player, data.time())) continue;
            // The test point is 1 block below the mouth, and the range is inclusive of
            // swallowRadius.
            if (player.func_70092_e(x, y - 1.0, z) <= radius * radius) {
                data.swallow(player, encounter);
            } else if (field_70173_aa % 20 == 0) {
                for (int i = 1; i < SEGMENTS; i++) {
                    if (player.func_70092_e(pose[i][0], pose[i][1], pose[i][2]) < 81.0) {
                        if (!player.field_71075_bZ.field_75098_d) {
                            double dx = player.field_70165_t - pose[i][0], dz = player.field_70161_v - pose[i][2];
                            // A floor of 1 on the length keeps a player almost on the segment from
                            // being flung with a huge horizontal push.
                            double length = Math.max(1.0, Math.hypot(dx, dz));
                            player.func_70024_g(dx / length, 1.0, dz / length);
                            player.field_70133_I = true;
                        }
                        break;
                    }
                }
            }
        }
        // Bait items in a cube of swallowRadius around the mouth are removed.
        @SuppressWarnings("unchecked")
        List<EntityItem> bait = field_70170_p.func_72872_a(EntityItem.class, AxisAlignedBB.func_72330_a(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius));
        for (EntityItem item : bait)
            if (item.func_92059_d() != null && item.func_92059_d().func_77973_b() == WormContent.bait) item.func_70106_y();
    }

    /**
     * Returns the closest bait item strictly within range of the worm, or null if there is none.
     */
    private EntityItem nearestBait(double range) {
        @SuppressWarnings("unchecked")
        List<EntityItem> items = field_70170_p.func_72872_a(EntityItem.class, field_70121_D.func_72314_b(range, range, range));
        EntityItem nearest = null;
        double best = range * range;
        for (EntityItem item : items) {
            if (item.func_92059_d() == null || item.func_92059_d().func_77973_b() != WormContent.bait) continue;
            if (func_70068_e(item) < best) { best = func_70068_e(item); nearest = item; }
        }
        return nearest;
    }

    /**
     * Runs on the first tick and every 20 ticks after. While an emergence is scheduled, the target
     * follows three phases around the column: 10 blocks below the surface before the breach, 4
     * above for 80 ticks, then 15 below until 120 ticks after. Sand particles appear until the
     * breach, and sounds play 60 ticks before and at it.
     */
    private void chooseNaturalTarget(WormEncounter encounter, WormEncounters data) {
        if (emergenceTick >= 0) {
            if (field_70173_aa < emergenceTick + 120 && loaded(emergenceX, emergenceZ, 2)) {
                targetX = emergenceX + 0.5; targetZ = emergenceZ + 0.5;
                targetY = emergenceY + (field_70173_aa < emergenceTick ? -10 : field_70173_aa - emergenceTick < 80 ? 4 : -15);
                if (field_70173_aa <= emergenceTick) {
                    Block sand = field_70170_p.func_147439_a(emergenceX, emergenceY - 1, emergenceZ);
                    ((WorldServer) field_70170_p).func_147487_a("blockcrack_" + Block.func_149682_b(sand) + "_0", targetX, emergenceY + 0.15, targetZ, 18, 2.2, 0.12, 2.2, 0.15);
                    if (field_70173_aa == emergenceTick - 60 || field_70173_aa == emergenceTick)
                        field_70170_p.func_72908_a(targetX, emergenceY, targetZ, "step.sand", 3.0F, 0.5F);
                }
                return;
            }
            // When the emergence window ends or its column unloads, a 120-tick retreat starts.
            emergenceTick = -1;
            retreatUntil = field_70173_aa + 120;
        }
        double range = SandwormConfig.targetRange;
        // Bait is preferred; players are considered only when there is no bait and no retreat is
        // running.
        Entity candidate = nearestBait(range);
        if (candidate == null && field_70173_aa >= retreatUntil) {
            double best = range * range;
            for (Object object : field_70170_p.field_73010_i) {
                if (!(object instanceof EntityPlayerMP)) continue;
                EntityPlayerMP player = (EntityPlayerMP) object;
                if (!data.surface.mayPursue(player, data.time()) || !data.surface.isOnSand(player)) continue;
                double dx = player.field_70165_t - field_70165_t, dz = player.field_70161_v - field_70161_v;
                double score = dx * dx + dz * dz;
                // A vibrating player's squared distance is scaled by 0.55, about 0.74 of the real
                // distance. A vibrating player 40 blocks away (880) therefore beats a still one at
                // 35 (1225).
                if (SandwormConfig.surface.movementDetection && data.surface.vibrates(player)) score *= 0.55;
                if (score < best) { best = score; candidate = player; }
            }
        }
        if (candidate != null && loaded(candidate.field_70165_t, candidate.field_70161_v, 2)) {
            int x = MathHelper.func_76128_c(candidate.field_70165_t), z = MathHelper.func_76128_c(candidate.field_70161_v);
            int ground = field_70170_p.func_72976_f(x, z);
            // The candidate must stand within 2.5 blocks of a surface above height 8, over a sand
            // block.
            if (ground > 8 && Math.abs(candidate.field_70163_u - ground) <= 2.5 && field_70170_p.func_147439_a(x, ground - 1, z).func_149688_o() == Material.field_151595_p) {
                // The worm stalks 20 blocks under the candidate, never below 8.
                targetX = candidate.field_70165_t; targetZ = candidate.field_70161_v; targetY = Math.max(8, ground - 20);
                if (encounter.ready() && field_70173_aa >= retreatUntil && Math.hypot(field_70165_t - targetX, field_70161_v - targetZ) < 22.0) {
                    // The breach is set 80 ticks after the current tick, rounded down to a
                    // multiple of 20; tick 300 gives 380. This keeps every phase boundary on the
                    // 20-tick call cadence.
                    emergenceX = x; emergenceY = ground; emergenceZ = z; emergenceTick = (field_70173_aa / 20 + 4) * 20;
                }
                return;
            }
        }
        // With the target within 10 blocks, or during a retreat with a target less than 8 blocks
        // below the worm, up to 4 random points on a 48-block circle around home are tried, each
        // 30 below the surface. If all four are unloaded, the old target stays.
        if (func_70092_e(targetX, targetY, targetZ) < 100.0 || targetY > field_70163_u - 8.0 && field_70173_aa < retreatUntil) {
            for (int ignored = 0; ignored < 4; ignored++) {
                double angle = field_70146_Z.nextDouble() * Math.PI * 2.0, x = homeX + Math.sin(angle) * 48.0, z = homeZ + Math.cos(angle) * 48.0;
                if (loaded(x, z, 10)) { targetX = x; targetZ = z; targetY = Math.max(8, field_70170_p.func_72976_f(MathHelper.func_76128_c(x), MathHelper.func_76128_c(z)) - 30); return; }
            }
        }
    }

    /**
     * Scripted targeting: the nearest bait, otherwise the nearest living player, with creative
     * players skipped unless config allows them. The target is aimed 1 block above the feet.
     */
    private void chooseTarget() {
        double range = SandwormConfig.targetRange;
        Entity best = nearestBait(range);
        double score = range * range;
        if (best == null) for (Object object : field_70170_p.field_73010_i) {
            EntityPlayerMP player = (EntityPlayerMP) object;
            if (!player.func_70089_S() || !SandwormConfig.swallowCreative && player.field_71075_bZ.field_75098_d) continue;
            if (func_70068_e(player) < score) { score = func_70068_e(player); best = player; }
        }
        if (best != null) { targetX = best.field_70165_t; targetY = best.field_70163_u + 1.0; targetZ = best.field_70161_v; return; }
        // With nothing to chase, the current wander target is kept until the worm is within 10
        // blocks of it, except in the first ticks.
        if (func_70092_e(targetX, targetY, targetZ) >= 100.0 && field_70173_aa > 1) return;
        surface = !surface;
        for (int attempt = 0; attempt < 8; attempt++) {
            // Up to 8 points on a ring 60 to 140 blocks from home are tried. High points are 25
            // above ground, capped at 210; deep points are 48 below, with a floor of 8.
            double angle = field_70146_Z.nextDouble() * Math.PI * 2.0, distance = 60.0 + field_70146_Z.nextDouble() * 80.0;
            double x = homeX + Math.sin(angle) * distance, z = homeZ + Math.cos(angle) * distance;
            if (!loaded(x, z, 10)) continue;
            targetX = x; targetZ = z;
            int ground = field_70170_p.func_72976_f(MathHelper.func_76128_c(x), MathHelper.func_76128_c(z));
            targetY = surface ? Math.min(210, ground + 25) : Math.max(8, ground - 48);
            return;
        }
        // If no point is loaded, the worm falls back to home, 40 blocks lower when the worm is
        // deep.
        targetX = homeX; targetY = Math.max(8.0, homeY - (surface ? 0 : 40)); targetZ = homeZ;
    }

    /**
     * True when chunks exist over the full height of a square margin blocks around the column.
     */
    private boolean loaded(double x, double z, int margin) {
        return field_70170_p.func_72904_c(MathHelper.func_76128_c(x) - margin, 0, MathHelper.func_76128_c(z) - margin, MathHelper.func_76128_c(x) + margin, 255, MathHelper.func_76128_c(z) + margin);
    }

    private static float approach(float current, float wanted, float delta) {
        // Wraps the difference before clamping: current 170 with wanted -170 gives a difference of
        // 20, clamped to 2, so the result is 172.
        return current + MathHelper.func_76131_a(MathHelper.func_76142_g(wanted - current), -delta, delta);
    }

    @Override
    public void func_70056_a(double x, double y, double z, float yaw, float pitch, int interval) {
        // Vanilla position updates only seed the pose once; after that, the client pose comes
        // solely from pose packets.
        if (!initialized) { func_70012_b(x, y, z, yaw, pitch); initializePose(); }
    }

    /**
     * Writes 3 doubles for the head, then 5 floats per segment, 244 bytes in all. Positions are
     * offsets from the head, so floats keep precision far from the origin.
     */
    public void writePose(ByteBuf buffer) {
        if (!initialized) initializePose();
        buffer.writeDouble(pose[0][0]); buffer.writeDouble(pose[0][1]); buffer.writeDouble(pose[0][2]);
        for (int i = 0; i < SEGMENTS; i++) {
            for (int j = 0; j < 3; j++) buffer.writeFloat((float) (pose[i][j] - pose[0][j]));
            buffer.writeFloat((float) pose[i][3]); buffer.writeFloat((float) pose[i][4]);
        }
    }

    /**
     * Spawn data snaps instantly. Later packets become targets reached over 5 ticks, matching the
     * 5-tick broadcast interval.
     */
    public void acceptPose(double[][] updated, boolean instant) {
        for (int i = 0; i < SEGMENTS; i++) {
            System.arraycopy(updated[i], 0, targetPose[i], 0, 5);
            if (instant || !initialized) { System.arraycopy(updated[i], 0, pose[i], 0, 5); System.arraycopy(updated[i], 0, previousPose[i], 0, 5); }
        }
        initialized = true; lerpTicks = instant ? 0 : 5;
        if (instant) func_70107_b(pose[0][0], pose[0][1], pose[0][2]);
    }

    public static double[][] readPose(ByteBuf buffer) {
        double[][] result = new double[SEGMENTS][5];
        double[] root = {buffer.readDouble(), buffer.readDouble(), buffer.readDouble()};
        for (int i = 0; i < SEGMENTS; i++) for (int j = 0; j < 5; j++) {
            double value = buffer.readFloat();
            // Offsets must be finite and within 256, which exceeds the 180-block reach of the
            // chain; otherwise the packet is rejected by throwing.
            if (!Double.isFinite(value) || j < 3 && Math.abs(value) > 256.0) throw new IllegalArgumentException("Invalid Sandworm pose");
            result[i][j] = j < 3 ? root[j] + value : value;
        }
        return result;
    }

    @Override public void writeSpawnData(ByteBuf buffer) { writePose(buffer); }
    @Override public void readSpawnData(ByteBuf buffer) { acceptPose(readPose(buffer), true); }

    @Override
    protected void func_70014_b(NBTTagCompound tag) {
        tag.func_74757_a("Registered", registered); tag.func_74757_a("HomeSet", homeSet);
        tag.func_74780_a("HomeX", homeX); tag.func_74780_a("HomeY", homeY); tag.func_74780_a("HomeZ", homeZ);
        tag.func_74780_a("TargetX", targetX); tag.func_74780_a("TargetY", targetY); tag.func_74780_a("TargetZ", targetZ);
        tag.func_74757_a("Surface", surface);
        // The pose is built first if needed, so the saved list always has SEGMENTS entries.
        if (!initialized) initializePose();
        NBTTagList list = new NBTTagList();
        for (int i = 0; i < SEGMENTS; i++) {
            NBTTagCompound segment = new NBTTagCompound();
            for (int j = 0; j < 5; j++) segment.func_74780_a("v" + j, pose[i][j]);
            list.func_74742_a(segment);
        }
        tag.func_74782_a("Pose", list);
    }

    @Override
    protected void func_70037_a(NBTTagCompound tag) {
        // A worm that already had a home counts as registered even if the flag was not saved.
        registered = tag.func_74767_n("Registered") || tag.func_74767_n("HomeSet");
        homeSet = tag.func_74767_n("HomeSet"); homeX = tag.func_74769_h("HomeX"); homeY = tag.func_74769_h("HomeY"); homeZ = tag.func_74769_h("HomeZ");
        targetX = tag.func_74769_h("TargetX"); targetY = tag.func_74769_h("TargetY"); targetZ = tag.func_74769_h("TargetZ");
        surface = tag.func_74767_n("Surface");
        NBTTagList list = tag.func_150295_c("Pose", 10);
        // Only an exact-length list is restored; otherwise initialized stays false and the next
        // tick rebuilds the chain from the position.
        if (list.func_74745_c() == SEGMENTS) {
            for (int i = 0; i < SEGMENTS; i++) for (int j = 0; j < 5; j++) pose[i][j] = list.func_150305_b(i).func_74769_h("v" + j);
            initialized = true;
        }
    }

    @Override
    public void func_70106_y() {
        super.func_70106_y();
        // Parts die with the worm.
        for (EntityDragonPart part : parts) if (part != null) part.func_70106_y();
    }
}
