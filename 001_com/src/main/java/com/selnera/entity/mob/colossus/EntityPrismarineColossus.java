/*
 * Server-side boss logic and client-side pose replay for a large walking entity whose body is a
 * set of rotated boxes. Each server tick in func_70636_d, a living boss picks targets, walks or
 * climbs ledges through pursue, and runs the numbered attack states: begin sets the state and its
 * start tick, while attackTick and strike apply the hits. It then applies gravity and publishes
 * walk phase, packed foot heights, head angles and aim through synced slots 16–31. The client
 * branch reads those slots, interpolates them and evaluates the same ColossusPose, so both sides
 * derive geometry from one skeleton. Once the pose is evaluated, hit parts follow it, and climbing
 * players (grips) and one grabbed entity are placed on bone-relative points and synced by packet.
 */
package com.selnera.entity.mob.colossus;

import api.hbm.entity.IRadiationImmune;

import com.selnera.config.ColossusConfig;
import com.selnera.config.GiantEndermanConfig;
import com.selnera.entity.mob.giantenderman.EntityGiantEnderman;
import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toclient.ColossusAttachmentPacket;
import com.selnera.world.progression.BossProgression;

import cpw.mods.fml.common.network.NetworkRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.boss.IBossDisplayData;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.StatCollector;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.util.FakePlayer;

/**
 * Boss that solves its own skeleton pose and walks with a body made of several boxes. Players can
 * climb onto it or be grabbed by it.
 */
public final class EntityPrismarineColossus extends EntityLiving implements IBossDisplayData, IMob, IRadiationImmune {
    /**
     * Variant codes kept in synced slot 20; setVariant clamps any input into ACTIVE..GLITCHED, so
     * 7 becomes GLITCHED. The state numbers 0–9 in slot 21 are a separate plain-int scheme.
     */
    public static final int ACTIVE = 0, DORMANT = 1, ADMIN = 2, GLITCHED = 3;
    /**
     * Bit layout of the gait value in slot 29: two 10-bit foot fields masked with 1023, and the
     * moving blend starting at bit 20.
     */
    private static final int FOOT_HEIGHT_BITS = 10;
    private static final int FOOT_HEIGHT_MASK = 1023;
    private static final int STRIDE_SHIFT = 20;
    /**
     * Shared pose behind every geometry query here (point, boneBox, partBox, climb and grab
     * points). strike() overwrites it at sampled sub-tick times and evaluates it again at the
     * current time before returning.
     */
    public final ColossusPose skeleton = new ColossusPose();
    /**
     * One hit part per partBox slot 0–7; maintainParts fills and replaces entries, and unload and
     * death remove them.
     */
    private final EntityColossusPart[] parts = new EntityColossusPart[8];
    /**
     * Block-side helper bound to this entity; begin() calls beginAttack on it, and unload and
     * death call clear.
     */
    private final ColossusTerrain terrain = new ColossusTerrain(this);
    /**
     * Reused scan buffer for findTargets; the scan stops once it holds 64 entries.
     */
    private final List<EntityLivingBase> candidates = new ArrayList<>(64);
    /**
     * UUIDs already damaged in the current attack. begin clears it, and strike and shockwave both
     * check it, so an entity takes at most one strike or shockwave hit per attack, even across
     * several samples.
     */
    private final Set<UUID> struck = new HashSet<>();
    /**
     * Climbing players by UUID, in insertion order; func_70085_c admits at most four, and
     * updateAttachments removes entries that die, leave or move out of reach.
     */
    private final Map<UUID, Grip> grips = new LinkedHashMap<>();
    /**
     * target is the pursued entity, re-chosen every 20 ticks; attackTarget is locked by
     * chooseAttack for aimed attacks and cleared by begin; grabbed is the single entity held in
     * the hand.
     */
    private EntityLivingBase target, attackTarget, grabbed;
    /**
     * Capture point in the hand bone's local frame, so the grabbed entity follows the hand as the
     * pose moves.
     */
    private Vec3 grabAnchor;
    /**
     * cooldown counts idle ticks before the next attack; blocked counts failed moves up to 20;
     * shakeTimer counts 280 climbed ticks before a shake-off; grabEscape, grabSequence and
     * grabPressTick track escape input.
     */
    private int cooldown = 60, searchOffset, blocked, steeringTicks, grabEscape, stagger, shakeTimer = 280, grabSequence, grabPressTick;
    private boolean grabKeyDown, grabSpent;
    /**
     * Attack aim in root-local, unscaled units; the previous values let the client interpolate
     * between ticks.
     */
    private float aimX, aimY, aimZ, previousAimX, previousAimY, previousAimZ;
    private float walk, previousWalk, moving, previousMoving, previousHeadYaw, previousHeadPitch;
    /**
     * Packed foot offsets (see updateFootGround); previousGround is only advanced on the client.
     * groundImpacts holds the impact bits 1 and 2 already used in this attack.
     */
    private int previousGround, footGround, groundImpacts;
    /**
     * Non-null while an obstacle search runs; pursue keeps using it and chooseAttack waits until
     * it is gone.
     */
    private ColossusTerrain.ObstacleProbe obstacleProbe;
    /**
     * Obstruction being punched by attack 1, passed to terrain.contact during its strikes.
     */
    private ColossusTerrain.Obstruction obstruction;
    /**
     * Scratch pose for punchReaches, so trial swings never disturb skeleton.
     */
    private final ColossusPose obstaclePose = new ColossusPose();
    /**
     * steeringX/Z hold the last successful move vector for reuse; stepY is NaN unless a ledge
     * climb is in progress, in which case it is the target height and gravity is suspended.
     */
    private double steeringX, steeringZ, stepY = Double.NaN;
    /**
     * Detour angles in radians, tried in this order: about 34 and then 63 degrees to either side
     * of the heading.
     */
    private static final double[] STEERING_ANGLES = {0.60D, -0.60D, 1.10D, -1.10D};
    // Root-local body boxes before scaling: min x/y/z, max x/y/z.
    private static final double[][] WALK_BODY = {
        {-4.0D, 0.0D, -3.65D, -0.25D, 4.75D, 2.125D}, {0.25D, 0.0D, -3.65D, 4.0D, 4.75D, 2.125D},
        {-4.1D, 4.75D, -2.4D, 4.1D, 9.5D, 2.4D}, {-6.75D, 4.25D, -2.75D, 6.75D, 15.75D, 2.75D},
        {-4.45D, 13.25D, -4.45D, 4.45D, 21.125D, 4.45D}
    };
    /**
     * deathDrops makes shards drop once even though the death tick repeats; dropShards can be
     * turned off by setDropShards and is saved.
     */
    private boolean clockUsed, registered, deathDrops, dropShards = true;
    /**
     * Time-of-day data for attack 8: the original time, the world tick of the change and the time
     * that was set, which restoreClock compares to detect outside changes.
     */
    private long clockOriginal, clockStarted, clockExpected;
    private boolean clockChanged;
    /**
     * -1 never equals a real state, so the first client tick always counts as a state change.
     */
    private int clientState = -1;
    /**
     * Flinch amount set to 1 by hits and decayed by 0.8 each tick; passed into the pose.
     */
    private float reaction;
    /**
     * Remaining client smoothing ticks toward nextX/Y/Z and nextYaw.
     */
    private int interpolation;
    private double nextX, nextY, nextZ; private float nextYaw;

    /**
     * Slot 23 gets the configured scale here, replacing the 1 registered in func_70088_a; health
     * starts at the maximum configured in func_110147_ax.
     */
    public EntityPrismarineColossus(World w) {
        super(w);
        func_70105_a(3F, 6F);
        field_70178_ae = true;
        field_70158_ak = true;
        field_70728_aV = 150;
        field_70180_af.func_75692_b(23, ColossusConfig.scale);
        func_70606_j(func_110138_aP());
    }

    /**
     * Registers synced slots 16–31, all read by the client in func_70636_d. 21 is the state
     * number, 22 the world tick at which it began (also used as the grab token), 23 the scale, and
     * 24/25 head yaw and pitch.
     */
    @Override protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_75682_a(16, 0F); // attack root aim x/y/z
        field_70180_af.func_75682_a(17, 0F);
        field_70180_af.func_75682_a(18, 0F);
        field_70180_af.func_75682_a(19, (byte) -1); // chosen left/right arm
        field_70180_af.func_75682_a(20, (byte) ACTIVE);
        field_70180_af.func_75682_a(21, (byte) 0);
        field_70180_af.func_75682_a(22, 0);
        field_70180_af.func_75682_a(23, 1F);
        field_70180_af.func_75682_a(24, 0F);
        field_70180_af.func_75682_a(25, 0F);
        field_70180_af.func_75682_a(26, 0);    // escape time
        field_70180_af.func_75682_a(27, 0F);   // replicated walk phase
        field_70180_af.func_75682_a(28, (byte) 0); // moved this tick
        field_70180_af.func_75682_a(29, 0F);   // packed foot ground offsets + moving blend
        field_70180_af.func_75682_a(30, 0);    // weak point flare deadline
        field_70180_af.func_75682_a(31, 0);    // grab capture time
    }
    /**
     * One attribute comes from ColossusConfig.health, one from ColossusConfig.range, and the
     * middle one is fixed at 1.
     */
    @Override protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(ColossusConfig.health);
        func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(1D);
        func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(ColossusConfig.range);
    }

    /**
     * Empty overrides; all movement and targeting for this entity happen in func_70636_d.
     */
    @Override protected void func_70626_be() {}
    @Override protected void func_70623_bb() {}
    @Override public boolean func_70104_M() { return false; }
    @Override public boolean func_70067_L() { return false; }
    @Override public boolean func_70648_aU() { return true; }
    @Override protected void func_70069_a(float distance) {}
    /**
     * 65536 is 256 squared, so the check accepts squared distances under 256 blocks.
     */
    @Override public boolean func_70112_a(double d) { return d < 65536D; }
    /**
     * Every potion effect offered to the boss is dropped.
     */
    @Override public void func_70690_d(PotionEffect effect) {}
    public int variant() { return field_70180_af.func_75683_a(20); }
    public int state() { return field_70180_af.func_75683_a(21); }
    public float scale() { return field_70180_af.func_111145_d(23); }
    public float headYaw() { return field_70180_af.func_111145_d(24); }
    public float headPitch() { return field_70180_af.func_111145_d(25); }
    /**
     * Flash strength for the weak point. Slot 30 holds a deadline 20 ticks after the last weak
     * hit, so the value falls from 1 to 0 over those ticks. Example: deadline 120, world tick 110,
     * partial 0.5 gives (120 - 110 - 0.5) / 20 = 0.475.
     */
    public float weakFlare(float partial) {
        return MathHelper.func_76131_a((field_70180_af.func_75679_c(30) - (int) field_70170_p.func_82737_E() - partial) / 20F, 0F, 1F);
    }
    public boolean dormant() { return variant() == DORMANT; }
    /**
     * Ticks since slot 22 was stamped, plus partial, clamped to 0..duration of the current state.
     * Example: state began at 500, now 530, partial 0.25 gives 30.25 unless the duration is
     * shorter.
     */
    public float stateTime(float partial) {
        return MathHelper.func_76131_a((int) field_70170_p.func_82737_E() - field_70180_af.func_75679_c(22) + partial,
            0F, ColossusPose.duration(state()));
    }
    public float walk(float partial) { return previousWalk + (walk - previousWalk) * partial; }
    public float moving(float partial) { return previousMoving + (moving - previousMoving) * partial; }
    /**
     * Slot 19 holds 1 or -1 for the chosen arm, and -1 until chooseAttack or attackObstruction
     * sets it; attackHand maps it to a hand bone through ColossusPose.hand.
     */
    private int armSide() { return field_70180_af.func_75683_a(19); }   private int attackHand() { return ColossusPose.hand(armSide()); }
    private int captureTime() { return field_70180_af.func_75679_c(31); }
    private int escapeTime() { return field_70180_af.func_75679_c(26); }
    public int grabToken() { return field_70180_af.func_75679_c(22); }
    /**
     * Ticks until the held entity is crushed at capture + 80, and zero outside a captured,
     * unescaped grab. Example: captured at state tick 25, now 60, gives 25 + 80 - 60 = 45.
     */
    public int grabTicksLeft() {
        return state() == 5 && captureTime() > 0 && escapeTime() == 0
            ? Math.max(0, captureTime() + 80 - (int) stateTime(0F)) : 0;
    }
    public void setVariant(int variant) { field_70180_af.func_75692_b(20, (byte) MathHelper.func_76125_a(variant, ACTIVE, GLITCHED)); }
    /**
     * Progression gate consulted by tryWake.
     */
    public static boolean progressionAllowsActivation(World world) {
        return BossProgression.get(world).canSummon(BossProgression.Boss.PRISMARINE_COLOSSUS);
    }
    /**
     * Names the missing prerequisite only when this boss is enabled and a prerequisite is actually
     * missing; otherwise it sends the generic unavailable message.
     */
    static void notifyProgressionBlock(EntityPlayer player) {
        BossProgression.Boss missing = BossProgression.get(player.field_70170_p)
            .missingPrerequisite(BossProgression.Boss.PRISMARINE_COLOSSUS);
        if (BossProgression.Boss.PRISMARINE_COLOSSUS.isEnabled() && missing != null) {
            player.func_145747_a(new ChatComponentTranslation("colossus.activation.requires", missing.displayName));
        } else {
            player.func_145747_a(new ChatComponentTranslation("colossus.activation.unavailable"));
        }
    }
    /**
     * Only a dormant server entity wakes; the 35-tick cooldown delays the first attack after
     * waking.
     */
    public void activate() {
        if (!field_70170_p.field_72995_K && dormant()) {
            setVariant(ACTIVE);
            sound("mob.irongolem.throw", 0.7F);
            cooldown = 35;
        }
    }
    /**
     * True when the boss is or becomes active, and false only for a dormant boss whose progression
     * is not met. Damage and interaction paths return early on false.
     */
    private boolean tryWake() {
        if (!dormant()) return true;
        if (!progressionAllowsActivation(field_70170_p)) return false;
        activate();
        return true;
    }
    public void setDropShards(boolean drop) { dropShards = drop; }
    /**
     * Asks ColossusEncounters to admit this UUID and keeps the answer, so func_70636_d skips its
     * own admission attempt.
     */
    public boolean admit() {
        registered = ColossusEncounters.get(field_70170_p).admit(func_110124_au());
        return registered;
    }
    /**
     * Spawn check with the current yaw: every walk box is free of blocks and at least one foot is
     * supported.
     */
    public boolean safeSpawn() {
        return clearBody(field_70165_t, field_70163_u, field_70161_v) && supported(field_70165_t, field_70163_u, field_70161_v);
    }
    /**
     * The grab and the grips are separate holds, so both are checked.
     */
    public void releasePlayer(EntityPlayer p) {
        if (grabbed == p) releaseGrab();
        if (grips.containsKey(p.func_110124_au())) release(p, false);
    }
    /**
     * Server position updates are not applied at once; the target and tick count are stored and
     * interpolate() walks toward them in at least one step.
     */
    @Override public void func_70056_a(double x, double y, double z, float yaw, float pitch, int ticks) {
        nextX = x; nextY = y; nextZ = z; nextYaw = yaw; interpolation = Math.max(1, ticks);
    }
    /**
     * Each call covers 1/steps of the remaining gap, so the entity lands exactly on the target
     * after the stored number of calls. Example with 3: a third of the gap, then half the rest,
     * then all of it. Yaw moves by the wrapped difference.
     */
    private void interpolate() {
        if (interpolation > 0) {
            double steps = interpolation--;
            func_70107_b(field_70165_t + (nextX - field_70165_t) / steps, field_70163_u + (nextY - field_70163_u) / steps,
                field_70161_v + (nextZ - field_70161_v) / steps);
            field_70177_z = (float) (field_70177_z + MathHelper.func_76142_g(nextYaw - field_70177_z) / steps);
        }
    }
    /**
     * A custom name wins. Otherwise a translation key is chosen by variant, with ADMIN and
     * GLITCHED taking precedence over dormancy.
     */
    @Override public String func_70005_c_() {
        if (func_94056_bM()) return func_94057_bL();
        return StatCollector.func_74838_a(variant() == ADMIN ? "entity.hbm.colossus.admin.name"
            : variant() == GLITCHED ? "entity.hbm.colossus.glitched.name"
            : dormant() ? "entity.hbm.colossus.dormant.name" : "entity.hbm.prismarine_colossus.name");
    }

    public void evaluate(ColossusPose pose, float partial) { evaluateAt(pose, stateTime(partial), partial); }
    /**
     * On the client every input is interpolated by partial between the previous and the current
     * tick; the server uses current values directly. Foot offsets blend the same way: left + (prev
     * - left)(1 - partial) equals prev at partial 0 and the current value at 1. captureTime and
     * escapeTime pass through, so grab and release animations follow the synced slots.
     */
    private void evaluateAt(ColossusPose pose, double time, float partial) {
        boolean remote = field_70170_p.field_72995_K; float hy = remote ? previousHeadYaw + (headYaw() - previousHeadYaw) * partial : headYaw();
        float hp = remote ? previousHeadPitch + (headPitch() - previousHeadPitch) * partial : headPitch();
        double left = groundOffset(footGround, false), right = groundOffset(footGround, true);
        if (remote) {
            left += (groundOffset(previousGround, false) - left) * (1F - partial);
            right += (groundOffset(previousGround, true) - right) * (1F - partial);
        }
        pose.evaluate(state(), time, remote ? walk(partial) : walk, remote ? moving(partial) : moving,
            left, right, hy, hp, field_70173_aa + partial, reaction, armSide(),
            remote ? previousAimX + (aimX - previousAimX) * partial : aimX,
            remote ? previousAimY + (aimY - previousAimY) * partial : aimY,
            remote ? previousAimZ + (aimZ - previousAimZ) * partial : aimZ, captureTime(), escapeTime());
    }

    /**
     * Main tick. Dead entities return here, and their death sequence runs from func_70609_aI.
     */
    @Override public void func_70636_d() {
        if (func_110143_aJ() <= 0) return;
        // Previous values are stored before anything changes, so walk(), moving() and the head
        // lerps can blend across this tick.
        previousWalk = walk; previousMoving = moving; previousHeadYaw = headYaw(); previousHeadPitch = headPitch();
        // Reaction fades geometrically: 1, 0.8, 0.64, and so on.
        reaction *= 0.80F;
        // Client path: replays server state from synced slots, evaluates the pose and plays
        // ambient effects; nothing is simulated here.
        if (field_70170_p.field_72995_K) {
            interpolate(); walk = field_70180_af.func_111145_d(27);
            // A new state restarts the flinch at zero on the client.
            boolean changed = clientState != state();
            if (changed) {
                clientState = state();
                reaction = 0;
            }
            previousGround = footGround;
            // Gait arrives as a float. The packed int is at most 4 << 20 plus 20 bits, below 2^24,
            // so the float holds it exactly. The low 20 bits are the feet and the rest is the
            // moving blend in quarters.
            int gait = (int) field_70180_af.func_111145_d(29);
            footGround = gait & 0xFFFFF;
            moving = (gait >>> 20) * 0.25F;
            previousAimX = aimX; previousAimY = aimY; previousAimZ = aimZ;
            aimX = field_70180_af.func_111145_d(16);
            aimY = field_70180_af.func_111145_d(17);
            aimZ = field_70180_af.func_111145_d(18);
            // Partial 1 evaluates at the newest values just read.
            evaluate(skeleton, 1F); clientEffects(); return;
        }

        // Start position, used after movement to measure horizontal travel and any vertical
        // change.
        double startX = field_70165_t, startY = field_70163_u, startZ = field_70161_v;
        // Admission is retried each tick until granted once, and a refused colossus removes itself
        // at once. The assignment inside the condition stores the result.
        if (!registered && !(registered = ColossusEncounters.get(field_70170_p).admit(func_110124_au()))) { func_70106_y(); return; }
        // Every 20 ticks (age 1, 21, 41, …) the target is re-scored and missing hit parts are
        // respawned.
        if (field_70173_aa % 20 == 1) { findTargets(); maintainParts(); }
        if (!targetable(target)) target = null;
        if (target != null) aim();
        boolean tickingAttack = false;
        // A dormant boss does not walk. With proximity activation, a player target within 8 blocks
        // (squared distance 64) tries to wake it.
        if (dormant()) {
            moving = 0F;
            stepY = Double.NaN;
            if (ColossusConfig.proximityActivation && target instanceof EntityPlayer && func_70068_e(target) < 64D) {
                tryWake();
            }
        } else if (state() == 0) {
            if (cooldown > 0) cooldown--;
            pursue();
            if (!grips.isEmpty() && --shakeTimer <= 0) {
                begin(7);
                shakeTimer = 280;
            } else if (state() == 0 && blocked == 0 && obstacleProbe == null && target != null && cooldown <= 0
                && ColossusConfig.attacks && Double.isNaN(stepY)) {
                chooseAttack();
            }
        } else {
            steeringTicks = 0;
            tickingAttack = true;
        }
        // A glitched boss idles into state 6 every 173 ticks.
        if (variant() == GLITCHED && state() == 0 && field_70173_aa % 173 == 0) {
            begin(6);
        }

        // Gravity runs before travel is measured; walk phase uses horizontal distance only.
        gravity();
        double distance = Math.hypot(field_70165_t - startX, field_70161_v - startZ);
        // Walk phase advances by distance in unscaled body units: 0.5 blocks at scale 2 adds 0.25.
        walk += (float) (distance / scale());
        // The moving blend steps by 0.25 per tick, toward 1 while the position changed by more
        // than 1e-6 and toward 0 otherwise, so starting and stopping each take four ticks. It is
        // forced to 0 when dormant or outside state 0.
        moving = !dormant() && state() == 0
            ? MathHelper.func_76131_a(distance > 0.000001D ? previousMoving + 0.25F : previousMoving - 0.25F, 0F, 1F)
            : 0F;
        field_70180_af.func_75692_b(27, walk);
        field_70180_af.func_75692_b(28, (byte) (distance > 0.000001D ? 1 : 0));
        // Foot ground is probed again while walking, in the tick after stopping, after a vertical
        // change, and otherwise every 5 ticks. Each foot's stride position is scaled by the moving
        // blend.
        if (state() == 0 && !dormant() && (moving > 0F || previousMoving > 0F || startY != field_70163_u || field_70173_aa % 5 == 0)) {
            updateFootGround(ColossusPose.footZ(ColossusPose.stepPhase(walk, false)) * moving,
                             ColossusPose.footZ(ColossusPose.stepPhase(walk, true)) * moving);
        }
        if (tickingAttack) {
            // Aim follows attackTarget until tick 18 of a grab or tick 22 of other attacks, then
            // freezes.
            int t = (int) stateTime(0F), lock = state() == 5 ? 18 : 22;
            if (t <= lock && targetable(attackTarget)) updateAttackAim(true);
            // State 3 pins the left foot offset to -2.10 and the right to 0.
            if (state() == 3) updateFootGround(-2.10D, 0D);
            // The pose must be current before attackTick, because strike's ground impact and grab
            // anchor read the bones.
            evaluate(skeleton, 0F); attackTick(t, startY);
            // At tick 14 of a glitched attack, a 1-in-8 chance swaps it for state 6.
            if (variant() == GLITCHED && t == 14 && state() != 6 && field_70146_Z.nextInt(8) == 0)
                begin(6);
            // End of an attack: the boss returns to state 0 with cooldown = config × 3/4 for ADMIN
            // or × 4/4 otherwise, in integer math (config 100 gives 75 or 100). Glitched then
            // re-rolls to 20 plus a random value below that, e.g. 20..119 for 100.
            if (t >= attackDuration()) { begin(0); cooldown = ColossusConfig.cooldown * (variant() == ADMIN ? 3 : 4) / 4; if (variant() == GLITCHED) cooldown = 20 + field_70146_Z.nextInt(Math.max(1, cooldown)); }
        }
        // Packs the moving blend (0..4 quarters) above the 20 foot bits; the client decoding above
        // undoes it.
        field_70180_af.func_75692_b(29, (float) (footGround | Math.round(moving * 4F) << 20));
        // Final pose for this tick; parts, attachments and terrain below all read it.
        evaluate(skeleton, 0F);
        for (EntityColossusPart part : parts) if (part != null && !part.field_70128_L) part.follow();
        updateAttachments();
        terrain.tick();
        // A clock change not made permanent is undone 200 ticks after it was made.
        if (clockChanged && field_70170_p.func_82737_E() - clockStarted >= 200L) restoreClock();
        if (field_70173_aa % 240 == 0 && !dormant()) sound("mob.irongolem.death", 0.35F);

        // One footstep per 3.2 walk units, sounded when the step index changes. Example: walk 6.3
        // → 6.5 moves the index from 1 to 2, an even step, so the sole of bone 9 is used; odd
        // steps use 12.
        int step = (int) Math.floor(walk / 3.2D);
        if (state() == 0 && field_70122_E && ColossusConfig.volume > 0F && step != (int) Math.floor(previousWalk / 3.2D)) {
            int bone = step % 2 == 0 ? 9 : 12;
            Vec3 foot = terrain.groundImpact(sole(bone, field_70163_u));
            if (foot != null) field_70170_p.func_72908_a(foot.field_72450_a, foot.field_72448_b, foot.field_72449_c, "step.stone", ColossusConfig.volume, 0.65F);
        }
        this.field_70761_aq = field_70177_z; this.field_70759_as = field_70177_z; field_70143_R = 0F;
    }

    /** Packs both feet's ground offsets as signed 10-bit values in 1/128 block units. */
    private void updateFootGround(double leftZ, double rightZ) {
        // Root x +2.125 is probed for the left value and -2.125 for the right, and offsets are
        // rounded to 1/128 block. Ten signed bits span -512..511, i.e. -4 to just under 4 blocks;
        // larger values lose their high bits.
        int left = (int) Math.round(128D * footGround(2.125D, leftZ));
        int right = (int) Math.round(128D * footGround(-2.125D, rightZ));
        // Left takes bits 0–9 and right bits 10–19; & 0x3FF keeps the two's-complement low bits,
        // so -64 is stored as 960.
        footGround = (left & 0x3FF) | ((right & 0x3FF) << 10);
    }

    /**
     * Probes the ground under one foot. The sole centre is taken 0.625 behind the given z in root
     * space. Its rotated 3.65 × 4.15 outline is covered by axis-aligned half sizes that mix 1.825
     * and 2.075 by |cos| and |sin| of the yaw, in a box 0.02 tall at the current height.
     */
    private double footGround(double x, double z) {
        Vec3 center = toWorld(Vec3.func_72443_a(x, 0D, z - 0.625D));
        double yaw = Math.toRadians(180F - field_70177_z), c = Math.abs(Math.cos(yaw)), s = Math.abs(Math.sin(yaw));
        double hx = (1.825D * c + 2.075D * s) * scale(), hz = (1.825D * s + 2.075D * c) * scale();
        return terrain.groundOffset(AxisAlignedBB.func_72330_a(center.field_72450_a - hx, field_70163_u, center.field_72449_c - hz,
            center.field_72450_a + hx, field_70163_u + 0.02D, center.field_72449_c + hz), scale());
    }

    /**
     * Sign-extends a 10-bit field: (960 ^ 512) - 512 = 448 - 512 = -64, i.e. -0.5 blocks, while 64
     * gives (576 - 512) = 64, i.e. +0.5.
     */
    private static double groundOffset(int packed, boolean right) {
        int encoded = (right ? packed >> 10 : packed) & 0x3FF;
        return ((encoded ^ 0x200) - 0x200) / 128D;
    }

    /**
     * Eligible and within the configured range, compared as squared distances.
     */
    private boolean targetable(Entity e) { return eligible(e) && func_70068_e(e) <= ColossusConfig.range * ColossusConfig.range; }
    /**
     * Giant endermen count only with boss combat on. Players are excluded when field_75098_d of
     * their capabilities is set, unless ColossusConfig.creative is on or the boss is GLITCHED.
     */
    private boolean eligible(Entity e) {
        if (e instanceof EntityGiantEnderman && !GiantEndermanConfig.bossCombat) return false;
        if (!(e instanceof EntityLivingBase) || e == this || !e.func_70089_S() || e.field_70170_p != field_70170_p
            || e instanceof EntityPrismarineColossus) return false;
        return !(e instanceof EntityPlayer) || ColossusConfig.creative || !((EntityPlayer) e).field_71075_bZ.field_75098_d || variant() == GLITCHED;
    }
    private void findTargets() {
        // Chunk radius reach = ceil(range / 16); range 40 gives 3, a 7 × 7 = 49 chunk square
        // around the boss's chunk.
        candidates.clear(); int inspected = 0, reach = MathHelper.func_76123_f(ColossusConfig.range / 16F), side = reach * 2 + 1;
        int cx = MathHelper.func_76128_c(field_70165_t) >> 4, cz = MathHelper.func_76128_c(field_70161_v) >> 4;
        // The scan starts at searchOffset and wraps with floorMod, and sections are rotated by it
        // too. Successive scans therefore begin at different places when the 512-entity or
        // 64-candidate budget cuts a scan short.
        search: for (int k = 0; k < side * side; k++) {
            int index = Math.floorMod(k + searchOffset, side * side); int x = cx + index % side - reach, z = cz + index / side - reach;
            if (field_70170_p.func_72863_F().func_73149_a(x, z)) {
                Chunk chunk = field_70170_p.func_72863_F().func_73154_d(x, z);
                for (int s = 0; s < 16; s++) for (Object o : chunk.field_76645_j[(s + searchOffset) & 15]) {
                    if (++inspected > 512 || candidates.size() >= 64) break search;
                    Entity e = (Entity) o; if (targetable(e)) candidates.add((EntityLivingBase) e);
                }
            }
        }
        searchOffset++;
        // The current target stays unless a candidate scores strictly lower; with no valid current
        // target, the lowest-scoring candidate wins.
        EntityLivingBase best = targetable(target) ? target : null; double score = best == null ? Double.MAX_VALUE : score(best);
        for (EntityLivingBase e : candidates) if (score(e) < score) { best = e; score = score(e); }
        target = best;
    }
    /**
     * Squared distance, quartered for players (a player twice as far ties with a nearby mob) and
     * cut to a tenth for the entity returned by func_70643_av.
     */
    private double score(EntityLivingBase e) { return func_70068_e(e) * (e instanceof EntityPlayer ? 0.25D : 1D) * (e == func_70643_av() ? 0.1D : 1D); }

    /**
     * The body turns toward the target at 2 degrees per tick only while walking freely: no
     * obstacle probe, no climbers, no ledge step.
     */
    private void aim() {
        double dx = target.field_70165_t - field_70165_t, dz = target.field_70161_v - field_70161_v;
        // atan2(-dx, dz) is the yaw convention used throughout: a target along +z gives 0 degrees
        // and one along -x gives 90.
        float desired = (float) Math.toDegrees(Math.atan2(-dx, dz));
        if (!dormant() && state() == 0 && obstacleProbe == null && grips.isEmpty() && Double.isNaN(stepY)) {
            turnToward(desired, 2F);
        }
        // The head covers what the body has not turned, clamped to ±42 degrees from the body and
        // moved at most 3 degrees per tick.
        float relative = MathHelper.func_76131_a(MathHelper.func_76142_g(desired - field_70177_z), -42F, 42F);
        // Pitch is measured from a head height of 18 × scale with horizontal distance floored at
        // 1, then clamped to -25..16 and moved at most 2 degrees per tick.
        float pitch = (float) Math.toDegrees(Math.atan2(target.field_70163_u + target.func_70047_e() - (field_70163_u + 18F * scale()),
            Math.max(1D, Math.hypot(dx, dz))));
        field_70180_af.func_75692_b(24, headYaw() + MathHelper.func_76131_a(relative - headYaw(), -3F, 3F));
        field_70180_af.func_75692_b(25, headPitch() + MathHelper.func_76131_a(MathHelper.func_76131_a(pitch, -25F, 16F) - headPitch(), -2F, 2F));
    }

    /**
     * Turns at most speed degrees along the wrapped difference, and only if the rotated walk body
     * fits where it stands; otherwise yaw is unchanged.
     */
    private void turnToward(float yaw, float speed) {
        float next = field_70177_z + MathHelper.func_76131_a(MathHelper.func_76142_g(yaw - field_70177_z), -speed, speed);
        if (next != field_70177_z && clearMove(walkBody(field_70165_t, field_70163_u, field_70161_v, next), 0D, 0D, 0D)) {
            field_70177_z = next;
        }
    }

    /** Walks toward the target, stepping up ledges, steering around or punching through obstacles. */
    private void pursue() {
        // An unfinished ledge step continues first. When advanceStep fails, the step is abandoned
        // and normal pursuit resumes this tick.
        if (!Double.isNaN(stepY)) {
            if (advanceStep()) return;
            stepY = Double.NaN;
            steeringTicks = 0;
        }
        // No pursuit while players cling on.
        if (target == null || !grips.isEmpty()) { blocked = 0; obstacleProbe = null; return; }
        double dx = target.field_70165_t - field_70165_t, dz = target.field_70161_v - field_70161_v;
        float desired = (float) Math.toDegrees(Math.atan2(-dx, dz));
        // More than 35 degrees off the target, walking waits while aim() turns the body.
        if (Math.abs(MathHelper.func_76142_g(desired - field_70177_z)) > 35F) { blocked = 0; obstacleProbe = null; return; }
        AxisAlignedBB[] body = walkBody(field_70165_t, field_70163_u, field_70161_v, field_70177_z);
        double base = Math.toRadians(field_70177_z);
        double vx = -Math.sin(base) * ColossusConfig.speed, vz = Math.cos(base) * ColossusConfig.speed;
        // Within 6 × scale blocks only a plain forward move is tried: no ledge steps and no
        // detours.
        boolean close = func_70068_e(target) < Math.pow(6F * scale(), 2D);
        if (close ? clearMove(body, vx, 0D, vz) : tryMove(body, vx, vz)) {
            blocked = 0; obstacleProbe = null; steeringTicks = 0; return;
        }
        if (ColossusConfig.attacks && terrain.enabled()) {
            // After 20 failed moves in a row, with cooldown spent and a foot supported, an
            // obstacle probe is created and asked for up to two candidates per tick; a reachable
            // one starts a punch. A finished probe without a punch resets blocked to 1, so another
            // 19 failures pass before the next probe.
            if ((blocked = Math.min(blocked + 1, 20)) >= 20 && cooldown == 0 && supported(body)) {
                if (obstacleProbe == null) obstacleProbe = terrain.new ObstacleProbe(body, vx, vz);
                for (int i = 0; i < 2; i++) {
                    ColossusTerrain.Obstruction candidate = obstacleProbe.next();
                    if (candidate == null) break;
                    if (attackObstruction(candidate)) return;
                }
                // While the probe is still running, the boss holds still this tick instead of
                // steering.
                if (!obstacleProbe.done()) return;
                obstacleProbe = null;
                blocked = 1;
            }
        } else {
            blocked = 0; obstacleProbe = null;
        }
        if (close) return;
        // The last detour vector is reused for up to five ticks. After that each STEERING_ANGLES
        // offset is tried in order, and the first that works starts a new five-tick run.
        if (--steeringTicks > 0 && tryMove(body, steeringX, steeringZ)) return;
        for (double angle : STEERING_ANGLES) {
            if (tryMove(body, -Math.sin(base + angle) * ColossusConfig.speed,
                        Math.cos(base + angle) * ColossusConfig.speed)) { steeringTicks = 5; return; }
        }
    }

    /**
     * A flat move is taken directly. Otherwise, with support, the ledge height is found for leg
     * box 0 and refined with leg box 1 from that result. A step is accepted only for a rise above
     * 1e-6 and at most 1 (plus 1e-6), with room to rise, room to move forward at the new height
     * and support there.
     */
    private boolean tryMove(AxisAlignedBB[] body, double dx, double dz) {
        if (clearMove(body, dx, 0D, dz)) {
            func_70107_b(field_70165_t + dx, field_70163_u, field_70161_v + dz);
            steeringX = dx; steeringZ = dz;
            return true;
        }
        if (!supported(body)) return false;
        double top = terrain.ledgeHeight(body[0], dx, dz, field_70163_u);
        top = terrain.ledgeHeight(body[1], dx, dz, top);
        double rise = top - field_70163_u;
        if (rise <= 0.000001D || rise > 1.000001D || !clearMove(body, 0D, rise, 0D)) return false;
        AxisAlignedBB[] elevated = walkBody(field_70165_t, top, field_70161_v, field_70177_z);
        if (!clearMove(elevated, dx, 0D, dz) || !supported(walkBody(field_70165_t + dx, top, field_70161_v + dz, field_70177_z))) return false;
        // Climb the ledge over the next ticks, then move forward onto it.
        steeringX = dx; steeringZ = dz; stepY = top;
        return advanceStep();
    }

    /**
     * Re-checks the whole step each tick and fails if anything changed. The body rises 0.24 per
     * tick until within 0.24 of stepY, then moves onto the ledge in one tick and ends the step.
     * Example: a 1.0 rise takes four 0.24 lifts (0.96) and a fifth tick covering the last 0.04
     * together with the forward move.
     */
    private boolean advanceStep() {
        double rise = stepY - field_70163_u;
        if (!clearMove(walkBody(field_70165_t, field_70163_u, field_70161_v, field_70177_z), 0D, rise, 0D)
            || !clearMove(walkBody(field_70165_t, stepY, field_70161_v, field_70177_z), steeringX, 0D, steeringZ)
            || !supported(walkBody(field_70165_t + steeringX, stepY, field_70161_v + steeringZ, field_70177_z))) return false;
        // Vertical speed is cleared so gravity does not resume from a stored speed after the step.
        field_70181_x = 0D;
        if (rise > 0.24D) {
            func_70107_b(field_70165_t, field_70163_u + 0.24D, field_70161_v);
        } else {
            func_70107_b(field_70165_t + steeringX, stepY, field_70161_v + steeringZ);
            stepY = Double.NaN;
        }
        return true;
    }
    /**
     * True when the block area within radius of (x, z), over the full 0–255 height, is loaded.
     */
    public static boolean loaded(World w, double x, double z, int radius) {
        return w.func_72904_c(MathHelper.func_76128_c(x)-radius,0,MathHelper.func_76128_c(z)-radius,
            MathHelper.func_76128_c(x)+radius,255,MathHelper.func_76128_c(z)+radius);
    }
    public boolean clearBody(double x, double y, double z) {
        return clearMove(walkBody(x, y, z, field_70177_z), 0D, 0D, 0D);
    }

    /**
     * Builds the five world boxes of WALK_BODY for a position and heading. Each box centre is
     * rotated by 180 - heading and scaled, and the half sizes mix width and depth by |cos| and
     * |sin| so the axis-aligned box covers the rotated one. At heading 90, cos is 0 and sin is 1,
     * so width and depth swap. Indices 0 and 1 are the legs, which supported() relies on.
     */
    private AxisAlignedBB[] walkBody(double x, double y, double z, float heading) {
        double angle = Math.toRadians(180F - heading), s = scale();
        double c = Math.cos(angle), sin = Math.sin(angle);
        AxisAlignedBB[] body = new AxisAlignedBB[WALK_BODY.length];
        for (int i = 0; i < body.length; i++) {
            double[] b = WALK_BODY[i];
            double cx = x + ((b[0] + b[3]) * c + (b[2] + b[5]) * sin) * s * 0.5D;
            double cz = z + (-(b[0] + b[3]) * sin + (b[2] + b[5]) * c) * s * 0.5D;
            double hx = ((b[3] - b[0]) * Math.abs(c) + (b[5] - b[2]) * Math.abs(sin)) * s * 0.5D;
            double hz = ((b[3] - b[0]) * Math.abs(sin) + (b[5] - b[2]) * Math.abs(c)) * s * 0.5D;
            body[i] = AxisAlignedBB.func_72330_a(cx - hx, y + b[1] * s, cz - hz,
                cx + hx, y + b[4] * s, cz + hz);
        }
        return body;
    }

    /**
     * Each box is swept by the offset. Any sweep reaching below y 1, above 256, or into blocks
     * according to terrain.clearBlocks fails the whole move.
     */
    private boolean clearMove(AxisAlignedBB[] body, double dx, double dy, double dz) {
        for (AxisAlignedBB box : body) {
            AxisAlignedBB sweep = box.func_72321_a(dx, dy, dz);
            if (sweep.field_72338_b < 1D || sweep.field_72337_e > 256D || !terrain.clearBlocks(sweep)) return false;
        }
        return true;
    }

    /**
     * Identity comparison: true only for the exact box object of one of this boss's parts.
     */
    private boolean ownedBox(AxisAlignedBB box) {
        for (EntityColossusPart p : parts) if (p != null && p.field_70121_D == box) return true;
        return false;
    }

    /** True when nothing but this boss's own parts collides with the box. */
    private boolean clear(AxisAlignedBB box) {
        // Any collision box found around the box that is not one of this boss's parts blocks it.
        for (Object o : field_70170_p.func_72945_a(this, box)) if (!ownedBox((AxisAlignedBB) o)) return false;
        return true;
    }

    private boolean supported(double x, double y, double z) { return supported(walkBody(x, y, z, field_70177_z)); }
    /**
     * Supported when either leg box (0 or 1) is loaded and cannot drop the full 0.05 below it.
     */
    private boolean supported(AxisAlignedBB[] body) {
        for (int i = 0; i < 2; i++) {
            AxisAlignedBB foot = body[i];
            if (terrain.loaded(foot) && terrain.verticalClearance(foot, -0.05D) > -0.05D) return true;
        }
        return false;
    }
    /**
     * No gravity during a ledge step. Fall speed grows by 0.08 per tick to at most 0.80, and each
     * body box may shorten the fall; once it reaches 0 the rest are skipped. Any shortened fall
     * counts as ground contact and zeroes vertical speed.
     */
    private void gravity() {
        if (!Double.isNaN(stepY)) return;
        field_70181_x = Math.max(-0.80D, field_70181_x - 0.08D);
        double fall = field_70181_x;
        for (AxisAlignedBB box : walkBody(field_70165_t, field_70163_u, field_70161_v, field_70177_z)) {
            fall = terrain.verticalClearance(box, fall);
            if (fall == 0D) break;
        }
        func_70107_b(field_70165_t, field_70163_u + fall, field_70161_v);
        field_70122_E = fall != field_70181_x; if (field_70122_E) field_70181_x = 0D;
    }

    /**
     * Needs the head within 20 degrees of the body. ADMIN uses its clock attack once, before any
     * other choice. Beyond 11 scaled units no attack starts.
     */
    private void chooseAttack() {
        double d = Math.hypot(target.field_70165_t - field_70165_t, target.field_70161_v - field_70161_v) / scale();
        if (Math.abs(headYaw()) > 20F) return;
        if (variant() == ADMIN && ColossusConfig.clock && !clockUsed) { clockUsed = true; begin(8); return; }
        if (d > 11D) return;
        // choice is 0..4. Under 4 units, 0 gives grab state 5 and any other value gives 3. A
        // target more than 8 × scale above gets 1. Otherwise 0 gives 5 within 9 units and 2
        // beyond, 1 gives 4, 2 gives 1, and 3 or 4 give 2.
        int choice = field_70146_Z.nextInt(5), attack;
        if (d < 4D) attack = choice == 0 ? 5 : 3;
        else if (target.field_70163_u > field_70163_u + 8F * scale()) attack = 1;
        else attack = choice == 0 && d <= 9D ? 5 : choice == 1 ? 4 : choice == 2 ? 1 : 2;
        begin(attack);
        // Aimed attacks (1 and 5) lock attackTarget and pick the arm on the target's side before
        // the first aim update.
        if (attack == 1 || attack == 5) {
            attackTarget = target; Vec3 center = boxCenter(target.field_70121_D);
            field_70180_af.func_75692_b(19, (byte) preferredArm(center));
            updateAttackAim(false);
        }
    }

    /**
     * Switches state on the server only. It releases any grab and stamps slot 22 with the world
     * tick, which also changes grabToken and so voids older escape input. It clears capture and
     * escape times, the struck set and the impact bits, and resets the terrain attack state. Every
     * state change, including the return to 0, passes through here.
     */
    public void begin(int next) {
        if (field_70170_p.field_72995_K) return;
        releaseGrab();
        attackTarget = null; obstacleProbe = null; obstruction = null; stepY = Double.NaN;
        field_70180_af.func_75692_b(21, (byte) next); field_70180_af.func_75692_b(22, (int) field_70170_p.func_82737_E());
        field_70180_af.func_75692_b(31, 0); field_70180_af.func_75692_b(26, 0);
        grabSpent = false; struck.clear(); groundImpacts = 0; moving = 0F; terrain.beginAttack();
        if (next != 0) sound("mob.irongolem.throw", 0.6F);
    }

    /**
     * Grab length depends on the outcome: escaped → escape tick + 24; captured → capture tick + 99
     * (80 held, then 19); missed → 52. Example: captured at 25 ends at 124. Other states use
     * ColossusPose.duration.
     */
    private int attackDuration() {
        if (state() != 5) return ColossusPose.duration(state());
        if (escapeTime() > 0) return escapeTime() + 24;
        if (captureTime() > 0) return captureTime() + 80 + 19;
        return 52;
    }

    /** Picks the arm side (1 or -1) from the goal's root-local x. */
    private int preferredArm(Vec3 goal) {
        // Points at or beyond root-local x -0.15 use side 1; the rest use -1.
        return rootLocal(goal.field_72450_a, goal.field_72448_b, goal.field_72449_c).field_72450_a >= -0.15D ? 1 : -1;
    }

    /** Heading that turns the chosen arm's side toward the goal. */
    private float attackHeading(Vec3 goal, int side) {
        double dx = goal.field_72450_a - field_70165_t, dz = goal.field_72449_c - field_70161_v;
        double angle = Math.toDegrees(Math.asin(Math.min(0.68D, 3.6D * scale() / Math.max(1D, Math.hypot(dx, dz)))));
        return (float) (Math.toDegrees(Math.atan2(-dx, dz)) - side * angle);
    }

    /**
     * Optionally turns toward the arm heading, then stores the target's centre as the root-local
     * aim.
     */
    private void updateAttackAim(boolean turn) {
        Vec3 center = boxCenter(attackTarget.field_70121_D);
        if (turn) turnToward(attackHeading(center, armSide()), 2.4F);
        setAttackAim(rootLocal(center.field_72450_a, center.field_72448_b, center.field_72449_c));
    }

    /**
     * Stores the local aim and mirrors it into slots 16–18 for clients.
     */
    private void setAttackAim(Vec3 goal) {
        aimX = (float) goal.field_72450_a; aimY = (float) goal.field_72448_b; aimZ = (float) goal.field_72449_c;
        field_70180_af.func_75692_b(16, aimX); field_70180_af.func_75692_b(17, aimY); field_70180_af.func_75692_b(18, aimZ);
    }

    /**
     * Tries to punch a blocking shape. The aim height is raised to at least 1.35 × scale above the
     * feet, then the preferred arm is tried and then the other; the loop variable runs preferred,
     * -preferred, 0.
     */
    private boolean attackObstruction(ColossusTerrain.Obstruction candidate) {
        Vec3 center = boxCenter(candidate.shape);
        center.field_72448_b = Math.max(center.field_72448_b, field_70163_u + 1.35D * scale());
        int preferred = preferredArm(center);
        for (int side = preferred; side != 0; side = side == preferred ? -preferred : 0) {
            float yaw = field_70177_z;
            // The turn toward the arm heading is capped at 12 degrees this tick.
            float delta = MathHelper.func_76131_a(MathHelper.func_76142_g(attackHeading(center, side) - yaw), -12F, 12F);
            // Only turn when both the half and the full turn are clear.
            if (clearMove(walkBody(field_70165_t, field_70163_u, field_70161_v, yaw + delta * 0.5F), 0D, 0D, 0D)
                && clearMove(walkBody(field_70165_t, field_70163_u, field_70161_v, yaw + delta), 0D, 0D, 0D)) yaw += delta;
            // The goal is computed for the yaw that will actually be used, so punchReaches tests
            // the real swing.
            Vec3 goal = rootLocal(center.field_72450_a, center.field_72448_b, center.field_72449_c, yaw);
            if (!punchReaches(candidate.shape, yaw, side, goal)) continue;
            field_70177_z = yaw;
            begin(1);
            blocked = 0; obstruction = candidate;
            field_70180_af.func_75692_b(19, (byte) side);
            setAttackAim(goal);
            return true;
        }
        return false;
    }

    /**
     * Replays attack 1 on the scratch pose from tick 23 to 32 in half-tick steps (19 samples) and
     * accepts if any fist box meets the shape.
     */
    private boolean punchReaches(AxisAlignedBB shape, float yaw, int side, Vec3 goal) {
        for (double t = 23.0D; t <= 32.0D; t += 0.5D) {
            obstaclePose.evaluate(1, t, 0D, 0D, 0D, 0D, 0D, 0D, 0D, 0D, side,
                goal.field_72450_a, goal.field_72448_b, goal.field_72449_c, 0, 0);
            if (fist(obstaclePose, ColossusPose.hand(side), field_70163_u, yaw).intersects(shape)) return true;
        }
        return false;
    }

    private static Vec3 boxCenter(AxisAlignedBB box) {
        return Vec3.func_72443_a((box.field_72340_a + box.field_72336_d) * 0.5D, (box.field_72338_b + box.field_72337_e) * 0.5D,
            (box.field_72339_c + box.field_72334_f) * 0.5D);
    }
    /**
     * Runs the per-tick effects of the current attack; t is the integer state time.
     */
    private void attackTick(int t, double startY) {
        int state = state();
        if (state == 8 && t == 45) {
            impactEffect(point(4,0,-2D,0),5);
            sound("ambient.weather.thunder",0.65F);
            // Sets the time of day to 18000 within the current day: 30500 becomes 30500 - 6500 +
            // 18000 = 42000. This is skipped when the provider's field_76576_e is set.
            // clockChanged stays false for a permanent change, so restoreClock leaves the time
            // alone.
            if (ColossusConfig.clockTime&&!field_70170_p.field_73011_w.field_76576_e) { clockOriginal=field_70170_p.func_72820_D(); clockStarted=field_70170_p.func_82737_E(); clockExpected=clockOriginal-Math.floorMod(clockOriginal,24000L)+18000L; field_70170_p.func_72877_b(clockExpected); clockChanged=!ColossusConfig.permanentTime; }
        }
        // At tick 35 of the shake, every climber not bracing is thrown off. This runs before the
        // attacks check, so shaking happens even with attacks disabled.
        if (state == 7 && t == 35) {
            for (Grip g : new ArrayList<>(grips.values())) if (!g.brace) release(g.player, true);
            return;
        }
        // With attacks off, any grab is released and no strike runs.
        if (!ColossusConfig.attacks) { releaseGrab(); return; }
        // Strike windows per state: bone, arm segment, damage multiplier, push force and
        // ground-impact bit. State 4 hits with three boxes, and state 2 uses bits 1 and 2, so each
        // of its two limbs makes its own ground impact.
        if (state == 1 && t >= 24 && t <= 32) strike(t, startY, attackHand(), 0, 1F, 1.6F, 0);
        if (state == 4 && t >= 26 && t <= 42) { strike(t, startY, 6, 0, 0.75F, 1.3F, 0); strike(t, startY, 6, 1, 0.75F, 1.3F, 0); strike(t, startY, 5, 1, 0.75F, 1.3F, 0); }
        if (state == 2 && t >= 33 && t <= 44) { strike(t, startY, 4, 0, 1.4F, 2.2F, 1); strike(t, startY, 6, 0, 1.4F, 2.2F, 2); }
        if (state == 3 && t >= 24 && t <= 31) strike(t, startY, 9, 0, 1.3F, 2.4F, 1);
        if (state == 5) {
            // Grab sweeps do no damage and stop once a capture is made (grabSpent).
            if (t >= 22 && t <= 33&&!grabSpent) strike(t, startY, attackHand(), 0, 0F, 0F, 0);
            if (grabbed != null) {
                if (!eligible(grabbed)) { releaseGrab(); return; }
                // 80 ticks after capture, the held entity takes 2.5 × configured damage and is
                // released.
                if (t>=captureTime()+80) { grabbed.func_70097_a(DamageSource.func_76358_a(this),ColossusConfig.damage*2.5F); releaseGrab(); }
            }
        }
    }

    /**
     * Sweeps one limb across the last tick with steps + 1 samples from state time t-1 to t,
     * blending the height from startY to the current y.
     */
    private void strike(int time, double startY, int bone, int armSegment, float damage, float force, int impactBit) {
        boolean grab = state()==5;
        boolean aimed = grab || state()==1;
        // Larger scales sample the swing more finely so a big limb cannot skip over a target.
        boolean foot = bone == 9;
        // Sample count: scale 1 gives 2 × max(3, 3) = 6, and scale 2 gives 2 × 6 = 12.
        int steps = 2 * Math.max(3, (int) Math.ceil(3F * scale()));
        ColossusContact[] samples = new ColossusContact[steps + 1];
        AxisAlignedBB bounds = null;
        for (int i=0;i<=steps;i++) {
            double f = i/(double)steps; double y = startY+(field_70163_u-startY)*f;
            evaluateAt(skeleton,time-1+f,0F);
            // Bone 9 uses the sole box; a non-zero arm segment uses the box set named upper when
            // bone is 5 and the other set otherwise; all else uses the fist box.
            if (foot) samples[i] = sole(bone,y);
            else if (armSegment != 0) {
                boolean upper = bone==5;
                samples[i] = new ColossusContact(skeleton,bone,upper?-2.375D:-1.375D,0D,upper?1.375D:1.5D,upper?2.375D:1.375D,upper?1.375D:1.5D,
                    field_70165_t,y,field_70161_v,field_70177_z,scale());
            }
            else samples[i] = fist(skeleton,bone,y,field_70177_z);
            // The union of all samples bounds a single entity query below.
            bounds = bounds==null?samples[i].bounds:ColossusContact.union(bounds,samples[i].bounds);
        }
        // Block contact happens for every non-grab strike, passing the obstruction being punched,
        // if any.
        if (!grab) terrain.contact(samples,obstruction);
        List<?> nearby = field_70170_p.func_72872_a(EntityLivingBase.class,bounds);
        for (int i=0;i<=steps;i++) {
            ColossusContact sample = samples[i]; EntityLivingBase capture = null; double nearest = Double.MAX_VALUE;
            for (Object o : nearby) {
                EntityLivingBase e = (EntityLivingBase)o;
                // Skips ineligible entities, the held entity, climbers and those already struck.
                // Grabs also skip entities that ride or are ridden, and giant endermen.
                if (!eligible(e)||e==grabbed||grips.containsKey(e.func_110124_au())||struck.contains(e.func_110124_au())
                    ||(grab&&(e.field_70154_o!=null||e.field_70153_n!=null||e instanceof EntityGiantEnderman))) continue;
                // Giant Endermen are hit through their part boxes instead of their whole bounding box.
                if ((!sample.intersects(e.field_70121_D)&&!(e instanceof EntityGiantEnderman))
                    || (e instanceof EntityGiantEnderman && !((EntityGiantEnderman) e).intersectsParts(sample::intersects))) continue;
                Vec3 center = boxCenter(e.field_70121_D);
                // Aimed attacks need clear lines from shoulder to elbow to fist to target.
                if (aimed) {
                    // dy shifts shoulder and elbow from the current height to this sample's
                    // blended height, because point() uses the current position.
                    double f=i/(double)steps;
                    double dy=(startY-field_70163_u)*(1D-f);
                    evaluateAt(skeleton,time-1+f,0F);
                    Vec3 shoulder=point(ColossusPose.upperArm(armSide()),0D,0D,0D).func_72441_c(0D,dy,0D),
                        elbow=point(bone,0D,0D,0D).func_72441_c(0D,dy,0D);
                    if (!unobstructed(shoulder,elbow)
                        || !unobstructed(elbow,sample.center)
                        || !unobstructed(sample.center,center)) continue;
                }
                if (grab) {
                    // A grab takes the nearest reachable entity of this sample.
                    double d=sample.center.func_72436_e(center); if (d<nearest) { capture=e; nearest=d; }
                }
                else { struck.add(e.func_110124_au()); damageAndPush(e,field_70165_t,field_70161_v,damage,force); impactEffect(center,2); }
            }
            // The first sample with a reachable entity captures it and ends the strike, so later
            // samples and the ground impact are skipped.
            if (capture!=null) {
                // Anchor the grabbed entity to the hand bone in the current pose.
                evaluate(skeleton,0F);
                // grabPressTick = time - 2 lets a press right after capture count, while
                // grabKeyDown = true requires the key to be released first.
                grabSpent=true; grabbed=capture; grabAnchor=fromWorld(Vec3.func_72443_a(capture.field_70165_t,capture.field_70163_u,capture.field_70161_v),bone); grabEscape=0; grabSequence=0; grabKeyDown=true; grabPressTick=time-2;
                // Slot 31 stores the capture's state tick, read by grabTicksLeft, attackDuration
                // and grabPoint.
                field_70180_af.func_75692_b(31,time); syncGrab(); return;
            }
        }
        // A ground impact needs the limb to end lower than it started, and either its bit unused
        // or terrain enabled, in which case surface contact repeats each tick of the window.
        // Damage and shockwave still happen once per bit, and the explosion sound only for the
        // first impact of the attack.
        if (impactBit != 0 && samples[steps].center.field_72448_b < samples[0].center.field_72448_b
            && ((groundImpacts & impactBit) == 0 || terrain.enabled())) {
            ColossusContact contact = samples[steps];
            // No ground found: restore the current pose and stop.
            Vec3 impact = terrain.groundImpact(contact); if (impact == null) { evaluate(skeleton,0F); return; }
            terrain.contactSurface(contact, impact.field_72448_b);
            if ((groundImpacts & impactBit) == 0) {
                if (groundImpacts == 0 && ColossusConfig.volume > 0F)
                    field_70170_p.func_72908_a(impact.field_72450_a,impact.field_72448_b,impact.field_72449_c,"random.explode",
                        ColossusConfig.volume,foot?0.7F:0.6F);
                groundImpacts |= impactBit;
                impactEffect(impact,4);
                // Shockwave radius is 6 × scale for the foot and 7 × scale otherwise.
                shockwave(impact,(foot?6:7)*scale(),foot?0.8F:1F,foot?1.8F:2F);
            }
        }
        // Restores the pose to the current tick after sampling overwrote it.
        evaluate(skeleton,0F);
    }

    /**
     * Sole box on a foot bone, placed at height y instead of the entity's current y.
     */
    private ColossusContact sole(int bone, double y) {
        return new ColossusContact(skeleton,bone,-0.79D,-0.625D,1.875D,0.54D,2.125D,field_70165_t,y,field_70161_v,field_70177_z,scale());
    }

    private ColossusContact fist(ColossusPose pose, int bone, double y, float yaw) {
        return new ColossusContact(pose,bone,-4D,0D,1.625D,1.375D,1.625D,field_70165_t,y,field_70161_v,yaw,scale());
    }

    /**
     * Passes only when the segment's area, grown by 1 horizontally, is loaded and the block ray
     * trace finds nothing.
     */
    private boolean unobstructed(Vec3 from,Vec3 to) {
        AxisAlignedBB line=AxisAlignedBB.func_72330_a(Math.min(from.field_72450_a,to.field_72450_a),
            Math.min(from.field_72448_b,to.field_72448_b),Math.min(from.field_72449_c,to.field_72449_c),
            Math.max(from.field_72450_a,to.field_72450_a),Math.max(from.field_72448_b,to.field_72448_b),Math.max(from.field_72449_c,to.field_72449_c));
        return terrain.loaded(line.func_72314_b(1D,0D,1D))
            &&field_70170_p.func_147447_a(from.func_72441_c(0D,0D,0D),to,false,true,false)==null;
    }

    /**
     * Damage is configured damage × multiplier. The push points horizontally away from (x, z) with
     * strength force and 0.65 upward; distance is floored at 0.1, so an entity at the centre still
     * gets a finite push.
     */
    private void damageAndPush(EntityLivingBase e, double x, double z, float multiplier, float force) {
        e.func_70097_a(DamageSource.func_76358_a(this),ColossusConfig.damage*multiplier);
        double dx=e.field_70165_t-x,dz=e.field_70161_v-z,length=Math.max(0.1D,Math.hypot(dx,dz));
        e.func_70024_g(dx/length*force,0.65D,dz/length*force); e.field_70133_I=true;
    }

    /**
     * Hits inside a vertical cylinder of the given radius, reaching 2.5 × scale above and below.
     * struck.add both tests and records, so the once-per-attack rule is shared with limb hits.
     */
    private void shockwave(Vec3 p,double radius,float damage,float force) {
        double height=2.5D*scale();
        AxisAlignedBB area=AxisAlignedBB.func_72330_a(p.field_72450_a-radius,p.field_72448_b-height,p.field_72449_c-radius,p.field_72450_a+radius,p.field_72448_b+height,p.field_72449_c+radius);
        for (Object o : field_70170_p.func_72872_a(EntityLivingBase.class,area)) {
            EntityLivingBase e=(EntityLivingBase)o;
            double dx=e.field_70165_t-p.field_72450_a,dz=e.field_70161_v-p.field_72449_c;
            if (dx*dx+dz*dz<=radius*radius&&Math.abs(e.field_70163_u-p.field_72448_b)<height&&eligible(e)&&e!=grabbed
                &&!grips.containsKey(e.func_110124_au())&&struck.add(e.func_110124_au())) damageAndPush(e,p.field_72450_a,p.field_72449_c,damage,force);
        }
    }

    /** World position of a point given in a bone's local frame. */
    public Vec3 point(int bone,double x,double y,double z) { return toWorld(skeleton.point(bone,x,y,z)); }
    /**
     * Local to world: rotate by 180 - yaw, scale, then translate. Example at yaw 0: cos = -1 and
     * sin ≈ 0, so local (1, 0, 2) at scale 1 lands at x - 1, z - 2.
     */
    public Vec3 toWorld(Vec3 local) {
        double yaw=Math.toRadians(180F-field_70177_z),c=Math.cos(yaw),s=Math.sin(yaw),scale=scale();
        return Vec3.func_72443_a(field_70165_t+(local.field_72450_a*c+local.field_72449_c*s)*scale,
            field_70163_u+local.field_72448_b*scale,field_70161_v+(-local.field_72450_a*s+local.field_72449_c*c)*scale);
    }
    private Vec3 rootLocal(double wx,double wy,double wz) { return rootLocal(wx,wy,wz,field_70177_z); }
    /**
     * Exact inverse of toWorld for a given heading: unscale, then rotate back, so
     * rootLocal(toWorld(v)) returns v at the current yaw.
     */
    private Vec3 rootLocal(double wx,double wy,double wz,float heading) {
        double yaw=Math.toRadians(180F-heading),c=Math.cos(yaw),s=Math.sin(yaw),scale=scale();
        double dx=(wx-field_70165_t)/scale,dz=(wz-field_70161_v)/scale;
        return Vec3.func_72443_a(dx*c-dz*s,(wy-field_70163_u)/scale,dx*s+dz*c);
    }
    /**
     * World point into a bone's frame by way of the root frame; used by weakHit and for grab
     * anchors.
     */
    public Vec3 fromWorld(Vec3 world,int bone) {
        Vec3 local=rootLocal(world.field_72450_a,world.field_72448_b,world.field_72449_c);
        return skeleton.bones[bone].inversePoint(local.field_72450_a,local.field_72448_b,local.field_72449_c);
    }
    /**
     * Axis-aligned bounds of a bone-local box: the eight corners, chosen by bits 1, 2 and 4 of i,
     * are taken to world space and their min and max collected.
     */
    public AxisAlignedBB boneBox(int bone,double x,double y,double z,double hx,double hy,double hz) {
        double minX=Double.MAX_VALUE,minY=minX,minZ=minX,maxX=-minX,maxY=maxX,maxZ=maxX;
        for (int i=0;i<8;i++) {
            Vec3 v=point(bone,x+((i&1)==0?-hx:hx),y+((i&2)==0?-hy:hy),z+((i&4)==0?-hz:hz));
            minX=Math.min(minX,v.field_72450_a); minY=Math.min(minY,v.field_72448_b); minZ=Math.min(minZ,v.field_72449_c);
            maxX=Math.max(maxX,v.field_72450_a); maxY=Math.max(maxY,v.field_72448_b); maxZ=Math.max(maxZ,v.field_72449_c);
        }
        return AxisAlignedBB.func_72330_a(minX,minY,minZ,maxX,maxY,maxZ);
    }
    public AxisAlignedBB limbBox(int bone) {
        // Bones 9 and 12 get the sole-shaped box; every other bone gets the fist-shaped one.
        if (bone==9||bone==12)
            return boneBox(bone,0D,-0.5D,-0.625D,1.875D,0.75D,2.125D);
        return boneBox(bone,0D,-4D,0D,1.625D,1.375D,1.625D);
    }
    /** Hit box of each multipart slot. */
    public AxisAlignedBB partBox(int slot) {
        switch (slot) {
            case 0: return boneBox(1,0D,3.125D,0D,4D,3.5D,2.125D);
            case 1: return boneBox(2,0D,1.75D,-0.25D,2.75D,3D,2.75D);
            case 2: return boneBox(2,0D,2.625D,2.5D,0.95D,0.85D,0.125D);
            case 3: return limbBox(4);
            case 4: return limbBox(6);
            case 5: return boneBox(7,0D,-2.125D,0D,1.625D,2.125D,1.5D);
            case 6: return boneBox(10,0D,-2.125D,0D,1.625D,2.125D,1.5D);
            // Slot 7, and any other value, covers both feet together.
            default: return ColossusContact.union(limbBox(9),limbBox(12));
        }
    }

    /**
     * Replaces every slot that is empty, dead or has field_70175_ag unset. A new part is stored
     * only when its area is loaded and it spawned; otherwise the slot keeps its old value and is
     * retried 20 ticks later.
     */
    private void maintainParts() {
        for (int i=0;i<parts.length;i++) if (parts[i]==null||parts[i].field_70128_L||!parts[i].field_70175_ag) {
            if (parts[i]!=null) parts[i].func_70106_y();
            EntityColossusPart part=new EntityColossusPart(field_70170_p); part.attach(this,i);
            if (loaded(field_70170_p, part.field_70165_t, part.field_70161_v, 1) && field_70170_p.func_72838_d(part)) parts[i]=part;
        }
    }

    public Vec3 endermanHead() { return point(2,0D,1.75D,0D); }
    /**
     * Finishing is allowed at or below 12% of max health, plus 0.01.
     */
    public boolean canEndermanFinish() { return func_70089_S()&&func_110143_aJ()<=func_110138_aP()*0.12F+0.01F; }
    public boolean endermanHeadDetached() { return state()==9 && escapeTime()!=0; }
    /**
     * True while an attack against this enderman is between state ticks 8 and 18, outside states
     * 0, 6 and 9.
     */
    public boolean windingUpAgainstEnderman(EntityGiantEnderman enderman) {
        return attackTarget == enderman && state()!=0 && state()!=6
            && state()!=9 && stateTime(0F) >= 8F && stateTime(0F) < 18F;
    }
    /**
     * Once finishable, forces state 6 with cooldown 40, unless state 6 is already running.
     */
    public void holdForEnderman() {
        if(!field_70170_p.field_72995_K&&GiantEndermanConfig.bossCombat&&canEndermanFinish()) {
            if(state()!=6) { releaseGrab(); begin(6); cooldown = 40; }
            return;
        }
    }

    /** Enderman hit that cannot take health below the finishing threshold. */
    public void endermanStrike(EntityGiantEnderman enderman,float damage) {
        if(field_70170_p.field_72995_K||!GiantEndermanConfig.bossCombat||!func_70089_S()||!tryWake()) return;
        if (targetable(enderman)) target=enderman;
        // Damage is capped at the health above 12% of max: max 1000 and health 150 allow at most
        // 30. At or below the threshold nothing lands.
        float amount=Math.min(damage,Math.max(0F,func_110143_aJ()-func_110138_aP()*0.12F));
        if(amount>0F&&super.func_70097_a(DamageSource.func_76358_a(enderman),amount)) {
            reaction=1F; sound("dig.stone",0.55F);
        }
    }
    public boolean endermanFinish(EntityGiantEnderman enderman) {
        if(field_70170_p.field_72995_K||!GiantEndermanConfig.bossCombat||!canEndermanFinish()) return false;
        if(!tryWake()) return false;
        // Damage is at least 1024 or twice max health, dealt through a source passed through
        // func_76348_h.
        DamageSource source=DamageSource.func_76358_a(enderman).func_76348_h();
        boolean hit=super.func_70097_a(source,Math.max(1024F,func_110138_aP()*2F));
        // Mark the head detached only when the hit was lethal.
        if(hit&&!(func_110143_aJ()>0F)) {
            field_70180_af.func_75692_b(26,1);
            return true;
        }
        return false;
    }
    @Override public boolean func_70097_a(DamageSource source, float damage) { return hit(-1, source, damage); }
    public boolean hit(int slot, DamageSource source, float damage) {
        // Rejects client calls, a dead boss, and non-finite or non-positive damage.
        if (field_70170_p.field_72995_K || !func_70089_S() || !Float.isFinite(damage) || damage <= 0F) return false;
        // Sources other than field_76380_i first wake the boss; a dormant boss blocked by
        // progression takes nothing.
        if (source != DamageSource.field_76380_i && !tryWake()) return false;
        Entity actor = source.func_76346_g();
        if (targetable(actor)) target = (EntityLivingBase) actor;
        // The pose must be current, because weakHit transforms into the head bone's frame.
        evaluate(skeleton,0F);
        if (weakHit(source)) {
            // The gauntlet bonus needs a player holding it and hitting directly, with the direct
            // source equal to the attacker.
            boolean gauntlet = actor instanceof EntityPlayer
                && ((EntityPlayer) actor).func_70694_bm() != null
                && ((EntityPlayer) actor).func_70694_bm().func_77973_b() == ColossusContent.gauntlet
                && source.func_76364_f() == actor;
            if (ColossusConfig.gauntletRequired && !gauntlet) {
                sound("random.orb",0.5F); return false;
            }
            reaction = 1F;
            // Flare deadline 20 ticks ahead; weakFlare reads it.
            field_70180_af.func_75692_b(30,(int) field_70170_p.func_82737_E() + 20);
            impactEffect(point(2,0,2.625D,2.5D),6);
            sound("dig.glass",0.5F);
            // Weak point damage is 2048 with the gauntlet, otherwise damage × weakMultiplier, and
            // this path sets no field_70172_ad delay.
            return super.func_70097_a(source, gauntlet ? 2048F : damage * ColossusConfig.weakMultiplier);
        }
        // field_76380_i damage passes through unreduced.
        if (source == DamageSource.field_76380_i) return super.func_70097_a(source, damage);
        // While field_70172_ad is positive, ordinary hits are ignored; each accepted hit sets it
        // to 8 below.
        if (field_70172_ad > 0) return false;
        // Stagger adds at most 50 per hit, so at least two hits reach 60; for example 30 + 30
        // triggers state 6 with an 80-tick cooldown. It counts even when the reduced damage below
        // comes to nothing.
        reaction = 1F; stagger += Math.min(50,(int) damage);
        if (stagger >= 60 && state() != 6) { stagger = 0; begin(6); cooldown = 80; }
        sound("dig.stone",0.55F);
        // Ordinary hits deal 1%, capped at 2: 150 becomes 1.5 and 500 becomes 2.
        float reduced = Math.min(damage * 0.01F, 2F);
        // Unless armor bypass is configured, ordinary hits cannot take the last health point.
        if (!ColossusConfig.bypassArmor) reduced = Math.min(reduced, Math.max(0F, func_110143_aJ() - 1F));
        // Nothing left to deal, for example at 1 health without bypassArmor: the hit is refused.
        if (reduced <= 0F) return false;
        boolean hit = super.func_70097_a(source, reduced);
        field_70172_ad = 8;
        return hit;
    }
    /**
     * True when the hit passes through the head's weak-point pane (z 2.5 in bone 2, |x| ≤ 0.95, y
     * within 0.85 of 2.625, the same pane as part slot 2) with no blocks between the start and the
     * pane. Sources with any of the three checked flags never count.
     */
    private boolean weakHit(DamageSource source) {
        if (source.func_94541_c() || source.func_82725_o() || source.func_76347_k()) return false;
        Entity direct = source.func_76364_f(), actor = source.func_76346_g();
        if (direct == null) return false;
        Vec3 from, to;
        // Direct hit by a living attacker: the segment is the eye line extended by reach, 6 when
        // field_75098_d is set and 4.5 otherwise. Other hits use the projectile's path from one
        // motion step back to one step ahead.
        if (direct == actor && actor instanceof EntityLivingBase) {
            from = Vec3.func_72443_a(actor.field_70165_t, actor.field_70163_u + actor.func_70047_e(), actor.field_70161_v);
            Vec3 look = actor.func_70040_Z();
            if (look == null) return false;
            double reach = actor instanceof EntityPlayer && ((EntityPlayer) actor).field_71075_bZ.field_75098_d ? 6D : 4.5D;
            to = from.func_72441_c(look.field_72450_a * reach, look.field_72448_b * reach, look.field_72449_c * reach);
        } else {
            from = Vec3.func_72443_a(direct.field_70165_t - direct.field_70159_w, direct.field_70163_u - direct.field_70181_x, direct.field_70161_v - direct.field_70179_y);
            to = Vec3.func_72443_a(direct.field_70165_t + direct.field_70159_w, direct.field_70163_u + direct.field_70181_x, direct.field_70161_v + direct.field_70179_y);
        }
        Vec3 a = fromWorld(from, 2), b = fromWorld(to, 2);
        // The weak point is a pane at z = 2.5 in the head's frame; the segment must cross it from the front.
        if (a.field_72449_c <= 2.5D || b.field_72449_c >= a.field_72449_c) return false;
        // Crossing fraction along the segment: a.z = 4 and b.z = 1 give (2.5 - 4) / (1 - 4) = 0.5.
        double t = (2.5D - a.field_72449_c) / (b.field_72449_c - a.field_72449_c);
        if (t < 0D || t > 1D) return false;
        double x = a.field_72450_a + (b.field_72450_a - a.field_72450_a) * t, y = a.field_72448_b + (b.field_72448_b - a.field_72448_b) * t;
        if (Math.abs(x) > 0.95D || Math.abs(y - 2.625D) > 0.85D) return false;
        // The pane point goes back to world space for the block ray test from the segment start.
        Vec3 contact = point(2, x, y, 2.5D);
        MovingObjectPosition obstruction = field_70170_p.func_72933_a(from, contact);
        return obstruction == null;
    }

    /**
     * Sneaking at a dormant boss tries to wake it and reports why it cannot. Climbing needs it
     * enabled, both alive, a player with field_70154_o null, fewer than four climbers, not the
     * grabbed entity and not a FakePlayer.
     */
    @Override protected boolean func_70085_c(EntityPlayer p) {
        if (field_70170_p.field_72995_K) return true;
        if (p.func_70093_af() && dormant()) {
            if (!tryWake()) notifyProgressionBlock(p);
            return true;
        }
        if (!ColossusConfig.climbing || !func_70089_S() || !p.func_70089_S()
            || p.field_70154_o != null || grips.size() >= 4 || p == grabbed || p instanceof FakePlayer) return false;
        // A player already climbing is accepted without a second grip.
        if (grips.containsKey(p.func_110124_au())) return true;
        // Position in bone 0's frame; the grip side is the sign of local x.
        Vec3 local = fromWorld(Vec3.func_72443_a(p.field_70165_t,p.field_70163_u,p.field_70161_v),0);
        // Only positions beside the lower body can be gripped.
        if (Math.abs(local.field_72450_a) > 5.8D || Math.abs(local.field_72450_a) < 2D || local.field_72449_c < 1D
            || local.field_72449_c > 4D || local.field_72448_b > 4.5D || local.field_72448_b < -1D) return false;
        Grip g=new Grip(p,local.field_72450_a<0?-1:1); grips.put(p.func_110124_au(),g);
        p.func_145747_a(new ChatComponentTranslation("colossus.climb"));
        return true;
    }

    /**
     * Latest climb input: vertical is clamped to -1..1, plus the brace flag and the world tick it
     * arrived, which updateAttachments uses for its 10-tick expiry.
     */
    public void control(EntityPlayerMP p,int vertical,boolean brace,boolean release) {
        Grip g=grips.get(p.func_110124_au()); if (g==null) return;
        g.input=MathHelper.func_76125_a(vertical,-1,1); g.brace=brace; g.inputTick=field_70170_p.func_82737_E();
        if (release) release(p,false);
    }

    /**
     * Counts escape presses. Input is ignored unless it comes from the grabbed player with the
     * current grab token (slot 22), a sequence number above the last one, and time left. A press
     * is an up-to-down change at least 2 state ticks after the previous counted press.
     */
    public void escapeInput(EntityPlayerMP p,int token,int sequence,boolean down) {
        if (grabbed!=p||token!=grabToken()||sequence<=grabSequence||grabTicksLeft()==0) return; grabSequence=sequence;
        boolean pressed=down&&!grabKeyDown; grabKeyDown=down;
        int time=(int)stateTime(0F);
        if (!pressed||time-grabPressTick<2) return; grabPressTick=time;
        // With enough presses, the escape tick goes into slot 26, the grab is released and the
        // player is pushed 0.65 blocks away if blocks allow; otherwise the player is only
        // released.
        if (++grabEscape>=ColossusConfig.escapePresses) {
            // Record the escape time for the release animation.
            field_70180_af.func_75692_b(26,time);
            releaseGrab();
            // Push the player a little away from the colossus.
            double dx=p.field_70165_t-field_70165_t,dz=p.field_70161_v-field_70161_v,length=Math.max(0.01D,Math.hypot(dx,dz));
            dx=dx/length*0.65D; dz=dz/length*0.65D;
            if (terrain.clearBlocks(p.field_70121_D.func_72321_a(dx,0D,dz))) {
                if(p.field_71135_a!=null) p.field_71135_a.func_147364_a(p.field_70165_t+dx,p.field_70163_u,p.field_70161_v+dz,p.field_70177_z,p.field_70125_A);
                else p.func_70107_b(p.field_70165_t+dx,p.field_70163_u,p.field_70161_v+dz);
                p.func_70024_g(dx,0.16D,dz); p.field_70133_I=true;
            }
            sound("dig.stone",0.7F);
        }
        else syncGrab();
    }

    /** Climb route through five points from the foot up to the head; progress runs from 0 to 4. */
    public Vec3 climbPoint(float progress,int side) {
        // node never exceeds 3, so progress 4 gives node 3 with f = 1, the last point. Example:
        // progress 2.5 is halfway between (3.1, 4.25, 2.75) on bone 1 and (1.85, -0.25, 3) on bone
        // 2, with x mirrored by side.
        float q = MathHelper.func_76131_a(progress, 0F, 4F); int node = Math.min(3, (int) q); float f = q - node;
        // The first point sits on bone 12 for side -1 and on bone 9 otherwise.
        int[] bones = {side < 0 ? 12 : 9, 1, 1, 2, 2};
        double[][] offsets = {{0.9D,0D,2.1D},{2.85D,-1D,2.65D},{3.1D,4.25D,2.75D},{1.85D,-0.25D,3D},{0D,1.4D,3.55D}};
        Vec3 a = point(bones[node],offsets[node][0]*side,offsets[node][1],offsets[node][2]);
        Vec3 b = point(bones[node+1],offsets[node+1][0]*side,offsets[node+1][1],offsets[node+1][2]);
        return Vec3.func_72443_a(a.field_72450_a+(b.field_72450_a-a.field_72450_a)*f,a.field_72448_b+(b.field_72448_b-a.field_72448_b)*f,a.field_72449_c+(b.field_72449_c-a.field_72449_c)*f);
    }

    /** Position of a grabbed entity; after capture it is drawn into the palm. */
    public Vec3 grabPoint(int side,double x,double y,double z,Entity passenger) {
        // Hand bone 6 for side -1, else 4.
        int hand=side<0?6:4;
        Vec3 contact=point(hand,x,y,z);
        if (captureTime()<=0) return contact;
        // Before capture the contact point is used as is. After it, the blend input is 0 at 10
        // ticks after capture and 1 at 65.
        double close=ColossusPose.smooth((stateTime(0F)-captureTime()-10D)/55D);
        Vec3 palm=point(hand,0D,-4D,0D);
        double px=contact.field_72450_a+(palm.field_72450_a-contact.field_72450_a)*close,
            py=contact.field_72448_b+(palm.field_72448_b-passenger.field_70131_O*0.5D-contact.field_72448_b)*close,
            pz=contact.field_72449_c+(palm.field_72449_c-contact.field_72449_c)*close;
        // Lift the carried entity out of the floor.
        double half=passenger.field_70130_N*0.5D;
        AxisAlignedBB footprint=AxisAlignedBB.func_72330_a(px-half,py,pz-half,px+half,py+passenger.field_70131_O,pz+half);
        return Vec3.func_72443_a(px,py+terrain.floorLift(footprint),pz);
    }

    /**
     * Places each climber on the climb route and the grabbed entity in the hand, using the pose
     * evaluated this tick.
     */
    private void updateAttachments() {
        Iterator<Grip> it = grips.values().iterator();
        while (it.hasNext()) {
            Grip g = it.next(); EntityPlayer p = g.player;
            // A climber is dropped when dead, removed, in another world or farther than 30 × scale
            // (squared compare).
            if (p.field_70128_L || !p.func_70089_S() || p.field_70170_p != field_70170_p || p.func_70068_e(this) > Math.pow(30F * scale(), 2D)) {
                detach(p); it.remove(); continue;
            }
            // Climb input expires when no control packet arrived for 10 ticks.
            if (field_70170_p.func_82737_E()-g.inputTick>10L) { g.input=0; g.brace=false; }
            // 0.014 per tick, so the full route from 0 to 4 takes about 286 ticks of held input.
            g.progress = MathHelper.func_76131_a(g.progress + g.input * 0.014F, 0F, 4F);
            Vec3 anchor = climbPoint(g.progress, g.side);
            // A blocked spot drops the climber.
            if (!placeAttached(p, anchor)) { detach(p); it.remove(); continue; }
            // Climb positions go to clients every 4 ticks.
            if (field_70173_aa % 4 == 0) syncGrip(p,g.progress,g.side);
        }
        if (grabbed!=null) {
            Vec3 anchor=grabPoint(armSide(),grabAnchor.field_72450_a,grabAnchor.field_72448_b,grabAnchor.field_72449_c,grabbed);
            // A failed placement frees the grabbed entity.
            if (!placeAttached(grabbed,anchor)) releaseGrab();
            else if (field_70173_aa%4==0) syncGrab();
        }
    }

    /**
     * Moves an attached entity to p only if the area is loaded and the moved box hits nothing but
     * this boss's parts. A false result leaves the entity in place, and callers then release it.
     */
    private boolean placeAttached(Entity e, Vec3 p) {
        if (!loaded(field_70170_p, p.field_72450_a, p.field_72449_c, 1)) return false;
        double dx=p.field_72450_a-e.field_70165_t,dy=p.field_72448_b-e.field_70163_u,dz=p.field_72449_c-e.field_70161_v;
        // A grabbed entity also needs a block-free path from its lifted start.
        if (e==grabbed) {
            // For the grabbed entity, the start box is raised by floorLift before the sweep to p
            // is checked against blocks.
            AxisAlignedBB start=e.field_70121_D.func_72331_e(1e-6D,1e-6D,1e-6D); double lift=terrain.floorLift(start);
            if (!terrain.clearBlocks(start.func_72317_d(0D,lift,0D).func_72321_a(dx,dy-lift,dz))) return false;
        }
        AxisAlignedBB box = e.field_70121_D.func_72329_c().func_72317_d(dx,dy,dz);
        if (!clear(box.func_72331_e(1e-6D,1e-6D,1e-6D))) return false;
        // Attached entities carry no momentum.
        e.field_70179_y = e.field_70181_x = e.field_70159_w = 0D;
        e.field_70143_R=0F;
        // Players get a position packet every fourth tick; otherwise the position is set directly.
        if (e instanceof EntityPlayerMP && ((EntityPlayerMP) e).field_71135_a != null && field_70173_aa % 4 == 0) {
            ((EntityPlayerMP) e).field_71135_a.func_147364_a(p.field_72450_a,p.field_72448_b,p.field_72449_c,e.field_70177_z,e.field_70125_A);
        } else {
            e.func_70107_b(p.field_72450_a,p.field_72448_b,p.field_72449_c);
        }
        return true;
    }
    /**
     * Climb progress is broadcast to players within 128 blocks.
     */
    private void syncGrip(Entity e,float progress,int side) { PacketDispatcher.wrapper.sendToAllAround(new ColossusAttachmentPacket(func_145782_y(), e.func_145782_y(), progress, false, side), new NetworkRegistry.TargetPoint(field_71093_bK, field_70165_t, field_70163_u, field_70161_v, 128D)); }
    /**
     * Grab state broadcast: escape count, arm side, grab token, presses needed and the hand-local
     * anchor.
     */
    private void syncGrab() {
        PacketDispatcher.wrapper.sendToAllAround(new ColossusAttachmentPacket(func_145782_y(),grabbed.func_145782_y(),
            grabEscape,armSide(),grabToken(),ColossusConfig.escapePresses,grabAnchor),
            new NetworkRegistry.TargetPoint(field_71093_bK,field_70165_t,field_70163_u,field_70161_v,128D));
    }
    /**
     * Common exit for climbers and grabbed entities: an 80-tick effect at amplifier 4 for living
     * entities, a 100-tick RNTColossusFallGrace tag for players, and a packet carrying colossus id
     * 0.
     */
    private void detach(Entity e) {
        e.field_70143_R = 0F;
        if (e instanceof EntityLivingBase && e.func_70089_S())
            ((EntityLivingBase)e).func_70690_d(new PotionEffect(Potion.field_76429_m.field_76415_H,80,4));
        if (e instanceof EntityPlayer) e.getEntityData().func_74768_a("RNTColossusFallGrace",100);
        // Colossus id 0 tells clients to drop the attachment.
        PacketDispatcher.wrapper.sendToAllAround(new ColossusAttachmentPacket(0,e.func_145782_y(),0F,false,1),
            new NetworkRegistry.TargetPoint(field_71093_bK,field_70165_t,field_70163_u,field_70161_v,128D));
    }
    /**
     * Removes the grip before detaching. A shaken player is pushed 0.6 along (sin yaw, -cos yaw),
     * opposite to pursue's forward direction, and 0.4 up.
     */
    private void release(EntityPlayer p,boolean shaken) {
        grips.remove(p.func_110124_au()); detach(p);
        if (shaken) {
            double yaw = Math.toRadians(field_70177_z); p.func_70024_g(Math.sin(yaw) * 0.6D, 0.4D, -Math.cos(yaw) * 0.6D);
            p.field_70133_I = true;
        }
    }
    private void releaseGrab() { if(grabbed!=null) { detach(grabbed); grabbed=null; grabAnchor=null; } }
    /**
     * Empties both kinds of hold; unload and death call it.
     */
    public void releaseAll() { releaseGrab(); for(Grip g:grips.values()) detach(g.player); grips.clear(); }
    /**
     * Releases holds, undoes the clock, clears terrain state and kills the parts; func_70106_y
     * calls it on the server.
     */
    public void unload() { releaseAll(); restoreClock(); terrain.clear(); for(EntityColossusPart p:parts) if(p!=null) p.func_70106_y(); }
    /** Puts the time back, unless something else changed it meanwhile. */
    public void restoreClock() {
        // The flag is cleared at the end even when the time is left alone.
        if (!clockChanged) return;
        if (field_70170_p.field_72995_K) return;
        // The expected time moves on by the elapsed ticks when the daylight cycle runs. The
        // original time, advanced the same way, is restored only if the world time is still within
        // 5 ticks of that. Example: expected 18000 and 200 ticks later, a world time near 18200 is
        // set to original + 200.
        long elapsed = field_70170_p.func_82737_E() - clockStarted,
            advance = field_70170_p.func_82736_K().func_82766_b("doDaylightCycle") ? elapsed : 0L;
        if (Math.abs(field_70170_p.func_72820_D() - (clockExpected + advance)) <= 5L)
            field_70170_p.func_72877_b(clockOriginal + advance);
        clockChanged = false;
    }

    /**
     * Returns early unless field_70729_aU is true after super. Combat defeats are recorded except
     * for field_76380_i deaths; then holds, terrain and clock are cleaned up and death state 9
     * starts.
     */
    @Override public void func_70645_a(DamageSource source) {
        super.func_70645_a(source); if (!field_70729_aU) return;
        if (!field_70170_p.field_72995_K && func_110143_aJ() <= 0F && source != DamageSource.field_76380_i)
            BossProgression.get(field_70170_p).recordCombatDefeat(BossProgression.Boss.PRISMARINE_COLOSSUS, this);
        releaseAll(); terrain.clear(); begin(9); restoreClock(); sound("mob.irongolem.death",0.5F);
    }
    /** Empty; shards are dropped by the death sequence instead. */
    @Override protected void func_70628_a(boolean player,int looting) {}
    /**
     * Runs each dead tick: it ensures state 9 and evaluates the pose, and the client only plays
     * effects. The server removes parts, bursts at 50 and 110 ticks, and at 140 drops shards once
     * (not for GLITCHED, and only with doMobLoot) before removing the boss.
     */
    @Override protected void func_70609_aI() {
        if (state()!=9&&!field_70170_p.field_72995_K) begin(9);
        evaluate(skeleton,0F);
        if (field_70170_p.field_72995_K) { interpolate(); clientEffects(); return; }
        for (EntityColossusPart p:parts) if (p!=null) p.func_70106_y();
        int t = (int)stateTime(0F);
        if (t==50 || t==110) { impactEffect(point(1,0D,3D,0D),6); sound("random.explode",0.65F); }
        if (t>=140) {
            if (!deathDrops && dropShards && variant() != GLITCHED
                && field_70170_p.func_82736_K().func_82766_b("doMobLoot")) {
                // 16 + nextInt(17) gives 16 through 32 shards.
                deathDrops=true; func_70099_a(new ItemStack(ColossusContent.shard, 16 + field_70146_Z.nextInt(17)), 0F);
            }
            func_70106_y();
        }
    }
    /**
     * On the server, removal also releases holds and clears the encounter registration.
     */
    @Override public void func_70106_y() {
        if (!field_70170_p.field_72995_K) { unload(); if(registered) ColossusEncounters.get(field_70170_p).remove(func_110124_au()); }
        super.func_70106_y();
    }

    private void sound(String name,float pitch) { if (ColossusConfig.volume > 0F) func_85030_a(name,ColossusConfig.volume,pitch); }
    /** Sends the impact to clients as entity status 41-43, by strength. */
    private void impactEffect(Vec3 p,int strength) {
        if (field_70170_p.field_72995_K) return;
        // Strength 5 or more maps to 43, 4 to 42, and lower values to 41.
        field_70170_p.func_72960_a(this,(byte)(strength>=5?43:strength>=4?42:41));
    }
    /**
     * Signal 2 sets reaction and still goes to super. 43 bursts at the weak-point pane; 41 and 42
     * burst around bone 0 at height 0.4.
     */
    @Override public void func_70103_a(byte signal) { if (signal==2) reaction=1F; if (signal>=41&&signal<=43) burst(signal==43?2:0,signal==43?17D:0.4D); else super.func_70103_a(signal); }
    /**
     * A glitched boss bursts every 4 ticks, and the death state every 3.
     */
    private void clientEffects() {
        if (variant() == GLITCHED && field_70173_aa % 4 == 0) burst(1, 3D);
        if (state() == 9 && field_70173_aa % 3 == 0) burst(1, 3D);
    }
    /** Stone and shard particles around a bone; the glitched variant mixes in portal particles. */
    private void burst(int bone,double y) {
        // The count comes from ColossusConfig.particles. Bone 2 always uses the pane point, while
        // other bones spread over 7 × 4 local units at height y. Every third particle is portal
        // for GLITCHED; otherwise stone and shard alternate.
        for (int i=0;i<ColossusConfig.particles;i++) {
            Vec3 p=bone==2?point(bone,0D,2.625D,2.5D):point(bone,(field_70146_Z.nextDouble()-0.5D)*7D,y,(field_70146_Z.nextDouble()-0.5D)*4D);
            String particle=variant()==GLITCHED&&i%3==0?"portal":i%2==0?"blockcrack_"+Block.func_149682_b(Blocks.field_150348_b)+"_0":"iconcrack_"+Item.func_150891_b(ColossusContent.shard);
            field_70170_p.func_72869_a(particle,p.field_72450_a,p.field_72448_b,p.field_72449_c,(field_70146_Z.nextDouble()-0.5D)*0.5D,field_70146_Z.nextDouble()*0.5D,(field_70146_Z.nextDouble()-0.5D)*0.5D);
        }
    }

    /**
     * Saves variant, scale, state, its elapsed time and the clock data; the head-detached flag is
     * written only when set.
     */
    @Override public void func_70014_b(NBTTagCompound n) {
        super.func_70014_b(n); n.func_74768_a("Variant", variant()); n.func_74776_a("Scale",scale());
        n.func_74757_a("Registered", registered); n.func_74768_a("State",state()); n.func_74768_a("StateTime",(int)stateTime(0F));
        n.func_74768_a("Cooldown",cooldown); n.func_74776_a("Walk",walk);
        n.func_74757_a("ClockUsed",clockUsed); n.func_74757_a("ClockChanged",clockChanged); n.func_74772_a("ClockOriginal",clockOriginal); n.func_74772_a("ClockStarted",clockStarted); n.func_74772_a("ClockExpected",clockExpected);
        n.func_74757_a("DropShards",dropShards); n.func_74757_a("DeathDrops",deathDrops);
        if(endermanHeadDetached()) n.func_74757_a("EndermanHeadDetached",true);
    }
    @Override public void func_70037_a(NBTTagCompound n) {
        // Scale is clamped to 0.5..2, and a non-finite value becomes 1. registered is cleared, so
        // the next tick admits the UUID again.
        super.func_70037_a(n); setVariant(n.func_74762_e("Variant")); float saved=n.func_74760_g("Scale"); field_70180_af.func_75692_b(23,Float.isFinite(saved)?MathHelper.func_76131_a(saved,0.5F,2F):1F); registered=false;
        // Cooldown is clamped to 20..1200.
        cooldown=MathHelper.func_76125_a(n.func_74762_e("Cooldown"),20,1200);
        int savedState=MathHelper.func_76125_a(n.func_74762_e("State"),0,9);
        // The saved attack is not resumed: dead gives 9, an awake boss mid-attack gives 6, and
        // everything else gives 0. begin clears slots 22 and 26, so the death time (clamped to
        // 139, keeping removal at 140 ahead) and the head flag are set after it.
        begin(func_110143_aJ()<=0F?9:(!dormant()&&savedState!=0?6:0));
        // A saved death keeps the elapsed time of its animation.
        if(func_110143_aJ()<=0F) field_70180_af.func_75692_b(22,(int)field_70170_p.func_82737_E()-MathHelper.func_76125_a(n.func_74762_e("StateTime"),0,139));
        clockUsed=n.func_74767_n("ClockUsed"); clockChanged=n.func_74767_n("ClockChanged"); clockOriginal=n.func_74763_f("ClockOriginal"); clockStarted=n.func_74763_f("ClockStarted"); clockExpected=n.func_74763_f("ClockExpected");
        if(func_110143_aJ()<=0F&&n.func_74767_n("EndermanHeadDetached")) field_70180_af.func_75692_b(26,1);
        // A missing DropShards tag means true.
        dropShards=!n.func_74764_b("DropShards")||n.func_74767_n("DropShards"); deathDrops=n.func_74767_n("DeathDrops");
    }

    /**
     * Per-climber state: side ±1, progress 0..4 along climbPoint, input -1..1, a brace flag that
     * protects from the shake-off, and inputTick, the world tick of the last control packet.
     */
    private static final class Grip {
        final EntityPlayer player; final int side; float progress; int input; boolean brace; long inputTick;
        Grip(EntityPlayer p,int side) { player=p; this.side=side; }
    }
}
