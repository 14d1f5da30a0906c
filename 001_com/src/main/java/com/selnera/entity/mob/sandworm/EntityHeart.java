/*
 * Stationary boss part that accepts one hit, then refuses damage for a configured number of ticks
 * while spitting blood projectiles. A phase angle advances each server tick and is copied to
 * synced data for clients. The heartbeat speeds up as health falls, and sounds play when the phase
 * wraps past 2π or crosses π. Invulnerability ticks and phase are saved to and restored from NBT.
 */
package com.selnera.entity.mob.sandworm;

import com.selnera.config.SandwormConfig;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.boss.IBossDisplayData;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public final class EntityHeart extends EntityWormMonster implements IBossDisplayData {

    /**
     * Server-side copy of the pump angle in radians, kept in [0, 2π).
     */
    private float phase;

    public EntityHeart(World w) {
        super(w);
        func_70105_a(3F, 4F);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // 20: remaining invulnerability ticks, 21: pump phase
        field_70180_af.func_75682_a(20, 0);
        field_70180_af.func_75682_a(21, 0F);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(SandwormConfig.heartHealth);
        func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(1.0);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.0);
    }

    public int invulnerableTicks() {
        return field_70180_af.func_75679_c(20);
    }

    public float pumpPhase() {
        return field_70180_af.func_111145_d(21);
    }

    public float pumpRate() {
        // While invulnerable, returns 1 rad per tick. Otherwise returns 1 / max(1, 10 -
        // max/health). At 100 of 100 health that is 1/9; at 20 it is 1/5; at 10 or less it reaches
        // the cap of 1. Both `max` calls keep the divisions from blowing up at zero health.
        return invulnerableTicks() > 0 ? 1F : 1F / Math.max(1F, 10F - func_110138_aP() / Math.max(1F, func_110143_aJ()));
    }

    @Override
    public void func_70091_d(double x, double y, double z) {
        // Ignores the requested move and zeroes velocity, so the heart never moves.
        field_70159_w = field_70181_x = field_70179_y = 0.0;
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (field_70170_p.field_72995_K || !func_70089_S()) return;
        if (invulnerableTicks() > 0) field_70180_af.func_75692_b(20, invulnerableTicks() - 1);
        float old = phase;
        phase = (phase + pumpRate()) % (float) (2.0 * Math.PI);
        field_70180_af.func_75692_b(21, phase);
        // A smaller new phase means the angle wrapped past 2π, which starts a beat; crossing π
        // marks the other half.
        if (phase < old) {
            func_85030_a("hbm:sandworm.heart_up", 2F, 1F);
        } else if (old < Math.PI && phase >= Math.PI) {
            func_85030_a("hbm:sandworm.heart_down", 2F, 1F);
        }
        // Spits blood every 10 ticks for as long as the invulnerability window lasts.
        if (invulnerableTicks() > 0 && field_70173_aa % 10 == 0) EntityWormProjectile.blood(this);
    }

    @Override
    public boolean func_70097_a(DamageSource source, float damage) {
        // Every hit is refused during the window, and the parent damage logic is not reached.
        if (field_70170_p.field_72995_K || invulnerableTicks() > 0) return false;
        boolean wounded = super.func_70097_a(source, damage);
        // The window opens only when the parent actually applied the hit.
        if (wounded) field_70180_af.func_75692_b(20, SandwormConfig.heartInvulnerability);
        return wounded;
    }

    @Override
    public void func_70014_b(NBTTagCompound n) {
        super.func_70014_b(n);
        n.func_74768_a("Invulnerable", invulnerableTicks());
        n.func_74776_a("Pump", phase);
    }

    @Override
    public void func_70037_a(NBTTagCompound n) {
        super.func_70037_a(n);
        // Clamped to 0 or more so a negative stored value cannot leave the heart in a broken
        // state.
        field_70180_af.func_75692_b(20, Math.max(0, n.func_74762_e("Invulnerable")));
        phase = n.func_74760_g("Pump");
        // Writes the restored phase into synced data so clients see it without waiting for a tick.
        field_70180_af.func_75692_b(21, phase);
    }
}
