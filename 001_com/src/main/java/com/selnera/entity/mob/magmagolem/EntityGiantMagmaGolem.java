/*
 * Runs a multi-part boss: where field_72995_K is false, func_70636_d targets, pursues and picks
 * attacks with selectAttack, and tickAction plays each action (punches, slam, stomp, leap,
 * fireball, breath, summon, stagger, down, dying) while mirroring action, age, gait, aim, beam
 * direction, arm states, phase and slam surfaces into watcher slots 20 to 26. Where field_72995_K
 * is true, the same tick only decodes those slots, and on both sides samplePose feeds
 * MagmaGolemPose so updateParts can place the six EntityDragonPart boxes that collide and take
 * hits. Part hits handled by func_70965_a can go to mineArm, which strips a water-cooled arm with
 * pickaxe work. Once both arms are gone, onFootBlast turns nearby explosions into staggers and
 * then DOWN, and water around the downed body leads checkWater to finish, which runs the DYING
 * path and reports to BossProgression. Save and load keep counters, arm bits, summon records and
 * any held slam, down or dying state so the sequence resumes.
 */
package com.selnera.entity.mob.magmagolem;

import com.selnera.config.MagmaGolemConfig;
import com.selnera.world.progression.BossProgression;

import cpw.mods.fml.common.registry.IEntityAdditionalSpawnData;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityMultiPart;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.boss.EntityDragonPart;
import net.minecraft.entity.boss.IBossDisplayData;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemPickaxe;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.StatCollector;
import net.minecraft.util.Vec3;
import net.minecraft.world.Explosion;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.ForgeHooks;

/**
 * Multi-part magma golem boss. Its arms can be cooled with water and then mined
 * off with a pickaxe; once unarmed, explosions at its feet bring it down.
 * Arm sides are identified as 4 (left) and 9 (right).
 */
public final class EntityGiantMagmaGolem extends EntityMob implements IBossDisplayData, IEntityMultiPart, IEntityAdditionalSpawnData {

    /**
     * HEIGHT is restored by updateStance whenever the action is neither DYING nor DOWN, and
     * hasSpawnClearance tests a column of this height above the feet against the world's
     * func_72940_L.
     */
    public static final float HEIGHT = 12F, WIDTH = 4.65F;

    // DataWatcher slots. 20: action[0:3] | age[4:11] | landed bit 12.
    private static final int MOTION = 20;
    // 21: left arm[0:1] | right arm[2:3]; 22: pace << 10 | stride[0:9];
    // 23 and 25: pitch << 16 | yaw, radians x1000; 26: slam surfaces.
    private static final int ARMS = 21, GAIT = 22, AIM = 23, PHASE = 24, BEAM = 25, SLAM_GROUND = 26;
    /**
     * Kept apart from the 8-bit age so samplePose on the field_72995_K side can read whether a
     * leap has touched down.
     */
    private static final int LANDED_BIT = 1 << 12;
    /**
     * Two-bit arm states; slot 21 starts at 0, so both arms begin MOLTEN, and loading caps a
     * stored state at MISSING.
     */
    private static final int MOLTEN = 0, COOLED = 1, MISSING = 2;
    /**
     * Indices into parts: each arm has an upper and a fist part, laid out so Part can map index
     * 0–1 to side 4 and 2–3 to side 9.
     */
    private static final int LEFT_UPPER = 0, LEFT_FIST = 1, RIGHT_UPPER = 2, RIGHT_FIST = 3;
    /**
     * Foot parts sit at index 4 and above, which Part treats as collidable without checking arms
     * and func_70965_a passes straight to the body's damage.
     */
    private static final int LEFT_FOOT = 4, RIGHT_FOOT = 5;
    /**
     * Status bytes sent through func_72960_a and handled in func_70103_a; updateGait also sends 78
     * and 79 for footsteps, so the handler accepts 75 to 79.
     */
    private static final byte IMPACT = 75, QUAKE = 76, LEAP_LAND = 77;
    private static final double TAU = Math.PI * 2D;

    /**
     * Cached values() array, indexed by the ordinal that action() takes from the low four bits of
     * MOTION.
     */
    private static final MagmaGolemPose.Action[] ACTIONS = MagmaGolemPose.Action.values();
    /**
     * Scratch pose, resampled by updateParts each tick; findSlamSurface also resamples it at the
     * SLAM strike frame, so startSlam calls updateParts afterwards to restore it.
     */
    private final MagmaGolemPose pose = new MagmaGolemPose();
    /**
     * Six hit parts: upper arm and fist for each side, then the two feet, positioned by
     * updateParts.
     */
    private final EntityDragonPart[] parts = new EntityDragonPart[6];
    /**
     * Per-arm arrays, index 0 for side 4 and 1 for side 9: water exposure toward cooling,
     * accumulated pickaxe work toward breaking, and a tick countdown that spaces mining hits.
     */
    private final int[] cooling = new int[2], armWork = new int[2], mineDelay = new int[2];
    // Entity ids already hit during the current action.
    private final Set<Integer> struck = new HashSet<>();
    /**
     * UUIDs of spawned cubes mapped to the world time at which each record lapses, 1000 ticks
     * after spawning; its size gates SUMMON and limits how many more cubes one summon adds.
     */
    private final Map<UUID, Long> summons = new HashMap<>();

    /**
     * Current victim; findTarget keeps or replaces it, and func_70097_a and mineArm switch it to
     * whoever just hurt or mined the golem.
     */
    private EntityLivingBase target;
    /**
     * UUID of the player credited with the kill, taken from arm breaking, a triggered foot blast
     * or a killing source, and used by finish.
     */
    private UUID finisher;
    /**
     * action is authoritative here and mirrored into MOTION; previousAttack holds the last attack
     * ended by recover, so selectAttack can avoid repeating slam, leap or breath and can alternate
     * punches.
     */
    private MagmaGolemPose.Action action = MagmaGolemPose.Action.IDLE, previousAttack = MagmaGolemPose.Action.IDLE;
    /**
     * age counts ticks in the current action; recovery and summonWait are cooldowns counted down
     * in func_70636_d; blocked counts collision ticks for pursue, detourTicks the ticks left on a
     * sidestep, tntStress the blast count toward DOWN, and soaked the water exposure while down.
     */
    private int age, recovery = 30, summonWait = 90, blocked, detourTicks, tntStress, soaked;
    /**
     * Action age at which the current leap touched down; the landing shockwave and terrain strike
     * are timed from it.
     */
    private int landedAt;
    /**
     * finishing becomes true as soon as func_70645_a accepts a death and stays true through DYING,
     * shutting off AI, damage and further finish calls.
     */
    private boolean landed, finishing;
    /**
     * stride is a walk cycle angle kept in [0, TAU) and pace a walking weight from 0 to 1, each
     * with the previous tick's value for interpolation; the aim and beam values are radians.
     */
    private float stride, previousStride, pace, previousPace, aimYaw, aimPitch, beamPitch, beamYaw;
    /**
     * Unit heading chosen by pursue for a sidestep, reused while detourTicks lasts.
     */
    private double detourX, detourZ;

    public EntityGiantMagmaGolem(World world) {
        super(world);
        func_70105_a(WIDTH, HEIGHT);
        field_70138_W = 1.25F;
        field_70178_ae = true;
        field_70728_aV = 100;
        field_70744_aE = 100;
        // Parts must exist before updateParts, which samples the pose and writes every part's box.
        for (int i = 0; i < parts.length; i++) parts[i] = new Part(i);
        updateParts();
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // Registers watcher slots 20 to 26 as integers starting at 0, except PHASE, which starts
        // at 1 so the golem begins in phase one.
        for (int i = 20; i <= 26; i++) field_70180_af.func_75682_a(i, i == PHASE ? 1 : 0);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        // Base values come from MagmaGolemConfig; the last one, 48, matches the radius targetable
        // and findTarget use.
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(MagmaGolemConfig.health);
        func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(MagmaGolemConfig.melee);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(MagmaGolemConfig.speed);
        func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(1D);
        func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(48D);
    }

    /**
     * Fixed behaviour flags and sounds; func_70021_al hands out the parts array itself, whose
     * boxes updateParts rewrites in place each tick.
     */
    @Override protected boolean func_70650_aV() { return true; }
    @Override protected boolean func_70692_ba() { return false; }
    @Override public boolean func_70104_M() { return false; }
    @Override public boolean func_96092_aw() { return false; }
    @Override public World func_82194_d() { return field_70170_p; }
    @Override public Entity[] func_70021_al() { return parts; }
    @Override public boolean func_70094_T() { return false; }
    @Override protected void func_70069_a(float distance) { }
    @Override public float func_70047_e() { return 10.85F; }
    @Override protected String func_70621_aR() { return "mob.irongolem.hit"; }
    @Override protected String func_70673_aS() { return "mob.irongolem.death"; }
    @Override protected float func_70599_aP() { return 2.5F; }
    @Override protected float func_70647_i() { return 0.64F; }

    @Override
    public String func_70005_c_() {
        // A custom name, when set, wins over the translated entity name.
        return func_94056_bM() ? func_94057_bL() : StatCollector.func_74838_a("entity.hbm.giant_magma_golem.name");
    }

    public boolean hasSpawnClearance() {
        // Rejects positions where the feet are below 1 or a full-height body would pass
        // func_72940_L; the box widened by 2.5 on each horizontal side must be loaded and hold no
        // collision boxes.
        if (field_70163_u < 1D || field_70163_u + HEIGHT > field_70170_p.func_72940_L()) return false;
        AxisAlignedBB box = field_70121_D.func_72314_b(2.5D, 0D, 2.5D);
        return MagmaGolemTerrain.loaded(field_70170_p, box) && field_70170_p.func_147461_a(box).isEmpty();
    }

    @Override
    public boolean func_70601_bi() {
        // Every condition must hold: the config switch, field_76574_g of 0, BossProgression's
        // ambient permission, a 1 in 24 roll, hasSpawnClearance, func_72953_d false for the body
        // box, the parent's checks, and no other golem within 96 blocks horizontally and 64
        // vertically.
        return MagmaGolemConfig.natural && field_70170_p.field_73011_w.field_76574_g == 0
                && BossProgression.allowsAmbientSpawns(BossProgression.Boss.GIANT_MAGMA_GOLEM)
                && field_70146_Z.nextInt(24) == 0 && hasSpawnClearance()
                && !field_70170_p.func_72953_d(field_70121_D) && super.func_70601_bi()
                && field_70170_p.func_72872_a(EntityGiantMagmaGolem.class,
                field_70121_D.func_72314_b(96D, 64D, 96D)).isEmpty();
    }
    @Override public int func_70641_bl() { return 1; }

    public MagmaGolemPose.Action action() {
        // When field_72995_K is set the action comes from the low four bits of MOTION, so a
        // mirrored ordinal has to stay below 16; otherwise the live field is returned.
        return field_70170_p.field_72995_K ? ACTIONS[field_70180_af.func_75679_c(MOTION) & 15] : action;
    }

    /**
     * Decodes eight bits, 4 to 11, of MOTION when field_72995_K is set; otherwise returns the live
     * age.
     */
    public int animationAge() { return field_70170_p.field_72995_K ? field_70180_af.func_75679_c(MOTION) >> 4 & 255 : age; }
    public int phase() { return field_70180_af.func_75679_c(PHASE); }
    public boolean cooled(int side) { return arm(side) == COOLED; }
    public boolean hasArm(int side) { return arm(side) != MISSING; }

    /**
     * Side 4 uses bits 0–1 of ARMS and any other side bits 2–3; for example ARMS of 6 gives left 6
     * & 3 = 2 (MISSING) and right 6 >> 2 & 3 = 1 (COOLED).
     */
    private int arm(int side) { return field_70180_af.func_75679_c(ARMS) >> (side == 4 ? 0 : 2) & 3; }
    private boolean armed() { return hasArm(4) || hasArm(9); }
    private boolean hasBothArms() { return hasArm(4) && hasArm(9); }

    /**
     * Clears the side's two bits before OR-ing the new state in, so state must be within 0 to 3 or
     * it spills into the other arm.
     */
    private void setArm(int side, int state) {
        int shift = side == 4 ? 0 : 2, value = field_70180_af.func_75679_c(ARMS);
        field_70180_af.func_75692_b(ARMS, (value & ~(3 << shift)) | state << shift);
    }

    /**
     * Every change to action, age or landed has to be followed by this call, because the
     * field_72995_K side learns them only through MOTION.
     */
    private void syncAction() {
        field_70180_af.func_75692_b(MOTION, action.ordinal() | (age << 4)
                | (landed ? LANDED_BIT : 0));
    }

    /**
     * Resets per-action state, including the struck set so each entity can be hit once per action.
     * SLAM_GROUND survives only into SLAM, because startSlam writes it just before calling begin;
     * horizontal motion is zeroed except for LEAP, whose launch comes later from launchLeap.
     */
    private void begin(MagmaGolemPose.Action next) {
        action = next;
        age = 0;
        landed = false;
        landedAt = 0;
        struck.clear();
        if (next != MagmaGolemPose.Action.SLAM) field_70180_af.func_75692_b(SLAM_GROUND, 0);
        if (next != MagmaGolemPose.Action.LEAP) { field_70179_y = 0D; field_70159_w = 0D; }
        syncAction();
    }

    private void recover() {
        // Only actions whose ordinal comes before STAGGER are remembered, so staggers and later
        // entries leave the last attack in place.
        if (action.ordinal() < MagmaGolemPose.Action.STAGGER.ordinal()) previousAttack = action;
        begin(MagmaGolemPose.Action.IDLE);
        // Cooldown shrinks by 8 ticks per phase above one with a floor of 10; a configured 40
        // gives 40, 32 and 24 in phases one to three.
        recovery = Math.max(10, MagmaGolemConfig.recovery - 8 * (phase() - 1));
    }

    @Override
    public void func_70636_d() {
        // The position is saved before the parent tick moves the body, so updateGait can measure
        // the distance actually travelled this tick.
        double oldX = field_70165_t, oldZ = field_70161_v;
        super.func_70636_d();
        if (field_70128_L) return;
        previousStride = stride;
        previousPace = pace;
        // When field_72995_K is set nothing is decided: gait, aim and beam are decoded from their
        // slots, then stance, parts and particles follow the mirrored state.
        if (field_70170_p.field_72995_K) {
            int gait = field_70180_af.func_75679_c(GAIT);
            // Inverse of updateGait's encoding: the low ten bits are 1024ths of a turn, turned
            // back into radians, and the bits above hold pace in hundredths.
            stride = (gait & 1023) * 0.0061359233F;
            pace = (gait >> 10) / 100F;
            int aim = field_70180_af.func_75679_c(AIM);
            // Casting to short sign-extends the low sixteen bits, so negative yaw values written
            // by faceTarget and lockMuzzle come back intact.
            aimYaw = (short) aim * 0.001F;
            aimPitch = (short) (aim >> 16) * 0.001F;
            int beam = field_70180_af.func_75679_c(BEAM);
            beamYaw = (short) beam * 0.001F;
            beamPitch = (short) (beam >> 16) * 0.001F;
            updateStance();
            updateParts();
            clientEffects();
            return;
        }
        // All AI on this side stops once the golem is dead or finishing.
        if (!func_70089_S() || finishing) return;
        updateGait(Math.hypot(field_70165_t - oldX, field_70161_v - oldZ));
        updatePhase();
        updateStance();
        updateParts();
        if (field_70173_aa % 40 == 0) pruneSummons();
        // Water is checked every fourth tick, or every tick during a slam hold; checkWater can
        // call finish, so finishing is tested again right after.
        if (slamHold() || field_70173_aa % 4 == 0) checkWater();
        if (finishing) return;
        if (recovery > 0) recovery--;
        if (summonWait > 0) summonWait--;
        // Per-arm mining delays count down here, gating the next pickaxe hit in mineArm.
        for (int i = 0; i < mineDelay.length; i++) if (mineDelay[i] > 0) mineDelay[i]--;
        // While an action runs, tickAction owns the tick: no retargeting, turning or pursuit.
        if (action != MagmaGolemPose.Action.IDLE) { tickAction(); return; }
        // Targets are rescanned every 20 ticks, or at once when the current one stops being
        // targetable.
        if (field_70173_aa % 20 == 0 || (target != null && !targetable(target))) findTarget();
        // With no usable target the golem stands still rather than wandering.
        if (!targetable(target)) { field_70179_y = 0D; field_70159_w = 0D; return; }
        faceTarget(8F);
        // An attack starts only after recovery reaches zero and while field_70122_E is set; if
        // selectAttack declines, the golem keeps closing in.
        if (recovery == 0 && field_70122_E && selectAttack()) return;
        pursue();
    }

    @Override public void func_70071_h_() {
        // A golem tied to an arena origin whose arena BossProgression no longer reports active
        // removes itself before ticking, and the func_70106_y override also releases the arena.
        if (!field_70170_p.field_72995_K && BossProgression.hasArenaOrigin(this)
                && BossProgression.activeArena(this) == null) { func_70106_y(); return; }
        super.func_70071_h_();
    }
    @Override public void func_70106_y() { BossProgression.releaseArena(this); super.func_70106_y(); }

    @Override
    protected void func_70619_bc() {
        // Horizontal motion is cancelled here except while idle, where pursue steers, and during a
        // leap past its strike frame that has not landed, so launchLeap's velocity carries the
        // jump.
        if (action == MagmaGolemPose.Action.IDLE
                || (action == MagmaGolemPose.Action.LEAP
                && age >= action.strike && !landed)) return;
        field_70179_y = 0D;
        field_70159_w = 0D;
    }

    @Override public void func_70612_e(float strafe, float forward) {
        MagmaGolemPose.Action active = action();
        // Uses action() so both sides freeze all motion, vertical included, while a slam is
        // planted or the body is dying.
        if (active == MagmaGolemPose.Action.SLAM || active == MagmaGolemPose.Action.DYING) {
            field_70179_y = 0D;
            field_70181_x = 0D; field_70159_w = 0D;
        } else super.func_70612_e(strafe, forward);
    }

    private void updatePhase() {
        // Phase follows the health fraction: below 0.35 is 3, 0.35 to 0.70 is 2, above that 1; at
        // 600 of 1000 health the fraction 0.6 gives phase 2. Phases only rise, and a rise cuts
        // recovery to at most 10 ticks.
        float fraction = func_110143_aJ() / func_110138_aP();
        int next = fraction < 0.35F ? 3 : fraction <= 0.70F ? 2 : 1;
        if (next > phase()) {
            field_70180_af.func_75692_b(PHASE, next);
            recovery = Math.min(recovery, 10);
            func_85030_a("mob.irongolem.hit", 3F, next == 3 ? 0.48F : 0.62F);
        }
    }

    private void updateGait(double travelled) {
        // Walking counts only while idle, on the ground and after moving more than 0.025 blocks;
        // pace eases 35% of the way toward 2.5 times the distance, capped at 1, so 0.2 blocks
        // moved aims pace at 0.5 and lifts it from 0 to 0.175.
        boolean walking = action == MagmaGolemPose.Action.IDLE && travelled > 0.025D && field_70122_E;
        pace += ((walking ? Math.min(1D, travelled * 2.5D) : 0D) - pace) * 0.35F;
        if (walking) {
            // stride advances 1.85 radians per block and a footstep plays whenever it crosses a
            // multiple of π. From 3.0 with 0.2 blocks moved, next is 3.37, the quotient by π goes
            // 0 to 1, and status 78 + (1 & 1) = 79 is sent, so the two footstep bytes alternate.
            float next = stride + (float) (travelled * 1.85D);
            if ((int) (next / (float) Math.PI) != (int) (stride / (float) Math.PI)) {
                func_85030_a("mob.irongolem.walk", 2.6F, 0.58F);
                field_70170_p.func_72960_a(this, (byte) (78 + ((int) (next / (float) Math.PI) & 1)));
            }
            // Wrapping after the comparison keeps the crossing at TAU detected: 6.0 to 6.37
            // changes the quotient from 1 to 2 before 6.37 becomes about 0.087.
            stride = (float) (next % TAU);
        }
        // Packs pace in hundredths above bit 10 and stride as 1024 steps per turn; pace 0.5 and
        // stride π become 50 << 10 | 512.
        field_70180_af.func_75692_b(GAIT, Math.round(pace * 100F) << 10
                | ((int) (stride * 1024F / TAU) & 1023));
    }

    private boolean eligible(EntityLivingBase entity) {
        // Rules shared by targeting and every damage path: alive, same world, not another golem or
        // anything func_142014_c accepts, not a cube owned by this golem, and not a player whose
        // field_71075_bZ.field_75102_a flag is set.
        if (entity == null || entity == this || !entity.func_70089_S()
                || entity.field_70170_p != field_70170_p || entity instanceof EntityGiantMagmaGolem || func_142014_c(entity)) return false;
        if (entity instanceof EntityGolemMagmaCube && ((EntityGolemMagmaCube) entity).belongsTo(func_110124_au())) return false;
        return !(entity instanceof EntityPlayer && ((EntityPlayer) entity).field_71075_bZ.field_75102_a);
    }

    /**
     * Adds the 48-block limit, compared on squared distance.
     */
    private boolean targetable(EntityLivingBase entity) { return eligible(entity) && func_70068_e(entity) <= 48D * 48D; }

    private void findTarget() {
        // The current target stays unless a candidate scores strictly lower.
        EntityLivingBase best = targetable(target) ? target : null;
        for (EntityLivingBase candidate : (List<EntityLivingBase>) field_70170_p.func_72872_a(EntityLivingBase.class, field_70121_D.func_72314_b(48D, 24D, 48D))) {
            // Only players, villagers, IMob entities and whatever func_70643_av returns are
            // considered, within 48 blocks horizontally and 24 vertically.
            if ((candidate instanceof EntityPlayer || candidate instanceof EntityVillager
                    || candidate instanceof IMob || candidate == func_70643_av()) && targetable(candidate)
                    && (best == null || targetScore(candidate) < targetScore(best))) best = candidate;
        }
        target = best;
    }

    private double targetScore(EntityLivingBase entity) {
        // Squared distance weighted by kind, lower winning: func_70643_av's entity times 0.12,
        // players 0.25, others 1. A mob 5 blocks away scores 25 while a player 9 away scores 81 ×
        // 0.25 = 20.25, so the player is preferred.
        double priority = entity == func_70643_av() ? 0.12D : entity instanceof EntityPlayer ? 0.25D : 1D;
        return func_70068_e(entity) * priority;
    }

    private void faceTarget(float turn) {
        // Turns at most turn degrees per call toward the target, offset 25 degrees one way or the
        // other during punches so the striking fist lines up.
        double x = target.field_70165_t - field_70165_t, z = target.field_70161_v - field_70161_v;
        float yaw = (float) Math.toDegrees(Math.atan2(-x, z));
        float offset = action == MagmaGolemPose.Action.PUNCH_LEFT ? 25F : action == MagmaGolemPose.Action.PUNCH_RIGHT ? -25F : 0F;
        field_70177_z += MathHelper.func_76131_a(MathHelper.func_76142_g(yaw + offset - field_70177_z), -turn, turn);
        // aimYaw is the turn still missing, clamped to ±32 degrees and stored in radians; aimPitch
        // is the angle down from 10 blocks above the feet to the target's centre over at least 5
        // blocks of horizontal distance, then clamped.
        aimYaw = (float) Math.toRadians(MathHelper.func_76131_a(MathHelper.func_76142_g(field_70177_z - yaw), -32F, 32F));
        aimPitch = (float) Math.atan2(field_70163_u + 10D - center(target).field_72448_b, Math.max(5D, Math.hypot(x, z)));
        aimPitch = MathHelper.func_76131_a(aimPitch, -0.38F, 0.46F);
        // Pitch and yaw are stored as thousandths in the high and low sixteen bits; the mask keeps
        // a negative yaw out of the pitch half, so -0.3 is written as 65236 and read back as -300
        // by a short cast.
        field_70180_af.func_75692_b(AIM, ((int) (aimPitch * 1000F)) << 16 | ((int) (aimYaw * 1000F) & 65535));
    }

    private void pursue() {
        double dx = target.field_70165_t - field_70165_t, dz = target.field_70161_v - field_70161_v, distance = Math.hypot(dx, dz);
        // Inside 2.8 blocks horizontally and 3 vertically the golem stops and forgets any detour
        // or blockage.
        if (distance < 2.8D && Math.abs(target.field_70163_u - field_70163_u) < 3D) {
            field_70179_y = 0D; field_70159_w = 0D; detourTicks = 0; blocked = 0;
            return;
        }
        if (distance < 0.01D) return;
        // Speed rises 29% per phase above one and another 30% beyond 13 blocks once past phase
        // one; a base of 0.3 in phase three at 20 blocks gives 0.3 × 1.58 × 1.3 ≈ 0.616.
        double speed = func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e()
                * (1D + (phase() - 1) * 0.29D) * (distance > 13D && phase() > 1 ? 1.3D : 1D);
        double hx = dx / distance, hz = dz / distance;
        // A sidestep continues for its remaining ticks unless field_70123_F is set again.
        if (detourTicks > 0 && !field_70123_F) {
            detourTicks--;
            drive(detourX * speed, detourZ * speed);
            return;
        }
        detourTicks = 0;
        // blocked rises each tick with field_70123_F set and decays by one otherwise, so brief
        // bumps don't trigger the steps below.
        blocked = field_70123_F ? blocked + 1 : Math.max(0, blocked - 1);
        if (blocked >= 3 && field_70122_E) {
            // A jump is tried first: if the body lifted 2.5 and pushed 1.25 along the heading is
            // free, vertical motion is set to 0.73.
            if (clearPath(hx * 1.25D, hz * 1.25D, 2.5D)) field_70181_x = 0.73D;
            else {
                boolean detoured = false;
                for (int i = 1; i <= 4; i++) {
                    // Four turned headings are tried, ±0.78 radians then ±1.52, with the first
                    // sign set by the parity of func_145782_y; for an even id the order is -0.78,
                    // 0.78, -1.52, 1.52.
                    int side = ((i & 1) == 0 ? -1 : 1) * ((func_145782_y() & 1) == 0 ? -1 : 1);
                    double angle = side * (i <= 2 ? 0.78D : 1.52D);
                    double nx = hx * Math.cos(angle) - hz * Math.sin(angle);
                    double nz = hx * Math.sin(angle) + hz * Math.cos(angle);
                    // The first free heading is used this tick and kept for 10 ticks if narrow or
                    // 22 if wide.
                    if (clearPath(nx * 1.5D, nz * 1.5D, 0D)) {
                        hx = nx; hz = nz; detourX = nx; detourZ = nz;
                        detourTicks = i <= 2 ? 10 : 22;
                        detoured = true;
                        break;
                    }
                }
                // With no way round, every tenth blocked tick passes the space 1.15 ahead, from
                // the feet to 5 above, to MagmaGolemTerrain.strike.
                if (!detoured && blocked % 10 == 0) {
                    AxisAlignedBB ahead = field_70121_D.func_72321_a(hx * 1.15D, 0D, hz * 1.15D);
                    AxisAlignedBB obstruction = AxisAlignedBB.func_72330_a(ahead.field_72340_a, field_70163_u,
                            ahead.field_72339_c, ahead.field_72336_d, field_70163_u + 5D, ahead.field_72334_f);
                    MagmaGolemTerrain.strike(this, obstruction, 9, false);
                }
            }
        }
        drive(hx * speed, hz * speed);
    }

    private boolean clearPath(double x, double z, double rise) {
        // Sweeps the body box, raised by rise, along (x, z); the path counts as clear only if that
        // volume is loaded and holds no collision boxes.
        AxisAlignedBB sweep = field_70121_D.func_72325_c(0D, rise, 0D).func_72321_a(x, 0D, z);
        return MagmaGolemTerrain.loaded(field_70170_p, sweep) && field_70170_p.func_147461_a(sweep).isEmpty();
    }

    private void drive(double x, double z) {
        // Horizontal motion is applied only if the swept box, padded by 0.1, is loaded per
        // MagmaGolemTerrain; otherwise it is zeroed.
        boolean loaded = MagmaGolemTerrain.loaded(field_70170_p, field_70121_D.func_72321_a(x, 0D, z).func_72314_b(0.1D, 0D, 0.1D));
        field_70159_w = loaded ? x : 0D; field_70179_y = loaded ? z : 0D;
    }

    private boolean selectAttack() {
        // low means the target's feet lie between 2.5 below and 4 above the golem's feet; several
        // attacks need it.
        double range = Math.hypot(target.field_70165_t - field_70165_t, target.field_70161_v - field_70161_v);
        boolean low = target.field_70163_u < field_70163_u + 4D && target.field_70163_u > field_70163_u - 2.5D;
        boolean canSlam = armed() && low && range <= 10D;
        // A slam is tried first whenever allowed and not just used; startSlam still fails when no
        // fist finds a surface.
        if (canSlam && previousAttack != MagmaGolemPose.Action.SLAM && startSlam()) return true;
        Vec3 mouth = muzzle(); boolean clear = MagmaGolemTerrain.visible(field_70170_p, mouth, center(target));
        // One roll from 0 to 99 is shared by the branches below, checked in order, so each
        // branch's odds apply only when every earlier branch failed. In phase one, armed, with a
        // low target 6 blocks away and roll 50, summon fails on the roll, stomp on range, and the
        // punch branch wins.
        int roll = field_70146_Z.nextInt(100);
        MagmaGolemPose.Action next;
        if (MagmaGolemConfig.cubeLimit > 0 && summonWait == 0 && summons.size() < MagmaGolemConfig.cubeLimit && range < 23D && roll < 22) {
            next = MagmaGolemPose.Action.SUMMON;
        } else if (low && range <= 5D && (!armed() || (phase() == 3 && roll < 35) || (!hasBothArms() && range < 3D))) {
            next = MagmaGolemPose.Action.STOMP;
        } else if (low && range <= 7.5D && armed() && (phase() == 1 || roll < 65)) {
            next = choosePunch();
        } else if ((phase() >= 2 || !armed()) && range >= 6D && range <= 20D && low && (roll < 33 || blocked >= 5)
                && previousAttack != MagmaGolemPose.Action.LEAP) {
            // Leaps need phase two or no arms, 6 to 20 blocks, a low target, a roll under 33 or at
            // least 5 blocked ticks, and previousAttack not LEAP.
            next = MagmaGolemPose.Action.LEAP;
        } else if (clear && phase() >= 2 && range <= 16D && roll < 65 && previousAttack != MagmaGolemPose.Action.BREATH) {
            // Breath needs a clear line from the muzzle, phase two or later, 16 blocks or less, a
            // roll under 65 and previousAttack not BREATH; fireballs need the same clear line
            // within 44 blocks.
            next = MagmaGolemPose.Action.BREATH;
        } else if (clear && range <= 44D) {
            next = MagmaGolemPose.Action.FIREBALL;
        } else if (low && range <= 7D && armed()) {
            // The last punch range is 7; failing that, a slam is allowed even straight after
            // another, and false sends func_70636_d on to pursue.
            next = choosePunch();
        } else return canSlam && previousAttack == MagmaGolemPose.Action.SLAM && startSlam();
        begin(next);
        // Ranged attacks announce with an ignite sound, the rest with a hit sound pitched lower
        // for leaps.
        func_85030_a(next == MagmaGolemPose.Action.FIREBALL
                || next == MagmaGolemPose.Action.BREATH ? "fire.ignite" : "mob.irongolem.hit", 2.7F,
                next == MagmaGolemPose.Action.LEAP ? 0.48F : 0.78F);
        return true;
    }

    private boolean startSlam() {
        // Left surface in the low ten bits, right shifted by ten; zero means neither fist has a
        // place to land.
        int ground = findSlamSurface(4) | (findSlamSurface(9) << 10);
        if (ground != 0) {
            // Written before begin, which leaves SLAM_GROUND alone only when entering SLAM.
            field_70180_af.func_75692_b(SLAM_GROUND, ground);
            begin(MagmaGolemPose.Action.SLAM);
        }
        // Runs on both outcomes because findSlamSurface left the pose sampled at the slam strike
        // frame.
        updateParts();
        if (ground == 0) return false;
        func_85030_a("mob.irongolem.hit", 2.7F, 0.48F);
        return true;
    }

    private int findSlamSurface(int side) {
        // A missing arm reports no surface.
        if (!hasArm(side)) return 0;
        double yaw = Math.toRadians(field_70177_z);
        // The landing point sits 4.45 blocks ahead and slamLateral(side) to the side, rotated by
        // body yaw.
        double x = field_70165_t + MagmaGolemPose.slamLateral(side) * Math.cos(yaw)
                - 4.45D * Math.sin(yaw);
        double z = field_70161_v + MagmaGolemPose.slamLateral(side) * Math.sin(yaw)
                + 4.45D * Math.cos(yaw);
        // A thin column from 1.01 below to 1.26 above the feet, so surfaces from a block down to a
        // little over a block up qualify.
        AxisAlignedBB probe = AxisAlignedBB.func_72330_a(x - 0.12D, field_70163_u - 1.01D, z - 0.12D,
                x + 0.12D, field_70163_u + 1.26D, z + 0.12D);
        if (!MagmaGolemTerrain.loaded(field_70170_p, probe)) return 0;
        double top = Double.NEGATIVE_INFINITY;
        for (Object value : field_70170_p.func_147461_a(probe)) {
            AxisAlignedBB surface = (AxisAlignedBB) value;
            // Collision tops above feet + 1.25 are ignored; with none left, top stays negative
            // infinity and the next check rejects it.
            if (surface.field_72337_e <= field_70163_u + 1.25D) top = Math.max(top, surface.field_72337_e);
        }
        if (top < field_70163_u - 1D) return 0;
        // Encodes the height in 256ths offset by 257: a top between 1 below and 1.25 above the
        // feet maps to 1 through 577, nonzero and within ten bits. Level ground gives 257, half a
        // block up gives 385.
        int surface = 257 + (int) Math.ceil((top - field_70163_u) * 256D);
        int ground = side == 4 ? surface : surface << 10;
        // Samples the pose at the slam strike frame with only this side's surface, then requires
        // the fist box, shrunk by 0.01, to be loaded and free of collision boxes.
        pose.sample(MagmaGolemPose.Action.SLAM, MagmaGolemPose.Action.SLAM.strike, field_70173_aa,
                stride, 0F, aimYaw, aimPitch, hasArm(4), hasArm(9), phase(), false, ground);
        AxisAlignedBB fist = fistBox(side).func_72331_e(0.01D, 0.01D, 0.01D);
        return MagmaGolemTerrain.loaded(field_70170_p, fist)
                && field_70170_p.func_147461_a(fist).isEmpty() ? surface : 0;
    }

    private boolean slamHold() {
        // True from the strike frame for 200 ticks of a slam; uses the synced getters so both
        // sides agree.
        return action() == MagmaGolemPose.Action.SLAM && animationAge() >= MagmaGolemPose.Action.SLAM.strike
                && animationAge() < MagmaGolemPose.Action.SLAM.strike + 200;
    }

    private boolean slamsWith(int side) {
        // An arm mined off mid-slam stops counting even though its surface stays in SLAM_GROUND.
        return hasArm(side) && MagmaGolemPose.slamSurface(
                field_70180_af.func_75679_c(SLAM_GROUND), side) != 0;
    }

    private MagmaGolemPose.Action choosePunch() {
        double yaw = Math.toRadians(field_70177_z);
        // lateral is the target offset projected on (cos yaw, sin yaw); positive values pick the
        // left fist.
        double lateral = (target.field_70165_t - field_70165_t) * Math.cos(yaw) + (target.field_70161_v - field_70161_v) * Math.sin(yaw);
        // Left is used when it is the only arm, when lateral exceeds 0.25, or when the target is
        // within ±0.25 and the last attack was not a left punch, which alternates fists head-on.
        // Callers need armed(), so whenever left is missing the right fist exists.
        return hasArm(4) && (!hasArm(9) || lateral > 0.25D
                || (lateral >= -0.25D && previousAttack != MagmaGolemPose.Action.PUNCH_LEFT))
                ? MagmaGolemPose.Action.PUNCH_LEFT : MagmaGolemPose.Action.PUNCH_RIGHT;
    }

    private void tickAction() {
        // DOWN just advances its animation to the end and holds there, returning before recover is
        // reached; finish takes it onward.
        if (action == MagmaGolemPose.Action.DOWN) {
            if (age < MagmaGolemPose.Action.DOWN.length) age++;
            syncAction();
            return;
        }
        age++;
        // Turning toward the target stops 6 ticks before the strike, and slams do not turn at all.
        if (action != MagmaGolemPose.Action.SLAM && targetable(target) && age <= action.strike - 6) faceTarget(6F);
        // Five ticks before the strike the beam direction is frozen, so every later fireball and
        // breath tick follows the locked aim.
        if (age == action.strike - 5 && (action == MagmaGolemPose.Action.BREATH || action == MagmaGolemPose.Action.FIREBALL)) lockMuzzle();
        if (action == MagmaGolemPose.Action.LEAP && age == action.strike) launchLeap();
        // Landing is detected after launch while field_70122_E is set, or after 6 airborne ticks
        // in water.
        if (action == MagmaGolemPose.Action.LEAP && age > action.strike
                && !landed && (field_70122_E || (func_70090_H() && age >= action.strike + 6))) {
            landed = true;
            landedAt = age;
            groundImpact(LEAP_LAND);
        }
        // An airborne leap holds at its last frame so recover cannot end it before landing.
        if (action == MagmaGolemPose.Action.LEAP && !landed && age >= action.length) age = action.length;
        // Sync and part placement come before the damage checks so hits use this tick's fist and
        // foot boxes.
        syncAction();
        updateParts();
        switch (action) {
            case PUNCH_LEFT: case PUNCH_RIGHT:
                // The five-tick window can touch a victim more than once, but struck lets only the
                // first contact through.
                if (age >= action.strike - 2 && age <= action.strike + 2)
                    punch(action == MagmaGolemPose.Action.PUNCH_LEFT ? 4 : 9);
                if (age == action.strike) impactSound(IMPACT);
                break;
            case SLAM:
                // Planted fists hit at 1.35 scale during the last three ticks of the descent.
                if (age >= action.strike - 2 && age <= action.strike) {
                    if (slamsWith(4)) limbContact(4, 1.35F);
                    if (slamsWith(9)) limbContact(9, 1.35F);
                }
                if (age == action.strike) {
                    // On impact: quake status, a ground shockwave out to 7 blocks in phase one or
                    // 11 later, and a terrain strike under each planted fist, passing fire only
                    // for molten arms.
                    groundImpact(QUAKE); hitShockwave(0D, phase() == 1 ? 7D : 11D, 0.8F);
                    for (int side = 4; side <= 9; side += 5) {
                        if (!slamsWith(side)) continue;
                        AxisAlignedBB hit = fistBox(side).func_72314_b(0.35D, 0D, 0.35D);
                        // The box floor is rounded up to a whole block height before
                        // MagmaGolemTerrain.strike sees it.
                        hit.field_72338_b = Math.ceil(hit.field_72338_b);
                        MagmaGolemTerrain.strike(this, hit, 8, !cooled(side));
                    }
                }
                // For nine ticks after impact, every other tick ignites a ring while a planted arm
                // is molten; in phase one, tick 4 reaches 7 × 5 / 9 ≈ 3.9 blocks.
                if (age >= action.strike && age <= action.strike + 8) {
                    int tick = age - action.strike, radius = phase() == 1 ? 7 : 11;
                    if (tick % 2 == 0 && ((slamsWith(4) && !cooled(4))
                            || (slamsWith(9) && !cooled(9)))) igniteWave(radius * (tick + 1) / 9D);
                }
                break;
            case STOMP:
                // The stomp uses only the left foot box: contact at 1.14 with fire, a 2.7-block
                // shockwave (3.5 / 9 falls below the 2.7 floor), then a terrain strike just below.
                if (age == action.strike) {
                    AxisAlignedBB foot = parts[LEFT_FOOT].field_70121_D.func_72314_b(0.9D, 0.75D, 1.1D);
                    hitBox(foot, 1.14F, true, 1.15D);
                    shockwave(0, 3.5D, 0.68F);
                    MagmaGolemTerrain.strike(this, foot.func_72325_c(0D, -0.6D, 0D), 7, true);
                    groundImpact(IMPACT);
                }
                break;
            case LEAP:
                // After landing, a shockwave grows over nine ticks toward 8 blocks; on the landing
                // tick both feet strike terrain.
                if (landed && age - landedAt <= 8) {
                    if (age == landedAt) {
                        MagmaGolemTerrain.strike(this, parts[LEFT_FOOT].field_70121_D.func_72314_b(0.7D, 0.75D, 0.7D), 5, false);
                        MagmaGolemTerrain.strike(this, parts[RIGHT_FOOT].field_70121_D.func_72314_b(0.7D, 0.75D, 0.7D), 5, false);
                    }
                    shockwave(age - landedAt, 8D, 1.16F);
                }
                // Returns before the recover check until 10 ticks after landing, so a leap never
                // ends in the air or right at touchdown.
                if (!landed || age - landedAt < 10) return;
                break;
            case FIREBALL:
                // Phase one fires at strike, +8 and +16 for three shots; later phases fire every 5
                // ticks up to +20 for five.
                if (age >= action.strike && (age - action.strike) % (phase() == 1 ? 8 : 5) == 0
                        && age - action.strike <= (phase() == 1 ? 16 : 20)) fireball();
                break;
            case BREATH:
                // Breath pulses every fifth tick from the strike until 7 ticks before the end, the
                // same window clientEffects uses for its particles.
                if (age >= action.strike && age < action.length - 7 && age % 5 == 0) breath();
                break;
            case SUMMON:
                if (age == action.strike) summon();
                break;
            default: break;
        }
        if (age >= action.length) recover();
    }

    /**
     * Horizontal speed is distance / 12 clamped to 0.48–1.24, so 9 blocks gives 0.75 and 20 blocks
     * the 1.24 cap; with no target 8 blocks is assumed. drive zeroes the horizontal part if the
     * path isn't loaded.
     */
    private void launchLeap() {
        double x = -Math.sin(Math.toRadians(field_70177_z)), z = Math.cos(Math.toRadians(field_70177_z));
        double distance = targetable(target) ? Math.hypot(target.field_70165_t - field_70165_t, target.field_70161_v - field_70161_v) : 8D;
        double speed = Math.min(1.24D, Math.max(0.48D, distance / 12D));
        drive(x * speed, z * speed);
        field_70181_x = 0.91D;
        field_70160_al = true;
        field_70133_I = true;
    }

    private void punch(int side) {
        // Contact runs every window tick; terrain is struck once, on the strike tick, with fire
        // only from a molten arm.
        limbContact(side, 1F);
        if (age == action.strike) {
            AxisAlignedBB fist = fistBox(side);
            MagmaGolemTerrain.strike(this, fist, 8, !cooled(side));
        }
    }

    private void limbContact(int side, float scale) {
        // Missing arms hit nothing; cooled arms hit without fire, and knockback is 0.87.
        if (!hasArm(side)) return;
        hitBox(fistBox(side), scale, !cooled(side), 0.87D);
    }

    private AxisAlignedBB fistBox(int side) {
        return pose.fistBox(side, field_70177_z, field_70165_t, field_70163_u, field_70161_v);
    }

    // Line of sight is checked from the centre of the box to each victim.
    private void hitBox(AxisAlignedBB box, float scale, boolean fire, double push) {
        // Centre of the box, the origin for the sight test to the nearest point of each victim's
        // box.
        Vec3 origin = Vec3.func_72443_a((box.field_72340_a + box.field_72336_d) * 0.5D, (box.field_72338_b + box.field_72337_e) * 0.5D,
                (box.field_72339_c + box.field_72334_f) * 0.5D);
        for (EntityLivingBase victim : (List<EntityLivingBase>) field_70170_p.func_72872_a(EntityLivingBase.class, box)) {
            if (!eligible(victim)) continue;
            if (MagmaGolemTerrain.visible(field_70170_p, origin, nearest(victim.field_70121_D, origin))) hit(victim, scale, fire, push);
        }
    }

    private void igniteWave(double radius) {
        // Does nothing unless MagmaGolemTerrain.griefing allows it; one point per quarter circle,
        // at a random angle inside it.
        if (!MagmaGolemTerrain.griefing(field_70170_p)) return;
        int y = MathHelper.func_76128_c(field_70163_u);
        for (int i = 0; i < 4; i++) {
            double angle = (i + field_70146_Z.nextDouble()) * TAU / 4D;
            int x = MathHelper.func_76128_c(field_70165_t + Math.cos(angle) * radius);
            int z = MathHelper.func_76128_c(field_70161_v + Math.sin(angle) * radius);
            // Tries the block at foot level and, if that fails, the one above.
            if (!MagmaGolemTerrain.ignite(field_70170_p, x, y, z)) MagmaGolemTerrain.ignite(field_70170_p, x, y + 1, z);
        }
    }

    // Expanding ring: each tick covers the band between the previous and current edge.
    private void shockwave(int tick, double radius, float scale) {
        // The outer edge stays at 2.7 or more; each later band starts 1.5 inside the previous
        // edge. For radius 8 at tick 3 the band runs from 8 × 3 / 9 − 1.5 ≈ 1.17 to 8 × 4 / 9 ≈
        // 3.56, and struck stops the overlap from hitting twice.
        double edge = Math.max(2.7D, radius * (tick + 1) / 9D);
        double inner = tick == 0 ? 0D : Math.max(0D, radius * tick / 9D - 1.5D);
        hitShockwave(inner, edge, scale);
    }
    private void hitShockwave(double inner, double edge, float scale) {
        // The candidate box spans 1.5 below to 2.2 above the feet; each victim is measured from
        // the golem's axis to the nearest point of its box at its own foot height.
        AxisAlignedBB area = AxisAlignedBB.func_72330_a(field_70165_t - edge, field_70163_u - 1.5D, field_70161_v - edge,
                field_70165_t + edge, field_70163_u + 2.2D, field_70161_v + edge);
        for (EntityLivingBase victim : (List<EntityLivingBase>) field_70170_p.func_72872_a(EntityLivingBase.class, area)) {
            Vec3 foot = nearest(victim.field_70121_D, Vec3.func_72443_a(field_70165_t, victim.field_70121_D.field_72338_b, field_70161_v));
            double d = Math.hypot(foot.field_72450_a - field_70165_t, foot.field_72449_c - field_70161_v);
            // A victim must be eligible, inside the band, with feet below 1.4 above the golem's,
            // on the ground or in water, and visible from just above the golem's feet.
            if (eligible(victim) && d <= edge && d >= inner && victim.field_70121_D.field_72338_b < field_70163_u + 1.4D
                    && (victim.field_70122_E || victim.func_70090_H()) && MagmaGolemTerrain.visible(field_70170_p,
                    Vec3.func_72443_a(field_70165_t, field_70163_u + 0.55D, field_70161_v), center(victim)))
                hit(victim, scale, false, 1.05D);
        }
    }

    private void hit(EntityLivingBase victim, float scale, boolean fire, double push) {
        // An entity is marked before the damage attempt, so a rejected hit is not retried within
        // the same action; begin clears the set.
        if (!struck.add(victim.func_145782_y())) return;
        float damage = (float) func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e() * scale;
        // Fire and knockback follow only accepted damage.
        if (!victim.func_70097_a(DamageSource.func_76358_a(this), damage)) return;
        if (fire) victim.func_70015_d(4);
        // Knockback points away horizontally; the 0.1 floor on length avoids dividing by zero for
        // a victim on the golem's axis.
        double dx = victim.field_70165_t - field_70165_t, dz = victim.field_70161_v - field_70161_v, length = Math.max(0.1D, Math.hypot(dx, dz));
        victim.func_70024_g(dx / length * push, 0.31D, dz / length * push);
    }

    private void lockMuzzle() {
        if (!targetable(target)) return;
        Vec3 from = muzzle(), to = center(target);
        // beamPitch is positive when the target's centre is above the muzzle, unlike aimPitch,
        // which grows toward a lower target.
        beamPitch = (float) Math.atan2(to.field_72448_b - from.field_72448_b,
                Math.hypot(to.field_72450_a - from.field_72450_a, to.field_72449_c - from.field_72449_c));
        // beamYaw is the bearing from muzzle to target relative to body yaw, wrapped to ±180
        // degrees before conversion to radians.
        beamYaw = (float) Math.toRadians(MathHelper.func_76138_g(Math.toDegrees(
                Math.atan2(from.field_72450_a - to.field_72450_a, to.field_72449_c - from.field_72449_c)) - field_70177_z));
        // Packed like AIM, thousandths in two sixteen-bit halves, so the field_72995_K side can
        // aim breath particles.
        field_70180_af.func_75692_b(BEAM, ((int) (beamPitch * 1000F)) << 16 | ((int) (beamYaw * 1000F) & 65535));
    }

    private Vec3 beamDirection(double angle, double pitch) {
        // Unit vector for body yaw plus beamYaw plus angle, with yaw 0 facing +z as in faceTarget.
        double yaw = Math.toRadians(field_70177_z) + beamYaw + angle;
        return Vec3.func_72443_a(-Math.sin(yaw) * Math.cos(pitch), Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    private void fireball() {
        // Horizontal spread is ±0.04 radians in phase one and ±0.075 later, with ±0.0275 of pitch
        // jitter.
        double spread = (field_70146_Z.nextDouble() - 0.5D) * (phase() == 1 ? 0.08D : 0.15D);
        Vec3 direction = beamDirection(spread, beamPitch + (field_70146_Z.nextDouble() - 0.5D) * 0.055D);
        Vec3 from = muzzle();
        // A shot is skipped when MagmaGolemTerrain.visible fails over the first block of its path
        // from the muzzle.
        if (!MagmaGolemTerrain.visible(field_70170_p, from, from.func_72441_c(direction.field_72450_a,
                direction.field_72448_b, direction.field_72449_c))) return;
        field_70170_p.func_72838_d(new EntityGolemFireball(this, from, direction, MagmaGolemConfig.ranged));
        func_85030_a("mob.ghast.fireball", 2F, 0.73F);
    }

    private void breath() {
        Vec3 from = muzzle(), direction = beamDirection(0D, beamPitch);
        // Candidates come from a 32-block cube around the muzzle; the cone test below keeps those
        // within 16 blocks.
        AxisAlignedBB area = AxisAlignedBB.func_72330_a(from.field_72450_a - 16D, from.field_72448_b - 16D, from.field_72449_c - 16D,
                from.field_72450_a + 16D, from.field_72448_b + 16D, from.field_72449_c + 16D);
        for (EntityLivingBase victim : (List<EntityLivingBase>) field_70170_p.func_72872_a(EntityLivingBase.class, area)) {
            if (!eligible(victim)) continue;
            Vec3 point = center(victim), to = Vec3.func_72443_a(
                    point.field_72450_a - from.field_72450_a, point.field_72448_b - from.field_72448_b, point.field_72449_c - from.field_72449_c);
            double length = to.func_72433_c();
            // The dot product over length is the cosine to the beam, so above 0.93 means within
            // about 21.6 degrees of it; damage is ranged × 0.48 and fire follows only accepted
            // damage.
            if (length <= 16D && to.func_72430_b(direction) > length * 0.93D
                    && MagmaGolemTerrain.visible(field_70170_p, from, point)
                    && victim.func_70097_a(DamageSource.func_76358_a(this).func_76361_j(),
                    MagmaGolemConfig.ranged * 0.48F)) victim.func_70015_d(4);
        }
    }

    private void summon() {
        // The cooldown restarts even if no cube spawns, 20 ticks shorter per phase above one.
        summonWait = MagmaGolemConfig.summonCooldown - (phase() - 1) * 20;
        pruneSummons();
        // Expired records are pruned first; the batch is the smaller of the remaining limit and 2,
        // or 3 after phase one, so a limit of 4 with 3 recorded in phase two spawns at most 1.
        int remaining = Math.min(MagmaGolemConfig.cubeLimit - summons.size(), phase() == 1 ? 2 : 3);
        // Up to 14 random spots 4.5 to 8 blocks away; attempts in unloaded chunks are skipped.
        for (int attempt = 0; attempt < 14 && remaining > 0; attempt++) {
            double angle = field_70146_Z.nextDouble() * TAU, distance = 4.5D + field_70146_Z.nextDouble() * 3.5D;
            int x = MathHelper.func_76128_c(field_70165_t + Math.cos(angle) * distance);
            int z = MathHelper.func_76128_c(field_70161_v + Math.sin(angle) * distance);
            if (!field_70170_p.func_72863_F().func_73149_a(x >> 4, z >> 4)) continue;
            // Scans down from 2 above the feet, no lower than 3 below them or y 1, to the first
            // spot whose block beneath World.func_147466_a accepts.
            int y = Math.min(field_70170_p.func_72940_L() - 2, MathHelper.func_76128_c(field_70163_u) + 2);
            while (y >= 1 && y >= field_70163_u - 3D && !World.func_147466_a(field_70170_p, x, y - 1, z)) y--;
            if (y < 1 || y < field_70163_u - 3D) continue;
            EntityGolemMagmaCube cube = new EntityGolemMagmaCube(field_70170_p);
            cube.func_70012_b(x + 0.5D, y, z + 0.5D, field_70177_z, 0F);
            // The cube's own spawn checks must pass before it is bound to this golem and added;
            // only a successful add is recorded and counted.
            if (!cube.func_70601_bi()) continue;
            cube.assign(this);
            if (field_70170_p.func_72838_d(cube)) { summons.put(cube.func_110124_au(), field_70170_p.func_82737_E() + 1000L); remaining--; }
        }
        func_85030_a("mob.magmacube.big", 3.3F, 0.6F);
    }

    private void pruneSummons() {
        // Drops only the records past their expiry; the cubes themselves are left in the world.
        long now = field_70170_p.func_82737_E();
        for (Iterator<Long> iterator = summons.values().iterator(); iterator.hasNext();) {
            if (iterator.next() <= now) iterator.remove();
        }
    }

    private void groundImpact(byte effect) { field_70170_p.func_72960_a(this, effect); func_85030_a("random.explode", 2.3F, 0.62F); }
    private void impactSound(byte effect) { field_70170_p.func_72960_a(this, effect); func_85030_a("mob.irongolem.throw", 2.8F, 0.65F); }
    /**
     * Horizontal position with the vertical centre of the bounding box.
     */
    private static Vec3 center(Entity entity) { return Vec3.func_72443_a(entity.field_70165_t, (entity.field_70121_D.field_72338_b + entity.field_70121_D.field_72337_e) * 0.5D, entity.field_70161_v); }

    private static Vec3 nearest(AxisAlignedBB box, Vec3 point) {
        // Clamps each axis into the box, giving the closest point of the box, or the point itself
        // when inside.
        return Vec3.func_72443_a(MathHelper.func_151237_a(point.field_72450_a, box.field_72340_a, box.field_72336_d),
                MathHelper.func_151237_a(point.field_72448_b, box.field_72338_b, box.field_72337_e),
                MathHelper.func_151237_a(point.field_72449_c, box.field_72339_c, box.field_72334_f));
    }

    public void samplePose(MagmaGolemPose result, float partial) {
        // Stride wraps at TAU, so a drop of more than π is treated as a forward wrap: from 6.2 to
        // 0.1 the difference -6.1 becomes about 0.18 before interpolating.
        float diff = stride - previousStride;
        if (diff < -(float) Math.PI) diff += TAU;
        MagmaGolemPose.Action active = action();
        // Partial ticks are added only when field_72995_K is set, and not once DOWN has reached
        // its last frame, so the fallen pose holds still.
        float time = animationAge() + (field_70170_p.field_72995_K && (active != MagmaGolemPose.Action.DOWN || animationAge() < active.length) ? partial : 0F);
        result.sample(active, time, field_70173_aa + partial, previousStride + diff * partial,
                previousPace + (pace - previousPace) * partial, aimYaw, aimPitch,
                hasArm(4), hasArm(9), phase(),
                field_70170_p.field_72995_K ? (field_70180_af.func_75679_c(MOTION) & LANDED_BIT) != 0 : landed,
                field_70180_af.func_75679_c(SLAM_GROUND));
    }

    private void updateParts() {
        // Samples at partial 1 so the part boxes match this tick's state exactly.
        samplePose(pose, 1F);
        updateArmParts(4, LEFT_UPPER, LEFT_FIST);
        updateArmParts(9, RIGHT_UPPER, RIGHT_FIST);
        // Feet use indices 8 and 13 of pose.box; footstep debris in func_70103_a uses the same two
        // indices.
        setPart(LEFT_FOOT, pose.box(8, 0D, 0.105D, 0.295D, 0.9D, 0.585D, 1.015D,
                field_70177_z, field_70165_t, field_70163_u, field_70161_v));
        setPart(RIGHT_FOOT, pose.box(13, 0D, 0.105D, 0.295D, 0.9D, 0.585D, 1.015D,
                field_70177_z, field_70165_t, field_70163_u, field_70161_v));
    }

    private void updateArmParts(int side, int upper, int lower) {
        // A missing arm's two parts collapse to a zero-size box at the golem's position, and Part
        // stops reporting collision for them.
        if (!hasArm(side)) {
            parts[upper].field_70121_D.func_72324_b(field_70165_t, field_70163_u, field_70161_v, field_70165_t, field_70163_u, field_70161_v);
            parts[lower].field_70121_D.func_72324_b(field_70165_t, field_70163_u, field_70161_v, field_70165_t, field_70163_u, field_70161_v);
            return;
        }
        setPart(upper, pose.box(side, 0D, -1.25D, 0D,
                1.1875D, 1.875D, 1.1875D, field_70177_z, field_70165_t, field_70163_u, field_70161_v));
        AxisAlignedBB forearm = pose.box(side + 1, 0D, -1.1875D, 0D,
                1.1875D, 1.3125D, 1.25D, field_70177_z, field_70165_t, field_70163_u, field_70161_v);
        // The lower part covers forearm and fist together, so a hit on either lands on it.
        setPart(lower, forearm.func_111270_a(fistBox(side)));
    }

    private void updateStance() {
        // DYING uses 3.2 blocks; DOWN shrinks linearly from 12 to 3.2 over its length, so halfway
        // it is 7.6.
        float nextHeight = action() == MagmaGolemPose.Action.DYING ? 3.2F
                : action() == MagmaGolemPose.Action.DOWN
                ? 12F - 8.8F * animationAge() / MagmaGolemPose.Action.DOWN.length : HEIGHT;
        // func_70105_a runs only on an actual change.
        if (field_70131_O != nextHeight) func_70105_a(WIDTH, nextHeight);
    }

    private void setPart(int index, AxisAlignedBB box) {
        EntityDragonPart part = parts[index];
        // Part position is the box centre; the box is copied into the part's own bounds.
        part.field_70165_t = (box.field_72340_a + box.field_72336_d) * 0.5D; part.field_70163_u = (box.field_72338_b + box.field_72337_e) * 0.5D; part.field_70161_v = (box.field_72339_c + box.field_72334_f) * 0.5D;
        part.field_70121_D.func_72324_b(box.field_72340_a, box.field_72338_b, box.field_72339_c, box.field_72336_d, box.field_72337_e, box.field_72334_f);
    }

    /**
     * Point from pose index 2; breath, fireballs and their particles start here.
     */
    private Vec3 muzzle() { return pose.point(2, 0D, 0.74D, 1.34D, field_70177_z, field_70165_t, field_70163_u, field_70161_v); }

    /**
     * A part's index is its slot in parts; while the golem lives, func_70067_L reports true for
     * feet and for arm parts only while that arm exists.
     */
    private final class Part extends EntityDragonPart {
        private final int index;
        Part(int index) { super(EntityGiantMagmaGolem.this, "magma_golem_" + index, 1F, 1F); this.index = index; }
        @Override public boolean func_70067_L() { return EntityGiantMagmaGolem.this.func_70089_S() && (index >= 4 || EntityGiantMagmaGolem.this.hasArm(index < 2 ? 4 : 9)); }
        @Override public float func_70111_Y() { return 0.1F; }
    }

    /**
     * Both sides assign the six part entity ids in array order, so a part id seen on either side
     * names the same part; readSpawnData then places the parts.
     */
    @Override public void writeSpawnData(ByteBuf out) { for (Entity part : parts) out.writeInt(part.func_145782_y()); }
    @Override public void readSpawnData(ByteBuf in) {
        for (Entity part : parts) part.func_145769_d(in.readInt());
        updateParts();
    }

    private void checkWater() {
        // While down, wetness is sampled every fourth tick once the fall animation ends, at both
        // feet and at a box from pose index 1.
        if (action == MagmaGolemPose.Action.DOWN) {
            if (field_70173_aa % 4 != 0 || age < MagmaGolemPose.Action.DOWN.length) return;
            boolean wet = MagmaGolemTerrain.wet(field_70170_p, parts[LEFT_FOOT].field_70121_D.func_72314_b(0.28D, 0.35D, 0.28D))
                    || MagmaGolemTerrain.wet(field_70170_p, parts[RIGHT_FOOT].field_70121_D.func_72314_b(0.28D, 0.35D, 0.28D))
                    || MagmaGolemTerrain.wet(field_70170_p, pose.box(1, 0D, 2D, 0D,
                    1.7D, 1.5D, 1.05D, field_70177_z, field_70165_t, field_70163_u, field_70161_v));
            // Each wet sample adds 4 and each dry one removes 4, so five wet samples in a row
            // reach 20 and call finish.
            soaked = wet ? soaked + 4 : Math.max(0, soaked - 4);
            if (soaked >= 20) finish();
            return;
        }
        // Visits side 4 then 9; only molten arms take water, tested on both their fist and upper
        // parts.
        for (int side = 4; side <= 9; side += 5) {
            if (arm(side) != MOLTEN) continue;
            int index = side == 4 ? 0 : 1, part = side == 4 ? LEFT_UPPER : RIGHT_UPPER;
            boolean wet = MagmaGolemTerrain.wet(field_70170_p, parts[part + 1].field_70121_D)
                    || MagmaGolemTerrain.wet(field_70170_p, parts[part].field_70121_D);
            if (!wet) continue;
            // Arms planted in a slam cool more slowly.
            cooling[index] += slamHold() ? 1 : 4;
            // Once cooling reaches the configured count the arm turns COOLED, which mineArm
            // requires, with smoke and fizz at the fist part.
            if (cooling[index] >= MagmaGolemConfig.coolingTicks) {
                setArm(side, COOLED);
                Entity arm = parts[part + 1];
                armFeedback(Vec3.func_72443_a(arm.field_70165_t, arm.field_70163_u, arm.field_70161_v), "largesmoke", 18, "random.fizz");
            }
        }
    }

    @Override
    public boolean func_70965_a(EntityDragonPart part, DamageSource source, float amount) {
        // Rejects hits when field_72995_K is set, after death, and on parts of another entity.
        if (field_70170_p.field_72995_K || !func_70089_S() || !(part instanceof Part) || part.field_70259_a != this) return false;
        int slot = ((Part) part).index;
        // Feet pass damage to the body unchanged.
        if (slot >= LEFT_FOOT) return func_70097_a(source, amount);
        int side = slot < 2 ? 4 : 9;
        // An arm that is gone absorbs nothing.
        if (!hasArm(side)) return false;
        Entity attacker = source.func_76346_g();
        // Only a direct player hit, with source type "player" and the player as both entities, can
        // count as mining; projectiles and other damage fall through to normal damage.
        if (attacker instanceof EntityPlayer && source.func_76364_f() == attacker && "player".equals(source.func_76355_l())) {
            EntityPlayer player = (EntityPlayer) attacker;
            ItemStack held = player.func_71045_bC();
            // A pickaxe on a cooled arm mines instead of dealing damage; anything else, including
            // a pickaxe on a molten arm, damages the body.
            if (cooled(side) && held != null && held.func_77973_b() instanceof ItemPickaxe) {
                return mineArm(player, part, side, held, source, amount);
            }
        }
        return func_70097_a(source, amount);
    }

    private boolean mineArm(EntityPlayer player, EntityDragonPart part, int side, ItemStack held,
            DamageSource source, float amount) {
        int index = side == 4 ? 0 : 1;
        // Refused while the arm's delay runs, for a dead player, while func_85032_ar is true, or
        // when ForgeHooks.onLivingAttack reports the attack cancelled.
        if (mineDelay[index] > 0 || !player.func_70089_S() || this.func_85032_ar()
                || ForgeHooks.onLivingAttack(this, source, amount)) return false;
        Vec3 eye = Vec3.func_72443_a(player.field_70165_t, player.field_70121_D.field_72338_b + player.func_70047_e(), player.field_70161_v);
        Vec3 look = player.func_70040_Z();
        // The player's look ray, as long as their reach, must meet this arm part with a clear line
        // from the eyes, or the hit is ignored.
        double reach = player instanceof EntityPlayerMP
                ? ((EntityPlayerMP) player).field_71134_c.getBlockReachDistance() : 4.5D;
        MovingObjectPosition hit = armIntercept(part, eye, eye.func_72441_c(look.field_72450_a * reach,
                look.field_72448_b * reach, look.field_72449_c * reach));
        if (hit == null || !MagmaGolemTerrain.visible(field_70170_p, eye, hit.field_72307_f)) return false;
        // Hits are spaced at least 8 ticks apart per arm.
        mineDelay[index] = 8;
        // Work per hit is the pickaxe's func_150997_a value against Blocks.field_150347_e, rounded
        // and clamped to 2–12; with a value of 6 and a durability of 60, ten hits break the arm.
        int concrete = Math.max(2, Math.min(12, Math.round(held.func_150997_a(Blocks.field_150347_e))));
        armWork[index] += concrete;
        target = player;
        boolean broken = armWork[index] >= MagmaGolemConfig.armDurability;
        // Feedback is stronger on the breaking hit.
        armFeedback(hit.field_72307_f, stoneParticle(), broken ? 28 : 7, "dig.stone");
        if (broken) {
            setArm(side, MISSING);
            finisher = player.func_110124_au();
            func_85030_a("mob.irongolem.death", 3F, 0.75F);
            // A broken arm staggers the golem when no arm remains or when it was the arm currently
            // punching, but not mid-slam.
            if (action != MagmaGolemPose.Action.SLAM
                    && (!armed() || action == (side == 4
                    ? MagmaGolemPose.Action.PUNCH_LEFT : MagmaGolemPose.Action.PUNCH_RIGHT)))
                begin(MagmaGolemPose.Action.STAGGER);
            if (!armed()) func_85030_a("random.anvil_land", 3F, 0.68F);
            // Refreshes parts so the lost arm's boxes collapse at once.
            updateParts();
        }
        // Counted hits return true whether or not the arm broke, and the body takes no damage from
        // them.
        return true;
    }

    private void armFeedback(Vec3 hit, String particle, int count, String sound) {
        // Sound plays on any world; particles only through WorldServer's func_147487_a.
        field_70170_p.func_72908_a(hit.field_72450_a, hit.field_72448_b, hit.field_72449_c, sound, 2F, 0.72F);
        if (field_70170_p instanceof WorldServer)
            ((WorldServer) field_70170_p).func_147487_a(particle, hit.field_72450_a, hit.field_72448_b, hit.field_72449_c, count, 0.25D, 0.25D, 0.25D, 0.14D);
    }

    // Nearest ray hit on a planted, cooled arm during a slam hold.
    public MovingObjectPosition pickPlantedArm(Vec3 eye, Vec3 end, double distance) {
        // Only planted, cooled arms of a live golem during a slam hold are offered; the nearest
        // hit closer than distance wins, and distance tightens as closer hits are found.
        if (!func_70089_S() || !slamHold()) return null;
        MovingObjectPosition nearest = null;
        for (int i = 0; i < 4; i++) {
            int side = i < 2 ? 4 : 9;
            if (!slamsWith(side) || !cooled(side)) continue;
            MovingObjectPosition hit = armIntercept(parts[i], eye, end);
            if (hit != null && eye.func_72438_d(hit.field_72307_f) < distance) {
                distance = eye.func_72438_d(hit.field_72307_f);
                nearest = hit;
            }
        }
        return nearest;
    }

    private static MovingObjectPosition armIntercept(Entity part, Vec3 eye, Vec3 end) {
        // Grows the part box by 0.1; an eye already inside counts as a hit at the eye, otherwise
        // func_72327_a clips the ray and the result is pointed at the part entity.
        AxisAlignedBB box = part.field_70121_D.func_72314_b(0.1D, 0.1D, 0.1D);
        if (box.func_72318_a(eye)) return new MovingObjectPosition(part, eye);
        MovingObjectPosition hit = box.func_72327_a(eye, end);
        return hit == null ? null : new MovingObjectPosition(part, hit.field_72307_f);
    }

    @Override
    public boolean func_70097_a(DamageSource source, float damage) {
        // Refused when field_72995_K is set, after death or once finishing, for func_76347_k
        // sources, two fixed DamageSource constants, and sources caused by the golem itself.
        if (field_70170_p.field_72995_K || !func_70089_S() || finishing || source.func_76347_k() || source == DamageSource.field_76368_d
                || source == DamageSource.field_76369_e || source.func_76346_g() == this) return false;
        // field_76380_i removes the golem outright and reports success.
        if (source == DamageSource.field_76380_i) { func_70106_y(); return true; }
        Entity attacker = source.func_76346_g();
        // Cubes owned by this golem cannot hurt it.
        if (attacker instanceof EntityGolemMagmaCube && ((EntityGolemMagmaCube) attacker).belongsTo(func_110124_au())) return false;
        // A targetable attacker becomes the target at once.
        if (attacker instanceof EntityLivingBase && targetable((EntityLivingBase) attacker))
            target = (EntityLivingBase) attacker;
        // Zero or negative damage is refused before the parent sees it.
        return damage > 0F && super.func_70097_a(source, damage);
    }

    /**
     * Package-private hook; only an unarmed, living golem outside func_85032_ar and not already
     * DOWN or finishing reacts.
     */
    void onFootBlast(Explosion explosion) {
        if (armed() || !func_70089_S() || this.func_85032_ar() || action == MagmaGolemPose.Action.DOWN || finishing) return;
        Vec3 blast = Vec3.func_72443_a(explosion.field_77284_b, explosion.field_77285_c, explosion.field_77282_d);
        // Blasts more than 3.2 blocks above or below the feet are ignored.
        if (Math.abs(blast.field_72448_b - field_70163_u) > 3.2D) return;
        // Distance is to the nearest point of either foot box; beyond 4.1, or with field_77280_f
        // under 2, nothing happens.
        double distance = Math.sqrt(Math.min(nearest(parts[LEFT_FOOT].field_70121_D, blast).func_72436_e(blast),
                nearest(parts[RIGHT_FOOT].field_70121_D, blast).func_72436_e(blast)));
        if (distance > 4.1D || explosion.field_77280_f < 2F) return;
        Vec3 center = Vec3.func_72443_a(field_70165_t, field_70163_u + 0.6D, field_70161_v);
        // Past 1.7 blocks the blast also needs a clear line to just above the feet.
        if (distance > 1.7D && !MagmaGolemTerrain.visible(field_70170_p, blast, center)) return;
        EntityLivingBase igniter = explosion.func_94613_c();
        if (igniter instanceof EntityPlayer) finisher = igniter.func_110124_au();
        // A close blast, or a field_77280_f of 12 or more within 3 blocks, adds 3 and downs at
        // once; weaker ones add 1, so three such blasts stagger twice and then down the golem.
        tntStress += distance <= 1.7D || (explosion.field_77280_f >= 12F && distance <= 3D) ? 3 : 1;
        if (tntStress >= 3) { begin(MagmaGolemPose.Action.DOWN); groundImpact(LEAP_LAND); }
        else { begin(MagmaGolemPose.Action.STAGGER); func_85030_a("random.anvil_land", 3F, 0.62F); }
    }

    private void finish() {
        // Runs once, only while DOWN and outside func_85032_ar.
        if (finishing || action != MagmaGolemPose.Action.DOWN || this.func_85032_ar()) return;
        EntityPlayer player = finisher == null ? null : field_70170_p.func_152378_a(finisher);
        // If func_152378_a finds the finisher, it becomes field_70717_bb with field_70718_bc at
        // 100 and supplies the death source; otherwise field_76369_e is used.
        if (player != null) { field_70717_bb = player; field_70718_bc = 100; }
        func_70606_j(0F);
        func_70645_a(player == null ? DamageSource.field_76369_e : DamageSource.func_76365_a(player));
        // finishing is set only if func_70645_a accepted the death; if it was rolled back, soaked
        // restarts from 0.
        if (finishing) func_85030_a("random.fizz", 5F, 0.53F);
        else soaked = 0;
    }

    @Override
    public void func_70645_a(DamageSource source) {
        // With field_72995_K set the parent runs unchanged; the guarded sequence below applies
        // otherwise.
        if (field_70170_p.field_72995_K) { super.func_70645_a(source); return; }
        if (finishing) return;
        // Set before the parent call so func_70097_a refuses damage and repeated calls return
        // early while the parent runs.
        finishing = true;
        super.func_70645_a(source);
        // If the parent leaves field_70729_aU unset the death is rolled back: finishing clears and
        // health is raised to at least 1.
        if (!field_70729_aU) { finishing = false; if (func_110143_aJ() <= 0F) func_70606_j(1F); return; }
        if (source.func_76346_g() instanceof EntityPlayer) finisher = source.func_76346_g().func_110124_au();
        // Every death except field_76380_i is reported to BossProgression, then DYING starts, the
        // body shrinks and owned cubes in range are removed.
        if (source != DamageSource.field_76380_i) BossProgression.acceptCombatDeath(this);
        begin(MagmaGolemPose.Action.DYING);
        updateStance();
        retireLoadedSummons();
    }

    @Override
    protected void func_70609_aI() {
        if (!field_70170_p.field_72995_K) {
            // If the death sequence has not started, it is entered here with field_76377_j; a
            // rolled-back death returns.
            if (!finishing) func_70645_a(DamageSource.field_76377_j);
            if (!finishing) return;
            // DYING plays out tick by tick; at its end BossProgression records the finished death,
            // and field_70718_bc is set to 1 when a finisher is known.
            age++;
            syncAction();
            if (age < MagmaGolemPose.Action.DYING.length) return;
            BossProgression.finishCombatDeath(BossProgression.Boss.GIANT_MAGMA_GOLEM, this);
            if (finisher != null) field_70718_bc = 1;
        } else if (!(action() == MagmaGolemPose.Action.DYING && animationAge() >= MagmaGolemPose.Action.DYING.length - 1)) return;
        // Both sides reach the parent's step only at the end of DYING, the field_72995_K side at
        // age length − 1, with field_70725_aQ set to 19 first.
        field_70725_aQ = 19;
        super.func_70609_aI();
    }

    @Override
    protected void func_70628_a(boolean playerKill, int looting) {
        // Drops 5 to 9 + looting of Items.field_151064_bs and 12 of Blocks.field_150347_e as an
        // item.
        func_145779_a(Items.field_151064_bs, 5 + field_70146_Z.nextInt(5 + looting));
        func_145779_a(Item.func_150898_a(Blocks.field_150347_e), 12);
    }

    private void retireLoadedSummons() {
        // Only loaded cubes within 64 blocks can be removed, but all records are cleared.
        if (!(field_70170_p instanceof WorldServer) || summons.isEmpty()) return;
        for (EntityGolemMagmaCube cube : (List<EntityGolemMagmaCube>) field_70170_p.func_72872_a(
                EntityGolemMagmaCube.class, field_70121_D.func_72314_b(64D, 64D, 64D)))
            if (cube.belongsTo(func_110124_au())) cube.func_70106_y();
        summons.clear();
    }

    private void clientEffects() {
        // Particle effects only; every branch reads the mirrored action and age.
        MagmaGolemPose.Action active = action();
        int frame = animationAge();
        if (active == MagmaGolemPose.Action.DYING) {
            // While dying, debris comes from around pose index 1: smoke for the first 27 frames,
            // stone after.
            if (field_70173_aa % 2 == 0) debris(pose.point(1, (field_70146_Z.nextDouble() - 0.5D) * 4D, 2.3D, 0D, field_70177_z, field_70165_t, field_70163_u, field_70161_v),
                    frame < 27 ? "largesmoke" : stoneParticle(), frame < 27 ? 5 : 8, frame < 27 ? 0.9D : 1.6D);
            return;
        }
        // Breath particles fill the same window as breath damage; before the strike, breath and
        // fireball show flames at the muzzle after frame 5.
        if (active == MagmaGolemPose.Action.BREATH && frame >= active.strike && frame < active.length - 7) {
            Vec3 from = muzzle();
            for (int i = 0; i < 11; i++) {
                Vec3 direction = beamDirection((field_70146_Z.nextDouble() - 0.5D) * 0.6D, beamPitch + (field_70146_Z.nextDouble() - 0.5D) * 0.48D);
                double speed = 0.43D + field_70146_Z.nextDouble() * 0.39D;
                field_70170_p.func_72869_a(i % 4 == 0 ? "smoke" : "flame", from.field_72450_a, from.field_72448_b, from.field_72449_c,
                        direction.field_72450_a * speed, direction.field_72448_b * speed, direction.field_72449_c * speed);
            }
        } else if ((active == MagmaGolemPose.Action.BREATH || active == MagmaGolemPose.Action.FIREBALL)
                && frame > 5 && frame < active.strike) debris(muzzle(), "flame", 3, 0.32D);
        // The slam ring follows igniteWave's radius formula.
        if (active == MagmaGolemPose.Action.SLAM && frame >= active.strike && frame <= active.strike + 8) {
            double radius = (phase() == 1 ? 7 : 11) * (frame - active.strike + 1) / 9D;
            for (int i = 0; i < 6; i++) {
                double angle = (i + field_70146_Z.nextDouble()) * TAU / 6D;
                Vec3 point = Vec3.func_72443_a(field_70165_t + Math.cos(angle) * radius, field_70163_u + 0.19D, field_70161_v + Math.sin(angle) * radius);
                debris(point, stoneParticle(), 1, 0.24D);
            }
        }
        // Every fifth tick, embers rise from a random side: pose index side + 1 while that arm is
        // molten, otherwise side + 4.
        if (field_70173_aa % 5 == 0 && active != MagmaGolemPose.Action.DOWN) {
            int side = field_70146_Z.nextBoolean() ? 4 : 9;
            int joint = hasArm(side) && !cooled(side) ? side + 1 : side + 4;
            Vec3 point = pose.point(joint, field_70146_Z.nextDouble() - 0.5D, joint == side + 4 ? 0.2D : -2.3D, 0.8D,
                    field_70177_z, field_70165_t, field_70163_u, field_70161_v);
            debris(point, field_70146_Z.nextBoolean() ? "flame" : "smoke", 2, 0.42D);
            if (field_70146_Z.nextInt(4) == 0) field_70170_p.func_72869_a("dripLava", point.field_72450_a, point.field_72448_b - 0.45D, point.field_72449_c, 0D, 0D, 0D);
        }
    }

    @Override
    public void func_70103_a(byte status) {
        if (status >= IMPACT && status <= 79) {
            // 78 and 79, the footsteps from updateGait, place debris at pose indices 8 and 13, the
            // foot boxes used by updateParts.
            if (status >= IMPACT + 3) {
                Vec3 foot = pose.point((status == 78 ? 4 : 9) + 4, 0D, 0D, 0D,
                        field_70177_z, field_70165_t, field_70163_u, field_70161_v);
                debris(foot, stoneParticle(), 7, 0.8D);
            } else {
                // IMPACT scatters over radius 3, QUAKE over 7 or 11 by phase, LEAP_LAND over 7.
                double radius = status == QUAKE ? (phase() == 1 ? 7D : 11D)
                        : status == LEAP_LAND ? 7D : 3D;
                for (int i = 0; i < 24; i++) {
                    // 24 evenly spaced angles, each at a random 26% to 100% of the radius.
                    double theta = i * TAU / 24D, r = radius * (0.26D + field_70146_Z.nextDouble() * 0.74D);
                    Vec3 point = Vec3.func_72443_a(field_70165_t + Math.cos(theta) * r, field_70163_u + 0.24D, field_70161_v + Math.sin(theta) * r);
                    debris(point, status == QUAKE && field_70146_Z.nextBoolean() ? "flame" : stoneParticle(), 1, 0.35D);
                }
            }
        } else super.func_70103_a(status);
    }

    /**
     * Builds a blockcrack particle name from the numeric id of Blocks.field_150347_e.
     */
    private static String stoneParticle() { return "blockcrack_" + Block.func_149682_b(Blocks.field_150347_e) + "_0"; }

    private void debris(Vec3 point, String particle, int count, double spread) {
        for (int i = 0; i < count; i++) {
            // Offsets reach half the spread on each horizontal axis and half the spread upward,
            // drifting outward with the offset and rising.
            double x = (field_70146_Z.nextDouble() - 0.5D) * spread, z = (field_70146_Z.nextDouble() - 0.5D) * spread;
            field_70170_p.func_72869_a(particle, point.field_72450_a + x, point.field_72448_b + field_70146_Z.nextDouble() * spread * 0.5D,
                    point.field_72449_c + z, x * 0.12D, 0.08D + field_70146_Z.nextDouble() * 0.23D, z * 0.12D);
        }
    }

    @Override
    public void func_70014_b(NBTTagCompound nbt) {
        super.func_70014_b(nbt);
        // Arm states are saved as the raw ARMS bits; FinishAge holds the current age whatever the
        // action, and loading restores it only for DYING or DOWN.
        nbt.func_74768_a("Phase", phase());
        nbt.func_74768_a("Arms", field_70180_af.func_75679_c(ARMS));
        nbt.func_74783_a("Cooling", cooling);
        nbt.func_74783_a("ArmWork", armWork);
        nbt.func_74768_a("TntStress", tntStress);
        nbt.func_74768_a("Soaked", soaked);
        nbt.func_74768_a("Recovery", recovery);
        nbt.func_74768_a("SummonWait", summonWait);
        nbt.func_74757_a("Down", action == MagmaGolemPose.Action.DOWN);
        nbt.func_74757_a("Finishing", finishing);
        nbt.func_74768_a("FinishAge", age);
        // Slam surface and age are saved only during a hold, letting a reload resume a planted
        // slam.
        if (slamHold()) {
            nbt.func_74768_a("SlamGround", field_70180_af.func_75679_c(SLAM_GROUND));
            nbt.func_74768_a("SlamAge", age);
        }
        if (finisher != null) {
            NBTTagCompound finisherTag = new NBTTagCompound();
            writeUuid(finisherTag, finisher);
            nbt.func_74782_a("Finisher", finisherTag);
        }
        // Each summon record keeps its UUID and expiry time.
        NBTTagList children = new NBTTagList();
        for (Map.Entry<UUID, Long> child : summons.entrySet()) {
            NBTTagCompound record = new NBTTagCompound();
            writeUuid(record, child.getKey());
            record.func_74772_a("Expires", child.getValue());
            children.func_74742_a(record);
        }
        nbt.func_74782_a("Summons", children);
    }

    @Override
    public void func_70037_a(NBTTagCompound nbt) {
        finishing = nbt.func_74767_n("Finishing");
        super.func_70037_a(nbt);
        // Loaded values are clamped: phase 1–3, each arm state at most MISSING, the arrays 0–200,
        // tntStress 0–3, soaked 0–20, recovery 0–400, summonWait 0–3600.
        field_70180_af.func_75692_b(PHASE, MathHelper.func_76125_a(nbt.func_74762_e("Phase"), 1, 3));
        int arms = nbt.func_74762_e("Arms");
        setArm(4, Math.min(MISSING, arms & 3));
        setArm(9, Math.min(MISSING, arms >> 2 & 3));
        readArms(cooling, nbt.func_74759_k("Cooling"), 200);
        readArms(armWork, nbt.func_74759_k("ArmWork"), 200);
        tntStress = MathHelper.func_76125_a(nbt.func_74762_e("TntStress"), 0, 3);
        soaked = MathHelper.func_76125_a(nbt.func_74762_e("Soaked"), 0, 20);
        recovery = MathHelper.func_76125_a(nbt.func_74762_e("Recovery"), 0, 400);
        summonWait = MathHelper.func_76125_a(nbt.func_74762_e("SummonWait"), 0, 3600);
        finisher = readUuid(nbt.func_74775_l("Finisher"));
        NBTTagList children = nbt.func_150295_c("Summons", 10);
        summons.clear();
        // Only the first 20 records are read, and any already expired are pruned right after.
        for (int i = 0; i < Math.min(20, children.func_74745_c()); i++) {
            NBTTagCompound record = children.func_150305_b(i);
            UUID id = readUuid(record);
            if (id != null) summons.put(id, record.func_74763_f("Expires"));
        }
        pruneSummons();
        // A dying golem resumes DYING at its saved age, capped one short of the end; a saved DOWN
        // resumes only if both arms are gone, otherwise loading falls through to the slam check.
        if (finishing || nbt.func_74767_n("Down") && !armed()) {
            begin(finishing ? MagmaGolemPose.Action.DYING : MagmaGolemPose.Action.DOWN);
            age = MathHelper.func_76125_a(nbt.func_74762_e("FinishAge"), 0, action.length - (finishing ? 1 : 0));
            // Health returns to 0 and field_70729_aU is set, as func_70645_a left them.
            if (finishing) { func_70606_j(0F); field_70729_aU = true; }
            syncAction();
        } else if (nbt.func_74764_b("SlamGround") && nbt.func_74764_b("SlamAge")) {
            // Resume a held slam only if the saved surfaces are in range.
            int saved = nbt.func_74762_e("SlamGround"), left = MagmaGolemPose.slamSurface(saved, 4),
                    right = MagmaGolemPose.slamSurface(saved, 9);
            if (left <= 577 && right <= 577 && (left | right) != 0) {
                field_70180_af.func_75692_b(SLAM_GROUND, left | (right << 10));
                begin(MagmaGolemPose.Action.SLAM);
                // The age is clamped past the nine impact ticks, strike to strike + 8, so a reload
                // does not repeat the quake, and inside the 200-tick hold.
                age = MathHelper.func_76125_a(nbt.func_74762_e("SlamAge"),
                        MagmaGolemPose.Action.SLAM.strike + 9,
                        MagmaGolemPose.Action.SLAM.strike + 200 - 1);
                syncAction();
            }
        }
        // Stance and parts are rebuilt from the restored state.
        updateStance();
        updateParts();
    }

    private static void readArms(int[] result, int[] saved, int max) {
        // Missing entries become 0 and stored values are clamped to 0 through max.
        for (int i = 0; i < result.length; i++)
            result[i] = i < saved.length ? MathHelper.func_76125_a(saved[i], 0, max) : 0;
    }
    private static void writeUuid(NBTTagCompound tag, UUID id) {
        tag.func_74772_a("UUIDMost", id.getMostSignificantBits());
        tag.func_74772_a("UUIDLeast", id.getLeastSignificantBits());
    }
    private static UUID readUuid(NBTTagCompound tag) {
        // Returns null when UUIDMost is absent, so an absent Finisher tag or a record without it
        // is skipped.
        return tag.func_74764_b("UUIDMost") ? new UUID(tag.func_74763_f("UUIDMost"), tag.func_74763_f("UUIDLeast")) : null;
    }
}
