/*
 * Runs a 30-block-tall boss whose server tick finds a target, chooses timed attacks or teleports,
 * and moves the body with its own collision sweeps and gravity. Each action runs on a frame clock.
 * Action, start tick, duration, phase, hand, stride, look, aim, grip and chest deadline are stored
 * in numbered data slots, which the client reads in syncClientPose to evaluate the same pose. Hit
 * boxes are separate part entities placed from the evaluated bones, and their hits come back
 * through hitPart. Dying plays a DEATH action to its last frame before the death is finished and
 * saved progress resumed.
 */
package com.selnera.entity.mob.giantenderman;

import api.hbm.entity.IRadiationImmune;

import com.selnera.config.GiantEndermanConfig;
import com.selnera.entity.mob.colossus.EntityColossusPart;
import com.selnera.entity.mob.colossus.EntityPrismarineColossus;
import com.selnera.world.progression.BossProgression;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.boss.EntityDragonPart;
import net.minecraft.entity.boss.IBossDisplayData;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.StatCollector;
import net.minecraft.util.Vec3;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraftforge.common.util.FakePlayer;

/** Giant enderman boss with multi-part hitboxes, terrain attacks and a three-phase encounter. */
public final class EntityGiantEnderman extends EntityLiving implements IBossDisplayData, IRadiationImmune {

    /**
     * Data-slot ids 16 to 30, registered in func_70088_a. Slots 16-20 and 28-30 hold ints, and
     * 21-27 hold floats. PHASE and HAND default to 1, and GRIP and FINISH_TARGET default to -1,
     * which the getters below report as no entity.
     */
    private static final int ACTION = 16, START = 17, DURATION = 18, PHASE = 19, HAND = 20, STRIDE = 21;
    private static final int MOVING = 22, LOOK_YAW = 23, LOOK_PITCH = 24, AIM_X = 25, AIM_Y = 26, AIM_Z = 27;
    private static final int GRIP = 28, CHEST_OPEN = 29, FINISH_TARGET = 30;
    /** Entity-data key holding the entity id of the boss that currently grips an entity. */
    private static final String GRABBING_BOSS = "RNTGiantEndermanGrabOwner";
    /**
     * Steering offsets in radians, added to the heading toward the target and tried in order:
     * straight first, then about 37 degrees to each side, then about 72 degrees. Only the straight
     * entry can record an obstruction or step up a block.
     */
    private static final double[] STEERING = {0.0, 0.65, -0.65, 1.25, -1.25};
    /** {bone, x, y, z, w, h, d} in 1/8-block bone space. */
    private static final int[][] REGIONS = {{1,0,29,-1,52,55,30},{2,0,23,1,59,49,55},
        {4,0,-33,0,15,68,15},{5,0,-33,0,13,66,13},{6,0,-5,0,20,19,18},
        {7,0,-33,0,15,68,15},{8,0,-33,0,13,66,13},{9,0,-5,0,20,19,18},
        {10,0,-29,0,17,58,17},{11,0,-30,0,15,60,15},{13,0,-29,0,17,58,17},{14,0,-30,0,15,60,15},
        {12,0,-2,2,16,8,20},{15,0,-2,2,16,8,20},{3,0,-2,21,56,12,50},{0,0,0,0,40,15,22}};

    /**
     * Shared scratch pose, evaluated during the tick and read by bonePoint, handPoint and partBox.
     * Any bone position therefore reflects the most recent evaluate call.
     */
    private final GiantEndermanPose pose = new GiantEndermanPose();
    /**
     * Indexed the same as REGIONS. An entry stays null until maintainParts manages to spawn that
     * part.
     */
    private final EntityGiantEndermanPart[] parts = new EntityGiantEndermanPart[REGIONS.length];
    private final GiantEndermanTerrain terrain = new GiantEndermanTerrain(this);
    /**
     * UUIDs already hit by the current attack. contact and shockwave both check and fill it, so a
     * victim is damaged at most once per attack even across several ticks of contact. begin clears
     * it when an impact action starts.
     */
    private final Set<UUID> struck = new HashSet<>();
    /**
     * target is the live pursuit choice. attackTarget is the target captured when an impact action
     * begins, and it is kept until the action ends even if target changes. grabbed is the victim
     * currently held in the hand.
     */
    private EntityLivingBase target, attackTarget, grabbed;
    private EntityEndermanTerrain formation;
    private EntityPrismarineColossus finishing;
    private UUID provoker, lastStaring;
    private Vec3 destination, obstruction;
    private BossProgression.Arena arena;
    /**
     * Most of these are per-tick countdowns decremented at the top of tickEncounter. sequence
     * counts impact actions begun, and its value modulo 4 or 5 selects attacks in chooseAction.
     */
    private int recovery, teleportCooldown, throwCooldown, blockedTicks, sequence, stareTicks, targetMemory, searchDelay, localFrame;
    /**
     * seenAction starts at -1 so the first client sync always resynchronises localFrame from the
     * slots.
     */
    private int seenStart, seenAction = -1, blinkLock;
    private boolean activated, pendingRage, flankingGrab, dodgeRequested;
    /**
     * handDamage totals damage taken on the gripping hand during a grab. staggerDamage builds up
     * from hits and decays by 0.35 per tick.
     */
    private float handDamage, staggerDamage, stride, moving, previousStride, previousMoving, previousLookYaw, previousLookPitch;
    private double fallSpeed;

    /**
     * The 8.5 and 30 size values match the 30-block body height that safePosition and findGround
     * reserve. Health starts at the configured maximum.
     */
    public EntityGiantEnderman(World world) {
        super(world);
        func_70105_a(8.5F, 30.0F);
        field_70138_W = 0.0F; field_70158_ak = true; field_70728_aV = 250; func_70606_j(func_110138_aP());
    }

    @Override protected void func_70088_a() {
        super.func_70088_a();
        // Int slots use the defaults from the constants comment: 1 for PHASE and HAND, -1 for GRIP
        // and FINISH_TARGET, and 0 for ACTION, START, DURATION and CHEST_OPEN.
        for (int id : new int[]{16,17,18,19,20,28,29,30}) field_70180_af.func_75682_a(id, id == 20 || id == 19 ? 1 : id == 28 || id == 30 ? -1 : 0);
        for (int id : new int[]{21,22,23,24,25,26,27}) field_70180_af.func_75682_a(id, 0F);
    }

    @Override protected void func_110147_ax() {
        super.func_110147_ax();
        // Health, range and speed come from GiantEndermanConfig. Range also limits validTarget and
        // the boss search box, and speed also scales pursue steps and the moving blend.
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(GiantEndermanConfig.health);
        func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(1.0D);
        func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(GiantEndermanConfig.range);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(GiantEndermanConfig.speed);
    }

    @Override public String func_70005_c_() {
        // Uses the custom name when one is set, otherwise the translated key.
        return func_94056_bM() ? func_94057_bL() : StatCollector.func_74838_a("entity.hbm.giant_enderman.name");
    }

    @Override public float func_70047_e() { return 28.5F; }
    @Override public boolean func_70104_M() { return false; }
    @Override public boolean func_70067_L() { return false; } // Hits land on the separate part entities instead.
    /**
     * 65536 is 256 squared, so the test passes for squared distances under 256 blocks.
     */
    @Override public boolean func_70112_a(double dist) { return dist < 65536D; }
    @Override protected boolean func_70692_ba() { return false; }
    /**
     * These hooks are left empty, so the inherited behaviour does nothing here. Position changes
     * come only from pursue, gravity, teleports and setPosition calls in this class.
     */
    @Override protected void func_70626_be() {}
    @Override public void func_70612_e(float strafe, float forward) {}
    @Override protected void func_70069_a(float distance) {}
    @Override protected void func_85033_bc() {}

    public GiantEndermanPose.Action action() { return GiantEndermanPose.Action.fromId(field_70180_af.func_75679_c(ACTION)); }
    public int phase() { return field_70180_af.func_75679_c(PHASE); }
    public int activeHand() { return field_70180_af.func_75679_c(HAND); }
    public int finishTargetId() { return field_70180_af.func_75679_c(FINISH_TARGET); }
    public int grabbedId() { return field_70180_af.func_75679_c(GRIP); }
    /**
     * CHEST_OPEN stores a world-time deadline, not a flag. It is set to now + 36 when a phase 3
     * SMASH, THROW or FINISH ends, so the chest reads as exposed for the next 36 ticks.
     */
    public boolean chestExposed() { return field_70180_af.func_75679_c(CHEST_OPEN) - (int) field_70170_p.func_82737_E() > 0; }

    /**
     * Parts cannot be hit from frame 9 of VANISH onward or before frame 5 of ARRIVE, which covers
     * the teleport gap. hitPart lets DamageSource.field_76380_i through anyway.
     */
    boolean partsVulnerable() {
        return func_70089_S() && (action() != GiantEndermanPose.Action.VANISH || frame(0) < 9)
            && (action() != GiantEndermanPose.Action.ARRIVE || frame(0) >= 5);
    }

    /**
     * Maps elapsed ticks onto the action's nominal frame count. Example: an action of length 40
     * begun in phase 3 gets DURATION 31, so at age 15 the frame is 15 * 40 / 31 ≈ 19.4. The result
     * is clamped to 0..length. The client counts age with localFrame and the server uses world
     * time minus START. Passing -1 gives the previous tick's frame, which advanceAction uses.
     */
    public double frame(float partial) {
        int length = field_70180_af.func_75679_c(DURATION);
        if (length <= 0) return 0;
        int age = field_70170_p.field_72995_K ? localFrame : (int) field_70170_p.func_82737_E() - field_70180_af.func_75679_c(START);
        return MathHelper.func_151237_a((age + partial) * action().length / length, 0, action().length);
    }

    /**
     * Stride, movement, look yaw and look pitch are blended between their previous and current
     * values by partial. On the server partial is 1, so current values are used, and the frame is
     * taken at 0. The time-of-day term is world time modulo 24000.
     */
    public void evaluate(GiantEndermanPose out, float partial) {
        out.evaluate(action(), frame(field_70170_p.field_72995_K ? partial : 0), activeHand(),
            previousStride + (stride - previousStride) * partial, previousMoving + (moving - previousMoving) * partial,
            field_70170_p.func_82737_E() % 24000L + partial,
            previousLookYaw + (watch(LOOK_YAW) - previousLookYaw) * partial,
            previousLookPitch + (watch(LOOK_PITCH) - previousLookPitch) * partial,
            Vec3.func_72443_a(watch(AIM_X), watch(AIM_Y), watch(AIM_Z)));
    }

    private float watch(int key) { return field_70180_af.func_111145_d(key); }

    /**
     * A change of START or ACTION resets localFrame from world time, clamped to the duration.
     * Otherwise localFrame advances one per tick, so the client animation does not jump when the
     * world clock stutters.
     */
    private void syncClientPose() {
        int start = field_70180_af.func_75679_c(START), action = field_70180_af.func_75679_c(ACTION);
        if (start != seenStart || action != seenAction) {
            seenStart = start; seenAction = action;
            localFrame = MathHelper.func_76125_a((int) field_70170_p.func_82737_E() - start, 0,
                field_70180_af.func_75679_c(DURATION));
        } else localFrame++;
        // Stride wraps at 2π. Here the old value is moved to within half a turn of the new one so
        // interpolation takes the short way. Example: previous 6.2, new 0.1 gives a gap of about
        // 349.5 degrees, which wraps to -10.5 degrees, so previousStride becomes about -0.083.
        stride = watch(STRIDE); previousStride = stride + MathHelper.func_76142_g((previousStride - stride) * (float)(180D / Math.PI)) / (float)(180D / Math.PI);
        moving = watch(MOVING); evaluate(pose, 1F);
    }

    /**
     * Position updates more than 6 blocks away (squared distance 36) are applied at once, and the
     * previous position is reset so the huge body does not slide across the gap over the delay.
     */
    @Override public void func_70056_a(double x, double y, double z, float yaw, float pitch, int delay) {
        if (func_70092_e(x, y, z) > 36D) { func_70080_a(x, y, z, yaw, pitch); field_70169_q = x; field_70167_r = y; field_70166_s = z; }
        else super.func_70056_a(x, y, z, yaw, pitch, delay);
    }

    /**
     * On the server, an entity carrying an arena origin whose arena is no longer active removes
     * itself before doing anything else.
     */
    @Override public void func_70071_h_() {
        if (!field_70170_p.field_72995_K && BossProgression.hasArenaOrigin(this)) {
            arena = BossProgression.activeArena(this);
            if (arena == null) { func_70106_y(); return; }
        }
        // Previous values are saved before the inherited tick so that evaluate can blend last
        // tick's values with the ones written this tick.
        previousStride = stride; previousMoving = moving;
        previousLookYaw = watch(LOOK_YAW);
        previousLookPitch = watch(LOOK_PITCH);
        super.func_70071_h_();
        if (field_70128_L || !func_70089_S()) return;
        if (field_70170_p.field_72995_K) { syncClientPose(); return; }
        tickEncounter();
    }

    /**
     * Server turn. First counters run down and the target and phase are refreshed. Then, only when
     * idle, a new action or a pursuit step is chosen. After that come gravity, stride and sound,
     * frame events of the running action, and finally part placement.
     */
    private void tickEncounter() {
        if (recovery > 0) recovery--;
        if (teleportCooldown > 0) teleportCooldown--;
        if (throwCooldown > 0) throwCooldown--;
        if (blinkLock > 0) blinkLock--;
        if (targetMemory > 0) targetMemory--;
        // When the 1200-tick memory set by provoke runs out, the provoker is forgotten and
        // findTarget no longer prefers it.
        if (targetMemory == 0) provoker = null;
        staggerDamage = Math.max(0, staggerDamage - 0.35F);
        boolean targetLost = target != null && !validTarget(target);
        if (targetLost) target = null;
        // The target search runs every 20 ticks once activated and every 5 ticks before, and runs
        // at once when the current target becomes invalid.
        if (--searchDelay <= 0 || targetLost) { searchDelay = activated ? 20 : 5; findTarget(); }
        // Phase 3 at or below 35% health, phase 2 at or below 70%, otherwise phase 1. Example:
        // 1000 max health gives phase 2 at 700 and phase 3 at 350. Entering phase 3 queues a
        // scream that plays the next time the boss is idle.
        int next = func_110143_aJ() <= func_110138_aP() * 0.35F ? 3 : func_110143_aJ() <= func_110138_aP() * 0.7F ? 2 : 1;
        if (phase() != next) { if (next == 3) pendingRage = true; field_70180_af.func_75692_b(PHASE, next); }

        double x = field_70165_t, z = field_70161_v;
        if (action() == GiantEndermanPose.Action.IDLE) {
            if (pendingRage) { pendingRage = false; begin(GiantEndermanPose.Action.SCREAM); }
            else if (target != null) { trackTarget(); chooseAction(); if (action() == GiantEndermanPose.Action.IDLE) pursue(); }
            else if (recovery == 0) terrain.clear();
        }
        gravity();
        // Stride advances π for every 5.2 blocks walked, and the step sound plays each time stride
        // crosses a multiple of π, including the wrap back to zero. That is roughly one step per
        // 5.2 blocks.
        double moved = Math.hypot(field_70165_t - x, field_70161_v - z);
        float oldStride = stride;
        stride = (stride + (float)(moved * Math.PI / 5.2D)) % (float)(Math.PI * 2D);
        // moving eases 24% per tick toward the ratio of this tick's movement to the configured
        // speed, capped at 1.
        moving += (Math.min(1D, moved / GiantEndermanConfig.speed) - moving) * 0.24F;
        field_70180_af.func_75692_b(STRIDE, stride); field_70180_af.func_75692_b(MOVING, moving);
        if (moved > 0.02D && (int)(stride / Math.PI) != (int)(oldStride / Math.PI)) sound("step", 3.6F);
        // The pose is evaluated before advanceAction so hand and foot points use this tick's yaw
        // and aim. It is evaluated again afterward because advanceAction may start another action
        // or teleport the body.
        updateAttackAim(); evaluate(pose, 1F); terrain.tick();
        if (action() != GiantEndermanPose.Action.IDLE) advanceAction(frame(-1), frame(0));
        evaluate(pose, 1F);
        // Missing parts are respawned on every fifteenth tick, not every tick. Every existing part
        // is still moved to its region each tick.
        if ((field_70173_aa % 15) == 1) maintainParts();
        for (EntityGiantEndermanPart part : parts) if (part != null) part.follow();
    }

    /**
     * Before activation, players are noticed only by staring into the eyes. After activation the
     * closest valid player is chosen, and hostile bosses join the choice when boss combat is
     * enabled.
     */
    private void findTarget() {
        if (target != null && target.func_110124_au().equals(provoker)) return;
        // The current target competes at 0.6 times its squared distance, so a newcomer must be
        // under about 77% of its distance to replace it.
        EntityLivingBase best = target; double bestDistance = best == null ? Double.MAX_VALUE : func_70068_e(best) * 0.6D;
        double stareDistance = Double.MAX_VALUE; EntityPlayer staring = null;
        for (Object raw : field_70170_p.field_73010_i) {
            EntityPlayer player = (EntityPlayer) raw;
            if (!validTarget(player)) continue;
            double distance = func_70068_e(player);
            if (player.func_110124_au().equals(provoker)) { target = player; activated = true; return; }
            if (activated && distance < bestDistance) { best = player; bestDistance = distance; }
            else if (!activated && distance < stareDistance && lookingAtEyes(player)) { staring = player; stareDistance = distance; }
        }
        if (staring != null) {
            if (!staring.func_110124_au().equals(lastStaring)) stareTicks = 0;
            lastStaring = staring.func_110124_au();
            // A stare must be seen on two consecutive searches by the same player before that
            // player provokes the boss. A different player resets the count.
            if (++stareTicks >= 2) provoke(staring);
            return;
        }
        lastStaring = null; stareTicks = 0;
        // Before activation the boss scan runs only in the first 5 ticks of each 20. With the
        // 5-tick search interval, about one search in four scans for bosses.
        boolean scanBosses = GiantEndermanConfig.bossCombat && (activated || field_70173_aa % 20 < 5);
        if (provoker != null || scanBosses) {
            double range = GiantEndermanConfig.range;
            for (Object raw : field_70170_p.func_72872_a(EntityLivingBase.class,
                field_70121_D.func_72314_b(range, range, range))) {
                EntityLivingBase candidate = (EntityLivingBase) raw;
                if (candidate.func_110124_au().equals(provoker) && validTarget(candidate)) { target = candidate; return; }
                if (scanBosses && hostileBoss(candidate) && validTarget(candidate)) {
                    double distance = func_70068_e(candidate);
                    if (distance < bestDistance) { best = candidate; bestDistance = distance; }
                }
            }
        }
        // Before activation, best can only have come from the boss scan, so finding one provokes
        // that boss. Otherwise the best candidate, possibly still the old target or null, becomes
        // the target.
        if (best != null && !activated) provoke(best); else target = best;
    }

    /** True when a player without a pumpkin helmet looks into either eye from the front with a clear line of sight. */
    private boolean lookingAtEyes(EntityPlayer player) {
        if (player.func_82169_q(3) != null
            && player.func_82169_q(3).func_77973_b() == Item.func_150898_a(Blocks.field_150423_aK)) return false;
        Vec3 eye = eye(player), horizontal = player.func_70040_Z();
        // front is the player's eye offset projected onto the boss's facing, so it is positive
        // only when the eye is ahead of the body.
        double yaw = Math.toRadians(field_70177_z), front = -Math.sin(yaw) * (eye.field_72450_a - field_70165_t)
            + Math.cos(yaw) * (eye.field_72449_c - field_70161_v);
        if (front <= 0D) return false;
        for (int side = -1; side <= 1; side += 2) {
            Vec3 pupil = bonePoint(2, side * 1.98D, 4.2D, 3.67D);
            Vec3 toEye = eye.func_72444_a(pupil);
            double distance = toEye.func_72433_c();
            // The look direction must lie inside a cone that spans 1.2 blocks around the pupil at
            // that distance. Example: at 12 blocks the half angle is atan2(1.2, 12) ≈ 5.7 degrees.
            // Both pupils are tried, and either one with a clear line of sight counts.
            if (distance > 0.1D && horizontal.func_72430_b(toEye.func_72432_b()) > Math.cos(Math.atan2(1.2D, distance))
                && visible(eye.func_72441_c(0D, 0D, 0D), pupil)) return true;
        }
        return false;
    }

    /**
     * Sets the target and remembers its UUID for 1200 ticks. The scream starts only on the first
     * provocation, and only if the boss is idle then.
     */
    private void provoke(EntityLivingBase attacker) {
        boolean firstContact = !activated;
        target = attacker; activated = true; provoker = attacker.func_110124_au(); targetMemory = 1200;
        if (firstContact && action() == GiantEndermanPose.Action.IDLE) begin(GiantEndermanPose.Action.SCREAM);
    }

    /** Wakes the boss and starts its scream. */
    public void activateEncounter() { activated = true; begin(GiantEndermanPose.Action.SCREAM); }

    /**
     * With an arena, the candidate must be inside it with a 30-block margin and between 1 block
     * below and 48 blocks above the boss floor. Every candidate must also be within the configured
     * range.
     */
    private boolean validTarget(EntityLivingBase candidate) {
        return canHarm(candidate) && candidate.field_70175_ag
            && (arena == null || arena.contains(candidate.field_70165_t, candidate.field_70161_v, 30)
            && candidate.field_70163_u >= arena.boss.floor - 1 && candidate.field_70163_u <= arena.boss.floor + 48)
            && func_70068_e(candidate) <= GiantEndermanConfig.range * GiantEndermanConfig.range;
    }

    /**
     * Rejects null, self, dead entities and entities in other worlds. A player counts only when
     * the difficulty is not peaceful and the field_75102_a capability flag is false. Other boss
     * entities count only when boss combat is enabled.
     */
    boolean canHarm(EntityLivingBase candidate) {
        if (candidate == null || candidate == this || !candidate.func_70089_S() || candidate.field_70170_p != field_70170_p) return false;
        if (candidate instanceof EntityPlayer) return field_70170_p.field_73013_u != EnumDifficulty.PEACEFUL
            && !((EntityPlayer) candidate).field_71075_bZ.field_75102_a;
        return !(candidate instanceof IBossDisplayData) || GiantEndermanConfig.bossCombat;
    }

    private static boolean hostileBoss(EntityLivingBase entity) {
        return entity instanceof IBossDisplayData && (entity instanceof IMob || entity instanceof EntityPrismarineColossus);
    }

    /**
     * Turns the body at most 6 degrees per tick toward the target and points the head at it.
     */
    private void trackTarget() {
        Vec3 point = targetPoint(target);
        turn(heading(point.field_72450_a - field_70165_t, point.field_72449_c - field_70161_v), 6F); lookAt(point);
    }

    private void lookAt(Vec3 point) {
        double x = point.field_72450_a - field_70165_t, z = point.field_72449_c - field_70161_v;
        float yaw = MathHelper.func_76142_g(field_70177_z - heading(x, z));
        // Pitch is measured from 27 blocks above the feet. The horizontal distance is floored at 1
        // so targets almost underfoot do not give an extreme angle. Yaw is limited to ±42 degrees
        // off the body and stored in radians.
        float pitch = (float) Math.atan2(field_70163_u + 27D - point.field_72448_b, Math.max(1D, Math.hypot(x, z)));
        field_70180_af.func_75692_b(LOOK_YAW, MathHelper.func_76131_a(yaw, -42F, 42F) / (float)(180D / Math.PI));
        field_70180_af.func_75692_b(LOOK_PITCH, MathHelper.func_76131_a(pitch, -0.5F, 0.88F));
    }

    /**
     * Degrees, with +z at 0 and +x at -90. This matches forward(), which steps along (-sin, cos)
     * of the yaw.
     */
    private static float heading(double x, double z) { return (float) Math.toDegrees(Math.atan2(-x, z)); }

    /**
     * Turns by the wrapped difference, limited to ±speed degrees, then copies the result into the
     * body yaw field.
     */
    private void turn(float desired, float speed) {
        field_70177_z += MathHelper.func_76131_a(MathHelper.func_76142_g(desired - field_70177_z), -speed, speed);
        field_70177_z = MathHelper.func_76142_g(field_70177_z); field_70761_aq = field_70177_z;
    }

    /**
     * Takes one step of the configured speed toward the target: ×1.32 in phase 2, ×1.65 in phase
     * 3, and ×0.65 while recovering. It tries each steering offset in order. It stops within 9
     * blocks of a boss or 4 blocks of anything else.
     */
    private void pursue() {
        double x = target.field_70165_t - field_70165_t, z = target.field_70161_v - field_70161_v;
        double horizontal = Math.hypot(x, z);
        if (horizontal < (target instanceof IBossDisplayData ? 9D : 4D)) { obstruction = null; blockedTicks = 0; return; }
        double heading = Math.atan2(x, z);
        double speed = GiantEndermanConfig.speed * (phase() == 3 ? 1.65D : phase() == 2 ? 1.32D : 1D);
        if (recovery > 0) speed *= 0.65D;
        obstruction = null;
        for (double turn : STEERING) {
            double dx = Math.sin(heading + turn) * speed, dz = Math.cos(heading + turn) * speed;
            // Steps that would leave the arena's 23-block margin, or sweep into unloaded terrain,
            // are skipped.
            if (arena != null && !arena.contains(field_70165_t + dx, field_70161_v + dz, 23)) continue;
            AxisAlignedBB sweep = field_70121_D.func_72329_c().func_72331_e(0.02D, 0.04D, 0.02D).func_72321_a(dx, 0D, dz);
            if (!GiantEndermanTerrain.loaded(field_70170_p, sweep)) continue;
            List<?> walls = field_70170_p.func_147461_a(sweep); boolean clear = walls.isEmpty();
            // Only the straight-ahead sweep records the centre of the first blocking box.
            // chooseAction and SWIPE later aim terrain attacks at that point.
            if (!clear && turn == 0D) {
                AxisAlignedBB wall = (AxisAlignedBB) walls.get(0);
                obstruction = Vec3.func_72443_a((wall.field_72340_a + wall.field_72336_d) * 0.5, (wall.field_72338_b + wall.field_72337_e) * 0.5,
                    (wall.field_72339_c + wall.field_72334_f) * 0.5);
            }
            // A step is taken only if there is floor within 2.5 blocks below. Moving straight
            // resets blockedTicks, while a detour adds one, so long detours still count as being
            // blocked.
            if (clear && hasFloor(field_70165_t + dx, field_70163_u, field_70161_v + dz, 2.5D)) {
                func_70107_b(field_70165_t + dx, field_70163_u, field_70161_v + dz); blockedTicks = turn == 0D ? 0 : blockedTicks + 1; return;
            }
            // When the straight path is blocked, a step 1.02 blocks up is tried next. It needs a
            // free sweep and floor within 1.15 blocks below the raised feet.
            if (!clear && turn == 0D && field_70170_p.func_147461_a(sweep.func_72325_c(0D, 1.02D, 0D)).isEmpty()
                && hasFloor(field_70165_t + dx, field_70163_u + 1.02D, field_70161_v + dz, 1.15D)) {
                func_70107_b(field_70165_t + dx, field_70163_u + 1.02D, field_70161_v + dz); blockedTicks = 0; return;
            }
        }
        // Reached only when no candidate moved the body. chooseAction blinks or swipes at the
        // obstruction once this count grows.
        blockedTicks++;
    }

    private void gravity() {
        // From rest the fall speed goes -0.0784, then about -0.155, and is capped at -1.4 per
        // tick. Nothing in this method ever makes it positive.
        fallSpeed = Math.max(-1.4D, (fallSpeed - 0.08D) * 0.98D);
        AxisAlignedBB feet = AxisAlignedBB.func_72330_a(field_70121_D.field_72340_a, field_70163_u, field_70121_D.field_72339_c,
            field_70121_D.field_72336_d, field_70163_u + 0.05D, field_70121_D.field_72334_f);
        AxisAlignedBB sweep = feet.func_72321_a(0D, fallSpeed, 0D);
        if (!GiantEndermanTerrain.loaded(field_70170_p, sweep)) return;
        double move = fallSpeed;
        // Each block box in the swept volume can shorten the downward move. Landing is detected
        // when the move was cut short, and only downward moves are applied.
        for (Object raw : field_70170_p.func_147461_a(sweep)) move = ((AxisAlignedBB) raw).func_72323_b(feet, move);
        field_70122_E = move > fallSpeed + 0.0001D;
        if (move < 0) func_70107_b(field_70165_t, field_70163_u + move, field_70161_v);
        if (field_70122_E) fallSpeed = 0D;
    }

    /**
     * Runs only when idle, not recovering and on the ground. The checks run in priority order:
     * colossus finish, dodge or blink, flanking grab, phase 3 blink, swipe at an obstruction,
     * throw, then melee. If none applies the action stays IDLE and tickEncounter calls pursue.
     */
    private void chooseAction() {
        if (recovery > 0 || !field_70122_E) return;
        double dx = target.field_70165_t - field_70165_t, dz = target.field_70161_v - field_70161_v, near = Math.hypot(dx, dz), dy = target.field_70163_u - field_70163_u;
        boolean boss = target instanceof IBossDisplayData, canGrab = !boss && grabbable(target);
        if (target instanceof EntityPrismarineColossus && near < 16D && Math.abs(dy) < 8D && ((EntityPrismarineColossus) target).canEndermanFinish()) {
            finishing = (EntityPrismarineColossus) target; begin(GiantEndermanPose.Action.FINISH); return;
        }
        // Out of reach, stuck or asked to dodge: blink first, and fight on only if no landing spot is found.
        boolean engage = !dodgeRequested && (!(target instanceof EntityPrismarineColossus) || !((EntityPrismarineColossus) target).windingUpAgainstEnderman(this))
            && blockedTicks <= 45 && !(near > 34D) && !(Math.abs(dy) > 12D) && (!(near > 12D) || sequence % 4 != 3);
        // If no landing spot is found, the boss fights on and dodgeRequested stays set, so the
        // next idle decision tries to blink again.
        if (!engage && tryBlink(false)) { dodgeRequested = false; return; }
        // Set by a flank blink. The grab follows right after ARRIVE when the target is within 12
        // blocks horizontally and 4 vertically.
        if (flankingGrab && canGrab && near < 12D && Math.abs(dy) < 4D) { flankingGrab = false; begin(GiantEndermanPose.Action.GRAB); return; }
        if (phase() == 3 && canGrab && near < 20D && sequence % 5 == 3 && tryBlink(true)) return;
        if (blockedTicks > 16 && obstruction != null && GiantEndermanTerrain.enabled(field_70170_p)) {
            begin(GiantEndermanPose.Action.SWIPE); return; }
        // A throw needs 9 to 30 blocks of distance, and either the sequence slot 2 or more than 19
        // blocks. Its cooldown is 150 ticks, or 115 in phase 3.
        if (throwCooldown == 0 && GiantEndermanTerrain.enabled(field_70170_p) && near >= 9D && near < 30D
            && (sequence % 4 == 2 || near > 19D)) { throwCooldown = phase() == 3 ? 115 : 150; begin(GiantEndermanPose.Action.THROW); return; }
        // The sequence picks a melee attack. Example: sequence 7 gives pick 2, which is SMASH in
        // phase 2 or 3 against a non-boss. Pick 1 grabs from phase 2. Pick 0 stomps under 8
        // blocks. Everything else swipes.
        if (near < (boss ? 19D : 13D) && Math.abs(dy) < (boss ? 9D : 5D)) {
            int pick = sequence % 5;
            if (phase() >= 2 && canGrab && pick == 1) begin(GiantEndermanPose.Action.GRAB);
            else if (phase() >= 2 && !boss && (pick == 2 || phase() == 3 && pick == 4)) begin(GiantEndermanPose.Action.SMASH);
            else if (near < 8D && pick == 0) begin(GiantEndermanPose.Action.STOMP);
            else begin(GiantEndermanPose.Action.SWIPE);
        }
    }

    /**
     * All action state goes through the data slots, so the client restarts its animation when
     * START or ACTION changes.
     */
    private void begin(GiantEndermanPose.Action next) {
        field_70180_af.func_75692_b(ACTION, next.ordinal());
        field_70180_af.func_75692_b(FINISH_TARGET, next == GiantEndermanPose.Action.FINISH && finishing != null ? finishing.func_145782_y() : -1);
        field_70180_af.func_75692_b(START, (int) field_70170_p.func_82737_E());
        boolean schedule = next.impact > 0 && next != GiantEndermanPose.Action.FINISH;
        // Impact actions other than FINISH are shortened by phase. Example: length 40 runs 35
        // ticks in phase 2 (40 × 0.88 = 35.2) and 31 ticks in phase 3.
        field_70180_af.func_75692_b(DURATION, schedule ? Math.round(next.length * (phase()==3 ? 0.78F : phase()==2 ? 0.88F : 1F)) : next.length);
        // Only impact actions increment sequence. Even values use hand 1 and odd values use hand
        // -1, so hands alternate and the modulo choices in chooseAction shift every attack.
        if (next.impact > 0) { attackTarget = target; field_70180_af.func_75692_b(HAND, (sequence++ & 1) == 0 ? 1 : -1);
            blinkLock = 0; struck.clear(); setAim(targetPoint(attackTarget)); sound("windup", 3F); }
        if (next == GiantEndermanPose.Action.SCREAM) sound("scream", phase()==3 ? 6F : 4F);
        if (next == GiantEndermanPose.Action.VANISH || next == GiantEndermanPose.Action.ARRIVE) sound("teleport", 5F);
        if (next == GiantEndermanPose.Action.DEATH && field_70175_ag) sound("death", 5F);
    }

    /**
     * While an attack winds up, the boss keeps turning up to 7 degrees per tick and re-aims at
     * attackTarget. From frame impact - 8 (frame 46 for FINISH) the aim freezes, so the strike
     * commits to its last direction.
     */
    private void updateAttackAim() {
        GiantEndermanPose.Action current = action();
        double now = frame(0);
        int lock = current == GiantEndermanPose.Action.FINISH ? 46 : current.impact - 8;
        if (current.impact > 0 && now < lock && validTarget(attackTarget)) {
            Vec3 point = targetPoint(attackTarget);
            turn(heading(point.field_72450_a - field_70165_t, point.field_72449_c - field_70161_v), 7F);
            lookAt(point); setAim(point);
        }
    }

    private void advanceAction(double before, double now) {
        GiantEndermanPose.Action current = action();
        switch (current) {
            // Hand contact is tested on every tick whose frame range overlaps impact - 2 to impact
            // + 4, for 19 + 4 × phase damage. The terrain strike fires once when the impact frame
            // is crossed.
            case SWIPE: if (now >= current.impact - 2 && before < current.impact + 4) {
                Vec3 hand = handPoint();
                contact(hand, 3.4D, 19 + phase() * 4, 1.25D);
                if (crossed(before, now, current.impact)) {
                    sound("swing", 4F);
                    if (blockedTicks > 16 && obstruction != null) terrain.impact(obstruction, phase() == 1 ? 2 : 4, 1, phase() + 1);
                    else terrain.impact(hand, 3, 2, 2); } }
                break;
            case STOMP: if (crossed(before, now, current.impact)) {
                // The stomping foot is bone 12 when the active hand is negative and bone 15
                // otherwise.
                Vec3 foot = bonePoint(activeHand() < 0 ? 12 : 15, 0D, -0.7D, 0.5D);
                impact(foot, 7D, 18 + phase() * 3, 0.9D); terrain.impact(foot, 3, 1, 1); } break;
            case SMASH: if (crossed(before, now, current.impact)) {
                Vec3 point = forward(5.5D); impact(point, 5D, 27 + phase() * 3, 1.2D); terrain.impact(point, 5, 1, 2); }
                // In phase 3 a ring spreads 1.6 blocks per frame for 12 frames after the smash,
                // capped at 15. Example: 5 frames after impact the radius is 8. struck stops any
                // victim being hit twice.
                if (phase() == 3 && now > current.impact && now < current.impact + 12) shockwave(forward(5.5D), Math.min(15D, (now - current.impact) * 1.6D), 23F, 1.1D);
                break;
            case THROW: throwTick(before, now); break;
            case GRAB: grabTick(before, now); break;
            case FINISH: finishTick(before, now); break;
            // At the end of VANISH the saved destination is checked again before teleporting. If
            // the check fails the flanking grab is cancelled and the boss reappears where it
            // stands. ARRIVE starts either way, and the early return skips the end-of-action
            // handling.
            case VANISH: if (now >= current.length) {
                if (destination != null && safePosition(destination.field_72450_a, destination.field_72448_b, destination.field_72449_c)) {
                    func_70634_a(destination.field_72450_a, destination.field_72448_b, destination.field_72449_c);
                    if (validTarget(target)) field_70177_z = heading(target.field_70165_t - field_70165_t, target.field_70161_v - field_70161_v);
                    fallSpeed = 0D;
                } else flankingGrab = false;
                destination = null; begin(GiantEndermanPose.Action.ARRIVE); return; } break;
        }
        // Reached when the frame hits the action's length and the switch did not start a new
        // action.
        if (action() != current || now < current.length) return;
        if (phase() == 3 && (current == GiantEndermanPose.Action.SMASH || current == GiantEndermanPose.Action.THROW
            || current == GiantEndermanPose.Action.FINISH)) field_70180_af.func_75692_b(CHEST_OPEN, (int) field_70170_p.func_82737_E() + 36);
        releaseGrip(); clearFormation(); finishing = null; attackTarget = null;
        // Recovery lasts 10 ticks after ARRIVE, otherwise 32, 23 or 17 ticks for phases 1, 2 and
        // 3.
        recovery = current == GiantEndermanPose.Action.ARRIVE ? 10 : phase() == 3 ? 17 : phase() == 2 ? 23 : 32;
        begin(GiantEndermanPose.Action.IDLE);
    }

    /**
     * Frame 24 tears terrain out below the hand. Frame 37 lifts the torn cells into a held terrain
     * entity. The impact frame throws it, split into three fragments in phase 3.
     */
    private void throwTick(double before, double now) {
        if (crossed(before, now, 24)) {
            Vec3 hand = handPoint();
            // The starting height is at least 1 above the feet and at most one below the world
            // height. The loop then descends through up to 8 air blocks to reach ground.
            int x = MathHelper.func_76128_c(hand.field_72450_a), z = MathHelper.func_76128_c(hand.field_72449_c), y = Math.min(field_70170_p.func_72940_L() - 1, MathHelper.func_76128_c(Math.max(field_70163_u + 1D, hand.field_72448_b + 0.5D)));
            if (field_70170_p.func_72899_e(x, y, z)) {
                int depth = 0; while (depth < 8 && y > 1 && field_70170_p.func_147437_c(x, y, z)) { y--; depth++; }
                terrain.rip(Vec3.func_72443_a(hand.field_72450_a, y, hand.field_72449_c), phase()==1 ? 1 : phase()==2 ? 2 : 3);
            }
            sound("impact", 3F);
        }
        // If spawning the held terrain fails, clearFormation drops it, and the impact frame below
        // then does nothing.
        if (crossed(before, now, 37)) {
            List<GiantEndermanTerrain.Cell> stolen = terrain.takeFormation();
            if (!stolen.isEmpty()) {
                formation = new EntityEndermanTerrain(this, stolen, handPoint(), true);
                if (!field_70170_p.func_72838_d(formation)) clearFormation();
            }
        }
        if (formation == null || !crossed(before, now, GiantEndermanPose.Action.THROW.impact)) return;
        Vec3 start = handPoint(), aim = validTarget(attackTarget) ? targetPoint(attackTarget) : forward(18D);
        // Phase 3 with at least three cells splits by the sign of each cell's x. The left, centre
        // and right groups launch at -0.13, 0 and 0.13 radians from the aim. Empty groups are
        // skipped in launch.
        if (phase() >= 3 && formation.cells.size() >= 3) {
            List<GiantEndermanTerrain.Cell> left = new ArrayList<>(), center = new ArrayList<>(), right = new ArrayList<>();
            for (GiantEndermanTerrain.Cell cell : formation.cells) (cell.x < 0 ? left : cell.x > 0 ? right : center).add(cell);
            clearFormation(); launch(left, start, aim, -0.13D); launch(center, start, aim, 0D); launch(right, start, aim, 0.13D);
        } else { EntityEndermanTerrain one = formation; formation = null; one.func_70107_b(start.field_72450_a, start.field_72448_b, start.field_72449_c); one.launch(aim, 0D); }
        sound("swing", 4F);
    }

    private void launch(List<GiantEndermanTerrain.Cell> cells, Vec3 start, Vec3 aim, double yaw) {
        if (cells.isEmpty()) return;
        EntityEndermanTerrain fragment = new EntityEndermanTerrain(this, cells, start, false);
        fragment.launch(aim, yaw); field_70170_p.func_72838_d(fragment);
    }

    /**
     * A victim can be caught only between frames 27 and 34, and only while handDamage is 0.
     */
    private void grabTick(double before, double now) {
        if (grabbed == null && now >= 27D && before < 34D && handDamage == 0F) {
            Vec3 hand = handPoint(); double best = Double.MAX_VALUE; EntityLivingBase catchTarget = null;
            for (Object raw : field_70170_p.func_72872_a(EntityLivingBase.class, cube(hand, 2.6D, 2.8D))) {
                EntityLivingBase candidate = (EntityLivingBase) raw;
                if (!grabbable(candidate) || !visible(hand.func_72441_c(0D, 0D, 0D), eye(candidate))) continue;
                // Among visible grabbable entities near the hand, the closest eye wins. The attack
                // target gets 5 subtracted from its squared distance, so it is preferred at
                // similar range.
                double dist = hand.func_72436_e(eye(candidate)) - (candidate == attackTarget ? 5D : 0D);
                if (dist < best) { best = dist; catchTarget = candidate; }
            }
            // The entity data records this boss's id so that grabbable in other giants refuses a
            // victim this boss is still holding.
            if (catchTarget != null) { grabbed = catchTarget; catchTarget.getEntityData().func_74768_a(GRABBING_BOSS, func_145782_y());
                field_70180_af.func_75692_b(GRIP, catchTarget.func_145782_y()); sound("grab", 3F); }
        }
        if (grabbed == null) return;
        // releaseGrip zeroes handDamage, and then it is set to 1. That blocks any new catch for
        // the rest of the action.
        if (!grabbable(grabbed) || !holdVictim()) { releaseGrip(); handDamage = 1F; return; }
        if (grabbed instanceof EntityPlayer) {
            // Players take 3 at frames 43 and 55 and 10 at frame 68, then are released. Each bite
            // is scaled by the config and capped so it leaves at least 1 health.
            if (crossed(before, now, 43) || crossed(before, now, 55)) bitePlayer(3F);
            if (crossed(before, now, 68)) { bitePlayer(10F); sound("bite", 3F); releaseGrip(); }
        } else if (crossed(before, now, 68)) {
            // A non-player takes at least 200, or four times its maximum health if that is more,
            // then is released.
            grabbed.func_70097_a(DamageSource.func_76358_a(this), Math.max(200F, grabbed.func_110138_aP() * 4F));
            sound("bite", 3F); releaseGrip();
        }
    }

    private void bitePlayer(float fortyBarAmount) {
        // Example: with a damage multiplier of 2, a 3 bite is 6. Against a player at 4 health it
        // is capped to 3, and at 1 health nothing is dealt.
        float amount = Math.min(fortyBarAmount * GiantEndermanConfig.damage, Math.max(0F, grabbed.func_110143_aJ() - 1F));
        if (amount > 0F) grabbed.func_70097_a(DamageSource.func_76358_a(this), amount);
    }

    /**
     * A victim is grabbable only if canHarm passes, it is in a world, it is not a boss, it has no
     * field_70154_o or field_70153_n link, and it is at most 1.65 wide and 3.25 tall.
     */
    private boolean grabbable(EntityLivingBase candidate) {
        if (!canHarm(candidate) || !candidate.field_70175_ag || candidate instanceof IBossDisplayData
            || candidate.field_70154_o != null || candidate.field_70153_n != null
            || candidate.field_70130_N > 1.65F || candidate.field_70131_O > 3.25F) return false;
        // The mark blocks the grab only while another living giant still holds this very entity.
        // Stale marks are ignored.
        if (candidate.getEntityData().func_74764_b(GRABBING_BOSS)) {
            Entity owner = field_70170_p.func_73045_a(candidate.getEntityData().func_74762_e(GRABBING_BOSS));
            if (owner instanceof EntityGiantEnderman && owner != this && ((EntityGiantEnderman) owner).grabbed == candidate) return false;
        }
        // Players need the playerGrab config, a non-null field_71135_a, and presence in the
        // world's player list, and must not be a FakePlayer. Any other player type is never
        // grabbable.
        if (candidate instanceof EntityPlayerMP) { EntityPlayerMP player = (EntityPlayerMP) candidate;
            return GiantEndermanConfig.playerGrab && player.field_71135_a != null
                && field_70170_p.field_73010_i.contains(player) && !(player instanceof FakePlayer); }
        return !(candidate instanceof EntityPlayer);
    }

    /**
     * Moves the victim to the hand point. It returns false, which drops the victim, when that
     * point is over 6 blocks away or the swept path is unloaded or blocked by blocks, so a victim
     * is not dragged through walls.
     */
    private boolean holdVictim() {
        Vec3 to = victimPoint(pose, grabbed, field_70177_z, field_70165_t, field_70163_u, field_70161_v);
        double dx = to.field_72450_a - grabbed.field_70165_t, dy = to.field_72448_b - grabbed.field_70163_u, dz = to.field_72449_c - grabbed.field_70161_v;
        if (dx * dx + dy * dy + dz * dz > 36D) return false;
        AxisAlignedBB sweep = grabbed.field_70121_D.func_72329_c().func_72331_e(0.02D, 0.02D, 0.02D).func_72321_a(dx, dy, dz);
        if (!GiantEndermanTerrain.loaded(field_70170_p, sweep.func_72314_b(1D, 0D, 1D))
            || !field_70170_p.func_147461_a(sweep).isEmpty()) return false;
        // Motion and fall distance are zeroed every held tick so the victim neither drifts nor
        // builds fall damage.
        grabbed.field_70159_w = grabbed.field_70181_x = grabbed.field_70179_y = 0D; grabbed.field_70143_R = 0F;
        if (grabbed instanceof EntityPlayerMP) {
            // Held players get a fall grace and a full position packet every third tick.
            grabbed.getEntityData().func_74768_a("RNTGiantEndermanFallGrace", 65);
            EntityPlayerMP player = (EntityPlayerMP) grabbed;
            if (field_70173_aa % 3 == 0)
                ((EntityPlayerMP) grabbed).field_71135_a.func_147364_a(to.field_72450_a, to.field_72448_b, to.field_72449_c,
                    player.field_70177_z, player.field_70125_A);
            else player.func_70107_b(to.field_72450_a, to.field_72448_b, to.field_72449_c);
        } else grabbed.func_70107_b(to.field_72450_a, to.field_72448_b, to.field_72449_c);
        return true;
    }

    /** World position a held victim is moved to, hanging below the active hand. */
    public Vec3 victimPoint(GiantEndermanPose pose, EntityLivingBase victim, float bodyYaw, double x, double y, double z) {
        // The point sits just below the active hand and is lowered by 45% of the victim's height,
        // so the victim hangs rather than sitting inside the fist.
        return worldPoint(pose, GiantEndermanPose.hand(activeHand()), 0D, -0.5D, 0.65D, bodyYaw, x, y, z)
            .func_72441_c(0D, -victim.field_70131_O * 0.45D, 0D);
    }

    /**
     * Safe to call with nothing held: it still clears handDamage. The owner mark is removed only
     * if it still names this boss, so another giant's later mark survives.
     */
    void releaseGrip() {
        if (grabbed != null) {
            grabbed.field_70143_R = 0F;
            if (grabbed.getEntityData().func_74762_e(GRABBING_BOSS) == func_145782_y())
                grabbed.getEntityData().func_82580_o(GRABBING_BOSS);
            if (grabbed instanceof EntityPlayer) grabbed.getEntityData().func_74768_a("RNTGiantEndermanFallGrace", 65);
            grabbed = null; field_70180_af.func_75692_b(GRIP, -1);
        }
        handDamage = 0F;
    }

    /**
     * Works from frame 34 onward. Before the impact frame it holds the colossus while the head is
     * within 5 blocks of the hand and in sight. At the impact frame it calls endermanFinish within
     * 7 blocks, and plays sounds only if that returns true.
     */
    private void finishTick(double before, double now) {
        if (!GiantEndermanConfig.bossCombat || finishing == null || finishing.field_70170_p != field_70170_p || !finishing.field_70175_ag) return;
        if (!finishing.func_70089_S() || now < 34D) return;
        Vec3 hand = handPoint(), head = finishing.endermanHead(); double dist = hand.func_72436_e(head);
        if (now < GiantEndermanPose.Action.FINISH.impact && dist < 25D && visible(hand, head)) finishing.holdForEnderman();
        if (crossed(before, now, GiantEndermanPose.Action.FINISH.impact) && dist < 49D && visible(hand, head)
            && finishing.endermanFinish(this)) { sound("bite", 5F); sound("scream", 5F); }
    }

    /**
     * Damages entities whose box comes within reach of the point with a clear line of sight. A
     * part entity counts as a hit on its owner.
     */
    private void contact(Vec3 point, double reach, float amount, double push) {
        List<?> parts = field_70170_p.func_72839_b(this, cube(point, reach, reach));
        for (Object part : parts) {
            Entity candidate = (Entity) part; EntityLivingBase owner = livingOwner(candidate);
            if (!canHarm(owner) || owner == grabbed || struck.contains(owner.func_110124_au())) continue;
            // A multi-part owner's own body is skipped, so it can only be hit through its parts
            // and is not hit twice.
            if (candidate == owner && usesPartHitboxes(owner)) continue;
            // Clamps the point onto the candidate's box to get the closest point, which is then
            // tested against reach.
            Vec3 nearest = Vec3.func_72443_a(MathHelper.func_151237_a(point.field_72450_a, candidate.field_70121_D.field_72340_a, candidate.field_70121_D.field_72336_d),
                MathHelper.func_151237_a(point.field_72448_b, candidate.field_70121_D.field_72338_b, candidate.field_70121_D.field_72337_e),
                MathHelper.func_151237_a(point.field_72449_c, candidate.field_70121_D.field_72339_c, candidate.field_70121_D.field_72334_f));
            if (nearest.func_72436_e(point) > reach * reach || !visible(point.func_72441_c(0D, 0D, 0D), nearest)) continue;
            struck.add(owner.func_110124_au()); hurt(owner, amount, push, point);
        }
    }

    private void impact(Vec3 point, double reach, float amount, double push) {
        sound("impact", 5F);
        shockwave(point, reach, amount, push);
    }

    /**
     * Hits entities within a horizontal radius and within 2.6 blocks vertically of the point.
     * Sight is checked from 0.9 above the point to the victim's eye, and the grabbed victim is
     * excluded.
     */
    private void shockwave(Vec3 point, double reach, float amount, double push) {
        Vec3 origin = point.func_72441_c(0D, 0.9D, 0D);
        for (Object raw : field_70170_p.func_72872_a(EntityLivingBase.class, cube(point, reach, 3.6D))) {
            EntityLivingBase victim = (EntityLivingBase) raw; double flatX = victim.field_70165_t - point.field_72450_a, flatZ = victim.field_70161_v - point.field_72449_c;
            if (!canHarm(victim) || victim == grabbed || flatX*flatX+flatZ*flatZ > reach * reach
                || Math.abs(victim.field_70163_u - point.field_72448_b) > 2.6D || struck.contains(victim.func_110124_au())
                || !visible(origin.func_72441_c(0D, 0D, 0D), eye(victim))) continue;
            struck.add(victim.func_110124_au()); hurt(victim, amount, push, point);
        }
    }

    /**
     * Example: power 2 deals (13 + 6) × damage multiplier and then strikes terrain with power 3.
     */
    void terrainImpact(Vec3 point, EntityLivingBase victim, int power) {
        if (canHarm(victim)) hurt(victim, 13F + power * 3F, 0.75D, point);
        soundAt(point, "impact", 4F); terrain.impact(point, power + 1, 1, 2);
    }

    /**
     * Amounts are given on a 40-point scale and multiplied by the configured damage. A colossus
     * goes through endermanStrike instead. Knockback applies only when the hit was accepted and
     * the victim is not a boss.
     */
    private void hurt(EntityLivingBase victim, float fortyBarAmount, double push, Vec3 origin) {
        float amount = fortyBarAmount * GiantEndermanConfig.damage;
        if (victim instanceof EntityPrismarineColossus) ((EntityPrismarineColossus) victim).endermanStrike(this, amount);
        else if (victim.func_70097_a(DamageSource.func_76358_a(this), amount) && push > 0D
            && !(victim instanceof IBossDisplayData)) {
            // Pushes horizontally away from the origin with 0.32 upward. The length floor of 0.1
            // avoids dividing by zero when the victim stands on the origin.
            double x = victim.field_70165_t - origin.field_72450_a, z = victim.field_70161_v - origin.field_72449_c, length = Math.max(0.1D, Math.hypot(x, z));
            victim.func_70024_g(x / length * push, 0.32D, z / length * push);
            victim.field_70133_I = true;
        }
    }

    /**
     * Direct hits use bone -1, so they never count as a hand hit or a chest hit.
     */
    @Override public boolean func_70097_a(DamageSource source, float amount) { return hitPart(-1, source, amount); }

    /**
     * Every damage path ends here: direct hits with bone -1, and part hits with their bone.
     * Non-finite or non-positive amounts, client calls and the invulnerable teleport frames are
     * refused. DamageSource.field_76380_i is refused only for the first two.
     */
    boolean hitPart(int bone, DamageSource source, float amount) {
        if (field_70170_p.field_72995_K || !func_70089_S() || source != DamageSource.field_76380_i && !partsVulnerable()
            || !Float.isFinite(amount) || amount <= 0F) return false;
        EntityLivingBase attacker = livingOwner(source.func_76346_g());
        if (attacker instanceof IBossDisplayData && !GiantEndermanConfig.bossCombat) return false;
        // Retargets only if the boss is not activated, the attacker is already the target, or the
        // hit is at least 6.
        if (validTarget(attacker) && (!activated || attacker == target || amount >= 6F)) provoke(attacker);
        // Bones 2 to 4 count as the hand when the active hand is negative, and bones 5 to 7
        // otherwise. Hand hits count only while something is held.
        boolean handHit = grabbed != null && (activeHand() < 0 ? bone >= 2 && bone <= 4 : bone >= 5 && bone <= 7);
        // Example: 20 damage on bone 0 while the chest is exposed becomes 46.
        if (bone == 0 && chestExposed()) amount *= 2.3F;
        if (!super.func_70097_a(source, amount)) return false;
        if (!func_70089_S()) return true;
        // Sources for which func_76352_a is true, and any colossus hit, request a dodge blink at
        // the next idle decision.
        if (source.func_76352_a() || attacker instanceof EntityPrismarineColossus) dodgeRequested = true;
        // 12 total damage on the gripping hand staggers the boss, and interrupt drops the victim.
        if (handHit && (handDamage += amount) >= 12F) interrupt(GiantEndermanPose.Action.STAGGER);
        // Each hit adds at most 65. Reaching 60 staggers unless the boss is already staggering,
        // finishing or vanishing. At the 0.35 per tick decay, 60 points drain in about 171 ticks.
        staggerDamage += Math.min(65F, amount);
        if (staggerDamage >= 60F && action() != GiantEndermanPose.Action.STAGGER
            && action() != GiantEndermanPose.Action.FINISH && action() != GiantEndermanPose.Action.VANISH) { staggerDamage = 0F; interrupt(GiantEndermanPose.Action.STAGGER); }
        return true;
    }

    /**
     * Drops held entities and terrain before the new action, so nothing stays attached across an
     * interruption.
     */
    private void interrupt(GiantEndermanPose.Action next) { releaseGrip(); clearFormation(); finishing = null; terrain.clear(); begin(next); }

    /**
     * Looks for a landing point behind the target, 14 blocks from bosses, otherwise 8.5 when
     * flanking and 12 otherwise. It starts VANISH only when a spot is found. A failed search
     * retries after 25 ticks.
     */
    private boolean tryBlink(boolean flank) {
        if (teleportCooldown > 0 || blinkLock > 0 || !validTarget(target)) return false;
        double yaw = Math.toRadians(target.field_70177_z), distance = target instanceof IBossDisplayData ? 14D : (flank ? 8.5D : 12D);
        for (int i = 0; i < 8; i++) {
            // Offsets alternate 0, +0.78, -0.78, +1.56, -1.56, +2.34, -2.34, +3.12 radians. The
            // last one is nearly in front of the target.
            double offset = i == 0 ? 0D : ((i + 1) / 2) * (i % 2 == 0 ? -0.78D : 0.78D);
            double x = target.field_70165_t + Math.sin(yaw + offset) * distance, z = target.field_70161_v - Math.cos(yaw + offset) * distance;
            Vec3 landing = findGround(x, z, MathHelper.func_76128_c(target.field_70163_u) + 4, 12);
            // The landing must be at least 6 blocks from the boss, so a blink always moves it
            // noticeably.
            if (landing != null && !(func_70092_e(landing.field_72450_a, landing.field_72448_b, landing.field_72449_c) < 36D)) {
                destination = landing;
                // The configured cooldown is scaled by 0.84 in phase 2 and 0.68 in phase 3, with a
                // minimum of 40. blinkLock is twice that, and begin resets it to 0 when an attack
                // starts.
                teleportCooldown = Math.max(40, (int)(GiantEndermanConfig.teleportCooldown * (phase() == 3 ? 0.68D : phase() == 2 ? 0.84D : 1D)));
                blinkLock = teleportCooldown * 2; flankingGrab = flank; blockedTicks = 0; interrupt(GiantEndermanPose.Action.VANISH); return true;
            }
        }
        teleportCooldown = 25; return false;
    }

    /**
     * Scans down from from, capped at world height minus 33, over up to drop + 1 levels. It
     * returns the first level whose block below passes World.func_147466_a and that passes
     * safePosition, or null.
     */
    public Vec3 findGround(double x, double z, int from, int drop) {
        int tx = MathHelper.func_76128_c(x), tz = MathHelper.func_76128_c(z), y = Math.min(from, field_70170_p.func_72940_L() - 33);
        if (!field_70170_p.func_72899_e(tx, Math.max(1, y), tz)) return null;
        for (int i = 0; i <= drop && y > 0; i++, y--)
            if (World.func_147466_a(field_70170_p, tx, y - 1, tz) && safePosition(x, y, z)) return Vec3.func_72443_a(x, y, z);
        return null;
    }

    public boolean safePosition(double x, double y, double z) {
        // Rejects non-finite coordinates and horizontal positions beyond ±2.999998E7. The 30-block
        // body plus 2 must fit under the world height.
        if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z) || Math.abs(x) > 2.999998E7D || Math.abs(z) > 2.999998E7D || y < 1D || y + 30D + 2D >= field_70170_p.func_72940_L()) return false;
        // Inside an arena, landing must be within the 22-block margin and 1 to 8 blocks above the
        // boss floor.
        if (arena != null && (!arena.contains(x, z, 22) || y < arena.boss.floor + 1 || y > arena.boss.floor + 8)) return false;
        // The 14 by 14 box, 31.5 tall, must be loaded with 2 blocks to spare, free of block
        // collisions and not flagged by func_72953_d, and must pass func_72917_a. The block under
        // the feet must pass World.func_147466_a.
        AxisAlignedBB body = AxisAlignedBB.func_72330_a(x - 7D, y, z - 7D, x + 7D, y + 30D + 1.5D, z + 7D);
        return GiantEndermanTerrain.loaded(field_70170_p, body.func_72314_b(2D, 0D, 2D)) && field_70170_p.func_147461_a(body).isEmpty()
            && !field_70170_p.func_72953_d(body) && field_70170_p.func_72917_a(body, this)
            && World.func_147466_a(field_70170_p, MathHelper.func_76128_c(x), MathHelper.func_76128_c(y - 0.01D), MathHelper.func_76128_c(z))
            && hasFloor(x, y, z, 0.15D);
    }

    /**
     * True when a 2.4-wide box reaching below blocks under the point is loaded and touches at
     * least one collision box.
     */
    private boolean hasFloor(double x, double y, double z, double below) {
        AxisAlignedBB support = AxisAlignedBB.func_72330_a(x - 1.2D, y - below, z - 1.2D, x + 1.2D, y + 0.025D, z + 1.2D);
        return GiantEndermanTerrain.loaded(field_70170_p, support) && !field_70170_p.func_147461_a(support).isEmpty();
    }

    private boolean visible(Vec3 from, Vec3 to) {
        // Reject the entire padded segment before touching possibly unloaded terrain.
        AxisAlignedBB ray = AxisAlignedBB.func_72330_a(Math.min(from.field_72450_a,to.field_72450_a), Math.min(from.field_72448_b,to.field_72448_b),
            Math.min(from.field_72449_c,to.field_72449_c), Math.max(from.field_72450_a,to.field_72450_a), Math.max(from.field_72448_b,to.field_72448_b),
            Math.max(from.field_72449_c,to.field_72449_c));
        // The ray-trace result is null when nothing blocks the segment, which counts as visible.
        return GiantEndermanTerrain.loaded(field_70170_p, ray.func_72314_b(1D, 0D, 1D))
            && field_70170_p.func_147447_a(from, to, false, true, false) == null;
    }

    private static Vec3 eye(EntityLivingBase entity) {
        return Vec3.func_72443_a(entity.field_70165_t, entity.field_70163_u + entity.func_70047_e(), entity.field_70161_v);
    }

    /**
     * Picks the point to aim at. A null entity gives 8 blocks ahead. A boss is aimed at 65% of its
     * height, kept between 8 and 22 blocks. A colossus is aimed at 11 × its scale. Anything else
     * is aimed at 45% of its height.
     */
    private Vec3 targetPoint(EntityLivingBase entity) {
        if (entity == null) return forward(8D);
        if (entity == finishing) return finishing.endermanHead();
        double height = entity instanceof IBossDisplayData ? Math.min(22D, Math.max(8D, entity.field_70131_O * 0.65D)) : entity.field_70131_O * 0.45D;
        if (entity instanceof EntityPrismarineColossus) height = 11F * ((EntityPrismarineColossus) entity).scale();
        return Vec3.func_72443_a(entity.field_70165_t, entity.field_70163_u + height, entity.field_70161_v);
    }

    /**
     * Stores the aim offset in the body's turned frame. Example: at yaw 0 the world x and z pass
     * straight through, and at yaw 90 AIM_X is the world z and AIM_Z is minus the world x.
     */
    private void setAim(Vec3 point) {
        double yaw = Math.toRadians(field_70177_z), x = point.field_72450_a - field_70165_t, z = point.field_72449_c - field_70161_v;
        field_70180_af.func_75692_b(AIM_X, (float)(x * Math.cos(yaw) + z * Math.sin(yaw)));
        field_70180_af.func_75692_b(AIM_Y, (float)(point.field_72448_b - field_70163_u));
        field_70180_af.func_75692_b(AIM_Z, (float)(z * Math.cos(yaw) - x * Math.sin(yaw)));
    }

    private Vec3 forward(double distance) {
        double yaw = Math.toRadians(field_70177_z);
        return Vec3.func_72443_a(field_70165_t - Math.sin(yaw) * distance, field_70163_u, field_70161_v + Math.cos(yaw) * distance);
    }

    public Vec3 handPoint() { return bonePoint(GiantEndermanPose.hand(activeHand()), 0D, -0.6D, 0.7D); }

    /**
     * Turns a bone-local point into the body frame through pose, then rotates about the vertical
     * axis by yaw and adds the origin. It is static so callers can use a pose other than the
     * shared one.
     */
    public static Vec3 worldPoint(GiantEndermanPose pose, int bone, double x, double y, double z, float yaw, double tx, double ty, double tz) {
        Vec3 point = pose.bones[bone].point(x, y, z); double angle = Math.toRadians(yaw), cos = Math.cos(angle), sin = Math.sin(angle);
        return Vec3.func_72443_a(tx + point.field_72450_a * cos - point.field_72449_c * sin, ty + point.field_72448_b,
            tz + point.field_72450_a * sin + point.field_72449_c * cos);
    }

    private Vec3 bonePoint(int bone, double x, double y, double z) {
        return worldPoint(pose, bone, x, y, z, field_70177_z, field_70165_t, field_70163_u, field_70161_v);
    }

    /**
     * Builds the world-aligned box around a REGIONS entry's rotated block. Each local axis adds
     * half its size times the absolute projection of that bone axis after the yaw turn.
     */
    AxisAlignedBB partBox(int i) {
        int[] region = REGIONS[i]; Vec3 center = bonePoint(region[0], region[1] / 8D, region[2] / 8D, region[3] / 8D);
        double[] matrix = pose.bones[region[0]].matrix;
        double yaw = Math.toRadians(field_70177_z), cos = Math.cos(yaw), sin = Math.sin(yaw);
        double x = 0D, y = 0D, z = 0D;
        for (int axis = 0; axis < 3; axis++) {
            // Sizes are in eighths, so halving gives /16. Example: the {1,...,52,55,30} region has
            // half sizes 3.25, about 3.44 and 1.875 blocks.
            double half = region[4 + axis] / 16D;
            x += half * Math.abs(matrix[axis * 4] * cos - matrix[axis * 4 + 2] * sin);
            y += half * Math.abs(matrix[axis * 4 + 1]);
            z += half * Math.abs(matrix[axis * 4] * sin + matrix[axis * 4 + 2] * cos);
        }
        return AxisAlignedBB.func_72330_a(center.field_72450_a - x, center.field_72448_b - y, center.field_72449_c - z,
            center.field_72450_a + x, center.field_72448_b + y, center.field_72449_c + z);
    }

    /**
     * Reports false while parts are invulnerable, even if a part box would match the predicate.
     */
    public boolean intersectsParts(Predicate<AxisAlignedBB> blocked) {
        if (!partsVulnerable()) return false;
        for (EntityGiantEndermanPart part : parts) if (part != null && !part.field_70128_L && blocked.test(part.field_70121_D)) return true;
        return false;
    }

    /**
     * Replaces parts that are null, dead or not in a world, but only where their box area is
     * loaded. A slot keeps its new part only if spawning it succeeded.
     */
    private void maintainParts() {
        for (int i = 0; i < parts.length; i++) if ((parts[i] == null || parts[i].field_70128_L || !parts[i].field_70175_ag)
            && GiantEndermanTerrain.loaded(field_70170_p, partBox(i))) {
            if (parts[i] != null) parts[i].func_70106_y();
            EntityGiantEndermanPart part = new EntityGiantEndermanPart(field_70170_p);
            part.attach(this, i); if (field_70170_p.func_72838_d(part)) parts[i] = part;
        }
    }

    /**
     * A non-null func_70021_al also counts as having part hitboxes.
     */
    static boolean usesPartHitboxes(EntityLivingBase entity) {
        return entity instanceof EntityPrismarineColossus || entity instanceof EntityGiantEnderman || entity.func_70021_al() != null;
    }

    /**
     * Maps this boss's parts, colossus parts and dragon parts to their living owner. It returns
     * null for anything that is neither a part nor living.
     */
    static EntityLivingBase livingOwner(Entity entity) {
        if (entity instanceof EntityGiantEndermanPart) return ((EntityGiantEndermanPart) entity).owner();
        if (entity instanceof EntityColossusPart) return ((EntityColossusPart) entity).owner();
        if (entity instanceof EntityDragonPart && ((EntityDragonPart) entity).field_70259_a instanceof EntityLivingBase)
            return (EntityLivingBase)((EntityDragonPart) entity).field_70259_a;
        return entity instanceof EntityLivingBase ? (EntityLivingBase) entity : null;
    }
    /**
     * xz and y are half sizes: horizontal reach and vertical reach.
     */
    private static AxisAlignedBB cube(Vec3 point, double xz, double y) {
        return AxisAlignedBB.func_72330_a(point.field_72450_a - xz, point.field_72448_b - y, point.field_72449_c - xz,
            point.field_72450_a + xz, point.field_72448_b + y, point.field_72449_c + xz);
    }
    /**
     * True on the one tick whose frame range passes event. Example: before 23.4 and now 24.6 cross
     * 24, and the next tick does not.
     */
    private static boolean crossed(double before, double now, int event) { return before < event && now >= event; }

    /**
     * Pitch varies randomly between 0.95 and 1.05.
     */
    private void sound(String name, float volume) {
        func_85030_a("hbm:giant_enderman." + name, volume, 0.95F + field_70146_Z.nextFloat() * 0.1F);
    }
    private void soundAt(Vec3 point, String name, float volume) {
        field_70170_p.func_72908_a(point.field_72450_a, point.field_72448_b, point.field_72449_c, "hbm:giant_enderman." + name, volume, 1F);
    }
    @Override protected String func_70639_aQ() { return "hbm:giant_enderman.idle"; }
    @Override protected String func_70621_aR() { return "hbm:giant_enderman.hurt"; }
    @Override protected String func_70673_aS() { return null; }
    @Override protected float func_70599_aP() { return 2.5F; }

    /**
     * Exposes the terrain being held before a throw, or null.
     */
    EntityEndermanTerrain heldTerrain() { return formation; }

    private void clearFormation() { if (formation != null) formation.func_70106_y(); formation = null; }
    /**
     * Drops the victim, held terrain, terrain state and every part. It runs both on removal and at
     * the start of the death animation.
     */
    void unload() {
        releaseGrip(); clearFormation(); terrain.clear();
        for (EntityGiantEndermanPart part : parts) if (part != null) part.func_70106_y();
    }
    /**
     * The arena is released and the inherited removal runs on both sides. Parts and grips are
     * cleaned up only on the server.
     */
    @Override public void func_70106_y() { if (!field_70170_p.field_72995_K) unload(); BossProgression.releaseArena(this); super.func_70106_y(); }

    @Override public void func_70645_a(DamageSource source) {
        super.func_70645_a(source);
        // On the server, when field_70729_aU is set, a combat death is recorded unless the source
        // is DamageSource.field_76380_i. Then everything attached is dropped and the DEATH action
        // starts.
        if (!field_70170_p.field_72995_K && field_70729_aU) {
            if (source != DamageSource.field_76380_i) BossProgression.acceptCombatDeath(this);
            unload(); begin(GiantEndermanPose.Action.DEATH);
        }
    }

    /**
     * The client keeps animating through syncClientPose. The server restarts DEATH if something
     * replaced it, and finishes the death only once the action's last frame is reached.
     */
    @Override protected void func_70609_aI() {
        if (field_70170_p.field_72995_K) { syncClientPose(); return; }
        if (action() != GiantEndermanPose.Action.DEATH) {
            begin(GiantEndermanPose.Action.DEATH);
        }
        if (frame(0) >= GiantEndermanPose.Action.DEATH.length) {
            BossProgression.finishCombatDeath(BossProgression.Boss.GIANT_ENDERMAN, this);
            field_70725_aQ = 19; super.func_70609_aI();
        }
    }

    /**
     * Saves counters and the remembered target. The death frame is saved so a reload resumes the
     * animation.
     */
    @Override public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag); tag.func_74757_a("Activated", activated); tag.func_74757_a("PendingRage", pendingRage);
        tag.func_74768_a("EncounterPhase", phase()); tag.func_74768_a("TeleportCooldown", teleportCooldown);
        tag.func_74768_a("BlinkLock", blinkLock); tag.func_74768_a("ThrowCooldown", throwCooldown); tag.func_74768_a("AttackSequence", sequence);
        tag.func_74768_a("TargetMemory", targetMemory);
        // The provoker is saved in preference to the current target. With no remaining memory, 600
        // ticks are written so a saved target is still preferred for a while after reload.
        UUID remembered = provoker != null ? provoker : target != null ? target.func_110124_au() : null;
        if (remembered != null) { tag.func_74772_a("TargetMost", remembered.getMostSignificantBits());
            tag.func_74772_a("TargetLeast", remembered.getLeastSignificantBits());
            if (targetMemory == 0) tag.func_74768_a("TargetMemory", 600); }
        if (action() == GiantEndermanPose.Action.DEATH) tag.func_74768_a("DeathProgress", (int) frame(0));
    }

    /**
     * Clamps loaded values: phase to 1..3, cooldowns to at least 0, sequence to non-negative and
     * memory to 0..1200. The saved UUID comes back as the provoker.
     */
    @Override public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag); activated = tag.func_74767_n("Activated"); pendingRage = tag.func_74767_n("PendingRage");
        field_70180_af.func_75692_b(PHASE, MathHelper.func_76125_a(tag.func_74762_e("EncounterPhase"), 1, 3));
        teleportCooldown = Math.max(0, tag.func_74762_e("TeleportCooldown")); blinkLock = Math.max(0, tag.func_74762_e("BlinkLock"));
        throwCooldown = Math.max(0, tag.func_74762_e("ThrowCooldown")); sequence = tag.func_74762_e("AttackSequence") & Integer.MAX_VALUE;
        targetMemory = MathHelper.func_76125_a(tag.func_74762_e("TargetMemory"), 0, 1200);
        if (tag.func_74764_b("TargetMost")) provoker = new UUID(tag.func_74763_f("TargetMost"), tag.func_74763_f("TargetLeast"));
        // DEATH is not an impact action, so its duration equals its frame count. Moving START back
        // by the saved progress, clamped to 0..81, resumes at that frame.
        if (func_110143_aJ() <= 0F) {
            begin(GiantEndermanPose.Action.DEATH);
            field_70180_af.func_75692_b(START, (int) field_70170_p.func_82737_E()
                - MathHelper.func_76125_a(tag.func_74762_e("DeathProgress"), 0, 81));
        }
        // Every load starts with 35 ticks of recovery, which delays the first attack.
        recovery = 35;
    }
}
