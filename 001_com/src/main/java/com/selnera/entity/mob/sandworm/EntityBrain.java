/*
 * Stationary boss part that the server ticks to keep a spark shield and fire projectile rings
 * while a player is near. A shield flag and an attack-animation counter live in the entity's
 * synced data, so clients can read them through `shielded()` and `attackAnimation()`. Every 20
 * ticks the living update checks for a player within 18 blocks and, on first contact, spawns a
 * wave of sparks at once. The wave and attack countdowns only run while engaged and are saved to
 * NBT. Damage is refused whenever a live allied spark is within range.
 */
package com.selnera.entity.mob.sandworm;

import com.selnera.config.SandwormConfig;

import java.util.List;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.boss.IBossDisplayData;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public final class EntityBrain extends EntityWormMonster implements IBossDisplayData {

    /**
     * Ticks left before the next projectile ring; counts down only while engaged.
     */
    private int attack = SandwormConfig.brainInterval;
    /**
     * Ticks left before the next spark wave; counts down only while engaged.
     */
    private int wave = SandwormConfig.waveInterval;
    /**
     * Not saved, so after a reload the first player check counts as new contact and spawns a wave.
     */
    private boolean engaged;

    public EntityBrain(World w) {
        super(w);
        func_70105_a(4F, 3F);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // 20: shield flag, 21: remaining attack animation ticks
        field_70180_af.func_75682_a(20, (byte) 0);
        field_70180_af.func_75682_a(21, 0);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(SandwormConfig.brainHealth);
        func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(1.0);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.0);
    }

    public boolean shielded() {
        return field_70180_af.func_75683_a(20) != 0;
    }

    public int attackAnimation() {
        return field_70180_af.func_75679_c(21);
    }

    @Override
    public void func_70091_d(double x, double y, double z) {
        // Ignores the requested move and zeroes velocity, so the brain never moves.
        field_70159_w = field_70181_x = field_70179_y = 0.0;
    }

    private List<EntitySpark> sparks() {
        // Searches the bounding box grown by 10 horizontally and 5 vertically.
        return field_70170_p.func_72872_a(EntitySpark.class, field_70121_D.func_72314_b(10, 5, 10));
    }

    private void updateShield() {
        // The shield holds while at least one living allied spark is in range; the first match
        // ends the scan.
        boolean shield = false;
        for (EntitySpark s : sparks()) {
            if (s.func_70089_S() && allied(s)) {
                shield = true;
                break;
            }
        }
        field_70180_af.func_75692_b(20, shield ? (byte) 1 : (byte) 0);
    }

    private void spawnWave() {
        int existing = 0;
        for (EntitySpark s : sparks()) {
            if (s.func_70089_S() && allied(s)) existing++;
        }
        // Tops the living allied sparks up toward `sparkLimit`. For example, with a limit of 8, 6
        // sparks present and a wave of 2 to 4, this gives min(2, 2..4) = 2. If the limit is
        // already reached, the count is zero or negative and the loop spawns nothing. `nextInt`
        // needs `waveMax` >= `waveMin`.
        int count = Math.min(SandwormConfig.sparkLimit - existing, SandwormConfig.waveMin + field_70146_Z.nextInt(SandwormConfig.waveMax - SandwormConfig.waveMin + 1));
        for (int i = 0; i < count; i++) {
            EntitySpark s = new EntitySpark(field_70170_p);
            s.bind(encounter, null);
            // Places each spark up to 4 blocks off on x and z (nextInt(9) - 4 gives -4..4), with a
            // random yaw.
            s.func_70012_b(field_70165_t + field_70146_Z.nextInt(9) - 4D, field_70163_u, field_70161_v + field_70146_Z.nextInt(9) - 4D, field_70146_Z.nextFloat() * 360F, 0F);
            field_70170_p.func_72838_d(s);
        }
        // Refreshes the shield at once so new sparks protect the brain before the next 10-tick
        // check.
        updateShield();
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (field_70170_p.field_72995_K || !func_70089_S()) {
            return;
        }
        // Counts the animation down by one per tick after an attack sets it to 16.
        if (attackAnimation() > 0) field_70180_af.func_75692_b(21, attackAnimation() - 1);
        if (field_70173_aa % 10 == 0) updateShield();
        if (field_70173_aa % 20 == 0) {
            boolean active = nearbyPlayer(18D) != null;
            // A wave spawns only on the transition from idle to engaged; later waves come from the
            // countdown.
            if (active && !engaged) spawnWave();
            engaged = active;
        }
        if (!engaged) {
            return;
        }
        if (--wave <= 0) {
            spawnWave();
            wave = SandwormConfig.waveInterval;
        }
        if (--attack <= 0) {
            // Fires 12 to 20 shots at evenly spaced angles; with 12 shots they are 30 degrees
            // apart.
            int shots = 12 + field_70146_Z.nextInt(9);
            for (int i = 0; i < shots; i++) {
                EntityWormProjectile.energy(this, (2D * Math.PI * i) / shots);
            }
            field_70180_af.func_75692_b(21, 16);
            attack = SandwormConfig.brainInterval;
        }
    }

    @Override
    public boolean func_70097_a(DamageSource source, float damage) {
        if (field_70170_p.field_72995_K) return false;
        // Recomputes the shield before deciding, so a spark killed since the last 10-tick check no
        // longer blocks damage.
        updateShield();
        return !shielded() && super.func_70097_a(source, damage);
    }

    @Override
    public void func_70014_b(NBTTagCompound n) {
        super.func_70014_b(n);
        n.func_74768_a("Attack", attack);
        n.func_74768_a("Wave", wave);
    }

    @Override
    public void func_70037_a(NBTTagCompound n) {
        super.func_70037_a(n);
        // Clamped to at least 1: a missing tag reads 0 and becomes 1, so the attack fires on the
        // first engaged tick.
        attack = Math.max(1, n.func_74762_e("Attack"));
        wave = Math.max(1, n.func_74762_e("Wave"));
    }
}
