/*
 * Drives the movement, targeting and biting of an animal infected with rabies. It runs as an AI
 * task for ground animals and through a per-tick hook, tickBat via updateBat, for bats. updateHost
 * creates one instance per host, stores it under "rabies" in DiseaseHost.behaviors and calls
 * prepare on every update; prepare picks or drops targets and switches wolf attacks, water
 * avoidance, sitting and bat flight. The task methods pursue the target's last seen position, roam
 * when there is no target, and bite on contact. Static hooks let event code steer the stored
 * instance, and release undoes the changes it made to the host.
 */
package com.selnera.handler.disease;

import com.selnera.config.RabiesConfig;

import cpw.mods.fml.relauncher.ReflectionHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.EntityAIAttackOnCollide;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAIFollowParent;
import net.minecraft.entity.ai.EntityAISit;
import net.minecraft.entity.ai.EntityAITasks;
import net.minecraft.entity.ai.EntityLookHelper;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.ai.attributes.RangedAttribute;
import net.minecraft.entity.ai.attributes.ServersideAttributeMap;
import net.minecraft.entity.passive.EntityBat;
import net.minecraft.entity.passive.EntityHorse;
import net.minecraft.entity.passive.EntityTameable;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.pathfinding.PathEntity;
import net.minecraft.pathfinding.PathNavigate;
import net.minecraft.pathfinding.PathPoint;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/**
 * Every timer field below holds an absolute value of the host's field_70173_aa tick counter, and a
 * value of zero means no deadline is set.
 */
final class RabiesBehavior extends EntityAIBase {

   /**
    * Reflective handle on the bat's private destination, found under either of two field names.
    * Writing it steers native bat flight, and writing null hands flight back to the bat.
    */
   private static final Field BAT_DESTINATION = ReflectionHelper.findField(
      EntityBat.class, "spawnPosition", "field_82237_a"
   );
   /**
    * Private sit flag of the sit task, read so the owner's sit command can be saved and put back
    * later.
    */
   private static final Field SIT_COMMAND = ReflectionHelper.findField(EntityAISit.class, "isSitting", "field_75271_b");
   /**
    * Swapped out only for the length of a search in pathTo, so the navigator searches with
    * diseaseRange instead of its own range.
    */
   private static final Field PATH_RANGE = ReflectionHelper.findField(PathNavigate.class, "pathSearchRange", "field_75512_e");
   /**
    * Set to false by releaseLook so the look helper stops turning the head toward the last look
    * point.
    */
   private static final Field LOOK_ACTIVE = ReflectionHelper.findField(EntityLookHelper.class, "isLooking", "field_75655_d");
   /**
    * Key for the saved sit command in infection.details; restoreSitting and saveState spell out
    * the same literal.
    */
   private static final String SAVED_SIT = "diseaseSittingCommand";
   private final EntityLiving host;
   /**
    * Original mutex values of follow-parent tasks, keyed by identity, so release can give each
    * task back exactly its own value.
    */
   private final Map<EntityAIBase, Integer> changedMutexes = new IdentityHashMap<>();
   /**
    * Wolf attack task entries removed while furious; each entry keeps its priority so it can be
    * added back unchanged.
    */
   private final List<EntityAITasks.EntityAITaskEntry> suspendedAttacks = new ArrayList<>();
   private EntityLivingBase target;
   private int nextSearch;
   private int nextPath;
   /**
    * -1 means the task has never ticked; describe reports missing execution while this is negative
    * or more than 3 ticks old.
    */
   private int lastExecution = -1;
   /**
    * Tick of the last sighting; together with seenX/Y/Z it is the position that pursuit and bat
    * flight head for.
    */
   private int lastSeen;
   /**
    * Earliest tick at which a new candidate may replace the current target.
    */
   private int nextSwitch;
   /**
    * Consecutive failed path attempts; func_75246_d drops the target on the third one.
    */
   private int pathFailures;
   private int nextRoam;
   /**
    * Deadline for a bat's water-escape destination chosen by avoidBatWater.
    */
   private int roamUntil;
   /**
    * Tick of the next no-progress check, which compares the host position with progressX/Z.
    */
   private int progressAt;
   /**
    * Creeping lasts until this tick, and stareUntil is never set past it.
    */
   private int approachUntil;
   private int stareUntil;
   /**
    * A nonzero value means a pause was scheduled; once it has passed, the next roam decision is
    * taken as resuming and skips the pause roll.
    */
   private int roamPauseUntil;
   /**
    * Point about five blocks away that the head turns to during a roaming pause.
    */
   private double attentionX;
   private double attentionY;
   private double attentionZ;
   private double seenX;
   private double seenY;
   private double seenZ;
   private double progressX;
   private double progressZ;
   /**
    * Roaming direction in radians, turned a little on each new destination and more after
    * failures.
    */
   private double roamHeading;
   /**
    * Set by confirmedBite and consumed at the next target search, where it allows switching to a
    * candidate at any distance.
    */
   private boolean switchRequested;
   /**
    * savedAvoidsWater is captured only on the first call that takes control, so it holds the
    * navigator's value from before this behavior.
    */
   private boolean waterControlled;
   private boolean savedAvoidsWater;
   /**
    * True when the bat's destination came from avoidBatWater, which lets prepareFlight keep it
    * until roamUntil.
    */
   private boolean waterFlight;
   private ChunkCoordinates roamDestination;
   /**
    * Three-slot ring of abandoned target ids and the ticks at which each one may be picked again.
    */
   private final int[] recentIds = new int[3];
   private final int[] recentUntil = new int[3];
   private int recentIndex;
   /**
    * Standalone attribute instance whose value starts at groundPursuitDistance and is bounded to
    * 1–64 by the RangedAttribute. pathTo hands it to the navigator as the search range, and
    * navigationChunksLoaded sizes its chunk check from it.
    */
   private final IAttributeInstance diseaseRange = new ServersideAttributeMap()
      .func_111150_b(
         new RangedAttribute(
            "rabies.navigationRange", RabiesConfig.groundPursuitDistance, 1.0, 64.0
         )
      );
   /**
    * Compared with DiseaseManager.now, not with the tick counter; each bite moves it 40 units
    * ahead.
    */
   private long nextBite;
   /**
    * True once this behavior has issued movement, so that stopMovement halts the host only for
    * movement this class started.
    */
   private boolean controlling;
   /**
    * True when BAT_DESTINATION holds a destination written here; releaseFlight clears the field
    * only then.
    */
   private boolean flightDirected;
   private boolean sittingControlled;
   private boolean nativeAttacksSuspended;
   /**
    * Last pursuit or roaming state, shown by describe when no more specific condition applies.
    */
   private String status = "awaiting behavior execution";

   RabiesBehavior(EntityLiving host, Infection infection) {
      this.host = host;
      // Spreads first searches over 20 ticks by entity id, so hosts created on the same tick do
      // not all search together; floorMod keeps the offset in 0–19 even for negative ids, e.g. id
      // 45 gives +5.
      this.nextSearch = host.field_70173_aa + Math.floorMod(host.func_145782_y(), 20);
      this.roamHeading = host.func_70681_au().nextDouble() * Math.PI * 2.0;
      // Claims mutex value 3, which includes bit 1, the bit the loop below adds to follow-parent
      // tasks so they and this task exclude each other.
      this.func_75248_a(3);
      // Applies a sit command that an earlier instance stored through saveState and then removes
      // it from the details.
      restoreSitting(host, infection);

      // make follow-parent tasks share the movement mutex so they cannot override this behavior
      for (Object entry : host.field_70714_bg.field_75782_a) {
         EntityAIBase action = ((EntityAITasks.EntityAITaskEntry)entry).field_75733_a;
         // Tasks that already hold bit 1 are left out, so every stored value is an unchanged
         // original.
         if (action instanceof EntityAIFollowParent && (action.func_75247_h() & 1) == 0) {
            this.changedMutexes.put(action, action.func_75247_h());
            action.func_75248_a(action.func_75247_h() | 1);
         }
      }
   }

   /**
    * Returns the rabies infection only while the pathogen is enabled, supports this host and the
    * host is alive; otherwise null. Each call also advances the infection to the current time, so
    * every caller, the static hooks included, moves the disease forward.
    */
   private Infection infection() {
      Pathogen rabies = DiseaseManager.pathogen("rabies");
      Infection infection = DiseaseHost.get(this.host).infections.get("rabies");
      if (infection != null && rabies.enabled() && rabies.supports(this.host) && this.host.func_70089_S()) {
         rabies.progress(this.host, infection, DiseaseManager.now(this.host));
         return infection;
      } else {
         return null;
      }
   }

   /**
    * Movement is taken over for the furious presentation at any stage and for every presentation
    * from NEUROLOGICAL on.
    */
   static boolean controlsMovement(Infection infection) {
      return Rabies.furious(infection) || Rabies.stage(infection).ordinal() >= Rabies.Stage.NEUROLOGICAL.ordinal();
   }

   /**
    * Runs on each host update before the task ticks. Wolf attacks and water avoidance are settled
    * first, then targets, so the pursuit speed and flight computed at the end see the current
    * target.
    */
   private void prepare(Infection infection) {
      boolean furious = Rabies.furious(infection);
      this.updateNativeAttacks(furious);
      this.updateWaterAvoidance(infection);
      // Infectious bats before TERMINAL that are not furious search with range 1.0, so they can
      // take only targets within about one block and bite only on contact.
      boolean contactOnly = this.host instanceof EntityBat
         && DiseaseManager.pathogen("rabies").infectious(infection)
         && Rabies.stage(infection).ordinal() < Rabies.Stage.TERMINAL.ordinal();
      if (furious || contactOnly) {
         this.selectTarget(furious ? this.detectionRange() : 1.0, furious);
      } else if (this.target != null) {
         this.clearTarget();
      }

      if (furious && this.target != null) {
         this.updateApproach();
      }

      // The sit command is saved on every call while control lasts, so release and a later
      // instance restore the latest command; furious hosts are also made to stand.
      if (controlsMovement(infection) && this.host instanceof EntityTameable) {
         EntityTameable tameable = (EntityTameable)this.host;
         this.sittingControlled = true;
         this.saveState();
         if (furious) {
            tameable.func_70904_g(false);
         }
      } else if (this.sittingControlled) {
         restoreSitting(this.host, infection);
         this.sittingControlled = false;
      }

      // Only a furious horse with no rider has these two flags cleared; describe reports a ridden
      // horse as blocked.
      if (furious && this.host instanceof EntityHorse && this.host.field_70153_n == null) {
         EntityHorse horse = (EntityHorse)this.host;
         horse.func_110227_p(false);
         horse.func_110219_q(false);
      }

      // Bats are not steered by a path, so their flight destination is refreshed on each update
      // and extra velocity is added while chasing.
      if (this.host instanceof EntityBat) {
         this.prepareFlight(furious);
         if (furious && this.target != null) {
            this.adjustFlightSpeed(this.pursuitSpeed(infection));
         }
      }
   }

   /**
    * True while infection() returns an infection that controlsMovement accepts; the continue check
    * below uses the same test.
    */
   public boolean func_75250_a() {
      Infection infection = this.infection();
      return infection != null && controlsMovement(infection);
   }

   public boolean func_75253_b() {
      return this.func_75250_a();
   }

   public void func_75249_e() {
      // Setting controlling first forces stopMovement to halt the host even when this task had not
      // moved it before. A pursuing host instead paths on the next tick.
      if (this.target == null || this.staring()) {
         this.controlling = true;
         this.stopMovement();
      } else {
         this.nextPath = this.host.field_70173_aa;
      }
   }

   /**
    * Per-tick work for ground animals; lastExecution is stamped first so describe sees the tick
    * even when the infection has lapsed.
    */
   public void func_75246_d() {
      this.lastExecution = this.host.field_70173_aa;
      Infection infection = this.infection();
      if (infection == null) {
         return;
      }

      // Non-furious hosts in control are impaired: they stay still on land and only look for dry
      // land while in water.
      if (!Rabies.furious(infection)) {
         if (this.host.func_70090_H()) {
            this.roam(true);
         } else {
            this.stopMovement();
         }

         this.status = "neurological impairment; no forced pursuit";
      } else {
         if (this.target == null) {
            this.roam(false);
            return;
         }

         this.updateApproach();
         if (this.staring()) {
            this.lookAtTarget();
            this.status = "initial stare within approach; pursuit paused";
            return;
         }

         // Speed is reapplied every tick so a switch from creeping to sprinting changes the
         // current path at once.
         this.host.func_70661_as().func_75489_a(this.pursuitSpeed(infection));
         if (!this.navigationChunksLoaded()) {
            this.stopMovement();
            this.status = "unavailable chunks; navigation paused";
         } else if (this.host.field_70173_aa >= this.nextPath) {
            // Paths to the last observed spot rather than the live position, so a target that is
            // out of sight leads the host to where it was last seen.
            PathEntity path = this.pathTo(this.seenX, this.seenY, this.seenZ, false);
            this.controlling = true;
            boolean moved = path != null && this.host.func_70661_as().func_75484_a(path, this.pursuitSpeed(infection));
            // On failure the retry delay grows with the failure count: 20, 40, then 60 ticks, and
            // the third failure forgets the target before 80 is reached.
            this.nextPath = this.host.field_70173_aa + (moved ? 20 : Math.min(80, 20 * ++this.pathFailures));
            this.status = moved ? "pursuing last observed location" : "failed navigation; retry delayed";
            if (moved) {
               this.pathFailures = 0;
            } else if (this.pathFailures >= 3) {
               this.forgetTarget();
               return;
            }
         } else if (this.host.func_70661_as().func_75500_f()) {
            this.status = "no navigation path; retry pending";
         }

         this.lookAtTarget();
         // give up when no progress was made since the last check and the target is out of reach
         if (this.host.field_70173_aa >= this.progressAt) {
            // Squared distance below 1.0 means the host moved less than one block horizontally in
            // 100 ticks; unless it is in bite contact, the target counts as unreachable.
            if (this.host.func_70092_e(this.progressX, this.host.field_70163_u, this.progressZ) < 1.0 && !BiteDamageSource.hasContact(this.host, this.target)) {
               this.forgetTarget();
               return;
            }

            this.progressX = this.host.field_70165_t;
            this.progressZ = this.host.field_70161_v;
            this.progressAt = this.host.field_70173_aa + 100;
         }

         // Tried every tick; tryBite applies its own cooldown and contact checks.
         this.tryBite(this.target, DiseaseManager.now(this.host));
      }
   }

   /**
    * On stop the host is halted, non-bats get speed 1.0 back for other tasks, and the look lock is
    * released.
    */
   public void func_75251_c() {
      this.stopMovement();
      if (!(this.host instanceof EntityBat)) {
         this.host.func_70661_as().func_75489_a(1.0);
      }

      this.releaseLook();
   }

   /**
    * Affects wolves only, and only when the furious state changes, so repeated calls neither
    * remove nor add tasks twice.
    */
   private void updateNativeAttacks(boolean furious) {
      if (this.host instanceof EntityWolf && furious != this.nativeAttacksSuspended) {
         this.nativeAttacksSuspended = furious;
         if (furious) {
            // Iterates over a copy because entries are removed from the task list inside the loop.
            for (Object value : new ArrayList<>(this.host.field_70714_bg.field_75782_a)) {
               EntityAITasks.EntityAITaskEntry entry = (EntityAITasks.EntityAITaskEntry)value;
               if (entry.field_75733_a instanceof EntityAIAttackOnCollide) {
                  this.suspendedAttacks.add(entry);
                  this.host.field_70714_bg.func_85156_a(entry.field_75733_a);
               }
            }
         } else {
            for (EntityAITasks.EntityAITaskEntry entry : this.suspendedAttacks) {
               // Each suspended task goes back with the priority stored in its entry.
               this.host.field_70714_bg.func_75776_a(entry.field_75731_b, entry.field_75733_a);
            }

            this.suspendedAttacks.clear();
         }
      }
   }

   /**
    * Clears the path, sets the move target to the current position at speed 0 and zeroes the
    * host's movement inputs, but only when this behavior was in control; the flag is cleared
    * either way.
    */
   private void stopMovement() {
      if (this.controlling) {
         this.host.func_70661_as().func_75499_g();
         this.host
            .func_70605_aq()
            .func_75642_a(this.host.field_70165_t, this.host.field_70163_u, this.host.field_70161_v, 0.0);
         this.host.func_70659_e(0.0F);
         EntityLiving host = this.host;
         this.host.field_70702_br = 0.0F;
         host.field_70701_bs = 0.0F;
      }

      this.controlling = false;
   }

   /**
    * Drops the target and resets every target timer; nextRoam set to now makes the next roam
    * decision immediate.
    */
   private void clearTarget() {
      this.stopMovement();
      if (!(this.host instanceof EntityBat)) {
         this.host.func_70661_as().func_75489_a(1.0);
      }

      this.releaseLook();
      this.target = null;
      this.roamPauseUntil = 0;
      this.stareUntil = 0;
      this.approachUntil = 0;
      this.nextRoam = this.host.field_70173_aa;
      this.switchRequested = false;
      this.pathFailures = 0;
      this.releaseFlight();
   }

   /**
    * A target must be another living entity in the same world that passes the host's checks, must
    * not be a player with either of the two capability flags set, and must be susceptible to
    * rabies. It must also lie within pursuit range (e.g. a range of 16 allows squared distance
    * 256) with the chunks around it loaded.
    */
   private boolean validTarget(EntityLivingBase candidate) {
      return candidate != this.host
         && candidate.func_70089_S()
         && !candidate.func_85032_ar()
         && candidate.field_70170_p == this.host.field_70170_p
         && candidate.field_70175_ag
         && (!(candidate instanceof EntityPlayer) || !((EntityPlayer)candidate).field_71075_bZ.field_75098_d && !((EntityPlayer)candidate).field_71075_bZ.field_75102_a)
         && DiseaseManager.pathogen("rabies").supports(candidate)
         && this.host.func_70068_e(candidate) <= this.pursuitRange() * this.pursuitRange()
         && chunksLoaded(
            this.host,
            candidate.field_70165_t - 1.0,
            candidate.field_70161_v - 1.0,
            candidate.field_70165_t + 1.0,
            candidate.field_70161_v + 1.0
         );
   }

   /**
    * Covers both entities plus a two-block margin, so the line between them lies in loaded chunks
    * before sight is tested.
    */
   private boolean targetChunksLoaded(EntityLivingBase candidate) {
      return chunksLoaded(
         this.host,
         Math.min(this.host.field_70165_t, candidate.field_70165_t) - 2.0,
         Math.min(this.host.field_70161_v, candidate.field_70161_v) - 2.0,
         Math.max(this.host.field_70165_t, candidate.field_70165_t) + 2.0,
         Math.max(this.host.field_70161_v, candidate.field_70161_v) + 2.0
      );
   }

   /**
    * Checks a square of range plus 8 blocks around the host; e.g. range 16 at x=100 spans blocks
    * 76 to 124, chunks 4 to 7. A NaN range or one outside 1–64 counts as not loaded.
    */
   private boolean navigationChunksLoaded() {
      float range = (float)this.diseaseRange.func_111126_e();
      int radius = (int)(range + 8.0F);
      int x = MathHelper.func_76128_c(this.host.field_70165_t);
      int z = MathHelper.func_76128_c(this.host.field_70161_v);
      return !Float.isNaN(range) && range >= 1.0F && range <= 64.0F ? chunksLoaded(this.host, (double)(x - radius), (double)(z - radius), (double)(x + radius), (double)(z + radius)) : false;
   }

   /**
    * Shifting a floored block coordinate right by 4 gives its chunk index, e.g. -1 goes to chunk
    * -1 and 31 to chunk 1. Every chunk in the inclusive rectangle must be loaded, and the method
    * returns false at the first missing one.
    */
   static boolean chunksLoaded(EntityLivingBase host, double minX, double minZ, double maxX, double maxZ) {
      for (int x = MathHelper.func_76128_c(minX) >> 4; x <= MathHelper.func_76128_c(maxX) >> 4; x++) {
         for (int z = MathHelper.func_76128_c(minZ) >> 4; z <= MathHelper.func_76128_c(maxZ) >> 4; z++) {
            if (!host.field_70170_p.func_72863_F().func_73149_a(x, z)) {
               return false;
            }
         }
      }

      return true;
   }

   private double detectionRange() {
      return this.host instanceof EntityBat ? RabiesConfig.batDetectionDistance : RabiesConfig.groundDetectionDistance;
   }

   private double pursuitRange() {
      return this.host instanceof EntityBat ? RabiesConfig.batPursuitDistance : RabiesConfig.groundPursuitDistance;
   }

   /**
    * The chunk test runs first so the sight test never reaches into unloaded chunks.
    */
   private boolean visible(EntityLivingBase candidate) {
      return this.targetChunksLoaded(candidate) && this.host.func_70635_at().func_75522_a(candidate);
   }

   /**
    * seenY is the bottom of the target's bounding box, the same height pathTo and reaches use.
    */
   private void observeTarget() {
      this.seenX = this.target.field_70165_t;
      this.seenY = this.target.field_70121_D.field_72338_b;
      this.seenZ = this.target.field_70161_v;
      this.lastSeen = this.host.field_70173_aa;
   }

   // ring buffer of recently abandoned targets, ignored for 100 ticks
   private void remember(EntityLivingBase entity) {
      // Overwrites the oldest slot, so at most three ids are blocked at once; the index wraps from
      // 2 back to 0.
      this.recentIds[this.recentIndex] = entity.func_145782_y();
      this.recentUntil[this.recentIndex] = this.host.field_70173_aa + 100;
      this.recentIndex = (this.recentIndex + 1) % this.recentIds.length;
   }

   private boolean recent(EntityLivingBase entity) {
      for (int i = 0; i < this.recentIds.length; i++) {
         if (this.recentIds[i] == entity.func_145782_y() && this.host.field_70173_aa < this.recentUntil[i]) {
            return true;
         }
      }

      return false;
   }

   /**
    * The next search waits at least 20 ticks, so the host does not pick a new target on the same
    * tick it gave one up.
    */
   private void forgetTarget() {
      if (this.target != null) {
         this.remember(this.target);
      }

      this.clearTarget();
      this.nextSearch = Math.max(this.nextSearch, this.host.field_70173_aa + 20);
   }

   /**
    * Works in two phases: it checks the current target every call, then every 20 ticks searches
    * for a new or replacement target.
    */
   private void selectTarget(double range, boolean furious) {
      if (this.target != null) {
         if (!this.validTarget(this.target)) {
            this.clearTarget();
         } else if (this.visible(this.target)) {
            this.observeTarget();
         } else if (!furious
            || this.host.field_70173_aa - this.lastSeen >= RabiesConfig.lostSightTicks
            || this.host.func_70092_e(this.seenX, this.seenY, this.seenZ) < 2.0) {
            this.forgetTarget();
         }
      }

      if (this.host.field_70173_aa >= this.nextSearch) {
         this.nextSearch = this.host.field_70173_aa + 20;
         // No new target is chosen while the host is still staring.
         if (!this.staring()) {
            if (this.target == null || this.host.field_70173_aa >= this.nextSwitch) {
               boolean switching = this.target != null;
               boolean afterBite = this.switchRequested;
               this.switchRequested = false;
               // A bite-triggered switch restarts the switch cooldown even if no candidate is
               // found.
               if (switching && afterBite) {
                  this.nextSwitch = this.host.field_70173_aa + RabiesConfig.targetSwitchCooldownTicks;
               }

               List<EntityLivingBase> choices = new ArrayList<>();
               List<EntityLivingBase> nearby = this.host
                  .field_70170_p
                  .func_72872_a(EntityLivingBase.class, this.host.field_70121_D.func_72314_b(range, range, range));

               // without a bite, only switch to a close candidate that is much nearer than the current target
               for (EntityLivingBase candidate : nearby) {
                  double d = this.host.func_70068_e(candidate);
                  // E.g. with the current target at squared distance 25, a candidate at 9 passes
                  // (9 ≤ 9 and 18 < 25), while one at 16 is rejected because it is more than three
                  // blocks away.
                  if (candidate != this.target
                     && d <= range * range
                     && this.validTarget(candidate)
                     && !this.recent(candidate)
                     && this.visible(candidate)
                     && (
                        !switching
                           || afterBite
                           || !(d > 9.0) && !(d * 2.0 >= this.host.func_70068_e(this.target))
                     )) {
                     choices.add(candidate);
                  }
               }

               // Sorted nearest first, so the loop below tries the closest candidates first.
               Collections.sort(
                  choices, new Comparator<EntityLivingBase>() {
                     @Override
                     public int compare(EntityLivingBase a, EntityLivingBase b) {
                        return Double.compare(RabiesBehavior.this.host.func_70068_e(a), RabiesBehavior.this.host.func_70068_e(b));
                     }
                  }
               );

               // Up to three candidates are tried. A ground host not yet in contact needs a
               // complete path, and a candidate without one is remembered and skipped for 100
               // ticks.
               for (int i = 0; i < Math.min(3, choices.size()); i++) {
                  EntityLivingBase candidate = choices.get(i);
                  PathEntity path = null;
                  if (!(this.host instanceof EntityBat) && !BiteDamageSource.hasContact(this.host, candidate)) {
                     path = this.pathTo(
                        candidate.field_70165_t, candidate.field_70121_D.field_72338_b, candidate.field_70161_v, true
                     );
                     if (path == null) {
                        this.remember(candidate);
                        continue;
                     }
                  }

                  // The abandoned target is blocked for 100 ticks so the host does not switch
                  // straight back.
                  if (this.target != null) {
                     this.remember(this.target);
                  }

                  this.stopMovement();
                  this.releaseLook();
                  this.releaseFlight();
                  this.pathFailures = 0;
                  this.roamPauseUntil = 0;
                  this.target = candidate;
                  this.roamDestination = null;
                  this.observeTarget();
                  // Only the first target of a furious host gets a creep phase, lasting
                  // creepMinTicks to creepMaxTicks inclusive; if the target is within
                  // stareDistance, a stare inside that phase is added as well.
                  if (furious && !switching) {
                     this.approachUntil = this.host.field_70173_aa
                        + RabiesConfig.creepMinTicks
                        + this.host.func_70681_au().nextInt(RabiesConfig.creepMaxTicks - RabiesConfig.creepMinTicks + 1);
                     if (this.host.func_70068_e(candidate) <= RabiesConfig.stareDistance * RabiesConfig.stareDistance) {
                        this.stareUntil = Math.min(
                           this.approachUntil,
                           this.host.field_70173_aa
                              + RabiesConfig.stareMinTicks
                              + this.host.func_70681_au().nextInt(RabiesConfig.stareMaxTicks - RabiesConfig.stareMinTicks + 1)
                        );
                     }
                  }

                  if (furious) {
                     this.updateApproach();
                  }

                  // Bats are left out here because their flight is steered by destination, not by
                  // the navigator.
                  if (this.staring() && !(this.host instanceof EntityBat)) {
                     this.controlling = true;
                     this.stopMovement();
                  }

                  // The progress check and the first repath begin only after the stare ends.
                  int pursuitAt = Math.max(this.host.field_70173_aa, this.stareUntil);
                  this.progressX = this.host.field_70165_t;
                  this.progressZ = this.host.field_70161_v;
                  this.progressAt = pursuitAt + 100;
                  this.nextSwitch = this.host.field_70173_aa + RabiesConfig.targetSwitchCooldownTicks;
                  this.nextPath = pursuitAt;
                  // The path already found for the candidate is used at once, and the next repath
                  // comes 20 ticks later.
                  if (path != null && !this.staring()) {
                     this.controlling = true;
                     this.host.func_70661_as().func_75484_a(path, this.pursuitSpeed(this.infection()));
                     this.nextPath += 20;
                  }

                  return;
               }
            }
         }
      }
   }

   private boolean staring() {
      return this.target != null && this.host.field_70173_aa < this.stareUntil;
   }

   private boolean creeping() {
      return this.target != null && this.host.field_70173_aa < this.approachUntil;
   }

   /**
    * Ends the approach once the creep time has run out or the host touches the target;
    * approachUntil 0 means sprinting has already begun.
    */
   private void updateApproach() {
      if (this.approachUntil != 0 && (!this.creeping() || BiteDamageSource.hasContact(this.host, this.target))) {
         this.beginSprint();
      }
   }

   /**
    * If a stare is cut short, pathing is pulled forward to now; clearing both deadlines switches
    * pursuitSpeed to the sprint multiplier.
    */
   private void beginSprint() {
      if (this.staring()) {
         this.nextPath = Math.min(this.nextPath, this.host.field_70173_aa);
      }

      this.stareUntil = 0;
      this.approachUntil = 0;
   }

   /**
    * The multiplier is used as is only in the CLINICAL stage and is otherwise capped at 1.0; e.g.
    * a sprint multiplier of 1.5 gives 1.5 in CLINICAL and 1.0 in later stages.
    */
   private double pursuitSpeed(Infection infection) {
      double multiplier = this.creeping() ? RabiesConfig.creepMovementMultiplier : RabiesConfig.sprintMovementMultiplier;
      return infection != null && Rabies.stage(infection) == Rabies.Stage.CLINICAL ? multiplier : Math.min(1.0, multiplier);
   }

   /**
    * Aims at the last seen spot raised by the target's func_70047_e, not at the live position, so
    * the head follows what the host saw.
    */
   private void lookAtTarget() {
      this.host
         .func_70671_ap()
         .func_75650_a(
            this.seenX,
            this.seenY + (double)this.target.func_70047_e(),
            this.seenZ,
            30.0F,
            30.0F
         );
   }

   /**
    * A refused reflective write becomes an IllegalStateException; every reflective helper below
    * does the same.
    */
   private void releaseLook() {
      try {
         LOOK_ACTIVE.setBoolean(this.host.func_70671_ap(), false);
      } catch (IllegalAccessException ex) {
         throw new IllegalStateException("Cannot release disease look control", ex);
      }
   }

   /**
    * Returns 40 to 100 ticks inclusive.
    */
   private int decisionTicks() {
      return 40 + this.host.func_70681_au().nextInt(61);
   }

   /**
    * Turns 0.7 to 1.7 radians left or right of the roaming heading and picks a point five blocks
    * away at the host's eye level.
    */
   private void chooseAttention() {
      double heading = this.roamHeading
         + (this.host.func_70681_au().nextBoolean() ? 1.0 : -1.0) * (0.7 + this.host.func_70681_au().nextDouble());
      this.attentionX = this.host.field_70165_t + Math.cos(heading) * 5.0;
      this.attentionY = this.host.field_70163_u + (double)this.host.func_70047_e();
      this.attentionZ = this.host.field_70161_v + Math.sin(heading) * 5.0;
   }

   private void lookAtAttention() {
      this.host.func_70671_ap().func_75650_a(this.attentionX, this.attentionY, this.attentionZ, 30.0F, 30.0F);
   }

   /**
    * True only when the host's stored behavior has a furious infection, so the bites of this class
    * replace the native one; calling infection() also advances the disease.
    */
   static boolean suppressNativeBite(EntityLivingBase source) {
      Object installed = DiseaseHost.get(source).behaviors.get("rabies");
      if (!(installed instanceof RabiesBehavior)) {
         return false;
      } else {
         Infection infection = ((RabiesBehavior)installed).infection();
         return infection != null && Rabies.furious(infection);
      }
   }

   /**
    * Being hit by the current target ends creeping or staring at once and repaths this tick, and
    * the no-progress check restarts its 100-tick window.
    */
   static void attackedBy(EntityLivingBase victim, EntityLivingBase attacker) {
      Object installed = DiseaseHost.get(victim).behaviors.get("rabies");
      if (installed instanceof RabiesBehavior) {
         RabiesBehavior behavior = (RabiesBehavior)installed;
         Infection infection = behavior.infection();
         if (infection != null && Rabies.furious(infection) && behavior.target == attacker && behavior.validTarget(attacker)) {
            behavior.beginSprint();
            behavior.nextPath = victim.field_70173_aa;
            behavior.progressAt = victim.field_70173_aa + 100;
         }
      }
   }

   /**
    * After a bite on the current target, once the switch cooldown has passed, a targetSwitchChance
    * roll may request a switch; selectTarget consumes the request at its next search.
    */
   static void confirmedBite(EntityLivingBase source, EntityLivingBase victim) {
      Object installed = DiseaseHost.get(source).behaviors.get("rabies");
      if (installed instanceof RabiesBehavior) {
         RabiesBehavior behavior = (RabiesBehavior)installed;
         Infection infection = behavior.infection();
         if (infection != null
            && Rabies.furious(infection)
            && behavior.target == victim
            && source.field_70173_aa >= behavior.nextSwitch
            && source.func_70681_au().nextDouble() < RabiesConfig.targetSwitchChance) {
            behavior.switchRequested = true;
         }
      }
   }

   /**
    * Symptomatic ground hosts avoid water while on land; once in water the flag is turned off so a
    * path out of the water can be found. Bats are left alone here.
    */
   private void updateWaterAvoidance(Infection infection) {
      if (!(this.host instanceof EntityBat)) {
         boolean avoid = RabiesConfig.animalWaterAvoidance && Rabies.symptomatic(infection);
         if (avoid) {
            if (!this.waterControlled) {
               this.savedAvoidsWater = this.host.func_70661_as().func_75486_a();
            }

            this.waterControlled = true;
            this.host.func_70661_as().func_75491_a(!this.host.func_70090_H());
         } else {
            this.restoreWaterAvoidance();
         }
      }
   }

   private void restoreWaterAvoidance() {
      if (this.waterControlled) {
         this.host.func_70661_as().func_75491_a(this.savedAvoidsWater);
      }

      this.waterControlled = false;
   }

   /**
    * Accepts a path whose last point, offset by half the host width, ends within 2 blocks
    * horizontally (squared 4.0) and 2 blocks vertically of the goal; e.g. width 0.6 and last point
    * x 10 give 10.3. An empty or null path never counts.
    */
   private boolean reaches(PathEntity path, double x, double y, double z) {
      if (path != null && path.func_75874_d() != 0) {
         PathPoint end = path.func_75870_c();
         double dx = (double)end.field_75839_a + this.host.field_70130_N / 2.0 - x;
         double dz = (double)end.field_75838_c + this.host.field_70130_N / 2.0 - z;
         return dx * dx + dz * dz <= 4.0 && Math.abs((double)end.field_75837_b - y) <= 2.0;
      } else {
         return false;
      }
   }

   /**
    * Returns null without searching when nearby chunks are not loaded or the goal is beyond
    * pursuit range. With complete set, a path that stops short is also dropped.
    */
   private PathEntity pathTo(double x, double y, double z, boolean complete) {
      if (this.navigationChunksLoaded() && !(this.host.func_70092_e(x, y, z) > this.pursuitRange() * this.pursuitRange())) {
         PathNavigate navigator = this.host.func_70661_as();
         boolean avoids = navigator.func_75486_a();
         Object original = null;

         PathEntity path;
         // temporarily swap in the disease search range; retry without water avoidance if the target is unreachable
         try {
            original = PATH_RANGE.get(navigator);
            PATH_RANGE.set(navigator, this.diseaseRange);
            path = navigator.func_75488_a(x, y, z);
            if (avoids && !this.reaches(path, x, y, z)) {
               navigator.func_75491_a(false);
               PathEntity fallback = navigator.func_75488_a(x, y, z);
               // The second search replaces the first only if it reaches the goal or the first
               // found nothing at all.
               if (this.reaches(fallback, x, y, z) || path == null) {
                  path = fallback;
               }
            }
         } catch (IllegalAccessException ex) {
            throw new IllegalStateException("Cannot configure disease navigation range", ex);
         } finally {
            // The finally block puts back water avoidance and the native range even if the search
            // throws; the range is restored only if it was read.
            navigator.func_75491_a(avoids);
            if (original != null) {
               try {
                  PATH_RANGE.set(navigator, original);
               } catch (IllegalAccessException ex) {
                  throw new IllegalStateException("Cannot restore native navigation range", ex);
               }
            }
         }

         return !complete || this.reaches(path, x, y, z) ? path : null;
      } else {
         return null;
      }
   }

   private boolean waterAt(int x, int y, int z) {
      return this.host.field_70170_p.func_147439_a(x, y, z).func_149688_o() == Material.field_151586_h;
   }

   /**
    * Picks a spot 6 to 12 blocks along the heading, capped at three quarters of pursuit range
    * (e.g. pursuit 8 caps it at 6), and returns null if the area around it is not loaded.
    */
   private ChunkCoordinates groundDestination(double heading) {
      double length = Math.min(this.pursuitRange() * 0.75, 6.0 + this.host.func_70681_au().nextDouble() * 6.0);
      int x = MathHelper.func_76128_c(this.host.field_70165_t + Math.cos(heading) * length);
      int z = MathHelper.func_76128_c(this.host.field_70161_v + Math.sin(heading) * length);
      double margin = this.host.field_70130_N + 2.0;
      if (!chunksLoaded(this.host, (double)x - margin, (double)z - margin, (double)x + margin, (double)z + margin)) {
         return null;
      } else {
         int baseY = MathHelper.func_76128_c(this.host.field_70121_D.field_72338_b);

         // Scans from one block above the feet down to three below, kept within 1–253, and returns
         // the first height where the block below passes World.func_147466_a and the host's box
         // moved there passes both world checks.
         for (int y = Math.min(253, baseY + 1); y >= Math.max(1, baseY - 3); y--) {
            if (World.func_147466_a(this.host.field_70170_p, x, y - 1, z)) {
               AxisAlignedBB body = this.host.field_70121_D.func_72325_c(x + 0.5 - this.host.field_70165_t, (double)y - this.host.field_70121_D.field_72338_b, z + 0.5 - this.host.field_70161_v);
               if (this.host.field_70170_p.func_72945_a(this.host, body).isEmpty() && !this.host.field_70170_p.func_72953_d(body)) {
                  return new ChunkCoordinates(x, y, z);
               }
            }
         }

         return null;
      }
   }

   /**
    * Each call either holds a pause, keeps the current destination until nextRoam, waits out a
    * retry delay, or makes a new decision; escapeOnly never pauses.
    */
   private void roam(boolean escapeOnly) {
      if (!escapeOnly && this.host.field_70173_aa < this.roamPauseUntil) {
         this.lookAtAttention();
         this.status = "roaming; brief pause and change of attention";
      } else {
         boolean resuming = this.roamPauseUntil != 0;
         this.roamPauseUntil = 0;
         // A finished or failed path drops the destination and brings the next decision forward to
         // 10–30 ticks.
         if (this.roamDestination != null && this.host.func_70661_as().func_75500_f()) {
            this.roamDestination = null;
            this.nextRoam = Math.min(this.nextRoam, this.host.field_70173_aa + 10 + this.host.func_70681_au().nextInt(21));
         }

         if (!resuming && this.roamDestination != null && this.host.field_70173_aa < this.nextRoam) {
            this.status = escapeOnly ? "impaired; seeking safe land" : "roaming; restless local movement";
         } else if (!resuming && this.host.field_70173_aa < this.nextRoam) {
            this.status = "roaming; retry delayed";
         } else {
            this.controlling = true;
            this.stopMovement();
            this.roamDestination = null;
            // A call resuming from a pause skips the pause roll, so pauses never follow each other
            // directly.
            if (!resuming) {
               this.nextRoam = this.host.field_70173_aa + this.decisionTicks();
               Infection infection = this.infection();
               boolean impaired = infection != null && Rabies.stage(infection) == Rabies.Stage.NEUROLOGICAL;
               // Pause chance is 25%, or 50% in the NEUROLOGICAL stage, never in water; the pause
               // lasts 10–40 ticks and the next decision waits at least 20 ticks after it.
               if (!escapeOnly && !this.host.func_70090_H() && this.host.func_70681_au().nextDouble() < (impaired ? 0.5 : 0.25)) {
                  this.roamPauseUntil = this.host.field_70173_aa + 10 + this.host.func_70681_au().nextInt(31);
                  this.nextRoam = Math.max(this.nextRoam, this.roamPauseUntil + 20);
                  this.chooseAttention();
                  this.lookAtAttention();
                  this.status = "roaming; brief pause and change of attention";
                  return;
               }
            }

            if (!this.navigationChunksLoaded()) {
               this.status = "unavailable chunks; roaming paused";
            } else {
               int paths = 0;

               // first four tries stay near the current heading, later ones may turn fully around
               for (int i = 0; i < 8 && paths < 2; i++) {
                  double heading = this.roamHeading
                     + (this.host.func_70681_au().nextDouble() - 0.5) * (i < 4 ? 3.0 : (Math.PI * 2));
                  ChunkCoordinates destination = this.groundDestination(heading);
                  if (destination != null) {
                     paths++;
                     PathEntity path = this.pathTo(
                        (double)destination.field_71574_a + 0.5, (double)destination.field_71572_b, (double)destination.field_71573_c + 0.5, true
                     );
                     if (path != null) {
                        this.controlling = true;
                        if (this.host.func_70661_as().func_75484_a(path, 1.0)) {
                           this.roamDestination = destination;
                           this.roamHeading = heading;
                           this.status = escapeOnly ? "impaired; seeking safe land" : "roaming; restless local movement";
                           return;
                        }
                     }
                  }
               }

               // After no route is found the heading turns by 1–2 radians and the next try comes
               // within 10–30 ticks.
               this.roamHeading = this.roamHeading + 1.0 + this.host.func_70681_au().nextDouble();
               this.nextRoam = this.host.field_70173_aa + 10 + this.host.func_70681_au().nextInt(21);
               this.status = "roaming; no safe route; retry delayed";
            }
         }
      }
   }

   /**
    * A flight goal must lie between heights 1 and 253, with the route's chunks loaded and the goal
    * block passing func_147437_c; while water avoidance is on, the block below it must not be
    * water.
    */
   private boolean safeFlight(ChunkCoordinates destination) {
      if (destination.field_71572_b >= 1 && destination.field_71572_b <= 253) {
         return !chunksLoaded(
               this.host,
               Math.min(this.host.field_70165_t, (double)destination.field_71574_a) - 2.0,
               Math.min(this.host.field_70161_v, (double)destination.field_71573_c) - 2.0,
               Math.max(this.host.field_70165_t, (double)destination.field_71574_a) + 2.0,
               Math.max(this.host.field_70161_v, (double)destination.field_71573_c) + 2.0
            )
            ? false
            : this.host.field_70170_p.func_147437_c(destination.field_71574_a, destination.field_71572_b, destination.field_71573_c)
               && (
                  !RabiesConfig.animalWaterAvoidance
                     || !this.waterAt(destination.field_71574_a, destination.field_71572_b - 1, destination.field_71573_c)
               );
      } else {
         return false;
      }
   }

   /**
    * Handles three cases: avoidance active hands flight back to the bat; a non-furious bat only
    * escapes water; a furious bat chases or roams.
    */
   private void prepareFlight(boolean furious) {
      EntityBat bat = (EntityBat)this.host;
      if (RabiesAvoidance.active(this.host)) {
         this.releaseFlight();
      } else if (!furious) {
         Infection infection = this.infection();
         if (infection != null && Rabies.symptomatic(infection) && RabiesConfig.animalWaterAvoidance) {
            // A water-escape destination is kept only until roamUntil and only while it stays
            // safe; otherwise a new one may be picked.
            if (this.waterFlight && this.flightDirected && this.roamDestination != null && this.host.field_70173_aa < this.roamUntil && this.safeFlight(this.roamDestination)) {
               this.setBatDestination(this.roamDestination);
            } else {
               this.releaseFlight();
               this.avoidBatWater();
            }
         } else {
            this.releaseFlight();
         }
      } else {
         this.waterFlight = false;
         bat.func_82236_f(false);
         if (this.target != null) {
            // aim at least five blocks past the bat in the direction of the last seen position
            double dx = this.seenX - bat.field_70165_t;
            double dz = this.seenZ - bat.field_70161_v;
            double distance = Math.sqrt(dx * dx + dz * dz);
            // E.g. a spot 2 blocks east gives scale 2.5 and a goal 5 blocks east, and one 20
            // blocks east gives scale 1.0. Below 0.01 blocks the goal is 5 blocks east along x
            // with z unchanged.
            double scale = distance > 0.01 ? Math.max(1.0, 5.0 / distance) : 0.0;
            ChunkCoordinates destination = new ChunkCoordinates(
               MathHelper.func_76128_c(bat.field_70165_t + (scale == 0.0 ? 5.0 : dx * scale)),
               MathHelper.func_76128_c(this.seenY + (double)(this.target.field_70131_O - bat.field_70131_O) / 2.0),
               MathHelper.func_76128_c(bat.field_70161_v + dz * scale)
            );
            if (this.safeFlight(destination)) {
               this.setBatDestination(destination);
               this.flightDirected = true;
               this.status = "pursuing; native flight toward last observed location";
            } else {
               this.releaseFlight();
               this.status = "flight obstacle or water; native escape retained";
            }
         } else if (this.host.field_70173_aa < this.roamPauseUntil) {
            this.status = "roaming; brief change of attention; native flight retained";
         } else {
            boolean resuming = this.roamPauseUntil != 0;
            this.roamPauseUntil = 0;
            // The current roam destination is kept only before nextRoam, while it is still farther
            // than squared 6.0 and still safe.
            if (this.roamDestination == null || this.host.field_70173_aa >= this.nextRoam || !(this.host.func_70092_e((double)this.roamDestination.field_71574_a, (double)this.roamDestination.field_71572_b, (double)this.roamDestination.field_71573_c) > 6.0) || !this.safeFlight(this.roamDestination)) {
               this.releaseFlight();
               if (this.roamDestination != null && this.host.field_70173_aa < this.nextRoam) {
                  this.roamDestination = null;
                  this.nextRoam = Math.min(this.nextRoam, this.host.field_70173_aa + 10 + this.host.func_70681_au().nextInt(21));
               }

               if (!resuming && this.host.field_70173_aa < this.nextRoam) {
                  this.status = "roaming; native flight between decisions";
               } else {
                  if (!resuming) {
                     this.nextRoam = this.host.field_70173_aa + this.decisionTicks();
                     Infection infection = this.infection();
                     boolean impaired = infection != null && Rabies.stage(infection) == Rabies.Stage.NEUROLOGICAL;
                     if (!this.host.func_70090_H() && this.host.func_70681_au().nextDouble() < (impaired ? 0.5 : 0.25)) {
                        this.roamDestination = null;
                        this.roamPauseUntil = this.host.field_70173_aa + 10 + this.host.func_70681_au().nextInt(31);
                        this.nextRoam = Math.max(this.nextRoam, this.roamPauseUntil + 20);
                        this.chooseAttention();
                        this.status = "roaming; brief change of attention; native flight retained";
                        return;
                     }
                  }

                  // Eight tries within ±π/2 of the heading, 6 blocks out and from 2 below to 2
                  // above the bat's height.
                  for (int i = 0; i < 8; i++) {
                     double heading = this.roamHeading + (this.host.func_70681_au().nextDouble() - 0.5) * Math.PI;
                     ChunkCoordinates destination = new ChunkCoordinates(
                        MathHelper.func_76128_c(this.host.field_70165_t + Math.cos(heading) * 6.0),
                        MathHelper.func_76128_c(this.host.field_70163_u) + this.host.func_70681_au().nextInt(5) - 2,
                        MathHelper.func_76128_c(this.host.field_70161_v + Math.sin(heading) * 6.0)
                     );
                     if (this.safeFlight(destination)) {
                        this.roamDestination = destination;
                        this.roamHeading = heading;
                        this.setBatDestination(destination);
                        this.flightDirected = true;
                        this.status = "roaming; restless native flight";
                        return;
                     }
                  }

                  this.roamDestination = null;
                  this.roamHeading++;
                  this.nextRoam = this.host.field_70173_aa + 10 + this.host.func_70681_au().nextInt(21);
                  this.status = "roaming; no safe flight destination; native escape retained";
               }
            } else {
               this.setBatDestination(this.roamDestination);
               this.flightDirected = true;
               this.status = "roaming; restless native flight";
            }
         }
      }
   }

   /**
    * Does nothing while func_82235_h is true or before nextRoam, so the water check runs at most
    * once every 30 ticks after a redirect.
    */
   private void avoidBatWater() {
      EntityBat bat = (EntityBat)this.host;
      if (RabiesConfig.animalWaterAvoidance && !bat.func_82235_h() && this.host.field_70173_aa >= this.nextRoam) {
         ChunkCoordinates destination;
         try {
            destination = (ChunkCoordinates)BAT_DESTINATION.get(bat);
         } catch (IllegalAccessException ex) {
            throw new IllegalStateException("Cannot inspect native bat destination", ex);
         }

         // redirect only when in water or when the native destination hovers over water
         if (this.host.func_70090_H()
            || destination != null
               && chunksLoaded(
                  this.host,
                  (double)destination.field_71574_a - 1.0,
                  (double)destination.field_71573_c - 1.0,
                  (double)destination.field_71574_a + 1.0,
                  (double)destination.field_71573_c + 1.0
               )
               && this.waterAt(destination.field_71574_a, destination.field_71572_b - 1, destination.field_71573_c)) {
            // Tries eight spots within 4 blocks horizontally and 1–3 blocks up; the first safe one
            // becomes a destination for 30 ticks.
            this.nextRoam = this.host.field_70173_aa + 30;

            for (int i = 0; i < 8; i++) {
               ChunkCoordinates dry = new ChunkCoordinates(
                  MathHelper.func_76128_c(this.host.field_70165_t) + this.host.func_70681_au().nextInt(9) - 4,
                  MathHelper.func_76128_c(this.host.field_70163_u) + 1 + this.host.func_70681_au().nextInt(3),
                  MathHelper.func_76128_c(this.host.field_70161_v) + this.host.func_70681_au().nextInt(9) - 4
               );
               if (this.safeFlight(dry)) {
                  this.roamDestination = dry;
                  this.roamUntil = this.host.field_70173_aa + 30;
                  this.setBatDestination(dry);
                  this.waterFlight = true;
                  this.flightDirected = true;
                  return;
               }
            }
         }
      }
   }

   /**
    * Cooldown is 40 units of DiseaseManager.now; damage is 4 for a wolf whose func_70909_n is
    * true, 2 for other wolves and 1 for every other host.
    */
   private void tryBite(EntityLivingBase victim, long now) {
      if (now >= this.nextBite && this.validTarget(victim) && BiteDamageSource.hasContact(this.host, victim)) {
         this.nextBite = now + 40L;
         float damage = this.host instanceof EntityWolf ? (((EntityWolf)this.host).func_70909_n() ? 4.0F : 2.0F) : 1.0F;
         victim.func_70097_a(new BiteDamageSource(this.host), damage);
      }
   }

   /**
    * Per-tick counterpart of func_75246_d for bats, run from updateBat; it only adjusts look,
    * velocity and biting, since prepareFlight sets the destination.
    */
   private void tickBat() {
      this.lastExecution = this.host.field_70173_aa;
      Infection infection = this.infection();
      if (infection != null) {
         EntityBat bat = (EntityBat)this.host;
         if (Rabies.furious(infection) && this.target != null) {
            this.updateApproach();
         }

         // Every fifth tick from NEUROLOGICAL on, two velocity components are cut to 40% and the
         // third is capped at -0.08, e.g. 0.1 becomes -0.08, which drags the bat down.
         if (Rabies.stage(infection).ordinal() >= Rabies.Stage.NEUROLOGICAL.ordinal() && this.host.field_70173_aa % 5 == 0) {
            bat.func_82236_f(false);
            bat.field_70159_w *= 0.4;
            bat.field_70179_y *= 0.4;
            bat.field_70181_x = Math.min(bat.field_70181_x, -0.08);
         }

         if (Rabies.furious(infection) && this.target != null) {
            bat.func_82236_f(false);
         }

         if (Rabies.furious(infection)) {
            if (this.target != null) {
               this.lookAtTarget();
            } else if (this.host.field_70173_aa < this.roamPauseUntil) {
               this.lookAtAttention();
            }

            // The look helper is called directly every furious tick because bats are not ticked
            // through the task list that calls it for ground hosts.
            this.host.func_70671_ap().func_75649_a();
         }

         if (!Rabies.furious(infection)) {
            this.status = controlsMovement(infection) ? "neurological flight impairment; no forced pursuit" : "contact bites only";
         }

         // Bites stop once the stage reaches TERMINAL.
         if (this.target != null && Rabies.stage(infection).ordinal() < Rabies.Stage.TERMINAL.ordinal()) {
            this.tryBite(this.target, DiseaseManager.now(this.host));
         }
      }
   }

   private void setBatDestination(ChunkCoordinates destination) {
      setBatDestination((EntityBat)this.host, destination);
   }

   /**
    * Adds the same amount on each horizontal axis toward the destination; e.g. a multiplier of 1.5
    * gives 0.5×0.1/0.9×0.5 ≈ 0.028 per tick. A multiplier below 1 pushes away from it instead.
    */
   private void adjustFlightSpeed(double multiplier) {
      if (this.flightDirected && multiplier != 1.0) {
         try {
            ChunkCoordinates destination = (ChunkCoordinates)BAT_DESTINATION.get(this.host);
            if (destination == null || !this.safeFlight(destination)) {
               return;
            }

            // extra velocity toward the destination, scaled against the native bat steering gain
            double gain = 0.10000000149011612;
            double correction = 0.5 * gain / (1.0 - gain) * (multiplier - 1.0);
            this.host.field_70159_w = this.host.field_70159_w + Math.signum((double)destination.field_71574_a + 0.5 - this.host.field_70165_t) * correction;
            this.host.field_70179_y = this.host.field_70179_y + Math.signum((double)destination.field_71573_c + 0.5 - this.host.field_70161_v) * correction;
         } catch (IllegalAccessException ex) {
            throw new IllegalStateException("Cannot adjust native bat flight speed", ex);
         }
      }
   }

   static void setBatDestination(EntityBat bat, ChunkCoordinates destination) {
      try {
         BAT_DESTINATION.set(bat, destination);
      } catch (IllegalAccessException ex) {
         throw new IllegalStateException("Cannot direct native bat flight", ex);
      }
   }

   /**
    * Only a destination written by this class is cleared, so a destination the bat chose itself is
    * left in place.
    */
   private void releaseFlight() {
      if (this.flightDirected) {
         this.setBatDestination(null);
      }

      this.flightDirected = false;
   }

   /**
    * Applies the saved command to the sit task, but sits the host only if func_70909_n is true,
    * then removes the key so it is applied once.
    */
   static void restoreSitting(EntityLivingBase host, Infection infection) {
      if (infection != null && host instanceof EntityTameable && infection.details.func_74764_b("diseaseSittingCommand")) {
         EntityTameable tameable = (EntityTameable)host;
         boolean sitting = infection.details.func_74767_n("diseaseSittingCommand");
         tameable.func_70907_r().func_75270_a(sitting);
         tameable.func_70904_g(sitting && tameable.func_70909_n());
         infection.details.func_82580_o("diseaseSittingCommand");
      }
   }

   /**
    * Writes only while this behavior controls sitting, so the stored value is the owner's command
    * from before it forced the host to stand.
    */
   void saveState() {
      Infection infection = DiseaseHost.get(this.host).infections.get("rabies");
      if (this.sittingControlled && infection != null) {
         try {
            infection.details.func_74757_a("diseaseSittingCommand", SIT_COMMAND.getBoolean(((EntityTameable)this.host).func_70907_r()));
         } catch (IllegalAccessException ex) {
            throw new IllegalStateException("Cannot preserve sitting command", ex);
         }
      }
   }

   static boolean sittingCommand(EntityTameable host) {
      try {
         return SIT_COMMAND.getBoolean(host.func_70907_r());
      } catch (IllegalAccessException ex) {
         throw new IllegalStateException("Cannot preserve sitting command", ex);
      }
   }

   /**
    * Saving before restoring writes the current command and then applies it and removes it;
    * mutexes are restored last and the map is emptied so a second call changes nothing.
    */
   void release() {
      this.clearTarget();
      this.updateNativeAttacks(false);
      this.releaseFlight();
      this.restoreWaterAvoidance();
      this.roamDestination = null;
      Infection infection = DiseaseHost.get(this.host).infections.get("rabies");
      this.saveState();
      restoreSitting(this.host, infection);

      for (Map.Entry<EntityAIBase, Integer> entry : this.changedMutexes.entrySet()) {
         entry.getKey().func_75248_a(entry.getValue());
      }

      this.changedMutexes.clear();
   }

   /**
    * Creates the behavior lazily on the first update. Ground hosts get it as a task at priority
    * -1, while bats rely on being queued here every update.
    */
   static void updateHost(EntityLiving host, Infection infection) {
      DiseaseHost data = DiseaseHost.get(host);
      RabiesBehavior behavior = (RabiesBehavior)data.behaviors.get("rabies");
      if (behavior == null) {
         behavior = new RabiesBehavior(host, infection);
         data.behaviors.put("rabies", behavior);
         if (!(host instanceof EntityBat)) {
            host.field_70714_bg.func_75776_a(-1, behavior);
         }
      }

      behavior.prepare(infection);
      if (host instanceof EntityBat) {
         DiseaseEvents.queueBat((EntityBat)host);
      }
   }

   static void updateBat(EntityBat bat) {
      RabiesBehavior behavior = (RabiesBehavior)DiseaseHost.get(bat).behaviors.get("rabies");
      if (behavior != null) {
         behavior.tickBat();
      }
   }

   static String describe(EntityLivingBase host, Infection infection) {
      Pathogen rabies = DiseaseManager.pathogen("rabies");
      RabiesBehavior behavior = (RabiesBehavior)DiseaseHost.get(host).behaviors.get("rabies");
      // Shows the target's entity id, or "none".
      String target = ", target=" + (behavior != null && behavior.target != null ? behavior.target.func_145782_y() : "none");
      if (!rabies.enabled()) {
         return "disabled" + target;
      } else if (!rabies.supports(host)) {
         return "unsupported host" + target;
      } else if (!host.func_70089_S()) {
         return "dead host" + target;
      } else {
         Rabies.Stage stage = Rabies.stage(infection);
         if (stage == Rabies.Stage.INCUBATING) {
            return "silent incubation; normal behavior" + target;
         } else if (stage == Rabies.Stage.SHEDDING) {
            return "silent shedding; normal behavior" + (host instanceof EntityBat ? "; contact bites only" : "") + target;
         } else if (host instanceof EntityPlayer) {
            return "player symptoms only; no autonomous movement or attacks; swallowingSpasms="
               + ("furious".equals(infection.presentation) && Rabies.symptomatic(infection))
               + "; waterContactPenalty="
               + (Rabies.symptomatic(infection) && RabiesConfig.playerWaterContactPenalty && host.func_70090_H())
               + target;
         } else if (!(host instanceof EntityLiving)) {
            return "missing behavior execution; host has no EntityLiving AI" + target;
         } else {
            String presentation = "paralytic".equals(infection.presentation) ? "paralytic presentation; " : "";
            if (!controlsMovement(infection)) {
               return presentation + "reduced movement; no forced aggression" + target;
            } else if (behavior == null) {
               return presentation + "missing behavior installation" + target;
            } else if (host.field_70153_n != null && host instanceof EntityHorse) {
               return presentation + "rider controls horse movement; disease AI blocked" + target;
            } else if (behavior.lastExecution < 0 || host.field_70173_aa - behavior.lastExecution > 3) {
               return presentation + "missing behavior execution (task blocked or custom AI)" + target;
            } else {
               if (stage.ordinal() >= Rabies.Stage.NEUROLOGICAL.ordinal()) {
                  presentation = presentation + "impaired; ";
               }

               String approach = behavior.target == null || !Rabies.furious(infection)
                  ? ""
                  : (
                     behavior.creeping()
                        ? "creeping; remainingApproachTicks=" + (behavior.approachUntil - host.field_70173_aa) + "; "
                        : "sprinting; "
                  );
               if (behavior.staring()) {
                  return presentation + approach + "staring; remainingStareTicks=" + (behavior.stareUntil - host.field_70173_aa) + target;
               } else if (behavior.target != null && behavior.validTarget(behavior.target) && BiteDamageSource.hasContact(host, behavior.target)) {
                  return presentation + approach + "in bite reach; cooldownTicks=" + Math.max(0L, behavior.nextBite - DiseaseManager.now(host)) + target;
               } else if (behavior.target != null && (!behavior.targetChunksLoaded(behavior.target) || !(host instanceof EntityBat) && !behavior.navigationChunksLoaded())) {
                  return presentation + approach + "unavailable chunks or unsupported navigation range" + target;
               } else {
                  return presentation
                     + approach
                     + behavior.status
                     + "; detectionBlocks="
                     + behavior.detectionRange()
                     + "; pursuitBlocks="
                     + behavior.pursuitRange()
                     + (behavior.target == null ? "" : "; unseenTicks=" + (host.field_70173_aa - behavior.lastSeen))
                     + target;
               }
            }
         }
      }
   }
}
