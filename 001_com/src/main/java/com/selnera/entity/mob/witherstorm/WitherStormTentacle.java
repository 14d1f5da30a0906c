/*
 * Drives one arm of the storm: it picks prey, runs an 88-tick strike with two sweeping hit windows
 * and a grab, takes damage until severed, and regrows. Tick is the driver, and it shares prey,
 * start time, growth, grip, aim and active flag with pose through the part's watcher slots, so
 * pose bends the arm from the same state. Hits are tested against the segment the tip swept since
 * the last tick, with a per-sweep id set to stop repeat hits. Damaged severs the arm, after which
 * tick waits for the boss to gain mass before regrowing; write and read persist damage and
 * regrowth progress.
 */
package com.selnera.entity.mob.witherstorm;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Vec3;

final class WitherStormTentacle {
  private final EntityWitherStormPart part;
  /**
   * Scratch buffers filled by restArmPoint; reach and pose both overwrite them, so their contents
   * never outlive one call.
   */
  private final double[] root = new double[3], tip = new double[3];
  /**
   * Ids already hit in the current sweep; cleared when a strike starts, at age 60 and on stop, so
   * one sweep hits an entity at most once.
   */
  private final Set<Integer> struck = new HashSet<>();
  /**
   * cooldown counts down while idle, severedMass is the boss growth at the moment of severing, and
   * regrowTicks counts down the 60-tick regrowth.
   */
  private int cooldown, severedMass, regrowTicks;
  private float damage;
  /**
   * Tip position from the previous tick; hit tests use the segment from here to the current tip,
   * so a fast tip cannot pass over an entity between ticks.
   */
  private Vec3 previousTip;

  WitherStormTentacle(EntityWitherStormPart part) {
    this.part = part;
  }

  // Watcher slots: 24 prey id, 25 strike start time, 26 growth, 27 gripping, 28-30 aim offset, 31 active
  static void init(EntityWitherStormPart part) {
    part.func_70096_w().func_75682_a(24, 0);
    part.func_70096_w().func_75682_a(25, 0);
    part.func_70096_w().func_75682_a(26, 1f);
    part.func_70096_w().func_75682_a(27, (byte) 0);
    for (int i = 28; i <= 30; i++) part.func_70096_w().func_75682_a(i, 0f);
    part.func_70096_w().func_75682_a(31, (byte) 0);
  }

  /**
   * Starts as a stub at .08 growth and begins the 60-tick regrowth at once, without waiting for
   * boss mass.
   */
  void emerge() {
    part.func_70096_w().func_75692_b(26, .08f);
    regrowTicks = 60;
  }

  private boolean active() { return this.part.func_70096_w().func_75683_a(31) != 0; }
  private boolean gripping() { return this.part.func_70096_w().func_75683_a(27) != 0; }
  private float growth() { return this.part.func_70096_w().func_111145_d(26); }
  boolean intact() { return growth() >= 1f; }
  private Entity prey() { return this.part.field_70170_p.func_73045_a(this.part.func_70096_w().func_75679_c(24)); }
  boolean holding(Entity entity) { return entity != null && gripping() && prey() == entity; }
  private int age() { return (int) this.part.field_70170_p.func_82737_E() - this.part.func_70096_w().func_75679_c(25); }

  /**
   * Ends any strike and resets per-strike state; the idle delay grows with slot, e.g. slot 4 waits
   * 32 ticks, so arms do not all fire together.
   */
  private void stop() {
    this.part.func_70096_w().func_75692_b(24, 0);
    this.part.func_70096_w().func_75692_b(27, (byte) 0);
    this.part.func_70096_w().func_75692_b(31, (byte) 0);
    previousTip = null;
    struck.clear();
    cooldown = 20 + this.part.slot() * 3;
  }

  void tick(EntityWitherStorm boss) {
    // Stub arm: 60 ticks at 0.015333334 take growth from .08 to 1.0, and the last tick sets
    // exactly 1 and clears accumulated damage. A severed arm (regrowTicks 0) only starts regrowing
    // once the boss has gained 120 growth since it was cut.
    if (growth() < 1f) {
      stop();
      if (regrowTicks > 0) {
        this.part.func_70096_w().func_75692_b(26, Math.min(1f, growth() + 0.015333334f));
        if (--regrowTicks == 0) {
          this.part.func_70096_w().func_75692_b(26, 1f);
          damage = 0f;
        }
      } else if (boss.getGrowth() - severedMass >= 120) regrowTicks = 60;
      return;
    }
    if (!active()) {
      // Idle arms search only after the cooldown runs out and on every tenth tick, offset by
      // slot*7 so arms search on different ticks.
      if (cooldown-- > 0 || ((boss.field_70173_aa + this.part.slot() * 7) % 10) != 0) return;
      EntityLivingBase chosen = null;
      double best = Double.POSITIVE_INFINITY;
      Vec3 origin = boss.tentacleRoot(this.part.slot());
      double reach = reach(boss);
      for (EntityLivingBase entity : boss.hunt.living) {
        if (!boss.validTarget(entity) || !WitherStormMath.edible(entity, boss.field_70170_p) || boss.heldByOther(entity, this.part.slot())) continue;
        double distance = entity.func_70092_e(origin.field_72450_a, origin.field_72448_b, origin.field_72449_c);
        if (distance > reach * reach) continue;
        // Lower scores win; the multiplier favours entities whose box test against the boss holds
        // (.01), then players (.25), e.g. a player at squared distance 400 scores 100 and beats a
        // non-player at 200.
        double score = distance * (boss.field_70121_D.func_72326_a(entity.field_70121_D) ? .01 : entity instanceof EntityPlayer ? .25 : 1);
        if (score < best) {
          best = score;
          chosen = entity;
        }
      }
      Vec3 aim;
      if (chosen == null) {
        // With no prey, an aimless swing happens only every 80 ticks, aimed ahead of the root at
        // an offset derived from reach and capped at 24 and 12.
        if (((boss.field_70173_aa + this.part.slot() * 7) % 80) != 0) return;
        Vec3 forward = WitherStormMath.headOffset(0, -Math.min(reach * .7, 24), -Math.min(reach * .5, 12), boss.field_70177_z, 0);
        aim = origin.func_72441_c(forward.field_72450_a, forward.field_72448_b, forward.field_72449_c);
      } else {
        aim = WitherStormMath.targetPoint(chosen, 1f);
      }
      this.part.func_70096_w().func_75692_b(24, chosen == null ? 0 : chosen.func_145782_y());
      this.part.func_70096_w().func_75692_b(25, (int) boss.field_70170_p.func_82737_E());
      this.part.func_70096_w().func_75692_b(31, (byte) 1);
      setAim(boss, aim);
      struck.clear();
      previousTip = boss.partPosition(this.part.slot());
    }
    // Strike timeline in ticks since start: track prey until 24, hit sweeps at 18-28 and 60-68,
    // grab window 24-29, grip released at 64, impacts at 24 and 64, end at 88. A negative age, or
    // prey that became invalid, inedible or held by another arm, ends the strike.
    int age = age();
    Entity target = prey();
    if (age < 0 || age >= 88 || (target != null && (!boss.validTarget(target) || !WitherStormMath.edible(target, boss.field_70170_p) || boss.heldByOther(target, this.part.slot())))) {
      stop();
      return;
    }
    if (age < 24 && target != null) setAim(boss, WitherStormMath.targetPoint(target, 1f));
    Vec3 end = boss.partPosition(this.part.slot());
    if (!WitherStormMath.loaded(boss.field_70170_p, end.field_72450_a, end.field_72449_c)) {
      stop();
      return;
    }
    // Clearing at 60 lets the second sweep hit entities the first one already struck.
    if (age == 60) struck.clear();
    if ((age >= 18 && age <= 28) || (age >= 60 && age <= 68)) for (EntityLivingBase entity : boss.hunt.living) {
      if (!boss.validTarget(entity) || !WitherStormMath.edible(entity, boss.field_70170_p) || struck.contains(entity.func_145782_y())) continue;
      // Hit radius is at least 1.5, grows with storm scale plus half the entity's width, and is
      // compared squared against the swept segment.
      double padding = Math.max(1.5, boss.getStormScale()) + entity.field_70130_N * .5;
      Vec3 point = WitherStormMath.targetPoint(entity, 1f);
      if (distanceToStroke(point, previousTip == null ? end : previousTip, end) > padding * padding) continue;
      struck.add(entity.func_145782_y());
      // The second sweep deals 1.5x damage and pushes the entity down and horizontally away from
      // the boss.
      hurt(boss, entity, age >= 60 ? 1.5f : 1f);
      if (age >= 60) {
        entity.func_70024_g((entity.field_70165_t - boss.field_70165_t) * .015, -.6, (entity.field_70161_v - boss.field_70161_v) * .015);
        entity.field_70133_I = true;
      }
    }
    // A grab needs the tip within 4 blocks (squared 16) of the prey's mid-height during ticks
    // 24-29.
    if (age >= 24 && age < 30 && target != null && !gripping() && target.field_70154_o == null && target.func_70092_e(end.field_72450_a, end.field_72448_b - target.field_70131_O * .5, end.field_72449_c) < 16) {
      this.part.func_70096_w().func_75692_b(27, (byte) 1);
    }
    if (gripping() && target != null) {
      if (age < 64 && target.field_70154_o == null) {
        // Pulls the held entity 45% of the way toward the tip per tick, each axis passed through
        // limit with .8, plus a small lift on y; it also takes .75x damage every 10 ticks until
        // 64.
        target.field_70159_w = WitherStormMath.limit((end.field_72450_a - target.field_70165_t) * .45, .8);
        target.field_70181_x = WitherStormMath.limit((end.field_72448_b - target.field_70163_u - target.field_70131_O * .5) * .45 + .08, .8);
        target.field_70179_y = WitherStormMath.limit((end.field_72449_c - target.field_70161_v) * .45, .8);
        target.field_70143_R = 0;
        target.field_70133_I = true;
        if (age % 10 == 0) hurt(boss, (EntityLivingBase) target, .75f);
      } else {
        this.part.func_70096_w().func_75692_b(27, (byte) 0);
      }
    }
    if (age == 24 || age == 64) {
      boss.terrain.impact(end.field_72450_a, end.field_72448_b, end.field_72449_c, 2);
      boss.broadcastSound("hbm:entity.witherStorm.tentacle", 1.2f, age == 64 ? .8f : 1, end.field_72450_a, end.field_72448_b, end.field_72449_c);
    }
    previousTip = end;
  }

  /**
   * Approximates arm length by summing eight chord lengths along the rest curve, then scales it
   * and caps the result at 96.
   */
  private double reach(EntityWitherStorm boss) {
    boss.restArmPoint(this.part.slot(), 0, 0, root);
    double x = root[0], y = root[1], z = root[2], length = 0;
    for (int i = 1; i <= 8; i++) {
      boss.restArmPoint(this.part.slot(), i / 8.0, 0, tip);
      double dx = tip[0] - x, dy = tip[1] - y, dz = tip[2] - z;
      length += Math.sqrt(dx * dx + dy * dy + dz * dz);
      x = tip[0];
      y = tip[1];
      z = tip[2];
    }
    return Math.min(96, length * boss.armScale());
  }

  private void setAim(EntityWitherStorm boss, Vec3 aim) {
    this.part.func_70096_w().func_75692_b(28, (float) (aim.field_72450_a - boss.field_70165_t));
    this.part.func_70096_w().func_75692_b(29, (float) (aim.field_72448_b - boss.field_70163_u));
    this.part.func_70096_w().func_75692_b(30, (float) (aim.field_72449_c - boss.field_70161_v));
  }

  /**
   * Shrinks the rest point toward the root by growth, then, during an active strike of an intact
   * arm, bends it toward the aim offset. Blend eases in over the first 24 ticks and out over
   * 68-88; weight smoothsteps along t, so the root stays fixed and the tip follows fully.
   */
  void pose(EntityWitherStorm boss, double t, double time, float partial, float scale, double[] out) {
    boss.restArmPoint(this.part.slot(), 0, time, root);
    double remaining = growth();
    for (int i = 0; i < 3; i++) out[i] = root[i] + (out[i] - root[i]) * remaining;
    if (!active() || remaining < 1f) return;
    double age = (int) this.part.field_70170_p.func_82737_E() - this.part.func_70096_w().func_75679_c(25) + partial;
    double blend = smooth(age / 24) * (1 - smooth((age - 68) / 20));
    boss.restArmPoint(this.part.slot(), 1, time, tip);
    double dx = this.part.func_70096_w().func_111145_d(28), dy = this.part.func_70096_w().func_111145_d(29), dz = this.part.func_70096_w().func_111145_d(30), yaw = Math.toRadians(boss.field_70177_z);
    // Raises the tip by 6 over ticks 28-44, then drops it by 10 over ticks 54-64.
    dy += 6 * smooth((age - 28) / 16) - 10 * smooth((age - 54) / 10);
    double weight = t * t * (3 - 2 * t) * blend;
    // The aim offset is world-space; rotating by yaw and dividing by scale puts it into the arm's
    // local frame before blending toward it.
    out[0] += ((dx * Math.cos(yaw) + dz * Math.sin(yaw)) / scale - tip[0]) * weight;
    out[1] += (dy / scale - tip[1]) * weight;
    out[2] += ((-dx * Math.sin(yaw) + dz * Math.cos(yaw)) / scale - tip[2]) * weight;
    // Curl is zero at both ends of the arm and peaks at t=0.5; a gripping arm holds a fixed lift
    // of 3 instead of waving.
    double curl = Math.sin(Math.PI * t) * blend;
    out[0] += Math.sin(age * .16 + this.part.slot()) * curl * 2;
    out[1] += curl * (gripping() ? 3 : Math.sin(age * .14) * 3);
  }

  /**
   * Clamped smoothstep: 0.25 gives 0.15625, and anything outside 0..1 gives 0 or 1.
   */
  private static double smooth(double value) {
    double t = Math.max(0, Math.min(1, value));
    return t * t * (3 - 2 * t);
  }

  // Squared distance from p to the segment a-b
  private static double distanceToStroke(Vec3 p, Vec3 a, Vec3 b) {
    double dx = b.field_72450_a - a.field_72450_a, dy = b.field_72448_b - a.field_72448_b, dz = b.field_72449_c - a.field_72449_c, length = dx * dx + dy * dy + dz * dz;
    // Projects p onto the segment and clamps to its ends; a near-zero segment falls back to point
    // a.
    double t = length < 1e-4 ? 0 : Math.max(0, Math.min(1, ((p.field_72450_a - a.field_72450_a) * dx + (p.field_72448_b - a.field_72448_b) * dy + (p.field_72449_c - a.field_72449_c) * dz) / length));
    return p.func_72445_d(a.field_72450_a + dx * t, a.field_72448_b + dy * t, a.field_72449_c + dz * t);
  }

  private void hurt(EntityWitherStorm boss, EntityLivingBase entity, float multiplier) {
    // Effects follow only when the damage call returns true; a killed entity feeds the boss mass
    // clamped to 10..200 and triggers func_70691_i(4) on the boss.
    if (entity.func_70097_a(DamageSource.func_76358_a(boss), boss.attackStrength() * multiplier)) {
      entity.func_70690_d(new PotionEffect(Potion.field_82731_v.field_76415_H, 100, 0));
      if (!entity.func_70089_S()) {
        boss.addMass(Math.max(10, Math.min(200, (int) entity.func_110138_aP())));
        boss.func_70691_i(4);
      }
    }
  }

  void damaged(EntityWitherStorm boss, float amount) {
    // The severing threshold scales with development, e.g. 0.5 gives 60; crossing it drops the arm
    // to a .08 stub, records boss growth and leaves regrowTicks at 0, so regrowth waits on the
    // 120-growth rule in tick.
    if (growth() < 1f || !Float.isFinite(amount) || amount <= 0) return;
    damage += amount;
    if (damage >= 40 + 40 * boss.development()) {
      stop();
      this.part.func_70096_w().func_75692_b(26, .08f);
      severedMass = boss.getGrowth();
      regrowTicks = 0;
    }
  }

  void write(NBTTagCompound tag) {
    tag.func_74776_a("ArmDamage", damage);
    tag.func_74776_a("ArmGrowth", growth());
    tag.func_74768_a("ArmSeveredMass", severedMass);
    tag.func_74768_a("ArmRegrowTicks", regrowTicks);
  }

  void read(NBTTagCompound tag) {
    // Stop clears strike state first; a missing growth key means intact, and clamping keeps growth
    // within .08..1 and regrowth within 0..60.
    stop();
    damage = Math.max(0, tag.func_74760_g("ArmDamage"));
    float growth = tag.func_74764_b("ArmGrowth") ? tag.func_74760_g("ArmGrowth") : 1;
    this.part.func_70096_w().func_75692_b(26, Float.isFinite(growth) ? Math.max(.08f, Math.min(1, growth)) : 1);
    severedMass = Math.max(0, tag.func_74762_e("ArmSeveredMass"));
    regrowTicks = Math.max(0, Math.min(60, tag.func_74762_e("ArmRegrowTicks")));
  }
}
