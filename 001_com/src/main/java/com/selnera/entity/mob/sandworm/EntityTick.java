/*
 * A worm monster that grows through stages 0 to 5, stored as a byte in data slot 20. Each stage
 * raises its size by a factor of 1 + 0.2 * stage and its maximum health by
 * SandwormConfig.tickGrowth. Growth happens when a collision attack on an affectable player
 * succeeds, or through growFromBlood, which is held back by a cooldown counted down in
 * func_70636_d. applyStage runs every tick and compares the stage against appliedStage, so size
 * and health change only when the stage changes; health is adjusted only when field_72995_K is
 * clear. A tick that dies at stage 5 may leave a WormContent.bloodSplash block where it stood.
 */
package com.selnera.entity.mob.sandworm;

import com.selnera.config.SandwormConfig;
import com.selnera.world.sandworm.WormContent;

import net.minecraft.entity.Entity;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackOnCollide;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public final class EntityTick extends EntityWormMonster {

    private int bloodCooldown;
    /**
     * Starts at -1, which never matches a stage in 0..5, so the first applyStage call always
     * applies size and health.
     */
    private int appliedStage = -1;

    public EntityTick(World world) {
        super(world);
        func_70105_a( 1.2F, 0.8F );
        field_70714_bg.func_75776_a( 0, new EntityAISwimming( this ) );
        field_70714_bg.func_75776_a( 1, new EntityAIAttackOnCollide( this, EntityPlayer.class, 0.3D, false ) );
        field_70714_bg.func_75776_a( 2, new EntityAIWander( this, 0.25D ) );
        field_70715_bh.func_75776_a( 1, new EntityAINearestAttackableTarget( this, EntityPlayer.class, 20, true ) );
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_75682_a( 20, (byte)0 );
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a( SharedMonsterAttributes.field_111267_a ).func_111128_a( SandwormConfig.tickHealth );
        func_110148_a( SharedMonsterAttributes.field_111263_d ).func_111128_a( 0.699D );
        func_110148_a( SharedMonsterAttributes.field_111264_e ).func_111128_a( SandwormConfig.tickDamage );
    }

    public int stage() {
        return field_70180_af.func_75683_a( 20 );
    }

    public float scale() {
        // Example: stage 5 gives 2.0, so the box becomes 2.4 by 1.6.
        return 1.0F + stage() * 0.2F;
    }

    private void applyStage() {
        if ( appliedStage == stage() ) {
            return;
        }

        appliedStage = stage();
        func_70105_a( 1.2F * scale(), 0.8F * scale() );
        if ( !field_70170_p.field_72995_K ) {
            // Example: with tickHealth 20, tickGrowth 0.5 and stage 3, this gives 20 * 2.5 = 50.
            // The result is capped at 1024.
            func_110148_a( SharedMonsterAttributes.field_111267_a ).func_111128_a( Math.min( 1024.0D, SandwormConfig.tickHealth * ( 1.0D + stage() * SandwormConfig.tickGrowth ) ) );
        }
    }

    public boolean grow() {
        // Returns false when field_72995_K is set, when the tick is dead, or once it has reached
        // stage 5, so the stage never goes past 5.
        if ( field_70170_p.field_72995_K || stage() >= 5 || !func_70089_S() ) {
            return false;
        }

        field_70180_af.func_75692_b( 20, (byte)( stage() + 1 ) );
        applyStage();
        // After growing, health is set to the new maximum, which fully heals the tick.
        func_70606_j( func_110138_aP() );
        return true;
    }

    public void growFromBlood() {
        // The cooldown is set only when grow succeeds. A call made during the cooldown, or at
        // stage 5, changes nothing and does not restart the cooldown.
        if ( bloodCooldown <= 0 && grow() ) {
            bloodCooldown = SandwormConfig.bloodGrowthInterval;
        }
    }

    @Override
    public boolean func_70652_k( Entity entity ) {
        // Non-players, and players that canAffect rejects, are never hit.
        if ( !( entity instanceof EntityPlayer ) || !canAffect( (EntityPlayer)entity ) ) {
            return false;
        }

        boolean success = super.func_70652_k( entity );
        if ( success ) {
            // A successful hit still counts as success when grow refuses at stage 5.
            grow();
        }
        return success;
    }

    @Override
    public void func_70636_d() {
        applyStage();
        // The cooldown counts down by one per tick until it reaches 0, and only when field_72995_K
        // is clear.
        if ( !field_70170_p.field_72995_K && bloodCooldown > 0 ) {
            --bloodCooldown;
        }
        // applyStage runs before super each tick, so a stage change made through the data slot
        // takes effect on the same tick.
        super.func_70636_d();
    }

    @Override
    public void func_70645_a( DamageSource source ) {
        super.func_70645_a( source );
        // Only a tick that dies at the final stage, 5, leaves anything behind.
        if ( field_70170_p.field_72995_K || stage() != 5 ) {
            return;
        }

        int x = MathHelper.func_76128_c( field_70165_t );
        int y = MathHelper.func_76128_c( field_70163_u );
        int z = MathHelper.func_76128_c( field_70161_v );
        // The block is placed at the floored position, and only when func_147437_c accepts that
        // spot and the mobGriefing rule is on.
        if ( field_70170_p.func_147437_c( x, y, z ) && field_70170_p.func_82736_K().func_82766_b( "mobGriefing" ) ) {
            field_70170_p.func_147449_b( x, y, z, WormContent.bloodSplash );
        }
    }

    @Override
    public void func_70014_b( NBTTagCompound nbt ) {
        super.func_70014_b( nbt );
        nbt.func_74768_a( "Growth", stage() );
        nbt.func_74768_a( "BloodCooldown", bloodCooldown );
    }

    @Override
    public void func_70037_a( NBTTagCompound nbt ) {
        super.func_70037_a( nbt );
        // The loaded growth is clamped to 0..5, so a stored 7 loads as stage 5 and a missing key
        // loads as 0.
        field_70180_af.func_75692_b( 20, (byte)Math.max( 0, Math.min( 5, nbt.func_74762_e( "Growth" ) ) ) );
        bloodCooldown = Math.max( 0, nbt.func_74762_e( "BloodCooldown" ) );
        // Resetting appliedStage makes applyStage recompute size and maximum health from the
        // loaded stage, even if it equals the stage cached earlier.
        appliedStage = -1;
        applyStage();
    }
}
