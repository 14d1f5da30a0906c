/*
 * Runs a large tentacled monster that hunts prey around a nest, grabs victims with one of six
 * arms, and then carries them, feeds on them or wraps them in cocoons. On each server tick the
 * update method checks whether the body is active and runs the burrowing and surface-hunting
 * helpers. It then picks a target, steps up to three independent capture slots and one body-level
 * reach or slam attack, and moves the tentacle part entities. The attack pose is kept in
 * data-watcher slots so clients can animate it. The capture slots are joined into a string in slot
 * 31 and parsed back on the client. Each captive carries the captor's UUID and entity id in its
 * entity data, and every grip check is made against those tags. Nest position, limb health,
 * summons and queued surface cocoons are saved to NBT, while every capture is released on load.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.blocks.ModBlocks;
import com.selnera.config.GeminiConfig;
import com.selnera.entity.item.EntityBoatRubber;
import com.selnera.handler.GeminiCaptures;
import com.selnera.main.MainRegistry;
import com.selnera.world.gemini.GardenerNests;
import com.selnera.world.gemini.GeminiInfections;
import com.selnera.world.gemini.GeminiInvasionManager;
import com.selnera.world.gemini.GeminiLights;
import com.selnera.world.gemini.GeminiPopulation;
import com.selnera.world.gemini.GeminiSpawning;
import com.selnera.world.gemini.MockerySpawning;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.boss.IBossDisplayData;
import net.minecraft.entity.item.EntityBoat;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class EntityGardener extends EntityLiving implements IMob, IBossDisplayData, IGeminiCreature {

    /**
     * Applied through setSize in the constructor, so these set the collision box that the terrain,
     * spawn and reach checks measure against.
     */
    public static final float BODY_WIDTH = 5.8F;
    public static final float BODY_HEIGHT = 8.0F;
    /**
     * Pose states shared by the body attack (watcher slot 21) and the capture slots. The body only
     * enters IDLE, REACH, SLAM and RECOVER. Capture slots use IDLE, HOLD and CAPTURE through
     * RELEASE. Every value fits the watcher byte.
     */
    public static final int IDLE = 0;
    public static final int REACH = 1;
    public static final int HOLD = 2;
    public static final int SLAM = 3;
    public static final int RECOVER = 4;
    public static final int CAPTURE = 5;
    public static final int LIFT = 6;
    public static final int ATTACH = 7;
    public static final int WRAP = 8;
    public static final int RELEASE = 9;

    /**
     * One part entity per tentacle segment: 6 arms times 4 segments, indexed as arm * 4 + segment,
     * the same numbering segmentBox and hitTentacle use.
     */
    private final EntityGardenerTentacle[] parts = new EntityGardenerTentacle[24];
    /**
     * Per-arm health. hitTentacle subtracts from it, and it is set back to 32 when that arm's
     * recovery countdown reaches zero.
     */
    private final float[] limbHealth = {32, 32, 32, 32, 32, 32};
    /**
     * Ticks left until a broken arm works again. While this is above zero, the arm's bit is set in
     * the disabled mask in watcher slot 27.
     */
    private final int[] recovery = new int[6];
    /**
     * Per-arm hurt timer of 10 ticks. While it runs, hitTentacle refuses further damage to that
     * arm.
     */
    private final int[] limbHurt = new int[6];
    /**
     * UUIDs already damaged during the current slam, so each victim is hit at most once per slam.
     * Body begin() clears it.
     */
    private final Set<UUID> struck = new HashSet<>();

    /**
     * Only used by the diagnostic log, which reports the busy-slot count as this minus
     * availableCaptures().
     */
    private static final int CAPTURE_SLOTS = 3;

    /**
     * Owns exactly one victim attachment independently of every other slot.  The UUID always remains
     * authoritative; the displayed and selected tentacle are cosmetic/animation state only.
     */
    private final class CaptureSlot {
        /**
         * Fixes this slot's angular offset of index * 120 degrees around the body in gripGoal, and
         * its position in the synced snapshot string.
         */
        final int index;
        /**
         * Server-side reference to the held entity. The client has only captiveId and resolves it
         * by entity id.
         */
        Entity captive;
        int captiveId = -1;
        /**
         * Arm holding the victim, or -1. armDisabled treats -1 as disabled, so a ticking slot
         * without an arm releases at once.
         */
        int arm = -1;
        int state = IDLE;
        /**
         * World time at the last begin(), used by armStateTime for animation timing.
         */
        int stateStart;
        int attackTicks;
        UUID captiveUUID;
        EntityGardenerCocoon pendingCocoon;
        /**
         * Block position of the ceiling cocoon anchor. A y of -1 means no attachment, which
         * hangingCapture tests with y >= 0.
         */
        ChunkCoordinates selectedAttachment = new ChunkCoordinates(0, -1, 0);
        /**
         * Number of ticks spent moving the captive from the carry grip up to the feeding point.
         */
        private static final int FEED_LIFT_TICKS = 14;
        int captureSneakTicks;
        int captureTicks;
        /**
         * Counts blocked ceiling-approach ticks and rejected cocoon placement or sealing attempts.
         * At 40 the ceiling plan is abandoned.
         */
        int movementObstructionTicks;
        /**
         * Capture tick of the last bite that reduced health. More than 120 ticks without progress
         * releases the victim.
         */
        int lastFeedingProgress;
        int feedingTicks;
        /**
         * -1 means the lift to the feeding point has not started. It then runs from 0 to
         * FEED_LIFT_TICKS.
         */
        int liftTicks;
        /**
         * Last captive centre found free of block collisions. It is used to pull the captive out
         * of terrain on release.
         */
        Vec3 safeCaptivePosition;
        /**
         * Body-relative offset where the captive was let go. limbAim keeps returning it while the
         * slot is in RELEASE so the arm animates from there.
         */
        Vec3 releaseAim = Vec3.func_72443_a(0, 0, 0);
        boolean attached;
        /**
         * True only while bite() is inside wound(), so recordFeedingDeath accepts deaths caused by
         * that bite alone.
         */
        boolean feeding;
        /**
         * Set for surface-hunter captures. hasHuntingMeal uses it to stop hunting while a catch is
         * carried home.
         */
        boolean returningMeal;
        LivingDeathEvent feedingDeath;

        CaptureSlot(int index) {
            this.index = index;
        }

        /**
         * On the client the entity is looked up by id. On the server the stored reference must
         * still have the recorded UUID. Either way the entity must be alive and in this world,
         * otherwise null is returned.
         */
        Entity victim() {
            Entity entity = field_70170_p.field_72995_K ? field_70170_p.func_73045_a(captiveId) : captive;
            return entity != null && entity.field_70170_p == field_70170_p && entity.func_70089_S()
                && (field_70170_p.field_72995_K || entity.func_110124_au().equals(captiveUUID))
                ? entity : null;
        }

        /**
         * Resets this slot's tick counter, stamps the world time and pushes every slot to the
         * watcher. The diagnostic is logged only when the state really changes and a captive is
         * held.
         */
        void begin(int next) {
            int previous = state;
            state = next;
            stateStart = (int) field_70170_p.func_82737_E();
            attackTicks = 0;
            syncCaptures();
            if (previous != next && captive != null) captureDiagnostic("Transition " + previous + " -> " + next);
        }

        /**
         * Server-side per-tick step. RELEASE is held for 24 ticks of animation before the arm is
         * freed and the slot goes IDLE, so freeCapture cannot reuse the slot during that time.
         */
        void tick() {
            if (state == IDLE) return;
            attackTicks++;
            if (state == RELEASE) {
                if (attackTicks >= 24) {
                    arm = -1;
                    begin(IDLE);
                }
                return;
            }
            if (armDisabled(arm)) {
                release("Disabled tentacle");
                return;
            }
            tickCapture();
        }

        /**
         * Returns false without touching the slot when GeminiCaptures refuses the attachment. The
         * slot's own release(String) is passed as the callback for that helper. On success the
         * victim is tagged with this gardener's UUID and entity id, which tickCapture and
         * heldByOtherGardener check later.
         */
        boolean capture(Entity victim, int arm) {
            if (!GeminiCaptures.attach(EntityGardener.this, victim, false, this::release)) return false;
            returningMeal = surfaceHunter();
            this.arm = arm;
            captive = victim;
            captiveId = victim.func_145782_y();
            captiveUUID = victim.func_110124_au();
            victim.getEntityData().func_74778_a("GardenerCaptor", func_110124_au().toString());
            victim.getEntityData().func_74768_a("GardenerCaptorId", func_145782_y());
            // The ocean form skips the 16-tick grab phase. The state is only assigned here and is
            // stamped and synced by begin(state) further down.
            state = isOcean() ? HOLD : CAPTURE;
            EntityGardenerCocoon holder = surfaceHunter()
                    ? null : EntityGardenerCocoon.findCeiling(EntityGardener.this, victim);
            // If the ceiling search left this slot holding a different captive, the cocoon found
            // is cancelled and the method returns early, still reporting success.
            if (captive != victim) {
                if (holder != null) holder.cancelWrapping();
                return true;
            }
            pendingCocoon = holder;
            if (pendingCocoon != null) {
                // Anchor taken as the floored cocoon x, the top of its box and the floored z.
                selectedAttachment = new ChunkCoordinates(MathHelper.func_76128_c(pendingCocoon.field_70165_t),
                    MathHelper.func_76128_c(pendingCocoon.field_70121_D.field_72337_e),
                    MathHelper.func_76128_c(pendingCocoon.field_70161_v));
            }
            lastFeedingProgress = 0;
            feedingTicks = 0;
            movementObstructionTicks = 0;
            captureSneakTicks = 0;
            captureTicks = 0;
            // Resets all per-capture counters, so timeouts measured in captureTicks start from
            // this grab.
            liftTicks = -1;
            attached = false;
            // Records the grab point as the first safe position, if it is clear.
            rememberClearGrip(captiveCenter());
            begin(state);
            captureDiagnostic("Initial attachment");
            if (surfaceHunter()) {
                surfaceHunting.stop("prey captured; carrying to nest");
                burrowing.carryHome();
                huntingDiagnostic("capture", "Captured prey " + victim.func_145782_y() + "; carrying to nest");
            }
            // Living victims are exposed to infection. Non-living captives such as vehicles take
            // 10 damage instead.
            if (victim instanceof EntityLivingBase) {
                GeminiInfections.expose((EntityLivingBase) victim, "gardener_capture:" + func_110124_au(), "gardener");
            } else wound(victim, 10.0F);
            return true;
        }

        /**
         * Eleven comma-separated fields in the order readSnapshot parses: id, UUID (empty when
         * null), state, start time, arm, attachment x/y/z and release aim x/y/z. Example:
         * "42,<uuid>,5,1200,3,0,-1,0,0.0,0.0,0.0".
         */
        String snapshot() {
            return captiveId + "," + (captiveUUID == null ? "" : captiveUUID) + "," + state + "," + stateStart + ","
                + arm + "," + selectedAttachment.field_71574_a + "," + selectedAttachment.field_71572_b + ","
                + selectedAttachment.field_71573_c + "," + releaseAim.field_72450_a + "," + releaseAim.field_72448_b
                + "," + releaseAim.field_72449_c;
        }

        /**
         * Clears the slot first, so an empty entry or one without exactly 11 fields leaves it
         * IDLE. Splitting with limit -1 keeps trailing empty fields, which keeps an empty UUID
         * field in the count.
         */
        void readSnapshot(String entry) {
            captive = null;
            captiveId = -1;
            captiveUUID = null;
            state = IDLE;
            arm = -1;
            if (entry.isEmpty()) return;
            String[] fields = entry.split(",", -1);
            if (fields.length != 11) return;
            captiveId = Integer.parseInt(fields[0]);
            captiveUUID = fields[1].isEmpty() ? null : UUID.fromString(fields[1]);
            state = Integer.parseInt(fields[2]);
            stateStart = Integer.parseInt(fields[3]);
            arm = Integer.parseInt(fields[4]);
            selectedAttachment = new ChunkCoordinates(Integer.parseInt(fields[5]), Integer.parseInt(fields[6]),
                Integer.parseInt(fields[7]));
            releaseAim = Vec3.func_72443_a(Double.parseDouble(fields[8]), Double.parseDouble(fields[9]),
                Double.parseDouble(fields[10]));
        }

        /**
         * Does nothing unless the capture system property or the world's hunting debug is on. The
         * goal reported is the cocoon target while one is pending, otherwise the carry grip.
         */
        private void captureDiagnostic(String reason) {
            if (captive == null || !CAPTURE_DIAGNOSTICS && !huntingDebugEnabled()) return;
            Vec3 goal = pendingCocoon == null ? gripGoal(true) : pendingCocoon.victimGoal(captive);
            GeminiCaptures.diagnostic(EntityGardener.this, captive, Integer.toString(state), reason,
                feedingTicks, goal);
            if (CAPTURE_DIAGNOSTICS) MainRegistry.logger.info("[Gardener capture] captor=" + func_145782_y()
                + " victim=" + captive.func_145782_y() + " slot=" + index + " state=" + state + " lift=" + liftTicks
                + " feeding=" + feedingTicks + " distance=" + captiveCenter().func_72438_d(goal)
                + " target=" + goal + " " + reason);
        }

        /**
         * Logs the reason, then releases as an escape, which starts the 400-tick recapture
         * cooldown.
         */
        private void release(String reason) {
            captureDiagnostic(reason);
            release(true);
        }

        /**
         * The captive is first pushed out of any blocks, then its body-relative position is stored
         * as releaseAim for the RELEASE animation.
         */
        private void release(boolean escaped) {
            if (captive != null) restoreCaptivePosition();
            if (captive != null) {
                releaseAim = Vec3.func_72443_a(captive.field_70165_t - field_70165_t,
                    captive.field_70121_D.field_72338_b + (isOcean() ? captive.field_70131_O * 0.5 : gripHeight(captive))
                        - field_70163_u, captive.field_70161_v - field_70161_v);
            }
            if (captive != null) {
                // Captor tags are removed only if they still name this gardener, so tags written
                // by another captor since then are left alone.
                if (func_110124_au().toString().equals(captive.getEntityData().func_74779_i("GardenerCaptor"))) {
                    captive.getEntityData().func_82580_o("GardenerCaptor");
                    captive.getEntityData().func_82580_o("GardenerCaptorId");
                    captive.getEntityData().func_82580_o("GardenerDragSafe");
                }
                // Both preyEligibility and tickCapture reject the entity until this world time,
                // 400 ticks from now.
                if (escaped) captive.getEntityData().func_74772_a("GardenerEscapeUntil", field_70170_p.func_82737_E() + 400);
                GeminiCaptures.release(EntityGardener.this, captive);
            }
            captive = null;
            if (pendingCocoon != null) pendingCocoon.cancelWrapping();
            pendingCocoon = null;
            selectedAttachment = new ChunkCoordinates(0, -1, 0);
            safeCaptivePosition = null;
            attached = false;
            captiveId = -1;
            captiveUUID = null;
            liftTicks = -1;
            feeding = false;
            feedingDeath = null;
            returningMeal = false;
            // Only an active slot enters RELEASE. Releasing an IDLE or already-RELEASE slot only
            // clears fields.
            if (state != IDLE && state != RELEASE) begin(RELEASE);
        }

        /**
         * Angle is body yaw plus index * 120 degrees. For example, yaw 0 with slot 1 gives 120
         * degrees, so the three slots sit evenly around the body.
         */
        private Vec3 gripGoal(boolean feeding) {
            double angle = Math.toRadians(field_70177_z) + index * Math.PI * 2.0 / 3.0;
            double widest = captive.field_70130_N;
            // The ocean form spaces every captive by the widest one currently held.
            if (isOcean()) for (CaptureSlot slot : captures) if (slot.captive != null) widest = Math.max(widest, slot.captive.field_70130_N);
            double radius;
            double height;
            if (isOcean()) {
                // Ocean radius example: 5.8 * 0.5 + 0.6 * 0.5 + 0.75 = 3.95, which beats the 2.8
                // floor, plus 0.7 while only carrying, giving 4.65.
                radius = Math.max(2.8, field_70130_N * 0.5 + widest * 0.5 + 0.75) + (feeding ? 0.0 : 0.7);
                height = bodyOffset() + (feeding ? 2.0 : -0.4);
            } else {
                // On land, feeding pulls the victim to radius 1.0. Captives with their own
                // collision box, such as boats, use 0.9. Otherwise the radius is max(1.6, width *
                // 0.85 + 0.35), so a 0.6-wide mob gets 1.6.
                radius = feeding ? 1.0
                    : captive.func_70046_E() != null ? 0.9
                    : Math.max(1.6, widest * 0.85 + 0.35);
                // Height above the body's feet. It is the captive's half height plus 0.2 while
                // carrying, or plus 1.55 and the current body sway while feeding.
                height = captive.field_70131_O * 0.5 + (feeding ? 1.55 + bodyShift(1.0F) : 0.2);
            }
            return Vec3.func_72443_a(field_70165_t + Math.cos(angle) * radius,
                field_70121_D.field_72338_b + height, field_70161_v + Math.sin(angle) * radius);
        }

        /**
         * Per-tick capture logic. It validates the grip, then moves through the grab delay, the
         * optional ceiling cocoon, the approach to the carry grip, the lift and the feeding.
         */
        private void tickCapture() {
            captureTicks++;
            // Releases when the helper no longer considers the grip valid, the captive is no
            // longer suitable prey, the captor tag was changed, an escape cooldown is running, or
            // a player became invulnerable or creative.
            if (captive == null || !GeminiCaptures.valid(EntityGardener.this, captive)
                    || !suitablePrey(captive) || !func_110124_au().toString().equals(captive.getEntityData().func_74779_i("GardenerCaptor"))
                    || captive.getEntityData().func_74763_f("GardenerEscapeUntil") > field_70170_p.func_82737_E()
                    || captive instanceof EntityPlayer && (((EntityPlayer) captive).field_71075_bZ.field_75102_a
                        || ((EntityPlayer) captive).field_71075_bZ.field_75098_d)) {
                release("Invalid or escaped captive");
                return;
            }
            // A player must sneak for 20 consecutive ticks to break free. Any tick without
            // sneaking resets the count.
            captureSneakTicks = captive instanceof EntityPlayer && captive.func_70093_af() ? captureSneakTicks + 1 : 0;
            if (captureSneakTicks >= 20) {
                release("Victim escaped");
                return;
            }
            if (state == CAPTURE) {
                // The grab animation lasts 16 ticks before the captive is moved.
                if (attackTicks < 16) return;
                begin(pendingCocoon == null ? HOLD : LIFT);
            }
            // tickCocoon returns true when it has handled this tick. It returns false after
            // dropping an invalid cocoon, and the normal carry path then runs.
            if (pendingCocoon != null && tickCocoon()) return;

            Vec3 hold = gripGoal(false);
            if (!attached) {
                // The captive moves at most 0.48 blocks per tick on land (0.42 in the ocean)
                // toward the carry grip. attached is set only once the grip point is reached
                // exactly.
                if (!approachGrip(hold, isOcean() ? 0.42 : 0.48, false)) {
                    // The 180-tick limit counts from the grab, so it includes the 16-tick grab
                    // delay.
                    if (captive != null && captureTicks > 180) release("Could not reach the carry grip within 180 ticks");
                    return;
                }
                attached = true;
                captureDiagnostic("Reached carry grip");
            }
            // While burrowing delivers the meal, the captive only follows the carry grip and is
            // neither lifted nor fed.
            if (!isOcean() && burrowing.delivering()) {
                followGrip(hold);
                return;
            }

            if (liftTicks < 0) {
                liftTicks = 0;
                begin(LIFT);
                captureDiagnostic("Lifting to feeding position");
            }
            Vec3 goal = gripGoal(true);
            // For lift tick n of 14, the captive is placed at the hold point plus the
            // hold-to-feeding offset scaled by GeminiCaptures.liftProgress(n, 14).
            if (liftTicks < FEED_LIFT_TICKS) {
                double lift = GeminiCaptures.liftProgress(++liftTicks, FEED_LIFT_TICKS);
                if (!followGrip(hold.func_72441_c(
                    (goal.field_72450_a - hold.field_72450_a) * lift,
                    (goal.field_72448_b - hold.field_72448_b) * lift,
                    (goal.field_72449_c - hold.field_72449_c) * lift))) return;
                // Feeding progress is timed from the end of the lift, so the 120-tick no-damage
                // limit starts here.
                if (liftTicks == FEED_LIFT_TICKS) {
                    lastFeedingProgress = captureTicks;
                    begin(HOLD);
                    captureDiagnostic("Feeding started");
                }
                return;
            }
            if (!followGrip(goal)) return;
            // A bite every 20 feeding ticks.
            if (++feedingTicks % 20 == 0) bite();
            // Only accepted damage counts as feeding progress; a victim that takes none is let go.
            if (captive != null && (captureTicks - lastFeedingProgress >= 120 || feedingTicks >= 2400
                    || isOcean() && captureTicks >= 1200)) {
                release("Feeding timed out without accepted damage or exceeded the hold limit");
            }
        }

        /**
         * Bite damage is 4, or 8 in the ocean form. The try/finally clears the feeding flag even
         * if the damage call throws, so a later unrelated death is never credited to this bite.
         */
        private void bite() {
            Entity victim = captive;
            float health = victim instanceof EntityLivingBase ? ((EntityLivingBase) victim).func_110143_aJ() : 0.0F;
            feeding = true;
            feedingDeath = null;
            boolean fed;
            boolean consumed;
            try {
                fed = wound(victim, isOcean() ? 8.0F : 4.0F);
                // Counts as consumed only if recordFeedingDeath stored a death event during the
                // wound and no listener cancelled it.
                consumed = feedingDeath != null && !feedingDeath.isCanceled();
            } finally {
                feeding = false;
                feedingDeath = null;
            }
            // Damage handlers may have released or replaced this slot's captive. In that case this
            // slot no longer owns the result.
            if (captive != victim) return;
            if (fed) {
                // Non-living captives count any accepted hit as progress. Living ones must
                // actually have lost health.
                if (!(victim instanceof EntityLivingBase) || ((EntityLivingBase) victim).func_110143_aJ() < health) {
                    lastFeedingProgress = captureTicks;
                }
                func_85030_a("mob.slime.attack", 0.8F, isOcean() ? 0.6F : 0.75F);
            }
            // A dead victim on land becomes a cocoon only after an effective bite and an
            // uncancelled death. Otherwise the failure is reported. Either way the slot lets go
            // without an escape cooldown.
            if (!victim.func_70089_S()) {
                if (!isOcean()) {
                    if (fed && consumed) EntityGardenerCocoon.afterFeeding(EntityGardener.this, victim);
                    else EntityGardenerCocoon.failure(EntityGardener.this,
                        "feeding death does not qualify: damage=" + fed + ", confirmed uncanceled death=" + consumed);
                }
                if (captive == victim) {
                    captureDiagnostic("Feeding completed");
                    release(false);
                }
            }
        }

        /**
         * Moves the captive up to the ceiling cocoon, then attaches it, waits, wraps it and seals
         * it. The slot advances LIFT to ATTACH to WRAP and is then released.
         */
        private boolean tickCocoon() {
            if (pendingCocoon.field_70128_L || !pendingCocoon.attachmentValid()) {
                abandonCeiling("Invalid ceiling attachment");
                return false;
            }
            Vec3 goal = pendingCocoon.victimGoal(captive);
            // Ceiling travel is slower (0.24 per tick) and sweeps the captive's box through
            // terrain each step.
            if (!approachGrip(goal, 0.24, true)) {
                // Gives up after 160 capture ticks still in LIFT, or after 40 blocked movement
                // ticks in any ceiling state.
                if (captive != null && (captureTicks >= 160 && state == LIFT || movementObstructionTicks >= 40)) {
                    abandonCeiling("Ceiling approach blocked; feeding locally");
                }
                return true;
            }
            if (state == LIFT) {
                boolean placed = pendingCocoon.attach(EntityGardener.this, captive);
                // The cocoon call may release the captive. Afterward this tick is spent without
                // acting on a null captive.
                if (captive == null) return true;
                if (placed) {
                    movementObstructionTicks = 0;
                    begin(ATTACH);
                }
                else if (!pendingCocoon.placementObstructed() || ++movementObstructionTicks >= 40) {
                    abandonCeiling("Cocoon placement rejected; feeding locally");
                }
            } else if (state == ATTACH) {
                // ATTACH lasts 15 ticks before wrapping starts.
                if (attackTicks >= 15) begin(WRAP);
            } else if (state == WRAP) {
                // Wrapping grows one step per tick. Sealing is tried on the tick it becomes full
                // and on every tick after.
                if (!pendingCocoon.fullyWrapped()) pendingCocoon.growWrapping();
                if (pendingCocoon.fullyWrapped()) {
                    boolean sealed = pendingCocoon.seal(EntityGardener.this, captive);
                    if (captive == null) return true;
                    if (sealed) {
                        captureDiagnostic("Wrapping completed");
                        // A sealed cocoon now owns the victim, so the slot lets go without setting
                        // an escape cooldown.
                        release(false);
                    } else if (!pendingCocoon.placementObstructed() || ++movementObstructionTicks >= 40) {
                        abandonCeiling("Cocoon sealing rejected; feeding locally");
                    }
                }
            }
            return true;
        }

        /**
         * Cancels the cocoon and falls back to HOLD, so tickCapture continues with the normal
         * carry and feeding path.
         */
        private void abandonCeiling(String reason) {
            captureDiagnostic(reason);
            pendingCocoon.cancelWrapping();
            pendingCocoon = null;
            selectedAttachment = new ChunkCoordinates(0, -1, 0);
            begin(HOLD);
        }

        /**
         * Moves the captive centre toward the goal by at most speed. For example, distance 2.0
         * with speed 0.48 gives step 0.24, moving 0.48 blocks. Returns true only on the tick the
         * goal is reached (step 1.0) and the move succeeded.
         */
        private boolean approachGrip(Vec3 goal, double speed, boolean ceiling) {
            Vec3 here = captiveCenter();
            double distance = here.func_72438_d(goal);
            double step = distance <= speed ? 1.0 : speed / distance;
            Vec3 next = here.func_72441_c((goal.field_72450_a - here.field_72450_a) * step,
                (goal.field_72448_b - here.field_72448_b) * step,
                (goal.field_72449_c - here.field_72449_c) * step);
            // In ceiling mode a step that would sweep the captive into blocks is refused and
            // counted as obstructed. Any successful partial step resets that count.
            if (ceiling && !clearCaptiveSegment(here, next)) {
                movementObstructionTicks++;
                return false;
            }
            if (ceiling && step < 1.0) movementObstructionTicks = 0;
            return followGrip(next) && step == 1.0;
        }

        /**
         * Returns false after releasing the captive when the target point leaves loaded terrain or
         * world height. Every fifth capture tick the point is saved as a safe position if it is
         * clear.
         */
        private boolean followGrip(Vec3 point) {
            if (!loadedCaptiveSegment(point, point)) {
                release("Attachment left loaded terrain");
                return false;
            }
            positionCaptive(point);
            if (captureTicks % 5 == 0) rememberClearGrip(point);
            return true;
        }

        /**
         * Stores the point both in memory and in the captive's GardenerDragSafe tag, so
         * clearOrphanedGrip can restore the captive even after this gardener is gone.
         */
        private void rememberClearGrip(Vec3 point) {
            if (!clearCaptiveSegment(point, point)) return;
            safeCaptivePosition = point;
            NBTTagCompound safe = captive.getEntityData().func_74775_l("GardenerDragSafe");
            safe.func_74780_a("X", point.field_72450_a);
            safe.func_74780_a("Y", point.field_72448_b);
            safe.func_74780_a("Z", point.field_72449_c);
            captive.getEntityData().func_74782_a("GardenerDragSafe", safe);
        }

        /**
         * Centre of the captive's box: feet x/z, mid-height y.
         */
        private Vec3 captiveCenter() {
            return Vec3.func_72443_a(captive.field_70165_t,
                captive.field_70121_D.field_72338_b + captive.field_70131_O * 0.5, captive.field_70161_v);
        }

        private void positionCaptive(Vec3 center) {
            GeminiCaptures.center(captive, center.field_72450_a, center.field_72448_b, center.field_72449_c);
        }

        /**
         * Moves the captive's box so its centre sits at from, then stretches it by the movement to
         * to, covering the whole straight path.
         */
        private AxisAlignedBB captiveSweep(Vec3 from, Vec3 to) {
            AxisAlignedBB box = captive.field_70121_D.func_72325_c(from.field_72450_a - captive.field_70165_t,
                from.field_72448_b - captive.field_70121_D.field_72338_b - captive.field_70131_O * 0.5,
                from.field_72449_c - captive.field_70161_v);
            return box.func_72321_a(to.field_72450_a - from.field_72450_a, to.field_72448_b - from.field_72448_b,
                to.field_72449_c - from.field_72449_c);
        }

        /**
         * The swept box must stay between y 0 and the world height, and the area around it (1
         * block wider horizontally) must be loaded.
         */
        private boolean loadedCaptiveSegment(Vec3 from, Vec3 to) {
            AxisAlignedBB box = captiveSweep(from, to);
            return box.field_72338_b >= 0 && box.field_72337_e <= field_70170_p.func_72940_L()
                && GardenerNests.loaded(field_70170_p, box.func_72314_b(1, 0, 1));
        }

        /**
         * Clear means loaded and no block collision boxes. Entities are not checked.
         */
        private boolean clearCaptiveSegment(Vec3 from, Vec3 to) {
            return loadedCaptiveSegment(from, to)
                && field_70170_p.func_147461_a(captiveSweep(from, to)).isEmpty();
        }

        /**
         * Tries the centre first, then every integer offset in the cube, from the top layer down,
         * keeping the strictly nearest clear one. A radius of 2 checks up to 125 points. Returns
         * null when none is clear.
         */
        private Vec3 clearNear(Vec3 center, int radius) {
            if (clearCaptiveSegment(center, center)) return center;
            Vec3 best = null;
            double distance = Double.MAX_VALUE;
            for (int y = radius; y >= -radius; y--) {
                for (int x = -radius; x <= radius; x++) {
                    for (int z = -radius; z <= radius; z++) {
                        double squared = x * x + y * y + z * z;
                        if (squared >= distance) continue;
                        Vec3 point = center.func_72441_c(x, y, z);
                        if (clearCaptiveSegment(point, point)) {
                            best = point;
                            distance = squared;
                        }
                    }
                }
            }
            return best;
        }

        /**
         * Only acts when the captive is alive in this world and currently stuck in blocks. It
         * tries within 2 blocks of the last safe point, then within 4 of where it is now.
         */
        private void restoreCaptivePosition() {
            if (captive.field_70170_p != field_70170_p || captive.field_70128_L
                || clearCaptiveSegment(captiveCenter(), captiveCenter())) return;
            Vec3 safe = safeCaptivePosition == null ? null : clearNear(safeCaptivePosition, 2);
            if (safe == null) safe = clearNear(captiveCenter(), 4);
            if (safe != null) {
                // Converts the centre back to an entity position: centre y minus half height, plus
                // the gap between posY and the box bottom.
                captive.func_70107_b(safe.field_72450_a,
                    safe.field_72448_b - captive.field_70131_O * 0.5 + captive.field_70163_u - captive.field_70121_D.field_72338_b,
                    safe.field_72449_c);
            }
        }
    }

    /**
     * Three slots, so at most three victims are held at once.
     */
    private final CaptureSlot[] captures = {new CaptureSlot(0), new CaptureSlot(1), new CaptureSlot(2)};

    /**
     * Current prey chosen by findTarget. It is cleared whenever prey() rejects it or no slot is
     * free.
     */
    private Entity preyTarget;
    /**
     * Set each tick from the light helper near the nest. While true, surface searches reach 64
     * instead of 48 and run every 8 ticks instead of 16.
     */
    private boolean harvestHunting;
    /**
     * Surface cocoons waiting to be placed, capped at 16 entries and deduplicated by victim UUID.
     */
    private final List<SurfaceBiomass> surfaceBiomass = new ArrayList<>();
    /**
     * Guards placeSurfaceBiomass against re-entry when cocoon placement calls back into
     * queueSurfaceCocoon.
     */
    private boolean placingSurface;
    /**
     * Last admission failure reported, so the same reason is not logged twice in a row.
     */
    private String cocoonAdmissionFailure;
    protected double nestX, nestY, nestZ;
    private boolean sharedNest;
    private double sharedX, sharedZ;
    /**
     * Current patrol point around a shared nest. Both zero counts as unset and forces a new pick.
     */
    private double patrolX, patrolZ;
    private final GardenerBurrowing burrowing = new GardenerBurrowing(this);
    private final GardenerSurfaceHunting surfaceHunting = new GardenerSurfaceHunting(this);
    private final GardenerLocomotion locomotion = new GardenerLocomotion(this);
    /**
     * Cleared at the start of every server tick. traversalPose() sets it so updateLocomotion does
     * not overwrite that command with the default mode.
     */
    private boolean traversalPose;
    /**
     * Velocity chosen by the 10-tick replanning in tickLocomotion, and applied again on every tick
     * in between.
     */
    private double travelX;
    private double travelY;
    private double travelZ;
    private float previousCrawl;
    /**
     * Client-smoothed copy of watcher slot 29, eased 25% per tick toward the synced value.
     */
    private float crawl;
    /**
     * Until set, the first server tick anchors the nest at the current position.
     */
    private boolean anchored;
    private boolean fromSave;
    /**
     * Ticks before the body may start another reach or slam. It is 60 on spawn and at least 80
     * after loading.
     */
    private int cooldown = 60;
    private int attackTicks;
    private int summons;
    private int summonTicks;
    /**
     * Progress through the 75-position smash area, or -1 when no smash is running.
     */
    private int smashCursor = -1;
    private int smashX, smashY, smashZ, smashRemoved;
    /**
     * Read once from a JVM system property. It enables the capture and rejection log lines.
     */
    private static final boolean CAPTURE_DIAGNOSTICS = Boolean.getBoolean("hbm.gardenerCaptureDiagnostics");
    /**
     * World time before which another rejection line may not be logged (100-tick throttle).
     */
    private long nextCaptureDiagnostic;

    /**
     * Sets the 5.8 x 8 body, a one-block step height, 80 experience, persistence and rendering
     * outside the view frustum, then fills health to the attribute maximum.
     */
    public EntityGardener(World world) {
        super(world);
        func_70105_a(BODY_WIDTH, BODY_HEIGHT);
        field_70138_W = 1.0F;
        field_70728_aV = 80;
        func_110163_bv();
        field_70158_ak = true;
        func_70606_j(func_110138_aP());
    }

    @Override
    public IEntityLivingData func_110161_a(IEntityLivingData data) {
        // Spawn-time setup runs before the vanilla equipment and data handling.
        GeminiSpawning.initialize(this);
        return super.func_110161_a(data);
    }

    /**
     * Watcher slots: 19 locomotion snapshot, 20 target id, 21 attack state, 22 state start time,
     * 23 attack arm, 24-26 aim offset, 27 disabled-arm bits, 28 awake flag, 29 crawl target, 30
     * limb extensions, 31 capture slots.
     */
    @Override protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_75682_a(19, 0); /* locomotion snapshot */
        field_70180_af.func_75682_a(20, -1); /* target */
        field_70180_af.func_75682_a(21, (byte) IDLE);
        field_70180_af.func_75682_a(22, 0);
        field_70180_af.func_75682_a(23, (byte) 0);
        field_70180_af.func_75682_a(24, 0F);
        field_70180_af.func_75682_a(25, 0F);
        field_70180_af.func_75682_a(26, 0F);
        field_70180_af.func_75682_a(27, (byte) 0);
        field_70180_af.func_75682_a(28, (byte) 0);
        field_70180_af.func_75682_a(29, 0F);
        // Six 4-bit fields. 0x00FFFFFF sets every arm to 15, full extension.
        field_70180_af.func_75682_a(30, 0x00FFFFFF); /* packed 4-bit limb extensions */
        field_70180_af.func_75682_a(31, ""); /* independent capture slots */
    }

    /**
     * 360 health, base speed 0.08, follow range 24 and full knockback resistance.
     */
    @Override protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(360.0);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.08);
        func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(24.0);
        func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(1.0);
    }

    /**
     * Turns off vanilla AI, despawning, pushing, entity collisions, vanilla movement and fall
     * damage. The body moves only through moveGardener, which calls the superclass movement
     * directly.
     */
    @Override protected void func_70626_be() {}
    @Override protected boolean func_70692_ba() { return false; }
    @Override public boolean func_70104_M() { return false; }
    @Override public void func_70108_f(Entity other) {}
    @Override public void func_70091_d(double x, double y, double z) {}
    @Override protected void func_70069_a(float distance) {}

    @Override
    public boolean func_70112_a(double distance) {
        return distance < 36864.0;
    }

    @Override public float func_70047_e() { return 6.8F; }
    /**
     * False for this class. An overriding subclass switches every ocean branch in the shared
     * logic.
     */
    public boolean isOcean() { return false; }
    public double bodyOffset() { return 0.0; }

    /**
     * Squared distance used for all prey range tests. On land each axis measures the gap between
     * boxes, so overlapping boxes give 0. For example, body maxX 10 and target minX 12 gives dx 2.
     */
    private double preyDistanceSq(Entity target) {
        if (!isOcean()) {
            // Grounded combat measures the gap between bounding boxes, not the distance between centers.
            AxisAlignedBB box = target.field_70121_D;
            double dx = Math.max(field_70121_D.field_72340_a - box.field_72336_d,
                Math.max(0, box.field_72340_a - field_70121_D.field_72336_d));
            double dy = Math.max(field_70121_D.field_72338_b - box.field_72337_e,
                Math.max(0, box.field_72338_b - field_70121_D.field_72337_e));
            double dz = Math.max(field_70121_D.field_72339_c - box.field_72334_f,
                Math.max(0, box.field_72339_c - field_70121_D.field_72334_f));
            return dx * dx + dy * dy + dz * dz;
        }
        // The ocean form measures centre to centre, with the body's y lifted by bodyOffset().
        double dx = target.field_70165_t - field_70165_t;
        double dy = target.field_70163_u - field_70163_u - bodyOffset();
        double dz = target.field_70161_v - field_70161_v;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Tentacle reach in blocks. It clamps aim, reach contact points and the grab range.
     */
    protected double attackReach() { return 17.0; }

    /**
     * Surface hunters use the configured hunting radius plus 48. Shared nests use 90, and a lone
     * nest 22.
     */
    protected double territoryRadius() {
        return burrowing.surface() ? GeminiConfig.gardenerHuntingRadius + 48.0
            : sharedNest ? 90.0 : 22.0;
    }

    boolean hasSharedNest() { return sharedNest && !isOcean(); }
    /**
     * Still chasing only while the target passes prey checks and a capture slot is idle.
     */
    boolean pursuingPrey() { return prey(preyTarget) && freeCapture() != null; }
    boolean surfaceHunter() { return !isOcean() && burrowing.surface(); }
    boolean surfaceCaptureReach(Entity target) { return tipInReach(target) && reach(target, attackReach()); }
    /**
     * The swept area from body to target must be loaded before the vanilla sight check runs, so
     * hunters never see into unloaded chunks.
     */
    boolean canSeeSurfacePrey(Entity target) {
        return GardenerNests.loaded(field_70170_p, field_70121_D.func_72321_a(
                target.field_70165_t - field_70165_t, target.field_70163_u - field_70163_u,
                target.field_70161_v - field_70161_v))
            && func_70635_at().func_75522_a(target);
    }
    double huntingX() { return burrowing.patrolX(); }
    double huntingZ() { return burrowing.patrolZ(); }
    double huntingHomeX() { return hasSharedNest() ? sharedX : nestX; }
    double huntingHomeZ() { return hasSharedNest() ? sharedZ : nestZ; }
    int surfaceTravel(double x, double y, double z) { return surfaceHunting.travel(x, y, z, 0.12, 1.3); }
    Vec3 surfaceApproach(int x, int z, double y, double range) {
        return surfaceHunting.approach(x, z, y, range);
    }
    boolean gardenerFooting(double x, double y, double z) { return surfaceHunting.supported(x, y, z); }
    boolean gardenerSeparation(double x, double y, double z, boolean levelCorrection) {
        return surfaceHunting.separating(x, y, z, levelCorrection);
    }
    void stopSurfaceTravel() { surfaceHunting.stop(); }
    void stopSurfaceTravel(String reason) { surfaceHunting.stop(reason); }
    void emergedOnSurface() { surfaceHunting.emerged(); }
    boolean crossingSurfaceEdge() { return surfaceHunting.crossingEdge(); }
    Vec3 surfaceHuntingDestination() {
        // A pending burrow approach takes precedence over the surface hunting goal.
        Vec3 approach = burrowing.approachDestination();
        return approach != null ? approach : surfaceHunting.destination();
    }
    String surfaceMovementState() { return burrowing.movementState(); }
    String nestNavigationContext() { return burrowing.diagnosticContext(); }
    boolean huntingDebugEnabled() { return GeminiInvasionManager.debugging(field_70170_p); }
    void huntingDiagnostic(String event, String message) {
        if (!isOcean()) GeminiInvasionManager.debug(field_70170_p,
            "gardener-" + func_110124_au() + "-" + event, "Gardener " + func_145782_y() + ": " + message);
    }
    /**
     * False while any held victim has not yet reached its carry grip.
     */
    boolean readyToCarry() {
        for (CaptureSlot slot : captures) if (slot.victim() != null && !slot.attached) return false;
        return true;
    }
    /**
     * True when a surface-hunted victim is still held. The update then stops hunting and sets
     * locomotion mode 7.
     */
    private boolean hasHuntingMeal() {
        for (CaptureSlot slot : captures) if (slot.returningMeal && slot.victim() != null) return true;
        return false;
    }

    /**
     * Does nothing for the ocean form. x and z become the shared nest centre, and homeX/homeZ with
     * y become this body's own nest.
     */
    public void assignNest(double x, double y, double z, double homeX, double homeZ,
            boolean shared, boolean relocate) {
        if (isOcean()) return;
        boolean changed = nestX != homeX || nestY != y || nestZ != homeZ;
        sharedNest = shared;
        sharedX = x;
        sharedZ = z;
        nestX = homeX;
        nestY = y;
        nestZ = homeZ;
        anchored = true;
        // A moved home resets the burrowing route only when the body is not being teleported
        // there.
        if (changed && !relocate) burrowing.resetHome();
        if (relocate) {
            // Relocation also sets the last-tick position, so the body does not render as sliding
            // from its old spot.
            func_70107_b(homeX, y, homeZ);
            field_70142_S = field_70165_t;
            field_70137_T = field_70163_u;
            field_70136_U = field_70161_v;
        }
    }

    /**
     * Active under manual or structure-debug admission, or when burrowing is on and nests are
     * active. Otherwise the nest must lie at y 8 to 44 with the block 9 above it loaded and unable
     * to see the sky.
     */
    protected boolean environmentActive() {
        return GeminiSpawning.manualAdmission(this) || GeminiSpawning.structureDebugAdmission(this)
            || burrowing.enabled() && GardenerNests.active(field_70170_p)
            || nestY >= 8 && nestY <= 44 && GardenerNests.active(field_70170_p)
            && field_70170_p.func_72899_e(MathHelper.func_76128_c(nestX), MathHelper.func_76128_c(nestY
                + 9.0), MathHelper.func_76128_c(nestZ))
            && !field_70170_p.func_72937_j(MathHelper.func_76128_c(nestX), MathHelper.func_76128_c(nestY
                + 9.0), MathHelper.func_76128_c(nestZ));
    }

    public float crawlAmount(float partial) { return previousCrawl + (crawl - previousCrawl) * partial; }

    /**
     * A slow sway of amplitude 0.12 while awake (0.026 radians per tick), plus either the ocean
     * crawl dip or the land locomotion bob.
     */
    public double bodyShift(float partial) {
        return (isAwake() ? Math.sin((field_70170_p.func_82737_E() + partial) * 0.026) * 0.12 : 0.0)
            + (isOcean() ? -crawlAmount(partial) * 0.12 : locomotion.bodyBob(partial));
    }

    public double climbPitch(float partial) { return isOcean() ? 0.0 : locomotion.pitch(partial); }
    public double climbX(float partial) { return locomotion.tiltX(partial); }
    public double climbZ(float partial) { return locomotion.tiltZ(partial); }
    Vec3 locomotionJoint(int arm, double t, double x, double y, double z, float partial, double extension) {
        return locomotion.joint(arm, t, x, y, z, partial, extension);
    }
    void traversalPose(int mode, double x, double z) {
        traversalPose = true;
        locomotion.command(mode, x, z);
    }

    /**
     * Feeds this tick's movement since x, y, z into the locomotion model and publishes the
     * snapshot it derives from the previous watcher value.
     */
    private void updateLocomotion(double x, double y, double z, int defaultMode) {
        if (!traversalPose) locomotion.command(defaultMode, 0, 0);
        locomotion.advance(field_70165_t - x, field_70163_u - y, field_70161_v - z);
        field_70180_af.func_75692_b(19, locomotion.snapshot(field_70180_af.func_75679_c(19)));
    }

    @Override protected String func_70639_aQ() { return null; }
    @Override protected String func_70621_aR() { return "mob.slime.big"; }
    @Override protected String func_70673_aS() { return "mob.ghast.death"; }

    public boolean wasLoaded() { return fromSave; }
    public boolean isAwake() { return field_70180_af.func_75683_a(28) != 0; }
    public void setNestIdentity(UUID id) { field_96093_i = id; }
    public int state() { return field_70180_af.func_75683_a(21); }
    public int attackArm() { return field_70180_af.func_75683_a(23); }
    /**
     * Ticks since the body state began, never negative.
     */
    public float stateTime(float partial) {
        return Math.max(0.0F, (int) field_70170_p.func_82737_E() - field_70180_af.func_75679_c(22) + partial);
    }
    public float aimX() { return field_70180_af.func_111145_d(24); }
    public float aimY() { return field_70180_af.func_111145_d(25); }
    public float aimZ() { return field_70180_af.func_111145_d(26); }
    /**
     * Arm n uses bits 4n to 4n+3. For example, arm 2 reads bits 8 to 11, and a stored 15 gives
     * 1.0.
     */
    public double limbExtension(int arm) { return (field_70180_af.func_75679_c(30) >> arm * 4 & 0xF) / 15.0; }
    public boolean captureState() { for (CaptureSlot slot : captures) if (slot.victim() != null) return true; return false; }
    /**
     * True when any visibly held victim has a ceiling attachment (y >= 0).
     */
    public boolean hangingCapture() {
        for (CaptureSlot slot : captures) if (slot.victim() != null && slot.selectedAttachment.field_71572_b >= 0) return true;
        return false;
    }

    /**
     * Returns a copy, so callers cannot change the slot's anchor. The sentinel y of -1 means no
     * attachment.
     */
    public ChunkCoordinates cocoonAttachment() {
        for (CaptureSlot slot : captures) if (slot.victim() != null) return new ChunkCoordinates(slot.selectedAttachment);
        return new ChunkCoordinates(0, -1, 0);
    }

    @Override
    public void func_145781_i(int id) {
        super.func_145781_i(id);
        if (id != 31 || !field_70170_p.field_72995_K || captures == null) return;
        String[] entries = field_70180_af.func_75681_e(31).split(";", -1);
        for (int i = 0; i < captures.length; i++) captures[i].readSnapshot(i < entries.length ? entries[i] : "");
    }

    /**
     * Matches by reference identity, so a reloaded copy of the same entity does not match.
     */
    private CaptureSlot captureFor(Entity victim) {
        if (victim != null) for (CaptureSlot slot : captures) if (slot.captive == victim) return slot;
        return null;
    }

    /**
     * RELEASE slots still own their arm here, so the arm keeps animating the release.
     */
    private CaptureSlot captureForArm(int arm) {
        for (CaptureSlot slot : captures) if (slot.arm == arm && slot.state != IDLE) return slot;
        return null;
    }

    /**
     * Only IDLE slots are free. A slot in its 24-tick RELEASE is not.
     */
    private CaptureSlot freeCapture() {
        for (CaptureSlot slot : captures) if (slot.state == IDLE) return slot;
        return null;
    }

    /**
     * A claimed arm shows its slot state only while releasing or while the victim is visible.
     * Otherwise it falls back to the body attack state when it is the attack arm.
     */
    public int armState(int arm) {
        CaptureSlot slot = captureForArm(arm);
        if (slot != null) return slot.state == RELEASE || slot.victim() != null ? slot.state : IDLE;
        return arm == attackArm() ? state() : IDLE;
    }
    public float armStateTime(int arm, float partial) {
        CaptureSlot slot = captureForArm(arm);
        return slot == null ? stateTime(partial)
            : Math.max(0.0F, (int) field_70170_p.func_82737_E() - slot.stateStart + partial);
    }

    public Entity armCaptive(int arm) {
        CaptureSlot slot = captureForArm(arm);
        return slot == null ? null : slot.victim();
    }

    /**
     * HOLD and CAPTURE through WRAP hold a victim. RELEASE (9) does not.
     */
    public static boolean holdingState(int state) { return state == HOLD || state >= CAPTURE && state <= WRAP; }

    public Vec3 limbAim(float partial) { return limbAim(attackArm(), partial); }

    /**
     * Returns the body-relative point the arm's tip should aim at.
     */
    public Vec3 limbAim(int arm, float partial) {
        CaptureSlot claim = captureForArm(arm);
        Entity target = claim == null ? eyeTarget() : claim.victim();
        int pose = armState(arm);
        if (target != null && (holdingState(pose) || pose == REACH)) {
            // Interpolated target position relative to the interpolated body position.
            double x = target.field_70142_S + (target.field_70165_t - target.field_70142_S) * partial
                - field_70142_S - (field_70165_t - field_70142_S) * partial;
            double y = target.field_70137_T + (target.field_70163_u - target.field_70137_T) * partial
                + target.field_70121_D.field_72338_b - target.field_70163_u + target.field_70131_O * 0.5
                - field_70137_T - (field_70163_u - field_70137_T) * partial;
            double z = target.field_70136_U + (target.field_70161_v - target.field_70136_U) * partial
                - field_70136_U - (field_70161_v - field_70136_U) * partial;
            // Held victims are aimed at directly with no clamping, at grip height on land.
            if (holdingState(pose)) return Vec3.func_72443_a(x, y + (isOcean() ? 0 : gripHeight(target) - target.field_70131_O * 0.5), z);
            if (!isOcean()) y += gripHeight(target) - target.field_70131_O * 0.5;
            double length = Math.sqrt(x * x + z * z);
            // While reaching, the horizontal offset is limited to 17. For example, a target 34
            // blocks away is scaled by 0.5. Height is clamped to -8..8 on land and -28..31 in the
            // ocean.
            double scale = length > attackReach() ? attackReach() / length : 1.0;
            return Vec3.func_72443_a(x * scale, MathHelper.func_151237_a(y,
                bodyOffset() + (isOcean() ? -28 : -8), bodyOffset() + (isOcean() ? 31 : 8)), z * scale);
        }
        // Without a live target, free arms use the synced attack aim and claimed arms their
        // release point.
        return claim == null ? Vec3.func_72443_a(aimX(), aimY(), aimZ()) : claim.releaseAim;
    }

    /**
     * Server only. Always writes three entries joined by ';', even for empty slots.
     */
    private void syncCaptures() {
        if (field_70170_p.field_72995_K) return;
        StringBuilder snapshot = new StringBuilder();
        for (CaptureSlot slot : captures) {
            if (slot.index > 0) snapshot.append(';');
            snapshot.append(slot.snapshot());
        }
        field_70180_af.func_75692_b(31, snapshot.toString());
    }

    /**
     * Also called on RELEASE slots. Their release only clears fields and does not restart the
     * animation.
     */
    private void release(String reason) {
        for (CaptureSlot slot : captures) if (slot.state != IDLE) slot.release(reason);
    }

    public boolean armDisabled(int arm) {
        // Indices outside 0..5, including the -1 of an unassigned slot, count as disabled.
        return arm < 0 || arm >= 6 || (field_70180_af.func_75683_a(27) & 1 << arm) != 0;
    }

    public Entity eyeTarget() {
        // The synced target comes first. Failing that, the first visible captive.
        Entity target = field_70170_p.func_73045_a(field_70180_af.func_75679_c(20));
        if (target != null && target.func_70089_S()) return target;
        for (CaptureSlot slot : captures) {
            Entity victim = slot.victim();
            if (victim != null) return victim;
        }
        return null;
    }

    public void anchor(double x, double y, double z) {
        nestX = x;
        nestY = y;
        nestZ = z;
        anchored = true;
        func_70107_b(x, y, z);
    }

    public void setHuntingGround(double x, double z) {
        if (!isOcean()) burrowing.huntingGround(x, z);
    }

    /**
     * Alive, anchored, its activity area loaded and its environment admitted. If this fails, the
     * update releases everything and the body goes dormant.
     */
    private boolean active() {
        return func_70089_S() && anchored && GardenerNests.loaded(field_70170_p, activityBounds()) && environmentActive();
    }

    private AxisAlignedBB activityBounds() {
        // Manual spawns and travelling land bodies only need their own box loaded. Otherwise the
        // wider visual area must be.
        if (GeminiSpawning.isManual(this)) return field_70121_D;
        return !isOcean() && burrowing.travelling() ? field_70121_D : visualBounds();
    }

    public AxisAlignedBB visualBounds() {
        // 18 blocks out horizontally and 2 vertically on land, 32 on every axis in the ocean.
        return field_70121_D.func_72314_b(isOcean() ? 32.0 : 18.0, isOcean() ? 32.0 : 2.0,
            isOcean() ? 32.0 : 18.0);
    }

    public boolean hasSpawnSpace() {
        return spawnRejection() == null;
    }

    /**
     * Returns the first failed check as text, or null when spawning is allowed. Manual spawns skip
     * the model-envelope and limb checks.
     */
    public String spawnRejection() {
        boolean manual = GeminiSpawning.isManual(this);
        if (!GardenerNests.loaded(field_70170_p, manual ? field_70121_D : visualBounds())) return "unloaded body/visual bounds";
        if (!field_70170_p.func_72855_b(field_70121_D)) return "entity occupies resident body";
        if (!field_70170_p.func_72945_a(this, field_70121_D).isEmpty()) return "body collision";
        if (field_70170_p.func_72953_d(field_70121_D)) return "liquid in resident body";
        if (manual) return null;
        if (!isOcean()) {
            // A 30 x 30 box from just above the feet to 11 blocks up, roughly the space the
            // extended model needs. It must hold no blocks, liquid or living entities.
            AxisAlignedBB model = AxisAlignedBB.func_72330_a(field_70165_t - 15, field_70163_u + 0.05,
                field_70161_v - 15, field_70165_t + 15, field_70163_u + 11, field_70161_v + 15);
            if (!field_70170_p.func_147461_a(model).isEmpty() || field_70170_p.func_72953_d(model)) return "full extended model/limb terrain clearance";
            for (Object value : field_70170_p.func_72839_b(this, model)) {
                Entity entity = (Entity) value;
                if (entity instanceof EntityLivingBase && entity.func_70089_S()) return "living entity occupies resident limb envelope";
            }
        }
        for (int arm = 0; arm < 6; arm++) if (!clearLimb(arm)) return "limb " + arm + " obstructed";
        return null;
    }

    /**
     * Surface hunters measure from their hunting home instead of the nest.
     */
    protected boolean inTerritory(Entity target) {
        double dx = target.field_70165_t - nestX;
        double dz = target.field_70161_v - nestZ;
        if (surfaceHunter()) {
            dx = target.field_70165_t - huntingHomeX();
            dz = target.field_70161_v - huntingHomeZ();
        }
        // Underground shared-nest bodies test the habitat shape around the shared centre, within a
        // height band from 2 below to 24 above the nest.
        if (hasSharedNest() && !burrowing.surface()) {
            return GardenerNests.inHabitat(target.field_70165_t - sharedX,
                target.field_70161_v - sharedZ, 0) && target.field_70163_u >= nestY - 2
                && target.field_70163_u <= nestY + 24;
        }
        // Otherwise the target must be in the radius and within 8 blocks of nest height. Surface
        // hunters allow 16 blocks from the body's current y, and the ocean form 32.
        return dx * dx + dz * dz <= territoryRadius() * territoryRadius()
            && Math.abs(target.field_70163_u - (burrowing.surface() ? field_70163_u : nestY))
            < (isOcean() ? 32.0 : burrowing.surface() ? 16.0 : 8.0);
    }

    protected boolean suitablePrey(Entity target) {
        // Living entities no wider than 2.2 and no taller than 3 that neither ride nor carry
        // anything, or any vehicle.
        return target instanceof EntityLivingBase && target.field_70130_N <= 2.2F
            && target.field_70131_O <= 3.0F && target.field_70154_o == null && target.field_70153_n == null
            || isVehicle(target);
    }

    protected boolean isVehicle(Entity target) {
        // Boats, or any non-living collidable entity up to 8 x 8 that is being ridden.
        return target instanceof EntityBoat || target instanceof EntityBoatRubber || !(target instanceof EntityLivingBase)
            && target.field_70153_n != null && target.func_70067_L() && target.field_70130_N <= 8.0F && target.field_70131_O <= 8.0F;
    }

    private boolean prey(Entity target) { return preyRejection(target) == null; }

    private String preyRejection(Entity target) { return preyRejection(target, true); }

    /**
     * Search distance is 24 when not surface hunting. The current surface target may be followed
     * to 80, and new surface prey is searched within 48 (64 while harvest hunting).
     */
    private String preyRejection(Entity target, boolean acquiring) {
        String rejection = preyEligibility(target, acquiring);
        if (rejection != null) return rejection;
        if (!inTerritory(target)) return "Outside territory";
        double search = !surfaceHunter() ? attackReach() + 7.0
            : target == preyTarget ? 80.0
            : surfaceSearchRange();
        return preyDistanceSq(target) > search * search ? "Outside search reach" : null;
    }

    private boolean targetableAfterLoss(Entity target) { return preyEligibility(target, true) == null; }

    /**
     * Checks run in order and the first failure is returned. acquiring only decides whether the
     * capture helper's availability test applies.
     */
    private String preyEligibility(Entity target, boolean acquiring) {
        if (target == null) return "No target";
        if (target == this || target instanceof IGeminiCreature || target instanceof IBossDisplayData) {
            return "Excluded creature";
        }
        if (!target.func_70089_S() || target.field_70170_p != field_70170_p || !target.field_70175_ag)
            return "Dead or unloaded prey";
        if (!suitablePrey(target)) return "Unsuitable size or mount";
        // Victims held or recently released by the other creature types, which record captor or
        // cooldown data in the entity's data, are skipped.
        if (target.getEntityData().func_74764_b("MockeryCaptor")) return "Held by Mockery";
        if (target.getEntityData().func_74763_f("WoodcrawlerCaptorUntil") > field_70170_p.func_82737_E())
            return "Held by Woodcrawler";
        if (target.getEntityData().func_74763_f("WoodcrawlerCocoonUntil") > field_70170_p.func_82737_E())
            return "Woodcrawler cocoon cooldown";
        if (acquiring && !GeminiCaptures.available(target)) return "Already captured or noclip";
        if (heldByOtherGardener(target)) return "Held by another Gardener";
        if (target.getEntityData().func_74763_f("GardenerEscapeUntil") > field_70170_p.func_82737_E())
            return "Gardener escape cooldown";
        if (target instanceof EntityPlayer && (((EntityPlayer) target).field_71075_bZ.field_75102_a
            || ((EntityPlayer) target).field_71075_bZ.field_75098_d)) return "Invulnerable player";
        if (target.field_70153_n instanceof EntityPlayer && (((EntityPlayer) target.field_70153_n).field_71075_bZ.field_75102_a
            || ((EntityPlayer) target.field_70153_n).field_71075_bZ.field_75098_d)) return "Invulnerable rider";
        return null;
    }

    /**
     * Within tentacle reach plus 2 of the top centre of the body.
     */
    boolean canTransportTo(Vec3 point) {
        double dx = point.field_72450_a - field_70165_t;
        double dy = point.field_72448_b - field_70121_D.field_72337_e;
        double dz = point.field_72449_c - field_70161_v;
        double reach = attackReach() + 2.0;
        return dx * dx + dy * dy + dz * dz <= reach * reach;
    }

    /**
     * Ignores stale tags. The id must resolve to a different gardener that still holds the target
     * under the same UUID.
     */
    private boolean heldByOtherGardener(Entity target) {
        if (!target.getEntityData().func_74764_b("GardenerCaptorId")) return false;
        Entity owner = field_70170_p.func_73045_a(target.getEntityData().func_74762_e("GardenerCaptorId"));
        return owner != this && owner instanceof EntityGardener && ((EntityGardener) owner).isHolding(target)
            && owner.func_110124_au().toString().equals(target.getEntityData().func_74779_i("GardenerCaptor"));
    }

    private boolean reach(Entity target, double range) { return reachRejection(target, range) == null; }

    /**
     * Adds to eligibility the bounding-box distance, a vertical band, loaded terrain between the
     * bodies and an unblocked line from the eyes to the target's centre.
     */
    private String reachRejection(Entity target, double range) {
        String eligible = preyRejection(target);
        if (eligible != null) return eligible;
        if (preyDistanceSq(target) > range * range) return "Outside bounding-box reach";
        // Prey directly beneath the body may be reached from further below.
        if (!isOcean() && (target.field_70121_D.field_72337_e < field_70121_D.field_72338_b
            - (beneathBody(target) ? 8.0 : 2.0)
            || target.field_70121_D.field_72338_b > field_70121_D.field_72337_e + 2)) {
            return "Outside vertical reach";
        }
        if (!GardenerNests.loaded(field_70170_p, field_70121_D.func_72321_a(target.field_70165_t - field_70165_t,
            target.field_70163_u - field_70163_u, target.field_70161_v - field_70161_v).func_72314_b(1.0, 1, 1))) {
            return "Unloaded approach";
        }
        return field_70170_p.func_147447_a(Vec3.func_72443_a(field_70165_t, field_70163_u + func_70047_e(), field_70161_v),
            Vec3.func_72443_a(target.field_70165_t, target.field_70121_D.field_72338_b + target.field_70131_O * 0.5,
                target.field_70161_v), false, true, false) != null
            ? "Blocked line of sight" : null;
    }

    /**
     * The target's box overlaps the body horizontally and its bottom is not above the body's top.
     */
    private boolean beneathBody(Entity target) {
        return target != null
            && target.field_70121_D.field_72336_d >= field_70121_D.field_72340_a
            && target.field_70121_D.field_72340_a <= field_70121_D.field_72336_d
            && target.field_70121_D.field_72334_f >= field_70121_D.field_72339_c
            && target.field_70121_D.field_72339_c <= field_70121_D.field_72334_f
            && target.field_70121_D.field_72338_b <= field_70121_D.field_72337_e;
    }

    private double surfaceSearchRange() {
        return harvestHunting ? 64.0 : 48.0;
    }

    /**
     * Keeps a still-valid surface target. Otherwise it scores every entity in the scan box and
     * keeps the lowest score.
     */
    private void findTarget() {
        if (surfaceHunter() && prey(preyTarget)) return;
        Entity closest = null;
        double best = Double.MAX_VALUE;
        int examined = 0;
        double scan = surfaceHunter() ? surfaceSearchRange() : attackReach() + 7.0;
        for (Object value : field_70170_p.func_72839_b(this, field_70121_D.func_72314_b(scan,
            isOcean() ? 32.0 : surfaceHunter() ? 16.0 : 8.0, scan))) {
            Entity target = (Entity) value;
            if (!prey(target)) {
                captureRejection(target, preyRejection(target));
                continue;
            }
            // The ocean form gives up after 32 eligible candidates.
            if (isOcean() && ++examined > 32) break;
            if (surfaceHunter() && (!surfaceHunting.available(target) || !canSeeSurfacePrey(target))) continue;
            String rejection = surfaceHunter() ? null : reachRejection(target,
                attackReach() + (target instanceof EntityPlayer ? 7.0 : 0.0));
            if (rejection != null) { captureRejection(target, rejection); continue; }
            if (!isOcean() && target instanceof EntityLivingBase) {
                int x = MathHelper.func_76128_c(target.field_70165_t);
                int y = MathHelper.func_76128_c(target.field_70121_D.field_72338_b);
                int z = MathHelper.func_76128_c(target.field_70161_v);
                // Prey standing on flesh or inside growth gets Slowness II for 30 ticks, unless it
                // already has a stronger slowness.
                if (field_70170_p.func_147439_a(x, y - 1, z) == ModBlocks.gardener_flesh
                    || field_70170_p.func_147439_a(x, y, z) == ModBlocks.mockery_growth) {
                    EntityLivingBase living = (EntityLivingBase) target;
                    PotionEffect effect = living.func_70660_b(Potion.field_76421_d);
                    if (effect == null || effect.func_76458_c() <= 1) {
                        living.func_70690_d(new PotionEffect(Potion.field_76421_d.field_76415_H, 30, 1));
                    }
                }
            }
            // Example: a player at a 10-block box gap under the body with the tip in reach scores
            // 100. A non-player adds 400. Not under the body adds 10000. Tip out of reach adds
            // 20000, plus 64 per block of height difference for surface hunters.
            double score = preyDistanceSq(target) + (target instanceof EntityPlayer ? 0.0 : 400.0);
            if (!isOcean()) {
                if (!beneathBody(target)) score += 10000.0;
                if (!tipInReach(target)) {
                    score += 20000.0;
                    if (surfaceHunter()) score += 64.0 * Math.abs(target.field_70121_D.field_72338_b - field_70121_D.field_72338_b);
                }
            }
            if (score < best) {
                // Prey under the body is rejected only when it would become the best choice and no
                // arm has a clear path.
                if (!isOcean() && beneathBody(target) && captureArm(target) < 0) {
                    captureRejection(target, "No enabled tentacle with a clear reaching path");
                    continue;
                }
                best = score;
                closest = target;
            }
        }
        preyTarget = closest;
        // Also syncs the target id to clients and alerts the population helper.
        func_70624_b(closest instanceof EntityLivingBase ? (EntityLivingBase) closest : null);
        field_70180_af.func_75692_b(20, closest == null ? -1 : closest.func_145782_y());
        if (closest instanceof EntityLivingBase) GeminiPopulation.alert(this, (EntityLivingBase) closest);
    }

    /**
     * Stores the body-relative aim in watcher slots 24-26, with the horizontal offset clamped to
     * reach.
     */
    private void aim(Entity target, boolean ground) {
        double dx = target.field_70165_t - field_70165_t;
        double dz = target.field_70161_v - field_70161_v;
        double length = Math.sqrt(dx * dx + dz * dz);
        double scale = length > attackReach() ? attackReach() / length : 1.0;
        field_70180_af.func_75692_b(24, (float) (dx * scale));
        field_70180_af.func_75692_b(26, (float) (dz * scale));
        double y = target.field_70121_D.field_72338_b + target.field_70131_O * 0.5 - field_70163_u;
        if (!isOcean() && !ground) y += gripHeight(target) - target.field_70131_O * 0.5;
        // A slam looks at the tip's column from 3 above to 2 below the feet level and aims just
        // above the highest solid block found (dy + 0.25). It defaults to 0.3.
        if (ground) {
            int x = MathHelper.func_76128_c(field_70165_t + dx * scale);
            int z = MathHelper.func_76128_c(field_70161_v + dz * scale);
            y = 0.3;
            for (int dy = 3; dy >= -2; dy--) {
                if (field_70170_p.func_147439_a(x, MathHelper.func_76128_c(field_70163_u) + dy - 1, z)
                        .func_149688_o().func_76230_c()) {
                    y = dy + 0.25;
                    break;
                }
            }
        }
        // Slam aim is never below 0.3 above the body's feet. Other land aims stay within 8 of it.
        field_70180_af.func_75692_b(25, (float) MathHelper.func_151237_a(y,
            bodyOffset() + (isOcean() ? -28 : ground ? 0.3 : -8),
            bodyOffset() + (isOcean() ? 31 : 8)));
    }

    /**
     * Body-level state change, synced through slots 21 and 22. It also clears the list of slam
     * victims.
     */
    private void begin(int next) {
        field_70180_af.func_75692_b(21, (byte) next);
        field_70180_af.func_75692_b(22, (int) field_70170_p.func_82737_E());
        attackTicks = 0;
        struck.clear();
    }

    /**
     * Logs only with the capture property set, for suitable land prey within reach, at most once
     * per 100 ticks.
     */
    private void captureRejection(Entity target, String reason) {
        if (isOcean() || !CAPTURE_DIAGNOSTICS || reason == null || target == null
                || !suitablePrey(target) || preyDistanceSq(target) > attackReach() * attackReach()
                || field_70170_p.func_82737_E() < nextCaptureDiagnostic) return;
        nextCaptureDiagnostic = field_70170_p.func_82737_E() + 100;
        double dx = target.field_70165_t - field_70165_t;
        double dz = target.field_70161_v - field_70161_v;
        MainRegistry.logger.info("[Gardener capture rejected] gardener=" + func_145782_y()
            + " target=" + target.func_145782_y() + " horizontal=" + Math.sqrt(dx * dx + dz * dz)
            + " vertical=" + (target.field_70121_D.field_72338_b - field_70121_D.field_72338_b)
            + " boxSeparation=" + Math.sqrt(preyDistanceSq(target)) + " eligible=" + prey(target)
            + " state=" + state() + " cooldown=" + cooldown + " captures=" + (CAPTURE_SLOTS - availableCaptures())
            + " escapeUntil=" + target.getEntityData().func_74763_f("GardenerEscapeUntil") + ": " + reason);
    }

    @Override
    public void func_70071_h_() {
        // Position before the vanilla update, so the client can feed this tick's movement into its
        // locomotion model.
        double clientX = field_70165_t;
        double clientY = field_70163_u;
        double clientZ = field_70161_v;
        // Motion is zeroed so the vanilla update cannot drift the body.
        field_70179_y = 0;
        field_70181_x = 0;
        field_70159_w = 0;
        super.func_70071_h_();
        previousCrawl = crawl;
        crawl += (field_70180_af.func_111145_d(29) - crawl) * 0.25F;
        if (field_70170_p.field_72995_K) {
            if (!isOcean()) {
                locomotion.read(field_70180_af.func_75679_c(19));
                locomotion.advance(field_70165_t - clientX, field_70163_u - clientY,
                    field_70161_v - clientZ);
            }
            return;
        }
        traversalPose = false;
        // The nest registry is refreshed every tick once the body is in a chunk. The resident
        // binding is refreshed on the first tick and every 100 ticks.
        if (field_70175_ag) GardenerNests.remember(this);
        if (!isOcean() && (field_70173_aa == 1 || field_70173_aa % 100 == 0)) GardenerNests.bindResident(this);
        tickSurfaceBiomass();
        if (!anchored) anchor(field_70165_t, field_70163_u, field_70161_v);
        // Burrowing is enabled for non-manual land bodies whose nest is at y 8 to 44, or higher
        // under structure-debug admission if 13 blocks of headroom fit below the world top.
        if (!isOcean() && !GeminiSpawning.isManual(this) && nestY >= 8
            && (nestY <= 44
                || GeminiSpawning.structureDebugAdmission(this)
                    && nestY + 13.0 < field_70170_p.func_72940_L())) {
            burrowing.enable();
        }
        // Going dormant releases every captive, clears the target and awake flag, stops surface
        // travel, resets the pose and removes the part entities.
        if (!active()) {
            release(GardenerNests.loaded(field_70170_p, activityBounds())
                ? "Gardener deactivation" : "Chunk unloading");
            preyTarget = null;
            func_70624_b(null);
            field_70180_af.func_75692_b(20, -1);
            field_70180_af.func_75692_b(28, (byte) 0);
            if (state() != IDLE) begin(IDLE);
            if (!isOcean()) surfaceHunting.stop("deactivation or unloaded bounds");
            if (!isOcean()) updateLocomotion(field_70165_t, field_70163_u, field_70161_v, IDLE);
            field_70180_af.func_75692_b(29, 0F);
            smashCursor = -1;
            removeParts();
            return;
        }
        field_70180_af.func_75692_b(28, (byte) 1);
        func_70635_at().func_75523_a();
        int mask = 0;
        // Hurt timers count down. A finished recovery restores full limb health. Arms still
        // recovering form the disabled mask.
        for (int arm = 0; arm < 6; arm++) {
            if (limbHurt[arm] > 0) limbHurt[arm]--;
            if (recovery[arm] > 0 && --recovery[arm] == 0) limbHealth[arm] = 32.0F;
            if (recovery[arm] > 0) mask |= 1 << arm;
        }
        field_70180_af.func_75692_b(27, (byte) mask);

        double commuteX = field_70165_t;
        double commuteY = field_70163_u;
        double commuteZ = field_70161_v;
        harvestHunting = !isOcean() && GeminiLights.harvestNear(field_70170_p, nestX, nestZ);
        // When burrowing reports true, the body's own locomotion step is skipped this tick.
        boolean commuting = !isOcean() && burrowing.tick(harvestHunting);
        // Land bodies hunt only when burrowing allows it and no caught meal is being carried.
        boolean hunting = isOcean() || burrowing.hunting() && !hasHuntingMeal();
        if (!hunting) {
            preyTarget = null;
            func_70624_b(null);
            field_70180_af.func_75692_b(20, -1);
            if (state() != IDLE) begin(IDLE);
            smashCursor = -1;
        }

        // Tentacle part entities are respawned when missing, dead or unloaded.
        if (field_70173_aa % 20 == 1) maintainParts();
        // Surface hunters offset their scan tick by entity id so several gardeners do not search together.
        int searchInterval = surfaceHunter() ? harvestHunting ? 8
            : 16 : 20;
        int searchTick = surfaceHunter() ? field_70173_aa + func_145782_y() : field_70173_aa;
        if (searchTick % searchInterval == 1 && hunting && freeCapture() != null && state() == IDLE) findTarget();
        Entity target = preyTarget;
        // A target that fails the prey checks, or leaves no slot to hold it, is dropped every
        // tick. Surface hunters also forget it if it is no longer targetable at all.
        if (!prey(target) || freeCapture() == null) {
            captureRejection(target, preyRejection(target));
            if (surfaceHunter() && target != null && (!targetableAfterLoss(target) || freeCapture() == null)) {
                surfaceHunting.discard(target);
            }
            preyTarget = null;
            func_70624_b(null);
            field_70180_af.func_75692_b(20, -1);
            target = null;
        }
        if (surfaceHunter() && hunting && !surfaceHunting.remember(target)) {
            preyTarget = null;
            func_70624_b(null);
            field_70180_af.func_75692_b(20, -1);
            target = null;
        }
        if (!commuting) {
            if (surfaceHunter()) {
                if (hunting && state() == IDLE) surfaceHunting.tick(target);
                else if (crossingSurfaceEdge()) surfaceHunting.finishEdge();
            }
            else tickLocomotion(target);
        }
        if (!isOcean()) {
            // A full climb pose or surface travel keeps every limb fully extended. Otherwise the
            // limbs are refitted every 10 ticks.
            if (locomotion.fullClimbPose() || burrowing.surface()) {
                field_70180_af.func_75692_b(30, 0x00FFFFFF);
            } else {
                if (field_70173_aa % 10 == 1) adaptLimbs();
            }
            updateLocomotion(commuteX, commuteY, commuteZ,
                hasHuntingMeal() ? 7 : surfaceHunter() && target != null
                    ? 6 : IDLE);
        }

        for (CaptureSlot slot : captures) slot.tick();
        if (cooldown > 0) cooldown--;
        // A new attack needs an idle body, a free slot, no cooldown, no surface edge crossing, the
        // target in reach, and on land the arm tip able to touch it.
        if (state() == IDLE && !crossingSurfaceEdge() && freeCapture() != null && target != null && cooldown == 0
            && reach(target, attackReach())
                && (isOcean() || tipInReach(target))) {
            int arm = captureArm(target);
            if (arm >= 0) {
                field_70180_af.func_75692_b(23, (byte) arm);
                // A slam is only used on land, away from surface hunting, for prey not under the
                // body. The chance is 1 in 3, rising to 1 in 2 below 40% health.
                boolean slam = !isOcean() && !surfaceHunter() && !beneathBody(target)
                    && field_70146_Z.nextInt(func_110143_aJ() < func_110138_aP() * 0.4F ? 2 : 3) == 0;
                aim(target, slam);
                begin(slam ? SLAM : REACH);
                func_85030_a("mob.ghast.charge", 0.65F, 0.5F);
            } else {
                captureRejection(target, "No enabled tentacle with a clear reaching path");
                if (surfaceHunter()) surfaceHunting.blockedGrab(target);
                // A blocked arm on land waits 20 ticks before trying again.
                if (!isOcean()) cooldown = 20;
            }
        } else if (!isOcean() && state() == IDLE && target != null) {
            String rejection = cooldown > 0 ? "Attack cooldown"
                : reachRejection(target, attackReach());
            captureRejection(target, rejection == null ? "Outside tentacle tip reach; approaching prey" : rejection);
        }
        if (state() != IDLE) tickAttack();
        // Every 400 ticks with a land target, or every 200 below half health, a support mob is
        // summoned.
        if (!isOcean() && target != null && ++summonTicks >= (func_110143_aJ() < func_110138_aP() * 0.5F ? 200 : 400)) {
            summonTicks = 0;
            summon();
        }
        for (EntityGardenerTentacle part : parts) {
            if (part != null && !part.field_70128_L) part.follow();
        }
        tickSmash();
    }

    /**
     * Body attack timeline: REACH tries to grab from tick 24 to tick 34. SLAM damages from tick 23
     * to tick 28 and starts the smash at 26. Both end at tick 44 in RECOVER.
     */
    private void tickAttack() {
        attackTicks++;
        // RECOVER and RELEASE last 24 ticks.
        if (state() == RECOVER || state() == RELEASE) {
            if (attackTicks >= 24) begin(IDLE);
            return;
        }
        if (armDisabled(attackArm())) {
            begin(RECOVER);
            return;
        }
        Entity target = preyTarget;
        // The aim keeps tracking the target until tick 34, so the arm follows moving prey.
        if (state() == REACH && attackTicks <= 34 && reach(target, attackReach())) aim(target, false);
        if (state() == REACH && attackTicks >= 24 && attackTicks <= 34) {
            // Contact is tested along the final segment, between joints 3 and 4.
            Vec3 a = GardenerPose.point(this, attackArm(), 3, 1.0F);
            Vec3 b = GardenerPose.point(this, attackArm(), 4, 1.0F);
            List<Entity> contacts = field_70170_p.func_72839_b(this, GardenerPose.bounds(a, b, 0.28));
            // Check the selected target first so neighbouring entities cannot take the free capture slot.
            if (!isOcean() && target != null) { contacts.remove(target); contacts.add(0, target); }
            // The grab fails if the extended arm crosses blocks.
            boolean clear = clearLimb(attackArm());
            for (Object value : contacts) {
                Entity victim = (Entity) value;
                String rejection = reachRejection(victim, attackReach());
                if (rejection == null && !clear) rejection = "Reaching tentacle obstructed";
                if (rejection == null && !GardenerPose.touches(a, b, victim.field_70121_D, 0.28)) {
                    rejection = "Reaching tip missed prey bounds";
                }
                if (rejection != null) {
                    if (attackTicks == 34 && victim == target) captureRejection(victim, rejection);
                    continue;
                }
                CaptureSlot slot = freeCapture();
                if (slot != null && captureFor(victim) == null) {
                    // If the capture helper refuses the victim, the next contact is tried.
                    if (!slot.capture(victim, attackArm())) continue;
                    preyTarget = null;
                    func_70624_b(null);
                    field_70180_af.func_75692_b(20, -1);
                    begin(IDLE);
                    cooldown = 0;
                    return;
                }
                // A valid contact that cannot be taken (no free slot, or already held) ends this
                // tick's grab attempt.
                return;
            }
            if (attackTicks == 34 && surfaceHunter() && target != null) {
                surfaceHunting.blockedGrab(target);
            }
        }
        if (state() == SLAM && attackTicks >= 23 && attackTicks <= 28) {
            // All four segments strike. struck limits each victim to one hit per slam, for 9
            // damage, or 12 below 40% health.
            for (int segment = 0; segment < 4; segment++) {
                Vec3 a = GardenerPose.point(this, attackArm(), segment, 1.0F);
                Vec3 b = GardenerPose.point(this, attackArm(), segment + 1, 1.0F);
                for (Object value : field_70170_p.func_72872_a(EntityLivingBase.class, GardenerPose.bounds(a, b, 0.28))) {
                    EntityLivingBase victim = (EntityLivingBase) value;
                    if (prey(victim) && !struck.contains(victim.func_110124_au()) && reach(victim, attackReach())
                            && clearLimb(attackArm()) && GardenerPose.touches(a, b, victim.field_70121_D, 0.28)) {
                        struck.add(victim.func_110124_au());
                        wound(victim, func_110143_aJ() < func_110138_aP() * 0.4F ? 12.0F : 9.0F);
                    }
                }
            }
            // The smash centre is the tip's block. tickSmash then clears it over the following
            // ticks.
            if (attackTicks == 26) {
                Vec3 tip = GardenerPose.point(this, attackArm(), 4, 1.0F);
                smashX = MathHelper.func_76128_c(tip.field_72450_a);
                smashY = MathHelper.func_76128_c(tip.field_72448_b);
                smashZ = MathHelper.func_76128_c(tip.field_72449_c);
                smashCursor = 0;
                smashRemoved = 0;
                func_85030_a("mob.irongolem.throw", 1.5F, 0.55F);
            }
        }
        if (attackTicks >= 44) {
            begin(RECOVER);
            // Cooldown after an attack is 55 ticks, or 20 below 40% health.
            cooldown = func_110143_aJ() < func_110138_aP() * 0.4F ? 20 : 55;
        }
    }

    private boolean clearLimb(int arm) { return clearLimb(arm, limbExtension(arm)); }

    /**
     * Each of the four segments must lie in loaded terrain (0.4 margin) and have no block hit on
     * the ray between its joints.
     */
    private boolean clearLimb(int arm, double extension) {
        for (int i = 0; i < 4; i++) {
            Vec3 a = GardenerPose.point(this, arm, i, 1.0F, extension);
            Vec3 b = GardenerPose.point(this, arm, i + 1, 1.0F, extension);
            if (!GardenerNests.loaded(field_70170_p, GardenerPose.bounds(a, b, 0.4))
                || field_70170_p.func_147447_a(a, b, false, true, false) != null) return false;
        }
        return true;
    }

    /**
     * Returns -1 when no arm qualifies. On land each arm's reaching pose must also be clear of
     * blocks.
     */
    private int captureArm(Entity target) {
        int arm = -1;
        double best = Double.MAX_VALUE;
        // Picks the free, enabled arm whose shoulder is nearest to the target.
        for (int i = 0; i < 6; i++) {
            if (!armDisabled(i) && captureForArm(i) == null) {
                Vec3 shoulder = GardenerPose.point(this, i, 1, 1.0F);
                double score = shoulder.func_72436_e(Vec3.func_72443_a(
                    target.field_70165_t, target.field_70163_u, target.field_70161_v));
                if (score < best && (isOcean() || clearReachLimb(i, target))) {
                    best = score;
                    arm = i;
                }
            }
        }
        return arm;
    }

    /**
     * Poses the arm toward the reach contact and rejects it if any segment's 0.28 radius touches a
     * block box or unloaded terrain.
     */
    private boolean clearReachLimb(int arm, Entity target) {
        Vec3 contact = reachContact(target);
        for (int joint = 0; joint < 4; joint++) {
            Vec3 a = GardenerPose.reachPoint(this, arm, joint, contact);
            Vec3 b = GardenerPose.reachPoint(this, arm, joint + 1, contact);
            AxisAlignedBB area = GardenerPose.bounds(a, b, 0.28);
            if (!GardenerNests.loaded(field_70170_p, area)) return false;
            for (Object value : field_70170_p.func_147461_a(area)) {
                if (GardenerPose.touches(a, b, (AxisAlignedBB) value, 0.28)) return false;
            }
        }
        return true;
    }

    /**
     * Body-relative grab point: horizontal offset clamped to reach, height at the target's grip
     * point clamped to -8..8.
     */
    private Vec3 reachContact(Entity target) {
        double dx = target.field_70165_t - field_70165_t;
        double dz = target.field_70161_v - field_70161_v;
        double length = Math.sqrt(dx * dx + dz * dz);
        double scale = length > attackReach() ? attackReach() / length : 1.0;
        return Vec3.func_72443_a(dx * scale, MathHelper.func_151237_a(
            target.field_70121_D.field_72338_b + gripHeight(target) - field_70163_u, -8.0, 8.0), dz * scale);
    }

    /**
     * True when that grab point lies within 0.28 of the target's box. For example, prey 20 blocks
     * away gets a tip clamped at 17, so it fails.
     */
    private boolean tipInReach(Entity target) {
        Vec3 tip = reachContact(target).func_72441_c(field_70165_t, field_70163_u, field_70161_v);
        AxisAlignedBB box = target.field_70121_D;
        double dx = Math.max(box.field_72340_a - tip.field_72450_a, Math.max(0, tip.field_72450_a - box.field_72336_d));
        double dy = Math.max(box.field_72338_b - tip.field_72448_b, Math.max(0, tip.field_72448_b - box.field_72337_e));
        double dz = Math.max(box.field_72339_c - tip.field_72449_c, Math.max(0, tip.field_72449_c - box.field_72334_f));
        return dx * dx + dy * dy + dz * dz <= 0.28 * 0.28;
    }

    private static double gripHeight(Entity victim) {
        // Half the victim's height, but at least 0.34. A 0.5-tall victim is gripped at 0.34.
        return Math.max(victim.field_70131_O * 0.5, 0.34);
    }

    /** Shortens idle limbs until they no longer intersect terrain. */
    private void adaptLimbs() {
        // Only manual spawns and shared-nest land bodies refit their limbs.
        if (isOcean() || !GeminiSpawning.isManual(this) && !hasSharedNest()) return;
        int extensions = field_70180_af.func_75679_c(30);
        for (int arm = 0; arm < 6; arm++) {
            // Busy or disabled arms keep their current extension.
            if (armState(arm) != IDLE || armDisabled(arm)) continue;
            int extension = 15;
            while (extension > 0 && !clearLimb(arm, extension / 15.0)) extension--;
            // An arm that had to shrink loses one more step as margin. For example, first clear at
            // 12 stores 11. A fully blocked arm stays at 0.
            if (extension < 15 && extension > 0) extension--;
            extensions = extensions & ~(15 << arm * 4) | extension << arm * 4;
        }
        field_70180_af.func_75692_b(30, extensions);
    }

    /**
     * Queued request to place a surface cocoon where a victim was. victim is null for entries
     * loaded from NBT, and only the UUID and coordinates survive.
     */
    private static final class SurfaceBiomass {
        final UUID id;
        final double x;
        final double y;
        final double z;
        final Entity victim;
        /**
         * Retries left before the next diagnostic attempt. Loaded values are clamped to 1..1200.
         */
        int remaining = 60;
        boolean attempted;

        SurfaceBiomass(Entity victim) {
            this.victim = victim;
            id = victim.func_110124_au();
            x = victim.field_70165_t;
            y = victim.field_70121_D.field_72338_b;
            z = victim.field_70161_v;
        }

        SurfaceBiomass(NBTTagCompound tag) {
            victim = null;
            id = UUID.fromString(tag.func_74779_i("Victim"));
            x = tag.func_74769_h("X");
            y = tag.func_74769_h("Y");
            z = tag.func_74769_h("Z");
            remaining = MathHelper.func_76125_a(tag.func_74762_e("Remaining"), 1, 1200);
            attempted = tag.func_74767_n("Attempted");
        }

        NBTTagCompound save() {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74778_a("Victim", id.toString());
            tag.func_74780_a("X", x);
            tag.func_74780_a("Y", y);
            tag.func_74780_a("Z", z);
            tag.func_74768_a("Remaining", remaining);
            tag.func_74757_a("Attempted", attempted);
            return tag;
        }
    }

    /**
     * The slot, same-world, alive and helper checks must all agree that this gardener holds the
     * entity.
     */
    public boolean isHolding(Entity entity) {
        return captureFor(entity) != null && entity.field_70170_p == field_70170_p && func_70089_S()
            && GeminiCaptures.heldBy(this, entity);
    }

    /**
     * True only while the victim's slot is attaching or wrapping into exactly this cocoon.
     */
    boolean isPreparingCocoon(EntityGardenerCocoon cocoon, Entity victim) {
        CaptureSlot slot = captureFor(victim);
        return slot != null && slot.pendingCocoon == cocoon
            && isHolding(victim) && (slot.state == ATTACH || slot.state == WRAP);
    }

    /**
     * If the unloading chunk is the body's own, everything is released. Otherwise only captives
     * standing in that chunk are released.
     */
    public void releaseForChunkUnload(int x, int z) {
        if (field_70176_ah == x && field_70164_aj == z) release("Chunk unloading");
        else for (CaptureSlot slot : captures) if (slot.captive != null
                && slot.captive.field_70176_ah == x && slot.captive.field_70164_aj == z) {
            slot.release("Chunk unloading");
        }
    }

    public void releaseForWorldUnload() { release("Chunk unloading: world unload"); }

    /**
     * Counts slots with no captive. RELEASE slots count as free here, unlike in freeCapture.
     */
    private int availableCaptures() {
        int free = 0;
        for (CaptureSlot slot : captures) if (slot.captive == null) free++;
        return free;
    }

    /**
     * Runs only while nothing is held, the attack is idle, and no target can be grabbed from where
     * the body is now.
     */
    private void tickLocomotion(Entity target) {
        if (!captureState() && state() == IDLE && (isOcean() || target == null
                || !tipInReach(target) || !reach(target, attackReach()))) {
            // The heading is replanned every 10 ticks. The velocity chosen is reused on the ticks
            // in between.
            if (field_70173_aa % 10 == 1) {
                travelZ = 0;
                travelX = 0;
                travelY = 0;
                double gx = isOcean() ? nestX : burrowing.patrolX(), gy = nestY;
                double gz = isOcean() ? nestZ : burrowing.patrolZ();
                if (hasSharedNest() && !burrowing.surface()) {
                    // Every 600 ticks, or once reached, pick a new patrol point around the shared nest.
                    if (field_70173_aa % 600 < 10 || patrolX == 0 && patrolZ == 0
                            || func_70092_e(patrolX, nestY, patrolZ) < 4) {
                        // The patrol index steps every 600 ticks by 2.399963 radians, seeded by
                        // the UUID hash, around a 26-block circle. Points closer than 18 to the
                        // habitat edge fall back to the nest.
                        double angle = (field_70173_aa / 600 + func_110124_au().hashCode()) * 2.399963;
                        double px = sharedX + Math.cos(angle) * 26;
                        double pz = sharedZ + Math.sin(angle) * 26;
                        if (GardenerNests.inHabitat(px - sharedX, pz - sharedZ, 18)) {
                            patrolX = px; patrolZ = pz;
                        } else { patrolX = nestX; patrolZ = nestZ; }
                    }
                    gx = patrolX; gz = patrolZ;
                }
                if (target != null) {
                    gx = target.field_70165_t;
                    gz = target.field_70161_v;
                } else if (field_70173_aa % 160 < 80) {
                    double angle = (field_70173_aa / 160 + func_145782_y()) * 2.39996;
                    gx += Math.cos(angle) * (isOcean() ? 6 : 3);
                    gz += Math.sin(angle) * (isOcean() ? 6 : 3);
                }
                double dx = gx - field_70165_t;
                double dz = gz - field_70161_v;
                double distance = Math.sqrt(dx * dx + dz * dz);
                // The body stops within 0.7 of an empty goal, or within 8 of a target (4 in the
                // ocean).
                double stop = target == null ? 0.7 : isOcean() ? 4 : 8;
                double speed = func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e();
                if (distance > stop || isOcean() && Math.abs(gy - field_70163_u) > 0.5) {
                    double angle = Math.atan2(dz, dx);
                    // Try the direct heading first, then alternate turning left and right.
                    for (int attempt = 0; attempt < (hasSharedNest() ? 9 : 5); attempt++) {
                        // Turn offsets run 0, +0.65, -0.65, +1.3, -1.3 and so on. There are 5
                        // attempts, or 9 around a shared nest.
                        double turn = attempt == 0 ? 0 : (attempt % 2 == 0 ? -1 : 1) * ((attempt + 1) / 2) * 0.65;
                        double vx = distance > stop ? Math.cos(angle + turn) * speed : 0;
                        double vz = distance > stop ? Math.sin(angle + turn) * speed : 0;
                        double vy = travelVertical(gy, speed);
                        double nx = field_70165_t + vx * 12;
                        double nz = field_70161_v + vz * 12;
                        // A heading is skipped if 12 ticks of it would leave the territory radius
                        // around the nest.
                        if ((nx - nestX) * (nx - nestX) + (nz - nestZ) * (nz - nestZ)
                                > territoryRadius() * territoryRadius()) continue;
                        if (canTravel(vx * 12, vy * 12, vz * 12)) {
                            travelX = vx;
                            travelY = vy;
                            travelZ = vz;
                            break;
                        }
                    }
                }
            }
            double ox = field_70165_t, oy = field_70163_u, oz = field_70161_v;
            // Land bodies replace vertical speed with -0.15 so they settle onto the ground.
            if (canTravel(travelX, travelY, travelZ)) moveGardener(travelX, isOcean() ? travelY : -0.15, travelZ);
            double moved = Math.abs(field_70165_t - ox) + Math.abs(field_70163_u - oy) + Math.abs(field_70161_v - oz);
            // Slot 29 tells ocean clients whether to animate crawling.
            if (isOcean()) field_70180_af.func_75692_b(29, moved > 0.005 ? 1F : 0F);
            return;
        }
        if (!isOcean()) {
            travelZ = 0;
            travelX = 0;
            travelY = 0;
        }
        if (isOcean()) field_70180_af.func_75692_b(29, 0F);
    }

    /**
     * The ocean form closes the height gap at most half the speed per tick. Land bodies never move
     * vertically here.
     */
    protected double travelVertical(double goalY, double speed) { return isOcean() ? MathHelper.func_151237_a(goalY - field_70163_u, -speed * 0.5, speed * 0.5) : 0; }

    /**
     * Bypasses this class's no-op movement override.
     */
    protected void moveGardener(double x, double y, double z) { super.func_70091_d(x, y, z); }

    /**
     * Tests a move of x, y, z against habitat, terrain, neighbours, loaded area, nest height,
     * liquid, collisions and ground support.
     */
    protected boolean canTravel(double x, double y, double z) {
        AxisAlignedBB next = field_70121_D.func_72325_c(x, y, z);
        if (hasSharedNest() && !burrowing.surface()) {
            // Around a shared nest the destination must stay 18 inside the habitat, and the 30 x
            // 30 model box above it must be loaded and free of blocks and liquid.
            if (!GardenerNests.inHabitat(field_70165_t + x - sharedX, field_70161_v + z - sharedZ, 18)) return false;
            AxisAlignedBB model = AxisAlignedBB.func_72330_a(field_70165_t + x - 15, next.field_72338_b + 0.05,
                field_70161_v + z - 15, field_70165_t + x + 15, next.field_72338_b + 11, field_70161_v + z + 15);
            if (!GardenerNests.loaded(field_70170_p, model) || !field_70170_p.func_147461_a(model).isEmpty()
                || field_70170_p.func_72953_d(model)) return false;
            // Do not move closer to another gardener that is already within 32 blocks.
            AxisAlignedBB neighbors = next.func_72314_b(31.0, 8.0, 31.0);
            for (Object value : field_70170_p.func_72872_a(EntityGardener.class, neighbors)) {
                EntityGardener other = (EntityGardener) value;
                if (other == this || !other.func_70089_S() || other.isOcean()
                        || Math.abs(other.field_70163_u - field_70163_u) > 10) continue;
                double before = (field_70165_t - other.field_70165_t) * (field_70165_t - other.field_70165_t)
                    + (field_70161_v - other.field_70161_v) * (field_70161_v - other.field_70161_v);
                double after = (field_70165_t + x - other.field_70165_t) * (field_70165_t + x - other.field_70165_t)
                    + (field_70161_v + z - other.field_70161_v) * (field_70161_v + z - other.field_70161_v);
                if (after < 32 * 32 && after < before) return false;
            }
        }
        // The area around the moved box must be loaded, 19 blocks out or 1 for manual spawns.
        // Underground bodies must stay within 4 blocks of nest height, and liquid is refused.
        if (!GardenerNests.loaded(field_70170_p, next.func_72314_b(GeminiSpawning.isManual(this) ? 1.0 : 19.0,
                2.0, GeminiSpawning.isManual(this) ? 1.0 : 19.0)) || !burrowing.surface()
                && Math.abs(next.field_72338_b - nestY) > 4 || field_70170_p.func_72953_d(next)) return false;
        if (!field_70170_p.func_72945_a(this, next).isEmpty()) {
            // Allow stepping up one block, but reject any remaining overlap.
            next = next.func_72325_c(0, 1, 0);
            if (!field_70170_p.func_72945_a(this, next).isEmpty()) return false;
        }
        for (int corner = 0; corner < 4; corner++) {
            // Corners are sampled 0.5 inside the box. For example, minX 10.2 samples block x 10.
            int bx = MathHelper.func_76128_c((corner % 2 == 0 ? next.field_72340_a : next.field_72336_d) + (corner % 2 == 0 ? 0.5 : -0.5));
            int bz = MathHelper.func_76128_c((corner < 2 ? next.field_72339_c : next.field_72334_f) + (corner < 2 ? 0.5 : -0.5));
            int by = MathHelper.func_76128_c(next.field_72338_b - 0.1);
            // Each corner needs solid ground directly below or one block further down.
            if (!field_70170_p.func_147439_a(bx, by, bz).func_149688_o().func_76230_c()
                    && !field_70170_p.func_147439_a(bx, by - 1, bz).func_149688_o().func_76230_c()) return false;
        }
        return true;
    }

    /**
     * Returns true only when the hit was accepted and, for living victims, health actually
     * dropped. Living victims that survive are exposed to infection.
     */
    private boolean wound(Entity victim, float damage) {
        float health = victim instanceof EntityLivingBase ? ((EntityLivingBase) victim).func_110143_aJ() : 0.0F;
        boolean hit = victim.func_70097_a(DamageSource.func_76358_a(this), damage)
            && (!(victim instanceof EntityLivingBase) || ((EntityLivingBase) victim).func_110143_aJ() < health);
        if (hit && victim instanceof EntityLivingBase && victim.func_70089_S())
            GeminiInfections.expose((EntityLivingBase) victim, "gardener_wound:" + func_110124_au(), "gardener");
        return hit;
    }

    /**
     * Limited by the configured support count, the mob-spawning game rule and the spawning helper.
     * The mob is placed 5 blocks from the nest at a random angle and counted only once it is in
     * the world.
     */
    private void summon() {
        if (summons >= GeminiConfig.gardenerSupportLimit || !field_70170_p.func_82736_K().func_82766_b("doMobSpawning")
                || !MockerySpawning.canSpawn(field_70170_p, null)) return;
        double angle = field_70146_Z.nextDouble() * Math.PI * 2.0;
        EntityNaturesMockery support = new EntityNaturesMockery(field_70170_p);
        support.func_70012_b(nestX + Math.cos(angle) * 5.0, nestY, nestZ + Math.sin(angle) * 5.0,
            field_70146_Z.nextFloat() * 360.0F, 0.0F);
        support.seedGardenerColony(nestX, nestY, nestZ);
        if (MockerySpawning.space(support, null) && field_70170_p.func_72838_d(support)) summons++;
    }

    private void tickSmash() {
        // Clears up to four positions per tick from the 5x5x3 area around the slam point.
        for (int i = 0; i < 4 && smashCursor >= 0 && smashCursor < 75; i++) {
            int cursor = smashCursor++;
            // The cursor walks x fastest, then z, then y over 5 x 5 x 3 positions. For example,
            // cursor 37 gives offset 0, 0, 0, the centre.
            int x = smashX + cursor % 5 - 2, z = smashZ + cursor / 5 % 5 - 2, y = smashY + cursor / 25 - 1;
            // A block is removed only within 9 blocks of the nest horizontally, from 2 below to 5
            // above its height, and under the configured per-slam limit.
            if (smashRemoved < GeminiConfig.gardenerBlocksPerSlam && Math.abs(x + 0.5 - nestX) <= 9
                    && Math.abs(z + 0.5 - nestZ) <= 9 && y >= nestY - 2 && y <= nestY + 5
                    && GardenerNests.change(field_70170_p, this, x, y, z, Blocks.field_150350_a)) smashRemoved++;
        }
        if (smashCursor >= 75) smashCursor = -1;
    }

    /**
     * Out-of-range slots are clamped to arm 0..5 and segment 0..3.
     */
    public AxisAlignedBB segmentBox(int slot) {
        int arm = MathHelper.func_76125_a(slot / 4, 0, 5), segment = MathHelper.func_76125_a(slot % 4, 0, 3);
        return GardenerPose.bounds(GardenerPose.point(this, arm, segment, 1.0F),
            GardenerPose.point(this, arm, segment + 1, 1.0F), 0.28);
    }

    /** Damages one tentacle segment; slots are arm * 4 + segment. */
    public boolean hitTentacle(int slot, DamageSource source, float damage) {
        final int arm = slot / 4;
        // Refused on the client, while dormant, on a disabled or recently hit arm, for
        // non-positive or NaN damage, and from other Gemini creatures.
        if (field_70170_p.field_72995_K || !active() || armDisabled(arm) || limbHurt[arm] > 0
                || damage <= 0.0F || Float.isNaN(damage) || source.func_76346_g() instanceof IGeminiCreature) return false;
        Vec3 a = GardenerPose.point(this, arm, slot % 4, 1.0F);
        Vec3 b = GardenerPose.point(this, arm, slot % 4 + 1, 1.0F);
        // A projectile counts only if its path over this tick passes within 0.28 plus half its
        // width of the segment.
        if (source.func_76352_a() && source.func_76364_f() != null) {
            Entity projectile = source.func_76364_f();
            Vec3 from = Vec3.func_72443_a(projectile.field_70165_t, projectile.field_70163_u, projectile.field_70161_v);
            Vec3 to = from.func_72441_c(projectile.field_70159_w, projectile.field_70181_x, projectile.field_70179_y);
            if (!GardenerPose.rayTouches(a, b, from, to, 0.28 + projectile.field_70130_N * 0.5)) return false;
        } else if (source.func_76346_g() instanceof EntityPlayer && !source.func_94541_c()) {
            // Melee hits must land on this segment along the player's line of sight, unblocked by terrain.
            EntityPlayer player = (EntityPlayer) source.func_76346_g();
            Vec3 eye = Vec3.func_72443_a(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
            Vec3 look = player.func_70040_Z();
            // Melee reach is 6 in creative and 4.5 otherwise.
            double range = player.field_71075_bZ.field_75098_d ? 6.0 : 4.5;
            Vec3 end = eye.func_72441_c(look.field_72450_a * range, look.field_72448_b * range, look.field_72449_c * range);
            if (!GardenerNests.loaded(field_70170_p, GardenerPose.bounds(eye, end, 1.0))
                || !GardenerPose.rayTouches(a, b, eye, end, 0.28)) return false;
            MovingObjectPosition obstruction = field_70170_p.func_147447_a(eye, end, false, true, false);
            if (obstruction != null && !GardenerPose.rayTouches(a, b, eye, obstruction.field_72307_f, 0.28)) return false;
        }
        // Invulnerability or a cancelled attack event stops the damage before limb health changes.
        if (func_85032_ar() || MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, damage))) return false;
        // Damage is capped at 1000 per hit, and the arm then ignores hits for 10 ticks.
        limbHealth[arm] -= Math.min(1000, damage);
        limbHurt[arm] = 10;
        func_85030_a("mob.slime.big", 0.8F, 0.6F);
        // A broken arm is disabled for 300 ticks, drops any captive and ends a running attack with
        // it.
        if (limbHealth[arm] <= 0.0F) {
            recovery[arm] = 300;
            field_70180_af.func_75692_b(27, (byte) (field_70180_af.func_75683_a(27) | 1 << arm));
            CaptureSlot capture = captureForArm(arm);
            if (capture != null) capture.release("Disabled tentacle");
            if (attackArm() == arm && state() != IDLE) begin(RECOVER);
        }
        return true;
    }

    /**
     * Body damage is accepted only while active and never from another Gemini creature.
     */
    @Override public boolean func_70097_a(DamageSource source, float damage) {
        return active() && !(source.func_76346_g() instanceof IGeminiCreature)
            && super.func_70097_a(source, damage);
    }

    /**
     * Replaces parts that are missing, dead or not in a chunk. A new part is kept only if its area
     * is loaded and it spawned.
     */
    private void maintainParts() {
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] == null || parts[i].field_70128_L || !parts[i].field_70175_ag) {
                if (parts[i] != null) parts[i].func_70106_y();
                EntityGardenerTentacle part = new EntityGardenerTentacle(field_70170_p);
                part.attach(this, i);
                if (GardenerNests.loaded(field_70170_p, part.field_70121_D.func_72314_b(1.0, 0, 1.0))
                        && field_70170_p.func_72838_d(part)) parts[i] = part;
            }
        }
    }

    private void removeParts() {
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] != null) {
                parts[i].func_70106_y();
                parts[i] = null;
            }
        }
    }

    /**
     * Captives are released before the vanilla death handling. The nest is told of the defeat only
     * if the death went through: dead flag set and health at or below zero.
     */
    @Override public void func_70645_a(DamageSource source) {
        if (!field_70170_p.field_72995_K) {
            release("Gardener deactivation: death");
            removeParts();
        }
        super.func_70645_a(source);
        if (!field_70170_p.field_72995_K && field_70729_aU && func_110143_aJ() <= 0.0F) {
            GardenerNests.defeated(this);
        }
    }

    /**
     * Every server-side removal, including unloading paths that call this, releases captives,
     * removes parts and reports the defeat.
     */
    @Override
    public void func_70106_y() {
        if (!field_70170_p.field_72995_K) {
            release("Gardener deactivation: removed");
            removeParts();
            GardenerNests.defeated(this);
        }
        super.func_70106_y();
    }

    @Override public void func_70014_b(NBTTagCompound nbt) {
        super.func_70014_b(nbt);
        GardenerNests.remember(this);
        if (!isOcean()) burrowing.write(nbt);
        if (!isOcean()) {
            nbt.func_74757_a("SharedNest", sharedNest);
            nbt.func_74780_a("SharedNestX", sharedX);
            nbt.func_74780_a("SharedNestZ", sharedZ);
        }
        nbt.func_74757_a("NestAnchored", anchored);
        nbt.func_74780_a("NestX", nestX);
        nbt.func_74780_a("NestY", nestY);
        nbt.func_74780_a("NestZ", nestZ);
        nbt.func_74768_a("Summons", summons);
        nbt.func_74768_a("SummonTicks", summonTicks);
        nbt.func_74768_a("Cooldown", cooldown);
        // Marks the save as current, so the speed repair on load is skipped next time.
        nbt.func_74768_a("GardenerFormVersion", 2);
        NBTTagList biomass = new NBTTagList();
        for (SurfaceBiomass entry : surfaceBiomass) biomass.func_74742_a(entry.save());
        nbt.func_74782_a("SurfaceBiomass", biomass);
        for (int i = 0; i < 6; i++) {
            nbt.func_74776_a("LimbHealth" + i, limbHealth[i]);
            nbt.func_74768_a("LimbRecovery" + i, recovery[i]);
        }
    }

    @Override public void func_70037_a(NBTTagCompound nbt) {
        // Any loaded body reports wasLoaded() as true.
        super.func_70037_a(nbt);
        fromSave = true;
        if (!isOcean()) burrowing.read(nbt);
        if (!isOcean()) {
            sharedNest = nbt.func_74767_n("SharedNest");
            sharedX = nbt.func_74769_h("SharedNestX");
            sharedZ = nbt.func_74769_h("SharedNestZ");
        }
        // Saves older than form version 2 may carry a movement speed of zero; restore the default.
        if (nbt.func_74762_e("GardenerFormVersion") < 2 && !isOcean()
                && func_110148_a(SharedMonsterAttributes.field_111263_d).func_111125_b() == 0.0) {
            func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.08);
        }
        anchored = nbt.func_74767_n("NestAnchored");
        nestX = nbt.func_74769_h("NestX");
        nestY = nbt.func_74769_h("NestY");
        nestZ = nbt.func_74769_h("NestZ");
        summons = MathHelper.func_76125_a(nbt.func_74762_e("Summons"), 0, 16);
        summonTicks = MathHelper.func_76125_a(nbt.func_74762_e("SummonTicks"), 0, 400);
        // Cooldown after loading is at least 80 ticks, so a freshly loaded body cannot attack at
        // once.
        cooldown = Math.max(80, MathHelper.func_76125_a(nbt.func_74762_e("Cooldown"), 0, 400));
        surfaceBiomass.clear();
        NBTTagList biomass = nbt.func_150295_c("SurfaceBiomass", 10);
        // At most 16 queued cocoons are restored. An entry with an unparsable UUID is skipped.
        if (!isOcean()) for (int i = 0; i < Math.min(16, biomass.func_74745_c()); i++) {
            try { surfaceBiomass.add(new SurfaceBiomass(biomass.func_150305_b(i))); }
            catch (IllegalArgumentException ignored) {}
        }
        for (int i = 0; i < 6; i++) {
            limbHealth[i] = nbt.func_74764_b("LimbHealth" + i)
                ? MathHelper.func_76131_a(nbt.func_74760_g("LimbHealth" + i), 0.0F, 32.0F) : 32.0F;
            recovery[i] = MathHelper.func_76125_a(nbt.func_74762_e("LimbRecovery" + i), 0, 300);
            // A limb saved broken but without a timer gets a full 300-tick recovery.
            if (limbHealth[i] <= 0.0F && recovery[i] == 0) recovery[i] = 300;
        }
        // Captures are never restored. Slots start empty and the body attack starts IDLE.
        release("Capture reset on load");
        begin(IDLE);
    }

    /** Clears Gardener capture tags from a victim whose captor no longer holds it. */
    public static void clearOrphanedGrip(Entity victim) {
        // Skipped on the client and for untagged entities. A tag still backed by a live holding
        // gardener is kept.
        if (victim.field_70170_p.field_72995_K || !victim.getEntityData().func_74764_b("GardenerCaptor")) return;
        Entity owner = victim.field_70170_p.func_73045_a(victim.getEntityData().func_74762_e("GardenerCaptorId"));
        if (owner instanceof EntityGardener && GeminiCaptures.heldBy(owner, victim)) return;
        restoreSavedCaptive(victim);
        victim.getEntityData().func_82580_o("GardenerCaptor");
        victim.getEntityData().func_82580_o("GardenerCaptorId");
    }

    /**
     * Moves the victim to its saved safe centre only if that spot is loaded and free of block
     * collisions. The tag is removed either way.
     */
    private static void restoreSavedCaptive(Entity victim) {
        if (!victim.getEntityData().func_74764_b("GardenerDragSafe")) return;
        NBTTagCompound safe = victim.getEntityData().func_74775_l("GardenerDragSafe");
        double x = safe.func_74769_h("X");
        double y = safe.func_74769_h("Y");
        double z = safe.func_74769_h("Z");
        AxisAlignedBB box = victim.field_70121_D.func_72325_c(x - victim.field_70165_t,
            y - victim.field_70121_D.field_72338_b - victim.field_70131_O * 0.5,
            z - victim.field_70161_v);
        if (GardenerNests.loaded(victim.field_70170_p, box.func_72314_b(1, 0, 1))
                && victim.field_70170_p.func_147461_a(box).isEmpty()) {
            victim.func_70107_b(x, y - victim.field_70131_O * 0.5 + victim.field_70163_u
                - victim.field_70121_D.field_72338_b, z);
        }
        victim.getEntityData().func_82580_o("GardenerDragSafe");
    }

    /**
     * True while a live gardener still holds the victim, going by its captor-id tag.
     */
    public static boolean preventsDraggingSuffocation(EntityLivingBase victim) {
        if (victim.field_70170_p.field_72995_K || !victim.getEntityData().func_74764_b("GardenerCaptor")) return false;
        Entity owner = victim.field_70170_p.func_73045_a(victim.getEntityData().func_74762_e("GardenerCaptorId"));
        return owner instanceof EntityGardener && GeminiCaptures.heldBy(owner, victim);
    }

    /**
     * Keeps the event only for the slot holding that entity, only during its bite, and only if
     * this gardener caused the death.
     */
    public void recordFeedingDeath(LivingDeathEvent event) {
        CaptureSlot slot = captureFor(event.entityLiving);
        if (slot != null && slot.feeding && event.source.func_76346_g() == this) slot.feedingDeath = event;
    }

    /**
     * Ignored on the client, for the ocean form, during a placement and for a victim already
     * queued. The first placement attempt runs at once.
     */
    void queueSurfaceCocoon(Entity victim) {
        if (field_70170_p.field_72995_K || isOcean() || placingSurface) return;
        for (SurfaceBiomass biomass : surfaceBiomass) if (biomass.id.equals(victim.func_110124_au())) return;
        if (EntityGardenerCocoon.admission(this) && surfaceBiomass.size() < 16) {
            SurfaceBiomass biomass = new SurfaceBiomass(victim);
            surfaceBiomass.add(biomass);
            placeSurfaceBiomass(biomass);
        }
    }

    /**
     * Retries the head of the queue once a second.
     */
    private void tickSurfaceBiomass() {
        if (!surfaceBiomass.isEmpty() && field_70173_aa % 20 == 0) placeSurfaceBiomass(surfaceBiomass.get(0));
    }

    /**
     * When cocoons are no longer admitted, the entry is dropped instead of retried.
     */
    private void placeSurfaceBiomass(SurfaceBiomass biomass) {
        if (placingSurface || !active()) return;
        if (!EntityGardenerCocoon.admission(this)) {
            surfaceBiomass.remove(biomass);
            return;
        }
        placingSurface = true;
        try {
            // Diagnostics run on the first attempt and then once every 60 retries.
            boolean diagnose = !biomass.attempted || --biomass.remaining <= 0;
            if (diagnose) biomass.remaining = 60;
            boolean placed = EntityGardenerCocoon.placeSurface(this, biomass.victim,
                biomass.id, biomass.x, biomass.y, biomass.z, diagnose);
            biomass.attempted = true;
            // Failed placements move to the back of the queue while cocoons are still admitted.
            if (placed) surfaceBiomass.remove(biomass);
            else { surfaceBiomass.remove(biomass); if (EntityGardenerCocoon.admission(this)) surfaceBiomass.add(biomass); }
        } finally {
            placingSurface = false;
        }
    }

    /**
     * Reports each new failure reason once. A null reason resets this, so a later repeat of the
     * old reason is reported again.
     */
    void reportCocoonAdmission(String reason) {
        if (reason != null && !reason.equals(cocoonAdmissionFailure)) {
            EntityGardenerCocoon.failure(this, reason);
        }
        cocoonAdmissionFailure = reason;
    }
}
