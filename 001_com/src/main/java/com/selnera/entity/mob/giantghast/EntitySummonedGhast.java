/*
 * Flies a summoned ghast in a wide circle around its giant ghast boss and fires at the boss's
 * player target, or at the boss itself once provoked. The summon reaches its boss only through the
 * shared GiantGhastEncounters record for the boss UUID. It binds itself on its first AI tick, dies
 * when the record disappears, and holds still while the boss is unloaded. The AI tick sets
 * velocity, the movement hook applies it against blocks, and the per-tick update carries players
 * along. Hits from the boss's own stray fireballs set a synced retaliation flag, which is saved
 * with charge, cooldown and orbit angle.
 */
package com.selnera.entity.mob.giantghast;

import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityGhast;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/** A summon bound to one giant ghast encounter. */
public final class EntitySummonedGhast extends EntityGhast {

    /**
     * Data watcher slot for the synced retaliation byte. It is registered as 0 in the init
     * override so clients can show the angry particles.
     */
    private static final int RETALIATING = 20;

    /**
     * UUID of the owning boss. Without it, binding finds no fight and the summon is removed on its
     * first AI tick.
     */
    private UUID bossId;
    /**
     * Set once the encounter record has accepted this entity, so binding is attempted only until
     * it succeeds.
     */
    private boolean bound;
    private EntityLivingBase target;
    private int checkTarget;
    /**
     * Ticks before charging may start; it counts down once per AI tick.
     */
    private int cooldown = 25;
    /**
     * Radians around the boss. NaN means the angle has not yet been derived from the current
     * position.
     */
    private double orbitAngle = Double.NaN;

    public EntitySummonedGhast(World world) {
        super(world);
    }

    EntitySummonedGhast(World world, UUID bossId) {
        this(world);
        this.bossId = bossId;
    }

    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_75682_a(RETALIATING, (byte) 0);
    }

    boolean belongsTo(UUID owner) {
        return owner != null && owner.equals(this.bossId);
    }

    public boolean isRetaliating() {
        return this.field_70180_af.func_75683_a(RETALIATING) != 0;
    }

    /**
     * A summon that is already retaliating, or is dead, is left alone. Dropping the charge and
     * target and shortening the cooldown to 12 lets it turn on the boss soon after.
     */
    private void retaliate() {
        if (this.isRetaliating() || !this.func_70089_S()) return;
        this.field_70180_af.func_75692_b(RETALIATING, (byte) 1);
        this.field_70791_f = 0;
        this.target = null;
        this.checkTarget = 0;
        this.cooldown = 12;
        this.func_85030_a("mob.ghast.scream", 2.0F, 1.25F);
    }

    protected boolean func_70692_ba() { return false; }

    public boolean func_70104_M() { return false; }

    /**
     * Acts as a solid box for collisions only while alive.
     */
    public AxisAlignedBB func_70046_E() { return this.func_70089_S() ? this.field_70121_D : null; }

    public void func_70071_h_() {
        // The box and position are captured before the base update moves the entity, so
        // carryPlayers gets the pre-move surface and this tick's displacement.
        AxisAlignedBB surface = this.field_70121_D.func_72329_c();
        double x = this.field_70165_t, y = this.field_70163_u, z = this.field_70161_v;
        super.func_70071_h_();
        if (this.func_70089_S()) {
            GiantGhastFlight.carryPlayers(this, surface, this.field_70165_t - x,
                    this.field_70163_u - y, this.field_70161_v - z);
        }
        // Runs on the client only and spawns one particle every 8 ticks while retaliating.
        if (this.field_70170_p.field_72995_K && this.isRetaliating()
                && this.field_70173_aa % 8 == 0 && this.func_70089_S()) {
            this.field_70170_p.func_72869_a("angryVillager",
                    this.field_70165_t + this.field_70146_Z.nextDouble() - 0.5,
                    this.field_70163_u + this.field_70131_O + 0.25, this.field_70161_v,
                    0.0, 0.04, 0.0);
        }
    }

    protected void func_70626_be() {
        GiantGhastEncounters encounters = GiantGhastEncounters.get(this.field_70170_p);
        // A summon whose record is missing, or whose UUID is held by another loaded entity, is
        // removed through the base method, which skips the record removal in this class's
        // override.
        if (!this.bound && !(this.bound = encounters.bindChild(this.bossId, this, 0L))) {
            super.func_70106_y();
            return;
        }
        // A missing fight record means the encounter ended, so the summon dies.
        if (encounters.find(this.bossId) == null) { this.func_70106_y(); return; }
        EntityGiantGhast boss = encounters.boss(this.field_70170_p, this.bossId);
        if (boss == null) {
            // Hold still while the boss is not loaded.
            this.field_70179_y = this.field_70181_x = this.field_70159_w = 0.0D;
            this.field_70791_f = 0;
            // Also clears slot 16, the charging flag that the base ghast syncs.
            this.field_70180_af.func_75692_b(16, (byte) 0);
            return;
        }

        // Taking the angle from the current offset makes the first orbit step start where the
        // summon already is.
        if (Double.isNaN(this.orbitAngle)) {
            this.orbitAngle = Math.atan2(this.field_70161_v - boss.field_70161_v, this.field_70165_t - boss.field_70165_t);
        }
        // The orbit radius comes from the UUID's low bits: low bits of 5 give a radius of 21.
        // Retaliating summons use a fixed 18 and circle more slowly.
        double distance = this.isRetaliating() ? 18D
                : 16 + (this.func_110124_au().getLeastSignificantBits() & 7L);
        this.orbitAngle += this.isRetaliating() ? 0.006D : 0.009D;
        // The height comes from the high UUID bits: a boss at y 100 with bits of 3 gives 108.5,
        // capped five blocks below the world height.
        double level = Math.min(this.field_70170_p.func_72940_L() - 5,
                boss.field_70163_u + 5.5D + (this.func_110124_au().getMostSignificantBits() & 7L));
        double dx = boss.field_70165_t + Math.cos(this.orbitAngle) * distance - this.field_70165_t;
        double dy = level - this.field_70163_u;
        double dz = boss.field_70161_v + Math.sin(this.orbitAngle) * distance - this.field_70161_v;
        // The floor of 5 on the span damps the speed near the orbit point. An offset of 2 along x
        // gives a desired speed of 2/5*0.3 = 0.12 instead of 0.3.
        double span = Math.max(5D, Math.sqrt(dx * dx + dy * dy + dz * dz));
        this.field_70159_w = GiantGhastFlight.approach(this.field_70159_w, dx / span * 0.3D, 0.04D);
        this.field_70181_x = GiantGhastFlight.approach(this.field_70181_x, dy / span * 0.25D, 0.035D);
        this.field_70179_y = GiantGhastFlight.approach(this.field_70179_y, dz / span * 0.3D, 0.04D);

        // Retaliating summons turn on the boss; others pick up the boss's player target.
        if (this.isRetaliating()) this.target = boss;
        else if (this.checkTarget-- <= 0) {
            this.target = boss.playerTarget();
            // Resetting to 12 means the player target is read again every 13th tick.
            this.checkTarget = 12;
        }
        if (this.cooldown > 0) this.cooldown--;
        this.field_70794_e = this.field_70791_f;

        // Firing needs the boss's permission, a target that counts as a combatant, and a squared
        // distance under 4096, that is, within 64 blocks.
        if (boss.canSummonsFire() && GiantGhastFlight.combatant(this.target, this.field_70170_p)
                && this.func_70068_e(this.target) < 4096D) {
            Vec3 eye = GiantGhastFlight.center(this);
            Vec3 center = GiantGhastFlight.center(this.target);
            Vec3 shot = Vec3.func_72443_a(center.field_72450_a - eye.field_72450_a,
                    center.field_72448_b - eye.field_72448_b, center.field_72449_c - eye.field_72449_c);
            // The yaw faces the target horizontally. The mouth point sits 2.9 blocks out along the
            // normalised aim.
            this.field_70177_z = (float) Math.toDegrees(Math.atan2(-shot.field_72450_a, shot.field_72449_c));
            Vec3 look = shot.func_72432_b();
            Vec3 mouth = eye.func_72441_c(look.field_72450_a * 2.9D, look.field_72448_b * 2.9D,
                    look.field_72449_c * 2.9D);
            // Both the body centre and the mouth need a clear line to the target. While either is
            // blocked, or during cooldown, the charge decays by 2 per tick instead of resetting.
            if (this.cooldown == 0 && GiantGhastFlight.visible(this.field_70170_p, eye, center)
                    && GiantGhastFlight.visible(this.field_70170_p, mouth, center)) {
                // Charge sound at 10 ticks, shot at 20.
                if (++this.field_70791_f == 10) this.func_85030_a("mob.ghast.charge", 2.0F, 1.0F);
                if (this.field_70791_f >= 20) {
                    boss.fire(this, mouth, shot, 0.9F, this.isRetaliating() ? 1.45F : 0.82F, true, false);
                    this.field_70791_f = 0;
                    // After a shot, the next charge waits 42 to 66 ticks.
                    this.cooldown = 42 + this.field_70146_Z.nextInt(25);
                }
            } else {
                this.field_70791_f = Math.max(0, this.field_70791_f - 2);
            }
        } else this.field_70791_f = 0;

        this.field_70761_aq = this.field_70177_z;
        // Slot 16 shows the charging face only while the charge is above 10, the second half of
        // the wind-up.
        this.field_70180_af.func_75692_b(16, (byte) (this.field_70791_f > 10 ? 1 : 0));
    }

    /**
     * Applies the AI's velocity on the server only, setting the position directly after testing
     * the swept box against blocks.
     */
    public void func_70612_e(float strafe, float forward) {
        if (this.field_70170_p.field_72995_K || !this.func_70089_S()) return;
        // When blocked, try a small lift, otherwise shift along the orbit.
        if (GiantGhastFlight.clear(this.field_70170_p, this.field_70121_D.func_72321_a(
                this.field_70159_w, this.field_70181_x, this.field_70179_y))) {
            this.func_70107_b(this.field_70165_t + this.field_70159_w,
                    this.field_70163_u + this.field_70181_x,
                    this.field_70161_v + this.field_70179_y);
        } else if (GiantGhastFlight.clear(this.field_70170_p, this.field_70121_D.func_72321_a(0.0D, 0.19D, 0.0D))) {
            this.func_70107_b(this.field_70165_t, this.field_70163_u + 0.19D, this.field_70161_v);
        } else {
            this.orbitAngle += 0.04D;
        }
    }

    public boolean func_70097_a(DamageSource source, float amount) {
        if (this.field_70170_p.field_72995_K) return false;
        // Stray fireballs of the own boss deal capped damage and provoke retaliation.
        EntityGiantGhastFireball fireball = source.func_76364_f() instanceof EntityGiantGhastFireball
                ? (EntityGiantGhastFireball) source.func_76364_f() : null;
        // Only a fireball marked stray from this summon's own boss and shot by a giant ghast
        // counts, and its damage is capped at 3. All other damage passes through unchanged.
        boolean authentic = fireball != null && fireball.isStrayFrom(this.bossId)
                && source.func_76346_g() instanceof EntityGiantGhast;
        float health = this.func_110143_aJ();
        boolean damaged = super.func_70097_a(source, authentic ? Math.min(3F, amount) : amount);
        // Retaliation needs health to have actually dropped. Summons within 14 blocks (196
        // squared) with a clear line are provoked too; they do not spread it further, so it
        // travels one hop.
        if (authentic && damaged && this.func_110143_aJ() < health) {
            this.retaliate();
            GiantGhastEncounters encounters = GiantGhastEncounters.get(this.field_70170_p);
            GiantGhastEncounters.Fight fight = encounters.find(this.bossId);
            if (fight != null) for (EntitySummonedGhast ghast : encounters.summons(this.field_70170_p, fight)) {
                if (ghast != this && this.func_70068_e(ghast) <= 196D
                        && GiantGhastFlight.visible(this.field_70170_p,
                        GiantGhastFlight.center(this), GiantGhastFlight.center(ghast))) ghast.retaliate();
            }
        }
        return damaged;
    }

    /**
     * Removal on the server drops this summon's record, so the record no longer counts toward the
     * summon cap.
     */
    public void func_70106_y() {
        if (!this.field_70170_p.field_72995_K && this.bossId != null) {
            GiantGhastEncounters.get(this.field_70170_p).forget(this.bossId, this);
        }
        super.func_70106_y();
    }

    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        GiantGhastEncounters.writeId(tag, "Boss", this.bossId);
        tag.func_74757_a("Retaliating", this.isRetaliating());
        tag.func_74768_a("Charge", this.field_70791_f);
        tag.func_74768_a("Cooldown", this.cooldown);
        tag.func_74780_a("Orbit", this.orbitAngle);
    }

    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        this.bossId = GiantGhastEncounters.readId(tag, "Boss");
        this.field_70180_af.func_75692_b(RETALIATING, (byte) (tag.func_74767_n("Retaliating") ? 1 : 0));
        // The loaded charge is clamped below the firing threshold of 20, and the cooldown to at
        // most 120 ticks.
        this.field_70791_f = MathHelper.func_76125_a(tag.func_74762_e("Charge"), 0, 19);
        this.cooldown = MathHelper.func_76125_a(tag.func_74762_e("Cooldown"), 0, 120);
        // Without a saved orbit the angle stays unset and is taken from the position later.
        if (tag.func_150297_b("Orbit", 99)) this.orbitAngle = tag.func_74769_h("Orbit");
    }
}
