/*
 * A thrown projectile with two kinds, marked by a flag in data slot 20: energy shots created by
 * energy for a brain, and blood shots created by blood for a heart. Energy leaves at a given
 * angle, 2.5 blocks out from its spawn point, with no gravity and speeding up each tick along its
 * heading. Blood leaves in a random horizontal direction with an upward push and a gravity of
 * 0.03. On each tick, when field_72995_K is clear, the projectile removes itself once its age
 * limit passes, once its encounter record is gone or retired, or once the chunk ahead is not
 * loaded. On impact, energy damages a player, while blood may place WormContent.bloodSplash on the
 * block above the one it hit. The projectile is always removed after impact.
 */
package com.selnera.entity.mob.sandworm;

import com.selnera.config.SandwormConfig;
import com.selnera.world.sandworm.WormContent;
import com.selnera.world.sandworm.WormEncounter;
import com.selnera.world.sandworm.WormEncounters;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

public final class EntityWormProjectile extends EntityThrowable {

    /**
     * Copied from the shooter, and null for an unbound shooter, which also skips the encounter
     * checks.
     */
    private UUID encounter;
    private int age;

    public EntityWormProjectile(World world) {
        super(world);
        func_70105_a( 0.4F, 0.4F );
    }

    private EntityWormProjectile(EntityWormMonster shooter, boolean blood) {
        super( shooter.field_70170_p, shooter );
        encounter = shooter.encounter;
        field_70180_af.func_75692_b( 20, (byte)( blood ? 1 : 0 ) );
        // Blood starts 3 blocks above the shooter and energy starts 1 block above.
        func_70107_b( shooter.field_70165_t, shooter.field_70163_u + ( blood ? 3 : 1 ), shooter.field_70161_v );
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_75682_a( 20, (byte)0 );
    }

    public boolean blood() {
        return field_70180_af.func_75683_a( 20 ) != 0;
    }

    public UUID encounter() {
        return encounter;
    }

    public static void energy( EntityBrain brain, double angle ) {
        EntityWormProjectile projectile = new EntityWormProjectile( brain, false );
        // The angle is measured so that 0 points along +z and pi/2 along +x, with a starting speed
        // of 0.05.
        projectile.field_70159_w = Math.sin( angle ) * 0.05D;
        projectile.field_70179_y = Math.cos( angle ) * 0.05D;
        projectile.field_70181_x = 0.0D;
        projectile.func_70107_b(
            projectile.field_70165_t + Math.sin( angle ) * 2.5D,
            projectile.field_70163_u,
            projectile.field_70161_v + Math.cos( angle ) * 2.5D
        );
        brain.field_70170_p.func_72838_d( projectile );
    }

    public static void blood( EntityHeart heart ) {
        EntityWormProjectile projectile = new EntityWormProjectile( heart, true );
        // The angle is uniform in [0, 2pi), so blood may fly in any horizontal direction.
        double angle = heart.func_70681_au().nextDouble() * Math.PI * 2.0D;
        projectile.field_70159_w = Math.sin( angle ) * 0.35D;
        projectile.field_70179_y = Math.cos( angle ) * 0.35D;
        projectile.field_70181_x = 0.3D;
        heart.field_70170_p.func_72838_d( projectile );
    }

    protected float func_70185_h() {
        // Blood drops by 0.03 per tick; energy travels level.
        return blood() ? 0.03F : 0.0F;
    }

    @Override
    public void func_70071_h_() {
        if ( !field_70170_p.field_72995_K ) {
            WormEncounter record = encounter == null ? null : WormEncounters.get( field_70170_p ).find( encounter );
            // age is incremented before the comparison, so energy gets 40 updates and blood 100;
            // the next one removes the projectile. Unbound projectiles expire only by age or by
            // the chunk check.
            if ( ++age > ( blood() ? 100 : 40 ) || encounter != null && ( record == null || record.retired() ) ) {
                func_70106_y();
                return;
            }

            // despawn instead of flying into unloaded chunks
            if ( !field_70170_p.func_72863_F().func_73149_a(
                MathHelper.func_76128_c( field_70165_t + field_70159_w ) >> 4,
                MathHelper.func_76128_c( field_70161_v + field_70179_y ) >> 4 ) ) {

                // The chunk checked is the one containing the next position, found as floor(x +
                // motion) >> 4. For example, x = -0.5 floors to -1, which lies in chunk -1.
                func_70106_y();
                return;
            }

            if ( !blood() ) {
                // Each tick adds 0.05 along the current heading without changing direction, so a
                // speed of 0.05 becomes 0.10 before super handles the motion.
                double speed = Math.hypot( field_70159_w, field_70179_y );
                if ( speed > 0.0D ) {
                    field_70159_w += field_70159_w / speed * 0.05D;
                    field_70179_y += field_70179_y / speed * 0.05D;
                }
            }
        }

        super.func_70071_h_();
    }

    protected void func_70184_a( MovingObjectPosition hit ) {
        if ( field_70170_p.field_72995_K ) {
            return;
        }

        if ( hit.field_72308_g != null ) {
            // Blood striking any entity, or energy striking a non-player, simply disappears with
            // no effect.
            if ( blood() || !( hit.field_72308_g instanceof EntityPlayer ) ) {
                func_70106_y();
                return;
            }

            EntityPlayer player = (EntityPlayer)hit.field_72308_g;
            if ( player.field_71075_bZ.field_75098_d ) {
                func_70106_y();
                return;
            }

            // Damage equals SandwormConfig.brainDamage and names this projectile and its
            // func_85052_h thrower as the source.
            player.func_70097_a( DamageSource.func_76354_b( this, func_85052_h() ), SandwormConfig.brainDamage );
        } else if ( blood() && field_70170_p.func_82736_K().func_82766_b( "mobGriefing" ) ) {
            int x = hit.field_72311_b;
            // The target is the block directly above the one hit.
            int y = hit.field_72312_c + 1;
            int z = hit.field_72309_d;
            WormEncounter record = encounter == null ? null : WormEncounters.get( field_70170_p ).find( encounter );
            // Placement needs the spot to lie inside the encounter area (or no record to be
            // found), a y between 1 and 254, and func_147437_c to accept the spot.
            if ( ( record == null || record.contains( x, z ) ) && y > 0 && y < 255 && field_70170_p.func_147437_c( x, y, z ) ) {
                field_70170_p.func_147449_b( x, y, z, WormContent.bloodSplash );
            }
        }

        func_70106_y();
    }

    @Override
    public void func_70014_b( NBTTagCompound nbt ) {
        super.func_70014_b( nbt );
        if ( encounter != null ) {
            nbt.func_74778_a( "Encounter", encounter.toString() );
        }
        nbt.func_74757_a( "Blood", blood() );
        nbt.func_74768_a( "Age", age );
    }

    @Override
    public void func_70037_a( NBTTagCompound nbt ) {
        super.func_70037_a( nbt );
        encounter = nbt.func_74764_b( "Encounter" ) ? UUID.fromString( nbt.func_74779_i( "Encounter" ) ) : null;
        field_70180_af.func_75692_b( 20, (byte)( nbt.func_74767_n( "Blood" ) ? 1 : 0 ) );
        // Restoring age lets the lifetime carry on from where it stopped when saved.
        age = nbt.func_74762_e( "Age" );
    }
}
